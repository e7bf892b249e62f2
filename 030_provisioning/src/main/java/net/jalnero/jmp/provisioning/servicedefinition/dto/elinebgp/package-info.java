/**
 * Places the XML types and root elements of this package in the eLineBGP namespace.
 */
@XmlSchema(namespace = "http://provisioning.jmp.jalnero.net/servicedefinition/dto/eLineBGP")
package net.jalnero.jmp.provisioning.servicedefinition.dto.elinebgp;

import javax.xml.bind.annotation.XmlSchema;
