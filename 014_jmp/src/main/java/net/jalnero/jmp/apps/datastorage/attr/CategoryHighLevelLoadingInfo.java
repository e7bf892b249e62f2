/*
 * Builds a lookup of loading levels keyed by relative path from a category's nested SetList
 * loading spec, or instead holds a raw xpath string or a map supplied by the caller. The SetList
 * constructor keeps the set and parses it at once. parseHighLevelLoadingSet reads the
 * category-level "xpath-filter-list" and then every entry of "subobj-filter-list", and hands each
 * filter set to the recursive populateHighLevelSelectLoadingMap. That method walks down to
 * childless sets and records one PathHighLevelLoadingInfo per leaf path. The metadata-only flag is
 * separate state, set after construction.
 */
package net.jalnero.jmp.apps.datastorage.attr;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import net.jalnero.jmp.setlist.SetList;

import org.apache.log4j.Logger;

/**
 * Used by entities that can contain subobjects (particularly CategoryAttributes) in order to associate the CategoryAttribute/subobjects with high level loading information
 *
 */
public class CategoryHighLevelLoadingInfo implements Serializable {
    
    private static Logger logger = Logger.getLogger(CategoryHighLevelLoadingInfo.class);
    
    private SetList highLevelXPathLoadingSet = null;
    private Map<String, PathHighLevelLoadingInfo> highLevelSelectLoadingMap = null;
    private String categoryPath = null;
    private String xpath = null;
    private boolean isMetaDataOnly = false;
    
    
    public CategoryHighLevelLoadingInfo(String categoryPath, SetList highLevelXPathLoadingSet) {
        this.categoryPath = categoryPath;
        
        // With a null set, both the set and the parsed map stay null.
        if(highLevelXPathLoadingSet != null)
        {
            this.highLevelXPathLoadingSet = highLevelXPathLoadingSet;
            // This runs after categoryPath is assigned, because parsing resolves the schema root
            // and the subcategory attributes from that path.
            this.highLevelSelectLoadingMap = parseHighLevelLoadingSet(highLevelXPathLoadingSet);
        }
    }
    
    /**
     * This form only carries an xpath string, so the set and the map stay null.
     */
    public CategoryHighLevelLoadingInfo(String categoryPath, String xpath)
    {
        this.categoryPath = categoryPath;
        this.xpath = xpath;
    }
    
    public CategoryHighLevelLoadingInfo(String categoryPath,
            Map<String, PathHighLevelLoadingInfo> highLevelSelectLoadingMap)
    {
        // The caller's map is stored as given, and the set stays null.
        this.highLevelSelectLoadingMap = highLevelSelectLoadingMap;
        this.categoryPath = categoryPath;
    }

    public SetList getHighLevelXPathLoadingSet()
    {
        return highLevelXPathLoadingSet;
    }
    
    public Map<String, PathHighLevelLoadingInfo> getHighLevelSelectLoadingMap()
    {
        return highLevelSelectLoadingMap;
    }
    
    public String getXPathString()
    {
    	return xpath;
    }
    
    public boolean isMetaDataOnly()
    {
    	return isMetaDataOnly;
    }
    
    public void	setIsMetaDataOnly(boolean value)
    {
    	isMetaDataOnly = value;
    }
    
    private HashMap<String, PathHighLevelLoadingInfo> parseHighLevelLoadingSet(SetList highLevelXPathLoadingSet)
    {
        HashMap<String, PathHighLevelLoadingInfo> highLevelSelectLoadingMap = new HashMap<String, PathHighLevelLoadingInfo>();
        
        /**
         * top level (category level)
         */
        SetList xpathFilterListSet = highLevelXPathLoadingSet.get("xpath-filter-list");
        if(xpathFilterListSet != null)
        {
            // The category path must end in a schema root, because its node separator joins the
            // category-level keys.
            SchemaRootInterface schemaRoot = (SchemaRootInterface) AttrPath.getPath(categoryPath).getLastAttribute();
            
            // Only the first child of the filter list is read.
            SetList actualFilterSet = xpathFilterListSet.get(0);
            // Category level starts with a null relative path, so top keys become paths without a
            // leading separator. With no first child, an empty SetList is recorded as one leaf
            // under the key "".
            if(actualFilterSet != null)
                populateHighLevelSelectLoadingMap(highLevelSelectLoadingMap, actualFilterSet, null, schemaRoot.getNodeSeparator());
            else
                populateHighLevelSelectLoadingMap(highLevelSelectLoadingMap, new SetList(), "", schemaRoot.getNodeSeparator());
        }
        
        /**
         * subobject level
         */
        SetList subobjFilterListSet = highLevelXPathLoadingSet.get("subobj-filter-list");
        if(subobjFilterListSet != null)
        {
            AttrPath categoryAttrPath = AttrPath.getPath(categoryPath);
            for(int i = 0; i < subobjFilterListSet.size(); i++)
            {
                SetList subobjSet = subobjFilterListSet.get(i);
                // The name of each subobject entry is taken as a subcategory name in the
                // category's schema.
                String subcategoryName = subobjSet.getName();
                
                String firstAttributeKey = categoryAttrPath.getLastAttribute().getSchema().getSubcategoryAttribute(subcategoryName).getName();
                
                // For example, subcategory "items" whose attribute is named "id" gives
                // "/items:id", and its filter keys are then joined with "/", as in
                // "/items:id/name".
                String path = "/"+subcategoryName + ":" + firstAttributeKey;
                SetList subobjXpathFilterListSet = subobjSet.get("xpath-filter-list");
                // A subobject entry without its own xpath-filter-list adds nothing to the map.
                if(subobjXpathFilterListSet != null)
                {
                    SetList actualFilterSet = subobjXpathFilterListSet.get(0);
                    if(actualFilterSet != null)
                        populateHighLevelSelectLoadingMap(highLevelSelectLoadingMap, actualFilterSet, path, "/");
                    else
                        populateHighLevelSelectLoadingMap(highLevelSelectLoadingMap, new SetList(), path, "/");
                }
            }
        }
        
        return highLevelSelectLoadingMap;
    }
    
    private void populateHighLevelSelectLoadingMap(Map<String,  PathHighLevelLoadingInfo> highLevelSelectLoadingMap, SetList highLevelXPathLoadingSet, String relativePath, String pathSeparator)
    {
        // A set with no children is a leaf, and its name holds the loading level.
        if(highLevelXPathLoadingSet.size() == 0)
        {   
            String name = highLevelXPathLoadingSet.getName();
            Byte loadingLevel = null;
            try {
                // Byte parsing accepts only -128 to 127. Text that is not a number, or is out of
                // range such as "300", throws and leaves the level null.
                loadingLevel = new Byte(name);
            }  catch (NumberFormatException nfe) {}

            //no name means loading everything
            if(loadingLevel == null && (name == null || "".equals(name.trim())))
            	loadingLevel = -1;
            
            // A non-blank name that failed to parse is logged and falls back to -1, the same level
            // a blank name gets.
            if(loadingLevel == null)
            {
                logger.error("Spec file high level loading has illegal loading level: " + relativePath + " : " + name);
                loadingLevel = -1;
            }
            
            PathHighLevelLoadingInfo pathHighLevelLoadingInfo = new PathHighLevelLoadingInfo(relativePath, loadingLevel);
            // A path seen twice keeps the later entry.
            highLevelSelectLoadingMap.put(relativePath, pathHighLevelLoadingInfo);
        }
        else
        {
            for(int i = 0; i < highLevelXPathLoadingSet.size(); i++)
            {
                String key = highLevelXPathLoadingSet.getKey(i);
                SetList value = highLevelXPathLoadingSet.get(i);
                
                // For example, a null relative path and key "a" give "a", and a child key "b" then
                // gives "a" + separator + "b".
                String childPath = relativePath;
                if(relativePath != null)
                    childPath = childPath + pathSeparator + key;
                else
                    childPath = key;
                
                populateHighLevelSelectLoadingMap(highLevelSelectLoadingMap, value, childPath, pathSeparator);
            }
        }
    }
}
