/*
 * Declares an empty serializable class carrying the same notification destination annotation as
 * the link types.
 */
package net.jalnero.jmp.cems.networkDiscovery;

import java.io.Serializable;

import net.jalnero.jmp.annotation.notification.JmpNotification;

@JmpNotification(destination = "topic/CEMSDatabaseChange")
public class NetworkDiscoveryCompletionNotification implements Serializable {
}
