/*
 * Edits the signed-in member's profile. The save button reads sex, birthday and ID number from the
 * form, and Saved posts them with the name, stored member id and account to the user endpoint. The
 * server's resultMsg is then shown in a toast, and the back button just finishes the activity.
 */
package com.altafen.project.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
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
import com.altafen.project.constant.Url;
import com.altafen.project.util.SharedPreferencesUtil;

/**
 * 修改个人信息
 */
public class Information extends Activity implements View.OnClickListener {
	/**
	 * 返回首页
	 */
	private ImageButton ib_information_back;
	/**
	 * 姓名
	 */
	private EditText et_information_name;
	/**
	 * 生日
	 */
	private EditText et_information_birthday;
	/**
	 * 身份证号
	 */
	private EditText et_information_idcard;
	/**
	 * 照片
	 */
	private ImageView iv_personalpicture;
	/**
	 * 保存
	 */
	private Button bt_information_save;
	/**
	 * Holds the last parsed save response.
	 */
	private RegisterBean informationBean;
	private String id;
	private SharedPreferences sp2;
	private RadioGroup rg_information_sex;
	private int sex;// 性别
	private String account;
	private String birDate;// 生日
	private String idCard;// 身份证

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.information);
		init();
	}

	/**
	 * 初始化控件
	 */
	private void init() {
		ib_information_back = (ImageButton) findViewById(R.id.ib_information_back);
		et_information_name = (EditText) findViewById(R.id.et_information_name);
		rg_information_sex = (RadioGroup) findViewById(R.id.rg_information_sex);
		et_information_birthday = (EditText) findViewById(R.id.et_information_birthday);
		et_information_idcard = (EditText) findViewById(R.id.et_information_idcard);
		iv_personalpicture = (ImageView) findViewById(R.id.iv_personalpicture);
		bt_information_save = (Button) findViewById(R.id.bt_information_save);

		ib_information_back.setOnClickListener(this);
		bt_information_save.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_information_back:
			finish();
			break;
		case R.id.bt_information_save:

			// Sex is the zero-based position of the checked button among the group's children, so
			// the second child gives 1. It is sent as its decimal string.
			sex = rg_information_sex.indexOfChild(findViewById(rg_information_sex.getCheckedRadioButtonId()));// 得到性别
			birDate = et_information_birthday.getText().toString().trim();// 得到生日
			idCard = et_information_idcard.getText().toString();// 得到身份证

			Saved();
			break;
		default:
			break;
		}
	}

	/**
	 * 保存事件
	 */
	private void Saved() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// The account comes from the "config" preferences file, while the member id is read
		// through SharedPreferencesUtil.
		sp2 = getSharedPreferences("config", MODE_PRIVATE);// 取出存储的数据
		String spId = SharedPreferencesUtil.read(this, "id");
		// Null is the default when no account has been stored.
		String spAccount = sp2.getString("account", null);

		params.addBodyParameter("memberId", spId);
		params.addBodyParameter("account", spAccount);
		// The name is read when the request is built, unlike sex, birthday and ID, which were
		// captured in onClick.
		params.addBodyParameter("realName", et_information_name.getText().toString().trim());
		params.addBodyParameter("sex", Integer.toString(sex));
		params.addBodyParameter("birDate", birDate);
		params.addBodyParameter("idCard", idCard);
		httpUtils.send(HttpRequest.HttpMethod.POST,
				Url.USER_URL,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(Information.this, "", Toast.LENGTH_SHORT).show();
						error.printStackTrace();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						Gson gson = new Gson();
						// Gson maps the response JSON onto RegisterBean; resultMsg is shown to the
						// user, while resultFlg is only logged.
						informationBean = gson.fromJson(result,
								RegisterBean.class);
						System.out.println(informationBean.resultMsg);
						System.out.println(informationBean.resultFlg);
						Toast.makeText(Information.this,
								informationBean.resultMsg, Toast.LENGTH_SHORT).show();

						String dataStr = informationBean.resultFlg;
						System.out.println(dataStr);
					}
				});

	}
}
