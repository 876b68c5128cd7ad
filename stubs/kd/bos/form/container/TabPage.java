// Platform stand-in.
package kd.bos.form.container;

import kd.bos.dataentity.entity.LocaleString;

public class TabPage extends Container {

	private LocaleString text;

	public LocaleString getText() {
		return text;
	}

	public void setText(LocaleString text) {
		this.text = text;
	}
}
