/* The backend stand-in's endpoints for ratings: counts, rating an order, the ratings a member gave (see EducmbsServer). */
package educmbs;

import static educmbs.EducmbsServer.fail;
import static educmbs.EducmbsServer.ok;
import static educmbs.Store.row;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import educmbs.EducmbsServer.Form;

class EvaluateApi {

	static void register(EducmbsServer server) {
		Store store = server.store;
		// the ratings of a course or an activity
		server.on("evaluate/getGoodsRemark", form -> ok(counts(store.where("evaluations", "dataId", form.get("goodsId")))));
		// the ratings a teacher (dataType 3) or a venue owner (dataType 2) received
		server.on("evaluate/showRemarkCountByUserId", form -> ok(counts(
				store.where("evaluations", "memberId", form.get("memberId"), "dataType", form.get("dataType")))));
		// the buyer rates an order awaiting it ("2") as satisfied, acceptable or unsatisfied; the order is finished ("3")
		server.on("evaluate/addEvaluate", form -> {
			Map<String, String> order = store.byId("orders", form.get("orderId"));
			String kind = row("1", "active", "2", "shop", "3", "course").get(form.get("dataType"));
			if (order == null || !order.get("kind").equals(kind) || !order.get("userId").equals(form.get("userId"))
					|| !"2".equals(order.get("buyType"))) {
				return fail("评价失败");
			}
			store.insert("evaluations", row("userId", order.get("userId"), "orderId", order.get("id"), "dataId",
					order.get("goodsId"), "dataType", form.get("dataType"), "memberId", order.get("memberId"), "kindMY",
					form.get("kindMY"), "kindHG", form.get("kindHG"), "kindBMY", form.get("kindBMY"), "createDate",
					Store.now("yyyy-MM-dd HH:mm:ss")));
			order.put("buyType", "3");
			return ok("评价成功", null);
		});
		// the ratings a member (memberId) gave courses, with the course and its teacher
		server.on("evaluate/showStudentGoodsRemark", form -> {
			List<Map<String, String>> rows = new ArrayList<>();
			for (Map<String, String> evaluation : written(store, form, "3")) {
				Map<String, String> course = store.byId("courses", evaluation.get("dataId"));
				rows.add(row("evaluteId", evaluation.get("id"), "goodsId", course.get("id"), "goodsName", course.get("goodsName"),
						"marketPrice", course.get("marketPrice"), "logoPath", course.get("logoPath"), "logoUrl",
						store.image(course.get("logoPath")), "realName", store.byId("members", course.get("memberId")).get("realName"),
						"my", evaluation.get("kindMY"), "hg", evaluation.get("kindHG"), "bmy", evaluation.get("kindBMY")));
			}
			return rows.isEmpty() ? fail("暂无数据") : ok(rows);
		});
		// the ratings a member gave venues, with the venue and its owner
		server.on("evaluate/showStudentShopRemark", form -> {
			List<Map<String, String>> rows = new ArrayList<>();
			for (Map<String, String> evaluation : written(store, form, "2")) {
				Map<String, String> shop = store.byId("shops", evaluation.get("dataId"));
				Map<String, String> owner = store.byId("members", shop.get("memberId"));
				rows.add(kinds(evaluation, row("evaluteId", evaluation.get("id"), "shopId", shop.get("id"), "shopName",
						shop.get("shopName"), "marketPrice", shop.get("marketPrice"), "position", shop.get("position"),
						"logoPath", store.image(shop.get("logoPath")), "realName", owner.get("realName"))));
			}
			return rows.isEmpty() ? fail("暂无数据") : ok(rows);
		});
		// the ratings a member gave activities, with the activity (marketPrice is its price)
		server.on("evaluate/showStudentActiveRemark", form -> {
			List<Map<String, String>> rows = new ArrayList<>();
			for (Map<String, String> evaluation : written(store, form, "1")) {
				Map<String, String> active = store.byId("activities", evaluation.get("dataId"));
				rows.add(kinds(evaluation, row("evaluteId", evaluation.get("id"), "activeContext", active.get("activeContext"),
						"marketPrice", active.get("activeMoney"), "activepersonNum", active.get("activepersonNum"),
						"activeAddress", active.get("activeAddress"), "relativePath", store.image(active.get("url")))));
			}
			return rows.isEmpty() ? fail("暂无数据") : ok(rows);
		});
	}

	/** A page of the ratings of a dataType that the member memberId gave, newest first. */
	private static List<Map<String, String>> written(Store store, Form form, String dataType) {
		List<Map<String, String>> evaluations = new ArrayList<>();
		for (Map<String, String> evaluation : store.where("evaluations", "userId", form.get("memberId"), "dataType", dataType)) {
			evaluations.add(0, evaluation);
		}
		return Store.page(evaluations, form);
	}

	/** The row with the rating's kindMY, kindHG and kindBMY. */
	private static Map<String, String> kinds(Map<String, String> evaluation, Map<String, String> row) {
		for (String kind : new String[] { "kindMY", "kindHG", "kindBMY" }) {
			row.put(kind, evaluation.get(kind));
		}
		return row;
	}

	/** totalSum and the counts of satisfied (kindMY), acceptable (kindHG) and unsatisfied (kindBMY). */
	static Map<String, String> counts(List<Map<String, String>> evaluations) {
		int my = 0, hg = 0, bmy = 0;
		for (Map<String, String> evaluation : evaluations) {
			my += "1".equals(evaluation.get("kindMY")) ? 1 : 0;
			hg += "1".equals(evaluation.get("kindHG")) ? 1 : 0;
			bmy += "1".equals(evaluation.get("kindBMY")) ? 1 : 0;
		}
		return row("totalSum", String.valueOf(evaluations.size()), "kindMY", String.valueOf(my), "kindHG",
				String.valueOf(hg), "kindBMY", String.valueOf(bmy));
	}
}
