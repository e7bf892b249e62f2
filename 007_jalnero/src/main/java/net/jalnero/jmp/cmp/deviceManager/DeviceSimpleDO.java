package net.jalnero.jmp.cmp.deviceManager;

import java.io.Serializable;

/**
 * A device by id and name only, as the selection dialogs list it.
 */
public class DeviceSimpleDO implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * An unset id reads 0, because it is a primitive int.
	 */
	private int id;
	private String name;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
}
