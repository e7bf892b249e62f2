package net.jalnero.jmp.cmp.deviceChange.diff;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import javax.ejb.EJBException;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.transform.stream.StreamSource;

import net.jalnero.jmp.apps.datastorage.attr.AttrPath;
import net.jalnero.jmp.apps.datastorage.attr.WeakifyParameter;
import net.jalnero.jmp.apps.datastorage.attr.xsd.XMLAttributePlugin;
import net.jalnero.jmp.cmp.deviceChange.diff.spec.DMINode;
import net.jalnero.jmp.cmp.deviceChange.diff.spec.SchemaNode;
import net.jalnero.jmp.cmp.xmlconfig.XmlDataPath;
import net.jalnero.jmp.cmp.xmlconfig.XmlDataPathFactory;
import net.jalnero.jmp.cmp.xmlconfig.XmlDataType;

import org.apache.log4j.Logger;

/**
 * @brief Utility to load all schema dependent info to schema lookup
 */
public class SchemaInfoLookupLoaderUtil
{
    public enum PreserveDmiNodeEnum { SELF, RECURSIVE }
    public enum OverrideDmiNodeEnum { REMOVE }

    private static Logger logger = Logger.getLogger(SchemaInfoLookupLoaderUtil.class);
    /**
     * Shared across every lookup and app: one NodeType instance per xpath is reused, so flags and
     * interested apps set through one lookup show on every lookup holding the same xpath. HashMap
     * is not synchronized, so concurrent loads need outside locking.
     */
    public static HashMap<String,NodeType> nodeMap = new HashMap<String,NodeType>();
    /**
    @brief Populate schema info lookup with any metadata that is schema dependent
    @param schemaNode
    @param schemaVersion
    @param schemaInfoLookup
    @param appName
    @param toLoad
    */
    public static void populateSchemaInfoLookupforConfigurationSchema(
        SchemaNode schemaNode,String schemaVersion,
        SchemaInfoLookup schemaInfoLookup,String appName,boolean toLoad)
    {
        // When toLoad is false nothing is loaded, not even the /rpc-reply root.
        if (true == toLoad)
        {
            try
            {
                // The /rpc-reply root is always a self-preserve node; it is created once in
                // nodeMap and then saved into each lookup that lacks it.
                if (schemaInfoLookup.findNode("/rpc-reply") == null)
                {

                    if(nodeMap.get("/rpc-reply") == null)
                    {
                        NodeType schemaInfoLookupNode =
                                new BasicNodeType();
                        schemaInfoLookupNode.setPreserveType(SchemaInfoLookupLoaderUtil.PreserveDmiNodeEnum.SELF);
                        nodeMap.put("/rpc-reply", schemaInfoLookupNode);
                    }
                    schemaInfoLookup.saveNodeType("/rpc-reply",nodeMap.get("/rpc-reply"));
                }

                // Example: schemaVersion "x" gives schemaId "x:configuration"; every data path
                // below is built against this id.
                String schemaId = schemaVersion +":configuration";

                XmlDataPath rootdp = XmlDataPathFactory.createRootPath(
                    "ds",
                    "0",
                    schemaId);
                // Registers the configuration root itself before any DMI node, so parents saved
                // later have a root to hang under.
                saveDPtoSchemaInfoLookup(rootdp , null,schemaInfoLookup , appName);

                if( null != schemaNode.getDMInodeList() )
                {
                    for (DMINode node : schemaNode.getDMInodeList())
                    {
                    	// skip the nodes for the version of schema specified in exclusion list
                    	if (node.getExcludeFrom() != null && node.getExcludeFrom().contains(schemaVersion))
                    		continue;

                        boolean isBlob = node.isBlob();
                        // add parent nodes
                        addParentNodes(schemaId , node , schemaInfoLookup, appName);
                        // if it is blob, then store the node-children attr node children
                        if (isBlob) {
                            addBlobNode(schemaId, node , schemaInfoLookup, appName);
                        }
                        // save the node if it's preserve node - recursive or self,
                        // together with its parent nodes as self preserve nodes.
                        if (node.getPreserve() != null )
                        {
                            // Preserve takes precedence: a node with a preserve value is never
                            // also loaded as a simple node.
                            addPreserveNode(schemaId,node , schemaInfoLookup, appName);
                        }
                        else // simple node (not hierarchical). add to listener interested list
                        {
                            addSimpleNode(schemaId, node, schemaVersion, schemaInfoLookup, appName);
                        }

                    }
                }
            } catch (Exception ex)
            {
                // Any failure stops the loop, so later DMI nodes are not loaded; the exception
                // itself is not logged.
                logger.error("Error populating SchemaInfoLookup for schema "+ schemaVersion);
            }
         }

     }

    // add self preserve and recursive node
    private static void addPreserveNode(String schemaId , DMINode node,
            SchemaInfoLookup schemaInfoLookup, String appName) {

    	String xpath = node.getXpath();
        try
        {
            // DMI xpaths carry a /configuration prefix that the data path factory does not expect,
            // so it is stripped. Note replace removes every occurrence, not just the first.
            XmlDataPath dp = XmlDataPathFactory.constructDataPath(
            "ds", "0", schemaId, xpath.replace("/configuration", "") );
            // save self node
            saveDPtoSchemaInfoLookup(dp, node, schemaInfoLookup, appName);
            XmlDataPath currentdp = dp;
            XmlDataPath parentdp = null;
            // Walks up to the root, marking every ancestor as SELF preserve so the preserved
            // subtree stays reachable from /rpc-reply.
            while (currentdp.getParent() != null)
            {
                parentdp = currentdp.getParent();
                DMINode n = new DMINode();
                n.setXpath(parentdp.getDmiPath());
                n.setPreserve(SchemaInfoLookupLoaderUtil.PreserveDmiNodeEnum.SELF);
                saveDPtoSchemaInfoLookup(parentdp, n, schemaInfoLookup, appName);
                currentdp = parentdp;
            }

        } catch (Exception ex)
        {
            logger.error("Invalid path in schema \"" + schemaId + "\": " + xpath);
        }
	}

	// add simple node whose xpath is absolute or a regular expression
	// e.g. /interfaces*/interface or /interfaces/*/password
	private static void addSimpleNode(String schemaId, DMINode node,
			String schemaVersion, SchemaInfoLookup schemaInfoLookup, String appName) {
		
		String xpath = node.getXpath();
		try
        {
			// resolve xpath that contains "*". e.g. /interfaces/*/mtu becomes /interfaces/fxp1/mtu, /interfaces/fxp2/mtu, etc. 
			if (xpath.contains("*")) {
				// Expands a wildcard into concrete nodes for this schema version; a null result
				// loads nothing.
				List<DMINode> newNodes = node.resolveXpath(schemaVersion);
				if (newNodes != null) {
					for (DMINode n : newNodes) {
						// Each expanded node has an absolute xpath, so its parents can be added,
						// unlike the wildcard node itself.
						addParentNodes(schemaId, n, schemaInfoLookup, appName);
						XmlDataPath dp = XmlDataPathFactory.constructDataPath(
								"ds", "0", schemaId,
								n.getXpath().replace("/configuration", ""));
						saveDPtoSchemaInfoLookup(dp, n, schemaInfoLookup, appName);
					}
				}
			} 
			// non "*" case: load node		
			else {
					XmlDataPath dp = XmlDataPathFactory.constructDataPath(
							"ds", "0", schemaId, xpath.replace("/configuration", ""));// remove /configuration prefix
					saveDPtoSchemaInfoLookup(dp, node, schemaInfoLookup, appName);
				}
		} catch (Exception ex) {
			logger.error("Invalid path in schema \"" + schemaId + "\": " + xpath);
        }
		
	}

	public static void weakifyPath(String pluginPath)
    {
		// An unknown plugin path is silently ignored.
		AttrPath path = AttrPath.getPath(pluginPath);
        if (path != null)
        {
	        // Cast assumes the last attribute is an XMLAttributePlugin; any other type throws
	        // ClassCastException.
	        XMLAttributePlugin pluginAttr = (XMLAttributePlugin)path.getLastAttribute();
	        pluginAttr.getChildren();
	        WeakifyParameter para = new WeakifyParameter();
	        // Threshold 0 is passed to weakify, which fills in the scanned and weakified counts
	        // logged below.
	        para.threshold = 0;
	        pluginAttr.weakify(para);
	        logger.info(" SchemaInfoLookupLoaderUtil ---- "
	        				+ "Weakify run for plugin schema "
	        				+ path + " It scanned " + 
	        					para.scannedNodeCount + " nodes,"
	        					+ " and weakified " + para.weakifiedNodeCount + " children arrays");
        }
    }


	// if xpath is absolute, add the absolute parent node.
	// if xpath is regular expression, don't add the parent node.
	private static void addParentNodes(String schemaId,
    		DMINode node, SchemaInfoLookup schemaInfoLookup, String appName)
    {
		// if it's a regular expression, no need to add parent node. Return.
		if (node.getXpath().contains("*")
		|| node.getXpath().equalsIgnoreCase("/configuration"))
			return;
		
		// Example: "/configuration/a/b/c" gives "/configuration/a/b"; parents are then added as
		// /a/b, then /a, stopping when no slash remains past index 0.
		int slashIndex = node.getXpath().lastIndexOf('/');
		String xpath_temp = node.getXpath().substring(0, slashIndex);

		boolean addParentNode = true;
        // Also rejects an xpath with no parent segment, such as "/a", since its prefix is empty.
        if (!xpath_temp.startsWith("/configuration")) {
			logger.error("Invalid xpath for schema version " + schemaId + " : " + xpath_temp +
					". xpath must start with node /configuration");
			return;
		}
		String xpath = xpath_temp.replaceFirst("/configuration","");
		while (addParentNode)
		{ 
				StringBuffer nodeXpath =
						new StringBuffer("/rpc-reply/configuration");
				nodeXpath.append(xpath);
				NodeType existingNode =schemaInfoLookup.findNode(nodeXpath.toString());
	           // if node already exists and if this app is already registered for it,
	           // then we don't need to add its parent nodes.
	            if(existingNode != null && existingNode.isInterestedApp(appName))
	            {

	                addParentNode = false;
	                break;
	            }

			try
            {
		    	XmlDataPath dp = XmlDataPathFactory.constructDataPath(
            			"ds", "0", schemaId, xpath);
		    	
		        saveDPtoSchemaInfoLookup(dp, null, schemaInfoLookup, appName);
		        
				int endIndex = xpath.lastIndexOf('/');
				if (endIndex > 0) {
					xpath = xpath.substring(0, endIndex);
				} else
				{
					addParentNode = false;
					break;
				}
            } catch (Exception ex)
            {
				logger.error("Invalid xpath for schema version " + schemaId + xpath_temp + ". could not create XMLDataPath");
				// A bad path stops the upward walk; ancestors above it are not added.
				break;
            }

		}

	}

	private static void addBlobNode(String schemaId,
    		DMINode node, SchemaInfoLookup schemaInfoLookup, String appName)
    {
		String xpath = node.getXpath();
		String xpath_temp = xpath.replaceFirst("/configuration","");
		try {
	    	XmlDataPath dp = XmlDataPathFactory.constructDataPath(
        			"ds", "0", schemaId, xpath_temp);
			
	    	saveDPtoSchemaInfoLookup(dp, node, schemaInfoLookup, appName);
	    	
	    	// save children and attr children, except those in the exclude list.
	    	// simply use the same dmiNode for all child nodes, but set blob and blobContent flag here.
	    	DMINode blobContentNode = new DMINode();
	    	// Child nodes only get the blobContent flag; the blob flag and exclude list stay on
	    	// the blob node itself.
	    	blobContentNode.setBlob(false); //not blob, we have blob flag for all children here.
	    	blobContentNode.setBlobContent(true); //blob content
	    	
	    	// make sure to add the exclude list from the blob node, so that subtree excluded
	    	// in the blob node is excluded from the child nodes also traversal.
	        blobContentNode.setExclude(node.getExclude());
	        // Exclude lists hold data path xpaths, compared against child.toXPathStr() during
	        // traversal.
	        blobContentNode.setExcludeFrom(node.getExcludeFrom());
	    	
	    	addBlobContentNodes(dp, blobContentNode, schemaInfoLookup, appName);
	    	logger.info("Schema traversal completed");
	   
		} catch (Exception ex) {
			logger.error("Invalid xpath for schema version " + schemaId + xpath_temp + ". could not create XMLDataPath", ex);
		}
	
	}

	// recursively walk the child attr DP and load to schema info lookup
	public static void addBlobContentNodes(XmlDataPath dp, DMINode node, SchemaInfoLookup schemaInfoLookup, String appName)
	{
		// Recursion follows the whole schema subtree below the blob node, so depth equals the
		// schema depth. Excluded children are skipped with their whole subtree.
		if (dp.getChildren().size() > 0) {
			for (XmlDataPath child : dp.getChildren()) {
				// check if this child is part of exclude section.
				// if yes, then don't traverse this branch.
				List<String> exclude = node.getExclude();
				if (exclude != null && exclude.contains(child.toXPathStr())) {
					continue;
				}
				
				// if not part of exclude section, traverse further
				saveDPtoSchemaInfoLookup(child, node, schemaInfoLookup, appName);
				addBlobContentNodes(child,node, schemaInfoLookup, appName);
			}
		}
		// handle union data type: traverse the union members that are not excluded
		if (dp.getDataType() == XmlDataType.UNION  &&  dp.getUnionMembers().size() > 0)
		{
			for (XmlDataPath child : dp.getUnionMembers()) {
				List<String> exclude = node.getExclude();
				if (exclude != null && exclude.contains(child.toXPathStr())) {
					continue;
				}
				else
				{
					saveDPtoSchemaInfoLookup(child, node, schemaInfoLookup, appName);
					addBlobContentNodes(child,node, schemaInfoLookup, appName);
				}
			}
		}
	}


	/*
	 * Add node to schema info lookup. The xpath of the node will be derived from the data path
	 * @arg dp - XmlDataPath of the node
	 * @arg dmiNode - dmiNode to add to lookup
	 */
	private static void saveDPtoSchemaInfoLookup(XmlDataPath dp, DMINode dmiNode, SchemaInfoLookup schemaInfoLookup,
                                                 String appName) {

		StringBuffer tempXpath = new StringBuffer("/rpc-reply");
		// Lookup keys are the data path xpath prefixed by /rpc-reply, e.g. "/a/b" becomes
		// "/rpc-reply/a/b".
		tempXpath.append(dp.toXPathStr());
		
	   	String xpath = tempXpath.toString();
        NodeType schemaInfoLookupNode = schemaInfoLookup.findNode(xpath);
        // create node of specialized data type i.e. list, collection etc. to save to schema info lookup.
        if (schemaInfoLookupNode == null && dp != null)
        {
            switch (dp.getDataType())
            {
            case COLLECTION:

	        	if(nodeMap.get(xpath) == null)
	        	{
	                Set<String> keyNames = new HashSet<String>();
		            List<XmlDataPath> childDataPaths = dp.getChildren();
		            if (childDataPaths != null)
		            {
		                for (XmlDataPath childDataPath : childDataPaths)
		                {
		                    if (childDataPath.isKeyField())
		                    {
		                        // Key field names become the collection key set; only direct
		                        // children are checked.
		                        keyNames.add(childDataPath.getName());
		                    }
		                    // Child attributes are released after reading key info.
		                    childDataPath.releaseAttr();
		                }

		            }
	                schemaInfoLookupNode =
	                     new CollectionNodeType(keyNames);
	                schemaInfoLookupNode.setOrdered(dp.isOrdered());
	            	nodeMap.put(xpath, schemaInfoLookupNode);
	        	}
            	schemaInfoLookupNode = nodeMap.get(xpath);
            	schemaInfoLookup.saveNodeType(xpath,nodeMap.get(xpath));
                break;
            case LIST:
            	if(nodeMap.get(xpath) == null)
            	{
	                schemaInfoLookupNode = new ListNodeType();
	                schemaInfoLookupNode.setOrdered(dp.isOrdered());
	                nodeMap.put(xpath, schemaInfoLookupNode);
            	}
            	schemaInfoLookupNode = nodeMap.get(xpath);
            	schemaInfoLookup.saveNodeType(xpath,nodeMap.get(xpath));

                break;
            case UNION:
                List<XmlDataPath> childDataPaths = dp.getUnionMembers();
                if (childDataPaths != null)
                {
                    for (XmlDataPath childDataPath : childDataPaths)
                    {
                        // Only the union member whose name matches the union is saved, through a
                        // recursive call; the union xpath itself gets no node of its own here, so
                        // the flags below are not applied to it.
                        if (dp.getName().equals(childDataPath.getName()))
                        {
                        	// populate schema info lookup for the matching union member and its child nodes.
                            saveDPtoSchemaInfoLookup(childDataPath,dmiNode , schemaInfoLookup,appName);
                            childDataPath.releaseAttr();
                            break;
                        }
                    }
                }
                break;
            default:
            	if(nodeMap.get(xpath) == null)
            	{
	                schemaInfoLookupNode = new BasicNodeType();
	            	nodeMap.put(xpath, schemaInfoLookupNode);
            	}
            	schemaInfoLookupNode = nodeMap.get(xpath);
            	schemaInfoLookup.saveNodeType(xpath,nodeMap.get(xpath));
                break;
            }
        }

        if (schemaInfoLookupNode != null)
        {
            schemaInfoLookupNode.addInterestedApp(appName);
            if (dmiNode != null)
            {
            	// the blobContent flag is set on every save
            	schemaInfoLookupNode.setBlobContent(dmiNode.isBlobContent());
            	if (dmiNode.isBlob() == true)
            	{
            		schemaInfoLookupNode.setBlob(dmiNode.isBlob());
            		// Blob and exclude data are only ever set, never cleared, by a save.
            		schemaInfoLookupNode.updateExcludeList(dmiNode.getExclude());
            	}
                if (dmiNode.getPreserve() != null)
                {
                    schemaInfoLookupNode.setPreserveType(dmiNode.getPreserve());

                }
             }
        }
    }

     /**
     * @brief Populate schema info lookup with any metadata that is schema dependent
     *        for inventory schema based on merged configuration schema
     * @param schema
     * @param schemaInfoLookup
     * @param appName
     */
    public static void populateSchemaInfoLookupforInventorySchema(SchemaNode schema,
            SchemaInfoLookup schemaInfoLookup, String appName)
    {
        // Same shared self-preserve root as the configuration schema path.
        if (schemaInfoLookup.findNode("/rpc-reply") == null)
		{
            if(null == nodeMap.get("/rpc-reply"))
			{
                NodeType schemaInfoLookupNode_root = new BasicNodeType();
                schemaInfoLookupNode_root.setPreserveType(SchemaInfoLookupLoaderUtil.PreserveDmiNodeEnum.SELF);
			    nodeMap.put("/rpc-reply", schemaInfoLookupNode_root);
			}
		    schemaInfoLookup.saveNodeType("/rpc-reply", nodeMap.get("/rpc-reply"));
		}
        if( null != schema.getDMInodeList() )
        {
            for (DMINode node : schema.getDMInodeList())
            {
                StringBuffer tempXpath = new StringBuffer("/rpc-reply");
                tempXpath.append(node.getXpath());

                String xpath = tempXpath.toString();
                NodeType existingNode = schemaInfoLookup.findNode(xpath);
                 // Nodes already in this lookup only gain the app; their blobContent and preserve
                 // values are left untouched.
                 if(existingNode != null)
                 {
                     existingNode.addInterestedApp(appName);
                     continue;
                 }

                // valueOf throws IllegalArgumentException for a node type string that is not an
                // XmlDataType name, which ends the whole load.
                XmlDataType type = XmlDataType.valueOf(node.getNodeType());
                NodeType schemaInfoLookupNode = null;
                switch (type)
                {
                    case COLLECTION:
                    // Unions are stored as collections here; with no nodeKey their key set is
                    // empty.
                    case UNION:
                        if(nodeMap.get(xpath) == null)
                        {
                            Set<String> keyNames = new HashSet<String>();
                            if (node.getNodeKey() != null) // union nodes don't have nodeKey list
                            	keyNames.addAll(node.getNodeKey());

                            NodeType schemaInfoLookupNode1 = new CollectionNodeType(keyNames);
                            nodeMap.put(xpath, schemaInfoLookupNode1);
                        }
                        schemaInfoLookupNode = nodeMap.get(xpath);
                        schemaInfoLookup.saveNodeType(xpath,nodeMap.get(xpath));
                        break;
                    case LIST:
                    	if(nodeMap.get(xpath) == null)
                    	{
        	                schemaInfoLookupNode = new ListNodeType();
        	                nodeMap.put(xpath, schemaInfoLookupNode);
                    	}
                    	schemaInfoLookupNode = nodeMap.get(xpath);
                    	schemaInfoLookup.saveNodeType(xpath,nodeMap.get(xpath));
                        break;

                    default:
                    	if(nodeMap.get(xpath) == null)
                    	{
    	                    schemaInfoLookupNode = new BasicNodeType();
    	                    nodeMap.put(xpath, schemaInfoLookupNode);
                    	}
                    	schemaInfoLookupNode = nodeMap.get(xpath);
    	                schemaInfoLookup.saveNodeType(xpath,nodeMap.get(xpath));
                        break;
                }

                schemaInfoLookupNode.addInterestedApp(appName);

                if (node.isBlobContent() == true)
                {
                	// blobContent is only ever turned on here, never off.
                	schemaInfoLookupNode.setBlobContent(true);
                }
                 if (node.getPreserve() != null)
                 {
                     schemaInfoLookupNode.setPreserveType(node.getPreserve());
                 }
            }
        }
    }

     public static Hashtable<String,SchemaInfoLookup> unmarshallSchemaInfoLookupHashMap(String schemaInfoLookupHashMapXml)
	 {
        try
        {
            JAXBContext ctx = JAXBContext.newInstance(SchemaInfoLookupsRoot.class);
            Unmarshaller unmarshaller = ctx.createUnmarshaller();
		    // Reads an XML string produced by marshallSchemaInfoLookuphashMap back into the schema
		    // id to lookup table.
		    Object o = unmarshaller.unmarshal(
		            new StreamSource(new StringReader(schemaInfoLookupHashMapXml)));
		    // A well-formed document with a different root returns null rather than throwing.
		    if (!(o instanceof SchemaInfoLookupsRoot))
		    {
                return null;
		    }
		    SchemaInfoLookupsRoot root = (SchemaInfoLookupsRoot) o;
		    return root.getSchemaInfoLookups();
       }
        catch (Exception e)
        {
			// Any JAXB or parse failure is rethrown wrapped as an EJBException.
			throw new EJBException(e);
		}
	}
     public static String marshallSchemaInfoLookuphashMap(Hashtable<String,SchemaInfoLookup> schemaInfoLookupHashMap)
     {

			try
	   		{
		         SchemaInfoLookupsRoot schemaInfoLookupsRoot = new SchemaInfoLookupsRoot();
		         schemaInfoLookupsRoot.setSchemaInfoLookups(schemaInfoLookupHashMap);
		         // A new JAXB context is built on every call.
		         JAXBContext ctx = JAXBContext.newInstance(SchemaInfoLookupsRoot.class);
		  		 Marshaller marshaller = ctx.createMarshaller();
		  		 StringWriter sw = new StringWriter();
		  		 marshaller.marshal( schemaInfoLookupsRoot, sw);
		  		 return sw.toString();
	   		}  catch (Exception e)
	   		{
		            throw new EJBException(e);
	   		}
	 }

}
