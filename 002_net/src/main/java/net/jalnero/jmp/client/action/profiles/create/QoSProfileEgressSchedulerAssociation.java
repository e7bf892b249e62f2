/*
 * Declares an empty public class that holds no fields or methods.
 */
package net.jalnero.jmp.client.action.profiles.create;

public class QoSProfileEgressSchedulerAssociation {
}
