// Platform stand-in: container: its items and whether it is collapsed.
package kd.bos.form.container;

import java.util.ArrayList;
import java.util.List;

import kd.bos.form.control.Control;

public class Container extends Control {

	private final List<Control> items = new ArrayList<>();

	private boolean collapse;

	public List<Control> getItems() {
		return items;
	}

	public boolean isCollapse() {
		return collapse;
	}

	public void setCollapse(boolean collapse) {
		this.collapse = collapse;
	}
}
