/*
 * Shows a drop-down list of strings under an anchor view. A tap writes the chosen string into
 * textView, closes the popup and then passes the index to the listener. Set the listener before
 * the user can tap an entry.
 */
package com.altafen.project.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.altafen.project.R;

/**
 * 地区、排序的下拉列表：选中的条目写到 textView 上，再把下标交给监听器
 */
public class PopUtils {

	private String[] items;
	private Context context;
	private TextView textView;
	private View anchor;
	private ListView listView;
	private PopupWindow pw;
	private OnItemSelectedListener listener;

	public PopUtils(String[] items, Context context, TextView textView, View anchor,
			ListView listView) {
		this.items = items;
		this.context = context;
		this.textView = textView;
		this.anchor = anchor;
		this.listView = listView;
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		this.listener = listener;
	}

	/**
	 * 在 anchor 下方弹出列表
	 */
	public void showSelectNumberDialog() {
		// A new ListView is built on every show, replacing the one passed to the constructor.
		listView = new ListView(context);
		listView.setBackgroundResource(R.drawable.listview_background);
		listView.setDivider(null);
		listView.setDividerHeight(0);
		listView.setAdapter(new ArrayAdapter<String>(context,
				R.layout.pup_listview_item_detail, R.id.tv_listview_item_detail, items));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				textView.setText(items[position]);
				// The text is set and the popup closed before the listener runs, so the listener
				// already sees the new text.
				pw.dismiss();
				// 监听器在弹出之后才设置，所以点击时再取
				listener.onItemSelected(position);
			}
		});
		// The popup is 10 pixels wider than the anchor and shifted 10 pixels left. Its right edge
		// therefore lines up with the anchor's, and it extends 10 pixels past the anchor on the
		// left.
		pw = new PopupWindow(listView, anchor.getWidth() + 10,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		pw.setOutsideTouchable(true);
		// A background together with outside-touchable lets a touch outside the popup close it.
		// Focusable lets the popup receive the back key.
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.setFocusable(true);
		pw.showAsDropDown(anchor, -10, 0);
	}

	public static interface OnItemSelectedListener {
		void onItemSelected(int position);
	}
}
