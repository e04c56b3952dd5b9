/* The backend stand-in's endpoints for venues and their orders (see EducmbsServer). */
package educmbs;

class ShopApi {

	static void register(EducmbsServer server) {
	}
}
