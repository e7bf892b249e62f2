package net.jalnero.jmp.apps.datastorage.data.configuration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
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
import net.jalnero.jmp.apps.datastorage.data.ContextUtils;
import net.jalnero.jmp.apps.datastorage.data.SchemaInfo;
import net.jalnero.jmp.apps.datastorage.data.TemplateListKey;
import net.jalnero.jmp.setlist.SetList;

import org.apache.log4j.Logger;

/**
 * Mostly contains the template ITP code.
 */
@SuppressWarnings({"UnusedAssignment", "UnusedDeclaration"})
public class DmiConfigurationEntryUtils {

    private static Logger logger = Logger.getLogger(DmiConfigurationEntryUtils.class);

    // Family segment spliced into the Junos entries of sysvpnPathsStrings; changing it changes
    // which device subtrees isSysvpnPrefix treats as sysvpn-shared.
    private static String VOYAGER = "junos-es";

    // Equals the bit width of a long, because template membership is stored as one long bitmask.
    // Shifting by 64 in Java is a shift by 0, so (1L << 64) - 1 would be 0 rather than all ones;
    // initTemplatePointersI handles that size separately.
    public static final int MAX_TEMPLATES = 64;
    public static final int MAX_USER_TEMPLATES = 63;

    private static long totalInitTemplateListTime;

    // Passed as the notification source to every setName, removeChild, removeAllChildren and
    // saveChanges call in this class that takes one.
    public static final Object NOTIFICATION_TYPE = null;
    static boolean unitTest = false;

    private static DmiConfigurationEntryObjectLevel getClusterOLC( DmiConfigurationEntryObjectLevel memberOlc) {
        throw new UnsupportedOperationException("getClusterOLC not supported due to null implementation of StorageRepository.getRepository");
    }

    // Returns the family only when it is one of the Junos families accepted by isJunosFamily, so a
    // non-null result both names the family and proves the device is Junos. Entries whose
    // getDeviceFamily is null fall back to the startup.devicefamily value.
    protected static String getJunosFamily( AbstractDmiConfigurationEntry dev) {
    	DmiConfigurationEntryObjectLevel olc = dev.getDmiObjectLevelEntry();
    	String family = olc.getDeviceFamily();
    	if( family == null ) {
            // For cluster member
            family = olc.getValueAsString("startup.devicefamily");
    	}
        if( isJunosFamily( family)) {
            return family;
        }
        return null;
    }

    // Exact, case-sensitive match on three literals; calling equals on the literal makes a null
    // family return false.
    public static boolean isJunosFamily(String family) {
        return "junos-ex".equals(family) || "junos-es".equals(family) || "junos".equals(family);
    }

    // Same literal test as isJunosFamily, for the two IVE families; null gives false.
    public static boolean isIVEFamily(String family) {
        return "ive-sa".equals(family) || "ive-ic".equals(family);
    }

    /**
     * Whether the device supports DMI Configuration Groups
     *
     * @return true - the device supports DMI CG
     * 		   false - the device doesn't support DMI CG
     */
    public static boolean supportsDmiConfigurationGroups( AbstractDmiConfigurationEntry context) {
        if( context == null ) {
            return false;
        }
        // DMI Configuration Groups is disabled for the device
        DmiConfigurationEntryObjectLevel olc = context.getDmiObjectLevelEntry();
        if( olc.isSuppressCGT()) {
            return false;
        }
        return getJunosFamily( context) != null;
    }

    private static String getClusterStrategy( DmiConfigurationEntryObjectLevel olc) {
        String family = olc.getValueAsString("startup.devicefamily");
        if( "junos-ex".equals(family) || "junos-es".equals(family)) {
            return "junos";
        } else if( "ive-ic".equals( family) || "ive-sa".equals( family)) {
            return "ive";
        } else {
            return "???";
        }

    }

    // Templates are addressed by list index in every flag bitmask, so removing one shifts every
    // later template down a bit. The subtree initialization is rerun right after the removal, with
    // its flag set to true, so the device's entry flags are rebuilt against the shortened list. A
    // null template list means there is nothing to remove.
    static void removeTemplateI( DmiConfigurationEntryObjectLevel deviceObj,
                                  DmiConfigurationEntryObjectLevel template) {
        if (deviceObj.templates == null)
            return;

        deviceObj.templates.remove(template);
        DmiConfigurationEntryObjectLevel.initTemplatePointersSubtree( deviceObj, true);
    }

    // Sorts each template's lists once and marks it sorted, so later initialization passes over
    // the same templates skip this work.
    private static void sortTemplates(DmiConfigurationEntryObjectLevel context,
                                             ArrayList<DmiConfigurationEntryObjectLevel> templates) {
        for (int i = templates.size(); --i >= 0; ) {
            DmiConfigurationEntryObjectLevel template = templates.get(i);
            if (template.isSorted())
                continue;
            sortListsR(template);
            template.setSorted(true);
        }
    }

    private static HashMap<String, DmiConfigurationEntryObjectLevel> defaultTemplatesHash = new HashMap<String, DmiConfigurationEntryObjectLevel>();

    private static final boolean shareDefaultTemplates = true;

    static boolean createDMIDefaults = true;

    /**
     * Creates the defaults template.
     * For Junos devices this returns an object level context storing DMI default values,
     * otherwise an empty defaults stub.
     */
    public static DmiConfigurationEntryObjectLevel createDefaultsTemplate(DmiConfigurationEntryObjectLevel olc,
                                                                           boolean loadVsysTemplate) {
        DmiConfigurationEntryObjectLevel defaultsContext;

        String devFamily = olc.getValueAsString("startup.devicefamily");
        // createDMIDefaults acts as a switch: when false, even Junos devices get only the empty
        // stub.
        if (createDMIDefaults  && DmiConfigurationEntryUtils.isJunosFamily(devFamily))
            defaultsContext = DmiConfigurationDefaultSettings.getDefaultSettings(olc);
        else
            defaultsContext = createDefaultsTemplateStub( olc);

        return defaultsContext;
    }

    /**
     * Creates a new transient template that is effectively empty but has the
     * right path, os version and platform, and is typed as a list defaults template.
     */
    static DmiConfigurationEntryObjectLevel createDefaultsTemplateStub(DmiConfigurationEntryObjectLevel context ) {
        DmiConfigurationEntryObjectLevel defaultsContext = DmiConfigurationEntryObjectLevel.createTransientContext(context.getContextPath());
        defaultsContext.osVersion = context.osVersion;
        defaultsContext.platform = context.platform;
        // The stub is marked as a template and its type child is set to TYPE_LIST_DEFAULTS below.
        // getTemplateOnlyContext, getDataOriginString and copyForPromoteR all test that type to
        // treat defaults apart from user templates.
        defaultsContext.isTemplate = true;
        defaultsContext.setName("defaults", NOTIFICATION_TYPE );
        defaultsContext.getChild("type").setName("list defaults", NOTIFICATION_TYPE );
        return defaultsContext;
    }

    /**
     * Compute the object id string of the device (or of the cluster owner for a cluster member).
     */
    private static String getIdString(AbstractDmiConfigurationEntry context) {
        DmiConfigurationEntryObjectLevel olc = context.getDmiObjectLevelEntry();
        String oIdString = null;

        // A cluster member reports its owner's id, read from the clusterowner value, instead of
        // its own object identifier.
        if ( TYPE_CLUSTERMEMBER.equals(olc.getValueAsString("type")) ) {
            oIdString = olc.getValueAsString("clusterowner");
        } else {
            oIdString = context.getObjectIdentifier().toString();
        }

        // Special case:  if the id contains a "#" and we have an
        // originalOid then use the original id instead.
        if (oIdString != null && oIdString.indexOf("#") != -1 && olc.originalOid != null )
            oIdString = olc.originalOid;

        return oIdString;
    }

    public static boolean skipClusterMemberCheck = false;


    // performance tracking
    static int numPartialITPCalls;
    // numFullITPCalls is incremented once per initTemplatePointersI call; numPartialITPCalls is
    // not changed anywhere in this class.
    static int numFullITPCalls;

    private static boolean jprobeStarted = false;

    public static final boolean callITPOnlyIfDataChanged = false;

    public static final boolean itpPerfDebug = false;

    @SuppressWarnings({"FieldCanBeLocal"})
    public static boolean inITP;

    private static boolean isTemplate( DmiConfigurationEntryObjectLevel context) {
        String type = context.getValueAsString("type");
        if( TYPE_TEMPLATE.equals( type))
            return true;
        return false;
    }

    // Collects the wildcard paths below $deviceobj.* that a high-level load must treat as starting
    // points for template pointer initialization. Depth-0 entries with no wildcard are skipped,
    // paths are cut at their first ".*", and duplicates are removed by comparing strings. For
    // example, relative path "vpn.*.name" is cut to "vpn" and tested as "$deviceobj.*.vpn". Only
    // paths whose AttrPath has a star descendant are kept. The result is a raw list of AttrPath
    // objects.
    public static ArrayList getHighLevelITPPaths(Map<String, PathHighLevelLoadingInfo> map)
    {
        ArrayList paths = new ArrayList();
        ArrayList strings = new ArrayList();

        for (Iterator i = map.values().iterator(); i.hasNext();) {
            PathHighLevelLoadingInfo entry = (PathHighLevelLoadingInfo) i.next();

            String path = entry.getRelativePath();
            int depth = entry.getRelativeDepth();

            int starIndex = path.indexOf(".*");

            if (0 == depth && starIndex == -1)
                continue;

            if (starIndex != -1)
                path = path.substring(0, starIndex);

            // strings mirrors paths as plain text so the duplicate test compares the cut path
            // strings rather than AttrPath instances.
            if (strings.contains(path))
                continue;

            // create an attr path and determine if it is a future ITP cut point.
            AttrPath attrPath = AttrPath.getPath("$deviceobj.*." + path);
            if (attrPath.hasStarDescendant()) {
                strings.add(path);
                paths.add(attrPath);
            }
        }

        return paths;

    }

    // Only logs and sets jprobeStarted. initTemplatePointersI calls it when the top entry's name
    // is "??".
    public static void startJProbe() {
        logger.debug("start JProbe");
        jprobeStarted = true;
    }

    public static void endJProbe() {
        logger.debug("end JProbe");
        jprobeStarted = false;
    }

    // Recomputes the config-groups template for the device into cgtOLC and then sets its type to
    // TYPE_CONFIG_GROUPS. That type value is what the next initTemplatePointersI searches for to
    // find the CGT's bit.
    public static void updateCGT(AbstractDmiConfigurationEntry objContext, DmiConfigurationEntryObjectLevel cgtOLC) {
        // Create and update the configuration group template for this device/virtual system
        DmiConfigurationGroups cg = new DmiConfigurationGroups(objContext);
        cg.updateCGTemplate(objContext, cgtOLC, false);
        cgtOLC.getChild("type").setName("config groups", NOTIFICATION_TYPE);
    }

    // Runs one full template pointer pass for topContext, which may be the device root or a
    // subtree under a list entry. The main recursion leaves out the config-groups template's bit;
    // that template is recomputed and merged afterwards, so group values see the result of the
    // ordinary templates. inITP is true for the duration of the call.
    static void initTemplatePointersI( AbstractDmiConfigurationEntry topContext,
                                        boolean removeEmptyListElements) {
        boolean special = false;
        inITP = true;
        if ("??".equals(topContext.getDmiObjectLevelEntry().getName())) {
            if (!jprobeStarted)
                startJProbe();
            special = true;
        }

        numFullITPCalls++;

        DmiConfigurationEntryObjectLevel objContext = topContext.getDmiObjectLevelEntry();
        ArrayList<DmiConfigurationEntryObjectLevel> templates = objContext.templates;
        // With no templates the pass still runs over an empty list, so entries that only templates
        // had supplied are cleared out as stubs.
        if( templates == null)
            templates = new ArrayList<DmiConfigurationEntryObjectLevel>();

        // Templates are sorted before any lookup that uses binary search, such as the
        // findContextWithPathKeys call below.
        sortTemplates( objContext, templates);

        int size = templates.size();
        // Bit i set means template i takes part. With 3 templates the mask is 0b111 = 7. With 64
        // templates the mask is -1 (all bits set), because (1L << 64) - 1 would evaluate to 0.
        long flags = (size == DmiConfigurationEntryUtils.MAX_TEMPLATES)? -1: (1L << size) - 1;
        // Shallow copy that serves as the working slot list. As the recursion descends it replaces
        // each slot with the matching nested template context, while the device's own template
        // list keeps pointing at template roots.
        @SuppressWarnings({"unchecked"}) ArrayList<AbstractDmiConfigurationEntry> templatesClone = (ArrayList<AbstractDmiConfigurationEntry>)templates.clone();

        AttrPath path = topContext.getContextPath();
        // only replace the top level template context when topContext is a subtree
        if( path.getWildcardElementCount() > 1) {
            ArrayList pathKeys = createPathKeys( path, topContext);
            for( int j = size; --j >= 0; ) {
                DmiConfigurationEntryObjectLevel templObjContext = (DmiConfigurationEntryObjectLevel)templatesClone.get(j);
                ArrayList ePathKeys = pathKeys;
                AbstractDmiConfigurationEntry templContext = findContextWithPathKeys( ePathKeys, templObjContext, true /* useBinarySearch */);
                if( templContext != null) {
                    templatesClone.set( j, templContext);
                }
            }
        }

        // whether DMI configuration groups is enabled for the device
        boolean supportsDmiConfigurationGroups = supportsDmiConfigurationGroups(topContext);
        ITPArgs itpArgs = new ITPArgs( templatesClone, removeEmptyListElements,
                objContext.hasDetailedData(),
                supportsDmiConfigurationGroups);

        // In central management mode, lists marked isSharedObject in the schema overlay receive no
        // template entries; initTemplatePointersR reads centralMode to decide this.
        itpArgs.centralMode = "central".equals(objContext.getValueAsString("mgmt-mode"));
        itpArgs.family = objContext.getDeviceFamily();

        long passedFlags = flags;
        DmiConfigurationEntryObjectLevel cgtOLC = null;
        // The CGT's bit is removed from the mask so the main recursion does not merge it. For
        // example, with 4 templates and the CGT at index 2, passedFlags = 15 & ~4 = 11 (0b1011).
        // The reverse loop settles on the highest-index config-groups template if there are
        // several.
        if( supportsDmiConfigurationGroups) {
            // look for the config groups template
            for( int i = templates.size(); --i >= 0; ) {
                if( TYPE_CONFIG_GROUPS.equals( templates.get(i).getValueAsString("type"))) {
                    itpArgs.cgtBit = ( byte)i;
                    cgtOLC = templates.get( i);
                    passedFlags &= ~(1L << i);
                    break;
                }
            }
        }
        initTemplatePointersR(topContext, path, passedFlags, itpArgs, false);

        // The CGT is recomputed only after the main pass, so group values are evaluated against
        // the device data as it now stands. It is then sorted before its entries are matched by
        // key.
        if( supportsDmiConfigurationGroups && (cgtOLC != null)) {
            // calculate the configuration group template's value at this moment
            updateCGT( topContext, cgtOLC);

            sortListsR(cgtOLC);
            cgtOLC.setSorted( true);

            // Get the context in the CGT that is parallel to topContext (topContext may be a subtree off the root)
            AbstractDmiConfigurationEntry cgtContext = cgtOLC;
            // When topContext is a subtree, the parallel subtree in the CGT is found by path keys.
            // It may be null, and setCGTemplatePointersR accepts a null CGT context.
            if( topContext.getContextPath() != cgtOLC.getContextPath()) {
                ArrayList pathKeys = createPathKeys( topContext.getContextPath(), topContext);
                cgtContext = findContextWithPathKeys( pathKeys, cgtOLC);
            }
            setCGTemplatePointersR(topContext, cgtContext, path, itpArgs, false);
        }
        inITP = false;
    }

    static long cumulativeITPTime = 0;

    // Bit of the last template. For example, with 5 templates the result is 1L << 4 = 16. An empty
    // list gives 1L << -1, which is Long.MIN_VALUE because Java uses only the low six bits of the
    // shift count.
    public static long getDefaultTemplateIdx( DmiConfigurationEntryObjectLevel objContext) {
        return 1L << (objContext.templates.size() - 1);
    }

    /**
     * Paths (including Junos paths under $deviceobj.*.$voyager) that are potentially shared with
     * the vpn context under $sysvpn.*.allmemberdevices.*.
     */
    private static final String sysvpnPathsStrings[] = {
            "$deviceobj.*.interface",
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
            "$deviceobj.*." + VOYAGER + ".configuration.protocols.rip"
    };

    // Parsed once from sysvpnPathsStrings on the first isSysvpnPrefix call and reused afterwards.
    private static AttrPath sysvpnPaths[] = null;

    // Counts the recursive calls of initTemplatePointersR and setCGTemplatePointersR that get past
    // the device-family check.
    static int itpRCalls;


    private static final boolean junosWorkaround = true;

    /**
     * Does the path start with a sysvpn prefix
     */
    private static boolean isSysvpnPrefix(AttrPath path) {
        if (sysvpnPaths == null) {
            sysvpnPaths = new AttrPath[sysvpnPathsStrings.length];
            for (int i = sysvpnPathsStrings.length; --i >= 0; ) {
                sysvpnPaths[i] = AttrPath.getPath(sysvpnPathsStrings[i]);
            }
        }
        for (int i = sysvpnPaths.length; --i >= 0; ) {
            if (path.startsWith(sysvpnPaths[i]))
                return true;
        }
        return false;
    }


    // "false" replication means node-local; "true" together with may-be-anything node values means
    // node-specific; every other combination, including null attributes, counts as global.
    // addTemplatePointers and getTemplateContext restrict global lists to templates below the
    // device's first user template.
    protected static String getClusterDisposition( XMLAttribute xattr) {
        String replicated = xattr.getReplicatedAcrossCluster();
        if( "false".equals( replicated)) {
            return "node-local";
        }
        if( "true".equals( replicated) && "may-be-anything".equals( xattr.getClusterNodeValues())) {
            return "node-specific";
        }
        return "global";
    }

    /**
     * Recursively marks the schema attributes whose subtrees need template pointer initialization.
     */
    public static boolean initSchemaFlagsR(Attribute attr, String lastAttr) {
        lastAttr = SchemaInfo.getSchemaInfo(attr, lastAttr);
        boolean needsITPInit = false;

        for (int i = attr.size(); --i >= 0;) {
            Attribute child = attr.getChild(i);
            boolean childFlag = initSchemaFlagsR(child, lastAttr);
            if (!needsITPInit) {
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
        if (uniqueKey != null && uniqueKey.size() == 0) {
            needsITPInit = false;  // Singleton list
        }

        if (AttrPath.getPath("$deviceobj.*.members").equals(attr.getPath())) {
            needsITPInit = false;
        }

        ((AbstractAttribute)attr).setNeedsITPInit(needsITPInit);
        return needsITPInit;
    }


    // Takes the family from path element 2, the element right after "$deviceobj.*". For example,
    // "$deviceobj.*.junos-es.configuration..." gives "junos-es". Paths of two elements or fewer
    // count as unkeyed.
    public static boolean isKeyedList( Attribute attr) {
        AttrPath path = attr.getPath();
        if( path.size() > 2)
            return isKeyedList( attr, path.getAttribute( 2).getName());
        return false;
    }

    // For XML schema attributes, a list is keyed only if its unique key has at least one field; an
    // unkeyed Junos list is logged as an error but still reported as unkeyed. For other
    // attributes, only an empty key set (a singleton) is unkeyed; a null key means entries are
    // keyed by their own value.
    public static boolean isKeyedList( Attribute attr, String family) {
        boolean isJunosFamily = isJunosFamily( family);

        SetList uniqueKey = attr.getUniqueKey();
        if (attr.isXmlAttribute()) {
            boolean rv = uniqueKey != null && uniqueKey.size() > 0;
            if (isJunosFamily && !rv)
                logger.error("Unkeyed Junos list for "+attr.getPath());
            return rv;
        } else
            return uniqueKey == null || uniqueKey.size() > 0;
    }

    // Reports where an entry inside an unkeyed XML list gets its value: the template object,
    // ORIGIN_OBJECT, or null when the list is keyed or carries no marker. The list's own value
    // holds the marker letter plus a template index, so getFlagBits("u2") returns 2. An index
    // outside the current template list means the template has since been removed, and the value
    // is then reported as the device's own.
    static Object originFromUnkeyedList(AbstractDmiConfigurationEntry context, boolean skipObjectValue) {
        if (!enableUnkeyedListSupport)
            return null;

        AbstractDmiConfigurationEntry flagContext = upToCollection(context);
        Attribute attr = flagContext.getAttr();
        boolean isList = attr.isCollection();
        boolean isKeyed = isList && DmiConfigurationEntryUtils.isKeyedList(attr.getChild(0));
        if (isList && !isKeyed && (attr instanceof XMLAttribute)) {
            String listFlags = flagContext.getNameRaw();
            if (listFlags == null || listFlags.length() == 0)
                return null;

            ArrayList templates = context.getDmiObjectLevelEntry().templates;
            if (templates == null)
                return null;

            int index = (int)getFlagBits(listFlags);
            if (index < 0 || index >= templates.size()) { // from deleted template
                return ORIGIN_OBJECT;
            }

            // An empty list's marker cannot tell deletion from inheritance, so with
            // skipObjectValue set the indexed template is returned without checking the marker
            // letter.
            if (skipObjectValue) {
                // We can't tell from an empty unkeyed list whether it was
                // deleted or inherited.
                return templates.get(index);
            }

            if (hasUnkeyedInheritance(flagContext))
                return templates.get(index);

            if (hasUnkeyedListOverride(flagContext))
                return ORIGIN_OBJECT;
        }
        return null;
    }

    // Climbs to the nearest list or list entry; from an entry (a star) it takes one more step so
    // the result is always the list node that holds the unkeyed marker. The caller's context must
    // have such an ancestor.
    private static AbstractDmiConfigurationEntry upToCollection(AbstractDmiConfigurationEntry flagContext) {
        while (! (flagContext.getAttr().isStar() || flagContext.getAttr().isCollection())) {
            flagContext = flagContext.getParent();
        }

        if (flagContext.getAttr().isStar())
            flagContext = flagContext.getParent();
        return flagContext;
    }

    // Turns an inherited unkeyed list into a device override by replacing "u" with "w", keeping
    // the template index. A leading "0" from-object marker is dropped. For example, "0u3" becomes
    // "0w3", getFlagPrefix gives "0w", which contains "0", so the result is "w3".
    // hasUnkeyedInheritance has already ensured the value is not null.
    public static void updateUnkeyedFlag(AbstractDmiConfigurationEntry context) {
        if (hasUnkeyedInheritance(context)) {
            String flags = context.getNameRaw();
            flags = flags.replace(TL_UNKEYED_FROM_TEMPLATE, TL_UNKEYED_LIST_OVERRIDE);
            // drop the leading from-object flag
            if (hasFromObjFlag(flags)) {
                flags = flags.substring(1);
            }
            context.setName(flags, NOTIFICATION_TYPE );
        }
    }

    // True only for an unkeyed list whose marker says the device overrides the template list.
    public static boolean canRevertUnkeyedList(AbstractDmiConfigurationEntry context)
    {
        AbstractDmiConfigurationEntry flagContext = upToCollection(context);
        return ! isKeyedList(flagContext.getChild(0).getAttr()) && hasUnkeyedListOverride(flagContext);
    }

    // Switches the marker from override "w" back to inherited "u" and reruns pointer
    // initialization on the list. That rerun lets copyFromTemplate refill the entries from the
    // template. Keyed lists and lists with no marker are left alone.
    public static void revertUnkeyedList(AbstractDmiConfigurationEntry context) {
        AbstractDmiConfigurationEntry flagContext = upToCollection(context);
        if (isKeyedList(flagContext.getChild(0).getAttr()))
            return;

        String flags = flagContext.getNameRaw();
        if (flags != null) {
            flags = flags.replace(TL_UNKEYED_LIST_OVERRIDE, TL_UNKEYED_FROM_TEMPLATE);
            flagContext.setName(flags, NOTIFICATION_TYPE );

            flagContext.getDmiObjectLevelEntry();
            DmiConfigurationEntryObjectLevel.initTemplatePointersSubtree(flagContext, false);
        }
    }

    // Positional comparison of raw entry values: the sizes must match and each pair must be equal,
    // with two nulls counting as equal.
    static boolean unkeyedListsEqual(AbstractDmiConfigurationEntry templateAsmc,
                                     AbstractDmiConfigurationEntry deviceContext) {
        if (templateAsmc.size() != deviceContext.size())
            return false;
        for (int i = deviceContext.size(); --i >= 0; ) {
            String deviceValue = ((AbstractDmiConfigurationEntry) deviceContext.getChild(i)).getNameRaw();
            String templateValue = ((AbstractDmiConfigurationEntry) templateAsmc.getChild(i)).getNameRaw();
            if (templateValue != null && !templateValue.equals(deviceValue) ||
                templateValue == null && deviceValue != null) {
                return false;
            }
        }
        return true;
    }


    // Per-pass arguments shared by every level of one recursion. templates is the working slot
    // list, whose slots are replaced in place with nested template contexts as the walk descends.
    // cgtBit is the config-groups template's index, and family feeds the device-family path
    // filter.
    static class ITPArgs {
        final ArrayList<AbstractDmiConfigurationEntry> templates;
        final boolean removeEmptyListElements;
        final boolean fullInit;
        final boolean cgMode;
        boolean centralMode = false;
        byte cgtBit;
        String family;

        public ITPArgs( ArrayList<AbstractDmiConfigurationEntry> templates,
                        boolean removeEmptyListElements,
                        boolean fullInit,
                        boolean cgMode) {

            this.templates = templates;
            this.removeEmptyListElements = removeEmptyListElements;
            this.fullInit = fullInit;
            this.cgMode = cgMode;
        }
    }

    // When false, originFromUnkeyedList returns null at once, initTemplatePointersR routes unkeyed
    // lists through the keyed path, and checkForOverridesR treats every list as keyed.
    public static boolean enableUnkeyedListSupport = true;
    // Origin markers that buildFlagsHash records for each entry before its flags are reset;
    // removeTemplateStubs reads them to decide whether an entry may be removed.
    private static final String WAS_FROM_TEMPLATE = "9";
    private static final String WAS_DELETED = "-";  // given to a list entry marked as deleted

    private static final String WAS_FROM_OBJ = "";  // given to a list entry from the object (never from a template)

    /**
     * Initializes the template pointers for the data tree rooted at the input context.
     *
     * @param context                       The context (the root of the subtree) to initialize the template pointers under
     * @param path                          The path (must be a descendent of or equal to context) in the current subtree to initialize the template pointers under
     * @param flags                         The set of template ids that have paths that match this path or a prefix of this path
     * @param itpArgs                       Shared arguments of this initialization pass
     * @param skipMatchDeviceFamilyCheck    Whether or not to skip the device family match check for this path
     * @see DmiConfigurationEntryObjectLevel#initTemplatePointersSubtree(net.jalnero.jmp.apps.datastorage.data.configuration.AbstractDmiConfigurationEntry, boolean)
     */
    static void initTemplatePointersR( AbstractDmiConfigurationEntry context,
                                       AttrPath path,
                                       long flags,
                                       ITPArgs itpArgs,
                                       boolean skipMatchDeviceFamilyCheck) {
        boolean localSkipMatchDeviceFamilyCheck = false;
        if (!skipMatchDeviceFamilyCheck) {
            // A result of 0 means the path does not apply to the device family, and the whole
            // subtree is skipped.
            int matchDeviceFamilyCheck = ContextUtils.evaluateDeviceFamilyPathMatch(path, itpArgs.family);
            // skip this path
            if ( matchDeviceFamilyCheck == 0 ) {
                return;
            }
            localSkipMatchDeviceFamilyCheck = matchDeviceFamilyCheck == 0;
        }
        itpRCalls++;

        // The choice between list handling and container descent comes from the schema attribute,
        // not from the data: a list is an attribute whose only child is the wildcard.
        Attribute attr = path.getLastAttribute();
        int attrChildCount = attr.size();
        if (attrChildCount == 1 && attr.getChild(0).isStar()) {

            ArrayList<AbstractDmiConfigurationEntry> templates = itpArgs.templates;
            boolean inheritSharedObjEntries = true;

            // In central mode, lists marked as shared objects inherit no entries; unkeyed ones
            // that were inherited are emptied below.
            if (itpArgs.centralMode && "true".equals(attr.getOverlayFieldValue("isSharedObject")))
                inheritSharedObjEntries = false;

            AbstractDmiConfigurationEntry listAsmc = null;
            // Non-XML attributes always take the keyed path here, whatever their unique key says.
            boolean keyed = isKeyedList( attr.getChild(0), itpArgs.family) || ! (attr instanceof XMLAttribute);
            if (!keyed && enableUnkeyedListSupport) {
                if (attr.size() != 1) {
                    logger.error("Unkeyed list attribute with multiple children: " + path);
                    return;
                }

                // Picks the first flagged template that defines the list content itself; see
                // findTemplateForUnkeyed.
                int tIndex = findTemplateForUnkeyed(flags, templates, path, context);

                // Looked up without creating it first; the list node is created only when a
                // template supplies it, so lists that neither the device nor any template has are
                // not materialized.
                listAsmc = (AbstractDmiConfigurationEntry) context.findChild(path);
                if (listAsmc == null && tIndex != -1)
                    listAsmc = (AbstractDmiConfigurationEntry) context.getChild(path);

                if (listAsmc == null) {
                    return;
                }

                // one of the templates defines this list.  This will either
                // override the object, or the object will inherit entries (if the object has no entries itself)
                if (tIndex != -1) {
                    boolean doCopyFromTemplate = false;
                    if ( listAsmc.size() == 0 && !hasUnkeyedListOverride(listAsmc)) {
                        doCopyFromTemplate = true;
                    }
                    if (hasUnkeyedInheritance(listAsmc)) {
                        doCopyFromTemplate = true;
                    }
                    if (doCopyFromTemplate) {
                        if (! inheritSharedObjEntries && isUnkeyedInheritance(listAsmc)) {
                            // Central object manager mode - this is an unkeyed inherited list so remove
                            // instead of inherit it from the template.
                            listAsmc.removeAllChildren(NOTIFICATION_TYPE);
                        } else {
                            AbstractDmiConfigurationEntry templateAsmc = templates.get(tIndex);
                            // Compare in the case of inheriting to make sure we did not already inherit these entries.
                            if (!hasUnkeyedInheritance(listAsmc) || !hasFromObjFlag(listAsmc.getNameRaw()) || !unkeyedListsEqual(templateAsmc, listAsmc)) {
                                copyFromTemplate(tIndex, templateAsmc, listAsmc);
                            }
                        }
                    } else {
                        // The device keeps its own entries and is marked as overriding template
                        // tIndex, for example "w2". If its entries happen to equal the template's,
                        // it gets "0u2" instead: values from the object that match the inherited
                        // list.
                        String flagToSet = TL_UNKEYED_LIST_OVERRIDE;
                        AbstractDmiConfigurationEntry templateAsmc = templates.get(tIndex);
                        if (unkeyedListsEqual(templateAsmc, listAsmc))
                            flagToSet = "0u";    // from the object, but the same as the inherited list

                        listAsmc.setName(setListFlags(tIndex, flagToSet), NOTIFICATION_TYPE );
                    }
                } else {
                    // No template defines the list any more. Inherited copies without the
                    // from-object marker are cleared, and the marker is reset to an empty value
                    // without notification.
                    if (hasUnkeyedInheritance(listAsmc) && !hasFromObjFlag(listAsmc.getNameRaw())) {
                        listAsmc.removeAllChildren(NOTIFICATION_TYPE);
                    }
                    listAsmc.setName("", ContextInterface.NO_NOTIFICATION_MODIFIER );
                }
            } else {
                // buildFlagsHash must run before addTemplatePointers: it records each entry's
                // origin and strips the entry's old bits. Without that reset, bits from templates
                // that no longer supply an entry would survive the OR in addTemplatePointers.
                HashMap<TemplateListKey, ListEntryHolder> flagHashMap = buildFlagsHash(context, path);
                if (inheritSharedObjEntries) {
                    // flags is narrowed to the templates that actually contributed entries; below
                    // it only decides whether child keys are computed at all.
                    flags = addTemplatePointers(context, path, templates, flags, flagHashMap);
                }
                listAsmc = context.findChildContext(path);
                if (listAsmc == null) {
                    return;
                }
                int count = listAsmc.size();
                Attribute childAttr = attr.getChild(0);
                for (int j = 0; j < count; j++) {
                    AbstractDmiConfigurationEntry childContext = (AbstractDmiConfigurationEntry) listAsmc.getChild(j);
                    if (childContext != null) {
                        // Each entry's own bits choose which templates to follow into its subtree.
                        // Matching slots are replaced with the template's entry of the same key,
                        // so the recursive call sees parallel contexts. Because slots are shared
                        // across siblings, itpFindListNode climbs from a slot left deep by a
                        // previous sibling back up to this path.
                        long childFlags = getFlagBits(childContext.getAttribute());
                        long tmpChildFlags = childFlags;
                        // With no contributing template childKey is null; findByListKey then
                        // returns null, so no slot is replaced.
                        TemplateListKey childKey = flags != 0 ? createListKey(childContext, false) : null;
                        int numTemplates = templates.size();
                        // Bits are consumed from the lowest. For example, childFlags 5 (0b101)
                        // visits templates 0 and 2 and stops once the remaining bits are zero.
                        for (int i = 0; tmpChildFlags != 0 && i < numTemplates; i++, tmpChildFlags >>>= 1) {
                            if ((tmpChildFlags & 1) != 0) {
                                    AbstractDmiConfigurationEntry templateAsmc = itpFindListNode( path, context, templates, i);
                                    if (templateAsmc != null)
                                        templateAsmc = findByListKey(templateAsmc, childKey, false, true);
                                    if (templateAsmc != null)
                                        templates.set(i, templateAsmc);
                            }
                        }
                        // The subtree is entered only if the schema marks it as needing
                        // initialization and either this is a full pass or the attribute is loaded
                        // at high level.
                        if (childAttr.needsITPInit() && (itpArgs.fullInit || childAttr.isHighLevelSelectLoadingAttr())) {
                            initTemplatePointersR(childContext, childAttr.getPath(), childFlags, itpArgs, localSkipMatchDeviceFamilyCheck);
                        }
                    }
                }

                // Remove template stubs.
                removeTemplateStubs(flagHashMap, listAsmc, itpArgs);

                // In config-groups mode, ordered lists are reordered by setCGTemplatePointersR
                // after the CGT bits are in place, so they are not reordered here.
                if (attr.isOrdered() && !itpArgs.cgMode) {
                    applyTemplateReordering(listAsmc, itpArgs);
                }
            }
            // The list node is removed from its parent when it has no entries left and the caller
            // asked for empty lists to be removed.
            if( itpArgs.removeEmptyListElements && (listAsmc != null) && ( listAsmc.getEntryCount() == 0))
                listAsmc.getParent().removeChild( listAsmc, NOTIFICATION_TYPE );
        } else {
            // Containers pass the same context and mask to each flagged child attribute; only the
            // path advances, and the recursion resolves the deeper context from it.
            for (int i = 0; i < attrChildCount; i++) {
                Attribute childAttr = attr.getChild(i);
                if (childAttr.needsITPInit() && (itpArgs.fullInit || childAttr.isHighLevelSelectLoadingAttr())) {
                    initTemplatePointersR(context, childAttr.getPath(), flags, itpArgs, localSkipMatchDeviceFamilyCheck);
                }
            }
        }
    }

    // Makes the device's unkeyed list a positional copy of template tIndex's list. Surplus entries
    // are removed from the end and missing ones are appended without user notification; then
    // values are copied index by index. For example, a template with 3 entries and a device with 5
    // drops device entries 4 and 3. A non-empty result is marked "u<tIndex>"; an empty result
    // keeps its old marker.
    private static void copyFromTemplate(int tIndex, AbstractDmiConfigurationEntry templateAsmc, AbstractDmiConfigurationEntry listAsmc) {
        while (listAsmc.size() > templateAsmc.size()) {
            listAsmc.removeChild(listAsmc.getChild(listAsmc.size() - 1), NOTIFICATION_TYPE);
        }
        while (listAsmc.size() < templateAsmc.size()) {
            AbstractDmiConfigurationEntry newEntry =
                    listAsmc.getAddContext();
            newEntry.saveChanges(NOTIFICATION_TYPE,
                    false,  // don't notify the User of data edit
                    false);  // don't store the old value
        }
        // update values held by list elements:
        for (int i = templateAsmc.size(); --i >= 0;) {
            AbstractDmiConfigurationEntry child = (AbstractDmiConfigurationEntry) listAsmc.getChild(i);
            child.setName(((AbstractDmiConfigurationEntry) templateAsmc.getChild(i)).getNameRaw(), NOTIFICATION_TYPE );
        }
        if (listAsmc.size() >= 1) {
            listAsmc.setName(setListFlags(tIndex, TL_UNKEYED_FROM_TEMPLATE), NOTIFICATION_TYPE );
        }
    }

    // Returns the lowest-index flagged template whose list is its own: not itself inherited, and
    // either non-empty or marked as an override. A "w" marker with no entries counts, since it
    // records a deliberately empty list. Slots are replaced with the found list nodes as a side
    // effect. Returns -1 when none qualifies.
    private static int findTemplateForUnkeyed(long flags,
                                              ArrayList<AbstractDmiConfigurationEntry> templates,
                                              AttrPath path,
                                              AbstractDmiConfigurationEntry context) {
        long tmpChildFlags = flags;
        int numTemplates = templates.size();
        for (int tIndex = 0; tmpChildFlags != 0 && tIndex < numTemplates; tIndex++, tmpChildFlags >>>= 1) {
            if ((tmpChildFlags & 1) != 0) {
                AbstractDmiConfigurationEntry templateAsmc = itpFindListNode( path, context, templates, tIndex);
                if (templateAsmc != null) {
                    templates.set(tIndex, templateAsmc);
                    if (!hasUnkeyedInheritance(templateAsmc) &&
                            (hasUnkeyedListOverride(templateAsmc) || templateAsmc.size() > 0)) {
                        return tIndex;
                    }
                }
            }
        }
        return -1;
    }

    // True only for a non-empty list marked as inherited.
    private static boolean isUnkeyedInheritance(AbstractDmiConfigurationEntry asmc) {
        return asmc.size() > 0 && DmiConfigurationEntryUtils.hasUnkeyedInheritance(asmc);
    }

    // Climbs from the slot's current position until its path is a prefix of path, then finds the
    // list beneath it. The climb is needed because the slot may have been left deeper by an
    // earlier sibling. Returns null when that template lacks the list.
    private static AbstractDmiConfigurationEntry itpFindListNode(AttrPath path,
                                                                 AbstractDmiConfigurationEntry context,
                                                                 ArrayList<AbstractDmiConfigurationEntry> templates,
                                                                 int tIndex) {
        AbstractDmiConfigurationEntry templateAsmc = templates.get(tIndex);
        AttrPath ePath = path;
        while (!ePath.startsWith(templateAsmc.getContextPath())) {
            templateAsmc = templateAsmc.getParent();
        }
        templateAsmc = (AbstractDmiConfigurationEntry) templateAsmc.findChild(ePath);
        return templateAsmc;
    }

    // Maps each entry's list key to the entry and its captured origin marker. As a side effect,
    // getOrigFlag strips each entry's flags down to its start or end marker. Entries are visited
    // from last to first, so with duplicate keys the lowest-index entry is the one that ends up in
    // the map.
    private static HashMap<TemplateListKey, ListEntryHolder> buildFlagsHash(AbstractDmiConfigurationEntry context,
                                                                            AttrPath path) {
        if (!context.getContextPath().equals(path)) {
            context = (AbstractDmiConfigurationEntry) context.findChild(path);
        }
        HashMap<TemplateListKey, ListEntryHolder> flagHashMap = new HashMap<TemplateListKey, ListEntryHolder>();
        if (context == null)
            return flagHashMap;

        for (int i = context.size(); --i >= 0; ) {
            AbstractDmiConfigurationEntry childContext = (AbstractDmiConfigurationEntry) context.getChild(i);
            String flag = getOrigFlag(childContext);
            ListEntryHolder listEntry = new ListEntryHolder(childContext, flag);
            TemplateListKey key = createListKey(childContext, false);
            flagHashMap.put(key, listEntry);
        }

        return flagHashMap;
    }

    // Origin value for entries that must be removed once no template bit remains;
    // removeTemplateStubs compares it with ==.
    private static final String WAS_TO_REMOVE = null;
    private static final String WAS_FROM_ROOT = "r";

    // Values stored in a template's "type" child; they are compared with equals throughout this
    // class.
    public static final String TYPE_TEMPLATE = "template";
    public static final String TYPE_LIST_DEFAULTS = "list defaults";
    public static final String TYPE_CLUSTER = "cluster";
    public static final String TYPE_CLUSTERMEMBER = "clustermember";
    public static final String TYPE_CONFIG_GROUPS = "config groups";

    // Entry flag prefix letters, placed before the decimal template bits; "-" on its own marks an
    // entry as deleted.
    public static final String TP_DELETED_LIST_ENTRY = "-";
    static final String TP_ADDED_BY_OBJ = "0";
    private static final String TP_START_COMMON_SUBSEQ = "s";
    private static final String TP_END_COMMON_SUBSEQ = "e";
    private static final String TP_OUT_OF_ORDER = "o";
    private static final String TP_SINGLE_OUT_OR_ORDER = "p";
    private static final String TP_FIRST_ADDED = "f";
    static final String TP_CG_ADDED = "a";
    static final String TP_MAYBE_DELETE = "x";
    // OR of all special prefixes (excludes only digits):
    private static final String almostAllPrefixes = "0seopfaxuw";

    // Unkeyed-list markers are stored in the list node's own value, followed by a template index,
    // not in entry attributes.
    static final String TL_UNKEYED_FROM_TEMPLATE = "u";
    static final String TL_UNKEYED_LIST_OVERRIDE = "w";

    /**
     * Special value returned by <code>DMIConfigurationEntryData.getValueExpanded</code>,
     * means to use the applicable user template value (or default if no user template is applicable).
     */
    public static final String USE_DEFAULT_VALUE = "#def#";

    /**
     * Special value returned by <code>DMIConfigurationEntryData.getValueExpanded</code>,
     * means to not include the set-list if the children of the set-list have no name/value.
     */
    public static final String UNSET_WHEN_EMPTY = "#unset#";

    /**
     * Special value returned by <code>DMIConfigurationEntryData.getValueExpanded</code>,
     * means that the value is invalid. The value follows the colon.
     */
    public static final String INVALID_ENUM = "#invalid#:";

    public static final String DEFAULT_VALUE_ATTRIBUTE = "#default#";

    /**
     * Returns the origin flag of a list entry before template pointers are propagated,
     * and resets the entry's flags to only its start/end flag:
     * <ul>
     * <li>WAS_FROM_OBJ ("") for an entry without flags or one added by the object</li>
     * <li>TP_DELETED_LIST_ENTRY for an entry marked as deleted</li>
     * <li>WAS_FROM_TEMPLATE ("9") for any other entry</li>
     * </ul>
     */
    private static String getOrigFlag(AbstractDmiConfigurationEntry child) {
        String flag = child.getAttribute();
        if (flag != null) {
            String newFlag = null;
            // Only one ordering marker is kept, with start taking precedence: "se3" becomes "s".
            // Entries whose attribute is null are left untouched.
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
            // hasFromObjFlag inspects only the prefix, so "03" counts as from the object while
            // "10" does not.
            if (hasFromObjFlag(flag)) {
                flag = WAS_FROM_OBJ;
            } else if (TP_DELETED_LIST_ENTRY.equals(flag)) {
                flag = TP_DELETED_LIST_ENTRY;
            } else {
                flag = WAS_FROM_TEMPLATE;
            }
        }

        return flag;
    }

    private static AttrPath devToSysvpnPath(AttrPath path) {
        AttrPath ePath = AttrPath.getPath("$sysvpn.*.allmemberdevices.*");
        for (int i = 2; i < path.size(); i++) {
            ePath = ePath.getRelatedPath(path.getAttribute(i).getName());
        }
        return ePath;
    }

    private static AbstractDmiConfigurationEntry getSysvpnAllmembersContext(AbstractDmiConfigurationEntry templateAsmc,
                                                                            AbstractDmiConfigurationEntry context,
                                                                            ArrayList<AbstractDmiConfigurationEntry> templates,
                                                                            int tIndex) {
        int pathSize = templateAsmc.getContextPath().size();
        // The sysvpn allmemberdevices.* child context can be absent, so look it up by the device id.
        if (pathSize < 4) {    // allmemberdevices.*
            templateAsmc = (AbstractDmiConfigurationEntry) templateAsmc.getChild("allmemberdevices");
            String oIdString = null;
            oIdString = getIdString(context);
            templateAsmc = templateAsmc.findChildByName(oIdString, false);
            templates.set(tIndex, templateAsmc);
        }
        return templateAsmc;
    }

    /**
     * Adds template pointers for the list at path under context.
     * Entries only defined by templates are added to the list; the first added entry
     * gets a TP_FIRST_ADDED flag.
     */
    private static long addTemplatePointers(AbstractDmiConfigurationEntry context,
                                            AttrPath path,
                                            ArrayList<AbstractDmiConfigurationEntry> templates,
                                            long flags,
                                            HashMap<TemplateListKey, ListEntryHolder> flagHashMap) {
        // When context is not yet the list node, the list is created lazily below and only once
        // some template supplies an entry, so templates with nothing to add do not create an empty
        // list.
        boolean haveContext = context.getContextPath().equals(path);
        long newFlags = 0;
        boolean entryAdded = false;
        int numTemplates = templates.size();
        // Shifts template j's bit into the sign position so that "flags < 0" tests it while j
        // counts down. For example, 3 templates and mask 0b101, shifted by 61: j=2 is negative,
        // j=1 is not, j=0 is negative. Templates are therefore merged from the highest index down.
        flags <<= (DmiConfigurationEntryUtils.MAX_TEMPLATES - numTemplates);
        for (int j = numTemplates; --j >= 0 && flags != 0; flags <<= 1) {
            if (flags < 0) {
                AttrPath ePath = path;
                AbstractDmiConfigurationEntry templateAsmc = templates.get(j);

                if (templateAsmc == null)
                    continue;

                AbstractDmiConfigurationEntry preTemplateAsmc = templateAsmc;    // for debugging
                try {
                    // Same climb as in itpFindListNode: the slot may sit deeper than this path
                    // after an earlier sibling's descent.
                    while (!ePath.startsWith(templateAsmc.getContextPath())) {
                        preTemplateAsmc = templateAsmc;
                        templateAsmc = templateAsmc.getParent();
                    }
                }
                catch (NullPointerException npe) {  
                    System.out.println() ;
                }
                if (templateAsmc == null)
                    continue;
                templateAsmc = templateAsmc.findChildContext(ePath);
                if (templateAsmc == null)
                    continue;

                // The slot now points at this template's list, so the descent into each entry
                // starts from there.
                templates.set(j, templateAsmc);
                boolean useful = false;

                DmiConfigurationEntryObjectLevel templateObj = templateAsmc.getDmiObjectLevelEntry();
                templateObj.getValueAsString("type");
                String templFlagPrefix = null;

                for (Iterator tc = templateAsmc.getDceChildren().iterator(); tc.hasNext(); ) {
                    AbstractDmiConfigurationEntry templateChild = (AbstractDmiConfigurationEntry) tc.next();

                    TemplateListKey key = createListKey(templateChild, false);

                    if (key == null) {
                        logger.warn("null key in template '" +
                                    templateObj.getNameRaw() + "' for path " + templateAsmc.getContextPath());
                        continue;
                    }

                    if (!haveContext) {
                        context = (AbstractDmiConfigurationEntry) context.getChild(path);
                        haveContext = true;
                    }

                    // An entry the device already has: if the template marks it deleted, the
                    // device entry becomes "-"; otherwise bit j is ORed in and the start or end
                    // marker is kept. The attribute was reset by getOrigFlag, so bits build up
                    // within this call, for example "s" then "s4" (j=2) then "s5" (j=0).
                    ListEntryHolder listEntry = flagHashMap.get(key);
                    if (listEntry != null) {
                        AbstractDmiConfigurationEntry entryContext = listEntry.context;
                        if (hasDeletedListEntryFlag(templateChild.getAttribute())) {
                            entryContext.setAttribute(TP_DELETED_LIST_ENTRY);
                        } else {
                            String objFlags = entryContext.getAttribute();
                            // update flags:
                            long objFlagBits = getFlagBits(objFlags) | 1L << j;
                            String objFlagPrefix = templFlagPrefix;
                            if (hasStartFlag(objFlags)) {
                                objFlagPrefix = addFlag(objFlagPrefix, TP_START_COMMON_SUBSEQ);
                            } else if (hasEndFlag(objFlags)) {
                                objFlagPrefix = addFlag(objFlagPrefix, TP_END_COMMON_SUBSEQ);
                            }
                            useful = true;
                            // update attribute in memory:
                            entryContext.setAttribute(setFlags(objFlagBits, objFlagPrefix));
                        }
                    } else {
                        // An entry only templates supply is created with the template's key
                        // values. The first entry added in this call gets the "f" marker, for
                        // example "f2" for j=1. It is stored with a null origin, so
                        // removeTemplateStubs removes it later only if it ends up with no bits.
                        AbstractDmiConfigurationEntry newEntry =
                                context.getAddContext();
                        setKeyValues(newEntry, key);
                        String objFlagPrefix = templFlagPrefix;
                        if (!entryAdded) {
                            objFlagPrefix = addFlag(objFlagPrefix, TP_FIRST_ADDED);
                            entryAdded = true;
                        }
                        newEntry.setAttribute(setFlags(1L << j, objFlagPrefix));
                        newEntry.saveChanges(NOTIFICATION_TYPE,
                                false,  // don't notify the User of data edit
                                false);  // don't remember the old value
                        flagHashMap.put(key, new ListEntryHolder(newEntry, null));
                        useful = true;
                    }
                }
                // Records only the templates that actually added or matched entries.
                if (useful)
                    newFlags |= 1L << j;
            }
        }
        
        // Cluster-global lists: clear the flags of entries that come only from user templates
        Attribute attr = context.getAttr();
        // For cluster-global lists, entries supplied only by user templates lose their bits, and
        // the returned mask is rebuilt from what remains. For example, with firstUserTemplateNum
        // 2, nonUser = 3: an entry "4" (template 2 only) is cleared, while "5" keeps its bits.
        // Deleted entries are skipped, and a cleared entry is then a candidate for
        // removeTemplateStubs.
        byte firstUserTemplateNum = context.getDmiObjectLevelEntry().firstUserTemplateNum;
        if (firstUserTemplateNum < MAX_TEMPLATES &&
                attr instanceof XMLAttribute &&
                "global".equals(getClusterDisposition((XMLAttribute) attr))) {
            long nonUser = (1L << firstUserTemplateNum) - 1;
            newFlags = 0;
            for (int k = context.size(); --k >= 0;) {
                AbstractDmiConfigurationEntry entry = (AbstractDmiConfigurationEntry) context.getChild(k);
                String flagString = entry.getAttribute();
                if (null != flagString &&
                        !hasDeletedListEntryFlag(flagString)) {
                    long entryFlags = getFlagBits(flagString);
                    if (entryFlags != 0 && (entryFlags & nonUser) == 0) {
                        entry.setAttribute(null);
                    } else {
                        newFlags|= entryFlags;
                    }
                }
            }
        }

        return newFlags;
    }

    /**
     * Remove template stubs: entries that no template references any more and that
     * did not come from the object.
     */
    private static void removeTemplateStubs(HashMap flagHashMap, AbstractDmiConfigurationEntry context, ITPArgs itpArgs) {
        AttrPath path = context.getContextPath();
        // Element 4 is the name below "$deviceobj.*.<family>.configuration". Inside the group
        // definitions, removals happen immediately even in config-groups mode.
        boolean inCGDefns = (path.size() > 4) && path.getAttribute(4).getName().equals("collection-of-groups");

        // Walks backwards so that removing by index does not shift entries not yet visited.
        for (int i = context.size(); --i >= 0; ) {
            AbstractDmiConfigurationEntry entryContext = (AbstractDmiConfigurationEntry) context.getChild(i);
            if (entryContext == null)
                break;
            String flags = entryContext.getAttribute();

            TemplateListKey key = DmiConfigurationEntryUtils.createListKey(entryContext, false);
            ListEntryHolder listEntry = (ListEntryHolder) flagHashMap.get(key);
            // An entry that came from a template earlier ("9") is treated like a pure stub; what
            // decides its fate is whether any template bit remains.
            String hashFlag = listEntry != null ? listEntry.origFlag : WAS_TO_REMOVE;
            if (WAS_FROM_TEMPLATE.equals(hashFlag)) {
                hashFlag = WAS_TO_REMOVE;
            }
            // Only entries not owned by the object are removed, and only when no bit is left. For
            // example, an entry previously "3" whose templates are gone has 0 bits and is removed,
            // while an entry with origin "" is never removed here.
            boolean remove = (hashFlag == WAS_TO_REMOVE || TP_DELETED_LIST_ENTRY.equals(hashFlag)) &&
                    getFlagBits(flags) == 0;
            if (remove) {
                // In config-groups mode the entry is only marked "x"; setCGTemplatePointersR later
                // removes it unless the CGT sets its bit.
                if (itpArgs.cgMode && !inCGDefns) {
                    // don't remove here; mark it so the config groups pass decides
                    entryContext.setAttribute(addFlag(flags, TP_MAYBE_DELETE));
                } else {
                    // Its start or end marker is handed to a neighbour before removal, so the
                    // common-subsequence bounds stay paired.
                    moveSEFlags(context, i, flags);
                    Object fromWhom = NOTIFICATION_TYPE;
                    context.removeChild(RecordIdentifier.createIndexIdentifier(i), fromWhom);
                }
            } else if (TP_DELETED_LIST_ENTRY.equals(hashFlag)) {
                // An entry marked deleted that a template still supplies goes back to plain "-",
                // discarding the bits addTemplatePointers gave it.
                entryContext.setAttribute(TP_DELETED_LIST_ENTRY);
            } else if (WAS_FROM_OBJ.equals(hashFlag) && getFlagBits(flags) != 0) {
                // An object-owned entry that templates also supply gets the "0" marker: "3"
                // becomes "03".
                entryContext.setAttribute(addFlag(flags, TP_ADDED_BY_OBJ));
            }
        }
    }

    /**
     * Element entryNumOrig is being removed.
     * Its start/end flags are moved to the next/previous non-deleted entry of the list.
     */
    private static void moveSEFlags(AbstractDmiConfigurationEntry context, int entryNumOrig, String templFlag) {
        AbstractDmiConfigurationEntry entry = null;
        String flags = null;
        startFlag:
        if (hasStartFlag(templFlag)) {
            int entryNum = entryNumOrig;
            do {
                if (++entryNum >= context.size()) {
                    break startFlag;
                }
                entry = (AbstractDmiConfigurationEntry) context.getChild(entryNum);
                flags = entry.getAttribute();
            } while (TP_DELETED_LIST_ENTRY.equals(flags));
            // set the flag on entry:
            String newFlags = updateSEFlag(TP_START_COMMON_SUBSEQ, TP_END_COMMON_SUBSEQ, flags);
            entry.setAttribute(newFlags);
        }
        if (hasEndFlag(templFlag)) {
            int entryNum = entryNumOrig;
            do {
                if (--entryNum < 0) {
                    return;
                }
                entry = (AbstractDmiConfigurationEntry) context.getChild(entryNum);
                flags = entry.getAttribute();
            } while (TP_DELETED_LIST_ENTRY.equals(flags));
            // set the flag on entry:
            String newFlags = updateSEFlag(TP_END_COMMON_SUBSEQ, TP_START_COMMON_SUBSEQ, flags);
            entry.setAttribute(newFlags);
        }
    }

    /**
     * If adjacent element has otherFlag, then otherFlag needs to be deleted.
     * Else add flagToSet to adjacent element.
     * @param flagToSet
     * @param otherFlag
     * @param adjacentFlags
     */
    static String updateSEFlag(String flagToSet, String otherFlag, String adjacentFlags) {
        // removeFlag deletes every occurrence of the marker and turns an empty result into null:
        // "e" on its own becomes null.
        if (adjacentFlags != null && adjacentFlags.indexOf(otherFlag) != -1) {
            adjacentFlags = removeFlag(adjacentFlags, otherFlag);
        } else {
            adjacentFlags = addFlag(adjacentFlags, flagToSet);
        }
        return adjacentFlags;
    }

    // Uses binary-search lookup and returns the matched context as a SetList, or null.
    private static SetList getSetListNT(ArrayList pathKeys, DmiConfigurationEntryObjectLevel olc, boolean useBinarySearch) {
        AbstractDmiConfigurationEntry context = findContextWithPathKeys(pathKeys, olc, useBinarySearch);
        return context != null ? context.toSetList() : null;
    }

    // Returns the raw value at the path keys. When it is missing and omitDefaults is false, the
    // schema default of the last key is used, but only when that key is an Attribute; a list-key
    // ending has no default.
    public static String getDiffValue(ArrayList pathKeys, DmiConfigurationEntryObjectLevel olc,
                                      boolean omitDefaults) {
        AbstractDmiConfigurationEntry context = findContextWithPathKeys(pathKeys, olc);
        String rv = (context != null) ? context.getNameRaw() : null;
        if (! omitDefaults && rv == null) {
            Object lastItem = pathKeys.get(pathKeys.size() - 1);
            if (lastItem instanceof Attribute) {
                SetList defaultValue = ((Attribute)lastItem).getDefaultValue();
                if (defaultValue != null)
                    rv = defaultValue.getName();
            }
        }
        return rv;
    }

    /**
     * Get the context with the specified path keys rooted at the input context.
     * If the context associated with a list path element does not exist,
     * an empty entry with the necessary unique key fields is created for that list.
     * <p/>
     * Unique key field values are specified using context path elements with value of type Attribute and
     * list path keys with value of type TemplateListKey.
     *
     * @param pathKeys A list of attribute names that make up the complete path except for the unique keys of
     *                 list elements, which is a TemplateListKey object
     * @param olc      The root context for starting the context lookup
     * @return The context with this path
     */
    public static AbstractDmiConfigurationEntry getContextWithPathKeys(ArrayList pathKeys, DmiConfigurationEntryObjectLevel olc) {
        if (pathKeys == null)
            return null;
        AbstractDmiConfigurationEntry context = olc;
        int len = pathKeys.size();
        for (int i = 0; i < len && context != null; i++) {
            Object item = pathKeys.get(i);
            if (item instanceof Attribute) {
                String attrName = ((Attribute) item).getName();
                // Attribute keys step into named children, and Integer keys pick a child by index
                // (createPathKeys emits Integer 0 for singleton lists).
                context = (AbstractDmiConfigurationEntry) context.getChild(attrName);
            } else if (item instanceof Integer) {
                context = (AbstractDmiConfigurationEntry) context.getChild(((Integer) item).intValue());
            } else {  // List case: single key or multi-key

                TemplateListKey key = (TemplateListKey) item;

                AbstractDmiConfigurationEntry child = findByListKey(context, key);
                // A missing list entry is created with the key values and saved without notifying
                // the user or keeping an old value.
                if (child == null) {
                    child = context.getAddContext();
                    setKeyValues( child, key);
                    child.saveChanges(NOTIFICATION_TYPE,
                            false,  // don't notify the User of data edit
                            false);  // don't remember the old value
                }
                context = child;
            }
        }
        return context;
    }

    /**
     * Find the context with the specified path keys rooted at the input context.
     * If the context for a path key does not exist, null is returned.
     * <p/>
     * Unique key field values are specified using context path elements with value of type Attribute and
     * list path keys with value of type TemplateListKey.
     *
     * @param pathKeys A list of attribute names that make up the complete path except for the unique keys of
     *                 list elements, which is a TemplateListKey object
     * @param olc      The root context for starting the context lookup
     * @return The context with this path, or null
     */
    public static AbstractDmiConfigurationEntry findContextWithPathKeys(ArrayList pathKeys, DmiConfigurationEntryObjectLevel olc) {
        return findContextWithPathKeys( pathKeys, olc, false);
    }


    // The loop stops as soon as a step finds nothing and returns null; useBinarySearch applies to
    // each list-key step.
    private static AbstractDmiConfigurationEntry findContextWithPathKeys(ArrayList pathKeys, DmiConfigurationEntryObjectLevel olc,
                                                                         boolean useBinarySearch) {
        AbstractDmiConfigurationEntry context = olc;
        if (pathKeys == null)
            return null;
        int len = pathKeys.size();
        for (int i = 0; i < len && context != null; i++) {
            Object item = pathKeys.get(i);
            if (item instanceof Attribute) {
                String attrName = ((Attribute) item).getName();
                context = (AbstractDmiConfigurationEntry) context.findChildWorkaround(attrName);
            } else if (item instanceof Integer) {
                context = (AbstractDmiConfigurationEntry) context.getChild(((Integer) item).intValue());
            } else {  // List case: single key or multi-key
                context = findByListKey(context, (TemplateListKey) item, false /* caseInsensitive */, useBinarySearch);
            }
        }
        return context;
    }

    /**
     * Get the SetList value at the specified path below the input SetList.
     *
     * @param path    A path whose elements after the first two select named children or indexed entries
     * @param rv      The root SetList for starting the lookup
     * @return The SetList with this path, or null if it does not exist.
     */
    public static SetList getValueNT(MutableAttrPath path, SetList rv) {
        int len = path.size();
        for (int i = 2; i < len && rv != null; i++) {
            AttrKey key = path.getKey(i);
            int type = key.getType();
            if (type == AttrKey.TYPE_FIELD) {            // named element
                rv = rv.get(path.getAttribute(i).getName());
            } else if (type == AttrKey.TYPE_NUMERIC) {     // indexed entry
                rv = rv.get(key.getIndex());
            }
        }
        return rv;
    }

    /**
     * Finds the context of the parent of the path's last element.
     */
    public static AbstractDmiConfigurationEntry findParentContext(MutableAttrPath path,
                                                                  DmiConfigurationEntryObjectLevel olc) {
        return findContext(path, olc, true /* skipLast */);
    }

    // Like getValueNT, but over contexts. skipLast stops one element early, which gives
    // findParentContext.
    public static AbstractDmiConfigurationEntry findContext(MutableAttrPath path,
                                                            DmiConfigurationEntryObjectLevel olc,
                                                            boolean skipLast) {
        AbstractDmiConfigurationEntry context = olc;
        int len = path.size();
        if (skipLast)
            --len;
        for (int i = 2; i < len && context != null; i++) {
            AttrKey key = path.getKey(i);
            int type = key.getType();
            if (type == AttrKey.TYPE_FIELD) {            // named element
                context = (AbstractDmiConfigurationEntry) context.findChildWorkaround(path.getAttribute(i).getName());
            } else if (type == AttrKey.TYPE_NUMERIC) {     // indexed entry
                context = (AbstractDmiConfigurationEntry) context.getChild(key.getIndex());
            }
        }
        return context;
    }

    // Same walk as findContext, but with getChild instead of findChildWorkaround at named
    // elements.
    public static AbstractDmiConfigurationEntry getContext(MutableAttrPath path,
                                                           DmiConfigurationEntryObjectLevel olc) {
        AbstractDmiConfigurationEntry context = olc;
        int len = path.size();
        for (int i = 2; i < len && context != null; i++) {
            AttrKey key = path.getKey(i);
            int type = key.getType();
            if (type == AttrKey.TYPE_FIELD) {            // named element
                context = (AbstractDmiConfigurationEntry) context.getChild(path.getAttribute(i).getName());
            } else if (type == AttrKey.TYPE_NUMERIC) {     // indexed entry
                context = (AbstractDmiConfigurationEntry) context.getChild(key.getIndex());
            }
        }
        return context;
    }

    /**
     * Set the value at the specified path rooted at the input context.
     *
     * @param path
     * @param context
     */
    public static void setValue(MutableAttrPath path, DmiConfigurationEntryObjectLevel context, String newValue) {
        context.setNameMutable( path, newValue);
    }

    // Collects the ancestors from context up to, but not including, the object-level entry, then
    // reverses them so index 0 is the OLC's child. For example, [c, b, a] becomes [a, b, c].
    // context must sit below an object-level entry.
    private static ArrayList traceBackContexts(AbstractDmiConfigurationEntry context) {
        ArrayList<AbstractDmiConfigurationEntry> traceBackArray = new ArrayList<AbstractDmiConfigurationEntry>();
        while (! (context instanceof DmiConfigurationEntryObjectLevel)) {
            traceBackArray.add(context);
            context = context.getParent();
        }
        // flip it over
        int len = traceBackArray.size();
        int i = 0;
        int j = len - 1;
        while (i < (len / 2)) {
            AbstractDmiConfigurationEntry temp = traceBackArray.get(i);
            traceBackArray.set(i, traceBackArray.get(j));
            traceBackArray.set(j, temp);
            i++;
            j--;
        }
        return traceBackArray;
    }

    // Builds one key per path element after "$deviceobj.*". A plain element gives its Attribute. A
    // wildcard gives the entry's TemplateListKey, or Integer 0 for a singleton list. For example,
    // $deviceobj.*.vpn.*.name under entry "v1" gives [vpn, key("v1"), name]. Wildcards with a name
    // key take the entry from the context's own ancestry, so the result aligns only when context
    // lies on that path; if the ancestry is too short, null is returned. A missing entry leaves a
    // null item.
    public static ArrayList createPathKeys(AttrPath path, AbstractDmiConfigurationEntry context) {
        ArrayList traceBackArray = traceBackContexts(context);
        int pathKeyLen = path.size() - 2;

        // A bad path (or a bad context) was passed in, so the path is too short.
        if (pathKeyLen < 0) {
            // Thrown for paths with fewer than two elements.
            throw new BadPathException(path,
                    "A Bad Path was passed in from context:" + (context == null ? "null" : context.getName()));
        }

        ArrayList pathKeys = new ArrayList(pathKeyLen);

        for (int i = 0; i < pathKeyLen; i++) {
            Object item;

            Attribute pathAttr = path.getAttribute( i + 2);
            if (pathAttr.isStar()) {
                AttrKey key = path.getKey( i + 2);
                AbstractDmiConfigurationEntry child = null;
                // Numeric keys are resolved through the keys built so far, in the device tree,
                // before the indexed entry is read.
                if (key.getType() == AttrKey.TYPE_NUMERIC) {   // indexed entry
                    int recNum = key.getIndex();
                    AbstractDmiConfigurationEntry asmc = findContextWithPathKeys(pathKeys, context.getDmiObjectLevelEntry());
                    if (asmc != null) {
                        child = (AbstractDmiConfigurationEntry) asmc.getChild(recNum);
                    }
                } else {
                    if (i >= traceBackArray.size())
                        return null;
                    child = (AbstractDmiConfigurationEntry) traceBackArray.get(i);
                }

                item = null;
                if (child != null) {
                    SetList uniqueKeySet = child.getAttr().getUniqueKey();
                    if (uniqueKeySet != null && uniqueKeySet.getNumAttributes() == 0) {
                        // Singleton list.
                        item = new Integer(0);
                    } else {
                        item = createListKey( child, false);
                    }
                }
            } else {
                item = pathAttr;
            }
            pathKeys.add(item);

            if (!(context instanceof DmiConfigurationEntryObjectLevel)) {
                context = context.getParent();
            }
        }
        return pathKeys;
    }

    // Lowercases ASCII A-Z only. It first scans from the end for an uppercase letter and returns
    // the same instance when there is none, avoiding a copy. Otherwise it lowercases from that
    // position back to the start: "AbC" finds 'C' at 2 and yields "abc". Other characters are left
    // as they are.
    public static String screenOSLowercase(String str) {
        if (str == null)
            return null;
        int off = str.length();
        while (--off >= 0) {
            char c = str.charAt(off);
            if (c >= 'A' && c <= 'Z') {
                break;
            }
        }
        if (off == -1)
            return str;

        StringBuffer buf = new StringBuffer(str);

        do {
            char c = buf.charAt(off);
            if (c >= 'A' && c <= 'Z') {
                buf.setCharAt(off, (char) (c - 'A' + 'a'));
            }
        } while (--off >= 0);
        return buf.toString();
    }

    /**
     * @return a key holding either a String or a String[]
     */
    public static TemplateListKey createListKey(AbstractDmiConfigurationEntry asmc, boolean caseInsensitive) {
        Attribute attr = asmc.getAttr();
        SetList uniqueKeySet = attr.getUniqueKey();
        if (uniqueKeySet == null) {
            String keyValueString = asmc.getNameRaw();
            if (caseInsensitive && attr.getCaseInsensitiveKey() && keyValueString != null) {
                keyValueString = screenOSLowercase(keyValueString);
            }
            return new TemplateListKey(keyValueString);
        }
        int numKeyFields = uniqueKeySet.getNumAttributes();
        String uniqueKey[] = new String[numKeyFields];
        for (int j = 0; j < numKeyFields; j++) {
            String keyValueString = null;
            AbstractDmiConfigurationEntry child = (AbstractDmiConfigurationEntry) asmc.findChildWorkaround(uniqueKeySet.getString(j));
            if (child != null) {
                keyValueString = child.getNameRaw();
                if (caseInsensitive && child.getAttr().getCaseInsensitiveKey() && keyValueString != null) {
                    keyValueString = screenOSLowercase(keyValueString);
                }
            } else {
                // Check for a device specific key (dummy)
                String childAttrName = uniqueKeySet.getString(j);
                Attribute childAttr = asmc.getAttr().getChild(childAttrName);
                if ( childAttr != null ) {
                    String deviceSpecific = childAttr.getOverlayFieldValue("template-info/device-specific");
                    if ( Boolean.TRUE.toString().equals(deviceSpecific)) {
                        // This is a device specific key case
                        keyValueString = childAttrName + "_DUMMY_DEVICE_SPECIFIC_KEY";
                    }
                }
            }
            uniqueKey[j] = keyValueString;
        }

        return new TemplateListKey(uniqueKey);
    }

    // Returns the index of the list entry matching the list key, or -1.
    public static int findEntryIndexByListKey(AbstractDmiConfigurationEntry asmc,
                                              TemplateListKey listKey,
                                              boolean caseInsensitive) {
        if (listKey == null)
            return -1;
        Object key = listKey.listKey;
        if (key == null)
            return -1;
        // A string key is compared with each entry's value. With caseInsensitive the entry values
        // are lowercased whatever the attribute says, so the key must already be lowercase.
        if (key instanceof String) {
            return findChildIndexByName(asmc.getDceChildren(),
                                        (String) key,
                                        caseInsensitive);
        }
        String uniqueKey[] = (String[]) key;
        int entries = asmc.getEntryCount();
        SetList uniqueKeySet = asmc.getAttr().getChild(0).getUniqueKey();
        int numValues = uniqueKeySet.getNumAttributes();
        for (int i = 0; i < entries; i++) {
            AbstractDmiConfigurationEntry entryAsmc = (AbstractDmiConfigurationEntry) asmc.getChild(i);
            for (int j = 0; j < numValues; j++) {
                AbstractDmiConfigurationEntry child =
                        (AbstractDmiConfigurationEntry) entryAsmc.findChildWorkaround(uniqueKeySet.getString(j));
                String ukey = uniqueKey[j];
                String keyValueString = null;
                if (child != null) {
                    keyValueString = child.getNameRaw();
                    if (caseInsensitive && child.getAttr().getCaseInsensitiveKey() && keyValueString != null) {
                        keyValueString = screenOSLowercase(keyValueString);
                    }
                }

                // All fields must match, with null matching null; the first mismatch moves on to
                // the next entry. A key set with no fields matches no entry.
                if (ukey == null ? keyValueString != null : !ukey.equals(keyValueString))
                    break;
                if (j == numValues - 1) {    // the last value
                    return i;
                }
            }
        }
        return -1;    // couldn't find it
    }

    // A null name never matches. The returned index is the position in the collection's iteration
    // order.
    protected static int findChildIndexByName(Collection<AbstractDmiConfigurationEntry> children, String name,
                                    boolean caseInsensitive) {
        int runIdx = 0;
        if (children == null) {
            return -1;
        }
        for (AbstractDmiConfigurationEntry context : children) {
            if (name != null) {
                String value = context.getNameRaw();
                if (caseInsensitive) {
                    value = screenOSLowercase(value);
                }
                if (name.equals(value)) {
                    return runIdx;
                }
            }
            runIdx++;
        }
        return -1;
    }

    public static AbstractDmiConfigurationEntry findByListKey(AbstractDmiConfigurationEntry asmc, TemplateListKey listKey,
                                                              boolean caseInsensitive) {
        return findByListKey(asmc, listKey, caseInsensitive, true);
    }

    /**
     * @param attr the list attribute
     * @return A list of AttrPath objects for each key of a unique-key list
     */
    public static AttrPath[] getUniqueKeyPaths(Attribute attr) {
        Attribute starAttr = attr.getChild(0);
        SetList uniqueKeySet = starAttr.getUniqueKey();
        if (uniqueKeySet == null)
            uniqueKeySet = new SetList();
        int numKeyFields = uniqueKeySet.getNumAttributes();
        AttrPath path = starAttr.getPath();
        AttrPath uniqueKeyPaths[] = new AttrPath[numKeyFields];
        for (int i = numKeyFields; --i >= 0;) {
            uniqueKeyPaths[i] = path.getRelatedPath(uniqueKeySet.getString(i), true);
        }
        return uniqueKeyPaths;
    }

    private static AbstractDmiConfigurationEntry findByListKey(AbstractDmiConfigurationEntry asmc,
                                                               TemplateListKey listKey,
                                                               boolean caseInsensitive,
                                                               boolean useBinarySearch) {
        // Binary search is turned off for case-insensitive lookups and for ordered lists. sortList
        // does not sort ordered lists, so they stay in user order rather than key order.
        if (caseInsensitive || asmc.getAttr().isOrdered())
            useBinarySearch = false;
        if (listKey == null)
            return null;
        Object key = listKey.listKey;
        if (key == null)
            return null;
        // Simple keys use the lookup identifier only when binary search is allowed and the list
        // has no unique key set; otherwise they match by name.
        if (key instanceof String) {
            String sKey = (String)key;
            if (useBinarySearch && asmc.getAttr().getUniqueKey() == null) {
                return (AbstractDmiConfigurationEntry) asmc.getChild(RecordIdentifier.createLookupIdentifier(sKey, useBinarySearch));
            }
            return asmc.findChildByName(sKey, caseInsensitive);
        }
        
        // See if context has a lookup cache.
        AbstractDmiConfigurationEntry result = asmc.getChildByListKey( listKey);
        if( result != null) {
            return result;
        }
        
        if( asmc.size() == 0) {
            return null;
        }
        String keyValue[] = (String[]) key;

        AttrPath[] uniqueKeyPaths = getUniqueKeyPaths(asmc.getAttr());
        int numKeyValues = uniqueKeyPaths.length;

        for (AbstractDmiConfigurationEntry entryAsmc : asmc.getDceChildren()) {
            for (int j = 0; j < numKeyValues; j++) {
                AbstractDmiConfigurationEntry child = (AbstractDmiConfigurationEntry) entryAsmc.findChild(uniqueKeyPaths[j]);

                String entryValueString = null;
                if (child != null) {
                    entryValueString = child.getNameRaw();
                    if (caseInsensitive && child.getAttr().getCaseInsensitiveKey() && entryValueString != null) {
                        entryValueString = screenOSLowercase(entryValueString);
                    }
                }
                String keyValueString = keyValue[j];

                if (keyValueString == null ? entryValueString != null : !keyValueString.equals(entryValueString))
                    break;
                if (j == numKeyValues - 1) {    // the last value
                    return entryAsmc;
                }
            }
        }
        return null;    // couldn't find it
    }

    public static AbstractDmiConfigurationEntry findByListKeyLinearSearch(AbstractDmiConfigurationEntry asmc,
                                                                                 TemplateListKey listKey) {
        return findByListKey(asmc, listKey, false, false);
    }


    public static AbstractDmiConfigurationEntry findByListKey(AbstractDmiConfigurationEntry asmc, TemplateListKey listKey) {
        return findByListKey(asmc, listKey, false, true);
    }

    // Climbs to the nearest list entry and then to its list, and counts entries whose key equals
    // listKey, stopping once the count passes 1. The entry itself counts once, so true means at
    // least one other entry shares the key; lists with fewer than 2 entries return false at once.
    // For simple keys the entry names are lowercased when the attribute's key is case-insensitive,
    // but listKey is used as given.
    public static boolean checkForDuplicates(AbstractDmiConfigurationEntry asmc, TemplateListKey listKey, SetList uniqueKeySet) {
        if (listKey == null)
            return false;
        Object key = listKey.listKey;
        if (key == null)
            return false;
        boolean isSimpleStarKey = asmc.getAttr().isStar() && uniqueKeySet == null;
        String simpleKey = null;
        String uniqueKey[] = null;
        int numKeyFields = 0;
        if (isSimpleStarKey) {
            simpleKey = (String) key;
        } else {
            // A string key on a list with a key set is treated as a one-field key.
            if (key instanceof String) {
                uniqueKey = new String[1];
                uniqueKey[0] = (String) key;
            } else {
                uniqueKey = (String[]) key;
            }
            numKeyFields = uniqueKey.length;
        }

        AbstractDmiConfigurationEntry listNode = asmc;
        while (!listNode.getAttr().isStar()) {
            listNode = listNode.getParent();
        }
        listNode = listNode.getParent();
        int entries = listNode.getEntryCount();
        if (entries < 2)
            return false; // just me
        AttrPath[] uniqueKeyPaths = getUniqueKeyPaths(listNode.getAttr());
        int count = 0;
        for (int i = 0; i < entries && count <= 1; i++) {
            AbstractDmiConfigurationEntry entryAsmc = (AbstractDmiConfigurationEntry) listNode.getChild(i);
            if (!isSimpleStarKey) {
                for (int j = 0; j < numKeyFields; j++) {
                    AbstractDmiConfigurationEntry child = (AbstractDmiConfigurationEntry) entryAsmc.findChild(uniqueKeyPaths[j]);
                    String ukey = uniqueKey[j];
                    String raw = child != null ? child.getNameRaw() : null;

                    if (ukey == null ? raw != null : !ukey.equals(raw))
                        break;
                    if (j == numKeyFields - 1) {
                        count++;
                    }
                }
            } else {
                String name = entryAsmc.getNameRaw();
                if (entryAsmc.getAttr().getCaseInsensitiveKey()) {
                    name = screenOSLowercase(name);
                }
                if (simpleKey.equals(name)) {
                    count++;
                }
            }
        }
        return (count > 1);
    }

    // Inverse of createListKey: a string key becomes the entry's own value, and an array sets each
    // key field child in the same key order, so a key taken from one tree recreates the entry in
    // another.
    public static void setKeyValues(AbstractDmiConfigurationEntry asmc, TemplateListKey listKey) {
        Object key = listKey.listKey;
        if (key instanceof String) {
            asmc.setName((String) key, NOTIFICATION_TYPE );
            return;
        }
        {
            String uniqueKey[] = (String[]) key;
            SetList uniqueKeySet = asmc.getAttr().getUniqueKey();
            if( uniqueKeySet == null) {
                System.out.println( "null uniqueKeySet for " + asmc.getContextPath());
                System.out.println( "type for 'key' is " + (key == null ? "null" : key.getClass().toString()));
            }
            int numKeyFields = uniqueKeySet.getNumAttributes();
            for (int j = 0; j < numKeyFields; j++) {
                asmc.getChild(uniqueKeySet.getString(j)).setName(uniqueKey[j], NOTIFICATION_TYPE );
            }
        }
    }

    // Looks only at the prefix, so a zero digit in the bits does not count: "10" is false, while
    // "03" and "0u2" are true.
    public static boolean hasFromObjFlag(String flag) {
        return flag != null && getFlagPrefix(flag).indexOf(TP_ADDED_BY_OBJ) != -1;
    }

    // Searches the whole string; the template bits are digits only, so marker letters cannot
    // collide with them.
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

    // Reads the list node's value, where unkeyed markers are kept, not its attribute.
    public static boolean hasUnkeyedInheritance(AbstractDmiConfigurationEntry context) {
        if (context == null)
            return false;
        String flag = context.getNameRaw();
        return flag != null && flag.indexOf(TL_UNKEYED_FROM_TEMPLATE) != -1;
    }

    public static boolean hasUnkeyedListOverride(AbstractDmiConfigurationEntry context) {
        if (context == null)
            return false;
        String flag = context.getNameRaw();
        return flag != null && flag.indexOf(TL_UNKEYED_LIST_OVERRIDE) != -1;
    }

    static boolean hasDeletedListEntryFlag(String flag) {
        return TP_DELETED_LIST_ENTRY.equals(flag);
    }

    /**
     * Returns the template bits that follow the flag prefix, if any.
     */
    public static long getFlagBits(String flags) {
        if (flags == null || TP_DELETED_LIST_ENTRY.equals(flags))
            return 0;
        String flagBits = flags.substring(getFlagPrefixLength(flags));
        try {
            return flagBits.length() > 0 ? Long.parseLong(flagBits) : 0;
        } catch (NumberFormatException nfe) {
            logger.error("Bad template flags: " + flags);
            return 0;
        }
    }

    // Counts leading characters from almostAllPrefixes. If every character is a prefix and the
    // string ends in "0", that last "0" is the number zero instead: "w0" gives prefix "w" and bits
    // 0, while "0" alone gives an empty prefix.
    private static int getFlagPrefixLength(String flags) {
        int prefixLen;

        for (prefixLen = 0;
             prefixLen < flags.length() &&
                     almostAllPrefixes.indexOf(flags.charAt(prefixLen)) != -1;
             ++prefixLen) {
        }
        // a trailing "0" of an all-prefix string is the number zero

        if (prefixLen == flags.length() && flags.endsWith("0")) {
            --prefixLen;
        }
        return prefixLen;
    }

    static String getFlagPrefix(String flags) {
        if (flags == null || flags.length() == 0)
            return "";
        return flags.substring(0, getFlagPrefixLength(flags));
    }

    // A zero value gives just the prefix: setFlags(0, "0") is "0" and setFlags(5, "f") is "f5"; a
    // null or empty prefix gives just the digits.
    private static String setFlags(long value, String prefix) {
        String str = value != 0 ? Long.toString(value) : "";
        if (prefix == null || prefix.length() == 0)
            return str;
        else
            return prefix + str;
    }

    // Unkeyed list marker plus template index: setListFlags(3, "u") is "u3".
    public static String setListFlags(int value, String prefix) {
        return prefix + Integer.toString(value);
    }

    // Prepends the new marker: addFlag("s5", "0") is "0s5". Markers are letters, so their position
    // within the prefix carries no meaning.
    private static String addFlag(String flagPrefix, String flagToAdd) {
        return flagPrefix != null ? flagToAdd + flagPrefix : flagToAdd;
    }

    // Removes every occurrence; an empty result becomes null so callers can treat it as "no
    // flags".
    private static String removeFlag(String flags, String flagToRemove) {
        if (flags == null)
            return null;
        flags = flags.replace(flagToRemove, "");
        return flags.length() > 0 ? flags : null;
    }

    /**
     * Returns the context's raw value if not null,
     * else returns the value specified by any templates,
     * else returns null.
     */
    public static String getNameNonDefault(AbstractDmiConfigurationEntry context) {
        String value = context.getNameRaw();
        if (value == null) {
            SetList templValue = getTemplateValue(context.getContextPath(), context, context, null);
            if (templValue != null) {
                value = templValue.getName();
            }
        }
        return value;
    }

    /**
     * ignore configuration groups and defaults
     */
    public static AbstractDmiConfigurationEntry getTemplateOnlyContext(AttrPath path, AbstractDmiConfigurationEntry context) {
        ArrayList<DmiConfigurationEntryObjectLevel> templates = context.getDmiObjectLevelEntry().templates;
        int numTemplates = templates != null ? templates.size() : 0;
        long flags = (1L << numTemplates) - 1;

        for (int i = 0; i < numTemplates; i++) {
            DmiConfigurationEntryObjectLevel aTemplate = templates.get(i);
            String type = aTemplate.getValueAsString("type");
            if (TYPE_CONFIG_GROUPS.equals(type) || TYPE_LIST_DEFAULTS.equals(type))
                flags ^= 1L << i;
        }
        return getTemplateContext(path, context, context, String.valueOf(flags));
    }

    static SetList getTemplateOrDefaultValue(AttrPath path, AbstractDmiConfigurationEntry context, String flag) {
        return getTemplateOrDefaultValue(path, context, context, flag);
    }

    static SetList getTemplateValue( AttrPath path,
                                     AbstractDmiConfigurationEntry templContext,
                                     AbstractDmiConfigurationEntry keyContext, String flag) {
        AbstractDmiConfigurationEntry context = getTemplateContext(path, templContext, keyContext, flag);
        return context != null ? context.toSetList() : null;
    }

    /**
     * @param context    the context whose object level context holds the templates
     * @param keyContext the context matching path, if different from context
     * @param flag       if not null, the template flag selecting the templates to search;
     *                   otherwise all templates are searched.
     */
    static AbstractDmiConfigurationEntry getTemplateContext(AttrPath path, AbstractDmiConfigurationEntry context, AbstractDmiConfigurationEntry keyContext,
                                                            String flag)
    {
        // A deleted entry inherits nothing from any template.
        if( TP_DELETED_LIST_ENTRY.equals( flag)) {
            return null;
        }
        if( context != null) {
            DmiConfigurationEntryObjectLevel olc = context.getDmiObjectLevelEntry();
            if (olc != null && olc.templates != null) {
                ArrayList pathKeys = createPathKeys(path, keyContext);
                if (pathKeys != null) {
                    ArrayList<DmiConfigurationEntryObjectLevel> templates = olc.templates;
                    int numTemplates = templates.size();
                    long flags;
                    if (flag == null) {
                        flags = (1L << numTemplates) - 1;
                    } else {
                        flags = getFlagBits(flag);
                    }
                    if (numTemplates == 0)
                        flags = 0;

                    // Cluster-global fields ignore user templates: for example,
                    // firstUserTemplateNum 2 keeps only bits 0 and 1.
                    byte firstUserTemplateNum_ = keyContext.getDmiObjectLevelEntry().firstUserTemplateNum;
                    if (numTemplates > firstUserTemplateNum_) {
                        Attribute keyAttr = keyContext.getAttr();
                        if (keyAttr instanceof XMLAttribute && "global".equals(getClusterDisposition((XMLAttribute)keyAttr))) {
                            flags &= (1L << firstUserTemplateNum_) - 1;
                        }
                    }
                    // The lowest-index flagged template that has the path wins. Empty union values
                    // and empty feature-enable containers are skipped so a later template can
                    // supply a real value. For example, flag "6" checks template 1 and then
                    // template 2.
                    for (int i = 0; flags != 0L && i < numTemplates; i++, flags >>>= 1) {
                        if ((flags & 1) != 0) {
                            DmiConfigurationEntryObjectLevel template = templates.get(i);
                            ArrayList ePathKeys = pathKeys;
                            AbstractDmiConfigurationEntry templateCtx = findContextWithPathKeys(ePathKeys, template, true);
                            if (null == templateCtx) {
                                continue;
                            }
                            // Skip empty union values and empty feature-enable container nodes.
                            if ("".equals(templateCtx.getNameRaw()) &&
                                    (path.getLastAttribute().isUnion() ||
                                    DmiConfigurationEntryNameType.isFeatureEnableContainerNode(templateCtx))
                                    ) {
                                continue;
                            }
                            return templateCtx;
                        }
                    }
                }
            }
        }
        return null;
    }


    /**
     * @param templContext the context whose object level context holds the templates
     * @param keyContext   the context matching path, if different from templContext
     * @param flag         if not null, the template flag selecting the templates to search;
     *                     otherwise all templates are searched.
     */
    static SetList getTemplateOrDefaultValue(AttrPath path,
                                             AbstractDmiConfigurationEntry templContext,
                                             AbstractDmiConfigurationEntry keyContext,
                                             String flag)
    {
       if( TP_DELETED_LIST_ENTRY.equals( flag)) {
           return null;
       }
        SetList templateValue = getTemplateValue(path, templContext, keyContext, flag);
        if (templateValue == null) {
            templContext = templContext != null ? templContext : keyContext;
            templateValue = ContextUtils.getDefaultValue(path, templContext);
        }
        return templateValue;
    }

    /**
     * Find the index of the first template of the specified type.
     *
     * @param context the OLC to find the template info for
     * @param templateType the template type to match
     */
    public static int findFirstTemplateOfType( DmiConfigurationEntryObjectLevel context, String templateType) {
        // Returns the lowest index whose type matches, or -1; the template list must not be null.
        ArrayList<DmiConfigurationEntryObjectLevel> templates = context.templates;
        int numTemplates = templates.size();
        for( int i = 0; i < numTemplates; i++) {
            DmiConfigurationEntryObjectLevel template = templates.get( i);
            if( templateType.equals(template.getValueAsString("type"))) {
                return i;
            }
        }
        return -1;
    }


    /**
     * Finds the template flag of the nearest enclosing list entry
     * @param context the context to start from
     */
    public static String getEnclosingTemplateFlag(AbstractDmiConfigurationEntry context) {
        String enclosingTemplateFlag = null;
        while (! (context instanceof DmiConfigurationEntryObjectLevel)) {
            AbstractDmiConfigurationEntry parent = context.getParent();
            if (!(parent instanceof DmiConfigurationEntryObjectLevel) && parent.isCollection()) {
                enclosingTemplateFlag = context.getAttribute();
                break;
            }
            context = parent;
        }
        return enclosingTemplateFlag;
    }

    // Same template selection as getTemplateContext, but it returns the template itself and
    // applies neither the cluster-global restriction nor the empty-value skip.
    public static DmiConfigurationEntryObjectLevel findTemplateForField(AttrPath path, AbstractDmiConfigurationEntry context, String flag) {
        DmiConfigurationEntryObjectLevel olc = context.getDmiObjectLevelEntry();
        if (olc != null && olc.templates != null) {
            ArrayList pathKeys = createPathKeys(path, context);
            if (pathKeys != null) {
                DmiConfigurationEntryObjectLevel olContext = context.getDmiObjectLevelEntry();
                ArrayList<DmiConfigurationEntryObjectLevel> templates = olContext.templates;
                if( TP_DELETED_LIST_ENTRY.equals( flag)) {
                    return null;
                }
                int numTemplates = templates.size();
                long flags;
                if (flag == null) {
                    flags = (1L << numTemplates) - 1;
                } else {
                    // A "-1" flag, as passed by checkForOverridesR for fields outside any list,
                    // parses to -1 and so selects every template.
                    flags = getFlagBits(flag);
                }
                if (numTemplates == 0)
                    flags = 0;
                for (int i = 0; flags != 0L && i < numTemplates; i++, flags >>>= 1) {
                    if ((flags & 1) != 0) {
                        DmiConfigurationEntryObjectLevel template = templates.get(i);
                        ArrayList ePathKeys = pathKeys;
                        SetList templateValue = getSetListNT(ePathKeys, template, true);
                        if (templateValue != null)
                            return template;
                    }
                }
            }
        }
        return null;
    }

    private static ArrayList getEffectivePathKeys(AbstractDmiConfigurationEntry context, ArrayList ePathKeys) {
        String oIdString = getIdString(context);
        ePathKeys = (ArrayList) ePathKeys.clone();
        ePathKeys.add(0, AttrPath.getPath("$sysvpn.*.allmemberdevices").getLastAttribute());
        ePathKeys.add(1, new TemplateListKey(oIdString));
        return ePathKeys;
    }

    // Compared with equals against getDataOrigin results by isFromObject, copyForPromoteR and
    // checkForOverridesR.
    public static String ORIGIN_NO_VALUE = "No value specified";
    public static String ORIGIN_OBJECT = "From object";
    public static String ORIGIN_DEFAULT = "Default value";
    public static String ORIGIN_DELETED = "Deleted template entry";
    public static String ORIGIN_LIST_DEFAULTS = "Predefined list entry";

    /**
     * Describes where the context's value comes from, or null.
     */
    public static String getDataOriginString(AbstractDmiConfigurationEntry context) {
        Object origin = context.getDataOrigin();
        if (origin instanceof String)
            return (String) origin;
        else if (origin instanceof DmiConfigurationEntryObjectLevel) {
            DmiConfigurationEntryObjectLevel templateContext = (DmiConfigurationEntryObjectLevel) origin;
            String type = templateContext.getValueAsString("type");
            if (TYPE_LIST_DEFAULTS.equals(type))
                return ORIGIN_LIST_DEFAULTS;
            String prefix = "From template: ";
            if (TYPE_CLUSTERMEMBER.equals(type) || TYPE_CLUSTER.equals(type)) {
                prefix = "From cluster: ";
            } else if (templateContext.isTransientContext()) {
                prefix = "From: ";
            }
            String rv = prefix + templateContext.getName();
            DomainIdentifier domainId = templateContext.getDomainId();
            if (domainId != null && !domainId.equals(context.getDomainId())) {
                rv += DomainUtils.getDomainDisplayNoVer(templateContext.getDomainId());
            }
            return rv;
        } else if (origin instanceof AbstractDmiConfigurationEntry) {
            return "From CG: " + ((AbstractDmiConfigurationEntry)origin).getValueAsString("name");
        }
        return null;
    }

    public static boolean isFromObject(Object origin) {
        return ORIGIN_OBJECT.equals( origin);
    }

    /**
     * Returns the value of the context as a set list, skipping deleted list entries.
     */
    public static SetList getValueExpanded( AbstractDmiConfigurationEntry context) {
        return getValueExpandedR( context);
    }

    // Lists produce one child SetList per entry not marked deleted; each child is named after its
    // entry and appended without a field name. Entries that expand to null are dropped. Everything
    // else goes through processAttrsGetValue.
    private static SetList getValueExpandedR( AbstractDmiConfigurationEntry context) {
        AttrPath path = context.getContextPath();
        Attribute attr = path.getLastAttribute();
        int attrChildCount = attr.size();

        SetList rv;
        // Process children.
        if (attrChildCount == 1 && attr.getChild(0).isStar()) {
            // List.  Process children but only for entries that are not marked as deleted.
            int count = context.getEntryCount();
            rv = new SetList();
            for (int j = 0; j < count; j++) {
                AbstractDmiConfigurationEntry childContext = (AbstractDmiConfigurationEntry) context.getChild(j);
                String flag = childContext.getAttribute();
                if( ! hasDeletedListEntryFlag( flag)) {
                    SetList entryValue = getValueExpandedR( childContext);
                    if( entryValue != null) {
                        entryValue.setName( childContext.getName());
                        rv.append(null, entryValue);
                    }
                }
            }
        } else {
            rv = processAttrsGetValue( context);
        }
        return rv;
    }

    /**
     * Handle the case where the context path is not itself a set-list.
     *
     * @return null if the context has no name and no child attributes, else a set-list of the context's name,
     *         with the non-null child values added
     */
    private static SetList processAttrsGetValue( AbstractDmiConfigurationEntry context) {
        // Leaves with a null or empty value yield null. For unions, the value is the context's own
        // value or, failing that, the attribute name of its first child (the branch that is
        // present). Each schema child is expanded; the result SetList is created on the first
        // non-null child value and named with the context's value.
        AttrPath path = context.getContextPath();
        Attribute attr = path.getLastAttribute();
        int attrChildCount = attr.size();

        String name = context.getName();
        if (name != null && name.length() != 0 || attrChildCount != 0) {
            SetList rv = null;
            String unionValue = null;
            if( attr.isUnion()) {    // Add the value of the union field.
                if( name != null && ! "".equals(name))
                    unionValue = name;
                else if (context.getEntryCount() > 0) {
                    unionValue = ((AbstractDmiConfigurationEntry)(context.getChild(0))).getAttr().getName();
                }
                if( unionValue != null) {
                    rv = new SetList( unionValue);
                }
            }
            for (int i = 0; i < attrChildCount; i++) {
                Attribute child = attr.getChild(i);
                String childName = child.getName();
                AbstractDmiConfigurationEntry childContext = (AbstractDmiConfigurationEntry) context.getChild(childName);

                SetList childValue = getValueExpandedR(childContext);
                if (childValue != null) {
                    if (rv == null)
                        rv = new SetList(name);
                    rv.append( childName, childValue);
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
     * Does the path (starting at index offset) correspond to a field that is part of the uniqueKey
     */
    public static boolean isUniqueKeyField(AttrPath path, SetList uniqueKey, int offset) {
        String suffixStr = getPathSuffix(path, offset);
        for (int j = 0; j < uniqueKey.getNumAttributes(); j++) {
            if (uniqueKey.getString(j).startsWith(suffixStr)) {
                return true;
            }
        }
        return false;
    }

    // Strips off the specified number of elements from the front of the path and converts the
    // remaining elements into a string of the form "element.element.element" etc.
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

    // Return the context for the path in the last (defaults) template.
    public static AbstractDmiConfigurationEntry getListDefaultContext(MutableAttrPath path, DmiConfigurationEntryObjectLevel context) {
        ArrayList<DmiConfigurationEntryObjectLevel> templates = context.templates;
        if (templates != null && templates.size() > 0) {
            ArrayList keys = createPathKeys(path, context);
            DmiConfigurationEntryObjectLevel defaultsContext = templates.get(templates.size() - 1);
            if (keys != null) {
                return findContextWithPathKeys(keys, defaultsContext, true);
            }
        }

        return null;
    }

    public static boolean useTLKBinarySearch = true;

    private static final int MAX_VALUE = Integer.MAX_VALUE;

    public static final int TO_NO_OP = 0;
    public static final int TO_ADD_LOWEST = 1;
    public static final int TO_ADD_HIGHEST = 2;
    public static final int TO_REMOVE = 3;

    public static void sortOLC( DmiConfigurationEntryObjectLevel olc) {
        sortListsR( olc);
    }

    // Depth-first: each node's list is handled before its children are visited.
    private static void sortListsR(AbstractDmiConfigurationEntry context) {
        sortList(context);
        for (AbstractDmiConfigurationEntry child : context.getDceChildren()) {
            sortListsR(child);
        }
    }

    // Only non-empty, unordered lists keyed by a unique key with at least one field are passed to
    // sortTLK; lists without a key set and ordered lists keep their order.
    public static void sortList(AbstractDmiConfigurationEntry context) {
        Attribute attr = context.getAttr();
        if (attr.size() == 1) {
            Attribute childAttr = attr.getChild(0);
            if (context.size() <= 0 || !childAttr.isStar()) {
                return;
            }
            SetList uniqueKey = childAttr.getUniqueKey();
            if (uniqueKey != null && uniqueKey.size() > 0 && !attr.isOrdered()) {
                sortTLK(context);
            }
        }
    }


    private static void sort( AbstractDmiConfigurationEntry asmc) {
    }

    private static void sortTLK( AbstractDmiConfigurationEntry asmc) {
    }

    private static long totalSortTime = 0;

    // Detects an "f" already set by addTemplatePointers, so the CG pass does not add a second one.
    private static boolean anEntryHasFirstAddedFlag(AbstractDmiConfigurationEntry context) {
        for( int i =  context.size(); --i >= 0; ) {
            if( hasFirstAddedFlag(((AbstractDmiConfigurationEntry)context.getChild(i)).getAttribute()))
                return true;
        }
        return false;
    }

    /**
     * Propagate the cgt's value to the context (for the device).
     *
     * Remove:
     *  * Any entry marked for possible deletion that no template references
     */
    static void setCGTemplatePointersR( AbstractDmiConfigurationEntry context,
                                        AbstractDmiConfigurationEntry cgtContext,
                                        AttrPath path,
                                        ITPArgs itpArgs,
                                        boolean skipMatchDeviceFamilyCheck) {
        boolean localSkipMatchDeviceFamilyCheck = false;
        if( ! skipMatchDeviceFamilyCheck) {
            // Same device-family filter as initTemplatePointersR.
            int matchDeviceFamilyCheck = ContextUtils.evaluateDeviceFamilyPathMatch( path, itpArgs.family);

            // skip this path
            if( matchDeviceFamilyCheck == 0) {
                return;
            }
            localSkipMatchDeviceFamilyCheck = matchDeviceFamilyCheck == 0;
        }
        itpRCalls++;

        Attribute attr = path.getLastAttribute();
        int attrChildCount = attr.size();
        // Process children.
        if (attrChildCount == 1 && attr.getChild(0).isStar()) {
            // Entries are merged only when the parallel CGT list has entries; the cleanup of "x"
            // markers below runs in either case.
            if( (cgtContext != null) && (cgtContext.size() > 0)) {
                // getChild creates the list node if needed, because the CGT is about to add
                // entries to it.
                if( ! context.getContextPath().equals( path)) {
                    context = (AbstractDmiConfigurationEntry) context.getChild(path);
                }

                // Only the first entry added to the list gets the first-added flag.
                boolean entryAdded = anEntryHasFirstAddedFlag(context);

                HashMap<TemplateListKey, AbstractDmiConfigurationEntry> flagHashMap = buildCGEntryHash(context, path);
                // For each entry in CG template
                for (int i = 0; i < cgtContext.size(); i++) {
                    AbstractDmiConfigurationEntry cgtChildContext = (AbstractDmiConfigurationEntry) cgtContext.getChild(i);
                    TemplateListKey key = createListKey(cgtChildContext, false);
                    AbstractDmiConfigurationEntry objChildContext = flagHashMap.get(key);
                    // Example: with cgtBit 2, cgtFlag is 4.
                    long cgtFlag = 1L << itpArgs.cgtBit;
                    if (objChildContext != null) {
                        // The device/virtual system has an entry corresponding to the cgtChildContext, so set the CGT bit on.
                        String flagString = objChildContext.getAttribute();
                        String newFlagsString;
                        // An entry with no flags belongs to the object only, so it becomes "0"
                        // plus the CGT bit, for example "04".
                        if (null == flagString || flagString.length() == 0) {
                            newFlagsString = setFlags(cgtFlag, TP_ADDED_BY_OBJ);
                        } else if (hasMaybeDeleteFlag(flagString)) {
                            newFlagsString = setFlags(cgtFlag, removeFlag(flagString, TP_MAYBE_DELETE));
                        } else {
                            // Otherwise the CGT bit is ORed in and the prefix kept: "03" becomes
                            // "07".
                            newFlagsString = setFlags(getFlagBits(flagString) | cgtFlag, getFlagPrefix(flagString));
                        }
                        objChildContext.setAttribute(newFlagsString);
                    } else {
                        // The CG template has entries that are not present in the device/virtual system, so they have to get added.
                        AbstractDmiConfigurationEntry newEntry = context.getAddContext();
                        setKeyValues(newEntry, key);
                        String objFlagPrefix = null;
                        if (!entryAdded) {
                            objFlagPrefix = TP_FIRST_ADDED;
                            entryAdded = true;
                        }
                        newEntry.setAttribute(setFlags(cgtFlag, objFlagPrefix));
                        newEntry.saveChanges(NOTIFICATION_TYPE,
                                false,  // don't notify the User of data edit
                                false);  // don't remember the old value
                    }
                }
            }

            // Now that list has entries needed, hook up subtrees in each entry
            AbstractDmiConfigurationEntry asmc = context.findChildContext(path);
            if (asmc == null) {    // context is partially-populated or not there at all
                return;
            }
            Attribute childAttr = attr.getChild(0);
            for (int j = 0, count = asmc.size(); j < count; j++) {
                AbstractDmiConfigurationEntry childContext = (AbstractDmiConfigurationEntry) asmc.getChild(j);
                if (childContext != null) {
                    // The parallel CGT entry is found by key. It may be null, in which case the
                    // recursion only clears "x" markers in that subtree.
                    AbstractDmiConfigurationEntry cgtChildContext = null;
                    if (cgtContext != null) {
                        TemplateListKey childKey = createListKey(childContext, false);
                        cgtChildContext = findByListKey(cgtContext, childKey, false, true);
                    }
                    if (childAttr.needsITPInit() && (itpArgs.fullInit || childAttr.isHighLevelSelectLoadingAttr())) {
                        setCGTemplatePointersR(childContext, cgtChildContext, childAttr.getPath(), itpArgs, localSkipMatchDeviceFamilyCheck);
                    }
                }
            }

            // Remove entries marked for possible deletion that have no template flag set.
            for (int k = asmc.size(); --k >= 0;) {
                AbstractDmiConfigurationEntry childContext = (AbstractDmiConfigurationEntry) asmc.getChild(k);
                String flags = childContext.getAttribute();
                if (hasMaybeDeleteFlag(flags)) {
                    if (getFlagBits(flags) == 0) {
                        moveSEFlags(asmc, k, flags);
                        asmc.removeChild(RecordIdentifier.createIndexIdentifier(k), NOTIFICATION_TYPE );
                    } else {
                        childContext.setAttribute(removeFlag(flags, TP_MAYBE_DELETE));
                    }
                }
            }

            // Ordered lists are reordered here, once every template including the CGT has set its
            // bits.
            if( attr.isOrdered()) {
                applyTemplateReordering(asmc, itpArgs);
            }

            if( itpArgs.removeEmptyListElements && asmc.size() == 0)
                asmc.getParent().removeChild( asmc, NOTIFICATION_TYPE );
        } else {
            for (int i = 0; i < attrChildCount; i++) {
                Attribute childAttr = attr.getChild(i);
                if (childAttr.needsITPInit() && (itpArgs.fullInit || childAttr.isHighLevelSelectLoadingAttr())) {
                    AttrPath childPath = childAttr.getPath();
                    // Containers descend into the CGT by the same child path; a missing CGT branch
                    // is passed on as null.
                    AbstractDmiConfigurationEntry cgtChildContext =
                            (cgtContext != null) ? (AbstractDmiConfigurationEntry) cgtContext.findChild(childPath) : null;
                    setCGTemplatePointersR(context, cgtChildContext, childPath, itpArgs, localSkipMatchDeviceFamilyCheck);
                }
            }
        }

    }

    /**
     * Maps the list key of each entry of the list at path to the entry.
     */
    private static HashMap<TemplateListKey, AbstractDmiConfigurationEntry> buildCGEntryHash(AbstractDmiConfigurationEntry context, AttrPath path) {
        // Same lookup as buildFlagsHash, but it keeps the entries and leaves their flags
        // untouched; with duplicate keys the lowest-index entry wins.
        if( ! context.getContextPath().equals( path)) {
            context = (AbstractDmiConfigurationEntry) context.findChild(path);
        }

        HashMap<TemplateListKey, AbstractDmiConfigurationEntry> flagHashMap = new HashMap<TemplateListKey, AbstractDmiConfigurationEntry>();
        if (context == null)
            return flagHashMap;

        for (int i = context.size(); --i >= 0; ) {
            AbstractDmiConfigurationEntry childContext = (AbstractDmiConfigurationEntry) context.getChild(i);
            TemplateListKey key = createListKey(childContext, false);
            flagHashMap.put(key, childContext);
            childContext = (AbstractDmiConfigurationEntry) context.getChild(i);
        }
        return flagHashMap;
    }


    /**
     * Get the template entries of the list, in template order, whose keys are present in devEntryMap.
     * Returns null if there are none.
     */
    static ArrayList<AbstractDmiConfigurationEntry> getTemplateOrder( AbstractDmiConfigurationEntry asmc,
                                                                      HashMap<TemplateListKey, Integer> devEntryMap,
                                                                      ITPArgs itpArgs) {
        ArrayList<AbstractDmiConfigurationEntry> templates = itpArgs.templates;
        ArrayList<AbstractDmiConfigurationEntry> origTemplateOrder = null;
        HashSet<TemplateListKey> entryHashSet = null;

        AttrPath asmcPath = asmc.getContextPath();

        // Templates are scanned in index order, so entries from lower-index templates come first
        // in the result. Each slot is climbed and re-descended to this list's path; templates
        // without the list are skipped.
        for( int i = 0; i < templates.size(); i++) {
            AbstractDmiConfigurationEntry templateContext = templates.get( i);
            // A skipped template.
            if( null == templateContext) {
                continue;
            }
            AttrPath ePath = asmcPath;
            while( ! ePath.startsWith( templateContext.getContextPath())) {
                templateContext = templateContext.getParent();
            }
            templateContext = (AbstractDmiConfigurationEntry) templateContext.findChild( ePath);
            // A skipped template.
            if( templateContext == null || ! templateContext.getContextPath().equals( asmc.getContextPath())) {
                continue;
            }
            // In config-groups mode only CGT entries marked "a" count; the HashSet keeps an entry
            // that several templates share at its first position.
            boolean isCGT = itpArgs.cgMode && (i == itpArgs.cgtBit);
            // process the entire list
            for( int j = 0; j < templateContext.size(); j++) {
                AbstractDmiConfigurationEntry tChildContext = (AbstractDmiConfigurationEntry) templateContext.getChild( j);

                // in the CGT, only entries with the cg-added flag count
                String flags = tChildContext.getAttribute();
                if( ! isCGT || hasCGAddedFlag( flags)) {
                    if( entryHashSet == null) {
                        entryHashSet = new HashSet<TemplateListKey>(); 
                    }
                    TemplateListKey key = createListKey(tChildContext, false);
                    // only take the entry if it is in the device list and not already in the order list.
                    if (devEntryMap.get(key) != null && entryHashSet.add(key)) {
                        if (origTemplateOrder == null) {
                            origTemplateOrder = new ArrayList<AbstractDmiConfigurationEntry>();
                        }
                        origTemplateOrder.add(tChildContext);
                    }
                }
            }
        }
        return origTemplateOrder;
    }


    /**
     * Maps the list key of each entry to its index.
     */
    static HashMap<TemplateListKey, Integer> buildEntryHash(AbstractDmiConfigurationEntry context) {
        // With duplicate keys the backward loop leaves the lowest index in the map.
        HashMap<TemplateListKey, Integer> entryHash = new HashMap<TemplateListKey, Integer>( context.size());
        for( int i = context.size(); --i >= 0; ) {
            AbstractDmiConfigurationEntry childContext = (AbstractDmiConfigurationEntry) context.getChild(i);
            TemplateListKey key = createListKey( childContext, false);
            entryHash.put( key, new Integer( i));
        }

        return entryHash;
    }


    /**
     * @param templateOrder entries in the template, in order
     * @param devEntryMap   index lookup by list key of the entry in the device list
     * @return the device index of each template entry
     */
    private static int[] getTemplateEntryIndex( ArrayList<AbstractDmiConfigurationEntry> templateOrder, HashMap<TemplateListKey, Integer> devEntryMap) {
        // Every entry in templateOrder was admitted only because its key is in devEntryMap, so
        // each one has a device index.
        int[] templateToDeviceIndex = new int[ templateOrder.size()];
        for( int i = templateOrder.size(); --i >= 0; ) {
            AbstractDmiConfigurationEntry childContext = templateOrder.get(i);
            TemplateListKey key = createListKey(childContext, false);
            Integer index = devEntryMap.get(key);
            if (index == null)
                System.out.println("impossible");
            templateToDeviceIndex[i] = index.intValue();
        }
        return templateToDeviceIndex;
    }

    // Inverse map, with -1 for device entries that no template orders. For example,
    // template-to-device [2, 0] with 3 device entries gives [1, -1, 0].
    private static int[] getDeviceEntryIndex(int[] templateToDeviceIndex, int numDevEntries) {
        int[] deviceToTemplateIndex = new int[ numDevEntries];
        Arrays.fill( deviceToTemplateIndex, -1);
        for( int i = templateToDeviceIndex.length; --i >= 0;) {
            deviceToTemplateIndex[ templateToDeviceIndex[ i]] = i;
        }
        return deviceToTemplateIndex;
    }

    /**
     * Is the template entry at tIndex in range and does it map to a device index within
     * [devStartIndex, devEndIndex]?
     */
    private static boolean candidateInRange(int tIndex, int[] templateToDeviceIndex,
                                            int devStartIndex, int devEndIndex) {
        return
                tIndex >= 0 &&
                tIndex < templateToDeviceIndex.length &&
                templateToDeviceIndex[ tIndex] <= devEndIndex &&
                templateToDeviceIndex[ tIndex] >= devStartIndex;
    }

    private static int setupAddedEntries(AbstractDmiConfigurationEntry asmc) {
        throw new UnsupportedOperationException("Not implemented yet");
    }


    /**
     * The Reordering Op for ordered lists
     * @param asmc the asmc that stores the set list
     */
    private static void applyTemplateReordering(AbstractDmiConfigurationEntry asmc, ITPArgs itpArgs) {
        int firstAddedEntry = setupAddedEntries(asmc);

        // Entries before the first added entry are the old ones to reorder; for example,
        // firstAddedEntry 5 gives lastOldEntry 4.
        int lastOldEntry = firstAddedEntry >= 0 ? firstAddedEntry - 1 : asmc.size();

        HashMap<TemplateListKey, Integer> devEntryMap = buildEntryHash(asmc);

        ArrayList<AbstractDmiConfigurationEntry> templateOrder =
                getTemplateOrder(asmc, devEntryMap, itpArgs);
        if (templateOrder == null) {
            // nothing to order here:
            clearSEOFlags( asmc);
            return;
        }

        int[] templateToDeviceIndex = getTemplateEntryIndex( templateOrder, devEntryMap);
        int[] deviceToTemplateIndex = getDeviceEntryIndex( templateToDeviceIndex, asmc.size());

        AbstractDmiConfigurationEntry[] result = new AbstractDmiConfigurationEntry[ asmc.size()];

        int resultIndex = 0;
        int  curDevIndex;
        int endCommonSeq = -1;
        for( curDevIndex = 0; curDevIndex <= lastOldEntry; curDevIndex++) {
            AbstractDmiConfigurationEntry child = (AbstractDmiConfigurationEntry) asmc.getChild(curDevIndex);
            String attr = child.getAttribute();
            // A start marker opens a common subsequence; its bound is the next entry carrying an
            // end marker.
            if( hasStartFlag( attr)) {
                // find the end of the common subsequence starting here
                for( int j = curDevIndex + 1; j < asmc.size(); j++) {
                    AbstractDmiConfigurationEntry child2 = (AbstractDmiConfigurationEntry) asmc.getChild(j);
                    if( hasEndFlag( child2.getAttribute())) {
                        endCommonSeq = j;
                        break;
                    }
                }
            }

            // Only device entries that appear in some template's order are moved; tStartIndex is
            // the entry's position in that order.
            int tStartIndex = deviceToTemplateIndex[ curDevIndex];
            if (tStartIndex != -1) {
                if( endCommonSeq < curDevIndex) {
                    endCommonSeq = curDevIndex;
                }

                int tEndIndex = tStartIndex;

                // find the start of the current sequence.
                while( tStartIndex > 0 &&
                        templateToDeviceIndex[ tStartIndex - 1] >= firstAddedEntry)
                    tStartIndex--;

                int maxEntrySeen = curDevIndex;

                int tStartMatchIndex = tStartIndex;
                int tEndMatchIndex = tEndIndex;

                int matchSeqLen = 1;

                // Grow the template range one candidate at a time (before or after),
                // remembering the longest range that matches consecutive device entries.
                final int maxSeqLen = 1 + endCommonSeq - curDevIndex;

                boolean needBefore = true;
                boolean needAfter = true;
                int cBeforeIndex = -1;
                int cAfterIndex = -1;
                int cBeforeVal = MAX_VALUE;
                int cAfterVal = MAX_VALUE;
                // Grows the template range one neighbour at a time, taking the candidate with the
                // smaller device index. A match is recorded whenever the range covers consecutive
                // device entries from curDevIndex on. For example, with template-to-device [0, 1,
                // 2], curDevIndex 0 and endCommonSeq 2, the range grows to indices 0..2 with
                // matchSeqLen 3, and curDevIndex then skips past entry 2.
                for( int seqLen = 1; seqLen <= maxSeqLen; seqLen++) {
                    if( needBefore) {
                        cBeforeIndex = tStartIndex - 1;
                        if( candidateInRange(cBeforeIndex, templateToDeviceIndex, curDevIndex, endCommonSeq)) {
                            cBeforeVal = templateToDeviceIndex[ cBeforeIndex];
                        } else {
                            cBeforeVal = MAX_VALUE;
                        }
                        needBefore = false;
                    }
                    if( needAfter) {
                        for( cAfterIndex = tEndIndex + 1;
                             cAfterIndex < templateToDeviceIndex.length &&
                                     templateToDeviceIndex[ cAfterIndex] >= firstAddedEntry;
                             cAfterIndex++) {
                        }
                        if( candidateInRange(cAfterIndex, templateToDeviceIndex, curDevIndex, endCommonSeq)) {
                            cAfterVal = templateToDeviceIndex[ cAfterIndex];
                        } else {
                            cAfterVal = MAX_VALUE;
                        }
                        needAfter = false;
                    }
                    if( cBeforeVal == MAX_VALUE && cAfterVal == MAX_VALUE) {
                        break;
                    }
                    boolean useBefore = (cBeforeVal < cAfterVal);
                    if( useBefore) {
                        // find the start of the previous sequence after accepting the current (tStartIndex - 1) entry.
                        while( cBeforeIndex > 0 &&
                                templateToDeviceIndex[ cBeforeIndex - 1] >= firstAddedEntry)
                            cBeforeIndex--;
                        tStartIndex = cBeforeIndex;
                        needBefore = true;
                    } else {
                        tEndIndex = cAfterIndex;
                        needAfter = true;
                    }
                    maxEntrySeen = Math.max( maxEntrySeen, Math.min( cBeforeVal, cAfterVal));

                    // the range covers all device entries from curDevIndex on
                    if( maxEntrySeen == curDevIndex + seqLen) {
                        tStartMatchIndex = tStartIndex;
                        tEndMatchIndex= tEndIndex;
                        matchSeqLen = seqLen + 1;
                    }
                }
                // Add list entries in the new order
                for( int j = tStartMatchIndex; j <= tEndMatchIndex; j++) {
                    result[resultIndex++] = (AbstractDmiConfigurationEntry) asmc.getChild( templateToDeviceIndex[ j]);
                }
                // Set up curDevIndex to go to the last index of the match
                curDevIndex += matchSeqLen - 1;
            } else {
                // Entries that no template orders stay in their original place.
                result[resultIndex++] = child;
            }
        }
        // add all the remaining entries that won't be relocated:
        for( ; resultIndex < result.length; resultIndex++) {
            result[resultIndex] = (AbstractDmiConfigurationEntry) asmc.getChild( resultIndex); 
        }
        if( resultIndex != asmc.size())
            System.out.println("result length is different!");
        for( int i = resultIndex; i < result.length; i++) {
            if( templateToDeviceIndex[ i] != i)
                System.out.println("help!");
        }
        // The index map is rebuilt from the new order before the ordering flags are set.
        for( int i = result.length; --i >= 0; ) {
            TemplateListKey key = createListKey( result[ i], false);
            devEntryMap.put( key, new Integer( i));
        }
        setOrderedListFlags( templateOrder, devEntryMap, result, asmc);
    }

    /**
     * Sets the ordering flags of the list entries of context from the
     * order of the entries in its templates.
     */
    @SuppressWarnings({"unchecked"})
    public static void setOrderedListFlags(AbstractDmiConfigurationEntry context) {
        DmiConfigurationEntryObjectLevel olc = context.getDmiObjectLevelEntry();
        // A working copy whose slots are moved to this list in each template; the device's
        // template list is left unchanged.
        ArrayList<AbstractDmiConfigurationEntry> templates = (ArrayList<AbstractDmiConfigurationEntry>)olc.templates.clone();

        String lastTemplateFlag = getEnclosingTemplateFlag(context);
        int numTemplates = templates.size();
        long flags;
        // Without an enclosing entry flag, every template is considered; otherwise only the
        // templates that supply the enclosing entry.
        if (lastTemplateFlag == null) {
            flags = (1L << numTemplates) - 1;
        } else {
            flags = getFlagBits(lastTemplateFlag);
        }
        byte cgtBit = 0;

        ArrayList pathKeys = createPathKeys(context.getContextPath(), context);
        for (int i = 0; flags != 0L && i < numTemplates; i++, flags >>>= 1) {
            if ((flags & 1) != 0) {
                DmiConfigurationEntryObjectLevel templateOLC = (DmiConfigurationEntryObjectLevel) templates.get(i);
                AbstractDmiConfigurationEntry child =
                        findContextWithPathKeys(pathKeys, templateOLC);
                if (child != null)
                    templates.set(i, child);
                // Records the config-groups template's index among the flagged templates so
                // getTemplateOrder can apply the "a" filter.
                if (TYPE_CONFIG_GROUPS.equals(templateOLC.getValueAsString("type")))
                    cgtBit = (byte) i;
            }
        }
        ITPArgs itpArgs = new ITPArgs( templates, true, context.getDmiObjectLevelEntry().hasDetailedData(),
                                        supportsDmiConfigurationGroups(olc));
        itpArgs.cgtBit = cgtBit;
        HashMap<TemplateListKey, Integer> devEntryMap = buildEntryHash(context);
        ArrayList<AbstractDmiConfigurationEntry> templateOrder = getTemplateOrder(context, devEntryMap, itpArgs);
        if (templateOrder == null) {
            // nothing to order here:
            clearSEOFlags( context);
            return;
        }

        int size = context.size();
        AbstractDmiConfigurationEntry result[] = new AbstractDmiConfigurationEntry[ size];
        // The current child order is used as is; this entry point only sets flags and does not
        // reorder.
        for( int i = 0; i < size; i++) {
            result[i] = context.getChildrenMgr().getChildAtIndex( context, i);
        }
        setOrderedListFlags( templateOrder, devEntryMap, result, context);
    }

    // Each entry loses at most one of "o"/"p" and then at most one of "s"/"e": "os3" becomes "s3"
    // and then "3".
    private static void clearSEOFlags(AbstractDmiConfigurationEntry context) {
        for( int i = context.size(); --i >= 0;) {
            AbstractDmiConfigurationEntry child = (AbstractDmiConfigurationEntry) context.getChild(i);
            String flags = child.getAttribute();
            if( hasOutOfOrderFlag(flags)) {
                flags = removeFlag(flags, TP_OUT_OF_ORDER);
                child.setAttribute(flags);
            } else if( hasSingleOutOfOrderFlag(flags)) {
                flags = removeFlag(flags, TP_SINGLE_OUT_OR_ORDER);
                child.setAttribute(flags);
            }
            if( hasStartFlag( flags)) {
                flags = removeFlag(flags, TP_START_COMMON_SUBSEQ);
                child.setAttribute(flags);
            } else if( hasEndFlag( flags)) {
                flags = removeFlag(flags, TP_END_COMMON_SUBSEQ);
                child.setAttribute(flags);
            }
        }
    }

    private static void setOrderedListFlags(ArrayList<AbstractDmiConfigurationEntry> templateOrder,
                                            HashMap<TemplateListKey, Integer> devEntryMap,
                                            AbstractDmiConfigurationEntry[] result,
                                            AbstractDmiConfigurationEntry context) {
        throw new UnsupportedOperationException("Not implemented yet");
    }

    /**
     * Compute the longest ascending subsequence of the input sequence.
     *
     * For each element, find the longest subsequence ending in a smaller earlier element,
     * store its length + 1 and a pointer to that previous element.
     * Then follow the pointers back from the element with the longest length.
     */
    public static int[] computeLongestAscendingSubsequence(int seq[]) {
        int N = seq.length;

        // length[i] contains the length of the longest ascending
        //    sequence that ENDS at seq[i]
        // backptr[i] contains the previous index in that sequence
        int[] length = new int[ N];
        int[] backptr = new int[ N];

        int resultLength = 0;
        int maxSeqPtr = 0;

        for( int i = 0; i < N; i++ ) {
            int value = seq[i];
            int prevLen = 0;
            int prevItem = -1;    // none
            for( int j = i - 1; j >= 0; j--) {
                if( seq[j] < value) {
                    if( length[j] > prevLen) {
                        prevLen = length[j];
                        prevItem = j;
                    }
                    // found a value 1 less than the current value
                    if( seq[j] == value - 1) {
                        break;
                    }
                }
            }
            length[i] = prevLen + 1;
            backptr[i] = prevItem;

            // prefer longer sequences, and on ties the one ending in a smaller value
            if( length[i] > resultLength ||
                    (length[ i] == resultLength && value < seq[ maxSeqPtr])) {
                resultLength = prevLen + 1;
                maxSeqPtr = i;
            }
        }
        // Get the longest ascending subsequence
        int[] las= new int[ resultLength];
        int temp = maxSeqPtr;
        for( int i = resultLength - 1; i >= 0; i--) {
            las[i] = seq[ temp];
            temp = backptr[ temp];
        }
        return las;
    }


    private static ObjectIdentifier getObjectId(AbstractDmiConfigurationEntry context) {
        return ObjectIdentifier.parse(context.getName(), context.getDomainId(), context.getCategoryId());
    }

    // Indexed by the OM_* constants below; the order of these texts must match those numbers.
    public static String[] overrideMessages = {
            "Device object override",
            "Device object override (removed)",
            "Device object deletion override",
            "Device object deletion override (removed)",
            "Overridden by template",
            "Not relevant for this device",
            "Not relevant for device in central object manager mode (applies to all descendent fields)",
            "Device object override of entire unkeyed list",
            "Device object override of entire unkeyed list (removed)",
    };

    private static final int OM_OVERRIDE = 0;
    private static final int OM_OVERRIDE_REMOVED = 1;
    private static final int OM_DELETION_OVERRIDE = 2;
    private static final int OM_DELETION_OVERRIDE_REMOVED = 3;
    private static final int OM_OVERRIDDEN_BY_TEMPLATE = 4;
    private static final int OM_NOT_RELEVANT = 5;
    private static final int OM_CENTRAL_MODE = 6;
    private static final int OM_UNKEYED_OVERRIDE = 7;
    private static final int OM_UNKEYED_OVERRIDE_REMOVED = 8;

    // Bits ORed into OverridesParms.actions; for example, 1 | 2 = 3 removes overrides and also
    // reports template conflicts.
    public static final int TO_REMOVE_OVERRIDES = 1;
    public static final int TO_REPORT_TEMPLATE_CONFLICTS = 2;
    public static final int TO_REPORT_IRRELEVANT_VALUES = 4;


    // msgs is indexed by OM_* number, and addMsg creates each list on first use. addedTemplateObjs
    // holds templates whose conflicts are not reported.
    private static class OverridesParms {
        String osVersion;
        String platform;
        int actions;
        ArrayList<String> msgs[];
        ArrayList addedTemplateObjs;
        boolean centralMode;
    }

    // Fields checkForOverridesR never reports at their own level, although it still descends into
    // their children.
    public static ArrayList<String> nonOverridePaths = new ArrayList<String>();

    static {
        nonOverridePaths.add("$deviceobj.*");
        nonOverridePaths.add("$deviceobj.*.aggCount");
        nonOverridePaths.add("$deviceobj.*.status");
        nonOverridePaths.add("$deviceobj.*.templates.*");
        nonOverridePaths.add("$deviceobj.*.type");
        nonOverridePaths.add("$deviceobj.*.zone.*.gui-zone-type");
        nonOverridePaths.add("$deviceobj.*.startup.devicefamily");
        nonOverridePaths.add("$deviceobj.*.mgmt-mode");

    }

    static String globalProReportManagerPrimaryPath = "$deviceobj.*.global-pro.report-manager.primary";
    static String templatesPath = "$deviceobj.*.templates";

    // Out-of-range ids are logged and the text is dropped.
    private static void addMsg(OverridesParms op, int msgId, String text) {
        ArrayList<String>[] msgs = op.msgs;
        if ((msgId >= 0) && (msgId < overrideMessages.length)) {
            if (msgs[msgId] == null) {
                msgs[msgId] = new ArrayList<String>();
            }
            msgs[msgId].add(text);
        } else {
            logger.error("templateOperations: message # " + msgId + " out of range.  Text = " + text);
        }
    }

    private static boolean checkForOverridesR( OverridesParms op,
                                               AbstractDmiConfigurationEntry templateContext,
                                               AbstractDmiConfigurationEntry deviceContext,
                                               boolean avail) {

        boolean changed = false;
        AttrPath path = templateContext.getContextPath();
        String pathString = path.toString();

        Attribute attr = path.getLastAttribute();

        // The templates list itself and everything below it are excluded from override checks.
        if( pathString.equals( templatesPath )) {
            return changed;
        }
        if (nonOverridePaths.contains(pathString) || globalProReportManagerPrimaryPath.equals( pathString)) {
            // Do not override these.
        }
        else if (op.centralMode && "true".equals(attr.getOverlayFieldValue("isSharedObject")) && templateContext.size() > 0) {
            if ((op.actions & TO_REPORT_IRRELEVANT_VALUES) != 0) {
                addMsg(op, OM_CENTRAL_MODE, getPathStringWithKeys(deviceContext));
            }
            // ignore all descendant paths
            return changed;
        }

        else if ((attr instanceof XMLAttribute) && attr.size() > 0) {
            // XML containers hold no value of their own.
        }
        else {
            String templateValue = templateContext.getName();
            if (templateValue != null && (!"".equals(templateValue) || !"".equals(deviceContext.getName()))) {

                if (avail) {
                    avail = false;
                }
                if (!avail) {
                    if ((op.actions & TO_REPORT_IRRELEVANT_VALUES) != 0) {
                        addMsg(op, OM_NOT_RELEVANT, getPathStringWithKeys(deviceContext));
                    }
                } else {

                    Object dataOrigin = templateContext.getDataOrigin();
                    if ((dataOrigin instanceof DmiConfigurationEntryObjectLevel || DmiConfigurationEntryUtils.ORIGIN_OBJECT.equals(dataOrigin)) && avail) {
                        if (!attr.isKeyField()) {
                            Object origin = (deviceContext != null) ? deviceContext.getDataOrigin() : null;
                            if (deviceContext != null && DmiConfigurationEntryUtils.ORIGIN_OBJECT.equals(origin)) {
                                int msgId = OM_OVERRIDE;
                                if ((op.actions & TO_REMOVE_OVERRIDES) != 0) {
                                    msgId = OM_OVERRIDE_REMOVED;
                                    deviceContext.clearNameRaw();
                                    changed = true;
                                }
                                addMsg(op, msgId, getPathStringWithKeys(deviceContext));
                            }
                            if ((op.actions & TO_REPORT_TEMPLATE_CONFLICTS) != 0) {
                                AbstractDmiConfigurationEntry listContext = deviceContext.getCollectionMemberParent();
                                String listFlag = listContext instanceof DmiConfigurationEntryObjectLevel ? "-1"
                                        : listContext.getAttribute();
                                DmiConfigurationEntryObjectLevel originTemplate = findTemplateForField(deviceContext.getContextPath(), deviceContext, listFlag);
                                // Try to handle irregular unkeyed lists:
                                if (originTemplate == null) {
                                    ArrayList pathKeys = createPathKeys(templateContext.getContextPath(), templateContext);
                                    DmiConfigurationEntryObjectLevel deviceOlc = deviceContext.getDmiObjectLevelEntry();
                                    ArrayList<DmiConfigurationEntryObjectLevel> templates = deviceOlc.templates;
                                    for (int i = 0; i < templates.size(); i++) {
                                        DmiConfigurationEntryObjectLevel deviceTemplate = templates.get(i);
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
                                if (!fromAddedTemplate && originTemplate != null) {
                                    String templateName = originTemplate.getName();

                                    String type = originTemplate.getValueAsString("type");
                                    if (!DmiConfigurationEntryUtils.TYPE_CLUSTERMEMBER.equals(type)) {
                                        if (!templateContext.getDomainId().equals(deviceContext.getDomainId())) {
                                            templateName += DomainUtils.getDomainDisplayNoVer(templateContext.getDomainId());
                                        }
                                        addMsg(op, OM_OVERRIDDEN_BY_TEMPLATE, getPathStringWithKeys(deviceContext) + ": overridden by '"
                                                + templateName + "'");
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        if (attr.size() == 0)
            return changed;

        boolean isList = attr.isCollection();
        // Non-short-circuit OR: when unkeyed support is off every collection counts as keyed.
        boolean isKeyed = (isList && DmiConfigurationEntryUtils.isKeyedList( attr.getChild(0))) | ! enableUnkeyedListSupport;

        // A whole unkeyed template list clashes with any device list that has entries or inherits
        // one. Removal clears both the list's marker and its entries.
        if (isList && ! isKeyed) {
            boolean haveDeviceList = deviceContext.size() > 0 || DmiConfigurationEntryUtils.hasUnkeyedInheritance(deviceContext);
            if (templateContext.size() > 0 && haveDeviceList) {
                int msgId = OM_UNKEYED_OVERRIDE;
                if ((op.actions & TO_REMOVE_OVERRIDES) != 0) {
                    msgId = OM_UNKEYED_OVERRIDE_REMOVED;
                    deviceContext.setName("", NOTIFICATION_TYPE);
                    deviceContext.removeAllChildren(NOTIFICATION_TYPE);
                    changed = true;
                }
                addMsg(op, msgId, getPathStringWithKeys(deviceContext));
            }
        }
        else if (isList && isKeyed) {
            // call for each item in the template list:
            for (Iterator iter = templateContext.getChildren().iterator(); iter.hasNext();) {
                AbstractDmiConfigurationEntry templateChild = (AbstractDmiConfigurationEntry) iter.next();
                TemplateListKey listKey = createListKey(templateChild, false);
                AbstractDmiConfigurationEntry deviceChild = findByListKey(deviceContext, listKey, false);
                if (deviceChild == null || TP_DELETED_LIST_ENTRY.equals(templateChild.getAttribute())) {
                    // nothing to check for this entry
                } else if (TP_DELETED_LIST_ENTRY.equals(deviceChild.getAttribute())) {
                    int msgId = OM_DELETION_OVERRIDE;
                    if ((op.actions & TO_REMOVE_OVERRIDES) != 0) {
                        msgId = OM_DELETION_OVERRIDE_REMOVED;
                        deviceContext.removeChild(deviceChild, null);
                        changed = true;
                    }
                    addMsg(op, msgId, getPathStringWithKeys(templateChild));
                } else {
                    changed |= checkForOverridesR(op, templateChild, deviceChild, avail);
                }
            }
        } else {
            // Containers recurse through every schema child in both trees, using getChild so that
            // both sides exist.
            for (int i = attr.size(); --i >= 0; ) {
                AttrPath childPath = attr.getChild( i).getPath();
                AbstractDmiConfigurationEntry templateChild = (AbstractDmiConfigurationEntry) templateContext.getChild( childPath);
                AbstractDmiConfigurationEntry deviceChild = (AbstractDmiConfigurationEntry) deviceContext.getChild( childPath);
                changed |= checkForOverridesR(op, templateChild, deviceChild, avail);
            }
        }
        return changed;
    }


    // Renders the path keys as dotted names with bracketed list keys, for example "vpn[v1].name",
    // and multi-field keys as "[k1, k2]"; a null context gives "<null>".
    public static String getPathStringWithKeys(AbstractDmiConfigurationEntry deviceContext) {
        if (deviceContext == null)
            return "<null>";
        ArrayList keyList = createPathKeys(deviceContext.getContextPath(), deviceContext);
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < keyList.size(); i++) {
            Object key = keyList.get(i);
            if (i > 0)
                result.append('.');
            if (key instanceof Attribute) {
                result.append(((Attribute) key).getName());
            } else {
                Object listKey = ((TemplateListKey) key).listKey;
                if (listKey instanceof String) {
                    result.append('[').append(listKey).append(']');
                } else {
                    String mfKey[] = (String[]) listKey;
                    result.append('[');
                    for (int j = 0; j < mfKey.length; j++) {
                        if (j > 0)
                            result.append(", ");
                        result.append(mfKey[j]);
                    }
                    result.append(']');
                }
            }
        }
        return result.toString();
    }


    static class PromoteArgs {
        String fromFamily;
        String toFamily;
        boolean sameFamily;

        /**
         * sameFamily lets copyForPromoteR reuse source paths unchanged.
         */
        public PromoteArgs(String fromFamily, String toFamily) {
            this.fromFamily = fromFamily;
            this.toFamily = toFamily;
            sameFamily = fromFamily.equals(toFamily);
        }
    }

    // Copies values the device itself owns into toContext, mapping paths into the target device
    // family when it differs. Returns whether anything was copied, so newly created list entries
    // that receive nothing are removed again.
    private static boolean copyForPromoteR( AbstractDmiConfigurationEntry fromContext, AbstractDmiConfigurationEntry toContext, AttrPath toPath, PromoteArgs args) {

        if (fromContext == null) {
            return false;
        }

        String fromContextString = fromContext.getContextPath().toString();
        // Fields that identify the device or its templates are never promoted.
        for (int i = dontPromoteFields.length; --i >= 0;) {
            if (fromContextString.equals(dontPromoteFields[i])) {
                return false;
            }
        }

        boolean copy = true;
        Object origin = fromContext.getDataOrigin();
        // Defaults, missing values, list-defaults templates and config groups are not copied;
        // values from ordinary templates are copied.
        if (ORIGIN_DEFAULT.equals(origin) || ORIGIN_NO_VALUE.equals(origin))
            copy = false;
        boolean fromTemplate = false;
        boolean fromDefaultsOrCG = false;
        if (origin instanceof DmiConfigurationEntryObjectLevel) {
            DmiConfigurationEntryObjectLevel templateContext = (DmiConfigurationEntryObjectLevel) origin;
            String type = templateContext.getValueAsString("type");
            fromTemplate = true;
            if (TYPE_LIST_DEFAULTS.equals(type))
                fromDefaultsOrCG = true;
        } else if (origin instanceof AbstractDmiConfigurationEntry) {
            fromDefaultsOrCG = true;
        }
        copy &= !fromDefaultsOrCG;

        if ("$deviceobj.*".equals(fromContextString)) {
            copy = false;
        }

        Attribute fromAttr = fromContext.getAttr();

        // Don't copy the value of unkeyed lists:
        if (fromAttr.isCollection() && !isKeyedList(fromAttr.getChild(0))) {
            copy = false;
        }

        String rawValue = fromContext.getNameRaw();
        boolean noValue = rawValue == null || rawValue.length() == 0;
        // XML containers with no value of their own are copied only when a template supplied them.
        if (fromAttr instanceof XMLAttribute && fromAttr.size() > 0 && ! fromTemplate && noValue) {
            copy = false;
        }

        boolean useful = false;
        // Map the path into the target device family.
        // Ignore paths that don't map to existing paths in the new device family
        AttrPath fromPath = fromContext.getContextPath();
        if (args.sameFamily) {
            toPath = fromPath;
        } else {
            // Maps one level per call. A family element directly under $deviceobj.* (path size 3)
            // is renamed to the target family; subtrees with no matching attribute in the target
            // schema are skipped.
            if (toPath.size() < fromPath.size()) {
                String attrName = fromAttr.getName();
                if (attrName.equals(args.fromFamily) && fromPath.size() == 3) {
                    attrName = args.toFamily;
                }
                Attribute toChildAttr = toPath.getLastAttribute().getChild(attrName);
                // If it is null, skip this path.
                if (toChildAttr == null) {
                    return false;
                }
                toPath = toChildAttr.getPath();
            }
        }

        if (copy) {
            toContext = (AbstractDmiConfigurationEntry) toContext.getChild(toPath);
            toContext.setName(fromContext.getName(), NOTIFICATION_TYPE);
            useful = true;
        }

        if (fromContext.isCollection()) {
            toContext = (AbstractDmiConfigurationEntry) toContext.getChild(toPath);
            boolean keyed = DmiConfigurationEntryUtils.isKeyedList(fromContext.getAttr().getChild(0));
            // Unkeyed lists from defaults or groups are skipped, as are empty lists with no
            // marker. Otherwise the target list is marked as an override and emptied, so the
            // copied entries replace it as a whole.
            if (!keyed) {
                if (fromDefaultsOrCG) {
                    return false;
                }
                String unkeyedListFlags = fromContext.getNameRaw();
                if (fromContext.size() == 0 && (unkeyedListFlags == null || unkeyedListFlags.length() == 0)) {
                    // Nothing to copy over:
                    return false;
                }
                updateUnkeyedFlag(toContext);
                toContext.removeAllChildren(NOTIFICATION_TYPE);
            }
            for (int i = 0; i < fromContext.size(); i++) {
                AbstractDmiConfigurationEntry fromEntry = (AbstractDmiConfigurationEntry) fromContext.getChild(i);
                String attrString = fromEntry.getAttribute();
                // Deleted entries are not promoted. Keyed entries are matched by key or created;
                // unkeyed entries are always appended.
                if (!TP_DELETED_LIST_ENTRY.equals(attrString)) {
                    boolean created = false;
                    AbstractDmiConfigurationEntry toEntry;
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
                            toEntry.saveChanges(NOTIFICATION_TYPE,
                                    false,  // don't notify the User of data edit
                                    false);  // don't remember the old value
                        } else {
                            toContext.removeChild(toEntry, null);
                        }
                    }
                }
            }
        } else {
            Attribute attr = fromContext.getAttr();
            for (int i = attr.size(); --i >= 0; ) {
                Attribute fromChildAttr = attr.getChild( i);
                AttrPath fromChildAttrPath = fromChildAttr.getPath();
                AbstractDmiConfigurationEntry fromChild = (AbstractDmiConfigurationEntry) fromContext.getChild(fromChildAttrPath);
                useful |= copyForPromoteR(fromChild, toContext, toPath, args);
            }
        }
        return useful;
    }

    /**
     * Similar to copyForPromoteR, but never overwrites existing values and skips containers without a value.
     */
    private static void copyNoOverrideR(AbstractDmiConfigurationEntry fromContext,
                                        AbstractDmiConfigurationEntry toContext) {
        // Never overwrites: a value is set only where the target lacks the context, and containers
        // without their own value are skipped. Both trees are addressed by the same path, so they
        // must share a schema.
        if (fromContext == null) {
            return;
        }

        boolean copy = true;

        String rawValue = fromContext.getNameRaw();
        boolean noValue = rawValue == null || rawValue.length() == 0;

        if (fromContext.getAttr().size() > 0 && noValue) {
            copy = false;
        }

        AttrPath toPath = fromContext.getContextPath();

        if (copy) {
            AbstractDmiConfigurationEntry toChildContext = (AbstractDmiConfigurationEntry) toContext.findChild(toPath);
            if (toChildContext == null) {
                toChildContext = (AbstractDmiConfigurationEntry) toContext.getChild(toPath);
                toChildContext.setName(rawValue, NOTIFICATION_TYPE);
            }
        }

        if (fromContext.isCollection()) {
            toContext = (AbstractDmiConfigurationEntry) toContext.getChild(toPath);
            for (int i = 0; i < fromContext.size(); i++) {
                AbstractDmiConfigurationEntry fromEntry = (AbstractDmiConfigurationEntry) fromContext.getChild(i);
                boolean created = false;
                AbstractDmiConfigurationEntry toEntry;
                TemplateListKey listKey = createListKey(fromEntry, false);
                toEntry = findByListKey(toContext, listKey);
                if (toEntry == null) {
                    toEntry = toContext.getAddContext();
                    setKeyValues(toEntry, listKey);
                    toEntry.saveChanges(NOTIFICATION_TYPE,
                            false,  // don't notify the User of data edit
                            false);  // don't remember the old value
                }
                // Keep set-list entries sorted.
                sortList(toContext);
                copyNoOverrideR(fromEntry, toEntry);
            }
        } else {
            Attribute attr = fromContext.getAttr();
            for (int i = attr.size(); --i >= 0; ) {
                Attribute fromChildAttr = attr.getChild( i);
                AttrPath fromChildAttrPath = fromChildAttr.getPath();
                AbstractDmiConfigurationEntry fromChild = (AbstractDmiConfigurationEntry) fromContext.getChild(fromChildAttrPath);
                copyNoOverrideR(fromChild, toContext);
            }
        }
    }

    // Writes the device's effective config-group values directly into its own configuration,
    // leaving values the device already sets untouched, then deletes the group definitions under
    // "<family>.configuration". The device is sorted first so the group computation and key
    // matching see sorted lists.
    public static void flattenDmiConfigurationGroups( DmiConfigurationEntryObjectLevel olc) {
        DmiConfigurationEntryObjectLevel cgOLC = DmiConfigurationEntryObjectLevel.createTransientContext(AttrPath.getPath( "$deviceobj.*"));
        DmiConfigurationGroups cg = new DmiConfigurationGroups( olc);
        sortOLC(olc);
        // compute the configuration group values and copy the ones the device doesn't set
        cg.updateCGTemplate(olc, cgOLC, false);
        copyNoOverrideR( cgOLC, olc);
        // remove the group definitions
        AbstractDmiConfigurationEntry configNode = (AbstractDmiConfigurationEntry) olc.getChild(getJunosFamily(olc) + ".configuration");
        configNode.removeChild( configNode.getChild( "collection-of-groups"), null);
    }

    private static final String[] dontPromoteFields = {
            "$deviceobj.*.templates",
            "$deviceobj.*.type",
            "$deviceobj.*.startup.devicefamily",
            "$deviceobj.*.header.os-version",
            "$deviceobj.*.header.platform"
    };

    /**
     * @param expected
     * @param actual
     * @return a non-null context if one of the contexts in the tree
     *         is not equal or at the same path in the other
     */
    public static AbstractDmiConfigurationEntry contextsEqualRaw(AbstractDmiConfigurationEntry expected, AbstractDmiConfigurationEntry actual) {
        if( expected == null) {
            return actual;
        }
        if( ! expected.getContextPath().equals( actual.getContextPath())) {
            return expected != null ? expected : actual;
        }
        return contextsEqualRawR( expected, actual);
    }

    /**
     * Walks both trees recursively and returns the first context whose raw value differs, or null.
     * @param actual
     * @param expected
     * @return the first differing context, or null
     */
    private static AbstractDmiConfigurationEntry contextsEqualRawR(AbstractDmiConfigurationEntry actual, AbstractDmiConfigurationEntry expected) {
        // A null raw value on the first side ends the check for that subtree: it matches only if
        // the other side is null too, and its children are not compared.
        AbstractDmiConfigurationEntry rv;
        String fromString = actual != null ? actual.getNameRaw() : null;
        String toString = expected != null ? expected.getNameRaw() : null;
        if (fromString == null) {
            return toString == null ? null : expected;
        }

        if ( ! fromString.equals( toString))
            return actual;

        AttrPath toPath = actual.getContextPath();

        // Lists must have equal sizes. Entries are matched by key, and an entry missing on the
        // second side is created there, so the comparison can add entries to that tree.
        if (actual.isCollection()) {
            expected = (AbstractDmiConfigurationEntry) expected.getChild(toPath);
            if (actual.size() != expected.size()) {
                return actual;
            }
            for (int i = 0; i < actual.size(); i++) {
                AbstractDmiConfigurationEntry fromEntry = (AbstractDmiConfigurationEntry) actual.getChild(i);
                TemplateListKey listKey = createListKey(fromEntry, false);
                AbstractDmiConfigurationEntry toEntry = findByListKey(expected, listKey);
                if (toEntry == null) {
                    toEntry = expected.getAddContext();
                    setKeyValues(toEntry, listKey);
                    toEntry.saveChanges(NOTIFICATION_TYPE,
                            false,  // don't notify the User of data edit
                            false);  // don't remember the old value
                }
                rv = contextsEqualRawR(fromEntry, toEntry);
                if (rv != null)
                    return rv;
            }
        } else {
            Attribute attr = actual.getAttr();
            for (int i = attr.size(); --i >= 0; ) {
                Attribute fromChildAttr = attr.getChild( i);
                AttrPath fromChildAttrPath = fromChildAttr.getPath();
                AbstractDmiConfigurationEntry fromChild = (AbstractDmiConfigurationEntry) actual.findChild(fromChildAttrPath);
                AbstractDmiConfigurationEntry toChild = (AbstractDmiConfigurationEntry) expected.findChild(fromChildAttrPath);
                rv = contextsEqualRawR(fromChild, toChild);
                if (rv != null)
                    return rv;
            }
        }
        return null;
    }
}
