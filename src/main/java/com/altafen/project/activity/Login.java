/*
 * Runs the login screen. The user picks one of three role tabs, enters a phone number and
 * password, and taps login to post them to the login endpoint. init looks up the views and wires
 * the listeners. onClick either moves the highlight and records the role in selectNum, or checks
 * the inputs and calls userLogin, which sends selectNum as roleType. When the reply succeeds, the
 * returned account, id, password and role type are saved through SharedPreferencesUtil and
 * IndexActivity replaces this screen. The other buttons open registration or password recovery, or
 * close the screen.
 */
package com.altafen.project.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.altafen.project.bean.LoginBean;
import com.altafen.project.util.MobileUtils;
import com.altafen.project.util.SharedPreferencesUtil;
import com.altafen.project.util.ToastUtils;

import java.util.regex.Pattern;
import com.altafen.project.constant.Url;

public class Login extends Activity implements OnClickListener{
	private TextView tv_login_student;//学生
	private TextView tv_login_fm;//场地
	private TextView tv_login_teacher;//老师

	private LoginBean loginBean;//登录成功后，返回数据对象
	private EditText mine_login_pwd;//密码编辑框
	private EditText mine_login_phone;//手机号编辑框
	private Button mine_login_zhuce;//注册
	private Button mine_login_login;//登录
	private Button mine_login_password_reset;//忘记密码
	private ImageButton ib_login_back;
	private String loginPhone;
	private String loginPassword;
	private SharedPreferencesUtil sp;
	private String account ;// 手机号
	private String id;// 用户id
	private String password;// 密码
	private String roleType;// 角色类型
	private SharedPreferences sp2;
	int selectNum=1;//用来记录用户选择的是哪一个角色，1为学生，2为场地，3为老师。默认学生。

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_layout);

		// init must run first, because every listener and colour call below uses the views it
		// looks up.
		init();

		Pattern passPttern = Pattern
				.compile("^(?=.*?[a-z])(?=.*?[0-9])[a-zA-Z0-9_]{6,16}$");

		// The student tab starts highlighted so that the screen agrees with the default selectNum
		// of 1.
		tv_login_student.setBackgroundColor(getResources().getColor(R.color.title));
		mine_login_login.setBackgroundColor(getResources().getColor(R.color.title));


		mine_login_zhuce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Login.this,Register.class);
				startActivity(intent);
				// finish removes the login screen, so leaving registration does not come back
				// here. The forgot-password button below does not finish, so back returns to login
				// from there.
				finish();
			}
		});

		//只保留单字节字符，并限制密码长度
		mine_login_pwd.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// getBytes uses the platform default charset. Any character that encodes to more
				// than one byte makes the byte count exceed the character count, and then the last
				// character is removed. This relies on the new character having been typed at the
				// end.
				if (s.toString().getBytes().length != s.toString().length()) {
					s.delete(s.length() - 1, s.length());
				}
				// Typing a 16th character gives length 16, so one is removed and at most 15
				// characters remain. Deleting from the Editable calls this watcher again with the
				// shorter text.
				if (s.toString().length()>=16) {
					s.delete(s.length() - 1, s.length());
				}

			}
		});

		//忘记密码
		mine_login_password_reset.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Login.this,PasswordGetBack.class);
				startActivity(intent);
			}
		});
		ib_login_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	private void init() {
		mine_login_phone = (EditText) findViewById(R.id.mine_login_phone);
		mine_login_phone.setInputType(EditorInfo.TYPE_CLASS_PHONE);
		mine_login_pwd = (EditText) findViewById(R.id.mine_login_pwd);
		mine_login_zhuce = (Button) findViewById(R.id.mine_login_zhuce);
		mine_login_login = (Button) findViewById(R.id.mine_login_login);
		mine_login_password_reset = (Button) findViewById(R.id.mine_login_password_reset);
		ib_login_back = (ImageButton) findViewById(R.id.ib_login_back);
		mine_login_phone.setInputType(EditorInfo.TYPE_CLASS_PHONE);
		tv_login_student = (TextView) findViewById(R.id.tv_login_student);
		tv_login_fm = (TextView) findViewById(R.id.tv_login_fm);
		tv_login_teacher = (TextView) findViewById(R.id.tv_login_teacher);
		tv_login_student.setOnClickListener(this);
		tv_login_fm.setOnClickListener(this);
		tv_login_teacher.setOnClickListener(this);
		mine_login_login.setOnClickListener(this);
	}

	/*
	 *
	 * 角色切换和登录按钮的点击事件
	 */
	@Override
	public void onClick(View v) {
		// Each role branch gives its own tab white text on the title colour and gives the other
		// two red text on white, so exactly one tab looks selected after any tap.
		if (v.getId() == R.id.tv_login_student) {
			selectNum=1;
			tv_login_student.setText("学生");
			tv_login_student.setTextColor(Color.WHITE);
			tv_login_student.setBackgroundColor(getResources().getColor(R.color.title));
			tv_login_fm.setText("场地");
			tv_login_fm.setTextColor(Color.RED);
			tv_login_fm.setBackgroundColor(Color.WHITE);
			tv_login_teacher.setText("教师");
			tv_login_teacher.setTextColor(Color.RED);
			tv_login_teacher.setBackgroundColor(Color.WHITE);
		} else if (v.getId() == R.id.tv_login_fm) {
			selectNum=2;
			tv_login_fm.setText("场地");
			tv_login_fm.setTextColor(Color.WHITE);
			tv_login_fm.setBackgroundColor(getResources().getColor(R.color.title));
			tv_login_student.setText("学生");
			tv_login_student.setTextColor(Color.RED);
			tv_login_student.setBackgroundColor(Color.WHITE);
			tv_login_teacher.setText("教师");
			tv_login_teacher.setTextColor(Color.RED);
			tv_login_teacher.setBackgroundColor(Color.WHITE);
		} else if (v.getId() == R.id.tv_login_teacher) {
			selectNum=3;
			tv_login_teacher.setText("教师");
			tv_login_teacher.setTextColor(Color.WHITE);
			tv_login_teacher.setBackgroundColor(getResources().getColor(R.color.title));
			tv_login_student.setText("学生");
			tv_login_student.setTextColor(Color.RED);
			tv_login_student.setBackgroundColor(Color.WHITE);
			tv_login_fm.setText("场地");
			tv_login_fm.setTextColor(Color.RED);
			tv_login_fm.setBackgroundColor(Color.WHITE);
		} else if (v.getId() == R.id.mine_login_login) {
			// Both inputs are trimmed, so surrounding spaces are never checked or sent.
			loginPhone = mine_login_phone.getText().toString().trim();
			loginPassword = mine_login_pwd.getText().toString().trim();
			// The phone format check runs first, so the empty-field toast appears only for input
			// that isMobileNO accepted.
			boolean flag = MobileUtils.isMobileNO(loginPhone);
			if (!flag) {
				ToastUtils.showToastInThread(this, "您输入的手机号码有误");
			} else {
				if (TextUtils.isEmpty(loginPhone) || TextUtils.isEmpty(loginPassword)) {
					Toast.makeText(this, "输入框不能为空", Toast.LENGTH_LONG).show();
				} else {
					userLogin();
				}
			}
		}
	}

	/**
	 * Sends the trimmed phone and password with the chosen role as a POST form to Url.LOG_URL, and
	 * handles the reply asynchronously in the callback.
	 */
	public void userLogin() {

		HttpUtils httpUtils = new HttpUtils();

		RequestParams params = new RequestParams();
		params.addBodyParameter("account", loginPhone);
		params.addBodyParameter("password", loginPassword);
		// roleType is selectNum as text: "1" for student, "2" for venue or "3" for teacher.
		params.addBodyParameter("roleType", Integer.toString(selectNum));
		params.addBodyParameter("zoneCode", "4101");

		httpUtils.send(HttpRequest.HttpMethod.POST, Url.LOG_URL, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				// A transport failure shows a generic toast and leaves the typed values in place
				// for a retry.
				Toast.makeText(Login.this, "登录失败", Toast.LENGTH_SHORT).show();
				error.printStackTrace();
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				String result = response.result;
				Gson gson = new Gson();


				// The whole reply is parsed into LoginBean. A resultFlg of "0" means the login was
				// refused, and only the server message is shown.
				loginBean = gson.fromJson(result,LoginBean.class);
				if (loginBean.resultFlg.equals("0")){
					Toast.makeText(Login.this, loginBean.resultMsg, Toast.LENGTH_SHORT).show();
				}else{
					// Every flag other than "0" takes this branch, so resultData is saved and the
					// message shown even when the flag is not "1". Only "1" moves on to the index
					// screen.
					account = loginBean.resultData.account;
					id = loginBean.resultData.id;
					roleType = loginBean.resultData.roleType;
					password = loginBean.resultData.password;

					// account and id are stored through writeNoJM, while password and roleType are
					// stored through write, so the two pairs use different helpers under these
					// keys.
					SharedPreferencesUtil.writeNoJM(Login.this, "account", account);
					SharedPreferencesUtil.write(Login.this, "password", password);
					SharedPreferencesUtil.writeNoJM(Login.this, "id", id);
					SharedPreferencesUtil.write(Login.this, "roleType", roleType);

					System.out.println(account +"----  --" +id);
					Toast.makeText(Login.this, loginBean.resultMsg, Toast.LENGTH_SHORT).show();

					// Starting IndexActivity and then finishing means that back from the index
					// does not return to login.
					if (loginBean.resultFlg == "1" ||loginBean.resultFlg.equals("1")){
						Intent intent = new Intent(Login.this,IndexActivity.class);
						startActivity(intent);
						finish();
					}
				}

			}
		});
	}
}
