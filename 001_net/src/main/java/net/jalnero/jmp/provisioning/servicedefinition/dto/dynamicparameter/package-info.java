/**
 * Places this package's JAXB types in the dynamicparameter namespace, with elements qualified by
 * default.
 */
@XmlSchema(namespace = "http://provisioning.jmp.jalnero.net/servicedefinition/dto/dynamicparameter", elementFormDefault = XmlNsForm.QUALIFIED)
package net.jalnero.jmp.provisioning.servicedefinition.dto.dynamicparameter;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
