/* The backend stand-in's endpoints for accounts and member info (see EducmbsServer). */
package educmbs;

import static educmbs.EducmbsServer.fail;
import static educmbs.EducmbsServer.ok;
import static educmbs.Store.row;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
	}

	/** A member as LoginBean and RegisterBean read it. */
	private static Map<String, String> account(Map<String, String> member) {
		return row("id", member.get("id"), "account", member.get("account"), "password", member.get("password"),
				"roleType", member.get("roleType"), "sex", member.get("sex"), "status", member.get("status"),
				"createDate", member.get("createDate"));
	}
}
