/*
 * Stores each application's settings xml as an AppSettingsEntity row and serves reads from it.
 * createAppSettingsDraft creates a row, updateConfigData stores xml in it as a draft, and
 * commitDraft moves that draft into the committed data and raises the version;
 * getConfigDataByAppName and getLeafNodeValueByPath read only committed data. Rows are found
 * either by application name through byApp or by MOID through byMoid. The entities come from a
 * container-managed EntityManager, so field assignments made in a method are written when the
 * transaction ends, with no explicit merge.
 */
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

    // Transaction-scoped context for AppSettingsDBUnit; entities returned by find or a query stay
    // managed for the rest of the call, which is why the update methods only assign fields.
    @PersistenceContext(unitName = "AppSettingsDBUnit")
    private EntityManager em;

    // Returns the row for appName, or null when there is none. Because appName is a unique column,
    // the list holds zero or one entity, and the emptiness check yields null for an unknown name
    // where getSingleResult would throw NoResultException.
    private AppSettingsEntity byApp(String appName)
    {
        List<AppSettingsEntity> l = em.createQuery("select e from AppSettingsEntity e where e.appName = ?1",
                AppSettingsEntity.class).setParameter(1, appName).getResultList();
        return l.isEmpty() ? null : l.get(0);
    }

    // Resolves a MOID of the form MOID_PREFIX plus id back to its row: for example, MOID_PREFIX +
    // "42" loses its prefix, leaving "42", which is parsed to 42 and looked up by primary key. A
    // null MOID, one with another prefix, or an id with no row all end in
    // IllegalArgumentException; a suffix that is not a decimal integer makes Integer.valueOf throw
    // NumberFormatException first.
    private AppSettingsEntity byMoid(String moid)
    {
        AppSettingsEntity e = moid == null || !moid.startsWith(AppSettingsEntity.MOID_PREFIX) ? null
                : em.find(AppSettingsEntity.class, Integer.valueOf(moid.substring(AppSettingsEntity.MOID_PREFIX.length())));
        if (e == null)
        {
            // Unlike byApp, which returns null, byMoid gives its callers either a row or this
            // exception, so none of them checks for null.
            throw new IllegalArgumentException("No application settings " + moid);
        }
        return e;
    }

    // Null for an unknown application; the info carries metadata only, not the settings xml.
    @Override
    public AppSettingsInfo getAppSettingsInfoByAppName(String appName, ApiContextInterface ctx) throws Exception
    {
        AppSettingsEntity e = byApp(appName);
        return e == null ? null : e.toInfo();
    }

    // Creates the application's row with only name, description and timestamp set: version starts
    // at 0, and schemaId and both xml fields stay null until updateAppSettingsInfo,
    // updateConfigData and commitDraft fill them.
    @Override
    public AppSettingsInfo createAppSettingsDraft(String appName, String description, ApiContextInterface ctx)
            throws Exception
    {
        AppSettingsEntity e = new AppSettingsEntity();
        e.appName = appName;
        e.description = description;
        e.lastUpdateTime = System.currentTimeMillis();
        em.persist(e);
        // Flushing writes the insert now, so the generated id is set before toInfo builds the
        // MOID, and a second row for an existing appName fails here on the unique column rather
        // than at commit.
        em.flush();
        return e.toInfo();
    }

    // Changes only description and schemaId; the name and version in info are ignored, and a MOID
    // that does not resolve throws from byMoid before anything changes.
    @Override
    public void updateAppSettingsInfo(AppSettingsInfo info, ApiContextInterface ctx) throws Exception
    {
        AppSettingsEntity e = byMoid(info.getMOID());
        e.description = info.getDescription();
        e.schemaId = info.getSchemaId();
        e.lastUpdateTime = System.currentTimeMillis();
    }

    // Stores xml as the draft, replacing any earlier draft, without touching the committed data or
    // the version.
    @Override
    public void updateConfigData(String moid, String xml, ApiContextInterface ctx) throws Exception
    {
        // Parsing first rejects xml that is not well-formed or that contains a DOCTYPE, before the
        // row is even looked up, so a bad document never becomes a draft; the parsed Document is
        // discarded. A null xml also fails here, since StringReader needs a non-null string.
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
            // After the copy draftData is null, so a later commit without a new updateConfigData
            // only raises the version.
            e.configData = e.draftData;
            e.draftData = null;
        }
        // The version rises on every commit, with or without a draft: for example, a new row at
        // version 0 reads 1 after its first commit, and 2 after a second commit with no new draft
        // in between.
        e.version++;
        e.lastUpdateTime = System.currentTimeMillis();
        logger.info("Settings of " + e.appName + " committed, version " + e.version);
    }

    // Gives the same metadata as getAppSettingsInfoByAppName, but is addressed by MOID and throws
    // instead of returning null when the row is missing.
    @Override
    public XmlConfigInfo getConfigInfo(String moid, ApiContextInterface ctx) throws Exception
    {
        return byMoid(moid).toInfo();
    }

    // Returns the committed xml only; a draft that was never committed is not visible here, and
    // the result is null both for an unknown application and for one never committed.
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
        // The committed xml is parsed again on every call. Evaluated as NODE, the XPath gives the
        // first match in document order, so a path matching several elements returns only the
        // first one's text; an invalid expression throws XPathExpressionException.
        Node n = (Node) XPathFactory.newInstance().newXPath().evaluate(path, parse(xml), XPathConstants.NODE);
        // The text content includes that of all descendants, and trimming drops surrounding
        // whitespace, so an element holding " 22 " yields "22"; an element that exists but is
        // empty yields "" rather than null.
        return n == null ? null : n.getTextContent().trim();
    }

    // Shared by updateConfigData, which only checks that the xml parses, and by
    // getLeafNodeValueByPath, which queries the Document it returns; any parse failure propagates
    // as an exception.
    private static Document parse(String xml) throws Exception
    {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        // With this parser feature on, any xml containing a DOCTYPE declaration is rejected with a
        // parse exception, so settings documents cannot use a DTD; a parser that does not support
        // the feature makes setFeature throw ParserConfigurationException.
        f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        return f.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
    }

    @Override
    public AppSettingsInfo createAppSettingsDraft(String pAppName, ApiContextInterface pApiContext) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public AppSettingsInfo getAppSettingsInfo(String pId, ApiContextInterface pApiContext) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public AppSettingsInfo getDetailAppSettingsInfoByAppName(String appName, ApiContextInterface pApiContext) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public PagingResult<AppSettingsInfo> getAllAppSettings(PagingContext pagingCtx) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void removeAppSettingsInfoByAppName(String pAppName, ApiContextInterface pApiContext) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getXmlConfigDataByAppName(String appName, ApiContextInterface pApiContext) throws Exception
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
    public XmlConfigInfo createDraft(XmlConfigEnum type, String version, String name, Properties properties, ApiContextInterface context) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public XmlConfigInfo createDraft(XmlConfigEnum type, String version, String name, Properties properties, String data, ApiContextInterface context) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public XmlConfigInfo cloneToCreateDraft(String name, String version, String label, ApiContextInterface context) throws Exception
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
    public UpdateInfo updateConfigData(String dsName, List<UpdateCommand> cmds, ApiContextInterface context) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getConfigData(String dsName, ApiContextInterface context) throws Exception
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
}
