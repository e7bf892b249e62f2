/*
 * Stateless EJB that builds the references of a logical system device from the latest
 * configuration of its root logical system. The access profile and login class come from
 * ConfigLsysUtils, and the login users of that class are read from the same XML by XPath. The
 * other methods throw UnsupportedOperationException.
 */
package net.jalnero.jmp.cems.configManager.ejb;

import java.io.StringReader;
import java.util.List;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobWorker;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.utils.ConfigLsysUtils;
import net.jalnero.jmp.utils.LsysReferenceDO;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The configuration content of logical systems: what a logical system's root device configuration ties to it (its
 * security profile, login class and the login users of that class), read from the root device's latest configuration.
 */
@Stateless(name = "ConfigContentServiceEJB")
@Local(ConfigContentServiceItf.class)
@Remote(ConfigContentServiceItf.class)
public class ConfigContentServiceBean extends JobWorker implements ConfigContentServiceItf {

    public LsysReferenceDO getLsysReferences(DeviceDO lsysDev) throws Exception {
        IConfigurationService configService = (IConfigurationService) JxServiceLocator.lookup("cems.ConfigServiceEJB");
        // The XML is read for the root logical system's id, not for lsysDev itself; lsysDev's name
        // is what picks its entries out of that XML.
        String configXML = configService.getLatestConfiguration(lsysDev.getRootLsys().getId(), null);
        LsysReferenceDO ref = new LsysReferenceDO();
        ref.setDeviceID(lsysDev.getId());
        ref.setLsysName(lsysDev.getName());
        ref.setSecurityProfile(ConfigLsysUtils.getLsysAccessProfileName(configXML, lsysDev.getName()));
        String loginClass = ConfigLsysUtils.getLsysLoginClass(configXML, lsysDev.getName());
        ref.setLoginClass(loginClass);
        // With no login class, loginUserNames is left unset and the XML is not parsed a second
        // time.
        if (loginClass != null) {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            Document config = f.newDocumentBuilder().parse(new InputSource(new StringReader(configXML)));
            XPath xpath = XPathFactory.newInstance().newXPath();
            // The resolver answers any variable with the login class, which binds $class below.
            // The value is never spliced into the expression, so quotes in a class name can't
            // break it.
            xpath.setXPathVariableResolver(name -> loginClass);
            // normalize-space makes whitespace around the class text not matter. For example,
            // users alice with class ops, bob with class ' ops ' and carol with class admin give
            // alice and bob for login class ops.
            NodeList users = (NodeList) xpath.evaluate("/configuration/system/login/user[normalize-space(class) = $class]/name",
                    config, XPathConstants.NODESET);
            StringBuilder names = new StringBuilder();
            for (int i = 0; i < users.getLength(); i++) {
                // Names are trimmed and joined with commas, with none before the first. The
                // example gives alice,bob, and no matching user gives an empty string.
                names.append(i == 0 ? "" : ",").append(users.item(i).getTextContent().trim());
            }
            ref.setLoginUserNames(names.toString());
        }
        return ref;
    }

    public List getSecurityProfileList(int systemId) throws Exception {
        throw new UnsupportedOperationException();
    }

    public JobInfoTO deployChangedConfig(int ccEId, String mode, ScheduleContext scheduleContext) throws JMPException {
        throw new UnsupportedOperationException();
    }

    public String getLsysAccessProfile(DeviceDO lsysDevice) throws Exception {
        throw new UnsupportedOperationException();
    }

    public List<net.jalnero.jmp.cems.inventory.LogicalInterfaceTO> getAllLogicalInterfaces(int referenceDOId) {
        throw new UnsupportedOperationException();
    }

    public JobInfoTO changeLsysLogicalInterface(int referenceDOId, List<net.jalnero.jmp.cems.inventory.LogicalInterfaceTO> interfaces,
            ScheduleContext scheduleContext) throws Exception {
        throw new UnsupportedOperationException();
    }
}
