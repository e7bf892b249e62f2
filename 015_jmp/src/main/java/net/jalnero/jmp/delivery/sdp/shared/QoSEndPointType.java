/*
 * Enumerates the QoS endpoint kinds; four constants carry empty class bodies and UNKNOWN does not.
 */
package net.jalnero.jmp.delivery.sdp.shared;

public enum QoSEndPointType {
	ETHERNETUNI {},
	ATMUNI {},
	FRUNI {},
	COREQOSNNI {},
	UNKNOWN
}
