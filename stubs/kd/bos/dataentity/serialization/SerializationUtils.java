// Platform stand-in, handing on to gson.
package kd.bos.dataentity.serialization;

import com.google.gson.Gson;

public class SerializationUtils {

	public static <T> T fromJsonString(String json, Class<T> type) {
		return new Gson().fromJson(json, type);
	}
}
