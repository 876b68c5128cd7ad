// Platform stand-in.
package kd.bos.form;

public enum ShowType {
	/**
	 * The platform's ShowType has more values than these two.
	 */
	Modal, InContainer
}
