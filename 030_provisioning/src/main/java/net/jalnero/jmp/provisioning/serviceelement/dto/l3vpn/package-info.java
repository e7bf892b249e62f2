/**
 * Binds every JAXB-mapped type in this package to one XML namespace, qualifying local elements
 * too.
 */
@XmlSchema(namespace = "http://provisioning.jmp.jalnero.net/serviceelement/dto/l3VPN", elementFormDefault = XmlNsForm.QUALIFIED)
package net.jalnero.jmp.provisioning.serviceelement.dto.l3vpn;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
