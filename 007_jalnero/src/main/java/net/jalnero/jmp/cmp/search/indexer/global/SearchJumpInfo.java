package net.jalnero.jmp.cmp.search.indexer.global;

import java.io.Serializable;

/**
 * Where a search hit of a document type jumps to: the task, the optional event and sub-event, and
 * the grid filter key.
 */
public class SearchJumpInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String taskId;
    private String eventId;
    private String subEventId;
    /**
     * The property is spelled filterkey with a lowercase k through the getter and setter. Anything
     * that maps by bean property name must use that spelling.
     */
    private String filterkey;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getSubEventId() {
        return subEventId;
    }

    public void setSubEventId(String subEventId) {
        this.subEventId = subEventId;
    }

    public String getFilterkey() {
        return filterkey;
    }

    public void setFilterkey(String filterkey) {
        this.filterkey = filterkey;
    }
}
