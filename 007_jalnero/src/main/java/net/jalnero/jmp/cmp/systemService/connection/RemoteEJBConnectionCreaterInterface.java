/*
 * Contract that opens a remote EJB connection from an admin user name and password, reporting
 * failure as IOException.
 */
package net.jalnero.jmp.cmp.systemService.connection;

import java.io.IOException;

public interface RemoteEJBConnectionCreaterInterface {
	void createRemoteEJBConnection(String dbAdminUser, String password) throws IOException;
}
