/*
 * Builds the personal-centre screen for role type 1. It inflates one layout, wires six views to
 * one click listener, and opens a different activity for each tapped view. Logout clears the
 * stored account and id, starts Login, and 500 ms later a handler message resets the host
 * IndexActivity to its first page. The handler casts the host, so this fragment must be placed in
 * an IndexActivity.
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
import com.altafen.project.activity.SelfCenterHome;
import com.altafen.project.activity.StudentOrder;
import com.altafen.project.activity.StudentPingJiaHome;
import com.altafen.project.util.SharedPreferencesUtil;

public class FragmentMy extends Fragment implements View.OnClickListener{
    /**
     * Message code linking the logout branch to the handler; changing one without the other stops
     * the page reset.
     */
    private static final int GO_TO_LOGIN = 100;
    private View view;
    private LinearLayout ll_selfcenter_zhuye;
    private LinearLayout ll_selfcenter_pingjia;
    private LinearLayout ll_selfcenter_dingdan;
    private LinearLayout ll_selfcenter_caifu;
    private LinearLayout reset_pwd_ll;
    private TextView exit_login_tv;

    /**
     * Shared by two click branches only; the remaining branches build local intents.
     */
    private Intent intent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null parent means the root layout parameters in the file are not resolved against the
        // container.
        view = inflater.inflate(R.layout.activity_selfcenter,null);

        // Must follow the assignment of view, since initViews looks up every widget through it.
        initViews();
        return view;

    }

    /**
     * If any id is absent from the inflated layout, findViewById returns null and the matching
     * setOnClickListener throws.
     */
    private void initViews(){

        exit_login_tv = (TextView) view.findViewById(R.id.exit_login_tv);
        ll_selfcenter_zhuye = (LinearLayout)view.findViewById(R.id.ll_selfcenter_zhuye);
        ll_selfcenter_pingjia = (LinearLayout)view.findViewById(R.id.ll_selfcenter_pingjia);
        ll_selfcenter_dingdan = (LinearLayout)view.findViewById(R.id.ll_selfcenter_dingdan);
        ll_selfcenter_caifu = (LinearLayout)view.findViewById(R.id.ll_selfcenter_caifu);
        reset_pwd_ll = (LinearLayout) view.findViewById(R.id.reset_pwd_ll);
        ll_selfcenter_zhuye.setOnClickListener(this);
        ll_selfcenter_pingjia.setOnClickListener(this);
        ll_selfcenter_dingdan.setOnClickListener(this);
        ll_selfcenter_caifu.setOnClickListener(this);
        reset_pwd_ll.setOnClickListener(this);
        exit_login_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Selects the target screen by view id; ids without a case do nothing.
        switch (v.getId()){
            case R.id.ll_selfcenter_zhuye:
                intent =new Intent(getActivity(),SelfCenterHome.class);
                startActivity(intent);
                break;
            case R.id.ll_selfcenter_pingjia:
                Intent intent5 =new Intent(getActivity(),StudentPingJiaHome.class);
                startActivity(intent5);
                break;
            case R.id.ll_selfcenter_dingdan:
                intent =new Intent(getActivity(),StudentOrder.class);
                startActivity(intent);
                break;
            case R.id.ll_selfcenter_caifu:
                Intent intent6 =new Intent(getActivity(),SelfCenterCaifu.class);
                startActivity(intent6);
                break;
            case R.id.reset_pwd_ll:
                Intent intent4 = new Intent(getActivity(), PasswordReset.class);
                // The string extra "1" tells the password reset screen which role is asking;
                // FragmentField sends "2".
                intent4.putExtra("roleType","1");
                startActivity(intent4);
                break;
                case R.id.exit_login_tv:
                    Intent intent1 =new Intent(getActivity(),Login.class);
                    // Both stored keys are overwritten with empty strings before Login starts, so
                    // the new screen reads the cleared values.
                    SharedPreferencesUtil.write(getActivity(),"account","");
                    SharedPreferencesUtil.write(getActivity(),"id","");
                    startActivity(intent1);
                    // Delaying by 500 ms lets the Login start go out before the handler resets the
                    // host's pager.
                    handler.sendEmptyMessageDelayed(GO_TO_LOGIN,500);
                    break;
        }
    }
    /**
     * Bound to the looper of the thread that creates the fragment, which is also where
     * handleMessage runs.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case GO_TO_LOGIN:
                    // Throws ClassCastException when the host is not an IndexActivity.
                    IndexActivity indexActivity = (IndexActivity)getActivity();
                    MyViewPager myViewPager = indexActivity.getMyViewPager();
                    // Returns the pager to page 0, then the host's chearAll and chooseItem(0) run
                    // in that order.
                    myViewPager.setCurrentItem(0);
                    indexActivity.chearAll();
                    indexActivity.chooseItem(0);
                    break;
            }
        }
    };
}
