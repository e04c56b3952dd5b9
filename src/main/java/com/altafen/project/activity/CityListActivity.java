/*
 * Lets the user pick a city from a fast-scrolling list and returns the chosen display text as
 * "area" with RESULT_OK. The full list comes from CityData. Every text change in the search box
 * cancels any unfinished SearchListTask and starts a new one, which filters off the main thread.
 * The task then swaps in an adapter over either the matches or the full list. inSearchMode records
 * which list is on screen, so the click handler indexes the right one. Tapping the root layout
 * hides the keyboard.
 */
package com.altafen.project.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.altafen.project.R;
import com.altafen.project.adapter.CityAdapter;
import com.altafen.project.data.CityData;
import com.altafen.project.entity.CityItem;
import com.altafen.project.widget.ContactItemInterface;
import com.altafen.project.widget.ContactListViewImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 说明： 城市列表的界面
 * 
 */
public class CityListActivity extends FragmentActivity implements
		View.OnClickListener, TextWatcher {
	private static final String TAG = "MainActivity2";
	private EditText searchBox;
	private ContactListViewImpl listview;
	/**
	 * Replaced wholesale by each search result; it is only read while inSearchMode is true.
	 */
	List<ContactItemInterface> filterList;
	List<ContactItemInterface> contactList;
	private String searchString;
	private boolean mIsStart;
	private Vibrator mVibrator01 = null;
	private ImageButton back_ib;
	private RelativeLayout traceroute_rootview;
	private Context context_ = this;
	private Object searchLock = new Object();
	/**
	 * True only while results for a non-empty keyword are shown. It selects which list a clicked
	 * position refers to.
	 */
	boolean inSearchMode = false;
	/**
	 * The most recently started search; it is cancelled when newer text arrives.
	 */
	private SearchListTask curSearchTask = null;
	private LocationClient mLocationClient;
	public BDLocationListener myListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.citylist);
		// ADJUST_RESIZE shrinks the layout above the keyboard, and STATE_HIDDEN keeps the keyboard
		// closed when the screen opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		back_ib = (ImageButton) findViewById(R.id.back_ib);
		back_ib.setOnClickListener(this);
		filterList = new ArrayList<ContactItemInterface>();
		contactList = CityData.getSampleContactList();
		final CityAdapter adapter = new CityAdapter(this, R.layout.city_item,
				contactList);
		traceroute_rootview = (RelativeLayout) findViewById(R.id.traceroute_rootview);
		traceroute_rootview.setOnClickListener(this);
		// 获得ListView对象
		listview = (ContactListViewImpl) findViewById(R.id.listview);
		// 设置是否可以快速滚动
		listview.setFastScrollEnabled(true);
		// 为ListView设置数据适配器
		listview.setAdapter(adapter);
		super.getIntent();
		/*
		 * 用户选中某个城市
		 */
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent, View view, int position,
					long id) {
				// The position indexes whichever list the current adapter wraps. Reading the other
				// list would return the wrong city, or go out of range when the filtered list is
				// shorter.
				List<ContactItemInterface> more = (inSearchMode ? filterList
						: contactList);
				Intent intent = new Intent();
				intent.putExtra("area", more.get(position).getDisplayInfo());
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});

		searchBox = (EditText) findViewById(R.id.input_search_query);
		searchBox.addTextChangedListener(this);
		mIsStart = false;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The keyword is trimmed and uppercased to match the uppercased full name. For example, "
		// bei " becomes "BEI", which matches the full name "Beijing" through "BEIJING". The
		// nickname is compared without case change.
		searchString = searchBox.getText().toString().trim().toUpperCase();
		// A cancelled AsyncTask does not get onPostExecute, so a slower earlier search cannot
		// overwrite the results of a newer one.
		if (curSearchTask != null
				&& curSearchTask.getStatus() != AsyncTask.Status.FINISHED) {
			try {
				curSearchTask.cancel(true);
			} catch (Exception e) {
				Log.i(TAG, "Fail to cancel running search task");
			}

		}
		curSearchTask = new SearchListTask();
		curSearchTask.execute(searchString);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_ib:
			finish();
			break;
		case R.id.traceroute_rootview:
			InputMethodManager imm = (InputMethodManager) getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * 
	 * 异步按关键字过滤城市列表
	 */
	private class SearchListTask extends AsyncTask<String, Void, List<ContactItemInterface>> {

		// Filters into a list of its own; the shown list and mode change only on the main thread.
		@Override
		protected List<ContactItemInterface> doInBackground(String... params) {

			List<ContactItemInterface> found = new ArrayList<ContactItemInterface>();
			String keyword = params[0];
			// An empty keyword returns null, which switches the list back to all cities. A keyword
			// with no matches returns an empty list and shows an empty search list.
			if (keyword.length() > 0) {
				for (ContactItemInterface item : contactList) {
					// The cast assumes every entry from CityData is a CityItem.
					CityItem contact = (CityItem) item;
					boolean isPinyin = (contact.getFullName().toUpperCase()
							.indexOf(keyword) > -1);
					boolean isChinese = contact.getNickName()
							.indexOf(keyword) > -1;
					if (isPinyin || isChinese) {
						found.add(item);
					}
				}
				return found;
			}
			return null;
		}

		@Override
		protected void onPostExecute(List<ContactItemInterface> result) {
			synchronized (searchLock) {
				// A fresh adapter is built on each result, and the adapter and list view are given
				// the same mode so they agree on how to display it.
				inSearchMode = result != null;
				if (inSearchMode) {
					filterList = result;
					CityAdapter adapter = new CityAdapter(context_,
							R.layout.city_item, filterList);
					adapter.setInSearchMode(true);
					listview.setInSearchMode(true);
					listview.setAdapter(adapter);
				} else {
					CityAdapter adapter = new CityAdapter(context_,
							R.layout.city_item, contactList);
					adapter.setInSearchMode(false);
					listview.setInSearchMode(false);
					listview.setAdapter(adapter);
				}
			}

		}
	}

}
