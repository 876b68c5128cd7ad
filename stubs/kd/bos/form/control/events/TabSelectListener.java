// Platform stand-in: tab select listener.
package kd.bos.form.control.events;

public interface TabSelectListener {

	void tabSelected(TabSelectEvent tabSelectEvent);
}
