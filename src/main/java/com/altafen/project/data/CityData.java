/*
 * Builds the sample data for the city picker. Each pair in the table becomes a CityItem, and the
 * list is then sorted with ContactItemComparator.
 */
package com.altafen.project.data;

import com.altafen.project.entity.CityItem;
import com.altafen.project.widget.ContactItemComparator;
import com.altafen.project.widget.ContactItemInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 城市选择列表的数据
 */
public class CityData {

	/**
	 * 中文名, 全拼
	 */
	private static final String[][] CITIES = { { "北京", "beijing" }, { "上海", "shanghai" },
			{ "天津", "tianjin" }, { "重庆", "chongqing" }, { "广州", "guangzhou" },
			{ "深圳", "shenzhen" }, { "郑州", "zhengzhou" }, { "洛阳", "luoyang" },
			{ "开封", "kaifeng" }, { "新乡", "xinxiang" }, { "南阳", "nanyang" },
			{ "武汉", "wuhan" }, { "长沙", "changsha" }, { "西安", "xian" },
			{ "成都", "chengdu" }, { "杭州", "hangzhou" }, { "南京", "nanjing" },
			{ "苏州", "suzhou" }, { "合肥", "hefei" }, { "济南", "jinan" },
			{ "青岛", "qingdao" }, { "石家庄", "shijiazhuang" }, { "太原", "taiyuan" },
			{ "沈阳", "shenyang" }, { "大连", "dalian" }, { "哈尔滨", "haerbin" },
			{ "长春", "changchun" }, { "福州", "fuzhou" }, { "厦门", "xiamen" },
			{ "南昌", "nanchang" }, { "昆明", "kunming" }, { "兰州", "lanzhou" } };

	/**
	 * 按全拼排好序的城市列表
	 */
	public static List<ContactItemInterface> getSampleContactList() {
		// A new list is built on every call, so callers may change it without affecting one
		// another.
		List<ContactItemInterface> list = new ArrayList<ContactItemInterface>();
		for (String[] city : CITIES) {
			// Index 0 is the Chinese name that is shown and index 1 is the pinyin, which is the
			// order CityItem's constructor takes them in.
			list.add(new CityItem(city[0], city[1]));
		}
		// CityAdapter builds its letter sections assuming items with the same first letter are
		// next to each other, so the sort has to happen before the list reaches it.
		Collections.sort(list, new ContactItemComparator());
		return list;
	}
}
