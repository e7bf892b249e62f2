/*
 * Reports the outcome of a quick template import as a status, an optional reason text and, for
 * name clashes, a list of ImportQuickTemplateConflictName pairs.
 */
package net.jalnero.jmp.cmp.xmlconfig.device;

import java.io.Serializable;
import java.util.List;

public class ImportQuickTemplateStatus implements Serializable {
    public enum StatusTypes {SUCCESS, FAILURE, NAME_CONFLICT}
    
    /**
     * Starts as SUCCESS, so a caller only sets it when the import fails or finds a clash.
     */
    private ImportQuickTemplateStatus.StatusTypes status = StatusTypes.SUCCESS;
    public ImportQuickTemplateStatus.StatusTypes getStatus() { return status; }
    public void setStatus(ImportQuickTemplateStatus.StatusTypes status) { this.status = status; }
    
    private String reason;
    public String getReason() { return reason; }
    public void setReason(String reason) { this.reason = reason; }
    
    /**
     * Null rather than empty until set, so callers must null-check it.
     */
    private List<ImportQuickTemplateConflictName> conflictNames = null;
    public List<ImportQuickTemplateConflictName> getConflictNames() { return conflictNames; }
    public void setConflictNames(List<ImportQuickTemplateConflictName> conflictNames) {
        this.conflictNames = conflictNames;
    }
}
