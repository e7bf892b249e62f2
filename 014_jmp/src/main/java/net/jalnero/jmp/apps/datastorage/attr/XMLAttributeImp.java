package net.jalnero.jmp.apps.datastorage.attr;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;

import net.jalnero.jmp.apps.datastorage.attr.xsd.XSDElement;
import net.jalnero.jmp.apps.datastorage.data.ASMC;
import net.jalnero.jmp.apps.datastorage.data.EnumObjectWrapper;
import net.jalnero.jmp.apps.datastorage.data.ObjectLevelContext;
import net.jalnero.jmp.apps.datastorage.data.ObjectWrapper;
import net.jalnero.jmp.cmp.schema.SchemaIdentifier;
import net.jalnero.jmp.setlist.SetList;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class XMLAttributeImp extends AttributeImp implements XMLAttribute {

	private static Logger logger = Logger.getLogger(XMLAttributeImp.class);

	// Fields to place in dmiElementInfoProperties

	private static final String MINOCCURS = "min-occurs";
	private static final String MAXOCCURS = "max-occurs";
	private static final String DEFAULT = "default";
	public static final String AVAIL = "avail";
	private static final String ORDERED = "ordered";

	private static final String MINBYTES = "min-bytes";
	private static final String MAXBYTES = "max-bytes";
	private static final String MININCLUSIVE = "min-inclusive";
	private static final String MAXINCLUSIVE = "max-inclusive";
	private static final String TEXTCHOICE = "text-choice";
	private static final String CASEHANDLING = "case-handling";
	private static final String CASEHANDLING_INSENSITIVE = "insensitive";

	private static final String ALWAYSSETNODES = "always-set-nodes";
	
	// Arrays with the names of special fields

	private static final String[] namesOfFieldsWithMatches = {
		/*  0 */ "regex-match",
		/*  1 */ "regex-match-error",
		/*  2 */ "file-type",
		/*  3 */ "deprecated",
		/*  4 */ ALWAYSSETNODES
	};

	// Fields with a single value
	private static final String[] namesOfSingleValueFields = {
		/*  0 */ ORDERED,
		/*  1 */ "processing-order",
		/*  2 */ "case-handling",
		/*  3 */ "permanent",
		/*  4 */ "immutable",
		/*  5 */ "secret",
		/*  6 */ "redirect",
		/*  7 */ "deactivatable",
		/*  8 */ "replicated-across-cluster",
		/*  9 */ "cluster-node-values",
		/* 10 */ "apply-groups-statements",
		/* 11 */ "node-specific",
		/* 12 */ "config-group",
		/* 13 */ "file-name",
		/* 14 */ "color-type",
		/* 15 */ "string-handling"
	};

	// Flag fields
	private static final String[] namesOfFlagFields = {
		/* 0 */ TEXTCHOICE,
		/* 1 */ "remove-if-empty",
		/* 2 */ "binary-units",
		/* 3 */ "metric-units"
	};

	// Indexes into the above array "namesOfFlagFields"
	public static final int BINARY_UNITS_FLAG_IDX = 2;
	public static final int METRIC_UNITS_FLAG_IDX = 3;
	
	// Bit Positions in bitSet

	protected static final int ISBETRIM = attributeBitSetCount++;

	
	private HashMap dmiElementInfoProperties;

	private String xsdDefaultValue;

	private transient ArrayList<Attribute> childAttrsOfUnion;

	/**
	 * Path suffixes of SRX list nodes that are always treated as unordered; "*" stands for a
	 * single collection-entry level. They are matched with endsWith against the full attribute
	 * path.
	 */
	private static String[] unOrderListNodePaths;
	
	static {
		// The Boolean flags share one bit set; this assertion checks that the subclass's extra bit
		// still fits within 16 positions.
		assert XMLAttributeImp.attributeBitSetCount < 16;

		unOrderListNodePaths = new String [] {
			"configuration.security.collection-of-address-book",
			"configuration.security.collection-of-address-book.*.collection-of-address",
			"configuration.security.collection-of-address-book.*.collection-of-address-set",
			"configuration.security.zones.collection-of-security-zone",
			"configuration.security.zones.collection-of-security-zone.*.address-book.collection-of-address",
			"configuration.security.zones.collection-of-security-zone.*.address-book.collection-of-address-set",
			"configuration.security.nat.source.collection-of-pool",
			"configuration.security.nat.destination.collection-of-pool",
			"configuration.applications.collection-of-application",
			"configuration.applications.collection-of-application-set",
			// logical systems
			"configuration.collection-of-logical-systems",
			"configuration.collection-of-logical-systems.*.security.collection-of-address-book",
			"configuration.collection-of-logical-systems.*.security.collection-of-address-book.*.collection-of-address",
			"configuration.collection-of-logical-systems.*.security.collection-of-address-book.*.collection-of-address-set",
			"configuration.collection-of-logical-systems.*.security.zones.collection-of-security-zone",
			"configuration.collection-of-logical-systems.*.security.zones.collection-of-security-zone.*.address-book.collection-of-address",
			"configuration.collection-of-logical-systems.*.security.zones.collection-of-security-zone.*.address-book.collection-of-address-set",
			"configuration.collection-of-logical-systems.*.applications.collection-of-application",
			"configuration.collection-of-logical-systems.*.applications.collection-of-application-set",
			"configuration.collection-of-logical-systems.*.security.nat.source.collection-of-pool",
			"configuration.collection-of-logical-systems.*.security.nat.destination.collection-of-pool"
		};
	}
	
	public String getXsdDefaultValue(){
		return xsdDefaultValue;
	}

	/**
	 * The title is converted before m_type and the union flag are set, so getConvertedTitle can
	 * rely only on ISSTAR and the parent.
	 */
	public XMLAttributeImp(
			AttrKey key,
			Attribute parent,
			String name,
			String title,
			String description,
			String type,
			EnumObjectWrapper values,
			String refPaths,
			String defaultValueString) {

		super( parent, key );

		this.m_name        = intern( name );
		// ISSTAR is set before the title is converted, because getConvertedTitle skips "*" nodes.
		setBooleanBitSet( ISSTAR, name.equals( "*" ) );
		setBooleanBitSet( ISREQUIRED, false );
		this.m_title       = getConvertedTitle( title );
		this.m_description = intern( description );
		this.m_type        = intern( type );
		setBooleanBitSet( ISUNION, "union".equals(type) );
		setBooleanBitSet( ISENUM, "enum".equals( type ) );
		// Union-typed attributes are flagged ADM-only from the start; setFields() later overwrites
		// this through setAdmonly.
		setBooleanBitSet( ISADMONLY, "union".equals(type) );
		setBooleanBitSet( ISCASE_INSENSITIVE_KEY, true );

		this.setRefEnum( values, intern( refPaths ) );

		xsdDefaultValue = intern(defaultValueString);

	}  // End of XMLAttributeImp()

	private String intern( String s ) {

		return( ( s == null ) ? null : s.intern() );

	}  // End of String intern()
	
	@Override
	public HashMap getDmiElementInfoProperties() {
		return dmiElementInfoProperties;
	}
	
	// **************************************************************************

	@Override
	public void setFields( XMLAttrCreator creator, XSDElement elem ) {

		// Each XSD value is stored first, then its appinfo "with matches" override. Getters that
		// take an ASMC prefer the override and fall back to the XSD value.
		this.setMinCount( creator.getXSDMinCount( elem ) );
		this.setAppInfoMinCountWithMatches( creator.getAppInfoMinCountExpr( elem ) );
		this.setMaxCount( creator.getXSDMaxCount( elem ) );
		this.setAppInfoMaxCountWithMatches( creator.getAppInfoMaxCountExpr( elem ) );
		
		this.setMinLength( creator.getXSDMinLength( elem ) );
		this.setAppInfoMinLengthWithMatches( creator.getAppInfoMinLengthExpr( elem ) );
		this.setMaxLength( creator.getXSDMaxLength( elem ) );
		this.setAppInfoMaxLengthWithMatches( creator.getAppInfoMaxLengthExpr( elem ) );

		this.setMinRange( creator.getXSDMinRange( elem ) );
		this.setAppInfoMinRangeWithMatches( creator.getAppInfoMinRangeExpr( elem ) );
		this.setMaxRange( creator.getXSDMaxRange( elem ) );
		this.setAppInfoMaxRangWithMatches( creator.getAppInfoMaxRangeExpr( elem ) );

		this.setAvailableWithMatches( creator.getAvailExpr( elem ) );

		this.setDefaultValueWithMatches( creator.getAppInfoDefaultValueExpr( elem ) );
		
		// Every attribute built from an XSD starts available and editable; context-dependent
		// availability comes from the "avail" expression instead.
		this.setAvail( "true" );
		this.setEditability( "true" );

		this.setKeyField( creator.getKeyField( elem ) );
				
		this.setAdmonly( creator.getAdmonly( elem ) );
		
		// These maps must be filled before setCaseHandling and the string-handling check below,
		// which read single-value fields from them.
		setOtherElementInfoFieldsWithMatches( creator, elem );
		setOtherElementInfoSingleValueFields( creator, elem );
		setOtherElementInfoFlags( creator, elem );

		// Overlay appinfo is applied after the XSD-derived fields.
		setOverlayAppinfo(elem);
		
		// With no explicit case-handling value, the schema's "case-handling-default" decides. Only
		// "insensitive" makes keys case-insensitive, replacing the constructor's default of true.
		this.setCaseHandling( this.getElementInfoFieldSingleValue( CASEHANDLING ) );
		// in case of string type m_type may become "multi-line"
		if ("string".equals(this.m_type)) {
			this.setStringTypeBasedOnStringHandling();
		}
		
	}  // End of setFields()

	/**
	 * 
	 * @param elem
	 * 
	 * Generate overlay schema fields and add them to the schema field for the given attribute
	 * 
	 */
	private void setOverlayAppinfo(XSDElement elem) {
		Element overlayAppinfo = elem.getOverlayAppinfoElement();
		if (overlayAppinfo == null) {
			return;
		}

		NodeList overlayFieldList = overlayAppinfo.getChildNodes();
		OverlayAppinfoBuilder.processAppinfoNodeList(this, overlayFieldList, "");
		
	}

	/**
	 * Strips a "collection-of-" prefix and then a "union-of-" prefix. When the schema's
	 * "title-default" is "dash-cap", the first letter is capitalised and each "-" becomes a space
	 * followed by an upper-case letter; for example "source-address" becomes "Source Address".
	 */
	private String getConvertedTitle( String title ) {

		if (!isStar() && title != null) {   
			if (title.startsWith("collection-of-")){
				title  = title.replaceFirst("collection-of-", "");
			}
			if (title.startsWith("union-of-")){
				title  = title.replaceFirst("union-of-", "");
			}

			String titleDefault = null;
			if (this.getParent() != null) {
				titleDefault = getSchemaProperty( "title-default" ); 
			}
			if ( "dash-cap".equals(titleDefault)) {
				// replace all -'s w/spaces and capitalizing following char
				title = title.substring(0,1).toUpperCase() + title.substring(1);

				int index = title.indexOf("-");
				// Stops at a dash in position 0. A trailing dash makes substring(index+1, index+2)
				// throw, so titles are expected not to end in "-".
				while (index > 0) {
					String nextChar = title.substring(index+1, index+2);
					title = title.substring(0,index)+" "+nextChar.toUpperCase()+title.substring(index+2);
					index = title.indexOf("-");
				}
			}
		}

		return( this.intern( title ) );

	}  // End of String getConvertedTitle()
	
	private void setStringTypeBasedOnStringHandling() {

		// If string-handling exists and is set to multi-line, set m_type as multi-line
		if("multi-line".equals(this.getElementInfoFieldSingleValue( "string-handling" ))) {
			this.m_type = "multi-line";
		} else if(null == this.getElementInfoFieldSingleValue( "string-handling" )) {
			String stringHandlingDefault = getSchemaProperty( "string-handling-default" );

			if("multi-line".equals(stringHandlingDefault)) {
				this.m_type = "multi-line";
			}
		}
		
	} // End of setStringTypeBasedOnStringHandling() 
	
	// **************************************************************************
	// Attribute API Implementation

	public final void setName( String name ) {

		this.m_name = name;

	}


	/**
	 * Set a child in an array of children.
	 * @param attribute An instance of AbstractAttribute to set a child of.
	 * @param index The position in the children array to set the child into.
	 */
	@Override
	protected void setChild( AbstractAttribute attribute, int index ) {

		super.setChild( attribute, index );

		if ( attribute.isKeyField() ) {

			// When the unique key is still shared with the implicit key, it is replaced by a new
			// list before the name is appended, so key fields are never added to the shared
			// implicit key.
			if ( this.uniqueKey == null ) {
				this.uniqueKey = new SetList();
			}
			else if ( this.uniqueKey == this.implicitKey ) {
				// Reset the attribute's key so it can contain new one.
				this.uniqueKey = new SetList();
			}
			
			addToUniqueKey(this.uniqueKey, attribute.getName());
		
			// For "$deviceobj.*.screenos" attributes, the key is also propagated, as a dotted
			// path, to the nearest "*" ancestor, so a nested field can act as that collection
			// entry's key.
			if (this.toString().startsWith("$deviceobj.*.screenos")) {
				addToUniqueKeyOfCollectionParent(attribute.getName());
			}
		}

		if ( this.isCollection() && this.getSchema() != null ) {

			// A collection takes its ordered flag from the "ordered" single-value field of each
			// child as it is set, so the last child added decides the final value. Call
			// setFields() on a child before it is attached, or its field will not be there yet.
			this.setOrdered( ((XMLAttribute) attribute).getElementInfoFieldSingleValue( ORDERED ) );

		}  // End of if ( this.isCollection() )
		
		// If the attr is union, then it is required to reset cache of childAttrsOfUnion
		// so that childAttrsOfUnion can be updated with newly added attr.
		if (this.isUnion() && this.getParent() != null) {
			((XMLAttributeImp)this.getParent()).resetChildAttrsOfUnion();
		}
							
	}  // End of void setChild( AbstractAttribute attribute, int index )
	
	protected void resetChildAttrsOfUnion() {
		childAttrsOfUnion = null;
	}

	/**
	 * Add a given string to the given list if the string is not already in the list
	 * @param uniqueKeySet
	 * @param key key to be added to uniqueKeySet
	 */
	private void addToUniqueKey(SetList uniqueKeySet, String key) {
		boolean found = false;
		for(int i=0 ; i < uniqueKeySet.getNumAttributes() ; i++) {
			SetList child = uniqueKeySet.get(i);
			if(child != null) {
				if(key.equals(child.getName())) {
					found = true;
					break;
				}
			}
		}
		if(!found) {
			uniqueKeySet.append("",key);
		}
	}

	/**
	 * Add key, prefixed with the intermediate node names, to the nearest ancestral collection entry ("*")
	 * 
	 * @param key - to be added to unique keys of the ancestral collection entry 
	 */
	private void addToUniqueKeyOfCollectionParent(String key) {
		AttributeImp starAttr = this;
		StringBuffer keyBuf = new StringBuffer(key);
		boolean	 found = false;
		boolean  hasNestedKey = false;
		
		// Climbs until it reaches a "*" node, prefixing each intermediate name. For example, key
		// "name" under "xx", under "yy", under "*" becomes "yy.xx.name". If the root is reached
		// without finding "*", nothing is added.
		do {
			if (starAttr.getName().equals("*")) {
				found = true;
			}
			else {
				// prepend name of node to keyBuf, e.g. xx.name, or yy.xx.name
				keyBuf.insert(0, starAttr.getName() + ".");
				// The cast to AttributeImp assumes every ancestor in this chain is an
				// AttributeImp.
				starAttr = (AttributeImp)starAttr.getParent();
				hasNestedKey = true;
			}
		} while (!found && starAttr != null); 

		if (found) {
			if (starAttr.uniqueKey == null) {
				starAttr.uniqueKey = new SetList();
			}
			
			// hasNestedKey only ever changes from false to true here, so a later direct key cannot
			// clear it.
			if (!starAttr.hasNestedKey()) {
				starAttr.setHasNestedKey(hasNestedKey);
			}
			
			addToUniqueKey(starAttr.uniqueKey, keyBuf.toString());
		}
	}

	/**
	 * Add union-type children of passed in attr
	 * @param attr
	 */
	private void addChildAttrsOfUnion(Attribute attr) {
		if(attr.size() <= 0) {
			return;
		}
		Attribute[] children = attr.getChildren();
		if (childAttrsOfUnion == null) {
			childAttrsOfUnion = new ArrayList(children.length);
		}
		childAttrsOfUnion.addAll(Arrays.asList(children));
		// The sort relies on Attribute being Comparable; the list stays sorted after each
		// recursive addition.
		Collections.sort(childAttrsOfUnion);
		// ensure that all grand children for all union-typed children are generated.
		for(Attribute childAttr : children) {
			if(childAttr.isUnion()) {
				childAttr.getChildren();
				addChildAttrsOfUnion(childAttr);
			}
		}
	}

	/**
	 * Test if the attribute is an unordered list node in SRX platform. 
	 */
	private boolean isSRXUnOrderedListNode() {
		// Only paths beginning with "$deviceobj.*.junos-es" are checked against the suffix list;
		// every other path returns false.
		String path = this.getPath().toString();
		if ( path.startsWith("$deviceobj.*.junos-es")) {
			for(String unOrderedListNodePath : unOrderListNodePaths) {
				if (path.endsWith(unOrderedListNodePath)) {
					return true;
				}
			}
		}
		return false;
	}
	
	@Override
	public final void setOrdered( final String isOrdered ) {
		// The SRX path list takes precedence over both the schema's "ordered" value and the
		// "ordered-default" property, so these collections always end up unordered.
		if(isSRXUnOrderedListNode()) {
			this.setBooleanBitSet(ISORDERED, false);
			return;
		}

		// With no explicit "ordered" value the schema's "ordered-default" decides; with no default
		// at all the collection is ordered. Any default other than "true" or "false" leaves the
		// current ISORDERED bit untouched.
		if ( isOrdered == null ) {

			String orderedDefault = getSchemaProperty( "ordered-default" );

			if ( orderedDefault != null ) {

				if ( orderedDefault.equals( "true" ) ) {

					this.setBooleanBitSet( ISORDERED, true );

				} else if ( orderedDefault.equals( "false" ) ) {

					this.setBooleanBitSet( ISORDERED, false );

				}  // End of if ( orderedDefault.equals( "true" ) )

			} else {

				this.setBooleanBitSet( ISORDERED, true );

			}  // End of if ( orderedDefault != null )

		} else if ( isOrdered.equals( "true" ) ) {

			this.setBooleanBitSet( ISORDERED, true );

		} else if ( isOrdered.equals( "false" ) ) {

			this.setBooleanBitSet( ISORDERED, false );

		}  // End of if ( isOrdered == null )

	}  // End of void setOrdered()


	protected final void setCaseHandling( final String caseHandlingFromElemInfo ) {

		String caseHandling = null;
		
		if ( caseHandlingFromElemInfo == null ) {
			
			caseHandling = getSchemaProperty( "case-handling-default" );
			
		} else {
			
			caseHandling = caseHandlingFromElemInfo;
			
		}
		
		this.setBooleanBitSet( ISCASE_INSENSITIVE_KEY, CASEHANDLING_INSENSITIVE.equals( caseHandling ) );
		
	}  // End of void setCaseHandling()

	@Override
	public final void setAvail( final String avail ) {

		if ( avail == null || avail.equals( "true" ) ) {

			this.setBooleanBitSet( ISAVAILABLE, true );

		} 

	}  // End of void setAvailable


	@Override
	public final void setType(String typeString ) {
		this.m_type = typeString;
	}

	@Override
	public final void setMinCount( final String XSDMinCount ) {

		if ( XSDMinCount == null ) {
			return;
		}

		try {

			// Integer.decode accepts hex and octal prefixes; for example "010" is read as 8. A
			// malformed value is printed and leaves minCount unchanged.
			minCount = Integer.decode( XSDMinCount );

		} catch ( NumberFormatException nfe ) {

			nfe.printStackTrace();

		}

	}  // End of void setMinCount()

	private void setAppInfoMinCountWithMatches( final DMIAppinfoField minCountWithMatches ) {
		if ( minCountWithMatches == null ) {
			return;
		}
		setDmiElementInfoFieldsWithMatches( MINOCCURS, minCountWithMatches );
	}  // End of void setAppInfoMinCountWithMatches()


	@Override
	public final void setMaxCount(String XSDMaxCount ) {

		if ( XSDMaxCount == null ) {
			return;
		}

		try {

			// "unbounded" is stored as Integer.MAX_VALUE. Other values go through Integer.decode,
			// so "0x10" is read as 16. A malformed value keeps the previous maxCount.
			if ( XSDMaxCount.equals( "unbounded" ) ) {

				maxCount = Integer.MAX_VALUE;

			} else {

				maxCount = Integer.decode( XSDMaxCount );

			}  // End of if ( XSDMaxCount.equals( "unbounded" ) )

		} catch ( NumberFormatException nfe ) {

			nfe.printStackTrace();

		}

	}  // End of void setMaxCount()

	private void setAppInfoMaxCountWithMatches( final DMIAppinfoField maxCountWithMatches ) {
		if ( maxCountWithMatches == null ) {
			return;
		}
		setDmiElementInfoFieldsWithMatches( MAXOCCURS, maxCountWithMatches );
	}  // End of void setAppInfoMaxCountWithMatches()


	public final void setMinLength( final String XSDMinLength ) {

		if ( XSDMinLength == null ) {
			return;
		}

		try {

			this.setMinLength( Integer.decode( XSDMinLength ).intValue() );

		} catch ( NumberFormatException nfe ) {

			nfe.printStackTrace();

		}

	}  // End of void setMinLength( String XSDMinLength )

	private void setAppInfoMinLengthWithMatches( final DMIAppinfoField minLengthWithMatches ) {
		if ( minLengthWithMatches == null ) {
			return;
		}
		setDmiElementInfoFieldsWithMatches( MINBYTES, minLengthWithMatches );
	}  // End of void setAppInfoMinLengthWithMatches()


	public final void setMaxLength( final String XSDMaxLength ) {

		if ( XSDMaxLength == null ) {
			return;
		}

		try {

			this.setMaxLength( Integer.decode( XSDMaxLength ).intValue() );

		} catch ( NumberFormatException nfe ) {

			nfe.printStackTrace();

		}

	}  // End of void setMaxLength( String XSDMaxLength )

	private void setAppInfoMaxLengthWithMatches( final DMIAppinfoField maxLengthWithMatches ) {
		if ( maxLengthWithMatches == null ) {
			return;
		}
		setDmiElementInfoFieldsWithMatches( MAXBYTES, maxLengthWithMatches );
	}  // End of void setAppInfoMaxLengthWithMatches()


	public final void setMinRange( final String XSDMinRange ) {

		if ( XSDMinRange == null ) {
			return;
		}

		try {

			this.setMinRange( Long.decode( XSDMinRange ).longValue() );

		} catch ( NumberFormatException nfe ) {

			nfe.printStackTrace();

		}

	}  // End of void setMinRange( String XSDMinRange )

	private void setAppInfoMinRangeWithMatches( final DMIAppinfoField minRangeWithMatches ) {
		if ( minRangeWithMatches == null ) {
			return;
		}
		setDmiElementInfoFieldsWithMatches( MININCLUSIVE, minRangeWithMatches );
	}  // End of void setAppInfoMinRangeWithMatches()


	protected final void setMaxRange( final String XSDMaxRange ) {
		// With no XSD bound, the maximum defaults to Long.MAX_VALUE for "long" types and to
		// Integer.MAX_VALUE for all others. This depends on m_type being set, as the constructor
		// does.
		if ( XSDMaxRange == null ) {

			// Set default max range based on field type
			String type = this.getType();
			if ("long".equals(type))
				setMaxRange(Long.MAX_VALUE);
			else
				setMaxRange(Integer.MAX_VALUE);

		} else {

			try {

				// Bounds check for integer types
				String type = this.getType();
				// For non-long types the bound is parsed as an int, so a value above 2147483647
				// fails, is logged, and leaves the previous maximum in place.
				if ("long".equals(type))
					this.setMaxRange( Long.decode( XSDMaxRange ).longValue() );
				else
					this.setMaxRange( Integer.decode( XSDMaxRange ).intValue() );

			} catch ( NumberFormatException nfe ) {
				logger.error( "Failed to setMaxRange for attr: " + getPath().toString() + ". Exception is: " + nfe.getMessage() );

				if ( logger.isDebugEnabled() ) {
					logger.debug("Exception is: ", nfe);
				}  // Stack trace only at debug level

			}  // End of try {}

		}  // End of if ( XSDMaxRange == null )

	}  // End of void setMaxRange( String XSDMaxRange )

	private void setAppInfoMaxRangWithMatches( final DMIAppinfoField maxRangeWithMatches ) {
		if ( maxRangeWithMatches == null ) {
			return;
		}
		setDmiElementInfoFieldsWithMatches( MAXINCLUSIVE, maxRangeWithMatches );
	}  // End of void setAppInfoMaxRangWithMatches()

	private void setAvailableWithMatches( final DMIAppinfoField availWithMatches ) {
		if ( availWithMatches == null ) {
			return;
		}
		setDmiElementInfoFieldsWithMatches( AVAIL, availWithMatches );
	}  // End of void setAvailableWithMatches()



	private void setDefaultValueWithMatches( final DMIAppinfoField defaultValueWithMatches ) {

		if (defaultValueWithMatches == null) {
			return;
		}

		setDmiElementInfoFieldsWithMatches( DEFAULT, defaultValueWithMatches );

	}  // End of void setDefaultValueWithMatches()
	
	
	private void setOtherElementInfoFieldsWithMatches( XMLAttrCreator creator, XSDElement elem ) {

		DMIAppinfoField fieldWithMatches = null;
		
		// Create a DMIElementInfo object for each name in the above arrays if there is a value

		for ( int i = 0; i < namesOfFieldsWithMatches.length; i++ ) {

			fieldWithMatches = creator.getElementInfoFieldWithMatches( namesOfFieldsWithMatches[i], elem );

			if ( null != fieldWithMatches ) {
	
				setDmiElementInfoFieldsWithMatches( namesOfFieldsWithMatches[i], fieldWithMatches );
	
			}  // End of if ( null != fieldWithMatches )

		}  // End of for ( int i = 0; i < namesOfFieldsWithMatches.length; i++ )

	}  // End of void setOtherElementInfoFieldsWithMatches()


	private void setOtherElementInfoSingleValueFields( XMLAttrCreator creator, XSDElement elem ) {

		String fieldValue = null;
		
		for ( int i = 0; i < namesOfSingleValueFields.length; i++ ) {

			fieldValue = creator.getElementInfoSingleValueField( namesOfSingleValueFields[i], elem );

			if ( null != fieldValue ) {
	
				setDmiElementInfoSingleValueField( namesOfSingleValueFields[i], fieldValue );
	
			}  // End of if ( null != fieldValue )

		}  // End of for ( int i = 0; i < namesOfSingleValueFields.length; i++ )

	}  // End of void setOtherElementInfoSingleValueFields()

	private void setOtherElementInfoFlags( XMLAttrCreator creator, XSDElement elem ) {

		boolean fieldValue = false;

		for ( int i = 0; i < namesOfFlagFields.length; i++ ) {

			fieldValue = creator.getElementInfoFlagField( namesOfFlagFields[i], elem );

			// Only true flags are stored, so a false value from the creator and a missing flag
			// look the same.
			if ( fieldValue ) {

				setDmiElementInfoFlag( namesOfFlagFields[i], fieldValue );

			}  // End of if ( fieldValue )

		}  // End of for ( int i = 0; i < namesOfFlagFields.length; i++ )

	}  // End of void setOtherElementInfoFlags()

	@Override
	public final void setBetrim( String value ) {

		this.setBooleanBitSet( ISBETRIM, "true".equals( value ) );

	}  // End of void setBetrim

	// ***************************************************************************
	// XMLAttribute API Implementation

	@Override
	public String getElementInfoFieldMatchingValue( final String fieldName, final ASMC context ) {

		String evaluatedString = getDMIAppinfoCapability( fieldName, context );
		if ((evaluatedString != null) && !evaluatedString.equals("m_undefined") && !evaluatedString.equals("m_unmatched")) {
			return evaluatedString;
		}
		return null;

	}  // End of String getElementInfoFieldMatchingValue( ASMC context )


	/**
	 * Retrieves the value of the specified field in the collection of ElementInfo nodes.
	 * <p>
	 *     Note that this method does not use a context to determine the appropriate matching
	 *     specification for those fields whose values vary between platforms or versions.
	 *
	 * @param fieldName The ElementInfo node name to be retrieved.
	 *
	 * @return The value of the specified ElementInfo node; null if fieldName can not be matched to an
	 * actual ElementInfo node.
	 */
	@Override
	public String getElementInfoFieldSingleValue( final String fieldName ) {

		return( this.getDmiElementInfoSingleValueFields( fieldName ) );

	}  // End of String getElementInfoFieldSingleValue( String fieldName )

	private static final String FIELD_WITH_MATCHES_PREFIX	= "#";
	private static final String SINGLE_VALUE_FIELDS_PREFIX	= "%";
	private static final String FLAGS_PREFIX				= "&";

	@Override
	public boolean getElementInfoFlag( String flagName ) {

		return( this.getDmiElementInfoFlags( flagName ) );

	}  // End of boolean getElementInfoFlag( String flagName )


	@Override
	public ArrayList<Attribute> getChildAttrsOfUnion() {
		// Built lazily and cached until resetChildAttrsOfUnion() clears it. A null return means
		// there are no children, or that no union child had any children of its own.
		if (null == childAttrsOfUnion) {
			Attribute[] children = this.getChildren();
			if (children != null) {
				// The first pass makes every union child load its children before any flattening
				// starts, so addChildAttrsOfUnion() sees complete child arrays.
				for(Attribute attr : children) {
					if(attr.isUnion()) {
						// make sure attr.getChildren() is called before we proceed below.
						attr.getChildren();
					}
				}
				for(Attribute attr : children) {
					if(attr.isUnion()) {
						addChildAttrsOfUnion(attr);
					}
				}
			}
		}
		return childAttrsOfUnion;
	}
	
	@Override
	public boolean isEditable( final ASMC context ) {
		
		// A null context means there is no device to check against, so the attribute counts as
		// editable without any availability check.
		if (context == null) {
			return true;
		}
		if (!isAvailable(context)) {
			return false;
		}

		// Attributes from any schema other than "deviceobj" are editable once they are available.
		// The cluster rules below apply only to device objects.
		if ( this.getSchema() != null && !"deviceobj".equals(getSchema().getIdentifier())) {
			return true;
		}
		
		// here we're only dealing with deviceobj.
		ObjectLevelContext olc = context.getObjectLevelContext();
		if (olc == null) {
			return true;
		}
		
		String deviceType = olc.getValueAsString("type");

		// support for juniper sub-category e.g. srx
		if((null != this.getSubCategorySchema()) && ("junos-es".equals(this.getSubCategorySchema().getSubCategoryName()))) {
			if("clustermember".equals(deviceType)) {
				return false;
			}
			return true;
		}

		// The cluster disposition is derived as follows: replicated "false" gives node-local;
		// replicated "true" together with cluster node values "may-be-anything" gives
		// node-specific; anything else stays global.
		String clusterDisposition = "global";
		if("false".equals(this.getReplicatedAcrossCluster())){
			clusterDisposition = "node-local";
		}
		if ("true".equals(this.getReplicatedAcrossCluster())
				&& "may-be-anything".equals(this.getClusterNodeValues())) {
			clusterDisposition = "node-specific";
		}
		
		// Non-global attributes are read-only on a cluster object and editable on any other known
		// device type. With no device type, the result falls back to the ISEDITABLE bit.
		if(!"global".equals(clusterDisposition)){
			if (deviceType != null) {
				if ("cluster".equals(deviceType)) {
					if ("node-local".equals(clusterDisposition) || "node-specific".equals(clusterDisposition)) {
						return false;
					}  
				} else if ("clustermember".equals(deviceType) || "device".equals(deviceType)) {		
					if ("node-specific".equals(clusterDisposition)) {
						return true;
					} 
				}

				return true;

			}
		} else {
			// Global attributes can never be edited on a cluster member; for other devices the
			// stored ISEDITABLE bit decides.
			if ("clustermember".equals(deviceType)) {
				return false;
			}
		}
		return this.getBooleanBitSet(ISEDITABLE);

	}  // End of boolean isEditable( final ASMC context )


	@Override
	public int getMinCount( final ASMC context ) {

		int minValue = 0;
		String minCountString = getDMIAppinfoCapability( MINOCCURS, context );

		if ( ( minCountString != null ) &&
				(!minCountString.equals("m_undefined")) &&
				(!minCountString.equals("m_unmatched")) ) {

			// A matched appinfo value overrides the XSD min-occurs. It must be a decimal integer,
			// or Integer.valueOf throws NumberFormatException.
			minValue = Integer.valueOf( minCountString );

		} else {

			minValue = this.minCount;

		}  // End of if ( ( minCountString != null ) )

		return( minValue );

	}  // End of int getMinCount( ASMC context )
	

	@Override
	public int getMaxCount( final ASMC context ) {

		int maxValue = 0;
		String maxCountString = getDMIAppinfoCapability( MAXOCCURS, context );

		if ( ( maxCountString != null ) &&
				(!maxCountString.equals("m_undefined")) &&
				(!maxCountString.equals("m_unmatched")) ) {

			// A matched appinfo value overrides the XSD max-occurs. As in setMaxCount(String),
			// "unbounded" is mapped to Integer.MAX_VALUE.
			maxValue = maxCountString.equals( "unbounded" ) ? Integer.MAX_VALUE : Integer.valueOf( maxCountString );

		} else {

			maxValue = this.maxCount;

		}  // End of if ( ( maxCountString != null ) )

		return( maxValue );

	}  // End of int getMaxCount( ASMC context )
	

	@Override
	public int getMinLength( final ASMC context ) {

		int minValue = 0;
		String minLengthString = getDMIAppinfoCapability( MINBYTES, context );

		if ( ( minLengthString != null ) &&
				(!minLengthString.equals("m_undefined")) &&
				(!minLengthString.equals("m_unmatched")) ) {

			minValue = Integer.valueOf( minLengthString );

		} else {

			minValue = getMinLength();

		}  // End of if ( ( minLengthString != null ) )

		return( minValue );

	}  // End of int getMinLength( ASMC context )
	

	@Override
	public int getMaxLength( final ASMC context ) {

		int maxValue = 0;
		String maxLengthString = getDMIAppinfoCapability( MAXBYTES, context );

		if ( ( maxLengthString != null ) &&
				(!maxLengthString.equals("m_undefined")) &&
				(!maxLengthString.equals("m_unmatched")) ) {

			maxValue = Integer.valueOf( maxLengthString );

		} else {

			maxValue = getMaxLength();

		}  // End of if ( ( maxLengthString != null ) )

		return( maxValue );

	}  // End of int getMaxLength( ASMC context )

	@Override
	public long getMinRange( final ASMC context ) {

		long minValue = 0;		
		String minRangeString = getDMIAppinfoCapability( MININCLUSIVE, context );

		if ( ( minRangeString != null ) &&
				(!minRangeString.equals("m_undefined")) &&
				(!minRangeString.equals("m_unmatched")) ) {

			// The appinfo min-inclusive value is parsed as a long with no hex or octal prefix
			// support, unlike Long.decode in setMinRange(String).
			minValue = Long.valueOf( minRangeString );

		} else {

			minValue = getMinRange();

		}  // End of if ( ( minRangeString != null ) )

		return( minValue );

	}  // End of long getMinRange( ASMC context )
	

	@Override
	public long getMaxRange( final ASMC context ) {

		long maxValue = 0;
		String maxRangeString = getDMIAppinfoCapability( MAXINCLUSIVE, context );

		if ( ( maxRangeString != null ) &&
				(!maxRangeString.equals("m_undefined")) &&
				(!maxRangeString.equals("m_unmatched")) ) {

			maxValue = Long.valueOf( maxRangeString );

		} else {

			maxValue = getMaxRange();

		}  // End of if ( ( maxRangeString != null ) )

		return( maxValue );

	}  // End of long getMaxRange( ASMC context )

	@Override
	public SetList getDefaultValue( final ASMC context ) {

		String returnValue = null;

		String defaultValueString = getDMIAppinfoCapability( DEFAULT, context);
		// The context-resolved appinfo default takes precedence over the XSD default. Null is
		// returned only when neither one is set.
		if (( defaultValueString != null ) && 
				(!defaultValueString.equals("m_undefined")) && 
				(!defaultValueString.equals("m_unmatched")) ) {

			returnValue = defaultValueString;
		} else {

			returnValue = xsdDefaultValue;
		}  // End of if ( ( defaultValueString != null ) )

		if (returnValue != null) {

			return( new SetList(returnValue) );

		}
		return null;

	}  // End of SetList getDefaultValue( final ASMC context )

	@Override
	public SetList getResolvedDefaultValue(String osVersion, String platform) {
		return getResolvedDefaultValue(null, osVersion, platform);
	}

	@Override
	public SetList getResolvedDefaultValue(String deviceFamily, String osVersion, String platform) {

		String defaultValueString = getDMIAppinfoCapability(DEFAULT, deviceFamily, osVersion, platform, null);
		// Unlike getDefaultValue, this always returns a SetList, which may wrap a null XSD
		// default.
		if (( defaultValueString != null ) &&
				(!defaultValueString.equals("m_undefined")) &&
				(!defaultValueString.equals("m_unmatched")) ) {

			return( new SetList(defaultValueString) );
		} else {

			return( new SetList(xsdDefaultValue) );
		}

	}  // End of SetList getResolvedDefaultValue( String deviceFamily, String osVersion, String platform )

	@Override
	public boolean isRequired(final ASMC context) {
		boolean b_isRequired = false;

		if(getParent() != null) {
			// A child of a union-typed parent is never reported as required, whatever its minimum
			// count, because only one branch of the union is expected to be filled in.
			if ("union".equals(getParent().getType())) {
				return false;
			}
		}
		
		// Only attributes under a path starting with "$deviceobj.*.junos-" need a positive minimum
		// count and a key-field flag to be required; every other attribute is required as soon as
		// its context-resolved minimum count is above zero.
		if (getPath().getPathAsString().toString().startsWith("$deviceobj.*.junos-")) {
			b_isRequired = getMinCount(context) > 0 && isKeyField();
		} else { 
			b_isRequired = getMinCount(context) > 0;
		}
		return b_isRequired;
		
	}  // End of boolean isRequired( final ASMC context )

	@Override
	public boolean isAvailable(String osVersion, String platform, ASMC context) {

		String deviceFamily = null;
		if (context != null) {
			ObjectLevelContext olc = context.getObjectLevelContext();
			if (olc != null) {
				deviceFamily = olc.getDeviceFamily();
			}
		}
		return isAvailable(deviceFamily, osVersion, platform, context);
	}

	@Override
	public boolean isAvailable(String deviceFamily, String osVersion, String platform, ASMC context) {

		XMLAttrSubCategorySchema subCategorySchema = getSubCategorySchema();       
		// A sub-category bound to one device family hides the attribute from every other family.
		// When no family is known, this check is skipped.
		if (subCategorySchema != null && deviceFamily != null ) {
			String subCategoryDeviceFamily = subCategorySchema.getSchemaProperty("device-family");
			if (subCategoryDeviceFamily != null && !subCategoryDeviceFamily.equals(deviceFamily)) {
				return false;
			}
		}
		
		// A union with no possible values in the given context is treated as unavailable.
		if (isUnion() && context != null) {
			ObjectWrapper objWrapper = getPath().getPossibleValues(context);
			if (objWrapper == null || objWrapper.size() == 0) {
				return false;
			}
		}

		DMIAppinfoField fieldWithMatches = getDmiElementInfoFieldsWithMatches( AVAIL );

		String availString = MatchesEvaluator.getMatchingValue( fieldWithMatches, deviceFamily, osVersion, platform, context);

		// A missing or undefined "avail" expression means available. An expression that matched no
		// case means unavailable. Any other value is parsed as a Boolean, so any text other than
		// "true" counts as false.
		if ( availString == null ) {
			return true;
		}
		if(availString.equals("m_undefined")) {
			return true;
		}
		if(availString.equals("m_unmatched")) {
			return false;
		}

		return Boolean.valueOf( availString );
	}

	@Override
	public String getReplicatedAcrossCluster() {
		if(null != this.getElementInfoFieldSingleValue( "replicated-across-cluster" )) {
			return this.getElementInfoFieldSingleValue( "replicated-across-cluster" );
		}
		return( getSchemaProperty( "replicated-across-cluster-default" ) );
	}

	@Override
	public String getClusterNodeValues() {

		if(null != this.getElementInfoFieldSingleValue( "cluster-node-values" )) {
			return this.getElementInfoFieldSingleValue( "cluster-node-values" );
		}

		return getSchemaProperty( "cluster-node-values-default" );
	}

	// Just calls getMatchingValue,
	// and returns the result as a string

	protected String getDMIAppinfoCapability( final String appinfoTagName,
			final ASMC context ) {


		if ( appinfoTagName == null ) {

			return( null );

		}  // End of if ( appinfoTagName == null )

		// "m_undefined" means this attribute has no such appinfo field; callers fall back to the
		// XSD value in that case. "m_unmatched" comes from the evaluator when no case applies.
		DMIAppinfoField dmiAppinfoField = getDmiElementInfoFieldsWithMatches( appinfoTagName );

		if ( dmiAppinfoField == null ) {

			return( "m_undefined" );

		}  // End of if ( dmiAppinfoField == null )

		return MatchesEvaluator.getMatchingValue( dmiAppinfoField, context );		

	}  // End of String getDMIAppinfoCapability( String appinfoTagName, ASMC context )


	@Override
	public String getDMIAppinfoCapability(final String appinfoTagName,
			final String deviceFamily,
			final String osVersion,
			final String platform,
			final ASMC context) {


		if ( appinfoTagName == null ) {

			return( null );

		}  // End of if ( appinfoTagName == null )

		DMIAppinfoField dmiAppinfoField = getDmiElementInfoFieldsWithMatches( appinfoTagName );

		if ( dmiAppinfoField == null ) {

			return( "m_undefined" );

		}  // End of if ( dmiAppinfoField == null )

		return MatchesEvaluator.getMatchingValue( dmiAppinfoField, deviceFamily, osVersion, platform, context );		

	}  // End of String getDMIAppinfoCapability( String appinfoTagName, String deviceFamily, String osVersion, String Platform, ASMC context )

	@Override
	public boolean isXmlAttribute() { return( true ); }

	// **************************************************************************
	// Attribute API Implementation

	@Override
	public boolean isOrdered() {

		return( this.getBooleanBitSet( ISORDERED ) );

	}  // End of boolean isOrdered()

	@Override
	public boolean isTextChoice() {

		// An overlay value of exactly "true" or "false" overrides the XSD text-choice flag; any
		// other overlay value is ignored.
		if (("true".equals(this.getOverlayFieldValue(TEXTCHOICE)) 
				|| "false".equals(this.getOverlayFieldValue(TEXTCHOICE)))) {
			return Boolean.valueOf(this.getOverlayFieldValue(TEXTCHOICE));
		}
		return this.getElementInfoFlag(TEXTCHOICE);

	}  // End of boolean isTextChoice()

	@Override
	public SetList getDefaultValue() {

		return( getDefaultValue( null ) );

	}  // End of SetList getDefaultValue()

	@Override
	public boolean getBetrim() {

		return( this.getBooleanBitSet( ISBETRIM ) );

	}  // End of boolean getBetrim()

	@Override
	public boolean getCaseInsensitiveKey() {

		return( this.getBooleanBitSet( ISCASE_INSENSITIVE_KEY ) );

	}  // End of boolean getCaseInsensitiveKey()

	@Override
	public SetList createListDefaultEntry( final ASMC context ) { return( null ); }

	@Override
	public SetList getValidate() { return( null ); } 

	@Override
	public SetList getFilter() { return( null ); }


	@Override
	public String[] getNamesOfFieldsWithMatches() {

		return( this.namesOfFieldsWithMatches );

	}  // End of String[] getNamesOfFieldsWithMatches()


	@Override
	public String[] getNamesOfSingleValueFields() {

		return( this.namesOfSingleValueFields );

	}  // End of String[] getNamesOfSingleValueFields()


	@Override
	public String[] getNamesOfFlagFields() {

		return( this.namesOfFlagFields );

	}  // End of String[] getNamesOfFlagFields()



	/**
	 * Attributes with references, or those made for high-level select loading, must be loaded
	 * eagerly.
	 */
	protected boolean localEvaluateDelayLoadingEligibility() {

		/*
		 * Delay loading is only allowed for attributes that have no references and that are not
		 * special attributes created for select list loading.
		 */

		return( ( refInfo == null ) && ( ! isHighLevelSelectLoadingAttr() ) );

	}  // End of boolean localEvaluateDelayLoadingEligibility()
	
	@Override
	public XMLAttrSubCategorySchema getSubCategorySchema() {
		// The lookup climbs parents until an XMLSubCategorySchemaRoot overrides it, or returns
		// null at a non-XML parent or the root.
		if ((getParent() != null) && (getParent() instanceof  XMLAttribute)) {
			return (((XMLAttribute)this.getParent()).getSubCategorySchema());
		}
		return null;
	}
	
	@Override
	public String getSchemaProperty(String propertyKey) {
		String propertyValue = null;
		
		// Root schemas supply properties directly; all other nodes use the nearest sub-category
		// schema found through the parent chain. The result is null when neither exists.
		if ( getSchema() instanceof XMLAttrSchema ) {
			XMLAttrSchema attrSchema = (XMLAttrSchema)getSchema();
			if ( attrSchema != null ) {
				propertyValue = attrSchema.getSchemaProperty(propertyKey);
			}
		} else {
			XMLAttrSubCategorySchema attrSchema = this.getSubCategorySchema();
			if ( attrSchema != null ) {
				propertyValue = attrSchema.getSchemaProperty(propertyKey);
			}
		}
		
		return propertyValue;
	}


	// **************************************************************************
	// XMLSchemaRoot Class
	// **************************************************************************

	public static class XMLSchemaRoot extends XMLAttributeImp implements SchemaRootInterface {

		private XMLAttrSchema schema;
		private CategoryHighLevelLoadingInfo categoryHighLevelLoadingInfo = null;

		public XMLSchemaRoot( final XMLAttrSchema aSchema, String title, String type ) {

			// A root takes the schema identifier as its name and has no parent, description, enum,
			// references or default.
			super( new AttrKey( aSchema ), null, aSchema.getIdentifier(), title, null, type, null, null, null );

			this.schema = aSchema;

		}

		@Override
		public CategoryHighLevelLoadingInfo getCategoryHighLevelLoadingInfo() {
			return this.categoryHighLevelLoadingInfo;
		}

		@Override
		public void setCategoryHighLevelLoadingInfo(CategoryHighLevelLoadingInfo categoryHighLevelLoadingInfo) {
			this.categoryHighLevelLoadingInfo = categoryHighLevelLoadingInfo;
		}

		@Override
		public AttrSchema getSchema() { return( schema ); }

		@Override
		protected SchemaIdentifier getSchemaId() { return( new SchemaIdentifier( this.schema.getIdentifier(), null, null ) ); }

		@Override
		protected String getChildSchemaPath( String childRelativePath ) {

			// An empty relative path gives just "/<identifier>"; any other path is joined with
			// "/".
			if ( childRelativePath.length() > 0 ) {

				return( "/" + this.schema.getIdentifier() + "/" + childRelativePath );

			} else {

				return( "/" + this.schema.getIdentifier() );

			} // End of if ( childRelativePath.length() > 0 )

		}  // End of String getChildSchemaPath( String childRelativePath )

		@Override
		public String getNodeSeparator() {

			/*
			 * For XML schemas, the '/' is used as a hierarchy delimiter.
			 */

			return( "/" );

		}  // End of String getNodeSeparator()

	}  // End of public static class XMLSchemaRoot class

	protected static class XMLSubCategorySchemaRoot extends XMLAttributeImp {

		private XMLAttrSubCategorySchema schema;

		public XMLSubCategorySchemaRoot( final XMLAttrSubCategorySchema aSchema, final AttrKey key,
				final Attribute parent, final String name, final String title, final String description,
				final String type, final EnumObjectWrapper values, final String refPaths, final String defaultValueString) {

			super(key, parent, name, title, description, type, values, refPaths, defaultValueString);

			schema = aSchema;

		}  // End of XMLSubCategorySchemaRoot()

		@Override
		public XMLAttrSubCategorySchema getSubCategorySchema() { return( this.schema ); }

	}  // End of protected static class XMLSubCategorySchemaRoot extends XMLAttributeImp

	// DEPRECATED

	@Deprecated
	@Override
	public String getAvailableLink() {return null;}

	@Deprecated
	@Override
	public String getAvailableLinkMissing() {return null;}

	@Deprecated
	@Override
	public boolean isAllowAmpersand() {return false;}

	@Deprecated
	@Override
	public boolean isAllowBackSlash() {return false;}

	@Deprecated
	@Override
	public boolean isAllowSingleQuote() {return false;}

	@Deprecated
	@Override
	public boolean isAllowPercentage() {return false;}

	@Deprecated
	@Override
	public SetList getAvailCond() {return null;}

	@Deprecated
	@Override
	public String getUseConfiguredField() {return null;}

	@Deprecated
	@Override
	public boolean getAutoDref() {return false;};

	@Deprecated
	@Override
	public boolean getDmonly() {return false;}

	@Deprecated
	@Override
	public boolean getBenodefaults() {return false;}

	@Deprecated
	@Override
	public boolean getUnsetWhenEmpty() {return false;}

	@Deprecated
	@Override
	public SetList getKeepOldDataOnImport() {return null;}

	@Deprecated
	@Override
	public SetList getResetValueOnNonImportedData() {return null;}

	@Deprecated
	@Override
	public boolean getDefaultAllowDelete() {return false;}

	@Deprecated
	@Override
	public String getRequiredPath() {return null;}

	@Override
	public String getTitle() {

		String title = super.getTitle();

		if ( title == null ) {

			return( null );

		} // End of if ( title == null )

		// If the title is the same as the name, or is a union, collection or star, or
		// contains an underscore, then capitalize it and replace dashes/underscores
		if ( title.equals( getName() ) || this.isUnion() || this.isCollection() || this.isStar() || (title.indexOf("_") >= 0)) {

			return( dashCap( title ) );

		} else {

			return( title );

		} // End of if ( title.equals( getName() ) || isCollection() ) {

	}  // End of String getTitle()

	/**
	 * Replaces "-" and "_" with spaces, trims the result, and upper-cases only the first
	 * character. A title made only of dashes, underscores or spaces becomes empty, and charAt(0)
	 * then throws.
	 */
	private static String dashCap( String title ) {

		title = title.replace( "-", " " );

		title = title.replace( "_", " " );
		
		// Let's trim it as well right here.
		title = title.trim();

		if ( Character.isLowerCase( title.charAt( 0 ) ) ) {
			title = ""+Character.toUpperCase( title.charAt( 0 ) ) + title.substring( 1 );
		}  // End of if ( Character.isLowerCase( title.charAt( 0 ) ) )

		return( title );

	}  // End of String dashCap( String title )
	
		
	@Override
	public LinkedHashMap getXSDDebugInfoMap(ASMC asmc) {
		
		LinkedHashMap dmiAttribInfoMap = new LinkedHashMap(10);
		
		// Empty values are left out of the debug map; the Boolean "Yes"/"No" entries are always
		// present.
		String NO_VALUE = "";
		// xsd and overlay Name
		
		String val = "";
		DMIAppinfoField appinfoField = null;
		String xsdName = (val = this.getName()) != null ? val : "";
		if (xsdName != null && !"".equals(xsdName)){
			dmiAttribInfoMap.put( "XSDName", xsdName);
		}
		
		String xsdTitle = (val = this.getTitle()) != null ? val : "";
		if (xsdTitle != null && !"".equals(xsdTitle)){
			dmiAttribInfoMap.put( "XSDTitle", xsdTitle);
		}
	
		String xsdType = (val = this.getType()) != null ? val : "";
		if (xsdType != null && !"".equals(xsdType)){
			dmiAttribInfoMap.put( "XSDType", xsdType);
		}

		String xsdDocumentation = (val = this.getDescription()) != null ? val : "";
		if (xsdDocumentation != null && !"".equals(xsdDocumentation)){
			dmiAttribInfoMap.put( "Documentation", xsdDocumentation);
		}

		SetList defaultValue = this.getDefaultValue(asmc);
		String xsdDefaultValue = (val = (defaultValue!=null?defaultValue.getName():null)) != null  ? val : "";
		if (xsdDefaultValue != null && !"".equals(xsdDefaultValue)){
			dmiAttribInfoMap.put( "XSDDefaultValue", xsdDefaultValue);
		}

		String xsdKeyField = this.isKeyField()? "Yes":"No";
		if (xsdKeyField != null && !"".equals(xsdKeyField)){
			dmiAttribInfoMap.put( "XSDKeyField", xsdKeyField);
		}
		
		String xsdReference =  this.getRef() != null ?  this.getRef().toString() : "";
		if (xsdReference != null && !"".equals(xsdReference)){
			dmiAttribInfoMap.put( "XSDReference", xsdReference);
		}

		String overlayReference =  this.getRefPathStrings() != null ?  this.getRefPathStrings() : "";
		if (overlayReference != null && !"".equals(overlayReference)){
			dmiAttribInfoMap.put( "OverlayReference", overlayReference);
		}
		
		String xsdADMOnly =  (this.getBooleanBitSet(ISADMONLY)) ? "Yes":"No";
		dmiAttribInfoMap.put( "XSDADMOnly", xsdADMOnly);

		String isAvailable = isAvailable( asmc ) ? "Yes":"No";
		dmiAttribInfoMap.put( "IsAvailable", isAvailable);

		String isEditable = this.isEditable( asmc ) ? "Yes":"No";
		dmiAttribInfoMap.put( "IsEditable", isEditable);
		
		String isReference = this.isReference() ? "Yes":"No";
		dmiAttribInfoMap.put( "IsReference", isReference);

		String isRequired = this.isRequired( asmc ) ? "Yes":"No";
		dmiAttribInfoMap.put( "IsRequired", isRequired);
		
		String xsdEnumValues = null;
		EnumObjectWrapper enumWrapper = this.getEnumValues();
		if (enumWrapper!=null){
			StringBuffer enumBuff = new StringBuffer(); 
			int size = enumWrapper.size();
			for(int i=0; i<size; i++){
				// The enum list is built as HTML for display in a debug view.
				enumBuff.append("<FONT COLOR=BLUE>Key: </FONT>")
						 .append(enumWrapper.getKey(i))
						 .append("  <FONT COLOR=BLUE>DisplayName: </FONT>")
						 .append(enumWrapper.getDisplayName(i))
						 .append("     |    <BR> ");
			}
			xsdEnumValues = enumBuff.toString();
		}
		xsdEnumValues = ( xsdEnumValues != null) ? xsdEnumValues : NO_VALUE;
		if (xsdEnumValues != null && !"".equals(xsdEnumValues)){
			dmiAttribInfoMap.put( "XSDEnumValues", xsdEnumValues);
		}
		
		// Each count, length and range entry shows the value after context resolution, so an
		// appinfo override appears instead of the XSD value.
		String xsdMinCount = ( val = ("" + getMinCount(asmc))) != null ? val : "";
		if (xsdMinCount != null && !"".equals(xsdMinCount)){
			dmiAttribInfoMap.put( "XSDMinCount", xsdMinCount);
		}

		String xsdMaxCount = ( val = ("" + getMaxCount(asmc))) != null ? val : "";
		if (xsdMaxCount != null && !"".equals(xsdMaxCount)) {
			dmiAttribInfoMap.put("XSDMaxCount", xsdMaxCount);
		}
		
		DMIAppinfoField appInfoDefaultValue = ( appinfoField = getDmiElementInfoFieldsWithMatches( DEFAULT )) != null ? appinfoField : null;
		if (appInfoDefaultValue != null && !"".equals(appInfoDefaultValue)){
			dmiAttribInfoMap.put( "AppInfoDefaultValue", appInfoDefaultValue);
		}
		
		DMIAppinfoField  xsdAvailExpr = ( appinfoField = getDmiElementInfoFieldsWithMatches( AVAIL )) != null ? appinfoField : null;
		if (xsdAvailExpr != null && !"".equals(xsdAvailExpr)){
			dmiAttribInfoMap.put( "XSDAvailExpr", xsdAvailExpr);
		}
		
		DMIAppinfoField  appInfoMinCount = ( appinfoField = getDmiElementInfoFieldsWithMatches( MINOCCURS )) != null ? appinfoField : null;
		if (appInfoMinCount != null && !"".equals(appInfoMinCount)){
			dmiAttribInfoMap.put( "AppInfoMinCount", appInfoMinCount);
		}
		DMIAppinfoField appInfoMaxCount = ( appinfoField = getDmiElementInfoFieldsWithMatches( MAXOCCURS )) != null ? appinfoField : null;
		if (appInfoMaxCount != null && !"".equals(appInfoMaxCount)){
			dmiAttribInfoMap.put( "AppInfoMaxCount", appInfoMaxCount);
		}
		DMIAppinfoField appInfoMinLength = ( appinfoField = getDmiElementInfoFieldsWithMatches( MINBYTES )) != null ? appinfoField : null;
		if (appInfoMinLength != null && !"".equals(appInfoMinLength)){
			dmiAttribInfoMap.put( "AppInfoMinLength", appInfoMinLength);
		}
		DMIAppinfoField appInfoMaxLength = ( appinfoField = getDmiElementInfoFieldsWithMatches( MAXBYTES )) != null ? appinfoField : null;
		if (appInfoMaxLength != null && !"".equals(appInfoMaxLength)){
			dmiAttribInfoMap.put( "AppInfoMaxLength", appInfoMaxLength);
		}
		DMIAppinfoField appInfoMinRange = ( appinfoField = getDmiElementInfoFieldsWithMatches( MININCLUSIVE )) != null ? appinfoField : null;
		if (appInfoMinRange != null && !"".equals(appInfoMinRange)){
			dmiAttribInfoMap.put( "AppInfoMinRange", appInfoMinRange);
		}
		DMIAppinfoField appInfoMaxRange = ( appinfoField = getDmiElementInfoFieldsWithMatches( MAXINCLUSIVE )) != null ? appinfoField : null;
		if (appInfoMaxRange != null && !"".equals(appInfoMaxRange)){
			dmiAttribInfoMap.put( "AppInfoMaxRange", appInfoMaxRange);
		}
		
		DMIAppinfoField orderedExpr = ( appinfoField = getDmiElementInfoFieldsWithMatches( ORDERED )) != null ? appinfoField : null;
		if (orderedExpr != null && !"".equals(orderedExpr)){
			dmiAttribInfoMap.put( "OrderedExpr", orderedExpr);
		}
		
		DMIAppinfoField immutableExpr = ( appinfoField = getDmiElementInfoFieldsWithMatches( "immutable" )) != null ? appinfoField : null;
		if (immutableExpr != null && !"".equals(immutableExpr)){
			dmiAttribInfoMap.put( "ImmutableExpr", immutableExpr);
		}
		
		String xsdMinLength = ( val = ("" + getMinLength(asmc))) != null ? val : "";
		if (xsdMinLength != null && !"".equals(xsdMinLength)){
			dmiAttribInfoMap.put( "XSDMinLength", xsdMinLength);
		}
		String xsdMaxLenght = ( val = ("" + getMaxLength(asmc))) != null ? val : "";
		if (xsdMaxLenght != null && !"".equals(xsdMaxLenght)){
			dmiAttribInfoMap.put( "XSDMaxLength", xsdMaxLenght);
		}
		String xsdMinRange = ( val = ("" + getMinRange(asmc))) != null ? val : "";
		if (xsdMinRange != null && !"".equals(xsdMinRange)){
			dmiAttribInfoMap.put( "xsdMinRange", xsdMinRange);
		}
		String xsdMaxRange = ( val = ("" + getMaxRange(asmc))) != null ? val : "";
		if (xsdMaxRange != null && !"".equals(xsdMaxRange)){
			dmiAttribInfoMap.put( "XSDMaxRange", xsdMaxRange);
		}

		return dmiAttribInfoMap;	
	}


	// Accessor methods for working with dmiElementInfoProperties

	private HashMap findOrCreateDmiElementInfoProperties() {
		// The lazy creation is synchronised so that concurrent first writers share one map; reads
		// elsewhere do not lock.
		synchronized (this) {
			if (dmiElementInfoProperties == null) {
				dmiElementInfoProperties = new HashMap();
			}
		}
		return dmiElementInfoProperties;
	}  // End of HashMap findOrCreateDmiElementInfoProperties()

	public void setDmiElementInfoFieldsWithMatches( final String key, final DMIAppinfoField value ) {
		// The one map holds all three kinds of field, told apart by key prefix: "#" for fields
		// with matches, "%" for single values and "&" for flags. The same name can therefore
		// appear once per kind.
		findOrCreateDmiElementInfoProperties().put( intern( FIELD_WITH_MATCHES_PREFIX + key ), value);
	}  // End of void setDmiElementInfoFieldsWithMatches( String key, DMIAppinfoField value )

	public void removeDmiElementInfoFieldsWithMatches( final String key ) {
		findOrCreateDmiElementInfoProperties().remove(FIELD_WITH_MATCHES_PREFIX + key);
	}  // End of void removeDmiElementInfoFieldsWithMatches( String key )

	/**
	 * Returns the DMIAppinfoField for the key value supplied.
	 * <p>
	 *     The supplied key identifies an XSD element's ElementInfo field, e.g. "default",
	 *     "min-occurs" or "max-occurs".
	 *
	 * @param key  The key identifying an app info field within an XSD element's ElementInfo.
	 *
	 * @return The DMIAppinfoField storing the supplied app info key; null if there is none.
	 */
	public DMIAppinfoField getDmiElementInfoFieldsWithMatches( final String key ) {

		DMIAppinfoField value = null;

		if ( dmiElementInfoProperties != null ) {

			value = (DMIAppinfoField)dmiElementInfoProperties.get( FIELD_WITH_MATCHES_PREFIX + key );

		}  // End of if ( dmiElementInfoProperties != null )

		return( value );

	}  // End of DMIAppInfoField getDmiElementInfoFieldsWithMatches( String key )


	@Override
	public void setDmiElementInfoSingleValueField( String key, String value ) {

		findOrCreateDmiElementInfoProperties().put( intern( SINGLE_VALUE_FIELDS_PREFIX + key ), intern( value ) );
	}  // End of void setDmiElementInfoSingleValueField( String key, String value )

	private String getDmiElementInfoSingleValueFields( String key ) {

		if ( ( dmiElementInfoProperties != null ) && dmiElementInfoProperties.containsKey( SINGLE_VALUE_FIELDS_PREFIX + key ) ) {

			return( (String)dmiElementInfoProperties.get( SINGLE_VALUE_FIELDS_PREFIX + key ) );

		}  // End of if ( dmiElementInfoProperties.containsKey( "%" + key ) )

		return( null );

	}  // End of String getDmiElementInfoSingleValueFields( String key )

	@Override
	public void setDmiElementInfoFlag( String key, boolean value ) {

		findOrCreateDmiElementInfoProperties().put( intern( FLAGS_PREFIX + key ), value);

	}  // End of void setDmiElementInfoFlag( String key, boolean value )

	private boolean getDmiElementInfoFlags( String key ) {

		boolean value = false;

		// A flag that was never set reads as false; setOtherElementInfoFlags stores only true
		// flags.
		if ( ( dmiElementInfoProperties != null ) && dmiElementInfoProperties.containsKey( FLAGS_PREFIX + key ) ) {

			return( (Boolean)dmiElementInfoProperties.get( FLAGS_PREFIX + key ) );

		}  // End of if ( dmiElementInfoProperties.containsKey( "&" + key ) )

		return( false );

	}  // End of boolean getDmiElementFlags( String key )

	@Override
	public boolean isAlwaysSetNodes() {
		// True as soon as an always-set-nodes appinfo field exists, whatever its content.
		return (null != (this.getDmiElementInfoFieldsWithMatches( ALWAYSSETNODES )) );
	}

	@Override
	public String getAlwaysSetNode() {
		String res = null;
		DMIAppinfoField aField = (this.getDmiElementInfoFieldsWithMatches(ALWAYSSETNODES));
		if (null != aField)
			res = DMIAppinfoField.getNodeValue(aField.xml, "/always-set-nodes/node/value");
		return res;
	}

	@Override
	public boolean isAlwaysSetNodesRecursive() {
		boolean res = false;
		DMIAppinfoField aField = (this.getDmiElementInfoFieldsWithMatches(ALWAYSSETNODES));
		if (null != aField) {
			String sres = DMIAppinfoField.getNodeValue(aField.xml, "/always-set-nodes/scope");
			// The scope comparison ignores case, so "Recursive" also counts.
			if (null != sres && sres.equalsIgnoreCase("recursive"))
				res = true;
		}
		return res;
	}
	public void remove(String childName) {
		this.m_children.remove(childName);
	}
	
	/**
	 * Returns a memory duplicate of this XMLAttributeImp with same fields except setting its children to nulls
	 * 
	 */

	public XMLAttributeImp duplicate() {
		// The copy gets a null key and the same parent, but no children. The maps are copied
		// shallowly, so their DMIAppinfoField values are shared with the original.
		XMLAttributeImp dupAttr = new XMLAttributeImp(null, this.getParent(), this.getName(), this.getTitle(),
				this.getDescription(), this.getType(), this.getEnumValues(), this.getRefPathStrings(), xsdDefaultValue);
		// The count, length and range setters are called with the values already stored, so no
		// parsing or type-based default is applied to the copy.
		dupAttr.setMinCount(this.getMinCount());
		dupAttr.setMaxCount(this.getMaxCount());
		dupAttr.setMinLength(this.getMinLength());
		dupAttr.setMaxLength(this.getMaxLength());
		dupAttr.setMinRange(this.getMinRange());
		dupAttr.setMaxRange(this.getMaxRange());
		if (this.dmiElementInfoProperties != null) {
			dupAttr.dmiElementInfoProperties = new HashMap();
			dupAttr.dmiElementInfoProperties.putAll(this.dmiElementInfoProperties);
		}
		if (this.overlaySchemaFields != null) {
			dupAttr.overlaySchemaFields = new HashMap();
			dupAttr.overlaySchemaFields.putAll(this.overlaySchemaFields);
		}
		dupAttr.setKeyField(this.isKeyField());
		
		return dupAttr;
	}

	public String setDescription(String description) {		 
		return m_description = intern( description );
	}

	@Override
	public boolean isCollectionSet() {
		Attribute children[] = getChildren();
		// A collection set is a "set" whose only child is the "*" entry node.
		return "set".equals(getType()) && children != null && children.length == 1
				&& this.getChild(0).isStar();
	}

	@Override
	public boolean isListSet() {
		Attribute children[] = this.getChildren();
		Attribute firstChild = (children != null && children.length > 0) ? this.getChild(0) : null;
		// A list set is a "set" with exactly one child that is a leaf and not itself a "set".
		return "set".equals(getType()) && this.getChildren() != null
				&& children.length == 1 && firstChild.getChildren() == null
				&& !firstChild.getType().equals("set");
	}


}  // End of public class XMLAttributeImp
