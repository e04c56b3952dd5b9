/* The backend stand-in's endpoints for accounts, member info and the orders a member placed (see EducmbsServer). */
package educmbs;

import static educmbs.EducmbsServer.fail;
import static educmbs.EducmbsServer.ok;
import static educmbs.Store.row;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import educmbs.EducmbsServer.Form;

class MemberApi {

	static void register(EducmbsServer server) {
		Store store = server.store;
		// accounts: a member is one phone in one role (1 student, 2 venue provider, 3 teacher)
		server.on("member/register", form -> {
			if (!store.where("members", "account", form.get("account"), "roleType", form.get("roleType")).isEmpty()) {
				// the text Register compares; it reads resultData in every other case
				Map<String, Object> reply = fail("账号已经注册过，请进行登录!");
				reply.put("resultData", new HashMap<String, String>());
				return reply;
			}
			// the app sends the located city's name as zoneCode
			Map<String, String> city = store.city(form.get("zoneCode"));
			Map<String, String> member = store.insert("members", row("account", form.get("account"),
					"password", form.get("password"), "roleType", form.get("roleType"),
					"zoneCode", city == null ? form.get("zoneCode") : city.get("code"), "nickName", form.get("account"),
					"realName", "", "sex", "", "headRelPath", "", "status", "1", "createDate", Store.now("yyyy-MM-dd HH:mm:ss")));
			return ok("注册成功", account(member));
		});
		server.on("member/login", form -> {
			List<Map<String, String>> members = store.where("members", "account", form.get("account"), "roleType", form.get("roleType"));
			if (members.isEmpty()) {
				return fail("该身份下没有此账号，请先注册");
			}
			if (!members.get(0).get("password").equals(form.get("password"))) {
				return fail("密码错误");
			}
			return ok("登录成功", account(members.get(0)));
		});
		server.on("member/resetPassword", form -> {
			List<Map<String, String>> members = store.where("members", "account", form.get("account"), "roleType", form.get("roleType"));
			if (members.isEmpty() || !members.get(0).get("password").equals(form.get("oldPassword"))) {
				return fail("原密码错误");
			}
			members.get(0).put("password", form.get("newPassword"));
			return ok("密码修改成功", null);
		});
		// Information: the member's name, sex ("0"/"1"), birthday and id card, on the member row
		server.on("member/addInformation", form -> {
			Map<String, String> member = store.byId("members", form.get("memberId"));
			if (member == null) {
				return fail("用户不存在");
			}
			for (String name : new String[] { "realName", "sex", "birDate", "idCard" }) {
				member.put(name, form.get(name));
			}
			return ok("保存成功", null);
		});
		// SelfInfo: the nickname, sex ("0"/"1"), constellation and introduction on the member row; the app saves under teacher/
		server.on("member/getStudentInfo", form -> {
			Map<String, String> member = store.byId("members", form.get("memberId"));
			return member == null ? fail("获取个人信息失败") : ok(row("nickName", member.get("nickName"), "sex", member.get("sex"),
					"constellation", member.get("constellation"), "remark", member.get("remark"), "headPath",
					member.get("headRelPath"), "headRelPath", store.image(member.get("headRelPath"))));
		});
		server.on("teacher/addStudentInfo", form -> {
			Map<String, String> member = store.byId("members", form.get("memberId"));
			if (member == null) {
				return fail("保存失败");
			}
			for (String name : new String[] { "nickName", "sex", "constellation", "remark" }) {
				member.put(name, form.get(name));
			}
			return ok("保存成功", row("id", member.get("id"), "sex", member.get("sex"), "roleType", member.get("roleType"),
					"status", member.get("status")));
		});
		// the course orders a member placed, of one status or all
		server.on("member/showStudentCourseOrder", form -> {
			List<Map<String, String>> rows = new ArrayList<>();
			for (Map<String, String> order : Store.page(bought(store, "course", form), form)) {
				rows.add(TeacherApi.courseOrder(store, order));
			}
			return rows.isEmpty() ? fail("暂无数据") : ok(rows);
		});
		// the activity orders a member placed, with their activity
		server.on("member/showStudentActiveOrder", form -> {
			for (Map<String, String> order : store.where("orders", "kind", "active", "userId", form.get("userId"))) {
				settle(store, order);
			}
			List<Map<String, String>> rows = new ArrayList<>();
			for (Map<String, String> order : Store.page(bought(store, "active", form), form)) {
				Map<String, String> active = store.byId("activities", order.get("goodsId"));
				rows.add(row("goodsRtId", order.get("id"), "orderNo", order.get("orderNo"), "createDate", order.get("createDate"),
						"buyType", order.get("buyType"), "goodsAmount", order.get("goodsAmount"), "activeId", active.get("id"),
						"memberId", order.get("memberId"), "activeContext", active.get("activeContext"), "activeAddress",
						active.get("activeAddress"), "activeStartDate", active.get("activeStartDate"), "activeMoney",
						active.get("activeMoney"), "activepersonNum", active.get("activepersonNum"), "url", order.get("url"),
						"orderDesc", order.get("orderDesc"), "redirect_type", order.get("redirect_type")));
			}
			return rows.isEmpty() ? fail("暂无数据") : ok(rows);
		});
		// one activity order with its activity and its buyer
		server.on("member/getStudentActiveOrderDetail", form -> {
			Map<String, String> order = store.byId("orders", form.get("goodsOrderRtId"));
			if (order == null || !"active".equals(order.get("kind"))) {
				return fail("暂无数据");
			}
			settle(store, order);
			Map<String, String> active = store.byId("activities", order.get("goodsId"));
			Map<String, String> buyer = store.byId("members", order.get("userId"));
			String zone = active.get("zoneCode");
			return ok(row("orderNo", order.get("orderNo"), "buyType", order.get("buyType"), "goodsAmount", order.get("goodsAmount"),
					"activeId", active.get("id"), "activeContext", active.get("activeContext"), "activeMoney",
					active.get("activeMoney"), "activepersonNum", active.get("activepersonNum"), "activeAddress",
					active.get("activeAddress"), "activeStartDate", active.get("activeStartDate"), "activeEndDate",
					active.get("activeEndDate"), "activeZone", zone, "cityName", store.cityName(zone), "areaName",
					store.areaName(zone), "url", store.image(active.get("url")), "nickName", buyer.get("nickName"), "telPhone",
					buyer.get("account")));
		});
	}

	/** The orders of a kind that the member userId placed, newest first, of the status buyType when one is sent. */
	static List<Map<String, String>> bought(Store store, String kind, Form form) {
		return orders(store, kind, "userId", form.get("userId"), form);
	}

	/** The paid or later orders of a kind that the seller received (unpaid ones are the buyer's alone), as bought. */
	static List<Map<String, String>> sold(Store store, String kind, String sellerId, Form form) {
		List<Map<String, String>> orders = orders(store, kind, "memberId", sellerId, form);
		orders.removeIf(order -> "0".equals(order.get("buyType")));
		return orders;
	}

	private static List<Map<String, String>> orders(Store store, String kind, String party, String memberId, Form form) {
		List<Map<String, String>> orders = new ArrayList<>();
		for (Map<String, String> order : store.where("orders", "kind", kind, party, memberId)) {
			if (form.get("buyType").isEmpty() || form.get("buyType").equals(order.get("buyType"))) {
				orders.add(0, order);
			}
		}
		return orders;
	}

	/**
	 * Nothing in the app moves a paid activity order on (the teacher's and the venue's orders have a
	 * confirm button): it awaits its rating ("2") once the activity's last day is over.
	 */
	private static void settle(Store store, Map<String, String> order) {
		Map<String, String> active = store.byId("activities", order.get("goodsId"));
		if ("1".equals(order.get("buyType")) && LocalDate.now().isAfter(LocalDate.parse(active.get("activeEndDate")))) {
			order.put("buyType", "2");
		}
	}

	/** A member as LoginBean and RegisterBean read it. */
	private static Map<String, String> account(Map<String, String> member) {
		return row("id", member.get("id"), "account", member.get("account"), "password", member.get("password"),
				"roleType", member.get("roleType"), "sex", member.get("sex"), "status", member.get("status"),
				"createDate", member.get("createDate"));
	}
}
