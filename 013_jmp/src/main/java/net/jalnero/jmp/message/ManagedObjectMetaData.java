package net.jalnero.jmp.message;

import java.io.Serializable;

/**
 * What a managed-object notification says about the object: its id, category and name, and for
 * an update the name it had before.
 */
public class ManagedObjectMetaData implements Serializable {
	/**
	 * The fields are protected and have no setters, so only subclasses can change them after
	 * construction.
	 */
	protected int id;
	protected String category;
	protected String name;
	/**
	 * Kept exactly as given to the constructor; nothing here relates it to name.
	 */
	protected String oldName;

	public ManagedObjectMetaData(int id, String category, String name, String oldName) {
		this.id = id;
		this.category = category;
		this.name = name;
		this.oldName = oldName;
	}

	public int getId() {
		return id;
	}

	public String getCategory() {
		return category;
	}

	public String getName() {
		return name;
	}

	public String getOldName() {
		return oldName;
	}
}
