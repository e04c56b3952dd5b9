/* The backend stand-in's endpoints for accounts and member info (see EducmbsServer). */
package educmbs;

import static educmbs.EducmbsServer.fail;
import static educmbs.EducmbsServer.ok;

import java.util.Map;

class MemberApi {

	static void register(EducmbsServer server) {
		// Information: the member's name, sex ("0"/"1"), birthday and id card, on the member row
		server.on("member/addInformation", form -> {
			Map<String, String> member = server.store.byId("members", form.get("memberId"));
			if (member == null) {
				return fail("用户不存在");
			}
			for (String name : new String[] { "realName", "sex", "birDate", "idCard" }) {
				member.put(name, form.get(name));
			}
			return ok("保存成功", null);
		});
	}
}
