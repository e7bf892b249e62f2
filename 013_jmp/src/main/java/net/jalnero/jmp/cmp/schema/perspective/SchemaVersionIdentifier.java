package net.jalnero.jmp.cmp.schema.perspective;

import java.io.Serializable;

/**
 * A device schema version (device family and OS version) that perspectives are matched against.
 */
public class SchemaVersionIdentifier implements Serializable {

	private static final long serialVersionUID = 1L;

	private String deviceFamily;
	private String version;

	/**
	 * Both values are set only here; neither has a setter.
	 */
	public SchemaVersionIdentifier(String deviceFamily, String version) {
		this.deviceFamily = deviceFamily;
		this.version = version;
	}

	public String getDeviceFamily() {
		return deviceFamily;
	}

	public String getVersion() {
		return version;
	}
}
