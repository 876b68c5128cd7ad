// Platform stand-in: only the key and caption are kept; nothing is drawn here.
package kd.bos.list;

import kd.bos.dataentity.entity.LocaleString;

public class ListColumn implements IListColumn {

	private String key;

	private LocaleString caption;

	@Override
	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	@Override
	public LocaleString getCaption() {
		return caption;
	}

	public void setCaption(LocaleString caption) {
		this.caption = caption;
	}

	public void setListFieldKey(String listFieldKey) {
	}

	public void setFieldName(String fieldName) {
	}

	public void setFixed(boolean fixed) {
	}

	public void setHyperlink(boolean hyperlink) {
	}

	public void setColumnFilter(boolean columnFilter) {
	}

	public void setColumnOrder(boolean columnOrder) {
	}
}
