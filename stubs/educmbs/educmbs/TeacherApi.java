/* The backend stand-in's endpoints for teachers, their courses, timetables and orders (see EducmbsServer). */
package educmbs;

import static educmbs.EducmbsServer.fail;
import static educmbs.EducmbsServer.ok;
import static educmbs.Store.row;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import educmbs.EducmbsServer.Form;

class TeacherApi {

	/** Lesson times, earliest first. */
	private static final Comparator<Map<String, String>> LESSON_TIME = Comparator
			.comparing(time -> time.get("startDate") + " " + time.get("beginTime"));

	static void register(EducmbsServer server) {
		Store store = server.store;
		// one level of the course-kind tree
		server.on("teacher/getCourseKind", form -> ok(store.where("kinds", "pid", form.get("parentId"))));
		// seats taken: orders of a lesson time (count), and heads booked for an activity (activeCount)
		server.on("teacher/getCourseOrderCount", form -> {
			String goodsId = form.get("goodsId");
			int count = store.where("orders", "kind", "course", "courseTimeId", goodsId).size();
			return ok(row("count", String.valueOf(count), "activeCount", String.valueOf(ActiveApi.heads(store, goodsId))));
		});
		// teachers by keyword (name, subject, introduction), district and kind of a course on sale;
		// order "1" most years of teaching first, "2" men first
		server.on("teacher/getSearchByIndexCondition", form -> {
			String word = form.get("indexName");
			List<Map<String, String>> members = new ArrayList<>(store.where("members", "roleType", "3"));
			sort(members, form.get("order"), "1", "2", member -> member);
			List<Map<String, String>> teachers = new ArrayList<>();
			for (Map<String, String> member : members) {
				boolean ofKind = form.get("kindsId").isEmpty();
				String minPrice = null;
				for (Map<String, String> course : store.where("courses", "memberId", member.get("id"), "status", "1")) {
					ofKind |= form.get("kindsId").equals(course.get("goodsKindsId"));
					if (minPrice == null || number(course.get("marketPrice")) < number(minPrice)) {
						minPrice = course.get("marketPrice");
					}
				}
				if (!ofKind || !store.inZone(member.get("zoneCode"), form.get("zoneCode"))
						|| !(has(member.get("realName"), word) || has(member.get("data3"), word) || has(member.get("remark"), word))) {
					continue;
				}
				teachers.add(row("id", member.get("id"), "realName", member.get("realName"), "headRelPath",
						store.image(member.get("headRelPath")), "teacherAge", member.get("teacherAge"), "data3",
						member.get("data3"), "remark", member.get("remark"), "areaName", store.areaName(member.get("zoneCode")),
						"minPrice", minPrice));
			}
			return page(teachers, form);
		});
		// a teacher's profile as the profile editor stores it, the teaching area and the hours sold
		server.on("teacher/getTeacherDetail", form -> {
			Map<String, String> member = store.byId("members", form.get("memberId"));
			if (member == null || !"3".equals(member.get("roleType"))) {
				return fail("获取教师详情信息失败");
			}
			String district = member.get("zoneCode");
			Map<String, String> zone = store.zone(district);
			String city = zone == null ? "" : zone.get("nid");
			long hours = 0;
			for (Map<String, String> order : store.where("orders", "kind", "course", "memberId", member.get("id"))) {
				hours += "0".equals(order.get("buyType")) ? 0 : hours(order.get("beginTime"), order.get("endTime"));
			}
			Map<String, Object> data = new LinkedHashMap<>();
			data.put("memberList", Collections.singletonList(row("id", member.get("id"), "realName", member.get("realName"),
					"sex", member.get("sex"), "age", age(member.get("birDate")), "education", member.get("teacherQualifications"),
					"teacherAge", member.get("teacherAge"), "teacherProfession", member.get("teacherProfession"), "university",
					member.get("university"), "graduateTime", member.get("graduateTime"), "remark", member.get("remark"),
					"headRelPath", store.image(member.get("headRelPath")), "zoneCode", district)));
			data.put("code", district);
			data.put("provinceName", store.cityName(city));
			data.put("cityName", store.areaName(city));
			data.put("areaName", store.areaName(district));
			data.put("hoursSellCount", String.valueOf(hours));
			return ok(data);
		});
		// a teacher's courses of a status ("1" on sale, "0" off), newest first
		server.on("teacher/getCourseManagement", form -> {
			List<Map<String, String>> courses = new ArrayList<>();
			for (Map<String, String> course : store.where("courses", "memberId", form.get("memberId"), "status", form.get("status"))) {
				courses.add(0, row("id", course.get("id"), "goodsName", course.get("goodsName"), "marketPrice",
						course.get("marketPrice"), "status", course.get("status"), "limitSellNumber", course.get("limitSellNumber")));
			}
			List<Map<String, String>> page = Store.page(courses, form);
			return page.isEmpty() ? fail("暂无数据") : ok(page);
		});
		// the lesson times of a course, earliest first
		server.on("teacher/getEduDetailCourseList", form -> {
			Map<String, String> course = store.byId("courses", form.get("goodsId"));
			List<Map<String, String>> times = new ArrayList<>();
			for (Map<String, String> time : course == null ? Collections.<Map<String, String>>emptyList()
					: store.where("courseTimes", "goodsId", course.get("id"))) {
				times.add(row("id", time.get("id"), "teacherId", course.get("memberId"), "name", course.get("goodsName"),
						"startDate", time.get("startDate"), "beginTime", time.get("beginTime"), "endTime", time.get("endTime")));
			}
			times.sort(LESSON_TIME);
			List<Map<String, String>> page = Store.page(times, form);
			return page.isEmpty() ? fail("暂无课表") : ok(page);
		});
		// one course order: the student's name, phone and address, the lesson's date and times, the amount
		server.on("teacher/getTeacherCourseOrderDetail", form -> {
			Map<String, String> order = store.byId("orders", form.get("goodsOrderRtId"));
			if (order == null || !"course".equals(order.get("kind"))) {
				return fail("教师课程订单详情获取失败");
			}
			String[] begin = order.get("beginTime").split(" "), end = order.get("endTime").split(" ");
			return ok(row("orderNo", order.get("orderNo"), "personName", order.get("receiverName"), "personTel",
					order.get("receiverMobile"), "receiverAddress", order.get("receiverAddress"), "startDate", begin[0],
					"beginTime", begin[1], "endTime", end[1], "goodsAmount", order.get("goodsAmount")));
		});
		// the venue orders (orderType 3) a member placed, of one status or all
		server.on("teacher/showTeacherShopOrder", form -> {
			List<Map<String, String>> rows = new ArrayList<>();
			for (Map<String, String> order : Store.page(MemberApi.bought(store, "shop", form), form)) {
				rows.add(ShopApi.shopOrder(store, order));
			}
			return rows.isEmpty() ? fail("暂无数据") : ok(rows);
		});
		// the teacher's own profile, as the profile editor shows and saves it on the member row
		server.on("teacher/showTeacherInfo", form -> {
			Map<String, String> member = store.byId("members", form.get("memberId"));
			if (member == null) {
				return fail("获取教师信息失败");
			}
			Map<String, String> info = new LinkedHashMap<>(member);
			info.remove("password");
			info.put("headPath", member.get("headRelPath"));
			info.put("headRelPath", store.image(member.get("headRelPath")));
			info.put("cityName", store.cityName(member.get("zoneCode")));
			return ok(info);
		});
		server.on("teacher/addMemberInfo", form -> {
			Map<String, String> member = store.byId("members", form.get("memberId"));
			if (member == null) {
				return fail("保存失败");
			}
			for (String name : new String[] { "realName", "birDate", "sex", "teacherAge", "zoneCode", "data3",
					"teacherQualifications", "university", "teacherProfession", "remark" }) {
				member.put(name, form.get(name));
			}
			return ok("保存成功", null);
		});
		// a course on ("1") or off ("0") sale: off sale it leaves every student's list
		server.on("teacher/getCourseUpAndDown", form -> {
			Map<String, String> course = store.byId("courses", form.get("goodsId"));
			if (course == null || !form.get("status").matches("[01]")) {
				return fail("操作失败");
			}
			course.put("status", form.get("status"));
			return ok(null);
		});
		// a new course of the teacher, on sale in the teacher's zone, with the default course picture
		server.on("teacher/addCourse", form -> {
			Map<String, String> teacher = store.byId("members", form.get("memberId"));
			if (teacher == null || !"3".equals(teacher.get("roleType")) || store.byId("kinds", form.get("goodsKindsId")) == null
					|| !form.get("marketPrice").matches("\\d+(\\.\\d+)?") || !form.get("limitSellNumber").matches("\\d+")) {
				return fail("添加课程失败");
			}
			store.insert("courses", row("memberId", teacher.get("id"), "goodsName", form.get("goodsName"), "marketPrice",
					form.get("marketPrice"), "goodsKindsId", form.get("goodsKindsId"), "limitSellNumber", form.get("limitSellNumber"),
					"remark", form.get("remark"), "status", "1", "logoPath", "/educmbs/upload/course.png", "createDate",
					Store.now("yyyy-MM-dd HH:mm:ss")));
			return ok("添加课程成功", null);
		});
		// the teacher's own timetable: the lesson times of all the teacher's courses, earliest first
		server.on("teacher/getEduCourseList", form -> {
			List<Map<String, String>> times = new ArrayList<>(store.where("courseTimes", "teacherId", form.get("memberId")));
			times.sort(LESSON_TIME);
			return page(times, form);
		});
		// a lesson time for one of the teacher's courses on sale: a date yyyy-MM-dd, times HH:mm, the end after the start
		server.on("teacher/addEduCourse", form -> {
			Map<String, String> course = store.byId("courses", form.get("goodsId"));
			String date = form.get("startDate"), begin = form.get("beginTime"), end = form.get("endTime");
			if (course == null || !course.get("memberId").equals(form.get("memberId")) || !"1".equals(course.get("status"))
					|| !date.matches("\\d{4}-\\d{2}-\\d{2}") || !begin.matches("\\d{2}:\\d{2}") || !end.matches("\\d{2}:\\d{2}")
					|| end.compareTo(begin) <= 0) {
				return fail("添加课表失败");
			}
			store.insert("courseTimes", row("goodsId", course.get("id"), "teacherId", course.get("memberId"), "name",
					course.get("goodsName"), "startDate", date, "beginTime", begin, "endTime", end));
			return ok("添加课表成功", null);
		});
		// the course orders the teacher received, paid or later (unpaid ones are the student's alone), newest first
		server.on("teacher/showTeacherCourseOrder", form -> {
			List<Map<String, String>> rows = new ArrayList<>();
			for (Map<String, String> order : Store.page(MemberApi.sold(store, "course", form.get("userId"), form), form)) {
				rows.add(courseOrder(store, order));
			}
			return rows.isEmpty() ? fail("暂无数据") : ok(rows);
		});
		// the lesson was held: a paid course order ("1") now awaits the student's rating ("2")
		server.on("teacher/TeacherConfirmOrder", form -> {
			Map<String, String> order = store.byId("orders", form.get("id"));
			if (order == null || !"course".equals(order.get("kind")) || !"1".equals(order.get("buyType"))) {
				return fail("已上课提交失败");
			}
			order.put("buyType", "2");
			return ok(null);
		});
	}

	/**
	 * A course order as TeacherCourseOrderBean reads it on the student's list and the teacher's: one
	 * order id under id and goodsRtId, the course (goodsId) and its unit price, the teacher and the
	 * teacher's area, and what the pay page is built from.
	 */
	static Map<String, String> courseOrder(Store store, Map<String, String> order) {
		Map<String, String> teacher = store.byId("members", order.get("memberId"));
		String zone = teacher.get("zoneCode");
		return row("id", order.get("id"), "goodsRtId", order.get("id"), "orderNo", order.get("orderNo"), "createDate",
				order.get("createDate"), "buyType", order.get("buyType"), "goodsId", order.get("goodsId"), "goodsName",
				order.get("goodsName"), "marketPrice", order.get("singlePrice"), "goodsAmount", order.get("goodsAmount"),
				"memberId", teacher.get("id"), "realName", teacher.get("realName"), "teacherAge", teacher.get("teacherAge"),
				"teacherZone", zone, "code", zone, "areaName", store.areaName(zone), "cityName", store.cityName(zone), "url",
				order.get("url"), "orderDesc", order.get("orderDesc"), "redirect_type", order.get("redirect_type"));
	}

	/** A page of a list: page 1 may be empty, a later empty page ends the paging with "0". */
	static Object page(List<Map<String, String>> rows, Form form) {
		List<Map<String, String>> page = Store.page(rows, form);
		return page.isEmpty() && form.number("page", "currentPage", 1) > 1 ? fail("没有更多数据了") : ok(page);
	}

	/** Sorts rows by their teacher's years of teaching (most first) or sex (men first), as the order asks. */
	static void sort(List<Map<String, String>> rows, String order, String byTeacherAge, String bySex,
			Function<Map<String, String>, Map<String, String>> teacherOf) {
		String field = order.equals(byTeacherAge) ? "teacherAge" : order.equals(bySex) ? "sex" : null;
		if (field != null) {
			rows.sort(Comparator.comparingDouble(row -> -number(teacherOf.apply(row).get(field))));
		}
	}

	/** Whether a text holds the keyword; no keyword matches all. */
	static boolean has(String value, String word) {
		return word.isEmpty() || value != null && value.contains(word);
	}

	static double number(String value) {
		try {
			return Double.parseDouble(value);
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** Whole years since a birth date yyyy-MM-dd, "" without one. */
	static String age(String birDate) {
		try {
			return String.valueOf(Period.between(LocalDate.parse(birDate), LocalDate.now()).getYears());
		} catch (RuntimeException e) {
			return "";
		}
	}

	/** The hours a lesson from begin to end ("yyyy-MM-dd HH:mm") is charged for: begun hours count whole. */
	static long hours(String begin, String end) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			long minutes = (format.parse(end).getTime() - format.parse(begin).getTime()) / 60000;
			return (minutes + 59) / 60;
		} catch (ParseException | RuntimeException e) {
			return 0;
		}
	}
}
