/*
 * Holds a search response whose single data object groups four lists: teachers, shops, activities
 * and goods. Each entry has an id and a display name or text. Teachers also carry a goods id and
 * name, and goods carry a market price.
 */
package com.altafen.project.bean;

import java.util.List;

public class HomeSearchBean {
	public String resultFlg;
	public String resultMsg;
	public SearchData resultData;

	public class SearchData {
		public List<TeacherList> teacherList;
		public List<ShopList> shopList;
		public List<ActiveList> activeList;
		public List<GoodsList> goodsList;
	}

	public class TeacherList {
		public String id;
		public String realName;
		public String goodsId;
		public String goodsName;
	}

	public class ShopList {
		public String id;
		public String shopName;
	}

	public class ActiveList {
		public String id;
		public String activeContext;
	}

	public class GoodsList {
		public String id;
		public String goodsName;
		public String marketPrice;
	}
}
