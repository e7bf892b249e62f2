/*
 * Serves configuration views, their parameters and device configuration filters from the
 * ConfigManagerPersistenceUnit, turning each entity into a managed object through the three toMO
 * overloads. Views come back as summaries unless a complete MO is asked for. In that case params()
 * runs a second query for the view's parameters and stamps each with the view's type. List methods
 * share viewers(), which pages through EntityManagerWrapper when a PagingContext is given and
 * otherwise runs the named query directly. Creation writes the view before its parameters,
 * deletion removes parameters before the view, and many interface methods throw
 * UnsupportedOperationException.
 */
package net.jalnero.jmp.cems.configManager.configviewer.ejb;

import java.util.Collection;
import net.jalnero.jmp.cmp.systemService.security.ManagedObjectInfo;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.configManager.clitemplate.CliConfigletDefaultDataEnum;
import net.jalnero.jmp.cems.configManager.configviewer.ConfigViewFilterMO;
import net.jalnero.jmp.cems.configManager.configviewer.ConfigViewerMO;
import net.jalnero.jmp.cems.configManager.configviewer.ConfigViewerParamMO;
import net.jalnero.jmp.cems.configManager.configviewer.ConfigViewerTypeEnum;
import net.jalnero.jmp.cems.configManager.configviewer.jpa.ConfigViewerEntity;
import net.jalnero.jmp.cems.configManager.configviewer.jpa.ConfigViewerParamEntity;
import net.jalnero.jmp.cems.configManager.configviewer.jpa.DeviceConfigViewFilter;
import net.jalnero.jmp.cmp.cursor.EntityManagerWrapper;

import org.apache.log4j.Logger;

/** The configuration views (with their parameters) and the configuration filters. */
@Stateless(name = "ConfigViewerManagerBeanEJB")
@Remote(ConfigViewerManager.class)
@Local(ConfigViewerManagerLocal.class)
public class ConfigViewerManagerBean implements ConfigViewerManagerLocal {

    /**
     * Only createConfigViewer logs, once per created view.
     */
    private static final Logger logger = Logger.getLogger(ConfigViewerManagerBean.class);

    /**
     * Container-injected entity manager shared by every method; the stateless bean keeps no other
     * state between calls.
     */
    @PersistenceContext(unitName = "ConfigManagerPersistenceUnit")
    private EntityManager em;

    /**
     * Builds a view MO whose MOID is ConfigViewerEntity.CLASSNAME + ":" + id, so id 5 gives the
     * class name followed by ":5". With complete false no parameter query runs, and the parameter
     * list keeps the MO's default.
     */
    private ConfigViewerMO toMO(ConfigViewerEntity e, boolean complete) {
        ConfigViewerMO mo = new ConfigViewerMO();
        mo.setId(e.getId());
        mo.setMOID(ConfigViewerEntity.CLASSNAME + ":" + e.getId());
        mo.setName(e.getName());
        mo.setCategory(e.getCategory());
        mo.setContext(e.getContext());
        mo.setDeviceFamily(e.getDeviceFamily());
        mo.setDeviceFamilySeries(e.getDeviceFamilySeries());
        mo.setDescription(e.getDescription());
        mo.setConfigViewerType(e.getConfigViewerType());
        // The string form of the type is null when the type is null, so it never holds the text
        // "null".
        mo.setConfigViewerTypeString(e.getConfigViewerType() == null ? null : e.getConfigViewerType().toString());
        mo.setCliViewText(e.getCliViewText());
        mo.setCreateTime(e.getCreateTime());
        mo.setLastUpdateTime(e.getLastUpdateTime());
        mo.setLastModifiedBy(e.getLastModifiedBy());
        // A null default-data marker is not copied, so the MO keeps the value it starts with
        // instead of being set to null.
        if (e.getDefaultData() != null) {
            mo.setDefaultData(e.getDefaultData());
        }
        mo.setOrder(e.getViewOrder());
        mo.setDomainId(e.getDomainId());
        if (complete) {
            // Loading parameters costs another find of the same view plus a query, so list methods
            // pass false to avoid this for each row.
            mo.setConfigViewerParams(new ArrayList<ConfigViewerParamMO>(params(e.getId())));
        }
        return mo;
    }

    /**
     * Builds a parameter MO whose only identity is its MOID. The view type is passed in by the
     * caller because it is read from the owning view.
     */
    private ConfigViewerParamMO toMO(ConfigViewerParamEntity e, ConfigViewerTypeEnum type) {
        ConfigViewerParamMO mo = new ConfigViewerParamMO();
        mo.setMOID(ConfigViewerParamEntity.CLASSNAME + ":" + e.getId());
        mo.setVariable(e.getVariable());
        mo.setColumnName(e.getColumnName());
        mo.setDisplayName(e.getDisplayName());
        mo.setOrder(e.getParamOrder());
        mo.setExecutionOrder(e.getExecutionOrder());
        mo.setConfigViewerType(type);
        mo.setConfiguredValueXpath(e.getConfiguredValueXpath());
        mo.setLocalScriptName(e.getLocalScriptName());
        mo.setCustomized(e.getCustomized());
        mo.setEditable(e.getEditable());
        mo.setIndexColumn(e.getIndexColumn());
        mo.setScriptDependant(e.getScriptDependant());
        return mo;
    }

    private ConfigViewFilterMO toMO(DeviceConfigViewFilter e) {
        ConfigViewFilterMO mo = new ConfigViewFilterMO();
        mo.setId(e.getId());
        mo.setMOID(DeviceConfigViewFilter.CLASSNAME + ":" + e.getId());
        // A null version becomes 0, so the MO always holds a number.
        mo.setVersion(e.getVersion() == null ? 0 : e.getVersion());
        mo.setName(e.getName());
        mo.setDeviceFamily(e.getDeviceFamily());
        mo.setDeviceFamilySeries(e.getDeviceFamilySeries());
        mo.setFilteredTreeXml(e.getFilteredTreeXml());
        mo.setFilteteredXpaths(e.getFilteredXpaths());
        return mo;
    }

    /**
     * Returns the parameters of one view, or an empty list without running the parameter query
     * when no view has that id. Every MO gets the view's type, and the rows come in whatever order
     * GET_BY_VIEWER returns them.
     */
    @SuppressWarnings("unchecked")
    private List<ConfigViewerParamMO> params(int viewerId) {
        ConfigViewerEntity viewer = em.find(ConfigViewerEntity.class, viewerId);
        List<ConfigViewerParamMO> result = new ArrayList<ConfigViewerParamMO>();
        if (viewer != null) {
            for (ConfigViewerParamEntity p : (List<ConfigViewerParamEntity>) em.createNamedQuery(ConfigViewerParamEntity.GET_BY_VIEWER)
                    .setParameter("viewerId", viewerId).getResultList()) {
                result.add(toMO(p, viewer.getConfigViewerType()));
            }
        }
        return result;
    }

    /**
     * Runs a view query with named parameters and maps every row to a summary MO. With a
     * PagingContext the wrapper applies the paging; with null, every map entry is bound to the
     * query and all rows are returned.
     */
    @SuppressWarnings("unchecked")
    private PagingResult<ConfigViewerMO> viewers(String queryName, HashMap<String, Object> params, PagingContext ctx) {
        List<ConfigViewerEntity> list;
        if (ctx != null) {
            list = new EntityManagerWrapper(em).executeNamedQuery(queryName, params, ctx);
        } else {
            Query q = em.createNamedQuery(queryName);
            // Each key must match a parameter that the named query declares; an extra or misspelt
            // key makes setParameter throw IllegalArgumentException.
            for (String name : params.keySet()) {
                q.setParameter(name, params.get(name));
            }
            list = q.getResultList();
        }
        PagingResult<ConfigViewerMO> result = new PagingResult<ConfigViewerMO>();
        for (ConfigViewerEntity e : list) {
            result.add(toMO(e, false));
        }
        // The context is attached even when null, so unpaged callers get a result with no paging
        // context.
        result.setPagingContext(ctx);
        return result;
    }

    /**
     * Returns the first row that the name query yields, or null when there is none. If several
     * views share a name, only the first is seen.
     */
    private ConfigViewerEntity findByName(String name) {
        List<?> list = em.createNamedQuery(ConfigViewerEntity.GET_BY_NAME).setParameter("name", name).getResultList();
        return list.isEmpty() ? null : (ConfigViewerEntity) list.get(0);
    }

    /**
     * Persists the view, then one parameter row per supplied parameter MO, and returns the view
     * read back complete.
     */
    @Override
    public ConfigViewerMO createConfigViewer(ConfigViewerMO viewer, ApiContextInterface apiContext) {
        ConfigViewerEntity e = new ConfigViewerEntity();
        long now = System.currentTimeMillis();
        e.setName(viewer.getName());
        e.setCategory(viewer.getCategory());
        e.setContext(viewer.getContext());
        e.setDeviceFamily(viewer.getDeviceFamily());
        e.setDeviceFamilySeries(viewer.getDeviceFamilySeries());
        e.setDescription(viewer.getDescription());
        e.setConfigViewerType(viewer.getConfigViewerType());
        e.setCliViewText(viewer.getCliViewText());
        // A creation time of zero or less counts as unset, so 0 becomes now while a positive
        // imported time is kept. The update time is always now.
        e.setCreateTime(viewer.getCreateTime() > 0 ? viewer.getCreateTime() : now);
        e.setLastUpdateTime(now);
        e.setLastModifiedBy(viewer.getLastModifiedBy());
        e.setDefaultData(viewer.getDefaultData());
        e.setViewOrder(viewer.getOrder());
        e.setDomainId(viewer.getDomainId());
        em.persist(e);
        // The view id is never set here, so the flush makes sure e.getId() holds the stored id
        // before setViewerId ties the parameters to it.
        em.flush();
        if (viewer.getConfigViewerParams() != null) {
            // Parameters without a positive order are numbered by a counter that advances only for
            // them, so orders 0, 5, 0 become 1, 5, 2.
            int order = 0;
            for (ConfigViewerParamMO p : viewer.getConfigViewerParams()) {
                ConfigViewerParamEntity pe = new ConfigViewerParamEntity();
                pe.setViewerId(e.getId());
                pe.setVariable(p.getVariable());
                pe.setColumnName(p.getColumnName());
                pe.setDisplayName(p.getDisplayName());
                pe.setParamOrder(p.getOrder() > 0 ? p.getOrder() : ++order);
                pe.setExecutionOrder(p.getExecutionOrder());
                pe.setConfiguredValueXpath(p.getConfiguredValueXpath());
                pe.setLocalScriptName(p.getLocalScriptName());
                pe.setCustomized(p.isCustomized());
                pe.setEditable(p.isEditable());
                pe.setIndexColumn(p.isIndexColumn());
                pe.setScriptDependant(p.isScriptDependant());
                em.persist(pe);
            }
        }
        logger.info("Created configuration view " + e.getName());
        // The returned MO is rebuilt through params(), so its parameters carry their MOIDs and the
        // view's type rather than echoing the input list.
        return toMO(e, true);
    }

    @Override
    public ConfigViewerMO getConfigViewer(Integer id, boolean completeMO) {
        // A null id returns null without touching the database, and so does an unknown id.
        ConfigViewerEntity e = id == null ? null : em.find(ConfigViewerEntity.class, id);
        return e == null ? null : toMO(e, completeMO);
    }

    @Override
    public ConfigViewerMO getConfigViewer(int id, boolean completeMO, ApiContext context) {
        // Boxes the id and uses the Integer form.
        return getConfigViewer(Integer.valueOf(id), completeMO);
    }

    @Override
    public ConfigViewerMO getConfigViewerByName(String name, boolean completeMO, ApiContext context) {
        ConfigViewerEntity e = findByName(name);
        return e == null ? null : toMO(e, completeMO);
    }

    @Override
    public boolean configViewerNameExists(String name, Integer id, ApiContext context) {
        ConfigViewerEntity e = findByName(name);
        // True only when another view holds the name. If view 4 has it, id 4 gives false (a view
        // keeping its own name), id 9 gives true, and a null id, as when creating, gives true.
        return e != null && (id == null || e.getId() != id.intValue());
    }

    @Override
    public PagingResult<ConfigViewerMO> getAllConfigViewers(PagingContext ctx) {
        return viewers(ConfigViewerEntity.GET_ALL, new HashMap<String, Object>(), ctx);
    }

    @Override
    public List<ConfigViewerMO> getAllConfigViewers() {
        // Passes a null context, so viewers() runs the plain query and returns every view as a
        // PagingResult, which serves as the List the interface promises.
        return getAllConfigViewers(null);
    }

    @Override
    public List<ConfigViewerMO> getAllConfigViewersByType(ConfigViewerTypeEnum type) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("type", type);
        // Always unpaged, because a null context is passed.
        return viewers(ConfigViewerEntity.GET_BY_TYPE, params, null);
    }

    @Override
    public PagingResult<ConfigViewerMO> getAllConfigViewersExcludeDefaultOne(PagingContext ctx) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Binds USERDEFINED to the query's userDefined parameter; the GET_USER_DEFINED query
        // decides which rows it keeps.
        params.put("userDefined", CliConfigletDefaultDataEnum.USERDEFINED);
        return viewers(ConfigViewerEntity.GET_USER_DEFINED, params, ctx);
    }

    @Override
    public List<ConfigViewerMO> getBaseConfigViews() {
        // Filters every view in memory: a view is kept unless its MO default-data is USERDEFINED.
        // A view with no stored marker is judged by the MO's own default.
        List<ConfigViewerMO> base = new ArrayList<ConfigViewerMO>();
        for (ConfigViewerMO mo : getAllConfigViewers()) {
            if (mo.getDefaultData() != CliConfigletDefaultDataEnum.USERDEFINED) {
                base.add(mo);
            }
        }
        return base;
    }

    @Override
    public PagingResult<ConfigViewerMO> getAllConfigViewersForDeviceFamily(PagingContext ctx, String deviceFamilySeries) {
        // Only the exact, case-sensitive string "All" means no family filter; a null series goes
        // to the family query like any other value.
        if ("All".equals(deviceFamilySeries)) {
            return getAllConfigViewers(ctx);
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("series", deviceFamilySeries);
        return viewers(ConfigViewerEntity.GET_BY_FAMILY, params, ctx);
    }

    @Override
    public PagingResult<ConfigViewerMO> getAllConfigViewersForDeviceFamily(PagingContext ctx, List<Integer> ids, String deviceFamilySeries) {
        // A null or empty id list returns an empty result carrying the context, without running
        // any query.
        if (ids == null || ids.isEmpty()) {
            PagingResult<ConfigViewerMO> none = new PagingResult<ConfigViewerMO>();
            none.setPagingContext(ctx);
            return none;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("ids", ids);
        params.put("series", deviceFamilySeries);
        return viewers(ConfigViewerEntity.GET_BY_IDS_AND_FAMILY, params, ctx);
    }

    @Override
    public boolean isDefaultConfigurationViewExists(List<Integer> ids) {
        // Stops at the first id whose view has a non-null default marker other than USERDEFINED.
        // Ids with no view are skipped, and a null list throws NullPointerException.
        for (Integer id : ids) {
            ConfigViewerEntity e = em.find(ConfigViewerEntity.class, id);
            if (e != null && e.getDefaultData() != null && e.getDefaultData() != CliConfigletDefaultDataEnum.USERDEFINED) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isScriptAssociatedTOConfigViewer(List<String> scriptNames) {
        // A null or empty list answers false without a query. Otherwise the answer is true when
        // GET_BY_SCRIPTS returns at least one parameter for the names.
        return scriptNames != null && !scriptNames.isEmpty()
                && !em.createNamedQuery(ConfigViewerParamEntity.GET_BY_SCRIPTS).setParameter("scriptNames", scriptNames).getResultList().isEmpty();
    }

    @Override
    public void runDeleteConfigViewer(ConfigViewerMO viewer, ApiContextInterface apiContext) {
        // An id with no view does nothing; a null viewer argument throws NullPointerException.
        ConfigViewerEntity e = em.find(ConfigViewerEntity.class, viewer.getId());
        if (e != null) {
            // Parameter rows are deleted first so that no parameter is left naming a view id that
            // no longer exists.
            em.createNamedQuery(ConfigViewerParamEntity.DELETE_BY_VIEWER).setParameter("viewerId", e.getId()).executeUpdate();
            em.createNamedQuery(ConfigViewerEntity.DELETE_BY_ID).setParameter("id", e.getId()).executeUpdate();
        }
    }

    @Override
    public PagingResult<ConfigViewerParamMO> getAllConfigViewParams(int viewerId, PagingContext ctx) {
        PagingResult<ConfigViewerParamMO> result = new PagingResult<ConfigViewerParamMO>();
        // Every parameter of the view is returned; the context is only attached to the result, not
        // used to cut a page.
        result.addAll(params(viewerId));
        result.setPagingContext(ctx);
        return result;
    }

    @Override
    public List<ConfigViewerParamMO> getConfigViewParamsByExecOrder(Integer viewerId) {
        List<ConfigViewerParamMO> params = params(viewerId);
        // Sorts by executionOrder ascending, so 3, 1, 2 become 1, 2, 3. Collections.sort is
        // stable, so equal orders keep the query's order.
        Collections.sort(params, new Comparator<ConfigViewerParamMO>() {
            public int compare(ConfigViewerParamMO a, ConfigViewerParamMO b) {
                return a.getExecutionOrder() - b.getExecutionOrder();
            }
        });
        return params;
    }

    @Override
    public ConfigViewerParamMO getConfigViewParam(int viewerId, int paramId, ApiContext context) {
        // Rebuilds the MOID the parameter would have and scans only this view's parameters. A
        // parameter id from another view, or an unknown view id, therefore gives null.
        String moid = ConfigViewerParamEntity.CLASSNAME + ":" + paramId;
        for (ConfigViewerParamMO p : params(viewerId)) {
            if (moid.equals(p.getMOID())) {
                return p;
            }
        }
        return null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public PagingResult<ConfigViewFilterMO> getAllConfigViewFilters(PagingContext ctx) {
        // Uses the same paging split as viewers(): a null context runs GET_ALL directly, otherwise
        // the wrapper pages it with no query parameters.
        List<DeviceConfigViewFilter> list = ctx == null ? em.createNamedQuery(DeviceConfigViewFilter.GET_ALL).getResultList()
                : new EntityManagerWrapper(em).executeNamedQuery(DeviceConfigViewFilter.GET_ALL, new HashMap<String, Object>(), ctx);
        PagingResult<ConfigViewFilterMO> result = new PagingResult<ConfigViewFilterMO>();
        for (DeviceConfigViewFilter e : list) {
            result.add(toMO(e));
        }
        result.setPagingContext(ctx);
        return result;
    }

    @Override
    public ConfigViewFilterMO getFIlterById(Integer id) {
        // A null id returns null without a lookup.
        DeviceConfigViewFilter e = id == null ? null : em.find(DeviceConfigViewFilter.class, id);
        return e == null ? null : toMO(e);
    }

    @Override
    public void runDeleteDeviceConfigFilter(ConfigViewFilterMO filter, ApiContextInterface apiContext) {
        // An unknown id does nothing; otherwise the filter is removed by a bulk delete on its id.
        DeviceConfigViewFilter e = em.find(DeviceConfigViewFilter.class, filter.getId());
        if (e != null) {
            em.createNamedQuery(DeviceConfigViewFilter.DELETE_BY_ID).setParameter("id", e.getId()).executeUpdate();
        }
    }

    /**
     * Here and in each method below, the bean throws UnsupportedOperationException, so only the
     * methods above return results.
     */
    @Override
    public void ConfigFilterDeviceFamilySeries14Dot1Migration() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void ConfigViewerDeviceFamilySeries14Dot1Migration() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void addDefaultConfigViewer(boolean setRbacForExistingDeviceFamily) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void addDeviceConfigFilter(ConfigViewFilterMO filter, ApiContextInterface apicontext) {
        throw new UnsupportedOperationException();
    }

    /**
     * Unlike the ApiContext overload above, this name check throws.
     */
    @Override
    public boolean configViewerNameExists(String name, Integer deviceFamilyId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void createDefaultConfigViewer(ApiContextInterface daContext) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void createDefaultFilter(ApiContextInterface daContext) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void deleteDeviceConfigFilter(List<Integer> filterIds) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<ConfigViewFilterMO> getAllConfigViewFilters() {
        // The no-argument form throws, while getAllConfigViewFilters(null) returns the unpaged
        // list.
        throw new UnsupportedOperationException();
    }

    @Override
    public List<Object[]> getAllConfigViewersByCategory() {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<Object[]> getAllConfigViewersByDeviceFamily() {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<ConfigViewerMO> getAllConfigViewersByIds(List<Integer> configViewIds) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<ConfigViewerMO> getAllConfigViewersForDeviceFamily(List<Integer> deviceFamilyIds, String category) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<String> getAllDeviceFamilySeries() {
        throw new UnsupportedOperationException();
    }

    @Override
    public PagingResult<ConfigViewerMO> getAllUnModifiedConfigViewersList(PagingContext paging) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<ConfigViewFilterMO> getFIlterByIds(List<Integer> ids) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ConfigViewFilterMO getFIlterByName(String name, ApiContext apiContext) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ConfigViewFilterMO getFIlterByName(String name) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<ConfigViewFilterMO> getFIltersByDeviceFamily(String category, PagingContext paging) {
        throw new UnsupportedOperationException();
    }

    @Override
    public PagingResult<ManagedObjectInfo> getManagedObjectInfosForConfigFilter(String filterName, PagingContext paging) {
        throw new UnsupportedOperationException();
    }

    @Override
    public PagingResult<ManagedObjectInfo> getManagedObjectInfosForConfigView(String configViewType, PagingContext paging) {
        throw new UnsupportedOperationException();
    }

    @Override
    public PagingResult<ManagedObjectInfo> getManagedObjectInfos(String moType, PagingContext context) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<ManagedObjectInfo> getManagedObjectInfos(String ownType, List<Integer> callerCelsOwnerRaIds) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isFilterNameExists(String name, Integer deviceFamilyId, ApiContext apiContext) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isFilterNameExists(String name, Integer deviceFamilyId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Boolean isInCurrentDomain(String category, Collection<Integer> rowId, int currentDomainId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Boolean isMoTypeDisabled(String moType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ArrayList<ConfigViewerMO> loadConfigViewersFromXml(boolean loadDefaultOnly) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void updateConfigViewer(ConfigViewerMO configViewer, ApiContextInterface apiContext) {
        // Updating a view or a filter throws here; views can only be created or deleted through
        // this bean.
        throw new UnsupportedOperationException();
    }

    @Override
    public void updateDeviceConfigFilter(ConfigViewFilterMO filter, ApiContextInterface apiContext) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void updatePrefined() {
        throw new UnsupportedOperationException();
    }
}
