/*
 * Internal service-definition operations: building a ServiceDefinition from a ServicePolicyEntity
 * and an entity from a definition, reading a definition as a DOM Document by name and version,
 * unmarshalling one from a stream with JAXB, and returning a list of definitions.
 */
package net.jalnero.jmp.provisioning.servicedefinition;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.xml.bind.JAXBException;
import javax.xml.parsers.ParserConfigurationException;

import net.jalnero.jmp.provisioning.common.ServiceDefinition;
import net.jalnero.jmp.provisioning.jpa.definition.ServicePolicyEntity;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public interface ServiceDefinitionManagerInternal {
    public ServiceDefinition convert2ServiceDef(ServicePolicyEntity entity);
    public ServicePolicyEntity updateServiceDefinition(ServiceDefinition serviceDef);
    public Document readServiceDefinition(String name, String version) throws IOException, SAXException, ParserConfigurationException;
    public ServiceDefinition parseServiceDefinitionValue(InputStream value) throws JAXBException;
    public List<ServiceDefinition> populateServiceDefinition();
}
