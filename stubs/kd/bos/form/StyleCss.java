// Platform stand-in: inline style of a window; nothing is drawn here.
package kd.bos.form;

public class StyleCss {

	public void setWidth(String width) {
	}

	public void setHeight(String height) {
	}
}
