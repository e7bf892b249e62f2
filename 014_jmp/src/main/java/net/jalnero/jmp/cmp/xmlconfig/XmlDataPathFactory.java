package net.jalnero.jmp.cmp.xmlconfig;

import net.jalnero.jmp.apps.datastorage.attr.AttrSchema;
import net.jalnero.jmp.apps.datastorage.attr.SchemaRepository;
import net.jalnero.jmp.apps.datastorage.attr.filter.SchemaTreeFilter;
import net.jalnero.jmp.cmp.schema.perspective.DmiSchemaPerspectiveManagerLocator;

import org.apache.log4j.Logger;

/**
 * XmlDataPathFactory
 * 
 * to create XmlDataPath from string or moid & schemaId & xpath.
 */
public class XmlDataPathFactory {

	private static final Logger logger = Logger.getLogger(XmlDataPathFactory.class);

	/**
	 * create XmlDataPath from a string: dsName:/moid/schema/a/b/c
	 * The dsName prefix is optional. 
	 * 
	 * @param pathStr The string form of data path.
	 * @return The XmlDataPath object.
	 */
	public static XmlDataPath parse(String pathStr) {
		return parse(pathStr, null);
	}

	/**
	 * create XmlDataPath from a string: dsName:/moid/schema/a/b/c
	 * The dsName prefix is optional. 
	 * 
	 * @param pathStr The string form of data path.
	 * @param perspectiveId The perspective used to filter the schema tree, or null/empty for none.
	 * @return The XmlDataPath object.
	 */
	public static XmlDataPath parse(String pathStr, String perspectiveId) {
		// Splitting "ds:/m1/s1/a/b" yields ["ds:", "m1", "s1", "a", "b"].
		String[] parts = pathStr.split("/");
		if (parts != null && parts.length >= 3) {
			// A first part not ending in ':' is overwritten, so that part is lost rather than read
			// as the moid.
			if (parts[0] == null || parts[0].isEmpty() || !parts[0].endsWith(":")) {
				logger.warn("Data path does not contain data source name. Using default data source name: XmlConfigMgr");
				parts[0] = "XmlConfigMgr:";
			}
			String dsName = parts[0].substring(0, parts[0].length()-1);
			String moid = parts[1];
			String schemaId = parts[2];
			AttrSchema schema = SchemaRepository.instance().getTemplateSchema(schemaId);
			// A missing schema is only logged at debug level; createRoot decides whether the path
			// can still be built.
			if (schema == null) {
				logger.debug("Invalid schemaId: " + schemaId);
			}
			PathElement pathElement = null;
			
			if (perspectiveId == null || perspectiveId.isEmpty() == true){
				pathElement = PathElementFactory.instance().createRoot(schemaId);
			}else{
				SchemaTreeFilter filter = new PerspectiveSchemaTreeFilter(DmiSchemaPerspectiveManagerLocator.getDmiSchemaPerspectiveManager(), perspectiveId);
				pathElement = PathElementFactory.instance().createFilteredRoot(schemaId, filter);
			}

			// A null root yields null rather than an exception, so callers must check the result.
			if (pathElement == null) {
				return null;
			}
			// Each remaining part is one step down the schema tree, starting from the root
			// element.
			for (int i = 3; i < parts.length; i++) {
				pathElement = pathElement.getChild(parts[i]);
			}
			return new XmlDataPathImpl(dsName, moid, pathElement);
		} else {
			throw new RuntimeException("Invalid path: "+pathStr+". Data path format: <DSName>:/<moid>/<schemaId>/<xpath>");
		}
	}
	
	/**
	 * create XmlDataPath for root, that is, with the XmlDataPath.xpath set to the root element.
	 * 
	 * @param dsName
	 * @param moid
	 * @param schemaId
	 * @return The reference of the XmlDataPath instance.
	 */
	public static XmlDataPath createRootPath(String dsName, String moid, String schemaId) {
		if (dsName == null) {
			throw new RuntimeException("Invalid null data source name");
		}
		if (moid == null) {
			throw new RuntimeException("Invalid null moid");
		}
		AttrSchema schema = SchemaRepository.instance().getTemplateSchema(schemaId);
		if (schema == null) {
			logger.debug("Invalid schemaId: " + schemaId);
		}
		PathElement pathElement = PathElementFactory.instance().createRoot(schemaId);
		
		if (pathElement == null) {
			return null;
		}
		return new XmlDataPathImpl(dsName, moid, pathElement);
	}
	
	/**
	 * split data path string into: [dsName, moid, schemaId, xpath]
	 * 
	 * @param dataPathStr
	 * @return
	 */
	public static String[] splitDataPathStr(String dataPathStr) {
		String[] parts = dataPathStr.split("/");
		// At least one xpath step is needed here, unlike parse, which accepts a path that stops at
		// the schema id.
		if (parts != null && parts.length >= 4) {
			if (parts[0] == null || parts[0].isEmpty() || !parts[0].endsWith(":")) {
				logger.warn("Data path does not contain data source name. Using default data source name: XmlConfigMgr");
				parts[0] = "XmlConfigMgr:";
			}
			String dsName = parts[0].substring(0, parts[0].length()-1);
			String moid = parts[1];
			String schemaId = parts[2];
			StringBuffer xpath = new StringBuffer();
			for (int i = 3; i < parts.length; i++) {
				// Each step gets a leading slash, so "ds:/m/s/a/b" gives the xpath "/a/b".
				xpath.append('/').append(parts[i]);
			}
			return new String[] {dsName, moid, schemaId, xpath.toString()};
		} else {
			throw new RuntimeException("Invalid path: "+dataPathStr+". Data path format: <DSName>:/<moid>/<schemaId>/<xpath>");
		}
	}

	/**
	 * update schemaId in the given data path string
	 * 
	 * @param dataPathStr
	 * @param schemaId
	 * @return
	 */
	public static String updateDataPathStr(String dataPathStr, String schemaId) {
		if (schemaId == null) {
			throw new RuntimeException("Null schema id is not allowed");
		}
		String[] parts = splitDataPathStr(dataPathStr);
		return constructDataPathStr(parts[0], parts[1], schemaId, parts[3]);
	}

	/**
	 * construct data path string
	 * 
	 * @param dsName
	 * @param moid
	 * @param schemaId
	 * @param xpath
	 * @return
	 */
	public static String constructDataPathStr(String dsName, String moid, String schemaId, String xpath) {
		if (moid == null || schemaId == null || xpath == null) {
			throw new RuntimeException("Null argment found: ["+moid+", "+schemaId+", "+xpath+"]");
		}
		if (dsName == null || dsName.isEmpty()) {
			logger.warn("Data path does not contain data source name. Using default data source name: XmlConfigMgr");
			dsName = "XmlConfigMgr";
		}
		StringBuffer buf = new StringBuffer();
		buf.append(dsName).append(":/").append(moid).append('/').append(schemaId);
		// Either form of xpath gives exactly one slash after the schema id, so "a" and "/a" both
		// give "ds:/m/s/a".
		if (xpath.startsWith("/")) {
			buf.append(xpath);
		} else {
			buf.append('/').append(xpath);
		}
		return buf.toString();
	}

	/**
	 * construct XmlDataPath instance
	 * 
	 * @param dsName
	 * @param moid
	 * @param schemaId
	 * @param xpath
	 * @return
	 */
	public static XmlDataPath constructDataPath(String dsName, String moid, String schemaId, String xpath) throws RuntimeException {
		try {
			// Wraps any failure, including a bad path or a null argument, in one exception that
			// names the inputs.
			return XmlDataPathFactory.parse(constructDataPathStr(dsName, moid, schemaId, xpath));
		} catch (Exception ex) {
			String errmsg = String.format("Failed to construct data path: %s\nmoid=%s\nschemaId=%s\nxpath=%s", ex.getMessage(), moid, schemaId, xpath);
			throw new RuntimeException(errmsg, ex);
		}
	}
}
