/**
 * Gives this package's JAXB-bound XML types and root elements one shared namespace.
 */
@XmlSchema(namespace = "http://provisioning.jmp.jalnero.net/serviceelement/dto/eLineBGP")
package net.jalnero.jmp.provisioning.serviceelement.dto.elinebgp;

import javax.xml.bind.annotation.XmlSchema;
