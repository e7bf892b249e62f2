/*
 * Local view of the notification registry, adding no members to NotificationRegistryInf.
 */
package net.jalnero.jmp.cmp.systemService.notification;

public interface NotificationRegistryInfLocal extends NotificationRegistryInf {

}
