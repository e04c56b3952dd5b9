/*
 * One row of the indexed city list. CityAdapter shows getDisplayInfo and takes the section letter
 * from the first character of getItemForIndex.
 */
package com.altafen.project.entity;

import com.altafen.project.widget.ContactItemInterface;

/**
 * 城市列表的一项：中文名用于显示，全拼用于排序、索引和搜索
 */
public class CityItem implements ContactItemInterface {
	private String nickName;
	private String fullName;

	public CityItem(String nickName, String fullName) {
		this.nickName = nickName;
		this.fullName = fullName;
	}

	@Override
	public String getItemForIndex() {
		return fullName;
	}

	@Override
	public String getDisplayInfo() {
		return nickName;
	}

	public String getNickName() {
		return nickName;
	}

	public String getFullName() {
		return fullName;
	}
}
