package net.jalnero.jmp.cems.inventoryManagerImpl.ui.model;

import java.io.Serializable;

/**
 * A JSON answer to the device list: whether it worked, a message, the row count and the rows.
 */
public class JsonObjectResponse implements Serializable {
    private boolean success;
    private String message;
    /**
     * Set apart from data, so nothing here keeps the count in step with the rows.
     */
    private int totalRows;
    /**
     * Typed Object so any row list, or none, can be sent.
     */
    private Object data;

    public boolean isSuccess() { return success; }
    public void setSuccess(boolean success) { this.success = success; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public int getTotalRows() { return totalRows; }
    public void setTotalRows(int totalRows) { this.totalRows = totalRows; }
    public Object getData() { return data; }
    public void setData(Object data) { this.data = data; }
}
