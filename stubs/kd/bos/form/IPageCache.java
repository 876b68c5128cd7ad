// Platform stand-in: page cache: strings kept for one page.
package kd.bos.form;

public interface IPageCache {

	String get(Object key);

	String put(String key, String value);
}
