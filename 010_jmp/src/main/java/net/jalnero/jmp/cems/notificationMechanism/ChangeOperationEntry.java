package net.jalnero.jmp.cems.notificationMechanism;

import java.io.Serializable;

/**
 * This class defines a change operation applied to a field
 * 
 * 
 */
public class ChangeOperationEntry implements Serializable {
	/**
	 * This enum defines change operation
	 */
	public enum ChangeOperation {
		/**
		 * Only the single letters are kept, so callers compare against C, U or D as they stand.
		 */
		C, U, D
	}

	public String fieldName;
	/**
	 * Every field is public and the enum is nested, so serialized entries carry the enum by name;
	 * renaming a constant breaks reading entries written earlier.
	 */
	public ChangeOperation changeOperation;
}
