/*
 * Records the outcome of discovering one device for a CoS domain: a status with display text, a
 * failure reason, the device IP, hostname, interface status and identifiers. It extends the job
 * result type and carries a notification annotation naming the QoSArchitectDatabaseChange topic.
 * The Sortable getters name the entity attributes that paging sorts use. The failure reason is
 * stored with newlines already turned into HTML line breaks.
 */
package net.jalnero.jmp.qos.common;

import java.util.ArrayList;
import java.util.Collection;

import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Sortable;
import net.jalnero.jmp.cmp.jobManager.JobResultObj;
import net.jalnero.jmp.metadata.UniqueExternalID;

@JmpNotification(destination = "topic/QoSArchitectDatabaseChange")
public class CoSDomainDiscoveryResult extends JobResultObj {

	/**
	 * Each constant carries display text that toString returns; for example, ADDED_TO_1_DOMAIN
	 * prints as Added To One Domain.
	 */
	public enum CoSDomainDiscoveryStatusEnum {
		ADDED_TO_DOMAIN("Added To Domain"),
		FIRST_IN_DOMAIN("First In Domain"),
		NOT_IN_DOMAIN("Not In Domain"),
		PROCESSING("Processing"),
		ABORTED("Aborted"),
		ADDED_TO_1_DOMAIN("Added To One Domain"),
		ADDED_TO_MULTIPLE_DOMAIN("Added to Multiple Domain");

		private final String name;

		private CoSDomainDiscoveryStatusEnum(String name) {
			this.name = name;
		}

		@Override
		public String toString() {
			return name;
		}
	}
	CoSDomainDiscoveryStatusEnum cosDomainDiscoveryStatus;
	String discoveryFailReason;

	String ip;
	String hostname;
	String interfaceStatus;

	public CoSDomainDiscoveryStatusEnum getCosDomainDiscoveryStatus() {
		return cosDomainDiscoveryStatus;
	}

    /**
     * Returns the status display text, or an empty string when no status is set, so sorting and
     * display never receive null.
     */
    @Sortable (entityAttrName = "cosDomainDiscoveryStatus")
	public String getCosDomainDiscoveryStatusName() {
		if(cosDomainDiscoveryStatus == null) return "";
		return cosDomainDiscoveryStatus.toString();
	}

	public void setCosDomainDiscoveryStatus(
			CoSDomainDiscoveryStatusEnum cosDomainDiscoveryStatus) {
		this.cosDomainDiscoveryStatus = cosDomainDiscoveryStatus;
	}
	
	@Sortable (entityAttrName = "discoveryFailReason")
    public String getDiscoveryFailReason() {
        return discoveryFailReason;
    }
	
	/**
	 * Stores the converted text: "timeout\nretry" becomes "timeout<br>retry", and null stays null.
	 */
	public void setDiscoveryFailReason(String discoveryFailReason) {
		this.discoveryFailReason = convertToHTML(discoveryFailReason);
	}

    @Sortable(entityAttrName = "ip")
    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    @Sortable (entityAttrName = "hostname")
    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    @Sortable (entityAttrName = "interfaceStatus")
    public String getInterfaceStatus() {
        return interfaceStatus;
    }

    public void setInterfaceStatus(String ifStat) {
        this.interfaceStatus = ifStat;
    }

    private String moid = null;
    private UniqueExternalID uuid;

    public void setMOID(String moid) {
        this.moid = moid;
    }

    public String getMOID() {
        return moid;
    }

    public void setUUID(UniqueExternalID uuid) {
        this.uuid = uuid;
    }

    /**
     * Builds a new single-element list on each call. If setUUID was never called, that one element
     * is null.
     */
    public Collection<UniqueExternalID> getMappedEntityID() {
        Collection<UniqueExternalID> us = new ArrayList<UniqueExternalID>();
        us.add(uuid);
        return us;
    }
	
	// replaces newlines with HTML line breaks
	private String convertToHTML (String message) {
		if (message == null) return null;
		// The pattern matches only the line-feed character, so "a\r\nb" becomes "a\r<br>b".
		message = message.replaceAll("\n", "<br>");
		return message;
	}
}
