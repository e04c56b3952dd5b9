/* The backend stand-in's endpoints for venues and their orders (see EducmbsServer). */
package educmbs;

import static educmbs.EducmbsServer.fail;
import static educmbs.EducmbsServer.ok;
import static educmbs.Store.row;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ShopApi {

	static void register(EducmbsServer server) {
		Store store = server.store;
		// the districts of a city, for the area pickers
		server.on("shop/getZoneCodeByName", form -> {
			Map<String, String> city = store.city(form.get("zoneName"));
			return city == null ? fail("获取区域信息失败") : ok(store.where("zones", "nid", city.get("code")));
		});
		// the venues on shelf, by district and keyword, sorted by capacity ("1") or price ("2"), a page
		server.on("shop/findShopList", form -> {
			String key = form.get("indexName");
			List<Map<String, String>> shops = new ArrayList<>();
			for (Map<String, String> shop : store.where("shops", "status", "1")) {
				if (store.inZone(shop.get("zoneCode"), form.get("zoneCode"))
						&& (shop.get("shopName").contains(key) || shop.get("position").contains(key))) {
					shops.add(row("id", shop.get("id"), "shopName", shop.get("shopName"), "logoPath",
							store.image(shop.get("logoPath")), "marketPrice", shop.get("marketPrice"), "personCost",
							shop.get("personCost"), "hoursStart", shop.get("hoursStart"), "hoursEnd", shop.get("hoursEnd"),
							"position", shop.get("position")));
				}
			}
			String order = form.get("order");
			if (order.equals("1") || order.equals("2")) {
				String by = order.equals("1") ? "personCost" : "marketPrice";
				shops.sort(Comparator.comparingDouble(shop -> Double.parseDouble(shop.get(by))));
			}
			List<Map<String, String>> page = Store.page(shops, form);
			return page.isEmpty() ? fail("暂无数据") : ok(page);
		});
		// one venue, on shelf or not
		server.on("shop/shopDetail", form -> {
			Map<String, String> shop = store.byId("shops", form.get("shopId"));
			if (shop == null) {
				return fail("场地不存在");
			}
			Map<String, String> detail = new LinkedHashMap<>(shop);
			detail.put("logoPath", store.image(shop.get("logoPath")));
			return ok(detail);
		});
		// the slots booked at a venue: date, beginTime and endTime
		server.on("shop/showShopAlreadyCaptureOrderList", form -> {
			List<Map<String, String>> slots = new ArrayList<>();
			for (Map<String, String> order : bookings(store, form.get("shopId"))) {
				String[] begin = order.get("beginTime").split(" "), end = order.get("endTime").split(" ");
				slots.add(row("date", begin[0], "beginTime", begin[1], "endTime", end[1]));
			}
			slots.sort(Comparator.comparing((Map<String, String> slot) -> slot.get("date") + slot.get("beginTime")));
			return slots.isEmpty() ? fail("还没有人预约") : ok(slots);
		});
		// "1" when the slot overlaps a booking of the venue, "0" when it is free
		server.on("shop/showShopIsExist", form -> {
			Date begin = time(form.get("beginTime")), end = time(form.get("endTime"));
			for (Map<String, String> order : bookings(store, form.get("shopId"))) {
				if (begin.before(time(order.get("endTime"))) && time(order.get("beginTime")).before(end)) {
					return ok("该时间段已被预约", null);
				}
			}
			return fail("该时间段可以预约");
		});
		// a new unpaid booking of a venue (goodsId) from userId; the reply builds the pay page
		server.on("shop/createOrder", form -> {
			Map<String, String> shop = store.byId("shops", form.get("goodsId"));
			if (shop == null) {
				return fail("场地不存在");
			}
			SimpleDateFormat minutes = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			String begin = minutes.format(time(form.get("beginTime"))), end = minutes.format(time(form.get("endTime")));
			Map<String, String> order = store.order("shop", form.get("userId"), shop.get("memberId"), shop.get("id"),
					shop.get("shopName"), shop.get("marketPrice"), form.get("goodsAmount"));
			order.put("shopName", shop.get("shopName"));
			order.put("beginTime", begin);
			order.put("endTime", end);
			return ok(Store.payInfo(order));
		});
		// one venue order with its venue and its buyer
		server.on("order/getShopOrderDetail", form -> {
			Map<String, String> order = store.byId("orders", form.get("goodsOrderRtId"));
			if (order == null || !"shop".equals(order.get("kind"))) {
				return fail("获取订单详情失败");
			}
			Map<String, String> shop = store.byId("shops", order.get("goodsId"));
			Map<String, String> buyer = store.byId("members", order.get("userId"));
			return ok(row("orderNo", order.get("orderNo"), "buyType", order.get("buyType"), "beginTime", order.get("beginTime"),
					"endTime", order.get("endTime"), "goodsAmount", order.get("goodsAmount"), "count", order.get("goodsCount"),
					"shopId", shop.get("id"), "shopName", shop.get("shopName"), "logoPath", store.image(shop.get("logoPath")),
					"marketPrice", shop.get("marketPrice"), "personCost", shop.get("personCost"), "hoursStart",
					shop.get("hoursStart"), "hoursEnd", shop.get("hoursEnd"), "position", shop.get("position"), "nickName",
					buyer.get("nickName"), "account", buyer.get("account"), "realName", buyer.get("realName")));
		});
		// the venue provider's name, address and picture
		server.on("shop/showShopInfo", form -> {
			Map<String, String> member = store.byId("members", form.get("memberId"));
			return member == null ? fail("获取基本信息失败") : ok(row("id", member.get("id"), "realName", member.get("realName"),
					"address", member.get("address"), "headRelPath", store.image(member.get("headRelPath"))));
		});
		server.on("shop/addShopInfo", form -> {
			Map<String, String> member = store.byId("members", form.get("memberId"));
			if (member == null) {
				return fail("保存失败");
			}
			member.put("realName", form.get("realName"));
			member.put("address", form.get("address"));
			return ok("保存成功", null);
		});
		// a new venue of the provider memberId, on shelf, with the default picture
		server.on("shop/addShop", form -> {
			Map<String, String> member = store.byId("members", form.get("memberId"));
			if (member == null || !"2".equals(member.get("roleType"))) {
				return fail("发布场地失败");
			}
			Map<String, String> shop = row("memberId", member.get("id"), "logoPath", "/educmbs/upload/shop.png", "status", "1");
			for (String name : new String[] { "shopName", "marketPrice", "personCost", "hoursStart", "hoursEnd", "position",
					"facility", "shopTel", "zoneCode", "remark" }) {
				shop.put(name, form.get(name));
			}
			return ok(row("id", store.insert("shops", shop).get("id")));
		});
		// the provider's venues, on shelf or not, newest first
		server.on("shop/getShopList", form -> {
			List<Map<String, String>> shops = new ArrayList<>();
			for (Map<String, String> shop : store.where("shops", "memberId", form.get("memberId"))) {
				shops.add(0, row("shopId", shop.get("id"), "shopName", shop.get("shopName"), "marketPrice", shop.get("marketPrice"),
						"logoPath", store.image(shop.get("logoPath")), "status", shop.get("status")));
			}
			return ok(Store.page(shops, form));
		});
		// a venue on shelf ("1") or off ("0")
		server.on("shop/upDownStatus", form -> {
			Map<String, String> shop = store.byId("shops", form.get("shopId"));
			if (shop == null || !form.get("status").matches("[01]")) {
				return fail("更改状态失败");
			}
			shop.put("status", form.get("status"));
			return ok("更改状态成功", null);
		});
		// the paid orders of the provider's venues, newest first, of the status buyType when one is sent
		server.on("shop/showAllShopOrder", form -> {
			List<Map<String, String>> rows = new ArrayList<>();
			for (Map<String, String> order : Store.page(MemberApi.sold(store, "shop", form.get("memberId"), form), form)) {
				rows.add(shopOrder(store, order));
			}
			return rows.isEmpty() ? fail("暂无数据") : ok(rows);
		});
		// the provider marks a paid booking done; it then awaits the buyer's rating
		server.on("shop/noConsumeUpdate", form -> {
			Map<String, String> order = store.byId("orders", form.get("id"));
			if (order == null || !"shop".equals(order.get("kind")) || !"1".equals(order.get("buyType"))) {
				return fail("确认失败");
			}
			order.put("buyType", "2");
			return ok("确认成功", null);
		});
	}

	/**
	 * A venue order as FieldOrderBean reads it on the buyer's list and the owner's: one order id under
	 * id and orderId, the venue (goodsId) under both names, its capacity, hours and address, the
	 * booked slot, and what the pay page is built from.
	 */
	static Map<String, String> shopOrder(Store store, Map<String, String> order) {
		Map<String, String> shop = store.byId("shops", order.get("goodsId"));
		return row("id", order.get("id"), "orderId", order.get("id"), "orderNo", order.get("orderNo"), "createDate",
				order.get("createDate"), "buyType", order.get("buyType"), "goodsId", shop.get("id"), "goodsName",
				shop.get("shopName"), "shopName", shop.get("shopName"), "memberId", order.get("memberId"), "goodsAmount",
				order.get("goodsAmount"), "beginTime", order.get("beginTime"), "endTime", order.get("endTime"), "personCost",
				shop.get("personCost"), "hoursStart", shop.get("hoursStart"), "hoursEnd", shop.get("hoursEnd"), "position",
				shop.get("position"), "url", order.get("url"), "orderDesc", order.get("orderDesc"), "redirect_type",
				order.get("redirect_type"));
	}

	/** The orders of a venue, each holding its slot. */
	static List<Map<String, String>> bookings(Store store, String shopId) {
		return store.where("orders", "kind", "shop", "goodsId", shopId);
	}

	/** A time as the app sends it, "2024-5-3 9:05" or with seconds. */
	static Date time(String text) {
		try {
			return new SimpleDateFormat("yyyy-M-d H:mm").parse(text);
		} catch (ParseException e) {
			throw new IllegalArgumentException("not a time: " + text, e);
		}
	}
}
