/**
 * Gives this package's XML types and root element the eLineLDP namespace.
 */
@XmlSchema(namespace = "http://provisioning.jmp.jalnero.net/servicedefinition/dto/eLineLDP")
package net.jalnero.jmp.provisioning.servicedefinition.dto.elineldp;

import javax.xml.bind.annotation.XmlSchema;
