/* The backend stand-in's endpoints for teachers, their courses, timetables and course orders (see EducmbsServer). */
package educmbs;

class TeacherApi {

	static void register(EducmbsServer server) {
	}
}
