/*
 * Validates device configuration command lines, one command per line, against a device schema
 * attribute tree. A constructor finds the schema node for the device family, trying a
 * family_osVersion variant first, and keeps that node's configuration subtree. getResult tokenizes
 * each stored line, checks the leading operation keyword, and walks the rest of the tokens down
 * the tree recursively, consuming list key values and checking leaf values and enum choices.
 * Failures are gathered with 1-based line numbers into a FAIL result. setVariableDataType uses the
 * family node, which only the two-argument constructor sets.
 */
package net.jalnero.jmp.apps.datastorage.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.jalnero.jmp.apps.datastorage.attr.AttrPath;
import net.jalnero.jmp.apps.datastorage.attr.Attribute;
import net.jalnero.jmp.apps.datastorage.attr.EnumValue;
import net.jalnero.jmp.cmp.xmlconfig.QuickTemplateValidateResult;
import net.jalnero.jmp.cmp.xmlconfig.QuickTemplateValidationError;
import net.jalnero.jmp.cmp.xmlconfig.XmlConfigVariable;
import net.jalnero.jmp.setlist.SetList;
import net.jalnero.jmp.utils.PairObj;

import org.apache.log4j.Logger;

public class DeviceCliValidationUtils {
    private static Logger                log                  = Logger.getLogger(DeviceCliValidationUtils.class);

    private String                       deviceFamily        = null;
    private String                       osVersion           = null;
    /**
     * Root of the configuration subtree for the resolved schema; every command's schema walk
     * starts here.
     */
    Attribute                            configAttr          = null;
    /**
     * Schema node for the device family; only the two-argument constructor assigns it, so it stays
     * null otherwise.
     */
    Attribute                            familyAttr          = null;
    /**
     * Raw command lines; the two-argument constructor leaves this null, which makes getResult
     * report PASS.
     */
    private String[]                     clis                = null;
    /**
     * Supported leading operation keywords; this class only looks up the keys. "set" maps to null,
     * so validateSingleCLI accepts it by name rather than by a non-null entry.
     */
    private static final Map<String, PairObj> operationMap        = new HashMap<String, PairObj>() {
                                                                      {
                                                                          put("activate",
                                                                                  new PairObj("active", "active"));
                                                                          put("deactivate",
                                                                                  new PairObj("inactive", "inactive"));
                                                                          put("delete", new PairObj("operation",
                                                                                                    "delete"));
                                                                          put("set", null);
                                                                      }
                                                                  };

    public DeviceCliValidationUtils(String family, String osVer, String setCLIs)
    {
        // Each CR or LF character ends a line; getResult skips empty pieces.
        clis = setCLIs.split("[\r\n]");
        deviceFamily = family;
        osVersion = osVer;
        String attrPath = TOP_ATTR_PATH;
        AttrPath devobjPath = AttrPath.getPath(attrPath);
        // Schema names are tried as family_osVersion first, e.g. family "abc" with version "1.2"
        // looks up "abc_1.2", and the bare family name is the fallback.
        String schemaVersion = deviceFamily;
        if( osVersion != null )
        {
        	schemaVersion = deviceFamily + "_" + osVersion;
        }
        AttrPath contextPath = devobjPath.getRelatedPath(schemaVersion, false);
        if (contextPath == null) {
            contextPath = devobjPath.getRelatedPath(deviceFamily, false);
        }
        configAttr = contextPath.getRelatedPath("configuration", false)
                                .getLastAttribute();
    }
    
    /**
     * Variant with no command lines, for use with setVariableDataType; it also keeps the family
     * node itself.
     */
    public DeviceCliValidationUtils(String family, String osVer)
    {
        deviceFamily = family;
        osVersion = osVer;
        String attrPath = TOP_ATTR_PATH;
        AttrPath devobjPath = AttrPath.getPath(attrPath);
        String schemaVersion = deviceFamily;
        if( osVersion != null )
        {
        	schemaVersion = deviceFamily + "_" + osVersion;
        }
        AttrPath contextPath = devobjPath.getRelatedPath(schemaVersion, false);
        if (contextPath == null) {
            contextPath = devobjPath.getRelatedPath(deviceFamily, false);
        }
        familyAttr = contextPath.getLastAttribute();
        configAttr = contextPath.getRelatedPath("configuration", false)
                                .getLastAttribute();
    }

    public QuickTemplateValidateResult getResult()
    {
    	QuickTemplateValidateResult res = new QuickTemplateValidateResult();
    	// Having nothing to validate counts as a pass.
    	if( clis == null || clis.length == 0 )
    	{
    		res.setStatus("PASS");
    		return res;
    	}
    	boolean passValidation = true;
    	List<QuickTemplateValidationError> errors = new ArrayList<QuickTemplateValidationError>();
    	for (int i = 0; i < clis.length; i++) {
    	    String cli = clis[i];
    	    if (cli != null && !cli.isEmpty() && !cli.equals("")) {
                QuickTemplateValidationError err = null;
                // Any exception during validation becomes a generic error for that line, and the
                // loop goes on with later lines; one example is reading past the end of the token
                // list when a list entry lacks key tokens.
                try {
                    err = validateSingleCLI(cli);
                } catch (Exception e) {
                    e.printStackTrace();
                    err = new QuickTemplateValidationError();
                    err.setErrReason("Excpetion is thrown");
                }
                if (err != null) {
                    passValidation = false;
                    // Line numbers are 1-based positions in the split array.
                    err.setLineNumber(i + 1);
                    errors.add(err);
                }
            }
    	}
    	if( !passValidation )
    	{
    		res.setStatus("FAIL");
    		res.setErrors(errors);
    	}
    	else
    	{
    		res.setStatus("PASS");
    	}
        return res;
    }

    /**
     * Returns null for a valid or ignorable line, or else an error with no line number; getResult
     * fills that in.
     */
    private QuickTemplateValidationError validateSingleCLI(String cli) {
        List<String> tokenPerCLI = tokenizeSingleCLI(cli);
        if( tokenPerCLI == null || tokenPerCLI.size() == 0 )
        {
        	return null;
        }
        // A line whose first non-blank character is # is a comment.
        if( cli.trim().startsWith("#") )
        {
        	return null;
        }
        PairObj cmd = operationMap.get(tokenPerCLI.get(0));
        // "set" has a null entry in operationMap, so it is exempted before a missing entry is
        // treated as unsupported.
        if( !tokenPerCLI.get( 0 ).equals( "set" ) ) {
            if (cmd == null) {
                QuickTemplateValidationError error = new QuickTemplateValidationError();
                error.setErrReason("Operation " + tokenPerCLI.get(0) + " is not supported.");
                return error;
            }
        }
        // Token 0 is the operation, so the schema walk starts at token 1 from the configuration
        // root.
        return internalValidation(tokenPerCLI, 1, configAttr);
    }

    /**
     * Matches tokens from currentIndex against the schema under parentAttr, consuming the tokens
     * for one schema level per call, and returns null on success or the first error found.
     * Example: for "set system host-name r1", where system is a container and host-name a string
     * leaf, the call at system consumes host-name, and the leaf call finds one token left, r1, and
     * accepts it.
     */
    private QuickTemplateValidationError internalValidation(List<String> tokens, int currentIndex,
            Attribute parentAttr) {

        QuickTemplateValidationError error = null;
        if (parentAttr.isLeaf()) {
            // Under delete a leaf passes with or without a trailing value, so no value checks
            // apply.
            if( tokens.get(0).equals("delete"))
            {
                return null;
            }
            // Exactly one token remains, and it is the leaf value.
            if (currentIndex == tokens.size() - 1) {
                String attrType = parentAttr.getType();
                // check valid value for enum type, ignore other cases
                if ("enum".equals(attrType)) {
                    String nextNode = tokens.get(currentIndex);
                    // A $-prefixed value is a template variable, which has no value yet, so enum
                    // membership is not checked.
                    if( isVariableNode(nextNode) )
                    {
                    	return null;
                    }

                    if (parentAttr.getEnumValues() != null) {
                        EnumObjectWrapper enumWrapper = parentAttr.getEnumValues();
                        EnumValue [] enumVals = enumWrapper.getValues();
                        ArrayList<String> choices = new ArrayList<String>();
                        String enumChoice = "";
                        for(int i=0;(enumVals != null) && i<enumVals.length; i++ )
                        {
                            choices.add(enumVals[i].getKey());
                            // enumChoice keeps a trailing comma and appears only in the error
                            // text.
                            enumChoice += enumVals[i].getKey() + ",";
                        }

                        if ( choices.size() > 0 ) {
                            boolean foundEnum = false;
                            for (String aEValue : choices) {
                                if (nextNode.equals(aEValue)) {
                                    foundEnum = true;
                                    break;
                                }
                            }
                            // A value outside the enum list still passes when SpecialNodeHandle
                            // accepts it for this attribute.
                            if (!foundEnum && !SpecialNodeHandle.isSpecialValueCase(parentAttr, nextNode)) {
                                error = new QuickTemplateValidationError();
                                error.setErrReason("Last node requires enum value (" + enumChoice + ")");
                                return error;
                            } else {
                                return null;
                            }
                        }
                    }
                }

                // Non-enum types, and enums with no listed values, accept any value.
                return null;
            } else if (currentIndex == tokens.size()) {
            	// an empty-type leaf needs no value
                if( parentAttr.getType().equals("empty")) {
                	return null;
                }
                error = new QuickTemplateValidationError();
                error.setErrReason("Last node " + parentAttr.getName() + " requires value");
                return error;
            } else {
                error = new QuickTemplateValidationError();
                error.setErrReason("There are extra nodes after leaf node: " + parentAttr.getName());
                return error;
            }
        }

        // A list (star) node is followed by its key values before any child name.
        if (parentAttr.isStar()) {
            SetList uniqueKeySet = parentAttr.getUniqueKey();
            int numKeyFields = uniqueKeySet.getNumAttributes();
            String key = uniqueKeySet.getString(0);
            String keyValue = null;
            String secondKey = null;
            String secondKeyValue = null;
            // A single key consumes one bare value token: with tokens [set, x, k1, y] and x a
            // list, index 2 (k1) is consumed and the walk goes on at index 3.
            if (numKeyFields == 1) {
                if ("".equals(key)) {
                    if (parentAttr.isLeaf()) {
                        key = null;
                    } else {
                        key = "name";
                    }
                }
                keyValue = tokens.get(currentIndex);
                currentIndex++;
            } else if (numKeyFields == 2) {
                secondKey = uniqueKeySet.getString(1);
                keyValue = tokens.get(currentIndex + 1);
                secondKeyValue = tokens.get(currentIndex + 3);
                currentIndex += 4;
            } 
            else if( numKeyFields > 2 ) {
            	int skipnumber = 0;
            	boolean unionKeyFound = false;
            	for(int k=0;k<numKeyFields; k++) {
            		key = uniqueKeySet.getString(k);
            		if( key.startsWith("union-of-"))
            		{
            			if( !unionKeyFound )
            			{
            				unionKeyFound = true;
            				skipnumber++;
            			}
            			continue;
            		}
            		Attribute keyAttr = SpecialNodeHandle.checkSpecialCases( parentAttr, key );
            		if( keyAttr != null )
            		{
            			skipnumber++;
            		}
            		else
            		{
            			skipnumber += 2;
            		}
            	}
            	currentIndex += skipnumber;
            }
            
            // Skipping past the end means key tokens are missing; landing exactly on the end means
            // the line names only the list entry, which is accepted.
            if( currentIndex > tokens.size() )
            {
                error = new QuickTemplateValidationError();
                error.setErrReason("missing key field for node: "+parentAttr.getName());
                return error;            	
            }
            else if( currentIndex == tokens.size() )
            {
                return null;
            }
        }
        
        // A non-leaf node with no following token is incomplete.
        if( currentIndex > tokens.size() - 1 )
        {
            error = new QuickTemplateValidationError();
            error.setErrReason("this CLI is invalid.");
            return error;
        }
        
        String nextNode = tokens.get(currentIndex);
        Attribute childAttr = parentAttr.getRelatedAttributeForXPath(nextNode, false);

        if (childAttr == null) {
            // SPECIAL node check
            childAttr = SpecialNodeHandle.checkSpecialCases(parentAttr, null);
            if( childAttr != null )
            {
                return internalValidation(tokens, currentIndex, childAttr);            	
            }
        	// Next try a special child named by the token itself, which consumes that token.
        	childAttr = SpecialNodeHandle.checkSpecialCases(parentAttr, nextNode);
            if( childAttr != null )
            {
                return internalValidation(tokens, currentIndex + 1, childAttr);
            }

            else
            {
                error = new QuickTemplateValidationError();
                error.setErrReason("node: "+nextNode+" is invalid.");
                return error;            	
            }
        } else {
            // A final token that is a list, or a non-empty leaf outside a delete, still needs keys or a value.
            if( currentIndex == tokens.size()-1 )
            {
                if( childAttr.isStar() || (childAttr.isLeaf() && !childAttr.getType().equals("empty")
                        && !tokens.get(0).equals("delete")) ) {
                    error = new QuickTemplateValidationError();
                    error.setErrReason("this CLI is invalid.");
                    return error;
                }
                // A final container or empty leaf, or any leaf under delete, ends the command
                // validly.
                return null;
            }
            // Descend with the token after the child name.
            return internalValidation(tokens, currentIndex + 1, childAttr);
        }

    }

    /**
     * Marks a template variable VECTOR when its DMI path resolves to a list key field, and SCALAR
     * otherwise. It reads familyAttr, so the instance must come from the two-argument constructor.
     */
    public void setVariableDataType(XmlConfigVariable var) {
        String xpath = var.getDmiPath();
        Attribute varAttr = familyAttr.getRelatedAttributeForXPath(xpath, false);
        if (varAttr.isKeyField()) {
            var.setDataType(XmlConfigVariable.VARIABLE_DATA_TYPE.VECTOR);
        } else {
            var.setDataType(XmlConfigVariable.VARIABLE_DATA_TYPE.SCALAR);
        }

    }

    /**
     * Matches a double-quoted run, spaces allowed inside, or else a run of non-whitespace; a quote
     * with no closing quote falls to the second branch.
     */
    private static String      regexToken           = "\"([^\"]*)\"|(\\S+)";
    public static final String TOP_ATTR_PATH        = "$deviceobj.*";
    private static final int   MAX_VARIABLE_LENGTH  = 64;

    private List<String> tokenizeSingleCLI(String cli)
    {
        ArrayList<String> tokens = new ArrayList<String>();
        Matcher m = Pattern.compile(regexToken).matcher(cli);
        while (m.find()) {
        	// Quoted tokens keep their quotes (group 0): set description "a b" gives three tokens,
        	// set, description and "a b".
        	if(m.group(1) != null) //which means in double quotes
        		tokens.add(m.group(0));
        	else
        		tokens.add(m.group(2));
        }
        return tokens;
    }
    
    /**
     * Template variables are marked by a leading $.
     */
    boolean isVariableNode( String nodeValue ) {
    	boolean res = false;
    	if (nodeValue.startsWith("$")) {
    		res = true;
	 	}
    	return res;
    }
}
