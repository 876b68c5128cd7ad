// Platform stand-in.
package kd.bos.form.control.events;

public interface TabSelectListener {

	void tabSelected(TabSelectEvent tabSelectEvent);
}
