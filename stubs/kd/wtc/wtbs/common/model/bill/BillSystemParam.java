// Attendance base module replacement.
package kd.wtc.wtbs.common.model.bill;

public class BillSystemParam {

	private String systemdes;

	public String getSystemdes() {
		return systemdes;
	}

	public void setSystemdes(String systemdes) {
		this.systemdes = systemdes;
	}
}
