/*
 * Shows a teacher's personal-center menu and opens a different screen from each row. onCreateView
 * inflates the layout, initViews finds each row and registers this fragment as the click listener,
 * and onClick dispatches by view id. Logout clears the stored account and id and starts Login.
 * Half a second later, a handler message switches the hosting IndexActivity back to its first page
 * and tab, so this fragment must be hosted by IndexActivity.
 */
package com.altafen.project.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altafen.project.R;
import com.altafen.project.activity.IndexActivity;
import com.altafen.project.activity.Login;
import com.altafen.project.activity.MyViewPager;
import com.altafen.project.activity.PasswordReset;
import com.altafen.project.activity.SelfCenterCaifu;
import com.altafen.project.activity.TeacherCourseManagerActivity;
import com.altafen.project.activity.TeacherEvaluateActivity;
import com.altafen.project.activity.TeacherKeBiaoActivity;
import com.altafen.project.activity.TeacherOrderActivity;
import com.altafen.project.activity.TeacherSelfCenterActivity;
import com.altafen.project.util.SharedPreferencesUtil;

/**
 * 老师
 * 	我
 *
 */
public class FragmentTeacher extends Fragment implements View.OnClickListener {

	private View view;

	private LinearLayout ll_selfcenter_zhuye, ll_selfcenter_pingjia, ll_selfcenter_dingdan,kaike_ll,ll_selfcenter_caifu, kebiao_ll, reset_pwd_ll;
	private TextView exit_login_tv;
	private Intent intent;

	/**
	 * The message code posted after logout to reset the host's pager and tabs.
	 */
	private static final int GO_TO_LOGIN = 100;
	/**
	 * Casts the host to IndexActivity and moves both the pager and the tab selection to item 0. It
	 * runs after the delay, so it needs the fragment to still be attached.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GO_TO_LOGIN:// 去登陆页面
				IndexActivity indexActivity = (IndexActivity) FragmentTeacher.this.getActivity();
				MyViewPager myViewPager = indexActivity.getMyViewPager();
				myViewPager.setCurrentItem(0);
				indexActivity.chearAll();
				indexActivity.chooseItem(0);
				break;
			default:
				break;
			}
		};
	};
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_teacher_self_center, null);
		initViews();

		return view;
	}

	/**
	 * Must run after the layout is inflated, because every lookup searches the view field.
	 */
	private void initViews() {
		ll_selfcenter_zhuye = (LinearLayout) view
				.findViewById(R.id.ll_selfcenter_zhuye);
		ll_selfcenter_pingjia = (LinearLayout) view
				.findViewById(R.id.ll_selfcenter_pingjia);
		ll_selfcenter_dingdan = (LinearLayout) view
				.findViewById(R.id.ll_selfcenter_dingdan);
		kaike_ll = (LinearLayout) view.findViewById(R.id.kaike_ll);
		kebiao_ll = (LinearLayout) view.findViewById(R.id.kebiao_ll);// 课表
		ll_selfcenter_caifu = (LinearLayout) view.findViewById(R.id.ll_selfcenter_caifu);// 我的财富
		reset_pwd_ll = (LinearLayout) view.findViewById(R.id.reset_pwd_ll);// 修改密码
		exit_login_tv = (TextView) view.findViewById(R.id.exit_login_tv);//退出登录

		// 设置监听器
		ll_selfcenter_zhuye.setOnClickListener(this);
		ll_selfcenter_pingjia.setOnClickListener(this);
		ll_selfcenter_dingdan.setOnClickListener(this);
		kaike_ll.setOnClickListener(this);
		ll_selfcenter_caifu.setOnClickListener(this);
		reset_pwd_ll.setOnClickListener(this);
		kebiao_ll.setOnClickListener(this);
		exit_login_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_selfcenter_zhuye:
			intent = new Intent(getActivity(), TeacherSelfCenterActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_selfcenter_pingjia:
			Intent intent1 = new Intent(getActivity(), TeacherEvaluateActivity.class);
			startActivity(intent1);
			break;
		case R.id.ll_selfcenter_dingdan:
			intent = new Intent(getActivity(), TeacherOrderActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_selfcenter_caifu:
			Intent intent2 = new Intent(getActivity(), SelfCenterCaifu.class);
			startActivity(intent2);
			break;
		case R.id.reset_pwd_ll:
			Intent intent5 = new Intent(getActivity(), PasswordReset.class);
			// roleType "3" tells the reset screen which role is changing its password.
			intent5.putExtra("roleType", "3");	//老师：3
			startActivity(intent5);
			break;
		case R.id.exit_login_tv:
			Intent loginIntent = new Intent(getActivity(), Login.class);
			
			// Clearing "id" means screens that read it later, such as the order lists in
			// onCreateView, send an empty userId.
			SharedPreferencesUtil.write(getActivity(), "account", "");	//注销让存储在本地文件中的account为空
			SharedPreferencesUtil.write(getActivity(), "id", "");	//注销让存储在本地文件中的userid为空
			
			startActivity(loginIntent);
			
			// Sent with a 500 ms delay rather than run now, so the tab reset happens through
			// handleMessage after Login has been started.
			handler.sendEmptyMessageDelayed(GO_TO_LOGIN, 500);
			
			break;
		case R.id.kaike_ll:// 开放课程
			Intent intent4 = new Intent(getActivity(), TeacherCourseManagerActivity.class);
			startActivity(intent4);
			break;
		case R.id.kebiao_ll://查看课表
			Intent intent3 = new Intent(getActivity(), TeacherKeBiaoActivity.class);
			startActivity(intent3);
			break;
		default:
			break;
		}

	}

}
