package net.jalnero.jmp.cmp.info;

import java.io.Serializable;

/**
 * One version of a media type with its XSD. The expires value only matters when the version is
 * deprecated.
 */
public class RESTMediaTypeVersion implements Serializable,Cloneable {

	private static final long serialVersionUID = 1L;

	private String versionId;
	private String xsdString;
	
	private boolean deprecated;
	private String expires;

	/**
	 * @return the expires
	 */
	public String getExpires() {
		return expires;
	}

	/**
	 * @param expires
	 *            the expires to set
	 */
	public void setExpires(String expires) {
		this.expires = expires;
	}

	/**
	 * @return the deprecated
	 */
	public boolean getDeprecated() {
		return deprecated;
	}
	
	/**
	 * @return whether this version is deprecated
	 */
	public boolean isDeprecated() {
		return deprecated;
	}

	/**
	 * @param deprecated
	 *            the deprecated to set
	 */
	public void setDeprecated(boolean deprecated) {
		this.deprecated = deprecated;
	}

	/**
	 * @return the versionId
	 */
	public String getVersionId() {
		return versionId;
	}

	/**
	 * @param versionId
	 *            the versionId to set
	 */
	public void setVersionId(String versionId) {
		this.versionId = versionId;
	}

	/**
	 * @param xsdString
	 *            the xsdString to set
	 */
	public void setXsdString(String xsdString) {
		this.xsdString = xsdString;
	}

	/**
	 * @return the xsdString
	 */
	public String getXsdString() {
		return xsdString;
	}

	@Override
	public String toString() {
		// The expiry is printed only when the version is deprecated. For example,
		// "versionId::v1,xsdString::x,Expires::e".
		return "versionId::" + versionId + ",xsdString::" + xsdString
				+ (deprecated ? ",Expires::" + expires : "");
	}
	
	/**
	 * Makes a shallow copy, which is enough because every field is either a String or a primitive.
	 */
	public Object clone() throws CloneNotSupportedException{
		return super.clone();
	}

}
