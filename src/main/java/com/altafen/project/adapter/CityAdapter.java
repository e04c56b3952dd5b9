/*
 * Feeds city rows to a ListView and acts as its SectionIndexer for the fast-scroll bar. The
 * constructor walks the items once and records each first letter of getItemForIndex together with
 * the index of the first row that has it. getSections, getPositionForSection and
 * getSectionForPosition only read those two lists. getView puts the letter header on the first row
 * of each letter unless search mode is on.
 */
package com.altafen.project.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.altafen.project.R;
import com.altafen.project.widget.ContactItemInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市列表的适配器：每个首字母的第一行上显示该字母，搜索结果不分组
 */
public class CityAdapter extends ArrayAdapter<ContactItemInterface> implements SectionIndexer {

	/**
	 * Row layout id used when inflating rows; it must contain the views sectionTextView and
	 * cityName.
	 */
	private int resource;
	private boolean inSearchMode = false;
	private List<String> sections = new ArrayList<String>();// 首字母
	private List<Integer> positions = new ArrayList<Integer>();// 每个首字母的第一行

	public CityAdapter(Context context, int resource, List<ContactItemInterface> items) {
		super(context, resource, items);
		this.resource = resource;
		for (int i = 0; i < items.size(); i++) {
			String title = getSectionTitle(i);
			// The items must be sorted by their index text, because a letter that comes back after
			// another letter starts a second section. For example, beijing, changchun, changsha,
			// dalian give sections B, C, D starting at rows 0, 1, 3.
			if (sections.isEmpty() || !sections.get(sections.size() - 1).equals(title)) {
				sections.add(title);
				positions.add(i);
			}
		}
	}

	public void setInSearchMode(boolean inSearchMode) {
		this.inSearchMode = inSearchMode;
	}

	private String getSectionTitle(int position) {
		// Takes the first character, upper-cased, so the pinyin xian gives X.
		return getItem(position).getItemForIndex().substring(0, 1).toUpperCase();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(getContext(), resource, null);
		}
		TextView sectionTextView = (TextView) convertView.findViewById(R.id.sectionTextView);
		TextView cityName = (TextView) convertView.findViewById(R.id.cityName);
		cityName.setText(getItem(position).getDisplayInfo());
		String title = getSectionTitle(position);
		// A row shows the header when its letter differs from the row above it. Recycled views may
		// still show an old header, so the else branch must set GONE again.
		if (!inSearchMode && (position == 0 || !title.equals(getSectionTitle(position - 1)))) {
			sectionTextView.setText(title);
			sectionTextView.setVisibility(View.VISIBLE);
		} else {
			sectionTextView.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public Object[] getSections() {
		return sections.toArray();
	}

	@Override
	public int getPositionForSection(int section) {
		return positions.get(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		int section = 0;
		// Walks forward to the last section that starts at or before position. With starts 0, 1,
		// 3, position 2 gives section 1.
		while (section + 1 < positions.size() && positions.get(section + 1) <= position) {
			section++;
		}
		return section;
	}
}
