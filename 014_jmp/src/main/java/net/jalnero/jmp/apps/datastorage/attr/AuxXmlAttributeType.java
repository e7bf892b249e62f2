/*
 * Static checks that classify an XML attribute by its declared type and element-info fields. The
 * password check is true when either a "secret" or a "redirect" value is present. The file check
 * needs type "base64Binary" plus a "file-type" entry, and the color check needs type "string" with
 * color-type "rgb-hex-tuple".
 */
package net.jalnero.jmp.apps.datastorage.attr;

public class AuxXmlAttributeType {
    public static final boolean isPasswordType(XMLAttribute anXmlAttr) {
        if (isSecretPasswordType(anXmlAttr)){
            return true;
        }
        if (isRedirectPasswordType(anXmlAttr)){
            return true;
        }
        return false;
    }
    public static final boolean isRedirectPasswordType(XMLAttribute anXmlAttr) {
        String redirect_attr = anXmlAttr.getElementInfoFieldSingleValue( "redirect" );
        if (redirect_attr != null){
            return true;
        }
        return false;
    }
    public static final boolean isSecretPasswordType(XMLAttribute anXmlAttr) {
        String secret_attr = anXmlAttr.getElementInfoFieldSingleValue( "secret" );
        if (secret_attr != null){
            return true;
        }
        return false;
    }
    public static final boolean isFileType(XMLAttribute anXmlAttr) {
        if ("base64Binary".equals(anXmlAttr.getType()) &&
            anXmlAttr.getElementInfoFieldMatchingValue("file-type", null) != null) {
            return true;
        }
        return false;
    }
    public static final boolean isColorType(XMLAttribute anXmlAttr) {
        if ("string".equals(anXmlAttr.getType()) &&
            "rgb-hex-tuple".equals(anXmlAttr.getElementInfoFieldSingleValue("color-type"))) {
            return true;
        }
        return false;
    }
}
