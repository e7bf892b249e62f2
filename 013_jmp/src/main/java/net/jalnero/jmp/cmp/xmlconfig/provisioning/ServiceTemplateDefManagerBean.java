/*
 * Reads service template definitions from the ServiceTemplateDef table and hands them out as
 * ServiceTemplateDefInfo objects built by the entity's toInfo. Both listing methods go through
 * page, which loads every matching row sorted by name and cuts out one page in memory. It also
 * updates the caller's PagingContext with the total and puts an END marker on the last page.
 * Lookups by id go through byId, which accepts a MOID, an external id or a bare row id by reading
 * the text after the last ':' or '#'.
 */
package net.jalnero.jmp.cmp.xmlconfig.provisioning;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.servlet.http.HttpServletRequest;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cmp.systemService.paradigm.MOStateInfo;
import net.jalnero.jmp.cmp.xmlconfig.MSVResolutionConfig;
import net.jalnero.jmp.cmp.xmlconfig.ResolvedMOSpecificValues;
import net.jalnero.jmp.cmp.xmlconfig.UpdateCommand;
import net.jalnero.jmp.cmp.xmlconfig.UpdateInfo;
import net.jalnero.jmp.cmp.xmlconfig.ValidationInfo;
import net.jalnero.jmp.cmp.xmlconfig.XmlConfigDump;
import net.jalnero.jmp.cmp.xmlconfig.XmlConfigEnum;
import net.jalnero.jmp.cmp.xmlconfig.XmlConfigInfo;
import net.jalnero.jmp.cmp.xmlconfig.XmlDataPath;

import org.w3c.dom.Document;

/**
 * The service template definitions (cmp.configTemplate.ServiceTemplateDefManagerEJB), kept in
 * ServiceTemplateDefDBUnit: listed all or only the published ones, and read by their MOID or their external id.
 */
@Stateless(name = "cmp.configTemplate.ServiceTemplateDefManagerEJB")
@Local({ ServiceTemplateDefManagerLocal.class })
@Remote({ ServiceTemplateDefManager.class })
public class ServiceTemplateDefManagerBean implements ServiceTemplateDefManagerLocal
{
    // Container-injected context for the ServiceTemplateDefDBUnit unit; every read in this bean
    // goes through it.
    @PersistenceContext(unitName = "ServiceTemplateDefDBUnit")
    private EntityManager em;

    /** The page paging asks for, by name; all of them in one last page when paging is null. */
    private PagingResult<ServiceTemplateDefInfo> page(String where, PagingContext paging)
    {
        // All matching rows are fetched before slicing, so the work done grows with the table, not
        // the page size. The where text is concatenated into the query, and the callers shown pass
        // only the two fixed strings.
        List<ServiceTemplateDefEntity> all = em.createQuery("select e from ServiceTemplateDefEntity e" + where
                + " order by e.name", ServiceTemplateDefEntity.class).getResultList();
        // With no caller context a fresh one is made, so the result always carries a
        // PagingContext. Otherwise the caller's own context object is updated in place and
        // returned.
        PagingContext ctx = paging == null ? new PagingContext() : paging;
        // Without paging, the page size is the whole row count, with a floor of 1 so the divisions
        // below never divide by zero on an empty table.
        int size = paging == null ? Math.max(all.size(), 1) : ctx.getPageSize();
        // Index of the last page, counting from 0. For example, 25 rows at page size 10 give (25 -
        // 1) / 10 = 2, meaning pages 0, 1 and 2; an empty table gives 0.
        int last = all.isEmpty() ? 0 : (all.size() - 1) / size;
        // The END marker asks for the last page, so it is turned into that page's index before
        // slicing.
        int number = ctx.getPageNumber() == PagingContext.END ? last : ctx.getPageNumber();
        PagingResult<ServiceTemplateDefInfo> r = new PagingResult<ServiceTemplateDefInfo>();
        // Both bounds are clamped to the row count, so a page past the end yields an empty list
        // instead of an IndexOutOfBoundsException. With 25 rows and size 10, page 2 covers rows 20
        // to 24 and page 5 covers none.
        for (ServiceTemplateDefEntity e : all.subList(Math.min(number * size, all.size()), Math.min((number + 1) * size, all.size())))
        {
            // Each row becomes an info object carrying the MOID, fields and device-family metadata
            // that toInfo sets.
            r.add(e.toInfo());
        }
        // The total counts every matching row, not only the rows on this page.
        ctx.setTotalRecords(all.size());
        // On or past the last page the context is marked END to tell the caller nothing follows.
        // Earlier pages keep the page number they asked for.
        if (number >= last)
        {
            ctx.setPageNumber(PagingContext.END);
        }
        r.setPagingContext(ctx);
        return r;
    }

    /** The definition whose row id ends id: a MOID ("...XmlConfigEntity:7"), an external id ("service#category#7") or the id. */
    private ServiceTemplateDefEntity byId(String id)
    {
        // Takes whatever follows the later of the last ':' and the last '#'. With neither present,
        // both lastIndexOf calls give -1, so the whole string is used. For example, "a:b#5" gives
        // "5" because '#' comes later. Integer.valueOf throws NumberFormatException when that text
        // is not a number.
        String rowId = id.substring(Math.max(id.lastIndexOf(':'), id.lastIndexOf('#')) + 1);
        // em.find returns null when no row has that id; getServiceTemplateDefInfo passes that on
        // as a null result.
        return em.find(ServiceTemplateDefEntity.class, Integer.valueOf(rowId));
    }

    @Override
    public PagingResult<ServiceTemplateDefInfo> getAllServiceTemplateDefs(PagingContext pagingContext)
    {
        // An empty where clause lists every definition, published or not.
        return page("", pagingContext);
    }

    @Override
    public PagingResult<ServiceTemplateDefInfo> getAllPublishedServiceTemplateDefs(PagingContext pagingContext)
    {
        // The leading space is needed because page appends this text directly after the entity
        // alias in its query.
        return page(" where e.published = true", pagingContext);
    }

    @Override
    public ServiceTemplateDefInfo getServiceTemplateDefInfo(String defId, ApiContextInterface apiContext)
    {
        // Exceptions from byId for ids that are not numeric propagate from here, so only a missing
        // row yields null.
        ServiceTemplateDefEntity e = byId(defId);
        return e == null ? null : e.toInfo();
    }

    @Override
    public XmlConfigInfo getConfigInfo(String name, ApiContextInterface context)
    {
        // The generic lookup goes through the same id parsing, so the name argument must end in a
        // row id for a match.
        return getServiceTemplateDefInfo(name, context);
    }

    @Override
    public ServiceTemplateDefInfo createServiceTemplateDefDraft(String name, String description, List<String> tags, ApiContextInterface apiContext) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void updateServiceTemplateDefInfo(ServiceTemplateDefInfo templateDefInfo, ApiContextInterface apiContext) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public List getDefinitionCountByState(ApiContextInterface apiContext)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void publishServiceTemplate(String defId, ApiContextInterface apiContext) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void remove(List<String> names, ApiContextInterface context) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void remove(String version, XmlConfigEnum configEnum, ApiContextInterface context) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void remove(String name, ApiContextInterface context) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void removeAll(ApiContextInterface apiContext) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public XmlConfigInfo createDraft(String name, ApiContextInterface context) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public XmlConfigInfo createDraft(XmlConfigEnum type, String version, String name, Properties properties, String data, ApiContextInterface context) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public XmlConfigInfo createDraft(XmlConfigEnum type, String version, String name, Properties properties, ApiContextInterface context) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public XmlConfigInfo cloneToCreateDraft(String name, String version, String label, ApiContextInterface context) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void commitDraft(String name, ApiContextInterface context) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void discardDraft(String name, ApiContextInterface context) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public int createVersion(String name, ApiContextInterface context) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public XmlConfigInfo getCommittedConfigInfoByName(String name, ApiContextInterface context) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public XmlConfigInfo getConfigInfoByName(String name, ApiContextInterface context) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public XmlConfigInfo getCommittedConfigInfo(String name, ApiContextInterface context) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public XmlConfigInfo getConfigInfo(String name, boolean checkPermission, ApiContextInterface context) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public XmlConfigInfo getConfigInfo(String name, ApiContext context, boolean includePublic) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public XmlConfigDump exportXmlConfig(String id, ApiContextInterface context) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public XmlConfigInfo importXmlConfig(XmlConfigDump configDump, ApiContextInterface context) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getCommittedConfigData(String id, Map<String, String> filters, ApiContextInterface context) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getConfigData(String id, Map<String, String> filters, ApiContextInterface context) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void updateConfigInfo(String name, String description, String version, String managementAddress, Properties properties, ApiContextInterface context) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void updateConfigInfo(String name, String description, String version, String managementAddress, Properties properties, XmlConfigEnum debit, ApiContextInterface context) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void updateConfigData(String name, String configData, ApiContextInterface context) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public MSVResolutionConfig getMOSpecificValueConfig(String configName, String moName, ApiContextInterface context) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void updateMOSpecificValueConfig(String configuationName, MSVResolutionConfig config, ApiContextInterface context) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public Collection<ResolvedMOSpecificValues> getResolvedMOSpecificValues(String configName, Collection<String> moNames, ApiContextInterface context) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void removeSystemDefinedConfig(String name, ApiContextInterface context) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isDuplicateConfigInfo(XmlConfigEnum type, String name)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getRootDataNodeName()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public Collection<String> getAllXmlConfigVariables(String configName, ApiContextInterface context) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void discardAllDraftsByUser(int userId, ApiContextInterface context) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getConfigData(String dsName, ApiContextInterface context) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public UpdateInfo updateConfigData(String dsName, List<UpdateCommand> cmds, ApiContextInterface context) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getJoinTableDataBySpath(Document xmldoc, XmlDataPath path) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public Document getConfigDataAsDOM(XmlDataPath path, ApiContextInterface context) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<ValidationInfo> getAllValidationErrors(String dsName, ApiContextInterface context) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void updateValidationErrors(String dsName, List<ValidationInfo> errInfo, ApiContextInterface context) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void deleteValidationErrors(String dsName, List<ValidationInfo> errInfo, ApiContextInterface context) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public Map<String, Boolean> getPathAvailability(List<String> xpaths)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<XmlDataPath> getConfiguredChildrenDataPath(XmlDataPath path, HttpServletRequest req)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public Collection<MOStateInfo> getMOStates(String moType)
    {
        throw new UnsupportedOperationException();
    }

}
