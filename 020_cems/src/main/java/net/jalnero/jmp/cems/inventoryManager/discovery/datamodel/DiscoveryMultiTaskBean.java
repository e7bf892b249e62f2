package net.jalnero.jmp.cems.inventoryManager.discovery.datamodel;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Root of the XML form of a discovery task, joining target, probe, credential and fingerprint
 * settings; each part is null until set.
 */
@XmlRootElement
public class DiscoveryMultiTaskBean implements Serializable {

	public DiscoveryTargetBean discoveryTargetBean = null;
	public DiscoveryProbeBean discoveryProbeBean = null;
	public DisCredentialBean discoveryCredentialBean = null;
	public DiscoveryFingerprintBean discoveryFingerprintBean = null;	
}
