/*
 * Reports the outcome of a template definition import as a status, an optional reason and a list
 * of ImportTemplateDefConflictName entries for clashes, mirroring ImportQuickTemplateStatus.
 */
package net.jalnero.jmp.cmp.xmlconfig.device;

import java.io.Serializable;
import java.util.List;

public class ImportTemplateDefStatus implements Serializable {
    public enum StatusTypes {SUCCESS, FAILURE, NAME_CONFLICT}
    
    /**
     * Defaults to SUCCESS; only an explicit setStatus call marks FAILURE or NAME_CONFLICT.
     */
    private ImportTemplateDefStatus.StatusTypes status = StatusTypes.SUCCESS;
    public ImportTemplateDefStatus.StatusTypes getStatus() { return status; }
    public void setStatus(ImportTemplateDefStatus.StatusTypes status) { this.status = status; }
    
    private String reason;
    public String getReason() { return reason; }
    public void setReason(String reason) { this.reason = reason; }
    
    /**
     * Null until set, so check it before iterating.
     */
    private List<ImportTemplateDefConflictName> conflictNames = null;
    public List<ImportTemplateDefConflictName> getConflictNames() { return conflictNames; }
    public void setConflictNames(List<ImportTemplateDefConflictName> conflictNames) {
        this.conflictNames = conflictNames;
    }
}
