/* The backend stand-in's endpoints for activities and activity orders (see EducmbsServer). */
package educmbs;

import static educmbs.EducmbsServer.fail;
import static educmbs.EducmbsServer.ok;
import static educmbs.Store.row;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class ActiveApi {

	static void register(EducmbsServer server) {
		Store store = server.store;
		// the list "more activities": keyword in the title, district, order "" / "1" price / "2" heads
		server.on("active/getByIndex", form -> {
			List<Map<String, String>> actives = new ArrayList<>();
			for (Map<String, String> active : store.table("activities")) {
				if ("1".equals(active.get("status")) && active.get("activeContext").contains(form.get("indexName"))
						&& store.inZone(active.get("zoneCode"), form.get("zoneCode"))) {
					actives.add(active);
				}
			}
			if (!form.get("order").isEmpty()) {
				String field = "1".equals(form.get("order")) ? "activeMoney" : "activepersonNum";
				Collections.sort(actives, Comparator.comparing(active -> new BigDecimal(active.get(field))));
			}
			List<Map<String, String>> page = new ArrayList<>();
			for (Map<String, String> active : Store.page(actives, form)) {
				page.add(row("id", active.get("id"), "activeContext", active.get("activeContext"), "activeMoney",
						active.get("activeMoney"), "activepersonNum", active.get("activepersonNum"), "relativePath",
						active.get("url"), "fileName", fileName(active), "activeUrl", store.image(active.get("url")),
						"activeAddress", active.get("activeAddress")));
			}
			return page.isEmpty() ? fail("暂无数据") : ok(page);
		});
		// one activity, as a list of one
		server.on("active/getActiveDetail", form -> {
			Map<String, String> active = store.byId("activities", form.get("activeId"));
			if (active == null) {
				return fail("暂无数据");
			}
			Map<String, String> detail = new java.util.LinkedHashMap<>(active);
			detail.put("url", store.image(active.get("url")));
			detail.put("relativePath", active.get("url"));
			detail.put("fileName", fileName(active));
			return ok(Collections.singletonList(detail));
		});
		// signing up heads for an activity: an unpaid order, the price of the activity times the heads
		server.on("active/createActiveOrder", form -> {
			Map<String, String> active = store.byId("activities", form.get("activeId"));
			Map<String, String> buyer = store.byId("members", form.get("userId"));
			int heads = form.number("goodsCount", "goodsCount", 0);
			if (active == null || buyer == null || heads < 1) {
				return fail("生成订单失败");
			}
			if (heads(store, active.get("id")) + heads > Integer.parseInt(active.get("activepersonNum"))) {
				return fail("该活动已经爆满了");
			}
			String amount = new BigDecimal(active.get("activeMoney")).multiply(new BigDecimal(heads))
					.stripTrailingZeros().toPlainString();
			Map<String, String> order = store.order("active", buyer.get("id"), active.get("memberId"), active.get("id"),
					active.get("activeContext"), active.get("activeMoney"), amount);
			order.put("goodsCount", String.valueOf(heads));
			return ok(Store.payInfo(order));
		});
	}

	/** The heads booked for an activity, by all its orders. */
	static int heads(Store store, String activeId) {
		int heads = 0;
		for (Map<String, String> order : store.where("orders", "kind", "active", "goodsId", activeId)) {
			heads += Integer.parseInt(order.get("goodsCount"));
		}
		return heads;
	}

	/** The picture's file name, the last part of its path. */
	private static String fileName(Map<String, String> active) {
		return active.get("url").substring(active.get("url").lastIndexOf('/') + 1);
	}
}
