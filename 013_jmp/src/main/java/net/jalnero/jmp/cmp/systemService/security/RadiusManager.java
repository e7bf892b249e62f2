package net.jalnero.jmp.cmp.systemService.security;

import java.io.Serializable;
import java.util.Collection;

/**
 * Contract for managing RADIUS authentication servers, found by name; editServer receives both the
 * old and the new entry.
 */
public interface RadiusManager extends Serializable{
    public Collection<RadiusTO> getAllServers();

    public RadiusTO getServer(String name);

    public void addServer(RadiusTO server);

    public void editServer(RadiusTO oldServer, RadiusTO newServer);

    public void deleteServer(RadiusTO server);
}
