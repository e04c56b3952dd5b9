/* The backend stand-in's search endpoint (see EducmbsServer). */
package educmbs;

import static educmbs.EducmbsServer.fail;
import static educmbs.EducmbsServer.ok;
import static educmbs.Store.row;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class SearchApi {

	static void register(EducmbsServer server) {
		Store store = server.store;
		// one keyword over teachers' names, activities, open venues and courses on offer, a page of each
		server.on("indexResearch/research", form -> {
			String key = form.get("indexName");
			List<Map<String, String>> teachers = new ArrayList<>();
			for (Map<String, String> member : store.where("members", "roleType", "3")) {
				if (member.get("realName") != null && member.get("realName").contains(key)) {
					teachers.add(row("id", member.get("id"), "realName", member.get("realName")));
				}
			}
			List<Map<String, String>> actives = new ArrayList<>();
			for (Map<String, String> active : store.where("activities", "status", "1")) {
				if (active.get("activeContext").contains(key)) {
					actives.add(row("id", active.get("id"), "activeContext", active.get("activeContext")));
				}
			}
			List<Map<String, String>> shops = new ArrayList<>();
			for (Map<String, String> shop : store.where("shops", "status", "1")) {
				if (shop.get("shopName").contains(key)) {
					shops.add(row("id", shop.get("id"), "shopName", shop.get("shopName")));
				}
			}
			List<Map<String, String>> courses = new ArrayList<>();
			for (Map<String, String> course : store.where("courses", "status", "1")) {
				if (course.get("goodsName").contains(key)) {
					courses.add(row("id", course.get("id"), "goodsName", course.get("goodsName"), "marketPrice",
							course.get("marketPrice")));
				}
			}
			Map<String, Object> found = new LinkedHashMap<>();
			found.put("teacherList", Store.page(teachers, form));
			found.put("activeList", Store.page(actives, form));
			found.put("shopList", Store.page(shops, form));
			found.put("goodsList", Store.page(courses, form));
			for (Object list : found.values()) {
				if (!((List<?>) list).isEmpty()) {
					return ok(found);
				}
			}
			return fail("没有检索到数据");
		});
	}
}
