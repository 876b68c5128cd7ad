// Platform stand-in.
package kd.bos.list.events;

public class EnableCustomSumEvent {

	private boolean enableCustomSum = true;

	public boolean isEnableCustomSum() {
		return enableCustomSum;
	}

	public void setEnableCustomSum(boolean enableCustomSum) {
		this.enableCustomSum = enableCustomSum;
	}
}
