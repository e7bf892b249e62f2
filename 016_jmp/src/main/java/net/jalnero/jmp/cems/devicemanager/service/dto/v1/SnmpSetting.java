/*
 * Abstract base for the SNMP setting types a discovery rule holds; it makes them Serializable and
 * redeclares toString abstract so each concrete subclass must supply one.
 */
package net.jalnero.jmp.cems.devicemanager.service.dto.v1;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="snmpSetting")
@XmlAccessorType(XmlAccessType.FIELD)
abstract public class SnmpSetting implements Serializable { 

	abstract public String toString();
}
