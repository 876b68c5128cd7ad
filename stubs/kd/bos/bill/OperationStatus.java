// Platform stand-in: form status.
package kd.bos.bill;

public enum OperationStatus {
	ADDNEW, EDIT, VIEW
}
