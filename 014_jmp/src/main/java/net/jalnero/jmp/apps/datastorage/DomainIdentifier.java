/*
 * Represents a domain paired with a version and hands out shared cached instances.
 * getDomainIdentifier first replaces the current-version marker with the calling thread's bound
 * version, then builds a string key from the two ids and returns the instance held in a static
 * synchronized map, creating it on first use. Static helpers convert between numeric ids, string
 * keys and dotted display paths. The parent chain runs from any domain above 1 up to the global
 * domain. Since instances are shared, setting the timestamp, parent version or comparator affects
 * every holder of the same pair.
 */
package net.jalnero.jmp.apps.datastorage;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.StringTokenizer;

import net.jalnero.jmp.apps.datastorage.attr.Expressible;

import org.apache.log4j.Logger;

/**
 * Identifies a domain together with a version. Instances are cached
 * and shared per domain/version pair.
 */
public class DomainIdentifier
        implements Comparable , Expressible
{

    private static Logger logger = Logger.getLogger( DomainIdentifier.class );

    public static final int CURRENT_DOMAIN_ID = -97;

    public static final int SYSTEM_DOMAIN_ID = 0;
    public static final String SYSTEM_DOMAIN_SID = "0";

    public static final int GLOBAL_DOMAIN_ID = 1;
    public static final int DEFAULT_DOMAIN_ID = -98;
    public static final String GLOBAL_DOMAIN_PATH = "global";
    public static final String DEFAULT_DOMAIN_PATH = "unspecified";
    public static final String CURRENT_VERSION_KEY = "current";
    public static final int CURRENT_VERSION_ID = -197;

    public static final String VERSION_PREFIX = "v";

    //Member Fields
    private int domainId = DEFAULT_DOMAIN_ID;
    private int versionId = CURRENT_VERSION_ID;
    private String timestamp = null;
    private int parentVersionId = CURRENT_VERSION_ID;

    /**
     * Cache keyed by getHashKey strings. It must stay declared above the identifier constants at
     * the end of the class, because static initializers run in text order and those constants are
     * built through getDomainIdentifier.
     */
    private static final Map map = Collections.synchronizedMap( new HashMap() );

    private Comparator comparator = null;

    /**
     * This is assigned during static initialization, once DEFAULT_DOMAIN_IDENTIFIER further down
     * has been created.
     */
    private static DomainIdentifier activeDomain;

    private static ThreadLocal threadLocalVersionId = new ThreadLocal();

    public static int getTheadLocalVersionId() {
        if ( threadLocalVersionId.get() != null )
            return (Integer) threadLocalVersionId.get();
        else
            return CURRENT_VERSION_ID;

    }

    public static void setTheadLocalVersionId( int dbVersion ) {
        // Zero clears the binding, so later lookups fall back to CURRENT_VERSION_ID. Any other
        // value, including negative ones, is stored as given.
        if ( dbVersion == 0 ) {
            threadLocalVersionId.set( null );
        }
        else
            threadLocalVersionId.set( dbVersion );

    }

    /**
     * False for the default identifier, whose domain id is -98, and for versions that are neither
     * positive nor CURRENT_VERSION_ID.
     */
    public boolean isValid() {
        return isDomainIdValid( domainId ) && isVersionIdValid( versionId );
    }

    public boolean hasVersion()
    { return versionId > 0; }


    public int getVersionId() { return versionId; }

    public int getDomainId() { return domainId; }

    public boolean isSystemDomain()
    { return this.domainId == 0; }

    public DomainIdentifier getParentIdentifier() {
        // Domain ids below 2 (system, global and the negative markers) have no parent. Every other
        // domain's parent is the global domain at this object's parent version.
        if ( getDomainId() < 2 )
            return null;

        return getDomainIdentifier( GLOBAL_DOMAIN_ID, this.getParentVersionId() );
    }

    public DomainIdentifier[] getAncestors() {
        // Walks parents upward and prepends each one, so the array runs root first and ends with
        // this object. For example, domain 5 gives [global, 5], since global has no parent. For
        // the default identifier the result is empty.
        LinkedList aList = new LinkedList();
        DomainIdentifier anAncestor = this;
        while ( null != anAncestor && ! DEFAULT_DOMAIN_IDENTIFIER.equals( anAncestor ) ) {
            aList.addFirst( anAncestor );
            anAncestor = anAncestor.getParentIdentifier();
        }
        return (DomainIdentifier[]) aList.toArray( new DomainIdentifier[0] );
    }

    public boolean isAncestorOf( DomainIdentifier aDomainId ) {
        if ( null == aDomainId )
        {
            return false;
        }
        // The ancestors include the argument itself, so any non-default domain counts as its own
        // ancestor.
        DomainIdentifier[] theAnscestors = aDomainId.getAncestors();
        for ( int j = 0; j < theAnscestors.length; j++ ) {
            if ( equals( theAnscestors[j] ) )
            {
                return true;
            }
        }

        return false;
    }

    public String toString() {
        // Produces text such as "5 : current" or "5 : v3".
        String aDomainKey = this.domainIDToDomainKey( domainId );
        return aDomainKey + " : " + this.versionIdtoVersionKey( versionId );
    }

    public boolean equals( Object o ) {
        if ( this == o ) return true;
        if ( !( o instanceof DomainIdentifier ) ) return false;

        final DomainIdentifier domainIdentifier = (DomainIdentifier) o;

        if ( domainId != domainIdentifier.domainId ) return false;
        // Only domain and version are compared; timestamp, parent version and comparator are
        // ignored.
        if ( versionId != domainIdentifier.versionId ) return false;

        return true;
    }

    public int hashCode() {
        int result;
        result = domainId;
        result = 29 * result + versionId;
        return result;
    }

    private static String getHashKey( int aDomainId, int aVersionId ) {
        // Keys look like "d5vcurrent" or, for version 3, "d5vv3", because the version key carries
        // its own "v" prefix.
        StringBuffer b = new StringBuffer( "d" ).append( DomainIdentifier.domainIDToDomainKey( aDomainId ) ).append( VERSION_PREFIX )
                .append( DomainIdentifier.versionIdtoVersionKey( aVersionId ) );
        return b.toString();
    }

    public static DomainIdentifier getDomainIdentifier( int aDomainId ) {
        return getDomainIdentifier( aDomainId, CURRENT_VERSION_ID );
    }

    public static DomainIdentifier getDomainIdentifier( int aDomainId, int aVersionId ) {
        DomainIdentifier aReturnValue = DEFAULT_DOMAIN_IDENTIFIER;

        // The current version resolves to the version bound to this thread, if any
        if ( aVersionId == CURRENT_VERSION_ID ) {
            aVersionId = getTheadLocalVersionId();
        }

        String aKey = getHashKey( aDomainId, aVersionId );
        if ( map.containsKey( aKey ) )
            aReturnValue = (DomainIdentifier) map.get( aKey );
        else {
            aReturnValue = new DomainIdentifier( aDomainId, aVersionId );
            map.put( aKey, aReturnValue );
        }
        return aReturnValue;

    }

    private DomainIdentifier( int aDomainId, int aVersionId ) {
        domainId = aDomainId;
        versionId = aVersionId;
    }

    public String getDomainKey() { return DomainIdentifier.domainIDToDomainKey( domainId ); }

    public String getVersionKey() { return DomainIdentifier.versionIdtoVersionKey( versionId ); }

    public boolean isVersionCurrent() {
        return versionId == CURRENT_VERSION_ID;
    }

    public static String pathToDomainDisplayName( String aPath ) {
        //Test Case  global.domain == domain
        //Test Case  global     == global
        if ( 0 == aPath.indexOf( GLOBAL_DOMAIN_PATH + "." ) )
            return aPath.substring( GLOBAL_DOMAIN_PATH.length() + 1 );
        else
            return aPath;
    }

    /**
     * Inverse of pathToDomainDisplayName: null or blank gives "global", "global" stays as it is,
     * and "sales" becomes "global.sales".
     */
    public static String domainDisplayNameToPath( String aDisplayName ) {
        if ( null == aDisplayName || "".equals( aDisplayName.trim() ) )
            return GLOBAL_DOMAIN_PATH;
        else {
            if ( aDisplayName.equals( GLOBAL_DOMAIN_PATH ) )
                return aDisplayName;
            else
                return GLOBAL_DOMAIN_PATH + "." + aDisplayName;
        }
    }

    public String getTimeStamp() {
        // The current version reports the present time on each call. Other versions return what
        // setTimestamp stored, which is null until it is called.
        if ( CURRENT_VERSION_ID == versionId )
            return new Date().toString();
        else
            return timestamp;
    }

    public void setTimestamp( String aTimeStampString ) {
        this.timestamp = aTimeStampString;
    }

    public void setParentVersion( int aParentVersion ) {
        parentVersionId = aParentVersion;
    }

    public int getParentVersionId() { return parentVersionId; }

    public static boolean isDomainIdValid( int aDomainId ) {
        return aDomainId >= 0 || aDomainId == 0;
    }

    public static boolean isVersionIdValid( int aVersionId ) {
        return aVersionId > 0 || aVersionId == CURRENT_VERSION_ID;
    }

    public void setComparator( Comparator c ) { this.comparator = c; }

    public int compareTo( Object o ) {
        // With no comparator, ordering follows the toString text, so "10 : current" sorts before
        // "5 : current".
        if ( null == comparator )
            return toString().compareTo( o.toString() );
        else
            return comparator.compare( this, o );
    }

    // !!!!! USE ONLY THIS METHOD TO DETERMINE THE KEY VERSION TO ID CONVERSION RULE!!!!!
    public final static int versionKeytoVersionId( String aVersionKey ) {
        int aReturnValue = CURRENT_VERSION_ID;
        // A null key, a key not starting with "v", an empty key (the substring throws) or a
        // non-numeric suffix all fall back to CURRENT_VERSION_ID. The last two are handled by the
        // caught exception.
        if ( !CURRENT_VERSION_KEY.equals( aVersionKey ) ) {
            try {
                if ( null != aVersionKey ) {
                    StringBuffer sb = new StringBuffer( aVersionKey );
                    String prefix = sb.substring( 0, VERSION_PREFIX.length() );
                    if ( VERSION_PREFIX.equals( prefix ) ) {

                        // With a one-character prefix, the end index equals the key length. For
                        // "v12" this is substring(1, 3 - 1 + 1 = 3), which gives 12.
                        String suffix = sb.substring( VERSION_PREFIX.length(), aVersionKey.length() - prefix.length() + 1 );
                        aReturnValue = Integer.parseInt( suffix );
                    }
                }
            } catch ( Exception e ) {
                logger.debug( "use current version for: " + aVersionKey );
            }
        }
        return aReturnValue;
    }

    public final static String versionIdtoVersionKey( int aVersionId ) {
        String aReturnValue = CURRENT_VERSION_KEY;
        // Zero and every negative id map to "current", so versionKeytoVersionId returns
        // CURRENT_VERSION_ID for them rather than the original id.
        if ( aVersionId > 0 ) aReturnValue = VERSION_PREFIX + aVersionId;
        return aReturnValue;
    }

    public final static int domainKeyToDomainID( String aDomainKey ) {

        // Accepts "global", "system" in any case, or a decimal id such as the one
        // domainIDToDomainKey produces. Null or unparseable text falls back to DEFAULT_DOMAIN_ID,
        // and unparseable text is also logged as an error.
        if ( null == aDomainKey ) return DEFAULT_DOMAIN_ID;
        try {
            if ( DomainIdentifier.GLOBAL_DOMAIN_PATH.equals( aDomainKey ) )
                return GLOBAL_DOMAIN_ID;
            else
                if ( "SYSTEM".equalsIgnoreCase( aDomainKey ) )
                    return SYSTEM_DOMAIN_ID;
                else
                    return Integer.parseInt( aDomainKey );
        } catch ( NumberFormatException e ) {
            logger.error( "Error in StorageRepository.domainKeyToDomainID(String aDomainKey): " + e.getMessage() );
            return DEFAULT_DOMAIN_ID;
        }
    }

    public final static String domainIDToDomainKey( int aDomainID ) {
        return Integer.toString( aDomainID );
    }

    public final static void setActiveDomain( DomainIdentifier anActiveDomain ) {
        DomainIdentifier.activeDomain = anActiveDomain;
    }

    public static DomainIdentifier getActiveDomain() { return activeDomain; }

    /**
     * SYSTEM and GLOBAL, in any case, map to 0 and 1. Otherwise the text before the first "#" is
     * parsed, so "5#x" gives 5. Unparseable text yields SYSTEM_DOMAIN_ID, but a null string throws
     * NullPointerException, because only NumberFormatException is caught.
     */
    public static int atoi( String domainStr ) {
        try {
            domainStr = domainStr.toUpperCase();
            if ( domainStr.equals( "SYSTEM" ) ) return DomainIdentifier.SYSTEM_DOMAIN_ID;
            else
                if ( domainStr.equals( "GLOBAL" ) ) return DomainIdentifier.GLOBAL_DOMAIN_ID;
            if ( domainStr.indexOf( "#" ) != -1 ) {
                StringTokenizer st = new StringTokenizer( domainStr, "#" );
                if ( st.hasMoreTokens() )
                    domainStr = st.nextToken();
            }
            return Integer.parseInt( domainStr );
        } catch ( NumberFormatException e ) {
            return SYSTEM_DOMAIN_ID;
        }
    }

    public String toExpressibleValue() {
        return null;
    }


    /**
     * Created during class initialization, when no thread can yet hold a bound version, so these
     * constants carry CURRENT_VERSION_ID. The static block that sets activeDomain must come after
     * this line.
     */
    public static final DomainIdentifier DEFAULT_DOMAIN_IDENTIFIER = getDomainIdentifier( DEFAULT_DOMAIN_ID, CURRENT_VERSION_ID );
    static { activeDomain = DEFAULT_DOMAIN_IDENTIFIER; }
    public static final DomainIdentifier GLOBAL_DOMAIN_IDENTIFIER = getDomainIdentifier( GLOBAL_DOMAIN_ID, CURRENT_VERSION_ID );

    public static final DomainIdentifier SYSTEM_DOMAIN_IDENTIFIER = getDomainIdentifier( SYSTEM_DOMAIN_ID, CURRENT_VERSION_ID );
    public static final String SYSTEM_DOMAIN_PATH = "SYSTEM";
}
