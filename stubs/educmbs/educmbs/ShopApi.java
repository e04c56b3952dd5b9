/* The backend stand-in's endpoints for venues and their orders (see EducmbsServer). */
package educmbs;

import static educmbs.EducmbsServer.fail;
import static educmbs.EducmbsServer.ok;

import java.util.Map;

class ShopApi {

	static void register(EducmbsServer server) {
		Store store = server.store;
		// the districts of a city, for the area pickers
		server.on("shop/getZoneCodeByName", form -> {
			Map<String, String> city = store.city(form.get("zoneName"));
			return city == null ? fail("获取区域信息失败") : ok(store.where("zones", "nid", city.get("code")));
		});
	}
}
