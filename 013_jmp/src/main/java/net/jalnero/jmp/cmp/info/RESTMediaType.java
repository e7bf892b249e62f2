/*
 * Value object that pairs a media type name with its representation; equality, hashing and cloning
 * all work on both strings.
 */
package net.jalnero.jmp.cmp.info;

import java.io.Serializable;

public class RESTMediaType implements Serializable,Cloneable {

	private static final long serialVersionUID = 1L;

	private String mediaTypeName;
	private String mediaTypeRepresentation;

	/**
	 * @param mediaTypeName
	 *            the mediaTypeName to set
	 */
	public void setMediaTypeName(String mediaTypeName) {
		this.mediaTypeName = mediaTypeName;
	}

	/**
	 * @return the mediaTypeName
	 */
	public String getMediaTypeName() {
		return mediaTypeName;
	}

	/**
	 * @param mediaTypeRepresentation
	 *            the mediaTypeRepresentation to set
	 */
	public void setMediaTypeRepresentation(String mediaTypeRepresentation) {
		this.mediaTypeRepresentation = mediaTypeRepresentation;
	}

	/**
	 * @return the mediaTypeRepresentation
	 */
	public String getMediaTypeRepresentation() {
		return mediaTypeRepresentation;
	}

	/**
	 * Returns true only when both strings match by equals, and any argument that is not a
	 * RESTMediaType gives false. A null mediaTypeName or mediaTypeRepresentation on this instance
	 * throws NullPointerException.
	 */
	@Override
	public boolean equals(Object otherObject) {
		boolean toReturn = false;
		if (otherObject instanceof RESTMediaType) {
			RESTMediaType otherMediaType = (RESTMediaType) otherObject;
			if (mediaTypeName.equals(otherMediaType.mediaTypeName)) {
				if (mediaTypeRepresentation
						.equals(otherMediaType.mediaTypeRepresentation))
					toReturn = true;
			}
		}
		return toReturn;
	}

	
	/**
	 * Hashes the joined text name#representation, so name "application/xml" with representation
	 * "v1" hashes "application/xml#v1". Equal objects build the same text, and null fields become
	 * the word null instead of failing.
	 */
	@Override
	public int hashCode() {
		return (mediaTypeName + "#" + mediaTypeRepresentation).hashCode();
	}

	@Override
	public String toString() {
		return "mediaTypeName::" + mediaTypeName + ",mediaTypeRepresentation::"
				+ mediaTypeRepresentation;
	}
	
	/**
	 * Shallow copy through Object.clone, which is allowed because the class implements Cloneable;
	 * the String fields are shared with the copy.
	 */
	public Object clone() throws CloneNotSupportedException{
		return super.clone();
	}

}
