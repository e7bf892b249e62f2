/*
 * Stateless bean that records the xml-config spec an application supplies, persisting it through
 * AppSpecEntity in the AppSpecDBUnit persistence unit and logging each load.
 */
package net.jalnero.jmp.cmp.xmlconfig;

import java.util.Collection;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.jalnero.jmp.cmp.system.appinit.AppSpecEntity;

import org.apache.log4j.Logger;

/**
 * The xml-config specs of the applications (cmp.configTemplate.XmlConfigSpecManagerEJB): each application's
 * /xmlconfig/&lt;app&gt;-xml-config-spec.xml as loaded at its start, kept in AppSpecDBUnit.
 */
@Stateless(name = "cmp.configTemplate.XmlConfigSpecManagerEJB")
@Local({ XmlConfigSpecManagerLocal.class })
@Remote({ XmlConfigSpecManager.class })
public class XmlConfigSpecManagerBean implements XmlConfigSpecManagerLocal
{
    private static final Logger logger = Logger.getLogger(XmlConfigSpecManagerBean.class);

    // loadXmlConfigSpec is the only method here that uses this context.
    @PersistenceContext(unitName = "AppSpecDBUnit")
    private EntityManager em;

    /** Keeps the xml-config spec that application app loaded at its start. */
    @Override
    public void loadXmlConfigSpec(String xml, String app)
    {
        // The label "xml-config spec" and app are passed along with the xml; if save throws, the
        // exception leaves before the log line, so the info message follows only a save that
        // returned.
        AppSpecEntity.save(em, "xml-config spec", app, xml);
        logger.info("xml-config spec of " + app + " loaded");
    }

    @Override
    public String getXmlDataSourceEjbName(String productName)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getXmlConfigEditorCustomization(XmlConfigEnum configType, String programName) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public Collection<XmlConfigVariable> getXmlConfigVariables(XmlConfigEnum configType, String programName, int majorVer)
    {
        throw new UnsupportedOperationException();
    }
}
