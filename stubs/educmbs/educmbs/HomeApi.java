/* The backend stand-in's home page endpoints (see EducmbsServer): adverts and the city's recommendations. */
package educmbs;

import static educmbs.EducmbsServer.ok;
import static educmbs.Store.row;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class HomeApi {

	static void register(EducmbsServer server) {
		Store store = server.store;
		// the city comes as a name in zoneCode
		server.on("advert/getTopAdvert", form -> {
			List<Map<String, String>> adverts = new ArrayList<>();
			for (Map<String, String> advert : store.table("adverts")) {
				if (advert.get("zone").isEmpty() || store.inZone(advert.get("zone"), form.get("zoneCode"))) {
					Map<String, String> reply = new java.util.LinkedHashMap<>(advert);
					reply.put("url", store.image(advert.get("url")));
					adverts.add(reply);
				}
			}
			adverts.sort(Comparator.comparingInt(advert -> Integer.parseInt(advert.get("ord"))));
			return ok(adverts);
		});
		server.on("active/getIndexAct", form -> {
			List<Map<String, String>> actives = new ArrayList<>();
			for (Map<String, String> active : store.table("activities")) {
				if ("1".equals(active.get("status")) && store.inZone(active.get("zoneCode"), form.get("zoneName"))) {
					actives.add(row("id", active.get("id"), "activeContext", active.get("activeContext"),
							"activeAddress", active.get("activeAddress"), "activeMoney", active.get("activeMoney"),
							"activeUrl", store.image(active.get("url")), "activepersonNum", active.get("activepersonNum"),
							"createactiveDate", active.get("createactiveDate"), "status", active.get("status")));
				}
			}
			return ok(actives);
		});
		server.on("member/getRecommendTeacher", form -> {
			List<Map<String, String>> teachers = new ArrayList<>();
			for (Map<String, String> member : store.table("members")) {
				if ("3".equals(member.get("roleType")) && "1".equals(member.get("isRecommend"))
						&& store.inZone(member.get("zoneCode"), form.get("zoneName"))) {
					teachers.add(row("id", member.get("id"), "realName", member.get("realName"),
							"teacherAge", member.get("teacherAge"), "data3", member.get("data3"),
							"headRelPath", store.image(member.get("headRelPath"))));
				}
			}
			return ok(teachers);
		});
		server.on("goods/getIndexCourseRecommend", form -> {
			List<Map<String, String>> courses = new ArrayList<>();
			for (Map<String, String> course : store.table("courses")) {
				Map<String, String> teacher = store.byId("members", course.get("memberId"));
				if ("1".equals(course.get("status")) && store.inZone(teacher.get("zoneCode"), form.get("zoneName"))) {
					courses.add(row("id", course.get("id"), "goodsId", course.get("id"), "goodsName", course.get("goodsName"),
							"marketPrice", course.get("marketPrice"), "logoUrl", store.image(course.get("logoPath")),
							"logoPath", course.get("logoPath")));
				}
			}
			return ok(courses);
		});
	}
}
