/* The backend stand-in's endpoints for activities and activity orders (see EducmbsServer). */
package educmbs;

class ActiveApi {

	static void register(EducmbsServer server) {
	}
}
