/*
 * Contract for template groups: listing them page by page, creating one from a ConfigTemplateInfo,
 * updating its info, and reading, adding, removing or replacing its member templates by group id,
 * on top of the MOStateManager contract.
 */
package net.jalnero.jmp.cmp.xmlconfig.device;

import java.util.List;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cmp.systemService.paradigm.MOStateManager;

public interface ConfigTemplateGroupManager extends MOStateManager {
    public PagingResult<ConfigTemplateGroupInfo> getAllConfigTemplateGroups(
            PagingContext pagingContext) throws Exception;

    /**
     * Declares no checked exception, unlike the other methods here.
     */
    public void createConfigTemplateGroup(ConfigTemplateInfo ctInfo,
            ApiContextInterface apiContext);

    public void updateConfigTemplateGroupInfo(
            ConfigTemplateGroupInfo configTemplateGroupInfo,
            ApiContextInterface apiContext) throws Exception;

    public List<ConfigTemplateInfo> getConfigTemplateGroupMembers(
            String groupId, ApiContextInterface apiContext) throws Exception;

    /**
     * Adding and replacing members take no ApiContextInterface, while both removal methods do.
     */
    public void addConfigTemplateGroupMembers(String groupId,
            List<ConfigTemplateInfo> ctList) throws Exception;

    public void removeConfigTemplateGroupMembers(String groupId,
            List<ConfigTemplateInfo> ctList, ApiContextInterface apiContext)
            throws Exception;

    public void removeAllConfigTemplateGroupMembers(String groupId,
            ApiContextInterface apiContext) throws Exception;

    public void updateConfigTemplateGroupMembers(String groupId,
            List<ConfigTemplateInfo> ctList) throws Exception;
}
