// Platform stand-in.
package kd.bos.bill;

public enum OperationStatus {
	ADDNEW, EDIT, VIEW
}
