// Attendance base module replacement.
package kd.wtc.wtbs.business.caltask.common.billapply;

public enum BillApplyTaskDetailStatus {
	NOTRUN("0"), SUCCESS("1"), FAIL("2");

	public final String code;

	BillApplyTaskDetailStatus(String code) {
		this.code = code;
	}
}
