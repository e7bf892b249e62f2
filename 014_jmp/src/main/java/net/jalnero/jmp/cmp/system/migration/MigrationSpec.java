/*
 * Loads an application's data-migration XML and runs the miglets needed to move data between two
 * versions. loadMigrationSpec unmarshals the spec and records the /migration resource URL that SQL
 * miglets resolve scripts against. migrateDataAccordingToSpec gets a chain of MigrationPath
 * objects from calculateMigrationRoute and executes their miglets in order. The route is built
 * backwards from the target: getAdjacencyPath finds paths ending at a version, compareLength
 * chooses among them, and all ordering rests on compareVersion's float values.
 */
package net.jalnero.jmp.cmp.system.migration;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import net.jalnero.jmp.cmp.system.appinit.AppInitContext;

import org.apache.log4j.Logger;

@XmlRootElement(name="migration-spec")
public class MigrationSpec
{
	private static final Logger logger = Logger.getLogger(MigrationSpec.class);

	private String mysqlDSName;
	private Collection<MigrationPath> paths;
	private URL earUrl;

	public static MigrationSpec loadMigrationSpec( AppInitContext ctx )
	{
		// For short name shop the spec is /migration/shop-data-migration.xml; null comes back if
		// the resource is absent or JAXB parsing fails.
		String       fileName = "/migration/"+ctx.getAppShortName()+"-data-migration.xml";

		MigrationSpec retval = null;

		try
		{
			InputStream is = ctx.getResourceAsStream(fileName);
			if (is == null) {
				return null;
			}
			JAXBContext jaxbCtx = JAXBContext.newInstance(MigrationSpec.class);
			Unmarshaller unmarshaller = jaxbCtx.createUnmarshaller();
			retval = (MigrationSpec) unmarshaller.unmarshal( is );
			// earUrl is transient and set only here, after unmarshalling; Miglet builds its script
			// URLs from it.
			retval.setEARUrl(ctx.getResourceURL("/migration"));
		}
		catch ( JAXBException ex )
		{
			logger.error("Failed to parse: "+ fileName, ex);
		}

		return retval;
	}

	public void migrateDataAccordingToSpec( String from, String to ) {
		logger.warn( "Migrate data from \"" + from + "\" to \"" + to + "\" ..." );

		ArrayList<MigrationPath> route = new ArrayList<MigrationPath>();
		calculateMigrationRoute( from, to, route );	// route[0] -> ... -> route[n-1]
		for ( MigrationPath path : route )
		{
			logger.warn( "Execute miglets for migration path: " + path.getFromVersion() + " -> " + path.getToVersion() );

			Collection<Miglet> miglets = path.getMiglets();
			if ( miglets !=  null )
			{
				for ( Miglet miglet : miglets )
				{
					logger.warn("Execute miglet: "+miglet.toString());
					// Without a ds-name element, the data source name falls back to MySqlDS.
					miglet.execute(earUrl, mysqlDSName == null ? "MySqlDS" : mysqlDSName);
				}
			}
		}
	}

	// routes: Output -- from <-> route[0] <-> ... <-> route[n-1] <-> to
    private void calculateMigrationRoute( String from, String to, List<MigrationPath> route ) {
    	// Picks the best path ending at to, prepends it, and recurses toward from. For example,
    	// paths 1.0-2.0, 2.0-3.0 and 1.0-3.0 with from 1.0 and to 3.0R1 yield 1.0-3.0 alone. If
    	// from is newer than the chosen path's start, that path is skipped and the route ends.
    	List<MigrationPath> paths = getAdjacencyPath( to );
    	if ( paths != null ) {
    		// Choose the best path among all (length(to-from));
    		MigrationPath bestPath = null;
    		for ( MigrationPath path : paths ) {
    			if ( null == bestPath || compareLength( bestPath, path, from ) > 0 )
    				bestPath = path;
    		}

    		if ( null != bestPath ) {
    			float compare = compareVersion( from, bestPath.getFromVersion() );
    			if ( compare < 0 ) {	// from < bestPath.from
	    			route.add( 0, bestPath );
	    			calculateMigrationRoute( from, bestPath.getFromVersion(), route );
    			} else if ( 0 == compare ) {
    				// from = bestPath.from
    				route.add( 0, bestPath );
    			}
    		}
    	}
    }
 
    /**
     * Looks for the suffix letter after the first character. If found, it cuts the letter and
     * patch number off the buffer and returns base plus patch/1000. Otherwise it returns -1 as a
     * not-found marker and leaves the buffer unchanged; a null letter returns the base.
     */
    private static float getMinorVersion( StringBuffer majorVersionStr, String minorVersionChar, float minorVersionBase ) {
    	if ( null == minorVersionChar ) 
			return minorVersionBase;

        int pIndex = majorVersionStr.indexOf( minorVersionChar );
        if ( pIndex > 0 ) {
        	// Split off the number after the suffix letter
        	String patchVerStr = majorVersionStr.substring( pIndex + 1 );
        	majorVersionStr.setLength( pIndex );
        	int patchVersion = Integer.parseInt( patchVerStr );
        	return (float)(minorVersionBase+0.001*patchVersion);
        } else {
        	return -1.0F;
        }    		    							
    }

    /**
     * Returns from minus to, so the sign orders versions. B, R and P add 0.01, 0.02 and 0.03 plus
     * patch/1000, and a bare version adds 0.021. For example, 3.1B2 is 3.112, both 3.1 and 3.1R1
     * are 3.121, and 3.1P1 is 3.131.
     */
    public static float compareVersion( String fromVersion, String toVersion ) {
    	StringBuffer fromVersionBuffer = new StringBuffer( fromVersion );
    	float minorFromVersion = getMinorVersion( fromVersionBuffer, "B", 0.01F );
    	if ( minorFromVersion < 0 ) {
    		minorFromVersion = getMinorVersion( fromVersionBuffer, "R", 0.02F );
    	}
    	if ( minorFromVersion < 0 ) {
    		minorFromVersion = getMinorVersion( fromVersionBuffer, "P", 0.03F );
    	}
    	if ( minorFromVersion < 0 ) {
    		minorFromVersion = getMinorVersion( fromVersionBuffer, null, 0.021F );
    	}

    	float fromVerNum = Float.parseFloat( fromVersionBuffer.toString() ) + minorFromVersion;    	

    	StringBuffer toVersionBuffer = new StringBuffer( toVersion );
    	float minorToVersion = getMinorVersion( toVersionBuffer, "B", 0.01F );
    	if ( minorToVersion < 0 ) {
    		minorToVersion = getMinorVersion( toVersionBuffer, "R", 0.02F );
    	}
    	if ( minorToVersion < 0 ) {
    		minorToVersion = getMinorVersion( toVersionBuffer, "P", 0.03F );
    	}
    	if ( minorToVersion < 0 ) {
    		minorToVersion = getMinorVersion( toVersionBuffer, null, 0.021F );
    	}

    	float toVerNum = Float.parseFloat( toVersionBuffer.toString() ) + minorToVersion;
    	
    	return fromVerNum - toVerNum;
    }       	
        
    /**
     * Lengths are from minus to, so a longer path has the more negative value. With from 1.0, lhs
     * 2.0R1-3.0R1 (about -1) and rhs 1.0R1-3.0R1 (about -2) against a span of about -2, both fit
     * and the result is about 1, so rhs wins. A fitting path beats a non-fitting one; if neither
     * fits, the shorter one wins.
     */
    private float compareLength( MigrationPath lhs, MigrationPath rhs, String from )    		
    {
    	float length = compareVersion( from, lhs.getToVersion() );
    	float lhsLength = compareVersion( lhs.getFromVersion(), lhs.getToVersion() );
    	float rhsLength = compareVersion( rhs.getFromVersion(), rhs.getToVersion() );
    	
    	// Prefer the longer path while both fit within the distance from "from"
        boolean lhsFits = lhsLength >= length;
        boolean rhsFits = rhsLength >= length;
        if (lhsFits && rhsFits) {
        	return lhsLength - rhsLength;
        }
        if (lhsFits != rhsFits) {
        	return lhsFits ? -1.0F : 1.0F;
        }
        
        return rhsLength - lhsLength;
    }

    // Get versions(s) that have a migration script that upgrade to "to"
	private List<MigrationPath> getAdjacencyPath( String to )
	{
		// to is matched by exact string, so it must be in normalized form such as 3.0R1.
		ArrayList<MigrationPath> retval = new ArrayList<MigrationPath>();
		
		for ( MigrationPath path : paths ) {
			if ( path.getToVersion().equals(to) ) {
				retval.add(path);
			}
		}

		// With no exact match, the largest toVersion strictly below to is searched instead. For
		// example, to 2.5R1 with paths ending at 2.0R1 and 3.0R1 falls back to 2.0R1; if none is
		// lower, the empty list is returned.
		if ( retval.size() == 0 )
		{
			// We do not have a migration script for this specific version, try to downgrade
			String nearestPreviouseVersion = null;

    		for ( MigrationPath path : paths ) {
    			if ( compareVersion( path.getToVersion(), to ) < 0 && (null == nearestPreviouseVersion || compareVersion( nearestPreviouseVersion, path.getToVersion() ) < 0)  )
    			{
    				nearestPreviouseVersion = path.getToVersion();
    			}
    		}

    		if ( nearestPreviouseVersion != null )
    		{
    			return getAdjacencyPath(nearestPreviouseVersion);
    		}
		}
		
		return retval;
	}

	@XmlElementWrapper(name="all-migration-paths")
	@XmlElement(name="path")
	public Collection<MigrationPath> getPaths()
	{
		return paths;
	}
	public void setPaths(Collection<MigrationPath> paths)
	{
		this.paths = paths;
	}

	@XmlElement(name="ds-name")
	public String getMysqlDSName()
	{
		return mysqlDSName;
	}
	public void setMysqlDSName(String mysqlDSName)
	{
		this.mysqlDSName = mysqlDSName;
	}

	@XmlTransient
	public URL getEARUrl()
	{
		return earUrl;
	}
	public void setEARUrl(URL url)
	{
		this.earUrl = url;
	}
}
