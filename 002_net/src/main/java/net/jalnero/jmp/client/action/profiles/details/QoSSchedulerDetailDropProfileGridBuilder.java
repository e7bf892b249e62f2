/*
 * Declares an empty public class with no fields or methods.
 */
package net.jalnero.jmp.client.action.profiles.details;

public class QoSSchedulerDetailDropProfileGridBuilder
{
}
