/*
 * Declares lifecycle calls (create, start, stop, destroy) alongside adding single AuditlogTO
 * records and reading them back as a collection.
 */
package net.jalnero.jmp.cmp.systemService.security;

import java.util.Collection;

public interface AuditlogGetRecorder {

    void create() throws Exception;
    public void start() throws Exception;
    public void stop();
    public void destroy();

    void addRecord(AuditlogTO auditLogTO);

    Collection<AuditlogTO> getRecords();

}
