// Platform stand-in.
package kd.bos.list.plugin;

import kd.bos.form.events.BeforeCreateListColumnsArgs;
import kd.bos.form.events.BeforeCreateListDataProviderArgs;
import kd.bos.form.events.HyperLinkClickArgs;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.list.events.EnableCustomSumEvent;

public class AbstractListPlugin extends AbstractFormPlugin {

	public void setEnableCustomSum(EnableCustomSumEvent args) {
	}

	public void setFilter(SetFilterEvent args) {
	}

	public void beforeCreateListColumns(BeforeCreateListColumnsArgs args) {
	}

	public void beforeCreateListDataProvider(BeforeCreateListDataProviderArgs args) {
	}

	public void billListHyperLinkClick(HyperLinkClickArgs args) {
	}
}
