/**
 * Gives JAXB the XML namespace for this package's schema types, including serviceTopologyType and
 * normalizedVLANType.
 */
@XmlSchema(namespace = "http://provisioning.jmp.jalnero.net/servicedefinition/dto/eLAN")
package net.jalnero.jmp.provisioning.servicedefinition.dto.elan;

import javax.xml.bind.annotation.XmlSchema;
