package net.jalnero.jmp.cmp.systemService.security;

import java.util.Collection;

import javax.ejb.Local;
import javax.ejb.Singleton;

/**
 * The recorder of audit log entries for HTTP GET calls; AuditlogUtils keeps its record flag on only while this
 * bean is there.
 */
@Singleton(name = "AuditlogGetRecorderMBean")
@Local({ AuditlogGetRecorder.class })
public class AuditlogGetRecorderBean implements AuditlogGetRecorder
{
    @Override
    public void create() throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void start() throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void stop()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void destroy()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void addRecord(AuditlogTO auditLogTO)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public Collection<AuditlogTO> getRecords()
    {
        throw new UnsupportedOperationException();
    }
}
