/*
 * Schedules one dated session for a course loaded for memberId. onCreate loads the teacher's
 * courses from TEACHER_COURSE_MANAGER_URL into courseList and courseItems. The date and time
 * pickers write formatted text into TextViews that checkContent later reads back, while the course
 * picker stores the course id in goodsId. A debounced tap on ok_tv validates and calls
 * addCourseTime, and parseJson2 reopens TeacherKeBiaoActivity on success.
 */
package com.altafen.project.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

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
import com.altafen.project.bean.ResultBean;
import com.altafen.project.bean.TeacherCourseBean;
import com.altafen.project.constant.Url;
import com.altafen.project.util.PopUtils;
import com.altafen.project.util.RepeatClickUtils;
import com.altafen.project.util.SharedPreferencesUtil;
import com.altafen.project.util.ToastUtils;

import java.util.Calendar;
import java.util.List;

/**
 * 教师 添加课表：给自己在售的一门课程加一个上课时间
 */
public class TeacherAddCourseTime extends Activity implements View.OnClickListener {

	@ViewInject(R.id.back_iv)
	private ImageView back_iv;
	@ViewInject(R.id.ok_tv)
	private TextView ok_tv;
	@ViewInject(R.id.date_rl)
	private RelativeLayout date_rl;
	@ViewInject(R.id.add_course_date_tv)
	private TextView add_course_date_tv;// 日期 yyyy-MM-dd
	@ViewInject(R.id.begin_time_rl)
	private RelativeLayout begin_time_rl;
	@ViewInject(R.id.add_course_begin_time_tv)
	private TextView add_course_begin_time_tv;// 开始时间 HH:mm
	@ViewInject(R.id.end_time_rl)
	private RelativeLayout end_time_rl;
	@ViewInject(R.id.add_course_end_time_tv)
	private TextView add_course_end_time_tv;// 结束时间 HH:mm
	@ViewInject(R.id.course_name_rl)
	private RelativeLayout course_name_rl;
	@ViewInject(R.id.add_course_name_tv)
	private TextView add_course_name_tv;// 课程

	private String memberId = "";
	/**
	 * Id of the picked course. It is empty until the picker reports a choice, and checkContent
	 * tests it first.
	 */
	private String goodsId = "";
	/**
	 * courseList and courseItems are parallel: index i in one matches index i in the other.
	 * courseItems stays null until a successful load, and onClick uses that to tell that no list
	 * is available.
	 */
	private List<TeacherCourseBean.ResultData> courseList;
	private String[] courseItems;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.teacher_add_course_time);
		memberId = SharedPreferencesUtil.read(this, "id");
		initView();
		// 请求在售课程
		initData();
	}

	private void initView() {
		ViewUtils.inject(this);
		back_iv.setOnClickListener(this);
		ok_tv.setOnClickListener(this);
		date_rl.setOnClickListener(this);
		begin_time_rl.setOnClickListener(this);
		end_time_rl.setOnClickListener(this);
		course_name_rl.setOnClickListener(this);
	}

	private void initData() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// Only page 1 with pageSize 100 is requested, so at most 100 courses with status "1" reach
		// the picker.
		params.addBodyParameter("page", "1");
		params.addBodyParameter("pageSize", "100");
		params.addBodyParameter("memberId", memberId);
		params.addBodyParameter("status", "1");
		httpUtils.send(HttpRequest.HttpMethod.POST, Url.TEACHER_COURSE_MANAGER_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						parseJson(responseInfo.result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.showToastInThread(TeacherAddCourseTime.this, "网络连接失败");
					}
				});
	}

	/**
	 * Builds courseItems from goodsName in list order. An empty but non-null resultData gives a
	 * zero-length array rather than null, so the course row then opens an empty picker instead of
	 * showing the toast.
	 */
	protected void parseJson(String result) {
		Gson gson = new Gson();
		TeacherCourseBean teacherCourseBean = gson.fromJson(result, TeacherCourseBean.class);
		if (teacherCourseBean != null) {
			if ("1".equals(teacherCourseBean.resultFlg) && teacherCourseBean.resultData != null) {
				courseList = teacherCourseBean.resultData;
				courseItems = new String[courseList.size()];
				for (int i = 0; i < courseList.size(); i++) {
					courseItems[i] = courseList.get(i).goodsName;
				}
			}
			// Only "0" reports an error; a null bean or any other flag leaves courseItems null,
			// which the course row reports later.
			if ("0".equals(teacherCourseBean.resultFlg)) {
				ToastUtils.showToastInThread(this, "暂无在售课程");
			}
		}
	}

	@Override
	public void onClick(View v) {
		// A fresh Calendar is created on every click; only the date picker uses it, to open on
		// today's date.
		Calendar c = Calendar.getInstance();
		switch (v.getId()) {
		case R.id.back_iv:
			// Back opens a new TeacherKeBiaoActivity before finishing, the same way a successful
			// add does in parseJson2.
			Intent intent = new Intent(this, TeacherKeBiaoActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.date_rl:
			DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					// monthOfYear counts from 0, hence the +1. %02d pads each part, so monthOfYear
					// 0 and dayOfMonth 5 give the suffix -01-05.
					add_course_date_tv.setText(String.format("%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth));
				}
			}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
			datePickerDialog.show();
			break;
		case R.id.begin_time_rl:
			showTimePicker(add_course_begin_time_tv);
			break;
		case R.id.end_time_rl:
			showTimePicker(add_course_end_time_tv);
			break;
		case R.id.course_name_rl:
			// courseItems is null when the load failed or has not returned yet; the break skips
			// the picker.
			if (courseItems == null) {
				ToastUtils.showToastInThread(this, "暂无在售课程");
				break;
			}
			PopUtils popUtils = new PopUtils(courseItems, this, add_course_name_tv, course_name_rl, null);
			popUtils.showSelectNumberDialog();
			popUtils.setOnItemSelectedListener(new PopUtils.OnItemSelectedListener() {
				@Override
				public void onItemSelected(int position) {
					// The position indexes courseList because courseItems was built from it in the
					// same order; for example, the second name stores courseList.get(1).id.
					goodsId = courseList.get(position).id;
				}
			});
			break;
		case R.id.ok_tv:
			// Taps that RepeatClickUtils reports as too fast are ignored, so a quick second tap
			// does not run checkContent again.
			if (!RepeatClickUtils.isFastClick()) {
				checkContent();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Shared by both time rows: the chosen time goes into whichever TextView is passed. The dialog
	 * opens at 12:00 in 24-hour mode, and %02d padding turns hour 9, minute 5 into "09:05", which
	 * keeps the text comparison in checkContent valid.
	 */
	private void showTimePicker(final TextView textView) {
		TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				textView.setText(String.format("%02d:%02d", hourOfDay, minute));
			}
		}, 12, 0, true);
		timePickerDialog.show();
	}

	// 检查课表内容
	private void checkContent() {
		// The checks run in the order course, date, both times, then time order, and only the
		// first failure is reported.
		String dateStr = add_course_date_tv.getText().toString().trim();
		String beginStr = add_course_begin_time_tv.getText().toString().trim();
		String endStr = add_course_end_time_tv.getText().toString().trim();
		if (TextUtils.isEmpty(goodsId)) {
			ToastUtils.showToastInThread(this, "请选择课程");
		} else if (TextUtils.isEmpty(dateStr)) {
			ToastUtils.showToastInThread(this, "请选择日期");
		} else if (TextUtils.isEmpty(beginStr) || TextUtils.isEmpty(endStr)) {
			// A missing start or end time gives this message. The next check rejects end times
			// that are not later than the start, including equal ones because compareTo then
			// returns 0: begin "10:00" with end "10:00" fails, and so does begin "10:00" with end
			// "09:00".
			ToastUtils.showToastInThread(this, "请选择上课时间");
		} else if (endStr.compareTo(beginStr) <= 0) {
			// 都是 HH:mm，按字符串比较就是按时间比较
			ToastUtils.showToastInThread(this, "结束时间要大于开始时间");
		} else {
			addCourseTime(dateStr, beginStr, endStr);
		}
	}

	// 调用接口添加课表
	private void addCourseTime(String dateStr, String beginStr, String endStr) {
		// Sends the picked date as startDate together with the two times; the date is only checked
		// for being set.
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("memberId", memberId);
		params.addBodyParameter("goodsId", goodsId);
		params.addBodyParameter("startDate", dateStr);
		params.addBodyParameter("beginTime", beginStr);
		params.addBodyParameter("endTime", endStr);
		httpUtils.send(HttpRequest.HttpMethod.POST, Url.TEACHER_ADD_COURSE_TIME_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						parseJson2(responseInfo.result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.showToastInThread(TeacherAddCourseTime.this, "网络连接失败");
					}
				});
	}

	protected void parseJson2(String result) {
		Gson gson = new Gson();
		ResultBean resultBean = gson.fromJson(result, ResultBean.class);
		if (resultBean != null) {
			// On "0" the screen stays open with the picked values intact for another try.
			if ("1".equals(resultBean.resultFlg)) {
				ToastUtils.showToastInThread(this, "添加课表成功");
				// 课表页已经关闭，回到新的课表页
				Intent intent = new Intent(this, TeacherKeBiaoActivity.class);
				startActivity(intent);
				finish();
			}
			if ("0".equals(resultBean.resultFlg)) {
				ToastUtils.showToastInThread(this, "添加课表失败");
			}
		}
	}
}
