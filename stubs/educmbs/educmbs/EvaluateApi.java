/* The backend stand-in's endpoints for ratings (see EducmbsServer). */
package educmbs;

class EvaluateApi {

	static void register(EducmbsServer server) {
	}
}
