/*
 * Holds the metadata for one node of an XML-schema-driven attribute tree and answers
 * context-dependent questions about it (counts, lengths, ranges, defaults, availability,
 * editability, ordering). setFields loads plain XSD values into inherited fields and stores
 * appinfo data in one lazily created map, dmiElementInfoProperties, whose keys carry a prefix: "#"
 * for DMIAppinfoField match expressions, "%" for single string values and "&" for Boolean flags.
 * The context-taking getters evaluate the "#" entry through MatchesEvaluator and fall back to the
 * XSD value when the result is null, "m_undefined" or "m_unmatched". setChild keeps unique-key
 * sets up to date, pushing union key names up to the nearest "*" ancestor, and clears the parent's
 * cached flattening of union children. Two nested subclasses act as roots that supply the schema
 * or sub-category schema that descendants look up through their parents.
 */
package net.jalnero.jmp.apps.datastorage.attr;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.jalnero.jmp.apps.bizlogic.ElementContextInterface;
import net.jalnero.jmp.apps.bizlogic.ObjectLevelEntry;
import net.jalnero.jmp.apps.datastorage.attr.xsd.XSDElement;
import net.jalnero.jmp.apps.datastorage.data.ASMC;
import net.jalnero.jmp.apps.datastorage.data.EnumObjectWrapper;
import net.jalnero.jmp.apps.datastorage.data.ObjectWrapper;
import net.jalnero.jmp.cmp.schema.SchemaIdentifier;
import net.jalnero.jmp.setlist.SetList;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * An object which contains the meta data for one object (a file, xml tree,
 * etc).
 */
public class  XMLAttributeImp extends AttributeImp
implements XMLAttribute
{
    private static Logger logger = Logger.getLogger(XMLAttributeImp.class);

    //XML Schema attributes
    private static final String MINOCCURS = "min-occurs";
    /**
     * Together with MINOCCURS above, these names are the map keys passed to
     * setDmiElementInfoFieldsWithMatches and read back by the context-aware getters, so a name
     * here must match the string used on both sides.
     */
    private static final String MAXOCCURS = "max-occurs";
    private static final String DEFAULT = "default";
    /**
     * Public so other code can look up the availability expression; isAvailable reads the "#avail"
     * entry through this name.
     */
    public static final String AVAIL = "avail";
    private static final String ORDERED = "ordered";
    private static final String MINBYTES = "min-bytes";
    private static final String MAXBYTES = "max-bytes";
    private static final String MININCLUSIVE = "min-inclusive";
    private static final String MAXINCLUSIVE = "max-inclusive";
    /**
     * Read both as an overlay field and as an "&" flag; isTextChoice lets an overlay value of
     * "true" or "false" override the flag.
     */
    private static final String TEXTCHOICE = "text-choice";
    private static final String CASEHANDLING = "case-handling";
    /**
     * Only this exact value turns on case-insensitive keys in setCaseHandling; any other value,
     * including null, turns them off.
     */
    private static final String CASEHANDLING_INSENSITIVE = "insensitive";
    /**
     * Also listed in namesOfFieldsWithMatches, so setFields stores it as a "#" entry that the
     * always-set-nodes accessors near the end of the class read.
     */
    private static final String ALWAYSSETNODES="always-set-nodes";

    /**
     * Compared as an exact string in setMaxRange, before any parsing, because this value is larger
     * than Long.MAX_VALUE and Long.decode would throw on it.
     */
    private static final String MAX_UNSIGNED_LONG = "18446744073709551615";

    /**
     * Matches a single dash or a single underscore; dashCap replaces every match with one space.
     */
    private static Pattern dashCapPat = Pattern.compile("-|_");

    /**
     * XML Schema Fields which have Value and DeviceFamily Matches
     * Eg:
     *  <file-type>
     *     <match value="hidden">
     *        <device-family>junos</device-family>
     *   </match>
     *  </file-type>
     */
    private static final String []  namesOfFieldsWithMatches =
        new String[] {
    		"regex-match",
    		"regex-match-error",
    		"file-type",
    		"deprecated",
    		"always-set-nodes"};
    /**
     * XML Schema Fields which have a single value, without any value and devicefamily match
     * Eg:
     *   <processing-order>
     *      false
     *   </processing-order>
     */
    private static final String []  namesOfSingleValueFields =
        new String[] {
    		"ordered",
    		"processing-order",
    		"case-handling",
    		"permanent",
    		"immutable",
    		"secret",
            "redirect",
            "deactivatable",
            "replicated-across-cluster",
			"cluster-node-values",
			"apply-groups-statements",
			"node-specific",
            "config-group",
			"file-name",
			"color-type",
			"string-handling"};

    /**
     * XML Schema Fields which have no value
     * Eg:
     * <remove-if-empty/>
     */

    private static final String []  namesOfFlagFields =
        new String[] {
    	  		"text-choice",
                "remove-if-empty",
    	  		"binary-units",
    	  		"metric-units"};

    /**
     * Positions of "binary-units" and "metric-units" in namesOfFlagFields (index 2 and 3);
     * reordering that array breaks these constants.
     */
    public final static int BINARY_UNITS_FLAG_IDX = 2;
    public final static int METRIC_UNITS_FLAG_IDX = 3;


    static{
    	//Verify that the number of bit sets stays below 16
    	assert attributeBitSetCount < 16 ;
    }

    /**
     * local bitflag for the betrim setting
     */

	protected final static int ISBETRIM = attributeBitSetCount++;

	/**
	 * A static map to track and convert the unordered node to ordered
	 */
	private static final Map<String,String> unorderedNodeMap = new HashMap()
	{
		{
			//below are list of node, which is unordered by default
			//just in case, some do not use DMI appinfo xml to describe it as unordered node
			put("configuration.security.collection-of-address-book", "unordered");
			// Keys are dotted paths beginning at "configuration", with "*" standing for a
			// collection entry. Only the keys are used: isUnOrderedListNode does an exact
			// containsKey lookup, so a path must be spelled here exactly as it appears after its
			// "configuration" prefix.
			put("configuration.security.collection-of-address-book.*.collection-of-address", "unordered");
			put("configuration.security.collection-of-address-book.*.collection-of-address-set","unordered");
			put("configuration.security.zones.collection-of-security-zone","unordered");
			put("configuration.security.zones.collection-of-security-zone.*.address-book.collection-of-address","unordered");
			put("configuration.security.zones.collection-of-security-zone.*.address-book.collection-of-address-set","unordered");
			put("configuration.security.zones.collection-of-security-zone.*.collection-of-interfaces","unordered");
			put("configuration.security.nat.source.collection-of-pool","unordered");
			put("configuration.security.nat.destination.collection-of-pool","unordered");
			put("configuration.security.ipsec.collection-of-vpn","unordered");
			put("configuration.applications.collection-of-application","unordered");
			put("configuration.applications.collection-of-application-set","unordered");

			// The same security and application lists as above, repeated under each logical system
			// so that those nested copies are also forced unordered.
			put("configuration.collection-of-logical-systems","unordered");
			put("configuration.collection-of-logical-systems.*.security.collection-of-address-book","unordered");
			put("configuration.collection-of-logical-systems.*.security.collection-of-address-book.*.collection-of-address","unordered");
			put("configuration.collection-of-logical-systems.*.security.collection-of-address-book.*.collection-of-address-set","unordered");
			put("configuration.collection-of-logical-systems.*.security.zones.collection-of-security-zone","unordered");
			put("configuration.collection-of-logical-systems.*.security.zones.collection-of-security-zone.*.address-book.collection-of-address","unordered");
			put("configuration.collection-of-logical-systems.*.security.zones.collection-of-security-zone.*.address-book.collection-of-address-set","unordered");
			put("configuration.collection-of-logical-systems.*.applications.collection-of-application","unordered");
			put("configuration.collection-of-logical-systems.*.applications.collection-of-application-set","unordered");
			put("configuration.collection-of-logical-systems.*.security.nat.source.collection-of-pool","unordered");
			put("configuration.collection-of-logical-systems.*.security.nat.destination.collection-of-pool","unordered");
			
			
			// Routing areas, instances, interfaces, units and VLANs, at top level and under
			// logical systems where listed; setOrdered clears ISORDERED for each of these whatever
			// the schema says.
			put("configuration.collection-of-logical-systems.*.protocols.ospf.collection-of-area","unordered");
			put("configuration.protocols.ospf.collection-of-area","unordered");
			put("configuration.routing-instances.collection-of-instance","unordered");
			put("configuration.collection-of-logical-systems.*.routing-instances.collection-of-instance","unordered");
			put("configuration.interfaces.collection-of-interface","unordered");			
			put("configuration.collection-of-logical-systems.*.interfaces.collection-of-interface","unordered");
			put("configuration.interfaces.collection-of-interface.*.collection-of-unit","unordered");
			put("configuration.vlans.collection-of-vlan","unordered");
			
			
		}
	};
	/**
	 * Lazily created by findOrCreateDmiElementInfoProperties; stays null until the first appinfo
	 * value is stored, and every reader checks for null first. The key prefix decides the value
	 * type.
	 */
	private HashMap dmiElementInfoProperties;



	/**
	 * Plain XSD default, interned; getDefaultValue returns it only when no appinfo "default"
	 * expression matches the context.
	 */
	private String xsdDefaultValue;
	/**
	 * Cached flattening of the children of this node's union children; null means not yet
	 * computed. It is transient, so it is rebuilt on demand after deserialization.
	 */
	private transient ArrayList<Attribute> childAttrsOfUnion;

	public String getXsdDefaultValue()
    {
	    return xsdDefaultValue;
    }

	/**
	 * Constructor for a new attribute
	 */
	public XMLAttributeImp(final AttrKey key, final Attribute parent, final String name,
            final String title, final String description, final String type,
            final EnumObjectWrapper values, final String refPaths, String defaultValueString)
	{
		// The parent must be set here first because getConvertedTitle below asks getParent() and
		// the parent's schema for "title-default".
		super(parent, key);

		m_name = intern(name);
		setBooleanBitSet(ISSTAR, name.equals("*"));
		setBooleanBitSet(ISREQUIRED, false);
		// getConvertedTitle calls isStar(), so the ISSTAR bit is set on the line before it.
		m_title = getConvertedTitle(title);
		m_description = intern(description);
		m_type =  intern(type);
		// A "union" type sets both ISUNION and ISADMONLY here; setFields later overrides the
		// admin-only setting from the XSD element.
		setBooleanBitSet(ISUNION, "union".equals(type));
		setBooleanBitSet(ISENUM, "enum".equals(type));
		setBooleanBitSet(ISADMONLY, "union".equals(type));
		// Starts case-insensitive; setFields replaces this through setCaseHandling once the
		// "case-handling" value is known.
		setBooleanBitSet(ISCASE_INSENSITIVE_KEY, true);
		setRefEnum(values, intern(refPaths));
		xsdDefaultValue = intern(defaultValueString);

	}

    /**
     * Null-safe intern, so many attribute nodes with equal names, types and titles share one
     * String instance.
     */
    private String intern(final String s) {
        return s == null ? null : s.intern();
    }

    @Override
    public HashMap getDmiElementInfoProperties() {
        return dmiElementInfoProperties;
    }
	/**
	 * Order matters. Each XSD value is set before its appinfo match expression, avail and
	 * editability are forced to true, the three loops fill the "#", "%" and "&" entries, and only
	 * then are case handling and the string type derived, because both read single-value entries
	 * those loops store.
	 */
	@SuppressWarnings("deprecation")
	public void setFields(XMLAttrCreator creator, XSDElement elem)
    {
        setMinCount(creator.getXSDMinCount(elem));
        setAppInfoMinCountWithMatches(creator.getAppInfoMinCountExpr(elem));
        setMaxCount(creator.getXSDMaxCount(elem));
        setAppInfoMaxCountWithMatches(creator.getAppInfoMaxCountExpr(elem));
        setMinLength(creator.getXSDMinLength(elem));
        setAppInfoMinLengthWithMatches(creator.getAppInfoMinLengthExpr(elem));
        setMaxLength(creator.getXSDMaxLength(elem));
        setAppInfoMaxLengthWithMatches(creator.getAppInfoMaxLengthExpr(elem));
        this.setMinRange(creator.getXSDMinRange(elem));
        setAppInfoMinRangeWithMatches(creator.getAppInfoMinRangeExpr(elem));
        this.setMaxRange(creator.getXSDMaxRange(elem));
        setAppInfoMaxRangWithMatches(creator.getAppInfoMaxRangeExpr(elem));
        setAvailableWithMatches(creator.getAvailExpr(elem));
        setDefaultValueWithMatches(creator.getAppInfoDefaultValueExpr(elem));
		// setAvail only ever sets ISAVAILABLE, so after this the bit is true whatever the XSD
		// says; per-context availability comes from the "#avail" expression instead.
		this.setAvail("true");
		this.setEditability("true");
        setKeyField(creator.getKeyField(elem));
		this.setAdmonly(creator.getAdmonly(elem));
		setOtherElementInfoFieldsWithMatches(creator, elem);
		setOtherElementInfoSingleValueFields(creator, elem);
		setOtherElementInfoFlags(creator, elem);
		setOverlayAppinfo(elem);

		// Depends on setOtherElementInfoSingleValueFields having run; calling it earlier would
		// always see null and fall back to the schema's "case-handling-default".
		setCaseHandling(this.getElementInfoFieldSingleValue(CASEHANDLING));

		if("string".equals(this.m_type)){
			setStringTypeBasedOnStringHandling();
		}
    }

    /**
     * An element without overlay appinfo leaves the attribute unchanged; otherwise its child nodes
     * are handed to OverlayAppinfoBuilder with an empty path prefix.
     */
    private void setOverlayAppinfo(XSDElement elem)
    {
        Element overlayAppinfo = elem.getOverlayAppinfoElement();

        if(overlayAppinfo==null){
        	return;
        }

        NodeList overlayFieldList = overlayAppinfo.getChildNodes();

        OverlayAppinfoBuilder.processAppinfoNodeList(this, overlayFieldList, "");
    }

    /**
     * Star nodes and null titles are returned as they are. Otherwise one "collection-of-" prefix,
     * then one "union-of-" prefix, is removed. When the parent's schema has title-default
     * "dash-cap", the first letter is upper-cased and each dash is replaced by a space plus the
     * upper-cased next letter. Example: "collection-of-security-zone" becomes "security-zone",
     * then "Security-zone"; the dash is at index 8, so the result is "Security Zone". A node
     * without a parent never looks up title-default.
     */
    private String getConvertedTitle(String title)
    {
        if(!isStar() && title != null)
        {
            if(title.startsWith("collection-of-")) {
                title = title.replaceFirst("collection-of-","");
            }
            if(title.startsWith("union-of-"))      {
                title = title.replaceFirst("union-of-","");
            }

            String titleDefault  = null;
            if(getParent() != null){
                titleDefault = getSchemaProperty("title-default");
            }
            if("dash-cap".equals(titleDefault))
            {
                title = title.substring(0,1).toUpperCase() + title.substring(1);

                int index = title.indexOf("-");
                // The loop stops when no dash remains (index -1) and also when a dash sits at
                // index 0.
                while (index > 0)
                {
                    title = title.substring(0,index)
                            + " "
                            + title.substring(index+1, index+2).toUpperCase()
                            + title.substring(index+2);
                    index = title.indexOf("-");
                }
            }
        }

		return intern(title);
	}

	/**
	 * An explicit "multi-line" value changes the type. Any other explicit value keeps "string".
	 * Only when the field is absent does the schema's "string-handling-default" decide.
	 */
	private void setStringTypeBasedOnStringHandling()
	{

		if("multi-line".equals(this.getElementInfoFieldSingleValue("string-handling"))){
			this.m_type = "multi-line";
		}else if(null == this.getElementInfoFieldSingleValue("string-handling")){
			String stringHandlingDefault = this.getSchemaProperty("string-handling-default");
			if("multi-line".equals(stringHandlingDefault)){
				this.m_type = "multi-line";
			}
		}
	}

	/**
	 * Stores the name as given: it is not interned and the ISSTAR bit is not recomputed, unlike in
	 * the constructor.
	 */
	public final void setName(String name) {
		m_name = name;
	}

	/**
	 * setChild
	 *
	 * @param attribute Attribute
	 * @param index int
	 */
	protected void setChild(AbstractAttribute attribute, int index) {
		// The superclass stores the child first; the key and ordering bookkeeping below assumes it
		// is already attached.
		super.setChild(attribute, index);
		if(attribute.isKeyField()){
			// The first explicit key child starts a fresh key set. The reference comparison with
			// implicitKey makes the implicit key get discarded rather than extended; later key
			// children are then appended to the new set.
			if(null == uniqueKey){
				uniqueKey = new SetList();
			}else if(uniqueKey == implicitKey){
				//the implicit key is replaced by the explicit key fields
				uniqueKey = new SetList();
			}
			addToUniqueKey(uniqueKey,attribute.getName());
			// In a union the key also has to be known to the enclosing collection entry, so it is
			// recorded on the nearest "*" ancestor with a dotted prefix.
			if(this.isUnion()) {
				addToUniqueKeyOfCollectionParent(attribute.getName());
			}
		}

		// Runs for every added child, so the collection's ISORDERED bit is re-evaluated each time
		// and may be overwritten by the most recently added child's "ordered" value.
		if(this.isCollection() && this.getSchema() != null){
			this.setOrdered(((XMLAttribute)attribute).getElementInfoFieldSingleValue("ordered"));
		}

		// The parent caches this union's children in its childAttrsOfUnion, so adding a child here
		// makes that cache stale.
		if(this.isUnion() && getParent() != null) {
			((XMLAttributeImp)getParent()).resetChildAttrsOfUnion();
		}
	}

	/**
	 * If a new child is added to a union or any of the existing children of
	 * the union are themselves union, all the information cached in the
	 * childAttrsOfUnion and above needs to be re-computed. Reset them.
	 */
	protected void resetChildAttrsOfUnion() {
		childAttrsOfUnion = null;
	}


	/**
	 * Linear scan that makes the set behave like a set of names: a key already present under the
	 * same getName() is not appended again.
	 */
	private void addToUniqueKey(final SetList uniqueKeySet,final String key){
		for(int i = 0; i < uniqueKeySet.getNumAttributes();i++){
			final SetList child = uniqueKeySet.get(i);
			if( child != null && key.equals(child.getName())){
				return;
			}
		}

		uniqueKeySet.append("", key);
	}

	/**
	 * Walks up from this node, starting with itself, prefixing each non-star name to the key until
	 * a node named "*" is reached. Example: key child "name" in union "u" whose parent is "*":
	 * "name" becomes "u.name", and the "*" parent then receives "u.name" with hasNestedKey true.
	 * If no "*" ancestor exists, nothing is recorded.
	 */
	private void addToUniqueKeyOfCollectionParent(final String key) {
        boolean found = false;
        boolean hasNestedKey = false;

        AttributeImp starAttr = this;
        StringBuffer keyBuf = new StringBuffer(key);
        do
        {
            if (starAttr.getName().equals("*")) {
                found = true;
            }
            else
            {
                keyBuf.insert(0, starAttr.getName() + ".");
                starAttr = (AttributeImp)starAttr.getParent();
                hasNestedKey = true;
            }
        }
        while(found == false && starAttr != null);
        if(found)
        {
            if(starAttr.uniqueKey == null) {
                starAttr.uniqueKey = new SetList();
            }
            // Only ever raises the flag: once a star node has a nested key, a later direct key
            // cannot clear it.
            if (!starAttr.hasNestedKey()) {
                starAttr.setHasNestedKey(hasNestedKey);
            }
            addToUniqueKey(starAttr.uniqueKey, keyBuf.toString());
        }
    }

	/**
	 * Appends the union's children to the cache and re-sorts by Attribute's natural order after
	 * each batch. It then recurses into children that are themselves unions, so nested unions
	 * contribute both themselves and their own children. A union with size 0 adds nothing.
	 */
	private void addChildAttrsOfUnion(final Attribute attr) {
	    if(attr.size() <= 0) {
	        return;
	    }

	    final Attribute[] children = attr.getChildren();
	    if(childAttrsOfUnion == null) {
		childAttrsOfUnion = new ArrayList<Attribute>(children.length);
	    }
	    childAttrsOfUnion.addAll(Arrays.asList(children));
	    Collections.sort(childAttrsOfUnion);

	    // recursively add the child attribue's children if the child is itself a union
	    for(Attribute childAttr : children)
	    {
	        if(childAttr.isUnion()) {
	            childAttr.getChildren();
	            addChildAttrsOfUnion(childAttr);
	        }
	    }
	}

	/**
	 * Drops everything before the first occurrence of "configuration" and looks the rest up
	 * exactly. Example: "x.configuration.vlans.collection-of-vlan" becomes
	 * "configuration.vlans.collection-of-vlan", which is a key, so the result is true. A path
	 * without "configuration" is never in the list.
	 */
	private boolean isUnOrderedListNode() {
		String path = this.getPath().toString();
		//strip any prefix in front of "configuration"
		int idx = path.indexOf("configuration");
		if (idx != -1) {
			path = path.substring(idx);
			if (unorderedNodeMap.containsKey(path)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The forced-unordered list wins over everything. Otherwise: explicit "true" or "false" sets
	 * the bit. Null uses the schema's "ordered-default", and when that property is absent it
	 * becomes true. Any other explicit value, or a default other than "true" or "false", leaves
	 * the bit unchanged.
	 */
	public final void setOrdered(String isOrdered) {
		// check for unorderedNodeMap first, such node always marked as unordered
		if (this.isUnOrderedListNode()) {
			this.setBooleanBitSet(ISORDERED, false);
			return;
		}
		if(isOrdered == null) {
			String orderedDefault = this.getSchemaProperty("ordered-default");
			if(orderedDefault != null) {
				if(orderedDefault.equals("true")) {
					setBooleanBitSet(ISORDERED, true);
				}
				else if(orderedDefault.equals("false")) {
					setBooleanBitSet(ISORDERED, false);
				}
			}
			else {
				setBooleanBitSet(ISORDERED, true);
			}
		}
		else if (isOrdered.equals("true")) {
			setBooleanBitSet(ISORDERED, true);
		}
		else if (isOrdered.equals("false")) {
			setBooleanBitSet(ISORDERED, false);
		}
	}

	/**
	 * An element-level value takes precedence; only when it is null is the schema's
	 * "case-handling-default" consulted.
	 */
	protected final void setCaseHandling(String caseHandlingFromElemInfo) {


		String caseHandling = null;
		if(caseHandlingFromElemInfo == null) {
			caseHandling = this.getSchemaProperty("case-handling-default");
		}
		else {
			caseHandling = caseHandlingFromElemInfo;
		}
		setBooleanBitSet(ISCASE_INSENSITIVE_KEY,CASEHANDLING_INSENSITIVE.equals(caseHandling));
	}

	/**
	 * Null or "true" sets ISAVAILABLE; any other value leaves the bit as it was, so this method
	 * can never make an attribute unavailable.
	 */
	public final void setAvail(String avail)
	{
	    if(avail == null || avail.equals("true")) {
            this.setBooleanBitSet(ISAVAILABLE, true);
	    }
	}

	public final void setType(String typeString) {
		this.m_type = typeString;
	}

    /**
     * Integer.decode also accepts hex and octal forms, so "0x10" gives 16 and "010" gives 8. A
     * malformed value prints a stack trace and leaves minCount unchanged; null is ignored.
     */
    public final void setMinCount(String XSDMinCount)
    {
        if(XSDMinCount == null)
        {
            return;
        }

        try {
            this.minCount = Integer.decode(XSDMinCount).intValue();
        }
        catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        }
    }

    private void setAppInfoMinCountWithMatches(DMIAppinfoField minCountWithMatches)
    {
        if(minCountWithMatches == null)
        {
            return;
        }
        else
        {
            this.setDmiElementInfoFieldsWithMatches(MINOCCURS, minCountWithMatches);
        }
    }

    /**
     * "unbounded" maps to Integer.MAX_VALUE, and getMaxCount(ASMC) maps the appinfo form the same
     * way. Parse failures keep the previous maxCount.
     */
    public final void setMaxCount(String XSDMaxCount)
	{
        if(XSDMaxCount == null)
        {
            return;
        }

        try {
        	if (XSDMaxCount.equals("unbounded")) {
        		this.maxCount = Integer.MAX_VALUE;
        	}
        	else {
                this.maxCount = Integer.decode(XSDMaxCount).intValue();
        	}
        }
        catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        }
	}
    private void setAppInfoMaxCountWithMatches(DMIAppinfoField maxCountWithMatches)
    {
        if(maxCountWithMatches == null)
        {
            return;
        }
        else
        {
            setDmiElementInfoFieldsWithMatches(MAXOCCURS, maxCountWithMatches);
        }
    }

	/**
	 * Same parsing rules as setMinCount, with the result passed to the int overload of
	 * setMinLength.
	 */
	public final void setMinLength(String XSDMinLength) {

	    if(XSDMinLength == null)
        {
            return;
        }

	    try {
	        this.setMinLength ( Integer.decode(XSDMinLength).intValue()   );
	        }
	        catch (NumberFormatException nfe) {
	            nfe.printStackTrace();
	    }
	}

	private void setAppInfoMinLengthWithMatches(DMIAppinfoField minLengthWithMatches)
    {
        if(minLengthWithMatches == null) {
            return;
        }
        setDmiElementInfoFieldsWithMatches(MINBYTES, minLengthWithMatches);
    }

	public final void setMaxLength(String XSDMaxLength)
	{
	    if(XSDMaxLength == null) {
            return;
        }

	    try {
	    this.setMaxLength ( Integer.decode(XSDMaxLength).intValue()   );
	        }
	        catch (NumberFormatException nfe) {
	            nfe.printStackTrace();
	        }
	}

	private void setAppInfoMaxLengthWithMatches(DMIAppinfoField maxLengthWithMatches) {

	        if(maxLengthWithMatches == null)
	        {
	            return;
	        }
	        else
	        {
	            setDmiElementInfoFieldsWithMatches(MAXBYTES, maxLengthWithMatches);
	        }
	}

	/**
	 * Parsed as a long, unlike the counts and lengths, so ranges beyond the int limits are kept.
	 */
	public final void setMinRange(String XSDMinRange) {

	    if(XSDMinRange == null)
	    {
	        return;
	    }

	    try {
	        this.setMinRange( Long.decode(XSDMinRange).longValue());
	        }
	        catch (NumberFormatException nfe) {
	            nfe.printStackTrace();
	    }

     }
	private void setAppInfoMinRangeWithMatches(DMIAppinfoField minRangeWithMatches) {
	        if(minRangeWithMatches == null) {
	            return;
	        }
	        setDmiElementInfoFieldsWithMatches(MININCLUSIVE, minRangeWithMatches);
	    }

	/**
	 * With no XSD value, the upper bound defaults to Long.MAX_VALUE for type "long" and to
	 * Integer.MAX_VALUE otherwise. A given value is parsed with the width of the type, so
	 * "3000000000" on a non-long type fails Integer.decode, is logged as an error and leaves the
	 * range unchanged. Because this reads getType(), it depends on m_type already being set.
	 */
	protected final void setMaxRange(String XSDMaxRange)
	{
	    if(XSDMaxRange == null)
	    {
	        String type = this.getType();
	        if("long".equals(type))
            {
                this.setMaxRange(Long.MAX_VALUE); //9223372036854775807
            }
            else
            {
                this.setMaxRange(Integer.MAX_VALUE); //2147483647
            }
	    }
	    else
	    {
	        try
	        {
	            String type = this.getType();
	            // Checked before the type test, so this exact value is clamped to Long.MAX_VALUE
	            // with a warning even for non-long types.
	            if(XSDMaxRange.equals(MAX_UNSIGNED_LONG))
	            {
	                this.setMaxRange( Long.MAX_VALUE );
	                logger.warn("Set to Long.MAX_VALUE instead of " +
	                		MAX_UNSIGNED_LONG+ " unsigned Long since java does not support unsigned Long." +
	                		" Attr path: "+this.getPath().toString());
	            }
	            else if("long".equals(type))
	            {
	                this.setMaxRange(Long.decode(XSDMaxRange).longValue());
	            }
	            else
	            {
	                this.setMaxRange(Integer.decode(XSDMaxRange).intValue());
	            }
	        }
	        catch (NumberFormatException nfe)
	        {
				logger.error("Failed to setMaxRange for attr: "+
						this.getPath().toString()+". Exception is: "+nfe.getMessage());

				if (logger.isDebugEnabled()) {
					logger.debug("Exception is: ", nfe);
				}
	        }
	    }
	}

	private void setAppInfoMaxRangWithMatches(DMIAppinfoField maxRangeWithMatches)
	{
        if(maxRangeWithMatches == null) {
            return;
        }
        setDmiElementInfoFieldsWithMatches(MAXINCLUSIVE, maxRangeWithMatches);
    }

	private void setAvailableWithMatches(DMIAppinfoField availWithMatches)
	{
	    if(availWithMatches == null)
        {
            return;
        }
        setDmiElementInfoFieldsWithMatches(AVAIL, availWithMatches);
	}

	private void setDefaultValueWithMatches(DMIAppinfoField defaultValueWithMatches)
    {
        if(defaultValueWithMatches == null) {
            return;
        }
        setDmiElementInfoFieldsWithMatches(DEFAULT, defaultValueWithMatches);
    }

	/**
	 * Only names for which the creator returns a non-null field are stored, so a missing "#" key
	 * means the element had no such appinfo.
	 */
	private void setOtherElementInfoFieldsWithMatches(XMLAttrCreator creator, XSDElement elem) {


		for(int i = 0; i < namesOfFieldsWithMatches.length; i++){
			 DMIAppinfoField fieldWithMatches = creator.getElementInfoFieldWithMatches(namesOfFieldsWithMatches[i], elem);

			 if(null != fieldWithMatches){
				 setDmiElementInfoFieldsWithMatches(namesOfFieldsWithMatches[i],fieldWithMatches);
			 }
		}
	}


	private void setOtherElementInfoSingleValueFields(XMLAttrCreator creator, XSDElement elem) {



		for(int i = 0; i < namesOfSingleValueFields.length; i++){
			 String fieldValue = creator.getElementInfoSingleValueField(namesOfSingleValueFields[i], elem);
			 if(null != fieldValue){
				 setDmiElementInfoSingleValueField(namesOfSingleValueFields[i],fieldValue);
			 }
		}
	}

	/**
	 * Only true flags are stored; getDmiElementInfoFlags returns false for a missing key, so false
	 * and absent read the same.
	 */
	private void setOtherElementInfoFlags(XMLAttrCreator creator, XSDElement elem) {


		for(int i = 0; i < namesOfFlagFields.length; i++){
			boolean fieldValue = creator.getElementInfoFlagField(namesOfFlagFields[i], elem);
			if(fieldValue){
				this.setDmiElementInfoFlag(namesOfFlagFields[i], fieldValue);
			}
		}
	}

	/**
	 * Only the exact string "true" sets the flag; null or "TRUE" clears it.
	 */
	public final void setBetrim(String value) {
		this.setBooleanBitSet(ISBETRIM, "true".equals(value));
	}

	/**
	 * Turns both sentinel results into null, so callers see either a matched value or null.
	 */
	public String getElementInfoFieldMatchingValue(String fieldName,ASMC context) {

		String evaluatedString = getDMIAppinfoCapability(fieldName, context);

		if(evaluatedString != null && !evaluatedString.equals("m_undefined") && !evaluatedString.equals("m_unmatched")){
			return evaluatedString;
		}else{
			return null;
		}

	}

	/**
	 * getElementInfoFieldSingleValue
	 *
	 * @param fieldName String
	 * @return String
	 */
	public String getElementInfoFieldSingleValue(String fieldName) {


		return getDmiElementInfoSingleValueFields(fieldName);
	}

	public boolean getElementInfoFlag(String flagName) {


		return getDmiElementInfoFlags(flagName);
	}

	/**
	 * Built lazily under this object's lock. The first pass calls getChildren() on each union
	 * child and the second flattens them. Only union children contribute, so a node without union
	 * children keeps the cache null and recomputes on every call. The returned list is the cached
	 * instance itself.
	 */
	public ArrayList<Attribute> getChildAttrsOfUnion() {

	    synchronized(this) {
            if(null == childAttrsOfUnion) {
                final Attribute[] children = getChildren();
                if(children != null) {
                    for(final Attribute attr : children) {
                        if(attr.isUnion()) {
                            attr.getChildren();
                        }
                    }


                    for(final Attribute attr : children) {
                        if(attr.isUnion()) {
                            addChildAttrsOfUnion(attr);
                        }
                    }
                }
            }

            return childAttrsOfUnion;
	    }
	}

	/**
	 * No context always means editable. Otherwise unavailable attributes are never editable, and
	 * schemas other than "deviceobj" are always editable. Within "deviceobj", a missing
	 * object-level entry yields true, and a "junos-es" sub-category blocks only "clustermember".
	 */
	public boolean isEditable(ASMC context)
	{
		if(context == null)
		{
			return true; // always allow editing for schema downloads.
		}
		// eliminate all non-relevant attributes
		if(!isAvailable(context))
		{
			return false;
		}

		// if not device specific schema, the attribute is editable
		if(getSchema() != null &&
			!"deviceobj".equals(getSchema().getIdentifier()) )
		{
			return true;
	    }

		// only device specific schema handled below
		ObjectLevelEntry ole = context.getObjectLevelContext();
		if(ole == null)
		{
			return true; // untill ole is ready
		}

		String deviceType = ole.getValueAsString("type");

		// junos-es schema: cluster members are not editable
		if(null != getSubCategorySchema() && "junos-es".equals(getSubCategorySchema().getSubCategoryName())){
			if("clustermember".equals(deviceType) ){
				return false;
			}
			else{
				return true;
			}
		}

		// The disposition defaults to "global", becomes "node-local" when
		// replicated-across-cluster is "false", and "node-specific" when it is "true" and
		// cluster-node-values is "may-be-anything".
		String clusterDisposition = "global";
		if("false".equals(getReplicatedAcrossCluster()) )
		{
			clusterDisposition = "node-local";
		}

		if("true".equals(getReplicatedAcrossCluster()) && "may-be-anything".equals(getClusterNodeValues()) )
		{
			clusterDisposition = "node-specific";
		}


//		 disposition               cluster                    clustermember
//		  global	                editable				   false
//		  node-local	            false	 				   editable
//		  node-specific	            editable				   editable
		 
		  if(!"global".equals(clusterDisposition))
		  {
			  if(deviceType != null)
			  {
				  if("cluster".equals(deviceType))
				  {
					  if("node-local".equals(clusterDisposition) ||
					  "node-specific".equals(clusterDisposition) )
					  {
						  return false;
					  }
				  }
				  

				  else if("clustermember".equals(deviceType) || "device".equals(deviceType))
				  {
					  if("node-specific".equals(clusterDisposition) )
					  {
						  return true;
					  }
					  //global and nodelocal are already taken care of below.
					  return true;
				  }
				  return true;
			  }
		  }
		  else if("clustermember".equals(deviceType))
		  {
			  return false;
		  }

		  //If device is top device then return the XSD editable info
		  return getBooleanBitSet(ISEDITABLE);
	}

	/**
	 * The appinfo "min-occurs" expression wins when it matches. Integer.valueOf does not accept
	 * hex, and a non-numeric match throws NumberFormatException to the caller. Otherwise the XSD
	 * minCount is returned.
	 */
	public int getMinCount(ASMC context) {

	    final String minCountString = getDMIAppinfoCapability(MINOCCURS, context);
		if(minCountString != null && !minCountString.equals("m_undefined") && !minCountString.equals("m_unmatched")){
			return Integer.valueOf(minCountString).intValue();
	    }
	    else{
	        return minCount;
	    }
	}

	/**
	 * A matched "unbounded" gives Integer.MAX_VALUE, matching what setMaxCount stores for the XSD
	 * form.
	 */
	public int getMaxCount(ASMC context) {

	    final String maxCountString = getDMIAppinfoCapability(MAXOCCURS, context);
	    if(maxCountString != null && !maxCountString.equals("m_undefined") && !maxCountString.equals("m_unmatched")){
	            return maxCountString.equals("unbounded") ? Integer.MAX_VALUE : Integer.valueOf(maxCountString).intValue();
	    }
	    else{
	            return maxCount;
	    }
	}

	public int getMinLength(ASMC context) {

	    String minLengthString = getDMIAppinfoCapability(MINBYTES, context);
	    if(minLengthString != null && !minLengthString.equals("m_undefined") && !minLengthString.equals("m_unmatched")){
	        return Integer.valueOf(minLengthString).intValue();
	    }
	    else{
	        return this.getMinLength();
	    }
	}

	public int getMaxLength(ASMC context) {

	    String maxLengthString = getDMIAppinfoCapability(MAXBYTES, context);
		if(maxLengthString != null && !maxLengthString.equals("m_undefined") && !maxLengthString.equals("m_unmatched")){
	        return Integer.valueOf(maxLengthString).intValue();
	    }
	    else{
	        return this.getMaxLength();
	    }
	}

	/**
	 * Parsed with Long.valueOf, so appinfo ranges may exceed the int range even when the XSD bound
	 * could not.
	 */
	public long getMinRange(ASMC context) {

	    String minRangeString = getDMIAppinfoCapability(MININCLUSIVE, context);
	    if(minRangeString != null && !minRangeString.equals("m_undefined") && !minRangeString.equals("m_unmatched")){
	        return Long.valueOf(minRangeString).longValue();
	    }
	    else{
	        return getMinRange();
	    }
	}

	public long getMaxRange(ASMC context) {

	    String maxRangeString = getDMIAppinfoCapability(MAXINCLUSIVE, context);
	    if(maxRangeString != null && !maxRangeString.equals("m_undefined") && !maxRangeString.equals("m_unmatched")){
	        return Long.valueOf(maxRangeString).longValue();
	    }
	    else{
	        return getMaxRange();
	    }
	}

	/**
	 * The appinfo default wins over the XSD default. The result is null only when neither exists,
	 * and a SetList is built from the winning string otherwise.
	 */
	public SetList getDefaultValue(ElementContextInterface context) {

	    String returnValue = null;
	    String defaultValueString = getDMIAppinfoCapability(DEFAULT, context);
	    if(defaultValueString != null && !defaultValueString.equals("m_undefined") &&
		 !defaultValueString.equals("m_unmatched")){
	        returnValue = defaultValueString;
	    }
	    else{
	        returnValue = xsdDefaultValue;
	    }

	    if(returnValue != null){
	        return new SetList(returnValue);
	    }
	    else{
	        return null;
	    }

	}

	public SetList getResolvedDefaultValue(String osVersion, String platform){
		return getResolvedDefaultValue(null,osVersion,platform);
	}
	/**
	 * Evaluates the "default" expression against an explicit device family, OS version and
	 * platform with no context. Unlike getDefaultValue, it always returns a new SetList, wrapping
	 * xsdDefaultValue even when that is null.
	 */
	public SetList getResolvedDefaultValue(String deviceFamily, String osVersion, String platform) {
		String defaultValueString = getDMIAppinfoCapability(DEFAULT, deviceFamily,osVersion, platform, null);

		if(defaultValueString != null && !defaultValueString.equals("m_undefined") &&
			!defaultValueString.equals("m_unmatched")){
			return new SetList(defaultValueString);
		}
		else{
			return new SetList(xsdDefaultValue);
		}
	}

	/**
	 * isRequired
	 *
	 * @param context ASMC
	 * @return boolean
	 */

	public boolean isRequired(ASMC context) {

		// Members of a union are never required, because at most a choice among them applies.
		if(this.getParent() != null && "union".equals(this.getParent().getType()))
		{
		    return false;
		}

	    // Under paths starting "$deviceobj.*.junos-", a positive min count alone is not enough:
	    // the attribute must also be a key field.
	    if(getPath().getPathAsString().toString().startsWith("$deviceobj.*.junos-"))
	    {
	        return (getMinCount(context) > 0 && isKeyField());
	    }
	    else
	    {
	        return (getMinCount(context) > 0);
	    }
	}

	/**
	 * The device family comes from the context's object-level entry when both exist; otherwise
	 * null is passed on, which skips the sub-category family check.
	 */
	public boolean isAvailable(String osVersion, String platform, ASMC context) {
		String deviceFamily = null;
		if(context != null){
			ObjectLevelEntry ole = context.getObjectLevelContext();
			if(ole != null){
				deviceFamily = ole.getDeviceFamily();
			}
		}
		return isAvailable(deviceFamily,osVersion,platform,context);
	}

	public boolean isAvailable(String deviceFamily, String osVersion, String platform, ASMC context) {
		XMLAttrSubCategorySchema subCategorySchema = getSubCategorySchema();
		// A sub-category schema bound to one device family hides its attributes from any other
		// known family; an unknown family passes.
		if(subCategorySchema != null && deviceFamily != null){
			String subCategoryDeviceFamily = subCategorySchema.getSchemaProperty("device-family");
			if(subCategoryDeviceFamily != null && !subCategoryDeviceFamily.equals(deviceFamily)){
				return false;
			}
		}
		// A union with no possible values in the given context is treated as unavailable.
		if(isUnion() && context != null){
			ObjectWrapper objWrapper = this.getPath().getPossibleValues(context);
			if(objWrapper == null || objWrapper.size() == 0){
				return false;
			}
		}

	    DMIAppinfoField fieldWithMatches = this.getDmiElementInfoFieldsWithMatches(AVAIL);
		String availString = MatchesEvaluator.getMatchingValue(fieldWithMatches, deviceFamily, osVersion, platform, context);

		// No expression or an undefined one means available, an unmatched one means unavailable,
		// and anything else is parsed, where only "true" (any case) gives true.
		if( availString == null){
			return true;
		}else if(availString.equals("m_undefined")){
			return true;
		}else if(availString.equals("m_unmatched")){
			return false;
		}

		return Boolean.valueOf(availString).booleanValue();
	}

    /**
     * An element-level value wins; otherwise the schema's "replicated-across-cluster-default" is
     * returned, which may be null.
     */
    public String getReplicatedAcrossCluster(){

    	if(null != getElementInfoFieldSingleValue("replicated-across-cluster")){
    		return getElementInfoFieldSingleValue("replicated-across-cluster");
    	}
    	return getSchemaProperty("replicated-across-cluster-default");
	}

    public String getClusterNodeValues(){

    	if(null != getElementInfoFieldSingleValue("cluster-node-values")){
    		return getElementInfoFieldSingleValue("cluster-node-values");
    	}

        return getSchemaProperty("cluster-node-values-default");
    }


	/**
	 * getDmiAppinfoCapability
	 * @return String
	 */

	protected String getDMIAppinfoCapability(String appinfoTagName, ElementContextInterface context) {

		if( appinfoTagName == null ){
			return null;
		}
        final DMIAppinfoField dmiAppinfoField = getDmiElementInfoFieldsWithMatches(appinfoTagName);
		if(dmiAppinfoField == null){
			return "m_undefined";
		}

		return MatchesEvaluator.getMatchingValue(dmiAppinfoField,  context);

	}

	/**
	 * Same lookup as above, but the match is evaluated against explicit device family, OS version
	 * and platform as well as the context.
	 */
	public String getDMIAppinfoCapability(String appinfoTagName, String deviceFamily, String osVersion, String platform, ASMC context) {

		if( appinfoTagName == null ){
			return null;
		}
        final DMIAppinfoField dmiAppinfoField = getDmiElementInfoFieldsWithMatches(appinfoTagName);
		if(dmiAppinfoField == null){
			return "m_undefined";
		}

		return MatchesEvaluator.getMatchingValue(dmiAppinfoField, deviceFamily, osVersion, platform, context);
	}

	public boolean isXmlAttribute(){
		return true;
	}

	public boolean isOrdered(){
		return getBooleanBitSet(ISORDERED);
	}

	/**
	 * An overlay value of exactly "true" or "false" overrides the flag; any other overlay value,
	 * or none, falls back to the "&text-choice" flag.
	 */
	public boolean isTextChoice(){

		return ("true".equals(getOverlayFieldValue(TEXTCHOICE)) || "false".equals(getOverlayFieldValue(TEXTCHOICE))) ? Boolean.valueOf(getOverlayFieldValue(TEXTCHOICE)).booleanValue() : getElementInfoFlag(TEXTCHOICE);
	}

	public SetList getDefaultValue()
	{
		// Passes a null context, so the result depends on how MatchesEvaluator treats a missing
		// context, with xsdDefaultValue as the fallback.
		return  this.getDefaultValue(null) ;
	}

	public boolean getBetrim()
	{
	    return getBooleanBitSet(ISBETRIM);
	}

	public boolean getCaseInsensitiveKey()
	{
		return getBooleanBitSet(ISCASE_INSENSITIVE_KEY);
	}

	public SetList createListDefaultEntry(ElementContextInterface context)
	{
		return null;
	}

	public SetList getValidate()
	{
		return null;
	}

	public SetList getFilter()
	{
		return null;
	}

    /**
     * This method is used to get the Names of XML Schema Fields which have a set of values
     * and matches
     *
     */
	public String[] getNamesOfFieldsWithMatches()
    {
        return namesOfFieldsWithMatches;
    }

    /**
     * This method is used to get the names of Fields which have single values and no matches.
     *
     */
    public String[] getNamesOfSingleValueFields()
    {
        return namesOfSingleValueFields;
    }

    /**
     * This method is used to get the names of   XML Schema fields which have no values */
    public String[] getNamesOfFlagFields()
    {
       return namesOfFlagFields;
    }

	/**
	 * Determines if delay loading can be evaluated locally based on just the
	 * attribute object.
	 */
     protected boolean localEvaluateDelayLoadingEligibility()
     {
    	 // Eligible only when the attribute has no reference info and is not a high-level
    	 // select-loading attribute.
    	 return (refInfo == null) && !isHighLevelSelectLoadingAttr();
     }

     @Override
     public XMLAttrSubCategorySchema getSubCategorySchema(){

    	 // Recurses up through XMLAttribute parents until an XMLSubCategorySchemaRoot returns its
    	 // own schema; a chain without one ends in null at the root.
    	 if(getParent() != null && getParent() instanceof XMLAttribute){
    		 return ((XMLAttribute)getParent()).getSubCategorySchema();
    	 }
    	 return null;
     }

     /**
      * A node whose own schema is an XMLAttrSchema reads from it; every other node, including one
      * with a null schema, reads from its sub-category schema. Null means the property is not set
      * anywhere reachable.
      */
     @Override
     public String getSchemaProperty(String propertyKey){

    	 String propertyValue = null;
    	 if(getSchema() instanceof XMLAttrSchema){

    		 XMLAttrSchema attrSchema = (XMLAttrSchema)getSchema();
    		 if( attrSchema!= null){
    			 propertyValue = attrSchema.getSchemaProperty(propertyKey);
    		 }
    	 }
    	 else{
    		 XMLAttrSubCategorySchema attrSchema = getSubCategorySchema();
    		 if( attrSchema != null){
    			 propertyValue = attrSchema.getSchemaProperty(propertyKey);
    		 }
    	 }
    	 return propertyValue;
     }

    /**
     * This class is for ROOT-LEVEL attr in DataStore.
     * Not to be confused with a configuration attribute
     */
    public static class XMLSchemaRoot extends XMLAttributeImp
    implements SchemaRootInterface
    {
       /**
        * Root of one schema's tree: its name is the schema identifier and its parent is null, so
        * the constructor never looks up "title-default" for it.
        */
       private XMLAttrSchema schema;

       private CategoryHighLevelLoadingInfo categoryHighLevelLoadingInfo = null;

       public XMLSchemaRoot(final XMLAttrSchema aSchema,
                            final String title,
                            final String type)
       {
          // The AttrKey is built from the schema and the schema itself is stored after super, so
          // schema-dependent calls made during construction would still see it unset.
          super(new AttrKey(aSchema), null, aSchema.getIdentifier(), title, null, type, null, null, null );
          schema = aSchema;
       }

       public CategoryHighLevelLoadingInfo getCategoryHighLevelLoadingInfo()
       {
           return categoryHighLevelLoadingInfo;
       }

       public void setCategoryHighLevelLoadingInfo(
               CategoryHighLevelLoadingInfo categoryHighLevelLoadingInfo)
       {
           this.categoryHighLevelLoadingInfo = categoryHighLevelLoadingInfo;
       }


       public AttrSchema getSchema(){
          return schema;
       }

       /**
        * Identifies the schema by its identifier alone; the other two parts are null.
        */
       protected  SchemaIdentifier getSchemaId()
       {
          return new SchemaIdentifier(schema.getIdentifier(), null, null);
       }

       /**
        * get complete absolute Path String starting from a schema root.
        * <p>
        * Returns "/<schema_root>/childRelativePath", or just
        * "/<schema_root>" when childRelativePath is empty.
        *
        * @param childRelativePath String: the path relative to the schema root
        * @return String the absolute path from the SchemaRoot
        */
       protected String getChildSchemaPath(String childRelativePath)
       {
               // Example: identifier "s" with relative path "a/b" gives "/s/a/b"; an empty
               // relative path gives "/s".
               if(childRelativePath.length() > 0)
                       return "/" + schema.getIdentifier() + "/" + childRelativePath;
               else
                       return "/" + schema.getIdentifier();
       }

       /**
        * For schema root attribute node separator for paths is "/" as opposed to "."
        */
       public String getNodeSeparator() {
    	   return "/";
       }
    }

    /**
     * Marks the top of a sub-category; its override of getSubCategorySchema ends the parent-chain
     * search for every descendant.
     */
    protected static class XMLSubCategorySchemaRoot extends XMLAttributeImp {

    	private XMLAttrSubCategorySchema schema;
    	public XMLSubCategorySchemaRoot(final XMLAttrSubCategorySchema aSchema,
                final AttrKey key,
    			final Attribute parent,final String name, final String title, final String description,
    	        final String type, final EnumObjectWrapper values, final String refPaths, String defaultValueString){

    		super(key, parent,name, title, description, type, values, refPaths, defaultValueString );
    		schema = aSchema;
    	}

    	@Override
    	public XMLAttrSubCategorySchema getSubCategorySchema(){
    		return schema;
    	}

    }

	/**
	 * The deprecated accessors from here on always return a fixed null or false and read no state.
	 */
	@Deprecated
	public String getAvailableLink()
	{
		return null;
	}

	@Deprecated
	public String getAvailableLinkMissing()
	{
		return null;
	}

	@Deprecated
	public boolean isAllowAmpersand() {
		return false;
	}

	@Deprecated
	public boolean isAllowBackSlash()
 	{
		return false;
 	}

	@Deprecated
	public boolean isAllowSingleQuote()
	{
		return false;
	}

	@Deprecated
	public boolean isAllowPercentage() {
		return false;

	}

	@Deprecated
	public SetList getAvailCond()
	{
	    return null;
	}

	@Deprecated
	public String getUseConfiguredField()
	{
		return null;
	}

	@Deprecated
	public boolean getAutoDref() {
		return false;
	 }
	@Deprecated
	public boolean getDmonly() {
		return false;
	}

	@Deprecated
	public boolean getBenodefaults() {
		return false;
	}

	@Deprecated
	public boolean getUnsetWhenEmpty()
	{
		return false;
	}

	@Deprecated
	public SetList getKeepOldDataOnImport()
	{
	    return null;
	}

	@Deprecated
	public SetList getResetValueOnNonImportedData()
	{
	    return null;
	}

	@Deprecated
	public boolean getDefaultAllowDelete()
	{
		return false;
	}

	@Deprecated
    public String getRequiredPath()
    {
        return null;
    }

	/**
	 * dashCap is applied when the title equals the raw name, when the node is a union, collection
	 * or star, or when the title contains an underscore; other titles are returned as stored.
	 */
	@Override
    public String getTitle()
    {
        String title =  super.getTitle();

        if (title != null && (title.equals(getName()) || isUnion() || isCollection() || isStar() || title.indexOf("_") >= 0))
            title = dashCap(title);

        return title;
    }

    /**
     * Replaces each dash or underscore with a space, trims, and upper-cases only the first
     * character. Example: "security_zone" becomes "Security zone". Unlike the constructor's
     * dash-cap rule, later words keep their case.
     */
    protected static String dashCap(String title)
    {
        Matcher mat = dashCapPat.matcher(title);
        title = mat.replaceAll(" ");
        title = title.trim();
        char firstChar = title.charAt(0);
        if (Character.isLowerCase(firstChar))
        {
            StringBuilder strBld = new StringBuilder(title.length()).append(Character.toUpperCase(firstChar)).append(title.substring(1));
            title = strBld.toString();
        }

        return title;
    }

    @Override
    public LinkedHashMap getXSDDebugInfoMap(ASMC asmc)
    {
        // Insertion order fixes the display order. String entries are added only when non-empty,
        // while the Yes/No entries are always added. The count, length and range entries are
        // always present too, because "" + a number is never empty.
        LinkedHashMap dmiAttribInfoMap = new LinkedHashMap(10);
        String val = "";
        DMIAppinfoField appinfoField =null;

        String NO_VALUE = "";

        // Name
        String xsdName = (val = this.getName()) != null?val:"";
        if (xsdName!=null && !"".equals(xsdName))
        {dmiAttribInfoMap.put("XSDName", xsdName);}

        // Title
        String xsdTitle = (val = this.getTitle()) != null?val:"";
        if (xsdTitle!=null && !"".equals(xsdTitle))
        {dmiAttribInfoMap.put("XSDTitle", xsdTitle);}

        // Type
        String xsdType = (val = this.getType()) !=null?val:"";
        if (xsdType!=null && !"".equals(xsdType))
        {dmiAttribInfoMap.put("XSDType", xsdType);}

        // Documentation
        String xsdDocumentation = (val = this.getDescription()) != null?val:"";
        if (xsdDocumentation!=null && !"".equals(xsdDocumentation))
        {dmiAttribInfoMap.put("Documentation", xsdDocumentation);}

        // DefaultValue
        SetList defaultValue = getDefaultValue(asmc);
        String xsdDefaultValue = (val = (defaultValue != null )?defaultValue.getName():null)!=null?val:"";
        if (xsdDefaultValue!=null && !"".equals(xsdDefaultValue))
        {dmiAttribInfoMap.put("XSDDefaultValue", xsdDefaultValue);}

        // Is Key Field?
        String xsdKeyField = (isKeyField())?"Yes":"No";
        if (xsdKeyField!=null && !"".equals(xsdKeyField))
        {dmiAttribInfoMap.put("XSDKeyField", xsdKeyField);}

        // Reference
        String xsdReference = (getRef()!=null) ? getRef().toString() : "";
        if (xsdReference!=null && !"".equals(xsdReference))
        {dmiAttribInfoMap.put("XSDReference", xsdReference);}

        // Overlay Reference
        String overlayReference = (getRefPathStrings()!=null) ? getRefPathStrings() : "";
        if (overlayReference!=null && !"".equals(overlayReference))
        {dmiAttribInfoMap.put("OverlayReference", overlayReference);}

        // ADM Only
        String xsdADMOnly = (this.getBooleanBitSet(ISADMONLY))?"Yes":"No";
        dmiAttribInfoMap.put("XSDADMOnly", xsdADMOnly);

        // Is Available?
        String isAvailable = (isAvailable(asmc))?"Yes":"No";
        dmiAttribInfoMap.put("IsAvailable", isAvailable);

        // Is Editable
        String isEditable = (isEditable(asmc))?"Yes":"No";
        dmiAttribInfoMap.put("IsEditable", isEditable);

        // Is Reference?
        String isReference = (isReference())?"Yes":"No";
        dmiAttribInfoMap.put("IsReference", isReference);

        // Is Required?
        String isRequired = (isRequired(asmc))?"Yes":"No";
        dmiAttribInfoMap.put("IsRequired", isRequired);

        // Enum Values
        EnumObjectWrapper enumWrapper = this.getEnumValues();
        String xsdEnumValues = null;
        if(enumWrapper != null)
        {
            StringBuffer enumBuff = new StringBuffer();
            int size = enumWrapper.size();
            for(int i=0; i<size; i++)
            {
                // Each enum entry is rendered as HTML with FONT tags and a trailing BR, so the
                // value is meant for an HTML view.
                enumBuff.append("<FONT COLOR=BLUE>Key: </FONT>")
                        .append(enumWrapper.getKey(i))
                        .append("  <FONT COLOR=BLUE>DisplayName: </FONT>")
                        .append(enumWrapper.getDisplayName(i))
                        .append("     |    <BR> ");
            }

             xsdEnumValues = enumBuff.toString();
        }

        xsdEnumValues = (xsdEnumValues != null)?xsdEnumValues:"";
        if (xsdEnumValues!=null && !"".equals(xsdEnumValues))
        {dmiAttribInfoMap.put("XSDEnumValues", xsdEnumValues);}

        // Min Count
        String xsdMinCount = (val = "" + getMinCount(asmc)) !=null?val:"";
        if (xsdMinCount!=null && !"".equals(xsdMinCount))
        {dmiAttribInfoMap.put("XSDMinCount", xsdMinCount);}

        // Max Count
        String xsdMaxCount = (val = "" + getMaxCount(asmc)) !=null?val:"";
        if (xsdMaxCount!=null && !"".equals(xsdMaxCount))
        {dmiAttribInfoMap.put("XSDMaxCount", xsdMaxCount);}

        //DMIAppinfo Format////

        // Appinfo Default Value
        DMIAppinfoField appInfoDefaultValue = (appinfoField = this.getDmiElementInfoFieldsWithMatches("default")) !=null?appinfoField:null;
        // A DMIAppinfoField never equals the empty string, so for these appinfo entries only the
        // null check decides; the stored value is the field object itself, not a string.
        if (appInfoDefaultValue!=null && !"".equals(appInfoDefaultValue))
        {dmiAttribInfoMap.put("AppInfoDefaultValue", appInfoDefaultValue);}

        // XSDAvail Expr
        DMIAppinfoField xsdAvailExpr = (appinfoField = this.getDmiElementInfoFieldsWithMatches("avail")) !=null?appinfoField:null;
        if (xsdAvailExpr!=null && !"".equals(xsdAvailExpr))
        {dmiAttribInfoMap.put("XSDAvailExpr", xsdAvailExpr);}

        // Appinfo Min Count
        DMIAppinfoField appInfoMinCount = (appinfoField = this.getDmiElementInfoFieldsWithMatches("min-occurs")) !=null?appinfoField:null;
        if (appInfoMinCount!=null && !"".equals(appInfoMinCount))
        {dmiAttribInfoMap.put("AppInfoMinCount", appInfoMinCount);}

        // Appinfo Max Count
        DMIAppinfoField appInfoMaxCount = (appinfoField = this.getDmiElementInfoFieldsWithMatches("max-occurs")) !=null?appinfoField:null;
        if (appInfoMaxCount!=null && !"".equals(appInfoMaxCount))
        {dmiAttribInfoMap.put("AppInfoMaxCount", appInfoMaxCount);}

        // Appinfo Min Length
        DMIAppinfoField appInfoMinLength = (appinfoField = this.getDmiElementInfoFieldsWithMatches("min-bytes")) !=null?appinfoField:null;
        if (appInfoMinLength!=null && !"".equals(appInfoMinLength))
        {dmiAttribInfoMap.put("AppInfoMinLength", appInfoMinLength);}

        // Appinfo Max Length
        DMIAppinfoField appInfoMaxLength = (appinfoField = this.getDmiElementInfoFieldsWithMatches("max-bytes")) !=null?appinfoField:null;
        if (appInfoMaxLength!=null && !"".equals(appInfoMaxLength))
        {dmiAttribInfoMap.put("AppInfoMaxLength", appInfoMaxLength);}

        // Appinfo Min Range
        DMIAppinfoField appInfoMinRange = (appinfoField = this.getDmiElementInfoFieldsWithMatches("min-inclusive")) !=null?appinfoField:null;
        if (appInfoMinRange!=null && !"".equals(appInfoMinRange))
        {dmiAttribInfoMap.put("AppInfoMinRange", appInfoMinRange);}

        // Appinfo Max Range
        DMIAppinfoField appInfoMaxRange = (appinfoField = this.getDmiElementInfoFieldsWithMatches("max-inclusive")) !=null?appinfoField:null;
        if (appInfoMaxRange!=null && !"".equals(appInfoMaxRange))
        {dmiAttribInfoMap.put("AppInfoMaxRange", appInfoMaxRange);}

        // Appinfo OrderedExpr
        DMIAppinfoField orderedExpr = (appinfoField = this.getDmiElementInfoFieldsWithMatches("ordered")) !=null?appinfoField:null;
        if (orderedExpr!=null && !"".equals(orderedExpr))
        {dmiAttribInfoMap.put("OrderedExpr", orderedExpr);}

        // Appinfo ImmutableExpr
        DMIAppinfoField immutableExpr = (appinfoField = this.getDmiElementInfoFieldsWithMatches("immutable")) !=null?appinfoField:null;
        if (immutableExpr!=null && !"".equals(immutableExpr))
        {dmiAttribInfoMap.put("ImmutableExpr", immutableExpr);}

        // Min Length
        String xsdMinLength = (val = ""+getMinLength(asmc)) !=null?val:"";
        if (xsdMinLength!=null && !"".equals(xsdMinLength))
        {dmiAttribInfoMap.put("XSDMinLength", xsdMinLength);}

        // Max Length
        String xsdMaxLength = (val = ""+getMaxLength(asmc)) !=null?val:"";
        if (xsdMaxLength!=null && !"".equals(xsdMaxLength))
        {dmiAttribInfoMap.put("XSDMaxLength", xsdMaxLength);}

        // Min Range
        String xsdMinRange = (val = ""+getMinRange(asmc)) !=null?val:"";
        // Stored under "xsdMinRange" with a lower-case prefix, unlike its neighbours; readers must
        // use the key as written.
        if (xsdMinRange!=null && !"".equals(xsdMinRange))
        {dmiAttribInfoMap.put("xsdMinRange", xsdMinRange);}

        // Max Range
        String xsdMaxRange = (val = "" + getMaxRange(asmc)) != null ? val : "";
        if (xsdMaxRange != null && !"".equals(xsdMaxRange))
        {dmiAttribInfoMap.put("XSDMaxRange", xsdMaxRange);}

        return dmiAttribInfoMap;
    }

    /**
     * Creation happens under this object's lock, so two threads cannot each install a separate
     * map.
     */
    private HashMap findOrCreateDmiElementInfoProperties()
    {
    	synchronized (this) {
    		if(dmiElementInfoProperties == null) {
    			dmiElementInfoProperties = new HashMap();
			}
		}

        return dmiElementInfoProperties;
    }

    public void setDmiElementInfoFieldsWithMatches(String key, DMIAppinfoField value) {

         // The "#" prefix separates match expressions from "%" strings and "&" flags that share
         // the map; the key is interned.
         findOrCreateDmiElementInfoProperties().put(intern("#" + key), value);
     }

    public void removeDmiElementInfoFieldsWithMatches(String key) {

         // Still creates the map when it is null, even though there is nothing to remove.
         findOrCreateDmiElementInfoProperties().remove("#" + key);
    }



    /**
     * Never creates the map; returns null when the map or the key is absent.
     */
    public DMIAppinfoField getDmiElementInfoFieldsWithMatches(String key) {

    	DMIAppinfoField value = null;
    	if(dmiElementInfoProperties != null){
    		value = (DMIAppinfoField)dmiElementInfoProperties.get("#" + key);
        }
    	return value;
    }

    public void setDmiElementInfoSingleValueField(String key, String value) {

        findOrCreateDmiElementInfoProperties().put(intern("%" + key), intern(value));

    }

    private String getDmiElementInfoSingleValueFields(String key) {


        // Returns null both for an absent key and for a stored null value.
        if (dmiElementInfoProperties != null && dmiElementInfoProperties.containsKey("%" + key)) {
            return (String) dmiElementInfoProperties.get("%" + key);
        }

        return null;
    }

    public void setDmiElementInfoFlag(String key, boolean value) {

        // The boolean is autoboxed to Boolean, which getDmiElementInfoFlags unboxes.
        findOrCreateDmiElementInfoProperties().put(intern("&" + key), value);

    }

    private boolean getDmiElementInfoFlags(String key) {

    	boolean value = false;
        if (dmiElementInfoProperties != null && dmiElementInfoProperties.containsKey("&" + key)) {
            return ((Boolean)dmiElementInfoProperties.get("&" + key)).booleanValue();
        }

        return false;
    }

	public boolean isAlwaysSetNodes() {

		// True when any "always-set-nodes" expression was stored, regardless of whether it matches
		// a context.
		return (this.getDmiElementInfoFieldsWithMatches(ALWAYSSETNODES) != null);
	}

	public String getAlwaysSetNode() {

		String res = null;
		DMIAppinfoField aField = this.getDmiElementInfoFieldsWithMatches(ALWAYSSETNODES);
		if(aField != null){

			// Reads the first node value from the stored XML of the expression; null when the
			// field is absent.
			res = DMIAppinfoField.getNodeValue(aField.xml, "/always-set-nodes/node/value");
		}
		return res;
	}

	public boolean isAlwaysSetNodesRecursive() {
		boolean res = false;
		DMIAppinfoField aField = this.getDmiElementInfoFieldsWithMatches(ALWAYSSETNODES);
		if(aField != null){
			String sres = DMIAppinfoField.getNodeValue(aField.xml, "/always-set-nodes/scope");
			// Only a scope of "recursive" (any case) gives true.
			if(sres != null && sres.equalsIgnoreCase("recursive") ) {
				res = true;
			}
		}
		return res;
	}

	//Remove a child node from the children data structure.
	public void remove(String childName) {

		// Removes by name only; unlike setChild, it does not touch uniqueKey or the parent's union
		// cache.
		m_children.remove(childName);
	}

	/**
	 * clones the object
	 *
	 * @return XMLAttributeImp
	 */
	public XMLAttributeImp duplicate() {
		// The copy has a null key and shares the parent. The title from getTitle() passes through
		// the constructor's title conversion again. Counts, lengths and ranges are copied, as are
		// the appinfo and overlay maps (new maps holding the same value objects) and the key-field
		// setting; other bit flags take the constructor's initial values.
		XMLAttributeImp dupAttr = new XMLAttributeImp(null, getParent(), getName(), getTitle(), getDescription(), getType(), getEnumValues(), getRefPathStrings(),xsdDefaultValue);
		dupAttr.setMinCount(getMinCount());
		dupAttr.setMaxCount(getMaxCount());
		dupAttr.setMinLength(getMinLength());
		dupAttr.setMaxLength(getMaxLength());
		dupAttr.setMinRange(getMinRange());
		dupAttr.setMaxRange(getMaxRange());
		if(dmiElementInfoProperties != null) {
			dupAttr.dmiElementInfoProperties = new HashMap();
			dupAttr.dmiElementInfoProperties.putAll(dmiElementInfoProperties);
		}
		if(overlaySchemaFields != null){
			dupAttr.overlaySchemaFields = new HashMap();
			dupAttr.overlaySchemaFields.putAll(overlaySchemaFields);
		}
		dupAttr.setKeyField(isKeyField());
		return dupAttr;
	}

	/**
	 * sets the description
	 *
	 * @param description String
	 * @return String
	 */
	public String setDescription(String description) {
		// Returns the interned description that was stored.
		return m_description = intern(description);
	}

	@Override
	public boolean isCollectionSet() {
		Attribute[] children = this.getChildren();
	    // A collection set is a "set" with exactly one child, and that child is the star.
	    return ("set".equals(getType()) && children != null &&
	    		children.length == 1 && this.getChild(0).isStar());
	}

	@Override
	public boolean isListSet() {
		Attribute[] children = this.getChildren();
		Attribute firstChild =  children != null && children.length > 0? this.getChild(0) : null;
	    // A list set is a "set" whose only child has no children of its own and is not itself of
	    // type "set".
	    return ("set".equals(getType()) && this.getChildren() != null &&
	    		children.length == 1 && firstChild.getChildren() == null &&
	    		!firstChild.getType().equals("set"));
	}

	/**
	 * equality is based on the attribute paths
	 *
	 * @return boolean
	 */
	@Override
	public boolean equals(Object arg0) {
		// Two attributes are equal when their paths are equal; the argument is cast to Attribute
		// without a type check.
		return this.getPath().equals(((Attribute)arg0).getPath());
	}
}
