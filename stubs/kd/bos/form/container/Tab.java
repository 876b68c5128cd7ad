// Platform stand-in.
package kd.bos.form.container;

import java.util.ArrayList;
import java.util.List;

import kd.bos.form.control.Control;
import kd.bos.form.control.events.TabSelectEvent;
import kd.bos.form.control.events.TabSelectListener;

public class Tab extends Container {

	private final List<Control> items = new ArrayList<>();

	private final List<TabSelectListener> listeners = new ArrayList<>();

	private String currentTab;

	public List<Control> getItems() {
		return items;
	}

	public void addTabSelectListener(TabSelectListener listener) {
		listeners.add(listener);
	}

	public void activeTab(String tabKey) {
		currentTab = tabKey;
	}

	public String getCurrentTab() {
		return currentTab;
	}

	// The user selects a tab.
	public void select(String tabKey) {
		activeTab(tabKey);
		TabSelectEvent event = new TabSelectEvent(this, tabKey);
		listeners.forEach(listener -> listener.tabSelected(event));
	}
}
