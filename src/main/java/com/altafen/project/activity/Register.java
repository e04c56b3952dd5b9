/*
 * Registers a new account from a phone number, password and chosen role, then posts it to the
 * registration endpoint. onCreate binds the views through initFind, highlights the student role
 * and attaches input filters to both password fields. onClick either switches the role, which
 * updates selectNum and the tab colours, or starts checkRegister. checkRegister validates the
 * fields and, if they pass, calls regiserUser, which sends the request. Its callback parses the
 * reply into registerBean and then returns to Login, shows an error, or stores the credentials and
 * opens IndexActivity.
 */
package com.altafen.project.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.altafen.project.R;
import com.altafen.project.bean.RegisterBean;
import com.altafen.project.util.MobileUtils;
import com.altafen.project.util.SharedPreferencesUtil;
import com.altafen.project.util.ToastUtils;
import com.altafen.project.constant.Url;

public class Register extends Activity implements View.OnClickListener {

	private TextView tv_fm;
	private TextView tv_student;
	private TextView tv_teacher;
	private EditText mine_register_phone;
	private EditText mine_register_pwd;
	private EditText conf_register_pwd;
	private TextView tv_login_register;
	private Button min_login_register;
	private ImageView iv_back_register;
	private String mobileNum;
	private String password;
	private String yanZhengMa;
	private String confpassword;
	private RegisterBean registerBean;
	/**
	 * Holds the user id from the server's resultData; it is only set after a successful
	 * registration.
	 */
	private String id;
	// 角色类型
	int selectNum = 1;
	/**
	 * Preferences file the city name is read from when the request is built; it is opened in
	 * onCreate, so regiserUser must not run before that.
	 */
	public SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.register_layout);
		initFind();
		// Matches the starting value selectNum = 1, so the student tab is highlighted before any
		// click.
		tv_student.setBackgroundColor(getResources().getColor(R.color.title));
		min_login_register.setBackgroundColor(getResources().getColor(R.color.title));
		sp = getSharedPreferences("cityName", MODE_PRIVATE);
		// 禁止输入非ASCII字符（如汉字），并限制最多可以输入的字符数量
		mine_register_pwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// With a multi-byte default charset, any non-ASCII character makes the byte count
				// larger than the character count; for example "ab中" gives 5 bytes against 3
				// chars, and the last character is removed.
				if (s.toString().getBytes().length != s.toString().length()) {
					s.delete(s.length() - 1, s.length());
				}
				// Trims the text once it reaches 16 characters, so the field holds at most 15;
				// typing a 16th character removes it again.
				if (s.toString().length() >= 16) {

					s.delete(s.length() - 1, s.length());
				}
			}
		});
		// 禁止输入非ASCII字符（如汉字）
		conf_register_pwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The confirmation field gets only the ASCII rule and has no length cap.
				if (s.toString().getBytes().length != s.toString().length()) {
					s.delete(s.length() - 1, s.length());
				}
			}
		});
	}

	private void initFind() {
		tv_teacher = (TextView) findViewById(R.id.tv_teacher);
		tv_student = (TextView) findViewById(R.id.tv_student);
		tv_fm = (TextView) findViewById(R.id.tv_fm);
		mine_register_phone = (EditText) findViewById(R.id.mine_register_phone);
		mine_register_pwd = (EditText) findViewById(R.id.mine_register_pwd);
		conf_register_pwd = (EditText) findViewById(R.id.conf_register_pwd);
		min_login_register = (Button) findViewById(R.id.min_login_register);
		iv_back_register = (ImageView) findViewById(R.id.iv_back_register);
		// Only the keyboard type is set here; the number itself is checked later by
		// MobileUtils.isMobileNO in checkRegister.
		mine_register_phone.setInputType(InputType.TYPE_CLASS_PHONE);// 输入手机号键盘
		tv_teacher.setOnClickListener(this);
		tv_student.setOnClickListener(this);
		tv_fm.setOnClickListener(this);
		min_login_register.setOnClickListener(this);
		iv_back_register.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The role tabs map to selectNum as student = 1, venue = 2 and teacher = 3; this value is
		// sent as roleType and stored after a successful registration.
		if (v.getId() == R.id.tv_student) {
			selectNum = 1;
			tv_student.setText("学生");
			tv_student.setTextColor(Color.WHITE);
			tv_student.setBackgroundColor(getResources().getColor(R.color.title));
			tv_fm.setText("场地");
			tv_fm.setTextColor(Color.RED);
			tv_fm.setBackgroundColor(Color.WHITE);
			tv_teacher.setText("教师");
			tv_teacher.setTextColor(Color.RED);
			tv_teacher.setBackgroundColor(Color.WHITE);
		} else if (v.getId() == R.id.tv_fm) {
			selectNum = 2;
			tv_fm.setText("场地");
			tv_fm.setTextColor(Color.WHITE);
			tv_fm.setBackgroundColor(getResources().getColor(R.color.title));
			tv_student.setText("学生");
			tv_student.setTextColor(Color.RED);
			tv_student.setBackgroundColor(Color.WHITE);
			tv_teacher.setText("教师");
			tv_teacher.setTextColor(Color.RED);
			tv_teacher.setBackgroundColor(Color.WHITE);
		} else if (v.getId() == R.id.tv_teacher) {
			selectNum = 3;
			tv_teacher.setText("教师");
			tv_teacher.setTextColor(Color.WHITE);
			tv_teacher.setBackgroundColor(getResources().getColor(R.color.title));
			tv_student.setText("学生");
			tv_student.setTextColor(Color.RED);
			tv_student.setBackgroundColor(Color.WHITE);
			tv_fm.setText("场地");
			tv_fm.setTextColor(Color.RED);
			tv_fm.setBackgroundColor(Color.WHITE);
		} else if (v.getId() == R.id.min_login_register) {
			checkRegister();
		} else if (v.getId() == R.id.iv_back_register) {
			// Opens Login and finishes this screen, so pressing back afterwards does not return
			// here.
			Intent intent = new Intent(this, Login.class);
			startActivity(intent);
			this.finish();
		}
	}

	private void checkRegister() {

		mobileNum = mine_register_phone.getText().toString().trim();
		password = mine_register_pwd.getText().toString().trim();
		confpassword = conf_register_pwd.getText().toString().trim();
		// The phone check runs first, so an empty phone number shows the invalid-number toast
		// rather than the empty-field one.
		if (!MobileUtils.isMobileNO(mobileNum)) {
			ToastUtils.showToastInThread(this, "您输入的手机号码有误");
		} else if (TextUtils.isEmpty(mobileNum) || TextUtils.isEmpty(password)||TextUtils.isEmpty(confpassword)) {
			Toast.makeText(this, "输入框不能为空！", Toast.LENGTH_SHORT).show();
		} else {
			// The passwords are compared after trimming, so leading or trailing spaces in either
			// field do not count.
			if (!password.equals(confpassword)) {
				Toast.makeText(this, "两次输入的密码不一致！！！", Toast.LENGTH_SHORT).show();
			} else {
				if (MobileUtils.isMobileNO(mobileNum)) {
					regiserUser();
				} else {
					Toast.makeText(this, "手机号码非法，请输入正确的手机号！！！", Toast.LENGTH_SHORT)
							.show();

				}

			}
		}
	}

	private void regiserUser() {
		// Reads the key "cityname" from the "cityName" file; if nothing was stored, zoneCode is
		// sent as null.
		String cityName = sp.getString("cityname", null);
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		System.out.println(selectNum + "------------------");
		params.addBodyParameter("account", mobileNum);
		params.addBodyParameter("password", password);
		params.addBodyParameter("roleType", Integer.toString(selectNum));
		params.addBodyParameter("zoneCode",cityName);
		httpUtils.send(HttpRequest.HttpMethod.POST, Url.REG_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String jsonResult = responseInfo.result;
						Gson gson = new Gson();
						System.out.println(jsonResult);
						registerBean = gson.fromJson(jsonResult,
								RegisterBean.class);
						// An exact match on the "already registered" message sends the user to
						// Login, whatever the flag says.
						if("账号已经注册过，请进行登录!".equals(registerBean.resultMsg)){
							Toast.makeText(Register.this, registerBean.resultMsg, Toast.LENGTH_SHORT).show();
							Intent intent = new Intent(Register.this,Login.class);
							startActivity(intent);
							finish();
						}else if(!"1".equals(registerBean.resultFlg) && !"注册成功".equals(registerBean.resultMsg)){
							Toast.makeText(Register.this, registerBean.resultMsg == null ? "注册失败" : registerBean.resultMsg,
									Toast.LENGTH_SHORT).show();
						}else{
							// This branch is reached only when resultFlg equals "1" or the message
							// is the success text. resultData is read directly here. The account
							// and id are saved with writeNoJM, while the password and roleType are
							// saved with write.
							id = registerBean.resultData.id;
							SharedPreferencesUtil.writeNoJM(Register.this, "account", mobileNum);
							SharedPreferencesUtil.write(Register.this, "password", password);
							SharedPreferencesUtil.writeNoJM(Register.this, "id", id);
							SharedPreferencesUtil.write(Register.this, "roleType", Integer.toString(selectNum));
							Toast.makeText(Register.this, registerBean.resultMsg,
									Toast.LENGTH_SHORT).show();
							// Inside this branch the test always holds, because reaching the
							// branch already needs one of the two equals checks to be true.
							if (registerBean.resultFlg == "1"
									|| "1".equals(registerBean.resultFlg)||"注册成功".equals(registerBean.resultMsg)) {
								Intent intent = new Intent(Register.this,
										IndexActivity.class);
								startActivity(intent);
								finish();
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Any transport failure, such as a timeout or no network, ends up here
						// with a single generic toast.
						Toast.makeText(Register.this, "注册失败 + 请检查网络！！！",
								Toast.LENGTH_SHORT).show();
						error.printStackTrace();
					}
				});

	}
}
