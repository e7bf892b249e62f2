/*
 * Answers capability questions about schema attributes by device family, and prepares empty
 * integer nodes for XML output. isUndocumentSupported and isIveIntegerField both get the family
 * from the attribute's sub-category schema through getDeviceFamily, which falls back to
 * NO_DEVICEFAMILY when there is no sub-schema. isAvailable resolves a capability node under
 * TOP_CAPABILITY_PATH and asks that node whether the family has it.
 * handleIveEmptyIntegerNodeForToxml runs while XML is written and marks qualifying nodes with
 * xsi:nil plus the xsi namespace declaration.
 */
package net.jalnero.jmp.apps.datastorage.attr;

import net.jalnero.jmp.apps.bizlogic.ElementContextInterface;
import net.jalnero.jmp.apps.datastorage.data.ASMC;
import net.jalnero.jmp.apps.datastorage.data.XmlPrettyPrintWriter;

public class XmlAttrUtil {
    public static final String NO_DEVICEFAMILY = "no-device-family";
    
    public static final String COMMENT_TAG = "comment";
    public static final String UNDOCUMENTED_TAG = "undocumented";
    
    public static final String CAP_UNDOCUMENT_SUPPORT = "is-undocument-supported";
    public static final String TOP_CAPABILITY_PATH = "$deviceobj.*.capability";
    
    public static final String XSI_NAME_SPACE = "xmlns:xsi" ;
    public static final String XSI_NAME_SPACE_URI = "http://www.w3.org/2000/10/XMLSchema-instance";
    public static final String XSI_NIL = "xsi:nil";
    
    public static boolean isUndocumentSupported(XMLAttribute attr) {
        boolean  supported = false;
        
        String deviceFamily = getDeviceFamily(attr);
                
        supported = isAvailable(deviceFamily, CAP_UNDOCUMENT_SUPPORT);
                
        return supported;
    }
    
    /**
     * Reads the "device-family" property of the sub-category schema; isIveIntegerField still
     * guards the returned family against null.
     */
    private static String getDeviceFamily(XMLAttribute attr) {
        XMLAttrSubCategorySchema subSchema = attr.getSubCategorySchema();
        String deviceFamily;
        if (subSchema != null) {
            deviceFamily = subSchema.getSchemaProperty("device-family");
        }
        else {
            deviceFamily = NO_DEVICEFAMILY;
        }
        
        return deviceFamily;
    }
	
    /**
     * Appends the capability node name to the top path, for example
     * "$deviceobj.*.capability.is-undocument-supported". When no path resolves, the capability
     * counts as unavailable; otherwise the last attribute on the path decides, with "any" passed
     * for its two middle arguments.
     */
    public static boolean isAvailable(String deviceFamily, String capNodeName) {
        AttrPath aPath = AttrPath.getPath(TOP_CAPABILITY_PATH + "." + capNodeName);
        if (aPath == null) {
            return false;
        }
        
        Attribute capAttr =  AttrPath.getPath(TOP_CAPABILITY_PATH + "." + capNodeName).getLastAttribute();
        
        return (capAttr.isAvailable(deviceFamily, "any" , "any", null));
    }

    
    /**
     * Acts only inside an edit-config, for an "ive" integer or long field whose context name is
     * the empty string. The "true" check keeps the properties from being set again, and the
     * namespace is set together with xsi:nil so that the xsi prefix is declared.
     */
    public static void handleIveEmptyIntegerNodeForToxml(XmlPrettyPrintWriter out, ElementContextInterface context) {
        
        //Only needed while writing an edit-config
        if (out.isInEditConfig() && isIveIntegerField(context) && "".equals(context.getName())) {
            if (!"true".equals(context.getProperty(XSI_NIL))){
                context.setProperty(XSI_NIL, "true");
                
                context.setProperty(XSI_NAME_SPACE, XSI_NAME_SPACE_URI);
                
            }
        }        
        
        
    }
    
    
    /**
     * Returns true only for an XMLAttribute typed "integer" or "long" whose device family starts
     * with "ive". A "string" attribute, or any attribute that is not an XMLAttribute, returns
     * false before the family is read.
     */
    private static boolean isIveIntegerField(ElementContextInterface context) {
        Attribute attr = context.getAttr();
        if (!("integer".equals(attr.getType()) || "long".equals(attr.getType())))  {
            return false;
        }
        
        if (! (attr instanceof XMLAttribute)) {
            return false;
        }
        
        String deviceFamily = getDeviceFamily((XMLAttribute)attr);
        
        if (deviceFamily != null && deviceFamily.startsWith("ive")) {
            return true;
        }
        
        return false;
    }
}
