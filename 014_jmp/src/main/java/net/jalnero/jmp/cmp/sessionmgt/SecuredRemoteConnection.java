/*
 * Remote connection contract: connect returns a String, and both methods may throw IOException.
 */
package net.jalnero.jmp.cmp.sessionmgt;

import java.io.IOException;

public abstract class SecuredRemoteConnection {
	
	public abstract String connect() throws IOException;

	public abstract void disconnect() throws IOException;
	
}
