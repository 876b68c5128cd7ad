// Platform stand-in: nothing is drawn here.
package kd.bos.form;

public class StyleCss {

	public void setWidth(String width) {
	}

	public void setHeight(String height) {
	}
}
