// Platform stand-in: entity property: only its name here.
package kd.bos.dataentity.metadata;

public interface IDataEntityProperty {

	String getName();
}
