/*
 * Hosts the main screen: a paging view whose pages are a home fragment plus extra fragments chosen
 * by the stored roleType, with two bottom tabs kept in step with the current page. onCreate reads
 * the installed version and starts an asynchronous update check, then binds the views. If a city
 * is already saved under "cityname" it builds the pages at once; otherwise it starts location and
 * builds them when a usable fix arrives. The update path runs checkUpdate, then showUpdateDialog,
 * then downloadUpdateApk, which hands an archive to the installer only if it is signed like the
 * running app.
 */
package com.altafen.project.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.altafen.project.MD5.MD5andKL;
import com.altafen.project.R;
import com.altafen.project.adapter.IndexViewPagerAdapter;
import com.altafen.project.app.App;
import com.altafen.project.constant.Constant;
import com.altafen.project.fragment.FragmentField;
import com.altafen.project.fragment.FragmentHome;
import com.altafen.project.fragment.FragmentMy;
import com.altafen.project.fragment.FragmentTeacher;
import com.altafen.project.service.LocationService;
import com.altafen.project.util.NetWorkUtils;
import com.altafen.project.util.SharedPreferencesUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import com.altafen.project.constant.Url;

/**
 * 主页面
 */
public class IndexActivity extends FragmentActivity implements View.OnClickListener {

	private LinearLayout index_menu_home_sy, index_my_mine;
	private Button cada;
	/**
	 * Page index read when a swipe settles, then passed to chooseItem.
	 */
	private int i;

	/**
	 * * 主页
	 */
	private ImageView index_menu_home_image_sy, index_menu_my_image,
			index_menu_category_image;

	private TextView index_menu_home_text_sy, index_menu_my_text,
			index_menu_category_text, LocationResult;
	private LinearLayout index_menu_category;
	/**
	 * Time in milliseconds of the last back press that showed the exit toast; 0 means none yet.
	 */
	private long exittime = 0;
	/**
	 * viewpager
	 */
	private MyViewPager viewpager_index;
	private IndexViewPagerAdapter adapter;
	FragmentHome fragmentHome;
	FragmentMy fragmentMy;

	private FragmentTeacher fragmentTeacher;
	private FragmentField fragmentField;
	/**
	 * Pages in display order: home is always at index 0, and later pages exist only if roleType
	 * matched in initFragment.
	 */
	List<Fragment> listFragment = new ArrayList<Fragment>();
	public SharedPreferences sp;
	private String password;
	private String account;

	private boolean isCanScroll = true;

	private String cityName;

	@SuppressLint({ "ShowToast", "HandlerLeak" })
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				System.out.println("无线网络连接成功1111111");
				break;
			}
			case 100: {
				System.out.println("手机没有任何的网络11");
				break;
			}
			case 1000: {
				chearAll();
				chooseItem(1);
				viewpager_index.setCurrentItem(1);
				break;
			}
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_index);
		// The "cityName" preferences file stores the city under "cityname" and its code under
		// "cityCode". A non-empty saved city lets the pages be built without waiting for a
		// location fix.
		sp = this.getSharedPreferences("cityName", Context.MODE_PRIVATE);

		/**
		 * 获取用户身份信息
		 */
		roleType = SharedPreferencesUtil.read(IndexActivity.this, "roleType");
		/**
		 * 软件更新***************************************
		 */
		/**
		 * 得到版本号
		 */
		PackageManager pm = getPackageManager();
		PackageInfo packageinfo = null;
		try {
			// The installed versionName becomes oldversionName, which the update response is later
			// compared against.
			packageinfo = pm.getPackageInfo(getPackageName(), 0);
			oldversionName = packageinfo.versionName;
			System.out.println("" + oldversionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// The request returns at once and its callback runs later, so oldversionName must already
		// be set above.
		checkUpdate();// 检查更新

		init();
		if (!TextUtils.isEmpty(sp.getString("cityname", ""))) {
			cityName = sp.getString("cityname", "");
			initFragment();
		} else {
			resLocation();
		}
		// Registered after init, because init is what binds viewpager_index.
		setOnPageChangeListener();
	}

	/**
	 * versionName and apkUrl are filled from the update response; oldversionName comes from the
	 * installed package.
	 */
	protected String versionName, apkUrl, oldversionName;

	/**
	 * 检查更新
	 */
	private void checkUpdate() {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, Url.UPDATE_URL, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				// 得到版本号与下载的地址
				int pos = result.indexOf("http");
				versionName = result.substring(0, pos - 1);
				apkUrl = result.substring(pos);

				System.out.println("" + result);
				System.out.println("" + oldversionName + versionName);

				// Any difference prompts the dialog, not only a higher version. TextUtils.equals
				// treats two nulls as equal.
				if (!TextUtils.equals(oldversionName, versionName)) {
					showUpdateDialog();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				System.out.println("");
			}
		});

	}

	protected void showUpdateDialog() {

		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		adb.setTitle("");
		adb.setMessage("");
		// The negative button starts the download; the positive button and cancelling only close
		// the dialog.
		adb.setNegativeButton("下载", new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 下载更新文件
				downloadUpdateApk();

			}
		});
		adb.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {

			}
		});
		adb.setPositiveButton("取消", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		adb.show();

	}

	protected void downloadUpdateApk() {
		HttpUtils httpUtils = new HttpUtils();

		// The file always goes to the same name at the external storage root, so each download
		// reuses that path.
		String target = Environment.getExternalStorageDirectory() + "/test.apk";

		System.out.println("" + apkUrl);
		System.out.println("" + target);

		httpUtils.download(apkUrl, target, new RequestCallBack<File>() {

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {

				// apk文件路径
				File apkFile = responseInfo.result;
				System.out.println("apkFile:" + apkFile.getAbsolutePath() + "#####" + apkFile.length());

				// The signature check runs before any install. A mismatching or unreadable archive
				// is deleted and nothing is launched.
				if (!isSignedLikeInstalledApp(apkFile)) {
					System.out.println("文件签名不一致:" + apkFile.getAbsolutePath());
					apkFile.delete();
					return;
				}

				// 更新文件
				Intent intent = new Intent();
				// 为Intent设置Action属性
				intent.setAction("android.intent.action.VIEW");
				intent.addCategory("android.intent.category.DEFAULT");
				// 为Intent设置数据

				intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
				// A VIEW intent with the package-archive MIME type hands the file to the system
				// installer; 88 is the request code.
				startActivityForResult(intent, 88);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				System.out.println("文件下载失败:" + msg + "##" + error.getExceptionCode());

			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
				System.out.println("total:" + total + "current:" + current);
			}
		});

	}

	/**
	 * Returns true only when the archive parses, declares this app's package name, carries at
	 * least one signature, and its signature array equals the installed app's element by element
	 * in the same order. Any missing piece or failed lookup yields false.
	 */
	private boolean isSignedLikeInstalledApp(File apkFile) {
		PackageManager pm = getPackageManager();
		PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
				|| !getPackageName().equals(archiveInfo.packageName)) {
			return false;
		}
		try {
			PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return installedInfo.signatures != null
					&& Arrays.equals(installedInfo.signatures, archiveInfo.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Returns the pager bound in init; it is null until init has run.
	 */
	public MyViewPager getMyViewPager() {
		return viewpager_index;
	}

	/**
	 * Builds the page list: home first, carrying cityName in its arguments under "cityName", then
	 * one page for each role code that roleType equals. If none match, only home exists and page
	 * index 1 is absent. It then binds the adapter and highlights tab 0.
	 */
	private void initFragment() {
		fragmentHome = new FragmentHome();
		FragmentTransaction fragmentTransaction=getSupportFragmentManager().beginTransaction();
		Bundle bundle=new Bundle();
		bundle.putString("cityName", cityName);
		fragmentHome.setArguments(bundle);
		fragmentTransaction.commit();
		fragmentMy = new FragmentMy();
		fragmentTeacher = new FragmentTeacher();
		fragmentField = new FragmentField();

		listFragment.add(fragmentHome);
		System.out.println(roleType+"kkkkkkk");
		
		// The three checks are independent comparisons against MD5andKL.JM of "1", "2" and "3",
		// and each match appends its own page.
		if (MD5andKL.JM("1").equals(roleType)) {

			listFragment.add(fragmentMy);
		}
		if (MD5andKL.JM("2").equals(roleType)) {
			listFragment.add(fragmentField);

		}
		if (MD5andKL.JM("3").equals(roleType)) {
			listFragment.add(fragmentTeacher);

		}

		/**
		 * 创建适配器并绑定
		 */
		adapter = new IndexViewPagerAdapter(getSupportFragmentManager(),
				listFragment);

		viewpager_index.setAdapter(adapter);
		chooseItem(0);

	}

	/**
	 * 控制Viewpage的页面切换
	 */
	public void setOnPageChangeListener() {
		viewpager_index.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// Tabs are updated only once the pager settles to IDLE, so a drag or fling changes
				// the highlight once, on the page it lands on.
				if (state == ViewPager.SCROLL_STATE_IDLE) {
					i = viewpager_index.getCurrentItem();
					chearAll();
					chooseItem(i);
				}
			}
		});
	}

	/**
	 * Resets both tabs to their unselected icon and text colour, so chooseItem can then mark
	 * exactly one.
	 */
	public void chearAll() {
		index_menu_home_image_sy.setImageResource(R.drawable.zhuye01);
		index_menu_home_text_sy
				.setTextColor(getResources().getColor(R.color.hei));

		index_menu_my_image.setImageResource(R.drawable.wode01);
		index_menu_my_text.setTextColor(getResources().getColor(R.color.hei));

	}

	/**
	 * 0 highlights the home tab and 1 highlights the mine tab; any other value changes nothing.
	 * The method never clears the other tab, so callers run chearAll first.
	 */
	public void chooseItem(int option) {
		switch (option) {
		case 0: {
			index_menu_home_image_sy.setImageResource(R.drawable.zhuye02);
			index_menu_home_text_sy.setTextColor(getResources().getColor(
					R.color.title));
			break;
		}

		case 1: {
			index_menu_my_image.setImageResource(R.drawable.wode02);
			index_menu_my_text
					.setTextColor(getResources().getColor(R.color.title));
			break;
		}

		}
	}

	/**
	 * 获取界面的每个控件实例
	 */
	private void init() {

		// Only shows a toast with the connection type or an offline warning; setup continues
		// either way.
		boolean flag = NetWorkUtils.isNetConnected(IndexActivity.this);
		if (flag) {
			Toast.makeText(IndexActivity.this,
					"您当前的网络状态是：" + NetWorkUtils.getConnectedType(IndexActivity.this),
					Toast.LENGTH_SHORT).show();

		} else {
			Toast.makeText(IndexActivity.this, "当前网络不可用，请检查您的网络状态！！！", Toast.LENGTH_SHORT)
					.show();

		}
		// Must run before initFragment and setOnPageChangeListener, which both use the pager and
		// tab views bound here.
		viewpager_index = (MyViewPager) findViewById(R.id.viewpager_index);

		index_menu_home_sy = (LinearLayout) findViewById(R.id.index_menu_home_sy);
		index_menu_home_sy.setOnClickListener(this);
		index_menu_home_image_sy = (ImageView) findViewById(R.id.index_menu_home_image_sy);
		index_menu_home_text_sy = (TextView) findViewById(R.id.index_menu_home_text_sy);
		index_my_mine = (LinearLayout) findViewById(R.id.index_my_mine);
		index_my_mine.setOnClickListener(this);
		index_menu_my_image = (ImageView) findViewById(R.id.index_menu_my_image);
		index_menu_my_text = (TextView) findViewById(R.id.index_menu_my_text);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.index_menu_home_sy:
			viewpager_index.setCurrentItem(0);
			chearAll();
			chooseItem(0);
			break;
		case R.id.index_my_mine:
			// Credentials are re-read on every tap. If either stored value is empty, the login
			// screen opens instead of switching to page 1.
			account = SharedPreferencesUtil.read(this, "account");
			password = SharedPreferencesUtil.read(this, "password");
			if (account.equals("") || password.equals("")) {
				Intent intent = new Intent(this, Login.class);
				startActivity(intent);

			} else {
				viewpager_index.setCurrentItem(1);
				chearAll();
				chooseItem(1);

			}
			break;

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false without calling super means back never closes the activity by itself;
		// only exit does.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	private void exit() {
		// A press more than 2000 ms after the last toast shows the toast again. For example,
		// presses at t and t+1500 finish the app, while presses at t and t+2500 show the toast
		// twice.
		if ((System.currentTimeMillis() - exittime) > 2000) {
			Toast.makeText(getApplicationContext(), "再按一次退出程序",
					Toast.LENGTH_SHORT).show();
			exittime = System.currentTimeMillis();
		} else {
			finish();
			// finish alone would leave the process running; System.exit ends it.
			System.exit(0);
		}
	}

	// 定位全国所有城市
	private LocationService locationService;
	private static final int REQUESTCODE_01 = 1;
	/***
	 * Stop location service
	 */
	@Override
	protected void onStop() {
		// 停止定位
		if (locationService != null) {
			// The listener is removed before stopping, so no further fix reaches this activity
			// after onStop.
			locationService.unregisterListener(mListener); // 注销掉监听

			locationService.stop(); // 关闭定位
		}
		super.onStop();
	}

	public void resLocation() {
		locationService = ((App) getApplication()).locationService;
		locationService.registerListener(mListener);

		// The "from" extra picks the option: 0 or absent uses the default client option and 1 uses
		// getOption. Any other value leaves the service's current option unchanged.
		int type = getIntent().getIntExtra("from", 0);
		if (type == 0) {
			locationService.setLocationOption(locationService
					.getDefaultLocationClientOption());
		} else if (type == 1) {
			locationService.setLocationOption(locationService.getOption());
		}
		locationService.start();
	}

	/**
	 * Starts as "0" and is replaced in onCreate by the stored value before initFragment can run.
	 */
	private String roleType = "0";

	/**
	 * 定位SDK监听函数
	 */
	private BDLocationListener mListener = new BDLocationListener() {

		@Override
		public void onReceiveLocation(BDLocation location) {

			// Null or server-error results are ignored, so nothing is saved and the pages are not
			// built.
			if (location == null || location.getLocType() == BDLocation.TypeServerError) {
				return;
			}

			StringBuffer sb = new StringBuffer(256);

			sb.append(location.getCity());
			Toast.makeText(IndexActivity.this, location.getCity(),
					Toast.LENGTH_LONG).show();
			cityName = location.getCity();

			System.out.println("" + cityName);
			sp = IndexActivity.this.getSharedPreferences("cityName",
					Context.MODE_PRIVATE);

			// Also publishes the city through the static Constant.LOCAL_CITY for code that reads
			// it there.
			Constant.LOCAL_CITY = cityName;

			SharedPreferences.Editor editor_name = sp.edit();
			editor_name.putString("cityname", cityName);
			editor_name.commit();
			// The editor is reused, so this second commit writes cityCode alongside the name
			// already stored.
			editor_name.putString("cityCode", location.getCityCode()).commit();
			// Runs on every accepted fix for as long as the listener stays registered.
			initFragment();

			// home_tv_area is static, so it is updated only when that view exists; the pager then
			// returns to page 0 with the home tab highlighted.
			if (FragmentHome.home_tv_area != null) {
				FragmentHome.home_tv_area.setText(cityName);
				viewpager_index.setCurrentItem(0);
				chearAll();
				chooseItem(0);
			}

			if (location.getPoiList() != null
					&& !location.getPoiList().isEmpty()) {
			}
			if (location.getLocType() == BDLocation.TypeGpsLocation) {
				sb.append("");
			} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
				sb.append("网络定位成功");
			} else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
				sb.append("离线定位成功，离线定位结果也是有效的");
			} else if (location.getLocType() == BDLocation.TypeServerError) {

				sb.append("");
			} else if (location.getLocType() == BDLocation.TypeNetWorkException) {
				sb.append("网络不同导致定位失败，请检查网络是否通畅");
			} else if (location.getLocType() == BDLocation.TypeCriteriaException) {
				sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
			}

		}
	};

	
}
