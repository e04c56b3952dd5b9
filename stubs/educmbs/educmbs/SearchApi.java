/* The backend stand-in's search endpoint (see EducmbsServer). */
package educmbs;

class SearchApi {

	static void register(EducmbsServer server) {
	}
}
