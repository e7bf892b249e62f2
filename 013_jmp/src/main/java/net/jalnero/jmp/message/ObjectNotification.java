/*
 * Generic notification pairing metadata of type M with a payload of type D. Both stay null until
 * set, which the managed-object notifications do in their constructors.
 */
package net.jalnero.jmp.message;

import java.io.Serializable;

public class ObjectNotification<M,D> extends Notification implements Serializable {
	protected M metaData = null;
	protected D data = null;
	
	public ObjectNotification(String evt) {
		super(evt);
	}

	public M getMetaData() {
		return metaData;
	}

	public void setMetaData(M metaData) {
		this.metaData = metaData;
	}

	public D getData() {
		return data;
	}

	public void setData(D data) {
		this.data = data;
	}	
}
