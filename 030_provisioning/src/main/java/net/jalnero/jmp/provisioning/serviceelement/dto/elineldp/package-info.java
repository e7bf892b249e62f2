/**
 * Sets the XML namespace for JAXB types and root elements declared in this package.
 */
@XmlSchema(namespace = "http://provisioning.jmp.jalnero.net/serviceelement/dto/eLineLDP")
package net.jalnero.jmp.provisioning.serviceelement.dto.elineldp;

import javax.xml.bind.annotation.XmlSchema;
