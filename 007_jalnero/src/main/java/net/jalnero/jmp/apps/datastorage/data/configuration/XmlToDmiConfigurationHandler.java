/*
 * Turns SAX events for a configuration document into a tree of element contexts under a given
 * root, resolving each tag against the attribute hierarchy. startDocument creates a stack of open
 * nodes with the root at its bottom, a stack of per-element text buffers and a counter of
 * intermediate levels. startElement resolves the tag, creates or reuses a child context through
 * createASMCNode (first pushing any missing collection or union contexts) and pushes it, while
 * characters fill the current buffer. endElement pops the node, sets its value from the trimmed
 * text and merges or appends it into its parent, closing intermediate levels whose count runs
 * down. startDocument must come before any element event, and getResult returns the root or the
 * result list, optionally paired with collected warnings.
 */
package net.jalnero.jmp.apps.datastorage.data.configuration;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import net.jalnero.jmp.apps.bizlogic.ContextInterface;
import net.jalnero.jmp.apps.bizlogic.ElementContextInterface;
import net.jalnero.jmp.apps.datastorage.RecordIdentifier;
import net.jalnero.jmp.apps.datastorage.attr.AttrPath;
import net.jalnero.jmp.apps.datastorage.attr.Attribute;
import net.jalnero.jmp.apps.datastorage.attr.XMLAttribute;
import net.jalnero.jmp.apps.datastorage.data.DmiConfigurationContentHandler;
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
 * Using SAX event based parser API, we convert the xml content of the Dmi Configuration Entry into an Dmi Configuration
 * Java object.
 */
public class XmlToDmiConfigurationHandler extends DefaultHandler implements
        DmiConfigurationContentHandler {
    private static Logger logger = Logger.getLogger(XmlToDmiConfigurationHandler.class);
    /**
     * Numeric codes returned by getLogLevel, ordered from FATAL (0) to SPEW (5), one per log4j
     * level it recognizes.
     */
    private static final int FATAL = 0;
    private static final int ERROR = 1;
    private static final int WARNING = 2;
    private static final int DEBUG = 3;
    private static final int INFO = 4;
    private static final int SPEW = 5;

    /**
     * Set only through init(XmlParser); element handling does not read it.
     */
    private XmlParser parser = null;
    /**
     * Stack of open nodes. The root sits at the bottom (pushed in startDocument), and the top is
     * the parent that the next start tag resolves against. It holds element contexts, or the raw
     * tag string when a tag could not be resolved.
     */
    private Stack nodes;
    /**
     * Pushed once per start tag and popped once per end tag, so its depth follows the element
     * nesting.
     */
    private Stack textStack;  // each element of it is a StringBuffer that stores
                              // the text string inside the current node
    private StringBuffer buffer; // the string buffer for the current XML node
    /**
     * The context new children are built under. endElement may replace it with the first top-level
     * child when attachToRoot is false.
     */
    private ElementContextInterface rootNode;
    /**
     * Path that createASMCNode falls back to when a tag directly under an object-level root is not
     * found below the root's own path.
     */
    private AttrPath rootPath = null;
    /**
     * Returned by getResult instead of rootNode when attachToRoot is false.
     */
    private ArrayList resultList = null;
    /**
     * When false, a child that ends directly under rootNode replaces rootNode instead of being
     * appended to it.
     */
    private boolean attachToRoot = true;
    /**
     * Consumed by the first start tag: that tag is matched against the root's parent and reuses
     * rootNode, then startElement clears the flag.
     */
    private boolean startWithSelfContext = false;
    private boolean reportStatus = false;
    /**
     * Upper bound on counter.size() at which collections are merged into an existing sibling. With
     * the default 1, merging happens only while at most one intermediate level is open.
     */
    private int mergingSecondLevelCollection = 1;
    /**
     * Allocated only by the constructor that takes reportStatus, and only when that flag is true.
     * It stays null otherwise.
     */
    private List warningMsg = null;
    /**
     * Kept from setDocumentLocator so getLocationString can report where in the input a problem
     * occurred.
     */
    private Locator locator;
    private AttrPath devicecategory = null;
    /**
     * Tracks how many elements are open inside each inserted intermediate context. endElement
     * reads it to decide when such contexts must be closed.
     */
    private counter collectionNodeDepthCount;
    private XmlDocument document;
    /**
     * Passed to every getRelatedPath call made while resolving child paths.
     */
    public static boolean suppressErrors = true;
    /**
     * Reset to SCHEMA_AWARE_DOC by every startDocument call.
     */
    private short docType;

    private XmlDOMImplementation impl;

    private ArrayList recognizedProperties;
    private ArrayList recognizedFeatures;

    public final static short SCHEMA_UNAWARE_DOC = 1;
    public final static short SCHEMA_AWARE_DOC = 2;
    public final static String DEFAULT_NAMESPACE_PREFIX = "xmlns:";
    
    public void enforceOrderedMerging() {
        orderedEnforce = true;
    }
    
    /**
     * Sets the threshold compared with counter.size() in endElement and createChildContext. For
     * example, 2 also merges collections that end while two intermediate levels are open.
     */
    public void setCollectionMergingLevel(int lvl) {
        mergingSecondLevelCollection = lvl; 
    }
    
    /**
     * Set by a failure in endElement and by logWithWarn, and never cleared, so it covers
     * everything parsed by this instance so far.
     */
    public boolean hasWarningOrError() {
        return hasWarningOrError;
    }

    private boolean hasWarningOrError = false;
    
    /**
     * The reset writes a static flag, so creating any handler also clears the start-tag match for
     * every other instance.
     */
    public XmlToDmiConfigurationHandler() {
        this.startOlcFoundInOlcDoc = false;
    }
    
    /**
     * Constructor for the XML to Configuration content handler.
     * @param context - Root DMI configuration node.
     * @param startWithSelfContext - Flag to indicate if the handling of this work should start at the given
     *            ASMContext of at the parent of the context.
     * @param reportStatus - if parsing warnings are collected and returned with the result
     * @param fromNBI - if the input comes from the NBI
     */
    public XmlToDmiConfigurationHandler(ElementContextInterface context, boolean startWithSelfContext,
            boolean reportStatus, boolean fromNBI) {
        this();
        this.rootNode = context;
        this.rootPath = context.getContextPath();
        this.startWithSelfContext = startWithSelfContext;
        this.reportStatus = reportStatus;
        // XmlContextParsingResult relies on this list being present whenever reportStatus is true.
        this.warningMsg = reportStatus ? new ArrayList() : null; 
        this.fromNBI = fromNBI;
    }

    public XmlToDmiConfigurationHandler(ElementContextInterface context) {
        this();
        this.rootNode = context;
        rootPath = context.getContextPath();
    }
    
    public XmlToDmiConfigurationHandler(ElementContextInterface context, boolean attachToRoot, boolean fromNBI) {
        this();
        this.rootNode = context;
        rootPath = context.getContextPath();
        this.fromNBI = fromNBI;
        this.attachToRoot = attachToRoot;
    }

    public XmlToDmiConfigurationHandler(ElementContextInterface context, AttrPath rp) {
        this();
        this.rootNode = context;
        rootPath = rp;
        devicecategory = rp;
    }

    /**
     * Builds wrapper contexts for wrapperDepth ancestor levels of path above the given context,
     * then roots parsing at the deepest wrapper.
     */
    public XmlToDmiConfigurationHandler(ElementContextInterface context, AttrPath path, int wrapperDepth) {
        this();
        rootNode = context;
        // createASMCNode reads its parent from the top of this stack, so the given context is
        // pushed before any wrapper is created.
        if (nodes == null) {
            nodes = new Stack();
        }
        nodes.push(rootNode);

        // rootPath must already point at the outermost wrapper level, because createASMCNode
        // consults it while the parent is still rootNode.
        rootPath = getPathForWrapper(path, wrapperDepth);
        rootNode = createWrapper(context, path, wrapperDepth);
        // From here on, tags resolve relative to the innermost wrapper rather than the given
        // context.
        rootPath = rootNode.getContextPath();
        devicecategory = path;
    }

    public XmlToDmiConfigurationHandler(ElementContextInterface context, boolean attachToRoot) {
        this(context);
        this.attachToRoot = attachToRoot;
    }

    public XmlToDmiConfigurationHandler(ElementContextInterface context, AttrPath path, boolean attachToRoot) {
        this(context, path);
        this.attachToRoot = attachToRoot;
    }

    public XmlToDmiConfigurationHandler(ElementContextInterface context, AttrPath path, int wrapperDepth,
            boolean attachToRoot) {
        this(context, path, wrapperDepth);
        this.attachToRoot = attachToRoot;
    }


    /**
     * Copies both arrays without duplicates. For example, properties {"a","b","a"} give the list
     * [a, b]; each contains check scans the list built so far.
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

    public void init(XmlParser parser) {
        this.parser = parser;
    }

    /**
     * Resetting the static start-tag flag lets the next document match its start tag again. The
     * stacks are dropped, so another startDocument is needed before more element events.
     */
    public void endDocument() throws SAXException {
        super.endDocument();
        nodes = null;
        collectionNodeDepthCount = null;
        startOlcFoundInOlcDoc = false;
        textStack = null;
    }

   /**
    * Each document starts with fresh stacks and with rootNode as the bottom node. The counter
    * starts empty, so getCount gives -1 and increaseCount does nothing until an intermediate
    * context opens a level.
    */
   public void startDocument() throws SAXException {
        super.startDocument();

        nodes = new Stack();
        collectionNodeDepthCount = new counter();
        textStack = new Stack();
        docType = SCHEMA_AWARE_DOC;
        nodes.push(rootNode);
    }

    
    /**
     * A parser may deliver one text run in several calls. Appending to the current element's
     * buffer joins them, and text is dropped while buffer is null.
     */
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        String data = new String(ch, start, length);
        
        if (buffer != null){
            buffer.append(ch, start, length);
        }
    }

    /**
     * Whitespace the parser marks as ignorable is kept only when the static
     * INCLUDE_IGNORABLE_WHITESPACE switch is on.
     */
    public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
        super.ignorableWhitespace(ch, start, length);
        if (INCLUDE_IGNORABLE_WHITESPACE && buffer != null) {
            buffer.append(ch, start, length);
        }
    }

    public void endPrefixMapping(String prefix) throws SAXException {
        super.endPrefixMapping(prefix);
    }

    public void skippedEntity(String name) throws SAXException {
        super.skippedEntity(name);
        // Re-emits the unresolved reference as literal text, e.g. name "amp" gives "&amp;", so it
        // stays in the element value.
        StringBuffer sb = new StringBuffer();
        sb.append('&');
        sb.append(name);
        sb.append(';');
        char[] text = new char[sb.length()];
        sb.getChars(0, sb.length(), text, 0);
        // Sending the rebuilt text through characters puts it into the current element's buffer
        // like ordinary text.
        characters(text, 0, text.length);
    }

    public void setDocumentLocator(Locator locator) {
        super.setDocumentLocator(locator);
        this.locator = locator;
    }

    /**
     * DefaultHandler.error does nothing, so a recoverable error is only logged and parsing goes
     * on.
     */
    public void error(SAXParseException e) throws SAXException {
        super.error(e);
        logger.error(e.getMessage() + "at line " + e.getLineNumber() + ", column " + e.getColumnNumber());
    }

    public void fatalError(SAXParseException e) throws SAXException {
        super.fatalError(e);
        logger.fatal(e.getMessage() + "at line " + e.getLineNumber() + ", column " + e.getColumnNumber());
    }

    public void warning(SAXParseException e) throws SAXException {
        super.warning(e);
        logger.warn((": Warning: " + e.getMessage() + "at line " + e.getLineNumber() + ", column " + e
                .getColumnNumber()));
    }

    public void processingInstruction(String target, String data) throws SAXException {
        super.processingInstruction(target, data);
    }

    public void startPrefixMapping(String prefix, String uri) throws SAXException {
        super.startPrefixMapping(prefix, uri);        
    }

    /**
     * Returns null only for a null buffer; otherwise the text is trimmed, so "  abc \n" gives
     * "abc" and a whitespace-only body gives "".
     */
    protected String getAccumulatedText(StringBuffer accumulatedTextBuffer) {
        String result = accumulatedTextBuffer != null ? accumulatedTextBuffer.toString() : null;
        return result == null ? null : result.trim();
    }

    /**
     * Pops the ended node, gives it its value and attaches it under the new top of the stack.
     */
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);

        // Only peeked here; the buffer is popped at the end, or in the catch block, once the child
        // is attached.
        StringBuffer accumulatedTextBuffer = ((StringBuffer)textStack.peek());
        String accumulatedText = getAccumulatedText(accumulatedTextBuffer);
        // Recorded so the catch block can tell whether this element's buffer has already been
        // popped and avoid a second pop.
        int textDepth = textStack.size();

        Object /*ElementContextInterface*/ child = null;
        Object /*ElementContextInterface*/ parent = null;
        try {
            // A counter top of 1 or 2 means the element closes inside an intermediate level, so
            // popCollectionUnionNode closes that level along with it. A top-level collection is
            // popped and merged. Any other node is popped plainly and its level count lowered.
            if (collectionNodeDepthCount.isTimeToPopCollectionNode()) {
                child = popCollectionUnionNode();
                // Merging applies only while the number of open levels is within
                // mergingSecondLevelCollection, and never for input flagged as coming from the
                // NBI.
                if (collectionNodeDepthCount.size() <= mergingSecondLevelCollection && 
                        !fromNBI) {
                    child = mergeOnCollectionNode((ElementContextInterface)nodes.peek(), 
                                (ElementContextInterface)child);
                }
            } else if (isNmlTopLevelCollection(nodes.peek())) {
                child = nodes.pop();
                if (!fromNBI) {
                    child = mergeOnCollectionNode((ElementContextInterface)nodes.peek(), 
                            (ElementContextInterface)child);
                }
            } else {
                child = nodes.pop();
                // Does nothing when no intermediate level is open.
                collectionNodeDepthCount.decreaseCount();
            }
            
            if (nodes.size() > 0) {
                parent = nodes.peek();
            }

            // A non-context child is the raw tag string that startElement pushed for a tag it
            // could not resolve.
            if (!(child instanceof ElementContextInterface)) {
                if (isNmlAttrPathContained(nodes, qName)) {
                    // A name_ element names its parent instead of becoming a node. Its buffer and
                    // the parent's are popped, and its own buffer is pushed back in the parent's
                    // slot. The early return skips the pop at the end, which the catch block's
                    // depth check relies on.
                    if (qName.equals("name_")) {
                        textStack.pop();
                        textStack.pop();
                        buffer = (StringBuffer)textStack.push(accumulatedTextBuffer);

                        ((ElementContextInterface)parent).setName(getAccumulatedText(accumulatedTextBuffer), this);
                        return;
                    } else if (parent != null &&
                               parent instanceof ElementContextInterface &&
                               ((ElementContextInterface)parent).isCollection()) {
                        // An unresolved tag directly inside a collection becomes a "*" entry whose
                        // value is the element's text.
                        child = createASMCNode("*", (short) 1, accumulatedText, -1);
                    }
                }
            }

            if (child != null && parent != null && child instanceof ElementContextInterface) {
                if (docType == SCHEMA_AWARE_DOC) {
                    // Values are set here only when the counter's top is not exactly 1. With no
                    // open level, getCount gives -1, so ordinary elements always get their value.
                    if (collectionNodeDepthCount.getCount() != 1) {
                        ElementContextInterface childASMC = (ElementContextInterface)child;

                        if (isUnionWithChoiceNode(childASMC)) {
                            endUnionElement(childASMC, accumulatedText);
                        } else if (isEmptyType(childASMC)) {
                            // An empty-typed element written with no body counts as present:
                            // <flag/> gets the value "true".
                            if (accumulatedText.isEmpty()) {
                                accumulatedText = "true";
                            }
                            childASMC.setName(accumulatedText, ContextInterface.NO_NOTIFICATION_MODIFIER);
                        } else if (childASMC.isNotRemoveIfEmpty()) {
                            if ("true".equals(childASMC.getProperty(AUTO_GENERATED_TAG))) {
                                childASMC.setName("", ContextInterface.NO_NOTIFICATION_MODIFIER);
                                childASMC.removeProperty(AUTO_GENERATED_TAG);
                            } else {
                                if (accumulatedText.isEmpty()) {
                                    accumulatedText = "true";
                                }
                                childASMC.setName(accumulatedText, ContextInterface.NO_NOTIFICATION_MODIFIER);
                            }
                        } else if (isNullType(childASMC)) {
                            childASMC.setName("null", ContextInterface.NO_NOTIFICATION_MODIFIER);
                        } else if (!childASMC.isCollection()) {
                            boolean set = true;
                            // With ignoreEmptyLeafValue on, an empty leaf such as <mtu></mtu> is
                            // left unnamed instead of being set to "".
                            if (ignoreEmptyLeafValue && 
                                        (accumulatedText == null || "".equals(accumulatedText)) && childASMC.getAttr().isLeaf()) {
                                set = false;
                            }
                            if (set) {
                                childASMC.setName(accumulatedText, ContextInterface.NO_NOTIFICATION_MODIFIER);
                            }
                        }
                    }
                    // A child already present at the same path was reused by createASMCNode, so it
                    // is not appended a second time.
                    if (((ElementContextInterface)parent).findChildContext(((ElementContextInterface)child).getContextPath(), false) == null) {
                        if (parent == rootNode && !attachToRoot) {
                            // if we are attaching at a configuration... it replaces the original one...
                            rootNode = (ElementContextInterface)child;
                        } else {
                            ((ElementContextInterface)parent).appendChild((ElementContextInterface) child,
                                    ContextInterface.NO_NOTIFICATION_MODIFIER);
                        }

                    }
                } else if (docType == SCHEMA_UNAWARE_DOC) {
                    Text text = document.createTextNode(accumulatedText);
                    ((XmlElement)child).appendChild(text);

                    if (child != null && parent != null) {
                        ((XmlElement)parent).appendChild((XmlElement)child);
                    } else if (child != null) {
                        document.appendChild((XmlElement)(child));
                    }
                }
            }

            // Balances the push made for this element in startElement.
            buffer = (StringBuffer)textStack.pop();
        } catch (Exception e) {
            // The failure is logged and flagged but not rethrown, so the rest of the document is
            // still processed.
            logger.error("Could not finalize creation of DMICOnfigurationEntry", e);
            hasWarningOrError = true;
            // Pops only if the stack is still at the depth recorded on entry, so a buffer already
            // popped is not popped again.
            if (textStack.size() == textDepth) {
                buffer = (StringBuffer)textStack.pop();
            }
        }
        
    }

    /**
     * Marks the result as having a warning and adds the parser position to the message.
     */
    protected void logWithWarn(String contextPath) {
        logger.warn(getLocationString("Unsupported path: " + contextPath));
        hasWarningOrError = true;
    }

    /**
     * Gives a union the name of its first initialized branch. With branches ipv4 and ipv6 where
     * only ipv6 was filled, the union is named "ipv6"; with none initialized it takes the element
     * text.
     */
    private void endUnionElement(ElementContextInterface unionASMC, String accumulatedText) {
        ElementContextInterface branchASMC = getFirstInitializedChild(unionASMC);
        if (branchASMC != null) {
            String unionSelector = branchASMC.getAttr().getName();
            ElementContextInterface firstOutputableNode = branchASMC.getFirstOutputableNode();
            boolean inheritUnion = false;
            if (firstOutputableNode != null) {
                // Both inherit markers are removed as they are read, so each affects only this one
                // end tag.
                inheritUnion = null != firstOutputableNode.getProperty("inherit-union");
                firstOutputableNode.removeProperty("inherit-union");
            }
            boolean inheritBranch = null != branchASMC.getProperty("inherit-branch");
            branchASMC.removeProperty("inherit-branch");

           if (inheritUnion) {
                // When the branch's first outputable node inherits the union, the union carries an
                // empty value rather than the branch name.
                unionASMC.setName("", ContextInterface.NO_NOTIFICATION_MODIFIER);
            } else {
                unionASMC.setName(unionSelector, ContextInterface.NO_NOTIFICATION_MODIFIER);
            }
            
            if (inheritBranch) {
                // An inherit-branch branch is cleared after its name has been copied onto the
                // union.
                branchASMC.uninitializeContext(null);
            }
        } else {
            unionASMC.setName(accumulatedText, ContextInterface.NO_NOTIFICATION_MODIFIER);
        }
    }

    /**
     * Maps the logger's own level to the codes above. A level that is unset (null) or not listed
     * falls through to SPEW.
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

    public void notationDecl(String name, String publicId, String systemId) throws SAXException {
        super.notationDecl(name, publicId, systemId);
    }

    public void unparsedEntityDecl(String name, String publicId, String systemId, String notationName)
            throws SAXException {
        super.unparsedEntityDecl(name, publicId, systemId, notationName);
    }


    /**
     * Resolves the tag against the top of the node stack and pushes the node the matching end tag
     * will pop.
     */
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        String attrUri = null;
        String attrQName = null;
        String attrLocalName = null;
        String attrValue = null;
        
        Object parent = null;

        // Computed before the new buffer and node are pushed, so it reflects the innermost context
        // open before this tag.
        boolean isNmlAttrPathContained = isNmlAttrPathContained(nodes, qName);

        try {
        	
            super.startElement(uri, localName, qName, attributes);
            // Sanitizing happens before any lookup, so a tag such as "10" is resolved as "_10".
            qName = getSanitizedKey(qName);
            // Each element gets its own buffer, which becomes current for characters until a
            // nested start tag replaces it.
            buffer = new StringBuffer();
            textStack.push(buffer);
            // In self-context mode the outer tag stands for the root itself, so it is resolved
            // against the root's parent.
            parent = startWithSelfContext ? ((ElementContextInterface) nodes.peek()).getParent() : nodes.peek();

            /*
             * Capture relative roots under each root object level.
             */
            if (isStartOlc(parent, qName)) {
                // do nothing.
            } else {
                if (docType == SCHEMA_AWARE_DOC) {

                    short nodeType = 1;
                    // When the tag is not found, the tag string itself is pushed as a placeholder,
                    // and endElement recognizes it by type.
                    AttrPath attrPath = findChildPath(qName, parent);
                    Object element;
                    if (attrPath == null) {
                        element = qName;
                    } else {
                        boolean isRecordId = false;
                        // A record id is ENTRY followed only by digits: "_12" qualifies, "_1a"
                        // does not, and a bare "_" also qualifies because the loop does not run.
                        if (qName.startsWith(ENTRY)) {
                            isRecordId = true;
                            for (int i = 1; i < qName.length(); ++i) {
                                char c = qName.charAt(i);
                                if (!Character.isDigit(c)) {
                                    isRecordId = false;
                                    break;
                                }
                            }
                        }

                        // Record ids and the self-context tag reuse rootNode instead of creating a
                        // node. Otherwise a non-XML attribute path names the node after its
                        // attribute, and an XML one after the tag.
                        element = (startWithSelfContext || isRecordId) ? rootNode : createASMCNode(
                            isNmlAttrPathContained ? attrPath.getLastAttribute().getName() : qName,
                            nodeType, null, -1);

                        for (int i = 0; i < attributes.getLength(); i++) {
                            attrUri = attributes.getURI(i);
                            attrQName = attributes.getQName(i);
                            attrLocalName = attributes.getLocalName(i);
                            attrValue = attributes.getValue(i);
                            if (element != null && attrQName != null && attrValue != null) {
                                // A namespaced attribute records its prefix as property
                                // "xmlns:"+prefix. For qName "a:x" with local name "x", indexOf
                                // gives 2, so the prefix is "a".
                                if (attrUri != null && !attrUri.equals("")) {
                                    String prefix = attrQName.substring(0, attrQName.indexOf(attrLocalName) - 1);
                                    ((ElementContextInterface)element).setProperty(DEFAULT_NAMESPACE_PREFIX + prefix,
                                            attrUri);
                                }
                                // The startag attribute on a star-typed node sets the node's key.
                                // Every other attribute is stored as a property under its
                                // qualified name.
                                if (STAR_TAG.equalsIgnoreCase(attrQName) && ((ElementContextInterface)element).getAttr().isStar()) {
                                    ((ElementContextInterface)element).setAttribute(attrValue);
                                } else {
                                    ((ElementContextInterface)element).setProperty(attrQName, attrValue);
                                }
                                
                            }                            
                        }
                    }
                    // A self-context tag pushes nothing, since rootNode already sits at the bottom
                    // of the stack. The flag is then cleared, so only the first element is treated
                    // this way.
                    if (!startWithSelfContext) {
                        nodes.push(element);
                        collectionNodeDepthCount.increaseCount();
                    } else {
                        startWithSelfContext = false;
                    }
                } else if (docType == SCHEMA_UNAWARE_DOC) {
                    short nodeType = (uri == null) ? (short) 1 : (short) 13;
                    Object element = (uri == null) ? document.createElement(qName) : document.createElementNS(uri, qName);
                    nodes.push(element);
                    for (int i = 0; i < attributes.getLength(); i++) {
                        attrUri = attributes.getURI(i);
                        Object attr = (attrUri != null) ? document.createAttributeNS(attrUri, qName) : document
                                .createAttribute(qName);
                        if (attrUri != null) {
                            ((XmlElement)element).setAttributeNodeNS((XmlAttrNS)attr);
                        } else {
                            ((XmlElement)element).setAttributeNode((XmlAttr)attr);
                        }
                        String attrVal = attributes.getValue(i);
                        ((XmlAttr)attr).setValue(attrVal);
                    }
                }
            }
        } catch (Exception e) {
            // Failures are logged and not rethrown, so parsing continues with the next event.
            logger.error("Could not create Dmi Configuration Entry", e);
        }
    }

    /**
     * A protected hook, so a subclass can change how a tag is resolved against its parent.
     */
    protected AttrPath findChildPath(String qName, Object parent) {
        return findAttrPathByElementTag(parent, qName);
    }

    /**
     * Example: with attachToRoot and reportStatus both true, the caller gets an
     * XmlContextParsingResult wrapping rootNode and the warning list.
     */
    public Object getResult() {
        Object context;
        if (attachToRoot) {
            context = rootNode;
        } else {
            context = resultList;
        }
        if (reportStatus) {
            return new XmlContextParsingResult(context, warningMsg);
        } else {
            return context;
        }
    }

    /**
     * Inner class to store parsing warning as well as target context.
     *
     */
    public class XmlContextParsingResult {
        private Object context;
        private List msg;
        
        XmlContextParsingResult(Object context, List warningMsg) {
            this.context = context;
            this.msg = warningMsg;
        }

        boolean hasWarningMsg() {
            return msg.size() > 0;
        }
        
        List getWarningMsg() {
            return msg;
        }
        
        Object getResult() {
            return context;
        }
    }
    
    /**
     * Finds or creates the child context for key under the node on top of the stack, inserting and
     * pushing any collection or union levels that lie between them. It returns null when no child
     * path can be formed.
     */
    protected ElementContextInterface createASMCNode(String key, short nodeType, String value, int lineNum) {
        ElementContextInterface childContext = null;
        // The parent is always the top of the node stack, so a caller that wants a particular
        // parent must push it first, as createWrapper does.
        ElementContextInterface parentContext = ((ElementContextInterface)nodes.peek());
        AttrPath childPath = parentContext.getContextPath();
        RecordIdentifier recordId = null;
        boolean isCollection = parentContext.isCollection();

        AttrPath attrPath;
        
        // Under an object-level root, a key not found below the root's path falls back to
        // rootPath. When the root's path has no direct child of that name, resolution moves up to
        // rootPath's parent.
        if (parentContext == rootNode && parentContext instanceof DmiConfigurationEntryObjectLevel && rootPath != null) {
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
        
        // The lookup failure is logged except for record ids and recorded when reporting. Creation
        // still continues with a direct child path under the current parent.
        if (attrPath == null) {
            if (!isRecordId(key)) {
                logger.error("Currently this path is not supported by AttrPath: "
                        + childPath.getPathAsXPathString() + "/" + key);
            }
            if (reportStatus) {
               warningMsg.add("Currently this path is not supported by AttrPath: "
                        + childPath.getPathAsXPathString() + "/" + key);
            }
        } else {
            Attribute lastAttribute = attrPath.getLastAttribute();

            // add intermediate contexts (e.g., choice) if necessary
            if (lastAttribute instanceof XMLAttribute) {
                Attribute parentAttr = lastAttribute.getParent();
                if (parentAttr != childPath.getLastAttribute()
                    && (parentAttr.isCollection() || parentAttr.isUnion())) {
                    parentContext = insertIntermediateContexts(parentContext, childPath, attrPath.getParent());
                    childPath = parentContext.getContextPath();
                    isCollection = parentContext.isCollection();
                }
            }
        }

        // Under a collection every child uses the "*" path, keyed by the record id the parent
        // derives from the tag, or UNINDEXED if it gives none. Other parents get a direct child
        // keyed ROOT.
        if (isCollection) {
            childPath = childPath.getRelatedPath("*", suppressErrors);
            recordId = parentContext.createChildRecordKeyIdentifier(key);
            if (recordId == null) {
                recordId = RecordIdentifier.UNINDEXED;
            }
        } else {
            childPath = childPath.getRelatedPath(key, suppressErrors);
            recordId = RecordIdentifier.ROOT;
        }

        if (childPath != null) {
            // An existing child at the same path is reused, so repeated tags fill one context
            // instead of creating duplicates.
            if ((childContext = parentContext.findChild(childPath)) == null) {
                if (childPath.getLastAttribute().isCollection() && isNmlTopLevelCollection(parentContext)) {
                    childContext = createChildContext(parentContext, childPath);
                } else {
                    childContext = parentContext.createChildContext(childPath.getLastAttribute(),
                            recordId, null, false);
                }
                childContext.setNodeKind(nodeType);
                childContext.setChangeState((byte) 1, false);
            } else if (parentContext.isUnion() && childContext.getAttr().getType().equals("set")) {
                String operValue = childContext.getProperty("operation");
                if (operValue != null && operValue.equals("delete")) {
                    Attribute cAttr = childContext.getAttr();
                    if (cAttr.hasChild("name")) {
                        childContext = parentContext.createChildContext(childPath.getLastAttribute(),
                                recordId, null, false);
                        childContext.setNodeKind(nodeType);
                        childContext.setChangeState((byte) 1, false);
                    }
                }
            }

            if (key != null && !"".equals(key)) {
                // For a DmiConfigurationEntry collection parent only record ids are kept, as the
                // index property. Every other parent stores the key as the child's attribute.
                if (parentContext instanceof DmiConfigurationEntry && parentContext.isCollection()) {
                    if (parentContext.isCollection() && isRecordId(key)) {
                        childContext.setProperty("index", key);
                    }
                } else {
                    childContext.setAttribute(key);
                }
            }

            if (value != null) {
                childContext.setName(value, ContextInterface.NO_NOTIFICATION_MODIFIER);
            }
        }

        return childContext;
    }

    /**
     * Find the path of the given attribute name starting from the specified path
     * 
     * @param startPath
     *            - A valid path in the attribute hierarchy.
     * @param attrName
     *            - The name of the attribute to search for. It should be unique in the hierarchy.
     */
    private AttrPath findAttr(AttrPath startPath, String attrName) {
        if (startPath == null || attrName == null) {
            return null;
        }   
        AttrPath result = null;
        Attribute startAttr = startPath.getLastAttribute();
        Attribute[] attrChildren = startAttr.getChildren();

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
    
            
    /**
     * Matches attrName at startPath. The search goes down only through unions; an ordinary
     * container that does not match ends its branch with null.
     */
    private AttrPath findAttrS(AttrPath startPath, String attrName) {
        if (startPath == null || attrName == null) {
            return null;
        }

        Attribute startAttr = startPath.getLastAttribute();
        String startAttrName = startAttr.getName();
        
        if (startAttrName.equals(attrName)) {
            return startPath;
        } else if (startAttr.isCollection()) {
            if (isNmlAttrPathContained(startAttr)) {
                // A non-XML collection matches only its own name plus "_collection": a collection
                // vlan matches the tag vlan_collection and returns the collection's own path.
                if (((!attrName.endsWith("_collection")) || !attrName.equals(startAttrName + "_collection"))) {
                    return null;
                }
                return startPath;
            } else if (!startAttr.getTitle().equals(attrName) &&
                       !startAttr.getName().equals("collection-of-" + attrName)) {
                return null;
            }
            return startPath.getLastAttribute().getChild(0).getPath();
        } else if (startAttr.isUnion()) {
            AttrPath choicePath = null;
            Attribute[] attrChildren = startAttr.getChildren();
            if (attrChildren != null) {
                // The branches of a union are searched in order, and the first branch that yields
                // a match wins.
                for (Attribute childAttr : attrChildren) {
                    choicePath = findAttrS(childAttr.getPath(), attrName);
                    if (choicePath != null) {
                        return choicePath;
                    }
                }
            } else {
                return null;
            }    
        } else if (startAttr.isStar()) {
            return null;
        } else {
            return null;
        }
        return null;
    }
   
    
    /**
     * Creates, from attr1 down toward attr2, one context per missing level and returns the
     * deepest. It returns null when attr2 is attr1's own attribute or is neither a collection nor
     * a union.
     */
    private ElementContextInterface insertIntermediateContexts(ElementContextInterface parent, AttrPath attr1, AttrPath attr2) {
        Attribute lastAttr1 = attr1.getLastAttribute();
        Attribute lastAttr2 = attr2.getLastAttribute();
        ElementContextInterface child = null;
        
        if (lastAttr1 != lastAttr2 && (lastAttr2.isCollection() || lastAttr2.isUnion())) {
            AttrPath attr3 = getIntermediateContextAttrPath(attr1, attr2);
            child = createChildContext(parent, attr3);

            // push to the stack
            nodes.push(child);
            // Each inserted level opens a counter level of 1. The child pushed next raises it to
            // 2, which is what makes endElement close the level through popCollectionUnionNode.
            collectionNodeDepthCount.addNewCount(1);
            
            if (attr2.getParent().getLastAttribute() != attr1.getLastAttribute()) {
                // Recursion continues until the inserted level is the direct parent of attr2.
                return insertIntermediateContexts(child, attr3, attr2);
            }
        }

        return child;
    }

    /*
     * Return the path one level below attr1 on the way down to attr2. null is returned if attr2 does not lie below
     * attr1.
     */
    private AttrPath getIntermediateContextAttrPath(AttrPath attr1, AttrPath attr2) {
        Attribute lastAttr1 = attr1.getLastAttribute();
        Attribute lastAttr2 = attr2.getLastAttribute();

        // Example: attr1 /a and attr2 /a/b/c recurse once to /a/b, whose parent is /a, so /a/b is
        // returned.
        if (attr1 != null && attr2 != null && lastAttr1 != lastAttr2 && attr2.startsWith(attr1)) {
            AttrPath parentPath = attr2.getParent();

            if (parentPath != null && parentPath.getLastAttribute() == lastAttr1) {
                return attr2;
            } else {
                return getIntermediateContextAttrPath(attr1, parentPath);
            }
        }

        return null;
    }

    /*
     * Return the first initialized child context of node. null is returned if none of its children is
     * initialized.
     */
    private ElementContextInterface getFirstInitializedChild(ElementContextInterface node) {
        // Children are checked in the order getChildren yields them.
        Iterator<ElementContextInterface> it = node.getChildren().iterator();
        ElementContextInterface child = null;

        while (it.hasNext()) {
            child = it.next();
            if (child.isInitialized()) {
                return child;
            }
        }

        return null;
    }

    /**
     * Reuses the child at attrPath unless none exists, or the attribute is an XML collection while
     * no more levels are open than mergingSecondLevelCollection. In those cases a new context with
     * an empty value is always created.
     */
    private ElementContextInterface createChildContext(ElementContextInterface parent, AttrPath attrPath) {
        ElementContextInterface child = parent.findChild(attrPath);
        Attribute attr = attrPath.getLastAttribute();

        if (attrPath.getLastAttribute().isCollection() && attr instanceof XMLAttribute
                    && collectionNodeDepthCount.size() <= mergingSecondLevelCollection 
                    || child == null) {
            child = parent.createChildContext(attrPath.getLastAttribute(), RecordIdentifier.ROOT, null, false);
            child.setAttribute(attrPath.getLastAttribute().getName());
            child.setName("", ContextInterface.NO_NOTIFICATION_MODIFIER);
        }
        return child;
    }

    /**
     * Closes the element on top of the stack and, unless it is itself a union or collection, the
     * intermediate context that was opened for it. It keeps unwinding while the enclosing level
     * has also reached 1.
     */
    private Object /* ElementContextInterface */popCollectionUnionNode() {
        ElementContextInterface child = (ElementContextInterface) nodes.pop();
        ElementContextInterface parent = (ElementContextInterface) nodes.peek();
        StringBuffer accumulatedTextBuffer = ((StringBuffer)textStack.peek());
        String accumulatedText = getAccumulatedText(accumulatedTextBuffer);

        if (child != null && parent != null) {
            if (docType == SCHEMA_AWARE_DOC) {
                if (isNullType(child)) {
                    child.setName("null", ContextInterface.NO_NOTIFICATION_MODIFIER);
                } else {
                    child.setName(accumulatedText, ContextInterface.NO_NOTIFICATION_MODIFIER);
                }
                // The child is appended only if no sibling sits at its path. The exception is a
                // union's set entry: an entry marked create is added beside one marked delete when
                // its attribute has a name child.
                ElementContextInterface anotherChild = parent.findChild(child.getContextPath());
                if (anotherChild == null) {
                    parent.appendChild(child, ContextInterface.NO_NOTIFICATION_MODIFIER);
                } else if (parent.isUnion() && child.getAttr().getType().equals("set")) {
                    String operValue = child.getProperty("operation");
                    String anotherChildOperValue = anotherChild.getProperty("operation");
                    if (operValue != null && operValue.equals("create") && anotherChildOperValue != null
                            && anotherChildOperValue.equals("delete")) {
                        Attribute cAttr = child.getAttr();
                        if (cAttr.hasChild("name")) {
                            parent.addChildContextSimple(child);
                        }
                    }

                }
                if (!child.isCollection() && child.hasUnkeyTag()) {
                    setUnkeyTagToChildCollectionNode(child);
                }
            }
        }

        // Drops the level's count from 2 to 1, or removes the level when it reaches 0.
        collectionNodeDepthCount.decreaseCount();
        
        if (child.isUnion() || child.isCollection()) {
            return child;
        }

        // Pops the intermediate context itself, which now becomes the node being closed.
        child = (ElementContextInterface) nodes.pop();

        if (collectionNodeDepthCount.getCount() != 1) {
            if (isNullType(child)) {
                child.setName("null", ContextInterface.NO_NOTIFICATION_MODIFIER);
            } else {
                child.setName(accumulatedText, ContextInterface.NO_NOTIFICATION_MODIFIER);
            }
        }

        collectionNodeDepthCount.decreaseCount();

        // When the enclosing level has also reached 1, the closed context is attached and that
        // level is unwound in turn, so nested intermediates all close on one end tag.
        if (collectionNodeDepthCount.getCount() == 1) {
            appendChild((ElementContextInterface) nodes.peek(), child);

            if (!child.isCollection() && child.hasUnkeyTag()) {
                setUnkeyTagToChildCollectionNode(child);
            }
            return popCollectionUnionNode();
        }

        return child;
    }

    /**
     * For each property starting with unkeyTag, the text after its last '-' names a child
     * collection that takes the property's value. For example, unkeyTag-vlan=10 names the child
     * collection-of-vlan "10".
     */
    private void setUnkeyTagToChildCollectionNode(ElementContextInterface node) {
        if (!node.hasProperties()) {
            return;
        }
        Enumeration e = node.propertyKeys();
        while (e.hasMoreElements()) {
            String key = e.nextElement().toString();
            ElementContextInterface child;
            if (!isUnkeyTag(key)) {
                continue;
            } else if ((child = node.findChild("collection-of-" + key.substring(key.lastIndexOf("-") + 1))) != null) {
                child.setName(node.getProperty(key), ContextInterface.NO_NOTIFICATION_MODIFIER);
            }
        }
    }

    /**
     * When the parent already holds a collection at the same path, the new one is merged into it
     * and the existing context is returned, so endElement finds it present and appends nothing.
     */
    private ElementContextInterface mergeOnCollectionNode(ElementContextInterface parent, ElementContextInterface child) {
        if (child.isCollection()) {
            ElementContextInterface match = parent.findChild(child.getContextPath());
                if (match != null) {
                    match.merge(child, this, null);
                    child = match;
            }
        }

        return child;
    }

    /**
     * True for a non-XML collection with a parent whose ancestors include no collection except one
     * at the very top of the hierarchy. For example, a collection under a plain container
     * qualifies, while one nested inside another collection does not.
     */
    private boolean isNmlTopLevelCollection(Object cParent) {
        if (cParent instanceof ElementContextInterface) {
            ElementContextInterface parent = (ElementContextInterface) cParent;
            Attribute attr = parent.getAttr();
            Attribute pAttr;

            if (attr.isCollection() && attr.getParent() != null && isNmlAttrPathContained(attr)) {
                pAttr = attr.getParent();

                while (pAttr != null) {
                    if (pAttr.isCollection() && pAttr.getParent() != null) {
                        return false;
                    }
                    pAttr = pAttr.getParent();
                }

                return true;
            }
        }
        return false;
    }

    /**
     * If child not exist, then append it.
     */
    private void appendChild(ElementContextInterface parent, ElementContextInterface child) {
        ElementContextInterface context = parent.findChildContext(child.getContextPath(), false);

        if (context == null) {
            parent.appendChild(child,
                    ContextInterface.NO_NOTIFICATION_MODIFIER);
        }
    }

    /**
     * Collects the children into a list and hands them to the parent in a single appendAllChildren
     * call.
     */
    private void appendAllChildren(ElementContextInterface parent, ElementContextInterface children, Object fromWho) {
        Iterator it = children.iterator();
        ArrayList list = new ArrayList();
        while (it.hasNext()) {
            ElementContextInterface child = (ElementContextInterface) it.next();
            list.add(child);
        }

        parent.appendAllChildren(list, this);
    }

    /**
     * At the root, record-id tags and the root attribute's own name resolve to rootPath. Other
     * tags are searched below the context's path. Placeholder strings yield null, so tags nested
     * under an unknown tag also stay unresolved.
     */
    protected AttrPath findAttrPathByElementTag(Object parent, String key) {
        if (parent instanceof ElementContextInterface) {
            ElementContextInterface context = (ElementContextInterface) parent;

            if ((context == rootNode && key.startsWith(ENTRY))
                    || (context == rootNode && key.equals(rootPath.getLastAttribute().getName()))) {
                return rootPath.getLastAttribute().getPath();
            }
            return findAttr(context.getContextPath(), key);
        } 

        return null;
    }

    /**
     * A key is a record id when it is ENTRY followed only by digits, for example "_7". The NBI
     * branch gives the same answer.
     */
    private boolean isRecordId(String key) {
        if (!fromNBI) {
            return (key != null && key.startsWith(ENTRY) && isInteger(key.substring(1)));
        } else {
            if (key != null && key.startsWith(ENTRY) && isInteger(key.substring(1))) {
                return true;
            } else if (key != null) {
                nodes.peek();
            }
            return false;
        }
    }

    /**
     * Accepts only ASCII digits and no sign. An empty string counts as an integer, so a bare ENTRY
     * key passes isRecordId.
     */
    private boolean isInteger(String str) {
        int len = str.length();
        for (int i = 0; i < len; ++i) {
            if (str.charAt(i) < '0' || str.charAt(i) > '9') {
                return false;
            }
        }
        return true;
    }

    /**
     * Stack of counts, one per open intermediate context. The top counts the elements still open
     * in the innermost level, including the intermediate context itself.
     */
    class counter {

        private Stack count;
        /**
         * Returned by getCount when no level is open, which never equals 1, so endElement then
         * always assigns values.
         */
        private int EMPTY_STACK = -1;

        public counter() {
            this.count = new Stack();
        }

        protected int getCount() {
            if (count.size() == 0) {
                return EMPTY_STACK;
            }
            return ((Integer)count.peek()).intValue();
        }
        
        /**
         * A level whose count reaches zero is removed, so the next level out becomes the top.
         */
        protected void decreaseCount() {
            if (count.size() == 0) {
                return;
            }
            int c = ((Integer)count.pop()).intValue();
            if (--c > 0) {
                count.push(c);
            }
        }
        
        /**
         * Does nothing when no level is open, so elements outside intermediate contexts are not
         * counted.
         */
        protected void increaseCount() {
            if (count.size() == 0) {
                return;
            }
            int c = ((Integer)count.pop()).intValue();
            count.push(++c);
        }
        
        /**
         * True when the innermost level holds just the intermediate (1) or it plus one child (2).
         */
        protected boolean isTimeToPopCollectionNode() {
            if (count.size() == 0) {
                return false;
            }
            int c = ((Integer)count.peek()).intValue();
            if (c != 2 && c != 1) {
                return false;
            }           
            return true;            
        }

        protected void addNewCount(int c) {
            count.push(new Integer(c));
        }

        protected int size() {
            return count.size();
        }
    }
  
    /*
     * Using the path of collection node to create a wrapper for the collection while parsing xml to DmiConfigurationEntry.
     */
    private ElementContextInterface createWrapper(ElementContextInterface parent, AttrPath attrPath, int wrapperDepth) {
        AttrPath path = attrPath;
        ArrayList list = new ArrayList();
        ElementContextInterface child = null;
        if (parent == null) {
            return null;
        }

        for (int i = 0; i < wrapperDepth; ++i) {
            path = path.getParent();
            list.add(path);
        }
        
        for (int i = 0; i < wrapperDepth; ++i) {
            child = createASMCNode(((AttrPath)list.get(wrapperDepth - i - 1)).getLastAttribute().getName(), (short) 1, null, -1);
            child.setName("", ContextInterface.NO_NOTIFICATION_MODIFIER);
            
            if (parent.findChild(child.getContextPath()) == null) {
                parent.appendChild(child, ContextInterface.NO_NOTIFICATION_MODIFIER);
            }
            
            parent = child;
            // Replacing the top of the stack makes the new wrapper the parent for the next
            // createASMCNode call.
            nodes.pop();
            nodes.push(child);
        }
        
        // Leaves the stack without the wrapper, since startDocument builds a fresh stack later
        // anyway.
        nodes.pop();
        
        return child;
    }

    /**
     * Walks up wrapperDepth parents: /a/b/c with depth 2 gives /a.
     */
    private AttrPath getPathForWrapper(AttrPath path, int wrapperDepth) {
        for (int i = 0; i < wrapperDepth; ++i) {
            path = path.getParent();
        }
        
        return path;
    }

    protected String getLocationString(String s) {
        int line = locator.getLineNumber();
        int column = locator.getColumnNumber();
        String msg = 
            "At line " +
            line +
            "; column " +
            column +
            " " +
            s;
        return msg;
    }

    /**
     * Turns a tag into a usable key: a null or blank tag gives "_", "-" gives "_-", "10" gives
     * "_10", and a tag starting with JUNOS_NAMESPACE loses everything up to its first colon.
     * Spaces then become hyphens, so "a b" gives "a-b".
     */
    private String getSanitizedKey(String key) {
        if (key == null || key.trim().length() == 0) {
            key = ENTRY;
        } else if (key.equals("-")) {
            key = ENTRY + key;
        } else if (key.charAt(0) >= '0' && key.charAt(0) <= '9') {
            key = ENTRY.concat(key);
        } else if(key.startsWith(JUNOS_NAMESPACE)) {
        		key = key.substring(key.indexOf(":")+1);
        }

        return key.replace(' ', '-');
    }

    /**
     * Looks down from the top of the stack, skipping placeholder strings. The first context found
     * decides the result: true when that context is not an XML attribute, false when the stack
     * holds no context.
     */
    private boolean isNmlAttrPathContained(Stack nodes, String qName) {
        if (nodes == null || nodes.size() == 0) {
            return false;
        }

        Object node = nodes.peek();
        for (int i = nodes.size()-1; i >= 0; --i) {
            node = nodes.get(i);
            if (node instanceof ElementContextInterface) {
                return node == null || !((ElementContextInterface)node).isXmlAttribute();
            }
        }

        return false;
    }

    private boolean isNmlAttrPathContained(Attribute attr) {
        return (!attr.isXmlAttribute());
    }

    private String getCategory(ElementContextInterface node) {
        return null;
    }

    /**
     * Static, so every handler instance shares it. Once a document's start tag is matched, later
     * candidates are ignored until endDocument or a constructor resets it.
     */
    private static boolean startOlcFoundInOlcDoc = false;

    /**
     * Matches at most one start tag per document, and only under an object-level parent while a
     * non-XML context is innermost. Because getCategory yields null, in practice only the tag dm
     * matches.
     */
    private boolean isStartOlc(Object parent, String name) {
        if (!(parent instanceof DmiConfigurationEntryObjectLevel)) {
            return false;
        }

        if (startOlcFoundInOlcDoc) {
            return false;
        }

        if (isNmlAttrPathContained(nodes, name) &&
                (parent instanceof DmiConfigurationEntryObjectLevel) &&
                (name.equals(getCategory((ElementContextInterface)parent)) && parent == rootNode || name.equals("dm"))) {
            startOlcFoundInOlcDoc = true;
            return true;
        }           
        return false;
    }

    /**
     * True for a union whose branch contexts already exist, which endElement then names through
     * endUnionElement.
     */
    private boolean isUnionWithChoiceNode(ElementContextInterface node) {
        return node.getAttr().isUnion() && node.getChildren() != null && node.getChildren().size() > 0;
    }

    /**
     * An empty-typed node directly under a union is excluded, so it falls through to the later
     * value rules in endElement.
     */
    private boolean isEmptyType(ElementContextInterface node) {
        return (node.getAttr().getType().equals("empty") && !node.getParent().getAttr().isUnion());
    }

    private boolean isNullType(ElementContextInterface node) {
        return false;
    }
    
    private boolean isStartDeviceSubConfigContext(ElementContextInterface parent, ElementContextInterface child) {
        return false;
    }

    /**
     * Property keys with this prefix carry values for child collections, as used by
     * setUnkeyTagToChildCollectionNode.
     */
    public static boolean isUnkeyTag(String key) {
        if (key.startsWith(UNKEY_TAG)) {
            return true;
        }
        return false;
    }


    /**
     * When true, endElement skips collection merging.
     */
    private boolean fromNBI = false;
    private boolean orderedEnforce = false;
    
    /**
     * Attribute name whose value sets the key of a star-typed node in startElement.
     */
    public final static String STAR_TAG = "startag";
    
    public final static String UNKEY_TAG = "unkeyTag";
    
    /**
     * Property marking a node created without input text; endElement clears its value and removes
     * the marker.
     */
    public final static String AUTO_GENERATED_TAG = "auto-generated";
    
    public final static String JUNOS_NAMESPACE = "junos:";
     
    
    /**
     * A way to test this converter.
     * 
     * @param fileName
     *             The xml file to parse.
     * 
     */
    public static void start(File fileName) {
    	ContentHandler handler = new XmlToDmiConfigurationHandler();

        // pass it into the parser
        XmlParser parser = new XmlParser();
        parser.init(handler);

        FileReader reader = null;
        try {
            reader = new FileReader(fileName);
            parser.parse(reader, handler);
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }

    }
    /**
     * Read by ignorableWhitespace. Because it is static, it applies to every handler at once.
     */
    public static boolean INCLUDE_IGNORABLE_WHITESPACE
            = false;

    // leave leaf nodes unnamed if their text is empty
    public boolean ignoreEmptyLeafValue = false;

    /**
     * Prefix for record-id keys and for keys sanitized from blank or digit-led tags.
     */
    private static final String ENTRY = "_";
}
