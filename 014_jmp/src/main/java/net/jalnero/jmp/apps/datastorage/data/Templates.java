package net.jalnero.jmp.apps.datastorage.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.jalnero.jmp.apps.DomainUtils;
import net.jalnero.jmp.apps.bizlogic.ContextInterface;
import net.jalnero.jmp.apps.datastorage.BadPathException;
import net.jalnero.jmp.apps.datastorage.DomainIdentifier;
import net.jalnero.jmp.apps.datastorage.RecordIdentifier;
import net.jalnero.jmp.apps.datastorage.attr.AbstractAttribute;
import net.jalnero.jmp.apps.datastorage.attr.AttrKey;
import net.jalnero.jmp.apps.datastorage.attr.AttrPath;
import net.jalnero.jmp.apps.datastorage.attr.Attribute;
import net.jalnero.jmp.apps.datastorage.attr.MutableAttrPath;
import net.jalnero.jmp.apps.datastorage.attr.ObjectIdentifier;
import net.jalnero.jmp.apps.datastorage.attr.PathHighLevelLoadingInfo;
import net.jalnero.jmp.apps.datastorage.attr.XMLAttribute;
import net.jalnero.jmp.setlist.SetList;

import org.apache.log4j.Logger;

/**
 * Helper routines for handling templates.
 */
public class Templates {
    private static Logger logger = Logger.getLogger(Templates.class);

    /**
     * Family name spliced into several of the cached sysvpn paths below.
     */
    private static String VOYAGER = "junos-es";
    /**
     * Equals the number of bits in a long, because each template owns one bit of a flag mask;
     * initTemplatePointersI special-cases a list of exactly this size.
     */
    public static final int MAX_TEMPLATES = 64; // max # of templates, including defaults template
    public static final int MAX_USER_TEMPLATES = 63; // max # of templates NOT including defaults template

    private static long totalInitTemplateListTime = 0;
    /**
     * Its value is null; most setName, removeChild and saveChanges calls in this class pass it as
     * their notification argument.
     */
    public static final Object NOTIFICATION_TYPE = null;
    static boolean unitTest = false;
    private static long totalSortTime;

    /**
     * Create master template list for an object or cluster member object. If the given object is a cluster member,
     * it will be converted to a list including the cluster.
     */
    public static ArrayList<ObjectLevelContext> initTemplateList(ObjectLevelContext olc,
            boolean loadClusterTemplate, boolean loadVsysTemplate, String[] vsysTemplatePaths,
            boolean loadVsysRootTemplate, boolean removeSharedRootVrouterAttributes, boolean loadVpnTemplate) {
        // Order matters: cluster entries first, then user templates, then the config group
        // template, then defaults, and a template's index in this list is its bit in every flag
        // mask.
        ArrayList<ObjectLevelContext> templates = new ArrayList<ObjectLevelContext>();

        String type = olc.getValueAsString("type");
        boolean loadDefaults = true;
        // A template's own list gets neither cluster entries nor a defaults template, so only the
        // templates it includes are inherited through it.
        boolean isTemplate = TYPE_TEMPLATE.equals(type);
        if (isTemplate) {
            loadClusterTemplate = false;
            loadDefaults = false;
        }

        // Chosen from startup.devicefamily only: "junos-ex" and "junos-es" give "junos", "ive-ic"
        // and "ive-sa" give "ive", and any other value, including plain "junos", gives "???".
        String clusterStrategy = getClusterStrategy(olc);

        // For a cluster member, the cluster object and its list come first; with the junos
        // strategy the cluster's "config groups" entry is skipped, so a cluster list [T1, CG, D]
        // yields [cluster, T1, D] here.
        if (loadClusterTemplate && TYPE_CLUSTERMEMBER.equalsIgnoreCase(type)) {
            ObjectLevelContext clusterOLC = getClusterOLC(olc); // Get the cluster object
            if (clusterOLC == null) {
                logger.error("Can't find cluster OLC for " + olc.getName());
            } else {
                boolean isJunos = "junos".equals(clusterStrategy);
                // Recursing with the cluster object applies the same rules to it; its type is not
                // clustermember, so that call does not recurse again.
                initTemplateList(clusterOLC, loadClusterTemplate, loadVsysTemplate, vsysTemplatePaths,
                        loadVsysRootTemplate, removeSharedRootVrouterAttributes, loadVpnTemplate);

                templates.add(clusterOLC);
                int numTemplates = clusterOLC.templates != null ? clusterOLC.templates.size() : 0;
                for (int i = 0; i < numTemplates; i++) {
                    ObjectLevelContext template = clusterOLC.templates.get(i);
                    if (!isJunos || !"config groups".equals(template.getValueAsString("type"))) {
                        templates.add(template);
                    }
                }
            }
            // Set whether or not the cluster was found, so a cluster member never gets a defaults
            // template from this method when cluster loading is on.
            loadDefaults = false;
        }

        // Number of entries placed ahead of the user templates, for example 3 for a cluster plus
        // two of its templates, or 0 when no cluster was added.
        byte firstUserTemplateNum = (byte) templates.size(); // cluster and its templates
        boolean loadClusterAndMember = loadClusterTemplate
                && TYPE_CLUSTERMEMBER.equalsIgnoreCase(type) && "ive".equals(clusterStrategy);
        // Appends the object's included templates transitively; see addUserTemplatesR for the
        // order.
        addUserTemplates(olc, templates, null);
        // Only an ive-strategy member keeps the boundary; MAX_TEMPLATES tells addTemplatePointers
        // and getTemplateContext that no boundary applies.
        if (loadClusterAndMember) {
            olc.firstUserTemplateNum = firstUserTemplateNum;
        } else {
            olc.firstUserTemplateNum = MAX_TEMPLATES;
        }

        // When no user templates were appended the boundary is dropped again, since there is
        // nothing after it.
        if (templates.size() == firstUserTemplateNum) {
            olc.firstUserTemplateNum = MAX_TEMPLATES;
        }
        // The config group template is an empty transient context at this point;
        // initTemplatePointersI fills it through updateCGT after the first pass.
        boolean loadCGT = Templates.supportsConfigGroups(olc);
        if (loadCGT && !isTemplate) {
            ObjectLevelContext cgTemplate = ObjectLevelContext
                    .createTransientContext(olc.getContextPath());
            cgTemplate.isTemplate = true;
            cgTemplate.setName("config group template", NOTIFICATION_TYPE);
            cgTemplate.getChild("type").setName(TYPE_CONFIG_GROUPS,
                    NOTIFICATION_TYPE);
            templates.add(cgTemplate);
        }
        // The defaults template is always added last, which getListDefaultContext and
        // getDefaultTemplateIdx rely on.
        if (loadDefaults) {
            ObjectLevelContext defaultTemplateContext = createDefaultsTemplate(olc, loadVsysTemplate);
            templates.add(defaultTemplateContext);
        }

        // The oversized list is still returned whole; addTemplates performs its own size check and
        // reports the error to the user.
        if (templates.size() > MAX_TEMPLATES) {
            logger.error("More than " + MAX_TEMPLATES + " templates for object (" + templates.size()
                    + "), remaining templates ignored");
        }

        return templates;
    }

    /**
     * Retrieve the cluster for the given member object.
     */
    private static ObjectLevelContext getClusterOLC(ObjectLevelContext memberOlc) {
        // The member's clusterowner field holds an object identifier string; without it the member
        // has no cluster and null is returned.
        String clusterOwnerRef = memberOlc.getValueAsString("clusterowner");
        if (clusterOwnerRef == null) {
            return null;
        }
        // The identifier is parsed relative to the member's manager and resolved in the
        // "deviceobj" storage manager of the identifier's own domain.
        ObjectIdentifier oid = ObjectIdentifier.parse(clusterOwnerRef, memberOlc.getManager());
        StorageRepository storageRepository = StorageRepository.getRepository(oid.getDomainId());
        StorageManager storageManager = storageRepository.getStorageManager("deviceobj");
        return (ObjectLevelContext) storageManager.findChildContext(oid.getRecordId());

    }

    /**
     * Get family in which context is configured.
     * 
     * @param dev The ASMC for which the family will be retrieved.
     * 
     * @return The device family (ex. junos, junos-es, junos-ex), or null if the object is not configured in the Junos
     *         family we're interested in.
     */
    protected static String getJunosFamily(ASMC dev) {
        // Prefers the root family with template forcing applied, and falls back to the stored
        // startup.devicefamily only when that is null.
        ObjectLevelContext olc = dev.getObjectLevelContext();

        String family = olc.getDeviceFamily(); // family of olc root context, with template forcing applied

        if (family == null) {
            family = olc.getValueAsString("startup.devicefamily");
        }

        // Families outside the three Junos names, including null, yield null, which
        // supportsConfigGroups reads as "no config groups".
        if (isJunosFamily(family)) {
            return family;
        }
        return null;
    }

    /**
     * Exact, case-sensitive match against three family names; null gives false.
     */
    public static boolean isJunosFamily(String family) {
        return "junos-ex".equals(family) || "junos-es".equals(family) || "junos".equals(family);
    }

    /**
     * Exact match against the two IVE family names; null gives false.
     */
    public static boolean isIVEFamily(String family) {
        return "ive-sa".equals(family) || "ive-ic".equals(family);
    }

    /**
     * True only for a non-null context whose object has not suppressed the config group template
     * and whose family is one of the Junos families.
     */
    public static boolean supportsConfigGroups(ASMC context) {
        if (context == null) {
            return false;
        }
        ObjectLevelContext olc = context.getObjectLevelContext();

        if (olc.isSuppressCGT()) {
            return false;
        }

        return Templates.getJunosFamily(context) != null;
    }

    /**
     * Get cluster strategy: junos, ive, ???
     */
    private static String getClusterStrategy(ObjectLevelContext olc) {
        String family = olc.getValueAsString("startup.devicefamily");
        if ("junos-ex".equals(family) || "junos-es".equals(family)) {
            return "junos";
        } else if ("ive-ic".equals(family) || "ive-sa".equals(family)) {
            return "ive";
        }
        return "???";
    }

    /**
     * Removes a template from a device object's template list and reinitializes its template pointers.
     */
    static void removeTemplateI(ObjectLevelContext deviceObj, ObjectLevelContext template) {
        // Nothing to do when the list has not been built; after removal the whole object is
        // reinitialized because every later template's bit position shifts down by one.
        if (deviceObj.templates == null) {
            return;
        }
        deviceObj.templates.remove(template);
        ObjectLevelContext.initTemplatePointersSubtree(deviceObj, true);
    }

    /**
     * Ensure that each template in the list is sorted.
     */
    private static void sortTemplates(ObjectLevelContext context, ArrayList<ObjectLevelContext> templates) {
        // Walks from the last template to the first; the sorted flag on each template prevents
        // re-sorting a template shared by many objects on every initialization.
        int i = templates.size();
        while (--i >= 0) {
            ObjectLevelContext template = templates.get(i);
            if (template.isSorted()) {
                continue; // skip this template
            }
            sortListsR(template);
            template.setSorted(true);
        }
    }

    private static HashMap<String, ObjectLevelContext> defaultTemplatesHash = new HashMap();
    private static final boolean shareDefaultTemplates = true;

    /**
     * When true, Junos-family objects take their defaults from DMIDefaultSettings instead of an
     * empty stub.
     */
    static boolean createDMIDefaults = true;
    public static ObjectLevelContext createDefaultsTemplate(ObjectLevelContext context, boolean loadVsysTemplate) {
        // The family is read from startup.devicefamily, not from the template-forced root family
        // used by getJunosFamily.
        String devFamily = context.getValueAsString("startup.devicefamily");
        if (createDMIDefaults && isJunosFamily(devFamily)) {
            return DMIDefaultSettings.getDefaultSettings(context);
        }

        return createDefaultsTemplateStub(context);

    }


    /*
     * Creates a defaults template without initializing contents (other than containing root attributes).
     */
    static ObjectLevelContext createDefaultsTemplateStub(ObjectLevelContext context) {
        // The stub sits at the object's context path, so path keys built for the object resolve
        // inside it as well.
        ObjectLevelContext defaultsContext = ObjectLevelContext.createTransientContext(context
                .getContextPath());
        // OS version and platform are copied so lookups in the stub see the same device variant as
        // the object.
        defaultsContext.osVersion = context.osVersion;
        defaultsContext.platform = context.platform;
        defaultsContext.isTemplate = true;
        defaultsContext.setName("defaults", NOTIFICATION_TYPE);
        // Type "list defaults" makes getDataOriginString report values as predefined list entries
        // and makes getTemplateOnlyContext leave this template out.
        defaultsContext.getChild("type").setName("list defaults", NOTIFICATION_TYPE);
        return defaultsContext;
    }

    /**
     * Return a list of device objects that use the given template.
     */
    public static ArrayList<ObjectLevelContext> findTemplateUsers(ObjectLevelContext templateOLC) {
        /**
         * Scan through the devices, find the devices with given template in collection
         */

        ArrayList<ObjectLevelContext> rv = new ArrayList<ObjectLevelContext>();

        // A template in the global domain may be used from any domain the caller can access, so
        // each of those domains is scanned; otherwise only the template's own domain is.
        try {
            if (templateOLC.getDomainId().equals(DomainIdentifier.GLOBAL_DOMAIN_IDENTIFIER)) {

                for (DomainIdentifier domain : DomainUtils.getAccessibleCurrentDomainIdentifiers()) {
                    rv.addAll(findTemplateUsers(templateOLC, domain));
                }
            } else {
                rv.addAll(findTemplateUsers(templateOLC, templateOLC.getDomainId()));
            }
        } catch (Exception ex) {
            // Any exception is printed and the users found so far are still returned.
            ex.printStackTrace();
        }

        return rv;
    }

    /**
     * Scans every object in the template's category within one domain and returns those whose
     * transitive template list holds this exact template instance.
     */
    public static ArrayList<ObjectLevelContext> findTemplateUsers(ObjectLevelContext templateOLC,
            DomainIdentifier currentDomain) {
        ArrayList<ObjectLevelContext> rv = new ArrayList<ObjectLevelContext>();
        /**
         * Scan through the devices, find the devices with given template in collection
         */
        StorageManager storageManager = StorageRepository.getRepository(currentDomain).getStorageManager(
                templateOLC.getCategoryId());
        // A null child list means no objects, which gives an empty result.
        List deviceobjs = storageManager.getChildContextList();
        if (deviceobjs == null) {
            return rv;
        }
        Iterator iter = deviceobjs.iterator();

        ArrayList deviceTemplatesList = new ArrayList();
        while (iter.hasNext()) {

            ObjectLevelContext deviceOLC = (ObjectLevelContext) iter.next();
            String type = deviceOLC.getValueAsString("type");

            // Templates are skipped, so a template that includes the given one is not reported as
            // a user.
            if (TYPE_TEMPLATE.equals(type)) {
                continue;
            }

            // One list is reused for every device and cleared first, so results from the previous
            // device do not leak into the next.
            deviceTemplatesList.clear();
            // Nested includes are followed, so a device that reaches the template only through
            // another template is still reported.
            Templates.addUserTemplates(deviceOLC, deviceTemplatesList, null);

            int i = deviceTemplatesList.size();
            while (--i >= 0) {
                // Matching is by identity, which works because templates are looked up through the
                // same storage managers that return shared instances.
                if ((deviceTemplatesList.get(i) == templateOLC)) {
                    rv.add(deviceOLC);
                    break;
                }
            }
        }

        return rv;
    }

    /**
     * Scan a context for included templates.
     * 
     * @param context Context to scan.
     * @param templates ArrayList to which templates will be added.
     * @param errors an error message is stored at the current entry position.
     */
    public static void addUserTemplates(ObjectLevelContext context, ArrayList templates, String[] errors) {
        // Top-level call: top is true so each top-level entry index becomes the slot used in
        // errors.
        addUserTemplatesR(context, templates, errors, true, 0);
    }

    /**
     * Appends each template named in context's "templates" list, followed depth-first by the
     * templates it includes; returns false when a referenced object is unloaded or is not a
     * template.
     */
    private static boolean addUserTemplatesR(ObjectLevelContext context, ArrayList templates, String[] errors,
            boolean top, int userTemplateNum) {

        ASMC templateContext = (ASMC) context.getChild("templates");
        // An object with no includes adds nothing and counts as success.
        int numTemplates = templateContext.getEntryCount();
        if (numTemplates == 0) {
            return true;
        }

        // Entries are visited from last to first, so for entries [A, B] where B includes C the
        // result is [B, C, A], and B takes priority over A in getTemplateContext.
        outer: for (int i = numTemplates; --i >= 0;) {

            // Nested calls keep the caller's index, so any problem deep in the tree is reported
            // against the top-level entry that led to it.
            if (top) {
                userTemplateNum = i;
            }
            String id = templateContext.getChild(i).getName();

            ObjectIdentifier oid = ObjectIdentifier.parse(id, context);
            // A template already collected is skipped, which also ends recursion when a template
            // includes itself, directly or through others.
            for (int j = 0; j < templates.size(); j++) {
                ObjectLevelContext tContext = (ObjectLevelContext) templates.get(j);
                if ("deviceobj".equals(tContext.getCategoryId().getCategoryKey())) {
                    if (oid.equals(tContext.getObjectIdentifier())) {
                        // With an errors array, the message distinguishes a template that includes
                        // itself from one merely listed twice.
                        if (errors != null) {
                            if (includesSelfR(tContext, new ArrayList())) {
                                errors[userTemplateNum] = "Template \"" + tContext.getName()
                                        + "\" includes itself";
                            } else {
                                errors[userTemplateNum] = " Template \"" + tContext.getName()
                                        + "\" included more than once";
                            }
                        }
                        continue outer;
                    }
                }
            }
            StorageManager storageManager = StorageRepository.getRepository(oid.getDomainId()).getStorageManager(
                    oid.getCategory());
            ObjectLevelContext newContext = (ObjectLevelContext) storageManager.findChildContext(oid
                    .getRecordId());
            // Stops at the first unloaded reference; later entries at this level are not
            // processed, while a false from a nested call ends only that nested level.
            if (newContext == null) {
                logger.error("Object " + oid + " is not loaded yet");
                return false;
            }
            if (!isTemplate(newContext)) {
                logger.error("Object is not a template!");
                return false;
            }
            templates.add(newContext);
            addUserTemplatesR(newContext, templates, errors, false, userTemplateNum);
            // Checked after each top-level entry's whole subtree has been added, against the
            // running size of the shared list.
            if (errors != null && top && templates.size() > MAX_TEMPLATES) {
                errors[userTemplateNum] = "Too many templates (" + templates.size()
                        + "), maximum is " + MAX_TEMPLATES;
            }
        }
        return true;
    }

    /**
     * Scan a direct or nested template for a reference to itself.
     * 
     * @param context Context to scan.
     * @param descendents descendent nodes which are parents of the node currently being tested.
     */
    private static boolean includesSelfR(ObjectLevelContext context, ArrayList descendents) {

        // Depth-first scan of the include graph; true when an identifier comes up that is already
        // in descendents.
        ASMC templateContext = (ASMC) context.getChild("templates");
        int numTemplates = templateContext.getEntryCount();
        if (numTemplates == 0) {
            return false;
        }

        for (int i = numTemplates; --i >= 0;) {
            String id = templateContext.getChild(i).getName();
            ObjectIdentifier oid = ObjectIdentifier.parse(id, context);
            // Identifiers are only ever added to descendents, so an identifier reached twice
            // through different branches also returns true.
            if (descendents.contains(oid)) {
                return true;
            }
            descendents.add(oid);
            ObjectLevelContext newContext = StorageRepository.getContext(oid);
            if (includesSelfR(newContext, descendents)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Get ID string of the object owning the context. For a cluster member device, the cluster owner ID is returned.
     */
    private static String getIdString(ASMC context) {
        // A cluster member reports its cluster owner's identifier, so all members resolve to the
        // same allmemberdevices entry.
        ObjectLevelContext olc = context.getObjectLevelContext();
        String oIdString = null;
        if (TYPE_CLUSTERMEMBER.equals(olc.getValueAsString("type"))) {
            oIdString = olc.getValueAsString("clusterowner");
        } else {
            oIdString = context.getObjectIdentifier().toString();
        }
        // An identifier containing "#" is replaced by originalOid when the object has one.
        if (oIdString != null && oIdString.indexOf("#") != -1 && olc.originalOid != null) {
            oIdString = olc.originalOid;
        }

        return oIdString;
    }

    public static boolean skipClusterMemberCheck = false;
    /**
     * These counters are only incremented; numFullITPCalls counts calls to initTemplatePointersI.
     */
    static int numPartialITPCalls;
    static int numFullITPCalls;


    private static boolean isTemplate(ObjectLevelContext context) {
        String type = context.getValueAsString("type");
        return TYPE_TEMPLATE.equals(type);
    }

    /**
     * Convert the high-level loading entries to canonicalized paths (starting with "$deviceobj.*."). Entries of depth 0
     * without a star are skipped, a trailing ".*" part is removed, and only paths with a star descendant are kept.
     * 
     * @return an ArrayList of AttrPath objects, which is the canonical paths list
     */
    public static ArrayList getHighLevelITPPaths(Map<String, PathHighLevelLoadingInfo> map) {

        // Worked example: relative path "interface.*.name" with depth 2 is cut at ".*" to
        // "interface" and becomes "$deviceobj.*.interface", which is kept only if that attribute
        // has a star descendant.
        ArrayList paths = new ArrayList();
        // Trimmed relative paths already handled, so two entries that reduce to the same prefix
        // give one result.
        ArrayList strings = new ArrayList();
        Iterator it = map.values().iterator();
        while (it.hasNext()) {
            PathHighLevelLoadingInfo entry = (PathHighLevelLoadingInfo) it.next();
            // capture path from high-level info
            String path = entry.getRelativePath();
            int depth = entry.getRelativeDepth();
            // check for *
            int starIndex = path.indexOf(".*");
            if (0 == depth && starIndex == -1)
                continue;

            // remove .*, etc
            if (starIndex != -1) {
                path = path.substring(0, starIndex);
            }
            if (strings.contains(path))
                continue;

            // create canonicalized path
            AttrPath attrPath = AttrPath.getPath("$deviceobj.*." + path);
            if (attrPath.hasStarDescendant()) {
                strings.add(path);
                paths.add(attrPath);
            }
        }
        return paths;
    }

    /**
     * Toggled only by startJProbe and endJProbe; initTemplatePointersI turns it on for an object
     * named "??".
     */
    private static boolean jprobeStarted = false;


    public static void startJProbe() {
        logger.debug("start JProbe");
        jprobeStarted = true;
    }

    public static void endJProbe() {
        logger.debug("end JProbe");
        jprobeStarted = false;
    }

    public static final boolean callITPOnlyIfDataChanged = false;
    public static final boolean itpPerfDebug = false;

    /**
     * Set at the start of initTemplatePointersI and cleared at its end.
     */
    public static boolean inITP = false;

    /**
     * Refills the config group template from the object's current data, then sets its type again
     * so the template can still be found by type.
     */
    public static void updateCGT(ASMC objContext, ObjectLevelContext cgtOLC) {
        ConfigGroups cg = new ConfigGroups(objContext);
        cg.updateCGTemplate(objContext, cgtOLC, false);
        cgtOLC.getChild("type").setName(TYPE_CONFIG_GROUPS, NOTIFICATION_TYPE);
    }

    /**
     * Initialize template pointers at the level of the context and below. Assume that devices and templates have been
     * initialized up to the parent of the context. The context is assumed to be part of a collection unless it is a
     * device.
     * 
     * @param topContext Context at which template pointers should be initialized
     * @param removeEmptyListElements remove list nodes that end up without entries
     */

    static void initTemplatePointersI(ASMC topContext, boolean removeEmptyListElements) {

        boolean special = false;
        // An object named exactly "??" switches the probe flag on.
        inITP = true;
        if ("??".equals(topContext.getObjectLevelContext().getName())) {
            if (!jprobeStarted) {
                startJProbe();
            }
            special = true;
        }

        numFullITPCalls++;
        ObjectLevelContext objContext = topContext.getObjectLevelContext();
        ArrayList<ObjectLevelContext> templates = objContext.templates;
        // With no template list an empty one is used, giving a zero mask: nothing is inherited,
        // but stale template-only entries are still removed.
        if (templates == null) {
            templates = new ArrayList<ObjectLevelContext>();
        }
        // Templates must be in key order because list lookups in them use binary search.
        sortTemplates(objContext, templates); // ensure templates are sorted

        // capture template count and template bit list at top level, then pass them down
        int size = templates.size();
        // One bit per template: 3 templates give (1L << 3) - 1 = 7; at 64 the shift count wraps to
        // 0 so the formula would give 0, hence -1, which sets all 64 bits.
        long flags = (size == MAX_TEMPLATES) ? -1 : (1L << size) - 1;

        // Shallow copy: its slots are moved to deeper template contexts during the walk while the
        // object's own list stays untouched.
        ArrayList<ASMC> templatesClone = (ArrayList<ASMC>) templates.clone(); // local context array for ITP
        // must convert the templates to be relative the current context.
        AttrPath path = topContext.getContextPath();
        // When the start context lies inside a list, each template slot is moved to the matching
        // entry in that template, found by key; templates lacking it stay at their root.
        if (path.getWildcardElementCount() > 1) {
            ArrayList pathKeys = createPathKeys(path, topContext);
            for (int j = size; --j >= 0;) {
                ObjectLevelContext templObjContext = (ObjectLevelContext) templatesClone.get(j);
                ArrayList ePathKeys = pathKeys;
                ASMC templContext = findContextWithPathKeys(ePathKeys, templObjContext, true);
                if (templContext != null) {
                    templatesClone.set(j, templContext);
                }
            }
        }
        boolean supportsConfigGroups = supportsConfigGroups(topContext);
        // fullInit comes from hasDetailedData; when false the walk visits only children marked for
        // high-level select loading.
        ITPArgs itpArgs = new ITPArgs(templatesClone, removeEmptyListElements, objContext
                .hasDetailedData(), supportsConfigGroups);
        
        // In central mode, lists of shared objects are not inherited from templates.
        itpArgs.centralMode = "central".equals(objContext.getValueAsString("mgmt-mode"));
        itpArgs.family = objContext.getDeviceFamily();

        long passedFlags = flags;
        ObjectLevelContext cgtOLC = null;

        // The config group template's bit is cleared so the first pass ignores it; for templates
        // [T0, CG, D] the mask 7 becomes 5 and cgtBit is 1.
        if (supportsConfigGroups) {
            int i = templates.size();
            while (--i >= 0) {
                if (TYPE_CONFIG_GROUPS.equals(templates.get(i).getValueAsString("type"))) {
                    itpArgs.cgtBit = (byte) i;
                    cgtOLC = templates.get(i);
                    passedFlags &= ~(1L << i);
                    break;
                }
            }
        }

        initTemplatePointersR(topContext, path, passedFlags, itpArgs, false);

        // Second pass: the config group template is rebuilt from the object as it stands after the
        // first pass, sorted, moved to the start context's depth and merged in.
        if (supportsConfigGroups && cgtOLC != null) {
            updateCGT(topContext, cgtOLC);
            sortListsR(cgtOLC);
            cgtOLC.setSorted(true);
            ASMC cgtContext = cgtOLC;
            // Reference comparison of paths: the slot is moved down only when the start context is
            // not the object itself.
            if (topContext.getContextPath() != cgtOLC.getContextPath()) {
                ArrayList pathKeys = createPathKeys(topContext.getContextPath(), topContext);
                cgtContext = findContextWithPathKeys(pathKeys, cgtOLC);
            }
            setCGTemplatePointersR(topContext, cgtContext, path, itpArgs, false);
        }
        inITP = false;
    }


    static long cumulativeITPTime = 0;

    /**
     * Bit of the last template, normally the defaults template: 4 templates give 1L << 3 = 8; the
     * list must be non-null and non-empty.
     */
    public static long getDefaultTemplateIdx(ObjectLevelContext objContext) {
        return (1L << (objContext.templates.size() - 1));
    }


    private static final String[] sysvpnPathsStrings = { "$deviceobj.*.interface",
            "$deviceobj.*.vpn",
            "$deviceobj.*.peer",
            "$deviceobj.*.l2tp",
            "$deviceobj.*.vpngrp",
            "$deviceobj.*.vrouter",

            "$deviceobj.*." + VOYAGER + ".configuration.interfaces",
            "$deviceobj.*." + VOYAGER + ".configuration.security.ike",
            "$deviceobj.*." + VOYAGER + ".configuration.security.ipsec",
            "$deviceobj.*." + VOYAGER + ".configuration.security.zones",
            "$deviceobj.*." + VOYAGER + ".configuration.routing-options",
            "$deviceobj.*." + VOYAGER + ".configuration.protocols.ospf",
            "$deviceobj.*." + VOYAGER + ".configuration.protocols.bgp",
            "$deviceobj.*." + VOYAGER + ".configuration.protocols.rip" };

    /**
     * Built from sysvpnPathsStrings on first use and then kept for all later calls.
     */
    private static AttrPath[] sysvpnPaths = null;

    /**
     * Counts calls to initTemplatePointersR and setCGTemplatePointersR.
     */
    static int itpRCalls = 0;

    private static final boolean junosWorkaround = true;

    /**
     * True when the path lies under one of the cached sysvpn-related device paths.
     */
    private static boolean isSysvpnPrefix(AttrPath path) {

        if (Templates.sysvpnPaths == null) {
            Templates.sysvpnPaths = new AttrPath[Templates.sysvpnPathsStrings.length];
            int i = Templates.sysvpnPathsStrings.length;
            while (--i >= 0) {
                Templates.sysvpnPaths[i] = AttrPath.getPath(Templates.sysvpnPathsStrings[i]);
            }
        }
        int i = Templates.sysvpnPaths.length;
        while (--i >= 0) {
            if (path.startsWith(Templates.sysvpnPaths[i])) {
                return true;
            }
        }
        return false;
    }



    /**
     * Returns the cluster disposition of an attribute: "node-local", "node-specific" or "global".
     */
    protected static String getClusterDisposition(XMLAttribute xattr) {
        // "false" gives node-local; "true" together with may-be-anything node values gives
        // node-specific; anything else, including null, gives global.
        String replicated = xattr.getReplicatedAcrossCluster();
        if ("false".equals(replicated)) {
            return "node-local";
        } else if ("true".equals(replicated) && "may-be-anything".equals(xattr.getClusterNodeValues())) {
            return "node-specific";
        }
        return "global";
    }


    /*
     * Initialize boolean flags in the attribute graph that are used by template pointer initialization. If any child
     * needs ITPInit, then the parent is set to true. Return value indicates whether this attribute needs template
     * pointer initialization.
     */
    public static boolean initSchemaFlagsR(Attribute attr, String lastAttr) {

        // Returns the updated last-attribute name, which is handed to every child call.
        lastAttr = SchemaInfo.getSchemaInfo(attr, lastAttr);

        int size = attr.size();
        boolean needsITPInit = false;

        int i = size;
        // Every child is recursed into even after the flag is set, so the whole schema subtree
        // gets its flags.
        while (--i >= 0) {
            Attribute child = attr.getChild(i);
            boolean childFlag = initSchemaFlagsR(child, lastAttr);
            // Counters rise at most once per attribute, the first time a child qualifies.
            if (!needsITPInit) {
                // A star child always qualifies, so every list attribute and every container
                // holding one needs pointer initialization.
                if (childFlag || child.isStar()) {
                    needsITPInit = true;
                    SchemaInfo.ITPInitFlagCount++;
                    if (attr.isHighLevelSelectLoadingAttr()) {
                        SchemaInfo.preLoadITPInitFlagCount++;
                    }
                }
            }
        }

        SetList uniqueKey = attr.getUniqueKey();
        // An empty unique key set turns the flag off even when children qualify.
        if (uniqueKey != null && uniqueKey.size() == 0) {
            needsITPInit = false;
        }
        /*
         * Don't do ITP processing on the "members" field.
         */
        if (AttrPath.getPath("$deviceobj.*.members").equals(attr.getPath())) {
            needsITPInit = false;
        }
        ((AbstractAttribute) attr).setNeedsITPInit(needsITPInit);

        return needsITPInit;
    }

    public static boolean isKeyedList(Attribute attr) {
        // The family is path element 2, for example "junos-es" in
        // "$deviceobj.*.junos-es.configuration"; paths of two elements or fewer count as unkeyed.
        AttrPath path = attr.getPath();
        if (path.size() > 2) {
            return isKeyedList(attr, path.getAttribute(2).getName());
        }
        return false;
    }

    public static boolean isKeyedList(Attribute attr, String family) {
        boolean isJunosFamily = isJunosFamily(family);
        
        SetList uniqueKey = attr.getUniqueKey();
        boolean rv;
        // An XML list is keyed only with a non-empty key set; any other list is keyed unless its
        // key set is empty, and a null key set means the entry name is the key.
        if (attr.isXmlAttribute()) {
            rv = (uniqueKey != null && uniqueKey.size() > 0);
            // An unkeyed Junos list is logged but still reported as unkeyed.
            if (isJunosFamily && !rv) {
                logger.error("Unkeyed Junos list for " + attr.getPath());
            }
        } else {
            rv = (uniqueKey == null || uniqueKey.size() > 0);
        }
        return rv;
    }

    /**
     * Return the origin of a value within an unkeyed list, or null if it is not determined by unkeyed list flags.
     */
    static Object originFromUnkeyedList(ASMC context, boolean skipObjectValue) {
        // With unkeyed support off, callers always fall back to the ordinary origin rules.
        if (!enableUnkeyedListSupport) {
            return null;
        }
        // Flags for unkeyed lists are kept in the list node's own name, so the search starts from
        // that node.
        ASMC flagContext = upToCollection(context);
        Attribute attr = flagContext.getAttr();
        boolean isList = attr.isCollection();
        boolean isKeyed = isList && isKeyedList(attr.getChild(0));
        if (isList && !isKeyed && attr instanceof XMLAttribute) {
            String listFlags = flagContext.getNameRaw();
            if (listFlags == null || listFlags.length() == 0) {
                return null;
            }
            ArrayList templates = context.getObjectLevelContext().templates;
            if (templates == null) {
                return null;
            }
            // Here the number after the letter is a template index, not a mask: "u2" parses to 2.
            int index = (int) getFlagBits(listFlags);
            // An index outside the current list means the stored flag no longer matches, and the
            // value counts as the object's own.
            if (index < 0 || index >= templates.size()) {
                return ORIGIN_OBJECT;
            }
            // With skipObjectValue set, the indexed template is returned whatever letter the flag
            // carries.
            if (skipObjectValue) {
                return templates.get(index);
            }
            if (hasUnkeyedInheritance(flagContext)) {
                return templates.get(index);
            }
            if (hasUnkeyedListOverride(flagContext)) {
                return ORIGIN_OBJECT;
            }
        }
        return null;
    }

    /** Walk up to the enclosing list node. */
    private static ASMC upToCollection(ASMC flagContext) {
        // Climbs until a star or collection attribute is reached; a star-level entry is then
        // replaced by its parent, so both entries and fields inside them resolve to the list node.
        while (!flagContext.getAttr().isStar() && !flagContext.getAttr().isCollection()) {
            flagContext = flagContext.getParent();
        }
        if (flagContext.getAttr().isStar()) {
            flagContext = flagContext.getParent();
        }
        return flagContext;
    }

    /** Turn an inherited unkeyed list flag into an override flag. */
    public static void updateUnkeyedFlag(ASMC context) {
        // "u" becomes "w" and a from-object "0" in the prefix is dropped: "0u2" becomes "0w2" and
        // then "w2".
        if (hasUnkeyedInheritance(context)) {
            String flags = context.getNameRaw();
            flags = flags.replace(TL_UNKEYED_FROM_TEMPLATE, TL_UNKEYED_LIST_OVERRIDE);
            if (hasFromObjFlag(flags)) {
                flags = flags.substring(1);
            }
            context.setName(flags, NOTIFICATION_TYPE);
        }
    }

    public static boolean canRevertUnkeyedList(ASMC context) {
        // Only an unkeyed list marked as an object override can be reverted.
        ASMC flagContext = upToCollection(context);
        return !isKeyedList(flagContext.getChild(0).getAttr()) && hasUnkeyedListOverride(flagContext);
    }

    /** Revert an overridden unkeyed list back to its template content. */
    public static void revertUnkeyedList(ASMC context) {
        // Swapping "w" back to "u" and reinitializing the list's subtree makes copyFromTemplate
        // repopulate the entries from the template.
        ASMC flagContext = upToCollection(context);
        if (!isKeyedList(flagContext.getChild(0).getAttr())) {
            String flags = flagContext.getNameRaw();
            if (flags != null) {
                flags = flags.replace(TL_UNKEYED_LIST_OVERRIDE, TL_UNKEYED_FROM_TEMPLATE);
                flagContext.setName(flags, NOTIFICATION_TYPE);
                flagContext.getObjectLevelContext();
                ObjectLevelContext.initTemplatePointersSubtree(flagContext, false);
            }
        }
    }

    /** Compare the entry values of two unkeyed lists. */
    static boolean unkeyedListsEqual(ASMC templateAsmc, ASMC deviceContext) {
        // Compares raw values position by position; a null template value matches only a null
        // object value.
        if (templateAsmc.size() != deviceContext.size()) {
            return false;
        }
        int i = deviceContext.size();
        while (--i >= 0) {
            String deviceValue = ((ASMC) deviceContext.getChild(i)).getNameRaw();
            String templateValue = ((ASMC) templateAsmc.getChild(i)).getNameRaw();
            if ((templateValue != null && !templateValue.equals(deviceValue))
                    || (templateValue == null && deviceValue != null)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Arguments shared by one pointer-initialization walk; only templates changes during the walk.
     */
    static class ITPArgs {

        /**
         * Slot i is template i's current context; slots are moved down as the walk descends and
         * are not restored, so itpFindListNode and addTemplatePointers first climb back to a
         * common ancestor.
         */
        final ArrayList<ASMC> templates;
        final boolean removeEmptyListElements;
        final boolean fullInit;
        final boolean cgMode;
        boolean centralMode = false;
        /**
         * Index of the config group template; its bit is masked out during the first pass.
         */
        byte cgtBit;
        String family; // the family for the device when full ITP initialization is under way.

        public ITPArgs(ArrayList<ASMC> templates, boolean removeEmptyListElements, boolean fullInit,
                boolean cgMode) {
            this.templates = templates;
            this.removeEmptyListElements = removeEmptyListElements;
            this.fullInit = fullInit;
            this.cgMode = cgMode;
        }
    }


    /**
     * Turn on support for unkeyed lists.
     */
    public static boolean enableUnkeyedListSupport = true;

    /**
     * Origin markers stored in ListEntryHolder by getOrigFlag: "9" entry was supplied by a
     * template, "-" entry was deleted, "" entry came from the object.
     */
    private static final String WAS_FROM_TEMPLATE = "9";
    private static final String WAS_DELETED = "-";
    private static final String WAS_FROM_OBJ = "";

    /**
     * Walks the schema from path, with context the nearest object node at or above it and flags
     * the mask of templates that may supply data here.
     */
    static void initTemplatePointersR(ASMC context, AttrPath path, long flags,
            ITPArgs itpArgs, boolean skipMatchDeviceFamilyCheck) {

        boolean localSkipMatchDeviceFamilyCheck = false;
        if (!skipMatchDeviceFamilyCheck) {
            // Check path here to determine whether to skip it entirely.
            int matchDeviceFamilyCheck = ContextUtils.evaluateDeviceFamilyPathMatch(path, itpArgs.family);
            // A path that does not apply to the object's family is skipped with its whole subtree.
            if (matchDeviceFamilyCheck == 0) {
                return;
            }

            localSkipMatchDeviceFamilyCheck = matchDeviceFamilyCheck == 0;
        }

        itpRCalls++;
        Attribute attr = path.getLastAttribute();
        int attrChildCount = attr.size();
        /*
         * If we have a single child and it's a star, this next block handles processing of the list elements
         */
        if (attrChildCount == 1 && attr.getChild(0).isStar()) {

            ArrayList<ASMC> templates = itpArgs.templates;

            boolean inheritSharedObjEntries = true;
            // Shared-object lists in central mode keep only the object's entries.
            if (itpArgs.centralMode && "true".equals(attr.getOverlayFieldValue("isSharedObject"))) {
                inheritSharedObjEntries = false;
            }
            ASMC listAsmc = null;
            // Lists whose attribute is not XML always take the keyed branch.
            boolean keyed = isKeyedList(attr.getChild(0), itpArgs.family) || !(attr instanceof XMLAttribute);
            if (keyed || !enableUnkeyedListSupport) {
                // next, compute flags on nodes of list corresponding to template entries
                HashMap<TemplateListKey, ListEntryHolder> flagHashMap = buildFlagsHash(context, path);

                if (inheritSharedObjEntries) { // check for entries inherited from templates
                    // The returned mask keeps only templates that supplied at least one entry at
                    // this list.
                    flags = addTemplatePointers(context, path, templates, flags, flagHashMap);
                }
                // Looked up after addTemplatePointers because that call may have created the list
                // node.
                listAsmc = context.findChildContext(path);

                if (listAsmc == null) {
                    return;
                }
                int count = listAsmc.size();

                Attribute childAttr = attr.getChild(0);

                // locate all template pointers at this level
                for (int j = 0; j < count; j++) {
                    ASMC childContext = (ASMC) listAsmc.getChild(j);
                    if (childContext == null) {
                        continue;
                    }
                    // The entry's own bits name its suppliers: "5" means templates 0 and 2, and
                    // only those slots are moved to the matching template entry.
                    long childFlags = getFlagBits(childContext.getAttribute());
                    long tmpChildFlags = childFlags;
                    // With a zero mask no template supplies this list, so no key is built and no
                    // slot is moved.
                    TemplateListKey childKey = (flags == 0) ? null : createListKey(childContext, false);
                    int numTemplates = templates.size();
                    for (int i = 0; tmpChildFlags != 0 && i < numTemplates; i++, tmpChildFlags >>>= 1) {
                        if ((tmpChildFlags & 1) != 0) {
                            ASMC templateAsmc = itpFindListNode(path, context, templates, i);
                            if (templateAsmc != null) {
                                templateAsmc = findByListKey(templateAsmc, childKey, false, true);
                            }
                            if (templateAsmc != null) {
                                // need to set pointer in templates array, not the local variable
                                templates.set(i, templateAsmc);
                            }
                        }
                    }

                    // Only schema children marked as needing pointer initialization are visited,
                    // and during a partial walk only high-level select loading ones.
                    if (childAttr.needsITPInit() && (itpArgs.fullInit || childAttr.isHighLevelSelectLoadingAttr())) {
                        initTemplatePointersR(childContext, childAttr.getPath(), childFlags, itpArgs,
                                localSkipMatchDeviceFamilyCheck);
                    }
                }

                // Drops entries that only templates supplied and that no template supplies any
                // more.
                removeTemplateStubs(flagHashMap, listAsmc, itpArgs);

                // With config groups, reordering waits for setCGTemplatePointersR, after the group
                // entries have been merged.
                if (attr.isOrdered() && !itpArgs.cgMode) {
                    applyTemplateReordering(listAsmc, itpArgs);
                }
            } else {
                if (enableUnkeyedListSupport) {
                    if (attr.size() != 1) {
                        logger.error("Unkeyed list attribute with multiple children: " + path);
                        return;
                    }
                    // find the template supplying the unkeyed list, then see if we should copy the unkeyed list
                    // nodes from the template.
                    int tIndex = findTemplateForUnkeyed(flags, templates, path, context);
                    listAsmc = (ASMC) context.findChild(path);
                    // The list node is created only when some template will supply content.
                    if (listAsmc == null && tIndex != -1) {
                        listAsmc = (ASMC) context.getChild(path);
                    }
                    if (listAsmc == null) {
                        return;
                    }
                    if (tIndex != -1) {
                        boolean doCopyFromTemplate = false;
                        // An empty object list is filled from the template unless it carries an
                        // override flag.
                        if (listAsmc.size() == 0) {
                            boolean override = hasUnkeyedListOverride(listAsmc);
                            if (!override) {
                                doCopyFromTemplate = true;
                            }
                        }
                        // A list already marked as inherited is always refreshed from the
                        // template.
                        if (hasUnkeyedInheritance(listAsmc)) {
                            doCopyFromTemplate = true;
                        }
                        if (doCopyFromTemplate) {
                            // In central mode an inherited shared-object list is emptied instead
                            // of copied.
                            if (!inheritSharedObjEntries && isUnkeyedInheritance(listAsmc)) {
                                listAsmc.removeAllChildren(NOTIFICATION_TYPE);
                            } else {
                                ASMC templateAsmc = templates.get(tIndex);
                                // The copy is skipped only when the list is inherited, came from
                                // the object and already equals the template list.
                                if (!hasUnkeyedInheritance(listAsmc) || !hasFromObjFlag(listAsmc.getNameRaw())
                                        || !unkeyedListsEqual(templateAsmc, listAsmc)) {
                                    copyFromTemplate(tIndex, templateAsmc, listAsmc);
                                }
                            }
                        } else { // keep the object's list and mark which template it overrides
                            // Object's own list is kept: equal to the template gives "0u" plus the
                            // index, for example "0u2", otherwise "w2".
                            String flagToSet = TL_UNKEYED_LIST_OVERRIDE;
                            ASMC templateAsmc = templates.get(tIndex);
                            if (unkeyedListsEqual(templateAsmc, listAsmc)) {
                                flagToSet = TP_ADDED_BY_OBJ + TL_UNKEYED_FROM_TEMPLATE;
                            }
                            listAsmc.setName(setListFlags(tIndex, flagToSet), NOTIFICATION_TYPE);
                        }
                    } else {
                        // No template supplies the list: inherited content not from the object is
                        // removed, and the flags are cleared without notification.
                        if (hasUnkeyedInheritance(listAsmc) && !hasFromObjFlag(listAsmc.getNameRaw())) {
                            listAsmc.removeAllChildren(NOTIFICATION_TYPE);
                        }
                        listAsmc.setName("", ContextInterface.NO_NOTIFICATION_MODIFIER);
                    }
                }
            }
            // An empty list node is removed only when the caller asked for it.
            if (itpArgs.removeEmptyListElements && listAsmc != null && listAsmc.getEntryCount() == 0) {
                listAsmc.getParent().removeChild(listAsmc, NOTIFICATION_TYPE);
            }
        } else {
            // The context stays at the enclosing object node while the path grows, since
            // containers are resolved from the path itself.
            for (int i = 0; i < attrChildCount; i++) {
                Attribute childAttr = attr.getChild(i);
                if (childAttr.needsITPInit() && (itpArgs.fullInit || childAttr.isHighLevelSelectLoadingAttr())) {
                    initTemplatePointersR(context, childAttr.getPath(), flags, itpArgs,
                            localSkipMatchDeviceFamilyCheck);
                }
            }
        }
    }

    /**
     * Makes the object list a copy of the template list by position, then marks it "u" plus the
     * template index.
     */
    private static void copyFromTemplate(int tIndex, ASMC templateAsmc, ASMC listAsmc) {

        // Worked example: template [a, b] and list [x, y, z]: z is removed, values a and b are
        // written, and the flag becomes "u1" for template 1.
        while (listAsmc.size() > templateAsmc.size()) {
            listAsmc.removeChild(listAsmc.getChild(listAsmc.size() - 1), NOTIFICATION_TYPE);
        }
        while (listAsmc.size() < templateAsmc.size()) {
            ASMC newEntry = listAsmc.getAddContext();
            newEntry.saveChanges(NOTIFICATION_TYPE, false, false);
        }
        int i = templateAsmc.size();
        while (--i >= 0) {
            ASMC child = (ASMC) listAsmc.getChild(i);
            child.setName(((ASMC) templateAsmc.getChild(i)).getNameRaw(), NOTIFICATION_TYPE);
        }
        // An empty template list leaves the list unflagged.
        if (listAsmc.size() >= 1) {
            listAsmc.setName(setListFlags(tIndex, TL_UNKEYED_FROM_TEMPLATE), NOTIFICATION_TYPE);
        }
    }

    /**
     * Walks set bits from the lowest index; each slot reached is moved to that template's list,
     * even when it is not chosen.
     */
    private static int findTemplateForUnkeyed(long flags, ArrayList<ASMC> templates, AttrPath path,
            ASMC context) {
        long tmpChildFlags = flags;
        int numTemplates = templates.size();
        for (int tIndex = 0; tmpChildFlags != 0 && tIndex < numTemplates; tIndex++, tmpChildFlags >>>= 1) {
            if ((tmpChildFlags & 1) != 0) {
                ASMC templateAsmc = itpFindListNode(path, context, templates, tIndex);
                if (templateAsmc != null) {
                    templates.set(tIndex, templateAsmc);
                    // A template whose own list is inherited is passed over; one with an override
                    // flag or any entries is chosen.
                    if (!hasUnkeyedInheritance(templateAsmc)) {
                        if (hasUnkeyedListOverride(templateAsmc) || templateAsmc.size() > 0) {
                            return tIndex; // found the list to use
                        }
                    }
                }
            }
        }
        return -1;
    }

    /**
     * True for a list holding entries copied from a template.
     */
    private static boolean isUnkeyedInheritance(ASMC asmc) {
        return (asmc.size() > 0 && hasUnkeyedInheritance(asmc));
    }

    private static ASMC itpFindListNode(AttrPath path, ASMC context, ArrayList<ASMC> templates, int tIndex) {
        // need to locate node in template.
        ASMC templateAsmc = templates.get(tIndex);
        // Climbs the slot until the list path lies under it, then looks the list up; the result is
        // null when the template has no list there.
        AttrPath ePath = path;
        while (!ePath.startsWith(templateAsmc.getContextPath())) {
            templateAsmc = templateAsmc.getParent();
        }
        templateAsmc = (ASMC) templateAsmc.findChild(ePath);
        return templateAsmc;
    }

    private static HashMap<TemplateListKey, ListEntryHolder> buildFlagsHash(ASMC context, AttrPath path) {

        // The list node is looked up without being created; a missing list gives an empty map.
        if (!context.getContextPath().equals(path)) {
            context = (ASMC) context.findChild(path);
        }

        HashMap<TemplateListKey, ListEntryHolder> flagHashMap = new HashMap<TemplateListKey, ListEntryHolder>();
        if (context == null) {
            return flagHashMap;
        }

        int i = context.size();

        while (--i >= 0) {
            ASMC childContext = (ASMC) context.getChild(i);
            // getOrigFlag also rewrites the entry's flags, keeping only an "s" or "e" marker.
            String flag = getOrigFlag(childContext);
            ListEntryHolder listEntry = new ListEntryHolder(childContext, flag);
            TemplateListKey key = createListKey(childContext, false);
            // Entries are visited last to first, so with duplicate keys the lowest-index entry
            // ends up in the map.
            flagHashMap.put(key, listEntry);
        }
        return flagHashMap;
    }

    /**
     * A null marker, compared by reference in removeTemplateStubs.
     */
    private static final String WAS_TO_REMOVE = null;
    private static final String WAS_FROM_ROOT = "r";
    public static final String TYPE_TEMPLATE = "template";
    public static final String TYPE_LIST_DEFAULTS = "list defaults";
    public static final String TYPE_CLUSTER = "cluster";
    public static final String TYPE_CLUSTERMEMBER = "clustermember";
    public static final String TYPE_CONFIG_GROUPS = "config groups";

    /**
     * The whole flag string "-" marks a template entry deleted on the object; getFlagBits gives it
     * no bits.
     */
    public static final String TP_DELETED_LIST_ENTRY = "-";
    /**
     * Prefix letter for an entry the object itself also supplies.
     */
    static final String TP_ADDED_BY_OBJ = "0";
    /**
     * Start and end markers of a run of entries already in template order.
     */
    private static final String TP_START_COMMON_SUBSEQ = "s";
    private static final String TP_END_COMMON_SUBSEQ = "e";
    /**
     * Out-of-order markers: "o" inside a start/end run or on its end entry, "p" elsewhere.
     */
    private static final String TP_OUT_OF_ORDER = "o";
    private static final String TP_SINGLE_OUT_OR_ORDER = "p";
    /**
     * Marks the first entry appended from templates, so setupAddedEntries can locate the appended
     * block.
     */
    private static final String TP_FIRST_ADDED = "f";

    /**
     * "a" marks config group template entries that count for ordering; "x" marks an entry pending
     * deletion unless a config group supplies it.
     */
    static final String TP_CG_ADDED = "a";
    static final String TP_MAYBE_DELETE = "x";

    /**
     * Letters allowed before the number; "0" doubles as a marker and a digit, which
     * getFlagPrefixLength sorts out.
     */
    private static final String almostAllPrefixes = "0seopfaxuw";

    // Unkeyed list flags.
    static final String TL_UNKEYED_FROM_TEMPLATE = "u";
    static final String TL_UNKEYED_LIST_OVERRIDE = "w";

    public static final String USE_DEFAULT_VALUE = "#def#";
    public static final String UNSET_WHEN_EMPTY = "#unset#";
    public static final String INVALID_ENUM = "#invalid#:";

    public static final String DEFAULT_VALUE_ATTRIBUTE = "#default#";

    private static String getOrigFlag(ASMC child) {

        // Worked examples: "s05" is reset to "s" and gives "" (from object); "e3" is reset to "e"
        // and gives "9"; "-" is reset to null and gives "-"; null gives "".
        String flag = child.getAttribute();
        // Reset the entry's flags, keeping only a start or end marker.
        if (flag != null) {
            String newFlag = null;
            if (hasStartFlag(flag)) {
                newFlag = TP_START_COMMON_SUBSEQ;
            } else if (hasEndFlag(flag)) {
                newFlag = TP_END_COMMON_SUBSEQ;
            }
            child.setAttribute(newFlag);
        }

        if (flag == null || flag.length() == 0) {
            flag = WAS_FROM_OBJ;
        } else {
            if (hasFromObjFlag(flag)) {
                flag = WAS_FROM_OBJ;
            } else if (WAS_DELETED.equals(flag)) {
                flag = WAS_DELETED;
            } else {
                flag = WAS_FROM_TEMPLATE;
            }
        }
        return flag;
    }


    /**
     * Keeps path elements from index 2 on: "$deviceobj.*.interface" maps to
     * "$sysvpn.*.allmemberdevices.*.interface".
     */
    private static AttrPath devToSysvpnPath(AttrPath path) {
        // Convert from $deviceobj.*.interface to $sysvpn.*.allmemberdevices.*.interface.
        AttrPath ePath = AttrPath.getPath("$sysvpn.*.allmemberdevices.*");
        for (int i = 2; i < path.size(); i++) {
            ePath = ePath.getRelatedPath(path.getAttribute(i).getName());
        }
        return ePath;
    }

    private static ASMC getSysvpnAllmembersContext(ASMC templateAsmc, ASMC context, ArrayList<ASMC> templates,
            int tIndex) {

        // A slot less than four elements deep is moved to this object's allmemberdevices entry and
        // stored back in the slot.
        int pathSize = templateAsmc.getContextPath().size();
        if (pathSize < 4) { // hop down in tree to the allmemberdevices node for this device
            templateAsmc = (ASMC) templateAsmc.getChild("allmemberdevices");
            String oIdString = getIdString(context);
            templateAsmc = templateAsmc.findChildByName(oIdString, false);
            templates.set(tIndex, templateAsmc);
        }
        return templateAsmc;
    }


    /** flagHashMap will get a copy of the given context node's children. */
    private static long addTemplatePointers(ASMC context, AttrPath path, ArrayList<ASMC> templates, long flags,
            HashMap<TemplateListKey, ListEntryHolder> flagHashMap) {

        // When the list node is missing it is created at the first template entry, so templates
        // without entries never create an empty list.
        boolean haveContext = context.getContextPath().equals(path);
        long newFlags = 0;
        boolean entryAdded = false;
        int numTemplates = templates.size();
        int j, i;
        // Shifts template numTemplates-1 into the sign bit; each pass tests the sign and shifts
        // once, visiting templates from the highest index down.
        flags <<= MAX_TEMPLATES - numTemplates;
        for (j = numTemplates; --j >= 0 && flags != 0; flags <<= 1) {
            // Worked example: 3 templates with mask 5: after a shift of 61, j=2 is negative and
            // handled, j=1 is not, j=0 is; the loop ends once the mask is 0.
            if (flags >= 0) {
                continue;
            }

            AttrPath ePath = path;
            ASMC templateAsmc = templates.get(j);

            if (templateAsmc == null) {
                continue;
            }
            ASMC preTemplateAsmc = templateAsmc;
            try {
                // Climbs to the ancestor whose path is a prefix of the list path.
                while (!ePath.startsWith(templateAsmc.getContextPath())) {
                    preTemplateAsmc = templateAsmc;
                    templateAsmc = templateAsmc.getParent();
                }
            } catch (NullPointerException npe) {
                System.out.println();
            }
            if (templateAsmc == null) {
                continue;
            }
            // Null when this template has no such list; it then contributes nothing.
            templateAsmc = templateAsmc.findChildContext(ePath);
            if (templateAsmc != null) {
                templates.set(j, templateAsmc); // need to set pointer in templates
                // array, not the local variable
                boolean useful = false;
                ObjectLevelContext templateObj = templateAsmc.getObjectLevelContext();
                templateObj.getValueAsString("type");
                String templFlagPrefix = null;

                for (i = 0; i < templateAsmc.getEntryCount(); i++) {

                    ASMC templateChild = (ASMC) templateAsmc.getChild(i);

                    TemplateListKey key = createListKey(templateChild, false);
                    if (key == null) {
                        logger.warn("null key in template '" + templateObj.getNameRaw() + "' for path "
                                + templateAsmc.getContextPath());
                        continue;
                    }
                    if (!haveContext) {
                        context = (ASMC) context.getChild(path);
                        haveContext = true;
                    }

                    // An object entry with the same key takes the template's deletion, or gains
                    // bit j on top of bits from templates handled earlier.
                    ListEntryHolder listEntry = flagHashMap.get(key);
                    if (listEntry != null) {
                        ASMC entryContext = listEntry.context;
                        if (hasDeletedListEntryFlag(templateChild.getAttribute())) {
                            entryContext.setAttribute(TP_DELETED_LIST_ENTRY);
                        } else {
                            String objFlags = entryContext.getAttribute();
                            // Bits left by buildFlagsHash are zero, so bits collect only from this
                            // pass: "s4" with j=0 becomes "s5".
                            long objFlagBits = getFlagBits(objFlags) | (1L << j);
                            String objFlagPrefix = templFlagPrefix;
                            if (hasStartFlag(objFlags)) {
                                objFlagPrefix = addFlag(objFlagPrefix, TP_START_COMMON_SUBSEQ);
                            } else if (hasEndFlag(objFlags)) {
                                objFlagPrefix = addFlag(objFlagPrefix, TP_END_COMMON_SUBSEQ);
                            }
                            useful = true;
                            entryContext.setAttribute(setFlags(objFlagBits, objFlagPrefix));
                        }
                    } else {
                        // A key the object lacks becomes a new entry carrying only bit j, and the
                        // first one added gets "f", for example "f4" for j=2.
                        ASMC newEntry = context.getAddContext();
                        setKeyValues(newEntry, key);
                        String objFlagPrefix = templFlagPrefix;
                        if (!entryAdded) {
                            objFlagPrefix = addFlag(objFlagPrefix, TP_FIRST_ADDED);
                            entryAdded = true;
                        }
                        newEntry.setAttribute(setFlags((1L << j), objFlagPrefix));
                        newEntry.saveChanges(NOTIFICATION_TYPE, false, false);
                        // Recorded with a null origin so a later template matching the same key
                        // updates this entry instead of adding another.
                        flagHashMap.put(key, new ListEntryHolder(newEntry, null));
                        useful = true;
                    }
                }

                if (useful) {
                    newFlags |= (1L << j);
                }
            }
        }

        Attribute attr = context.getAttr();
        byte firstUserTemplateNum = context.getObjectLevelContext().firstUserTemplateNum;
        // Below a cluster boundary, global XML lists keep only entries from cluster-side
        // templates; with boundary 3, bits 8 are cleared while bits 9 stay.
        if (firstUserTemplateNum < MAX_TEMPLATES) {
            if ((attr instanceof XMLAttribute)
                    && "global".equals(getClusterDisposition((XMLAttribute) attr))) {

                long nonUser = (1L << firstUserTemplateNum) - 1;
                // The result is rebuilt from the surviving entries' bits.
                newFlags = 0;
                for (int k = context.size(); --k >= 0;) {
                    ASMC entry = (ASMC) context.getChild(k);
                    String flagString = entry.getAttribute();

                    if (null != flagString && !flagString.equals(TP_DELETED_LIST_ENTRY)) {
                        long entryFlags = getFlagBits(flagString);
                        if (entryFlags != 0 && (entryFlags & nonUser) == 0) {
                            entry.setAttribute(null);
                        } else
                            newFlags |= entryFlags;
                    }
                }
            }
        }

        return newFlags;
    }

    private static void removeTemplateStubs(HashMap flagHashMap, ASMC context, ITPArgs itpArgs) {
        AttrPath path = context.getContextPath();
        // config group definitions are recognized by their node name
        boolean inCGDefns = (path.size() > 4)
                && (path.getAttribute(4).getName().equals("collection-of-groups"));

        // Walks from the end so removing entry i does not shift entries not yet visited.
        for (int i = context.size(); --i >= 0;) {
            ASMC entryContext = (ASMC) context.getChild(i);
            if (entryContext == null) {
                break;
            }
            String flags = entryContext.getAttribute();
            TemplateListKey key = createListKey(entryContext, false);
            ListEntryHolder listEntry = (ListEntryHolder) flagHashMap.get(key);
            // An entry that came only from a template is treated like one no longer known; either
            // way it goes only when no template supplies it now.
            String hashFlag = (listEntry != null) ? listEntry.origFlag : WAS_TO_REMOVE;
            if (WAS_FROM_TEMPLATE.equals(hashFlag)) {
                hashFlag = WAS_TO_REMOVE;
            }
            boolean remove = ((hashFlag == WAS_TO_REMOVE) || WAS_DELETED.equals(hashFlag))
                    && (getFlagBits(flags) == 0);
            if (remove) {

                // In config group mode, outside the definitions, the entry is marked "x" and
                // settled by setCGTemplatePointersR.
                if (itpArgs.cgMode && !inCGDefns) {
                    // mark for deletion; removed later unless a config group supplies it
                    entryContext.setAttribute(addFlag(flags, TP_MAYBE_DELETE));
                } else {
                    // Run markers are moved to the neighbors before the entry is removed, while
                    // indexes still match.
                    moveSEFlags(context, i, flags);
                    Object fromWhom = NOTIFICATION_TYPE;
                    context.removeChild(RecordIdentifier.createIndexIdentifier(i), fromWhom);
                }
            } else {
                // An entry deleted on the object stays deleted: its flags return to "-", dropping
                // any bits added this pass.
                if (WAS_DELETED.equals(hashFlag)) {
                    entryContext.setAttribute(WAS_DELETED);
                } else if (WAS_FROM_OBJ.equals(hashFlag) && getFlagBits(flags) != 0) {
                    entryContext.setAttribute(addFlag(flags, TP_ADDED_BY_OBJ));
                }
            }
        }
    }

    /**
     * This method moves the start-end sequence flags in a list when a template entry in the list is being deleted. The
     * new entry is selected from the adjacent entry which does NOT have the minus ("-") flag.
     */
    private static void moveSEFlags(ASMC context, int entryNumOrig, String templFlag) {
        // Only surviving neighbors count: entries flagged "-" are skipped in both directions.
        ASMC entry = null;
        String flags = null;
        int entryNum;

        // check for start flag
        if (hasStartFlag(templFlag)) {
            // A removed start passes "s" to the next survivor; one already holding "e" loses it,
            // since the run has shrunk to nothing.
            entryNum = entryNumOrig;
            do {
                entryNum++;
                if (entryNum >= context.size()) {
                    entry = null;
                    break;
                }
                entry = (ASMC) context.getChild(entryNum);
                flags = entry.getAttribute();
            } while (TP_DELETED_LIST_ENTRY.equals(flags));
            if (entry != null) {
                String y = TP_START_COMMON_SUBSEQ;
                String n = TP_END_COMMON_SUBSEQ;
                String newFlags = updateSEFlag(y, n, flags);
                entry.setAttribute(newFlags);
            }
        }

        // check for end flag
        if (hasEndFlag(templFlag)) {
            // A removed end passes "e" to the previous survivor the same way.
            entryNum = entryNumOrig;
            do {
                entryNum--;
                if (entryNum < 0) {
                    return;
                }
                entry = (ASMC) context.getChild(entryNum);
                flags = entry.getAttribute();
            } while (TP_DELETED_LIST_ENTRY.equals(flags));
            String y = TP_END_COMMON_SUBSEQ;
            String n = TP_START_COMMON_SUBSEQ;
            String newFlags = updateSEFlag(y, n, flags);
            entry.setAttribute(newFlags);
        }
    }

    /**
     * Adds flagToSet unless the neighbor holds otherFlag, which is removed instead: ("s", "e",
     * "4") gives "s4" and ("s", "e", "e3") gives "3".
     */
    static String updateSEFlag(String flagToSet, String otherFlag, String adjacentFlags) {
        if (adjacentFlags == null || (adjacentFlags.indexOf(otherFlag) == -1)) {
            adjacentFlags = addFlag(adjacentFlags, flagToSet);
        } else {
            adjacentFlags = removeFlag(adjacentFlags, otherFlag);
        }
        return adjacentFlags;
    }

    /**
     * Follows the keys without creating anything and returns the node's value, or null.
     */
    private static SetList getSetListNT(ArrayList pathKeys, ObjectLevelContext olc, boolean useBinarySearch) {
        ASMC context = findContextWithPathKeys(pathKeys, olc, useBinarySearch);
        return context != null ? context.toSetList() : null;
    }

    /**
     * Get diff value based on the templates and input path keys.
     * 
     * @param pathKeys List of keys to locate the value. This list can be generated with createPathKeys()
     * @param omitDefaults if true, default values are not included.
     */
    public static String getDiffValue(ArrayList pathKeys, ObjectLevelContext olc, boolean omitDefaults) {
        // Object value first; with defaults allowed and a final key that is an attribute, the
        // schema default fills in.
        ASMC context = Templates.findContextWithPathKeys(pathKeys, olc);
        String rv = (context != null) ? context.getNameRaw() : null;
        if (!omitDefaults && rv == null) {
            Object lastItem = pathKeys.get(pathKeys.size() - 1);
            if (lastItem instanceof Attribute) {
                SetList defaultValue = ((Attribute) lastItem).getDefaultValue();
                if (defaultValue != null) {
                    rv = defaultValue.getName();
                }
            }
        }
        return rv;
    }

    /**
     * Get a context, possibly adding context (list entry or simple node).
     * 
     * @param pathKeys List of keys to locate the value. This list can be generated with createPathKeys()
     */
    public static ASMC getContextWithPathKeys(ArrayList pathKeys, ObjectLevelContext olc) {
        // Keys are attributes (child by name), Integers (child by index) or list keys; a missing
        // keyed entry is created, keyed and saved.
        if (pathKeys == null) {
            return null;
        }
        ASMC child;
        ASMC context = olc;
        int len = pathKeys.size();
        for (int i = 0; i < len; i++) {
            if (context == null) {
                break;
            }
            Object item = pathKeys.get(i);
            if (item instanceof Attribute) {
                String attrName = ((Attribute) item).getName();
                context = (ASMC) context.getChild(attrName);
            } else if (item instanceof Integer) {
                context = (ASMC) context.getChild(((Integer) item).intValue());
            } else {
                TemplateListKey key = (TemplateListKey) item;
                child = findByListKey(context, key);
                if (child == null) {
                    child = context.getAddContext();
                    setKeyValues(child, key);
                    child.saveChanges(NOTIFICATION_TYPE, false, false);
                    context = child;
                } else {
                    context = child;
                }
            }
        }
        return context;
    }

    /**
     * Get a context based on a path and input path keys. Does not return a new entry.
     * 
     * @param pathKeys List of keys to locate the value. This list can be generated with createPathKeys()
     */
    public static ASMC findContextWithPathKeys(ArrayList pathKeys, ObjectLevelContext olc) {
        // Follows the keys without creating anything, using linear search inside keyed lists.
        return findContextWithPathKeys(pathKeys, olc, false);
    }

    /**
     * Any step that finds nothing ends the walk and returns null.
     */
    private static ASMC findContextWithPathKeys(ArrayList pathKeys, ObjectLevelContext olc, boolean useBinarySearch) {
        ASMC context = olc;
        if (pathKeys == null) {
            return null;
        }
        int len = pathKeys.size();
        for (int i = 0; i < len; i++) {
            if (context == null) {
                break;
            }
            Object item = pathKeys.get(i);
            if (item instanceof Attribute) {
                String attrName = ((Attribute) item).getName();
                context = (ASMC) context.findChildWorkaround(attrName);
            } else if (item instanceof Integer) {
                context = (ASMC) context.getChild(((Integer) item).intValue());
            } else {
                TemplateListKey key = (TemplateListKey) item;
                context = findByListKey(context, key, false, useBinarySearch);
            }
        }
        return context;
    }

    /**
     * This routine returns the SetList value specified from the MutableAttrPath.
     */
    public static SetList getValueNT(MutableAttrPath path, SetList rv) {
        // Starts at element 2, past "$deviceobj" and "*"; elements of any other key type leave rv
        // unchanged.
        int len = path.size();
        for (int i = 2; i < len; i++) {
            if (rv == null) {
                break;
            }
            AttrKey key = path.getKey(i);
            int type = key.getType();
            if (type == AttrKey.TYPE_FIELD) {
                rv = rv.get(path.getAttribute(i).getName());
            } else if (type == AttrKey.TYPE_NUMERIC) {
                rv = rv.get(key.getIndex());
            }
        }
        return rv;
    }

    /**
     * The parent node, found by stopping one element short of the full path.
     */
    public static ASMC findParentContext(MutableAttrPath path, ObjectLevelContext olc) {
        return findContext(path, olc, true);
    }

    /**
     * Get a context, but not adding context (list entry or simple node).
     */
    public static ASMC findContext(MutableAttrPath path, ObjectLevelContext olc, boolean skipLast) {
        // Starts at element 2 and creates nothing; null once any step fails.
        ASMC context = olc;
        int len = path.size();
        if (skipLast) {
            len -= 1;
        }
        for (int i = 2; i < len; i++) {
            if (context == null) {
                break;
            }
            AttrKey key = path.getKey(i);
            int type = key.getType();
            if (type == AttrKey.TYPE_FIELD) {
                context = (ASMC) context.findChildWorkaround(path.getAttribute(i).getName());
            } else if (type == AttrKey.TYPE_NUMERIC) {
                context = (ASMC) context.getChild(key.getIndex());
            }
        }
        return context;
    }

    /**
     * Get a context (list entry or simple node) for the path.
     */
    public static ASMC getContext(MutableAttrPath path, ObjectLevelContext olc) {
        // Same walk as findContext, but getChild creates missing nodes along the way.
        ASMC context = olc;
        int len = path.size();
        for (int i = 2; i < len; i++) {
            if (context == null) {
                break;
            }
            AttrKey key = path.getKey(i);
            int type = key.getType();
            if (type == AttrKey.TYPE_FIELD) {
                context = (ASMC) context.getChild(path.getAttribute(i).getName());
            } else if (type == AttrKey.TYPE_NUMERIC) {
                context = (ASMC) context.getChild(key.getIndex());
            }
        }
        return context;
    }

    /**
     * This routine sets or creates the SetList value specified.
     */

    public static void setValue(MutableAttrPath path, ObjectLevelContext context, String newValue) {
        context.setNameMutable(path, newValue);
    }

    /**
     * Returns the contexts from the top of the object down to the given context (excluding the object itself).
     */
    private static ArrayList traceBackContexts(ASMC context) {
        // Collects contexts up to the object, then reverses in place: chain c, b, a becomes [a, b,
        // c], top first.
        ArrayList traceBackArray = new ArrayList();
        while (!(context instanceof ObjectLevelContext)) {
            traceBackArray.add(context);
            context = context.getParent();
        }
        int len = traceBackArray.size();
        int i = 0;
        int j = len - 1;
        while (i < len / 2) {
            ASMC temp = (ASMC) traceBackArray.get(i);
            traceBackArray.set(i, traceBackArray.get(j));
            traceBackArray.set(j, temp);
            i++;
            j--;
        }
        return traceBackArray;
    }

    /**
     * One key per path element after the first two: an attribute for a plain element, a list key
     * for a star element.
     */
    public static ArrayList createPathKeys(AttrPath path, ASMC context) {
        ArrayList traceBackArray = traceBackContexts(context);
        // Worked example: "$deviceobj.*.interface.*.name" on the name field of entry eth0 gives
        // [interface, key eth0, name].
        int pathKeyLen = path.size() - 2;

        if (pathKeyLen < 0) {
            throw new BadPathException(path, "A Bad Path was passed in from context:"
                    + (context == null ? "null" : context.getName()));
        }

        ArrayList pathKeys = new ArrayList(pathKeyLen);
        for (int i = 0; i < pathKeyLen; i++) {
            Object item;
            Attribute pathAttr = path.getAttribute(i + 2);
            if (pathAttr.isStar()) {
                AttrKey key = path.getKey(i + 2);
                ASMC child = null;
                // A numeric key picks the entry by index in the object, found by the keys built so
                // far; otherwise the context at the same depth is taken.
                if (key.getType() == AttrKey.TYPE_NUMERIC) {
                    int recNum = key.getIndex();
                    ASMC asmc = findContextWithPathKeys(pathKeys, context.getObjectLevelContext());
                    if (asmc != null) {
                        child = (ASMC) asmc.getChild(recNum);
                    }
                } else {
                    // Null when the path is deeper than the context's chain.
                    if (i >= traceBackArray.size()) {
                        return null;
                    }
                    child = (ASMC) traceBackArray.get(i);
                }

                item = null;
                if (child != null) {
                    SetList uniqueKeySet = child.getAttr().getUniqueKey();
                    if (uniqueKeySet != null && uniqueKeySet.getNumAttributes() == 0) {
                        // An entry whose key set is empty is always keyed by Integer 0, the first
                        // entry.
                        item = new Integer(0);
                    } else {
                        item = createListKey(child, false);
                    }
                }
            } else {
                item = pathAttr;
            }
            pathKeys.add(item);

            if (!(context instanceof ObjectLevelContext)) {
                context = context.getParent();
            }
        }
        return pathKeys;
    }

    /**
     * Lowercases only ASCII A–Z and returns the same string when there is none: "Eth0/1" becomes
     * "eth0/1".
     */
    public static String screenOSLowercase(String str) {
        if (str == null) {
            return null;
        }
        // Finds the last uppercase letter first, so only the part up to it is rewritten.
        int off = str.length();
        while (--off >= 0) {
            char c = str.charAt(off);
            if (c >= 'A' && c <= 'Z') {
                break;
            }
        }
        if (off == -1) {
            return str;
        }
        StringBuffer buf = new StringBuffer(str);
        for (int off2 = off; off2 >= 0; --off2) {
            char c = buf.charAt(off2);
            if (c >= 'A' && c <= 'Z') {
                buf.setCharAt(off2, (char) (c - 'A' + 'a'));
            }
        }
        return buf.toString();
    }


    /**
     * A null key set means the entry's name is the key; otherwise the key is the key fields'
     * values in key-set order.
     */
    public static TemplateListKey createListKey(ASMC asmc, boolean caseInsensitive) {
        Attribute attr = asmc.getAttr();
        SetList uniqueKeySet = attr.getUniqueKey();
        if (uniqueKeySet == null) { // simple key
            String keyValueString = asmc.getNameRaw();
            if (caseInsensitive) {
                if (attr.getCaseInsensitiveKey()) {
                    if (keyValueString != null) {
                        keyValueString = screenOSLowercase(keyValueString);
                    }
                }
            }
            return new TemplateListKey(keyValueString);
        } else {
            int numKeyFields = uniqueKeySet.getNumAttributes();
            String[] uniqueKey = new String[numKeyFields];
            for (int j = 0; j < numKeyFields; j++) {
                String keyValueString = null;

                ASMC child = (ASMC) asmc.findChildWorkaround(uniqueKeySet.getString(j));
                if (child != null) {
                    keyValueString = child.getNameRaw();
                    if (caseInsensitive) {
                        if (child.getAttr().getCaseInsensitiveKey()) {
                            if (keyValueString != null) {
                                keyValueString = screenOSLowercase(keyValueString);
                            }
                        }
                    }
                } else {
                    String childAttrName = uniqueKeySet.getString(j);
                    Attribute childAttr = asmc.getAttr().getChild(childAttrName);
                    if (childAttr != null
                            && childAttr.getOverlayFieldValue("template-info/device-specific") == Boolean.TRUE
                                    .toString()) {
                        keyValueString = childAttrName + "_DUMMY_DEVICE_SPECIFIC_KEY";
                    }
                }

                uniqueKey[j] = keyValueString;
            }
            return new TemplateListKey(uniqueKey);
        }
    }

    /**
     * Returns an index rather than a context, searching linearly; a null key, or a key holding
     * null, gives -1.
     */
    public static int findEntryIndexByListKey(ASMC asmc, TemplateListKey listKey, boolean caseInsensitive) {
        if (listKey == null) {
            return -1;
        }
        Object key = listKey.listKey;
        if (key == null) {
            return -1;
        }
        if (key instanceof String) {
            return findChildIndexByName(asmc.getChildContextList(), (String) key, caseInsensitive);
        }

        String[] uniqueKey = (String[]) key;

        int entries = asmc.getEntryCount();
        SetList uniqueKeySet = asmc.getAttr().getChild(0).getUniqueKey();
        int numValues = uniqueKeySet.getNumAttributes();

        outer: for (int i = 0; i < entries; i++) {
            ASMC entryAsmc = (ASMC) asmc.getChild(i);

            for (int j = 0; j < numValues; j++) {
                ASMC child = (ASMC) entryAsmc.findChildWorkaround(uniqueKeySet.getString(j));

                String ukey = uniqueKey[j];
                String keyValueString = null;
                if (child != null) {
                    keyValueString = child.getNameRaw();
                    if (caseInsensitive) {
                        if (child.getAttr().getCaseInsensitiveKey()) {
                            if (keyValueString != null) {
                                keyValueString = screenOSLowercase(keyValueString);
                            }
                        }
                    }
                }
                // A null key value matches only a missing field or one with a null value.
                if (ukey == null ? keyValueString != null : !ukey.equals(keyValueString)) {
                    continue outer;
                }
                if (j == numValues - 1) {
                    return i;
                }
            }
        }
        return -1;
    }

    protected static int findChildIndexByName(List childContextList, String name,
            boolean caseInsensitive) {

        // A null list has no entries, and a null name never matches.
        int len = (childContextList == null) ? 0 : childContextList.size();

        for (int i = 0; i < len; i++) {
            ASMC context;
            context = (ASMC) childContextList.get(i);
            if (name != null) {
                String value = context.getNameRaw();
                if (caseInsensitive)
                    value = screenOSLowercase(value);
                if (name.equals(value)) {
                    return i;
                }
            }
        }
        return -1; // not found
    }


    /**
     * Search with binary search allowed, unless the list's own rules switch it off.
     */
    public static ASMC findByListKey(ASMC asmc, TemplateListKey listKey, boolean caseInsensitive) {
        return findByListKey(asmc, listKey, caseInsensitive, true);
    }

    /**
     * Paths are relative to the star attribute; a null key set gives an empty array.
     */
    public static AttrPath[] getUniqueKeyPaths(Attribute attr) {
        Attribute starAttr = attr.getChild(0);
        SetList uniqueKeySet = starAttr.getUniqueKey();
        if (uniqueKeySet == null) {
            uniqueKeySet = new SetList();
        }
        int i;
        int numKeyFields = uniqueKeySet.getNumAttributes();
        AttrPath path = starAttr.getPath();
        AttrPath[] uniqueKeyPaths = new AttrPath[numKeyFields];
        i = numKeyFields;
        while (--i >= 0) {
            uniqueKeyPaths[i] = path.getRelatedPath(uniqueKeySet.getString(i), true);
        }
        return uniqueKeyPaths;
    }

    /**
     * Returns the entry matching the given list key.
     * 
     * @param asmc List context to search
     * @param listKey Key of list entry to find.
     * @param caseInsensitive Search case-insensitive
     */
    private static ASMC findByListKey(ASMC asmc, TemplateListKey listKey, boolean caseInsensitive,
            boolean useBinarySearch) {

        // Binary search is off for case-insensitive lookups and for ordered lists, which sortList
        // leaves unsorted.
        if (caseInsensitive
                || asmc.getAttr().isOrdered()) // case insensitive binary search not implemented
            useBinarySearch = false;

        if (listKey == null) {
            return null;
        }
        Object key = listKey.listKey;
        if (key == null) {
            return null;
        }
        if (key instanceof String) {
            String sKey = (String) key;
            // A name-keyed list is searched by name through a lookup identifier.
            if (useBinarySearch && asmc.getAttr().getUniqueKey() == null) {
                return (ASMC) asmc.getChild(RecordIdentifier.createLookupIdentifier(sKey,
                        useBinarySearch));
            } else
                return asmc.findChildByName(sKey, caseInsensitive);
        }
        // Keyed lists are otherwise searched with indexOf, assuming TLK order from sortTLK.
        if (useTLKBinarySearch && useBinarySearch) {
            // do the binary search
            int index = indexOf(asmc, listKey);
            return (index >= 0) ? (ASMC) asmc.getChild(index) : null;
        }

        // Linear fallback comparing each key field in order.
        int entries = asmc.getEntryCount();
        if (entries == 0) {
            return null;
        }
        String[] keyValue = (String[]) key;
        AttrPath[] uniqueKeyPaths = getUniqueKeyPaths(asmc.getAttr());

        int numKeyValues = uniqueKeyPaths.length;

        outer: for (int i = 0; i < entries; i++) {
            ASMC entryAsmc = (ASMC) asmc.getChild(i);
            if (entryAsmc == null) {
                String name = (asmc != null) ? asmc.getContextPath().toString() : null;
                logger.error("findByListKey: entryAsmc is null " + uniqueKeyPaths.length
                        + " entries  i = " + i + " path = " + name);
            }

            for (int j = 0; j < numKeyValues; j++) {
                ASMC child = (ASMC) entryAsmc.findChild(uniqueKeyPaths[j]);
                String entryValueString = null;

                if (child != null) {
                    entryValueString = child.getNameRaw();

                    if (caseInsensitive) {
                        if (child.getAttr().getCaseInsensitiveKey()) {
                            if (entryValueString != null) {
                                entryValueString = screenOSLowercase(entryValueString);
                            }
                        }
                    }
                }
                String keyValueString = keyValue[j];
                if (keyValueString == null ? entryValueString != null : !keyValueString
                        .equals(entryValueString)) {
                    continue outer; // next entry
                }
                if (j == numKeyValues - 1) {
                    return entryAsmc;
                }
            }
        }
        return null;
    }

    /**
     * Standard binary search over keys built on the fly; a miss returns -(insertion point + 1), so
     * inserting before index 2 gives -3.
     */
    protected static int indexOf(ASMC asmc, TemplateListKey key) {
        List l = asmc.getChildContextList();

        if (l == null) {
            return -1;
        }
        int low = 0;
        int high = l.size() - 1;

        while (low <= high) {
            int mid = (low + high) >> 1;
            ASMC midVal = (ASMC) l.get(mid);
            TemplateListKey tmpName = createListKey(midVal, false);
            int cmp = tmpName.compareTo(key);

            if (cmp < 0)
                low = mid + 1;
            else if (cmp > 0)
                high = mid - 1;
            else
                return mid; // key found
        }
        return -(low + 1); // key not found.
    }

    /**
     * Forces a linear search, for lists that may not be in key order.
     */
    public static ASMC findByListKeyLinearSearch(ASMC asmc, TemplateListKey listKey) {
        return findByListKey(asmc, listKey, false, false);
    }

    public static ASMC findByListKey(ASMC asmc, TemplateListKey listKey) {
        return findByListKey(asmc, listKey, false, true);
    }

    /**
     * Counts entries in the enclosing list matching the key and returns true once two are found;
     * lists with fewer than two entries are never duplicated.
     */
    public static boolean checkForDuplicates(ASMC asmc, TemplateListKey listKey, SetList uniqueKeySet) {
        if (listKey == null) {
            return false;
        }
        Object key = listKey.listKey;
        if (key == null) {
            return false;
        }

        String[] uniqueKeyArr = null;
        int numKeyFields = 0;

        // A name-keyed star entry compares by name, lowercasing the entry side when the key is
        // case-insensitive.
        boolean isSimpleStarKey = asmc.getAttr().isStar() && uniqueKeySet == null;
        String simpleKey = null;
        if (isSimpleStarKey) {
            simpleKey = (String) key;
        } else {
            if (key instanceof String) {
                uniqueKeyArr = new String[1];
                uniqueKeyArr[0] = (String) key;
            } else {
                uniqueKeyArr = (String[]) key;
            }
            numKeyFields = uniqueKeyArr.length;
        }
        ASMC listNode;
        listNode = asmc;
        // Climbs from any node inside an entry to the entry, then one level more to the list.
        while (!listNode.getAttr().isStar()) {
            listNode = listNode.getParent();
        }
        listNode = listNode.getParent();

        int entries = listNode.getEntryCount();

        if (entries < 2) {
            return false;
        }

        AttrPath[] uniqueKeyPaths = getUniqueKeyPaths(listNode.getAttr());

        int count = 0;
        for (int i = 0; i < entries && count <= 1; i++) {
            ASMC entryAsmc = (ASMC) listNode.getChild(i);

            if (isSimpleStarKey) {
                String name = entryAsmc.getNameRaw();
                if (entryAsmc.getAttr().getCaseInsensitiveKey()) {
                    name = screenOSLowercase(name);
                }
                if (simpleKey.equals(name)) {
                    count++;
                }
            } else {
                for (int j = 0; j < numKeyFields; j++) {
                    ASMC child = (ASMC) entryAsmc.findChild(uniqueKeyPaths[j]);

                    String ukey = uniqueKeyArr[j];
                    String raw = (child != null) ? child.getNameRaw() : null;
                    if (ukey == null ? raw != null : !ukey.equals(raw)) {
                        break;
                    }
                    if (j == numKeyFields - 1) {
                        count++;
                    }
                }
            }
        }
        return count > 1;
    }

    /**
     * A string key becomes the entry's name; an array fills each key field child in key-set order.
     */
    public static void setKeyValues(ASMC asmc, TemplateListKey listKey) {
        Object key = listKey.listKey;
        if (key instanceof String) {
            asmc.setName((String) key, NOTIFICATION_TYPE);
            return;
        }

        String[] uniqueKey = (String[]) key;

        SetList uniqueKeySet = asmc.getAttr().getUniqueKey();
        if (uniqueKeySet == null) {
            System.out.println("null uniqueKeySet for " + asmc.getContextPath());
            System.out.println("type for 'key' is "
                    + ((key == null) ? "null" : key.getClass().toString()));
        }

        int numKeyFields = uniqueKeySet.getNumAttributes();

        for (int j = 0; j < numKeyFields; j++) {
            asmc.getChild(uniqueKeySet.getString(j)).setName(uniqueKey[j], NOTIFICATION_TYPE);
        }
    }

    /**
     * Only the prefix is checked: "04" counts, while "10" and a plain "0" are numbers.
     */
    public static boolean hasFromObjFlag(String flag) {
        return flag != null && getFlagPrefix(flag).indexOf("0") != -1;
    }

    public static boolean hasStartFlag(String flag) {
        return flag != null && flag.indexOf(TP_START_COMMON_SUBSEQ) != -1;
    }

    public static boolean hasEndFlag(String flag) {
        return flag != null && flag.indexOf(TP_END_COMMON_SUBSEQ) != -1;
    }
    public static boolean hasOutOfOrderFlag(String flag) {
        return flag != null && flag.indexOf(TP_OUT_OF_ORDER) != -1;
    }
    public static boolean hasSingleOutOfOrderFlag(String flag) {
        return flag != null && flag.indexOf(TP_SINGLE_OUT_OR_ORDER) != -1;
    }
    private static boolean hasFirstAddedFlag(String flag) {
        return flag != null && flag.indexOf(TP_FIRST_ADDED) != -1;
    }

    private static boolean hasCGAddedFlag(String flag) {
        return flag != null && flag.indexOf(TP_CG_ADDED) != -1;
    }

    static boolean hasMaybeDeleteFlag(String flag) {
        return flag != null && flag.indexOf(TP_MAYBE_DELETE) != -1;
    }

    /**
     * Unkeyed flags are read from the list node's name, not its attribute.
     */
    public static boolean hasUnkeyedInheritance(ASMC context) {
        if (context == null)
            return false;
        String flag = context.getNameRaw();
        return flag != null && (flag.indexOf(TL_UNKEYED_FROM_TEMPLATE) != -1);
    }

    public static boolean hasUnkeyedListOverride(ASMC context) {
        if (context == null)
            return false;
        String flag = context.getNameRaw();
        return flag != null && flag.indexOf(TL_UNKEYED_LIST_OVERRIDE) != -1;
    }

    static boolean hasDeletedListEntryFlag(String flag) {
        return TP_DELETED_LIST_ENTRY.equals(flag);
    }

    /**
     * Number after the prefix: "s05" gives 5, "0" gives 0, "-" and null give 0, and text that is
     * not a number is logged and gives 0.
     */
    public static long getFlagBits(String flags) {
        if (flags == null || TP_DELETED_LIST_ENTRY.equals(flags)) {
            return 0;
        }
        String flagBits = flags.substring(getFlagPrefixLength(flags));
        try {
            return flagBits.length() > 0 ? Long.parseLong(flagBits) : 0;
        } catch (NumberFormatException nfe) {
            logger.error("Bad template flags: " + flags);
            return 0;
        }
    }

    /**
     * Counts leading marker letters; when the whole string is letters ending in "0", that "0" is
     * the value: "s0" has prefix "s" and value 0.
     */
    private static int getFlagPrefixLength(String flags) {
        int prefixLen = 0;
        for (; prefixLen < flags.length()
                && almostAllPrefixes.indexOf(flags.charAt(prefixLen)) != -1; prefixLen++) {
        }
        if (prefixLen == flags.length() && flags.endsWith("0")) { // a trailing 0 is the flag value
            prefixLen--;
        }
        return prefixLen;
    }

    static String getFlagPrefix(String flags) {
        if (flags == null || flags.length() == 0) {
            return "";
        } else {
            return flags.substring(0, getFlagPrefixLength(flags));
        }
    }

    /**
     * A zero value is left out: (5, "s") gives "s5" and (0, "f") gives "f".
     */
    private static String setFlags(long value, String prefix) {
        String str = value != 0 ? Long.toString(value) : "";
        if (prefix == null || prefix.length() == 0) {
            return str;
        }

        return prefix + str;
    }

    /**
     * Prefix plus a template index: ("u", 2) gives "u2".
     */
    public static String setListFlags(int value, String prefix) {
        return prefix + Integer.toString(value);
    }

    /**
     * New flags go in front: adding "s" to "4" gives "s4".
     */
    private static String addFlag(String flagPrefix, String flagToAdd) {
        if (flagPrefix != null) {
            flagPrefix = flagToAdd + flagPrefix;
        } else {
            flagPrefix = flagToAdd;
        }
        return flagPrefix;
    }

    /**
     * Removes every occurrence of the letter; an empty result becomes null.
     */
    private static String removeFlag(String flags, String flagToRemove) {
        if (flags == null) {
            return null;
        }
        flags = flags.replace(flagToRemove, "");
        return flags.length() > 0 ? flags : null;
    }

    public static String getNameNonDefault(ASMC context) {
        // Own raw value first, then the first template value; no schema default is used.
        String value = context.getNameRaw();
        if (value == null) {
            SetList templValue = getTemplateValue(context.getContextPath(), context, context, null);
            if (templValue != null) {
                value = templValue.getName();
            }
        }

        return value;
    }

    public static ASMC getTemplateOnlyContext(AttrPath path, ASMC context) {
        ArrayList<ObjectLevelContext> templates = context.getObjectLevelContext().templates;
        int numTemplates = templates != null ? templates.size() : 0;
        // Mask of all templates except config group and list defaults: [T0, T1, CG, D] gives 15
        // with bits 2 and 3 cleared, leaving 3.
        long flags = ((1L << numTemplates) - 1);
        for (int i = 0; i < numTemplates; i++) {
            ObjectLevelContext aTemplate = templates.get(i);
            String type = aTemplate.getValueAsString("type");
            if (TYPE_CONFIG_GROUPS.equals(type) || TYPE_LIST_DEFAULTS.equals(type)) {
                flags ^= 1L << i;
            }
        }
        // The mask goes as a decimal string, which getTemplateContext parses back with
        // getFlagBits.
        return getTemplateContext(path, context, context, String.valueOf(flags));
    }

    static SetList getTemplateOrDefaultValue(AttrPath path, ASMC context, String flag) {
        return getTemplateOrDefaultValue(path, context, context, flag);
    }

    static SetList getTemplateValue(AttrPath path, ASMC templContext, ASMC keyContext, String flag) {
        ASMC context = getTemplateContext(path, templContext, keyContext, flag);
        return context != null ? context.toSetList() : null;
    }

    static ASMC getTemplateContext(AttrPath path, ASMC context, ASMC keyContext, String flag) {
        // An entry deleted on the object inherits nothing.
        if (TP_DELETED_LIST_ENTRY.equals(flag)) {
            return null;
        }
        if (context != null) {
            ObjectLevelContext olc = context.getObjectLevelContext();
            if (olc != null && olc.templates != null) {

                ArrayList pathKeys = createPathKeys(path, keyContext);
                if (pathKeys != null) {
                    ArrayList<ObjectLevelContext> templates = olc.templates;
                    int numTemplates = templates.size();
                    long flags;

                    // Without a flag, all templates are searched.
                    if (flag == null) {
                        flags = (1L << numTemplates) - 1;
                    } else {
                        flags = getFlagBits(flag);
                    }
                    if (numTemplates == 0) {
                        flags = 0;
                    }
                    byte firstUserTemplateNum = keyContext.getObjectLevelContext().firstUserTemplateNum;

                    // For global XML attributes behind a cluster boundary only cluster-side
                    // templates count: a boundary of 2 keeps mask bits 0 and 1.
                    if (numTemplates > firstUserTemplateNum) {
                        Attribute keyAttr = keyContext.getAttr();
                        if ((keyAttr instanceof XMLAttribute)
                                && "global".equals(getClusterDisposition((XMLAttribute) keyAttr))) {
                            flags &= ((1L << firstUserTemplateNum) - 1);
                        }
                    }

                    // The lowest index with a usable node wins, so earlier templates take
                    // priority.
                    for (int i = 0; flags != 0 && i < numTemplates; i++, flags >>>= 1) {
                        if ((flags & 0x1) != 0) {
                            ObjectLevelContext template = templates
                                    .get(i);
                            ArrayList ePathKeys = pathKeys;

                            ASMC templateCtx = findContextWithPathKeys(ePathKeys, template, true);
                            // An empty-string value is skipped only for union attributes and
                            // feature-enable container nodes; a null value still counts.
                            if (templateCtx != null
                                    && (!"".equals(templateCtx.getNameRaw()) || (!path
                                            .getLastAttribute().isUnion() && !ASMCNameType
                                            .isFeatureEnableContainerNode(templateCtx)))) {
                                return templateCtx;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    static SetList getTemplateOrDefaultValue(AttrPath path, ASMC templContext, ASMC keyContext,
            String flag) {
        // Falls back to the schema default, resolved from templContext or else keyContext.
        if (TP_DELETED_LIST_ENTRY.equals(flag)) {
            return null;
        }

        SetList templateValue = getTemplateValue(path, templContext, keyContext, flag);
        if (templateValue == null) {
            templContext = (templContext != null) ? templContext : keyContext;
            templateValue = ContextUtils.getDefaultValue(path, templContext);
        }
        return templateValue;
    }

    /**
     * Index of the first template with this type, or -1; the list must not be null.
     */
    public static int findFirstTemplateOfType(ObjectLevelContext context, String templateType) {
        int i;

        ArrayList<ObjectLevelContext> templates = context.templates;
        int numTemplates = templates.size();
        for (i = 0; i < numTemplates; i++) {
            ObjectLevelContext template = templates.get(i);
            if (templateType.equals(template.getValueAsString("type"))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Return the flags for the enclosing template list entry. Do not return flags for nested lists.
     */
    public static String getEnclosingTemplateFlag(ASMC context) {
        // Climbs to the nearest entry whose parent is a list below the object and returns that
        // entry's flags; at object level the result is null.
        String enclosingTemplateFlag = null;
        ASMC parent;
        while (!(context instanceof ObjectLevelContext)) {
            parent = context.getParent();
            if (!(parent instanceof ObjectLevelContext) && parent.isCollection()) {
                enclosingTemplateFlag = context.getAttribute();
                break;
            }
            context = parent;
        }
        return enclosingTemplateFlag;
    }

    /**
     * Same walk as getTemplateContext, but it returns the template, and any non-null value counts.
     */
    public static ObjectLevelContext findTemplateForField(AttrPath path, ASMC context, String flag) {
        ObjectLevelContext olc = context.getObjectLevelContext();
        if (olc != null && olc.templates != null) {
            ArrayList pathKeys = createPathKeys(path, context);
            if (pathKeys == null) {
                return null;
            }
            ObjectLevelContext olContext = context.getObjectLevelContext();
            ArrayList<ObjectLevelContext> templates = olContext.templates;

            if (TP_DELETED_LIST_ENTRY.equals(flag)) {
                return null;
            }

            int numTemplates = templates.size();
            long flags;

            // A flag of "-1" parses to -1, setting every bit, so all templates are searched.
            if (flag == null) {
                flags = (1L << numTemplates) - 1;
            } else {
                flags = getFlagBits(flag);
            }
            if (numTemplates == 0) {
                flags = 0;
            }
            for (int i = 0; flags != 0 && i < numTemplates; i++, flags >>>= 1) {
                if ((flags & 0x1) != 0) {
                    ObjectLevelContext template = templates.get(i);
                    ArrayList ePathKeys = pathKeys;

                    SetList templateValue = getSetListNT(ePathKeys, template, true);
                    if (templateValue != null) {
                        return template;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Prefix a copy of the path keys with the $sysvpn allmemberdevices entry for the context's object.
     */
    private static ArrayList getEffectivePathKeys(ASMC context, ArrayList ePathKeys) {

        // Works on a copy, so the caller's keys stay unchanged.
        String oIdString = getIdString(context);
        ePathKeys = (ArrayList) ePathKeys.clone();
        ePathKeys.add(0, AttrPath.getPath("$sysvpn.*.allmemberdevices").getLastAttribute());
        ePathKeys.add(1, new TemplateListKey(oIdString));
        return ePathKeys;
    }

    /**
     * Origin strings are compared with equals, for example in isFromObject.
     */
    public static String ORIGIN_NO_VALUE = "No value specified";
    public static String ORIGIN_OBJECT = "From object";
    public static String ORIGIN_DEFAULT = "Default value";
    public static String ORIGIN_DELETED = "Deleted template entry";
    public static String ORIGIN_LIST_DEFAULTS = "Predefined list entry";

    /**
     * Return origin of a template value.
     */
    public static String getDataOriginString(ASMC context) {
        // Strings are returned as they are; a template origin gets a prefix by type, plus the
        // domain when that differs; a config group origin shows the group name.
        Object origin = context.getDataOrigin();
        String rv;

        if (origin instanceof String) {
            return (String) origin;
        } else if (origin instanceof ObjectLevelContext) {
            ObjectLevelContext templateContext = (ObjectLevelContext) origin;
            String type = templateContext.getValueAsString("type");
            if (TYPE_LIST_DEFAULTS.equals(type)) {
                return ORIGIN_LIST_DEFAULTS;
            }
            String prefix = "From template: ";
            // Cluster and cluster member origins say "From cluster: "; other transient templates
            // say "From: ".
            if (TYPE_CLUSTERMEMBER.equals(type) || TYPE_CLUSTER.equals(type)) {
                prefix = "From cluster: ";
            } else {
                if (templateContext.isTransientContext()) {
                    prefix = "From: ";
                }
            }
            rv = prefix + templateContext.getName();
            DomainIdentifier domainId = templateContext.getDomainId();
            if (domainId != null && !domainId.equals(context.getDomainId())) {
                rv += DomainUtils.getDomainDisplayNoVer(templateContext.getDomainId());
            }
        } else if (origin instanceof ASMC) {
            rv = "From CG: " + ((ASMC) origin).getValueAsString("name");
        } else {
            return null;
        }
        return rv;
    }

    public static boolean isFromObject(Object origin) {
        return ORIGIN_OBJECT.equals(origin);
    }

    public static SetList getValueExpanded(ASMC context) {
        return getValueExpandedR(context);
    }

    private static SetList getValueExpandedR(ASMC context) {
        AttrPath path = context.getContextPath();

        // A node not available for this object has no expanded value.
        if (!ContextUtils.isSingleAttrAvailable(path, context))
            return null;

        Attribute attr = path.getLastAttribute();
        int attrChildCount = attr.size();
        SetList rv;

        if (attrChildCount == 1 && attr.getChild(0).isStar()) {
            // list: skip deleted entries
            int count = context.getEntryCount();
            rv = new SetList();
            for (int j = 0; j < count; j++) {
                ASMC childContext = (ASMC) context.getChild(j);
                String flag = childContext.getAttribute();

                if (!hasDeletedListEntryFlag(flag)) {
                    SetList entryValue = getValueExpandedR(childContext);
                    if (entryValue != null) {
                        entryValue.setName(childContext.getName());
                        rv.append(null, entryValue);
                    }
                }
            }
        } else { // process simple fields.
            rv = processAttrsGetValue(context);
        }
        return rv;
    }

    private static SetList processAttrsGetValue(ASMC context) {
        AttrPath path = context.getContextPath();
        Attribute attr = path.getLastAttribute();
        int attrChildCount = attr.size();
        String name = context.getName();

        // A leaf with an empty or null name has no value.
        if (!((name == null || name.length() == 0) && attrChildCount == 0)) {
            SetList rv = null;
            String unionValue = null;

            // A union's value is its name or, failing that, the attribute name of its first child.
            if (attr.isUnion()) {
                if (name != null && !"".equals(name)) {
                    unionValue = name;
                } else if (context.getEntryCount() > 0) {
                    unionValue = context.getChild(0).getAttr().getName();
                }
                if (unionValue != null) {
                    rv = new SetList(unionValue);
                }
            }

            for (int i = 0; i < attrChildCount; i++) {
                Attribute child = attr.getChild(i);
                String childName = child.getName();
                ASMC childContext = (ASMC) context.getChild(childName);
                SetList childValue = getValueExpandedR(childContext);
                if (childValue != null) {
                    if (rv == null) {
                        rv = new SetList(name);
                    }
                    rv.append(childName, childValue);
                }
            }

            if (rv == null && name != null) {
                rv = new SetList(name);
            }
            return rv;
        }
        return null;
    }

    /**
     * Prefix match: suffix "address" matches key field "address.ip".
     */
    public static boolean isUniqueKeyField(AttrPath path, SetList uniqueKey, int offset) {
        String suffixStr = getPathSuffix(path, offset);
        int j;
        for (j = 0; j < uniqueKey.getNumAttributes(); j++) {
            if (uniqueKey.getString(j).startsWith(suffixStr)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Joins path elements from offset on with dots.
     */
    private static String getPathSuffix(AttrPath entryPath, int offset) {
        StringBuffer suffix = new StringBuffer();
        for (int i = offset; i < entryPath.size(); i++) {
            if (i != offset) {
                suffix.append('.');
            }
            suffix.append(entryPath.getAttribute(i).getName());
        }
        return suffix.toString();
    }

    public static ASMC getListDefaultContext(MutableAttrPath path, ObjectLevelContext context) {
        // The last template is assumed to be the defaults template.
        ArrayList<ObjectLevelContext> templates = context.templates;
        if (templates != null && templates.size() > 0) {
            ArrayList keys = Templates.createPathKeys(path, context);
            ObjectLevelContext defaultsContext = templates
                    .get(templates.size() - 1);
            if (keys != null) {
                return Templates.findContextWithPathKeys(keys, defaultsContext, true);
            }
        }
        return null;
    }

    public static boolean useTLKBinarySearch = true; // binary search for key list (by unique list
                                                     // key)
    private static final int MAX_VALUE = Integer.MAX_VALUE;

    /**
     * Actions for addTemplates.
     */
    public static final int TO_NO_OP = 0;
    public static final int TO_ADD_LOWEST = 1;
    public static final int TO_ADD_HIGHEST = 2;
    public static final int TO_REMOVE = 3;

    /**
     * Sort entire object tree. Designed to be called only as needed.
     */
    public static void sortOLC(ObjectLevelContext olc) {
        // Sorts every list in the object tree.
        sortListsR(olc);
    }

    /**
     * Sort all lists in the subtree.
     */
    private static void sortListsR(ASMC context) {
        // Sorts each node before its children.
        sortList(context);
        List children = context.getChildContextList();
        if (children != null) {
            int i = children.size();
            while (--i >= 0) {
                ASMC child = (ASMC) children.get(i);
                sortListsR(child);
            }
        }
    }

    /** Sort a tabular context. */
    public static void sortList(ASMC context) {
        // Sorts only non-empty, unordered lists with a star child and a non-empty key set;
        // name-keyed lists are left in place.
        Attribute attr = context.getAttr();
        if (attr.size() != 1) {
            return;
        }
        Attribute childAttr = attr.getChild(0);

        if ((context.size() <= 0) || !childAttr.isStar()) {
            return;
        }

        SetList uniqueKey = childAttr.getUniqueKey();
        if (uniqueKey == null || uniqueKey.size() <= 0) {
            return;
        }

        if (attr.isOrdered()) {
            return;
        }

        sortTLK(context);
    }

    /** Sort single tabular list into alphabetical order. */
    private static void sort(ASMC asmc) {
        // Sorts the live child list by entry name, with null names first.
        List childrenList = asmc.getChildContextList();
        if (!asmc.isCollection() || (childrenList == null)) {
            return;
        }
        Collections.sort(childrenList, new Comparator() {

            public int compare(Object o1, Object o2) {
                final String name1 = ((ASMC) o1).getName();
                final String name2 = ((ASMC) o2).getName();
                if (name1 == null) {
                    return name2 == null ? 0 : -1;
                } else {
                    if (name2 == null) {
                        return 1;
                    }
                    return name1.compareTo(name2);
                }
            }
        });
    }

    /** Sort single tabular list into TLK order. */
    private static void sortTLK(ASMC asmc) {
        // Sorts the live child list in place by list key, the order indexOf and binary search
        // depend on.
        List childrenList = asmc.getChildContextList();
        if (!asmc.isCollection() || childrenList == null) {
            return;
        }

        Collections.sort(childrenList, new Comparator() {

            public int compare(Object o1, Object o2) {
                Comparable key1 = createListKey((ASMC) o1, false);
                Comparable key2 = createListKey((ASMC) o2, false);

                if (key1 == null) {
                    return (key2 == null) ? 0 : -1;
                } else {
                    if (key2 == null) {
                        return 1;
                    }
                    return key1.compareTo(key2);
                }
            }
        });
    }

    /**
     * Lets setCGTemplatePointersR mark at most one "f" entry per list.
     */
    private static boolean anEntryHasFirstAddedFlag(ASMC context) {
        int i = context.size();
        while (--i >= 0) {
            ASMC child = (ASMC) context.getChild(i);
            String flags = child.getAttribute();
            if (hasFirstAddedFlag(flags)) {
                return true;
            }
        }
        return false;
    }



    /**
     * Second pass, for config groups: merges the config group template's entries into the object
     * lists by key and settles entries marked "x".
     */
    static void setCGTemplatePointersR(ASMC context, ASMC cgtContext, AttrPath path, ITPArgs itpArgs,
            boolean skipMatchDeviceFamilyCheck) {
        boolean localSkipMatchDeviceFamilyCheck = false;
        if (!skipMatchDeviceFamilyCheck) {
            // Check path here to determine whether to skip it entirely.
            int matchDeviceFamilyCheck = ContextUtils.evaluateDeviceFamilyPathMatch(path, itpArgs.family);
            // A path that does not apply to the family is skipped with its subtree, as in
            // initTemplatePointersR.
            if (matchDeviceFamilyCheck == 0) {
                return;
            }

            localSkipMatchDeviceFamilyCheck = matchDeviceFamilyCheck == 0;
        }
        itpRCalls++;
        Attribute attr = path.getLastAttribute();
        int attrChildCount = attr.size();

        /*
         * If we're a single child & it's a star, this next block handles processing of the list elements
         */

        if (attrChildCount == 1 && attr.getChild(0).isStar()) {
            ASMC asmc;

            if (cgtContext != null && cgtContext.size() > 0) {
                long cgtFlag;

                if (!context.getContextPath().equals(path)) {
                    // getChild creates the list node when it is missing, so the group entries have
                    // a place to go.
                    context = (ASMC) context.getChild(path);
                }
                boolean entryAdded = anEntryHasFirstAddedFlag(context);
                HashMap<TemplateListKey, ASMC> flagHashMap = buildCGEntryHash(context, path);

                for (int i = 0; i < cgtContext.size(); i++) {
                    ASMC cgtChildContext = (ASMC) cgtContext.getChild(i);
                    TemplateListKey key = createListKey(cgtChildContext, false);

                    ASMC objChildContext = flagHashMap.get(key);
                    cgtFlag = (1L << itpArgs.cgtBit);

                    if (objChildContext != null) {
                        // Config group bit for cgtBit 1 is 2: empty flags give "02", "x" pending
                        // deletion gives "2", and "s4" gives "s6".
                        String flagString = objChildContext.getAttribute();

                        String newFlagsString;

                        if (flagString == null || flagString.length() == 0) {
                            newFlagsString = setFlags(cgtFlag, TP_ADDED_BY_OBJ);
                        } else {
                            if (hasMaybeDeleteFlag(flagString)) {
                                newFlagsString = setFlags(cgtFlag, removeFlag(flagString, TP_MAYBE_DELETE));
                            } else {
                                newFlagsString = setFlags((getFlagBits(flagString) | cgtFlag),
                                        getFlagPrefix(flagString));
                            }

                        }

                        objChildContext.setAttribute(newFlagsString);

                    } else {

                        // A key the object lacks becomes a new entry with only the group bit,
                        // getting "f" unless an entry already has it.
                        ASMC newEntry = context.getAddContext();
                        setKeyValues(newEntry, key);
                        String objFlagPrefix = null;
                        if (!entryAdded) {
                            objFlagPrefix = TP_FIRST_ADDED;
                            entryAdded = true;
                        }
                        newEntry.setAttribute(setFlags(cgtFlag, objFlagPrefix));
                        newEntry.saveChanges(NOTIFICATION_TYPE, false, false);
                    }
                }
            }

            // May still be null when no group entries were added.
            asmc = context.findChildContext(path);

            if (asmc == null) {
                return;
            }

            Attribute childAttr = attr.getChild(0);

            int count = asmc.size();

            for (int j = 0; j < count; j++) {
                ASMC childContext = (ASMC) asmc.getChild(j);
                if (childContext != null) {
                    // The group template slot follows by key; a null slot still recurses, so "x"
                    // marks deeper down are settled.
                    ASMC cgtChildContext = null;
                    if (cgtContext != null) {
                        TemplateListKey childKey = createListKey(childContext, false);
                        cgtChildContext = findByListKey(cgtContext, childKey, false, true);
                    }

                    if (childAttr.needsITPInit() && (itpArgs.fullInit || childAttr.isHighLevelSelectLoadingAttr())) {
                        setCGTemplatePointersR(childContext, cgtChildContext, childAttr.getPath(), itpArgs,
                                localSkipMatchDeviceFamilyCheck);
                    }
                }
            }
            // Entries still marked "x" with no bits are removed after their run markers move;
            // others just lose the "x".
            for (int k = asmc.size(); --k >= 0;) {
                ASMC childContext = (ASMC) asmc.getChild(k);
                String flags = childContext.getAttribute();
                if (hasMaybeDeleteFlag(flags)) {

                    if (getFlagBits(flags) == 0) {
                        moveSEFlags(asmc, k, flags);
                        asmc.removeChild(RecordIdentifier.createIndexIdentifier(k), NOTIFICATION_TYPE);
                    } else {
                        childContext.setAttribute(removeFlag(flags, TP_MAYBE_DELETE));
                    }
                }
            }
            // Ordered lists are reordered here, with the group entries in place.
            if (attr.isOrdered()) {
                applyTemplateReordering(asmc, itpArgs);
            }

            // An empty list node is removed only when the caller asked for it.
            if (itpArgs.removeEmptyListElements && asmc.size() == 0) {
                asmc.getParent().removeChild(asmc, NOTIFICATION_TYPE);
            }
        } else {
            for (int i = 0; i < attrChildCount; i++) {
                Attribute childAttr = attr.getChild(i);
                if (childAttr.needsITPInit() && (itpArgs.fullInit || childAttr.isHighLevelSelectLoadingAttr())) {
                    AttrPath childPath = childAttr.getPath();
                    // Container: the group slot moves to the child path, or stays null.
                    ASMC cgtChildContext = (cgtContext != null) ? (ASMC) cgtContext
                            .findChild(childPath) : null;
                    setCGTemplatePointersR(context, cgtChildContext, childPath, itpArgs,
                            localSkipMatchDeviceFamilyCheck);
                }
            }
        }
    }

    /** Map the list entries of the given context node by their list keys. */
    private static HashMap<TemplateListKey, ASMC> buildCGEntryHash(ASMC context, AttrPath path) {

        // Key to entry; entries are visited last to first, so with duplicate keys the lowest-index
        // entry ends up in the map.
        if (!context.getContextPath().equals(path)) {
            context = (ASMC) context.findChild(path);
        }

        HashMap<TemplateListKey, ASMC> flagHashMap = new HashMap<TemplateListKey, ASMC>();
        if (context == null) {
            return flagHashMap;
        }

        int i = context.size();

        while (--i >= 0) {
            ASMC childContext = (ASMC) context.getChild(i);
            TemplateListKey key = createListKey(childContext, false);
            flagHashMap.put(key, childContext);
            context.getChild(i);
        }
        return flagHashMap;
    }

    // Collect the template entries present in the object's list, in template order, without duplicates.
    static ArrayList<ASMC> getTemplateOrder(ASMC asmc, HashMap<TemplateListKey, Integer> devEntryMap,
            ITPArgs itpArgs) {
        // Worked example: T0 list [a, b], T1 list [b, c], object [c, a, b] gives order [a, b, c];
        // null when no template entry appears in the object.
        ArrayList<ASMC> templates = itpArgs.templates;
        ArrayList<ASMC> origTemplateOrder = null;

        HashSet<TemplateListKey> entryHashSet = null;
        AttrPath asmcPath = asmc.getContextPath();

        for (int i = 0; i < templates.size(); i++) {
            ASMC templateContext = templates.get(i);

            if (templateContext == null)
                continue;

            AttrPath ePath = asmcPath;
            while (!ePath.startsWith(templateContext.getContextPath())) {
                templateContext = templateContext.getParent();
            }
            templateContext = (ASMC) templateContext.findChild(ePath);
            // no list found
            if (templateContext == null)
                continue;
            // Only a template list at exactly this path counts.
            if (!templateContext.getContextPath().equals(asmc.getContextPath()))
                continue;
            // The config group template counts only for entries marked "a".
            boolean isCGT = itpArgs.cgMode && (i == itpArgs.cgtBit);

            for (int j = 0; j < templateContext.size(); j++) {
                ASMC tChildContext = (ASMC) templateContext.getChild(j);

                String flags = tChildContext.getAttribute();
                if (isCGT && !hasCGAddedFlag(flags)) {
                    continue;
                }
                // lazily create a hash set
                if (entryHashSet == null)
                    entryHashSet = new HashSet<TemplateListKey>();

                TemplateListKey key = createListKey(tChildContext, false);

                // check if the object has the element; otherwise not needed.
                if (devEntryMap.get(key) != null) {
                    // only the first occurrence of a key is kept
                    if (entryHashSet.add(key)) {
                        // lazily create a template order list
                        if (origTemplateOrder == null)
                            origTemplateOrder = new ArrayList<ASMC>();
                        origTemplateOrder.add(tChildContext);
                    }
                }
            }
        }
        return origTemplateOrder;
    }

    /**
     * Key to index in the current order; visited last to first, so duplicate keys map to the
     * lowest index.
     */
    static HashMap<TemplateListKey, Integer> buildEntryHash(ASMC context) {
        HashMap<TemplateListKey, Integer> entryHash = new HashMap<TemplateListKey, Integer>(context.size());

        int i = context.size();
        while (--i >= 0) {
            ASMC childContext = (ASMC) context.getChild(i);
            TemplateListKey key = createListKey(childContext, false);
            entryHash.put(key, new Integer(i));
        }

        return entryHash;
    }

    /**
     * Maps template order positions to object indexes: order [a, b, c] with object [c, a, b] gives
     * [1, 2, 0]; every key must be in the map.
     */
    private static int[] getTemplateEntryIndex(ArrayList<ASMC> templateOrder,
            HashMap<TemplateListKey, Integer> devEntryMap) {

        int[] templateToDeviceIndex = new int[templateOrder.size()];
        int i = templateOrder.size();
        while (--i >= 0) {
            ASMC childContext = templateOrder.get(i);
            TemplateListKey key = createListKey(childContext, false);
            Integer index = devEntryMap.get(key);
            if (index == null)
                System.out.println("impossible");
            templateToDeviceIndex[i] = index.intValue();
        }
        return templateToDeviceIndex;
    }

    /**
     * Inverse map, with -1 for entries no template has: [1, 2, 0] gives [2, 0, 1].
     */
    private static int[] getDeviceEntryIndex(int[] templateToDeviceIndex, int numDevEntries) {
        int[] deviceToTemplateIndex = new int[numDevEntries];
        Arrays.fill(deviceToTemplateIndex, -1);

        int i = templateToDeviceIndex.length;
        while (--i >= 0) {
            deviceToTemplateIndex[templateToDeviceIndex[i]] = i;
        }
        return deviceToTemplateIndex;
    }

    /**
     * True only for a valid template position whose object index lies between devStartIndex and
     * devEndIndex inclusive.
     */
    private static boolean candidateInRange(int tIndex, int[] templateToDeviceIndex, int devStartIndex,
            int devEndIndex) {
        return (tIndex >= 0 && tIndex < templateToDeviceIndex.length)
                ? (templateToDeviceIndex[tIndex] <= devEndIndex && templateToDeviceIndex[tIndex] >= devStartIndex)
                : false;
    }

    /**
     * Moves deleted entries before the "f" entry to just before it and clears the "f": [A, -B, C,
     * fD, E] becomes [A, C, -B, D, E] and returns 2.
     */
    private static int setupAddedEntries(ASMC asmc) {
        ArrayList<ASMC> deletedEntries = new ArrayList<ASMC>();
        int firstAddedEntry;
        List children = asmc.getChildContextList();
        for (firstAddedEntry = 0; firstAddedEntry < asmc.size(); firstAddedEntry++) {
            ASMC entry = (ASMC) asmc.getChild(firstAddedEntry);
            String flags = entry.getAttribute();
            if (hasFirstAddedFlag(flags)) {
                entry.setAttribute(removeFlag(flags, TP_FIRST_ADDED));
                break;
            }
            if (hasDeletedListEntryFlag(flags)) {
                deletedEntries.add(entry);
            } else {
                // Survivors slide down over the gap left by deleted entries; the deleted ones are
                // put back behind them below.
                children.set(firstAddedEntry - deletedEntries.size(), children.get(firstAddedEntry));
            }
        }
        int copyToPosition = firstAddedEntry - deletedEntries.size();
        for (int i = 0; i < deletedEntries.size(); i++) {
            children.set(copyToPosition + i, deletedEntries.get(i));
        }
        // Number of surviving old entries, which is also where the moved deleted entries begin.
        firstAddedEntry = firstAddedEntry - deletedEntries.size();
        return firstAddedEntry;
    }

    private static void applyTemplateReordering(ASMC asmc, ITPArgs itpArgs) {

        int firstAddedEntry = setupAddedEntries(asmc);
        // Only entries before the appended block drive the matching; the appended ones stay at the
        // end.
        int lastOldEntry = (firstAddedEntry >= 0) ? firstAddedEntry - 1 : asmc.size();
        HashMap<TemplateListKey, Integer> devEntryMap = buildEntryHash(asmc);
        ArrayList<ASMC> templateOrder = getTemplateOrder(asmc, devEntryMap, itpArgs);

        if (templateOrder == null) {
            clearSEOFlags(asmc);
            return;
        }

        int[] templateToDeviceIndex = getTemplateEntryIndex(templateOrder, devEntryMap);

        int[] deviceToTemplateIndex = getDeviceEntryIndex(templateToDeviceIndex, asmc.size());

        ASMC[] result = new ASMC[asmc.size()];

        int resultIndex = 0;
        int endCommonSeq = -1;

        // Object-only entries keep their place; a template entry grows a window of template
        // positions whose object indexes fill devIndex through endCommonSeq.
        for (int devIndex = 0; devIndex <= lastOldEntry; devIndex++) {

            ASMC child = (ASMC) asmc.getChild(devIndex);
            String attr = child.getAttribute();
            // A start marker extends the search window to the next entry carrying an end marker.
            if (hasStartFlag(attr)) {
                for (int j = devIndex + 1; j < asmc.size(); j++) {
                    ASMC child2 = (ASMC) asmc.getChild(j);
                    if (hasEndFlag(child2.getAttribute())) {
                        endCommonSeq = j;
                        break;
                    }
                }
            }

            int tStartIndex = deviceToTemplateIndex[devIndex];

            if (tStartIndex == -1) {
                result[resultIndex++] = child;
                continue;
            }
            if (endCommonSeq < devIndex) {
                endCommonSeq = devIndex;
            }
            int tEndIndex = tStartIndex;
            // Moves the window start back over template positions whose entries lie in the
            // appended block.
            for (; tStartIndex > 0 && templateToDeviceIndex[tStartIndex - 1] >= firstAddedEntry; tStartIndex--) {
            }

            // we have a device index and a template index; find the longest matching sequence

            int maxEntrySeen = devIndex;

            // the match info
            int tStartMatchIndex = tStartIndex;
            int tEndMatchIndex = tEndIndex;
            int matchSeqLen = 1;

            boolean needBefore = true;
            boolean needAfter = true;

            int cBeforeIndex = -1;
            int cAfterIndex = -1;

            int cBeforeVal = MAX_VALUE;
            int cAfterVal = MAX_VALUE;
            // Without a run, maxSeqLen is 1 and no reordering happens; with [b(s), a(e)] and
            // template order [a, b] the window grows to positions 0..1 and emits [a, b].
            final int maxSeqLen = 1 + endCommonSeq - devIndex;
            for (int seqLen = 1; seqLen <= maxSeqLen; seqLen++) {
                {
                    if (needBefore) {
                        cBeforeIndex = tStartIndex - 1;
                        if (candidateInRange(cBeforeIndex, templateToDeviceIndex, devIndex, endCommonSeq)) {
                            cBeforeVal = templateToDeviceIndex[cBeforeIndex];
                        } else {
                            cBeforeVal = MAX_VALUE;
                        }
                        needBefore = false;
                    }
                    if (needAfter) {
                        cAfterIndex = tEndIndex + 1;
                        for (; cAfterIndex < templateToDeviceIndex.length
                                && templateToDeviceIndex[cAfterIndex] >= firstAddedEntry; cAfterIndex++) {
                        }
                        if (candidateInRange(cAfterIndex, templateToDeviceIndex, devIndex, endCommonSeq)) {
                            cAfterVal = templateToDeviceIndex[cAfterIndex];
                        } else {
                            cAfterVal = MAX_VALUE;
                        }
                        needAfter = false;
                    }
                    if (cBeforeVal == MAX_VALUE && cAfterVal == MAX_VALUE) {
                        break;
                    }

                    // Grows toward whichever neighbor has the smaller object index, so the window
                    // covers consecutive object positions.
                    boolean useBefore = cBeforeVal < cAfterVal;
                    if (useBefore) {
                        for (; cBeforeIndex > 0 && templateToDeviceIndex[cBeforeIndex - 1] >= firstAddedEntry; cBeforeIndex--) {
                        }
                        tStartIndex = cBeforeIndex;
                        needBefore = true;
                    } else {
                        tEndIndex = cAfterIndex;
                        needAfter = true;
                    }
                    maxEntrySeen = Math.max(maxEntrySeen, Math.min(cBeforeVal, cAfterVal));
                    // When the largest index seen equals devIndex + seqLen, positions devIndex
                    // through that index are all covered, so this window becomes the best match.
                    if (maxEntrySeen == (devIndex + seqLen)) {
                        tStartMatchIndex = tStartIndex;
                        tEndMatchIndex = tEndIndex;
                        matchSeqLen = seqLen + 1;
                    }
                }
            }
            // The matched window is emitted in template order and the loop skips past the entries
            // it used.
            for (int j = tStartMatchIndex; j <= tEndMatchIndex; j++) {
                result[resultIndex++] = (ASMC) asmc.getChild(templateToDeviceIndex[j]);
            }
            devIndex += (matchSeqLen - 1);
        }

        // The remaining slots, from the appended block onward, keep their current entries.
        for (; resultIndex < result.length; resultIndex++) {
            result[resultIndex] = (ASMC) asmc.getChild(resultIndex);
        }
        if (resultIndex != asmc.size()) {
            System.out.println("result length is different!");
        }
        for (int i = resultIndex; i < result.length; i++) {
            if (templateToDeviceIndex[i] != i)
                System.out.println("help!");
        }

        // set up the hashmap
        {
            // Maps keys to their new positions for setOrderedListFlags.
            int i = result.length;
            while (--i >= 0) {
                TemplateListKey key = createListKey(result[i], false);
                devEntryMap.put(key, new Integer(i));
            }
        }
        setOrderedListFlags(templateOrder, devEntryMap, result, asmc);
    }

    /**
     * Top-level call sets the list flags.
     */
    public static void setOrderedListFlags(ASMC context) {
        // Recomputes order flags for one list outside a full walk, rebuilding each slot with path
        // keys from the enclosing entry's mask, or all templates when there is none.
        ObjectLevelContext olc = context.getObjectLevelContext();
        ArrayList<ASMC> templates = (ArrayList<ASMC>) olc.templates.clone();
        String lastTemplateFlag = getEnclosingTemplateFlag(context);
        int numTemplates = templates.size();
        long flags;
        if (lastTemplateFlag == null) {
            flags = (1L << numTemplates) - 1;
        } else {
            flags = getFlagBits(lastTemplateFlag);
        }
        byte cgtBit = 0;
        ArrayList pathKeys = createPathKeys(context.getContextPath(),  context);
        for (int i = 0; flags != 0 && i < numTemplates; i++, flags >>>= 1) {
            if ((flags & 0x1) != 0) {
                ObjectLevelContext templateOLC = (ObjectLevelContext) templates.get(i);
                ASMC child = findContextWithPathKeys(pathKeys, templateOLC);
                if (child != null) {
                    templates.set(i, child);
                }
                // The config group index is taken from the template type; cgtBit stays 0 when no
                // template has that type.
                if (TYPE_CONFIG_GROUPS.equals(templateOLC.getValueAsString("type"))) {
                    cgtBit = (byte) i;
                }
            }
        }
        // Builds one list's arguments with removeEmptyListElements on.
        ITPArgs itpArgs = new ITPArgs(templates, true, context.getObjectLevelContext().hasDetailedData(),
                supportsConfigGroups(olc));
        itpArgs.cgtBit = cgtBit;

        HashMap<TemplateListKey, Integer> devEntryMap = buildEntryHash(context);
        ArrayList<ASMC> templateOrder = getTemplateOrder(context, devEntryMap, itpArgs);

        if (templateOrder == null) {
            clearSEOFlags(context);
            return;
        }

        List childContextList = context.getChildContextList();

        int size = childContextList.size();

        // The current order is kept; only the flags are recomputed.
        ASMC[] result = new ASMC[size];
        for (int i = 0; i < size; i++) {
            result[i] = (ASMC) childContextList.get(i);
        }
        setOrderedListFlags(templateOrder, devEntryMap, result, context);
    }

    /**
     * Removes one of "o" or "p", then one of "s" or "e", writing the result back to the entry.
     */
    private static void clearSEOFlags(ASMC context) {
        int i = context.size();
        while (--i >= 0) {
            ASMC child = (ASMC) context.getChild(i);
            String flags = child.getAttribute();
            if (hasOutOfOrderFlag(flags)) {
                flags = removeFlag(flags, TP_OUT_OF_ORDER);
                child.setAttribute(flags);
            } else if (hasSingleOutOfOrderFlag(flags)) {
                flags = removeFlag(flags, TP_SINGLE_OUT_OR_ORDER);
                child.setAttribute(flags);
            }
            if (hasStartFlag(flags)) {
                flags = removeFlag(flags, TP_START_COMMON_SUBSEQ);
                child.setAttribute(flags);
            } else if (hasEndFlag(flags)) {
                flags = removeFlag(flags, TP_END_COMMON_SUBSEQ);
                child.setAttribute(flags);
            }
        }
    }

    private static void setOrderedListFlags(ArrayList<ASMC> templateOrder,
            HashMap<TemplateListKey, Integer> devEntryMap, ASMC[] result, ASMC context) {

        // Flags are cleared first, then set again from the final order in result.
        int[] newTemplateToDeviceIndex = getTemplateEntryIndex(templateOrder, devEntryMap);

        clearSEOFlags(context);
        int[] newDeviceToTemplateIndex = getDeviceEntryIndex(newTemplateToDeviceIndex, context.size());

        // Marks runs where consecutive template positions sit at consecutive object positions: [0,
        // 1, 3] puts "s" on entry 0 and "e" on entry 1.
        for (int devIndex = 0; devIndex < result.length; devIndex++) {
            int tStartIndex = newDeviceToTemplateIndex[devIndex];
            if (tStartIndex != -1) {
                if (!TP_DELETED_LIST_ENTRY.equals(result[devIndex].getAttribute())) {
                    int len = 1;
                    while ((tStartIndex + len) < newTemplateToDeviceIndex.length
                            && newTemplateToDeviceIndex[tStartIndex + len] == (devIndex + len)) {
                        len++;
                    }
                    // Deleted entries at the tail of a run are trimmed off it.
                    while (len > 1 && TP_DELETED_LIST_ENTRY.equals(result[devIndex + len - 1].getAttribute())) {
                        len--;
                    }
                    if (len != 1) {
                        ASMC child = result[devIndex];
                        String flags = child.getAttribute();
                        flags = addFlag(flags, TP_START_COMMON_SUBSEQ);
                        child.setAttribute(flags);
                        devIndex += (len - 1);
                        child = result[devIndex];
                        flags = child.getAttribute();
                        flags = addFlag(flags, TP_END_COMMON_SUBSEQ);
                        child.setAttribute(flags);
                    }
                }
            }
        }

        // Entries on the longest ascending run of object indexes are in order; the others get "o"
        // inside a start/end run or on its end entry, and "p" elsewhere.
        int[] lcs = computeLongestAscendingSubsequence(newTemplateToDeviceIndex);

        HashMap<TemplateListKey, Integer> templateEntryHash = new HashMap<TemplateListKey, Integer>(templateOrder
                .size());

        int i = templateOrder.size();
        while (--i >= 0) {
            ASMC childContext = templateOrder.get(i);
            TemplateListKey key = createListKey(childContext, false);
            templateEntryHash.put(key, new Integer(i));
        }

        int lcsIndex = 0;
        boolean inCommonSequence = false;
        int lcsVal;
        for (int i1 = 0; i1 < result.length; i1++) {
            ASMC child = result[i1];
            String flags = child.getAttribute();
            if (hasStartFlag(flags)) {
                inCommonSequence = true;
            } else if (hasEndFlag(flags)) {
                inCommonSequence = false;
            }
            // lcs holds object indexes in rising order, so it can be matched while i1 rises.
            if (lcsIndex < lcs.length && (lcsVal = lcs[lcsIndex]) == i1) {
                lcsIndex++;
                continue;
            }
            TemplateListKey key = createListKey(result[i1], false);
            if (templateEntryHash.containsKey(key) && !TP_DELETED_LIST_ENTRY.equals(flags)) {
                String orderFlag = (inCommonSequence || hasEndFlag(flags)) ? TP_OUT_OF_ORDER
                        : TP_SINGLE_OUT_OR_ORDER;
                flags = (flags == null) ? orderFlag : orderFlag + flags;
                child.setAttribute(flags);
            }
        }

        // Writes the final order into the live child list.
        List children = context.getChildContextList();
        for (int i1 = 0; i1 < result.length; i1++) {
            children.set(i1, result[i1]);
        }
    }


    /**
     * O(N²) longest ascending subsequence returning values, not indexes: [2, 0, 1, 3] gives [0, 1,
     * 3], and an empty input gives an empty array.
     */
    public static int[] computeLongestAscendingSubsequence(int[] seq) {
        int N = seq.length;
        int[] length = new int[N];
        int[] backptr = new int[N];
        int resultLength = 0;
        int maxSeqPtr = 0;

        for (int i = 0; i < N; i++) {
            int value = seq[i];
            int prevLen = 0;
            int prevItem = -1;

            for (int j = i - 1; j >= 0; j--) {
                if (seq[j] < value) {
                    if (length[j] > prevLen) {
                        prevLen = length[j];
                        prevItem = j;
                    }
                    // Once the immediate predecessor value has been weighed, the backward scan
                    // stops early.
                    if (seq[j] == (value - 1)) {
                        break;
                    }
                }
            }
            length[i] = prevLen + 1;
            backptr[i] = prevItem;

            // Among equal lengths the run ending in the smaller value is preferred.
            if (length[i] > resultLength || (length[i] == resultLength && value < seq[maxSeqPtr])) {
                resultLength = prevLen + 1;
                maxSeqPtr = i;
            }
        }

        int[] las = new int[resultLength];

        int temp = maxSeqPtr;

        for (int i = resultLength - 1; i >= 0; i--) {
            las[i] = seq[temp];
            temp = backptr[temp];
        }

        return las;
    }

    /**
     * Resolves the object named by the context's value.
     */
    private static ObjectLevelContext getObject(ASMC context) {
        ObjectIdentifier oId = getObjectId(context);
        StorageManager sm = StorageRepository.getRepository(oId.getDomainId()).getStorageManager(
                oId.getCategoryId());
        return (ObjectLevelContext) sm.findChildContext(oId.getRecordId());
    }

    private static ObjectLevelContext getObject(ObjectIdentifier oId) {
        StorageManager sm = StorageRepository.getRepository(oId.getDomainId()).getStorageManager(
                oId.getCategoryId());
        return (ObjectLevelContext) sm.findChildContext(oId.getRecordId());
    }

    /**
     * The entry's name is parsed as an identifier within the entry's own domain and category.
     */
    private static ObjectIdentifier getObjectId(ASMC context) {
        return ObjectIdentifier
                .parse(context.getName(), context.getDomainId(), context.getCategoryId());
    }

    private static String getObjectNameFromRef(ASMC context) {
        ObjectLevelContext olc = getObject(context);
        return (olc != null ? olc.getName() : null);
    }

    /**
     * Add a template to a device's template list. Also check whether the add is valid.
     * 
     * @return boolean, true if any changes were made, along with any changes to the userMsgList.
     */
    public static boolean addTemplates(ObjectLevelContext deviceObj, ArrayList templatesToAdd, int action,
            ArrayList msgs) {
        // Entries in "templates" hold identifier strings; because addUserTemplatesR reads them
        // last to first, an appended entry takes the highest priority.
        ASMC templateContext = (ASMC) deviceObj.getChild("templates");
        boolean changed = false;
        int i;
        String deviceType = deviceObj.getValueAsString("type");
        boolean isCluster = TYPE_CLUSTERMEMBER.equals(deviceType);

        switch (action) {
        case TO_ADD_LOWEST:
        case TO_ADD_HIGHEST:
            for (i = 0; i < templatesToAdd.size(); i++) {
                ObjectIdentifier templateToAdd = (ObjectIdentifier) templatesToAdd.get(i);
                boolean okToAdd = true;

                // An identifier already present is reported with a warning instead of being added,
                // with its domain named when foreign.
                for (int j = templateContext.size(); --j >= 0;) {
                    ASMC templateChild = (ASMC) templateContext.getChild(j);
                    ObjectIdentifier oId = getObjectId(templateChild);
                    if (!oId.equals(templateToAdd)) {
                        continue; // next template
                    }
                    String templateName = getObjectNameFromRef(templateChild);

                    if (!templateToAdd.getDomainId().equals(deviceObj.getDomainId())) {
                        templateName += " "
                                + DomainUtils.getDomainDisplayNoVer(templateToAdd.getDomainId()).trim();
                    }
                    msgs.add("Warning: Template '" + templateName + "' is already present");

                    okToAdd = false;
                    break;
                }

                if (okToAdd) {
                    ASMC newEntry = templateContext.getAddContext();
                    newEntry.setName(templateToAdd.toString(), NOTIFICATION_TYPE);
                    // TO_ADD_LOWEST inserts at index 0, the lowest priority; TO_ADD_HIGHEST
                    // appends through saveChanges.
                    if (action == TO_ADD_LOWEST) {
                        templateContext.insertChild(newEntry, 0, NOTIFICATION_TYPE);
                    } else {
                        newEntry.saveChanges(NOTIFICATION_TYPE, false, false);
                    }
                    changed = true;
                }
            }
            break;

        case TO_REMOVE:
            // Removes entries by identifier from the end, so indexes not yet visited stay valid.
            for (i = templateContext.size(); --i >= 0;) {
                ASMC templateChild = (ASMC) templateContext.getChild(i);
                ObjectIdentifier oId = getObjectId(templateChild);
                if (templatesToAdd.contains(oId)) {
                    templateContext.removeChild(RecordIdentifier.createIndexIdentifier(i), NOTIFICATION_TYPE);
                    changed = true;
                }
            }
            break;

        default:
        }

        // Rebuilt only to check the size; too many gives an error message and a return value of
        // true.
        ArrayList templates = initTemplateList(deviceObj, true, true, ObjectLevelContext.RootDevInfoTrim_ATTRIBUTE_PATHS,
                true, false, true);
        // see if there are too many templates
        if (templates.size() > MAX_TEMPLATES) {
            if (msgs != null) {
                msgs.add("Error: Too many templates (" + templates.size()
                        + "), maximum is " + MAX_TEMPLATES);
            }
            return true;
        }
        return changed;
    }

    /**
     * Indexed by the OM_ constants, so the msgs array passed in needs a slot for each of the nine
     * messages.
     */
    public static String[] overrideMessages = { 
        "Device object override", 
        "Device object override (removed)", 
        "Device object deletion override",
        "Device object deletion override (removed)",
        "Overridden by template", 
        "Not relevant for this device",
        "Not relevant for device in central object manager mode (applies to all descendent fields)",
        "Device object override of entire unkeyed list",
        "Device object override of entire unkeyed list (removed)"
    };

    private static final int OM_OVERRIDE = 0; // Device value overrides a template value
    private static final int OM_OVERRIDE_REMOVED = 1; // Device value override is removed
    private static final int OM_DELETION_OVERRIDE = 2; // Device deletes a template list entry
    private static final int OM_DELETION_OVERRIDE_REMOVED = 3; // Device deletion of a template list entry is removed
    private static final int OM_OVERRIDDEN_BY_TEMPLATE = 4; // Value is overridden by another template
    private static final int OM_NOT_RELEVANT = 5; // data not in schema

    private static final int OM_CENTRAL_MODE = 6;
    private static final int OM_UNKEYED_OVERRIDE = 7;
    private static final int OM_UNKEYED_OVERRIDE_REMOVED = 8;

    /**
     * Bits combined into the actions argument.
     */
    public static final int TO_REMOVE_OVERRIDES = 1;
    public static final int TO_REPORT_TEMPLATE_CONFLICTS = 2; // detect whether any template entries
                                                              // are being overridden
    public static final int TO_REPORT_IRRELEVANT_VALUES = 4; // detect values which are not in
                                                             // schema

    public static boolean checkForOverrides(ObjectLevelContext deviceObj, ArrayList templatesToAdd, int actions,
            ArrayList[] msgs) {

        // A transient template that includes exactly the proposed templates shows what they would
        // supply.
        ObjectLevelContext tempTemplate = ObjectLevelContext.createTransientContext(deviceObj
                .getContextPath(), deviceObj.getManager());
        tempTemplate.getChild("type").setName(TYPE_TEMPLATE, NOTIFICATION_TYPE);
        ASMC templatesContext = (ASMC) tempTemplate.getChild("templates");
        for (int i = 0; i < templatesToAdd.size(); i++) {
            String oidString = templatesToAdd.get(i).toString();
            ASMC newEntry = templatesContext.getAddContext();
            newEntry.setName(oidString, NOTIFICATION_TYPE);
            newEntry.saveChanges(NOTIFICATION_TYPE, false, false);
        }

        // use the "indevice" management mode while initializing the template pointers
        ASMC mgmtMode = (ASMC) tempTemplate.getChild("mgmt-mode");
        mgmtMode.setName("indevice", NOTIFICATION_TYPE);

        tempTemplate.initTemplatePointers();
        tempTemplate.removeChild(mgmtMode, NOTIFICATION_TYPE);

        OverridesParms op = new OverridesParms();
        op.osVersion = deviceObj.osVersion;
        op.platform = deviceObj.platform;
        op.actions = actions;
        op.msgs = msgs;
        op.addedTemplateObjs = new ArrayList();

        op.centralMode = "central".equals(deviceObj.getValueAsString("mgmt-mode"));

        // Resolved objects, so values coming from the templates being added are not reported as
        // conflicts.
        for (int i = templatesToAdd.size(); --i >= 0;) {
            ObjectIdentifier oId = (ObjectIdentifier) templatesToAdd.get(i);
            op.addedTemplateObjs.add(getObject(oId));
        }

        return checkForOverridesR(op, tempTemplate, deviceObj, true);
    }

    /**
     * State shared by one checkForOverridesR walk.
     */
    private static class OverridesParms {
        String osVersion;
        String platform;
        int actions;
        ArrayList<String>[] msgs;
        ArrayList addedTemplateObjs;
        boolean centralMode;
    }

    /**
     * paths which will never show up as overrides.
     */

    public static ArrayList<String> nonOverridePaths = new ArrayList<String>();

    static String globalProReportManagerPrimaryPath;
    static String templatesPath;


    static {
        nonOverridePaths.add("$deviceobj.*");
        nonOverridePaths.add("$deviceobj.*.aggCount");
        nonOverridePaths.add("$deviceobj.*.status");
        nonOverridePaths.add("$deviceobj.*.templates.*");
        nonOverridePaths.add("$deviceobj.*.type");
        nonOverridePaths.add("$deviceobj.*.zone.*.gui-zone-type");
        nonOverridePaths.add("$deviceobj.*.startup.devicefamily");
        nonOverridePaths.add("$deviceobj.*.mgmt-mode");

        globalProReportManagerPrimaryPath = "$deviceobj.*.global-pro.report-manager.primary";
        templatesPath = "$deviceobj.*.templates";
    }

    /**
     * Each slot's message list is created on first use; an out-of-range id is logged and dropped.
     */
    private static void addMsg(OverridesParms op, int msgId, String text) {
        ArrayList<String>[] msgs = op.msgs;
        if (msgId < 0 || msgId >= overrideMessages.length) {
            logger.error("templateOperations: message # " + msgId + " out of range.  Text = " + text);
        } else {
            if (msgs[msgId] == null) {
                msgs[msgId] = new ArrayList();
            }
            msgs[msgId].add(text);
        }
    }


    /**
     * Compares the transient template tree with the device tree and reports or removes device
     * overrides; true when something was changed.
     */
    private static boolean checkForOverridesR(OverridesParms op, ASMC templateContext, ASMC deviceContext, boolean avail) {

        boolean changed = false;
        AttrPath path = templateContext.getContextPath();
        String pathString = path.toString();
        Attribute attr = path.getLastAttribute();

        // The templates node and its children are never compared.
        if (pathString.equals(templatesPath)) {
            return changed;
        }

        if (!(nonOverridePaths.contains(pathString)) && !globalProReportManagerPrimaryPath.equals(pathString)) {

            // shared objects in central mode are not checked
            if (op.centralMode && "true".equals(attr.getOverlayFieldValue("isSharedObject")) &&
                    templateContext.size() > 0) {
                if ((op.actions & TO_REPORT_IRRELEVANT_VALUES) != 0) {
                    addMsg(op, OM_CENTRAL_MODE, getPathStringWithKeys(deviceContext));
                }
                return changed;
            }

            // XML attributes with children are not checked for overrides
            if (!(attr instanceof XMLAttribute) || attr.size() <= 0) {
                // handle simple attributes
                String templateValue = templateContext.getName();

                if (templateValue != null && (!"".equals(templateValue)
                        || !"".equals(deviceContext.getName()))) {
                    // Once unavailable, avail stays false for the whole subtree through the
                    // recursive calls.
                    if (avail) {
                        if (!ContextUtils.isAvailable(path, deviceContext)) {
                            avail = false;
                        }
                    }
                    if (!avail) {
                        if ((op.actions & TO_REPORT_IRRELEVANT_VALUES) != 0) {
                            addMsg(op, OM_NOT_RELEVANT, getPathStringWithKeys(deviceContext));
                        }
                    } else {
                        // A device value of its own over an inherited value counts as an override;
                        // with TO_REMOVE_OVERRIDES the raw value is cleared.
                        Object dataOrigin = templateContext.getDataOrigin();
                        if ((dataOrigin instanceof ObjectLevelContext
                                || Templates.ORIGIN_OBJECT.equals(dataOrigin))
                                && avail && !attr.isKeyField()) {

                            Object origin = (deviceContext != null) ? deviceContext.getDataOrigin() : null;
                            if (deviceContext != null && Templates.ORIGIN_OBJECT.equals(origin)) {
                                int msgId = OM_OVERRIDE;
                                if ((op.actions & TO_REMOVE_OVERRIDES) != 0) {
                                    msgId = OM_OVERRIDE_REMOVED;
                                    deviceContext.clearNameRaw();
                                    changed = true;
                                }

                                addMsg(op, msgId, getPathStringWithKeys(deviceContext));
                            }
                            if ((op.actions & TO_REPORT_TEMPLATE_CONFLICTS) != 0) {
                                // determine whether the value comes from an added template; in that
                                // case, we don't give a message
                                ASMC listContext = deviceContext.getCollectionMemberParent();
                                // At object level "-1" is passed, which getFlagBits turns into all
                                // bits, so every template is searched.
                                boolean listFlag = (listContext instanceof ObjectLevelContext) ? true
                                        : false;
                                ObjectLevelContext originTemplate = findTemplateForField(deviceContext
                                        .getContextPath(),
                                        deviceContext, listFlag ? "-1"
                                                : listContext.getAttribute());

                                // When the flags find nothing, every template of the device is
                                // scanned for the value.
                                if (originTemplate == null) {
                                    // scan the device's templates for the value
                                    ArrayList pathKeys = Templates.createPathKeys(templateContext
                                            .getContextPath(),
                                            templateContext);

                                    ObjectLevelContext deviceOlc = deviceContext.getObjectLevelContext();
                                    ArrayList<ObjectLevelContext> templates = deviceOlc.templates;
                                    for (int i = 0; i < templates.size(); i++) {
                                        ObjectLevelContext deviceTemplate = templates.get(i);
                                        if (findContextWithPathKeys(pathKeys, deviceTemplate) != null) {
                                            originTemplate = deviceTemplate;
                                            break;
                                        }
                                    }
                                }
                                boolean fromAddedTemplate = false;
                                for (int i = 0; i < op.addedTemplateObjs.size(); i++) {
                                    if (op.addedTemplateObjs.get(i) == originTemplate) {
                                        fromAddedTemplate = true;
                                        break;
                                    }
                                }
                                // Values from the templates being added, and from cluster members,
                                // are not reported.
                                if (!fromAddedTemplate) {
                                    if (originTemplate != null) {
                                        String templateName = originTemplate.getName();
                                        String type = originTemplate.getValueAsString("type");
                                        if (!TYPE_CLUSTERMEMBER.equals(type)) {

                                            if (!templateContext.getDomainId().equals(
                                                    deviceContext.getDomainId())) {
                                                templateName += DomainUtils
                                                        .getDomainDisplayNoVer(templateContext
                                                                .getDomainId());
                                            }
                                            addMsg(op, OM_OVERRIDDEN_BY_TEMPLATE,
                                                    getPathStringWithKeys(deviceContext)
                                                            + ": overridden by '" + templateName + "'");
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        if (attr.size() != 0) // recurse into children contexts
        {
            boolean isList = attr.isCollection();
            // With unkeyed support off, every list is treated as keyed.
            boolean isKeyed = (isList && isKeyedList(attr.getChild(0))) | !Templates.enableUnkeyedListSupport;
            if (isList && !isKeyed) {
                // An unkeyed list present on both sides is reported as a whole; removal empties
                // the device list and clears its flags.
                boolean haveDeviceList = (deviceContext.size() > 0 || hasUnkeyedInheritance(deviceContext));

                if ((templateContext.size() > 0) &&  haveDeviceList) {
                    int msgId;
                    msgId = OM_UNKEYED_OVERRIDE;
                    if ((op.actions & TO_REMOVE_OVERRIDES) != 0) {
                        msgId = OM_UNKEYED_OVERRIDE_REMOVED;
                        deviceContext.setName("", NOTIFICATION_TYPE);
                        deviceContext.removeAllChildren(NOTIFICATION_TYPE);
                        changed = true;

                    }
                    addMsg(op, msgId,
                            getPathStringWithKeys(deviceContext));
                }
            } else {
                // Keyed lists are matched by key; a device entry marked "-" for a live template
                // entry is a deletion override, and removing it brings the template entry back.
                if (isList && isKeyed) {
                    Iterator iter = templateContext.getChildren().iterator();
                    while (iter.hasNext()) {
                        ASMC templateChild = (ASMC) iter.next();
                        TemplateListKey listKey = createListKey(templateChild, false);

                        ASMC deviceChild = findByListKey(deviceContext, listKey, false);
                        if (deviceChild != null) {
                            if (!TP_DELETED_LIST_ENTRY.equals(templateChild.getAttribute())) {
                                if (TP_DELETED_LIST_ENTRY.equals(deviceChild.getAttribute())) {
                                    int msgId = OM_DELETION_OVERRIDE;
                                    if ((op.actions & TO_REMOVE_OVERRIDES) != 0) {
                                        msgId = OM_DELETION_OVERRIDE_REMOVED;
                                        deviceContext.removeChild(deviceChild, null);
                                        changed = true;
                                    }
                                    addMsg(op, msgId,
                                            getPathStringWithKeys(templateChild));
                                } else {
                                    changed |= checkForOverridesR(op, templateChild, deviceChild, avail);
                                }
                            }
                        }
                    }
                } else {
                    for (int i = attr.size(); --i >= 0;) {
                        AttrPath childPath = attr.getChild(i).getPath();
                        ASMC templateChild = (ASMC) templateContext.getChild(childPath);
                        ASMC deviceChild = (ASMC) deviceContext.getChild(childPath);
                        changed |= checkForOverridesR(op, templateChild, deviceChild, avail);
                    }
                }
            }
        }
        return changed;
    }

    /**
     * Convert a context to string form including list keys
     */
    public static String getPathStringWithKeys(ASMC deviceContext) {
        // Keys are joined with dots and list keys are bracketed: "interface.[eth0].name", or "[a,
        // b]" for a multi-field key.
        if (deviceContext == null) {
            return "<null>";
        }
        ArrayList keyList = Templates.createPathKeys(deviceContext.getContextPath(),
                deviceContext);
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < keyList.size(); i++) {
            Object key = keyList.get(i);
            if (i > 0) {
                result.append('.');
            }

            if (key instanceof Attribute) {
                result.append(((Attribute) key).getName());
            } else {
                Object listKey = ((TemplateListKey) key).listKey;
                if (listKey instanceof String) {
                    result.append('[').append(listKey).append(']');
                } else {
                    String[] mfKey = (String[]) listKey;
                    result.append('[');
                    for (int j = 0; j < mfKey.length; j++) {
                        if (j > 0) {
                            result.append(", ");
                        }
                        result.append(mfKey[j]);
                    }
                    result.append(']');
                }
            }
        }
        return result.toString();
    }

    public static Attribute promoteToTemplate(ASMC fromContext, ObjectLevelContext template) {
        // The template's pointers are initialized before anything is copied into it.
        template.initTemplatePointers();

        AttrPath path = fromContext.getContextPath();
        String fromFamily = fromContext.getObjectLevelContext().getValueAsString(
                "startup.devicefamily");
        String toFamily = template.getValueAsString("startup.devicefamily");

        ArrayList pathKeys = createPathKeys(path, fromContext);
        // Across families, element 2 is replaced: "$deviceobj.*.junos-es.configuration.interfaces"
        // becomes "$deviceobj.*.junos.configuration.interfaces".
        if (!fromFamily.equals(toFamily) && path.size() >= 3) {
            StringBuffer newStringPath = new StringBuffer("$deviceobj.*." + toFamily);
            for (int i = 3; i < path.size(); i++) {
                newStringPath.append("." + path.getAttribute(i).getName());
            }
            AttrPath newPath = null;
            try {
                newPath = AttrPath.getPath(newStringPath.toString());
            } catch (Exception ex) {
                logger.warn("Cannot promote from path: " + path.toString() + " to path: "
                        + newStringPath);
            }
            if (newPath == null) {
                return null;
            }
            // Attribute keys are swapped for the new path's attributes; list keys stay.
            for (int i = 2; i < newPath.size(); i++) {
                if (pathKeys.get(i - 2) instanceof Attribute) {
                    pathKeys.set(i - 2, newPath.getAttribute(i));
                }
            }
            path = newPath;
        }

        // Creates any missing nodes and keyed entries in the template.
        ASMC templateContext = getContextWithPathKeys(pathKeys, template);
        if (templateContext == null) {
            return null;
        }
        // Promoting the whole object also sets the template's type and family.
        if (templateContext instanceof ObjectLevelContext) {
            templateContext.getChild("type").setName("template", NOTIFICATION_TYPE);
            templateContext.getChild("startup.devicefamily").setName(toFamily, NOTIFICATION_TYPE);
        }

        PromoteArgs args = new PromoteArgs(fromFamily, toFamily);
        copyForPromoteR(fromContext, templateContext, templateContext.getContextPath(), args);
        // Returns the last attribute of the path actually used, which may be the rewritten one.
        return path.getLastAttribute();
    }


    static class PromoteArgs {
        String fromFamily;
        String toFamily;
        boolean sameFamily;

        /**
         * sameFamily makes copyForPromoteR reuse source paths unchanged.
         */
        public PromoteArgs(String fromFamily, String toFamily) {
            this.fromFamily = fromFamily;
            this.toFamily = toFamily;
            this.sameFamily = fromFamily.equals(toFamily);
        }
    }

    /**
     * Paths never copied into a template, children included.
     */
    private final static String[] dontPromoteFields = { "$deviceobj.*.templates",
            "$deviceobj.*.type",
            "$deviceobj.*.startup.devicefamily",
            "$deviceobj.*.header.os-version",
            "$deviceobj.*.header.platform",

    };

    /**
     * Copies values into the template, returning true when anything was written.
     */
    private static boolean copyForPromoteR(ASMC fromContext, ASMC toContext, AttrPath toPath,
            PromoteArgs args) {

        if (fromContext == null) {
            return false;
        }
        String fromContextString = fromContext.getContextPath().toString();
        for (int i = dontPromoteFields.length; --i >= 0;) {
            if (fromContextString.equals(dontPromoteFields[i])) {
                return false;
            }
        }

        boolean copy = true;

        Object origin = fromContext.getDataOrigin();

        // Defaults, missing values, list defaults and config group values are not copied.
        if (Templates.ORIGIN_DEFAULT.equals(origin) || Templates.ORIGIN_NO_VALUE.equals(origin)) {
            copy = false;
        }
        boolean fromTemplate = false;
        boolean fromDefaultsOrCG = false;
        if (origin instanceof ObjectLevelContext) {
            ObjectLevelContext templateContext = (ObjectLevelContext) origin;
            String type = templateContext.getValueAsString("type");
            fromTemplate = true;
            if (TYPE_LIST_DEFAULTS.equals(type)) {
                fromDefaultsOrCG = true;
            }
        } else if (origin instanceof ASMC) {
            fromDefaultsOrCG = true;
        }
        copy &= !(fromDefaultsOrCG);

        if ("$deviceobj.*".equals(fromContextString)) {
            copy = false;
        }

        Attribute fromAttr = fromContext.getAttr();

        if (fromAttr.isCollection()) {
            // An unkeyed list node's own value is not copied.
            if (!isKeyedList(fromAttr.getChild(0))) {
                copy = false;
            }
        }

        String rawValue = fromContext.getNameRaw();
        boolean noValue = (rawValue == null || rawValue.length() == 0);

        // An XML container without a value is copied only when it came from a template.
        if ((fromAttr instanceof XMLAttribute) && fromAttr.size() > 0) {
            if (!fromTemplate && noValue) {
                copy = false;
            }
        }

        AttrPath fromPath = fromContext.getContextPath();
        if (args.sameFamily) {
            toPath = fromPath;
        } else {
            // Across families, toPath grows one level per call, and the family element at depth 3
            // is renamed.
            if (toPath.size() < fromPath.size()) {
                String attrName = fromAttr.getName();

                if (attrName.equals(args.fromFamily)) {
                    if (fromPath.size() == 3) {
                        attrName = args.toFamily;
                    }
                }

                Attribute toChildAttr = toPath.getLastAttribute().getChild(attrName);
                if (toChildAttr == null) {
                    return false;
                }
                toPath = toChildAttr.getPath();
            }
        }

        boolean useful = false;

        if (copy) {
            toContext = (ASMC) toContext.getChild(toPath);
            toContext.setName(fromContext.getName(), NOTIFICATION_TYPE);
            useful = true;
        }

        if (fromContext.isCollection()) {
            toContext = (ASMC) toContext.getChild(toPath);

            boolean keyed = isKeyedList(fromContext.getAttr().getChild(0));

            if (!keyed) {
                // Unkeyed lists from defaults or config groups are skipped, as are empty ones
                // without flags; otherwise the flag becomes an override and the target is cleared.
                if (fromDefaultsOrCG) {
                    return false;
                }

                String unkeyedListFlags = fromContext.getNameRaw();

                if (fromContext.size() == 0 && (unkeyedListFlags == null || unkeyedListFlags.length() == 0)) {
                    return false;
                }

                updateUnkeyedFlag(toContext);
                toContext.removeAllChildren(NOTIFICATION_TYPE);
            }

            for (int i = 0; i < fromContext.size(); i++) {
                ASMC fromEntry = (ASMC) fromContext.getChild(i);
                String attrString = fromEntry.getAttribute();
                // Deleted entries are skipped; a new target entry is kept only when something was
                // copied into it.
                if (!"-".equals(attrString)) {
                    boolean created = false;
                    ASMC toEntry;
                    if (keyed) {
                        TemplateListKey listKey = createListKey(fromEntry, false);
                        toEntry = findByListKey(toContext, listKey);
                        if (toEntry == null) {
                            toEntry = toContext.getAddContext();
                            setKeyValues(toEntry, listKey);
                            created = true;
                        }
                    } else {
                        toEntry = toContext.getAddContext();
                        created = true;
                    }
                    boolean entryUseful = copyForPromoteR(fromEntry, toEntry, toPath, args);
                    useful |= entryUseful;
                    if (created) {
                        if (entryUseful) {
                            toEntry.saveChanges(NOTIFICATION_TYPE, false, false);
                        } else {
                            toContext.removeChild(toEntry, null);
                        }
                    }
                }
            }
        } else {
            // Containers pass the same target and a longer path, since toPath resolves children
            // relative to the target.
            Attribute attr = fromContext.getAttr();
            int i = attr.size();

            while (--i >= 0) {
                Attribute fromChildAttr = attr.getChild(i);
                AttrPath fromChildAttrPath = fromChildAttr.getPath();

                ASMC fromChild = (ASMC) fromContext.getChild(fromChildAttrPath);

                useful |= copyForPromoteR(fromChild, toContext, toPath, args);
            }
        }
        return useful;
    }

    /**
     * Copies only into nodes the target lacks, so existing values are never overwritten.
     */
    private static void copyNoOverrideR(ASMC fromContext, ASMC toContext) {

        if (fromContext == null) {
            return;
        }
        boolean copy = true;

        String rawValue = fromContext.getNameRaw();
        boolean noValue = (rawValue == null || rawValue.length() == 0);
        if (fromContext.getAttr().size() > 0 && noValue) {
            copy = false;
        }

        AttrPath toPath = fromContext.getContextPath();

        if (copy) {
            ASMC toChildContext = (ASMC) toContext.findChild(toPath);
            if (toChildContext == null) {
                toChildContext = (ASMC) toContext.getChild(toPath);
                toChildContext.setName(rawValue, NOTIFICATION_TYPE);
            }
        }

        if (fromContext.isCollection()) {
            toContext = (ASMC) toContext.getChild(toPath);

            for (int i = 0; i < fromContext.size(); i++) {
                ASMC fromEntry = (ASMC) fromContext.getChild(i);
                boolean created = false;
                TemplateListKey listKey = createListKey(fromEntry, false);
                ASMC toEntry = findByListKey(toContext, listKey);
                if (toEntry == null) {
                    toEntry = toContext.getAddContext();
                    setKeyValues(toEntry, listKey);
                    toEntry.saveChanges(NOTIFICATION_TYPE, false, false);
                }
                // Re-sorting after each insert keeps the next findByListKey binary search valid.
                sortList(toContext);
                copyNoOverrideR(fromEntry, toEntry);
            }
        } else {
            Attribute attr = fromContext.getAttr();
            int i = attr.size();

            while (--i >= 0) {
                Attribute fromChildAttr = attr.getChild(i);
                AttrPath fromChildAttrPath = fromChildAttr.getPath();
                ASMC fromChild = (ASMC) fromContext.getChild(fromChildAttrPath);
                copyNoOverrideR(fromChild, toContext);
            }
        }
    }

    /**
     * Merges config group data into the object without overwriting it, then deletes the group
     * definitions.
     */
    public static void flattenConfigGroups(ObjectLevelContext olc) {
        ObjectLevelContext cgOLC = ObjectLevelContext.createTransientContext(AttrPath.getPath("$deviceobj.*"));
        ConfigGroups cg = new ConfigGroups(olc);
        // Sorting first keeps keyed lookups during the merge valid.
        sortOLC(olc);
        cg.updateCGTemplate(olc, cgOLC, false);
        copyNoOverrideR(cgOLC, olc);
        ASMC configNode = (ASMC) olc.getChild(getJunosFamily(olc) + ".configuration");
        configNode.removeChild(configNode.getChild("collection-of-groups"), null);
    }

    /**
     * Compare two context trees by their raw values. Returns the first differing context, or null if they are equal.
     */
    public static ASMC contextsEqualRaw(ASMC expected, ASMC actual) {
        // A null expected or mismatched paths returns expected, or actual when expected is null.
        if (expected == null || !expected.getContextPath().equals(actual.getContextPath())) {
            return expected != null ? expected : actual;
        } else {
            return contextsEqualRawR(expected, actual);
        }
    }

    /**
     * Compares raw values, then list entries by key or children by schema; returns the first
     * differing node.
     */
    private static ASMC contextsEqualRawR(ASMC actual, ASMC expected) {

        String fromString = actual != null ? actual.getNameRaw() : null;

        String toString = expected != null ? expected.getNameRaw() : null;

        // A null first value equals only a null second value.
        if (fromString == null) {
            return toString == null ? null : expected;
        } else if (!fromString.equals(toString)) {
            return actual;
        }
        AttrPath toPath = actual.getContextPath();

        // List sizes must match; a key missing on the second side is created there before
        // comparing.
        if (actual.isCollection()) {
            expected = (ASMC) expected.getChild(toPath);
            if (actual.size() != expected.size()) {
                return actual;
            }
            for (int i = 0; i < actual.size(); i++) {
                ASMC fromEntry = (ASMC) actual.getChild(i);
                TemplateListKey listKey = createListKey(fromEntry, false);
                ASMC toEntry = findByListKey(expected, listKey);
                if (toEntry == null) {
                    toEntry = expected.getAddContext();
                    setKeyValues(toEntry, listKey);
                    toEntry.saveChanges(NOTIFICATION_TYPE, false, false);
                }
                ASMC rv = contextsEqualRawR(fromEntry, toEntry);
                if (rv != null) {
                    return rv;
                }
            }
        } else {
            // Containers compare each schema child through findChild, which creates nothing.
            Attribute attr = actual.getAttr();
            int i = attr.size();

            while (--i >= 0) {
                Attribute fromChildAttr = attr.getChild(i);
                AttrPath fromChildAttrPath = fromChildAttr.getPath();
                ASMC fromChild = (ASMC) actual.findChild(fromChildAttrPath);
                ASMC toChild = (ASMC) expected.findChild(fromChildAttrPath);
                ASMC rv = contextsEqualRawR(fromChild, toChild);
                if (rv != null) {
                    return rv;
                }
            }
        }
        return null;
    }
}
