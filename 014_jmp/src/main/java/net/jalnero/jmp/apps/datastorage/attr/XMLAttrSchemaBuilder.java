/*
 * Builds attribute schemas from XSD input and registers them in the schema repository. Each build
 * parses the XSD with a fresh reader, wraps the root element in a schema-root attribute, and turns
 * sub-elements into an XMLAttribute tree through createAttribute and addChildAttributes. Local
 * schemas get hidden apply-groups helper nodes wherever canApplyGroups allows, then overlays and
 * config-group schemas are loaded. Rpc schemas are built per global element, and request schemas
 * keep only commands that the matching reply schema also lists. App-setting and rpc schemas turn
 * apply-groups off. The static reader and the singleton instance are shared, and a reply schema
 * must be registered before its request schema is built.
 */
package net.jalnero.jmp.apps.datastorage.attr;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

import net.jalnero.jmp.apps.datastorage.attr.xsd.XSDElement;
import net.jalnero.jmp.apps.datastorage.attr.xsd.XSDReader;
import net.jalnero.jmp.utils.BuildUtils;

import org.apache.log4j.Logger;
import org.eclipse.emf.common.util.EList;
import org.eclipse.xsd.XSDAnnotation;
import org.eclipse.xsd.XSDSchema;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class XMLAttrSchemaBuilder extends AttrSchemaBuilder
{
    private static Logger logger=Logger.getLogger(XMLAttrSchemaBuilder.class);

    /**
     * Shared by every build: createSchema, the private createRpcSchemaS and createAppSettingSchema
     * each replace it with a new reader before parsing.
     */
    private static XSDReader xsdReader;
    /**
     * Every element-to-attribute conversion in this class goes through this creator, so replacing
     * it changes how all later schemas are built.
     */
    public static XMLAttrCreator defaultCreator=new XMLCreator();

    //Singleton pattern
    protected static XMLAttrSchemaBuilder instance=null;

    /**
     * If BuildUtils throws, the exception is dropped and neither schemaPath nor SCHEMA_EXT is
     * assigned here, so both keep their inherited values.
     */
    private XMLAttrSchemaBuilder()
    {
        try
        {
            schemaPath=BuildUtils.instance().getDmiNsmDir();
            SCHEMA_EXT=".xsd";
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Lazy singleton; synchronized so that concurrent first calls still create a single builder.
     */
    public synchronized static XMLAttrSchemaBuilder instance()
    {
        if(instance==null)
            instance= new XMLAttrSchemaBuilder();

        return instance;
    }

    /**
     * Static entry point that delegates to the singleton's instance method.
     */
    public static AttrSchema createLocalSchema(File aFile, String schemaId)
    {
        return instance().createLocalSchemaS(aFile, schemaId);
    }

    public static AttrSchema[] createAllLocalSchemas()
    {
        return instance().createAllLocalSchemasS();
    }

    /**
     * creates the local schema object of the given file object
     */
    public AttrSchema createLocalSchemaS(File aFile, String schemaId)
    {
        // When getXSDSchema yields null, the private overload returns null without registering
        // anything.
        return createLocalSchemaS(schemaId, getXSDSchema(aFile));
    }

    /**
     * creates the local schema object of the given XSD schema
     */
    private XMLAttrSchema createLocalSchemaS(String schemaId, XSDSchema xsdSchema)
    {
        if(xsdSchema==null)
            return null;

        XMLAttrSchema schema=new XMLAttrSchema();
        createSchema(schemaId, xsdSchema, schema);

        // The schema is registered before the three loading steps below run for it.
        getSchemaRepository().registerSchema(schemaId, schema);

        ADMOnlyAttrBuilder.instance().loadADMOnlyAttr(schema);

        // These three calls run after every local schema is created, so building N schemas repeats
        // overlay and config-group loading N times.
        OverlayAppinfoBuilder.loadAllOverlaySchema();

        SchemaRepositoryCommon.createConfigGroupSchemas();
        return schema;
    }

    @Override
    protected AttrSchema[] createAllLocalSchemasS()
    {

        // Matches file names ending in the schema extension, such as ".xsd" when the constructor
        // set it.
        FileFilter schemaFileFilter=new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return pathname.getName().endsWith(getSchemaExt());
            }
        };

        File[] schemaFiles=findFiles(schemaFileFilter);
        AttrSchema[] result=new AttrSchema[schemaFiles.length];

        for(int i=0;i<result.length;i++)
        {
            String schemaID=schemaFiles[i].getName();
            //Ignore the file ext as the id
            schemaID=schemaID.substring(0, schemaID.length()-getSchemaExt().length());

            try
            {
                File schemaFile=schemaFiles[i];
                XSDSchema xsdSchema=getXSDSchema(schemaFile);

                logger.debug("Loading: " + schemaFile.getName());
                result[i]=createLocalSchemaS(schemaID, xsdSchema);
                // A null result, meaning no XSD schema was obtained, stops the JVM with status 1.
                // An exception in this block is only logged, leaving result[i] null while the loop
                // goes on to the next file.
                if(result[i]==null)
                {
                    logger.fatal("Loading of schema "+schemaFiles[i].getName()+" failed. Exiting.");
                    System.exit(1);
                }
            }
            catch(Exception e)
            {
                logger.error(e);
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * fills the target schema from the given XSD schema
     */
    protected void createSchema(String schemaName, XSDSchema xsdSchema, XMLAttrSchema target)
    {
        // A new reader is created per call and stored in the static field, replacing any earlier
        // one.
        xsdReader=new XSDReader();
        xsdReader.parseSchema(xsdSchema);
        target.setIdentifier(schemaName);

        // Schema-level fields are copied from the reader only when the XSD has a schema
        // annotation.
        XSDAnnotation schemaAnnon=xsdReader.getSchemaAnnotation(xsdSchema);
        if (schemaAnnon!=null)
        {
            target.setFields(xsdReader);
        }
        // createSchemaRoot returns null when the reader finds no root element, so the root
        // attribute may be null here.
        XMLAttribute rootAttr=createSchemaRoot(target, xsdReader.getRootElement());
        target.setRootAttribute(rootAttr);
    }

    /**
     * Reads the first appinfo of the element's annotation and requires exactly one
     * dmi:rpc-reply-info descendant. It collects the text of each rpc-tag under it that begins
     * with "get-", minus that prefix, so "get-route-information" gives "route-information". Tags
     * without the prefix are dropped, and the list is empty when any step finds nothing.
     */
    private ArrayList<String> rpcResponseHandler(XSDElement element)
    {
        ArrayList<String> rpcTagList = new ArrayList<String>();

        XSDAnnotation annotation=element.getAnnotation();
        if(annotation!=null)
        {
            EList appinfo=annotation.getApplicationInformation();
            if(appinfo!=null && !appinfo.isEmpty())
            {
                Element appinfoEle=(Element)appinfo.get(0);
                NodeList nodes=appinfoEle.getElementsByTagName("dmi:rpc-reply-info");
                if(nodes != null && nodes.getLength() == 1)
                {
                    NodeList rpctags=((Element)nodes.item(0)).getElementsByTagName("rpc-tag");
                    if(rpctags!= null && rpctags.getLength() > 0)
                    {
                        for(int i = 0; i < rpctags.getLength(); i++)
                        {
                            String name = rpctags.item(i).getFirstChild().getNodeValue();
                            if(name.startsWith("get-"))
                            {
                                name = name.substring(4);
                                rpcTagList.add(name);
                            }
                        }
                    }
                }
            }
        }
        return rpcTagList;
    }

    /**
     * Walks the element's direct sub-elements and returns the names of those whose first appinfo
     * holds exactly one dmi:param-info with exactly one required and one value descendant whose
     * text is exactly "true". Any other value, or a missing or repeated level, leaves the
     * sub-element out.
     */
    private ArrayList<String> rpcRequestHandler(XSDElement element)
    {
        ArrayList<String> requiredFields = new ArrayList<String>();
        ArrayList subElements = element.getSubElements();
        for(int i = 0; i < subElements.size(); i++)
        {
            XSDElement ele = (XSDElement)subElements.get(i);
            XSDAnnotation ele_a=ele.getAnnotation();
            if(ele_a!=null)
            {
                EList ele_appinfo=ele_a.getApplicationInformation();
                if(ele_appinfo!=null && !ele_appinfo.isEmpty())
                {
                    Element appinfoElement=(Element)ele_appinfo.get(0);
                    if(appinfoElement != null)
                    {
                        NodeList paramsInfo = appinfoElement.getElementsByTagName("dmi:param-info");
                        if(paramsInfo != null && paramsInfo.getLength() == 1)
                        {
                            NodeList required = ((Element)paramsInfo.item(0)).getElementsByTagName("required");
                            if(required != null && required.getLength() == 1)
                            {
                                NodeList value = ((Element)required.item(0)).getElementsByTagName("value");
                                if(value != null && value.getLength() == 1)
                                {
                                    if(value.item(0).getFirstChild().getNodeValue().equals("true"))
                                    {
                                        requiredFields.add(ele.getName());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return requiredFields;
    }


    /**
     * The rpcschema is broken down on the rpc basis
     * @param aSchema
     * @param rootElement
     */
    protected XMLAttribute createRpcSchemaRoot(XMLAttrSchema aSchema,
                                               XSDElement rootElement, XSDElement[] globalElements, String schemaId)
    {
        // A schema without a root element gets a placeholder root named "configuration" with type
        // string "empty", so this method never returns null.
        if(rootElement == null)
        {
            rootElement = new XSDElement(null, null, null);
            rootElement.setName("configuration");
            rootElement.setElementTypeString("empty");
        }

        String type= rootElement.getElementTypeString();
        XMLAttributeImp schemaRoot=new XMLAttributeImp.XMLSchemaRoot(aSchema,
                rootElement.getDocumentationLiteralValue("title"),type);
        schemaRoot.setFields(defaultCreator, rootElement);

        Boolean isReply = false;
        Attribute replyattributes[] = null;
        // Reply schemas are recognised by the root name suffix "_rpc-reply"; only request schemas
        // need the reply lookup below.
        if(schemaRoot.getName().endsWith("_rpc-reply"))
            isReply = true;
        else
        {
            //let us find the reply schema and its attr
            schemaId = schemaId.replace("rpcs", "rpc-reply");
            AttrSchema replySchema= getSchemaRepository().getSchemaR(schemaId);
            replyattributes = replySchema.getRootAttribute().getChildren();
        }

        if(null != globalElements && globalElements.length > 0)
        {
            //irrespective of rpc, if there are group of rpcs, use for loop and process
            ArrayList<AbstractAttribute> tmp=new ArrayList<AbstractAttribute>();
            for(XSDElement element : globalElements)
            {
                // In a reply schema each global element gives one child per "get-" rpc-tag, and
                // elements with no such tag add nothing.
                if(isReply)
                {
                    List<String> rpcTagList = rpcResponseHandler(element);
                    String rawName = element.getName();
                    if(rpcTagList.size() > 0)
                    {
                        for(String tagname : rpcTagList)
                        {
                            // The shared XSDElement is renamed before each creation, so after the
                            // loop it keeps the last tag name; rawName keeps the name it had on
                            // entry.
                            element.setName(tagname);
                            XMLAttribute result=defaultCreator.createAttribute(element, schemaRoot);
                            AbstractAttribute aa = (AbstractAttribute) addChildAttributes(result, element, aSchema);

                            aa.setOverlayFieldValue("rawName", rawName);
                            tmp.add(aa);
                        }
                    }
                }
                else if(element.getName().startsWith("get-"))
                {
                    // Strips "get-" to get the reply tag, e.g. "get-interface-information" gives
                    // "interface-information". The command is kept only if the reply schema's root
                    // has a child with that name.
                    String rpcReplyTagName = element.getName().substring(4);
                    if(this.replyExistsInResponseSchema(replyattributes, rpcReplyTagName))
                    {
                        XMLAttribute result=defaultCreator.createAttribute(element, schemaRoot);
                        AbstractAttribute aa = (AbstractAttribute) addChildAttributes(result, element, aSchema);
                        ArrayList<String> requiredFields = rpcRequestHandler(element);

                        // Adds the platforms which support this command/rpc
                        String matchingPlatformAndModel = this.getMatchingPlatformAndModel(element);
                        if (null != matchingPlatformAndModel)
                        {
                            aa.setOverlayFieldValue("rpc-info/matching-platform-model", matchingPlatformAndModel);
                        }
                        // The rpc itself and each required parameter child are both marked;
                        // children are looked up by the sub-element names that rpcRequestHandler
                        // returned.
                        if(requiredFields.size() > 0)
                        {
                            aa.setOverlayFieldValue("rpcs-info/required-field", "true");
                            for(String mandatoryField : requiredFields)
                            {
                                aa.getChild(mandatoryField).setOverlayFieldValue("rpcs-info/required-field", "true");
                            }
                        }
                        tmp.add(aa);
                    }
                }
            }
            // Children keep the order of globalElements and, in reply schemas, of the rpc-tags
            // within each element.
            AbstractAttribute[] children=new AbstractAttribute[tmp.size()];
            for (int j = 0; j < tmp.size(); j++) {
                children[j]=tmp.get(j);
            }
            schemaRoot.addChildren(children);
        }
        return schemaRoot;
    }

    /**
     * check whether the rpc-reply exists in the corresponding response schema or not,
     * if that does not exist then do not show that command
     * @param attrList
     * @param rpcReplyTagValue
     */
    private boolean replyExistsInResponseSchema(Attribute[] attrList, String rpcReplyTagValue)
    {
        // A null or empty list gives false; names are compared after trimming both sides.
        if(attrList != null && attrList.length > 0)
        {
            for(Attribute attr : attrList)
            {
                String name = attr.getName();
                if(name != null && rpcReplyTagValue.trim().equals(name.trim()))
                    return true;
            }
        }
        return false;
    }

    /**
     * Find the supported platforms for this rpc(command), read from the
     * "platform" elements of dmi:rpc-info/avail/matches/match.
     * It returns them comma separated, or null if there are none.
     * @param element
     */
    private String getMatchingPlatformAndModel(XSDElement element)
    {
        XSDAnnotation annotation = element.getAnnotation();

        StringBuilder sb = new StringBuilder();
        String supportedPlatforms = null;
        if (null != annotation)
        {
            EList eList = annotation.getApplicationInformation();
            if (null != eList && !eList.isEmpty())
            {
                Element appinfoElement = (Element) eList.get(0);
                NodeList dmiRPCInfoList = appinfoElement.getElementsByTagName("dmi:rpc-info");

                // Each level (dmi:rpc-info, avail, matches, match) must have exactly one matching
                // descendant, otherwise no platforms are collected.
                if (null != dmiRPCInfoList && dmiRPCInfoList.getLength() == 1)
                {
                    NodeList availList = ((Element)dmiRPCInfoList.item(0)).getElementsByTagName("avail");
                    if (null != availList && availList.getLength() == 1)
                    {
                        NodeList matchesList = ((Element)availList.item(0)).getElementsByTagName("matches");
                        if (null != matchesList && matchesList.getLength() == 1)
                        {
                            NodeList matchList = ((Element)matchesList.item(0)).getElementsByTagName("match");
                            if (null != matchList && matchList.getLength() == 1)
                            {
                                NodeList platformList = ((Element)matchList.item(0)).getElementsByTagName("platform");
                                if (null != platformList)
                                {
                                    for (int i = 0; i < platformList.getLength(); i++)
                                    {
                                        // Every platform text is followed by a comma; the trailing
                                        // one is removed below.
                                        String platform = platformList.item(i).getFirstChild().getNodeValue();
                                        sb.append(platform);
                                        sb.append(",");
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Drops the final comma, so "mx,srx," becomes "mx,srx". With no platforms the builder
        // stays empty and null is returned.
        if (0 < sb.length())
        {
            supportedPlatforms = sb.deleteCharAt(sb.length()-1).toString();
        }
        return supportedPlatforms;
    }

    /**
     * Creates the schema root and its children from the root element
     *
     * @param aSchema
     * @param rootElement
     */
    protected XMLAttribute createSchemaRoot(XMLAttrSchema aSchema,
                                            XSDElement rootElement)
    {
        // No root element means no root attribute; the schema is then left without one.
        if (rootElement == null)
            return null;
        String type = rootElement.getElementTypeString();

        XMLAttributeImp schemaRoot = new XMLAttributeImp.XMLSchemaRoot(aSchema, rootElement.getDocumentationLiteralValue("title"), type);
        schemaRoot.setFields(defaultCreator, rootElement);

        // Each direct sub-element goes through createRootAttribute, which does not wrap "*"
        // elements in a collection node. Deeper levels go through createAttribute, which does.
        ArrayList attributes = rootElement.getSubElements();
        if (null != attributes && attributes.size() > 0) {
            AbstractAttribute[] tmp = new AbstractAttribute[attributes.size()];
            for (int i = 0; i < attributes.size(); i++) {
                tmp[i] = (AbstractAttribute) createRootAttribute(
                        (XSDElement) attributes.get(i),
                        schemaRoot, aSchema);
            }

            schemaRoot.addChildren(tmp);
        }
        return schemaRoot;
    }

    /**
     * Builds the attribute directly with the default creator, then adds its descendants
     * recursively through addChildAttributes.
     */
    protected Attribute createRootAttribute(XSDElement element,
                                            XMLAttribute parent,
                                            XMLAttrSchema schema)
    {
        XMLAttribute result=defaultCreator.createAttribute(element, parent);
        result=addChildAttributes(result, element, schema);
        return result;
    }

    /**
     * A "*" element yields two nodes: a "collection-of-<name>" set node with maxOccurs 1, and
     * inside it the element itself with its original name and maxOccurs. The element's descendants
     * hang under the inner node, and the caller receives the collection node. Other elements map
     * to a single node.
     */
    protected XMLAttribute createAttribute(XSDElement element,
                                           Attribute parent,
                                           XMLAttrSchema schema)
    {
        XMLAttribute parentResult = null;
        XMLAttribute result;
        if(defaultCreator.isStarElem(element) )
        {
            String elemName=element.getName();
            String maxOccurs=element.getMaxOccurs();
            // a "*" element is wrapped in a "collection-of-" node
            element.setName("collection-of-"+elemName);

            // The collection is made optional when the parent has no sub-category schema or its
            // device-family starts with "junos". minOccurs is not restored afterwards, so the
            // inner node is also built with minOccurs 0 in that case.
            if(parent != null && parent instanceof XMLAttribute)
            {
                XMLAttribute xmlAttrParent = (XMLAttribute)parent;
                XMLAttrSubCategorySchema subCategorySchema = xmlAttrParent.getSubCategorySchema();
                String deviceFamily =  subCategorySchema == null ? null : subCategorySchema.getSchemaProperty("device-family") ;
                if (null == deviceFamily || deviceFamily.startsWith("junos"))
                {
                    element.setMinOccurs(0);        // Mark the collection as optional
                }
            }
            // The collection node itself occurs once; the original maxOccurs is saved above and
            // restored before the inner node is made.
            element.setMaxOccurs("1");

            //parent is null in case of root elements
            parentResult=defaultCreator.createAttribute(element, parent);

            // Replaces the last path segment with the collection's name, e.g. "a/b/ifd" becomes
            // "a/b/collection-of-ifd". A path with no "/" becomes just the name, since lastIndexOf
            // gives -1.
            String dmiPath = TemplateSchemaInfo.getDmiPath(parentResult);
            if(dmiPath!= null && (false == dmiPath.isEmpty()) ) {
                dmiPath = dmiPath.substring(0, dmiPath.lastIndexOf("/") + 1)
                        + parentResult.getName();
                TemplateSchemaInfo.setDmiPath(parentResult,dmiPath);
            }

            ((AttributeImp)parentResult).setAdmonly("true");
            // collection nodes are of type "set"
            parentResult.setType("set");

            // The name and maxOccurs must be restored before this creation, or the inner node
            // would be a second collection node.
            element.setName(elemName);
            element.setMaxOccurs(maxOccurs);
            result=defaultCreator.createAttribute(element, parentResult);
            ((AbstractAttribute) parentResult).addChild((AbstractAttribute) result);
        }
        else
        {
            result=defaultCreator.createAttribute(element, parent);
        }
        // Descendants are added to the inner node, never to the collection node.
        result=addChildAttributes(result, element, schema);
        if(parentResult!=null)
            return parentResult;

        return result;
    }

    protected XMLAttribute addChildAttributes(XMLAttribute parentAttr,
                                              XSDElement element,
                                              XMLAttrSchema schema)
    {
        int applyGroupsCount = 0;

        /**
         * This code will add the apply-groups nodes if parentAttr has
         * children and apply-groups can be applied to it
         */
        if( null != element.getSubElements() &&
                element.getSubElements().size() > 0 &&
                canApplyGroups(parentAttr, schema, true))
        {
            // The helper nodes are added only when the element has sub-elements and canApplyGroups
            // passes with the ADM-only check enabled.
            generateApplyGroupsNodes(parentAttr);
            applyGroupsCount = 2;
        }
        ArrayList attributes=element.getSubElements();
        if(null!=attributes && attributes.size()>0)
        {
            List<AbstractAttribute> tmpList=new ArrayList<AbstractAttribute>(attributes.size());
            for(int i=0;i<attributes.size();i++)
            {
                // Template placeholder nodes are skipped, so they never become attributes.
                if(false == isDummyNodeInTemplate((XSDElement) attributes.get(i)))
                    tmpList.add((AbstractAttribute) createAttribute((XSDElement) attributes.get(i), parentAttr, schema));
            }

            AbstractAttribute[] values = tmpList.toArray(new AbstractAttribute[tmpList.size()]);
            ((AbstractAttribute) parentAttr).addChildren(values);
        }
        return parentAttr;
    }

/**
 * Check and get rid of all the occurrences of the dummy attribute in template
 * @param elem
 * @return
 */
    private boolean isDummyNodeInTemplate(XSDElement elem)
    {
         // True only for a non-null element named "$!dummy!$" that belongs to a template schema.
         return ((null != elem) && (elem.getName().equals("$!dummy!$")) && elem.isTemplateSchema());

    }

    /**
     * Should check whether the apply-groups statements can be applied for this
     * parentAttr and hence applied to its children.
     * Conditions: 1) parent attribute exists, is not ADM only (if checked),
     *                not a Union or Collection
     *             2) "apply-groups-statements" is not set to "not-ok" on parentAttr,
     *                or, if unset there, on its schema's default
     * @param parentAttr
     * @param schema
     */
    public static boolean canApplyGroups(XMLAttribute parentAttr,
                                         XMLAttrSchema schema,
                                         boolean checkAdmOnly)
    {
        // Condition 1)
        if(parentAttr == null)
            return false;

        //ADM node is set, For local CLI changes support; should return false
        if(checkAdmOnly == true && parentAttr.getAdmonly())
            return false;

        // Collections and unions never receive apply-groups nodes.
        if(parentAttr.isCollection() || parentAttr.isUnion())
            return false;

        // Condition 2)
        String applyGroupsStatements = parentAttr.getElementInfoFieldSingleValue("apply-groups-statements");
        // The attribute's own "not-ok" wins over the schema default.
        if("not-ok".equals(applyGroupsStatements))
        {
            return false;
        }

        // The schema default is consulted only when the attribute has no value of its own. Apart
        // from "not-ok", any value or none ends in true, so the "ok" branch gives the same result
        // as falling through.
        if(null == applyGroupsStatements && schema != null)
        {
            applyGroupsStatements = schema.getSchemaProperty("apply-groups-statements-default");
            if("not-ok".equals(applyGroupsStatements))
                return false;
            if("ok".equals(applyGroupsStatements))
                return true;
        }

        return true;
    }

    // Adds hidden "collection-of-apply-groups" and
    // "collection-of-apply-groups-except" nodes under parentAttr,
    // each with a "*" string child of unbounded count.
    public static void generateApplyGroupsNodes(XMLAttribute parentAttr)
    {
        // The collection node is typed "set" with a null first argument, and its helper fields
        // make it hidden, ADM-only and editable.
        XMLAttributeImp colOfApplyGroupsAttr = new XMLAttributeImp(null,
                                                                   parentAttr,
                                                                   "collection-of-apply-groups",
                                                                   "Collection of Apply Groups",
                                                           /* documentation */"",
                                                                   "set",       /* Collection nodes are of type "set" */
                                                                   null,        /* enumVals */
                                                                   null,        /* ref */
                                                                   null         /*default*/);
        setFieldsForApplyGroupsColNodes(colOfApplyGroupsAttr);
        ((AbstractAttribute)parentAttr).addChild(colOfApplyGroupsAttr);

        // The "*" child under the collection stands for each group name, and its helper fields
        // allow an unbounded count.
        XMLAttributeImp applyGroupsAttr = new XMLAttributeImp(null,
                                                              colOfApplyGroupsAttr,
                                                              "*", /*name */
                                                              "apply-groups",
                                                              "", /* documentation*/
                                                              "string", /*type*/
                                                              null, /*enum-vals*/
                                                              null, /*ref*/
                                                              null /* default*/);
        setFieldsForApplyGroupsStarNodes(applyGroupsAttr);
        colOfApplyGroupsAttr.addChild(applyGroupsAttr);

        // Generate for colOfApplyGroupsExcept and there "*" child node
        XMLAttributeImp colOfApplyGroupsExceptAttr = new XMLAttributeImp(null,
                                                                         parentAttr,
                                                                         "collection-of-apply-groups-except",
                                                                         "Collection of Apply Groups Except",
                                                              /* documentation */"",
                                                                         "set", /* Collection nodes are of type "set" */
                                                                         null, /* enumVals */
                                                                         null, /* ref */
                                                                         null /*default*/);
        setFieldsForApplyGroupsColNodes(colOfApplyGroupsExceptAttr);
        ((AbstractAttribute)parentAttr).addChild(colOfApplyGroupsExceptAttr);

        XMLAttributeImp applyGroupsexceptAttr = new XMLAttributeImp(null,
                                                                    colOfApplyGroupsExceptAttr,
                                                                    "*", /*name */
                                                                    "apply-groups-except",
                                                                    "", /* documentation*/
                                                                    "string", /*type*/
                                                                    null, /*enum-vals*/
                                                                    null, /*ref*/
                                                                    null /* default*/);
        setFieldsForApplyGroupsStarNodes(applyGroupsexceptAttr);
        colOfApplyGroupsExceptAttr.addChild(applyGroupsexceptAttr);
        // Only the except collection is marked unordered; the plain apply-groups collection keeps
        // its default ordering.
        colOfApplyGroupsExceptAttr.setOrdered("false");
    }

    /**
     * Collection helpers are ADM-only, available, editable and hidden from generic rendering.
     */
    private static void setFieldsForApplyGroupsColNodes(XMLAttribute attr)
    {
        ((AttributeImp)attr).setAdmonly("true");
        attr.setAvail("true");
        ((AbstractAttribute)attr).setOverlayFieldValue("generic-rendering-info/isvisible", "false");
        ((AttributeImp)attr).setEditability("true");
    }

    /**
     * Star helpers allow an unbounded count and are available, editable and hidden from generic
     * rendering.
     */
    private static void setFieldsForApplyGroupsStarNodes(XMLAttribute attr)
    {
        attr.setMaxCount("unbounded");
        attr.setAvail("true");
        ((AbstractAttribute)attr).setOverlayFieldValue("generic-rendering-info/isvisible", "false");
        ((AttributeImp)attr).setEditability("true");
    }


    /**
     * Creates an XMLAttribute from a xsdelement
     */
    static final class XMLCreator extends XMLAttrCreator
    {
        @Override
        public XMLAttribute createAttribute(XSDElement elem, Attribute parent)
        {
            // Name, title, documentation, type, enum values, ref and default all come from the
            // inherited XMLAttrCreator getters applied to the XSD element.
            XMLAttributeImp attr=new XMLAttributeImp(null,
                                                     parent,
                                                     getName(elem),
                                                     getTitle(elem),
                                                     getXSDDocumentation(elem),
                                                     getType(elem),
                                                     getEnumValues(elem),
                                                     getRef(elem),
                                                     getXSDDefaultValue(elem));

            // The remaining element information is copied onto the attribute with this creator as
            // the helper.
            attr.setFields(this, elem);

            return attr;
        }
    }

    public static AttrSchema createAppSettingSchema(String uri, String schemaId)
    {
        return instance().createAppSettingSchemaS(uri, schemaId);
    }

    public static AttrSchema createRpcSchema(File file, String schemaId)
    {
        return instance().createRpcSchemaS(file, schemaId);
    }

    /**
     * Returns an already registered schema with this id without parsing. Only this File variant
     * checks first; the URI variant always rebuilds and re-registers.
     */
    public  AttrSchema createRpcSchemaS(File file, String schemaId)
    {
        //check first whether schema with this id is already present
        //If so then return that
        AttrSchema schema=getSchemaRepository().getSchemaR(schemaId);
        if(schema != null)
            return schema;
        return createRpcSchemaS(getXSDSchema(file), schemaId);
    }


    public static AttrSchema createRpcSchema(String uri, String schemaId)
    {
        return instance().createRpcSchemaS(uri,schemaId);
    }


    /**
     * Unlike the File variant, this does not look up an existing schema before parsing.
     */
    public AttrSchema createRpcSchemaS(String uri, String schemaId)
    {
        return createRpcSchemaS(getXSDSchema(uri), schemaId);
    }

    public AttrSchema createAppSettingSchemaS(String uri, String schemaId)
    {
        return createAppSettingSchemaS(schemaId, getXSDSchema(uri));
    }

    /**
     * Builds and registers the rpc schema with apply-groups disabled
     * @param input rpcs schema
     * @return the XMLAttrSchema, or null if input is null
     */
    private XMLAttrSchema createRpcSchemaS(XSDSchema input, String schemaId)
    {
        // A null XSD schema gives null, and nothing is registered.
        if(input==null)
            return null;

        XMLAttrSchema target=new XMLAttrSchema();
        xsdReader=new XSDReader();
        xsdReader.parseSchema(input);
        target.setIdentifier(schemaId);

        XSDAnnotation schemaAnnon=xsdReader.getSchemaAnnotation(input);
        if (schemaAnnon!=null)
        {
            target.setFields(xsdReader);
        }
        // With the schema default set to "not-ok", canApplyGroups returns false for any attribute
        // in this schema that has no apply-groups value of its own.
        target.setSchemaProperty("apply-groups-statements", "not-ok");
        target.setSchemaProperty("apply-groups-statements-default", "not-ok");

        XSDElement[] globalelements=xsdReader.getGlobalElems();
        // The root is never null here, because createRpcSchemaRoot substitutes a placeholder root.
        // For request schemas the reply schema is looked up during this call.
        XMLAttribute rootAttr=createRpcSchemaRoot(target, xsdReader.getRootElement(), globalelements,schemaId);

        rootAttr.setDmiElementInfoSingleValueField("apply-groups-statements", "not-ok");
        rootAttr.setDmiElementInfoSingleValueField("apply-groups-statements-default", "not-ok");

        ((XMLAttributeImp)rootAttr).setChildrenNotLoadedFromDb(true);
        target.setRootAttribute(rootAttr);

        // Registration happens only after the whole tree is built.
        getSchemaRepository().registerSchema(schemaId, target);
        return target;
    }

    /**
     * A null XSD schema gives null, and nothing is registered.
     */
    private XMLAttrSchema createAppSettingSchemaS(String schemaId, XSDSchema xsdSchema)
    {
        if(xsdSchema==null)
            return null;

        XMLAttrSchema schema=new XMLAttrSchema();
        // The schema is filled completely before it is registered.
        createAppSettingSchema(schemaId, xsdSchema, schema);

        getSchemaRepository().registerSchema(schemaId, schema);
        return schema;
    }

    /**
     * fills the target schema from the given XSD schema, with apply-groups disabled
     */
    protected void createAppSettingSchema(String schemaName, XSDSchema xsdSchema, XMLAttrSchema target)
    {
        xsdReader=new XSDReader();
        xsdReader.parseSchema(xsdSchema);
        target.setIdentifier(schemaName);

        XSDAnnotation schemaAnnon=xsdReader.getSchemaAnnotation(xsdSchema);
        if (schemaAnnon!=null)
        {
            target.setFields(xsdReader);
        }
        // As with rpc schemas, the "not-ok" default stops apply-groups nodes for attributes that
        // do not set their own value.
        target.setSchemaProperty("apply-groups-statements", "not-ok");
        target.setSchemaProperty("apply-groups-statements-default", "not-ok");

        // Unlike the rpc path, the root comes from createSchemaRoot, so only nested "*" elements
        // are wrapped in collection nodes.
        XMLAttribute rootAttr=createSchemaRoot(target, xsdReader.getRootElement());

        rootAttr.setDmiElementInfoSingleValueField("apply-groups-statements", "not-ok");
        rootAttr.setDmiElementInfoSingleValueField("apply-groups-statements-default", "not-ok");

        ((XMLAttributeImp)rootAttr).setChildrenNotLoadedFromDb(true);
        target.setRootAttribute(rootAttr);
    }
}
