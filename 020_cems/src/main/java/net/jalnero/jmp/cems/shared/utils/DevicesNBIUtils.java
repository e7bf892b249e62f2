/*
 * Serves device configuration to a northbound API: it confirms the device exists, fetches its
 * latest configuration through the configuration service, and returns either the XML text or CLI
 * text rendered from it against a schema version derived from the device's family and OS version.
 * The two public getters differ only in the flatten flag they pass to
 * getDeviceConfigurationContent. Failures surface as NBIException with a ResponseCode such as
 * BAD_REQUEST or NOT_FOUND, and every service is looked up by name on each call.
 */
package net.jalnero.jmp.cems.shared.utils;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.cems.configManager.ejb.IConfigurationService;
import net.jalnero.jmp.cems.deviceManager.nbiManagedObject.DeviceConfiguration;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.schema.DmiSchemaInfo;
import net.jalnero.jmp.cmp.schema.schemaMgr.SchemaMgrIf;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.xmlconfig.CliFormatRenderer;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.exception.JMPRuntimeException;
import net.jalnero.jmp.exception.NBIException;
import net.jalnero.jmp.exception.ResponseCode;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class DevicesNBIUtils {

    private static final String START_CONFIGURATION_LABEL           = "<configuration>";
    /**
     * Matches an opening configuration tag in plain form, with attributes, or self-closing, e.g.
     * "<configuration>", "<configuration xmlns=\"x\">" and "<configuration/>", but not
     * "<configuration-x>", since the name must be followed by whitespace, a slash or the closing
     * bracket.
     */
    private static final String START_CONFIGURATION_REGEX           = "<configuration(\\s[^>]*)?/?>";
    private static final String END_CONFIGURATION_LABEL             = "</configuration>";
    private static final String EMPTY_TEXT                          = "";

      private static Logger LOGGER = Logger.getLogger(DevicesNBIUtils.class);


      /**
       * Always throws an NBIException with BAD_REQUEST. Because the method is void, the compiler
       * does not treat the call as ending the caller, so callers still need a normal path after
       * it. The three helpers below follow the same pattern with their own codes.
       */
      public static void throwBadRequestException(String message) throws JMPException {
            NBIException nbiException = new NBIException(ResponseCode.BAD_REQUEST, message);
            throw nbiException;
        }

        public static void throwInternalServerException(String message) throws JMPException {
            final NBIException nbiException = new NBIException(ResponseCode.INTERNAL_SERVER_ERROR, message);
            throw nbiException;
        }

        public static void throwObjectNotFoundException(String message) throws JMPException {
            final NBIException nbiException = new NBIException(ResponseCode.NOT_FOUND, message);
            throw nbiException;
        }

        public static void throwNoContentException(String message) throws JMPException {
            final NBIException nbiException = new NBIException(ResponseCode.NO_CONTENT, message);
            throw nbiException;
        }

    /**
     * Returns the flattened latest configuration of a device, as XML or, when isCLI is true, as
     * CLI text. getDevice runs first, so an unknown id fails with NOT_FOUND before the
     * configuration service is asked.
     */
    public static DeviceConfiguration getExpandedConfiguration(Integer deviceId
            , boolean isCLI /*(True CLI)/(False XML)*/
            , ApiContext context
            , List<String> xPath, boolean isMergeConfiguration) throws JMPException {
                DeviceConfiguration config = null;
                // verify device exists or not
                DeviceDO deviceDO = getDevice(deviceId);
                // fetch the configuration content
                String configuration = getDeviceConfigurationContent(deviceDO.getId(), true, context ,xPath, isMergeConfiguration);
                config = new DeviceConfiguration();
                config.setId(deviceId);
                if(isCLI){
                    // A null or blank configuration in CLI mode leaves the result's configuration
                    // unset, whereas XML mode passes the fetched string through, null included.
                    if (configuration != null && !configuration.trim().isEmpty()) {
                        // Removes every configuration open and close tag and wraps the remainder
                        // in one bare pair, so the parser sees a single root whatever attributes
                        // or repeated roots came back; e.g. "<configuration
                        // xmlns=\"x\"><system/></configuration>" becomes
                        // "<configuration><system/></configuration>".
                        configuration = configuration.replaceAll(START_CONFIGURATION_REGEX,EMPTY_TEXT).replaceAll(END_CONFIGURATION_LABEL, EMPTY_TEXT);
                        configuration =  START_CONFIGURATION_LABEL  +  configuration + END_CONFIGURATION_LABEL;
                        // Null when rendering fails, because getCliFormatText logs and swallows
                        // renderer errors.
                        config.setConfiguration(getCliFormatText(configuration, deviceId));
                    }
                }
                else{
                    config.setConfiguration(configuration);
                }
                return config;
           }

    /**
     * Returns the device and never null: a failed manager lookup throws INTERNAL_SERVER_ERROR and
     * an unknown id throws NOT_FOUND.
     */
    public static DeviceDO getDevice(int deviceId) throws JMPException {

    	DeviceDO deviceTO = null;
        DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");
				if (deviceManager != null) {
        		deviceTO = deviceManager.getADeviceById(deviceId);
        		if (deviceTO == null) {
        			throwObjectNotFoundException("There is no such device id exist.");
        		}
        } else {
        	throwInternalServerException("DeviceManagerEJB could not be looked up.");
        }
        return deviceTO;
    }

    /**
     * Same flow as getExpandedConfiguration but fetches the unflattened configuration, then
     * applies the same tag stripping and single-root wrapping before CLI rendering.
     */
    public static DeviceConfiguration getRawConfiguration(Integer deviceId
            , boolean isCLI /*(True CLI)/(False XML)*/
            , ApiContext context,
            List<String> xPath, boolean isMergeConfiguration) throws JMPException {

        DeviceConfiguration config = null;
        // verify device exists or not
        DeviceDO deviceDO = getDevice(deviceId);
        // fetch the configuration content
        String configuration = getDeviceConfigurationContent(deviceDO.getId(), false, context,xPath,isMergeConfiguration);
        config = new DeviceConfiguration();
        config.setId(deviceId);
        if(isCLI){
            if (configuration != null && !configuration.trim().isEmpty()) {

                configuration =  configuration.replaceAll(START_CONFIGURATION_REGEX, EMPTY_TEXT).replaceAll(END_CONFIGURATION_LABEL, EMPTY_TEXT);
                configuration =  START_CONFIGURATION_LABEL  +  configuration + END_CONFIGURATION_LABEL;
                // render XML to CLI
                config.setConfiguration(getCliFormatText(configuration, deviceId));
            }

        }
        else{
            config.setConfiguration(configuration);
        }
        return config;
    }
    /**
     * Parse errors propagate as JMPRuntimeException because parsing sits outside the try, whereas
     * any exception from the schema lookup or from rendering is logged and yields null.
     */
    private static String getCliFormatText(String xml, int deviceId){
        Document document = parseXmlFile(xml);
        String renderer = null;
        try {
        renderer = new CliFormatRenderer().renderCLI(document, getSchemaVersion(deviceId));
        } catch (Exception e) {
            LOGGER.error("exception happened while converting xml to cli format.", e);
        }
        return renderer;
    }
    private static Document parseXmlFile(String in) {
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // no external entities or DTDs
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            // Entity references stay as reference nodes instead of being replaced by their text.
            // Each checked parser failure below, malformed XML included, is rethrown unchecked as
            // JMPRuntimeException.
            dbf.setExpandEntityReferences(false);
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource is = new InputSource(new StringReader(in));
            return db.parse(is);
        } catch (ParserConfigurationException e) {
            throw new JMPRuntimeException(e);
        } catch (SAXException e) {
            throw new JMPRuntimeException(e);
        } catch (IOException e) {
            throw new JMPRuntimeException(e);
        }
    }
    /**
     * Builds "family_osVersion", preferring the schema manager's exact match, then its default
     * schema for the family, then the device's own fields; e.g. family "F" and OS "1.0" with no
     * schema found give "F_1.0", while a default schema contributes its own OS version.
     */
    private static String getSchemaVersion(int deviceid){
        String schemaVersion;
        DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator
                .lookup("DeviceManagerEJB");
        DeviceDO device = deviceManager.getADeviceById(deviceid);
        String deviceFamily = device.getDeviceFamily();
        String OSVersion = device.getOSVersion();
        DmiSchemaInfo schemaInfo = null;
        SchemaMgrIf schemaMgr = (SchemaMgrIf) JxServiceLocator
                .lookup("cmp.SchemaMgrEJB");
        if (schemaMgr != null) {
            schemaInfo = schemaMgr.getDmiSchemaInfo(deviceFamily, OSVersion);
            if (schemaInfo == null) {
                schemaInfo = schemaMgr.getDefaultSchema(deviceFamily);
            }
        }
        schemaVersion = schemaInfo != null ? schemaInfo.getDevFamily() + "_"
                + schemaInfo.getOsVersion() : deviceFamily + "_"
                + OSVersion;
        return schemaVersion;
    }

    /**
     * Get a specific Device Configuration
     */
    public static String getDeviceConfigurationContent(Integer deviceId, Boolean flatten, ApiContext context,List<String> xPath, boolean isMergeConfiguration) throws JMPException {
         // Any exception raised in the try, including the BAD_REQUEST thrown for an unknown id, is
         // caught below and rethrown as a new BAD_REQUEST with the same message, so this method
         // reports only BAD_REQUEST.
         String config = null;
         Set<String> nodes = null;

         try {
             DeviceManagerItf deviceManagerItf =  getDeviceManagerBeanInstance();
             DeviceDO deviceTO = deviceManagerItf.getADeviceById(deviceId);
             if(deviceTO == null){
                 LOGGER.error("Invalid device id: "+deviceId);
                 throwBadRequestException("Invalid device id: "+deviceId);
             }


             // Logical-system devices ignore the caller's xPath: it is replaced by one path
             // selecting the logical system by device name, e.g. "ls1" gives
             // /configuration/logical-systems[name="ls1"].
             if (deviceTO.getDeviceType() != null && deviceTO.getDeviceType().equals(DeviceDO.DeviceTypeEnum.LSYS.name())) {
                 // set logical systems XPATH
                 xPath = new ArrayList<String>();
                 xPath.add("/configuration/logical-systems[name=\"" +  deviceTO.getName() + "\"]");
             }

             final IConfigurationService bean = getBeanInstance();
                // nodes is never assigned, so the configuration service always receives a null
                // node set; xPath, flatten and the merge flag pass through unchanged.
                config = bean.getLatestConfiguration(deviceId, nodes, xPath != null ? xPath : null,flatten, isMergeConfiguration);
             LOGGER.error("Configuration fetched successfully");
         } catch (JMPException ex) {
             LOGGER.error("JMPException occurred");
             throwBadRequestException(ex.getMessage());
         } catch (Exception ex) {
             LOGGER.error("Exception occurred");
             throwBadRequestException(ex.getMessage());
         }
         return config;
    }

    private static IConfigurationService getBeanInstance() {
        return (IConfigurationService) JxServiceLocator.lookup("cems.ConfigServiceEJB");
    }

    private static DeviceManagerItf getDeviceManagerBeanInstance() {
		return (DeviceManagerItf) JxServiceLocator
                .lookup("DeviceManagerEJB");
    }



}
