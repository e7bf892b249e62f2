/*
 * Reads one match element from a DOM into condition lists for device family, OS version, platform,
 * interface type and licensable variable, plus an optional negate marker and a single value
 * string. All parsing happens in the constructor, which fills public fields that the getters
 * return as they are.
 */
package net.jalnero.jmp.apps.datastorage.attr;

import org.apache.xerces.util.DOMUtil;

import java.io.Serializable;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MatchItem implements Serializable {
    
    /**
     * A null element returns at once and leaves every field null. A condition kind gets an array
     * only when at least one such element exists, so a null array means the kind was absent, not
     * empty.
     */
    public MatchItem(Element matchElem) {
        
        if (matchElem == null) {
            return;
        }
        
        // getElementsByTagName matches descendants at any depth in document order. The two
        // getFirstChildElement lookups below look only at direct children, so a nested value or
        // negate-interface-type element is ignored while nested condition elements are collected.
        NodeList deviceFamilyElems = matchElem.getElementsByTagName("device-family");
        NodeList osVersionElems = matchElem.getElementsByTagName("os-version");
        NodeList platformElems = matchElem.getElementsByTagName("platform");
        NodeList interfaceTypeElems = matchElem.getElementsByTagName("interface-type");
        NodeList licensableVariableElems = matchElem.getElementsByTagName("licensable-variable");
        Element negateInterfaceTypeElem = DOMUtil.getFirstChildElement(matchElem, "negate-interface-type");
        Element valueElem = DOMUtil.getFirstChildElement(matchElem, "value");
        
        if (deviceFamilyElems != null && deviceFamilyElems.getLength() > 0) {
            // The array is sized to the element count before any text is read, so a slot whose
            // element or text is null stays null and readers must allow null entries.
            this.deviceFamilyMatchingConds = new String[deviceFamilyElems.getLength()];
            for (int i=0; i<deviceFamilyElems.getLength(); i++) {
                Element deviceFamilyElem = (Element)deviceFamilyElems.item(i);
                if (deviceFamilyElem != null && DOMUtil.getChildText(deviceFamilyElem) != null) {
                    String textValue = DOMUtil.getChildText(deviceFamilyElem);
                    // Newlines become spaces before trimming, so inner line breaks turn into
                    // spaces and outer whitespace is removed: "\n a\nb \n" becomes "  a b  " and
                    // then "a b".
                    textValue = textValue.replace('\n', ' ');
                    textValue = textValue.trim();
                    // allow the value to be anything including empty string
                    this.deviceFamilyMatchingConds[i] = intern(textValue);
                }
            }
        }
        
        // OS versions, platforms, interface types and licensable variables follow the same steps,
        // each filling its own array independently of the others.
        if (osVersionElems != null && osVersionElems.getLength() > 0) {
            this.osVersionMatchingConds = new String[osVersionElems.getLength()];
            for (int i=0; i<osVersionElems.getLength(); i++) {
                Element osVersionElem = (Element)osVersionElems.item(i);
                if (osVersionElem != null && DOMUtil.getChildText(osVersionElem) != null) {
                    String textValue = DOMUtil.getChildText(osVersionElem);
                    textValue = textValue.replace('\n', ' ');
                    textValue = textValue.trim();
                    // allow the value to be anything including empty string
                    this.osVersionMatchingConds[i] = intern(textValue);
                }
            }
        }
            
        if (platformElems != null && platformElems.getLength() > 0) {
            this.platformMatchingConds = new String[platformElems.getLength()];
            for (int i=0; i<platformElems.getLength(); i++) {
                Element platformElem = (Element)platformElems.item(i);
                if (platformElem != null && DOMUtil.getChildText(platformElem) != null) {
                    String textValue = DOMUtil.getChildText(platformElem);
                    textValue = textValue.replace('\n', ' ');
                    textValue = textValue.trim();
                    // allow the value to be anything including empty string
                    this.platformMatchingConds[i] = intern(textValue);
                }
            }
        }
        
        if (interfaceTypeElems != null && interfaceTypeElems.getLength() > 0) {
            this.interfaceTypeMatchingConds = new String[interfaceTypeElems.getLength()];
            for (int i=0; i<interfaceTypeElems.getLength(); i++) {
                Element interfaceTypeElem = (Element)interfaceTypeElems.item(i);
                if (interfaceTypeElem != null && DOMUtil.getChildText(interfaceTypeElem) != null) {
                    String textValue = DOMUtil.getChildText(interfaceTypeElem);
                    textValue = textValue.replace('\n', ' ');
                    textValue = textValue.trim();
                    // allow the value to be anything including empty string
                    this.interfaceTypeMatchingConds[i] = intern(textValue);
                }
            }
        }
        
        if (licensableVariableElems != null && licensableVariableElems.getLength() > 0) {
            this.licensableVariableMatchingConds = new String[licensableVariableElems.getLength()];
            for (int i=0; i<licensableVariableElems.getLength(); i++) {
                Element licensableVariableElem = (Element)licensableVariableElems.item(i);
                if (licensableVariableElem != null && DOMUtil.getChildText(licensableVariableElem) != null) {
                    String textValue = DOMUtil.getChildText(licensableVariableElem);
                    textValue = textValue.replace('\n', ' ');
                    textValue = textValue.trim();
                    // allow the value to be anything including empty string
                    this.licensableVariableMatchingConds[i] = intern(textValue);
                }
            }
        }
        
        // The mere presence of a direct negate-interface-type child sets the marker, and its
        // content is not read. If the child is absent, the field stays null, not "false".
        if (negateInterfaceTypeElem != null) {
            this.negateInterfaceType = "true";
        }
        
        if (valueElem != null && DOMUtil.getChildText(valueElem) != null) {
            String valueElemString = DOMUtil.getChildText(valueElem);
            valueElemString = valueElemString.replace('\n', ' ');
            valueElemString = valueElemString.trim();
            // Unlike the condition lists, a value left empty after trimming is dropped, so
            // matchingValue is null both when there is no value child and when its text is blank.
            if (null != valueElemString && !"".equals(valueElemString)) { // ignore null or ""
                this.matchingValue = valueElemString.intern();
            }
        }

    }
    
    /**
     * Returns the field's array itself, so a caller's change to it alters this item; the same
     * holds for the other array getters.
     */
    public String[] getDeviceFamilyMatchingConds() {
        return this.deviceFamilyMatchingConds;
    }
    
    public String[] getOsVersionMatchingConds() {
        return this.osVersionMatchingConds;
    }
    
    public String[] getPlatformMatchingConds() {
        return this.platformMatchingConds;
    }

    public String[] getInterfaceTypeMatchingConds() {
        return this.interfaceTypeMatchingConds;
    }
    
    public String[] getLicensableVariableMatchingConds() {
        return this.licensableVariableMatchingConds;
    }
    
    public String getMatchingValue() {
        return this.matchingValue;
    }
    
    public String getNegateInterfaceType() {
        return this.negateInterfaceType;
    }
    
    /**
     * Null-safe String.intern for condition texts, so equal texts share one String instance across
     * all parsed items. matchingValue calls intern directly and does not go through this method.
     */
    protected String intern(String s) {
        return (s == null ? null : s.intern());
    }    
    
    /**
     * Public and not final, so outside code can read or replace these without the getters.
     */
    public String[] deviceFamilyMatchingConds;
    public String[] osVersionMatchingConds;
    public String[] platformMatchingConds;
    public String[] interfaceTypeMatchingConds;
    public String[] licensableVariableMatchingConds;
    public String matchingValue;
    public String negateInterfaceType;

}
