/*
 * Builds list keys for configuration entries and normalizes their case. createListKey makes a
 * TemplateListKey from the entry's raw name when it has no unique key set, or from one string per
 * unique key field, each read from the matching child entry. screenOSLowercase is the ASCII-only
 * lowercasing used for case-insensitive keys. getUniqueKeyPaths turns the unique key field names
 * of an attribute's first child into paths.
 */
package net.jalnero.jmp.apps.datastorage.data.configuration;

import net.jalnero.jmp.apps.datastorage.attr.AttrPath;
import net.jalnero.jmp.apps.datastorage.attr.Attribute;
import net.jalnero.jmp.apps.datastorage.data.TemplateListKey;
import net.jalnero.jmp.setlist.SetList;

public class DmiConfigurationEntryKeyManager {

    //
    // Supporting Methods for List Keys
    // null field keys are allowed.
    public static TemplateListKey createListKey(AbstractDmiConfigurationEntry dce, boolean caseInsensitive) 
    {
        Attribute attr = dce.getAttr();
        SetList uniqueKeySet = attr.getUniqueKey();
        // With no unique key set, the raw name is the single key field. It is lowercased only when
        // the caller asks for it and the attribute declares a case-insensitive key.
        if(uniqueKeySet == null)
        {
            String keyValueString = dce.getNameRaw();
            if ( caseInsensitive && attr.getCaseInsensitiveKey() && keyValueString != null) {
                keyValueString = DmiConfigurationEntryKeyManager.screenOSLowercase(keyValueString);
            }
            return new TemplateListKey(keyValueString);
        }

        // keys are stored as a TemplateListKey
        int numKeyFields = uniqueKeySet.getNumAttributes();
        String[] uniqueKey = new String[numKeyFields];
        for (int j=0; j < numKeyFields; j++)
        {
            String keyValueString = null;
            
            // Each key field is read from the child named by that key attribute. Lowercasing
            // follows the same two-condition rule as the single-name case.
            AbstractDmiConfigurationEntry child = (AbstractDmiConfigurationEntry)  dce.findChildWorkaround(uniqueKeySet.getString(j));

            if (child != null) {
                keyValueString = child.getNameRaw();
                if ( caseInsensitive && child.getAttr().getCaseInsensitiveKey() && keyValueString != null) {
                    keyValueString = DmiConfigurationEntryKeyManager.screenOSLowercase(keyValueString);
                }
            } else {
                // When the child is missing, the field stays null unless the attribute's overlay
                // marks it device-specific. In that case a placeholder is used, for example
                // "vlan_DUMMY_DEVICE_SPECIFIC_KEY" for field "vlan".
                String childAttrName = uniqueKeySet.getString(j);
                Attribute childAttr = dce.getAttr().getChild(childAttrName);
                if(childAttr !=null && Boolean.TRUE.toString().equals(childAttr.getOverlayFieldValue("template-info/device-specific"))) {
                    keyValueString = childAttrName + "_DUMMY_DEVICE_SPECIFIC_KEY"; 
                }   
            }
            uniqueKey[j] = keyValueString;
        }

        return new TemplateListKey(uniqueKey);
    }
    

    
    // Convert the ASCII uppercase letters of the string to lowercase; return the original if there are none.
    public static String screenOSLowercase(String str) {
        if (str == null)
            return null;
        
        // Scans backward to find the last uppercase ASCII letter. If there is none, the same
        // string is returned without copying, so "abc" comes back unchanged.
        int off = str.length();
        while (--off >= 0) {
            char c = str.charAt(off);
            if (c >= 'A' && c <= 'Z')
                break;
        }
        if (off == -1) {
            return str;
        }
        
        StringBuffer buf = new StringBuffer(str);
        // Only positions from that last uppercase letter down to 0 are converted. For "Ge-0/0/0"
        // the scan stops at index 0 and the result is "ge-0/0/0".
        for (int off2 = off; off2 >= 0; off2--) {
            char c = buf.charAt(off2);
            if (c >= 'A' && c <= 'Z')
                buf.setCharAt(off2, (char)(c - ('A' - 'a')));
        }
        return buf.toString();
    }
    
    
    
    // Paths of the unique key fields of the first child attribute of attr.
    public static AttrPath[] getUniqueKeyPaths(Attribute attr)  {
        // Uses the child at index 0. If it has no unique key set, an empty SetList is substituted
        // and an empty array is returned.
        Attribute starAttr = attr.getChild(0);
        SetList uniqueKeySet = starAttr.getUniqueKey();
        if (uniqueKeySet == null) uniqueKeySet = new SetList();
        
        int numKeyFields = uniqueKeySet.getNumAttributes();
        AttrPath path = starAttr.getPath();
        AttrPath[] uniqueKeyPaths = new AttrPath[numKeyFields];
        // The array is filled from the last field back to the first, and each path is resolved
        // relative to the first child's path.
        for(int i=numKeyFields;--i>=0;) {
            uniqueKeyPaths[i] = path.getRelatedPath(uniqueKeySet.getString(i), true);
        }
        return uniqueKeyPaths;
    }

}
