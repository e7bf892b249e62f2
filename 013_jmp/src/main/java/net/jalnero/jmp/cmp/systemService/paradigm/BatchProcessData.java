/*
 * Serializable pair of a long processed count and an int minimum id, both zero until their setters
 * are called.
 */
package net.jalnero.jmp.cmp.systemService.paradigm;

import java.io.Serializable;

public class BatchProcessData implements Serializable {

    private long processed;
    private int minId;

    public long getProcessed() {
        return processed;
    }

    public void setProcessed(long processed) {
        this.processed = processed;
    }

    public int getMinId() {
        return minId;
    }

    public void setMinId(int minId) {
        this.minId = minId;
    }
}
