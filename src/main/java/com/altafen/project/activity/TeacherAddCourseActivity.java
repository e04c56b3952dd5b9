/*
 * Builds a course from a form and posts it to the server, after loading a three-level tree of
 * course kinds into three chained spinners. onCreate fetches the top level with parentId "0".
 * Picking an item in one spinner stores that item's id in the shared parentId field and fetches
 * the next level. The third spinner's pick is stored in selectPosition, which checkContent
 * requires before addCourse sends everything with memberId. On a resultFlg of "1" the screen
 * switches to TeacherCourseManagerActivity and finishes.
 */
package com.altafen.project.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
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
import com.altafen.project.bean.CourseKindsBean;
import com.altafen.project.bean.TeacherAddCouBean;
import com.altafen.project.util.RepeatClickUtils;
import com.altafen.project.util.SharedPreferencesUtil;
import com.altafen.project.util.ToastUtils;

import java.util.List;
import com.altafen.project.constant.Url;

public class TeacherAddCourseActivity extends Activity implements View.OnClickListener {

	@ViewInject(R.id.back_iv)
	private ImageView back_iv;
	@ViewInject(R.id.ok_tv)
	private TextView ok_tv;
	@ViewInject(R.id.one_sp)
	private Spinner one_sp;
	/**
	 * Created only in parseJson, after firstList is assigned, because getCount reads
	 * firstList.size() and would fail on a null list.
	 */
	private FirstAdapter firstAdapter;
	private List<CourseKindsBean.ResultData> firstList;
	@ViewInject(R.id.two_sp)
	private Spinner two_sp;
	private SecondAdapter secondAdapter;
	private List<CourseKindsBean.ResultData> secondList;
	@ViewInject(R.id.three_sp)
	private Spinner three_sp;
	private ThirdAdapter thirdAdapter;
	private List<CourseKindsBean.ResultData> thirdList;
	@ViewInject(R.id.name_et)
	private EditText name_et;
	@ViewInject(R.id.price_et)
	private EditText price_et;
	@ViewInject(R.id.personum_et)
	private EditText personum_et;
	@ViewInject(R.id.note_et)
	private EditText note_et;
	/**
	 * One field is shared by all three kind requests. Each request reads it when sent, so a
	 * listener must set it before calling the next requestData method. "0" asks for the top level.
	 */
	private String parentId = "0";
	/**
	 * Read from SharedPreferences key "id" in onCreate and sent as memberId with the new course.
	 */
	private String memberId = "";
	/**
	 * Holds the id of the chosen third-level kind, not a spinner index. An empty value means no
	 * kind is chosen, and checkContent then refuses to submit.
	 */
	private String selectPosition = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher_add_course);
		// Read before any request starts, so addCourse always has the stored value.
		memberId = SharedPreferencesUtil.read(this, "id");
		// Injection and listeners must exist before requestData1, because its response sets an
		// adapter on one_sp, and the selection that follows must reach the listener that starts
		// the chain.
		initView();
		// 请求数据
		requestData1();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iv:
			// Back does not rely on the back stack: it opens the course manager screen explicitly
			// and then closes this one.
			Intent intent = new Intent(this, TeacherCourseManagerActivity.class);
			startActivity(intent);
			finish();
			
			break;
		case R.id.ok_tv:
			// Calls checkContent only when RepeatClickUtils does not report a fast repeat tap.
			// This keeps a quick double tap from posting the same course twice.
			if (!RepeatClickUtils.isFastClick()) {
				checkContent();
			}
			
			break;
		default:
			break;
		}
	}

	// 检查发布的内容
	private void checkContent() {
		// 首先检查标题
		String nameStr = name_et.getText().toString().trim();
		// Fields are checked in a fixed order: name, quota, price, kind, note. The first empty one
		// shows its toast and stops. Values are trimmed, so input of only spaces counts as empty.
		if (TextUtils.isEmpty(nameStr)) {
			ToastUtils.showToastInThread(this, "课程名称不能为空");
		} else {
			String personumStr = personum_et.getText().toString().trim();
			if (TextUtils.isEmpty(personumStr)) {
				ToastUtils.showToastInThread(this, "课程名额不能为空");
			} else {
				String priceStr = price_et.getText().toString().trim(); 
				if (TextUtils.isEmpty(priceStr)) {
					ToastUtils.showToastInThread(this, "请输入价格");
				} else {
					// Empty right after a second-level change clears it, until the new third-level
					// list loads and fires a selection.
					if (TextUtils.isEmpty(selectPosition)) {
						ToastUtils.showToastInThread(this, "请选择课程类型");
					} else {
						String noteStr = note_et.getText().toString().trim();
						if (TextUtils.isEmpty(noteStr)) {
							ToastUtils.showToastInThread(this, "请输入备注");
						} else {
							// 调用接口添加课程
							addCourse(nameStr,personumStr,priceStr,selectPosition+"",noteStr);

						}

					}

				}

			}

		}
	}

	// 调用接口添加课程
	private void addCourse(String nameStr, String personumStr, String priceStr,
			String position, String noteStr) {
		System.out.println("position:"+position);
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// These are the body parameter names the request uses. The position argument carries the
		// third-level kind id as goodsKindsId.
		params.addBodyParameter("goodsName", nameStr);
		params.addBodyParameter("marketPrice", priceStr);
		params.addBodyParameter("goodsKindsId", position);
		params.addBodyParameter("limitSellNumber", personumStr);
		params.addBodyParameter("remark", noteStr);
		params.addBodyParameter("memberId", memberId);
		// The send is asynchronous. parseJson4 handles the body on success, and a failure only
		// shows a toast, leaving the form filled in.
		httpUtils.send(HttpRequest.HttpMethod.POST,
				Url.TEACHE_ADD_COURSE_URL,
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						parseJson4(responseInfo.result);
						System.out.println(responseInfo.result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.showToastInThread(TeacherAddCourseActivity.this, "网络连接失败");
					}
				});

	}
	
	// 解析json数据
	protected void parseJson4(String result) {
		Gson gson = new Gson();
		TeacherAddCouBean teacherAddCouBean = gson.fromJson(result,
				TeacherAddCouBean.class);
		// Only a resultFlg of "1" counts as success. Any other flag gives no message and leaves
		// the user on the form.
		if (teacherAddCouBean != null) {
			if ("1".equals(teacherAddCouBean.resultFlg)) {
				// 显示一个Toast，告诉老师添加课程成功
				ToastUtils.showToastInThread(TeacherAddCourseActivity.this, "添加课程成功");
				Intent intent = new Intent(this, TeacherCourseManagerActivity.class);
				startActivity(intent);
				finish();
			}
		}

	}

	// 请求数据
	private void requestData1() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// At startup parentId is still "0", so this call returns the top-level kinds for one_sp.
		params.addBodyParameter("parentId", parentId);
		httpUtils.send(HttpRequest.HttpMethod.POST,
				Url.TEACHE_COURSE_KINDS_URL,
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						parseJson(responseInfo.result);
						System.out.println(responseInfo.result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// 网络链接失败
						ToastUtils.showToastInThread(TeacherAddCourseActivity.this, "网络连接失败");
					}
				});

	}

	// 请求数据2
	private void requestData2() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// Sends the parentId that one_sp's listener set just before calling this, so the reply is
		// the children of the chosen first-level kind.
		params.addBodyParameter("parentId", parentId);
		httpUtils.send(HttpRequest.HttpMethod.POST,
				Url.TEACHE_COURSE_KINDS_URL,
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						parseJson2(responseInfo.result);
						System.out.println(responseInfo.result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// 网络链接失败
						ToastUtils.showToastInThread(TeacherAddCourseActivity.this, "网络连接失败");
					}
				});

	}

	// 请求数据3
	private void requestData3() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// Sends the parentId taken from the chosen second-level item, so the reply is its
		// children.
		params.addBodyParameter("parentId", parentId);
		httpUtils.send(HttpRequest.HttpMethod.POST,
				Url.TEACHE_COURSE_KINDS_URL,
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						parseJson3(responseInfo.result);
						System.out.println(responseInfo.result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// 网络链接失败
						ToastUtils.showToastInThread(TeacherAddCourseActivity.this, "网络连接失败");
					}
				});

	}	

	// 解析json数据
	protected void parseJson(String result) {
		Gson gson = new Gson();
		CourseKindsBean courseKindsBean = gson.fromJson(result,
				CourseKindsBean.class);
		if (courseKindsBean != null) {
			if (courseKindsBean.resultFlg.equals("1")) {
				firstList = courseKindsBean.resultData;
				firstAdapter = new FirstAdapter();
				one_sp.setAdapter(firstAdapter);
				// Selecting item 0 fires one_sp's listener, which sets parentId and calls
				// requestData2. This is how a single startup request fills all three levels in
				// turn.
				one_sp.setSelection(0, true);
			}

		}
	}

	// 解析json2数据
	protected void parseJson2(String result) {
		Gson gson = new Gson();
		CourseKindsBean courseKindsBean = gson.fromJson(result,
				CourseKindsBean.class);
		if (courseKindsBean != null) {
			if (courseKindsBean.resultFlg.equals("1")) {
				secondList = courseKindsBean.resultData;
				secondAdapter = new SecondAdapter();
				two_sp.setAdapter(secondAdapter);
				// The selection here fires two_sp's listener, which clears the old kind and
				// requests the third level for this item.
				two_sp.setSelection(0, true);
			}

		}
	}

	// 解析json3数据
	protected void parseJson3(String result) {
		Gson gson = new Gson();
		CourseKindsBean courseKindsBean = gson.fromJson(result,
				CourseKindsBean.class);
		if (courseKindsBean != null) {
			if (courseKindsBean.resultFlg.equals("1")) {
				thirdList = courseKindsBean.resultData;
				thirdAdapter = new ThirdAdapter();
				three_sp.setAdapter(thirdAdapter);
				// The selection here fires three_sp's listener, so selectPosition gets the first
				// third-level id without the user having to touch the spinner.
				three_sp.setSelection(0, true);
			}

		}
	}
	
	
	private void initView() {
		// Fills every @ViewInject field from the layout. The listener setup below would fail on
		// null views without it.
		ViewUtils.inject(this);
		back_iv.setOnClickListener(this);
		ok_tv.setOnClickListener(this);
		one_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// 当上一个选择变化的时候，parentId也变化，同时重新请求另外两个数据
				parentId = firstList.get(position).id;
				requestData2();

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				

			}
		});

		two_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// 当上一个选择变化的时候，parentId也变化，同时重新请求下一级数据
				if (secondList!=null) {
					parentId = secondList.get(position).id;
					// The third kind belongs to this branch only, so the old one is dropped first.
					selectPosition = "";
					three_sp.setAdapter(null);
					// This runs after parentId is reassigned, so the request asks for the children
					// of this second-level item.
					requestData3();
				}
				
				

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				

			}
		});

		three_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Stores the id of the item, not its index. For example, index 2 stores
				// thirdList.get(2).id, which later goes out as goodsKindsId.
				selectPosition = thirdList.get(position).id;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				

			}
		});
	}

	/**
	 * The three adapters differ only in the list they read. getItem returns null and getItemId
	 * returns 0, so the listeners index the lists directly by position.
	 */
	class FirstAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return firstList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			// A null convertView means a new row must be inflated and its holder attached as a
			// tag. A recycled row reuses the holder and only changes its text.
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = View.inflate(TeacherAddCourseActivity.this,
						R.layout.simple_item, null);
				vh.text_tv = (TextView) convertView.findViewById(R.id.text_tv);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			vh.text_tv.setText(firstList.get(position).text);

			return convertView;
		}

	}

	/**
	 * Reads secondList, which parseJson2 assigns before creating this adapter.
	 */
	class SecondAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return secondList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = View.inflate(TeacherAddCourseActivity.this,
						R.layout.simple_item, null);
				vh.text_tv = (TextView) convertView.findViewById(R.id.text_tv);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			vh.text_tv.setText(secondList.get(position).text);

			return convertView;
		}

	}

	/**
	 * Reads thirdList, which parseJson3 assigns before creating this adapter.
	 */
	class ThirdAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return thirdList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = View.inflate(TeacherAddCourseActivity.this,
						R.layout.simple_item, null);
				vh.text_tv = (TextView) convertView.findViewById(R.id.text_tv);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			vh.text_tv.setText(thirdList.get(position).text);

			return convertView;
		}

	}

	/**
	 * Caches the text view from simple_item so recycled rows skip findViewById.
	 */
	class ViewHolder {
		public TextView text_tv;
	}

}
