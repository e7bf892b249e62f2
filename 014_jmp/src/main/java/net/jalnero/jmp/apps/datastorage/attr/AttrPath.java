/*
 * Represents a position in a schema tree as the ordered list of Attribute objects from the root
 * down to one node, and answers most queries by asking the last attribute. Static factories parse
 * absolute strings: "$schema.a.b" in dotted form or "/schema/a/b" in XPath form. They load the
 * schema through a SchemaRepository and resolve the remainder with getRelatedPath on the schema's
 * root path. Paths are identified by their last Attribute object, compared with ==, in equals,
 * startsWith and isEquivalentTo. Two transient maps, not serialized and created lazily, cache
 * XPath child paths and enum-value wrappers per context.
 */
package net.jalnero.jmp.apps.datastorage.attr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.concurrent.ConcurrentHashMap;

import net.jalnero.jmp.apps.datastorage.DomainIdentifier;
import net.jalnero.jmp.apps.datastorage.attr.xsd.XMLAttributePlugin;
import net.jalnero.jmp.apps.datastorage.data.ASMC;
import net.jalnero.jmp.apps.datastorage.data.AttrPathException;
import net.jalnero.jmp.apps.datastorage.data.EnumObjectWrapper;
import net.jalnero.jmp.apps.datastorage.data.ObjectLevelContext;
import net.jalnero.jmp.apps.datastorage.data.ObjectWrapper;
import net.jalnero.jmp.apps.datastorage.data.StorageRepository;
import net.jalnero.jmp.cmp.schema.SchemaPath;

import org.apache.log4j.Logger;

public class AttrPath implements Serializable, SchemaPath {
    private static Logger logger = Logger.getLogger(AttrPath.class);
    /**
     * Each element is an Attribute; index 0 is the root, whose name getCategory returns.
     */
    protected ArrayList pathComponents;
    public static boolean failIfInvalid = false;
    protected transient ConcurrentHashMap childPaths;
    protected transient HashMap objectWrappers;

    /**
     * Keeps the caller's list itself, so later changes to that list alter this path.
     */
    protected AttrPath(ArrayList pathComponents) {
        this.pathComponents = pathComponents;
    }
    
    public int size() {
        return pathComponents.size();
    }
    
    public String getCategory() {
        return getAttribute(0).getName();
    }
    
    public AttrKey getKey(int index) {
    	return getAttribute(index).getKey();
    }
    
    /**
     * Returns null for an empty path; callers such as hasChild and getParent use the result
     * without a null check.
     */
    public final Attribute getLastAttribute() {
    	int size = pathComponents.size();
    	return size > 0 ? getAttribute(size - 1) : null;
    }
    
    public final Attribute getAttribute(int index) {
        return (Attribute) pathComponents.get(index);
    }

    public StringBuffer getPathAsString( ) {
        return getPathAsString(null);
    }

    public StringBuffer getPathAsString( AttrPath ancestor ) {
        int offset = ((null != ancestor) ? ancestor.size() : 0);
        return getPathAsString(offset);
    }

    /**
     * The offset skips leading components: for "$dev.a.b.c" and offset 2 the result is "b.c"; an
     * offset equal to size gives an empty buffer.
     */
    public StringBuffer getPathAsString( int offset ) {
        StringBuffer result = new StringBuffer();
        // The buffer is new and empty, so this starts false and no separator is written before the
        // first key.
        boolean needsSeparator = result.length() > 0;
        for (int r = offset;r < pathComponents.size();r++) {
            if (needsSeparator) {
                result.append(AttrKey.PATH_SEPARATOR);
            }
            result.append( getKey(r).toString() );
            needsSeparator = true;
        }
        if (pathComponents.size() == 0) {
            result.append("<undefined>");
        }
        return result;
    }

    
    /**
     * Builds the XPath right to left by inserting each component at the front, and uses only
     * attributes marked as XML attributes.
     */
    public StringBuffer getPathAsXPathString () {
        StringBuffer result = new StringBuffer();
        if (pathComponents.size() == 0)
            result.append("<undefined>");
        else
        for (int i = pathComponents.size()-1; i > -1; i--) {//last node to first node
        	Attribute attr = getAttribute(i);
        	if (attr.isXmlAttribute()) {//special hack
        		if(attr instanceof XMLAttributePlugin) {
        			// A plugin attribute turns the leading segment into a namespace prefix, for
        			// example "/a/b" becomes "/ns:a/b"; the method returns at once, so nothing to
        			// its left is added.
        			result.insert(1, "" + attr.getName() + AttrKey.XML_NAMESPACE_SEPARATOR);
        			return result;
        		}
        		if(attr.isStar()){
        			if(i ==1 ) {//like the case /Device/StarName/*
        				result.insert(0, "/*");
        			} else {
        				result.insert(0, AttrKey.XML_PATH_SEPARATOR + attr.getParent().getName().substring("collection-of-".length()));
        				i--;
        			}
        		} else {
        			// Union nodes add nothing unless they are the last component.
        			if(!attr.isUnion() || i == pathComponents.size() - 1) {//ignore union node
        				// Key type 4 equals AttrKey.TYPE_SCHEMA_KEY, whose toString begins with
        				// '$'; substring(1) strips that marker.
        				if(4 != attr.getAttrKeyType() ) {
        					result.insert(0, AttrKey.XML_PATH_SEPARATOR + attr.getKey().toString());
        				} else {
        					result.insert(0, AttrKey.XML_PATH_SEPARATOR + attr.getKey().toString().substring(1));
        				}
        			}
        		}
        	}
        }
        return result;
    }
    
    public String toString() {
        return getPathAsString(null).toString();
    }

    public boolean hasChild(String key) {
        return getLastAttribute().hasChild( key );
    }

    public boolean isValid() {
        return ((pathComponents != null) && (pathComponents.size() > 0));
    }
    
    /**
     * Returns the path of the last attribute's parent, or null at a root.
     */
    public AttrPath getParent() {
    	Attribute parent = getLastAttribute().getParent();
        return ((parent != null) ? parent.getPath() : null);
    }
    
    public AttrPath getRelatedPath( String key ) throws AttrPathException {
        
    	return getRelatedPath(key, false);
    }
    
    /**
     * A null or empty key returns this path unchanged; otherwise the result is the path of
     * whatever the last attribute resolves, or null when nothing is found.
     */
    public AttrPath getRelatedPath( String key, boolean suppressErrors ) throws AttrPathException {
        
        if( key == null || key.length() == 0 ) {
            return this;
        }
        
    	Attribute relatedAttr = 
            getLastAttribute().getRelatedAttribute( key, suppressErrors );
    	
    	return ( relatedAttr != null ? relatedAttr.getPath() : null);
        
    }

    /**
     * Like getRelatedPath, but resolves the key through
     * getRelatedAttributeForXPath. Resolved paths are cached per key.
     */
    public AttrPath getRelatedPathForXPath( String key, boolean suppressErrors ) 
        throws AttrPathException {
        
        if( key == null || key.length() == 0) {
            return this;
        }
        // Cached paths are returned without asking the last attribute again; only non-null results
        // are stored, so an unresolved key is retried on every call.
        if(childPaths != null && childPaths.containsKey(key)) {
        	return (AttrPath) childPaths.get(key);//caching and reusing path objects
        }
        
        Attribute relatedAttr = 
            getLastAttribute().getRelatedAttributeForXPath( key, suppressErrors );
        
        AttrPath result = ( relatedAttr != null ? relatedAttr.getPath() : null); 
            
        if (childPaths == null) {
        	// Initial capacity 32, load factor 0.75 and a concurrency level of 2.
        	childPaths = new ConcurrentHashMap(32, 0.75f, 2); // transient cache
        }
        if (result!=null) childPaths.put(key, result);
        return result;
       
    }

	/**
	 * Reads in reverse: true when the argument starts with this path.
	 */
	public boolean isPrefixOf( AttrPath prefix ) {
        return prefix.startsWith( this );
	}
        
        public boolean startsWith(AttrPath path){
            
            if (path==null)
                return false;
            int pathSize= path.size();
            // Takes this path's attribute at the other path's last position and compares it by
            // identity with the other path's last attribute. For example, "$dev.a.b" starts with
            // "$dev.a" when both hold the same Attribute object for "a".
            if(size()>=pathSize && getAttribute(pathSize-1)==path.getLastAttribute())
                    return true;
            else
                return false;
        }
        
        public boolean isEquivalentTo(AttrPath path)   {
            return path.getLastAttribute()==getLastAttribute();

        }
    
    /**
     * Attributes with no enum values fall back to createEnumValues, which resolves them through
     * the attribute's reference.
     */
    public ObjectWrapper getPossibleValues(ASMC context) {
    	Attribute attr = getLastAttribute();
        if (null == attr.getEnumValues())
            return createEnumValues(context);
        EnumValue[] values = attr.getEnumValues().getValues();
        boolean useAvailLinksOrMatches = false;
        for(int i = 0; i<values.length;i++){
            if(values[i].getAvail()!=null){
                useAvailLinksOrMatches = true;
                break;
            }
        }
        // The values are filtered only when at least one has availability data and the context
        // gives an object-level context with both a platform and an OS version; otherwise every
        // enum value is returned.
        if(!useAvailLinksOrMatches) //no avail links: every value applies,
            // just return the enum values
            return attr.getEnumValues();
        ObjectLevelContext olc = context.getObjectLevelContext();
        if(null == olc)
            return attr.getEnumValues(); //no object level context: return
                                            // all enum values
        String platform = olc.getPlatform();
        String osVersion = olc.getOsVersion();
        if(platform==null||osVersion ==null)
           return attr.getEnumValues(); 
        logger.debug("Creating EnumObjectWrapper based on availability.");
        
        // Values without availability data are always kept; the rest are kept only if isAvailable
        // accepts this OS version, platform and context.
        ArrayList validEnums = new ArrayList();
        for(int i = 0; i<values.length;i++){
            EnumValue enumValue = values[i];
            if(enumValue.getAvail()==null)
                validEnums.add(enumValue);
            else if(enumValue.isAvailable(osVersion, platform, context))
                    validEnums.add(enumValue);
            
        }
        return new EnumObjectWrapper((EnumValue[])validEnums.toArray(emptyEnumValues));
    }
    static final EnumValue[] emptyEnumValues = new EnumValue[] {};
    
    /**
     * Returns null when the last attribute has no reference. Results are cached per ASMC context
     * in a map that is not serialized.
     */
    protected ObjectWrapper createEnumValues(ASMC context) {
        if (null==getLastAttribute().getRef())
            return null;
        if(objectWrappers==null)
            objectWrappers = new HashMap();
        ObjectWrapper result = (ObjectWrapper)objectWrappers.get(context);
        if (null == result) {
            //if non-default domain, only get enum values from this domain
        	
        	DomainIdentifier strDomain = StorageRepository.getCategoryDomain(getLastAttribute().getRef().
        		getAttribute(0).getSchema().getIdentifier());
            // The domain comes from the schema of the referenced path's root attribute. The
            // default domain is served by the context manager's repository, and any other domain
            // by the repository registered for it.
            if (DomainIdentifier.DEFAULT_DOMAIN_IDENTIFIER.equals(strDomain ))
                result = context.getManager().getRepository().getObjectWrapper(getLastAttribute().getRef());
            else
                result = StorageRepository.getRepository(strDomain).getObjectWrapper(getLastAttribute().getRef());
            objectWrappers.put(context, result);
        }
        return result;
    }
    
/**
 * Returns the part of path2 that follows the last occurrence of path1 plus a separator.
 * @param path1
 * @param path2
 */
public static String pathSubtract(AttrPath path1, AttrPath path2)
  {
    // Example: path1 "$dev.a" and path2 "$dev.a.b.c" give "$dev.a.", found at index 0, plus length
    // 7, so the result is "b.c".
    String path1String = path1.toString() + ".";
    String path2String = path2.toString();
    int index = path2String.lastIndexOf(path1String) + path1String.length();
    return path2String.substring(index);
  }   
    
    public static String getSchemaId(String pathString){
        
        if (pathString==null)
            return null;
        pathString = pathString.trim();
        if(pathString.length()==0)
            return null;
 
        // Example: "$dev.a.b" strips the marker and finds '.' at index 3 of "dev.a.b", returning
        // "dev"; "/dev/x" gives "dev", and "$dev" with no separator also gives "dev". Strings with
        // any other first character give null.
        int firstSeparatorLocation = -1;
        if(pathString.charAt(0)==AttrKey.XML_SCHEMA_MARKER)
            firstSeparatorLocation = pathString.substring(1).indexOf(AttrKey.XML_PATH_SEPARATOR);
        else if(pathString.charAt(0)==AttrKey.SCHEMA_MARKER)
            firstSeparatorLocation = pathString.substring(1).indexOf(AttrKey.PATH_SEPARATOR);
        else
            return null;
        
        return (firstSeparatorLocation >= 0 ? pathString.substring(1,firstSeparatorLocation+1) : pathString.substring(1));
    }
    
    public static boolean checkSchemaPathLoaded(String pathString) {
    	pathString = pathString.trim();
		// Only XPath-form strings are checked; dotted strings always report false.
		if( pathString !=null && pathString.charAt(0)==AttrKey.XML_SCHEMA_MARKER ) {
			SchemaRepositoryCommon schemaRepository = SchemaRepository.instance();

			StringTokenizer pathTokens = new StringTokenizer( pathString, "/" );

			if(!pathTokens.hasMoreElements()) return false;

			String rootToken = pathTokens.nextToken();

			Attribute rootAttr = schemaRepository.findRootAttr( rootToken );
			if(rootAttr==null) {
				return false;
			} 
			Attribute attr = rootAttr;
			// Walks one child per '/' token from the root attribute and returns false at the first
			// token with no matching child.
			while(pathTokens.hasMoreTokens()) {
				String childKey = pathTokens.nextToken();
				Attribute childAttr = ((AbstractAttribute) attr).findChild(childKey);
				if (childAttr == null)
					return false;
				else
					attr = childAttr;
			}

			return true;  // success !!!
		}
		return false;
    }
    
    public static AttrPath getPath(String pathString) {
    	pathString = pathString.trim();
		// A leading '/' selects XPath parsing; any other string goes to the dotted parser, which
		// accepts only a leading '$'.
		if( pathString.charAt(0)==AttrKey.XML_SCHEMA_MARKER ) {
			return getPathForXpathString( pathString, SchemaRepository.instance(), XMLAttrSchemaBuilder.instance() );
		} else {
			return getPath(pathString, SchemaRepository.instance(), XMLAttrSchemaBuilder.instance());
		}
    }
    public static AttrPath getPath(
            String pathString,
            SchemaRepositoryInterface schemaRepository,
            AttrSchemaBuilder attrSchemaBuilder) {
        // Without a '.', "$dev" resolves to the schema root. Otherwise "$dev.a.b" loads schema
        // "dev" and resolves "a.b" from its root. An unknown schema yields null.
        if (pathString != null && pathString.charAt(0)==AttrKey.SCHEMA_MARKER) {
            int firstSeparatorLocation = pathString.indexOf(AttrKey.PATH_SEPARATOR);
            if(firstSeparatorLocation < 0){
                AttrSchema schema = 
                    schemaRepository.getSchemaR(pathString.substring(1), attrSchemaBuilder);
                if( schema == null ) {
                    return null;
                }
                return schema.getRoot();
            }
            else{
                AttrSchema schema = 
                schemaRepository.getSchemaR(pathString.substring(1,firstSeparatorLocation), 
                                          attrSchemaBuilder);
                if( null == schema ) {
                    return null;
                }
                return schema.getRoot().getRelatedPath(pathString.substring(firstSeparatorLocation+ 1));
            }
        }
        else {
            new Throwable("Invalid path string: "+pathString
                    +". "+" Absolute paths must start with a schema identifier ("
                    +AttrKey.SCHEMA_MARKER+"or "+AttrKey.XML_SCHEMA_MARKER+")").printStackTrace();
            return null;
        }
        
        
    }
    
    private static AttrPath getPathForXpathString(String pathString, SchemaRepositoryInterface schemaRepository,
			AttrSchemaBuilder attrSchemaBuilder) {
    	// Example: "/dev/a/b" becomes "dev/a/b" here, with first component "dev" and rest "/a/b".
    	pathString = pathString.substring(1);
		int firstSeparatorLocation = pathString.indexOf(AttrKey.XML_PATH_SEPARATOR);
		String firstComponent = firstSeparatorLocation > 0 ? pathString.substring(0, firstSeparatorLocation) : pathString;
		String rest = firstSeparatorLocation > 0 ? pathString.substring(firstSeparatorLocation) : null;
		
		AttrPath attrPath = null;
		StringTokenizer st = 
			new StringTokenizer(firstComponent, ":");
    	// A first component without ':' names a schema. "ns:child" is rewritten to the dotted path
    	// "$deviceobj.*.ns.child", and more than one colon is rejected with null.
    	if(st.countTokens() == 1) {//top attr
    		String schemaId = st.nextToken();
			AttrSchema schema = 
				schemaRepository.getSchemaR(schemaId, attrSchemaBuilder);

			if( schema == null ) {
				return null;
			}

			attrPath = schema.getRoot();

    	} else {
    		if(st.countTokens() == 2) {//plugin
    			String nameSpace = st.nextToken();
    			String firstChildKey = st.nextToken();
    			attrPath = AttrPath.getPath("$deviceobj.*." + nameSpace + "." + firstChildKey);
    		} else {
    			logger.error("Bad xpath with more than one colon : " + AttrKey.XML_PATH_SEPARATOR + pathString);
    			return null;
    		}
    	}
        // A rest of just "/" has length 1, so it is treated like no rest, and the first
        // component's path is returned.
        if (rest != null && rest.length() > 1)
		    return attrPath.getRelatedPath( rest );
        else
            return attrPath;
	}   //end getPathForXpathString()


    /**
     * Counts the wildcard attributes anywhere in the path.
     */
    public int getWildcardElementCount() {
        int result = 0;
        for (int i = 0;i < size();i++) {
            if (getAttribute(i).isStar()) {
                result++;
            }
        }
        return result;
    }
    
    /**
     * Returns the path ending at the second wildcard element of this path.
     */
    public AttrPath getFirstLevelCollection() {
        // The loop stops at the index of the second wildcard: with wildcards at indexes 1 and 3,
        // the path of attribute 3 is returned.
        int i = 0;
        int result = 0;
        for (;i < size();i++) {
            if (getAttribute(i).isStar()) {
                result++;
            }
            if (result == 2) {
                break;
            }
        }
        return ((Attribute) pathComponents.get(i)).getPath();
    }
    

    
    public boolean equals (String pathString) {
        return equals(getPath(pathString));
    }
    
    public boolean equals (Object obj) {
        if (!(obj instanceof AttrPath)) return false;
        
        AttrPath other = (AttrPath)obj;
        
        // Matches equals on the other path, startsWith and isEquivalentTo by comparing only the
        // last Attribute object.
        return (other.getLastAttribute() == getLastAttribute());
    }
    
    public int hashCode () {
        // Multiplies 37 by each key's hash in order, so a key whose hash is 0 makes the whole
        // result 0.
        int result = 37;
        for (int i =0; i<this.size();i++) {
            result *= this.getKey(i).hashCode();
        }
        return result;
    }
    
    public boolean hasStarDescendant() {
        return hasStarDescendantR(getLastAttribute());
    }
    
    // follows only the last child at each level
    private boolean hasStarDescendantR(Attribute attr) {
        // i is the index of the last child; a leaf, with size 0, ends the search with false.
        int i = attr.size() - 1;
        if (i >= 0) {
            Attribute child = attr.getChild(i);
            if (child.isStar())
                return true;
            return hasStarDescendantR(child);
        }
        return false;
        
    }
}
