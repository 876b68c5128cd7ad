// Platform stand-in, handing on to slf4j.
package kd.bos.logging;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogFactory {

	public static Log getLog(Class<?> type) {
		Logger logger = LoggerFactory.getLogger(type);
		return new Log() {

			@Override
			public void info(String message, Object... args) {
				logger.info(message, args);
			}

			@Override
			public void warn(String message, Throwable throwable) {
				logger.warn(message, throwable);
			}
		};
	}
}
