/*
 * Declares the operations of a config viewer service over ConfigViewerMO objects, their
 * ConfigViewerParamMO parameters and their ConfigViewFilterMO filters. These cover create, update
 * and delete calls, lookups by id, name, type, device family or category, paged and unpaged
 * listings, default creation, and two device-family-series migration entry points. Calls that
 * change state take an ApiContextInterface, while the newer lookups take the concrete ApiContext.
 * Several lookups keep a deprecated overload without a context beside the one that takes it. The
 * interface extends MOACInf and DomainACInf, so an implementation must also provide their methods.
 */
package net.jalnero.jmp.cems.configManager.configviewer.ejb;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.configManager.configviewer.ConfigViewFilterMO;
import net.jalnero.jmp.cems.configManager.configviewer.ConfigViewerMO;
import net.jalnero.jmp.cems.configManager.configviewer.ConfigViewerParamMO;
import net.jalnero.jmp.cems.configManager.configviewer.ConfigViewerTypeEnum;
import net.jalnero.jmp.cmp.systemService.domain.DomainACInf;
import net.jalnero.jmp.cmp.systemService.security.MOACInf;
import net.jalnero.jmp.cmp.systemService.security.ManagedObjectInfo;

public interface ConfigViewerManager extends MOACInf, DomainACInf {

    /**
     * Name constant for a JNDI lookup of the bean; changing it changes what every reference to
     * this constant resolves to.
     */
    public static final String JNDI_NAME = "ConfigViewerManagerBeanEJB";

    public ConfigViewerMO createConfigViewer(ConfigViewerMO configViewer, ApiContextInterface apiContext);

    public void updateDeviceConfigFilter(ConfigViewFilterMO filter, ApiContextInterface apiContext);

    public void updateConfigViewer(ConfigViewerMO configViewer, ApiContextInterface apiContext);

    public List<ConfigViewerMO> getAllConfigViewers();

    public List<ConfigViewerMO> getAllConfigViewersByType(ConfigViewerTypeEnum configViewerType);

    public List<ConfigViewerMO> getBaseConfigViews();

    /**
     * Each row is a bare Object[] whose positions the signature does not fix, so callers and the
     * implementation must agree on the element order.
     */
    public List<Object[]> getAllConfigViewersByCategory();

    public List<Object[]> getAllConfigViewersByDeviceFamily();

    public ArrayList<ConfigViewerMO> loadConfigViewersFromXml(boolean loadDefaultOnly);

    public void addDefaultConfigViewer(boolean setRbacForExistingDeviceFamily);

    /**
     * Paged counterpart of the no-argument getAllConfigViewers, returning a PagingResult instead
     * of a List.
     */
    PagingResult< ConfigViewerMO> getAllConfigViewers(PagingContext paging);

    PagingResult< ConfigViewerMO> getAllUnModifiedConfigViewersList(PagingContext paging);

    /**
     * Three overloads share this name. Two are paged, one selected by an id list plus a category
     * and the other by a single family name string; the third is unpaged and takes the id list
     * plus a category.
     */
    PagingResult<ConfigViewerMO> getAllConfigViewersForDeviceFamily(
            PagingContext paging, List<Integer> deviceFamilyIds, String category);

    PagingResult<ConfigViewerMO> getAllConfigViewersForDeviceFamily(PagingContext paging,
            String deviceFamily);

    List<ConfigViewerMO> getAllConfigViewersForDeviceFamily(List<Integer> deviceFamilyIds,
            String category);

    /**
     * Two-argument form. The three-argument getConfigViewer further down takes an int id plus an
     * ApiContext, so callers choose between them by whether they pass a context.
     */
    public ConfigViewerMO getConfigViewer(Integer configViewerId, boolean checkAssociation);

    public void runDeleteConfigViewer(ConfigViewerMO configViewerMO, ApiContextInterface apiContext);

    /**
     * @deprecated Use configViewerNameExists(String name, Integer deviceFamilyId, ApiContext apiContext)
     */
    @Deprecated
    public boolean configViewerNameExists(String name, Integer deviceFamilyId);
    /**
     * Takes the concrete ApiContext rather than ApiContextInterface, so a caller holding only the
     * interface type cannot use this overload.
     */
    public boolean configViewerNameExists(String name, Integer deviceFamilyId, ApiContext apiContext);

    public List<ConfigViewerParamMO> getConfigViewParamsByExecOrder(Integer configViewerId);

    public void addDeviceConfigFilter(ConfigViewFilterMO filter, ApiContextInterface apicontext);

    /**
     * Unlike runDeleteDeviceConfigFilter, this takes only ids and no context object.
     */
    public void deleteDeviceConfigFilter(List<Integer> filterIds);

    public void runDeleteDeviceConfigFilter(ConfigViewFilterMO filter, ApiContextInterface apiContext);

    @Deprecated
    public ConfigViewFilterMO getFIlterByName(String name);
    /**
     * Replacement for the deprecated one-argument lookup above, adding the ApiContext.
     */
    public ConfigViewFilterMO getFIlterByName(String name, ApiContext apiContext);

    public List<ConfigViewFilterMO> getFIlterByIds(List<Integer> ids);

    public ConfigViewFilterMO getFIlterById(Integer id);

    PagingResult<ConfigViewFilterMO> getAllConfigViewFilters(PagingContext paging);

    public List<ConfigViewFilterMO> getAllConfigViewFilters();

    public List<ConfigViewFilterMO> getFIltersByDeviceFamily(String category, PagingContext paging);

    @Deprecated
    public boolean isFilterNameExists(String name, Integer deviceFamilyId);
    public boolean isFilterNameExists(String name, Integer deviceFamilyId, ApiContext apiContext);

    boolean isScriptAssociatedTOConfigViewer(List<String> scriptName);

    public void createDefaultConfigViewer(ApiContextInterface daContext);

    public List<ConfigViewerMO> getAllConfigViewersByIds(List<Integer> configViewIds);

    public void createDefaultFilter(ApiContextInterface daContext);

    public void updatePrefined();

    public boolean isDefaultConfigurationViewExists(List<Integer> configViewIds);

    PagingResult<ManagedObjectInfo> getManagedObjectInfosForConfigView(String configViewType,
            PagingContext paging);

    PagingResult<ManagedObjectInfo> getManagedObjectInfosForConfigFilter(String filterName,
            PagingContext paging);

    public void ConfigViewerDeviceFamilySeries14Dot1Migration();
    public void ConfigFilterDeviceFamilySeries14Dot1Migration();
     List<String> getAllDeviceFamilySeries();

    public PagingResult<ConfigViewerParamMO> getAllConfigViewParams(int configViewerId, PagingContext pagingContext);

    public PagingResult<ConfigViewerMO> getAllConfigViewersExcludeDefaultOne(PagingContext pagingContext);

    public ConfigViewerParamMO getConfigViewParam(int configViewerId, int paramId, ApiContext apiContext);

    public ConfigViewerMO getConfigViewerByName(String name, boolean isCompleteMO, ApiContext apiContext);

    public ConfigViewerMO getConfigViewer(int configViewerId, boolean isCompleteMO, ApiContext apiContext);
}
