/* The backend stand-in's endpoints for teachers, their courses, timetables and course orders (see EducmbsServer). */
package educmbs;

import static educmbs.EducmbsServer.ok;
import static educmbs.Store.row;

import java.util.Map;

class TeacherApi {

	static void register(EducmbsServer server) {
		Store store = server.store;
		// one level of the course-kind tree
		server.on("teacher/getCourseKind", form -> ok(store.where("kinds", "pid", form.get("parentId"))));
		// seats taken: orders of a lesson time (count), and heads booked for an activity (activeCount)
		server.on("teacher/getCourseOrderCount", form -> {
			String goodsId = form.get("goodsId");
			int count = store.where("orders", "kind", "course", "courseTimeId", goodsId).size();
			int activeCount = 0;
			for (Map<String, String> order : store.where("orders", "kind", "active", "goodsId", goodsId)) {
				activeCount += Integer.parseInt(order.get("goodsCount"));
			}
			return ok(row("count", String.valueOf(count), "activeCount", String.valueOf(activeCount)));
		});
	}
}
