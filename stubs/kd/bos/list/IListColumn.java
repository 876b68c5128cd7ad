// Platform stand-in.
package kd.bos.list;

import kd.bos.dataentity.entity.LocaleString;

public interface IListColumn {

	String getKey();

	LocaleString getCaption();
}
