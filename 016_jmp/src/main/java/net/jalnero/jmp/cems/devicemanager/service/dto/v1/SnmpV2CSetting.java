/*
 * Binds an snmpV2CSetting element, an SnmpSetting subtype holding one required communityName
 * child.
 */
package net.jalnero.jmp.cems.devicemanager.service.dto.v1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * 
 */
@XmlRootElement(name="snmpV2CSetting")
@XmlAccessorType(XmlAccessType.FIELD)
public class SnmpV2CSetting extends SnmpSetting { 

	@XmlElement(name="communityName", required=true)
	private String communityName;

	public String getCommunityName()
	{
		return this.communityName;
	}

	public void setCommunityName(String communityName)
	{
		this.communityName = communityName;
	}

	/**
	 * The community is a shared secret, so it is masked like the SNMPv3 passwords.
	 */
	public String toString()
	{
		// Any non-null community, even an empty one, becomes eight asterisks, so its length is
		// hidden too; a null community is concatenated as the text null.
		return "SnmpV2CSetting information : (community name : " + (this.communityName == null ? null : "********") + ")";
	}
}
