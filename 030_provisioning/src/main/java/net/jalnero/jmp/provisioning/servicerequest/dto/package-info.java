/**
 * Binds this package's JAXB types and root elements to this XML namespace.
 */
@XmlSchema(namespace = "http://provisioning.jmp.jalnero.net/servicerequest/dto")
package net.jalnero.jmp.provisioning.servicerequest.dto;

import javax.xml.bind.annotation.XmlSchema;
