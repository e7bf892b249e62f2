/*
 * Picks the value that a schema field's match expression gives for one data node. It does this by
 * testing each match item's device-family, platform, OS-version, interface-type and licence
 * conditions against that node. The first two getMatchingValue overloads fill in from the element
 * context whichever node facts the caller did not pass, then hand off to the five-argument form.
 * That form runs each item through isMatched, isMatchedInterfaceTypePrefix and isLicenseMatched,
 * each of which answers "success", "fail" or "uncertain". getParentInterfaceName climbs the
 * context chain to find the interface name whose type prefix the interface-type check compares.
 */
package net.jalnero.jmp.apps.datastorage.attr;

import net.jalnero.jmp.apps.datastorage.data.ASMC;
import net.jalnero.jmp.apps.bizlogic.ElementContextInterface;
import net.jalnero.jmp.apps.bizlogic.ObjectLevelEntry;

import org.apache.log4j.Logger;

public class MatchesEvaluator {
    
    private static Logger logger = Logger.getLogger ( MatchesEvaluator.class );
    
    /**
     * Takes every node fact from the context; with no context or no object-level entry all facts
     * go in as null, and any condition that needs one of them comes out "uncertain".
     */
    protected static String getMatchingValue(DMIAppinfoField matchesExprElem,
                                   ElementContextInterface context) {
        if (context == null) {
            return getMatchingValue(matchesExprElem, null, null, null, null);
        }
        ObjectLevelEntry olc = context.getObjectLevelContext();
        if (olc == null) {
            return getMatchingValue(matchesExprElem, null, null, null, null);
        }
        String deviceFamily = olc.getDeviceFamily();
        String platform = olc.getPlatform();
        String osVersion = olc.getOsVersion();
        return getMatchingValue(matchesExprElem, deviceFamily, osVersion, platform, context);
    }
    
    /**
     * Uses the caller's OS version and platform but reads device family from the context's
     * object-level entry; it stays null when the context or its entry is missing.
     */
    protected static String getMatchingValue(DMIAppinfoField matchesExprElem,
                                             String osVersion, 
                                             String platform, 
                                             ElementContextInterface context) {
        String deviceFamily = null;
        if (context != null) {
            ObjectLevelEntry olc = context.getObjectLevelContext();
            if (olc != null) {
                deviceFamily = olc.getDeviceFamily();
            }
        }
        return getMatchingValue(matchesExprElem, deviceFamily, osVersion, platform, context);
    }
    
    /**
     * Returns the matching value of the first item whose five checks all succeed; a fully matching
     * item with a null matching value is passed over. If items exist and none came out uncertain,
     * the result is "m_unmatched". Otherwise (no items, or at least one uncertain item) the
     * field's default value is returned, or "m_undefined" when that is null. Example: item 1 fails
     * on platform and item 2 is uncertain on OS version with nothing failing, so the default value
     * is returned.
     */
    protected static String getMatchingValue(DMIAppinfoField matchesExprElem,
                                   String deviceFamily, String osVersion, String platform,
                                   ElementContextInterface context) {

        // With no field there is nothing to evaluate, so no context lookups are made.
        if (matchesExprElem == null) {
            return "m_undefined";
        }
        // hasMatchingCond is true only when the field has items; hasUncertainMatch records that
        // some item could be neither proven nor ruled out.
        boolean hasMatchingCond = false;
        boolean hasUncertainMatch = false;
        MatchItem[] matchesElems = matchesExprElem.getMatches();
        if (matchesElems != null && matchesElems.length > 0) {
            hasMatchingCond = true;
            // Declared outside the loop so a value fetched for one item is reused by the items
            // after it instead of being read again.
            String interfaceType = null;
            String updateFailsIfLicenseInfringed = null;
            String[] licensableVariables = null;
            ObjectLevelEntry olc = null; 

            // olc can only be non-null when context is non-null.
            if (context != null) {
               olc = context.getObjectLevelContext();
            }
            for (int i = 0; i < matchesElems.length; i++) {
                MatchItem matchElem = matchesElems[i];
                String[] deviceFamilyMatchingConds = matchElem
                        .getDeviceFamilyMatchingConds();
                String[] platformMatchingConds = matchElem
                        .getPlatformMatchingConds();
                String[] osversionMatchingConds = matchElem
                        .getOsVersionMatchingConds();
                String[] interfaceTypeMatchingConds = matchElem
                        .getInterfaceTypeMatchingConds();
                String[] licensableVariableMatchingConds = matchElem.getLicensableVariableMatchingConds();
                String negateInterfaceType = matchElem.getNegateInterfaceType();
            
                // A fact is fetched only when the current item has conditions for it and no value
                // is known yet, so values passed in by the caller are never replaced; without an
                // object-level entry nothing is fetched and missing facts stay null.
                if (olc != null) {
                    if (deviceFamilyMatchingConds != null
                            && deviceFamilyMatchingConds.length > 0
                            && deviceFamily == null) {
                        deviceFamily = olc.getDeviceFamily();
                    }
                    if (platformMatchingConds != null
                            && platformMatchingConds.length > 0
                            && platform == null) {
                        platform = olc.getPlatform();
                    }
                    if (osversionMatchingConds != null
                            && osversionMatchingConds.length > 0
                            && osVersion == null) {
                        osVersion = olc
                                .getOsVersion();
                    }
                    if (interfaceTypeMatchingConds != null
                            && interfaceTypeMatchingConds.length > 0
                            && interfaceType == null) {
                            interfaceType = getParentInterfaceName(context);
                    }
                    // The licence lookup is skipped once either the flag or the variable list
                    // holds a value.
                    if (licensableVariableMatchingConds != null
                            && licensableVariableMatchingConds.length > 0
                            && updateFailsIfLicenseInfringed == null
                            && licensableVariables == null) {
                        if (context != null) {
                            Attribute attr = context.getAttr();
                            // A node with no attribute, or one that is not an XMLAttribute, gets
                            // "false", which makes isLicenseMatched succeed without reading any
                            // licence data.
                            if (attr != null && attr instanceof XMLAttribute) {
                                updateFailsIfLicenseInfringed = 
                                    ((XMLAttribute) attr).getSchemaProperty(
                                             "update-fails-if-license-infringed");
                            } else {
                                updateFailsIfLicenseInfringed = "false";
                            }
                        }
                        // A null flag (property not set) is handled like any value other than
                        // "false", so licensable variables are read.
                        if (!"false".equals(updateFailsIfLicenseInfringed)) {
                            // If this collection is absent under the object-level entry,
                            // licensableVariables stays null and licence checks come out
                            // "uncertain".
                            ASMC licensableVariablesContext = (ASMC) olc.findChild("inventory.license-inventory.license-inventory.license-usage-summary.collection-of-licensable-variable");
                            if (null != licensableVariablesContext)
                            {
                                int count = licensableVariablesContext.getEntryCount();
                                // One slot per entry; a null child leaves its slot null, and
                                // isLicenseMatched skips null slots.
                                licensableVariables = new String[count];
                                for (int j=0; j<count; j++)
                                {
                                    ASMC licensableVariable = (ASMC) licensableVariablesContext.getChild(j);

                                    if (null != licensableVariable)
                                    {
                                        licensableVariables[j] = licensableVariable.getValueAsString("name");
                                    } 
                                } 
                            }
                        } 
                    }
                }
                // All five results are computed for every item; each is "success" when the item
                // has no conditions of that kind.
                String matchDeviceFamily = isMatched(deviceFamily,
                        deviceFamilyMatchingConds);
                String matchPlatform = isMatched(platform,
                        platformMatchingConds);
                String matchOsVersion = isMatched(osVersion,
                        osversionMatchingConds);
                String matchInterfaceType = isMatchedInterfaceTypePrefix(interfaceType,
                        interfaceTypeMatchingConds, negateInterfaceType);
                String matchLicense = isLicenseMatched(updateFailsIfLicenseInfringed, 
                        licensableVariables,
                        licensableVariableMatchingConds);
                if ("success".equals(matchDeviceFamily)
                        && "success".equals(matchPlatform)
                        && "success".equals(matchOsVersion)
                        && "success".equals(matchInterfaceType)
                        && "success".equals(matchLicense)) {
                    // The first fully matching item with a value ends the search; later items are
                    // never examined.
                    String matchingValue = matchElem.getMatchingValue();
                    if (null != matchingValue) {
                        return matchingValue;
                    }
                } else if (!"fail".equals(matchDeviceFamily)
                        && !"fail".equals(matchPlatform)
                        && !"fail".equals(matchOsVersion)
                        && !"fail".equals(matchInterfaceType)
                        && !"fail".equals(matchLicense)
                        && ("uncertain".equals(matchDeviceFamily)
                            || "uncertain".equals(matchPlatform)
                            || "uncertain".equals(matchOsVersion)
                            || "uncertain".equals(matchInterfaceType)
                            || "uncertain".equals(matchLicense))
                      ) {
                    // Set only when none of the item's checks failed and at least one is
                    // uncertain; an item with one failed check and one uncertain check does not
                    // count.
                    hasUncertainMatch = true;
                }
            }
        }
        // Items existed and each one either failed or matched without a value, so the result is
        // unmatched rather than the default.
        if (hasMatchingCond && !hasUncertainMatch) {
            return "m_unmatched";
        }
        // Reached when there were no items at all or some item was uncertain.
        String value = matchesExprElem.getValue();
        if (value != null) {
            return value;
        }
        return "m_undefined";
    }

    /**
     * return
     *      "success"   - value is in the list of matchingCondList;
     *      "fail"      - value is not in the list of matchingCondList;
     *      "uncertain" - value is null or "any";      
     */
    private static String isMatched(String value, String[] matchingCondList) {
        // A null or empty list places no constraint. Example: value "a" with list {"a","b"} gives
        // "success", "c" gives "fail", and "any" gives "uncertain" whatever the list holds.
        if (matchingCondList == null || matchingCondList.length == 0) {
            return "success";
        }
        if (value == null || "any".equals(value)) {
            return "uncertain";
        }
        for (int i = 0; i < matchingCondList.length; i++) {
            String matchingCondValue = matchingCondList[i];
            // Exact, case-sensitive comparison.
            if (value.equals(matchingCondValue)) {
                return "success";
            }
        }
        return "fail";
    }

    /**
     * return
     *      "success"   - interface type of value (!if negateInterfaceType) is in the list of matchingCondList;
     *                  - interface type of value (if negateInterfaceType) is not in the list of matchingCondList
     *      "fail"      - interface type of value (!if negateInterfaceType) is not in the list of matchingCondList;
     *                  - interface type of value (if negateInterfaceType) is in the list of matchingCondList
     *      "uncertain" - value is "*" or value is null;     
     */
    private static String isMatchedInterfaceTypePrefix(String value, String[] matchingCondList, String negateInterfaceType) {
        // Missing conditions still succeed and a null or "*" name is still uncertain, whatever the
        // negate flag says; the flag changes only the final comparison.
        if (matchingCondList == null || matchingCondList.length == 0) {
            return "success";
        }
        if (value == null || "*".equals(value)) {
            return "uncertain";
        }
        // A leading "<" is dropped before the type is cut out: "<ge-0/0/0" becomes "ge-0/0/0",
        // whose type is "ge".
        if (value.startsWith("<")){
            value = value.substring(1);
        }
        String interfaceType = getInterfaceType(value);

        // Only the exact string "true" negates; null or any other value keeps the normal sense.
        if ("true".equals(negateInterfaceType)) {
            //not match: if the interface type equals any matchingCondValue, the result is fail;
            //           otherwise success is returned
            for (int i = 0; i < matchingCondList.length; i++) {
                String matchingCondValue = matchingCondList[i];
                if (interfaceType.equals(matchingCondValue)) {
                    return "fail";
                }
            }
            return "success";
        } else {
            //match: if the interface type equals any matchingCondValue, the result is success; 
            //       otherwise fail is returned
            for (int i = 0; i < matchingCondList.length; i++) {
                String matchingCondValue = matchingCondList[i];
                if (interfaceType.equals(matchingCondValue)) {
                    return "success";
                }
            }
       
            return "fail";
        }
    }

    /**
     * With a dash, returns everything before the first dash ("ge-0/0/0" gives "ge"); without one,
     * everything before the first digit ("fe0/1" gives "fe"); with neither, the whole name. A name
     * that starts with a dash or a digit gives "".
     */
    private static String getInterfaceType(String interfaceName) {
        int dashPos = interfaceName.indexOf("-");
        if (dashPos>=0) {
            //interface-key of < and > 
            return interfaceName.substring(0,dashPos);
        
        } else {
            //interface names starts with type prefix in each components
            for (int i = 0; i < interfaceName.length(); i++) {
                char c = interfaceName.charAt(i);
                if (c >= '0' && c<='9') {
                    return interfaceName.substring(0, i);
                }
            }
            return interfaceName;        
        }
    }
    
    
    /**
     * return
     *      "success"   - update-fails-if-license-infringed is false; 
     *                    a value is in the list of matchingCondList;
     *      "fail"      - no value is in the list of matchingCondList;
     *      "uncertain" - values is null;      
     */
    private static String isLicenseMatched(String updateFailsIfLicenseInfringed, 
                                            String[] values, 
                                            String[] matchingCondList) {
        // A "false" flag wins over every other input, even a null variable list.
        if ("false".equals(updateFailsIfLicenseInfringed))
        {
            return "success";
        }
        if (matchingCondList == null || matchingCondList.length == 0) {
            return "success";
        }
        // A null list means licence data was not read or not found, so the outcome is left open
        // rather than failed.
        if (values == null) {
            return "uncertain";
        }
        // Succeeds as soon as any condition equals any known variable name; the order of either
        // list does not change the result.
        for (int i = 0; i < matchingCondList.length; i++) {
            String matchingCondValue = matchingCondList[i];
              for (String value : values) {
                if (value != null && value.equals(matchingCondValue)) {
                    return "success";
                }
            }
        }
        return "fail";
    }
    
    /**
     * Climbs from the given context through its parents and returns the name of the first level
     * whose attribute is a star attribute titled "interface" or "interfaces" (in any case) and
     * that has a "name" child. A level with no attribute ends the search with null and no warning.
     */
    protected static String getParentInterfaceName(ElementContextInterface context) {
        final ElementContextInterface originalContext = context;
        if (context == null) {
            return null;
        }
        while (context != null) {
            final Attribute attr = context.getAttr();
            if (attr == null) {
                return null;
            }
            String attrTitle = attr.getTitle();
            if (   (   "interface".equalsIgnoreCase(attrTitle)
                    || "interfaces".equalsIgnoreCase(attrTitle))
                 && attr.isStar()
               ) {
                // A matching level without a "name" child does not stop the climb; the search goes
                // on with its parent.
                if (null != context.getChild("name"))
                    return context.getChild("name").getName();
            }
            context = context.getParent();
        }
        
        // Reached only after the climb passes the root; the first loop pass would already have
        // returned if this attribute were null.
        final Attribute attr = originalContext.getAttr();
        // Union and collection nodes are not warned about when they have no interface ancestor;
        // all other nodes are.
        if (attr.isUnion() || attr.isCollection()) {
            //ignore the warning message issued for /union & /collection
        } else {
            logger.warn ( "DMI Schema appinfo: Cannot find the interface-type for data node with path: "+
                           originalContext.getContextPath().toString());
        }
        
        return null;
    }
}
