package net.jalnero.jmp.apps.datastorage.attr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.concurrent.ConcurrentHashMap;

import net.jalnero.jmp.apps.bizlogic.ObjectLevelEntry;
import net.jalnero.jmp.apps.datastorage.DomainIdentifier;
import net.jalnero.jmp.apps.datastorage.attr.xsd.XMLAttributePlugin;
import net.jalnero.jmp.apps.datastorage.data.ASMC;
import net.jalnero.jmp.apps.datastorage.data.AttrPathException;
import net.jalnero.jmp.apps.datastorage.data.EnumObjectWrapper;
import net.jalnero.jmp.apps.datastorage.data.ObjectWrapper;
import net.jalnero.jmp.apps.datastorage.data.StorageRepository;
import net.jalnero.jmp.cmp.schema.SchemaPath;
import net.jalnero.jmp.exception.JMPRuntimeException;

import org.apache.log4j.Logger;

/**
 * <p>Description: Wraps a java.util.List of ATTR constituting a partial path into an ATTRSchema</p>
 * <p>Sort of like a pointer</p>
 */
public class AttrPath implements Serializable , SchemaPath
{
    private static Logger logger = Logger.getLogger(AttrPath.class);

    protected java.util.List pathComponents;

    public static boolean failIfInvalid = false;

    // Caches related AttrPath objects, keyed by relative XPath, for fast lookup of related paths.
    protected transient ConcurrentHashMap childPaths;

    // Contains ObjectWrappers for possible values, based on the context.
    // Null if it hasn't been created yet.
    protected transient HashMap objectWrappers;


    /**
     * Constructor - supply the java.util.List of ATTR contributing to the path
     *
     * @param pathComponents java.util.List
     */

    protected AttrPath(java.util.List pathComponents)
    {
        this.pathComponents = pathComponents;
    }


    /**
     * Return the length of a path.
     *
     * @return The length of the path (the number of elements)
     */
    public int size()
    {
        return pathComponents.size();
    }

    /**
     * @return The category of the path, specifically, the name of the first ATTR in the path
     */
    public String getCategory()
    {
        return getAttribute(0).getName();
    }

    /**
     * Return a key for the ATT at position i in the path
     *
     * @param i The position in the path of the desired key
     * @return The key at the specified position
     */
    public AttrKey getKey(int i)
    {
        return getAttribute(i).getKey();
    }


    /**
     * Return the last attribute in the path
     *
     * @return The last ATTR in the path, or null if the path is empty
     */
    public final Attribute getLastAttribute()
    {
        int ix = pathComponents.size();

        return ix > 0 ? getAttribute(ix - 1) : null;
    }

    /**
     * Return the nth attribute along the path.
     *
     * @param index The nth attribute desired
     * @return The ATTR at the desired location if it exists
     */
    public final Attribute getAttribute(int index)
    {
        return (Attribute) pathComponents.get(index);
    }

    public StringBuffer getPathAsString()
    {
        return getPathAsString((AttrPath) null);
    }

    public StringBuffer getPathAsString( AttrPath ancestor )
    {
        int offset = (null != ancestor) ? ancestor.size() : 0 ;
        return getPathAsString( offset ) ;
    }






    /**
     * @param offset An integer number of elements of the path to be truncated
     * @return The path string starting at the nth element. For example, if the path is 
     * 
     * POLICIES.1:terms.1:HTTP-PROXY
     *
     * and the offset value is 1, the returned string will be
     *
     * 1:terms.1:HTTP-PROXY
     *
     * If offset is >= path length, an empty string is returned
     *
     */
    public StringBuffer getPathAsString(int offset)
    {
        StringBuffer result = new StringBuffer();


        // Always false here because the buffer was just created, so the first key written never
        // gets a leading '.'.
        boolean needsSeparator = result.length() > 0;


        // An offset at or past size() skips the loop, so the result is empty for a non-empty path.
        // A negative offset makes getKey throw.
        for (int r = offset; r < pathComponents.size(); r++)
        {
            if (needsSeparator)
            {
                result.append('.');
            }

            result.append(getKey(r).toString());
            needsSeparator = true;
        }

        // if empty generate <undefined>
        if (pathComponents.size() == 0)
        {
            result.append("<undefined>");
        }

        return result;
    }

    public StringBuffer getPathAsXPathString()
    {

        StringBuffer result = new StringBuffer();

        if (pathComponents.size() == 0)
        {
            result.append("<undefined>");
        }
        else
        {
            // Walks from the last attribute to the first and inserts each step at the front, so
            // the XPath reads root-first. Attributes that are not XML attributes add nothing.
            for (int i = pathComponents.size() - 1; i > -1; i--)
            {
                Attribute attr = getAttribute(i);

                if (attr.isXmlAttribute())
                {

                    // Just bag it if this is a namespace created value..
                    if (attr instanceof XMLAttributePlugin)
                    {
                        // Inserts at index 1, after the leading '/' of the step already written,
                        // so the next step becomes "name:step". This assumes at least one step was
                        // added before, otherwise insert(1) on an empty buffer throws. The walk
                        // then ends, so the earlier attributes are never emitted.
                        result.insert(1, "" + attr.getName() + ':');
                        break;
                    }

                    if (attr.isStar())
                    {
                        // A wildcard directly under the root (index 1) is written as a literal
                        // "*". Deeper wildcards are written as the parent's name minus the
                        // "collection-of-" prefix.
                        if (i == 1)
                        {
                            result.insert(0, "/" + "*");
                        }
                        else
                        {
                            // The extra decrement skips the collection-of parent so it is not
                            // emitted as a step of its own. If the parent name is shorter than the
                            // prefix, substring throws.
                            result.insert(0, "/" + attr.getParent().getName().substring("collection-of-".length()));
                            // It's a *, whose parent is collection-of-foo, and we want foo:
                            --i;
                        }
                    }
                    else // Not a wildcard:
                    {
                        // For unions, we can ignore the union child, since XPath has no concept of this,
                        // except when it is the last element of the path
                        if (!attr.isUnion() || (i == pathComponents.size() - 1))
                        {
                            // Key type 4 keys lose their first character before being written. The
                            // key text is assumed to be non-empty.
                            if (4 == attr.getAttrKeyType())
                            {
                                result.insert(0, "/" + attr.getKey().toString().substring(1));
                            }
                            else
                            {
                                result.insert(0, "/" + attr.getKey().toString());
                            }
                        }
                    }
                }
            }
        }

        return result;
    }


    /**
     * @return A string form of the path where each element of key is separate by '.'
     *
     * @see getPathAsString()
     *
     */
    public String toString()
    {
        return getPathAsString(null).toString();
    }


    /**
     * Return an indication of whether the attribute at the end of this path has a child with the name key.
     *
     * @param key The name of the child
     * @return A boolean indicating whether the last attribute in the path has a child with the name key
     */
    public boolean hasChild(String key)
    {
        return getLastAttribute().hasChild(key);
    }


    /**
     * Return the boolean state of path validity
     *
     * @return True if the path has at least one component
     */
    public boolean isValid()
    {
        return pathComponents != null && pathComponents.size() > 0;
    }


    /**
     * Return the path of the parent of the last element on this path
     */

    public AttrPath getParent()
    {
        Attribute parent = this.getLastAttribute().getParent();
        return (parent != null ? parent.getPath() : null);
    }

    /**
     * Return a path corresponding to the path to the element with the given relative path name from this path.
     *
     * @param relativeName The relative name to resolve relative to the path of this AttrPath
     * @return A path corresponding to the relative name
     * @see AttrPath.getRelatedPath(String,boolean)
     */
    public AttrPath getRelatedPath(String relativeName) throws AttrPathException
    {
        return getRelatedPath(relativeName, false);
    }


    /**
     * Return a path corresponding to the path to the element with the given relative path name from this path.
     * An empty or null relative name returns this path.
     *
     * @param relativeName The relative name to resolve relative to the path of this AttrPath
     * @param suppressErrors Indicate whether invalid relative name should cause an error
     * @return A path corresponding to the relative name, or null if it could not be resolved
     */
    public AttrPath getRelatedPath(String relativeName, boolean suppressErrors) throws AttrPathException
    {
        // A null or empty name returns this same instance, not a copy.
        if (relativeName == null || relativeName.length() == 0)
        {
            return this;
        }

        Attribute relatedAttr = getLastAttribute().getRelatedAttribute(relativeName, suppressErrors);
        return relatedAttr != null ? relatedAttr.getPath() : null;
    }

    public AttrPath getRelatedPathForXPath(String key, boolean suppressErrors) throws AttrPathException
    {
        if (key == null || key.length() == 0)
        {
            return this;
        }

        // if we have already mapped this relative path for this AttrPath,
        // return it to save the cost of mapping it again.

        if (childPaths != null && childPaths.containsKey(key))
        {
            // we've already mapped it, just return it
            return (AttrPath) childPaths.get(key);
        }

        Attribute relatedAttr = getLastAttribute().getRelatedAttributeForXPath(key, suppressErrors);
        AttrPath result = relatedAttr != null ? relatedAttr.getPath() : null;

        // put new path in cache
        if (childPaths == null)
        {
            // Created lazily and not synchronized, so two threads can each create a map on first
            // use and one thread's entries can be lost. The field is transient, so the cache is
            // rebuilt after deserialization.
            childPaths =
                    new ConcurrentHashMap(32, 0.75f, 2);
        }
        if (result != null)
            childPaths.put(key, result);


        return result;
    }


    /**
     * Return an indication of whether this AttrPath is a prefix of a given AttrPath.
     * This is implied if this AttrPath corresponds to the first size() elements of <code>path</code>.
     *
     * @param path The AttrPath of interest
     * @return a boolean indicating whether this AttrPath is a prefix of the given path
     */
    public boolean isPrefixOf(AttrPath path)
    {
        return path.startsWith(this);
    }


    /**
     * Return an indication of whether a given AttrPath matches the leading elements of this AttrPath.
     * This is implied if <code>path</code> corresponds to the first size() elements of this AttrPath.
     *
     * @param path The AttrPath of interest
     * @return A boolean indicating whether this AttrPath starts with  the given path
     */
    public boolean startsWith(AttrPath path)
    {
        if (path == null) return false;

        // An empty argument gives pathSize 0, and getAttribute(-1) then throws. Only the attribute
        // at the argument's last position is compared, not every leading element.
        int pathSize = path.size();

        return (size() >= pathSize && (getAttribute(pathSize - 1) == path.getLastAttribute() ||
                getAttribute(pathSize - 1).equals(path.getLastAttribute())));
    }


    /**
     * Return an indication of whether one AttrPath (or the last ATTR in one AttrPath) is equivalent to this AttrPath
     * (or its last ATTR).
     *
     * @param path The AttrPath (or last ATTR in the AttrPath) of interest
     * @return A boolean indicating whether the last ATTR in the AttrPath is equivalent to this AttrPath
     */
    public boolean isEquivalentTo(AttrPath path)
    {
        // Throws NullPointerException if either path is empty.
        return path.getLastAttribute() == getLastAttribute() ||
                path.getLastAttribute().equals(getLastAttribute());
    }

    /**
     * Returns possible values for the AttrPath.
     *
     * @param context ASMC for the object
     *
     * @return Possible Values for the AttrPath
     *
     * @see ObjectWrapper
     */

    public ObjectWrapper getPossibleValues(ASMC context)
    {
        Attribute attr = getLastAttribute();

        // Attributes without enum values fall back to values built from the referenced path. That
        // fallback returns null when there is no reference.
        if (null == attr.getEnumValues()) // Use the ref'd schema element if there's a ref
            return this.createEnumValues(context);

        EnumValue[] values = attr.getEnumValues().getValues();

        // Check the avail links, if so, create based on that
        boolean useAvailLinksOrMatches = false;

        // Filtering by platform and OS version is done only when at least one value has an avail
        // link. Otherwise the shared wrapper is returned unchanged.
        for (int i = 0; i < values.length; i++)
        {
            if (values[i].getAvail() != null)
            {
                useAvailLinksOrMatches = true;
                break;
            }
        }

        if (!useAvailLinksOrMatches)
	        return attr.getEnumValues();

        ObjectLevelEntry ole = context.getObjectLevelContext();

        if (null == ole)
        {
            return attr.getEnumValues();
        }

        String platform = ole.getPlatform(); // what platform is object?
        String osVersion = ole.getOsVersion(); // what version are we running?

        // Without both platform and OS version from the object context, all values are returned
        // unfiltered.
        if (platform != null && osVersion != null)
        {
            logger.debug("Creating EnumObjectWrapper based on availability.");

            java.util.ArrayList validEnums = new java.util.ArrayList();

            for (int i = 0; i < values.length; i++)
            {
                EnumValue enumValue = values[i];

                // Values without an avail link are always kept. Linked values are kept only if
                // available for this version and platform.
                if (enumValue.getAvail() == null)
                {
                    validEnums.add(enumValue);// add valid values..
                }
                else if (enumValue.isAvailable(osVersion, platform, context))
                {
                    validEnums.add(enumValue);
                }
            }

            return new EnumObjectWrapper((EnumValue[]) validEnums.toArray(emptyEnumValues)); // Create a list of enumvalues
        }

        return attr.getEnumValues();  // Otherwise, just return the regular ol' values..
    }

    /**
     * Shared zero-length array used only as the type template for toArray.
     */
    static final EnumValue[] emptyEnumValues = new EnumValue[0];

    /**
     * Version of getPossibleValues that doesn't take into consideration avail links:
     * builds the values from the referenced path and caches the resulting ObjectWrapper per context.
     */

    protected ObjectWrapper createEnumValues(ASMC context)
    {
        if (null == this.getLastAttribute().getRef())
            return null;

        if (objectWrappers == null)
        {
            objectWrappers = new HashMap();
        }

        // Cached per context, relying on the context's equals and hashCode. The map is a plain
        // HashMap, so concurrent callers are not synchronized.
        ObjectWrapper result = (ObjectWrapper) objectWrappers.get(context);

        if (null == result)
        {
            DomainIdentifier strDomain = StorageRepository.getCategoryDomain( this.getLastAttribute().getRef().getAttribute(0).getSchema().getIdentifier());

            // Refs in the default domain resolve through the context's own repository. Any other
            // domain is looked up globally by its domain identifier.
            if( DomainIdentifier.DEFAULT_DOMAIN_IDENTIFIER.equals( strDomain ))
            {
                result = context.getManager().getRepository().getObjectWrapper(this.getLastAttribute().getRef());
            }
            else
            {
                result = StorageRepository.getRepository(strDomain).getObjectWrapper(this.getLastAttribute().getRef());
            }

            objectWrappers.put(context, result);
        }

        return result;
    }
    /**
     * Return an indication of how many wildcard path elements exist in the path.
     *
     * @return The number of wildcard components in the path
     */

    public int getWildcardElementCount()
    {
        int result = 0;

        for (int i = 0; i < size(); i++)
        {
            if (getAttribute(i).isStar())
                result++;
        }

        return result;
    }

    public AttrPath getFirstLevelCollection()
    {

        int i = 0;
        int result = 0;

        // Stops at the second wildcard. For example, in root.c.*.x.*.y the loop breaks at index 4
        // and returns the path ending at that second '*'.
        for (; i < size(); i++)
        {
            if (getAttribute(i).isStar())
                result++;

            if (result == 2)
                break;
        }

        // With fewer than two wildcards the loop ends at size(), and this get throws
        // IndexOutOfBoundsException.
        return ((Attribute) pathComponents.get(i)).getPath();
    }

    /**
     * Compares this path with the path resolved from the given path string.
     *
     * @param pathString The String representation of the path
     * @return A boolean indicating success in the determination of path equality.
     */
    public boolean equals(String pathString)
    {
        return this.equals(getPath(pathString));
    }

    // Paths are equal when their last attributes are the same object or have the same string form
    public boolean equals( Object obj )
    {
        if( !(obj instanceof AttrPath) )
            return false;

        AttrPath other = (AttrPath) obj;

        // Equality is judged only by the last attribute, through identity or its toString.
        // hashCode instead multiplies every key's hash, so both must stay consistent.
        if( other.getLastAttribute() == getLastAttribute() )
            return true;

        // Throws NullPointerException when either path is empty.
        return other.getLastAttribute().toString().equals( getLastAttribute().toString() );
    }


    public int hashCode()
    {
        // A product of hashes, so a single key hash of 0 makes the whole result 0.
        int result = 37;

        for (int i = 0; i < size(); i++)
        {
            result *= getKey(i).hashCode();
        }

        return result;
    }

    public static String pathSubtract(AttrPath path1, AttrPath path2)
    {
        String path1String = path1.toString() + ".";
        String path2String = path2.toString();
        // If path1's string plus "." is not found, lastIndexOf gives -1. For example, with a
        // 5-character prefix the substring then starts at 5 of path2's string.
        int index = path2String.lastIndexOf(path1String) + path1String.length();
        return path2String.substring(index);
    }





    public static String getSchemaId( String pathString ) {
        if (pathString == null) {
            return null;
        }

        pathString = pathString.trim();
        if( pathString.length() == 0 )
        return null;

        int firstSeparatorLocation = -1 ;
        if( pathString.charAt( 0 ) == '/' ) {
             // Index found in the text after the slash, so substring(1, index+1) below yields the
             // first segment. For "/abc/d" this gives index 3 and the result "abc".
             firstSeparatorLocation = pathString.substring( 1 ).indexOf( '/' );
        }
        else if( pathString.charAt( 0 ) == '$' ) {
            // Get index of dot following schema id
            firstSeparatorLocation = pathString.substring( 1 ).indexOf('.');
        }
        else return null;

        return (firstSeparatorLocation >= 0) ?
            pathString.substring( 1, firstSeparatorLocation+1 ) :
            pathString.substring(1);
    }

    /**
     * Checks whether every element of an XPath-style path exists in the loaded schemas.
     */

    public static boolean checkSchemaPathLoaded( String pathString )
    {
        // trim runs before the null test, so null throws here. An empty string throws at
        // charAt(0).
        pathString = pathString.trim();
        // Must be xpath
        if (pathString == null || pathString.charAt(0) != '/') {
            return false;
        }

        SchemaRepositoryCommon schemaRepository = SchemaRepository.instance();
        StringTokenizer pathTokens = new StringTokenizer(pathString, "/");

        // Get schema root
        if (!pathTokens.hasMoreElements()) {
            return false;
        }
        String rootToken = pathTokens.nextToken();
        Attribute rootAttr = schemaRepository.findRootAttr(rootToken);
        if( rootAttr == null )
            return false;

        // Walk down rest of tree from schema root
        Attribute attr = rootAttr;
        while (pathTokens.hasMoreTokens())
        {
            // Get next child
            String childKey = pathTokens.nextToken();

            // Find matching child
            Attribute childAttr = ((AbstractAttribute)attr).findChild(childKey);
             if( childAttr == null )
                return false;

            // Next iteration is on child
            attr = childAttr;
        }

        // Success
        return true;
    }

    // Uses the platform-wide schema repository/builder
    public static AttrPath getPath( String pathString )
    {
      // Null or blank input throws. A leading '/' selects XPath parsing, and anything else must
      // use the '$' schema form.
      pathString = pathString.trim();
        if (pathString.charAt(0) == '/')
            return getPathForXpathString(pathString, SchemaRepository.instance(), XMLAttrSchemaBuilder.instance());

      return getPath( pathString, SchemaRepository.instance(), XMLAttrSchemaBuilder.instance() );
    }

    /**
     * Return an AttrPath corresponding to the NML-style attribute path string given.
     * In order for this method to succeed, the string must begin with '$' and a schema identifier
     * and must correspond to a path to an element in the specified schema.
     *
     * @param pathString The NML-style path string, starting with the schema identifier
     * @param schemaRepository The repository used to look up the schema
     * @param attrSchemaBuilder The builder used to load the schema
     * @return The path corresponding to the given string, or null if it could not be resolved
     */
    public static AttrPath getPath(String pathString, SchemaRepositoryInterface schemaRepository, AttrSchemaBuilder attrSchemaBuilder)
    {
        // Handle NML-style schema-based path
        if (pathString == null || pathString.charAt(0) != '$')
        {
            // The exception is only printed, never thrown, and the caller gets null.
            new JMPRuntimeException(
                    "Invalid path string: " + pathString + ".  Absolute paths must start with a schema identifier (" +
                            '$' + "or " + '/' + ")").printStackTrace();
            return null;
        }

        int firstSeparatorLocation = pathString.indexOf('.');

        if( firstSeparatorLocation < 0 )
        {
            // With no dot, the whole remainder is the schema id and its root path is returned.
            AttrSchema schema = schemaRepository.getSchemaR( pathString.substring(1),attrSchemaBuilder);

            if(schema==null) return null;

            return schema.getRoot();
        }
        else {
            AttrSchema schema = schemaRepository.getSchemaR( pathString.substring(1,firstSeparatorLocation),attrSchemaBuilder); 
            if (null == schema)
                return null;
            
            return schema.getRoot().getRelatedPath( pathString.substring( firstSeparatorLocation+1 ) );
        }
    }

    private static AttrPath getPathForXpathString(String pathString, SchemaRepositoryInterface schemaRepository, AttrSchemaBuilder attrSchemaBuilder) {

        pathString = pathString.substring(1);

        // Separate the first component of the path from the rest
        int firstSeparatorLocation = pathString.indexOf('/');
        // A component such as "ns:child" is resolved under the device object schema's wildcard as
        // "$deviceobj.*.ns.child".
        String firstComponent = (firstSeparatorLocation > 0) ? pathString.substring( 0, firstSeparatorLocation ) : pathString;
        // rest keeps its leading '/', and a lone "/" (length 1) is treated as no remaining path.
        String rest = (firstSeparatorLocation > 0) ? pathString.substring( firstSeparatorLocation ) : null;

        // Get the corresponding first attribute
        AttrPath attrPath = null;
        StringTokenizer st = new StringTokenizer(firstComponent, ":");

        // No namespace
        if (st.countTokens() == 1)
        {
            String schemaId = st.nextToken();
             // Get schema for path
            AttrSchema schema = schemaRepository.getSchemaR(schemaId, attrSchemaBuilder);
             if( schema == null )
                return null;

            attrPath = schema.getRoot();
        }
        else if (st.countTokens() == 2)
        {
           String nameSpace = st.nextToken();
           String firstChildKey = st.nextToken();
           attrPath = AttrPath.getPath("$deviceobj.*." + nameSpace + "." + firstChildKey);
       }
        else
        {
             logger.error("Bad xpath with more than one colon : /" + pathString);
           return null;
        }

        // Find relative path from first
        if( rest != null && rest.length() > 1) {

            if (attrPath != null) {

                return attrPath.getRelatedPath( rest );
            }
            else {
                logger.warn("AttrPath is null : " + pathString);
                return null ;
            }
        }
        else {
            return attrPath ;
        }
    }

    public boolean hasStarDescendant()
    {
        // Only the last child at each level is followed, so a star child elsewhere is not
        // detected.
        return hasStarDescendantR( getLastAttribute() );
    }


    // Follows the last child at each level
    private boolean hasStarDescendantR( Attribute attr ) {

        int i = attr.size() - 1 ;
        if ( i >= 0 ) {

            Attribute child = attr.getChild( i ) ;

            if( child.isStar() )
                return true ;

            return hasStarDescendantR( child ) ;
        }

        return false ;
    }

    public AttrPath cloneAndAppend( Attribute abstractAttribute ) {

        // Copies the component list so the new path does not change this one's list. The
        // attributes themselves are shared.
        ArrayList pathCompClone = new ArrayList( pathComponents.size()+1 ) ;
        for ( Object obj : pathComponents) {
            pathCompClone.add( (Attribute) obj );
        }
        pathCompClone.add( abstractAttribute );
        return new AttrPath( pathCompClone );
    }


}
