/*
 * Loads and saves a teacher's profile. onCreate starts two independent requests, the zone list for
 * Constant.LOCAL_CITY and the teacher's own data, and either reply may arrive first. Both parse
 * methods therefore call showScope, which can only name the zone once codeList and zoneCode are
 * both present. The sex image toggles between the two Constant codes and the zone picker sets
 * zoneCode. upload_tv posts every field to TEACHE_EDIT_INFO_URL and closes the screen on success.
 */
package com.altafen.project.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.altafen.project.R;
import com.altafen.project.bean.CodeBean;
import com.altafen.project.bean.ResultBean;
import com.altafen.project.bean.TeacherInfoBean;
import com.altafen.project.constant.Constant;
import com.altafen.project.constant.Url;
import com.altafen.project.util.PopUtils;
import com.altafen.project.util.SharedPreferencesUtil;
import com.altafen.project.util.ToastUtils;

import java.util.List;

/**
 * 教师 基本信息编辑：保存的就是学生在教师详情里看到的信息
 */
public class TeacherBaseInfoEditActivity1 extends Activity implements View.OnClickListener {

	@ViewInject(R.id.back_iv)
	private ImageView back_iv;
	@ViewInject(R.id.nickname_et)
	private EditText nickname_et;// 姓名
	@ViewInject(R.id.birth_et)
	private EditText birth_et;// 出生日期
	@ViewInject(R.id.sex_select_iv)
	private ImageView sex_select_iv;// 性别，点击切换
	@ViewInject(R.id.seniority_et)
	private EditText seniority_et;// 教龄
	@ViewInject(R.id.teaching_scope_et)
	private EditText teaching_scope_et;// 授课区域
	@ViewInject(R.id.select_scope_iv)
	private ImageView select_scope_iv;
	@ViewInject(R.id.main_subjects)
	private EditText main_subjects;// 主修课程
	@ViewInject(R.id.degree_et)
	private EditText degree_et;// 学历
	@ViewInject(R.id.university_et)
	private EditText university_et;// 毕业院校
	@ViewInject(R.id.major_et)
	private EditText major_et;// 专业
	@ViewInject(R.id.teacher_introduction_et)
	private EditText teacher_introduction_et;// 自我介绍
	@ViewInject(R.id.upload_tv)
	private TextView upload_tv;// 提交

	private String memberId = "";
	/**
	 * Starts as Constant.MEN so that showSex in initView shows the man image before any data
	 * arrives; after that it only ever holds MEN or WOMEN.
	 */
	private String sex = Constant.MEN;
	/**
	 * Empty until the teacher data or the zone picker sets it. The load copies the server value
	 * unchanged, which may be null, hence the null check in showScope.
	 */
	private String zoneCode = "";
	/**
	 * Kept in the same order as codeItems, so one picker position indexes both; both stay null
	 * until parseCode succeeds.
	 */
	private List<CodeBean.ResultData> codeList;
	private String[] codeItems;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_teacher_base_info_edit);
		memberId = SharedPreferencesUtil.read(this, "id");
		// initView runs first so the injected views exist before either reply arrives and showSex
		// has an image view to draw on.
		initView();
		getCode();
		initData();
	}

	private void initView() {
		ViewUtils.inject(this);
		back_iv.setOnClickListener(this);
		sex_select_iv.setOnClickListener(this);
		select_scope_iv.setOnClickListener(this);
		upload_tv.setOnClickListener(this);
		showSex();
	}

	// 获取教师信息
	private void initData() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("memberId", memberId);
		httpUtils.send(HttpRequest.HttpMethod.POST, Url.TEACHE_SHOW_INFO_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						parseJson(responseInfo.result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.showToastInThread(TeacherBaseInfoEditActivity1.this, "网络连接失败");
					}
				});
	}

	/**
	 * Only "1" with non-null resultData fills the form; "0" shows a toast, and anything else does
	 * nothing.
	 */
	protected void parseJson(String result) {
		Gson gson = new Gson();
		TeacherInfoBean teacherInfoBean = gson.fromJson(result, TeacherInfoBean.class);
		if (teacherInfoBean != null) {
			if ("1".equals(teacherInfoBean.resultFlg) && teacherInfoBean.resultData != null) {
				TeacherInfoBean.ResultData resultData = teacherInfoBean.resultData;
				nickname_et.setText(resultData.realName);
				birth_et.setText(resultData.birDate);
				// Anything other than Constant.WOMEN, including null or an unknown code, becomes
				// Constant.MEN; for example, an empty sex value shows the man image and is saved
				// as MEN.
				sex = Constant.WOMEN.equals(resultData.sex) ? Constant.WOMEN : Constant.MEN;
				showSex();
				seniority_et.setText(resultData.teacherAge);
				zoneCode = resultData.zoneCode;
				// Names the zone now if the list has already arrived; otherwise parseCode does it
				// later.
				showScope();
				// The main-subjects field is loaded from and saved to data3.
				main_subjects.setText(resultData.data3);
				degree_et.setText(resultData.teacherQualifications);
				university_et.setText(resultData.university);
				major_et.setText(resultData.teacherProfession);
				teacher_introduction_et.setText(resultData.remark);
			}
			if ("0".equals(teacherInfoBean.resultFlg)) {
				ToastUtils.showToastInThread(this, "获取教师信息失败");
			}
		}
	}

	private void showSex() {
		sex_select_iv.setImageResource(Constant.WOMEN.equals(sex) ? R.drawable.women : R.drawable.man);
	}

	// 区域名称：区域列表和教师信息都回来之后才能对上
	private void showScope() {
		// Every entry is checked without stopping, so with duplicate codes the last matching name
		// wins; if nothing matches, the scope text is left as it was.
		if (codeList != null && zoneCode != null) {
			for (CodeBean.ResultData code : codeList) {
				if (zoneCode.equals(code.code)) {
					teaching_scope_et.setText(code.name);
				}
			}
		}
	}

	/**
	 * 城市区域
	 */
	private void getCode() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("zoneName", Constant.LOCAL_CITY);
		httpUtils.send(HttpRequest.HttpMethod.POST, Url.GET_ZONECODE_BYNAME_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						parseCode(responseInfo.result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.showToastInThread(TeacherBaseInfoEditActivity1.this, "网络连接失败");
					}
				});
	}

	/**
	 * Builds codeItems from the names in list order; for example, three zones give a three-element
	 * array in which codeItems[i] names codeList.get(i).
	 */
	protected void parseCode(String result) {
		Gson gson = new Gson();
		CodeBean codeBean = gson.fromJson(result, CodeBean.class);
		if (codeBean != null) {
			if ("1".equals(codeBean.resultFlg) && codeBean.resultData != null) {
				codeList = codeBean.resultData;
				codeItems = new String[codeList.size()];
				for (int i = 0; i < codeList.size(); i++) {
					codeItems[i] = codeList.get(i).name;
				}
				// Covers the case where the teacher data came back first.
				showScope();
			}
			if ("0".equals(codeBean.resultFlg)) {
				ToastUtils.showToastInThread(this, "获取区域信息失败");
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iv:
			finish();
			break;
		case R.id.sex_select_iv:
			// Flips between the two codes, MEN to WOMEN and WOMEN to MEN, and then redraws the
			// image.
			sex = Constant.MEN.equals(sex) ? Constant.WOMEN : Constant.MEN;
			showSex();
			break;
		case R.id.select_scope_iv:
			// Null means the zone list failed or has not arrived yet, so the picker is skipped.
			if (codeItems == null) {
				ToastUtils.showToastInThread(this, "获取区域信息失败");
				break;
			}
			// The scope field is passed to PopUtils in both view slots; the listener below only
			// updates zoneCode.
			PopUtils popUtils = new PopUtils(codeItems, this, teaching_scope_et, teaching_scope_et, null);
			popUtils.showSelectNumberDialog();
			popUtils.setOnItemSelectedListener(new PopUtils.OnItemSelectedListener() {
				@Override
				public void onItemSelected(int position) {
					// The position indexes codeList; for example, picking the second name stores
					// codeList.get(1).code.
					zoneCode = codeList.get(position).code;
				}
			});
			break;
		case R.id.upload_tv:
			saveInfo();
			break;
		default:
			break;
		}
	}

	// 保存教师信息
	private void saveInfo() {
		// Nothing is validated: every text field is sent trimmed, the birth date exactly as typed,
		// and zoneCode as whatever the load or the picker left.
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("memberId", memberId);
		params.addBodyParameter("realName", nickname_et.getText().toString().trim());
		params.addBodyParameter("birDate", birth_et.getText().toString().trim());
		params.addBodyParameter("sex", sex);
		params.addBodyParameter("teacherAge", seniority_et.getText().toString().trim());
		params.addBodyParameter("zoneCode", zoneCode);
		params.addBodyParameter("data3", main_subjects.getText().toString().trim());
		params.addBodyParameter("teacherQualifications", degree_et.getText().toString().trim());
		params.addBodyParameter("university", university_et.getText().toString().trim());
		params.addBodyParameter("teacherProfession", major_et.getText().toString().trim());
		params.addBodyParameter("remark", teacher_introduction_et.getText().toString().trim());
		httpUtils.send(HttpRequest.HttpMethod.POST, Url.TEACHE_EDIT_INFO_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						parseSave(responseInfo.result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.showToastInThread(TeacherBaseInfoEditActivity1.this, "网络连接失败");
					}
				});
	}

	/**
	 * Finishes only on "1"; after "0" the edits stay on screen for another attempt, and any other
	 * reply does nothing.
	 */
	protected void parseSave(String result) {
		Gson gson = new Gson();
		ResultBean resultBean = gson.fromJson(result, ResultBean.class);
		if (resultBean != null) {
			if ("1".equals(resultBean.resultFlg)) {
				ToastUtils.showToastInThread(this, "保存成功");
				finish();
			}
			if ("0".equals(resultBean.resultFlg)) {
				ToastUtils.showToastInThread(this, "保存失败");
			}
		}
	}
}
