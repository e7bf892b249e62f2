/*
 * Converts an attribute schema fetched from SchemaRepository into an Eclipse XSD model and
 * serializes it as indented UTF-8 XML text. outputOneSchema stores the source name in the static
 * schemaName and builds an empty schema into thisXsdSchema with buildSchema. For template schemas
 * it adds schema-level info, then walks the attribute tree through processRoot, which recurses
 * through processComplexType, processUnionChildInSequence, processSimpleType and
 * createSimpleElement to add elements, model groups and facets. Titles, descriptions and
 * overlay/dmi metadata become annotation appinfo and documentation through generateAppinfoForTitle
 * and its helpers. The builder methods write into thisXsdSchema, so buildSchema must run before
 * them, and schemaName is shared by every instance.
 */
package net.jalnero.jmp.apps.datastorage.attr;

import org.apache.xalan.xsltc.trax.TransformerFactoryImpl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import net.jalnero.jmp.setlist.SetList;

import org.apache.log4j.Logger;
import org.eclipse.xsd.XSDAnnotation;
import org.eclipse.xsd.XSDComplexTypeDefinition;
import org.eclipse.xsd.XSDCompositor;
import org.eclipse.xsd.XSDConstraint;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDEnumerationFacet;
import org.eclipse.xsd.XSDFactory;
import org.eclipse.xsd.XSDForm;
import org.eclipse.xsd.XSDMaxInclusiveFacet;
import org.eclipse.xsd.XSDMaxLengthFacet;
import org.eclipse.xsd.XSDMinInclusiveFacet;
import org.eclipse.xsd.XSDMinLengthFacet;
import org.eclipse.xsd.XSDModelGroup;
import org.eclipse.xsd.XSDParticle;
import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.XSDSimpleTypeDefinition;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class XSDOutput {
	/**
	 * One factory shared by all instances; every schema component in this class is created through
	 * it.
	 */
	private static XSDFactory xsdFactory = XSDFactory.eINSTANCE;
	
	/**
	 * Schema under construction for the current outputOneSchema call; the process methods add
	 * components to its contents and resolve type names against it, so buildSchema must have set
	 * it first.
	 */
	private XSDSchema thisXsdSchema = null;

	private static String admNS = "adm";
	private static String admNSURI = "http://jalnero.net/nsm/ADMSchema";
	private static String dmNS = "dm";
	private static String dmNSURI = "http://jalnero.net/nsm/DMSchema";

	/**
	 * Prefix bound to the target namespace. Its value equals admNS, so buildSchema picks the adm
	 * target namespace and the admNS test before addNameElement in processComplexType passes.
	 */
	private static String ns = admNS;

	private static String nsURI = dmNSURI;

	/**
	 * Source schema name set by outputOneSchema; isTemplateDefSchema tests its prefix and the
	 * diagnostic messages print it.
	 */
	private static String schemaName = null;
	
	/**
	 * Maps attribute type names to the names createSimpleElement branches on; "int" becomes
	 * "integer" and "text" becomes "string". A type missing here, such as "set" or "union", makes
	 * createSimpleElement print a message and return null. Lookups are case-sensitive.
	 */
	private static final Map<String, String> typeMapping = new TreeMap<String, String>();
	static {
		typeMapping.put("integer", "integer");
		typeMapping.put("int", "integer");
		typeMapping.put("string", "string");
		typeMapping.put("boolean", "boolean");
		typeMapping.put("enum", "enum");
		typeMapping.put("long", "long");
		typeMapping.put("ip", "ip");
		typeMapping.put("text", "string");
		typeMapping.put("password", "password");
		typeMapping.put("range", "range");
		typeMapping.put("empty", "empty");
		typeMapping.put("null", "null");
	}

	private static String nsDir = null;

	private static final String DMI_NS = "http://xml.jalnero.net/dmi";

	/**
	 * Tag of the element inside appinfo that gathers dmi data; getDmiAppInfoElement finds or
	 * creates it, so repeated additions for one annotation share one element.
	 */
	private static final String ELEMENT_INFO = "dmi:element-info";

	/**
	 * Schema-level info tag, written only for template schemas by addTemplateSchemaInfo.
	 */
	private static final String SCHEMA_INFO = "dmi:schema-info";

	/**
	 * Container under element-info; each key field adds a flag child whose text is "identifier".
	 */
	private static final String ELEMENT_FLAGS = "flags";

	private static final String ELEMENT_FLAG = "flag";

	private static final String FLAG_IDENTIFIER = "identifier";

	/**
	 * Returns the XML text of the converted schema, or whatever outputXSDSchema returns on
	 * failure: an empty string or null.
	 */
	public String outputOneSchema(String srcSchema) throws IOException {

		AttrSchema schema = SchemaRepository.getSchema(srcSchema);

		// Set before buildSchema and isTemplateDefSchema so the template test sees this schema's
		// name, e.g. "template-x" counts as a template.
		schemaName = srcSchema;

		thisXsdSchema = buildSchema();
		

		// The schema-level annotation is added before processRoot so it precedes the root element
		// in the schema contents.
		if( isTemplateDefSchema() ){
			addTemplateSchemaInfo( thisXsdSchema );
		}
		
		processRoot(schema);

		
		return outputXSDSchema(thisXsdSchema);

	}
	
	/**
	 * Builds annotation, appinfo, dmi:schema-info and apply-groups-statements-default with text
	 * "not-ok". The annotation is added to the schema first; appinfo is attached only when the
	 * annotation already has a DOM element.
	 */
	private void addTemplateSchemaInfo(XSDSchema xsdSchema) {
		XSDAnnotation annotation = xsdFactory.createXSDAnnotation();
		xsdSchema.getContents().add(annotation);
		Element appinfoEle = annotation.createApplicationInformation(null);
		if (annotation.getElement() != null) {
			annotation.getElement().appendChild(appinfoEle);
		}
		Element schemaInfoEle = appinfoEle.getOwnerDocument().createElement(
				SCHEMA_INFO);
		appinfoEle.appendChild(schemaInfoEle);
		// 	<apply-groups-statements-default> not-ok </apply-groups-statements-default>
		Element applyGroupsStDefaultEle = schemaInfoEle.getOwnerDocument().createElement( "apply-groups-statements-default" );
		applyGroupsStDefaultEle.setTextContent("not-ok");
		schemaInfoEle.appendChild(applyGroupsStDefaultEle);
	}

	/**
	 * Makes sure the model has a DOM via updateElement, then serializes the whole owner document.
	 * Returns the text, an empty string if the writer encoding fails, or null after printing the
	 * stack trace for configuration or transform errors.
	 */
	public String outputXSDSchema( XSDSchema xsdSchema ) {
		Element element = xsdSchema.getElement();
		if (element == null) {
			xsdSchema.updateElement();
			element = xsdSchema.getElement();
		}

		ByteArrayOutputStream s = new ByteArrayOutputStream();

		try {

			// The XSLTC factory is built directly, so the "indent-number" attribute it understands
			// sets a four-space indent.
			TransformerFactory transformerFactory = new TransformerFactoryImpl();
			transformerFactory.setAttribute("indent-number", new Integer(4));

			Transformer transformer = transformerFactory.newTransformer();

			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty(OutputKeys.METHOD, "xml");

			try {
				transformer.transform(new DOMSource(element.getOwnerDocument()),
						new StreamResult(new OutputStreamWriter(s, "UTF-8")));
			} catch (UnsupportedEncodingException e) {
				Logger.getLogger(getClass())
						.error("Cannot transform document to XML", e);
				return "";
			}

			return new String(s.toByteArray());
		} catch (TransformerConfigurationException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (TransformerFactoryConfigurationError e) {
			e.printStackTrace();
		} catch (TransformerException e) {
			e.printStackTrace();
		}

		return null;
	}

	

	/**
	 * Creates an empty schema with a target namespace chosen by ns and registers the prefixes ns,
	 * "dmi" and "xsd" so QNames in the output resolve.
	 */
	public XSDSchema buildSchema() {
		XSDSchema xsdSchema = xsdFactory.createXSDSchema();
		if( ns.equalsIgnoreCase( admNS ) ) {
			xsdSchema.setTargetNamespace(admNSURI);

		} else {
			xsdSchema.setTargetNamespace(dmNSURI);
		}

		// Unqualified forms mean only global elements carry the target namespace; nested elements
		// appear unprefixed in instance documents.
		xsdSchema.setElementFormDefault(XSDForm.UNQUALIFIED_LITERAL);
		xsdSchema.setAttributeFormDefault(XSDForm.UNQUALIFIED_LITERAL);

		xsdSchema.setSchemaForSchemaQNamePrefix("xsd");
		xsdSchema.getQNamePrefixToNamespaceMap().put("dmi", DMI_NS);
		
		Map qNamePrefixToNamespaceMap = xsdSchema
				.getQNamePrefixToNamespaceMap();
		// Binding ns to the target namespace lets named types such as "x_type" be referenced with
		// that prefix.
		qNamePrefixToNamespaceMap.put(ns, xsdSchema.getTargetNamespace());
		qNamePrefixToNamespaceMap.put(xsdSchema.getSchemaForSchemaQNamePrefix(),
				"http://www.w3.org/2001/XMLSchema");
		return xsdSchema;
	}

	/**
	 * Converts the root attribute with root=true and no parent group, adds the returned element to
	 * the schema contents, and attaches title appinfo only when the root has a title.
	 */
	public void processRoot(AttrSchema schema) {

		Attribute root = schema.getRootAttribute();
		XSDElementDeclaration ele = processComplexType( null, root, null, null, true );	
		if( ele != null ) {
			thisXsdSchema.getContents().add( ele );
			if( root.getTitle() != null ) {
				generateAppinfoForTitle( ele, root );
			}
		}

	}

	/**
	 * Strips the 14-character "collection-of-" prefix: "collection-of-vlan" gives "vlan". A
	 * shorter argument throws StringIndexOutOfBoundsException.
	 */
	public String getItemEleName(String previous) {
		return previous.substring("collection-of-".length());
	}

	/**
	 * "vlan" gives "vlan_collection"; processComplexType later strips this suffix to name the
	 * item.
	 */
	public String getCollectionEleName(String previous) {
		return previous + "_collection";
	}

	/**
	 * Turns a dotted or dollar-separated reference into a slash path; the first segment is never
	 * emitted. Example "a.b.*.c": "b" before "*" at index 1 gives "/b_collection", the middle "*"
	 * repeats "/b", then "/c", giving "/b_collection/b/c". A trailing "*" adds "/previous/name_",
	 * so "a.b.*" gives "/b_collection/b/name_".
	 */
	public String processPathSelector(String ref, String ns) {

		// Splits on every dot or dollar sign; a reference with neither yields one segment and an
		// empty path.
		String[] pathArray = ref.split("[\\.\\$]");
		StringBuffer pathSelector = new StringBuffer();

		String previous = null;

		for (int i = 0; i < pathArray.length; i++) {

			if (i == 0) {
				previous = pathArray[i];
			} else if (i == 1 && (i + 1) < pathArray.length
					&& pathArray[i + 1].equalsIgnoreCase("*")) {
				if (previous != null) {

					pathSelector.append("/" + getCollectionEleName(pathArray[i]));
					previous = pathArray[i];
				}

			} else if ((i + 1) < pathArray.length
					&& pathArray[i + 1].equalsIgnoreCase("*")) {

				if (previous != null) {

					pathSelector.append("/" + pathArray[i]);
					previous = pathArray[i];
				}
			} else if ((i + 1) == pathArray.length
					&& pathArray[i].equalsIgnoreCase("*")) {
				pathSelector.append("/" + previous + "/" + "name_");

			} else if ((pathArray[i].equalsIgnoreCase("*"))) {

				pathSelector.append("/" + previous);

			} else {

				pathSelector.append("/" + pathArray[i]);
				previous = pathArray[i];
			}
		}

		return pathSelector.toString();

	}

	/**
	 * Splits on dots, dollar signs and slashes and returns the namespace of the last recognised
	 * segment: "syn" or "dm" give the dm URI, "schema" or "inc" give the adm URI. "inc/dm.x" gives
	 * the dm URI; with no match the result is null.
	 */
	public String processNamespace(String inc) {

		String ns = null;
		String[] pathArray = inc.split("[\\.\\$/]");
		for (int i = 0; i < pathArray.length; i++) {
			if (pathArray[i].equalsIgnoreCase("syn")
					|| pathArray[i].equalsIgnoreCase("dm")) {
				ns = dmNSURI;

			} else if ((pathArray[i].equalsIgnoreCase("schema"))
					|| pathArray[i].equalsIgnoreCase("inc")) {
				ns = admNSURI;

			}
		}

		return ns;

	}

	public String processField(String ref, String ns) {

		return "@id";

	}

	public String getKeyName() {
		return "item_id_key";
	}

	/**
	 * Builds an element of xsd:string named after the child, or after parentName when the child
	 * has no name or is "*"; the element is not added to any schema or group here.
	 */
	public XSDElementDeclaration processReference(SetList child, String parentName) {

		child.getString("type");
		String childName = child.getName();

		if (childName == null || childName.equalsIgnoreCase("*")) {
			childName = parentName;
		}
		
		XSDElementDeclaration simpleElement = xsdFactory
				.createXSDElementDeclaration();
		
		simpleElement.setName(childName);

		simpleElement.setTypeDefinition(thisXsdSchema.getSchemaForSchema()
				.resolveSimpleTypeDefinition("string"));

		return simpleElement;

	}

	/**
	 * For a collection whose first child is the "*" item, the item's description, title and
	 * metadata are used instead of the wrapper's. The description becomes documentation through
	 * generateAppinfo, which also creates the appinfo that addAppInfoProperties then reuses.
	 */
	private void generateAppinfoForTitle(XSDElementDeclaration element,
			Attribute rootAttr) {

		if(rootAttr.isCollection() && rootAttr.getChild( 0 ) != null 
				&& rootAttr.getChild( 0 ).isStar() ){
			rootAttr = rootAttr.getChild( 0 );
		}
		String docContent = rootAttr.getDescription();
		generateAppinfo( element, docContent, "doc" );
		
		addAppInfoProperties( element, rootAttr );
		
	}
	
	/**
	 * Reuses the annotation when present and takes its first DOM child as the appinfo element;
	 * generateAppinfo appends appinfo before documentation, so that child is the appinfo it
	 * created.
	 */
	private void addAppInfoProperties(XSDElementDeclaration element,
			Attribute attr) {

		XSDAnnotation annotation = element.getAnnotation();
		Element appinfoEle = null;
		if (annotation == null) {
			annotation = xsdFactory.createXSDAnnotation();
			element.setAnnotation(annotation);
			appinfoEle = annotation.createApplicationInformation(null);
			if (annotation.getElement() != null) {
				annotation.getElement().appendChild(appinfoEle);
			}
		} else {
			appinfoEle = (Element) annotation.getElement().getFirstChild();
			if( appinfoEle == null ) {
				appinfoEle = annotation.createApplicationInformation(null);
				annotation.getElement().appendChild(appinfoEle);
			}
		}
		
		// Overlay info is added before dmi info, so overlay-appinfo precedes dmi:element-info
		// inside appinfo.
		addOverlayProperties( attr, appinfoEle  );
		
		addDmiInfoProperties( attr, appinfoEle );
		
	}

	/**
	 * Adds dmi element-info children in a fixed order: regex-match, regex-match-error, title,
	 * flags, apply-groups-statements, secret. The first two lookups cast without a check, so attr
	 * must be an XMLAttributeImp.
	 */
	private void addDmiInfoProperties(Attribute attr, Element appinfoEle ) {
		DMIAppinfoField dmiInfoRegex = ((XMLAttributeImp)attr)
				.getDmiElementInfoFieldsWithMatches("regex-match");
		DMIAppinfoField dmiInfoRegexErr = ((XMLAttributeImp)attr)
				.getDmiElementInfoFieldsWithMatches("regex-match-error");
		// The error text is written only together with a regex; an error without a regex is
		// dropped.
		if( dmiInfoRegex != null ){
				Element dmiAppInfoEle = getDmiAppInfoElement( appinfoEle );
				Element regexEle = dmiAppInfoEle.getOwnerDocument()
						.createElement("regex-match");
				regexEle.setTextContent(dmiInfoRegex.getValue());
				dmiAppInfoEle.appendChild(regexEle);
				if( dmiInfoRegexErr != null ){
					Element regexErrEle = dmiAppInfoEle.getOwnerDocument()
							.createElement("regex-match-error");
					regexErrEle.setTextContent(dmiInfoRegexErr.getValue());
					dmiAppInfoEle.appendChild(regexErrEle);
				}
		}
		
		String title = attr.getTitle();
		if( title != null ){
			Element dmiAppInfoEle = getDmiAppInfoElement( appinfoEle );
			Element titleEle = dmiAppInfoEle.getOwnerDocument()
					.createElement("title");
			titleEle.setTextContent( title );
			dmiAppInfoEle.appendChild(titleEle);
		}
		
		// Key fields get an identifier flag; getDmiFlagsEle reuses an existing flags element, so a
		// second call adds another flag to the same container.
		if( attr.isKeyField() ) {
			Element dmiAppInfoEle = getDmiAppInfoElement( appinfoEle );
			Element flags = getDmiFlagsEle(dmiAppInfoEle);
			Element idFlag = flags.getOwnerDocument().createElement( ELEMENT_FLAG );
			idFlag.setTextContent( FLAG_IDENTIFIER );
			flags.appendChild(idFlag);
		}
		
		if( attr instanceof XMLAttributeImp ) {
			String applyGroupsStVal = ((XMLAttributeImp)attr).getElementInfoFieldSingleValue("apply-groups-statements");
			if( applyGroupsStVal != null ){
				Element dmiAppInfoEle = getDmiAppInfoElement( appinfoEle );
				Element applyGroupsStEle = dmiAppInfoEle.getOwnerDocument()
						.createElement("apply-groups-statements");
				applyGroupsStEle.setTextContent( applyGroupsStVal );
				dmiAppInfoEle.appendChild(applyGroupsStEle);
			}
		}

		// Password-typed attributes get a "secret" marker whose text is a fixed placeholder, not
		// any value from the attribute.
		if( attr instanceof XMLAttribute && AuxXmlAttributeType.isPasswordType( (XMLAttribute)attr ) ) {
			Element dmiAppInfoEle = getDmiAppInfoElement( appinfoEle );
			Element secretEle = dmiAppInfoEle.getOwnerDocument()
					.createElement("secret");
			secretEle.setTextContent( "/* SECRET-DATA */" );
			dmiAppInfoEle.appendChild(secretEle);
		}
	}

	/**
	 * getElementsByTagName searches all descendants, so a flags element anywhere below
	 * element-info is reused; otherwise a new one is appended and returned, since appendChild
	 * returns the added node.
	 */
	private Element getDmiFlagsEle(Element dmiAppInfoEle) {
		NodeList nodes = dmiAppInfoEle.getElementsByTagName(ELEMENT_FLAGS);
		
		if( nodes != null && nodes.getLength() > 0 ) {
			return (Element) nodes.item(0);
		} else {
			return (Element) dmiAppInfoEle.appendChild( dmiAppInfoEle.getOwnerDocument().createElement(ELEMENT_FLAGS) );
		}
		
	}

	/**
	 * Same find-or-append rule for dmi:element-info, matched by its qualified tag name.
	 */
	private Element getDmiAppInfoElement(Element appinfoEle) {
		NodeList nodes = appinfoEle.getElementsByTagName(ELEMENT_INFO);
		if (nodes != null && nodes.getLength() > 0) {
			return (Element) nodes.item(0);
		} else {
			return (Element) appinfoEle.appendChild( appinfoEle.getOwnerDocument().createElement(ELEMENT_INFO) );
		}
		
	}

	/**
	 * Writes operator-visibility, dmi-path, device-specific, service-specific and priority under
	 * overlay-appinfo/template-info, creating that pair once per appinfo and appending to it
	 * afterwards.
	 */
	private void addOverlayProperties(Attribute attr, Element appinfoEle ) {
		String opVisibility = TemplateSchemaInfo.getOperatorVisibility(attr);
		String dmiPath = TemplateSchemaInfo.getDmiPath(attr);
		// Concatenating with "" always yields a non-null string, so the device-specific,
		// service-specific and priority elements are appended on every call.
		String devSpecific = "" + TemplateSchemaInfo.getDeviceSpecific(attr);
		String serSpecific = "" + TemplateSchemaInfo.getServiceSpecific(attr);
		String priority = "" + TemplateSchemaInfo.getPriority(attr);
		
		if( opVisibility == null  && dmiPath == null && devSpecific == null && priority == null) {
			
		}else {
			
				NodeList nodeLst = appinfoEle.getElementsByTagName( "overlay-appinfo" );
				Element overlayTemplateInfoEle = null;
				if( nodeLst == null || nodeLst.getLength()==0 ) {
					Element overlayAppInfoElem = appinfoEle.getOwnerDocument().createElement( "overlay-appinfo" );
					appinfoEle.appendChild( overlayAppInfoElem );
					overlayTemplateInfoEle = (Element) overlayAppInfoElem.appendChild( overlayAppInfoElem.getOwnerDocument().createElement( "template-info" ) );
				} else {
					// An existing overlay-appinfo is assumed to hold template-info as its first
					// child, as the branch above builds it.
					overlayTemplateInfoEle = (Element) nodeLst.item(0).getFirstChild();
				}
				
				if( opVisibility != null ) {
					Element node = overlayTemplateInfoEle.getOwnerDocument().createElement("operator-visibility"); 
					node.setTextContent(opVisibility);
					overlayTemplateInfoEle.appendChild(node);
				}
				if( dmiPath != null ) { 
					Element node = overlayTemplateInfoEle.getOwnerDocument().createElement("dmi-path");
					node.setTextContent(dmiPath);
					overlayTemplateInfoEle.appendChild(node);
				}
				if( devSpecific != null ){
					Element node = overlayTemplateInfoEle.getOwnerDocument().createElement("device-specific");
					node.setTextContent(devSpecific);
					overlayTemplateInfoEle.appendChild(node);
				}
				if( serSpecific != null ){
					Element node = overlayTemplateInfoEle.getOwnerDocument().createElement("service-specific");
					node.setTextContent(serSpecific);
					overlayTemplateInfoEle.appendChild(node);
				}
				if( priority != null ){
					Element node = overlayTemplateInfoEle.getOwnerDocument().createElement("priority");
					node.setTextContent(priority);
					overlayTemplateInfoEle.appendChild(node);
				}
		}
	}

	/**
	 * Stores the reference, rewritten as a slash path by processPathSelector, as documentation
	 * text on the element.
	 */
	private void generateAppinfoForRef(XSDElementDeclaration simpleElement, SetList child) {

		String ref = child.getString("ref");
		
		String pathSelector = processPathSelector(ref, ns);

		generateAppinfo( simpleElement, pathSelector, "ref" );
	
	}
	
	/**
	 * Creates the annotation and its appinfo when missing, then adds a documentation element
	 * holding the text. A null or empty text leaves only the appinfo container; each call with
	 * text adds another documentation element.
	 */
	private void generateAppinfo(XSDElementDeclaration element, String appinfo, String appinfoElementName ) {

		XSDAnnotation annotation = element.getAnnotation();
		Element appinfoEle = null;
		if ( annotation == null ) {
			annotation = xsdFactory.createXSDAnnotation();
			element.setAnnotation(annotation);
			appinfoEle = annotation.createApplicationInformation(null);
			
			if (annotation.getElement() != null)
				annotation.getElement().appendChild(appinfoEle);
		} else {
			appinfoEle = (Element) annotation.getElement().getFirstChild();
			if( appinfoEle == null ) {
				appinfoEle = annotation.createApplicationInformation(null);
				annotation.getElement().appendChild(appinfoEle);
			}
		}

		if (appinfo != null && !appinfo.isEmpty()) {
			Element doc = annotation.createUserInformation(null);
			if (doc != null) {
				doc.appendChild(doc.getOwnerDocument().createTextNode(appinfo));
				annotation.getElement().appendChild(doc);
			}
		}
	}

	/**
	 * For the root, adds an empty named global simple type "<name>_type" and refers to it by name;
	 * otherwise delegates to createSimpleElement with the sanitized name. Example: "1port" gives
	 * element "_1port" and type "_1port_type".
	 */
	public XSDElementDeclaration processSimpleType(Attribute child,
			String childName, boolean root) {

		XSDSimpleTypeDefinition simpleTypeDefinition = null;
		String childType = child.getType();
		childName = processElementName( childName );
	
		String typeName = childName + "_type";  
		
		if (root) {

			XSDElementDeclaration simpleElement = xsdFactory
					.createXSDElementDeclaration();
			simpleElement.setName(childName);
			simpleTypeDefinition = xsdFactory.createXSDSimpleTypeDefinition();
			simpleTypeDefinition.setName(typeName);
			thisXsdSchema.getContents().add(simpleTypeDefinition);
			simpleElement.setTypeDefinition(thisXsdSchema
					.resolveTypeDefinition(typeName));

			return simpleElement;
		}
		

		return createSimpleElement(child, childType,	childName );

	}

	/**
	 * XML names cannot start with a digit, so "1abc" becomes "_1abc". Spaces and slashes are
	 * replaced with the literal text "&#32" and "&#47".
	 */
	private String processElementName(String childName) {
		// The digit check runs before the replacements, so "1 a" becomes "_1&#32a".
		if( childName.matches( "^[0-9].*")) {
			childName = "_" + childName;
		}
		childName = childName.replace( " ", "&#32" );
		childName = childName.replace( "/", "&#47" );
		
		return childName;
	}

	/**
	 * Adds maxInclusive and minInclusive facets only for values made entirely of digits; "-5" is
	 * skipped, and the empty string matches. Example min "1", max "4094" adds both facets.
	 */
	private void processRange(String min, String max,
			XSDSimpleTypeDefinition simpleTypeDefinition) {

		XSDMaxInclusiveFacet xsdMaxInclusiveFacet = xsdFactory
				.createXSDMaxInclusiveFacet();
		if (max != null && max.matches("[0-9]*")) {
			xsdMaxInclusiveFacet.setLexicalValue(max);
			simpleTypeDefinition.getFacetContents().add(xsdMaxInclusiveFacet);
		}

		if (min != null && min.matches("[0-9]*")) {
			XSDMinInclusiveFacet xsdMinInclusiveFacet = xsdFactory
					.createXSDMinInclusiveFacet();
			xsdMinInclusiveFacet.setLexicalValue(min);
			simpleTypeDefinition.getFacetContents().add(xsdMinInclusiveFacet);
		}

	}

	/**
	 * Same digits-only rule for maxLength and minLength facets; minLength "0" is still added.
	 */
	private void addLengthConstraints( String minLength, String maxLength,
			XSDSimpleTypeDefinition simpleTypeDefinition) {
		XSDMaxLengthFacet xsdMaxLengthFacet = xsdFactory
				.createXSDMaxLengthFacet();
		if (maxLength != null && maxLength.matches("[0-9]*")) {
			xsdMaxLengthFacet.setLexicalValue(maxLength);
			simpleTypeDefinition.getFacetContents().add(xsdMaxLengthFacet);
		}

		if (minLength != null && minLength.matches("[0-9]*")) {
			XSDMinLengthFacet xsdMinLengthFacet = xsdFactory
					.createXSDMinLengthFacet();
			xsdMinLengthFacet.setLexicalValue(minLength);
			simpleTypeDefinition.getFacetContents().add(xsdMinLengthFacet);
		}
	}


	/**
	 * A list attribute with no type is reported and yields null; otherwise it is converted by
	 * processComplexType with its type.
	 */
	public XSDElementDeclaration processList( XSDModelGroup parentModelGroup, Attribute child, String parentName, boolean root ) {
		String childType = child.getType();
		
		if(childType == null) {
			System.out.println("null type when processing the list " + parentName + " with file " + schemaName ) ;
			return null;
		}
		
		return processComplexType(parentModelGroup, child, childType, parentName,
					root);

	}

	/**
	 * Builds an element for attr with a complex type, recursing into children, and returns it;
	 * callers reach its particle through getContainer. Null is returned only when a collection
	 * item yields null.
	 */
	public XSDElementDeclaration processComplexType( XSDModelGroup parentModelGroup, Attribute attr, String childType, String parentName, boolean root ) {

		XSDComplexTypeDefinition complexType;
		XSDElementDeclaration element;
		boolean createCollectionType = false;

		Attribute firstChild = null;
		
		boolean processingList = attr.getName().equalsIgnoreCase( "*" );
		
		// A non-root "collection-of-X" wrapper is unwrapped: its first child, the item, is
		// converted instead, and the wrapper name lets a "*" item resolve to X.
		if( !root && attr.getName().startsWith("collection-of-") ) {
			parentName = attr.getName();
			attr = attr.getChild( 0 );	
			processingList = true; 
			childType = attr.getType();
		} 
		
		String eleName = attr.getName();
		
		// A "*" item takes its name from parentName, which must start with "collection-of-".
		if( eleName.equalsIgnoreCase("*") )
			eleName = getItemEleName(parentName);
		eleName = processElementName(eleName);
		
		String typeName = null;
		
		Attribute[] children = attr.getChildren();
		boolean hasChildren = children != null && children.length > 0;  
				
		if ( hasChildren ) {
			firstChild = children[0];
			// A first child named "*" marks a collection wrapper: attribute "vlans" becomes
			// element "vlans_collection" with type "vlans_collection_type". A named global type is
			// wanted only when not already inside a list.
			if (firstChild.getName().equalsIgnoreCase("*")) {
				
				eleName = getCollectionEleName(eleName);
				typeName = eleName + "_type";
				if( processingList ) {
					createCollectionType = false;
				} else {
					createCollectionType = true;
				}
				
			} else {
				typeName = eleName + "_type";
			}
			if (childType == null) {
				childType = attr.getType();
			}	
		} else {
			typeName = eleName + "_type";
		}

		complexType = xsdFactory.createXSDComplexTypeDefinition();

		element = xsdFactory.createXSDElementDeclaration();
		element.setName(eleName);
		
		XSDParticle childParticle = null;

		// A root collection gets a named global complex type that the element refers to by name;
		// everything else gets a particle and, when it has children, an anonymous type.
		if( root && createCollectionType && hasChildren ) {
			complexType.setName( typeName );
			thisXsdSchema.getContents().add( complexType );
			element.setTypeDefinition( thisXsdSchema.resolveComplexTypeDefinition( typeName ) );
			if (parentModelGroup != null) {
				XSDParticle childParticle1 = xsdFactory.createXSDParticle();
				childParticle1.setContent(element);
				parentModelGroup.getContents().add(childParticle1);
			}
		} else {
			childParticle = xsdFactory.createXSDParticle();
			childParticle.setContent(element);
			// A set that is not a "*" item occurs at most once; otherwise Integer.MAX_VALUE from
			// getMaxCount becomes -1, the unbounded value in the XSD model.
			if( attr.getType().equals( "set" ) && false == attr.isStar()  ) {
				childParticle.setMaxOccurs( 1 );
			} else { 
				childParticle.setMaxOccurs( attr.getMaxCount(null) == Integer.MAX_VALUE ? -1 : attr.getMaxCount(null) );
			}
			childParticle.setMinOccurs( attr.getMinCount(null) );
			
			// Without a parent group the element becomes a global schema component.
			if( parentModelGroup != null ){
				parentModelGroup.getContents().add( childParticle );
			} else {
				thisXsdSchema.getContents().add( element );
			}
			
			// Childless attributes become xsd:string, except empty sets in template schemas, which
			// keep an empty complex type.
			if ( hasChildren ) {
				element.setAnonymousTypeDefinition( complexType );
			} else if ( false == hasChildren && isTemplateDefSchema() && attr.getType().equals( "set" ) ) {
				// special case for template's empty tags; in order to have a valid complexType to be able to later put in it a wildcard. 
				element.setAnonymousTypeDefinition( complexType );
			} else {
				element.setTypeDefinition( thisXsdSchema.getSchemaForSchema()
						.resolveSimpleTypeDefinition("string") );
			}
		} 
		
		// Collection: a sequence holds the single item element. The recursion names the item from
		// "collection-of-" plus the element name without "_collection", so "vlans_collection"
		// yields item "vlans".
		if ( firstChild != null && firstChild.getName().equalsIgnoreCase("*")) {

			XSDModelGroup setModelGroup = xsdFactory.createXSDModelGroup();
			XSDParticle setModelGroupParticle = xsdFactory.createXSDParticle();
			setModelGroup.setCompositor(XSDCompositor.SEQUENCE_LITERAL);
			setModelGroupParticle.setContent(setModelGroup);

			String firstChildType = firstChild.getType();
			complexType.setContent(setModelGroupParticle);

			XSDElementDeclaration itemEle = processComplexType(
					setModelGroup, firstChild, firstChildType,
					"collection-of-" + eleName.substring(0, eleName.length() - "_collection".length()), root);
			
			if( itemEle == null )
				return null;
			
			// Title annotation for the item is added here because the recursion itself does not
			// annotate the element it returns.
			if( firstChildType != "string" && firstChild.getTitle() != null ) {
				generateAppinfoForTitle(itemEle, firstChild);
			}
			

			// The item is a "*" attribute, so createCollectionType stays false in the recursion
			// and it takes the particle branch; the container is therefore that particle, made
			// unbounded here.
			childParticle = (XSDParticle) itemEle.getContainer();

			childParticle.setMaxOccurs(-1);
		} else {
			XSDModelGroup setModelGroup = xsdFactory.createXSDModelGroup();
			XSDParticle setModelGroupParticle = xsdFactory.createXSDParticle();

			// Only "union" gives a choice; lists, sets and every other type give a sequence.
			if (processingList) {
				setModelGroup.setCompositor(XSDCompositor.SEQUENCE_LITERAL);
				setModelGroupParticle.setContent(setModelGroup);
				
			} else if (childType != null && childType.equalsIgnoreCase("set")) {
				setModelGroup.setCompositor(XSDCompositor.SEQUENCE_LITERAL);
				setModelGroupParticle.setContent(setModelGroup);
			} else if (childType != null && childType.equalsIgnoreCase("union")){
				setModelGroup.setCompositor(XSDCompositor.CHOICE_LITERAL);
				setModelGroupParticle.setContent(setModelGroup);
			} else {
				setModelGroup.setCompositor(XSDCompositor.SEQUENCE_LITERAL);
				setModelGroupParticle.setContent(setModelGroup);
			}

			complexType.setContent(setModelGroupParticle);

			if ( hasChildren ) {
			
				// In non-template adm schemas a list item's sequence starts with a "name_" element
				// typed like the item itself.
				if( false == isTemplateDefSchema() && ns.equalsIgnoreCase(admNS) && processingList ) {
					addNameElement( setModelGroup, attr );
				}
				
				for (int i = 0; i < children.length; i++) {
					Attribute nextChild = children[i];
					
					Attribute[] grandChildren = nextChild.getChildren();
					boolean hasGrandChildren = grandChildren != null && grandChildren.length > 0;

					// Children with grandchildren or of type set become complex elements; a
					// "union-of-" child inside a sequence becomes a nested choice group.
					if (hasGrandChildren ||
							nextChild.getType().equals( "set" )) {
						// 'set' in grammar is mapped into a complexType
						
						if( nextChild.getName().startsWith( "union-of-" ) &&
								setModelGroup.getCompositor().equals( XSDCompositor.SEQUENCE_LITERAL ) ){
							processUnionChildInSequence( setModelGroup, nextChild );
						} else {
							// The recursion has already added its particle to setModelGroup, so
							// only the title annotation is left; simple children below need a
							// particle created here.
							XSDElementDeclaration childEle = processComplexType( 
									setModelGroup, nextChild, null, null, false );
							if( childEle != null ) {
								XSDParticle childParticle1 = (XSDParticle) childEle.getContainer();
								processFieldAttr(nextChild, childEle, childParticle1);
							} 
						}
						
					} else {
						XSDElementDeclaration childEle = processSimpleType(
								nextChild, nextChild.getName(), false);
						if( childEle != null ) {
							XSDParticle childParticle1 = xsdFactory.createXSDParticle();
							childParticle1.setContent(childEle);
							setModelGroup.getContents().add(childParticle1);
							processFieldAttr(nextChild, childEle, childParticle1);
						}
					} 

				}
			} else if ( false == hasChildren && isTemplateDefSchema() && attr.getType().equals( "set" ) ) {
				// we are adding a very special element to fill the emptyset, in the case of a template def.scheme and a set with no child
				XSDElementDeclaration childEle = xsdFactory.createXSDElementDeclaration();
				// This placeholder gives the empty set's sequence one particle.
				childEle.setName("$!dummy!$");
				
				XSDParticle childParticle1 = xsdFactory.createXSDParticle();
				childParticle1.setContent(childEle);
				setModelGroup.getContents().add(childParticle1);
			}
		}
		return element;
	}

	/**
	 * True only for names starting with "template-"; false before outputOneSchema sets schemaName.
	 */
	private boolean isTemplateDefSchema() {
		return schemaName != null && schemaName.startsWith( "template-");
	}

	/**
	 * Adds a choice group to the sequence and fills it: plain children become simple elements,
	 * while collections, sets and children with grandchildren go through processComplexType into
	 * the choice.
	 */
	private void processUnionChildInSequence(XSDModelGroup setModelGroup,
			Attribute nextChild) {
		//  processing a union within a sequence
		XSDModelGroup unionModelGr = xsdFactory.createXSDModelGroup();
		XSDParticle unionModelGroupParticle = xsdFactory.createXSDParticle();
		unionModelGr.setCompositor( XSDCompositor.CHOICE_LITERAL );
		unionModelGroupParticle.setContent( unionModelGr );
		setModelGroup.getContents().add( unionModelGroupParticle );
		
		if( nextChild.getChildren() != null ) { 
			for( Attribute childOfUnion : nextChild.getChildren() ) {
				
				Attribute[] grandChildren = childOfUnion.getChildren();
				boolean hasGrandChildren = grandChildren != null && grandChildren.length > 0;
				// now we process what is under the union (e.g (2^set+)?)
				if (false == hasGrandChildren &&
						false == childOfUnion.isCollection() &&
						false == childOfUnion.getType().equals( "set" )) {
					// no grand children, simple case
					XSDParticle childOfUnionParticle = xsdFactory.createXSDParticle();
					XSDElementDeclaration unionChildEle = processSimpleType(childOfUnion, childOfUnion.getName(), false);
					if( unionChildEle != null ) {
						childOfUnionParticle.setContent(unionChildEle);
						unionModelGr.getContents().add( childOfUnionParticle );
						processFieldAttr(childOfUnion, unionChildEle, childOfUnionParticle );
					}
				} else {
					XSDElementDeclaration complexChildOfUnion = processComplexType( 
							unionModelGr, childOfUnion, null, null, false );
					if( complexChildOfUnion != null ) 
					{
						XSDParticle complexChildOfUnionParticle = (XSDParticle) complexChildOfUnion.getContainer();
						processFieldAttr(childOfUnion, complexChildOfUnion, complexChildOfUnionParticle);
					}
				} 
			}
		}
	}

	/**
	 * Returns null for a null, set, null-typed or union list attribute; otherwise builds a simple
	 * element "name_" of the attribute's type, since processElementName leaves "name" unchanged.
	 */
	private XSDElementDeclaration createNameElement( Attribute child ) {
		String childType = child.getType();
		
		if(childType == null) {
			System.out.println(" type is null when adding the set list name element" + childType  + " in file " + schemaName ) ;
			return null;
		}
		
		if( childType.equalsIgnoreCase("set") ) {
			return null;
		} if( childType.equalsIgnoreCase("null") ) {
			return null;
		} if( childType.equalsIgnoreCase("union") ) {
			return null;
		}
		
		String childName = "name";	
			childName = processElementName( childName );
			childName = childName + "_";
		return createSimpleElement(child, childType, childName);
	}

	/**
	 * Called before the children loop, so the name element is the first particle in the sequence.
	 */
	private void addNameElement(XSDModelGroup setModelGroup,
			Attribute child) {
		XSDElementDeclaration simpleElement = createNameElement( child );
		if( simpleElement == null )
			return;
		
		XSDParticle childParticle = xsdFactory.createXSDParticle();
		childParticle.setContent(simpleElement);
		setModelGroup.getContents().add(childParticle);
		if( child.getTitle() != null ) {
			generateAppinfoForTitle(simpleElement, child);
		}
	}

	/**
	 * Validates the type through typeMapping, then builds the element by mapped type. Example:
	 * integer with range 1..4094 becomes an anonymous restriction of xsd:integer with both facets,
	 * while the default range 0..Integer.MAX_VALUE uses xsd:integer directly.
	 */
	private XSDElementDeclaration createSimpleElement( Attribute child, String childType, String childName ) {
		XSDSimpleTypeDefinition simpleTypeDefinition;

		if(childType == null) {
			System.out.println("null type when creating simple element " + childName  + " in file " + schemaName ) ;
			return null;
		}
		
		if( typeMapping.get( childType ) == null ) {
			System.out.println( "Invalid type " + childType  + " when creating simple element " + childName + " in file " + schemaName ) ; 
			return null;
		}

		childType = typeMapping.get( childType );
		
		SetList defaultSet = child.getDefaultValue();
		String defaultValue = defaultSet == null?null:defaultSet.getName();

		XSDElementDeclaration simpleElement = xsdFactory
				.createXSDElementDeclaration();
		simpleElement.setName(childName);
		simpleTypeDefinition = xsdFactory.createXSDSimpleTypeDefinition();

		if (childType.equalsIgnoreCase("integer")
				|| childType.equalsIgnoreCase("long")) {

			long min = child.getMinRange();
			long max = child.getMaxRange();

			// Both bounds are compared as longs against the int maximum, so only exactly 0 and
			// Integer.MAX_VALUE count as unbounded.
			if (min == 0 && max == Integer.MAX_VALUE) {

				simpleElement.setTypeDefinition(thisXsdSchema
						.getSchemaForSchema().resolveSimpleTypeDefinition(
								childType));
			} else {

				simpleTypeDefinition.setBaseTypeDefinition(thisXsdSchema
						.getSchemaForSchema().resolveSimpleTypeDefinition(
								childType));
				processRange( "" + min, "" + max, simpleTypeDefinition);
				simpleElement.setAnonymousTypeDefinition(simpleTypeDefinition);

			}
		} else if (childType.equalsIgnoreCase("enum") ) {

			simpleTypeDefinition.setBaseTypeDefinition(thisXsdSchema
					.getSchemaForSchema().resolveSimpleTypeDefinition(
							"string"));
			EnumValue[] enumValues = child.getEnumValues().getValues();

			if (enumValues != null && enumValues.length > 0) {

				EnumValue enumValue;
				for (int i = 0; i < enumValues.length; i++) {
					enumValue = enumValues[i];
					String key = enumValue.getKey();
					
					// A null key is written as the literal text "&#00" and an empty key as "&#32",
					// so each enum entry still yields a facet value.
					if( key == null ){
						key = "&#00"; 
					} else if( key.equalsIgnoreCase( "")){
						key = "&#32";
					}
					
					XSDEnumerationFacet xsdEnumFacet = xsdFactory
							.createXSDEnumerationFacet();
					xsdEnumFacet.setLexicalValue( key );
					simpleTypeDefinition.getFacetContents().add(xsdEnumFacet);

				}

			}
			simpleElement.setAnonymousTypeDefinition(simpleTypeDefinition);
		} else if ( childType.equalsIgnoreCase("string") || childType.equalsIgnoreCase("boolean") ){
			int maxLen = child.getMaxLength();
			int minLen = child.getMinLength();			

			// Booleans ignore length bounds and use the built-in type; strings get length facets
			// only when the bounds differ from 0 and Integer.MAX_VALUE.
			if ( childType.equalsIgnoreCase("boolean") || (minLen == 0 && maxLen == Integer.MAX_VALUE)) {
				simpleElement.setTypeDefinition(thisXsdSchema
						.getSchemaForSchema().resolveSimpleTypeDefinition( childType ));
			} else {
				simpleTypeDefinition.setBaseTypeDefinition(thisXsdSchema
						.getSchemaForSchema().resolveSimpleTypeDefinition( childType));
				addLengthConstraints( "" + minLen, "" + maxLen, simpleTypeDefinition );
				simpleElement.setAnonymousTypeDefinition(simpleTypeDefinition);
			}
		} else if (childType.equalsIgnoreCase("ip")) {
			simpleTypeDefinition.setBaseTypeDefinition(thisXsdSchema
					.getSchemaForSchema().resolveSimpleTypeDefinition(
							"string"));
			simpleElement.setAnonymousTypeDefinition(simpleTypeDefinition);
		} else if (childType.equalsIgnoreCase("password")) {
			int maxLen = child.getMaxLength();
			int minLen = child.getMinLength();

			// Passwords always get an anonymous restriction of xsd:string; length facets are added
			// only when bounded.
			if (minLen == 0 && maxLen == Integer.MAX_VALUE) {
				simpleTypeDefinition.setBaseTypeDefinition(thisXsdSchema
						.getSchemaForSchema().resolveSimpleTypeDefinition(
								"string"));
				simpleElement.setAnonymousTypeDefinition(simpleTypeDefinition);
			} else {
				simpleTypeDefinition.setBaseTypeDefinition(thisXsdSchema
						.getSchemaForSchema().resolveSimpleTypeDefinition(
						"string"));
				addLengthConstraints( "" + minLen, "" + maxLen, simpleTypeDefinition );
				simpleElement.setAnonymousTypeDefinition(simpleTypeDefinition);
			}
		} else if (childType.equalsIgnoreCase("empty")) {
			// "empty" and "null" both become an element with an empty anonymous complex type.
			XSDComplexTypeDefinition emptyTypeDefinition = xsdFactory
					.createXSDComplexTypeDefinition();
			simpleElement.setAnonymousTypeDefinition(emptyTypeDefinition);
		} else if (childType.equalsIgnoreCase("null")) {
			XSDComplexTypeDefinition emptyTypeDefinition = xsdFactory
					.createXSDComplexTypeDefinition();
			simpleElement.setAnonymousTypeDefinition(emptyTypeDefinition);
		}  

		// Defaults whose name starts with "@" or equals "null" are not written to the schema.
		if( defaultValue != null && ! defaultValue.startsWith( "@" ) && ! defaultValue.equalsIgnoreCase( "null" ) ) {
			simpleElement.setConstraint(XSDConstraint.DEFAULT_LITERAL);
			simpleElement.setLexicalValue( defaultValue );	
		}
		
		
		return simpleElement;
	}
	

	/**
	 * Adds title appinfo when the attribute has a title; the particle argument is not read.
	 */
	private void processFieldAttr(Attribute attr, XSDElementDeclaration childEle,
			XSDParticle childParticle) {
		if( attr.getTitle() != null ) {
			generateAppinfoForTitle( childEle, attr );
		}
		
	}
	
}
