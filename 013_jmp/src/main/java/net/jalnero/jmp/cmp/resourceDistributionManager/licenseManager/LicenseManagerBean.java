/*
 * Answers licence queries from the JmpPlatformLicense rows read through the LicenseDBUnit context.
 * The remaining-days count is worked out from the latest expiry among the matching rows and
 * rounded up to whole days.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager.licenseManager;

import java.util.Date;
import java.util.List;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobMethodData;
import net.jalnero.jmp.cmp.jobManager.JobWorker;
import net.jalnero.jmp.exception.JMPException;

/**
 * Stateless bean for the platform licences installed in the LicenseDBUnit table.
 */
@Stateless(name = "LicenseManagerEJB")
@Remote({ LicenseManager.class })
public class LicenseManagerBean extends JobWorker implements LicenseManager
{
    private static final long serialVersionUID = 1L;
    // One day in milliseconds (86,400,000), the unit the remaining time is rounded up to.
    private static final long DAY = 24L * 60 * 60 * 1000;

    // Container-injected context for LicenseDBUnit, which holds the PlatformLicenseEntity rows
    // queried below.
    @PersistenceContext(unitName = "LicenseDBUnit")
    private EntityManager em;
    public int licenseRemaingDays(String nodeip)
    {
        // the latest expiry among the licences installed for the node (or under that name); none installed: 0 days
        Date expiry = em.createQuery("select max(e.expiryDate) from PlatformLicenseEntity e where e.ip = ?1 or e.name = ?1",
                Date.class).setParameter(1, nodeip).getSingleResult();
        // max() yields null when no row matches. A null expiry and one already in the past both
        // give no time left.
        long left = expiry == null ? 0 : expiry.getTime() - System.currentTimeMillis();
        // Rounds up to whole days, so any part of a day counts as one. With 36 hours left,
        // (129,600,000 + 86,399,999) / 86,400,000 = 2 days; with one millisecond left the result
        // is 1 day.
        return left <= 0 ? 0 : (int) ((left + DAY - 1) / DAY);
    }

    public int copyLicenseToNewNode(String a0) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    public void enableLicenseWithAimContract() throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    public void enableLicenseWithAimContract(String a0) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    public LicenseManagerMO getLicenseByName(String a0, ApiContextInterface a1) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    public LicenseManagerMO getLicenseByNameDb(String a0, ApiContextInterface a1) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    public LicenseManagerMO getLicenseFromDb(String a0, ApiContextInterface a1)
    {
        throw new UnsupportedOperationException();
    }

    public PagingResult<LicenseManagerMO> getLicenseList(ApiContextInterface a0) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    public PagingResult<LicenseManagerMO> getLicenseListDb(ApiContextInterface a0)
    {
        throw new UnsupportedOperationException();
    }

    public void licenseDataMigration(String a0)
    {
        throw new UnsupportedOperationException();
    }

    public int licenseRemaingHours(String a0)
    {
        throw new UnsupportedOperationException();
    }

    public int licenseUpdateHours(String a0, int a1)
    {
        throw new UnsupportedOperationException();
    }

    public void loadDefaultTrialLicense() throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    public void upgradeLicenseData()
    {
        throw new UnsupportedOperationException();
    }

    public int uploadLicenseData(LicenseManagerMO a0, ScheduleContext a1) throws JMPException
    {
        throw new UnsupportedOperationException();
    }
}
