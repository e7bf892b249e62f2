package net.jalnero.jmp.cmp.xmlconfig.provisioning;

/**
 * 
 * ServiceTemplateInterfaceManager
 * 
 */
public interface ServiceTemplateInterfaceManager {
    /**
     * Whether modify the specified service template with the defId
     * 
     * @param defId
     * @return
     * @throws Exception
     */
    public boolean canModify(String defId) throws Exception;

    /**
     * Whether delete the service template with the defId
     * 
     * @param defId
     * @return
     */
    public boolean canDelete(String defId);

}
