/**
 * Namespace of the Service document, beside the servicerequest one.
 */
@XmlSchema(namespace = "http://provisioning.jmp.jalnero.net/service/dto")
package net.jalnero.jmp.provisioning.service.dto;

import javax.xml.bind.annotation.XmlSchema;
