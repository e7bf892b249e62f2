/*
 * Turns a list of Junos-style set, delete, activate and deactivate command lines into one XML
 * configuration tree. A constructor resolves the configuration root node for the device family,
 * trying a version-specific node first. transform tokenizes each line and checks its operation
 * word in integrateCLI. internalProcessCLI then walks the attribute schema recursively, finding or
 * creating nodes under the shared root and tagging the final node with the operation's property.
 * Lines starting with # are held back and, only when every command line succeeded, attached as
 * comment properties to nodes located by findNodeFromCliPath, a read-only copy of the same walk;
 * getXmlConfig prints the tree, and repeated transform calls on one instance add to the same tree.
 */
package net.jalnero.jmp.apps.datastorage.data;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.jalnero.jmp.apps.datastorage.RecordIdentifier;
import net.jalnero.jmp.apps.datastorage.attr.Attribute;
import net.jalnero.jmp.apps.datastorage.attr.EnumValue;
import net.jalnero.jmp.cmp.xmlconfig.QuickTemplateUpdateResult;
import net.jalnero.jmp.cmp.xmlconfig.QuickTemplateValidationError;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.setlist.SetList;
import net.jalnero.jmp.utils.PairObj;
import net.jalnero.jmp.utils.xmlDiff.NodeDef;

import org.apache.log4j.Logger;

public class CliToXmlTransformer {
	private static Logger       log = org.apache.log4j.Logger.getLogger( CliToXmlTransformer.class );
    
    /**
     * How a collection key appears in the CLI tokens when an entry has several unique keys:
     * skipname is a bare value with no key word (one token), regular is the key word followed by
     * its value (two tokens), replaced is a substitute key word followed by the value (two
     * tokens), and union_bool is a single word naming a union member, which is stored as its own
     * value.
     */
    public enum KeyType {
    	skipname,
    	regular,
    	replaced,
    	union_bool
    }
    
	/**
	 * Per-key scratch record built in internalProcessCLI and findNodeFromCliPath. The map key it
	 * is stored under is the word expected in the CLI, while name keeps the schema key name (for
	 * replaced keys the two differ, for union keys name holds the union-of- prefix part), and
	 * value stays null until a token fills it.
	 */
	private class KeyInfo {
		public String  value;
		public String  name;
		public KeyType type = KeyType.regular;
		
		public KeyInfo (String n, String v, KeyType t) {
			value = v;
			name = n;
			type = t;
		}
	}
	
	/**
	 * Maps each accepted first CLI word to the property name and value put on the node the command
	 * ends at, e.g. deactivate sets inactive=inactive and delete sets operation=delete. set is
	 * present but mapped to null, so get cannot tell it from an unknown word; integrateCLI tests
	 * it by name, and set commands add no property.
	 */
	private static final Map<String, PairObj> operationMap = new HashMap<String, PairObj>() {{
        put("activate", new PairObj("active", "active"));
        put("deactivate", new PairObj("inactive", "inactive"));
        put("delete", new PairObj("operation", "delete"));
        put("set", null);
    }};
	
	private String      deviceFamily = null;
    private String      osVersion = null;
    /**
     * Tree that every transform call writes into and getXmlConfig prints; it stays null when
     * neither family lookup finds a node.
     */
    private ASMC        configRootNode = null;
    /**
     * One entry per input line, in order; the index plus one is the line number reported in
     * errors.
     */
    private List<String> CLIs = null;

    public CliToXmlTransformer(String family, String osVer, String setCLIs)
    {
    	// Splits on every single CR or LF character, so a CRLF pair yields an empty entry between
    	// the two lines; transform treats empty entries as no-ops but still counts them toward
    	// line numbers.
    	String[]	clis = setCLIs.split("[\r\n]");
    	
    	if (clis != null && clis.length > 0) {
    		ArrayList<String> cliArray = new ArrayList<String>();
    		for (int i = 0; i < clis.length; i ++) {
    			cliArray.add(clis[i]);
    		}
    		deviceFamily = family;
            osVersion = osVer;
    		CLIs = cliArray;
    		
            ASMC deviceFamilyNode = null;
            ObjectLevelContext startOLC = NodeDef.createOLC(deviceFamily);
            
            // A version-specific node named family_version is preferred, e.g. family fam with
            // version 2.1 looks up fam_2.1; the plain family node is the fallback when osVersion
            // is null or that lookup returns null.
            if (this.osVersion != null) {
                String relatedPath = this.deviceFamily + "_" + this.osVersion;
                deviceFamilyNode = (ASMC)startOLC.getChild(relatedPath);
            }
            
            if (deviceFamilyNode == null) {
            	deviceFamilyNode = (ASMC)startOLC.getChild(deviceFamily);
            }
            
            if (deviceFamilyNode != null) {
            	configRootNode = (ASMC)deviceFamilyNode.getChild("configuration");
            	// A root flagged not-remove-if-empty gets the value true, the same rule
            	// internalProcessCLI applies to every container it creates; the list constructor
            	// does not do this step.
            	if (configRootNode.isNotRemoveIfEmpty()) {
                	configRootNode.setNameRaw("true");
                }
            }            
    	}
    }
    
    /**
     * Takes lines already split; the list is stored as given and no line splitting is done.
     */
    public CliToXmlTransformer(String family, String osVer, List<String> setCLIs)
    {
    	deviceFamily = family;
        osVersion = osVer;
		CLIs = setCLIs;
		
        ASMC deviceFamilyNode = null;
        ObjectLevelContext startOLC = NodeDef.createOLC(deviceFamily);
        
        if (this.osVersion != null) {
            String relatedPath = this.deviceFamily + "_" + this.osVersion;
            deviceFamilyNode = (ASMC)startOLC.getChild(relatedPath);
        }
        
        if (deviceFamilyNode == null) {
        	deviceFamilyNode = (ASMC)startOLC.getChild(deviceFamily);
        }
        
        if (deviceFamilyNode != null) {
        	configRootNode = (ASMC)deviceFamilyNode.getChild("configuration");
        }            
    }
    
    /**
     * Returns the XML text, or null when there are no lines or any line fails; on failure r gets
     * status FAILURE and one error per failing line, while nothing is written to r on success.
     */
    public String transform(QuickTemplateUpdateResult r)
    {
        if (CLIs == null || CLIs.size() == 0) {
            log.error("No input CLIs");
            return null;
        }
        
        ArrayList<QuickTemplateValidationError> errlist = new ArrayList<QuickTemplateValidationError>();
        ArrayList<PairObj> junosComments = new ArrayList<PairObj>();

        // Incremented for every entry, including blank and comment lines, so reported numbers
        // match input positions starting at 1.
        int lnum = 0;

        for(String aCLI: CLIs) {
        	lnum ++;
        	if (aCLI != null && !aCLI.isEmpty()) {
        		aCLI = aCLI.trim();
        		// Junos comment lines are applied after all CLIs have been integrated
        		if (!aCLI.isEmpty() && aCLI.startsWith("#")) {
        			// The line number is kept with the text so an error from a comment later still
        			// points at its own input line.
        			PairObj pObj = new PairObj((Integer)lnum, aCLI);
        			junosComments.add(pObj);
        			continue;
        		}
        	}
        	
            // A blank entry gives an empty token list, which integrateCLI accepts as a no-op.
            List<String> tokenPerCLI = tokenizeSingleCLI(aCLI);
            
	        // An exception on one line is recorded as Invalid Junos CLI and the loop goes on with
	        // the next line; nodes created before the exception stay in the tree.
	        try {
	        	String errStr = integrateCLI(tokenPerCLI);
	        	if (errStr != null) {
	                QuickTemplateValidationError err = new QuickTemplateValidationError();
	                err.setLineNumber(lnum);
	                err.setErrReason(errStr);
	                errlist.add(err);
	            } 
	        } catch (Exception e) {
	        	log.error("Failed to convert from CLI to XML: " + aCLI);
	        	e.printStackTrace();
	        	QuickTemplateValidationError err = new QuickTemplateValidationError();
                err.setLineNumber(lnum);
                err.setErrReason("Invalid Junos CLI");
                errlist.add(err);
	        }
        }
         
        // Comments are applied only after all command lines integrated without error, because
        // their paths must resolve to nodes those lines created; an exception while applying one
        // adds no error entry.
        if (errlist.size() == 0 && junosComments.size() > 0) {
        	for (PairObj aJC: junosComments) {
        		Integer lineNum = (Integer) aJC.o1;
        		String  aComment = (String) aJC.o2;
        		
        		try {
        			String errStr = handleJunosComments(aComment);
        			if (errStr != null) {
        				QuickTemplateValidationError err = new QuickTemplateValidationError();
                		err.setLineNumber(lineNum);
                		err.setErrReason(errStr);
                		errlist.add(err);
        			}
        		} catch(Exception e) {
        			
        		}
        	}
        }
        
        // Any error discards the XML result, though configRootNode keeps the changes made by the
        // lines that succeeded.
        if (errlist.size() > 0) {
            r.setStatus("FAILURE");
            r.setErrors(errlist);
            return null;
        } 

        return getXmlConfig();
    }
    
    /**
     * Expects text of the form #(path words) comment text: the path lies between the first ( and
     * the last ), and everything after that ) is trimmed and stored. Example: #(system services)
     * note leaves (system services) note after the #, with ( at index 0 and ) at index 16, giving
     * path system services and comment note. Returns null on success or for a bare #, otherwise an
     * error message.
     */
    private String handleJunosComments(String aComment) throws Exception {
    	
    	log.warn("JUNOS COMMENT: ----" + aComment + "----");
    	aComment = aComment.substring(1);
    	if (aComment == null || aComment.isEmpty() || aComment.trim().isEmpty())
    		return null;
    	
    	int bIdx = aComment.indexOf("(");
    	if (bIdx == -1) {
    		return ("Missing CLI path");
    	}
    	
    	int eIdx = aComment.lastIndexOf(")");
    	if (eIdx == -1) {
    		return ("CLI path is not complete");
    	}
    	
    	String cliPath = aComment.substring(bIdx+1, eIdx);
    	
    	log.warn("JUNOS COMMENT: ----" + cliPath + "----");
    	// The path carries no operation word, so the walk starts at token 0, unlike integrateCLI
    	// which starts at 1.
    	List<String> tokenPerCLI = tokenizeSingleCLI(cliPath);
    	ASMC startObj = configRootNode;
    	
    	ASMC commentNode = findNodeFromCliPath(startObj, tokenPerCLI, 0);
    	
    	if (commentNode == null) {
    		return "Wrong CLI path";
    	}
    	
    	String jcContent = aComment.substring(eIdx+1);
    	jcContent = jcContent.trim();
    	
    	// The comment goes onto whatever node the walk stops at; a path reaching a leaf stops
    	// there, so tokens after the leaf name have no effect.
    	commentNode.setProperty("comment", jcContent);
    	
    	return null;
    }

    /**
     * Checks that the first token is an operation word and starts the schema walk at token 1 from
     * the configuration root. Returns null for an empty line or on success and an error message
     * for a schema mismatch; an unknown operation word throws JMPException, which transform
     * reports as Invalid Junos CLI.
     */
    private String integrateCLI(List<String> tokenPerCLI) throws Exception {
    	
    	if (tokenPerCLI == null || tokenPerCLI.size() == 0) {
    		return null;
    	}
    	
    	String cmd = tokenPerCLI.get(0);
    	if (operationMap.get(cmd) == null && !cmd.equals("set")) {
    		log.error("This CLI has no valid operation key word: " + tokenPerCLI.get(0));
    		throw new JMPException();
    	}
    	
    	ASMC startObj = configRootNode;
    	
        return internalProcessCLI(startObj, tokenPerCLI, /*startIndex*/1);
    }
    
    /**
     * Recursive walk: each call consumes the tokens that belong to startObj (a leaf value or
     * collection keys) plus the next child keyword, finds or creates that child, then recurses
     * with the index past them. Returns null once the command is fully applied, or an error
     * message; nodes created before an error are kept. New container nodes get the value true when
     * flagged not-remove-if-empty, otherwise an empty string.
     */
    private String internalProcessCLI(ASMC startObj, List<String> tokenPerCLI, int currentIndex) {
        Attribute startAttr = startObj.getAttr();
        if (startAttr.isLeaf()) {
            
        	if (currentIndex == tokenPerCLI.size()-1) {
        		// The last token is the leaf node value
        		String attrType = startAttr.getType();
            	String endValue = tokenPerCLI.get(currentIndex);
            	if (endValue != null) {
            		// Only one leading and one trailing double quote are removed, so the token "a
            		// b" is stored as a b.
            		endValue = endValue.trim().replaceAll("^\"|\"$", "");
            	}
            	
            	// Enum values are checked against the schema's enum keys unless the value starts
            	// with $. A value outside the list passes only when SpecialNodeHandle accepts it,
            	// and the error names the token before the value, e.g. fast is invalid value for
            	// speed.
            	if ("enum".equals(attrType) && !isVariableNode(endValue)) {
            		if (startAttr.getEnumValues() != null) {
	            		EnumObjectWrapper enumWrapper = startAttr.getEnumValues();
	            		EnumValue[] enumVals = enumWrapper.getValues();
	            		
	            		ArrayList<String> enumStrVals = new ArrayList<String>();
	            		String enumChoice = "";
	            		for (int i=0; enumVals != null && i < enumVals.length; i++) {
	            			enumStrVals.add(enumVals[i].getKey());
	            			enumChoice += enumVals[i].getKey() + ",";
	            		}
	            		
	            		if (enumStrVals.size() > 0) {
	            			boolean foundEnum = false;
	            			for (String aEValue : enumStrVals) {
	            				if (endValue.equals(aEValue)) {
	            					foundEnum = true;
	            					break;
	            				}
	            			}
	            			
	            			if (foundEnum == false) {
	            			    if (!SpecialNodeHandle.isSpecialValueCase(startAttr, endValue))
	            			    {
	            			        return endValue + " is invalid value for " + tokenPerCLI.get(currentIndex - 1);
	            			    }
	            			}
	            		}
            		}
            	}
            	
            	// A delete does not overwrite the stored value; the leaf is only tagged with the
            	// delete operation below.
            	if (!tokenPerCLI.get(0).equals("delete"))
            	{
            	    startObj.setNameRaw(endValue);
            	}
                
        	} else if (currentIndex == tokenPerCLI.size()) {
        		// leaf node value is missing
        		if (startAttr.getType().equals("empty")) {
        			// It's ok for leaf node with empty type
        			startObj.setNameRaw("true");
        		} else if (!tokenPerCLI.get(0).equals("delete")) {
        			// Reached when the leaf has no value token and is not empty-type: only a
        			// delete may name such a leaf without a value, and empty-type leaves are set
        			// to true even under delete.
        			log.error("something is wrong: no value for leaf node");
        			return "Invalid CLI";
        		}
        	} else {
        		// Two or more tokens after a leaf name cannot all be consumed, so the line is
        		// rejected.
        		startObj = null;
            	log.error("something is wrong: leaf node has extral tokens");
            	return "Invalid CLI";
        	}
        	
        	// The leaf node itself carries the operation property, e.g. deactivate adds
        	// inactive=inactive.
        	if (startObj != null) {
	        	PairObj cmd = operationMap.get(tokenPerCLI.get(0));
	        	if (cmd != null) {
	        		startObj.setProperty((String)cmd.o1, (String)cmd.o2);
	        	}
        	}
        	return null;
        } else if (startAttr.isCollection()) {
            // Collection entries are described by the * child attribute, whose unique key set
            // tells how many key values the CLI supplies after the collection keyword.
            Attribute starAttr = startObj.getAttr().getChild("*");
            SetList uniqueKeySet = starAttr.getUniqueKey();
            
            int numKeyFields = uniqueKeySet.getNumAttributes();
            String  key = uniqueKeySet.getString(0);
            String  keyValue = null;
            String secondKey = null;
            String secondKeyValue = null;
            
            HashMap<String, KeyInfo> keyMap = new HashMap<String,KeyInfo>();
            
            
            // Key = attr name of this collection object
            // KeyValue = the value of this key attribute
            if (numKeyFields == 1) {
              
                // skipname case: We don't know the name of this key
                if ("".equals(key)) {
                    // but there is a case that the name should be "true"
                    if (!starAttr.isLeaf()) {
                        // An unnamed key on a non-leaf entry is stored under the attribute name
                        // name.
                        key = "name";
                    } else {
                        // This is really a leaf case
                        key = "";
                        // A leaf * entry is a plain value list: numKeyFields 0 sends it to the
                        // value-only branch below.
                        numKeyFields = 0;
                    }
                }
                
                // The single key value is the next token; a CLI that ends at the collection
                // keyword throws IndexOutOfBoundsException, which transform reports as an invalid
                // line.
                keyValue = tokenPerCLI.get(currentIndex);
                
                if (keyValue != null) {
                    keyValue = keyValue.trim().replaceAll("^\"|\"$", "");
                }
                keyMap.put(key, new KeyInfo(key, keyValue, KeyType.skipname));
                
                currentIndex ++;
              
            } else if (numKeyFields >= 2) {
                // This is for the case that we have 2 attributes as keys
                // This is an exception case.
                int maxsteps = 0;
                String skippedKeyName = null;
                boolean unionKeyFound = false;
                
                // First pass counts how many tokens the keys occupy (maxsteps) and registers each
                // under the word expected in the CLI. A SKIP_LASTNODE key takes 1 token, a
                // REPLACE_LASTNODE or regular key takes 2 (keyword and value), and all
                // union-of-X.Y keys together take 1, registered under the member name Y.
                for (int j = 0; j < numKeyFields; j ++) {
                    String nextKey = uniqueKeySet.getString(j);
                    
                    SpecialNodeHandle sNode = SpecialNodeHandle.getNode(starAttr, nextKey);
                    
                    if (sNode != null) {
                    	if (sNode.actionType == SpecialNodeHandle.ActionType.SKIP_LASTNODE) {
                    		keyMap.put(nextKey, new KeyInfo(nextKey, null, KeyType.skipname));
                            skippedKeyName = nextKey;
                            maxsteps ++;	// value
                    	} else if (sNode.actionType == SpecialNodeHandle.ActionType.REPLACE_LASTNODE) {
                    		String replaceKey = sNode.replaceWith;
                    		keyMap.put(replaceKey, new KeyInfo(nextKey, null, KeyType.replaced));
                            maxsteps += 2;	// replaceKey, value
                    	}
                    } else if (nextKey.startsWith("union-of-")) {
                        // Union skip case
                        // Another special case: Skip the union node
                        int idx = nextKey.indexOf(".");
                        if (idx != -1) {
                            keyMap.put(nextKey.substring(idx+1), new KeyInfo(nextKey.substring(0, idx), null, KeyType.union_bool));
                            if (!unionKeyFound) {
                                maxsteps ++;
                                unionKeyFound = true;
                            }
                        }
                    } else {
                        keyMap.put(nextKey, new KeyInfo(nextKey, null, KeyType.regular));
                        maxsteps += 2;
                    }
                }
                
                // Second pass fills values: a registered regular or replaced keyword takes the
                // next token as value, a union member word is its own value, and an unregistered
                // token becomes the pending skipped key's value. Example with keys a (skipped) and
                // b (regular): maxsteps is 3 and tokens x b 2 give a=x and b=2. An unregistered
                // token with no pending skipped key is ignored when the first unique key name is
                // registered, else the line fails.
                for (int i = 0; i < maxsteps; i++) {
                    String token = tokenPerCLI.get(currentIndex+i);
                    if (!keyMap.containsKey(token)) {
                    	if (skippedKeyName == null) {
                    		if (!keyMap.containsKey(key)) {
		                        log.error("invalid key: " + key);
		                        return "Invalid CLI - invalid key";
                    		}
                    	} else {
                    		KeyInfo aKeyInfo = keyMap.get(skippedKeyName);
                    		skippedKeyName = null;
                    		aKeyInfo.value = token;
                    	}
                     } else {
                        KeyInfo aKeyInfo = keyMap.get(token);
                        if (aKeyInfo.type == KeyType.regular || aKeyInfo.type == KeyType.replaced) {
                        	// Go to next token
                        	i++;
                        	token = tokenPerCLI.get(currentIndex+i);
                        }
                        aKeyInfo.value = token;
                    }
                }
                
                // maxsteps, not the number of values filled, decides where the walk resumes.
                currentIndex += maxsteps;
            }
            
            ASMC starObj = null;
            
            if (numKeyFields == 0) {
                // Here we handle the leaf node which is put under a * option.
                // e.g. set chassis fpc 0 pic 0 power on
                // Here, we have to create * node
                starObj = startObj.createChildContext(starAttr, RecordIdentifier.UNINDEXED, /*newname*/null, /*overwrite*/false);
                startObj.addChildContextInternal(starObj);
                starObj.setNameRaw(keyValue);
                
                PairObj cmd = operationMap.get(tokenPerCLI.get(0));
                if (cmd != null) {
                	starObj.setProperty((String)cmd.o1, (String)cmd.o2);
                }
                return null;
            }
            
            // Picks the first two keys that received a value, in HashMap iteration order, as the
            // lookup pair; replaced keys use their schema name, and a third key takes no part in
            // the lookup or the new entry. With one key field the single entry becomes key and
            // keyValue.
            int i = 0;
            for (String dkey: keyMap.keySet()) {
            	KeyInfo aKeyInfo = keyMap.get(dkey);
            	if (aKeyInfo.value == null) {
            		continue;
            	}
            	
            	if (aKeyInfo.type == KeyType.replaced) {
            		dkey = aKeyInfo.name;
            	}
            				
            	if (i == 0) {
            		key = dkey;
            		keyValue = aKeyInfo.value;
            	} else if (i == 1) {
            		secondKey = dkey;
            		secondKeyValue = aKeyInfo.value;
            	} else {
            		break;
            	}
            	i ++;
            }
            
            // Reuses an existing entry with the same key values so several lines can add to one
            // entry; otherwise the entry and its key child nodes are created.
            starObj = startObj.findCollectionChildByKeys(key, keyValue, secondKey, secondKeyValue);
            	
            if (starObj == null) {
                starObj = startObj.createChildContext(starAttr, RecordIdentifier.UNINDEXED, /*newname*/null, /*overwrite*/false);
                startObj.addChildContextInternal(starObj);
                
                // The first key must be a direct child of the entry attribute.
                Attribute keyAttr = starObj.getAttr().getChild(key);
                
                ASMC keyObj = starObj.createChildContext(keyAttr, RecordIdentifier.UNINDEXED, /*newname*/null, /*overwrite*/false);
                keyObj.setNameRaw(keyValue);
                
                starObj.addChildContextInternal(keyObj);
                
                if (secondKey != null) {
                    // The correct name maybe contains more than 1 level
                	
                    keyAttr = starObj.getAttr().getRelatedAttributeForXPath(secondKey, true);
                    
                    // When the second key sits under a union, only the union node is created and
                    // named with the value, which for union keys is the chosen member's name.
                    if (keyAttr.getParent().isUnion()) {
                        ASMC unionObj = starObj.createChildContext(keyAttr.getParent(), RecordIdentifier.UNINDEXED, /*newname*/null, /*overwrite*/false);
                        unionObj.setNameRaw(secondKeyValue);
                        starObj.addChildContextInternal(unionObj);
                    } else {
                        keyObj = starObj.createChildContext(keyAttr, RecordIdentifier.UNINDEXED, /*newname*/null, /*overwrite*/false);
                        keyObj.setNameRaw(secondKeyValue);
                        starObj.addChildContextInternal(keyObj);
                    }
                }
            }
            
            // The walk continues below the entry with the tokens after its keys.
            startObj = starObj;
        }
        
        // No tokens left after a container or collection entry: the operation is applied to that
        // node, e.g. delete on an entry marks the whole entry with operation=delete.
        if (currentIndex > tokenPerCLI.size()-1) {
        	// Reach the end of the CLI!
        	log.error("Reach the end of CLI");
        	PairObj cmd = operationMap.get(tokenPerCLI.get(0));
        	if (cmd != null) {
        		startObj.setProperty((String)cmd.o1, (String)cmd.o2);
        	}
        	return null;
        }
        
        // A container: the next token must name one of its child attributes, found through
        // findChildAttribute.
        String currToken = tokenPerCLI.get(currentIndex);
        Attribute childAttr = findChildAttribute(currToken, startObj.getAttr());
        
        ASMC childContext = null;
        
        if (childAttr == null) {
        	// Leaf node value can't match the one we have in Attribute Repo
        	// We check special token case
        	childAttr = SpecialNodeHandle.checkSpecialCases(startObj.getAttr(), null);
        	// A special child accepted without a token is entered without consuming currToken. A *
        	// result is replaced by its collection, and the recursion restarts at the same index
        	// so the token is matched inside that child.
        	if (childAttr != null) {
        		if (childAttr.isStar())
        			childAttr = childAttr.getParent();
        		
        		childContext = startObj.findChildByAttrName(childAttr.getName());
        		if (childContext == null) {
    	    		childContext = startObj.createChildContext(childAttr,
    	    				RecordIdentifier.ROOT, /*newname*/null, /*overwrite*/false);
    	    		if (childContext.isNotRemoveIfEmpty()) {
    	        		childContext.setNameRaw("true");
    	        	} else {
    	        		childContext.setNameRaw("");
    	        	}
    	    		
    	    		startObj.addChildContextInternal(childContext);
    	    	}
        		
        		return internalProcessCLI(childContext, tokenPerCLI, currentIndex);
        	}
        	
        	
        	// Otherwise SpecialNodeHandle may map the token itself to an attribute; with no
        	// mapping the line fails.
        	childAttr = SpecialNodeHandle.checkSpecialCases(startObj.getAttr(), currToken);
        	if (childAttr == null) {
        		log.error("invalid attribute path: " + currToken);
        		return "Invalid CLI";
        	}
        }
    	
        // findAttrS returns the union attribute when any of its choices matches, so the chosen
        // member has to be resolved again inside it. The union node's raw name records the chosen
        // member, with a collection-of- prefix for a collection member, and later lines use that
        // name to look up the member node.
        if (childAttr.isUnion()) {
            ASMC unionContext = startObj.findChildByAttrName(childAttr.getName());
            if (unionContext == null) {
                unionContext = startObj.createChildContext(childAttr, RecordIdentifier.ROOT, /*newname*/null, /*overwrite*/false);
                startObj.addChildContextInternal(unionContext);
                
                Attribute memberAttr = findChildAttribute(currToken, childAttr);
                childContext = unionContext.createChildContext(memberAttr, RecordIdentifier.ROOT, /*newname*/null, /*overwrite*/false);
                
                unionContext.addChildContextInternal(childContext);
                
                // A member that is itself a union gets one more level: the outer union is named
                // after the member union, the member after the token, and the innermost choice
                // gets an empty value; the walk continues from that innermost node.
                if (memberAttr.isUnion()) {
                	Attribute childUnionAttr = findChildAttribute(currToken, memberAttr);
                	ASMC childUnionContext = childContext.createChildContext(childUnionAttr, RecordIdentifier.ROOT, /*newname*/null, /*overwrite*/false);
                	unionContext.setNameRaw(memberAttr.getName());
                	childContext.setNameRaw(currToken);
                	childUnionContext.setNameRaw("");
                	childContext.addChildContextInternal(childUnionContext);
                	childContext = childUnionContext;
                } else {
                	// If a node has attr as empty, the value of the node in xml db should be "true"
	            	if (childContext.isNotRemoveIfEmpty()) {
	            		childContext.setNameRaw("true");
	            	} else {
	            		childContext.setNameRaw("");
	            	}
                	
	            	// Here we try to avoid confliction between union child node name and union node name
                	if (memberAttr.isCollection()) {
                		unionContext.setNameRaw("collection-of-"+currToken);
                	} else {
                		unionContext.setNameRaw(currToken);
                	}
            		
                }
                
                
            } else {
            	
            	// For an existing union the recorded name decides whether to search for the member
            	// under its collection-of- name. A member that is not found is created, and the
            	// union's recorded name is switched to it.
            	if (unionContext.getNameRaw().startsWith("collection-of-")) {
            		childContext = unionContext.findChildByAttrName("collection-of-"+currToken);
            	} else {
            		childContext = unionContext.findChildByAttrName(currToken);
            	}
            	
            	
            	if (childContext == null) {
            		Attribute memberAttr = findChildAttribute(currToken, childAttr);
            		childContext = unionContext.createChildContext(memberAttr, RecordIdentifier.ROOT, /*newname*/null, /*overwrite*/false);
            		if (childContext.isNotRemoveIfEmpty()) {
		        		childContext.setNameRaw("true");
		        	} else {
		        		childContext.setNameRaw("");
		        	}
		    		unionContext.addChildContextInternal(childContext);
		    		
		    		if (memberAttr.isCollection()) {
		        		unionContext.setNameRaw("collection-of-"+currToken);
		        	} else {
		        		unionContext.setNameRaw(currToken);
		        	}
            	}
            }
        } else {
        	// An existing child of the same attribute is reused, so lines sharing a prefix build
        	// one subtree.
        	childContext = startObj.findChildByAttrName(childAttr.getName());
        	if (childContext == null) {
        		childContext = startObj.createChildContext(childAttr, RecordIdentifier.ROOT, /*newname*/null, /*overwrite*/false);
        		if (childContext.isNotRemoveIfEmpty()) {
	        		childContext.setNameRaw("true");
	        	} else {
	        		childContext.setNameRaw("");
	        	}
        		
        		startObj.addChildContextInternal(childContext);
        	}
        }
        
        // The child keyword token is consumed before descending.
        currentIndex ++;
        return internalProcessCLI(childContext, tokenPerCLI, currentIndex);
    }
    
    /**
     * Follows a token path like internalProcessCLI but never creates nodes: every collection
     * entry, union member and child must already exist, and any missing step returns null. A leaf
     * ends the walk at once, so tokens after a leaf name are not checked.
     */
    private ASMC findNodeFromCliPath(ASMC startObj, List<String> tokenPerCLI, int currentIndex) {
    	Attribute startAttr = startObj.getAttr();
        if (startAttr.isLeaf()) {
            return startObj;
        } else if (startAttr.isCollection()) {
            Attribute starAttr = startObj.getAttr().getChild("*");
            SetList uniqueKeySet = starAttr.getUniqueKey();
            
            int numKeyFields = uniqueKeySet.getNumAttributes();
            String  key = uniqueKeySet.getString(0);
            String  keyValue = null;
            String secondKey = null;
            String secondKeyValue = null;
            
            HashMap<String, KeyInfo> keyMap = new HashMap<String,KeyInfo>();
            
            
            // Key = attr name of this collection object
            // KeyValue = the value of this key attribute
            if (numKeyFields == 1) {
              
                // skipname case: We don't know the name of this key
                if ("".equals(key)) {
                    // but there is a case that the name should be "true"
                    if (!starAttr.isLeaf()) {
                        key = "name";
                    } else {
                        // This is really a leaf case
                        key = "";
                        numKeyFields = 0;
                    }
                }
                
                // The key value is used as tokenized, quotes included.
                keyValue = tokenPerCLI.get(currentIndex);
                keyMap.put(key, new KeyInfo(key, keyValue, KeyType.skipname));
                
                currentIndex ++;
              
            } else if (numKeyFields >= 2) {
                // This is for the case that we have 2 attributes as keys
                // This is an exception case.
                int maxsteps = 0;
                String skippedKeyName = null;
                boolean unionKeyFound = false;
                
                for (int j = 0; j < numKeyFields; j ++) {
                    String nextKey = uniqueKeySet.getString(j);
                    
                    SpecialNodeHandle sNode = SpecialNodeHandle.getNode(starAttr, nextKey);
                    
                    if (sNode != null) {
                    	if (sNode.actionType == SpecialNodeHandle.ActionType.SKIP_LASTNODE) {
                    		keyMap.put(nextKey, new KeyInfo(nextKey, null, KeyType.skipname));
                            skippedKeyName = nextKey;
                            maxsteps ++;	// value
                    	} else if (sNode.actionType == SpecialNodeHandle.ActionType.REPLACE_LASTNODE) {
                    		String replaceKey = sNode.replaceWith;
                    		keyMap.put(replaceKey, new KeyInfo(nextKey, null, KeyType.replaced));
                            maxsteps += 2;	// replaceKey, value
                    	}
                    } else if (nextKey.startsWith("union-of-")) {
                        // Union skip case
                        // Another special case: Skip the union node
                        int idx = nextKey.indexOf(".");
                        if (idx != -1) {
                            keyMap.put(nextKey.substring(idx+1), new KeyInfo(nextKey.substring(0, idx), null, KeyType.union_bool));
                            if (!unionKeyFound) {
                                maxsteps ++;
                                unionKeyFound = true;
                            }
                        }
                    } else {
                        keyMap.put(nextKey, new KeyInfo(nextKey, null, KeyType.regular));
                        maxsteps += 2;
                    }
                }
                
                // Same key-token matching as in internalProcessCLI; an unregistered token with no
                // pending skipped key and no registered first key returns null.
                for (int i = 0; i < maxsteps; i++) {
                    String token = tokenPerCLI.get(currentIndex+i);
                    if (!keyMap.containsKey(token)) {
                    	if (skippedKeyName == null) {
                    		if (!keyMap.containsKey(key)) {
		                        log.error("invalid key: " + key);
		                        return null;
                    		}
                    	} else {
                    		KeyInfo aKeyInfo = keyMap.get(skippedKeyName);
                    		skippedKeyName = null;
                    		aKeyInfo.value = token;
                    	}
                     } else {
                        KeyInfo aKeyInfo = keyMap.get(token);
                        if (aKeyInfo.type == KeyType.regular || aKeyInfo.type == KeyType.replaced) {
                        	// Go to next token
                        	i++;
                        	token = tokenPerCLI.get(currentIndex+i);
                        }
                        aKeyInfo.value = token;
                    }
                }
                
                currentIndex += maxsteps;
            }
            
            ASMC starObj = null;
            
            // For a plain value list the collection node itself is returned, not one of its
            // values, and the remaining tokens are not walked.
            if (numKeyFields == 0) {
                return startObj;
            }
            
            int i = 0;
            for (String dkey: keyMap.keySet()) {
            	KeyInfo aKeyInfo = keyMap.get(dkey);
            	if (aKeyInfo.value == null) {
            		continue;
            	}
            	
            	if (aKeyInfo.type == KeyType.replaced) {
            		dkey = aKeyInfo.name;
            	}
            				
            	if (i == 0) {
            		key = dkey;
            		keyValue = aKeyInfo.value;
            	} else if (i == 1) {
            		secondKey = dkey;
            		secondKeyValue = aKeyInfo.value;
            	} else {
            		break;
            	}
            	i ++;
            }
            
            // Only an existing entry matching the first two filled keys lets the walk continue.
            starObj = startObj.findCollectionChildByKeys(key, keyValue, secondKey, secondKeyValue);
            	
            if (starObj == null) {
                return null;
            }
            
            startObj = starObj;
        }
        
        if (currentIndex > tokenPerCLI.size()-1) {
        	// Reach the end of the CLI!
        	return startObj;
        }
        
        String currToken = tokenPerCLI.get(currentIndex);
        Attribute childAttr = findChildAttribute(currToken, startObj.getAttr());
        
        ASMC childContext = null;
        
        if (childAttr == null) {
        	// Leaf node value can't match the one we have in Attribute Repo
        	// We check special token case
        	childAttr = SpecialNodeHandle.checkSpecialCases(startObj.getAttr(), null);
        	// As in internalProcessCLI, the special child is entered without consuming currToken,
        	// but here it must already exist.
        	if (childAttr != null) {
        		if (childAttr.isStar())
        			childAttr = childAttr.getParent();
        		
        		childContext = startObj.findChildByAttrName(childAttr.getName());
        		if (childContext == null) {
    	    		log.error("Couldn't find child node: " + childAttr.getName());
    	    		return null;
    	    	}
        		
        		return findNodeFromCliPath(childContext, tokenPerCLI, currentIndex);
        	}
        	
        	
        	childAttr = SpecialNodeHandle.checkSpecialCases(startObj.getAttr(), currToken);
        	if (childAttr == null) {
        		log.error("invalid attribute path: " + currToken);
        		return null;
        	}
        }
    	
        // The union node and the member recorded in its raw name must both exist.
        if (childAttr.isUnion()) {
            ASMC unionContext = startObj.findChildByAttrName(childAttr.getName());
            if (unionContext == null) {
                log.error("Failed to find union node: " + childAttr.getName());
	    		return null;
            } else {
            	
            	if (unionContext.getNameRaw().startsWith("collection-of-")) {
            		childContext = unionContext.findChildByAttrName("collection-of-"+currToken);
            	} else {
            		childContext = unionContext.findChildByAttrName(currToken);
            	}
            	
            	
            	if (childContext == null) {
            		log.error("Failed to find union child node: " + currToken);
		    		return null;
            	}
            }
        } else {
        	childContext = startObj.findChildByAttrName(childAttr.getName());
        	if (childContext == null) {
	    		log.error("Failed to find child node: " + childAttr.getName());
	    		return null;
        	}
        }
        
        currentIndex ++;
        return findNodeFromCliPath(childContext, tokenPerCLI, currentIndex);
    }
    
    /**
     * Each match is either a double-quoted run without inner quotes (group 1) or a run of
     * non-space characters (group 2). For set a "b c" d the tokens are set, a, "b c" and d.
     */
    private static String regexToken = "\"([^\"]*)\"|(\\S+)";
    private static final int MAX_VARIABLE_LENGTH = 64;
    
    /**
     * Whitespace between tokens is dropped, so leading spaces on a line do not matter and an empty
     * line gives an empty list.
     */
    private List<String> tokenizeSingleCLI(String cli) {
        List<String> tokens = new ArrayList<String>();
        Matcher m = Pattern.compile(regexToken).matcher(cli);
        while (m.find()) {
        	
        	// Quoted tokens keep their quotes
        	if (m.group(1) != null) {
        		tokens.add(m.group(0));
        	} else {
        		tokens.add(m.group(2));
        	}
        }
        return tokens;
    }
    
    /**
     * Decides whether one schema attribute answers to a CLI word: by its name, for a collection
     * also by its title or by the name collection-of- plus the word, and for a union when any of
     * its children matches recursively. In that case the union itself is returned, not the child.
     */
    private Attribute findAttrS(Attribute startAttr, String attrName) {
        String startAttrName = startAttr.getName();
       
        if (startAttrName.equals(attrName))  {
            return startAttr;
        } else if (startAttr.isCollection()) {
        	if (startAttr.getTitle().equals(attrName) || startAttr.getName().equals("collection-of-"+attrName)) {
        		return startAttr;
        	}
        } else if (startAttr.isUnion()) {
        	Attribute[] attrChildren = startAttr.getChildren();
        	if (attrChildren != null) {
        		for (Attribute childAttr: attrChildren) {
                	Attribute choiceAttr = findAttrS(childAttr, attrName);
                	if (choiceAttr != null)
                		return startAttr;
                }
        	}
        }
        
        return null;
    }
    
    /**
     * Returns the first child of parentAttr, in getChildren order, that findAttrS matches, which
     * may be a union containing the word; null when there are no children or no match.
     */
    private Attribute findChildAttribute(String attrName, Attribute parentAttr) {
    	Attribute result = null;
    	Attribute[] attrChildren = parentAttr.getChildren();
    	if (attrChildren != null) {
    		for (Attribute startAttr: attrChildren) {
        		result = findAttrS(startAttr, attrName);
        		if (result != null)
        			return result;
        	}
    	}
    	
    	return result;
    }

    /**
     * Prints the current state of configRootNode; transform calls it only after all lines
     * succeeded, but it can also be called directly.
     */
    public String getXmlConfig() {
    	StringWriter xmlWriter = new StringWriter();
    	XmlPrettyPrintWriter ppWriter = new XmlPrettyPrintWriter(xmlWriter);
    	ppWriter.setIsDeviceConfig(true);
    	ppWriter.setIsFromTransFormer(true);
    	configRootNode.toXml(ppWriter);
    	
    	return xmlWriter.toString();
    }

    /**
     * Values starting with $ are treated as variables and exempt from the enum check in
     * internalProcessCLI.
     */
    boolean isVariableNode(String nodeValue) {
        boolean res = false;
        if (nodeValue.startsWith("$")) {
            res = true;
        }
        return res;
    }
}
