/*
 * Serializable holder pairing an IP with a hostname and its discovery status, exposed as public
 * fields with no accessors.
 */
package net.jalnero.jmp.cems.systemDiscovery;

import java.io.Serializable;

public class IpHostnamePair implements Serializable{
	  public String ip;
      public String hostname;
      public SystemDiscoveryResult.SystemDiscoveryStatusEnum discoveryStatus;
}
