/*
 * Wraps a single ConnectionProfileMOREST under the property connectionProfileMO, giving a
 * serializable response envelope with one getter and one setter.
 */
package net.jalnero.jmp.cems.rapiddeployment.managedObject;

import java.io.Serializable;

public class ConnectionProfileResponseREST implements Serializable {

	private ConnectionProfileMOREST connectionProfileMO;

	public ConnectionProfileMOREST getConnectionProfileMO() {
		return connectionProfileMO;
	}

	public void setConnectionProfileMO(ConnectionProfileMOREST connectionProfileMO) {
		this.connectionProfileMO = connectionProfileMO;
	}

}
