// Platform stand-in.
package kd.bos.form.container;

import kd.bos.form.control.Control;

public class Container extends Control {

	private boolean collapse;

	public boolean isCollapse() {
		return collapse;
	}

	public void setCollapse(boolean collapse) {
		this.collapse = collapse;
	}
}
