/*
 * Builds a CLI "set" command template from a schema XML path. generateCLI splits the path into a
 * schema name and the text after ":configuration/". internalProcess then finds the schema's
 * configuration attribute under "$deviceobj.*" and walks each path token down the attribute tree.
 * For each token it appends the node name, a SpecialNodeHandle replacement, or nothing for key
 * fields, plus "$(...)" placeholders for leaf values and list keys. All methods are static and
 * share no state.
 */
package net.jalnero.jmp.apps.datastorage.data;

import java.util.ArrayList;

import net.jalnero.jmp.apps.datastorage.attr.AttrPath;
import net.jalnero.jmp.apps.datastorage.attr.Attribute;
import net.jalnero.jmp.setlist.SetList;

public class SchemaBasedCliGenerator {
    private static final String TOP_ATTR_PATH = "$deviceobj.*";

    /**
     * The path must contain ":" and ":configuration/". Without them, indexOf returns -1 and
     * substring either throws or cuts at the wrong place.
     */
    public static String generateCLI(String xmlPath) {
        //xmlPath format: /{deviceFamily}_{osVersion}:configuration/node/node/leaf/...

        int indx = xmlPath.indexOf(":");
        // For "/junos_11.4R2.14:configuration/...", the text between the leading slash and the
        // first colon, "junos_11.4R2.14", becomes the schema name.
        String schemaName = xmlPath.substring(1, indx);
        System.out.println("---------" + schemaName + "----------");

        indx = xmlPath.indexOf(":configuration/");
        // Adding 15, the length of ":configuration/", leaves the rest, e.g.
        // "class-of-service/code-point-aliases/dscp/bitsset".
        String pathSkipConfig = xmlPath.substring(indx + 15);
        System.out.println("---------" + pathSkipConfig + "----------");

        return internalProcess(schemaName, pathSkipConfig);
    }

    private static String internalProcess(String schemaName, String pathSkipConfig){
        // The schema name must hold an underscore; with none, reading index 1 throws. Only the
        // first two parts are used, so "a_b_c" gives family "a" and version "b".
        String[] familyandversion = schemaName.split("_");
        String deviceFamily = familyandversion[0];
        String osVersion = familyandversion[1];

        Attribute configAttr = null;
        ArrayList<String> cliTokens = new ArrayList<String>();
        String attrPath = TOP_ATTR_PATH;
        AttrPath devobjPath = AttrPath.getPath(attrPath);

        String schemaVersion = deviceFamily;
        if (osVersion != null) {
            schemaVersion = deviceFamily + "_" + osVersion;
        }

        // The full family_version name is tried first, then the family alone.
        AttrPath contextPath = devobjPath.getRelatedPath(schemaVersion, false);
        if (contextPath == null) {
            contextPath = devobjPath.getRelatedPath(deviceFamily, false);
        }
        if (contextPath == null) {
            return "Failed to generate CLI -- " + schemaVersion + " is not on schema path ";
        }
        configAttr = contextPath.getRelatedPath("configuration", false).getLastAttribute();


        String[] tokens = pathSkipConfig.split("/");
        Attribute parentAttr = configAttr;

        for (int i = 0; i < tokens.length; i++) {
            String nextNode = tokens[i];

            //check parent attr
            Attribute childAttr = parentAttr.getRelatedAttributeForXPath(nextNode, false);
            // An unknown token ends the walk with an error message instead of a command, so
            // callers must check the returned text.
            if (childAttr == null) { //invalid xml
                return "Failed to generate CLI -- " + nextNode + " is not on schema path ";
            }

            // currentPath is the prefix up to and including this token, e.g.
            // "/class-of-service/code-point-aliases", and is the key SpecialNodeHandle looks up.
            String currentPath = "";
            for (int j = 0; j <= i; j++) { currentPath += "/" + tokens[j]; }

            SpecialNodeHandle specialNode = SpecialNodeHandle.getNode(currentPath);
            // A special node adds its replacement only for REPLACE_LASTNODE. Other action types
            // add nothing, and key fields never add their own name.
            if (specialNode != null) {
                if (specialNode.actionType == SpecialNodeHandle.ActionType.REPLACE_LASTNODE) {
                    cliTokens.add(specialNode.replaceWith);
                }
            }
            else if (!childAttr.isKeyField()) {
                cliTokens.add(nextNode);
            }

            if (childAttr.isLeaf()) {
                String leafVar = null;
                // A non-key leaf whose type is not "empty" takes a value, so a "$(name)"
                // placeholder follows it; an "empty" leaf stays a bare keyword.
                if (!childAttr.isKeyField() && !childAttr.getType().equals("empty")) {
                    leafVar = "$(" + nextNode + ")";
                    cliTokens.add(leafVar);
                }
            }
            else if (childAttr.isStar()) {
                SetList uniqueKeySet = childAttr.getUniqueKey();
                int numKeyFields = uniqueKeySet.getNumAttributes();
                String key = uniqueKeySet.getString(0);

                // With one key field, a key of "" gives "$(node)", otherwise "$(node_key)"; e.g.
                // node "dscp" with key "name" gives "$(dscp_name)".
                if (numKeyFields == 1) {
                    if ("".equals(key)) { //non-list node that has non-leaf sub nodes
                        cliTokens.add("$(" + nextNode + ")");
                    } else {
                        cliTokens.add("$(" + nextNode + "_" + key + ")");
                    }
                }
                else {// more than 1 key
                    String unionkeys = null;
                    for (int k = 0; k < numKeyFields; k++) {
                        key = uniqueKeySet.getString(k);
                        // "union-of-" keys are not emitted inline. Only the first one's text
                        // before "." is kept and added as a single placeholder after all other
                        // keys.
                        if (key != null && key.startsWith("union-of-")) {
                            int indx = key.indexOf(".");
                            if (indx != -1) {
                                String aUnionKey = key.substring(0, indx);
                                if (unionkeys == null) {
                                    unionkeys = aUnionKey;
                                }
                            }
                        }
                        else {
                            // Every other key adds its name, or a special replacement, followed by
                            // a "$(node_key)" value placeholder.
                            String currentKeyPath = currentPath + "/" + key;
                            SpecialNodeHandle specialNodeKey = SpecialNodeHandle.getNode(currentKeyPath);
                            if (specialNodeKey != null) {
                                if (specialNodeKey.actionType == SpecialNodeHandle.ActionType.REPLACE_LASTNODE) {
                                    cliTokens.add(specialNodeKey.replaceWith);
                                }
                            } else {
                                cliTokens.add(key);
                            }
                            cliTokens.add("$(" + nextNode + "_" + key + ")");
                        }
                    }

                    if (unionkeys != null) {
                        cliTokens.add("$(" + unionkeys + ")");
                    }
                }
            }

            // The resolved attribute becomes the parent for the next token.
            parentAttr = childAttr;
        }


        StringBuffer resBuf = new StringBuffer();
        // Tokens follow "set" with one space each, so an empty token list returns just "set".
        resBuf.append("set");
        for (String aNode : cliTokens) {
            resBuf.append(" " + aNode);
        }

        return resBuf.toString();
    }


    private static String processSinglePath(Attribute parent, String aPath) {
        return null;
    }

    /**
     * Runs one sample path, printing the debug lines from generateCLI and then the result.
     */
    public static void main(String[] args){
        String aPath = "/junos_11.4R2.14:configuration/class-of-service/code-point-aliases/dscp/bitsset";
        String res = SchemaBasedCliGenerator.generateCLI(aPath);
        System.out.println("---------" + res + "----------");
    }
}
