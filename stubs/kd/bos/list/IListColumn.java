// Platform stand-in: list column.
package kd.bos.list;

import kd.bos.dataentity.entity.LocaleString;

public interface IListColumn {

	String getKey();

	LocaleString getCaption();
}
