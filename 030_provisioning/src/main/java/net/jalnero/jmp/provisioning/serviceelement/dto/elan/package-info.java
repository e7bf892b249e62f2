/**
 * Puts this package's JAXB type names and root element name in the eLAN XML namespace.
 */
@XmlSchema(namespace = "http://provisioning.jmp.jalnero.net/serviceelement/dto/eLAN")
package net.jalnero.jmp.provisioning.serviceelement.dto.elan;

import javax.xml.bind.annotation.XmlSchema;
