// Platform stand-in: only how a form is shown is kept; nothing is laid out or drawn here.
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
	}

	public void setInlineStyleCss(StyleCss inlineStyleCss) {
	}
}
