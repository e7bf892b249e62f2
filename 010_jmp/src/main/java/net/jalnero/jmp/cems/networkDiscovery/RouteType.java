/*
 * Route type names kept as plain String constants rather than an enum, so they compare against any
 * string with equals.
 */
package net.jalnero.jmp.cems.networkDiscovery;

public class RouteType
{
    public static final String OTHER = "other";
    public static final String REJECT = "reject";
    public static final String LOCAL = "local";
    public static final String REMOTE = "remote";
}
