// Platform stand-in: rich text editor: its text, as a label keeps it.
package kd.bos.form.control;

public class RichTextEditor extends Label {
}
