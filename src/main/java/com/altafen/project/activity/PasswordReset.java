/*
 * Lets a user change their password. The phone shown comes from the saved account, and the role
 * comes from the launching intent's roleType extra. The reset button runs checkContent, which
 * trims both password fields and calls ResetPwd only when neither is empty. ResetPwd posts the
 * account, old password, new password and role to the reset endpoint. parseJson then turns the
 * reply into a RegisterBean and closes the screen on success. The back button is handled by the
 * same onClick.
 */
package com.altafen.project.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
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
import com.altafen.project.bean.RegisterBean;
import com.altafen.project.util.SharedPreferencesUtil;
import com.altafen.project.util.ToastUtils;
import com.altafen.project.widget.PassWordEditText;
import com.altafen.project.constant.Url;

public class PasswordReset extends FragmentActivity implements OnClickListener{

	private ImageButton ib_password_reset_back;
	private TextView mine_password_reset_phone;
	private PassWordEditText mine_password_reset_password;
	private PassWordEditText mine_password_reset_repassword;
	private Button bt_mine_password_reset;
	private String account;
	private String password;
	private String newPassword;
	private String roleType;
	private RegisterBean passwordReset;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.password_reset);
		init();
		// account is read once here and sent unchanged by ResetPwd. When it is empty, the phone
		// view keeps its layout text.
		account = SharedPreferencesUtil.read(this,"account");//手机号
		// getStringExtra returns null when the launching intent has no roleType extra, and that
		// value goes straight into the request.
		roleType = getIntent().getStringExtra("roleType");//角色类型
		if(!TextUtils.isEmpty(account)){
			mine_password_reset_phone.setText(account);
		}

	}

	private void init() {
		ib_password_reset_back = (ImageButton) findViewById(R.id.ib_password_reset_back);
		mine_password_reset_phone = (TextView) findViewById(R.id.mine_password_reset_phone);
		mine_password_reset_password = (PassWordEditText) findViewById(R.id.mine_password_reset_password);
		mine_password_reset_repassword = (PassWordEditText) findViewById(R.id.mine_password_reset_repassword);
		bt_mine_password_reset = (Button) findViewById(R.id.bt_mine_password_reset);
		bt_mine_password_reset.setOnClickListener(this);
		ib_password_reset_back.setOnClickListener(this);
		//重置密码颜色设置
		bt_mine_password_reset.setBackgroundColor(getResources().getColor(R.color.title));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ib_password_reset_back:
				finish();
				break;
			case R.id.bt_mine_password_reset:
				checkContent();
				break;
		}
	}

	private void checkContent() {
		// The first field is sent as oldPassword and the second as newPassword. Only emptiness is
		// checked, so the values need no particular format.
		password = mine_password_reset_password.getText().toString().trim();
		newPassword = mine_password_reset_repassword.getText().toString().trim();
		// Checking stops at the first empty field, so only one toast is shown per tap.
		if (TextUtils.isEmpty(password)) {
			ToastUtils.showToastInThread(this,"密码不能为空");
		} else if (TextUtils.isEmpty(newPassword)) {
			ToastUtils.showToastInThread(this,"新密码不能为空");
		} else {

			ResetPwd();
		}

	}

	private void ResetPwd() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("account", account);
		params.addBodyParameter("oldPassword", password);
		params.addBodyParameter("newPassword", newPassword);
		params.addBodyParameter("roleType", roleType);
		httpUtils.send(HttpRequest.HttpMethod.POST, Url.RESET_PASSWORD_URL, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				// A transport failure keeps the screen open with both passwords still typed in, so
				// the user can tap again.
				Toast.makeText(PasswordReset.this, "网络连接失败 ",Toast.LENGTH_SHORT).show();
				error.printStackTrace();
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				String result = response.result;
				System.out.println(result);
				parseJson(result);
			}
		});


	}

	private void parseJson(String result) {
		Gson gson = new Gson();
		System.out.println(result);
		// Gson returns null for an empty reply body. In that case no toast is shown and the screen
		// stays open.
		passwordReset = gson.fromJson(result,RegisterBean.class);
		if (passwordReset != null){
			// TextUtils.equals tolerates a null resultFlg. Only "1" counts as success: it shows
			// the server message and closes the screen. Any other flag shows the message and keeps
			// the screen open for another try.
			if (TextUtils.equals("1",passwordReset.resultFlg)){
				Toast.makeText(this,passwordReset.resultMsg,Toast.LENGTH_SHORT).show();
				finish();

			}else{
				Toast.makeText(this,passwordReset.resultMsg,Toast.LENGTH_SHORT).show();
			}
		}
	}
}
