// Platform stand-in.
package kd.bos.form.control;

public class RichTextEditor extends Label {
}
