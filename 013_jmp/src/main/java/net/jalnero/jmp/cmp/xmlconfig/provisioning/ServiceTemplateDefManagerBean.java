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
    @PersistenceContext(unitName = "ServiceTemplateDefDBUnit")
    private EntityManager em;

    /** The page paging asks for, by name; all of them in one last page when paging is null. */
    private PagingResult<ServiceTemplateDefInfo> page(String where, PagingContext paging)
    {
        List<ServiceTemplateDefEntity> all = em.createQuery("select e from ServiceTemplateDefEntity e" + where
                + " order by e.name", ServiceTemplateDefEntity.class).getResultList();
        PagingContext ctx = paging == null ? new PagingContext() : paging;
        int size = paging == null ? Math.max(all.size(), 1) : ctx.getPageSize();
        int last = all.isEmpty() ? 0 : (all.size() - 1) / size;
        int number = ctx.getPageNumber() == PagingContext.END ? last : ctx.getPageNumber();
        PagingResult<ServiceTemplateDefInfo> r = new PagingResult<ServiceTemplateDefInfo>();
        for (ServiceTemplateDefEntity e : all.subList(Math.min(number * size, all.size()), Math.min((number + 1) * size, all.size())))
        {
            r.add(e.toInfo());
        }
        ctx.setTotalRecords(all.size());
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
        String rowId = id.substring(Math.max(id.lastIndexOf(':'), id.lastIndexOf('#')) + 1);
        return em.find(ServiceTemplateDefEntity.class, Integer.valueOf(rowId));
    }

    @Override
    public PagingResult<ServiceTemplateDefInfo> getAllServiceTemplateDefs(PagingContext pagingContext)
    {
        return page("", pagingContext);
    }

    @Override
    public PagingResult<ServiceTemplateDefInfo> getAllPublishedServiceTemplateDefs(PagingContext pagingContext)
    {
        return page(" where e.published = true", pagingContext);
    }

    @Override
    public ServiceTemplateDefInfo getServiceTemplateDefInfo(String defId, ApiContextInterface apiContext)
    {
        ServiceTemplateDefEntity e = byId(defId);
        return e == null ? null : e.toInfo();
    }

    @Override
    public XmlConfigInfo getConfigInfo(String name, ApiContextInterface context)
    {
        return getServiceTemplateDefInfo(name, context);
    }

    @Override
    public ServiceTemplateDefInfo createServiceTemplateDefDraft(String p0, String p1, List<String> p2, ApiContextInterface p3) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void updateServiceTemplateDefInfo(ServiceTemplateDefInfo p0, ApiContextInterface p1) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public List getDefinitionCountByState(ApiContextInterface p0)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void publishServiceTemplate(String p0, ApiContextInterface p1) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void remove(List<String> p0, ApiContextInterface p1) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void remove(String p0, XmlConfigEnum p1, ApiContextInterface p2) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void remove(String p0, ApiContextInterface p1) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void removeAll(ApiContextInterface p0) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public XmlConfigInfo createDraft(String p0, ApiContextInterface p1) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public XmlConfigInfo createDraft(XmlConfigEnum p0, String p1, String p2, Properties p3, String p4, ApiContextInterface p5) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public XmlConfigInfo createDraft(XmlConfigEnum p0, String p1, String p2, Properties p3, ApiContextInterface p4) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public XmlConfigInfo cloneToCreateDraft(String p0, String p1, String p2, ApiContextInterface p3) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void commitDraft(String p0, ApiContextInterface p1) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void discardDraft(String p0, ApiContextInterface p1) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public int createVersion(String p0, ApiContextInterface p1) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public XmlConfigInfo getCommittedConfigInfoByName(String p0, ApiContextInterface p1) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public XmlConfigInfo getConfigInfoByName(String p0, ApiContextInterface p1) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public XmlConfigInfo getCommittedConfigInfo(String p0, ApiContextInterface p1) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public XmlConfigInfo getConfigInfo(String p0, boolean p1, ApiContextInterface p2) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public XmlConfigInfo getConfigInfo(String p0, ApiContext p1, boolean p2) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public XmlConfigDump exportXmlConfig(String p0, ApiContextInterface p1) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public XmlConfigInfo importXmlConfig(XmlConfigDump p0, ApiContextInterface p1) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getCommittedConfigData(String p0, Map<String, String> p1, ApiContextInterface p2) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getConfigData(String p0, Map<String, String> p1, ApiContextInterface p2) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void updateConfigInfo(String p0, String p1, String p2, String p3, Properties p4, ApiContextInterface p5) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void updateConfigInfo(String p0, String p1, String p2, String p3, Properties p4, XmlConfigEnum p5, ApiContextInterface p6) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void updateConfigData(String p0, String p1, ApiContextInterface p2) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public MSVResolutionConfig getMOSpecificValueConfig(String p0, String p1, ApiContextInterface p2) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void updateMOSpecificValueConfig(String p0, MSVResolutionConfig p1, ApiContextInterface p2) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public Collection<ResolvedMOSpecificValues> getResolvedMOSpecificValues(String p0, Collection<String> p1, ApiContextInterface p2) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void removeSystemDefinedConfig(String p0, ApiContextInterface p1) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isDuplicateConfigInfo(XmlConfigEnum p0, String p1)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getRootDataNodeName()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public Collection<String> getAllXmlConfigVariables(String p0, ApiContextInterface p1) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void discardAllDraftsByUser(int p0, ApiContextInterface p1) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getConfigData(String p0, ApiContextInterface p1) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public UpdateInfo updateConfigData(String p0, List<UpdateCommand> p1, ApiContextInterface p2) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getJoinTableDataBySpath(Document p0, XmlDataPath p1) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public Document getConfigDataAsDOM(XmlDataPath p0, ApiContextInterface p1) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<ValidationInfo> getAllValidationErrors(String p0, ApiContextInterface p1) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void updateValidationErrors(String p0, List<ValidationInfo> p1, ApiContextInterface p2) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void deleteValidationErrors(String p0, List<ValidationInfo> p1, ApiContextInterface p2) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public Map<String, Boolean> getPathAvailability(List<String> p0)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<XmlDataPath> getConfiguredChildrenDataPath(XmlDataPath p0, HttpServletRequest p1)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public Collection<MOStateInfo> getMOStates(String p0)
    {
        throw new UnsupportedOperationException();
    }

}
