/*
 * Result of a template-definition import: a status, an optional reason text and, for name clashes,
 * the conflicting names.
 */
package net.jalnero.jmp.cmp.xmlconfig.device;

import java.util.List;

public class ImportTemplateDefStatus {
    
    public static enum StatusTypes { SUCCESS, FAILURE, NAME_CONFLICT };
    
    /**
     * Defaults to SUCCESS, so a result reads as successful unless a caller sets another status.
     */
    private StatusTypes status = StatusTypes.SUCCESS;

    public StatusTypes getStatus() {
        return status;
    }

    public void setStatus(StatusTypes status) {
        this.status = status;
    }
    
    private String reason;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * Null until set, not an empty list, so callers must check for null.
     */
    private List<ImportTemplateDefConflictName> conflictNames = null;

    public List<ImportTemplateDefConflictName> getConflictNames() {
        return conflictNames;
    }

    public void setConflictNames(List<ImportTemplateDefConflictName> conflictNames) {
        this.conflictNames = conflictNames;
    }

}
