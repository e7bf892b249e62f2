/*
 * Implemented by DevIOMsg and DevIORequest, each returning its encoding as a flipped ByteBuffer.
 */
package net.jalnero.jmp.apps.devicedata;

import java.nio.ByteBuffer;

public interface DevIOMsgIf {
	public ByteBuffer prepareMsg4IO();
}
