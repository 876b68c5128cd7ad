/*
 * Maps a task category to the entities holding its log details and exceptions. Only wtpm_supsign
 * picks the supsign entities, and any other value, including null, picks the signcard ones.
 */
package kd.wtc.wtpm.business.signcard.task;

/**
 * 任务明细实体：补签任务用补签实体，其他类别用签卡实体
 */
public class BillApplyTaskFactoryService {

	private static final String SUPSIGN = "wtpm_supsign";

	public static String getTaskDetailEntityId(String taskCategory) {
		return SUPSIGN.equals(taskCategory) ? "wtpm_supsigntaskdetail" : "wtpm_signcardtaskdetail";
	}

	public static String getExDetailEntityId(String taskCategory) {
		return SUPSIGN.equals(taskCategory) ? "wtpm_supsignexdetail" : "wtpm_signcardexdetail";
	}
}
