// Platform stand-in: open style of a form; only how it is shown is kept.
package kd.bos.form;

public class OpenStyle {

	private ShowType showType;

	public ShowType getShowType() {
		return showType;
	}

	public void setShowType(ShowType showType) {
		this.showType = showType;
	}

	public void setTargetKey(String targetKey) {
		// nothing is laid out here
	}

	public void setInlineStyleCss(StyleCss inlineStyleCss) {
		// nothing is drawn here
	}
}
