/*
 * An immutable name and value pair: it has no setters, create is equivalent to the constructor,
 * and null values are stored as given.
 */
package net.jalnero.jmp.provisioning.service.activation.shared.fa;

public class FunctionalAuditCommandResultAttribute {

	private String _name;
	private String _value;

	public FunctionalAuditCommandResultAttribute(String name, String value) {
		_name = name;
		_value = value;
	}

	public static FunctionalAuditCommandResultAttribute create(String name,
			String value) {
		return new FunctionalAuditCommandResultAttribute(name, value);
	}

	public String getName() {
		return _name;
	}

	public String getValue() {
		return _value;
	}

}
