package net.jalnero.jmp.cmp.xmlconfig.device;

import java.io.Serializable;

/**
 * XML configuration information (that does not fit into the class model)
 */
public class XmlConfiguration implements Serializable {
	/**
	 * The fixed serialVersionUID keeps serialized instances readable across compatible changes to
	 * the class.
	 */
	private static final long serialVersionUID = 4891316814238711364L;
	/**
	 * The raw string is kept as given and is not parsed or checked here.
	 */
	String data;

	public XmlConfiguration() {
	};

	/**
	 * @return the data
	 */
	public String getData() {
		return data;
	}

	/**
	 * @param data
	 *            the data to set
	 */
	public void setData(String data) {
		this.data = data;
	}
}
