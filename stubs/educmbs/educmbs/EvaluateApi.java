/* The backend stand-in's endpoints for ratings (see EducmbsServer). */
package educmbs;

import static educmbs.EducmbsServer.ok;
import static educmbs.Store.row;

import java.util.List;
import java.util.Map;

class EvaluateApi {

	static void register(EducmbsServer server) {
		Store store = server.store;
		// the ratings of a course or an activity
		server.on("evaluate/getGoodsRemark", form -> ok(counts(store.where("evaluations", "dataId", form.get("goodsId")))));
		// the ratings a teacher (dataType 3) or a venue owner (dataType 2) received
		server.on("evaluate/showRemarkCountByUserId", form -> ok(counts(
				store.where("evaluations", "memberId", form.get("memberId"), "dataType", form.get("dataType")))));
	}

	/** totalSum and the counts of satisfied (kindMY), acceptable (kindHG) and unsatisfied (kindBMY). */
	static Map<String, String> counts(List<Map<String, String>> evaluations) {
		int my = 0, hg = 0, bmy = 0;
		for (Map<String, String> evaluation : evaluations) {
			my += "1".equals(evaluation.get("kindMY")) ? 1 : 0;
			hg += "1".equals(evaluation.get("kindHG")) ? 1 : 0;
			bmy += "1".equals(evaluation.get("kindBMY")) ? 1 : 0;
		}
		return row("totalSum", String.valueOf(evaluations.size()), "kindMY", String.valueOf(my), "kindHG",
				String.valueOf(hg), "kindBMY", String.valueOf(bmy));
	}
}
