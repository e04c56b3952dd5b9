/* The backend stand-in's endpoints for the ideas, problems and complaints boards (see EducmbsServer). */
package educmbs;

class RecommendApi {

	static void register(EducmbsServer server) {
	}
}
