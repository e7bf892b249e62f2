/*
 * Carries one syslog message for a device and is bound to XML through JAXB. With
 * XmlAccessType.NONE, only the @XmlElement fields, deviceID and sysLog, appear in XML. channelID
 * and sessionId are XmlTransient, so they travel only through Java serialization.
 */
package net.jalnero.jmp.cmp.deviceManager;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@XmlRootElement(name="DeviceSysLog")
@XmlAccessorType(XmlAccessType.NONE)
public class DeviceSysLog implements Serializable
{

	@XmlElement private int deviceID = 0;

	@XmlTransient private int channelID = 0;

	@XmlElement private String sysLog = null;

    @XmlTransient private int sessionId = 0;


	public void setDeviceID( int id)
	{
		this.deviceID = id;
	}

	public int getDeviceID()
	{
		return this.deviceID;
	}

	public void setChannelID( int id)
	{
		this.channelID = id;
	}

	public int getChannelID()
	{
		return this.channelID;
	}

	public void setSysLog( String s)
	{
		this.sysLog = s;
	}

	public String getSysLog()
	{
		return this.sysLog;
	}

    public void setSessionId( int sessionId)
    {
        this.sessionId = sessionId;
    }

    public int getSessionId()
    {
        return this.sessionId;
    }


	/**
	 * Builds a fixed XML-like string that does not depend on the JAXB mapping. For deviceID 5 and
	 * sysLog "up" it yields <Syslog><device>5</device><msg>up</msg></Syslog>, and a null sysLog
	 * prints as null inside msg.
	 */
	public String toString()
	{
		StringBuffer ret = new StringBuffer();
		ret.append( "<Syslog>");
		ret.append( "<device>" + this.deviceID + "</device>");
		ret.append( "<msg>" + this.sysLog + "</msg>");
		ret.append( "</Syslog>");
		return ret.toString();
	}
}
