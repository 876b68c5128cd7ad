// Platform stand-in, handed on to slf4j by LogFactory.
package kd.bos.logging;

public interface Log {

	void info(String message, Object... args);

	void warn(String message, Throwable throwable);
}
