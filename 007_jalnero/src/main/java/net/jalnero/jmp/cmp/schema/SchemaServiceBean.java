package net.jalnero.jmp.cmp.schema;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Resource;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.Timeout;
import javax.ejb.Timer;
import javax.ejb.TimerConfig;
import javax.ejb.TimerService;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.jalnero.jmp.apps.datastorage.attr.AttrPath;
import net.jalnero.jmp.apps.datastorage.attr.Attribute;
import net.jalnero.jmp.apps.datastorage.attr.SchemaPluginInfo;
import net.jalnero.jmp.apps.datastorage.attr.xsd.XMLAttributePlugin;
import net.jalnero.jmp.cmp.deviceChange.diff.SchemaInfoLookupLoaderUtil;
import net.jalnero.jmp.cmp.schema.jpa.PersistedSchemaEntity;

import org.apache.log4j.Logger;

/**
 * The schema service: holds the plugin schemas loaded from their schema files (each with the plugin information it
 * was loaded from and its attribute tree in serialized form), answers the children of a node of a schema it holds,
 * and weakifies a plugin schema's children some time after they were loaded from it.
 */
@Stateless(name = "SchemaServiceEJB")
@Remote(SchemaService.class)
@Local(SchemaServiceLocal.class)
public class SchemaServiceBean implements SchemaServiceLocal {

    private static final Logger logger = Logger.getLogger(SchemaServiceBean.class);

    /** how long a plugin schema's children stay loaded before they are weakified */
    static final long WEAKIFY_DELAY_MILLIS = 10 * 60 * 1000L;

    /** plugin schemas being persisted in this VM */
    private static final AtomicInteger persisting = new AtomicInteger();

    @PersistenceContext(unitName = "SchemaServicePersistenceUnit")
    private EntityManager em;

    @Resource
    private TimerService timerService;

    /**
     * The name column is unique, so at most one row comes back; no row gives null rather than an
     * exception.
     */
    private PersistedSchemaEntity find(String name) {
        List<?> rows = em.createNamedQuery(PersistedSchemaEntity.GET_BY_NAME).setParameter("name", name).getResultList();
        return rows.isEmpty() ? null : (PersistedSchemaEntity) rows.get(0);
    }

    private static boolean same(String a, String b) {
        // Two nulls count as equal; unlike a.equals(b), this never throws on a null stored field.
        return a == null ? b == null : a.equals(b);
    }

    /** whether the stored schema was loaded from the plugin schema the information describes */
    private static boolean current(PersistedSchemaEntity stored, SchemaPluginInfo info) {
        // Null information counts as current, so checkSchema(id, null) only asks whether the
        // schema is stored. Otherwise revision, schema version and schema file must all match.
        return info == null || (stored.getSvnRevisionNumber() == info.svnRevisionNumber
                && same(stored.getSchemaVersion(), info.schemaVersion) && same(stored.getSchemaFile(), info.schemaPath));
    }

    /**
     * The children of the node at the path (names separated by "/", relative to the schema's attribute) of a schema
     * the service holds; null when it holds no such schema or node.
     */
    @Override
    public SchemaNode[] getChildren(SchemaIdentifier id, String path) {
        // A null id or name returns null without a query.
        PersistedSchemaEntity stored = id == null || id.getName() == null ? null : find(id.getName());
        if (stored == null) {
            return null;
        }
        Attribute node;
        try {
            // Each call deserializes the whole stored tree into fresh objects, so changes made
            // below affect only this copy. Unreadable bytes, such as those stored by an
            // incompatible class, are logged and give null.
            node = (Attribute) new ObjectInputStream(new ByteArrayInputStream(stored.getContent())).readObject();
        } catch (Exception e) {
            logger.error("Stored schema " + stored.getName() + " could not be read", e);
            return null;
        }
        // Only the root of the copy is marked loaded, and only when it is a plugin; nodes below
        // are left as deserialized.
        if (node instanceof XMLAttributePlugin) {
            ((XMLAttributePlugin) node).setLoaded(true);
        }
        // Empty steps are skipped, so "/system/services", "system//services" and "system/services"
        // reach the same node. A null or empty path yields the root's own children. Once a step
        // finds no child, node stays null and the result is null.
        for (String step : path == null ? new String[0] : path.split("/")) {
            if (!step.isEmpty() && node != null) {
                node = node.getChild(step);
            }
        }
        return node == null ? null : node.getChildren();
    }

    @Override
    public boolean isSchemaInProgress() {
        return persisting.get() > 0;
    }

    /**
     * Stores the plugin schema at the path (/deviceobj/* /name) as loaded in the schema repository; a schema stored
     * from the same plugin schema file and revision is kept unless forceUpdate is set.
     */
    @Override
    public void persistPluginSchema(String schemaId, boolean forceUpdate) {
        // Incremented before the try, so the finally below undoes it on every return and on
        // exceptions; isSchemaInProgress counts only this VM's calls.
        persisting.incrementAndGet();
        try {
            AttrPath attrPath = AttrPath.getPath(schemaId);
            Attribute attr = attrPath == null ? null : attrPath.getLastAttribute();
            // Also false for a null path or attribute, so those end here with a warning.
            if (!(attr instanceof XMLAttributePlugin)) {
                logger.warn("No plugin schema at " + schemaId);
                return;
            }
            XMLAttributePlugin plugin = (XMLAttributePlugin) attr;
            PersistedSchemaEntity stored = find(plugin.getDmiSchemaName());
            // An already stored schema from the same revision, version and file is kept unless
            // forceUpdate is set.
            if (stored != null && !forceUpdate && current(stored, plugin.pluginInfo)) {
                return;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try {
                // Serialized before the entity is touched, so a failed write leaves an existing
                // row unchanged and creates no new one.
                ObjectOutputStream out = new ObjectOutputStream(bytes);
                out.writeObject(plugin);
                out.close();
            } catch (IOException e) {
                logger.error("Plugin schema " + schemaId + " could not be stored", e);
                return;
            }
            if (stored == null) {
                stored = new PersistedSchemaEntity();
                stored.setName(plugin.getDmiSchemaName());
                // The new entity is managed from here, so the field values set below are written
                // with the transaction.
                em.persist(stored);
            }
            stored.setPath(schemaId);
            stored.setSchemaVersion(plugin.pluginInfo.schemaVersion);
            stored.setSvnRevisionNumber(plugin.pluginInfo.svnRevisionNumber);
            stored.setSchemaFile(plugin.pluginInfo.schemaPath);
            // The time of this store, not of the plugin schema's revision.
            stored.setPersistedTime(new Date());
            stored.setContent(bytes.toByteArray());
            logger.info("Plugin schema " + schemaId + " stored (" + bytes.size() + " bytes)");
        } finally {
            persisting.decrementAndGet();
        }
    }

    /** whether the service holds the schema, stored from the plugin schema the information describes */
    @Override
    public boolean checkSchema(SchemaIdentifier id, SchemaPluginInfo info) {
        PersistedSchemaEntity stored = id == null || id.getName() == null ? null : find(id.getName());
        // A null id or name gives false.
        return stored != null && current(stored, info);
    }

    /** Weakifies the children of the plugin schema at the path once WEAKIFY_DELAY_MILLIS have passed (one timer a path). */
    @Override
    public void startWeakifyTimer(String anOptionalAdmSchemaPathRoot) {
        // At most one pending timer per path, matched on the timer's info. The path must not be
        // null, since equals is called on it.
        for (Timer timer : timerService.getTimers()) {
            if (anOptionalAdmSchemaPathRoot.equals(timer.getInfo())) {
                return;
            }
        }
        // Non-persistent, so a pending timer is lost when the server restarts. It fires once,
        // WEAKIFY_DELAY_MILLIS (10 * 60 * 1000 = 600000 ms, ten minutes) from now.
        timerService.createSingleActionTimer(WEAKIFY_DELAY_MILLIS, new TimerConfig(anOptionalAdmSchemaPathRoot, false));
    }

    @Timeout
    public void weakify(Timer timer) {
        // The info is the path that startWeakifyTimer was given.
        SchemaInfoLookupLoaderUtil.weakifyPath((String) timer.getInfo());
    }

    @Override
    public SchemaNode getSchemaNode(SchemaIdentifier id, String path) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Schema getSchema(String name) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void persistSchema(Schema sa) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void persistSchema(String path, boolean schemaCheck) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void persistPluginSchemaSync(String schemaId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isSchemaReady(SchemaIdentifier id, SchemaPluginInfo info) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<SchemaIdentifier> getDeviceSchemas() {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<SchemaNodeForIndexerInfo> getSchemaNodesForIndexerInfo(SchemaIdentifier id, int level, int startIndx) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean persistSchemaEntryOnly(String schemaName, SchemaPluginInfo info) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void cleanFinderMap(String finderMapKey) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isSchemaIndexedAlready(String anOptFileName) {
        throw new UnsupportedOperationException();
    }
}
