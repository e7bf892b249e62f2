/*
 * Static helpers for the data-storage layer. A heap threshold is fixed once at class load, and
 * lowMemory compares the heap in use against it. mergeXml builds a transient configuration context
 * for a schema, parses two XML documents into it one after the other and serialises the merged
 * result.
 */
package net.jalnero.jmp.apps.datastorage.data;

import net.jalnero.jmp.apps.bizlogic.ElementContextInterface;
import net.jalnero.jmp.apps.datastorage.attr.AttrPath;
import net.jalnero.jmp.apps.datastorage.attr.SchemaRepository;
import net.jalnero.jmp.setlist.SetList;
import net.jalnero.jmp.xml.XmlParser;

import org.apache.log4j.Logger;

public class ContextUtils
{
	private static final Logger logger = Logger.getLogger(ContextUtils.class);

	/**
	 * Percentage of the maximum heap kept as headroom. Changing it after class load has no effect,
	 * since the threshold is computed only in the static block.
	 */
	public static int LOW_MEM_PERCENTAGE = 15;
	public static long MAX_MEMORY;
	public static long MEMORY_USAGE_LOW;
	public static final int NOT_MATCH_SUBCATEGORY_DEVICE_FAMILY = 0;
	public static final int MATCH_SUBCATEGORY_DEVICE_FAMILY = 1;

	static
	{
		MAX_MEMORY = Runtime.getRuntime().maxMemory();

		// Example: a 1024 MB maximum heap gives a threshold of 870.4 MB, which the cast truncates
		// to whole bytes.
		MEMORY_USAGE_LOW = (long) (MAX_MEMORY * ((100 - LOW_MEM_PERCENTAGE) / 100f));
	}

	/**
	 * Used heap is the committed heap minus the free part of it, so the check is against memory
	 * actually in use rather than merely reserved.
	 */
	public static boolean lowMemory()
	{
		long bTotal = Runtime.getRuntime().totalMemory();
		long bFree = Runtime.getRuntime().freeMemory();
		long bUsed = bTotal - bFree;
		return bUsed > MEMORY_USAGE_LOW;
	}

	public static String createObjectIdString(ElementContextInterface context, ElementContextInterface referencer)
	{
		return null;
	}

	public static String getOSVersion(final AttrPath path, final ElementContextInterface context)
	{
		return null;
	}

	public static String getPlatform(final AttrPath path, final ElementContextInterface context)
	{
		return null;
	}

	public static boolean fromCentralManager(ObjectLevelContext olc)
	{
		return false;
	}

	public static boolean isPolyObjects(ObjectLevelContext olc)
	{
		return false;
	}

	public static SetList getDefaultValue(AttrPath path, ElementContextInterface context)
	{
		return null;
	}

	public static int evaluateDeviceFamilyPathMatch(AttrPath path,
			String family)
	{
		return 0;
	}
	
	public static boolean isSingleAttrAvailable(AttrPath path, ASMC context)
	{
		return true;
	}
	public static boolean isAvailable(AttrPath path, ASMC context)
	{
		return true;
	}

	/**
	 * The template XML is parsed first, and the definition XML is then parsed into the same
	 * context. The method returns null if the configuration context cannot be created or if either
	 * parse or the serialisation throws.
	 */
	public static String mergeXml(String tempXml, String defXml, String schemaId)
	{
		String newTempXml = null;
		SchemaRepository.instance().getTemplateSchema(schemaId);
		AttrPath attrPath = AttrPath.getPath("/" + schemaId + "/configuration");
		ObjectLevelContext newOLC = ObjectLevelContext.createTransientContext(attrPath);
		if (newOLC == null) {
			logger.error("Failed to retrieve the top configuration schema node for schema: " + schemaId);
			return null;
		}
		if (logger.isInfoEnabled()) {
			logger.info("Template XML data is: " + tempXml);
			logger.info("Defintion XML data is: " + defXml);
		}
		XmlContextContentHandler hdlr = new XmlContextContentHandler(newOLC);
		try {
			XmlParser xmlParser = new XmlParser(tempXml);
			xmlParser.init(hdlr);
			xmlParser.read();
			xmlParser = new XmlParser(defXml);
			// The flag is set only after the first parse, so it affects the definition document
			// alone.
			hdlr.ignoreEmptyLeafValue = true;
			xmlParser.init(hdlr);
			xmlParser.read();
			newTempXml = newOLC.toXml();
			if (logger.isInfoEnabled()) {
				logger.info("Merged XML data is: " + newTempXml);
			}
		} catch (Exception ioe) {
			return null;
		}
		return newTempXml;
	}

}
