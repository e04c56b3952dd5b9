/* The backend stand-in's endpoints for accounts and member info (see EducmbsServer). */
package educmbs;

class MemberApi {

	static void register(EducmbsServer server) {
	}
}
