/*
 * Loads the device configuration viewer's XSD schema for one device family and release, and builds
 * XML data paths against it. loadSchemas asks the remote schema service whether a schema named
 * "<schemaVersion>_device_config_Viewer" already has children, and registers the local config.xsd
 * only when the service answers null. getXmlPath does not depend on loadSchemas having run.
 */
package net.jalnero.jmp.apps.datastorage.attr;

import java.io.File;

import net.jalnero.jmp.cmp.schema.SchemaIdentifier;
import net.jalnero.jmp.cmp.schema.SchemaNode;
import net.jalnero.jmp.cmp.schema.SchemaService;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.xmlconfig.XmlDataPath;
import net.jalnero.jmp.cmp.xmlconfig.XmlDataPathFactory;
import net.jalnero.jmp.utils.BuildUtils;

import org.apache.log4j.Logger;

public class DeviceConfigViewerUtil {
    public static final String MONITOR_DEVICE_XML_MGR = "monitorDeviceXmlMgr";
    public static final String CONFIG = "device_config_Viewer";

    private static Logger logger = Logger.getLogger(DeviceConfigViewerUtil.class);

    /**
     * schemaVersion is expected as "<family>_<release>". Any exception, including a failed service
     * lookup, is logged and swallowed, so callers get no sign that registration did not happen.
     */
    public static void loadSchemas(String schemaVersion) {
        SchemaService schemaService = null;
        try {
            schemaService = (SchemaService) JxServiceLocator.lookup("SchemaServiceEJB.remote");
            if(schemaService!=null){
                String schemaName = schemaVersion + "_" + CONFIG;
                SchemaIdentifier schemaId = new SchemaIdentifier(schemaName, null, null);
                SchemaNode[] children = schemaService.getChildren(schemaId, "");
                // Only a null answer triggers registration; an empty array counts as already
                // registered.
                if (children == null) {
                    registerSchemas(schemaVersion);
                }
            }
        } catch (Exception e) {
            logger.error("Error while initializing rpc reply schema", e);
        }
    }

    /**
     * Example: "famA_1.0" gives the family "famA" and the release "1.0". It then registers <static
     * root>/schemas/dmi-space/dmi/famA/releases/1.0/config.xsd under the name
     * "famA_1.0_device_config_Viewer".
     */
    private static void registerSchemas(String schemaVersion) {
        String[] tokens = schemaVersion.split("_");
        // Inputs with no underscore or more than one (e.g. "a_b_c") are skipped silently.
        if (tokens.length == 2) {
            String deviceFamily = tokens[0];
            String deviceVersion = tokens[1];
            if (deviceFamily != null && deviceVersion != null) {
                String common_uri = BuildUtils.getStaticRootDirString() + "/schemas/dmi-space/dmi/" + deviceFamily + "/releases/" + deviceVersion;
                String response_uri = common_uri + "/config.xsd";
                XMLAttrSchemaBuilder.createLocalSchema(new File(response_uri), schemaVersion + "_" + CONFIG);
            }
        }
    }

    /**
     * Builds a root path that starts at the "configuration" element, using the monitorDeviceXmlMgr
     * manager and the given schema name.
     */
    public static XmlDataPath getXmlPath(String schemaName) {
        return XmlDataPathFactory.createRootPath(MONITOR_DEVICE_XML_MGR, "configuration", schemaName);

    }
}
