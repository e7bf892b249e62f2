package net.jalnero.jmp.cmp.info;

import java.io.Serializable;
import java.util.Collection;

/*
 * Data that is sent to the client for method type and other metadata.
 */

public class MediaTypeMetaData implements Serializable{

	private static final long serialVersionUID = 1L;
	
	protected Collection<MethodMetaData> methodMetaData;

	public Collection<MethodMetaData> getMethodMetaData() {
		return methodMetaData;
	}

	public void setMethodMetaData(Collection<MethodMetaData> methodMetaData) {
		this.methodMetaData = methodMetaData;
	}
	
	/**
	 * Returns the whole collection unfiltered, so subclasses must override this to narrow the
	 * result.
	 */
	protected Collection<MethodMetaData> match(){
		return methodMetaData;
	}
}
