/* The backend stand-in's endpoints for courses and course orders (see EducmbsServer). */
package educmbs;

class GoodsApi {

	static void register(EducmbsServer server) {
	}
}
