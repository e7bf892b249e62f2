package net.jalnero.jmp.provisioning.common.session;

import java.util.List;

import net.jalnero.jmp.provisioning.common.Identifier;

/**
 * Interface to convert to/from IdMgt.Identifier from/to JMP backend service objects.
 *
 */
public interface ProvisioningUIInterfaceManager {
	/**
     * Converts the service identifiers to IdMgr Identifiers.
     * @param ids service obj identifiers
     * @return IdMgr identifiers
     */
    List<Identifier> getServiceIdentifiers(List<Integer> ids);

    /**
     * Converts the service service provider identifiers to IdMgr Identifiers.
     *
     * @param ids the service obj provider identifiers
     * @param spClass the service provider class to distinguish the physical type of service objects
     * @return IdMgr identifiers
     */
    List<Identifier> getIdentifiers(List<Integer> ids, Class<?> spClass);

    /**
     * Converts the service objects names to IdMgr Identifiers.
     *
     * @param names the names of service objects
     * @param spClass the service provider class to distinguish the physical type of service objects from the string names
     * @return IdMgr identifiers
     */
    List<Identifier> getIdentifiersFromStrings(List<String> names, Class<?> spClass);

    /**
     * Returns the identifiers of the objects of the given class.
     *
     * @param objectClass the class of the objects
     * @return IdMgr identifiers
     */
    List<Identifier> getIdentifiers(Class<?> objectClass);

}
