/*
 * Declares an empty public class with no fields or methods.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest.refresh;

public class ConnectivityEventRefreshAction
{
}
