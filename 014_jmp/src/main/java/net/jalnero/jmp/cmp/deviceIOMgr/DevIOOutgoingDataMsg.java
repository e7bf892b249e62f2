/*
 * Outgoing message carrying a raw ByteBuffer payload, kept and returned as the same buffer object.
 */
package net.jalnero.jmp.cmp.deviceIOMgr;

import java.nio.ByteBuffer;

public class DevIOOutgoingDataMsg extends DevIOOutgoingMsg {
    ByteBuffer data;
    
    public DevIOOutgoingDataMsg(int t) {
        super(t);
    }
    
    public void setData(ByteBuffer d) {
        this.data=d;
    }
    
    public ByteBuffer getData() {
        return data;
    }   
}
