package net.jalnero.jmp.cmp.xmlconfig.application;

import java.io.StringReader;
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
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cmp.xmlconfig.MSVResolutionConfig;
import net.jalnero.jmp.cmp.xmlconfig.ResolvedMOSpecificValues;
import net.jalnero.jmp.cmp.xmlconfig.UpdateCommand;
import net.jalnero.jmp.cmp.xmlconfig.UpdateInfo;
import net.jalnero.jmp.cmp.xmlconfig.ValidationInfo;
import net.jalnero.jmp.cmp.xmlconfig.XmlConfigDump;
import net.jalnero.jmp.cmp.xmlconfig.XmlConfigEnum;
import net.jalnero.jmp.cmp.xmlconfig.XmlConfigInfo;
import net.jalnero.jmp.cmp.xmlconfig.XmlDataPath;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * The applications' settings (cmp.configTemplate.AppSettingsManagerEJB): each application's settings xml, loaded at
 * its start from /app-settings/&lt;app&gt;-settings.xml as a draft and committed, kept in AppSettingsDBUnit; a setting
 * is read by its path in the committed xml.
 */
@Stateless(name = "cmp.configTemplate.AppSettingsManagerEJB")
@Local({ AppSettingsManagerLocal.class })
@Remote({ AppSettingsManager.class })
public class AppSettingsManagerBean implements AppSettingsManagerLocal
{
    private static final Logger logger = Logger.getLogger(AppSettingsManagerBean.class);

    @PersistenceContext(unitName = "AppSettingsDBUnit")
    private EntityManager em;

    private AppSettingsEntity byApp(String appName)
    {
        List<AppSettingsEntity> l = em.createQuery("select e from AppSettingsEntity e where e.appName = ?1",
                AppSettingsEntity.class).setParameter(1, appName).getResultList();
        return l.isEmpty() ? null : l.get(0);
    }

    private AppSettingsEntity byMoid(String moid)
    {
        AppSettingsEntity e = moid == null || !moid.startsWith(AppSettingsEntity.MOID_PREFIX) ? null
                : em.find(AppSettingsEntity.class, Integer.valueOf(moid.substring(AppSettingsEntity.MOID_PREFIX.length())));
        if (e == null)
        {
            throw new IllegalArgumentException("No application settings " + moid);
        }
        return e;
    }

    @Override
    public AppSettingsInfo getAppSettingsInfoByAppName(String appName, ApiContextInterface ctx) throws Exception
    {
        AppSettingsEntity e = byApp(appName);
        return e == null ? null : e.toInfo();
    }

    @Override
    public AppSettingsInfo createAppSettingsDraft(String appName, String description, ApiContextInterface ctx)
            throws Exception
    {
        AppSettingsEntity e = new AppSettingsEntity();
        e.appName = appName;
        e.description = description;
        e.lastUpdateTime = System.currentTimeMillis();
        em.persist(e);
        em.flush();
        return e.toInfo();
    }

    @Override
    public void updateAppSettingsInfo(AppSettingsInfo info, ApiContextInterface ctx) throws Exception
    {
        AppSettingsEntity e = byMoid(info.getMOID());
        e.description = info.getDescription();
        e.schemaId = info.getSchemaId();
        e.lastUpdateTime = System.currentTimeMillis();
    }

    @Override
    public void updateConfigData(String moid, String xml, ApiContextInterface ctx) throws Exception
    {
        parse(xml);
        AppSettingsEntity e = byMoid(moid);
        e.draftData = xml;
        e.lastUpdateTime = System.currentTimeMillis();
    }

    /** Makes the draft the settings in force; a draft without data leaves the settings as they were. */
    @Override
    public void commitDraft(String moid, ApiContextInterface ctx) throws Exception
    {
        AppSettingsEntity e = byMoid(moid);
        if (e.draftData != null)
        {
            e.configData = e.draftData;
            e.draftData = null;
        }
        e.version++;
        e.lastUpdateTime = System.currentTimeMillis();
        logger.info("Settings of " + e.appName + " committed, version " + e.version);
    }

    @Override
    public XmlConfigInfo getConfigInfo(String moid, ApiContextInterface ctx) throws Exception
    {
        return byMoid(moid).toInfo();
    }

    @Override
    public String getConfigDataByAppName(String appName, ApiContextInterface ctx) throws Exception
    {
        AppSettingsEntity e = byApp(appName);
        return e == null ? null : e.configData;
    }

    /** The text of the element at path (e.g. /configuration/Device/SSH-port-for-device-connection); null when unset. */
    @Override
    public String getLeafNodeValueByPath(String appName, String path, ApiContextInterface ctx) throws Exception
    {
        String xml = getConfigDataByAppName(appName, ctx);
        if (xml == null)
        {
            return null;
        }
        Node n = (Node) XPathFactory.newInstance().newXPath().evaluate(path, parse(xml), XPathConstants.NODE);
        return n == null ? null : n.getTextContent().trim();
    }

    private static Document parse(String xml) throws Exception
    {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        return f.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
    }

    @Override
    public AppSettingsInfo createAppSettingsDraft(String p0, ApiContextInterface p1) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public AppSettingsInfo getAppSettingsInfo(String p0, ApiContextInterface p1) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public AppSettingsInfo getDetailAppSettingsInfoByAppName(String p0, ApiContextInterface p1) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public PagingResult<AppSettingsInfo> getAllAppSettings(PagingContext p0) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void removeAppSettingsInfoByAppName(String p0, ApiContextInterface p1) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getXmlConfigDataByAppName(String p0, ApiContextInterface p1) throws Exception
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
    public XmlConfigInfo createDraft(XmlConfigEnum p0, String p1, String p2, Properties p3, ApiContextInterface p4) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public XmlConfigInfo createDraft(XmlConfigEnum p0, String p1, String p2, Properties p3, String p4, ApiContextInterface p5) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public XmlConfigInfo cloneToCreateDraft(String p0, String p1, String p2, ApiContextInterface p3) throws Exception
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
    public UpdateInfo updateConfigData(String p0, List<UpdateCommand> p1, ApiContextInterface p2) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getConfigData(String p0, ApiContextInterface p1) throws Exception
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
}
