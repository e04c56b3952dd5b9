/* The backend stand-in's endpoints for the ideas, problems and complaints boards (see EducmbsServer). */
package educmbs;

import static educmbs.EducmbsServer.fail;
import static educmbs.EducmbsServer.ok;
import static educmbs.Store.row;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class RecommendApi {

	static void register(EducmbsServer server) {
		Store store = server.store;
		// the posts of a board (kind "1" ideas, "2" problems, "3" complaints), newest first
		server.on("recommend/getRecommendList", form -> {
			List<Map<String, String>> posts = new ArrayList<>();
			for (Map<String, String> post : store.where("posts", "kind", form.get("kind"))) {
				Map<String, String> poster = store.byId("members", post.get("memberid"));
				String nickName = poster.get("nickName");
				Map<String, String> reply = new java.util.LinkedHashMap<>(post);
				reply.put("nickName", nickName == null || nickName.isEmpty() ? poster.get("account") : nickName);
				posts.add(0, reply);
			}
			List<Map<String, String>> page = Store.page(posts, form);
			return page.isEmpty() ? fail("暂无数据") : ok(page);
		});
		// a logged-in member posts on a board
		server.on("recommend/addRecommend", form -> {
			String kind = form.get("kind");
			if (store.byId("members", form.get("memberid")) == null || form.get("context").isEmpty()
					|| !(kind.equals("1") || kind.equals("2") || kind.equals("3"))) {
				return fail("发布失败");
			}
			store.insert("posts", row("memberid", form.get("memberid"), "kind", kind, "context", form.get("context"),
					"remark", form.get("remark"), "adopt", "0", "createDate", Store.now("yyyy-MM-dd HH:mm:ss")));
			return ok(null);
		});
	}
}
