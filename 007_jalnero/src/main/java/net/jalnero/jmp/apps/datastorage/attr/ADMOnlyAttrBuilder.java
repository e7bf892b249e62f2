/*
 * Loads XSD schema files found under the directory given by BuildUtils and attaches their global
 * elements as attributes onto an attribute tree that must already be loaded. Every created
 * attribute and all of its descendants are marked admonly. A lazily created singleton holds the
 * schema path and extension used to find the files. The first 4 KB of each file are scanned for
 * DmiSchemaPlugin key=value; entries. A file that has them gets only a placeholder
 * XMLAttributePlugin under its plugInto path, and its subtree is loaded later through
 * loadPluginSchema or reloadPluginSchema.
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

public class ADMOnlyAttrBuilder extends RecursiveSchemaBuilder
{
   private static Logger logger = Logger.getLogger(ADMOnlyAttrBuilder.class);

   /**
    * Group 1 is an alphanumeric key and group 2 is everything up to the next semicolon, with
    * spaces allowed around '='; for example, "DmiSchemaPlugin.osVersion = 7;" yields key
    * "osVersion" and value "7".
    */
   private Pattern SCHEMA_PLUGIN_PATTERN = Pattern.compile("DmiSchemaPlugin\\.([a-zA-Z0-9]+)[ ]*=[ ]*([^;]+);");
   /**
    * Group 2 is a run of non-whitespace that must be followed by a double quote, so it includes
    * the opening quote and stops before the closing one; for schemaLocation="a.xsd"/> it captures
    * "a.xsd without the trailing quote, which is why the caller drops the first character.
    */
   private Pattern SCHEMA_LOCATION_PATH_PATTERN = Pattern.compile("(schemaLocation)=([^ \n\r]+(?=[\"]))");


    // Separator placed between the sub-schema name and the OS version.
   public static final char NAMESPACE_OSVER_SEPARATOR = '_';

   /**
    * Created on first use by instance() and shared by all the static entry points.
    */
   protected static ADMOnlyAttrBuilder instance = null;

   /**
    * Any exception from the directory lookup is swallowed, so the builder is still created, with
    * schemaPath and SCHEMA_EXT left as the superclass had them.
    */
   protected ADMOnlyAttrBuilder()
   {
      try
      {
         schemaPath = BuildUtils.instance().getADMOnlyDir();
         SCHEMA_EXT = ".xsd";
      }
      catch (Exception e)
      {
      }
   }

   /**
    * Synchronized so that concurrent first calls construct only one builder.
    */
   static public synchronized ADMOnlyAttrBuilder instance()
   {
      if (instance == null)
         instance = new ADMOnlyAttrBuilder();
      return instance;
   }

   static public void loadNewADMOnlyAttr(String newSchema)
   {
      ADMOnlyAttrBuilder.instance().loadNewADMOnlyAttrS(newSchema);
   }

   protected void loadNewADMOnlyAttrS(String admOnlyFileName)
   {
      // Loads a single named file; a failure is logged rather than thrown to the caller.
      File schemaFile = new File(admOnlyFileName);
      try
      {
         logger.info("Loading ADM only Schema: " + schemaFile.getName());
         loadADMOnlyAttrS(schemaFile);
      }
      catch (Exception e)
      {
         logger.error(e);
         e.printStackTrace();
      }
   }

   static public void loadAllADMOnlyAttr()
   {
      instance().loadAllADMOnlyAttrS();
   }

   static public void loadADMOnlyAttr(File schemaFile)
   {
      instance().loadADMOnlyAttrS(schemaFile);
   }

   protected void loadAllADMOnlyAttrS()
   {
      // Accepts only files whose names end with the extension reported by getSchemaExt.
      FileFilter schemaFileFilter = new FileFilter()
      {
         @Override
         public boolean accept(File pathname)
         {
            return pathname.getName().endsWith(ADMOnlyAttrBuilder.this.getSchemaExt());
         }
      };
      File[] schemaFiles = findFiles(schemaFileFilter);
      // Each file is loaded on its own, so an exception in one is logged and the loop moves on to
      // the next.
      for (int i = 0; i < schemaFiles.length; i++)
      {
         try
         {
            File schemaFile = schemaFiles[i];
            logger.info("Loading ADM only Schema: " + schemaFile.getName());
            loadADMOnlyAttrS(schemaFile);
         }
         catch (Exception e)
         {
            logger.error(e);
            e.printStackTrace();
         }
      }
   }

   public void loadADMOnlyAttrS(File schemaFile)
   {
        // Default mode: plugin files get only their placeholder, and elements are not filtered by
        // schema id.
        loadADMOnlyAttrS(schemaFile, false, null);
   }

   public void loadADMOnlyAttrS(File schemaFile, boolean loadPluginSchema, String parentSchemaId)
   {
      /*
       * 1. Look into 4k bytes of xsd file if there is plugin info
       * 2. If there is plugin info, find the parent attribute, create plugin attribute
       * 3. If there is plugin info and the plugin schema itself is not requested, skip loading the sub tree
       * 4. Create all the first level attributes and attach to parent
       */
      logger.info("Process admonly xsd schema " + schemaFile.getName() + "...");

      // Null when the file cannot be read or has no DmiSchemaPlugin entry; the file is then
      // treated as an ordinary admonly schema.
      SchemaPluginInfo pluginInfo = getSchemaPluginInfo(schemaFile);

      //Add for plugin schema
      XMLAttributePlugin pluginAttr = null;
      if(pluginInfo != null)
      {
          Attribute parentAttr = AttrPath.getPath(pluginInfo.plugInto).getLastAttribute();
          // An existing child with the sub-schema name is reused, so loading the same plugin file
          // twice does not add a second placeholder.
          pluginAttr = (XMLAttributePlugin) ((AbstractAttribute)parentAttr).findChild(pluginInfo.subSchemaName);
          if(pluginAttr == null)
          {
              logger.info("ROBIN ---- Create  the plugin attribute " + pluginInfo.subSchemaName);
              pluginAttr = new XMLAttributePlugin(parentAttr, pluginInfo);
              ((AbstractAttribute)parentAttr).addChild(pluginAttr);
          }
      }

      // Plugin file but subtree not requested: only the placeholder is kept. Ordinary file but
      // plugin load requested: nothing is done. The other two combinations fall through to
      // parsing.
      if(pluginInfo != null && loadPluginSchema == false)
      {
          logger.info("Skip loading the subtree for plugin schema: " + pluginInfo.subSchemaName);
          return;
      }

      if(pluginInfo == null && loadPluginSchema == true)
      {
          logger.info("Skip loading plugin schema: " + schemaFile.getName());
          return;
      }

      logger.info("Parse xsd for admonly schema " + schemaFile.getName() + " ...");
      XSDSchema xsdSchema = getXSDSchema(schemaFile);
      if (null == xsdSchema)
      {
         logger.error("Fail to parse xsd from admonly schema " + schemaFile.getName());
         return;
      }
      XSDReader xsdReader = new XSDReader();
      xsdReader.parseSchema(xsdSchema);
      // The reader has finished with the parsed schema, so the reference is dropped before the
      // element loop.
      xsdSchema = null;

      XSDElement[] admOnlyElems = xsdReader.getGlobalElems();
      logger.info("ROBIN ---- Creating attributes and attach to parent schema ...");
      if (null != admOnlyElems && admOnlyElems.length != 0)
      {
      for (int i = 0; i < admOnlyElems.length; i++)
      {
         XSDElement elem = admOnlyElems[i];
         // Each global element's documentation text holds the path of the attribute it attaches
         // to; elements without one are skipped.
         String parentAttrPathString = elem.getDocumentationString();
         if (null == parentAttrPathString)
            continue;

         if(pathBelongsToSchema(parentSchemaId, parentAttrPathString))
         {
            // An element is attached only when its parent path is already loaded; otherwise it is
            // left in the array and skipped.
            if (AttrPath.checkSchemaPathLoaded(parentAttrPathString))
            {
                AbstractAttribute parentAttr = (AbstractAttribute) AttrPath.getPath(parentAttrPathString).getLastAttribute();
                if(pluginInfo != null)
                {
                    // The element is renamed to the sub-schema name, including any OS suffix, so
                    // the created attribute matches the placeholder.
                    elem.setName(pluginInfo.subSchemaName);
                    logger.info("ROBIN ----  ---- createAttribute admOnlyAttr pluginInfo.subSchemaName:"+ pluginInfo.subSchemaName + " osVer:" + pluginInfo.osVersion);
                }
                AttributeImp admOnlyAttr = (AttributeImp)XMLAttrSchemaBuilder.instance().createAttribute(elem, parentAttr, null);
                setAttrAdmOnly(admOnlyAttr);

                if(pluginInfo != null)
                {
                    // For a plugin, the created attribute's children move into the placeholder,
                    // which already hangs under the plugInto parent; the created attribute itself
                    // is not added.
                    pluginAttr.transferChildren(admOnlyAttr);
                    logger.info("ROBIN ---- Attached the sub tree (transferChildren) of plugin schema " + pluginInfo.subSchemaName + " to parent attr: " + parentAttrPathString);
                }
                else
                {
                    String name = admOnlyAttr.getName();
                    // When the parent already has a child with this name, that existing child
                    // stays and the new attribute is not attached.
                    if(parentAttr.findChild(name)==null)
                    {
                        parentAttr.addChild(admOnlyAttr);
                    }
                    logger.info("ROBIN ---- Add attribute admonly attr " + admOnlyAttr.getName() + " to Parent attr: " + parentAttr.getName());
                }

                // Clears the element's slot once it has been attached.
                admOnlyElems[i] = null;
            }
         }
       }
      }

      logger.info("Done for admonly schema file " + schemaFile.getName());
   }

    private boolean pathBelongsToSchema(String schemaId, String pathString)
    {
        // A null schema id means no filtering, so every path passes.
        if(schemaId == null)
            return true;
        return schemaId.equals(AttrPath.getSchemaId(pathString));
    }

    private String read4kbytesFromFile(File file)
    {
       try (FileInputStream inputStream = new  FileInputStream(file))
       {
          // Makes a single read of at most 4095 bytes. A read may return fewer bytes, and the
          // unused zero bytes stay in the string, which the regexes simply do not match. The bytes
          // are decoded with the platform default charset.
          byte[] buffer = new byte[4096];

          // Read first 4k bytes of file. It should be enough to hold plugin information
          inputStream.read(buffer, 0, 4095);
          return new String(buffer);
       }
       catch (IOException e)
       {
          logger.info("Fail to read 4k bytes from File " + file.getName());
       }

       // Callers treat a null here as meaning the file has no plugin information.
       return null;
    }


   // read 4k bytes of schema file, use regex to find subschema plugin definition DmiSchemaPlugin
   private SchemaPluginInfo getSchemaPluginInfo(File schemaFile)
   {
      String fileContent = read4kbytesFromFile(schemaFile);
      if(fileContent == null)
         return null;

      Matcher matcher = SCHEMA_PLUGIN_PATTERN.matcher(fileContent);
      if (!matcher.find())
         return null;

      SchemaPluginInfo pluginInfo = new SchemaPluginInfo();

      try {
          // The canonical path is stored so that loadPluginSchema can reopen the same file later;
          // if it fails, the stack trace is printed and parsing continues.
          pluginInfo.schemaPath = schemaFile.getCanonicalPath();
      }
      catch (IOException e) {
          e.printStackTrace();
      }

      // A do-while loop, because the first match has already been found by the check above.
      do
      {
         String key = matcher.group(1);
         String value = matcher.group(2);
         if (logger.isDebugEnabled())
            logger.debug("key = " + key + " value = " + value);
         if (key.equalsIgnoreCase("onDemand"))
            pluginInfo.onDemand = "true".equalsIgnoreCase(value);
         else if (key.equalsIgnoreCase("subSchemaName"))
         {
            pluginInfo.subSchemaName = value;
            // devFamily gets the bare name before the OS suffix is appended below.
            pluginInfo.devFamily = value;
         }
         else if (key.equalsIgnoreCase("plugInto"))
            pluginInfo.plugInto = value;
         else if (key.equalsIgnoreCase("osVersion"))
            pluginInfo.osVersion = value;
         else if (key.equalsIgnoreCase("schemaVersion"))
             pluginInfo.schemaVersion = value;
         else
            logger.warn("Unknown schema plugin property: " + key + '=' + value);
      } while (matcher.find());

      logger.info(" ....getSchemaPluginInfo subSchemaName=" + pluginInfo.subSchemaName + " osVer="+pluginInfo.osVersion);

      if(pluginInfo != null && pluginInfo.osVersion != null)
      {
          // For example, subSchemaName "abc" with osVersion "7" becomes "abc_7".
          pluginInfo.subSchemaName = pluginInfo.subSchemaName + NAMESPACE_OSVER_SEPARATOR + pluginInfo.osVersion;
      }
      return pluginInfo;
   }

   //set admonly field to the attribute and all of its children
   private void setAttrAdmOnly(AttributeImp attr)
   {
      if (null == attr)
         return;
      // The flag is set recursively on the attribute and on every descendant, and each child is
      // cast to AttributeImp.
      attr.setAdmonly("true");

      // XMLAttribute nodes are also flagged betrim.
      if(attr instanceof XMLAttribute)
      {
          ((XMLAttribute)attr).setBetrim("true");
      }
      Attribute[] children = attr.getChildren();

      if (children != null)
      {
         for (Attribute childAttr : children)
         {
            setAttrAdmOnly((AttributeImp) childAttr);
         }
      }
   }

    /**
     * Scans and loads every schema file in the same way as loadAllADMOnlyAttrS.
     */
    public void loadADMOnlyAttr(XMLAttrSchema aSchema)
    {
        FileFilter schemaFileFilter = new FileFilter()
        {
            @Override
            public boolean accept(File pathname)
            {
                return pathname.getName().endsWith(ADMOnlyAttrBuilder.this.getSchemaExt());
            }
        };
        File[] schemaFiles = findFiles(schemaFileFilter);
        for (int i = 0; i < schemaFiles.length; i++)
        {
            try
            {
                File schemaFile = schemaFiles[i];
                logger.info("Loading ADM only Schema: " + schemaFile.getName());
                loadADMOnlyAttrS(schemaFile);
            }
            catch (Exception e)
            {
                logger.error(e);
                e.printStackTrace();
            }
        }
    }

    public void loadPluginSchema(XMLAttributePlugin xmlAttributePlugin)
    {
        // The path was recorded in the plugin info when the placeholder was created.
        String admFileName = xmlAttributePlugin.pluginInfo.schemaPath;
        File schemaFile = new File(admFileName);
        if( schemaFile.exists())
        {
            SchemaPluginInfo pluginInfo=null;
            try
            {
                // The file is re-scanned so it is loaded only if it still declares plugin
                // information.
                pluginInfo = getSchemaPluginInfo(schemaFile);
                if(pluginInfo !=null)
                {
                    logger.info(" load pluginSchema schemaFile :"+schemaFile.getCanonicalPath());
                    // Passing true loads the subtree into the placeholder, limited to elements
                    // whose parent path belongs to schema id "deviceobj"; overlay schemas are
                    // reloaded and config group schemas are built only after that subtree is
                    // attached.
                    loadADMOnlyAttrS(schemaFile, true, "deviceobj");
                    OverlayAppinfoBuilder.loadAllOverlaySchema();
                    SchemaRepositoryCommon.createConfigGroupSchemas(xmlAttributePlugin);
                }
                else
                {
                    logger.error("Can not load pluginSchema from:"+admFileName+" .No Plugin info found!");
                }
            }
            catch (Exception e)
            {
                logger.error(e);
                e.printStackTrace();
            }
        }
        else
        {
            logger.error("Can not load pluginSchema from:"+admFileName+" .File does not exist!");
        }
    }

    public void reloadPluginSchema(XMLAttributePlugin xmlAttributePlugin, boolean isLoaded)
    {
        String admFileName = xmlAttributePlugin.pluginInfo.schemaPath;
        File schemaFile = new File(admFileName);
        if( schemaFile.exists())
        {
            SchemaPluginInfo pluginInfo=null;
            try
            {
                pluginInfo = getSchemaPluginInfo(schemaFile);
                if(pluginInfo !=null)
                {
                    // When isLoaded is true, only the placeholder step runs and the method returns
                    // early; otherwise the subtree is loaded as in loadPluginSchema. Overlay and
                    // config group schemas are rebuilt in both cases.
                    if(isLoaded)
                       loadADMOnlyAttrS(schemaFile, false, null);
                    else
                       loadADMOnlyAttrS(schemaFile, true, "deviceobj");
                    OverlayAppinfoBuilder.loadAllOverlaySchema();
                    SchemaRepositoryCommon.createConfigGroupSchemas(xmlAttributePlugin);
                }
                else
                {
                    logger.error("Can not load pluginSchema from:"+admFileName+" .No Plugin info found!");
                }
            }
            catch (Exception e)
            {
                logger.error(e);
                e.printStackTrace();
            }
        }
        else
        {
            logger.error("Can not load pluginSchema from:"+admFileName+" .File does not exist!");
        }
    }




    public String getImportedSchemaLocationPath(XMLAttributePlugin xmlAttributePlugin)
    {
        String schemaFileName = null;
        String admFileName = xmlAttributePlugin.pluginInfo.schemaPath;
        File admSchemaFile =  new File(admFileName);
        logger.info("     getImportedSchemaLocationPath string abstractAdmFileName:"+admFileName);
         if( admSchemaFile.exists() )
         {
            try
            {
                // Only the first 4 KB are searched, so a schemaLocation later in the file is not
                // found.
                String fileContent = read4kbytesFromFile(admSchemaFile);
                if(fileContent == null)
                    return null;
                Matcher matcher = SCHEMA_LOCATION_PATH_PATTERN.matcher(fileContent);
                if (!matcher.find())
                    return null;

                // When several schemaLocation attributes occur, the last one found wins.
                do
                {
                 String key = matcher.group(1);
                 String value = matcher.group(2);
                 if (logger.isDebugEnabled())
                    logger.debug("key = " + key + " value = " + value);
                 if (key.equalsIgnoreCase("schemaLocation"))
                    schemaFileName = value.substring(1);
                 else
                    logger.info("Unknown schema plugin property: " + key + '=' + value);
                } while (matcher.find());
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
         }

         // A relative "../" location is rebased: everything from its first '/' is appended to the
         // directory string from BuildUtils, so "../common/a.xsd" becomes that directory followed
         // by "/common/a.xsd".
         if(schemaFileName != null && schemaFileName.startsWith("../"))
         {
             String parentPath = BuildUtils.instance().getDmiNsmDirString();
             schemaFileName = parentPath + schemaFileName.substring(schemaFileName.indexOf("/"));
         }

         // Null when the file is missing or unreadable, or has no schemaLocation in its first 4
         // KB.
         return schemaFileName;
    }
}
