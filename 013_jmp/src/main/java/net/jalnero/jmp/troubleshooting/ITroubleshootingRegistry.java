package net.jalnero.jmp.troubleshooting;

import java.util.Map;

/**
 * Provides meta information about troubleshooting types and commands.
 */
public interface ITroubleshootingRegistry
{
    /**
     * Returns the troubleshooting type.
     */
    ITroubleShootingType getTroubleShootingType();
    
    /**
     * Returns the request identifiers of the supported troubleshooting containers.
     */
    String[] getRequestIdentifiers();
    
    /**
     * Returns the RPC commands for the given request identifier.
     * 
     * @param requestIdentifier
     */
    String getRPCCommands(final String requestIdentifier);

    /**
     * Returns the display name of the given command.
     * 
     * @param commandName
     */
    public String getCommandDisplayName(String commandName);
    
    /**
     * Returns the meta data of the given command.
     * 
     * @param commandName
     */
    public Map<String, String> getCommandMetaData(String commandName);
}
