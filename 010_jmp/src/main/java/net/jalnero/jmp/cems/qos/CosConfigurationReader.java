/*
 * Parses a device's XML configuration with a DOM builder and turns its class-of-service element
 * into objects, one kind after another: alias types, drop profiles, schedulers, scheduler maps,
 * classifiers, rewrite rules, traffic control profiles, then interfaces. Later kinds find earlier
 * ones by name through lookup maps local to read, so this order is what lets profiles and
 * interfaces resolve what they name. The instance fields keep aliases and raw drop-profile and
 * scheduler elements so nested copies can be rebuilt as other classes; they are never cleared, so
 * a second read on one instance also sees the first call's entries.
 */
package net.jalnero.jmp.cems.qos;

import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import net.jalnero.jmp.cems.inventory.CommonResourceInfo;
import net.jalnero.jmp.cems.inventory.ForwardingClassSchedulerMap;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Reads the class-of-service stanza of a device's XML configuration into its class-of-service objects: code point
 * aliases, drop profiles, schedulers, scheduler maps, classifiers, rewrite rules, traffic control profiles and the
 * interfaces with what they apply (scheduler map, output traffic control profile, their units' classifiers and
 * rewrite rules). A code point is given as bits or as an alias; rates as bits per second with k, m or g.
 */
class CosConfigurationReader
{
    /**
     * Tag name to CodePointType for aliases, classifiers, rewrite rules and applied lists; every
     * caller skips a tag missing from this map.
     */
    private static final Map<String, CodePointType> CODE_POINT_TYPES = new HashMap<String, CodePointType>();

    static
    {
        CODE_POINT_TYPES.put("dscp", CodePointType.DSCP);
        CODE_POINT_TYPES.put("dscp-ipv6", CodePointType.DSCP_IPV6);
        CODE_POINT_TYPES.put("exp", CodePointType.EXP);
        CODE_POINT_TYPES.put("ieee-802.1", CodePointType.IEEE_802_1);
        CODE_POINT_TYPES.put("ieee-802.1ad", CodePointType.IEEE_802_1AD);
        CODE_POINT_TYPES.put("inet-precedence", CodePointType.INET_PRECEDENCE);
    }

    /** the stanza's own aliases: type, alias name, bits */
    private final Map<CodePointType, Map<String, String>> aliases = new HashMap<CodePointType, Map<String, String>>();
    /**
     * Raw drop-profile elements by name, filled before any scheduler is read so each
     * drop-profile-map can rebuild its profile as the class it needs; a name not defined under
     * drop-profiles gives a null profile.
     */
    private final Map<String, Element> dropProfiles = new HashMap<String, Element>();
    /**
     * Raw scheduler elements by name, filled before scheduler maps are read; schedulerMap rebuilds
     * each named scheduler as the inventory package's Scheduler instead of reusing the object
     * already added to the result.
     */
    private final Map<String, Element> schedulers = new HashMap<String, Element>();

    /** the objects of the configuration's class-of-service stanza, each kind in turn; none without one */
    List<CommonResourceInfo> read(String xmlConfiguration) throws Exception
    {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        // With DOCTYPE declarations refused, parse throws on any configuration that carries one,
        // so no entity declarations are processed.
        f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        Element root = f.newDocumentBuilder().parse(new InputSource(new StringReader(xmlConfiguration)))
                .getDocumentElement();
        // Accepts either a bare configuration root or a wrapper whose first configuration child is
        // taken.
        Element configuration = "configuration".equals(root.getTagName()) ? root : child(root, "configuration");
        Element cos = configuration == null ? null : child(configuration, "class-of-service");
        List<CommonResourceInfo> objects = new ArrayList<CommonResourceInfo>();
        // No class-of-service stanza gives an empty list, not null.
        if (cos == null)
        {
            return objects;
        }
        // child returns null when code-point-aliases is absent and children of null returns an
        // empty list, so the loop just ends; a typed child such as
        // <dscp><name>n</name><bits>b</bits></dscp> maps n to b under DSCP.
        for (Element typed : children(child(cos, "code-point-aliases"), null))
        {
            CodePointType type = CODE_POINT_TYPES.get(typed.getTagName());
            if (type != null)
            {
                // A LinkedHashMap per type keeps aliases in document order; a repeated name
                // overwrites its bits but keeps its first position.
                if (!aliases.containsKey(type))
                {
                    aliases.put(type, new LinkedHashMap<String, String>());
                }
                aliases.get(type).put(text(typed, "name"), text(typed, "bits"));
            }
        }
        // aliases is a HashMap, so the alias types come out in no fixed order; each type's name is
        // its enum constant name, such as DSCP.
        for (Map.Entry<CodePointType, Map<String, String>> e : aliases.entrySet())
        {
            CodePointAliasType type = new CodePointAliasType();
            type.setName(e.getKey().name());
            type.setType(e.getKey());
            for (Map.Entry<String, String> a : e.getValue().entrySet())
            {
                CodePointAlias alias = new CodePointAlias();
                alias.setName(a.getKey());
                alias.setBits(a.getValue());
                type.addCodePointAlias(alias);
            }
            objects.add(type);
        }
        // Every drop profile is added to the result, even one whose name repeats; the lookup map
        // keeps the last element of that name.
        for (Element e : children(cos, "drop-profiles"))
        {
            dropProfiles.put(text(e, "name"), e);
            objects.add(dropProfile(e, DropProfile.class));
        }
        // Schedulers added here use this package's Scheduler, SchedulerDropProfileMap and
        // DropProfile classes.
        for (Element e : children(cos, "schedulers"))
        {
            schedulers.put(text(e, "name"), e);
            objects.add(scheduler(e, Scheduler.class, SchedulerDropProfileMap.class, DropProfile.class));
        }
        // Keyed by name for traffic control profiles and interfaces, which are read after this; a
        // repeated name resolves to the last map.
        Map<String, SchedulerMap> schedulerMaps = new HashMap<String, SchedulerMap>();
        for (Element e : children(cos, "scheduler-maps"))
        {
            SchedulerMap map = schedulerMap(e);
            schedulerMaps.put(map.getName(), map);
            objects.add(map);
        }
        // applied looks classifiers up by type name, a colon and the text, for example EXP:c1, so
        // a unit finds one only when its getKey gives that same form.
        Map<String, BAClassifier> classifiers = new HashMap<String, BAClassifier>();
        for (Element typed : children(child(cos, "classifiers"), null))
        {
            BAClassifier classifier = classifier(typed);
            if (classifier != null)
            {
                classifiers.put(classifier.getKey(), classifier);
                objects.add(classifier);
            }
        }
        Map<String, RewriteRule> rewriteRules = new HashMap<String, RewriteRule>();
        for (Element typed : children(child(cos, "rewrite-rules"), null))
        {
            RewriteRule rule = rewriteRule(typed);
            if (rule != null)
            {
                rewriteRules.put(rule.getKey(), rule);
                objects.add(rule);
            }
        }
        // Read after scheduler maps because each profile resolves its scheduler-map name through
        // schedulerMaps.
        Map<String, TrafficControlProfile> profiles = new HashMap<String, TrafficControlProfile>();
        for (Element e : children(cos, "traffic-control-profiles"))
        {
            TrafficControlProfile profile = trafficControlProfile(e, schedulerMaps);
            profiles.put(profile.getName(), profile);
            objects.add(profile);
        }
        for (Element e : children(child(cos, "interfaces"), "interface"))
        {
            CosInterface intf = new CosInterface();
            intf.setName(text(e, "name"));
            intf.setSchedulerMap(schedulerMaps.get(text(e, "scheduler-map")));
            // text of a null element returns null, so an interface without
            // output-traffic-control-profile gets a null profile instead of an exception.
            intf.setOutputTrafficControlProfile(profiles.get(text(child(e, "output-traffic-control-profile"),
                    "profile-name")));
            List<CosSubInterface> units = new ArrayList<CosSubInterface>();
            for (Element u : children(e, "unit"))
            {
                CosSubInterface unit = new CosSubInterface();
                // Unit names are the interface name, a dot and the unit name: interface x with
                // unit 5 gives x.5.
                unit.setName(intf.getName() + "." + text(u, "name"));
                unit.setSchedulerMap(schedulerMaps.get(text(u, "scheduler-map")));
                unit.setOutputTrafficControlProfile(profiles.get(text(child(u, "output-traffic-control-profile"),
                        "profile-name")));
                unit.setBaClassifiers(applied(child(u, "classifiers"), classifiers));
                unit.setRewriteRules(applied(child(u, "rewrite-rules"), rewriteRules));
                units.add(unit);
            }
            // An interface without units gets null rather than an empty list.
            intf.setSubInterfaces(units.isEmpty() ? null : units);
            objects.add(intf);
        }
        return objects;
    }

    /** the classifiers or rewrite rules a unit applies (<exp><classifier-name>c</...></exp> or <exp>c</exp>); null for none */
    private static <T> Collection<T> applied(Element byType, Map<String, T> defined)
    {
        List<T> applied = new ArrayList<T>();
        for (Element typed : children(byType, null))
        {
            CodePointType type = CODE_POINT_TYPES.get(typed.getTagName());
            // The key is the type constant name, a colon and the element's trimmed text:
            // <exp>c1</exp> looks up EXP:c1; getTextContent joins nested text, which covers the
            // classifier-name form, and names not defined are dropped without error.
            T t = type == null ? null : defined.get(type.name() + ":" + typed.getTextContent().trim());
            if (t != null)
            {
                applied.add(t);
            }
        }
        return applied.isEmpty() ? null : applied;
    }

    /**
     * Fills any class whose public setters match name, fillLevels, dropProbabilityList and
     * interpolate, so one routine serves both packages' drop profiles; kind needs a public
     * no-argument constructor. The interpolate form reads two parallel lists not checked for equal
     * length; the plain form reads one fill-level element per pair. Values must be whole numbers:
     * 12.5 or a missing entry throws NumberFormatException.
     */
    private <P> P dropProfile(Element e, Class<P> kind) throws Exception
    {
        P profile = kind.newInstance();
        ArrayList<Integer> fillLevels = new ArrayList<Integer>();
        ArrayList<Integer> probabilities = new ArrayList<Integer>();
        Element interpolate = child(e, "interpolate");
        if (interpolate != null)
        {
            for (Element l : children(interpolate, "fill-level"))
            {
                fillLevels.add(Integer.valueOf(l.getTextContent().trim()));
            }
            for (Element p : children(interpolate, "drop-probability"))
            {
                probabilities.add(Integer.valueOf(p.getTextContent().trim()));
            }
        }
        else
        {
            for (Element l : children(e, "fill-level"))
            {
                fillLevels.add(Integer.valueOf(text(l, "name")));
                probabilities.add(Integer.valueOf(text(l, "drop-probability")));
            }
        }
        set(profile, "name", text(e, "name"));
        set(profile, "fillLevels", fillLevels);
        set(profile, "dropProbabilityList", probabilities);
        set(profile, "interpolate", interpolate != null);
        return profile;
    }

    /** a scheduler as the given kind, this package's or the one the inventory's scheduler map holds */
    private <S> S scheduler(Element e, Class<S> kind, Class<?> mapKind, Class<?> profileKind) throws Exception
    {
        // Generic over the three classes so one routine fills both packages' scheduler types
        // through set. Priority and excess priority go through constant, so strict-high becomes
        // STRICT_HIGH; a text with no matching enum constant leaves that property unset instead of
        // failing.
        S s = kind.newInstance();
        set(s, "name", text(e, "name"));
        // Rate type precedence is remainder, then percent, then rate:
        // <transmit-rate><percent>30</percent><exact/></transmit-rate> gives PERCENT, percent 30,
        // value 0 and enforce EXACT; absent numbers become 0 through number and rate.
        Element tx = child(e, "transmit-rate");
        if (tx != null)
        {
            set(s, "transmitRateType", child(tx, "remainder") != null ? "REMAINDER"
                    : text(tx, "percent") != null ? "PERCENT" : "RATE");
            set(s, "transmitRatePercent", number(text(tx, "percent")));
            set(s, "transmitRateValue", rate(text(tx, "rate")));
            set(s, "transmitRateEnforceType", child(tx, "exact") != null ? "EXACT"
                    : child(tx, "rate-limit") != null ? "RATE_LIMIT" : null);
        }
        // Without a percent child the shaping type is RATE; rate turns a text such as 100m into
        // 100000000.
        Element shaping = child(e, "shaping-rate");
        if (shaping != null)
        {
            set(s, "shapingRateType", text(shaping, "percent") != null ? "PERCENT" : "RATE");
            set(s, "shapingRatePercent", number(text(shaping, "percent")));
            set(s, "shapingRate", rate(text(shaping, "rate")));
        }
        // Buffer type falls back to PERCENT when neither remainder nor temporal is present, even
        // with only <exact/> given, whose percent then reads 0.
        Element buffer = child(e, "buffer-size");
        if (buffer != null)
        {
            set(s, "bufferSizeType", child(buffer, "remainder") != null ? "REMAINDER"
                    : text(buffer, "temporal") != null ? "TEMPORAL" : "PERCENT");
            set(s, "bufferSizePercent", number(text(buffer, "percent")));
            set(s, "bufferSizeTemporal", number(text(buffer, "temporal")));
            set(s, "bufferSizeEnforceExact", child(buffer, "exact") != null);
        }
        set(s, "excessRatePercent", number(text(child(e, "excess-rate"), "percent")));
        set(s, "priority", constant(text(e, "priority")));
        set(s, "excessPriority", constant(text(e, "excess-priority")));
        // Each drop-profile-map gets its own drop profile built fresh from the stored element as
        // profileKind, so maps never share a profile object.
        List<Object> maps = new ArrayList<Object>();
        for (Element m : children(e, "drop-profile-map"))
        {
            Object map = mapKind.newInstance();
            set(map, "dropProfileMapLossPriority", constant(text(m, "loss-priority")));
            set(map, "dropProfileMapProtocol", constant(text(m, "protocol")));
            Element profile = dropProfiles.get(text(m, "drop-profile"));
            set(map, "dropProfile", profile == null ? null : dropProfile(profile, profileKind));
            maps.add(map);
        }
        set(s, "schedulerDropProfileMaps", maps);
        return s;
    }

    /**
     * Schedulers are built from the stored elements as the inventory package's classes, because
     * the inventory ForwardingClassSchedulerMap takes that Scheduler type; an unknown scheduler
     * name leaves it null.
     */
    private SchedulerMap schedulerMap(Element e) throws Exception
    {
        SchedulerMap map = new SchedulerMap();
        map.setName(text(e, "name"));
        ArrayList<ForwardingClassSchedulerMap> classes = new ArrayList<ForwardingClassSchedulerMap>();
        for (Element fc : children(e, "forwarding-class"))
        {
            ForwardingClassSchedulerMap m = new ForwardingClassSchedulerMap();
            m.setName(text(fc, "name"));
            Element scheduler = schedulers.get(text(fc, "scheduler"));
            m.setScheduler(scheduler == null ? null : scheduler(scheduler, net.jalnero.jmp.cems.inventory.Scheduler.class,
                    net.jalnero.jmp.cems.inventory.SchedulerDropProfileMap.class,
                    net.jalnero.jmp.cems.inventory.DropProfile.class));
            classes.add(m);
        }
        map.setForwardingClassSchedulerMap(classes);
        return map;
    }

    /**
     * Returns null for an unknown type tag, which read skips. Each loss-priority name goes through
     * constant before PLPAction.valueOf, so low becomes LOW; this bypasses set and its skipping of
     * unknown constants.
     */
    private BAClassifier classifier(Element typed)
    {
        CodePointType type = CODE_POINT_TYPES.get(typed.getTagName());
        if (type == null)
        {
            return null;
        }
        BAClassifier classifier = new BAClassifier();
        classifier.setName(text(typed, "name"));
        classifier.setCodePointType(type);
        classifier.setImportClassifierName(text(typed, "import"));
        ArrayList<CLForwardingClassCodePointMap> classes = new ArrayList<CLForwardingClassCodePointMap>();
        for (Element fc : children(typed, "forwarding-class"))
        {
            CLForwardingClassCodePointMap m = new CLForwardingClassCodePointMap();
            m.setName(text(fc, "name"));
            ArrayList<CLLossPriorityCodePointMap> priorities = new ArrayList<CLLossPriorityCodePointMap>();
            for (Element lp : children(fc, "loss-priority"))
            {
                CLLossPriorityCodePointMap p = new CLLossPriorityCodePointMap();
                p.setName(text(lp, "name"));
                p.setPlpAction(PLPAction.valueOf(constant(text(lp, "name"))));
                ArrayList<Object> points = new ArrayList<Object>();
                for (Element cp : children(lp, "code-points"))
                {
                    // Each code-points element is one point, given as bits or as an alias and
                    // resolved by codePoint.
                    points.add(codePoint(type, cp.getTextContent()));
                }
                setCodePoints(p, type, points);
                priorities.add(p);
            }
            m.setLossPriorityCodePointMaps(priorities);
            classes.add(m);
        }
        classifier.setForwardingClassCodePointMaps(classes);
        return classifier;
    }

    /**
     * Raw list because codePoint returns Object. DSCP and DSCP_IPV6 share the dscp list;
     * IEEE_802_1 and IEEE_802_1AD both fall to the dot1p list.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static void setCodePoints(CLLossPriorityCodePointMap p, CodePointType type, ArrayList points)
    {
        if (type == CodePointType.EXP)
        {
            p.setExpCodePoints(points);
        }
        else if (type == CodePointType.DSCP || type == CodePointType.DSCP_IPV6)
        {
            p.setDscpCodePoints(points);
        }
        else if (type == CodePointType.INET_PRECEDENCE)
        {
            p.setIpPrecedenceCodePoints(points);
        }
        else
        {
            p.setDot1pCodePoints(points);
        }
    }

    /**
     * Built like classifier, except that each loss priority holds a single code point.
     */
    private RewriteRule rewriteRule(Element typed)
    {
        CodePointType type = CODE_POINT_TYPES.get(typed.getTagName());
        if (type == null)
        {
            return null;
        }
        RewriteRule rule = new RewriteRule();
        rule.setName(text(typed, "name"));
        rule.setCodePointType(type);
        rule.setImportRewriteRuleName(text(typed, "import"));
        ArrayList<RWRForwardingClassCodePointMap> classes = new ArrayList<RWRForwardingClassCodePointMap>();
        for (Element fc : children(typed, "forwarding-class"))
        {
            RWRForwardingClassCodePointMap m = new RWRForwardingClassCodePointMap();
            m.setName(text(fc, "name"));
            ArrayList<RWRLossPriorityCodePointMap> priorities = new ArrayList<RWRLossPriorityCodePointMap>();
            for (Element lp : children(fc, "loss-priority"))
            {
                RWRLossPriorityCodePointMap p = new RWRLossPriorityCodePointMap();
                p.setName(text(lp, "name"));
                p.setPlpAction(PLPAction.valueOf(constant(text(lp, "name"))));
                Object point = codePoint(type, text(lp, "code-point"));
                // The point's runtime class picks the setter; a missing code-point gives null,
                // which every instanceof rejects, so it reaches setDot1pCodePoints as null.
                if (point instanceof EXPType)
                {
                    p.setExpCodePoint((EXPType) point);
                }
                else if (point instanceof DSCPType)
                {
                    p.setDscpCodePoint((DSCPType) point);
                }
                else if (point instanceof IPPrecedenceType)
                {
                    p.setIpPrecedenceCodePoint((IPPrecedenceType) point);
                }
                else
                {
                    p.setDot1pCodePoints((DOT1PType) point);
                }
                priorities.add(p);
            }
            m.setLossPriorityCodePointMaps(priorities);
            classes.add(m);
        }
        rule.setForwardingClassCodePointMaps(classes);
        return rule;
    }

    /** the code point of the type that the bits or the alias (the configuration's own, else a standard one) name */
    private Object codePoint(CodePointType type, String value)
    {
        if (value == null)
        {
            return null;
        }
        String v = value.trim();
        // The configuration's own alias wins: if EXP alias mine maps to bits b, the value mine is
        // replaced by b before the lookups.
        Map<String, String> own = aliases.get(type);
        if (own != null && own.containsKey(v))
        {
            v = own.get(v);
        }
        switch (type)
        {
        case EXP:
            // The by-code-point lookup is tried first and the by-name lookup only when it returns
            // null; every type follows this order.
            return EXPType.getEXPTypeByCodePoint(v) != null ? EXPType.getEXPTypeByCodePoint(v) : EXPType.getEXPType(v);
        case DSCP:
        case DSCP_IPV6:
            return DSCPType.getDSCPTypeByCodePoint(v) != null ? DSCPType.getDSCPTypeByCodePoint(v) : DSCPType.getDSCPType(v);
        case INET_PRECEDENCE:
            return IPPrecedenceType.getIPPrecedenceTypeByCodePoint(v) != null
                    ? IPPrecedenceType.getIPPrecedenceTypeByCodePoint(v) : IPPrecedenceType.getIPPrecedenceType(v);
        // IEEE_802_1 and IEEE_802_1AD both resolve as DOT1PType.
        default:
            return DOT1PType.getDOT1PTypeByCodePoint(v) != null ? DOT1PType.getDOT1PTypeByCodePoint(v)
                    : DOT1PType.getDOT1PType(v);
        }
    }

    /**
     * Static because it needs only the passed scheduler maps. Rates are narrowed with (int), which
     * keeps the low 32 bits: 2g stays 2000000000, but 10g becomes 1410065408.
     */
    private static TrafficControlProfile trafficControlProfile(Element e, Map<String, SchedulerMap> schedulerMaps)
    {
        TrafficControlProfile p = new TrafficControlProfile();
        p.setName(text(e, "name"));
        p.setSchedulerMap(schedulerMaps.get(text(e, "scheduler-map")));
        Element shaping = child(e, "shaping-rate");
        if (shaping != null)
        {
            p.setShapingRateType(text(shaping, "percent") != null ? TrafficControlProfile.ShapingRateEnum.PERCENT
                    : TrafficControlProfile.ShapingRateEnum.RATE);
            p.setShapingRatePercent(number(text(shaping, "percent")));
            p.setShapingRateValue((int) rate(text(shaping, "rate")));
        }
        Element guaranteed = child(e, "guaranteed-rate");
        if (guaranteed != null)
        {
            p.setGuaranteedRateType(text(guaranteed, "percent") != null ? TrafficControlProfile.GuaranteedRateEnum.PERCENT
                    : TrafficControlProfile.GuaranteedRateEnum.RATE);
            p.setGuaranteedRatePercent(number(text(guaranteed, "percent")));
            p.setGuaranteedRateValue((int) rate(text(guaranteed, "rate")));
        }
        Element delay = child(e, "delay-buffer-rate");
        if (delay != null)
        {
            p.setDelayBufferRateType(text(delay, "percent") != null ? TrafficControlProfile.DelayBufferRateEnum.PERCENT
                    : TrafficControlProfile.DelayBufferRateEnum.RATE);
            p.setDelayBufferRatePercent(number(text(delay, "percent")));
            p.setDelayBufferRateValue((int) rate(text(delay, "rate")));
        }
        return p;
    }

    /** sets the bean's property; a text names an enum constant, a number fits the property's type; unknown constants are left unset */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static void set(Object bean, String property, Object value) throws Exception
    {
        // Takes the first public method whose name matches set plus the property, ignoring case,
        // with one parameter; with none it throws NoSuchMethodException, ending the read.
        for (Method m : bean.getClass().getMethods())
        {
            if (m.getName().equalsIgnoreCase("set" + property) && m.getParameterTypes().length == 1)
            {
                Class<?> t = m.getParameterTypes()[0];
                Object v = value;
                // Enum properties expect a String value; null passes as null, and a text with no
                // constant returns without calling the setter.
                if (t.isEnum())
                {
                    try
                    {
                        v = value == null ? null : Enum.valueOf((Class) t, (String) value);
                    }
                    catch (IllegalArgumentException e)
                    {
                        return;
                    }
                }
                else if (t == long.class)
                {
                    v = ((Number) value).longValue();
                }
                else if (t == int.class)
                {
                    // A long from rate going into an int setter is narrowed as in
                    // trafficControlProfile, so 10g becomes 1410065408.
                    v = ((Number) value).intValue();
                }
                // Any other type gets the value as is; invoke unboxes a Boolean for a primitive
                // boolean parameter.
                m.invoke(bean, v);
                return;
            }
        }
        throw new NoSuchMethodException(bean.getClass().getName() + ".set" + property);
    }

    /** "medium-low" as the constant name MEDIUM_LOW */
    private static String constant(String text)
    {
        // null stays null, so an absent priority reaches set as null and an enum setter is called
        // with null.
        return text == null ? null : text.trim().toUpperCase().replace('-', '_');
    }

    private static int number(String text)
    {
        // An absent text gives 0, so a missing percent cannot be told from 0; a non-integer such
        // as 12.5 throws NumberFormatException.
        return text == null ? 0 : Integer.parseInt(text.trim());
    }

    /** bits per second of a rate such as 100m (k, m, g) */
    static long rate(String text)
    {
        if (text == null)
        {
            return 0;
        }
        String s = text.trim().toLowerCase();
        // The suffix picks a decimal multiplier after lowercasing: 2.5G gives 2.5 × 1000000000 =
        // 2500000000 and 1500 gives 1500; the long cast drops any fraction.
        long unit = s.endsWith("k") ? 1000L : s.endsWith("m") ? 1000000L : s.endsWith("g") ? 1000000000L : 1L;
        return (long) (Double.parseDouble(unit == 1L ? s : s.substring(0, s.length() - 1)) * unit);
    }

    /** the element's child elements of that tag name (all for null); none for a null element */
    private static List<Element> children(Element parent, String name)
    {
        List<Element> children = new ArrayList<Element>();
        // Walks direct children only, not deeper descendants, skipping text and comment nodes.
        for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling())
        {
            if (n instanceof Element && (name == null || name.equals(((Element) n).getTagName())))
            {
                children.add((Element) n);
            }
        }
        return children;
    }

    private static Element child(Element parent, String name)
    {
        List<Element> children = children(parent, name);
        // Only the first child of that name counts; later repeats are ignored.
        return children.isEmpty() ? null : children.get(0);
    }

    /** the trimmed text of the child; null without one */
    private static String text(Element parent, String name)
    {
        Element child = child(parent, name);
        // getTextContent joins all descendant text, and an empty element gives an empty string,
        // not null; flags such as exact are therefore tested with child rather than text.
        return child == null ? null : child.getTextContent().trim();
    }
}
