/* The backend stand-in's endpoints for courses and course orders (see EducmbsServer). */
package educmbs;

import static educmbs.EducmbsServer.fail;
import static educmbs.EducmbsServer.ok;
import static educmbs.Store.row;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class GoodsApi {

	static void register(EducmbsServer server) {
		Store store = server.store;
		// courses on sale by keyword (course or teacher name), district of the teacher and kind;
		// order "4" cheapest first, "5" men first, "6" most years of teaching first
		server.on("goods/getIndexResearchCourse", form -> {
			String word = form.get("indexCondition");
			List<Map<String, String>> courses = new ArrayList<>();
			for (Map<String, String> course : store.where("courses", "status", "1")) {
				Map<String, String> teacher = store.byId("members", course.get("memberId"));
				if ((form.get("kindsId").isEmpty() || form.get("kindsId").equals(course.get("goodsKindsId")))
						&& store.inZone(teacher.get("zoneCode"), form.get("zoneCode"))
						&& (TeacherApi.has(course.get("goodsName"), word) || TeacherApi.has(teacher.get("realName"), word))) {
					courses.add(course);
				}
			}
			if ("4".equals(form.get("order"))) {
				courses.sort(Comparator.comparingDouble(course -> TeacherApi.number(course.get("marketPrice"))));
			}
			TeacherApi.sort(courses, form.get("order"), "6", "5", course -> store.byId("members", course.get("memberId")));
			List<Map<String, String>> rows = new ArrayList<>();
			for (Map<String, String> course : courses) {
				Map<String, String> teacher = store.byId("members", course.get("memberId"));
				rows.add(row("id", course.get("id"), "goodsName", course.get("goodsName"), "marketPrice", course.get("marketPrice"),
						"logoPath", course.get("logoPath"), "logoUrl", store.image(course.get("logoPath")), "realName",
						teacher.get("realName"), "teacherAge", teacher.get("teacherAge"), "zoneName", store.areaName(teacher.get("zoneCode"))));
			}
			return TeacherApi.page(rows, form);
		});
		// a course with its kind and its teacher
		server.on("goods/getCourseDetailInfoList", form -> {
			Map<String, String> course = store.byId("courses", form.get("goodsId"));
			if (course == null) {
				return fail("获取课程详情失败");
			}
			Map<String, String> teacher = store.byId("members", course.get("memberId"));
			Map<String, String> kind = store.byId("kinds", course.get("goodsKindsId"));
			return ok(Collections.singletonList(row("memberId", teacher.get("id"), "name", kind == null ? "" : kind.get("text"),
					"data3", teacher.get("data3"), "realName", teacher.get("realName"), "university", teacher.get("university"),
					"remark", teacher.get("remark"), "headRelPath", store.image(teacher.get("headRelPath")), "goodsRemark",
					course.get("remark"), "limitSellNumber", course.get("limitSellNumber"))));
		});
		// a lesson booked by a member: an unpaid course order (goodsId the lesson time, shopId the teacher)
		server.on("goods/createGoodsOrder", form -> {
			Map<String, String> time = store.byId("courseTimes", form.get("goodsId"));
			if (time == null || store.byId("members", form.get("userId")) == null) {
				return fail("生成订单失败");
			}
			Map<String, String> order = store.order("course", form.get("userId"), form.get("shopId"), time.get("goodsId"),
					form.get("goodsName"), form.get("singlePrice"), form.get("goodsAmount"));
			order.put("courseTimeId", time.get("id"));
			order.put("receiverName", form.get("receiverName"));
			order.put("receiverMobile", form.get("receiverMobile"));
			order.put("receiverAddress", form.get("receiverAddress"));
			order.put("beginTime", time.get("startDate") + " " + time.get("beginTime"));
			order.put("endTime", time.get("startDate") + " " + time.get("endTime"));
			return ok(Store.payInfo(order));
		});
	}
}
