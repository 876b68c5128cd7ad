package kd.wtc.wtpm.business.signcard.task;

/**
 * Entities of a bill-apply task category: supplementary-sign tasks have their own, every other
 * category uses the sign-card ones.
 */
public class BillApplyTaskFactoryService {

	private static final String SUPSIGN = "wtpm_supsign";

	private BillApplyTaskFactoryService() {
	}

	public static String getTaskDetailEntityId(String taskCategory) {
		return SUPSIGN.equals(taskCategory) ? "wtpm_supsigntaskdetail" : "wtpm_signcardtaskdetail";
	}

	public static String getExDetailEntityId(String taskCategory) {
		return SUPSIGN.equals(taskCategory) ? "wtpm_supsignexdetail" : "wtpm_signcardexdetail";
	}
}
