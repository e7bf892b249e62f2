/*
 * Loads XSD files of administrative-only attributes and grafts the attributes they define onto an
 * attribute tree that is already loaded. For each file it first scans the first 4 KB for
 * DmiSchemaPlugin header properties. A file with such a header is a plugin schema: it gets a
 * placeholder XMLAttributePlugin under its plugInto path, and its subtree is loaded only when a
 * caller passes loadPluginSchema true, as loadPluginSchema does. Any other file is parsed into
 * global elements, each naming its parent attribute path in its documentation, and each becomes an
 * attribute flagged admin-only and attached to that parent. A lazily created singleton holds the
 * directory and extension that the bulk loaders search.
 */
package net.jalnero.jmp.apps.datastorage.attr;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.jalnero.jmp.apps.datastorage.attr.xsd.XMLAttributePlugin;
import net.jalnero.jmp.apps.datastorage.attr.xsd.XSDElement;
import net.jalnero.jmp.apps.datastorage.attr.xsd.XSDReader;
import net.jalnero.jmp.utils.BuildUtils;

import org.apache.log4j.Logger;
import org.eclipse.xsd.XSDSchema;

/**
 * This plugs in administrative only attributes into the framework.
 *   
 */
public class ADMOnlyAttrBuilder extends RecursiveSchemaBuilder
{

    private static Logger logger = Logger.getLogger(ADMOnlyAttrBuilder.class);
    /**
     * Matches header entries of the form DmiSchemaPlugin.key = value; for example
     * "DmiSchemaPlugin.plugInto = /a/b;" gives key "plugInto" and value "/a/b". The value runs up
     * to the first semicolon and keeps any trailing spaces.
     */
    private Pattern SCHEMA_PLUGIN_PATTERN = Pattern.compile("DmiSchemaPlugin\\.([a-zA-Z0-9]+)[ ]*=[ ]*([^;]+);");
    /**
     * Captures schemaLocation= and the following run of non-whitespace up to its last double
     * quote, so the value keeps the opening quote. For schemaLocation="../x/y.xsd", group 2 is the
     * opening quote followed by ../x/y.xsd.
     */
    private Pattern SCHEMA_LOCATION_PATH_PATTERN = Pattern.compile("(schemaLocation)=([^ \n\r]+(?=[\"]))");
    public static final char NAMESPACE_OSVER_SEPARATOR = '_';

    protected static ADMOnlyAttrBuilder instance = null;

    /**
     * Sets the inherited search directory and extension. Any exception is swallowed, which leaves
     * them unchanged.
     */
    protected ADMOnlyAttrBuilder() {
        try
        {
            schemaPath = BuildUtils.instance().getADMOnlyDir();
            SCHEMA_EXT = ".xsd";
        }
        catch ( Exception e ) { }
    } 
    /**
     * Synchronized so that concurrent first calls create only one instance. Every static entry
     * point goes through here.
     */
    public synchronized static ADMOnlyAttrBuilder instance() {
        if ( instance == null ) {
            instance = new ADMOnlyAttrBuilder();
        }
        return instance;
    }
    
    /**
     * Loads the given admonly xsd file.
     */
    public static void loadNewADMOnlyAttr(String newSchema)
    {
    	instance().loadNewADMOnlyAttrS(newSchema);
    }
    
    /**
     * Loads with the default flags: no plugin subtree, and any schema id. Failures are logged, not
     * thrown.
     */
    protected void loadNewADMOnlyAttrS(String admOnlyFileName)
    {
    	File schemaFile = new File(admOnlyFileName);
    	try
    	{
    		logger.info( "Loading ADM only Schema: " + schemaFile.getName() );
			loadADMOnlyAttrS(schemaFile);
    	}
    	catch ( Exception e )
    	{
    		logger.error( e );
    		e.printStackTrace();
    	}
    	
    }
    
    public static void loadAllADMOnlyAttr() {
        instance().loadAllADMOnlyAttrS();
    }

    public static void loadADMOnlyAttr(File schemaFile) {
        instance().loadADMOnlyAttrS(schemaFile);
    }

    
    protected void loadAllADMOnlyAttrS() {
        
        // findFiles, which is inherited, receives a filter that accepts names ending in the schema
        // extension. A failure in one file is logged, and the loop goes on with the next.
        FileFilter schemaFileFilter = new FileFilter () {
            @Override
            public boolean accept ( File pathname ) {
                return pathname.getName().endsWith(getSchemaExt());
            }
        };
        
        File[] schemaFiles = findFiles(schemaFileFilter);
        
        for (int i = 0; i < schemaFiles.length; i++) {
            
            try {
                
                File schemaFile = schemaFiles[i];
                
                logger.info( "Loading ADM only Schema: " + schemaFile.getName() );
                loadADMOnlyAttrS(schemaFile);

            } catch (Exception e) {

                logger.error(e);
                e.printStackTrace();

            }
        }
        
    }

    public void loadADMOnlyAttrS ( File schemaFile ) {
        // This is a non-plugin load: a plugin file only gets its placeholder attribute, and
        // elements may target any schema.
        loadADMOnlyAttrS ( schemaFile, false, null );
    }
    
    /**
     * @param loadPluginSchema
     *            - true if we are loading plugin schema files
     * @param parentSchemaId
     *            - the id of the schema we are loading into, or null for any schema
     * */
    public void loadADMOnlyAttrS ( File schemaFile, boolean loadPluginSchema,
            String parentSchemaId ) {
        
        logger.info( "Process admonly xsd schema " + schemaFile.getName() + "..." );
        
        // get plugin info
        SchemaPluginInfo pluginInfo = getSchemaPluginInfo( schemaFile );
        XMLAttributePlugin pluginAttr = null;
        
        // The placeholder is created whatever loadPluginSchema says, so even a skipped plugin file
        // leaves a findable XMLAttributePlugin. A later load finds the existing child by
        // subSchemaName and reuses it.
        if ( null != pluginInfo ) {
            
            // find the plugin attribute under the plugInto path; create and attach it if not found

            Attribute parentAttr = AttrPath.getPath( pluginInfo.plugInto ).getLastAttribute();
            pluginAttr = (XMLAttributePlugin) ( (AbstractAttribute)parentAttr ).findChild( pluginInfo.subSchemaName );
            
            if ( null == pluginAttr ) {
                
                logger.info( "Create  the plugin attribute "+ pluginInfo.subSchemaName );
                pluginAttr = new XMLAttributePlugin( parentAttr, pluginInfo );
                ( (AbstractAttribute)parentAttr ).addChild( pluginAttr );
                
            }
            
        }
        
        // Plugin files load their subtree only when loadPluginSchema is true, and ordinary files
        // only when it is false, so one call never handles both kinds.
        if ( null != pluginInfo && !loadPluginSchema ) {
        
            logger.info( "Skip loading the subtree for plugin schema: " + pluginInfo.subSchemaName );
            return;
            
        } else if ( null == pluginInfo && loadPluginSchema ) {
            
            logger.info( "Skip loading plugin schema: " + schemaFile.getName() );
            return;
            
        }
        
        // parse xsd from the schema file
        logger.info( "Parse xsd for admonly schema " + schemaFile.getName() + " ..." );
        // getXSDSchema is inherited. A null result means parsing failed, and nothing is attached.
        XSDSchema xsdSchema = getXSDSchema( schemaFile );
        
        // xsdSchema is null if failed to parse schema xsd file
        if ( null == xsdSchema ) {
            
            logger.error( "Fail to parse xsd from admonly schema " + schemaFile.getName() );
            return;
            
        }
        
        XSDReader xsdReader = new XSDReader();
        xsdReader.parseSchema( xsdSchema );
        XSDElement[] admOnlyElems = xsdReader.getGlobalElems();
        
        // findout all the attributes specified in the admonly file; each of admOnlyAttr
        // is created by mapping to an xsd element within the admonly file
        
        logger.info( "Creating attributes and attach to parent schema ..."  );
        
        // skip when there is not any attr in admonly schema
        if ( null != admOnlyElems && 0 != admOnlyElems.length ) {
    
        for ( XSDElement elem : admOnlyElems ) {
            
            // The documentation text holds the parent attribute path, and elements without it are
            // skipped.
            String parentAttrPathString = elem.getDocumentationString();
            
            if ( null == parentAttrPathString ) continue;
            
            // Loading admonly schema under correct schemaId
            if ( !pathBelongsToSchema( parentSchemaId, parentAttrPathString ) ) {
                
                continue;
                
            }
            
            // Elements whose parent schema path is not loaded yet are skipped silently. Load order
            // therefore matters: the target schema must be in place before this file is loaded.
            if ( AttrPath.checkSchemaPathLoaded( parentAttrPathString ) ) {
                
                // parse path into attribute and find parent attribute
                AbstractAttribute parentAttr = (AbstractAttribute)AttrPath.getPath( parentAttrPathString ).getLastAttribute();
                
                // create attribute admonly attribute
        
                if ( null != pluginInfo ) {

                    // Renames the element to the plugin name, which may carry the osVersion
                    // suffix, so the created attribute matches the placeholder.
                    elem.setName( pluginInfo.subSchemaName );
                    logger.info( " ---- createAttribute admOnlyAttr pluginInfo.subSchemaName:"+pluginInfo.subSchemaName+" osVer:"+pluginInfo.osVersion);

                }

                // The attribute is created with parentAttr as its parent but is not attached yet;
                // the branches below decide where it ends up.
                AttributeImp admOnlyAttr = (AttributeImp)XMLAttrSchemaBuilder.instance().createAttribute( elem, parentAttr, null );
                setAttrAdmOnly( admOnlyAttr );
                
                // attach admOnlyAttr to parent attr
                
                if ( null != pluginInfo ) {
                    
                    // For plugin files, the created attribute is handed to the placeholder's
                    // transferChildren instead of being added to parentAttr.
                    pluginAttr.transferChildren( admOnlyAttr );

                    logger.info( "Attached the sub tree (transferChildren) of plugin schema "+pluginInfo.subSchemaName +" to parent attr: "+ parentAttrPathString);
                    
                } 
                else if (pluginInfo == null){
                    
                   String name = admOnlyAttr.getName();
                    
                   // A parent that already has a child of this name keeps it, so the first file to
                   // supply a name wins and later ones are dropped. The log line below still
                   // reports the add either way.
                   if ( parentAttr.findChild( name ) == null ) {
                       
                       parentAttr.addChild( admOnlyAttr );
                       
                   }
                   logger.info( "Add attribute admonly attr " + admOnlyAttr.getName() + " to Parent attr: " + parentAttr.getName() );

                }
            
            }
           
        }
        
        }
        
        logger.info( "Done for admonly schema file " + schemaFile.getName() );

    }
    
    // check if the path belongs to schema specified by the id
    private boolean pathBelongsToSchema(String schemaId, String pathString) {
        
        // A null id accepts paths from every schema.
        if (schemaId == null) {
            return true;
        }
        
        return schemaId.equals(AttrPath.getSchemaId(pathString));
    }
    
    // Get in-memory the first 4k bytes of the file
    private String read4kbytesFromFile(File file) {
        
        try (FileInputStream inputStream = new FileInputStream(file)) {
            
            byte[] buffer = new byte[4096];
            // Reads at most 4095 bytes into a zero-filled 4096-byte buffer. A single read may
            // return fewer, and any unread bytes stay zero in the string. Plugin headers or
            // schemaLocation entries beyond this window are not seen.
            inputStream.read(buffer, 0, 4095);
            return new String(buffer);
            
        } catch (IOException e) {
            
            logger.info( "Fail to read 4k bytes from File " + file.getName() );
            return null;
            
        }
        
    }
    
    // Get plugIn information from file by parsing the first 4k bytes of the file
    private SchemaPluginInfo getSchemaPluginInfo( File schemaFile ) {
        
        // read first 4k bytes from the file
        String fileContent = read4kbytesFromFile( schemaFile );
        
        // An unreadable file is treated as a non-plugin file.
        if ( fileContent == null ) { return null; }
        
        // obtain info form the content
        Matcher matcher = SCHEMA_PLUGIN_PATTERN.matcher( fileContent );
        
        // No plugin
        if (!matcher.find()) { return null; }
        
        SchemaPluginInfo pluginInfo = new SchemaPluginInfo();
        
        try {
            
            // loadPluginSchema, reloadPluginSchema and getImportedSchemaLocationPath later reopen
            // this path. If canonicalization fails, it stays unset.
            pluginInfo.schemaPath = schemaFile.getCanonicalPath();
            
        } catch (IOException e) {
            
            e.printStackTrace();
            
        }
        
        // A do-while is used because the find above has already positioned the first match. Keys
        // match case-insensitively, and a repeated key overwrites the earlier value.
        do {
            
            String key = matcher.group(1);
            String value = matcher.group(2);
            
            if (logger.isDebugEnabled()) {
                
                logger.debug("key = " + key + " value = " + value);
                
            }
            
            if (key.equalsIgnoreCase("onDemand")) {
                
                // Only "true", in any case, enables it; any other value gives false.
                pluginInfo.onDemand = "true".equalsIgnoreCase(value);
                
            } else if (key.equalsIgnoreCase("subSchemaName")) {
                
                pluginInfo.subSchemaName = value;
                // devFamily keeps the unsuffixed name, while subSchemaName gets the suffix below.
                pluginInfo.devFamily = value;
                
            } else if (key.equalsIgnoreCase("plugInto")) {
                
                pluginInfo.plugInto = value;
                
            } else if (key.equalsIgnoreCase("osVersion")) {
                
                pluginInfo.osVersion = value;
                
            } else if (key.equalsIgnoreCase("schemaVersion")) {
                
                pluginInfo.schemaVersion = value;
                
            } else {
                
                logger.warn("Unknown schema plugin property: " + key + '=' + value);
                
            }
            
        } while (matcher.find());
        
        logger.info(" ....getSchemaPluginInfo subSchemaName="+pluginInfo.subSchemaName+" osVer="+pluginInfo.osVersion);
        
        // Append the value of osVersion to the subSchemaName.
        // i.e. "FLEX" will become "FLEX_330"
        
        if (pluginInfo != null && pluginInfo.osVersion != null) {
            
            // This runs after all keys are read, so the order of osVersion and subSchemaName in
            // the header does not matter.
            pluginInfo.subSchemaName += NAMESPACE_OSVER_SEPARATOR + pluginInfo.osVersion;
            
        }
        
        return pluginInfo;
        
    }

    /**
     * Marks the whole subtree as admonly, and XMLAttribute nodes also get betrim. Each child is
     * cast to AttributeImp.
     */
    private void setAttrAdmOnly( AttributeImp attr ) {
        
        if ( null == attr ) { return; }
    
        attr.setAdmonly( "true" );
    
        if ( attr instanceof XMLAttribute ) {
            
            ( (XMLAttribute)attr ).setBetrim( "true" );
            
        }
    
        Attribute[] children = attr.getChildren();

        if ( null != children ) {
        
            for ( Attribute childAttr : children ) {
            
                setAttrAdmOnly( (AttributeImp)childAttr );
            
            }
        
        }
        
    }
    
    /**
     * Loads all of the administrative only attributes into the overall schema.
     */
    public void loadADMOnlyAttr( XMLAttrSchema aSchema ) {
        
        // Runs the same scan as loadAllADMOnlyAttrS, and each file loads with the default flags.
        FileFilter schemaFileFilter = new FileFilter() {
            
            @Override
            public boolean accept ( File pathname ) {
                return pathname.getName().endsWith(getSchemaExt());
            }
            
        };
        
        File[] schemaFiles = findFiles(schemaFileFilter);
        
        for (int i = 0; i < schemaFiles.length; i++) {
            
            try {
                
                File schemaFile = schemaFiles[i];
                logger.info( "Loading ADM only Schema: " + schemaFile.getName() );
                loadADMOnlyAttrS(schemaFile);
                
            } catch (Exception e) {
                
                logger.error(e);
                e.printStackTrace();
                
            }
            
        }
        
    }
    
    public void loadPluginSchema( XMLAttributePlugin xmlAttributePlugin )
    {
    	// Reopens the path recorded when the placeholder was made, so the header is read again and
    	// must still declare plugin info.
    	String admFileName = xmlAttributePlugin.pluginInfo.schemaPath;
        File schemaFile = new File(admFileName);
        if ( schemaFile.exists() )
        {
        	try
        	{
        		SchemaPluginInfo pluginInfo = getSchemaPluginInfo( schemaFile );
        		if ( pluginInfo != null )
                {
        			logger.info( " load pluginSchema schemaFile :" + schemaFile.getCanonicalPath() );
        			// Loads the subtree, limited to elements whose parent path belongs to schema
        			// id "deviceobj". Overlay schemas are then reloaded, and config group schemas
        			// are built for this plugin.
        			loadADMOnlyAttrS(schemaFile, true, "deviceobj");
        			OverlayAppinfoBuilder.loadAllOverlaySchema();
        			SchemaRepositoryCommon.createConfigGroupSchemas( xmlAttributePlugin );
                }
                else
                {
                	logger.error("Can not load pluginSchema from:"+admFileName +" .No Plugin info found!");
                	return;
                }
    		} 
    		catch ( Exception e ) 
    		{
    			logger.error( e );
    			e.printStackTrace();
    		}
    	} 
		else 
		{
			logger.error("Can not load pluginSchema from:"+admFileName +" .File does not exist!");
	        return;
		}
    }

    public void reloadPluginSchema( XMLAttributePlugin xmlAttributePlugin, boolean isLoaded )
    { 
    	String admFileName = xmlAttributePlugin.pluginInfo.schemaPath;
        File schemaFile = new File(admFileName);        
        if ( schemaFile.exists() )
        {
        	try
        	{
        		SchemaPluginInfo pluginInfo = getSchemaPluginInfo( schemaFile );
        		if ( pluginInfo != null )
                {
        			// When isLoaded is true, the flags make the call stop after finding the
        			// placeholder, so no XSD is parsed and only the overlay and config group steps
        			// below run. Otherwise it loads like loadPluginSchema.
        			if(isLoaded){
        				loadADMOnlyAttrS(schemaFile, false, null);
        			}else{
        				loadADMOnlyAttrS(schemaFile, true, "deviceobj");
        			}
        			OverlayAppinfoBuilder.loadAllOverlaySchema();
        			SchemaRepositoryCommon.createConfigGroupSchemas( xmlAttributePlugin );
                }
                else
                {
                	logger.error("Can not load pluginSchema from:"+admFileName +" .No Plugin info found!");
                	return;
                }
    		} 
    		catch ( Exception e ) 
    		{
    			logger.error( e );
    			e.printStackTrace();
    		}
    	} 
		else 
		{
			logger.error("Can not load pluginSchema from:"+admFileName +" .File does not exist!");
	        return;
		}
    }
    
    public String getImportedSchemaLocationPath (XMLAttributePlugin xmlAttributePlugin){
    	String schemaFileName = null;
    	// Reads the plugin file's first 4 KB and returns its schemaLocation value. It returns null
    	// if the file is missing, unreadable or has no such entry.
    	String admFileName = xmlAttributePlugin.pluginInfo.schemaPath;
        File admSchemaFile = new File( admFileName );
        logger.info("     getImportedSchemaLocationPath string abstractAdmFileName:"+admFileName);
        if ( admSchemaFile.exists() ) {
            try {
                
                // read first 4k bytes from the file
                String fileContent = read4kbytesFromFile( admSchemaFile );
                
                if ( fileContent == null ) { return null; }
                
                // obtain the value of schemaLocation for import from the content
                Matcher matcher = SCHEMA_LOCATION_PATH_PATTERN.matcher( fileContent );
                
                // No schemaLocation found
                if (!matcher.find()) { return null; }
                do {
                    
                    String key = matcher.group(1);
                    String value = matcher.group(2);
                    
                    if (logger.isDebugEnabled()) {
                        
                        logger.debug("key = " + key + " value = " + value);
                        
                    }
                    
                    // When there are several matches, the last one wins. substring(1) drops the
                    // opening quote that the pattern captured.
                    if (key.equalsIgnoreCase("schemaLocation")) {
                        schemaFileName = value.substring(1);
                    } else {
                        logger.info("Unknown schema plugin property: " + key + '=' + value);                       
                    }
                    
                } while (matcher.find());
                
            } catch (Exception e) {
                
                e.printStackTrace();
                
            }
        }
        // convert the schemaFileName in relative path into absolute xml schema path
        if(schemaFileName != null && schemaFileName.startsWith("../")){
        	// Example: "../common/a.xsd" becomes the BuildUtils directory string followed by
        	// "/common/a.xsd"; everything before the first slash is dropped.
        	String parentPath = BuildUtils.instance().getDmiNsmDirString();
        	schemaFileName = parentPath+schemaFileName.substring(schemaFileName.indexOf("/"));
        }

        return schemaFileName;
    }
}
