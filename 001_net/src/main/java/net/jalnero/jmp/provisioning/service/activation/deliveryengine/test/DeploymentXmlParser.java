/*
 * Test driver that unmarshals a service request from an XML file with JAXB, resolves its service
 * entity interface, prints its deployment devices and returns the deployment XML, which main
 * prints as a DOM string. The request-based constructor only prints the ADD service elements of an
 * Eline Martini handler and keeps no file name.
 */
package net.jalnero.jmp.provisioning.service.activation.deliveryengine.test;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;

import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.provisioning.service.activation.deliveryengine.entities.ElineMartiniModificationHandlerImpl;
import net.jalnero.jmp.provisioning.service.activation.deliveryengine.entities.ElineMartiniServiceEntityInterfaceImpl;
import net.jalnero.jmp.provisioning.service.activation.deliveryengine.entities.IServiceEntityInterface;
import net.jalnero.jmp.provisioning.service.activation.shared.DeployableEnumeration;
import net.jalnero.jmp.provisioning.service.activation.shared.SDEDeploymentResult;
import net.jalnero.jmp.provisioning.service.activation.shared.SDEDevice;
import net.jalnero.jmp.provisioning.service.activation.shared.SDEServiceTypes;
import net.jalnero.jmp.provisioning.serviceelement.dto.elinebgp.ELineBGPServiceElementValue;
import net.jalnero.jmp.provisioning.servicerequest.ServiceRequestOperationTypes;
import net.jalnero.jmp.provisioning.servicerequest.dto.ServiceRequest;

import org.w3c.dom.Document;

public class DeploymentXmlParser {
    private String _xmlFileName = null;

    public DeploymentXmlParser(String xmlFile) {
        _xmlFileName = xmlFile;
    }

    public DeploymentXmlParser(ServiceRequest sr) {
        ElineMartiniServiceEntityInterfaceImpl eLine = new ElineMartiniServiceEntityInterfaceImpl(sr);
        try {
            final ElineMartiniModificationHandlerImpl eim;
            // The handler is built from the deployment XML of the Eline Martini entity; a
            // JMPException from either step is only printed, and the object is still created.
            eim = new ElineMartiniModificationHandlerImpl(eLine.getServiceXml(DeployableEnumeration.DEPLOYMENT));
            System.out.println(eim.getServiceElements(ServiceRequestOperationTypes.ADD));
        } catch (JMPException e) {
            e.printStackTrace();
        }
    }
    public Document getSRXML()  {
        ServiceRequest sr = getServiceRequestDO();
        // Any failure to read or unmarshal the file reaches this point as null, so the caller gets
        // null as well.
        if (sr == null) {
            return null;
        }
        IServiceEntityInterface sif = SDEServiceTypes.getServiceEntityInterface(sr);
        System.out.println(sif.getClass().getSimpleName());
        try {
            // Devices are listed only for console output; a JMPException from listing them or from
            // building the XML makes the method return null.
            for(SDEDevice dev : sif.getLogicalDevices(DeployableEnumeration.DEPLOYMENT))
                System.out.println(dev.toString());
            return sif.getServiceXml(DeployableEnumeration.DEPLOYMENT);
        } catch (JMPException e) {
            return null;
        }

    }

    private ServiceRequest getServiceRequestDO() {
        final JAXBContext jc;
        try (final InputStream is = new FileInputStream(new File(_xmlFileName))) {

            // The colon-separated context path registers both the request package and the ELine
            // BGP value package, so classes from either can be bound.
            jc = JAXBContext.newInstance(ServiceRequest.class.getPackage().getName() + ":" + ELineBGPServiceElementValue.class.getPackage().getName());
            final Unmarshaller u = jc.createUnmarshaller();
            // read without DTDs or external entities
            final XMLInputFactory xif = XMLInputFactory.newInstance();
            xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            final Object o = u.unmarshal(xif.createXMLStreamReader(is));
            // A root element that binds to some other type yields null instead of a
            // ClassCastException.
            if (! (o instanceof ServiceRequest))
                return null;

            return (ServiceRequest)o;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public static void main(String[] args)  {
        String xmlFileName = "/home/testuser/sr.xml";
        DeploymentXmlParser xmlParser = new DeploymentXmlParser(xmlFileName);
        System.out.println(SDEDeploymentResult.getDomString(xmlParser.getSRXML()));
    }
}
