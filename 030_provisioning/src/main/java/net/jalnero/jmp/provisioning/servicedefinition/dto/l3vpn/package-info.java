/**
 * Binds the package's JAXB classes to the l3VPN namespace, so their local elements are
 * namespace-qualified.
 */
@XmlSchema(namespace = "http://provisioning.jmp.jalnero.net/servicedefinition/dto/l3VPN", elementFormDefault = XmlNsForm.QUALIFIED)
package net.jalnero.jmp.provisioning.servicedefinition.dto.l3vpn;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
