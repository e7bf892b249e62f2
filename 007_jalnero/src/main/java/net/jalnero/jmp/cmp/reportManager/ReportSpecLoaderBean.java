package net.jalnero.jmp.cmp.reportManager;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.jalnero.jmp.cmp.system.appinit.AppSpecEntity;

import org.apache.log4j.Logger;

/**
 * The report specs of the applications' modules (ReportDefinitionManagerEJB as the report plugin reaches it): each
 * module's /report/report-spec.xml as loaded at its start, kept in AppSpecDBUnit.
 */
@Stateless(name = "ReportDefinitionManagerEJB")
@Local({ ReportSpecLoaderLocal.class })
@Remote({ ReportSpecLoader.class })
public class ReportSpecLoaderBean implements ReportSpecLoaderLocal
{
    private static final Logger logger = Logger.getLogger(ReportSpecLoaderBean.class);

    @PersistenceContext(unitName = "AppSpecDBUnit")
    private EntityManager em;

    /** Keeps the report spec that application app loaded at its start. */
    @Override
    public void LoadReportSpec(String app, String xml)
    {
        // Saved under the kind "report spec" and the application's name.
        AppSpecEntity.save(em, "report spec", app, xml);
        // Logged only after the save returns, so a failed save is never reported as loaded.
        logger.info("report spec of " + app + " loaded");
    }
}
