package net.jalnero.jmp.cmp.xmlconfig;

import net.jalnero.jmp.apps.datastorage.attr.AttrSchema;
import net.jalnero.jmp.apps.datastorage.attr.SchemaRepository;
import net.jalnero.jmp.apps.datastorage.attr.filter.SchemaTreeFilter;
import net.jalnero.jmp.cmp.schema.perspective.DmiSchemaPerspectiveManagerLocator;

import org.apache.log4j.Logger;

public class XmlDataPathFactory {

	private static final Logger logger = Logger.getLogger(XmlDataPathFactory.class);

	/**
	 * Parses the specified path string and create a data path for it.
	 * 
	 * @param pathStr
	 *            <DSName>:/<moid>/<schemaId>/<xpath>
	 * @return
	 */
	public static XmlDataPath parse(String pathStr) {
		return parse(pathStr, null);
	}

	public static XmlDataPath parse(String pathStr, boolean readonly) {
		return parse(pathStr, null, readonly);
	}

	/**
	 * Parses the specified path string with a filtering schema based on the
	 * perspective Id
	 * 
	 * @param pathStr
	 *            <DSName>:/<moid>/<schemaId>/<xpath>
	 * @param perspectiveId
	 *            : to put a filter on top of the schema based on this
	 *            perspective Id. If it is null, the returned data path will not
	 *            be filtered by any perspective.
	 * @return
	 */
	public static XmlDataPath parse(String pathStr, String perspectiveId) {
		return parse(pathStr, perspectiveId, false);
	}

	/**
	 * Expected format "DS:/moid/schemaId/a/b"; split("/") gives ["DS:", "moid", "schemaId", "a",
	 * "b"]. At least three segments are needed, so a path with no xpath still resolves to the
	 * schema root.
	 */
	public static XmlDataPath parse(String pathStr, String perspectiveId, boolean readonly) {
		String[] str = pathStr.split("/");
		if (str == null || str.length < 3) {
			throw new XmlDataPathException("Invalid path: " + pathStr + ". Data path format: <DSName>:/<moid>/<schemaId>/<xpath>");
		}
		// When the first segment lacks a trailing ':', it is replaced rather than shifted, so moid
		// and schemaId are still read from segments 1 and 2. For example, "/m1/s1" gives data
		// source XmlConfigMgr, moid m1 and schema s1.
		if (str[0] == null || str[0].isEmpty() || !str[0].endsWith(":")) {
			logger.debug("Data path does not contain data source name. Using default data source name: XmlConfigMgr");
			str[0] = "XmlConfigMgr:";
		}
		// Drops the trailing ':', e.g. "DS:" becomes "DS".
		String dsName = str[0].substring(0, str[0].length() - 1);
		String moid = str[1];
		String schemaId = str[2];

		// Check if the schema ID is valid
		AttrSchema schema = SchemaRepository.instance().getTemplateSchema(schemaId);
		// An unknown schema is only logged here; a null root below is what makes parse return
		// null.
		if (schema == null) {
			logger.debug("Invalid schemaId: " + schemaId);
		}

		// The schema defined underlying any path via moid is termed as
		// Template Schema, while the one underlying'merged' is termed as
		// Composite Schema
		PathElement pathElement = null;
		// A blank perspectiveId is treated like null, meaning no filtering.
		if(perspectiveId != null && false == perspectiveId.isEmpty()) {
			// If perspectiveId was specified, first create a filtered schema with the corresponding mask
			SchemaTreeFilter filter = new PerspectiveSchemaTreeFilter(
				DmiSchemaPerspectiveManagerLocator.getDmiSchemaPerspectiveManager(), perspectiveId);
		
			pathElement = PathElementFactory.instance().createFilteredRoot(schemaId, filter);
		} else {
			pathElement = PathElementFactory.instance().createRoot(schemaId);
		}

		if (pathElement == null) {
			return null;
		}

		// Walks the xpath segments one by one from the root; segment 3 onward is the xpath.
		for (int i = 3; i < str.length; i++) {
			pathElement = pathElement.getChild(str[i]);
		}
		return new XmlDataPathImpl(dsName, moid, pathElement, readonly);
	}

	public static XmlDataPath createRootPath(String dsName, String moid, String schemaId) {
		if (dsName == null)
			throw new XmlDataPathException("Invalid null data source name");
		if (moid == null)
			throw new XmlDataPathException("Invalid null moid");
		PathElement pe = PathElementFactory.instance().createRoot(schemaId);
		if (pe == null) {
			return null;
		}

		return new XmlDataPathImpl(dsName, moid, pe, false);
	}

	/**
	 * Returns {dsName, moid, schemaId, xpath}. Unlike parse, this needs at least four segments.
	 * The xpath is rebuilt with a leading '/', e.g. "DS:/m/s/a/b" gives "/a/b".
	 */
	public static String[] splitDataPathStr(String dataPathStr) {
		String[] str = dataPathStr.split("/");
		if (str == null || str.length < 4) {
			throw new XmlDataPathException("Invalid path: " + dataPathStr + ". Data path format: <DSName>:/<moid>/<schemaId>/<xpath>");
		}
		if (str[0] == null || str[0].isEmpty() || !str[0].endsWith(":")) {
			// The same default as parse, but logged at warn level.
			logger.warn("Data path does not contain data source name. Using default data source name: XmlConfigMgr");
			str[0] = "XmlConfigMgr:";
		}
		String dsName = str[0].substring(0, str[0].length() - 1);
		String moid = str[1];
		String schemaId = str[2];
		StringBuffer xpath = new StringBuffer();
		for (int i = 3; i < str.length; i++) {
			xpath.append('/').append(str[i]);
		}
		return new String[] { dsName, moid, schemaId, xpath.toString() };
	}

	/**
	 * Keeps the data source, moid and xpath, and swaps in only the schema id.
	 */
	public static String updateDataPathStr(String dataPathStr, String schemaId) {
		if (schemaId == null)
			throw new XmlDataPathException("Null schema id is not allowed");

		String[] str = splitDataPathStr(dataPathStr);
		return constructDataPathStr(str[0], str[1], schemaId, str[3]);
	}

	/**
	 * Constructs a DS data path.
	 * 
	 * @param dsName
	 *            The data store name.
	 * @param moid
	 *            The container moid.
	 * @param schemaId
	 *            The schema Id.
	 * @param xpath
	 *            The Xpath to the data node.
	 * @return A data path of the DS instance.
	 */
	public static String constructDataPathStr(String dsName, String moid, String schemaId, String xpath) {
		// dsName alone may be null or empty; it falls back to XmlConfigMgr.
		if (moid == null || schemaId == null || xpath == null)
			throw new XmlDataPathException("Null argment found: [" + moid + ", " + schemaId + ", " + xpath + "]");
		if (dsName == null || dsName.isEmpty()) {
			logger.warn("Data path does not contain data source name. Using default data source name: XmlConfigMgr");
			dsName = "XmlConfigMgr";
		}

		StringBuffer buf = new StringBuffer();
		buf.append(dsName).append(":/").append(moid).append('/').append(schemaId);
		// Avoids a doubled slash: ("DS","m","s","/a") and ("DS","m","s","a") both give
		// "DS:/m/s/a".
		if (xpath.startsWith("/")) {
			buf.append(xpath);
		} else {
			buf.append('/').append(xpath);
		}

		return buf.toString();
	}

	/**
	 * Constructs a DS data path.
	 * 
	 * @param dsName
	 * @param moid
	 * @param schemaId
	 * @param xpath
	 * @return
	 * @throws XmlDataPathException
	 *             if the data path cannot be constructed
	 */
	public static XmlDataPath constructDataPath(String dsName, String moid, String schemaId, String xpath) throws RuntimeException {
		try {
			return parse(constructDataPathStr(dsName, moid, schemaId, xpath));
		} catch (Exception ex) {
			String errmsg = String.format("Failed to construct data path: %s\nmoid=%s\nschemaId=%s\nxpath=%s", ex.getMessage(), moid, schemaId, xpath);
			throw new XmlDataPathException(errmsg, ex);
		}
	}
}
