/**
 * Puts every JAXB type in this package into one shared XML namespace.
 */
@XmlSchema(namespace = "http://provisioning.jmp.jalnero.net/serviceelement/dto/shared")
package net.jalnero.jmp.provisioning.serviceelement.dto.shared;

import javax.xml.bind.annotation.XmlSchema;
