/*
 * Turns an XML configuration DOM into brace-and-semicolon CLI text. renderCLI takes the single
 * root element, builds a root schema path from the version string, and walks the tree with
 * traverseAndRender. That walk asks the schema path of each element whether it is a collection
 * entry with key children, and builds a slash-joined ancestor path used to look up the three
 * static special-handling tables. Elements the schema cannot resolve are handed to
 * defaulttraverseAndRender, which infers collections from sibling names and renders without the
 * schema. Each level renders its children into fresh builders, indenting eight spaces deeper per
 * level, then writes its own header, braces and children into the caller's builder.
 */
package net.jalnero.jmp.cmp.xmlconfig;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * CLI format renderer
 *
 */
public class CliFormatRenderer extends XmlConfigLineRenderer {
    private static final Logger logger = Logger.getLogger(CliFormatRenderer.class);
    /**
     * Paths whose element is written as a bare header followed directly by its children, with no
     * braces. Children of these paths also skip their own leading indentation.
     */
    private static Set<String> specialHandlingNoOpenBrace = new HashSet<String>();
    /**
     * Paths whose children stay at the parent's indentation. Every child after the first gets the
     * parent's header repeated in front of it.
     */
    private static Set<String> specialHandlingRepeatToChildren = new HashSet<String>();
    static {
        // Entries in the inherited specialHandling map replace the element's printed name for that
        // path. An empty value hides the name, so a vlans/vlan entry keyed v10 renders as just v10
        // followed by its block.
        specialHandling.put("system/syslog/file/contents", "");
        specialHandling.put("groups/interfaces/interface", "");
        specialHandling.put("groups/vlans/vlan", "");
        specialHandling.put("vlans/vlan",  "");
        specialHandling.put("system/login/user/authentication/ssh-rsa/name", "");
        specialHandling.put("system/root-authentication/ssh-rsa/name", "");
        specialHandling.put("system/syslog/user/contents", "");
        specialHandling.put("system/services/outbound-ssh/client/servers", "");

        // These keys are compared with the slash-joined element names below the root configuration
        // element, for example system/root-authentication/ssh-rsa.
        specialHandlingNoOpenBrace.add("system/login/user/authentication/ssh-rsa");
        specialHandlingNoOpenBrace.add("system/root-authentication/ssh-rsa");
        specialHandlingNoOpenBrace.add("interfaces/interface/unit/family");
        
        specialHandlingRepeatToChildren.add("interfaces/interface/unit/family");//Won't print the family itself, but repeat the interface to child (inet,inet6)
    }


    public CliFormatRenderer() {
    }


    /**
     * Returns null after a warning for a null document, a null child list, or a document whose
     * child count is not exactly one. Otherwise it returns the rendered text.
     */
    public String renderCLI(Document xmldoc,String junosVersionStr) throws Exception {
        if (xmldoc == null) {
            logger.warn("Empty document found");
            return null;
        }

        NodeList docNodes = xmldoc.getChildNodes();
        if (docNodes == null) {
            logger.warn("Empty document found");
            return null;
        }

        if (docNodes.getLength() != 1) {
            logger.warn("Not a valid DMI config");
            return null;
        }

        StringBuilder renderedConfig = new StringBuilder(1000);
        Node node = docNodes.item(0);
        
        // The schema id is the version string with :configuration appended, so a version of X
        // gives X:configuration, and it selects the root schema path.
        String schemaId=junosVersionStr+":configuration";
        XmlDataPath nodeDataPath= XmlDataPathFactory.createRootPath("XmlConfigMgr", "0", schemaId);
        
        // Starting at -8 puts the root configuration element, whose name is not printed, at no
        // indentation and its children at column 0. The indentation loops do nothing for negative
        // counts, and each level adds 8.
        traverseAndRender(node, nodeDataPath, "",renderedConfig, -8);
        return renderedConfig.toString();
    }
    
    /**
     * Schema-less rendering for elements the schema path cannot resolve. collectionNode means the
     * parent's children are keyed collection entries, so this element is headed by its name
     * child's value instead of its tag, and that name child is not rendered again.
     */
    private void defaulttraverseAndRender(Node node, boolean collectionNode,
            StringBuilder renderedConfig, int indentation) throws Exception {
        if (node == null) {
            logger.warn("Traversed a null node. This should not happen");
            return;
        }
       
        // An undocumented element prints no header. Its children stay at this element's
        // indentation and are framed by undocumented-stanza comment lines.
        boolean isUndocumentedNode = node.getNodeName().equals("undocumented");
        
        // A maximum-view-size-exceeded element is written as its indented text on one line, and
        // its children are ignored.
        boolean isMaxSizeExceeded = node.getNodeName().equals("maximum-view-size-exceeded");
        if(isMaxSizeExceeded){
        	for (int i = 0; i < indentation; i++) {
                renderedConfig.append(" ");
            }
        	String nodeText=getNodeText(node);
        	
        	renderedConfig.append(nodeText+"\n");
        	

            return;
        }

        NodeList childNodes = node.getChildNodes();
        StringBuilder parentTextBuilder = new StringBuilder();
        // Computed once for this element and passed to every child, so all children are treated
        // alike, either as collection entries or as plain elements.
        boolean hasCollectionChildren=false;
        
        //Assuming xml file will contain only key node for collection 
        if(childNodes!=null)
        hasCollectionChildren = hasCollectionChildren(node);
         
        // The header is the tag name for a plain element and the name child's value for a
        // collection entry. An entry whose name child holds ge-0 therefore starts with ge-0.
        // Undocumented elements get no header.
        if (!isUndocumentedNode && !collectionNode) {
	            //append the parent node to CLI format.
	            parentTextBuilder.append(node.getNodeName()).append(" ");
        }else if(!isUndocumentedNode && collectionNode){
        	//append the actual value of collection element instead of its name.                    		
    		parentTextBuilder.append(getKeyNodeValue(childNodes)).append(" ");
        }

        //append the text of node to the CLI format
        String nodeText = getNodeText(node);

        if (nodeText != null) {
            //Add a check to check there is a space in nodeText
            
            Pattern pattern = Pattern.compile("\\s");
        	// Values containing any whitespace character are quoted: a text of foo bar becomes
        	// "foo bar"; while foo becomes foo;.
        	Matcher matcher = pattern.matcher(nodeText);
            boolean foundSpace = matcher.find();
            
            if (foundSpace) {            	
            	parentTextBuilder.append("\"").append(nodeText).append("\"").append(';');
            } else {
            	parentTextBuilder.append(nodeText).append(';');                      
            }
        }

        StringBuilder childrenCLIContent = new StringBuilder(500);

        //traverse over all children of node.
        for (int i = 0; i < childNodes.getLength(); i++) {
            Node childNode = childNodes.item(i);

            // Skips non-element nodes and junos:comment elements. Inside a collection entry it
            // also skips the name key, which is already printed in the header.
            if (childNode.getNodeType() != Element.ELEMENT_NODE
                    || "junos:comment".equalsIgnoreCase(childNode.getNodeName())
                    || (collectionNode && childNode.getNodeName().equals("name"))) {
                continue;
            }

            // Each child renders into its own builder, so empty results can be dropped and the
            // endsWith checks inside the recursive call see only that child's text.
            StringBuilder childCLIContent = new StringBuilder();
            //type of childnode if list we need to increment the list field.
            defaulttraverseAndRender(childNode, hasCollectionChildren,
            		childCLIContent, isUndocumentedNode ? indentation:(indentation + 8));
            
            //assumption if childrens list is empty we should not have parent childrens.
            if (childCLIContent.length() != 0) {
                childrenCLIContent.append(childCLIContent.toString());
            }
        }

        // Indentation is written before the header. For undocumented elements it comes before the
        // opening comment marker instead.
        for (int i = 0; i < indentation; i++) {
            renderedConfig.append(" ");
        }
        
        if (isUndocumentedNode) {
            renderedConfig.append("/* undocumented stanza */\n" + childrenCLIContent.toString());
            for (int i = 0; i < indentation; i++) {
                renderedConfig.append(" ");
            }
            renderedConfig.append("/* end of undocumented stanza */\n");
        } else {
            renderedConfig.append(parentTextBuilder);
            // A leaf gets a semicolon unless its value already ends with one. An element with
            // children gets them inside braces, with the closing brace indented to match, as in
            // system {, indented children, }.
            if (childrenCLIContent.length() == 0) {
                if (!renderedConfig.toString().endsWith(";")) {
                    renderedConfig.append(";");
                }
            } else {
                renderedConfig.append("{\n" + childrenCLIContent.toString());

                for (int i = 0; i < indentation; i++) {
                    renderedConfig.append(" ");
                }
                renderedConfig.append("}");
            }

            // Guarantees each rendered element ends on its own line.
            if (!renderedConfig.toString().endsWith("\n")) {
                renderedConfig.append("\n");
            }
        }
 
    }   
    /**
     * True only when every child node has the same name as the first child and that first child
     * has a child named name. Two interface children that each hold a name element qualify. Mixed
     * names, a missing name element or no children at all give false.
     */
    private  boolean hasCollectionChildren(Node node){
		NodeList nodelist = node.getChildNodes();
		
		if(nodelist != null && nodelist.getLength() > 0){
			String childNodeName = "";
						
			//check child having similar name
			for(int i = 0; i < nodelist.getLength(); i++){
				
				Node childNode = nodelist.item(i);
				
				// The empty string marks that no name has been seen yet.
				if(childNodeName.equals("")){
					childNodeName = childNode.getNodeName();
				}else if (!childNodeName.equals(childNode.getNodeName())){
					return false;
				}
			}
			
			if(childNodeName!=null && !childNodeName.isEmpty()){
					//check entries has key name i.e. entry name
				NodeList childnodelist = (nodelist.item(0)).getChildNodes();
	
					if(childnodelist != null && childnodelist.getLength() > 0){
						boolean found = false;					
						
						for(int i = 0; i < childnodelist.getLength(); i++){
							Node checkNameNode = childnodelist.item(i);
							if(checkNameNode.getNodeName().equals("name")){
								found = true;
								break;
							}
						}
						if(found){
							return true;
						}						
					}
				}
			}
			return false;
	}
    
    /**
     * Returns the text of the first element child named name, or null when the list is null, empty
     * or has no such child.
     */
    protected String getKeyNodeValue(NodeList childNodes) {
        if (childNodes != null && childNodes.getLength() > 0) {
            for (int i = 0; i < childNodes.getLength(); i++) {
                Node childNode = childNodes.item(i);

                if (childNode.getNodeType() == Element.ELEMENT_NODE
                        && childNode.getNodeName().equals("name")) {
                    return getNodeText(childNode);
                }
            }
        }
        return null;
    }
    
    /**
     * Schema-guided rendering. nodeDataPath is the schema position of node, and ancestorPath is
     * the slash-joined names of its ancestors below the root configuration element, used as the
     * key into the special-handling tables.
     */
    private void traverseAndRender(Node node, XmlDataPath nodeDataPath, String ancestorPath,
        StringBuilder renderedConfig, int indentation) throws Exception {
        if (node == null) {
            logger.warn("Traversed a null node. This should not happen");
            return;
        }
        
        boolean isConfigurationNode=false;
        
        // The configuration element adds neither a path segment nor a header, so its direct
        // children get paths like system and their children system/syslog.
        StringBuilder ancestorPathBuilder = new StringBuilder(ancestorPath);
        //Node name configuration is skipped and not part of path and rendered Config data
        if(node.getNodeName().equals("configuration"))
        	isConfigurationNode=true;
        else
        	if(!(node.getNodeName().isEmpty()))
	        	if(ancestorPathBuilder.length() !=0 )
	                ancestorPathBuilder.append("/"+node.getNodeName());
	            else
	                ancestorPathBuilder.append(node.getNodeName());

        // noindendation checks the parent's path, so a child of a no-brace path continues on the
        // parent's header line. noOpenBrace and repeatInterval check this element's own path.
        boolean noindendation = specialHandlingNoOpenBrace.contains(ancestorPath);
        boolean noOpenBrace = specialHandlingNoOpenBrace.contains(ancestorPathBuilder.toString());
        boolean repeatInterval = specialHandlingRepeatToChildren.contains(ancestorPathBuilder.toString());
            
        
        // computeNodeName joins ancestorPath and the name with a slash, so a direct child of
        // configuration is looked up with a leading slash, for example /system.
        NodeInfo nodeInfo = new NodeInfo();
        nodeInfo.node = node;
        nodeInfo.nodeName = computeNodeName(ancestorPath, node);

        NodeList childNodes = node.getChildNodes();

        if (childNodes != null) {
            Set<String> keyNames = new HashSet<String>();

            // Only collection entries have key children. Their names are collected so the child
            // loop below does not render the keys a second time.
            if (nodeDataPath.getDataType() == XmlDataType.COLLECTION_ENTRY) {
                nodeInfo.keyNodes = getKeyNodes(nodeDataPath, childNodes);
                for (Node keyNode : nodeInfo.keyNodes) {
                    keyNames.add(keyNode.getNodeName());
                }
            }

            HashMap<String, Integer> nodeIndexMap = new HashMap<String, Integer>();

            StringBuilder parentTextBuilder = new StringBuilder();
            
            //Incase of configuration node we don't need to add it to parentTextBuilder as it skipped.
            if(!node.getNodeName().equals("configuration")){
	            if (!nodeInfo.nodeName.isEmpty()) {
	                //append the parent node to CLI format.
	                parentTextBuilder.append(nodeInfo.nodeName).append(" ");
	            }
	
	            // With a single key only its value follows the name, as in interface ge-0/0/0.
	            // With several keys, each value is preceded by its computeKeyNodeName label.
	            if (nodeInfo.keyNodes != null) {
	                //Add all key nodes with value
	                for (Node keyNode : nodeInfo.keyNodes) {
	                    if (nodeInfo.keyNodes.size() > 1) {
	                        parentTextBuilder.append(computeKeyNodeName(keyNode,
	                                ancestorPathBuilder.toString()))
	                                         .append(" ");
	                    }
	
	                    //append the text of key node to the CLI format
	                    String nodeText = getNodeText(keyNode);
	
	                    if (nodeText != null) {
	                        parentTextBuilder.append(nodeText).append(" ");
	                    }
	                }
	            }
	
	            //append the text of node to the CLI format
	            String nodeText = getNodeText(nodeInfo.node);
	
	            // Uses the same whitespace quoting rule as defaulttraverseAndRender, so an element
	            // with a value ends its header with a semicolon.
	            if (nodeText != null) {
	                Pattern pattern = Pattern.compile("\\s");
	            	Matcher matcher = pattern.matcher(nodeText);
	                boolean foundSpace = matcher.find();
	                if (foundSpace) {            	
	                	parentTextBuilder.append("\"").append(nodeText).append("\"").append(';');
	                } else {
	                	parentTextBuilder.append(nodeText).append(';');	                    
	                }
	            }
            }
            StringBuilder childrenCLIContent = new StringBuilder(500);

            //traverse over all children of node.
            for (int i = 0; i < childNodes.getLength(); i++) {
                Node childNode = childNodes.item(i);

                // Skips non-element nodes, junos:comment elements and key elements already printed
                // in the header.
                if (childNode.getNodeType() != Element.ELEMENT_NODE
                        || "junos:comment".equalsIgnoreCase(childNode.getNodeName())
                        || keyNames.contains(childNode.getNodeName())) {
                    continue;
                }

                XmlDataPath childNodeDataPath = null;

                // An element name missing from the schema is logged and leaves the child path
                // null. This sends the child to the schema-less renderer below instead of failing
                // the whole render.
                try {
                    childNodeDataPath = nodeDataPath.getChild(childNode.getNodeName());
                 
                } catch (Exception e) {
                    logger.error("Schema Doesn't have the specified path element: "
                        + childNode.getNodeName() + ". Ignore the node.");
                }

                if (childNodeDataPath == null) {
                	//Handling the schema mismatch from ncclient response.
                    StringBuilder mismatchSchemaBuilder = new StringBuilder();
                    
                    defaulttraverseAndRender(childNode,false,mismatchSchemaBuilder, indentation + 8);
                    boolean isMaxSizeExceeded = childNode.getNodeName().equals("maximum-view-size-exceeded");
                    // The unmatched-stanza markers are written only when the fallback produced
                    // output and the child is neither undocumented nor maximum-view-size-exceeded,
                    // since those two already render in their own form.
                    if(!isMaxSizeExceeded && !childNode.getNodeName().equals("undocumented") && mismatchSchemaBuilder.length() > 0 ){
                        for (int indent = 0; indent < indentation+8; indent++) {
                        	childrenCLIContent.append(" ");
                        }
                        childrenCLIContent.append("/* stanza does not match schema */\n" + mismatchSchemaBuilder.toString());//Reader issue, schema not matching user XML
                        
                        for (int indent = 0; indent < indentation+8; indent++) {
                        	childrenCLIContent.append(" ");
                        }
                        childrenCLIContent.append("/* end of unmatched stanza */\n");
                   }else{
                       childrenCLIContent.append(mismatchSchemaBuilder.toString());                	   
                   }
                    continue;
                }

                String nodeName = childNode.getNodeName();
                XmlDataType dataType = childNodeDataPath.getDataType();

                // Collection and list children switch to the entry path for their index.
                // nodeIndexMap is local to this call, so counting restarts for each parent and
                // runs per child name across siblings.
                if ((dataType == XmlDataType.COLLECTION) || (dataType == XmlDataType.LIST)) {
                    int index = incrementIndex(nodeIndexMap, nodeName);

                    childNodeDataPath = childNodeDataPath.getCollectionEntryPath(index);
                }

                StringBuilder childCLIContent = new StringBuilder();

                // Under a repeat-to-children path, children stay at this element's indentation
                // instead of going one level deeper.
                traverseAndRender(childNode, childNodeDataPath, ancestorPathBuilder.toString(),
                    childCLIContent, repeatInterval?indentation:(indentation + 8));
                
                //assumption if childrens list is empty we should not have parent childrens.
                if (childCLIContent.length() != 0) {
                	// For interfaces/interface/unit/family, the first child's output is added as
                	// is, because it follows the parent's header line. Every later non-empty child
                	// gets the indentation and the parent's header in front. Children inet then
                	// inet6 thus yield family  inet ... followed by an indented family inet6 ....
                	if(childrenCLIContent.length() != 0 && repeatInterval){
                		for(int k=0;k<indentation;k++){
                			childrenCLIContent.append(" ");//appending indentaion explicitly as we not calling normal flow.
                		}
                     	childrenCLIContent.append(parentTextBuilder.toString() + childCLIContent.toString());
                	}else{
                		childrenCLIContent.append(childCLIContent.toString());
                	}
                }
            }

        	// Skipped when the parent is a no-brace path, because this output continues the
        	// parent's header line.
        	if (!noindendation) {
        		 for (int i = 0; i < indentation; i++) {
                     renderedConfig.append(" ");
                 }
        	}
               	
        	// The root configuration element emits only its children, with no header or braces.
        	if(isConfigurationNode){
        		renderedConfig.append(childrenCLIContent.toString());
        	}else{
        		if(!noOpenBrace){
		            
        			// Nothing but the indentation is emitted for the element unless its header or
        			// its children contain something besides spaces.
        			if ((parentTextBuilder != null && !"".equals(parentTextBuilder.toString()) && hasReadableValue(parentTextBuilder.toString())) || (childrenCLIContent != null && !"".equals(childrenCLIContent.toString()) && hasReadableValue(childrenCLIContent.toString()))) {
        				renderedConfig.append(parentTextBuilder);
        				// Non-empty children go inside braces, closed at this element's
        				// indentation. A childless element gets a semicolon if the text so far
        				// does not end in one, so a header of disable with no value becomes
        				// disable ;.
        				if (childrenCLIContent != null && hasReadableValue(childrenCLIContent.toString()) && childrenCLIContent.length() != 0) {
        					if ((childrenCLIContent != null && !"".equals(childrenCLIContent.toString()) && hasReadableValue(childrenCLIContent.toString()))) {
        						renderedConfig.append("{\n" + childrenCLIContent.toString());
        						for (int i = 0; i < indentation; i++) {
        							renderedConfig.append(" ");
        						}
        						renderedConfig.append("}");
        					}
        				} else {
        						if (!renderedConfig.toString().endsWith(";") && hasReadableValue(renderedConfig.toString())) {	                      		
        							renderedConfig.append(";");
        						}
        				}
        				if (!renderedConfig.toString().endsWith("\n")) {
        					renderedConfig.append("\n");
        				}
        			}
        		}else if (childrenCLIContent.length() != 0 ) {//been added to renderedConfig,parent should not get print again.
                	renderedConfig.append(parentTextBuilder + " ");//Adding a space as optimization in code.And keeping parent out of brace issue
                	renderedConfig.append(childrenCLIContent.toString());
                }//no need to print even parent
        	}
        }
    }
    //removing unwanted spaces and check if the value is there or not.
        private boolean hasReadableValue(String renderedConfig){

        	        // Returns false for an empty string or one made only of space characters, such
        	        // as three spaces. Tabs and newlines count as readable, so a lone newline
        	        // gives true.
        	        if ( renderedConfig != null) {
        	        	if("".equals(renderedConfig)) {
        	        		return false;
        	            }
        	        	
        	            if (renderedConfig.replaceAll(" ", "") != null && (renderedConfig.replaceAll(" ", "").length() == 0)) {
        	        		return false;
        	            }
        	                 
        	           
        	        }
        	return true;
        }
    //resolves the display name of the node, overridden by specialHandling for its path
    private String computeNodeName(String ancestorPath, Node node) {
        // Replaces the tag name with the specialHandling value for ancestorPath/name when one
        // exists, including an empty value that hides the name.
        String nodeName = node.getNodeName();
        StringBuffer buf= new StringBuffer(ancestorPath);
        buf.append("/"+nodeName);
        String name = specialHandling.get(buf.toString());
        if (name!= null) {
            nodeName = name;
        }
        return nodeName;
    }
};
