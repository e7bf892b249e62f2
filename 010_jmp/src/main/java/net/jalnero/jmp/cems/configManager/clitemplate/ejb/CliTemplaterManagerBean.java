/*
 * Stores CLI configlets through JPA and serves them to callers as managed-object copies, never as
 * entities. Creating a configlet writes the template row, flushes to get its generated id, then
 * writes page and parameter rows keyed by that id and a version string. Reads that say "latest"
 * first look up the template's latestVersion and then query pages or parameters for that one
 * version. Template lists come from named queries, paged through EntityManagerWrapper when a
 * PagingContext is given, and some are narrowed further in memory. Job results are inserted or
 * updated in one table and read back as apply or validate result objects, and device configuration
 * state is pushed to a device service found by JNDI name.
 */
package net.jalnero.jmp.cems.configManager.clitemplate.ejb;

import java.util.Collection;
import net.jalnero.jmp.cems.configManager.clitemplate.CliTemplateGUIMgmtMO;
import net.jalnero.jmp.cems.configManager.clitemplate.ConfigSchemaPropertyMO;
import net.jalnero.jmp.cems.configManager.clitemplate.ConfigSchemaPropertyTypeEnum;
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
import net.jalnero.jmp.cems.configManager.clitemplate.ApplyCLIConfigletJobResultMO;
import net.jalnero.jmp.cems.configManager.clitemplate.CliConfigletDefaultDataEnum;
import net.jalnero.jmp.cems.configManager.clitemplate.CliConfigletTempalteInfoMO;
import net.jalnero.jmp.cems.configManager.clitemplate.CliConfigurationPageMO;
import net.jalnero.jmp.cems.configManager.clitemplate.CliConfigurationTemplateMO;
import net.jalnero.jmp.cems.configManager.clitemplate.CliTemplateAdvanceConfigMO;
import net.jalnero.jmp.cems.configManager.clitemplate.ConfigletParamScopeEnum;
import net.jalnero.jmp.cems.configManager.clitemplate.ValidateCLIConfigletJobResultMO;
import net.jalnero.jmp.cems.configManager.clitemplate.jpa.ApplyCliConfigletJobResultEntity;
import net.jalnero.jmp.cems.configManager.clitemplate.jpa.CliConfigurationPageEntity;
import net.jalnero.jmp.cems.configManager.clitemplate.jpa.CliConfigurationTemplateEntity;
import net.jalnero.jmp.cems.configManager.clitemplate.jpa.CliTemplateParamEntity;
import net.jalnero.jmp.cems.configManager.clitemplate.jpa.ConfigSchemaPropertyEntity;
import net.jalnero.jmp.cmp.cursor.EntityManagerWrapper;
import net.jalnero.jmp.cmp.deviceManager.CCStateEnum;
import net.jalnero.jmp.cmp.deviceManager.DeviceServiceItf;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.exception.JMPException;

import org.apache.log4j.Logger;

/**
 * CLI configlets: the configlet with the pages and parameters of each of its versions, and the
 * results of the jobs that apply them to devices.
 */
@Stateless(name = CliTemplaterManager.JNDI_NAME)
@Remote(CliTemplaterManager.class)
@Local(CliTemplaterManagerLocal.class)
public class CliTemplaterManagerBean implements CliTemplaterManager, CliTemplaterManagerLocal {

    /**
     * Shared by all bean instances; records creation and deletion of configlets and device
     * configuration status changes at info level.
     */
    private static final Logger logger = Logger.getLogger(CliTemplaterManagerBean.class);

    /** The version a new configlet starts with (the pages' default). */
    static final String FIRST_VERSION = "1.0";

    /**
     * Container-injected entity manager for the named unit; every read and write in the bean goes
     * through it, so changes to managed entities are written when the surrounding container
     * transaction commits.
     */
    @PersistenceContext(unitName = "CliTemplatePersistenceUnit")
    private EntityManager em;

    /**
     * Mutates the caller's MO before copying it: createTime is kept only if already positive,
     * lastUpdateTime becomes now, and latestVersion is forced to FIRST_VERSION whatever the caller
     * set. For example, a template sent with createTime 0 at time T is stored with createTime T,
     * lastUpdateTime T and version "1.0". The returned MO is built from the template entity alone
     * and holds no pages or parameters; use getCliTemplateFullMO for those.
     */
    @Override
    public CliConfigurationTemplateMO createCliTemplate(CliConfigurationTemplateMO template, ApiContextInterface apiContext) {
        CliConfigurationTemplateEntity entity = new CliConfigurationTemplateEntity();
        long now = System.currentTimeMillis();
        if (template.getCreateTime() <= 0) {
            template.setCreateTime(now);
        }
        template.setLastUpdateTime(now);
        template.setLatestVersion(FIRST_VERSION);
        copyToEntity(template, entity);
        em.persist(entity);
        // Forces the insert now so the generated id is assigned; without it entity.getId() could
        // still be unassigned when the page and parameter rows below copy it as their templateId.
        em.flush();
        savePagesAndParams(entity.getId(), FIRST_VERSION, template);
        logger.info("Created configlet " + entity.getName() + " (" + entity.getId() + ")");
        return toMO(entity);
    }

    /**
     * Copies every template field except the id from the MO onto the entity, so it serves a
     * freshly created entity; a null execution type is stored as SINGLE so the row never lacks
     * one.
     */
    private void copyToEntity(CliConfigurationTemplateMO mo, CliConfigurationTemplateEntity e) {
        e.setName(mo.getName());
        e.setCategory(mo.getCategory());
        e.setContext(mo.getContext());
        e.setDeviceFamily(mo.getDeviceFamily());
        e.setDeviceFamilySeries(mo.getDeviceFamilySeries());
        e.setDescription(mo.getDescription());
        e.setCreateTime(mo.getCreateTime());
        e.setLastUpdateTime(mo.getLastUpdateTime());
        e.setLastModifiedBy(mo.getLastModifiedBy());
        e.setLatestVersion(mo.getLatestVersion());
        e.setCliExecType(mo.getCliExecType() == null ? CliConfigurationTemplateMO.CliExecTypeEnum.SINGLE : mo.getCliExecType());
        e.setDefaultData(mo.getDefaultData());
        e.setReferenceNumber(mo.getReferenceNumber());
        e.setPreparameters(mo.isPreparameters());
        e.setPreconfiguration(mo.isPreconfiguration());
        e.setPostparameters(mo.isPostparameters());
        e.setPostConfiguration(mo.isPostConfiguration());
        e.setDomainId(mo.getDomainId());
    }

    /** The pages of the configlet (its page list, or else its CLI text as one page) and its parameters. */
    private void savePagesAndParams(int templateId, String version, CliConfigurationTemplateMO mo) {
        List<CliConfigurationPageMO> pages = mo.getConfigpages();
        if (pages == null || pages.isEmpty()) {
            pages = new ArrayList<CliConfigurationPageMO>();
            if (mo.getConfigPageDetails() != null) {
                CliConfigurationPageMO page = new CliConfigurationPageMO();
                page.setPageNumber(1);
                page.setConfigText(mo.getConfigPageDetails().getBytes());
                pages.add(page);
            }
        }
        for (CliConfigurationPageMO page : pages) {
            CliConfigurationPageEntity pe = new CliConfigurationPageEntity();
            pe.setTemplateId(templateId);
            pe.setConfigletVersion(version);
            pe.setPageNumber(page.getPageNumber());
            // Raw bytes win over cliText; if both are null an empty array is stored, so a page row
            // never has null text.
            pe.setConfigText(page.getConfigText() != null ? page.getConfigText()
                    : (page.getCliText() == null ? new byte[0] : page.getCliText().getBytes()));
            em.persist(pe);
        }
        if (mo.getTemplateParams() != null) {
            // Counter for parameters without an explicit order; it is not advanced by explicit
            // orders, so orders 5, 0, 0 are stored as 5, 1, 2, while 1, 0 are stored as 1 and 1.
            int order = 0;
            for (CliTemplateAdvanceConfigMO p : mo.getTemplateParams()) {
                CliTemplateParamEntity pe = new CliTemplateParamEntity();
                pe.setTemplateId(templateId);
                pe.setConfigletVersion(version);
                pe.setVariable(p.getVariable());
                pe.setDisplayName(p.getDisplayName());
                pe.setDescription(p.getDescription());
                // Only a positive order counts as explicit; zero or negative takes the next
                // counter value.
                pe.setParamOrder(p.getOrder() > 0 ? p.getOrder() : ++order);
                pe.setExecutionOrder(p.getExecutionOrder());
                pe.setRegexpvalue(p.getRegexpvalue());
                pe.setConfiguredValueXpath(p.getConfiguredValueXpath());
                pe.setDefaultValue(p.getDefaultValue());
                pe.setSelectionValuesXpath(p.getSelectionValuesXpath());
                pe.setSelectionValues(p.getSelectionValues());
                pe.setParamType(p.getParamType());
                pe.setConfigletParamScope(p.getConfigletParamScope());
                pe.setReadOnly(p.isReadOnly());
                em.persist(pe);
            }
        }
    }

    /**
     * Builds a template MO with MOID formed as the entity class name, a colon and the id. Pages
     * and parameters are not loaded here; callers such as getCliTemplateFullMO add them.
     */
    private CliConfigurationTemplateMO toMO(CliConfigurationTemplateEntity e) {
        CliConfigurationTemplateMO mo = new CliConfigurationTemplateMO();
        mo.setId(e.getId());
        mo.setMOID(CliConfigurationTemplateEntity.CLASSNAME + ":" + e.getId());
        mo.setName(e.getName());
        mo.setCategory(e.getCategory());
        mo.setContext(e.getContext());
        mo.setDeviceFamily(e.getDeviceFamily());
        mo.setDeviceFamilySeries(e.getDeviceFamilySeries());
        mo.setDescription(e.getDescription());
        mo.setCreateTime(e.getCreateTime());
        mo.setLastUpdateTime(e.getLastUpdateTime());
        mo.setLastModifiedBy(e.getLastModifiedBy());
        mo.setLatestVersion(e.getLatestVersion());
        mo.setCliExecType(e.getCliExecType());
        // groupExec mirrors the execution type's value form and stays null when the type is null.
        mo.setGroupExec(e.getCliExecType() == null ? null : e.getCliExecType().toValue());
        // Copied only when set, so a null column leaves whatever default the new MO already holds.
        if (e.getDefaultData() != null) {
            mo.setDefaultData(e.getDefaultData());
        }
        mo.setReferenceNumber(e.getReferenceNumber());
        mo.setPreparameters(e.isPreparameters());
        mo.setPreconfiguration(e.isPreconfiguration());
        mo.setPostparameters(e.isPostparameters());
        mo.setPostConfiguration(e.isPostConfiguration());
        mo.setDomainId(e.getDomainId());
        return mo;
    }

    /**
     * Fills both forms of the page text: raw bytes and a string decoded with the platform default
     * charset; cliText stays null only when the stored bytes are null.
     */
    private CliConfigurationPageMO toMO(CliConfigurationPageEntity e) {
        CliConfigurationPageMO mo = new CliConfigurationPageMO();
        mo.setId(e.getId());
        mo.setMOID(CliConfigurationPageEntity.CLASSNAME + ":" + e.getId());
        mo.setPageNumber(e.getPageNumber());
        mo.setConfigletVersion(e.getConfigletVersion());
        mo.setConfigText(e.getConfigText());
        mo.setCliText(e.getConfigText() == null ? null : new String(e.getConfigText()));
        return mo;
    }

    /**
     * Parameter MO carries the template id as configletId and both the enum and its toString form
     * for type and scope, each string null when its enum is null.
     */
    private CliTemplateAdvanceConfigMO toMO(CliTemplateParamEntity e) {
        CliTemplateAdvanceConfigMO mo = new CliTemplateAdvanceConfigMO();
        mo.setId(e.getId());
        mo.setMOID(CliTemplateParamEntity.CLASSNAME + ":" + e.getId());
        mo.setConfigletId(e.getTemplateId());
        mo.setConfigletVersion(e.getConfigletVersion());
        mo.setVariable(e.getVariable());
        mo.setDisplayName(e.getDisplayName());
        mo.setDescription(e.getDescription());
        mo.setOrder(e.getParamOrder());
        mo.setExecutionOrder(e.getExecutionOrder());
        mo.setRegexpvalue(e.getRegexpvalue());
        mo.setConfiguredValueXpath(e.getConfiguredValueXpath());
        mo.setDefaultValue(e.getDefaultValue());
        mo.setSelectionValuesXpath(e.getSelectionValuesXpath());
        mo.setSelectionValues(e.getSelectionValues());
        mo.setParamType(e.getParamType());
        mo.setParamTypeString(e.getParamType() == null ? null : e.getParamType().toString());
        mo.setConfigletParamScope(e.getConfigletParamScope());
        mo.setConfigletParamScopeString(e.getConfigletParamScope() == null ? null : e.getConfigletParamScope().toString());
        mo.setReadOnly(e.isReadOnly());
        return mo;
    }

    /**
     * With a PagingContext the wrapper runs the named query for one page; without one the query is
     * run directly with every map entry bound as a named parameter, so params must not be null
     * then. Either way the rows are converted to template MOs and the result carries the context
     * given, which may be null.
     */
    @SuppressWarnings("unchecked")
    private PagingResult<CliConfigurationTemplateMO> queryTemplates(String queryName, HashMap<String, Object> params, PagingContext ctx) {
        List<CliConfigurationTemplateEntity> list;
        if (ctx != null) {
            list = new EntityManagerWrapper(em).executeNamedQuery(queryName, params, ctx);
        } else {
            Query q = em.createNamedQuery(queryName);
            for (String p : params.keySet()) {
                q.setParameter(p, params.get(p));
            }
            list = q.getResultList();
        }
        PagingResult<CliConfigurationTemplateMO> result = new PagingResult<CliConfigurationTemplateMO>();
        for (CliConfigurationTemplateEntity e : list) {
            result.add(toMO(e));
        }
        result.setPagingContext(ctx);
        return result;
    }

    /**
     * Returns the first row when the query yields several and null when it yields none.
     */
    private CliConfigurationTemplateEntity findByName(String name) {
        List<?> list = em.createNamedQuery(CliConfigurationTemplateEntity.GET_BY_NAME).setParameter("name", name).getResultList();
        return list.isEmpty() ? null : (CliConfigurationTemplateEntity) list.get(0);
    }

    /**
     * Null id or a missing template gives a null version, which the version queries that call this
     * then receive as their version parameter.
     */
    private String latestVersion(Integer templateId) {
        CliConfigurationTemplateEntity e = templateId == null ? null : em.find(CliConfigurationTemplateEntity.class, templateId);
        return e == null ? null : e.getLatestVersion();
    }

    @Override
    public CliConfigurationTemplateMO getCliTemplate(Integer id) {
        // A null id is handled here rather than passed to find, and a missing row also yields
        // null.
        CliConfigurationTemplateEntity e = id == null ? null : em.find(CliConfigurationTemplateEntity.class, id);
        return e == null ? null : toMO(e);
    }

    @Override
    public CliConfigurationTemplateMO getCliTemplateById(int id, ApiContext context) {
        // The ApiContext is not consulted; the int id is boxed and looked up like getCliTemplate.
        return getCliTemplate(id);
    }

    @Override
    public boolean isCliTemplateByIdExist(int id, ApiContext context) {
        // Existence is checked by primary key only, ignoring the context and any domain.
        return em.find(CliConfigurationTemplateEntity.class, id) != null;
    }

    @Override
    public CliConfigurationTemplateMO getCliTemplateByname(String name, ApiContext context) {
        CliConfigurationTemplateEntity e = findByName(name);
        return e == null ? null : toMO(e);
    }

    @Override
    public CliConfigurationTemplateMO getCliTemplateBynameAndDomain(String configletName, int domainId, ApiContext apiContext) {
        CliConfigurationTemplateEntity e = findByName(configletName);
        // A name match alone is not enough: the configlet must carry a domain id equal to the one
        // asked for, so a configlet with no domain id never matches.
        return e == null || e.getDomainId() == null || e.getDomainId().intValue() != domainId ? null : toMO(e);
    }

    @Override
    public boolean cliTemplateNameExists(String name, Integer id, ApiContext context) {
        CliConfigurationTemplateEntity e = findByName(name);
        // The id excludes the configlet being edited: if "X" belongs to id 7, asking with id 7
        // gives false, with id 8 gives true, and with null gives true.
        return e != null && (id == null || e.getId() != id.intValue());
    }

    @Override
    public CliConfigurationTemplateMO getCliTemplateFullMO(Integer id) {
        // Starts from the plain template MO and returns null untouched when the id is unknown.
        CliConfigurationTemplateMO mo = getCliTemplate(id);
        if (mo != null) {
            // Pages and parameters come from the latest version only, in the order their named
            // queries return them.
            ArrayList<CliConfigurationPageMO> pages = new ArrayList<CliConfigurationPageMO>(getOrderedLatestCliTemplatePages(id));
            mo.setConfigpages(pages);
            mo.setTemplateParams(new ArrayList<CliTemplateAdvanceConfigMO>(getLatestCliTemplateParams(id)));
            StringBuilder text = new StringBuilder();
            for (CliConfigurationPageMO page : pages) {
                // Page texts are joined with no separator, so pages "a\n" and "b\n" give "a\nb\n";
                // each page is decoded with the platform default charset.
                text.append(new String(page.getConfigText()));
            }
            mo.setConfigPageDetails(text.toString());
            // Only the first page's text is exposed separately; with no pages it is null.
            mo.setFirstpagecliText(pages.isEmpty() ? null : pages.get(0).getCliText());
        }
        return mo;
    }

    @Override
    public CliConfigurationTemplateMO getCliConfigletFullMoByName(String configletName, ApiContext apiContext) throws JMPException {
        CliConfigurationTemplateEntity e = findByName(configletName);
        // Resolves the name to an id, then loads the full MO by id, so unknown names yield null.
        return e == null ? null : getCliTemplateFullMO(e.getId());
    }

    @Override
    public PagingResult<CliConfigurationTemplateMO> getAllCliTemplates(PagingContext pagingContext) {
        return queryTemplates(CliConfigurationTemplateEntity.GET_ALL, new HashMap<String, Object>(), pagingContext);
    }

    @Override
    public PagingResult<CliConfigurationTemplateMO> getAllCliConfTemplatesWithLatestPageGitVersion(PagingContext pagingContext) {
        // Returns exactly what getAllCliTemplates returns for the same context.
        return getAllCliTemplates(pagingContext);
    }

    @Override
    public PagingResult<CliConfigurationTemplateMO> getAllCliTemplatesForContext(PagingContext pagingContext, String context) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("context", context);
        // The context string is bound as the query's "context" parameter; paging follows
        // queryTemplates.
        return queryTemplates(CliConfigurationTemplateEntity.GET_BY_CONTEXT, params, pagingContext);
    }

    @Override
    public PagingResult<CliConfigurationTemplateMO> getAllCliTemplatesForDeviceFamily(PagingContext pagingContext, List<Integer> templateIdList, String context) {
        PagingResult<CliConfigurationTemplateMO> result = new PagingResult<CliConfigurationTemplateMO>();
        // An empty or null id list returns an empty result at once, without binding an empty list
        // to the query.
        if (templateIdList == null || templateIdList.isEmpty()) {
            result.setPagingContext(pagingContext);
            return result;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("ids", templateIdList);
        // The third argument is bound as the device family, whatever its parameter name.
        params.put("deviceFamily", context);
        return queryTemplates(CliConfigurationTemplateEntity.GET_BY_IDS_AND_FAMILY, params, pagingContext);
    }

    @Override
    public PagingResult<CliConfigurationTemplateMO> getAllCliTemplatesForDeviceFamily(PagingContext pagingContext, List<Integer> templateIdList,
            String deviceFamily, List<String> excludeTemplateNames) {
        PagingResult<CliConfigurationTemplateMO> result = getAllCliTemplatesForDeviceFamily(pagingContext, templateIdList, deviceFamily);
        if (excludeTemplateNames != null) {
            // Names are removed after the page was fetched, so a page can hold fewer rows than its
            // page size; walking indexes from the end keeps removals from shifting rows not yet
            // checked.
            for (int i = result.size() - 1; i >= 0; i--) {
                if (excludeTemplateNames.contains(result.get(i).getName())) {
                    result.remove(i);
                }
            }
        }
        return result;
    }

    @Override
    public List<CliConfigurationTemplateMO> getAllCliConfigletsByDeviceFamily(PagingContext pagingContext, String deviceFamily,
            List<CliConfigurationTemplateMO.CliExecTypeEnum> executionTypes) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("deviceFamily", deviceFamily);
        // Fetched by device family first; the execution-type filter below runs in memory on that
        // result.
        PagingResult<CliConfigurationTemplateMO> result = queryTemplates(CliConfigurationTemplateEntity.GET_BY_FAMILY, params, pagingContext);
        for (int i = result.size() - 1; i >= 0; i--) {
            // A null type list keeps every row; a non-null one, even empty, keeps only rows whose
            // type it contains, so an empty list removes all.
            if (executionTypes != null && !executionTypes.contains(result.get(i).getCliExecType())) {
                result.remove(i);
            }
        }
        return result;
    }

    @Override
    public List<CliConfigurationTemplateMO> getAllCliTemplatesForDeviceFamilyWithExcludeIds(PagingContext pagingContext, List<Integer> excludeIds,
            List<String> contexts, List<CliConfigurationTemplateMO.CliExecTypeEnum> executionTypes, String deviceFamily) {
        // Applies the family and execution-type filtering first, then drops rows by id and by
        // context on top of it.
        List<CliConfigurationTemplateMO> result = getAllCliConfigletsByDeviceFamily(pagingContext, deviceFamily, executionTypes);
        for (int i = result.size() - 1; i >= 0; i--) {
            CliConfigurationTemplateMO mo = result.get(i);
            // A row goes if its id is excluded or, when a context list is given, its context is
            // not in that list; null lists leave that test out.
            if ((excludeIds != null && excludeIds.contains(mo.getId())) || (contexts != null && !contexts.contains(mo.getContext()))) {
                result.remove(i);
            }
        }
        return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<Integer> getAllCliConfigletIdsByParamScope(List<ConfigletParamScopeEnum> paramScopes, ApiContext apiContext) {
        // No scopes means an empty list without running the query.
        if (paramScopes == null || paramScopes.isEmpty()) {
            return new ArrayList<Integer>();
        }
        return em.createNamedQuery(CliTemplateParamEntity.GET_TEMPLATE_IDS_BY_SCOPE).setParameter("scopes", paramScopes).getResultList();
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<CliTemplateAdvanceConfigMO> getCliTemplateParamsForVersion(Integer templateId, String version) {
        List<CliTemplateAdvanceConfigMO> result = new ArrayList<CliTemplateAdvanceConfigMO>();
        // Parameters for one template and version, in the order the named query returns them.
        List<CliTemplateParamEntity> list = em.createNamedQuery(CliTemplateParamEntity.GET_BY_TEMPLATE_VERSION)
                .setParameter("templateId", templateId).setParameter("version", version).getResultList();
        for (CliTemplateParamEntity e : list) {
            result.add(toMO(e));
        }
        return result;
    }

    @Override
    public List<CliTemplateAdvanceConfigMO> getLatestCliTemplateParams(Integer id) {
        // Resolves the latest version first; an unknown template gives a null version, which is
        // passed on to the query.
        return getCliTemplateParamsForVersion(id, latestVersion(id));
    }

    @Override
    public List<CliTemplateAdvanceConfigMO> getLatestCliTemplateParamsByExecOrder(Integer templateId) {
        List<CliTemplateAdvanceConfigMO> params = getLatestCliTemplateParams(templateId);
        // Sorts ascending by execution order; Collections.sort is stable, so parameters with equal
        // execution order keep their query order.
        Collections.sort(params, new Comparator<CliTemplateAdvanceConfigMO>() {
            public int compare(CliTemplateAdvanceConfigMO a, CliTemplateAdvanceConfigMO b) {
                return a.getExecutionOrder() - b.getExecutionOrder();
            }
        });
        return params;
    }

    @Override
    public List<CliTemplateAdvanceConfigMO> getLatestCliTemplateParamsByName(String name, ApiContext context) {
        CliConfigurationTemplateEntity e = findByName(name);
        // An unknown name yields an empty list rather than null.
        return e == null ? new ArrayList<CliTemplateAdvanceConfigMO>() : getLatestCliTemplateParams(e.getId());
    }

    @Override
    public CliTemplateAdvanceConfigMO getLatestParamMO(String configletName, String paramName, ApiContext apiContext) throws JMPException {
        // Returns the first parameter of the latest version whose variable equals the name
        // exactly, case included, or null.
        for (CliTemplateAdvanceConfigMO p : getLatestCliTemplateParamsByName(configletName, apiContext)) {
            if (p.getVariable() != null && p.getVariable().equals(paramName)) {
                return p;
            }
        }
        return null;
    }

    @Override
    public CliTemplateAdvanceConfigMO getLatestParamMO(int configletId, int paramId, ApiContext apiContext) throws JMPException {
        // Searches only the latest version, so a parameter id from an older version is not found.
        for (CliTemplateAdvanceConfigMO p : getLatestCliTemplateParams(configletId)) {
            if (p.getId() == paramId) {
                return p;
            }
        }
        return null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<CliConfigurationPageMO> getCliTemplatePagesForVersion(Integer templateId, String version) {
        List<CliConfigurationPageMO> result = new ArrayList<CliConfigurationPageMO>();
        List<CliConfigurationPageEntity> list = em.createNamedQuery(CliConfigurationPageEntity.GET_BY_TEMPLATE_VERSION)
                .setParameter("templateId", templateId).setParameter("version", version).getResultList();
        for (CliConfigurationPageEntity e : list) {
            result.add(toMO(e));
        }
        return result;
    }

    @Override
    public List<CliConfigurationPageMO> getOrderedLatestCliTemplatePages(Integer templateId) {
        // Pages of the latest version, in the order returned by getCliTemplatePagesForVersion.
        return getCliTemplatePagesForVersion(templateId, latestVersion(templateId));
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<String> getAllVersions(Integer templateId) {
        // Versions are read with the page entity's named query for this template;
        // getCliTemplateInfoForVersion treats any version missing from this list as unknown.
        return em.createNamedQuery(CliConfigurationPageEntity.GET_VERSIONS).setParameter("templateId", templateId).getResultList();
    }

    @Override
    public CliConfigletTempalteInfoMO getLatestCliTemplateInfo(Integer id) {
        return getCliTemplateInfoForVersion(id, latestVersion(id));
    }

    @Override
    public CliConfigletTempalteInfoMO getCliTemplateInfoForVersion(Integer templateId, String version) {
        CliConfigurationTemplateEntity e = templateId == null ? null : em.find(CliConfigurationTemplateEntity.class, templateId);
        // Null when the template is missing, the version is null, or the version is not among
        // getAllVersions.
        if (e == null || version == null || !getAllVersions(templateId).contains(version)) {
            return null;
        }
        // Fields come from the template row, so update time, modifier and flags are the current
        // ones whichever version was asked for; only configletVersion reflects the argument.
        CliConfigletTempalteInfoMO info = new CliConfigletTempalteInfoMO();
        info.setId(e.getId());
        info.setCategory(e.getCategory());
        info.setContext(e.getContext());
        info.setDeviceFamily(e.getDeviceFamily());
        info.setDeviceFamilySeries(e.getDeviceFamilySeries());
        info.setUpdateTime(e.getLastUpdateTime());
        info.setModifiedBy(e.getLastModifiedBy());
        info.setDescription(e.getDescription());
        info.setPreparameters(e.isPreparameters());
        info.setPreconfiguration(e.isPreconfiguration());
        info.setPostparameters(e.isPostparameters());
        info.setPostConfiguration(e.isPostConfiguration());
        info.setConfigletVersion(version);
        info.setCliExecType(e.getCliExecType());
        return info;
    }

    @Override
    public boolean isDefaultConfigletExists(List<Integer> ids) {
        // True as soon as one id names a configlet whose defaultData is set and is not
        // USERDEFINED; ids with no row are skipped, and an empty list gives false.
        for (Integer id : ids) {
            CliConfigurationTemplateEntity e = em.find(CliConfigurationTemplateEntity.class, id);
            if (e != null && e.getDefaultData() != null && e.getDefaultData() != CliConfigletDefaultDataEnum.USERDEFINED) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void runDeleteCliTemplate(CliConfigurationTemplateMO cliTemplate, ApiContextInterface apiContext) {
        // Only the id of the given MO is used; nothing happens when no template has it.
        CliConfigurationTemplateEntity e = em.find(CliConfigurationTemplateEntity.class, cliTemplate.getId());
        if (e != null) {
            // Pages and parameters of every version go before the template row; these are bulk
            // deletes, so they bypass the persistence context and e stays in memory for the log
            // line.
            em.createNamedQuery(CliConfigurationPageEntity.DELETE_BY_TEMPLATE).setParameter("templateId", e.getId()).executeUpdate();
            em.createNamedQuery(CliTemplateParamEntity.DELETE_BY_TEMPLATE).setParameter("templateId", e.getId()).executeUpdate();
            em.createNamedQuery(CliConfigurationTemplateEntity.DELETE_BY_ID).setParameter("id", e.getId()).executeUpdate();
            logger.info("Deleted configlet " + e.getName());
        }
    }

    /**
     * Copies every job-result field except the id onto the given entity and returns it, serving
     * both a new entity and a managed one being updated.
     */
    private ApplyCliConfigletJobResultEntity toEntity(ApplyCLIConfigletJobResultMO mo, ApplyCliConfigletJobResultEntity e) {
        e.setJobInstanceId(mo.getJobInstanceID());
        e.setDeviceId(mo.getDeviceId());
        e.setDeviceName(mo.getDeviceName());
        e.setCliTemplateId(mo.getCliTemplateID());
        e.setCliTemplateName(mo.getCliTemplateName());
        e.setCategory(mo.getCategory());
        e.setContext(mo.getContext());
        e.setStatus(mo.getCliConfigletMgmtJobStatus());
        e.setJobRemarks(mo.getJobRemarks());
        e.setAppliedConfiguration(mo.getAppliedConfiguration());
        e.setStartTime(mo.getStartTime());
        e.setEndTime(mo.getEndTime());
        e.setDisplayName(mo.getDisplayName());
        e.setEnable(mo.isEnable());
        return e;
    }

    /**
     * Generic so one mapping fills either an apply result or a validate result MO, the latter
     * being a subtype; returns the same MO it was given.
     */
    private <T extends ApplyCLIConfigletJobResultMO> T toMO(ApplyCliConfigletJobResultEntity e, T mo) {
        mo.setId(e.getId());
        mo.setJobInstanceID(e.getJobInstanceId());
        mo.setDeviceId(e.getDeviceId());
        mo.setDeviceName(e.getDeviceName());
        mo.setCliTemplateID(e.getCliTemplateId());
        mo.setCliTemplateName(e.getCliTemplateName());
        mo.setCategory(e.getCategory());
        mo.setContext(e.getContext());
        mo.setCliConfigletMgmtJobStatus(e.getStatus());
        mo.setJobRemarks(e.getJobRemarks());
        mo.setAppliedConfiguration(e.getAppliedConfiguration());
        mo.setStartTime(e.getStartTime());
        mo.setEndTime(e.getEndTime());
        mo.setDisplayName(e.getDisplayName());
        mo.setEnable(e.isEnable());
        return mo;
    }

    @Override
    public void saveApplyCliConfigletJobResult(ApplyCLIConfigletJobResultMO applyCliJobResult, ApiContext apiContext) {
        // A positive id is looked up; zero, a negative id, or an id with no row leads to an insert
        // instead of an update.
        ApplyCliConfigletJobResultEntity e = applyCliJobResult.getId() > 0
                ? em.find(ApplyCliConfigletJobResultEntity.class, applyCliJobResult.getId()) : null;
        if (e == null) {
            e = toEntity(applyCliJobResult, new ApplyCliConfigletJobResultEntity());
            em.persist(e);
            // Flushes so the generated id exists, then writes it back to the caller's MO so a
            // later save of the same MO updates that row.
            em.flush();
            applyCliJobResult.setId(e.getId());
        } else {
            // The entity found is managed, so copying onto it is enough; its changes are written
            // at commit without persist.
            toEntity(applyCliJobResult, e);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<ApplyCLIConfigletJobResultMO> getApplyCLIConfigletJobResults(int jobId) {
        List<ApplyCLIConfigletJobResultMO> result = new ArrayList<ApplyCLIConfigletJobResultMO>();
        // All result rows of one job instance, as the job named query returns them.
        for (ApplyCliConfigletJobResultEntity e : (List<ApplyCliConfigletJobResultEntity>) em
                .createNamedQuery(ApplyCliConfigletJobResultEntity.GET_BY_JOB).setParameter("jobId", jobId).getResultList()) {
            result.add(toMO(e, new ApplyCLIConfigletJobResultMO()));
        }
        return result;
    }

    @Override
    public ApplyCLIConfigletJobResultMO getApplyCLIConfigletJobResultMO(String jobName) {
        // The job name must be a numeric primary key: " 12 " is trimmed to 12, a non-numeric name
        // throws NumberFormatException, and a null name fails on trim.
        ApplyCliConfigletJobResultEntity e = em.find(ApplyCliConfigletJobResultEntity.class, Integer.valueOf(jobName.trim()));
        return e == null ? null : toMO(e, new ApplyCLIConfigletJobResultMO());
    }

    @Override
    public ValidateCLIConfigletJobResultMO getValidateCLIConfigletJobResultMO(String idStr) {
        // Reads the same result table as the apply lookup, only into a validate result MO; the
        // same parsing rules for the id apply.
        ApplyCliConfigletJobResultEntity e = em.find(ApplyCliConfigletJobResultEntity.class, Integer.valueOf(idStr.trim()));
        return e == null ? null : toMO(e, new ValidateCLIConfigletJobResultMO());
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<ValidateCLIConfigletJobResultMO> getValidateCLIConfigletJobResults(int jobId) {
        List<ValidateCLIConfigletJobResultMO> result = new ArrayList<ValidateCLIConfigletJobResultMO>();
        // Same rows as getApplyCLIConfigletJobResults, each filled into a validate result MO.
        for (ApplyCliConfigletJobResultEntity e : (List<ApplyCliConfigletJobResultEntity>) em
                .createNamedQuery(ApplyCliConfigletJobResultEntity.GET_BY_JOB).setParameter("jobId", jobId).getResultList()) {
            result.add(toMO(e, new ValidateCLIConfigletJobResultMO()));
        }
        return result;
    }

    @Override
    public void updateConsolidatedConfigStatus(int deviceId, CCStateEnum state) {
        // The device service is looked up by JNDI name on each call and cast to its interface.
        DeviceServiceItf deviceService = (DeviceServiceItf) JxServiceLocator.lookup("DeviceServiceEJB");
        deviceService.setCCState(deviceId, state, null);
    }

    @Override
    public void updateDeviceConfigStatus(int deviceId, CCStateEnum state, String reason) {
        // The reason is only logged; the device service receives just the device and state.
        logger.info("Configuration status of device " + deviceId + ": " + state + (reason == null ? "" : " (" + reason + ")"));
        updateConsolidatedConfigStatus(deviceId, state);
    }

    /**
     * Maps a schema property entity to its MO; the MOID is built from the entity class name and
     * id, and defaultData is copied only when set so the MO keeps its own default otherwise.
     */
    private ConfigSchemaPropertyMO toMO(ConfigSchemaPropertyEntity e) {
        ConfigSchemaPropertyMO mo = new ConfigSchemaPropertyMO();
        mo.setId(e.getId());
        mo.setMOID(ConfigSchemaPropertyEntity.CLASSNAME + ":" + e.getId());
        mo.setName(e.getName());
        mo.setValue(e.getValue());
        mo.setConfigSchemaPropertyType(e.getConfigSchemaPropertyType());
        mo.setCreateTime(e.getCreateTime());
        mo.setLastUpdateTime(e.getLastUpdateTime());
        mo.setLastModifiedBy(e.getLastModifiedBy());
        if (e.getDefaultData() != null) {
            mo.setDefaultData(e.getDefaultData());
        }
        mo.setDomainId(e.getDomainId());
        return mo;
    }

    @Override
    public void CliTemplateDeviceFamilySeries14Dot1Migration() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void addDefaultConfigSchema(boolean updateSystemDefinedTemplates) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void addDefaultConfigTemplate(boolean updateSystemDefinedTemplates) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<Integer> cleanupApplyConfigletJobResults(List<Integer> jobInstanceIds) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean configSchemaPropertyNameExists(String name, Integer id, ApiContext apiContext) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean configSchemaPropertyNameExists(String name, Integer id) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ConfigSchemaPropertyMO createConfigSchemaProperty(ConfigSchemaPropertyMO property, ApiContextInterface apiContext) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void deleteConfigSchemaProperty(ConfigSchemaPropertyMO property, ApiContextInterface apiContext) throws JMPException {
        // Missing rows are reported with a JMPException naming the property before any delete is
        // attempted.
        if (em.find(ConfigSchemaPropertyEntity.class, property.getId()) == null) {
            throw new JMPException("Configuration schema property " + property.getName() + " does not exist");
        }
        // Bulk delete by id, which bypasses the persistence context.
        em.createNamedQuery(ConfigSchemaPropertyEntity.DELETE_BY_ID).setParameter("id", property.getId()).executeUpdate();
    }

    @Override
    public PagingResult<ApplyCLIConfigletJobResultMO> getAllApplyCLIConfigletJobResults(PagingContext pagingContext) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<CliConfigurationTemplateMO> getAllCliConfigurationTemplates() {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<Object[]> getAllCliTemplatesByCategory(PagingContext pagingContext) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<Object[]> getAllCliTemplatesByDeviceFamily(PagingContext pagingContext) {
        throw new UnsupportedOperationException();
    }

    @Override
    public PagingResult<CliConfigurationTemplateMO> getAllCliTemplatesByNamesAndDefaultData(ArrayList<String> names, CliConfigletDefaultDataEnum dataEnum) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<CliConfigurationTemplateMO> getAllCliTemplatesForDeviceFamily(List<Integer> templateIdList, String context) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<CliConfigurationTemplateMO> getAllCliTemplatesMatchingByContext(String context) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<ConfigSchemaPropertyMO> getAllConfigSchemaProperties() {
        throw new UnsupportedOperationException();
    }

    @Override
    public PagingResult<ConfigSchemaPropertyMO> getAllConfigSchemaProperties(PagingContext pagingContext) {
        // Same paging split as queryTemplates, with no query parameters; each row is cast to a
        // schema property entity before conversion.
        List<?> list = pagingContext == null ? em.createNamedQuery(ConfigSchemaPropertyEntity.GET_ALL).getResultList()
                : new EntityManagerWrapper(em).executeNamedQuery(ConfigSchemaPropertyEntity.GET_ALL, new HashMap<String, Object>(), pagingContext);
        PagingResult<ConfigSchemaPropertyMO> result = new PagingResult<ConfigSchemaPropertyMO>();
        for (Object e : list) {
            result.add(toMO((ConfigSchemaPropertyEntity) e));
        }
        result.setPagingContext(pagingContext);
        return result;
    }

    @Override
    public PagingResult<CliConfigurationTemplateMO> getAllUnModifiedCliConfiglets(PagingContext pagingContext) {
        throw new UnsupportedOperationException();
    }

    @Override
    public PagingResult<ConfigSchemaPropertyMO> getAllUnModifiedConfigSchemaProperties(PagingContext pagingContext) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ApplyCLIConfigletJobResultMO getApplyCLIConfigletJobResultMO(int id) {
        throw new UnsupportedOperationException();
    }

    @Override
    public PagingResult<ApplyCLIConfigletJobResultMO> getApplyCLIConfigletJobResults(PagingContext pagingContext, int jobId, ApplyCLIConfigletJobResultMO.CliConfigletMgmtJobStatusEnum status) {
        throw new UnsupportedOperationException();
    }

    @Override
    public PagingResult<ApplyCLIConfigletJobResultMO> getApplyCLIConfigletJobResults(PagingContext pagingContext, int jobId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getCLIConfigletJobResultCount(int firstResult, ApplyCLIConfigletJobResultMO.CliConfigletMgmtJobStatusEnum status) {
        throw new UnsupportedOperationException();
    }

    @Override
    public CliConfigurationTemplateMO getCliTemplateFullMOForUI(Integer id) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<String> getCliTemplateNamesByDomainIds(List<Integer> domainIds) throws JMPException {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<CliTemplateAdvanceConfigMO> getCliTemplateParamsForVersionByName(String templateName, String version) {
        throw new UnsupportedOperationException();
    }

    @Override
    public PagingResult<ConfigSchemaPropertyMO> getConfigSchemaPropertiesByName(PagingContext pagingContext, String name) {
        throw new UnsupportedOperationException();
    }

    @Override
    public PagingResult<ConfigSchemaPropertyMO> getConfigSchemaPropertiesByType(PagingContext pagingContext, ConfigSchemaPropertyTypeEnum type) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<ConfigSchemaPropertyMO> getConfigSchemaPropertiesByType(ConfigSchemaPropertyTypeEnum type, PagingContext pagingContext) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ConfigSchemaPropertyMO getConfigSchemaPropertyByName(String name) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ConfigSchemaPropertyMO getConfigSchemaProperty(Integer id) {
        // A null id is handled before find; a missing row also gives null.
        ConfigSchemaPropertyEntity e = id == null ? null : em.find(ConfigSchemaPropertyEntity.class, id);
        return e == null ? null : toMO(e);
    }

    @Override
    public PagingResult<ManagedObjectInfo> getManagedObjectInfosForConfiglet(String configletType, PagingContext pagingContext) {
        throw new UnsupportedOperationException();
    }

    @Override
    public PagingResult<ManagedObjectInfo> getManagedObjectInfosForXpathAndRegex(String name, PagingContext pagingContext) {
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
    public boolean isDefaultConfigSchemaPropertyExists(List<Integer> ids) {
        // Same rule as isDefaultConfigletExists, applied to schema properties: true for the first
        // existing property whose defaultData is set and is not USERDEFINED, false for an empty
        // list.
        for (Integer id : ids) {
            ConfigSchemaPropertyEntity e = em.find(ConfigSchemaPropertyEntity.class, id);
            if (e != null && e.getDefaultData() != null && e.getDefaultData() != CliConfigletDefaultDataEnum.USERDEFINED) {
                return true;
            }
        }
        return false;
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
    public ArrayList<ConfigSchemaPropertyMO> loadConfigletSchemasFromXml(boolean updateSystemDefinedTemplates) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ArrayList<CliConfigurationTemplateMO> loadConfigletsFromXml(boolean maitainLatestVersion) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void migrateConfigltesWithInfoEntities() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void migrationFrom123To131() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void saveApplyCliConfigletJobResult(ApplyCLIConfigletJobResultMO applyCliJobResult) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void updateApplyCliConfigletJobResult(ApplyCLIConfigletJobResultMO applyCliConfigletJobResult, ApiContext context) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void updateCliTemplate(CliConfigurationTemplateMO template, boolean entityUpdate, ApiContextInterface apiContext) throws JMPException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void updateConfigSchemaProperty(ConfigSchemaPropertyMO property, ApiContextInterface apiContext) throws JMPException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void updateJobResult(int jobResultId, CliTemplateGUIMgmtMO cliTemplate, String startTime, boolean status, String message, HashMap<String, Object> debugData) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void updateWithInfoEntities(CliConfigurationTemplateMO cliConfigurationTemplateMO) {
        throw new UnsupportedOperationException();
    }
}
