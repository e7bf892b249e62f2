package net.jalnero.jmp.apps.datastorage.data;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import net.jalnero.jmp.apps.bizlogic.ContextInterface;
import net.jalnero.jmp.apps.datastorage.CategoryIdentifier;
import net.jalnero.jmp.apps.datastorage.DomainIdentifier;
import net.jalnero.jmp.apps.datastorage.RecordIdentifier;
import net.jalnero.jmp.apps.datastorage.attr.AttrPath;
import net.jalnero.jmp.apps.datastorage.attr.Attribute;
import net.jalnero.jmp.apps.datastorage.attr.XMLAttribute;
import net.jalnero.jmp.apps.utils.ASMCListLookupHelper;
import net.jalnero.jmp.xml.XmlAttr;
import net.jalnero.jmp.xml.XmlAttrNS;
import net.jalnero.jmp.xml.XmlDOMImplementation;
import net.jalnero.jmp.xml.XmlDocument;
import net.jalnero.jmp.xml.XmlElement;
import net.jalnero.jmp.xml.XmlParser;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.w3c.dom.Text;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * XmlContentHandler is a SAX content handler that will receive notification of
 * XML content events (start and end element, character data, etc). Used to
 * parse xml into jmp internal model
 */
public class XmlContextContentHandler extends DefaultHandler implements
      DmiConfigurationContentHandler {

   public enum MergeConfigTypes {
      CC, CR;
   }
   
   private static Logger logger = Logger.getLogger(XmlContextContentHandler.class);

   // variables for log levels
   private final static int FATAL = 0, ERROR = 1, WARNING = 2, DEBUG = 3, INFO = 4, SPEW = 5;

   private XmlParser parser = null;
   private Stack nodes;// element stack
   private Stack textStack;// stack for text value in the node
   private StringBuffer buffer; // text value in the node
   private Object rootNode; // context node on which xml parsing will start
   private AttrPath rootPath = null; // context path for rootNode

   // collects the top-level results when they are not attached to a
   // StorageManager root; returned by getResult().
   private ArrayList resultList = null;

   private boolean attachToRoot = true;
   private boolean startWithSelfContext = false;
   private boolean reportStatus = false;
   private int mergingSecondLevelCollection = 3;
   private List warningMsg = null;

   private Locator locator; // to get where error (if any) has occured

   private AttrPath devicecategory = null;
   private counter collectionNodeDepthCount; // keep track of the count for
   // collection nodes
   private XmlDocument document; // as a holder of DOM tree
   public static boolean suppressErrors = true;
   private short docType;
   private XmlDOMImplementation impl; // DOMImplementaion
   // Initialize the property and feature lists
   private ArrayList recognizedProperties;
   private ArrayList recognizedFeatures;
   // Local constants
   public final static short SCHEMA_UNAWARE_DOC = 1;
   public final static short SCHEMA_AWARE_DOC = 2;
   public static final String DEFAULT_NAMESPACE_PREFIX = "xmlns:";

   static public boolean INCLUDE_IGNORABLE_WHITESPACE = false;

   // special tags and prefixes
   public final static String STAR_TAG = "startag";
   public final static String UNKEY_TAG = "unkeyTag";
   public final static String AUTO_GENERATED_TAG = "auto-generated";
   public final static String JUNOS_NAMESPACE = "junos:";
   public boolean ignoreEmptyLeafValue = false;
   private ASMCListLookupHelper lookupHelper = new ASMCListLookupHelper();
   private static final String ENTRY = "_";
   private boolean fromNBI = false;
   private String junosComments = null;
   private boolean orderedEnforce = false;
   private MergeConfigTypes mergeType = MergeConfigTypes.CR; 

   public MergeConfigTypes getMergeType(){
      return this.mergeType;
   }
   
   public void setMergeType(MergeConfigTypes type){
      mergeType = type;
   }
  
   public void enforceOrderedMerging() {
      orderedEnforce = true;
   }
   
   public void setCollectionMergingLevel(int lvl) {
      mergingSecondLevelCollection = lvl;
   }
   public boolean hasWarningOrError() {
      return hasWarningOrError;
   }

   private boolean hasWarningOrError = false;

   /**
    * Constructs instance of XmlContextContentHandler
    */
   public XmlContextContentHandler() {
      startOlcFoundInOlcDoc = false;
   }

   /**
    * Constructs instance of XmlContextContentHandler with given asmc as root and
    * with flags indicating which context to start parsing from
    * 
    * @param context
    *           ASMC from which parsing should begin
    * @param startWithSelfContext
    *           indicates whether to start parsing from given context or its
    *           child
    * @param reportStatus
    *           indicates whether to report parsing result or context-objects on
    *           getResult method
    */
   public XmlContextContentHandler(ASMC context, boolean startWithSelfContext,
         boolean reportStatus, boolean fromNBI) {
      this();
      this.rootNode = context;
      rootPath = context.getContextPath();
      this.startWithSelfContext = startWithSelfContext;
      this.reportStatus = reportStatus;
      warningMsg = reportStatus ? new ArrayList() : null;
      this.fromNBI = fromNBI;
   }

   /**
    * Constructs instance of XmlContextContentHandler with given asmc as root
    * 
    * @param context
    *           root Context node (parent context node) under which new child
    *           nodes will be created (OR) existing nodes will be overriden by
    *           the incoming data
    */
   public XmlContextContentHandler(ASMC context) {
      this();
      this.rootNode = context;
      rootPath = context.getContextPath();
   }

   // -------------------------------------------------------

   /**
    * Constructs instance of XmlContextContentHandler with given asmc as root
    * 
    * @param context
    *           root Context node (parent context node) under which new child
    *           nodes will be created
    * @param attachToRoot if true the values in xml is overwritten onto
    *        data in root context. If false the result of parsing is send back
    *        instead of attaching into root context
    */
   public XmlContextContentHandler(ASMC context, boolean attachToRoot, boolean fromNBI) {
      this();
      this.rootNode = context;
      rootPath = context.getContextPath();
      this.fromNBI = fromNBI;
      this.attachToRoot = attachToRoot;
      if (attachToRoot == false && context instanceof StorageManager) {
         resultList = new ArrayList();
      }
   }

   /**
    * Constructs instance of XmlContextContentHandler with given asmc and also
    * given the rootPath explicitly
    * 
    * @param context
    *           root context node under which new child nodes will be created
    * @param rp
    *           path for root context node
    */
   public XmlContextContentHandler(ASMC context, AttrPath rp) {
      this();
      rootNode = context;
      rootPath = rp;
      this.devicecategory = rp;
   }

   /**
    * Constructs instance of XmlContextContentHandler with given asmc and
    * creates wrapper contexts for the given path
    * 
    * @param context
    *           root context node under which new child nodes will be created
    * @param path
    *           path of the wrapped context
    * @param wrapperDepth
    *           number of wrapper levels above the path
    */
   public XmlContextContentHandler(ASMC context, AttrPath path, int wrapperDepth) {
      this();
      rootNode = context;
      if (nodes == null) {
         nodes = new Stack();
      }
      nodes.push(rootNode);
      rootPath = getPathForWrapper(path, wrapperDepth);

      // The wrapper contexts are created from the given path;
      // then the root path is taken from the innermost wrapper
      rootNode = createWrapper(context, path, wrapperDepth);
      rootPath = ((ASMC) rootNode).getContextPath();
      this.devicecategory = path;
   }

	/**
	 * Constructs instance of XmlContextContentHandler with given asmc as root
	 * 
	 * @param context
	 *           root Context node (parent context node) under which new
	 *           child nodes will be created (OR) existing nodes will be
	 *           overriden by the incoming data
	 */
   public XmlContextContentHandler(ASMC context, boolean attachToRoot) {
      this(context);
      this.attachToRoot = attachToRoot;
      if (attachToRoot == false && context instanceof StorageManager) {
         resultList = new ArrayList();
      }
   }

	/**
	 * Constructs instance of XmlContextContentHandler with given asmc and also
	 * given the rootPath explicitly
	 * 
	 * @param context
	 *           root context node under which new child nodes will be
	 *           created
	 * @param path
	 *           path for root context node
	 */
   public XmlContextContentHandler(ASMC context, AttrPath path, boolean attachToRoot) {
      this(context, path);
      this.attachToRoot = attachToRoot;
      if (attachToRoot == false && context instanceof StorageManager) {
         resultList = new ArrayList();
      }
   }

	/**
	 * Constructs instance of XmlContextContentHandler with given asmc and
	 * creates wrapper contexts for the given path
	 * 
	 * @param context
	 *           root context node under which new child nodes will be
	 *           created
	 * @param path
	 *           path of the wrapped context
	 */
   public XmlContextContentHandler(ASMC context, AttrPath path, int wrapperDepth,
         boolean attachToRoot) {
      this(context, path, wrapperDepth);
      this.attachToRoot = attachToRoot;
      if (attachToRoot == false && context instanceof StorageManager) {
         resultList = new ArrayList();
      }
   }

   // -------------------------------------------------------

   /**
    * Initializes xml handler with given list of properties and features
    * 
    * @param properties
    *           list of property names that xml parser is expected to
    *           recognize
    * @param features
    *           list of feature names that xml parser is expected to
    *           recognize
    */
   public void init(String[] properties, String[] features) {
      recognizedProperties = new ArrayList();
      recognizedFeatures = new ArrayList();

      for (int i = 0; i < properties.length; i++) {
         if (!recognizedProperties.contains(properties[i])) {
            recognizedProperties.add(properties[i]);
         }
      }

      for (int i = 0; i < features.length; i++) {
         if (!recognizedFeatures.contains(features[i])) {
            recognizedFeatures.add(features[i]);
         }
      }

   }

   /**
    * Initializes xml handler with given xmlparser
    * 
    * @param parser
    *           the xml parser
    */
   public void init(XmlParser parser) {
      this.parser = parser;
   }

   // ==========================================================
   // SAX DocumentHandler methods
   // ==========================================================

   /**
    * Receive notification of the end of a document.
    * 
    * @exception org.xml.sax.SAXException
    *               Any SAX exception, possibly wrapping another exception.
    * @see org.xml.sax.ContentHandler#endDocument
    */
   public void endDocument() throws SAXException {
      super.endDocument();
      if (Level.TRACE.equals(logger.getLevel())) {
         if (logger.isDebugEnabled()) {
            logger.debug(getLocationString("endDocument() " + hashCode()));
         }
         if (rootNode != null && rootNode instanceof ASMC) {
            ((ASMC) rootNode).print();
         } else {
            if (rootNode instanceof XmlElement) {
               ((XmlElement) rootNode).print();
            }
         }
      }
      // Release all references
      nodes = null;
      collectionNodeDepthCount = null;
      startOlcFoundInOlcDoc = false;
      textStack = null;
   }

   /**
    * Receive notification of the beginning of a document.
    * 
    * @exception org.xml.sax.SAXException
    *               Any SAX exception, possibly wrapping another exception.
    * @see org.xml.sax.ContentHandler#startDocument
    */
   public void startDocument() throws SAXException {
      super.startDocument();

      nodes = new Stack(); // element stack
      collectionNodeDepthCount = new counter();
      textStack = new Stack();
      if (Level.TRACE.equals(logger.getLevel())) {
         if (logger.isDebugEnabled()) {
            logger.debug(getLocationString("startDocument() " + hashCode()));
         }
         if (rootNode != null && rootNode instanceof ASMC) {
            try {
            logger.trace("MSG: Category = "
                  + ((ASMC) rootNode).getManager().getCategoryId()
                        .getCategoryKey() + "; Domain = "
                  + ((ASMC) rootNode).getManager().getDomainId());
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      }
      if (rootNode == null) { // create a new document
         impl = new XmlDOMImplementation();
         document = (XmlDocument) impl.createDocument(null, "my-doc", null);
         docType = SCHEMA_UNAWARE_DOC;
         rootNode = document.getDocumentElement();
         nodes.push(rootNode);
      } else { // append to the existing context node
         docType = SCHEMA_AWARE_DOC;
         nodes.push(rootNode);
      }
   }

   /**
    * Receive notification of character data inside an element.
    * 
    * @param ch
    *           The characters.
    * @param start
    *           The start position in the character array.
    * @param length
    *           The number of characters to use from the character array.
    * @exception org.xml.sax.SAXException
    *               Any SAX exception, possibly wrapping another exception.
    * @see org.xml.sax.ContentHandler#characters
    */
   public void characters(char ch[], int start, int length) throws SAXException {
      super.characters(ch, start, length);
      String s = new String(ch, start, length);
      if (logger.isDebugEnabled()) {
         logger.debug(getLocationString("characters(length=" + length + "): " + s));
      }
      if (buffer != null) {
         // don't trim, there could be new line character
         buffer.append(ch, start, length);
      }
   }

   /**
    * Receive notification of ignorable whitespace in element content.
    * 
    * @param ch
    *           The whitespace characters.
    * @param start
    *           The start position in the character array.
    * @param length
    *           The number of characters to use from the character array.
    * @exception org.xml.sax.SAXException
    *               Any SAX exception, possibly wrapping another exception.
    * @see org.xml.sax.ContentHandler#ignorableWhitespace
    */
   public void ignorableWhitespace(char ch[], int start, int length) throws SAXException {
      super.ignorableWhitespace(ch, start, length);
      if (logger.isDebugEnabled()) {
         logger.debug(getLocationString("ignorableWhitespace()"));
      }
      if (INCLUDE_IGNORABLE_WHITESPACE && buffer != null) {
         // don't trim, there could be new line character
         buffer.append(ch, start, length);
      }
   }

   /**
    * End the scope of a prefix-URI mapping.
    * 
    * @param prefix
    *           The prefix that was being mapped.
    * @exception org.xml.sax.SAXException
    *               The client may throw an exception during processing.
    * @see org.xml.sax.ContentHandler#endPrefixMapping
    */
   public void endPrefixMapping(String prefix) throws SAXException {
      super.endPrefixMapping(prefix);
   }

   /**
    * Receive notification of a skipped entity.
    * 
    * @param name
    *           The name of the skipped entity. If it is a parameter entity, the
    *           name will begin with '%', and if it is the external DTD subset,
    *           it will be the string "[dtd]".
    * @exception org.xml.sax.SAXException
    *               Any SAX exception, possibly wrapping another exception.
    * @see org.xml.sax.ContentHandler#skippedEntity
    */
   public void skippedEntity(String name) throws SAXException {
      super.skippedEntity(name);
      StringBuffer sb = new StringBuffer();
      sb.append('&');
      sb.append(name);
      sb.append(';');

      char[] text = new char[sb.length()];
      sb.getChars(0, sb.length(), text, 0);
      characters(text, 0, text.length);
   }

   /**
    * Receive an object for locating the origin of SAX document events.
    * 
    * @param locator
    *           An object that can return the location of any SAX document
    *           event.
    */
   public void setDocumentLocator(Locator locator) {
      super.setDocumentLocator(locator);
      this.locator = locator;
   }

   /**
    * Receive notification of a recoverable parser error and log it.
    * 
    * @param e
    *           The error reported by the parser.
    * @exception org.xml.sax.SAXException
    *               Any SAX exception, possibly wrapping another exception.
    * @see org.xml.sax.ErrorHandler#error
    */
   public void error(SAXParseException e) throws SAXException {
      super.error(e);
      logger.error(e.getMessage() + "at line " + e.getLineNumber()
            + ", column " + e.getColumnNumber());

   }

   /**
    * Receive notification of a fatal parser error and log it.
    * 
    * @param e
    *           The error reported by the parser.
    * @exception org.xml.sax.SAXException
    *               Any SAX exception, possibly wrapping another exception.
    * @see org.xml.sax.ErrorHandler#fatalError
    */
   public void fatalError(SAXParseException e) throws SAXException {
      super.fatalError(e);
      logger.fatal(e.getMessage() + "at line " + e.getLineNumber()
            + ", column " + e.getColumnNumber());
   }

   /**
    * Receive notification of a parser warning and log it.
    * 
    * @param e
    *           The warning reported by the parser.
    * @exception org.xml.sax.SAXException
    *               Any SAX exception, possibly wrapping another exception.
    * @see org.xml.sax.ErrorHandler#warning
    */
   public void warning(SAXParseException e) throws SAXException {
      super.warning(e);
      logger.warn(": Warning: " + e.getMessage() + "at line "
                  + e.getLineNumber() + ", column " + e.getColumnNumber());
   }

   /**
    * Receive notification of a processing instruction.
    * 
    * @param target
    *           The processing instruction target.
    * @param data
    *           The processing instruction data, or null if none was supplied.
    * @exception org.xml.sax.SAXException
    *               Any SAX exception, possibly wrapping another exception.
    * @see org.xml.sax.ContentHandler#processingInstruction
    */
   public void processingInstruction(String target, String data)
         throws SAXException {
      super.processingInstruction(target, data);
   }

   /**
    * Begin the scope of a prefix-URI Namespace mapping.
    * 
    * @param prefix
    *           The Namespace prefix being declared.
    * @param uri
    *           The Namespace URI the prefix is mapped to.
    * @exception org.xml.sax.SAXException
    *               The client may throw an exception during processing.
    * @see org.xml.sax.ContentHandler#startPrefixMapping
    */
   public void startPrefixMapping(String prefix, String uri)
         throws SAXException {
      super.startPrefixMapping(prefix, uri);

   }

   protected String getAccumulatedText(StringBuffer accumulatedTextBuffer) {
      String result = accumulatedTextBuffer != null ? accumulatedTextBuffer
            .toString() : null;
      return result == null ? null : result.trim();
   }

   /**
    * Receive notification of the end of an element.
    * 
    * @param uri
    *           The Namespace URI, or the empty string if the element has no
    *           Namespace URI or if Namespace processing is not being performed.
    * @param localName
    *           The local name (without prefix), or the empty string if
    *           Namespace processing is not being performed.
    * @param qName
    *           The qualified XML 1.0 name (with prefix), or the empty string if
    *           qualified names are not available.
    * @exception org.xml.sax.SAXException
    *               Any SAX exception, possibly wrapping another exception.
    */
   // note there are two strategies to handle the xml string value.
   // if it is an Xml Attribute, it will be set as a property of its
   // parent node.
   // otherwise, it will set directly onto the context node.
   public void endElement(String uri, String localName, String qName)
         throws SAXException {
      super.endElement(uri, localName, qName);

      // get the local buffer for this node
      StringBuffer accumulatedTextBuffer = (StringBuffer) textStack.peek();
      String accumulatedText = getAccumulatedText(accumulatedTextBuffer);
      int textDepth = textStack.size();
      Object child = null;
      Object parent = null;
      try {
         // A counter top of 1 or 2 means the element closing now is a collection or union entry
         // pushed by insertIntermediateContexts, so it is unwound through popCollectionUnionNode
         // instead of a plain pop.
         if (collectionNodeDepthCount.isTimeToPopCollectionNode()) {
            child = popCollectionUnionNode();
            // Merging happens only while the counter stack depth is at most
            // mergingSecondLevelCollection, which defaults to 3; deeper collections are kept as
            // parsed. NBI input is never merged here.
            if (collectionNodeDepthCount.size() <= mergingSecondLevelCollection ) {
               if (!fromNBI) {
                  child = mergeOnCollectionNode((ASMC) nodes.peek(), (ASMC) child);
               }
            }
         } else if (isNmlTopLevelCollection(nodes.peek())) {
            child = nodes.pop();
            if (!fromNBI) {
               child = mergeOnCollectionNode((ASMC) nodes.peek(), (ASMC) child);
            }
         } else {
            child = nodes.pop();
            // Every plain pop is paired with the increaseCount done in startElement; decreaseCount
            // drops the counter entry when it reaches zero.
            collectionNodeDepthCount.decreaseCount();
         }

         // get parent of child node
         if (nodes.size() > 0) {
            parent = nodes.peek();
         }

         // the line below validates the strategy to handle the xml string:
         // XML attributes will not go beyond this if-statement.
         if (!(child instanceof ASMC) && isNmlAttrPathContained(nodes, qName)) {
            // For a name_ element the text becomes the parent's name. Both the child's buffer and
            // the one beneath are popped, and this buffer is pushed back, so the stack ends one
            // shorter and buffer points at the text of this element.
            if (qName.equals("name_") == true) {
               textStack.pop();
               textStack.pop();
               buffer = (StringBuffer) textStack.push(accumulatedTextBuffer);
               ((ASMC) parent).setName(getAccumulatedText(accumulatedTextBuffer),
                     this);
               return;
            }

            if (parent != null && parent instanceof ASMC
                  && ((ASMC) parent).isCollection()) {
               // Inside a collection the loose text becomes a star entry named by the text,
               // through createASMCNode with the collection still on top of the node stack.
               child = createASMCNode("*",
                     (short) 1, accumulatedText, -1);
            } else {
               if (logger.isDebugEnabled()) {
                  logInvalidPathInDebug(nodes, qName);
               }
            }
         } // end isXmlAttribute

         if (logger.isDebugEnabled()) {
            logger.debug(getLocationString("endElement(): " + qName + "\tbuffer = "
                  + buffer.toString()));
         }

         if (child != null && parent != null) {
            if (child instanceof ASMC) {
               if (docType == SCHEMA_AWARE_DOC) { // schema aware
                  // A counter of 1 marks an entry whose value was already set in
                  // popCollectionUnionNode, so it is not renamed here.
                  if (collectionNodeDepthCount.getCount() != 1) {
                     ASMC childASMC = (ASMC) child;
                     
                     if(isUnionWithChoiceNode(childASMC)) {
                         this.endUnionElement(childASMC, accumulatedText);                        
                     }else if ( isEmptyType(childASMC) ) {
                        // An empty-type leaf with no text still gets the value "true" so that it
                        // is kept; isEmptyType excludes leaves whose parent is a union.
                        childASMC.setName(accumulatedText.isEmpty() ? "true" : accumulatedText, 
                                          ContextInterface.NO_NOTIFICATION_MODIFIER);
                     } else if (childASMC.isNotRemoveIfEmpty() == true) {
                        if ("true".equals(childASMC
                              .getProperty(AUTO_GENERATED_TAG))) {
                           // reset its name to make it empty string;
                           childASMC.setName("",
                                       ContextInterface.NO_NOTIFICATION_MODIFIER);
                           childASMC.removeProperty(AUTO_GENERATED_TAG);
                        } else {
                           // an empty container still gets a value
                           childASMC.setName(accumulatedText.isEmpty() ? "true" : accumulatedText,
                                 ContextInterface.NO_NOTIFICATION_MODIFIER);
                        }
                     } else if (isNullType(childASMC)) {
                            childASMC.setName("null",
                                       ContextInterface.NO_NOTIFICATION_MODIFIER);
                     } else {
                        // Don't insert any value if the yang/xml node is collection
                        // Value of collection node is the value of one of its children 
                        // So there is no value for collection node itself
                        if (!childASMC.isCollection()){
                           boolean set = true;
                           // With ignoreEmptyLeafValue set, an empty or null text on a leaf keeps
                           // the leaf's existing value instead of clearing it.
                           if (ignoreEmptyLeafValue
                                 && (accumulatedText == null || "".equals(accumulatedText))
                                 && childASMC.getAttr().isLeaf()) {
                              set = false;
                           }
                           if (set)
                              childASMC.setName(
                                    accumulatedText,
                                    ContextInterface.NO_NOTIFICATION_MODIFIER);
                        }
                     }
                  }

                  if (parent instanceof StorageManager) {
                     if (isStartDeviceSubConfigContext((ASMC) parent,(ASMC) child)) {
                        // switch directly(and merge) on OLC to the first level
                        // child OLC
                        // starting from here, the xml to ASMC conversion do
                        // merge instead of overwrite
                        // append child can't be used since the first level has
                        // been added when creating record by its category
                        RecordIdentifier recId = ((ASMC) child).getObjectIdentifier().getRecordId();
                        // The record key of a device sub-config child starts with an underscore;
                        // stripping its first character gives the record id to look up. For
                        // example "_12" becomes "12".
                        RecordIdentifier recId2 = RecordIdentifier.createRecordIdentifier(recId.getRecordKey().substring(1));

                        ASMC olcObj2 = ((ASMC) parent).findChildContext(recId2);
                        if (olcObj2 == null) {// go for overwriting
                           // When the result is returned instead of attached, the parsed child
                           // replaces rootNode and getResult hands it back.
                           if (parent == rootNode && !attachToRoot) {
                              rootNode = child;
                           } else {
                              ((StorageManager) parent).appendChild(
                                    (ASMC) child, this);
                           }
                        } else { // go for merging
                           if (devicecategory != null) {
                              olcObj2 = (ASMC) olcObj2.getChild(devicecategory);                       
                              olcObj2.setName("", this);
                           } else {// devicecategory is not set
                              // Without devicecategory the branch is chosen by the value of
                              // startup.devicefamily; if no startup child exists, df is null and
                              // getChild is called with null.
                              String df = olcObj2.getChild("startup") != null ? olcObj2
                                    .getChild("startup").getChild("devicefamily")
                                    .getName()
                                    : null;

                              olcObj2 = (ASMC) olcObj2.getChild(df);
                              olcObj2.setName("", this); // to make it safe
                           }
                           if (parent == rootNode && !attachToRoot) {
                              // In detached mode the child is collected for getResult; resultList
                              // exists only when the root is a StorageManager, which holds here
                              // because parent is rootNode.
                              resultList.add(child);
                           } else {
                              olcObj2.merge((ASMC) child, this, lookupHelper);
                           }
                        }
                     } else {
                        // the line below validates on appending to the root
                        // manager,
                        // which should be ObjectLevelContext
                        ObjectLevelContext childOLC = (ObjectLevelContext) child;
                        RecordIdentifier recId = childOLC.getObjectIdentifier().getRecordId();
                        String recKey = recId.getRecordKey();

                        // Based on the olc/record id information, get the name
                        // info for olc
                        if (recKey != null && recKey.startsWith("_")) {
                           childOLC.setParentRecordId(RecordIdentifier
                                 .createRecordIdentifier(recId.getRecordKey()
                                       .substring(1)));
                        } else {
                           childOLC.setParentRecordId(RecordIdentifier
                                 .createRecordIdentifier(childOLC.getName()));
                        }

                        if (parent == rootNode && !attachToRoot) {
                           resultList.add(childOLC);
                        } else {
                           // note over-write will occur if they are in same
                           // names
                           ((StorageManager) parent).appendChild(childOLC, this);
                        }
                     }
                  } else {
                     // append only if no child with this path exists yet
                     if (((ASMC) parent).findChildContext(((ASMC) child)
                           .getContextPath(), false) == null) {
                        if (parent == rootNode && !attachToRoot) {
                           rootNode = child;
                        } else {
                           ((ASMC) parent).appendChild((ASMC) child,
                                 ContextInterface.NO_NOTIFICATION_MODIFIER);
                        }
                     } // note, if the case above is false, the data will not be
                     // over written
                  }

               } else if (docType == SCHEMA_UNAWARE_DOC) {// schema unaware -
                  // use DOM

                  Text text = document.createTextNode(accumulatedText);
                  ((XmlElement) child).appendChild(text);
                  // child and parent are known non-null here, so the document-level append is
                  // never reached from this branch.
                  if (child != null && parent != null) {
                     ((XmlElement) parent).appendChild((XmlElement) child);
                  } else if (child != null) {
                     document.appendChild((XmlElement) child);
                  }// can't handle other cases such as when child == null but
                  // parent != null for now
               }
            } else {
              // A "comment" element is kept until the next SubContext is started, where it is
              // stored as that node's comment property. Returning here skips the common pop, so
              // the pop is done first.
              if(child instanceof String && ((String)(child)).equals("comment")){
                 buffer = (StringBuffer) textStack.pop();
                 junosComments = buffer.toString();
                 return;
              }
            }
         }

         // Restores buffer to the enclosing element's text, balancing the push done in
         // startElement.
         buffer = (StringBuffer) textStack.pop();
      } catch (Exception e) {
         // Failures are logged and swallowed so parsing continues; textStack is still popped once
         // for this element, so later elements keep their own buffers.
         e.printStackTrace();
         this.printLocation("Exception XmlContextContentHandler::endElement() @ "
               + qName, FATAL);
         if (textStack.size() == textDepth) {
            buffer = (StringBuffer) textStack.pop();
         }
      }
   }

   protected void logUnsupportedNode(String qName, Object parent) {
      String contextPath = qName;
      if (parent != null && parent instanceof ASMC) {
         contextPath = ((ASMC) parent).getAttr().getPath().toString() + "."
               + qName;
      }

      if (parent != null && parent instanceof String) {
         if (logger.isDebugEnabled()) {
            logger.debug(getLocationString("Unsupported node: " + qName
                  + " under unsupported parent node: " + parent));
         }
      } else {
         // Paths containing "undocumented" and tags containing "comment" are expected to be
         // missing from the model and are only debug-logged, without setting hasWarningOrError.
         if (contextPath.indexOf("undocumented") != -1
               || qName.indexOf("comment") != -1) {
            if (logger.isDebugEnabled()) {
               logger
                     .debug(getLocationString("Data node with path: "
                           + contextPath + " is ignored because it is part of undocumented data."));
            }
         } else {
            logWithWarn("Unsupported path: " + contextPath);
         }
      }
   } 

   protected void logWithWarn(String contextPath) {
      logger.warn(getLocationString("Unsupported path: "
            + contextPath));
      hasWarningOrError = true;
   }

    private void endUnionElement(ASMC unionASMC, String accumulatedText) {
        // A union whose branch is initialised is named after the branch attribute; with no
        // initialised branch the element text is used instead.
        ASMC branchASMC = this.getFirstInitializedChild(unionASMC);

        if(null != branchASMC) {
            String unionSelector = branchASMC.getAttr().getName();
            ASMC firstOutputableNode = branchASMC.getFirstOutputableNode();
            boolean inheritUnion = false;
            if(null != firstOutputableNode) {
                // The inherit-union and inherit-branch markers are consumed here, so a second end
                // event on the same nodes sees neither.
                inheritUnion = null != firstOutputableNode.getProperty("inherit-union");
                firstOutputableNode.removeProperty("inherit-union");
            }
            boolean inheritBranch = null != branchASMC.getProperty("inherit-branch");
            branchASMC.removeProperty("inherit-branch");
            
            if(inheritUnion) {
                // the branch's first outputable node inherits the union,
                // so the union itself gets an empty name
                unionASMC.setName("", ContextInterface.NO_NOTIFICATION_MODIFIER);
            }else{
                unionASMC.setName(unionSelector, ContextInterface.NO_NOTIFICATION_MODIFIER);
            }
            if(inheritBranch) {
                // A branch marked inherit-branch is uninitialised after its name has been copied
                // to the union.
                branchASMC.uninitializeContext(null);
            }
        }else{
            unionASMC.setName(accumulatedText, ContextInterface.NO_NOTIFICATION_MODIFIER);
        }
    }

	private void logInvalidPathInDebug(Stack nodes, String qName) {
		if (logger.isDebugEnabled()) {
			StringBuffer invalidPath = new StringBuffer();
			Iterator it = nodes.iterator();
			while (it.hasNext()) {
				Object node = it.next();
				if (node instanceof ASMC) {
					invalidPath.append(((ASMC) node).getName()).append(".");
				} else if (node instanceof String) {
               invalidPath.append(node).append(".");
            }
			}
			invalidPath.append(qName);
			logger.debug(getLocationString("Invalid Path: " + invalidPath.toString()));
		}
	}

   /**
    * The returned numbers match the FATAL..SPEW constants. An unset level or any other level
    * counts as 5, so printLocation logs every level.
    */
   private static int getLogLevel() {
      Level level = logger.getLevel();
      if (Level.DEBUG.equals(level)) {
         return DEBUG;
      } else if (Level.ERROR.equals(level)) {
         return ERROR;
      } else if (Level.WARN.equals(level)) {
         return WARNING;
      } else if (Level.FATAL.equals(level)) {
         return FATAL;
      } else if (Level.INFO.equals(level)) {
         return INFO;
      } else if (Level.TRACE.equals(level)) {
         return SPEW;
      }
      
      return SPEW;
   }

   /**
    * Receive notification of a notation declaration.
    * 
    * @param name
    *           The notation name.
    * @param publicId
    *           The notation public identifier, or null if not available.
    * @param systemId
    *           The notation system identifier, or null if not available.
    * @exception org.xml.sax.SAXException
    *               Any SAX exception, possibly wrapping another exception.
    * @see org.xml.sax.DTDHandler#notationDecl
    */
   public void notationDecl(String name, String publicId, String systemId)
         throws SAXException {
      super.notationDecl(name, publicId, systemId);
   }

   /**
    * Receive notification of an unparsed entity declaration.
    * 
    * @param name
    *           The entity name.
    * @param publicId
    *           The entity public identifier, or null if not available.
    * @param systemId
    *           The entity system identifier, or null if not available.
    * @param notationName
    *           The name of the associated notation.
    * @exception org.xml.sax.SAXException
    *               Any SAX exception, possibly wrapping another exception.
    * @see org.xml.sax.DTDHandler#unparsedEntityDecl
    */
   public void unparsedEntityDecl(String name, String publicId,
         String systemId, String notationName) throws SAXException {
      super.unparsedEntityDecl(name, publicId, systemId, notationName);
   }

   /**
    * Receive notification of the start of an element.
    * 
    * @param uri
    *           The Namespace URI, or the empty string if the element has no
    *           Namespace URI or if Namespace processing is not being performed.
    * @param localName
    *           The local name (without prefix), or the empty string if
    *           Namespace processing is not being performed.
    * @param qName
    *           The qualified XML 1.0 name (with prefix), or the empty string if
    *           qualified names are not available.
    * @param attributes
    *           The specified or defaulted attributes.
    * @exception org.xml.sax.SAXException
    *               Any SAX exception, possibly wrapping another exception.
    * @see org.xml.sax.ContentHandler#startElement
    */
   public void startElement(String uri, String localName, String qName,
         Attributes attributes) throws SAXException {
      short nodeType;
      String attrUri = null;
      String attrQName = null;
      String attrLocalName = null;
      String attrValue = null;
      Object parent = null;
      // Computed against the stack before this element is pushed, so it reflects the enclosing
      // node.
      boolean isNmlAttrPathContained = isNmlAttrPathContained(nodes, qName);
      try {
         // calling super class, just in case
         super.startElement(uri, localName, qName, attributes);
         if (logger.isDebugEnabled()) {
            logger.debug(getLocationString("startElement(): " + qName));
         }

         // Sanitised before any lookup, so model paths see "_5" for a tag "5", and "_" for a blank
         // tag.
         qName = getSanitizedKey(qName);

         // Every element pushes its own buffer; endElement pops it, giving one text buffer per
         // open element.
         buffer = new StringBuffer();
         textStack.push(buffer);
         // getting the parent node for this xml node
         parent = startWithSelfContext ? ((ASMC) nodes.peek()).getParent()
               : nodes.peek();

         // see if it's appropriate to create a path node,
         // note this block should go first before any creation occurs.
         if ((parent == null || !(parent instanceof StorageManager) || isRecordId(qName))
               && !isStartOlc(parent, qName)) {
            if (docType == SCHEMA_AWARE_DOC) {// schema aware
               nodeType = 1;
               AttrPath attrPath = findChildPath(qName, parent);

               Object element;
               if (attrPath == null) {// no data path found for this key
                  // With no model path the tag string itself is pushed; later stages use String
                  // children to detect unsupported content.
                  element = qName;
               } else {
                  // note: this code block is to solve the ...collection[...]/entry
                  // problem.
                  boolean isRecordId = false;
                  // A tag of the form "_<digits>", such as "_42", is a record id and maps onto
                  // rootNode instead of creating a node; "_" alone also counts, since the loop
                  // then finds no non-digit.
                  if (qName.startsWith("_")) {
                     isRecordId = true;
                     for (int i = 1; i < qName.length(); ++i) {
                        char c = qName.charAt(i);
                        if (!Character.isDigit(c)) {
                           isRecordId = false;
                           break;
                        }
                     }
                  }

                  // qName may be an alias, so for nml paths the attribute
                  // name from the model is used instead.
                  element = ((startWithSelfContext || isRecordId) ? rootNode
                        : createASMCNode(isNmlAttrPathContained?
                       		          attrPath.getLastAttribute().getName():qName,
                       		          nodeType, null, -1));

                  boolean replaceNode = false;
                  // Read all receive attribute values, and set it to the ASMC
                  // object
                  for (int i = 0; i < attributes.getLength(); i++) {
                     attrUri = attributes.getURI(i);
                     attrQName = attributes.getQName(i);
                     attrLocalName = attributes.getLocalName(i);
                     attrValue = attributes.getValue(i);

                     if (element != null && attrQName != null && attrValue != null) {
                        if (attrUri != null && !attrUri.equals("")) {
                           // The prefix is the part before ":localName"; "junos:style" gives
                           // "junos", stored as property "xmlns:junos".
                           String prefix = attrQName.substring(0, attrQName
                                 .indexOf(attrLocalName) - 1);
                           ((ASMC) element).setProperty(DEFAULT_NAMESPACE_PREFIX
                                 + prefix, attrUri);
                        }

                        if (STAR_TAG.equalsIgnoreCase(attrQName)
                              && ((ASMC) element).getAttr().isStar()) {
                           ((ASMC) element).setAttribute(attrValue);
                        } else {
                           String opValue = ((ASMC) element)
                                 .getProperty("operation");

                           // A delete on a non-collection entry becomes a replace with its
                           // children cleared; delete under a collection is left for the
                           // collection to handle.
                           if (opValue != null && opValue.equals("delete")) {
                              if (!((ASMC) element).getParent().isCollection()) {
                                 ((ASMC) element).removeAllChildrenInternal();
                                 ((ASMC) element).setProperty(
                                       "operation", "replace");
                                 replaceNode = true;
                              } // else do nothing
                                 // parent entry context manager will remove entry
                           } else if (opValue != null && opValue.equals("replace")) {
                              replaceNode = true;
                           }

                           // skip operation property if set to create and replace
                           // node present
                           if ((!replaceNode)
                                 || (!("operation".equals(attrQName)) || (!"create"
                                       .equals(attrValue)))) {
                           	// A create is also dropped unless the node's change state is 1 or 9.
                           	if("operation".equals(attrQName) &&
                           			"create".equals(attrValue) &&
                           			((ASMC)element).getChangeStatue() != 1 && 
                           			((ASMC)element).getChangeStatue() != 9) {
                           		logger.info("skip a operation=create");
                           	} else {
                           		((ASMC) element).setProperty(attrQName, attrValue);
                           	}

                              // set property to the parent node if there are two
                              // siblings
                              if (((ASMC) element).getAttr().isStar()
                                    && attrLocalName != null
                                    && attrLocalName.equals("change")) {
                                 // A change attribute on a star entry is copied onto its
                                 // collection unless the collection already has one, so the first
                                 // sibling wins.
                                 ASMC collectionNode = ((ASMC) element).getParent();
                                 if (collectionNode != null) {
                                    if (collectionNode.getProperty("change") == null) {
                                       collectionNode.setProperty(attrQName, attrValue);
                                    }
                                 }
                              }
                           }
                        }
                     }
                  } // result -- we decide if the node is in replace mode

                  // Change state 9 is turned into 8 once the attributes have been read.
                  if(((ASMC)element).getChangeStatue() == 9){
               	   ((ASMC)element).setChangeState((byte) 8, false);
                  }
                  if(element instanceof SubContext && junosComments != null) {
                     ((ASMC) element).setProperty("comment", junosComments);
                     junosComments = null;
                  }
               }

               // With startWithSelfContext the root is already on the stack, so nothing is pushed;
               // the flag is cleared so only the first element is treated this way.
               if (!startWithSelfContext) {
                  nodes.push(element);
                  // collection node counting
                  collectionNodeDepthCount.increaseCount();
               } else {
                  startWithSelfContext = false;
               }
            } else if (docType == SCHEMA_UNAWARE_DOC) {// schema unaware - use DOM
               // Node type 13 marks a namespaced DOM element and 1 a plain one.
               nodeType = uri == null ? (short) 1
                     : (short) 13;

               // create a new element
               Object element = (uri == null) ? // Note: can't handle DOM now
                     document.createElement(qName)
                     : document.createElementNS(uri, qName);

               nodes.push(element);
               for (int i = 0; i < attributes.getLength(); i++) {
                  attrUri = attributes.getURI(i);

                  Object attr;
                  if (attrUri != null) {
                     // The attribute is created with the attribute's own qualified name.
                     attr = document.createAttributeNS(attrUri, attributes.getQName(i));
                     ((XmlElement) element)
                           .setAttributeNodeNS((XmlAttrNS) attr);
                  } else {
                     attr = document.createAttribute(attributes.getQName(i));
                     ((XmlElement) element).setAttributeNode((XmlAttr) attr);
                  }
                  String attrVal = attributes.getValue(i);

                  ((XmlAttr) attr).setValue(attrVal);
               }
            }
         }
      } catch (Exception e) {
          e.printStackTrace();
         this.printLocation(
               "Exception XmlContextContentHandler::startElement() @ "
                     + qName, FATAL);
         throw new SAXException(e);
      }
   }

   // finds the attr path for an element tag; unsupported tags are logged
   protected AttrPath findChildPath(String qName, Object parent) {
      AttrPath attrPath = findAttrPathByElementTag(parent, qName);

      if (attrPath == null) {
          logUnsupportedNode(qName, parent);
      }
      return attrPath;
   }

   /**
    * method to retrieve the result of parsing if required.
    * 
    */
   public Object getResult() {

      Object context;
      // Detached parsing under a StorageManager returns the collected list; all other cases return
      // rootNode, possibly replaced during parsing.
      if (attachToRoot == false && rootNode instanceof StorageManager) {
         context = resultList;
      } else {
         context = rootNode;
      }

      if (reportStatus) {
         return new XmlContextParsingResult(context, warningMsg);
      } else {
         return context;
      }

   }

   public class XmlContextParsingResult {
      private Object context;
      private List msg;

      XmlContextParsingResult(Object context, List warningMsg) {
         this.context = context;
         this.msg = warningMsg;
      }

      /**
       * Valid only when reportStatus was set; otherwise msg is null and this throws.
       */
      boolean hasWarningMsg() {
         return msg.size() > 0 ? true : false;
      }

      List getWarningMsg() {
         return msg;
      }

      Object getResult() {
         return context;
      }
   }

   /**
    * create a node (can be asmc node or olc) and set its attr, name, path as
    * needed, insert this node to the parent node as needed.
    * 
    * @param key
    *           - element key
    * @param nodeType -
    *           type of the node
    * @param value
    *           - value to set as the name, may be null
    * @param lineNum
    *           - line number
    */
   protected ASMC createASMCNode(String key, short nodeType, String value,
         int lineNum) {
      AttrPath attrPath;
      ASMC childContext = null;
      ASMC parentContext = (ASMC) nodes.peek();
      AttrPath childPath = parentContext.getContextPath();
      RecordIdentifier recordId = null;
      boolean isCollection = parentContext.isCollection();

      if (logger.isDebugEnabled()) {
         logger.debug(getLocationString("createASMCNode(): " + key));
      }

      // At the OLC root with an explicit rootPath, a key missing under the current path falls back
      // to rootPath, and the search starts from rootPath's parent.
      if (parentContext == rootNode && parentContext instanceof ObjectLevelContext
            && rootPath != null) {

         // this code block is to manipulate the path node and insert it
         // in the appropriate location to the tree of asmc.
         // suppose there is: min -> options ->supported-versions
         // rootPath is min.options.supported-versions
         // childPath is min. This code will try to find out is
         // there any path between min to supported-versions. If there isn't.
         // childPath = rootPath.getParent() = min.options.
         // insertIntermediateContexts() will be done inside the rootPath code
         // block.
         if (findAttr(childPath, key) == null) {
            attrPath = rootPath;
         } else {
            attrPath = findAttr(childPath, key);
         }

         if (childPath.getRelatedPath(key, suppressErrors) == null) {
            childPath = rootPath.getParent();
         }

      } else {
         attrPath = findAttr(childPath, key);
      }
      if (attrPath == null) {
         if (!isRecordId(key)) { // for xml case, key may be is a record id
            logger
                  .error("Currently this path is not supported by AttrPath: "
                        + childPath.getPathAsXPathString() + "/" + key);
         }
         if (reportStatus) {
            warningMsg
                  .add("Currently this path is not supported by AttrPath: "
                        + childPath.getPathAsXPathString() + "/" + key);
         }
      } else {
         Attribute lastAttribute = attrPath.getLastAttribute();
         if (lastAttribute instanceof XMLAttribute) {
            Attribute parentAttr = lastAttribute.getParent();
            // When the model puts a collection or union between the current path and the key's
            // attribute, the wrapper contexts are created and pushed first so the new node nests
            // under them.
            if (parentAttr != childPath.getLastAttribute()
                  && (parentAttr.isCollection() || parentAttr.isUnion())) {
               parentContext = insertIntermediateContexts(parentContext, childPath,
                     attrPath.getParent());
               childPath = parentContext.getContextPath();
               isCollection = parentContext.isCollection();
            }
         }
      }
      if (isCollection) { // for collection

         childPath = childPath.getRelatedPath("*",
               suppressErrors);
         // Collection entries are keyed by the parent's record key for this tag; UNINDEXED is used
         // when none can be made.
         recordId = parentContext.createChildRecordKeyIdentifier(key);
         if (recordId == null) {
            recordId = RecordIdentifier.UNINDEXED;
         }
      } else { // for mixed/nm case
         childPath = childPath.getRelatedPath(key, suppressErrors);
         recordId = RecordIdentifier.ROOT;
      }

      if (childPath != null) {
         childContext = (ASMC) parentContext.findChild(childPath);

         if (childContext == null) {
            // if no manager, then child_olc
            if (parentContext instanceof StorageManager) {
               // Under a StorageManager the record's OLC is fetched or created. If the root has a
               // different attribute than rootPath, the node used is the OLC's child at rootPath.
               childContext = ((StorageManager) parentContext)
                     .getAddContext(recordId);
               ObjectLevelContext olc = ((StorageManager) parentContext)
                     .getAddContext(recordId);
               Attribute rootAttr = rootPath != null ? rootPath.getLastAttribute() : null;
               if (parentContext == rootNode && parentContext.getAttr() != rootAttr) {
                  childContext = (ASMC) olc.getChild(rootPath);
               }
            }
            // the first time we get into this class. The path we
            // have is for the category; the path we need is a path
            // before the category.
            else if (childPath.getLastAttribute().isCollection()
                  && isNmlTopLevelCollection(parentContext)) {
                  childContext = createChildContext(parentContext, childPath);
            } else {
                  childContext = parentContext.createChildContext(
                        childPath.getLastAttribute(), recordId, null, false);
            }

            // set its type of node
            childContext.setNodeKind(nodeType);
            // In CC merge mode new nodes get change states 8 then 9; otherwise they get STATE_ADDING.
            if (mergeType == MergeConfigTypes.CC) {
               childContext.setChangeState((byte) 8, true);
               childContext.setChangeState((byte) 9, false);
            } else {
               childContext.setChangeState(ASMC.STATE_ADDING, false);
            }
         } else if (parentContext.isUnion()
               && childContext.getAttr().getType().equals("set")) {
            String operValue = childContext.getProperty("operation");
            if (operValue != null && operValue.equals("delete")) {
               Attribute cAttr = childContext.getAttr();
               if (cAttr.hasChild("name")) {
                  // create another instance of ASMC
                  childContext = parentContext.createChildContext(
                        childPath.getLastAttribute(), recordId, null, false);
                  // set its type of node
                  childContext.setNodeKind(nodeType);
                  if (mergeType == MergeConfigTypes.CC) {
                     childContext.setChangeState((byte) 8, true);
                  } else {
                     childContext.setChangeState(ASMC.STATE_ADDING, false);
                  }
               }
            }
         }

         if (key != null && !"".equals(key)) {
            if (parentContext instanceof SubContext
                  && parentContext.isCollection()) {
               // Collection entries record a numeric tag as their index property; other nodes
               // store the key as their attribute.
               if (parentContext.isCollection() && isRecordId(key)) {
                  childContext.setProperty("index", key);
               }
            } else {
               childContext.setAttribute(key);
            }
         }
         if (value != null) {
            childContext.setName(value,
                  ContextInterface.NO_NOTIFICATION_MODIFIER);
         }
      }

      return childContext;
   }

   // searches the children of the start path for the given attribute name
   private AttrPath findAttr(AttrPath startPath, String attrName) {
      if (startPath == null || attrName == null) {
         return null;
      }
      AttrPath result = null;
      Attribute startAttr = startPath.getLastAttribute();
      Attribute[] attrChildren = startAttr.getChildren();

      // Only direct children of startPath are tried; findAttrS then descends into unions.
      if (attrChildren != null) {
         for (Attribute newStartAttr : attrChildren) {
            result = findAttrS(newStartAttr.getPath(), attrName);
            if (result != null) {
               return result;
            }
         }
      }

      return result;
   }

   // key name can match start attr name
   // key name can match last attr name/title conventionally in schema
   private AttrPath findAttrS(AttrPath startPath, String attrName) {
      if (startPath == null || attrName == null) {
         return null;
      }

      Attribute startAttr = startPath.getLastAttribute();
      String startAttrName = startAttr.getName();
      if (startAttrName.equals(attrName)) {
         return startPath;
      }

      if (startAttr.isCollection()) {
         if (isNmlAttrPathContained(startAttr)) {
            // In the network model a collection matches the tag name + "_collection"; for example
            // a collection "vlan" matches "vlan_collection".
            if (attrName.endsWith("_collection")
                  && attrName.equals(startAttrName + "_collection")) {
					return startPath;
				}
         } else {
            // In other schemas a collection matches its title or "collection-of-" + tag, and the
            // path of its first child attribute is returned.
            if (startAttr.getTitle().equals(attrName)
                  || startAttr.getName().equals("collection-of-" + attrName)) {
					return startPath.getLastAttribute().getChild(0)
							.getPath();
				}
         }
      } else if (startAttr.isUnion()) {
         AttrPath choicePath = null;
         Attribute[] attrChildren = startAttr.getChildren();
         if (attrChildren != null) {
            for (Attribute childAttr : attrChildren) {
               choicePath = findAttrS(childAttr.getPath(), attrName);
               if (choicePath != null) {
                  return choicePath;
               }
            }
         }
      } else {
         if (startAttr.isStar()) {
            // star attributes are not matched
         }
      }

      return null;
   }

   // build intermediate contexts.
   private ASMC insertIntermediateContexts(ASMC parent, AttrPath attr1,
         AttrPath attr2) {
      Attribute a1 = attr1.getLastAttribute();
      Attribute a2 = attr2.getLastAttribute();
      ASMC child = null;

      // Recurses one level per missing wrapper; each wrapper pushed here gets its own counter
      // entry starting at 1.
      if (a1 != a2 && (a2.isCollection() || a2.isUnion())) {
         AttrPath attr3 = getIntermediateContextAttrPath(attr1, attr2);

         child = createChildContext(parent, attr3);

         nodes.push(child);
         collectionNodeDepthCount.addNewCount(1);

         if (attr2.getParent().getLastAttribute() != attr1.getLastAttribute()) {
            return insertIntermediateContexts(child, attr3, attr2);
         }
      }
      return child;
   }

   private AttrPath getIntermediateContextAttrPath(AttrPath attr1, AttrPath attr2) {
      Attribute a1 = attr1.getLastAttribute();
      Attribute a2 = attr2.getLastAttribute();

      // a1 and a2 are read before the null check, so a null path throws before reaching it.
      if (attr1 == null || attr2 == null || a1 == a2 || !attr2.startsWith(attr1)) {
         return null;
      }

      AttrPath p2 = attr2.getParent();

      // Climbs from attr2 toward attr1 and returns the path one step below attr1; for attr1 = a
      // and attr2 = a.b.c it returns a.b.
      if (p2 != null && p2.getLastAttribute() == a1) {
         return attr2;
      }
      return getIntermediateContextAttrPath(attr1, p2);
   }

   private ASMC getFirstInitializedChild(ASMC node) {
       Iterator it = node.getChildren().iterator();
       while(it.hasNext()) {
           ASMC child = (ASMC)it.next();
           if(child.isInitialized()) {
               return child;
           }
       }
       return null;
   }
   
   /**
    * create intermediateContext, usually it is union
    */
   private ASMC createChildContext(ASMC parent, AttrPath attrPath) {
      ASMC child = (ASMC) parent.findChild(attrPath);
      Attribute attr = attrPath.getLastAttribute();

      // Collection wrappers within the merge depth are always created fresh, so they can be merged
      // later; otherwise an existing child is reused.
      if ((attrPath.getLastAttribute().isCollection()
            && attr instanceof XMLAttribute && collectionNodeDepthCount.size() <=
            	mergingSecondLevelCollection) ||  child == null) {
         child = parent.createChildContext(attrPath.getLastAttribute(),
               RecordIdentifier.ROOT, null, false);
         child.setAttribute(attrPath.getLastAttribute().getName());
         child.setName("", ContextInterface.NO_NOTIFICATION_MODIFIER);
      }
      return child;
   }

   private Object popCollectionUnionNode() {
      // Closes a collection or union entry, attaching it to its parent unless one with the same
      // path exists.
      ASMC child = (ASMC) nodes.pop();
      ASMC parent = (ASMC) nodes.peek();

      StringBuffer accumulatedTextBuffer = (StringBuffer) textStack.peek();
      String accumulatedText = getAccumulatedText(accumulatedTextBuffer);

      if (child != null && parent != null && docType == SCHEMA_AWARE_DOC) { // if schema-aware
         if (isNullType(child)) {
            child.setName("null", ContextInterface.NO_NOTIFICATION_MODIFIER);
         } else {
            child.setName(accumulatedText, ContextInterface.NO_NOTIFICATION_MODIFIER);
         }
         ASMC anotherChild = (ASMC) parent.findChild(child.getContextPath());
         if(anotherChild == null) {
            if (parent instanceof StorageManager) {
               ((StorageManager) parent).appendChild(child, this);
            } else {
               parent.appendChild(child, ContextInterface.NO_NOTIFICATION_MODIFIER);
               // Special line to handle lookup entry insertion
               if (parent.isCollection()) {
                  // Entries keyed by a TemplateListKey are also added to the lookup helper.
                  Object listKey = ASMC.getListKey(child);
                  if (lookupHelper != null && listKey != null && listKey instanceof TemplateListKey) {
                     lookupHelper.insertLookupEntry(parent, child);
                  }
               }
            }
         }else {
             if(parent.isUnion() &&  child.getAttr().getType().equals("set")) {
                 String operValue = child.getProperty("operation");
                 String anotherChildOperValue = anotherChild.getProperty("operation");
                 
                 // A create beside a deleted set entry with a name attribute is added next to it,
                 // not dropped.
                 if (operValue != null && operValue.equals("create") && anotherChildOperValue != null && anotherChildOperValue.equals("delete")) {
                    Attribute cAttr = child.getAttr();
                    if (cAttr.hasChild("name")) {
                       // add this instance next to the deleted one
                       parent.addChildContextSimple(child);
                    }
                 } 
             }
         }
         if (!child.isCollection() && child.hasUnkeyTag()) {
            setUnkeyTagToChildCollectionNode(child);
         }

      }

      collectionNodeDepthCount.decreaseCount();

      // An entry that is neither union nor collection means its wrapper is still open, so the
      // wrapper is popped and named as well.
      if (!child.isUnion() && !child.isCollection()) {
         child = (ASMC) nodes.pop();// return the union entry

         // schema-aware case
         if (collectionNodeDepthCount.getCount() != 1) {
            if (isNullType(child)) {
               child.setName("null",
                     ContextInterface.NO_NOTIFICATION_MODIFIER);
            } else {
               child.setName(accumulatedText,
                     ContextInterface.NO_NOTIFICATION_MODIFIER);
            }
         }
         collectionNodeDepthCount.decreaseCount();

         // When the outer counter reaches 1 the wrapper is appended or merged into the new parent
         // and unwinding continues one more level.
         if (collectionNodeDepthCount.getCount() == 1) {
            ASMC newParent = (ASMC) nodes.peek();
            appendChild(newParent, child);
            if (!child.isCollection() && child.hasUnkeyTag()) {
               setUnkeyTagToChildCollectionNode(child);
            }
            return popCollectionUnionNode();
         } else {
            return child;
         }
      }
      return child;

   }

   // copies each unkey tag property onto the matching collection-of-* child
   private void setUnkeyTagToChildCollectionNode(ASMC node) {
      if (!node.hasProperties()) {
         return;
      }
      for (Enumeration e = node.propertyKeys(); e.hasMoreElements();) {
         String key = e.nextElement().toString();
         if (!isUnkeyTag(key)) {
            continue;
         }
         // The suffix after the last '-' of the property key names the collection; "unkeyTag-vlan"
         // targets "collection-of-vlan".
         ASMC child = (ASMC) node.findChild("collection-of-"
               + key.substring(key.lastIndexOf("-") + 1));

         if (child != null) {
            child.setName(node.getProperty(key),
                  ContextInterface.NO_NOTIFICATION_MODIFIER);
         }
      }
   }

   private ASMC mergeOnCollectionNode(ASMC parent, ASMC child) {
      if (child.isCollection()) {
        ASMC match = (ASMC) parent.findChild(child.getContextPath());
         if (match != null) {
            match.merge(child, this, lookupHelper);
            child = match;
         }
      }
      return child;
   }

   /**
    * Verify if the asmc is the common top-level container for network model 
    * definitions. 
    * 
    * @param cParent
    */
   private boolean isNmlTopLevelCollection(Object cParent) {
      if (cParent instanceof ASMC) {
         ASMC parent = (ASMC) cParent;
         Attribute attr = parent.getAttr();

         if (attr.isCollection() && attr.getParent() != null) {
            if (isNmlAttrPathContained(attr)) {            
               // children of the top-level
               Attribute pAttr = attr.getParent();
               while (pAttr != null) {
                  if (pAttr.isCollection() && pAttr.getParent() != null) {
                     return false;
                  }
                  pAttr = pAttr.getParent();
               }
               return true;
            }
         }
      }
      return false;
   }

   // appends the child, or merges it into an existing child with the same path
   private void appendChild(ASMC parent, ASMC child) {

      ASMC existingChild = parent.findChildContext(child
            .getContextPath(), false);

      if (existingChild == null) {
         parent.appendChild(child,
               ContextInterface.NO_NOTIFICATION_MODIFIER);
      } else {
         // Merging a node into itself is skipped.
         if(existingChild.equals(child)) return;
         existingChild.merge(child, this, lookupHelper);
      }
   }

   // find AttrPath by the xml key
   protected AttrPath findAttrPathByElementTag(Object parent, String key) {

      if (parent instanceof ASMC) {
         ASMC context = (ASMC) parent;
         // At the root, record-id tags and the root attribute's own name both resolve to rootPath.
         if ((context == rootNode && key.startsWith("_"))
               || (context == rootNode && key.equals(rootPath.getLastAttribute()
                     .getName()))) {
            return rootPath.getLastAttribute().getPath();
         } else {
            return findAttr(context.getContextPath(), key);
         }
      }
      return null;
   }

   // record ids are keys of the form "_<digits>"
   private boolean isRecordId(String key) {
      if (!fromNBI) {
         return (key != null) && key.startsWith("_")
               && isInteger(key.substring(1));
      } else {
         // for NBI keys can be "_2" or the category name
         if (key != null && key.startsWith("_") && isInteger(key.substring(1))) {
            return true;
         }

         if (key != null) {
            Object parent = nodes.peek();
            if (parent instanceof StorageManager) {
               String category = ((ASMC) parent).getName();
               if (category.equals(key)) {
                  return true;
               }
            }
         }
         return false;
      }
   }

   /**
    * The empty string counts as an integer, so "_" passes isRecordId.
    */
   private boolean isInteger(String str) {
      int len = str.length();
      for (int i = 0; i < len; i++) {
         if (str.charAt(i) < '0' || str.charAt(i) > '9') {
            return false;
         }
      }
      return true;
   }

   // -------------------------------------------------------------------------
   // define a counter class to keep track the size
   class counter {
      private Stack count;
      private int EMPTY_STACK = -1;

      public counter() {
         count = new Stack();
      }

      protected int getCount() {
         if (count.size() == 0) {
            return EMPTY_STACK;
         }
         return ((Integer) count.peek()).intValue();
      }

      protected void decreaseCount() {
         if (count.size() == 0) {
            return;
         }
         int c = ((Integer) count.pop()).intValue();
         // A count that falls to zero removes its level instead of being stored.
         if (--c > 0) {
            count.push(new Integer(c));
         }
      }

      protected void increaseCount() {
         if (count.size() == 0) {
            return;
         }
         int c = ((Integer) count.pop()).intValue();
         count.push(new Integer(++c));
      }

      protected boolean isTimeToPopCollectionNode() {
         if (count.size() == 0) {
            return false;
         }
         int c = ((Integer) count.peek()).intValue();
         if (c == 2 || c == 1) {
            return true;
         }
         return false;
      }

      protected void addNewCount(int c) {
         count.push(new Integer(c));
      }

      protected int size() {
         return count.size();
      }
   }

   /**
    * method to create the wrapper contexts in case the user provides an
    * attribute path
    * 
    * @param parent
    *           is the parent node to which the new wrapper must be added
    * @param attrPath
    *           is the attribute path from rootNode attribute to the context
    *           that needs to be added
    * @param wrapperDepth
    *           is the depth of the attrPath from rootNode
    */
   private ASMC createWrapper(ASMC parent, AttrPath attrPath, int wrapperDepth) {

      AttrPath path = attrPath;
      ArrayList list = new ArrayList();
      ASMC child = null;

      // nothing to wrap
      if (parent == null) {
         return null;
      }

      // add all the path nodes to the list
      for (int i = 0; i < wrapperDepth; i++) {
         // Collects the wrapperDepth ancestors of attrPath, innermost first; the second loop
         // creates them outermost first.
         path = path.getParent();
         list.add(path);
      }

      for (int i = 0; i < wrapperDepth; i++) {
         child = createASMCNode(((AttrPath) list.get(wrapperDepth - i - 1))
               .getLastAttribute().getName(), (short) 1, null, -1);
         // set name as an "" empty string
         child.setName("", ContextInterface.NO_NOTIFICATION_MODIFIER);

         if (parent.findChild(child.getContextPath()) == null) {
            parent.appendChild(child, ContextInterface.NO_NOTIFICATION_MODIFIER);
         }

         parent = child;
         // Replaces the top of the stack so createASMCNode always sees the newest wrapper as
         // parent.
         nodes.pop();
         nodes.push(child);
      }
      // Leaves the stack empty; startDocument later replaces it.
      nodes.pop(); // remove the rootNode
      return child;
   }

   private AttrPath getPathForWrapper(AttrPath path, int wrapperDepth) {
      for (int i = 0; i < wrapperDepth; i++) {
         path = path.getParent();
      }
      return path;
   }

	/**
	 * Construct error message which now includes line number and column number
	 * taken from the SAX Locator.
	 * 
	 * @param s:
	 *           string
	 * @return: msg : string
	 */
   protected String getLocationString(String s) {
      // Requires setDocumentLocator to have been called first; otherwise locator is null and this
      // throws.
      int line = locator.getLineNumber();
      int column = locator.getColumnNumber();

      String msg = "At line " + line + "; column " + column + " " + s;

      return msg;
   }

	/**
	 * Log a message which includes line number and column number taken from
	 * the SAX Locator
	 * 
	 * @param s:
	 *           string
	 * @param logLevel:
	 *           level to log at
	 */
   protected void printLocation(String s, int logLevel) {
      if (locator == null) {
         return;
      }
      int currentLogLevel = getLogLevel();
      if (currentLogLevel >= logLevel) {
         String msg = getLocationString(s);
         // FATAL is logged and then also falls through to the final else, so it is written twice.
         if (logLevel == FATAL) {
            logger.fatal(msg);
         }
         if (logLevel == ERROR) {
            logger.error(msg);
         } else if (logLevel == WARNING) {
            logger.warn(msg);
         } else if (logLevel == DEBUG) {
            logger.debug(msg);
         } else if (logLevel == SPEW) {
            logger.trace(msg);
         } else {
            logger.debug(msg);
         }
         if (logLevel <= WARNING && logLevel != INFO) {
            hasWarningOrError = true;
         }
      }
   }

   // special key handling.
   private String getSanitizedKey(String key) {
      // Blank tags become "_", "-" becomes "_-", tags starting with a digit get an underscore
      // prefix, and the junos prefix is dropped; spaces then become dashes, e.g. "9 x" becomes
      // "_9-x".
      if (key == null || key.trim().length() == 0) {
         key = ENTRY;
      } else if (key.equals("-")) {
         // special JMP-only key
         key = ENTRY + "-";
      } else if (key.charAt(0) >= '0' && key.charAt(0) <= '9') {
         // starts with a digit
         key = ENTRY.concat(key);
      } else if (key.startsWith(JUNOS_NAMESPACE)) {
         key = key.substring(key.indexOf(":") + 1);
      }      
      return key.replace(' ', '-');
   }

   private boolean isNmlAttrPathContained(Stack nodes, String qName) {
      if (nodes == null || nodes.size() == 0) {
         return false;
      }

      Object parent = nodes.peek();
      if (parent != null && parent instanceof StorageManager && isRecordId(qName)) {
         return false;
      }

      for (int i = nodes.size() - 1; i >= 0; --i) {
         Object node = nodes.get(i);
         if (node instanceof ASMC) {
            // Only the nearest ASMC on the stack decides; node is never null here.
            return node == null ? false : !((ASMC) node).isXmlAttribute();
         }
      }

      return false;
   }

   // true when the attribute is not an xml attribute
   private boolean isNmlAttrPathContained(Attribute attr) {
      return !attr.isXmlAttribute();
   }

   // Returns the category key of the node's storage manager
   private String getCategory(ASMC node) {
      StorageManager sMgr = node.getManager();
      if (sMgr != null) {
         return sMgr.getCategoryId().getCategoryKey();
      }
      return null;
   }

   /**
    * Static, so the flag is shared by all handlers; it is reset in the no-argument constructor and
    * in endDocument.
    */
   private static boolean startOlcFoundInOlcDoc = false;

   /**
    * Verify whether the parent/name comprises device name level
    * 
    * @param parent
    * @param name
    * @return
    */
   private boolean isStartOlc(Object parent, String name) {
      if (!(parent instanceof ObjectLevelContext)) {
         return false;
      }

      // If startOlc is initially found, don't start olc again
      if (startOlcFoundInOlcDoc) {
         return false;
      }

      // check if nm path is provided for Network Model
      // but this loose check won't parse the string for
      // finding if record id is of form name{?} if that's provided
      if (isNmlAttrPathContained(nodes, name)) {
         if (parent instanceof ObjectLevelContext && 
              (( name.equals(getCategory((ASMC) parent)) && parent == rootNode)
                || name.equals("dm"))){
        	  startOlcFoundInOlcDoc = true;
              return true;
         }
      }

      return false;
   }

   private boolean isUnionWithChoiceNode(ASMC node) {
      return node.getAttr().isUnion() && node.getChildren() != null && node.getChildren().size() > 0;
   }

   private boolean isEmptyType(ASMC node) {
           return node.getAttr().getType().equals("empty") && !node.getParent().getAttr().isUnion();
   }
   
   private boolean isNullType(ASMC node) {
	   // Always false, so the "null" value branches are never taken.
	   return false;
   }

   private boolean isStartDeviceSubConfigContext(ASMC parent, ASMC child) {
      return child instanceof SubContext
            && parent instanceof StorageManager
            && rootPath != null
            && rootPath.getLastAttribute() == child.getAttr()
            && parent.getCategoryId().getCategoryKey().equals("deviceobj");
   }
  
   /**
    * Returns is unkey tag property. Unkey tag property starts with UNKEY_TAG.
    * 
    * @param key
    * @return
    */
   protected static boolean isUnkeyTag(String key) {
      if (key.startsWith(UNKEY_TAG)) {
         return true;
      }
      return false;
   }

   public static void start(File fileName) {
      StorageManager sMgr = StorageRepository.getRepository(
            DomainIdentifier.DEFAULT_DOMAIN_IDENTIFIER).getStorageManager(
            new CategoryIdentifier("deviceobj"));
      
      ContentHandler hdlr = new XmlContextContentHandler(sMgr);
      XmlParser parser = new XmlParser();
      parser.init(hdlr);
      try (FileReader reader = new FileReader(fileName)) {
         parser.parse(reader, hdlr);
      } catch (IOException ioe) {
         ioe.printStackTrace();
      }
   }
}
