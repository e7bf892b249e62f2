package net.jalnero.jmp.cmp.info;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base class that maps each media type to its versions. Because RESTMediaType is used as the key,
 * lookups depend on its equals and hashCode.
 */
public abstract class RESTResource implements Serializable{

	private static final long serialVersionUID = 1L;

	protected String pathName;
	protected Map<RESTMediaType,List<RESTMediaTypeVersion>> mediaTypes = new HashMap<RESTMediaType,List<RESTMediaTypeVersion>>();
	/**
	 * Resources start hidden, as services do, until discovery finds them visible.
	 */
	private boolean isHidden = true;

	public boolean isHidden() {
		return isHidden;
	}

	public void setHidden(boolean isHidden) {
		this.isHidden = isHidden;
	}

	/**
	 * @return the pathName
	 */
	public String getPathName() {
		return pathName;
	}

	/**
	 * @param pathName
	 *            the pathName to set
	 */
	public void setPathName(String pathName) {
		this.pathName = pathName;
	}

	/**
	 * @return the mediaTypes
	 */
	public Map<RESTMediaType,List<RESTMediaTypeVersion>> getMediaTypes() {
		return mediaTypes;
	}

	/**
	 * @param mediaTypes
	 *            the mediaTypes to set
	 */
	public void setMediaTypes(Map<RESTMediaType,List<RESTMediaTypeVersion>> mediaTypes) {
		// Replaces the map reference itself, so a null argument leaves getMediaTypes returning
		// null.
		this.mediaTypes = mediaTypes;
	}

	@Override
	public String toString() {
		return "pathName::" + pathName + ",MediaTypes::"+mediaTypes;
	}
	
	
	
}
