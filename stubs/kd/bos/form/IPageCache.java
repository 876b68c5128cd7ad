// Platform stand-in.
package kd.bos.form;

public interface IPageCache {

	String get(Object key);

	String put(String key, String value);
}
