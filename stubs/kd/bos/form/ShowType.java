// Platform stand-in: ways of showing a form.
package kd.bos.form;

public enum ShowType {
	Modal, InContainer
}
