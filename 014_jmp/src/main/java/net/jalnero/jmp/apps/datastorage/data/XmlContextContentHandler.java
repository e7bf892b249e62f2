/*
 * A SAX handler that turns an XML stream into a tree of ASMC contexts under a given root context,
 * or into a plain XML DOM when no root context is given. startDocument creates a stack of open
 * nodes, a stack of text buffers and a depth counter for inserted collection/union levels. Then
 * startElement maps each tag to a schema AttrPath and pushes a node and a buffer, and characters
 * appends text to the current buffer. endElement pops the node, sets its value from the trimmed
 * text, merges collections and attaches the node to its parent or to a StorageManager record. The
 * parser drives these callbacks between the constructor and getResult, which returns the root, the
 * detached record list, or either one wrapped with warning messages.
 */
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
 * Extends DefaultHandler, so any SAX or DTD callback not overridden here does nothing, and those
 * overridden below first call the superclass.
 */
public class XmlContextContentHandler
	extends DefaultHandler
{
    private static Logger logger = Logger.getLogger(XmlContextContentHandler.class);
    
    // Log levels
    private static final int FATAL = 0;
    /**
     * Ranks used by getLogLevel and printLocation. A message is emitted only when the logger's
     * rank is at least the message's rank. For example, a logger at WARN (rank 2) prints FATAL
     * messages but not DEBUG ones.
     */
    private static final int ERROR = 1;
    private static final int WARNING = 2;
    private static final int DEBUG = 3;
    private static final int INFO = 4;
    private static final int SPEW = 5;

	private XmlParser parser = null;

	// The stack of nodes (ASMCs) constructed during processing the XML doc.
	// It also includes elements without corresponding model in the system,
	// but these elements can be skipped while generating model paths, e.g.
	// undocumented-argument.
	// So the names in the nodes stack are not necessary exactly the same
	// as JUNos lxml document elements.
	private Stack nodes;

	// The stack of element contents accumulators.
	// The subject of the stack is a StringBuffer.
	// Every time a startElement call arrives, a new StringBuffer is generated
	// and pushed into the stack. characters() call accumulates contents for
	// the current element. At the time when endElement() is called,
	// the accumulated contents are used to set the value of the
	// corresponding node.
	private Stack textStack;
	/**
	 * The buffer that characters() and ignorableWhitespace() append to. startElement points it at
	 * a fresh buffer that it also pushes on textStack. While it is null, incoming text is dropped.
	 */
	private StringBuffer buffer;

	/**
	 * The context that parsed data is attached under. In schema-unaware mode startDocument sets it
	 * to the DOM's document element. When attachToRoot is false, endElement may replace it with
	 * the child it would have attached, and getResult then returns that child.
	 */
	private Object rootNode;
	/**
	 * The schema path of the root. createASMCNode and findAttrPathByElementTag use it to resolve
	 * tags directly under the root. The wrapper constructor points it at the innermost wrapper.
	 */
	private AttrPath rootPath = null;

	/**
	 * Allocated only when attachToRoot is false and the root is a StorageManager. Records parsed
	 * under the root are then collected here instead of being appended.
	 */
	private ArrayList resultList = null;

	/**
	 * When false, a child finished directly under the root is not appended to it; it becomes the
	 * result or goes into resultList.
	 */
	private boolean attachToRoot = true;
	/**
	 * When true, the first element is mapped onto the root context itself instead of onto a new
	 * child. startElement clears the flag after that element.
	 */
	private boolean startWithSelfContext = false;
	
	/**
	 * When true, getResult wraps its result with warningMsg, and createASMCNode records
	 * unsupported paths in that list.
	 */
	private boolean reportStatus = false;
	
	/**
	 * The largest collection-nesting depth (counter size) at which collection nodes are rebuilt
	 * and merged into an existing match. The default of 1 means only the outermost inserted level.
	 */
	private int mergingSecondLevelCollection = 1;
	
	/**
	 * Messages for tags without a schema path; this is null unless reportStatus is set.
	 */
	private List warningMsg = null;

	/**
	 * Set by setDocumentLocator; getLocationString reads the current line and column from it, and
	 * printLocation does nothing while it is null.
	 */
	private Locator locator;
	
	/**
	 * The schema path used in endElement to find the sub-context inside an existing device record
	 * before merging. When it is null, the record's startup/devicefamily value names that
	 * sub-context instead.
	 */
	private AttrPath devicecategory = null;

	// The counter keeps track of the depth of colleciton/union nodes.
	// The logic is to count the collection/union layer in a recursion.
	// If one collection/union node is placed insided another collection union
	// node. The internal collection/union will be ignored.
	private counter collectionNodeDepthCount;

	/**
	 * Set by logWithWarn, and by printLocation for FATAL, ERROR and WARNING messages; it is never
	 * cleared.
	 */
	private boolean hasWarningOrError;

	/**
	 * The DOM that is built only in schema-unaware mode.
	 */
	private XmlDocument document;

	/**
	 * Passed to every AttrPath.getRelatedPath lookup made by createASMCNode.
	 */
	public static boolean suppressErrors = true;
	// Whether the document is built into ASMC contexts (SCHEMA_AWARE_DOC)
	// or into a plain XML DOM (SCHEMA_UNAWARE_DOC).
	private short docType;

	private XmlDOMImplementation impl;

	/**
	 * Filled by init(String[], String[]), with duplicate entries skipped.
	 */
	private ArrayList recognizedProperties;
	private ArrayList recognizedFeatures;

	public static final short SCHEMA_UNAWARE_DOC = 1;
	public static final short SCHEMA_AWARE_DOC = 2;

	/**
	 * Prefixed to a namespace prefix to form the property key that stores its URI on a node. For
	 * example, an attribute "junos:changed" with a URI gives the property "xmlns:junos".
	 */
	public static final String DEFAULT_NAMESPACE_PREFIX = "xmlns:";

	/**
	 * When true, whitespace that the parser reports as ignorable becomes part of an element's
	 * text.
	 */
	public static boolean INCLUDE_IGNORABLE_WHITESPACE = false;

	//TODO: Define XML node names at once place
	public static final String STAR_TAG = "startag";

    /**
     * isUnkeyTag matches property keys by this prefix. setUnkeyTagToChildCollectionNode takes the
     * part after the key's last '-' as the collection name.
     */
    public static final String UNKEY_TAG = "unkeyTag";
    
    /**
     * If this property is "true" on a not-remove-if-empty node, endElement gives the node an empty
     * value and removes the property, instead of storing "true".
     */
    public static final String AUTO_GENERATED_TAG = "auto-generated";
    /**
     * getSanitizedKey strips this prefix from tags, so "junos:comment" becomes "comment".
     */
    public static final String JUNOS_NAMESPACE = "junos:";

	// 1. setting this false,empty value will be set to attribute
	// 2. setting this true, will indicate not to overwrite or initialize existing attribute value
    public boolean ignoreEmptyLeafValue = false;

	/**
	 * Passed to every merge call that this handler makes.
	 */
	private ASMCListLookupHelper lookupHelper = new ASMCListLookupHelper();

	private static final String ENTRY = "_";

    /**
     * When true, endElement skips merging collections into existing matches. isRecordId also then
     * accepts a tag equal to the name of a storage manager on top of the stack.
     */
    private boolean fromNBI = false;
    
    private boolean orderedEnforce = false;

    public void enforceOrderedMerging(){
        orderedEnforce = true;
    }
    
    /**
     * Call this before parsing. endElement and createChildContext compare the value with the
     * counter's size.
     */
    public void setCollectionMergingLevel(int lvl){
        mergingSecondLevelCollection = lvl;
    }
	public boolean hasWarningOrError()
	{
		return hasWarningOrError;
	}
	
	/**
	 * Every other constructor reaches this one, directly or through another constructor, so the
	 * static start-OLC flag is reset whenever a handler is created.
	 */
	public XmlContextContentHandler()
	{
		// This is a must. The first call does not guanrantee to be
		// a new xml config document.
		startOlcFoundInOlcDoc = false;
	}

	public XmlContextContentHandler( ASMC context, boolean startWithSelfContext,
		boolean reportStatus, boolean fromNBI)
	{
		this();
		this.rootNode = context;
		this.rootPath = context.getContextPath();
		this.startWithSelfContext = startWithSelfContext;
		this.reportStatus = reportStatus;
		// The warning list exists only when status is reported, which matches getResult wrapping
		// it only in that case.
		this.warningMsg = reportStatus ? new ArrayList() : null;
		this.fromNBI = fromNBI;
	}

	public XmlContextContentHandler( ASMC context )
	{
			this();
			this.rootNode = context;
			this.rootPath = context.getContextPath();
	}

	public XmlContextContentHandler( ASMC context, boolean attachToRoot, boolean fromNBI )
	{
		this();
		this.rootNode = context;
		this.rootPath = context.getContextPath();
        this.fromNBI = fromNBI;
		this.attachToRoot = attachToRoot;
		if( !attachToRoot ) {
			if( context instanceof StorageManager ) {
				resultList = new ArrayList();
			}
		}
	}

	/**
	 * The given path serves both as the root path, which may differ from the context's own path,
	 * and as the device category used when merging device records.
	 */
	public XmlContextContentHandler( ASMC context, AttrPath rp )
	{
		this();
		this.rootNode = context;
		this.rootPath = rp;
		this.devicecategory = rp;
	}

	/**
	 * The context is pushed temporarily so that createASMCNode, which always builds under the top
	 * of the stack, creates the first wrapper beneath it.
	 */
	public XmlContextContentHandler( ASMC context, AttrPath path,
		int wrapperDepth )
	{
		this();
		this.rootNode = context;
		if( nodes == null ) {
			nodes = new Stack();
		}
		nodes.push( rootNode );
		// rootPath must be the outermost wrapper's path before createWrapper runs, because
		// createASMCNode consults rootPath when its parent is the root.
		this.rootPath = getPathForWrapper( path, wrapperDepth );
		this.rootNode = createWrapper( context, path, wrapperDepth );
		// After the wrappers exist, the innermost wrapper becomes the root, and both the root and
		// its path refer to it.
		this.rootPath = ((ASMC)rootNode).getContextPath();
		this.devicecategory = path;
	}

	/**
	 * Records are collected into resultList only when the root is a StorageManager; other roots in
	 * detached mode are replaced by the attached child in endElement.
	 */
	public XmlContextContentHandler( ASMC context, boolean attachToRoot )
	{
		this( context );
		this.attachToRoot = attachToRoot;

		if( !attachToRoot ) {
			if( context instanceof StorageManager ) {
				resultList = new ArrayList();
			}
		}
	}

	public XmlContextContentHandler( ASMC context, AttrPath path,
		boolean attachToRoot )
	{
		this( context, path );
		this.attachToRoot = attachToRoot;

		if( !attachToRoot ) {
			if( context instanceof StorageManager ) {
				resultList = new ArrayList();
			}
		}
	}

	public XmlContextContentHandler( ASMC context, AttrPath path,
		int wrapperDepth, boolean attachToRoot )
	{
		this( context, path, wrapperDepth );
		this.attachToRoot = attachToRoot;

		if( !attachToRoot ) {
			if( context instanceof StorageManager ) {
				resultList = new ArrayList();
			}
		}
	}
	
	/**
	 * Both arrays must be non-null. Repeated names are kept once, so {"a","a","b"} yields [a, b].
	 */
	public void init( String[] properties, String[] features )
	{
		recognizedProperties = new ArrayList();
		recognizedFeatures = new ArrayList();
		for( int i = 0; i < properties.length; i++ ) {
			if( !recognizedProperties.contains( properties[i] ) ) {
				recognizedProperties.add( properties[i] );
			}
		}
		for( int i = 0; i < features.length; i++ ) {
			if( !recognizedFeatures.contains( features[i] ) ) {
				recognizedFeatures.add( features[i] );
			}
		}
	}

	public void init( XmlParser parser )
	{
		this.parser = parser;
	}
	
	////////////////////////////////////////////////////////////////////////
    // The following are methods toimplement ContentHandler interface.
    ////////////////////////////////////////////////////////////////////////

	public void endDocument()
		throws SAXException
	{
		// Per-document state is dropped so that the handler can parse again, while rootNode keeps
		// the built tree for getResult.
		super.endDocument();

		if( Level.TRACE.equals(logger.getLevel())) {
		    if (logger.isDebugEnabled())
		    	logger.debug( getLocationString("endDocument() " + hashCode()) );
			if( rootNode != null && rootNode instanceof ASMC ) {
				((ASMC)rootNode).print();
			} else if( rootNode instanceof XmlElement ) {
				((XmlElement)rootNode).print();
			}
		}
		// The next startDocument builds new stacks and a new counter.
		nodes = null;
		collectionNodeDepthCount = null;
		// The static flag is reset so the next document can again have its start-OLC element
		// skipped.
		startOlcFoundInOlcDoc = false;
		textStack = null;
	}

	public void startDocument()
		throws SAXException
	{
		super.startDocument();

		// Fresh stacks for each document, which also discards anything the wrapper constructor
		// left on the old stack.
		nodes = new Stack();
		collectionNodeDepthCount = new counter();
		textStack = new Stack();

		if( Level.TRACE.equals(logger.getLevel())) {
		    if (logger.isDebugEnabled())
		    	logger.debug( getLocationString("startDocument() " + hashCode()) );
		    if( rootNode != null && rootNode instanceof ASMC ) {
		    	try 
				{
				    logger.trace(
				    	"MSG: Category = " +
				    	((ASMC)rootNode).getManager().getCategoryId().getCategoryKey() +
				    	"; Domain = " +
				    	((ASMC)rootNode).getManager().getDomainId());
				}
				catch (Exception e) 
				{
					e.printStackTrace();
				}
		    }
		}

		// With no root context, the input is built as a schema-unaware DOM whose document element
		// "my-doc" acts as the root that parsed elements attach under.
		if( rootNode == null ) {
			impl = new XmlDOMImplementation();
			document = (XmlDocument)impl.createDocument( null,
				"my-doc", null );
			docType = SCHEMA_UNAWARE_DOC;
			rootNode = document.getDocumentElement();
			nodes.push( rootNode );
		} else {
			docType = SCHEMA_AWARE_DOC;
			// The root context is the bottom of the stack, so the first element's parent is the
			// root.
			nodes.push( rootNode );
		}
	}

	/**
	 * SAX may deliver one element's text in several calls; the pieces are appended unchanged and
	 * trimmed only at endElement.
	 */
	public void characters( char[] ch, int start, int length )
		throws SAXException
	{
		super.characters( ch, start, length );

		String s = new String( ch, start, length );

		if (logger.isDebugEnabled())
			logger.debug( getLocationString("characters(length=" + length + "): " + s) );

		// Accumulate new characters to the StringBuffer.
		if( buffer != null ) {
			buffer.append( ch, start, length );
		}
	}

	public void ignorableWhitespace( char[] ch, int start, int length )
		throws SAXException
	{
		super.ignorableWhitespace( ch, start, length );

		if (logger.isDebugEnabled())
		    logger.debug( getLocationString("ignorableWhitespace()") );

		if( INCLUDE_IGNORABLE_WHITESPACE ) {
			if( buffer != null ) {
				buffer.append( ch, start, length );
			}
		}
	}

	public void endPrefixMapping( String prefix )
		throws SAXException
	{
		super.endPrefixMapping( prefix );
	}

	/**
	 * An entity the parser did not resolve is written back as text, so an unresolved entity "foo"
	 * appends "&foo;" to the current element's value.
	 */
	public void skippedEntity( String name )
		throws SAXException
	{
		super.skippedEntity( name );

		StringBuffer sb = new StringBuffer();
		sb.append( '&' );
		sb.append( name );
		sb.append( ';' );

		char[] text = new char[ sb.length() ];
		sb.getChars( 0, sb.length(), text, 0 );
		characters( text, 0, text.length );
	}

	/**
	 * The locator supplies the line and column for every message built by getLocationString.
	 */
	public void setDocumentLocator( Locator locator )
	{
		super.setDocumentLocator( locator );
		this.locator = locator;
	}

	////////////////////////////////////////////////////////////////////////
    // The following are methods toimplement ErrorHandler interface.
    ////////////////////////////////////////////////////////////////////////

	public void error( SAXParseException e )
		throws SAXException
	{
		// DefaultHandler.error does nothing, so parsing continues after a recoverable error that
		// is logged with its position.
		super.error( e );
		logger.error( e.getMessage() + "at line " +
			e.getLineNumber() + ", column " + e.getColumnNumber() );
	}

	public void fatalError( SAXParseException e )
		throws SAXException
	{
		super.fatalError( e );
		logger.fatal( e.getMessage() + "at line " +
			e.getLineNumber() + ", column " + e.getColumnNumber() );
	}

	public void warning( SAXParseException e )
		throws SAXException
	{
		super.warning( e );
		logger.warn( ": Warning: " + e.getMessage() + "at line " +
			e.getLineNumber() + ", column " + e.getColumnNumber() );
	}
	
	public void processingInstruction( String target, String data )
		throws SAXException
	{
		super.processingInstruction( target, data );
	}

	public void startPrefixMapping( String prefix, String uri )
		throws SAXException
	{
		super.startPrefixMapping( prefix, uri );
	}

	/**
	 * Returns null for a null buffer and the trimmed text otherwise, so "  ge-0/0/0\n" gives
	 * "ge-0/0/0" and whitespace-only text gives "".
	 */
	protected String getAccumulatedText( StringBuffer accumulatedTextBuffer ){
	    String result = (accumulatedTextBuffer != null ? accumulatedTextBuffer.toString() : null);
	    return ( result == null ? null : result.trim());
	}
	
	public void endElement( String uri, String localName, String qName )
		throws SAXException
	{
	    // The closing element's text is read before any stack is changed.
	    super.endElement( uri, localName, qName );
	    StringBuffer accumulatedTextBuffer = (StringBuffer)textStack.peek();
        String accumulatedText = getAccumulatedText(accumulatedTextBuffer);
        // The depth lets the catch block tell whether this element's buffer has already been
        // popped.
        int textDepth = textStack.size();
                
		// Just in case.
		Object child = null;
		Object parent = null;
		
		try 
		{
			// Pop the node for this element. Collection/union nodes are
			// merged with an already existing node of the same path.
			if (collectionNodeDepthCount.isTimeToPopCollectionNode())
			{
				// A counter top of 1 or 2 means the closing element sits in an inserted
				// collection/union level, and popCollectionUnionNode unwinds that level. The
				// result is merged into a matching existing collection under the new top only when
				// the nesting is within the merging level and the input is not from NBI.
				child = popCollectionUnionNode();
				if (collectionNodeDepthCount.size() <= mergingSecondLevelCollection && !fromNBI)
				    child = mergeOnCollectionNode( (ASMC)nodes.peek(), (ASMC)child );
			}
			else if (isNmlTopLevelCollection(nodes.peek()))
			{
				// A top-level schema collection with no enclosing collection is popped and merged
				// in the same way, without changing the counter.
				child = nodes.pop();
				if (!fromNBI)
				    child = mergeOnCollectionNode((ASMC)nodes.peek(), (ASMC)child);

			}			
			else
			{
				// An ordinary element is popped, and one is taken off the counter's top level,
				// which disappears when it reaches zero.
				child = nodes.pop();
				collectionNodeDepthCount.decreaseCount();
			}
			
			
			// The parent is null when nothing is left on the stack.
			if (nodes.size() > 0)
			{
				parent = nodes.peek();
			}

			// A non-ASMC child is the raw tag name that startElement pushed because no schema path
			// matched.
			if( !(child instanceof ASMC) ) {
				if( isNmlAttrPathContained( nodes, qName ) ) {
					// The XML element that doesn't has a coresponding ASMC node.
					// If the element is "name" node, assign text directly to the 
					// parent.
					if (qName.equals("name_"))
					{
					    // The stack goes from [.., parent, name] to [.., name]: the parent's
					    // buffer is replaced by the child's. When the parent closes, it reads the
					    // name text as its own value, and returning here skips the normal buffer
					    // pop.
					    textStack.pop(); //pop the accumulatedTextBuffer tied to child
					    textStack.pop(); //accumulatedTextBuffer tied for parent
					    buffer = (StringBuffer)textStack.push(accumulatedTextBuffer);
						((ASMC)parent).setName( getAccumulatedText(accumulatedTextBuffer),
							this );
						return;
					}
					else if( parent != null && 
						parent instanceof ASMC &&
						((ASMC)parent).isCollection() ) {
						// Inside a collection, an unmatched tag becomes a "*" entry whose value is
						// the element's text, built under the node now on top of the stack.
						child = createASMCNode( "*", (short) 1, accumulatedText, -1 );
					} else {
						// Don't flood the warning log; only report the
						// invalid path at debug level.
						if (logger.isDebugEnabled())
							logInvalidPathInDebug( nodes, qName );
					}
				}

			}

			if (logger.isDebugEnabled())
			    logger.debug( getLocationString("endElement(): " + qName + "\tbuffer = " + buffer.toString()) );

			// Only ASMC nodes are attached; raw tag placeholders are dropped here.
			if( child != null && parent != null && child instanceof ASMC) 
			{
				if( docType == SCHEMA_AWARE_DOC ) 
				{					
					// A counter top of 1 marks the level of an inserted collection/union node. The
					// value-setting branches below are skipped there, and on that path
					// popCollectionUnionNode sets the names.
					if(collectionNodeDepthCount.getCount() != 1 )//Inner level
					{
					ASMC childASMC = (ASMC) child;
					// A union that has child nodes takes its value from the chosen branch, not
					// from its own text.
					if ( isUnionWithChoiceNode(childASMC) ) 
					{
						endUnionElement(childASMC, accumulatedText);
					}
					else if( isEmptyType(childASMC) )
					{
						// An empty-typed leaf that is not under a union means "present", so
						// <disable/> stores "true" and non-empty text is stored as is.
						childASMC.setName(  accumulatedText.isEmpty() ? "true" : accumulatedText, ContextInterface.NO_NOTIFICATION_MODIFIER );
					}
					/*
                     * Special Use cases: set true instead of empty value
                     */
                    else if ( childASMC.isNotRemoveIfEmpty() )
                    {
                        if( "true".equals(childASMC.getProperty(AUTO_GENERATED_TAG))) {
                        	// leaf value should be empty
                        	childASMC.setName(  "", ContextInterface.NO_NOTIFICATION_MODIFIER );
                        	childASMC.removeProperty(AUTO_GENERATED_TAG);
                        }
                        else {
                            childASMC.setName( accumulatedText.isEmpty() ? "true" : accumulatedText, ContextInterface.NO_NOTIFICATION_MODIFIER );
                        }
                            
                    }
					else if (isNullType(childASMC)) 
					{
						childASMC.setName("null", ContextInterface.NO_NOTIFICATION_MODIFIER);
					}
					
					else if( ! childASMC.isCollection() )
					{
						// With ignoreEmptyLeafValue set, an empty leaf keeps whatever value it
						// already had instead of being overwritten with "".
						boolean set = true;
						//set if no setting of ignore configuration is set
						if(ignoreEmptyLeafValue && (accumulatedText == null || ""
								.equals(accumulatedText) ) && childASMC.getAttr().isLeaf()){						
							set = false;
						}
						if(set)
							childASMC.setName( accumulatedText,
									ContextInterface.NO_NOTIFICATION_MODIFIER );
					}
					}


					// Under a storage manager the child is a record or the device
					// sub-configuration root, and it is attached or merged at the record level.
					if( parent instanceof StorageManager ) // meaning we have to insert Record object here
					{
						if( isStartDeviceSubConfigContext(
							(ASMC)parent, (ASMC)child) )
						{
							// Merge into an existing record with the same id, if any.
							RecordIdentifier recId = ((ASMC)child).getObjectIdentifier().getRecordId();
							// The record key minus its first character is used to find an existing
							// record, so "_12" looks up record "12".
							RecordIdentifier recId2 = RecordIdentifier.createRecordIdentifier( recId.getRecordKey().substring(1));
							ASMC olcObj2 = ((ASMC)parent).findChildContext( recId2 );
							// With no existing record, the child becomes a new record, or becomes
							// the result itself when detached from the root.
							if( olcObj2 == null ) {
								if( parent == rootNode && !attachToRoot ) {
									rootNode = child;
								} else {
									((StorageManager)parent).appendChild( (ASMC)child, this );
								}
							} else {
								// For an existing record, the target sub-context is chosen by
								// devicecategory, or else by the device family stored under
								// startup. Its name is cleared before the parsed child is merged
								// into it.
								if (devicecategory != null) {
									olcObj2 = (ASMC)olcObj2.getChild(devicecategory);
									olcObj2.setName("",this);
								} else {
									String df = (olcObj2.getChild("startup") != null) ?
										olcObj2.getChild("startup").getChild("devicefamily").getName() : null;
									olcObj2 = (ASMC)olcObj2.getChild(df);
									olcObj2.setName("",this);
								}
								// In detached mode the parsed child is only collected and the
								// existing record is left as it is apart from the cleared name.
								if( parent == rootNode && !attachToRoot ) {
									resultList.add( child );
								} else {
									olcObj2.merge( (ASMC)child, this ,lookupHelper);	
								}
								
							}
						} else {
							// CASE: record object under storage manager.
						    ObjectLevelContext childOLC = (ObjectLevelContext)child;
						    RecordIdentifier recId = childOLC.getObjectIdentifier().getRecordId();  
							String recKey = recId.getRecordKey(); 
						    // The parent record id is the key without its leading "_", so "_7"
						    // gives "7"; keys without "_" use the node's name.
						    if (recKey != null && recKey.startsWith("_"))
						    {
								// we want to strip off '_'
							    childOLC.setParentRecordId(
								RecordIdentifier.createRecordIdentifier(
								recId.getRecordKey().substring(1)) );
						    }
						    else
						    	childOLC.setParentRecordId(RecordIdentifier.createRecordIdentifier(childOLC.getName()));						
						    
						    if( parent == rootNode && !attachToRoot ) 
						    {
						    	resultList.add( childOLC );
						    } 
						    else 
						    {
						    	((StorageManager)parent).appendChild( childOLC, this );
						    }
						}
					}
					
					else
					{
						// The child is appended only when the parent has no child context at the
						// same path, so a node that is already attached is not added twice.
						if( ((ASMC)parent).findChildContext( 
							((ASMC)child).getContextPath(), false ) == null ) 
						{
							if( parent == rootNode && !attachToRoot ) {
								rootNode = child;
							} 
							else 
							{
								((ASMC)parent).appendChild( (ASMC)child,
									ContextInterface.NO_NOTIFICATION_MODIFIER );
							}
						}
					}					

				} 
				else if( docType == SCHEMA_UNAWARE_DOC ) 
				{
					// Schema-unaware mode: the trimmed text becomes a text node of the element,
					// and the element is appended to the parent element.
					Text text = (Text)document.createTextNode( accumulatedText );
					((XmlElement)child).appendChild( text );
					if( child != null && parent != null ) 
					{
						( (XmlElement)parent ).appendChild( (XmlElement)child );
					} 
					else if( child != null ) 
					{
						document.appendChild( (XmlElement)child );
					}
				}
			}

			// Removes this element's buffer from textStack, keeping it in step with the nodes
			// pushed by startElement.
			buffer = (StringBuffer) textStack.pop();
		
		}
		catch (Exception e) 
		{
			// Failures are logged and not rethrown, so parsing goes on with the next element.
			e.printStackTrace();
			printLocation("Exception XmlContextContentHandler::endElement() @ " + qName, FATAL);
			// Pops only if the normal pop above did not run, which the unchanged depth shows.
			if( textStack.size() == textDepth ) {
				buffer = (StringBuffer) textStack.pop();
			}
		}

	}


	/**
	 * Builds "<parent schema path>.<tag>", for example "system.foo". It warns for that path, but
	 * only logs at debug when the parent is itself an unmatched tag, or when the path mentions
	 * "undocumented" or the tag mentions "comment".
	 */
	protected void logUnsupportedNode(String qName, Object parent) {
		String contextPath = qName;
		if( parent != null && parent instanceof ASMC){
			contextPath = ((ASMC) parent).getAttr().getPath().toString() + "." + qName;
		}

		if (parent != null && parent instanceof String) {
			if (logger.isDebugEnabled()) {
				logger.debug( getLocationString("Unsupported node: " + qName +
					" under unsupported parent node: " + parent) );
			}
		} else {
                    if (contextPath.indexOf("undocumented") == -1 &&
                            qName.indexOf("comment") == -1) {
                        logWithWarn("Unsupported path: " + contextPath);
                    } else {
                        if (logger.isDebugEnabled()) {
                            logger.debug(getLocationString("Data node with path: " + contextPath +
                                    " is ignored because it is part of undocumented data."));
                        }
                    }
		}			    
	}

    /**
     * Besides logging, this marks the handler so that hasWarningOrError returns true.
     */
    protected void logWithWarn(String contextPath ) {
    	logger.warn( getLocationString("Unsupported path: " + contextPath) );
		hasWarningOrError = true;
    }

	/**
	 * Names a union after its chosen branch.
	 */
	private void endUnionElement( ASMC unionASMC, String accumulatedText )
	{
		ASMC branchASMC = getFirstInitializedChild( unionASMC );
		if( branchASMC != null ) {
			// The union's value is the attribute name of its first initialized branch, so a branch
			// named "static" gives the value "static".
			String unionSelector = branchASMC.getAttr().getName();
			ASMC firstOutputableNode = branchASMC.getFirstOutputableNode();
			boolean inheritUnion = false;
			if( firstOutputableNode != null ) {
				// "inherit-union" on the branch's first outputable node makes the union's value
				// empty; this marker and "inherit-branch" are both removed once read.
				inheritUnion = (null != firstOutputableNode.getProperty( "inherit-union" ) );
				firstOutputableNode.removeProperty( "inherit-union" );
			}
			boolean inheritBranch = (null != branchASMC.getProperty( "inherit-branch" ) );
			branchASMC.removeProperty( "inherit-branch" );
			if( inheritUnion ) {
				unionASMC.setName( "", ContextInterface.NO_NOTIFICATION_MODIFIER );
			} else {
				unionASMC.setName( unionSelector, ContextInterface.NO_NOTIFICATION_MODIFIER );
			}
			// "inherit-branch" drops the branch itself by uninitializing it.
			if( inheritBranch ) {
				// remove the branch.
				branchASMC.uninitializeContext( null );
			}
		} else {
			// With no initialized branch, the union stores the element's text.
			unionASMC.setName( accumulatedText, ContextInterface.NO_NOTIFICATION_MODIFIER );
		}
	}

	/**
	 * Lists the stack from bottom to top, using ASMC names and raw tags, and then the failing tag,
	 * for example "root.interfaces.bogus".
	 */
	private void logInvalidPathInDebug( Stack nodes,  String qName )
	{
		if (logger.isDebugEnabled()) {
			StringBuffer invalidPath = new StringBuffer();
			Iterator it = nodes.iterator();
			while( it.hasNext() ) {
				Object node = it.next();
				if( node instanceof ASMC ) {
					invalidPath.append(((ASMC)node).getName()).append(".");
				} else if( node instanceof String ) {
					invalidPath.append(node).append(".");
				}
			}
			invalidPath.append(qName);
			logger.debug( getLocationString("Invalid Path: " + invalidPath.toString()) );
		}
	}

    /**
     * Maps the logger's own level onto the ranks above.
     */
    private static int getLogLevel()
    {
    	Level level = logger.getLevel();
		if( Level.DEBUG.equals( level ) ) {
			return DEBUG;
		} else if( Level.ERROR.equals( level ) ) {
			return ERROR;
		} else if( Level.WARN.equals( level ) ) {
			return WARNING;
		} else if( Level.FATAL.equals( level ) ) {
			return FATAL;
		} else if( Level.INFO.equals( level ) ) {
			return INFO;
		} else if( Level.TRACE.equals( level ) ) {
			return SPEW;
		}

		// TRACE and a logger with no level of its own (getLevel returns null) give SPEW, so
		// printLocation then emits every message.
		return SPEW;
    }

	////////////////////////////////////////////////////////////////////////
	//
    // The following are methods to implement DTDHandler interface.
	//
    ////////////////////////////////////////////////////////////////////////
	public void notationDecl( String name, String publicId, String systemId )
		throws SAXException
	{
		super.notationDecl( name, publicId, systemId );
	}

	public void unparsedEntityDecl( String name, String publicId,
		String systemId, String notationName )
			throws SAXException
	{
		super.unparsedEntityDecl( name, publicId, systemId, notationName );
	}

	// It deals with a series of work including
	// - create & push the context(ASMC) into the nodes stack;
	// - create & push a new StringBuffer which will be used to
	//   accumulate the contents of the new element.
	// It has to deal with 2 cases
	// 1. a SCHEMA_UNAWARE_DOC
	// 2. a SCHEMA_AWARE_DOC
	public void startElement( String uri, String localName,
		String qName, Attributes attributes )
			throws SAXException
	{
		// Handles both document kinds.
		String attrUri = null;
		String attrQName = null;
		String attrLocalName = null;
		String attrValue = null;
		Object parent = null ;
		// Computed from the raw tag before sanitizing. It is true when the nearest ASMC on the
		// stack is a schema node and not an XML attribute.
		boolean isNmlAttrPathContained =
                isNmlAttrPathContained(nodes, qName);
        
		try 
		{
			super.startElement( uri, localName, qName, attributes );
			
			if (logger.isDebugEnabled())
			    logger.debug( getLocationString("startElement(): " + qName) );

			// Tags are normalized before any lookup, so "10" becomes "_10" and "junos:comment"
			// becomes "comment".
			qName = getSanitizedKey(qName);
			// A buffer is pushed for every element, skipped ones included, so that endElement can
			// pop one buffer per close.
			buffer = new StringBuffer();
			textStack.push( buffer );

			// With startWithSelfContext, the parent is the root's parent, so the first tag is
			// resolved as the root itself.
			parent =   startWithSelfContext
			 ? ((ASMC)nodes.peek()).getParent() : nodes.peek();

			// A non-record tag directly under a storage manager, or the document's start-OLC
			// element, is skipped: no node is pushed for it.
			if( (parent != null && parent instanceof StorageManager
				&& !isRecordId( qName ) ) || isStartOlc( parent, qName ) ) 
			{

				// Elements under a storage manager that are not record ids,
				// and the start OLC element, get no node of their own.
	
			} 
			else 
			{
	
				if( docType == SCHEMA_AWARE_DOC ) 
				{
					short nodeType = 1;
					// findChildPath has already logged the tag when it returns null.
					AttrPath attrPath = findChildPath(qName, parent);
					Object   element  = null;
					
					// The tag string is pushed as a placeholder so that endElement still has
					// something to pop for this element.
					if( attrPath == null ) 
					{
						// No corresponding schema node was found; the
						// warning has already been logged by findChildPath().
						element = qName;
					} 
					else 
					{
						/* constructing ASMC nodes corresponding to the startElement
						 * event, which could be a ordinary document, or a record object,
						 * or a trigger event.
						 */
						boolean isRecordId = false;
						// A record id is "_" followed only by digits, for example "_42". "_" alone
						// also counts, because the loop does not run.
						if (qName.startsWith("_")) 
						{
							isRecordId = true;
							for (int i=1; i<qName.length(); i++) {
								char c = qName.charAt(i);
								if (!Character.isDigit(c)) {
									isRecordId = false;
									break;
								}
							}
						}
						// A record id, or the first element under startWithSelfContext, maps onto
						// the root itself. Otherwise a child is created under the top of the
						// stack, named by the schema attribute when the context is schema-based,
						// and by the tag otherwise.
						element = (startWithSelfContext || isRecordId) ? rootNode :
							createASMCNode( isNmlAttrPathContained ?
							    attrPath.getLastAttribute().getName(): qName,
							    nodeType, null, -1);
						
						// Store namespace declarations and other XML attributes
						// as properties of the node.
						for( int i = 0; i < attributes.getLength(); i++ ) 
						{
							attrUri = attributes.getURI( i );
							attrQName = attributes.getQName( i );
							attrLocalName = attributes.getLocalName( i );
							attrValue = attributes.getValue( i );

							// Each XML attribute becomes a node property. A namespaced attribute
							// also records its URI under "xmlns:<prefix>".
							if((element != null) && (attrQName != null) && (attrValue != null)) 
							{
								if( attrUri != null && !attrUri.equals("")) 
								{
									// The prefix is the part of the qualified name before the
									// local name and the colon, so "junos:changed" with local name
									// "changed" gives "junos".
									String prefix = attrQName.substring(0,
										attrQName.indexOf( attrLocalName ) - 1 );
									((ASMC)element).setProperty( DEFAULT_NAMESPACE_PREFIX + prefix, attrUri );
								}
								
								// Here is one exception for star tag, it is not valid xml element, for now, 
								// set the value to star as attribute 
								
								if (STAR_TAG.equalsIgnoreCase(attrQName) && ((ASMC)element).getAttr().isStar()) {
									((ASMC)element).setAttribute(attrValue);
								}
								else {								
									((ASMC)element).setProperty( attrQName, attrValue );
								}
							}
						}
					}
					
					// Push this element into nodes stack.
					if( !startWithSelfContext ) {
						// Each pushed element adds one to the current inserted collection/union
						// level, if there is one.
						nodes.push( element );
						collectionNodeDepthCount.increaseCount();
					} else {
						// The root is already on the stack, so nothing is pushed, and clearing the
						// flag limits this to the first element.
						startWithSelfContext = false;
					}	
					
				} 
				
				else if( docType == SCHEMA_UNAWARE_DOC ) 
				{
					short nodeType = uri == null ? (short) 1 : (short) 13;
					// Schema-unaware mode: a namespaced element is created whenever the parser
					// gives a URI.
					Object element = uri == null ? document.createElement(qName) : document.createElementNS(uri, qName) ;
		
					nodes.push( element );
		
					// Every XML attribute is copied as a DOM attribute, namespaced when a URI is
					// present.
					for( int i = 0; i < attributes.getLength(); i++ ) 
					{
						attrUri = attributes.getURI( i );
						Object attr;
		
						if( attrUri != null ) 
						{
							attr = document.createAttributeNS( attrUri, attributes.getQName( i ) );
							((XmlElement)element).setAttributeNodeNS( (XmlAttrNS)attr );
						} 
						else 
						{
							attr = document.createAttribute( attributes.getQName( i ) );
							((XmlElement)element).setAttributeNode( (XmlAttr)attr );
						}
		
						String attrVal = attributes.getValue(i);
						((XmlAttr)attr).setValue(attrVal);
					}
		
				}
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			printLocation("Exception XmlContextContentHandler::startElement() @ " + qName, FATAL);
			// Unlike endElement, a failure here stops the parse, with the cause wrapped in the
			// SAXException.
			throw new SAXException( e );
		}
	}

    /**
     * Unmatched tags are logged here, so every caller gets the warning or debug message.
     */
    protected AttrPath findChildPath( String qName, Object parent )
    {
        AttrPath attrPath = findAttrPathByElementTag( parent, qName );

        if( attrPath == null ) {
            logUnsupportedNode( qName, parent );
        }
        
        return attrPath;
    }

	/************************************************************
	 * getResult will return the object passed in as root node,
	 * when context is attached to the root node. When it is not
	 * attached, it returns the list of parsed records.
	 */

	public Object getResult()
	{
		// In detached mode with a StorageManager root, the result is the list of collected
		// records. Otherwise it is rootNode, which detached mode may have replaced with the parsed
		// child.
		Object context = ((!attachToRoot && rootNode instanceof StorageManager) ?
				(Object)resultList : (Object)rootNode);

		// The wrapper carries the same warningMsg list that createASMCNode filled.
		return (reportStatus) ?
			(Object)(new XmlContextParsingResult(context, warningMsg)) : context;
	}
	
    /*
     * Wraps the result together with the list of warning messages.
     */
	public class XmlContextParsingResult {

		private Object context;
		private List msg;

		XmlContextParsingResult(Object context, List warningMsg) {
			this.context = context;
			this.msg = warningMsg;
		}

		/**
		 * Only meaningful when the list is non-null, which getResult ensures by wrapping only when
		 * reportStatus is set.
		 */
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

    /************************************************************************
     *  Constructs (or finds) the ASMC child of the node on top of the
     *  nodes stack for the given key.
     ************************************************************************/
    protected ASMC createASMCNode( String key, short nodeType, String value,
        int lineNum)
    {
        // Builds under the top of the nodes stack, so callers must push the intended parent first.
        // createWrapper and insertIntermediateContexts rely on this.
        ASMC childContext = null;
        ASMC parentContext = (ASMC)nodes.peek();
        AttrPath childPath = parentContext.getContextPath();
        RecordIdentifier recordId = null;
        boolean isCollection = parentContext.isCollection();


        if (logger.isDebugEnabled())
            logger.debug( getLocationString("createASMCNode(): " + key) );

        /*
         * Find whether there is mismatch between the parent and the system schema model.
         * If it is, then we need to create static context in between.
         */
        AttrPath attrPath;

        // When the root is an ObjectLevelContext, a tag not found under the root's own path
        // resolves to rootPath. If the tag is not a direct related path of the root, the child
        // path is looked up from rootPath's parent instead.
        if( parentContext == rootNode && parentContext instanceof ObjectLevelContext && rootPath != null ) {
            // handle the case that root context is a combo root, so that the child
            // node can also be queried and create what is the direct child of the
            // combo.
            if (findAttr(childPath,key) == null ) {
                attrPath = rootPath;
            } else {
                attrPath = findAttr(childPath,key);
            }
            if (childPath.getRelatedPath( key,  suppressErrors ) == null ) {
                childPath = rootPath.getParent();
            }
        } else {
            attrPath = findAttr(childPath,key);
        }
        // Report keys that have no matching schema path.
        if (attrPath == null) {
           // Record-id keys are not logged as errors, but with reportStatus every unmatched key
           // goes into the warning list.
           if(! isRecordId(key) )
             logger.error("Currently this path is not supported by AttrPath: " + childPath.getPathAsXPathString() + "/" + key);	
           if ( reportStatus )
            warningMsg.add("Currently this path is not supported by AttrPath: " +
                childPath.getPathAsXPathString() + "/" + key);
            
        } else {

            Attribute lastAttribute = attrPath.getLastAttribute();

            // When an XML-attribute match sits below a collection or union that is not the current
            // node, the missing levels are created and pushed first. The innermost of them becomes
            // the parent for the rest of this method.
            if (lastAttribute instanceof XMLAttribute) {
                Attribute parentAttr = lastAttribute.getParent();
                if ((parentAttr != childPath.getLastAttribute()) &&
                        (parentAttr.isCollection() || parentAttr.isUnion())) {
                    parentContext = insertIntermediateContexts(parentContext, childPath,
                    attrPath.getParent());
                    childPath = parentContext.getContextPath();
                    isCollection = parentContext.isCollection();
                }
            }

        }

        // Under a collection, the child uses the "*" entry path and a record id built from the
        // key, or UNINDEXED when none can be built. Otherwise the key's path is used with the ROOT
        // id.
        if (isCollection) {
            childPath = childPath.getRelatedPath("*", suppressErrors);
            recordId = parentContext.createChildRecordKeyIdentifier(
            key);
            if (recordId == null) {
                recordId = RecordIdentifier.UNINDEXED;
            }
        } else {
            childPath = childPath.getRelatedPath(key, suppressErrors);
            recordId = RecordIdentifier.ROOT;
        }

        if (childPath != null) {
            // An existing child at that path is reused; only when there is none is a new one made.
            if ((childContext = (ASMC) parentContext.findChild(childPath)) ==
                null) {
                if (parentContext instanceof StorageManager) {
           
                    // A storage manager parent hands out the record context for the id.
                    childContext = ((StorageManager) parentContext).
                    	getAddContext(recordId);
                    
                    ObjectLevelContext olc = ((StorageManager) parentContext).
                        getAddContext(recordId);                    
                    Attribute rootAttr = (rootPath != null) ? rootPath.getLastAttribute() : null;
                    // When the root is a storage manager whose schema attribute differs from
                    // rootPath's, the child is the rootPath context inside that record.
                    if (parentContext == rootNode && parentContext.getAttr() != rootAttr) {
                        childContext = (ASMC)olc.getChild(rootPath);
                    }
                } else {
	                // A collection directly under a top-level schema collection goes through
	                // createChildContext, which may rebuild it for merging.
	                if( childPath.getLastAttribute().isCollection() &&
	                        isNmlTopLevelCollection( parentContext ) ) {
	                        childContext = createChildContext( parentContext, childPath );
	                } else {
	                        childContext = parentContext.createChildContext(childPath.
	                            getLastAttribute(), recordId, null, false);
	                }
                }
                // Newly made contexts are marked with change state 1.
                childContext.setNodeKind(nodeType);
                // recording_change
                childContext.setChangeState((byte) 1,
                    false);
            } else if (parentContext.isUnion() && 
                        childContext.getAttr().getType().equals( "set" )) {
                     // A reused "set" entry under a union that is marked for deletion and has a
                     // "name" child is replaced by a new context, so created data does not land in
                     // the deleted entry.
                     String operValue = (String)(childContext.getProperty( "operation" ));
                     if (operValue != null && operValue.equals( "delete" ))  {
                         Attribute cAttr = childContext.getAttr();
                         if ( cAttr.hasChild( "name" ) ) {
                             childContext = parentContext.createChildContext(childPath.
                                 getLastAttribute(), recordId, null, false);

                             childContext.setNodeKind(nodeType);
                             // recording_change
                             childContext.setChangeState((byte) 1, false);
                         }
                     }
            }
            
            /*************************
             * Set the key as attribute, or record it as the index of a
             * record under a collection sub context.
             *************************/
			if (key != null && !"".equals(key)) {
				// The key becomes the node's attribute, except under a collection SubContext,
				// where a record-id key such as "_3" is stored as the "index" property instead.
				if (!(parentContext instanceof SubContext && parentContext
						.isCollection())) {
					childContext.setAttribute( key );
				} 		
				else if (parentContext.isCollection() && isRecordId(key)) {
					childContext.setProperty("index", key);
				}
			}
            
            // A value is passed only by endElement for "*" entries; other callers pass null.
            if( value != null )
                childContext.setName( value, ContextInterface.NO_NOTIFICATION_MODIFIER );
            
            
        }
        
        // The result is null when no child path could be resolved.
        return childContext;
    }

    /**
     * Tries each child attribute of the start path's last attribute with findAttrS and returns the
     * first match, so unions and collections directly below are searched into. Null arguments or
     * no children give null.
     */
    private AttrPath findAttr( AttrPath startPath, String attrName)
    {
    	if( startPath != null && attrName != null ) {
	    	AttrPath result = null;
		    Attribute startAttr = startPath.getLastAttribute();
		    Attribute attrChildren[] = startAttr.getChildren();
		    if (attrChildren != null) {
		    for (Attribute newStartAttr : attrChildren) {
			    result = findAttrS( newStartAttr.getPath(), attrName );
			    if ( result != null ) {
				    return result;
		        }
		    }
		    }
		    
		    return result;
    	} else {
    		return null;
        }
    }

    /**
     * Matches a single schema attribute against a tag, looking into unions.
     */
    private AttrPath findAttrS( AttrPath startPath, String attrName )
    {
        if( startPath != null && attrName != null ) {
            Attribute startAttr = startPath.getLastAttribute();
            String startAttrName = startAttr.getName();
            // An exact name match wins first.
            if (startAttrName.equals( attrName )) {
                return startPath;
            } else if (startAttr.isCollection()) {
                // use NML name if it is collection
                if (isNmlAttrPathContained(startAttr)) {
                    // A schema (non-XML-attribute) collection matches "<name>_collection", so the
                    // collection "unit" matches the tag "unit_collection".
                    if( attrName.endsWith("_collection") &&
                        attrName.equals( startAttrName + "_collection" ) ) {
                        return startPath;
                    }
                } else if ( startAttr.getTitle().equals( attrName ) || 
                            startAttr.getName().equals( "collection-of-" + attrName )) {
                    // CASE: leaf collection in a container
                    return startPath.getLastAttribute().getChild(0).getPath();
                }
            } else if ( startAttr.isUnion() ) {
                // Union choices are transparent: each choice is searched in turn and the first
                // match is returned.
                AttrPath choicePath = null;
                Attribute attrChildren[] = startAttr.getChildren();
                if (attrChildren != null) {
                for (Attribute childAttr : attrChildren) {
                    choicePath = findAttrS( childAttr.getPath(), attrName );
                    if ( choicePath != null ) {
                        return choicePath;
                    }
                }
                }
            } else if (startAttr.isStar()) {
            }

            return null;
        } else {
        	return null;
        }
    }

    /******************************************
     * The main comparison is made through the previous element which would be a collection or union, and make
     * intermediate contexts as needed 
     *********************/
    private ASMC insertIntermediateContexts (ASMC parent, AttrPath attr1, AttrPath attr2)
    {
    	// Inserts the missing collection/union levels between the current node's path attr1 and
    	// attr2.
    	Attribute a1 = attr1.getLastAttribute();
    	Attribute a2 = attr2.getLastAttribute();
   
    	ASMC child = null;
    	// For example, with attr1 = a and attr2 = a.b.c, the first pass creates a.b, and the
    	// recursion then creates a.b.c and stops, because c's parent b is now the last step.
    	if (a1 != a2 && (a2.isCollection() || a2.isUnion())) 
    	{
    		AttrPath attr3 = getIntermediateContextAttrPath(attr1, attr2);
    		child = createChildContext(parent, attr3);
    		    		
    		// Each inserted node is pushed with a new counter level of 1, which endElement later
    		// unwinds through popCollectionUnionNode.
    		nodes.push(child);
           collectionNodeDepthCount.addNewCount(1);
          

    		// Recursion continues while attr2 is not directly below attr1; the innermost inserted
    		// node is returned.
    		if ( attr2.getParent().getLastAttribute() != attr1.getLastAttribute() ) {
    			child = insertIntermediateContexts(child, attr3, attr2);
    		}
    	}

    	return child;
    }
    
    /*****
     * The method find the immediate ASMC object context to be created
     */
    private AttrPath getIntermediateContextAttrPath(AttrPath attr1, AttrPath attr2)
    {
    	// Walks attr2 upward until reaching the path whose parent ends at attr1's last attribute,
    	// so (a, a.b.c) gives a.b.
    	Attribute a1 = attr1.getLastAttribute();
    	Attribute a2 = attr2.getLastAttribute();
    	
    	// The result is null when both paths end at the same attribute, or when attr2 does not lie
    	// under attr1.
    	if( attr1 == null || attr2 == null || 
    			a1 == a2 || attr2.startsWith( attr1 ) == false)  {
    		return null;
    	} else {
    		AttrPath p2 = attr2.getParent();
    		if (p2 != null && p2.getLastAttribute() == a1 ) {
    			return attr2;
    		} else {
    			return getIntermediateContextAttrPath(attr1, p2);
    		}
    	}
    }

    /**
     * Returns the first initialized child in getChildren order, or null if none is initialized.
     */
    private ASMC getFirstInitializedChild( ASMC node )
    {
        Iterator it = node.getChildren().iterator();
        while( it.hasNext() ) {
            ASMC child = (ASMC)it.next();
            if( child.isInitialized() ) {
                return child;
            }
        }
        return null;
    }
    
	private ASMC createChildContext( ASMC parent, AttrPath attrPath )
	{
		ASMC child = (ASMC)parent.findChild( attrPath );
		
		Attribute attr = attrPath.getLastAttribute();
		
                // A new context is made when none exists. Within the merging level, one is also
                // made for an XML collection even if a match exists; mergeOnCollectionNode later
                // merges it into the existing one.
                if (attrPath.getLastAttribute().isCollection() &&
			attr instanceof XMLAttribute &&
			collectionNodeDepthCount.size() <= mergingSecondLevelCollection
			    || child == null ) {
			child = parent.createChildContext(
				attrPath.getLastAttribute(), RecordIdentifier.ROOT, null, false );
			// The new context gets its schema name as attribute and an empty value.
			child.setAttribute(attrPath.getLastAttribute().getName());
			child.setName("",ContextInterface.NO_NOTIFICATION_MODIFIER);
		}

		return child;
	}

	// This is called by collection or union node endings.
	// It combines the newly constructed node with the existing block of
	// node after merging.
	private Object popCollectionUnionNode()
	{
		// Closes the top node of an inserted collection/union level.
		ASMC child = (ASMC)nodes.pop();
		ASMC parent = (ASMC) nodes.peek();
		// The text of the element now closing becomes the popped node's value.
		StringBuffer accumulatedTextBuffer = (StringBuffer)textStack.peek();
		String accumulatedText = getAccumulatedText(accumulatedTextBuffer);

		if( child != null && parent != null && docType == SCHEMA_AWARE_DOC ) {
			if( isNullType(child)) {
					child.setName( "null",  ContextInterface.NO_NOTIFICATION_MODIFIER );
			}
			else {
				child.setName( accumulatedText,  ContextInterface.NO_NOTIFICATION_MODIFIER );
			}
			// The node is appended only if the parent has no child at the same path.
			ASMC anotherChild = (ASMC)parent.findChild( child.getContextPath() );
			if( anotherChild == null ) {
				if( parent instanceof StorageManager ) {
					((StorageManager)parent).appendChild( child, this );
				} else {
					parent.appendChild( child, ContextInterface.NO_NOTIFICATION_MODIFIER );
				}
			} else if ( parent.isUnion() && 
                    child.getAttr().getType().equals( "set" )) {
                /**********************
                 * A created set entry replaces a deleted one.
                 *********************/
                 String operValue = (String)(child.getProperty( "operation" ));
                 // A union "set" entry marked "create" that meets an existing entry marked
                 // "delete" is added alongside it through addChildContextSimple, provided its
                 // schema has a "name" child.
                 String anotherChildOperValue = (String)(anotherChild.getProperty( "operation" ));
                 if (operValue != null && operValue.equals( "create" ) && 
                         anotherChildOperValue != null
                         && anotherChildOperValue.equals( "delete" ))  {
                     Attribute cAttr = child.getAttr();
                     if ( cAttr.hasChild( "name" ) ) {
                        parent.addChildContextSimple(child);
                     }
                 }

            }
			
			// After a non-collection node is complete, its unkeyTag properties are copied down to
			// its collection children.
			if ( !child.isCollection() && child.hasUnkeyTag() ) {
		      setUnkeyTagToChildCollectionNode( child );
	        }
		}

		// Closes one element of the current inserted level.
		collectionNodeDepthCount.decreaseCount();
		
	// If the popped node was neither a union nor a collection, the next node is popped as well and
	// named from the same text unless the level top is 1.
	if(!child.isUnion() && ! child.isCollection())
	{
		child = (ASMC)nodes.pop();
		
		// When encounter with collection level, not to come out to parent
		if (collectionNodeDepthCount.getCount() != 1)
		{
			if( isNullType(child))
					child.setName( "null",  ContextInterface.NO_NOTIFICATION_MODIFIER );
			else
			{
				child.setName( accumulatedText,  ContextInterface.NO_NOTIFICATION_MODIFIER );
			}
		}

		collectionNodeDepthCount.decreaseCount();
		// When the level drops back to 1, the node is appended to the new top, and the method
		// recurses to close that top node as well.
		if (collectionNodeDepthCount.getCount() == 1)
		{
			appendChild((ASMC)nodes.peek(),child);
		
			// Complete construction on collection node.
			if ( !child.isCollection() && child.hasUnkeyTag() ) {
			  setUnkeyTagToChildCollectionNode( child );
		    }
			
			return popCollectionUnionNode();
		}
		
		return child;
	}
	 

	return child;

	}

	/*********************************************
	 * For every unkeyTag property of the node, sets its value as the name
	 * of the matching "collection-of-" child.
	 */
	
	private void setUnkeyTagToChildCollectionNode( ASMC node ) 
	{
		// Copies each unkeyTag property onto the matching collection child.
		if( !node.hasProperties() ) {
    	    return; 
		}
	    
		Enumeration e = node.propertyKeys();
	    while( e.hasMoreElements() )
	    {
			// For example, the property "unkeyTag-vlan" with value "10" gives the child
			// "collection-of-vlan" the value "10".
			String key = e.nextElement().toString();
			if ( !isUnkeyTag( key ))
			{
				continue;
			}
			ASMC child = (ASMC)node.findChild( "collection-of-" + 
				key.substring(key.lastIndexOf("-")+1));
			if( child != null ) {
			    // child may not necessarily be a collection.
                child.setName( (String) node.getProperty(key),
                               ContextInterface.NO_NOTIFICATION_MODIFIER);
			}
	    }
	}

	/**
	 * A collection with an existing match at the same path is merged into it, and the match is
	 * returned so the caller continues with the existing node. Other nodes are returned unchanged.
	 */
	private ASMC mergeOnCollectionNode( ASMC parent, ASMC child )
	{
		if( child.isCollection() ) {
			ASMC match = (ASMC)parent.findChild( child.getContextPath() );
			if( match != null ) {
				match.merge( child, this, lookupHelper );
				child = match;
			}
		}
		return child;
	}

	/**
	 * True only for an ASMC whose attribute is a schema collection with a parent, and that has no
	 * ancestor collection other than the parentless schema root.
	 */
	private boolean isNmlTopLevelCollection( Object cParent )
	{
		if( cParent instanceof ASMC ) {
			ASMC parent = (ASMC) cParent;
			Attribute attr = parent.getAttr();
			if (attr.isCollection() && attr.getParent() != null &&
					isNmlAttrPathContained(attr)) {
				for (Attribute pAttr = attr.getParent(); pAttr != null; pAttr=pAttr.getParent() ){
					if (pAttr.isCollection() && pAttr.getParent()!= null) {
						return false;
					}
				}

				return true;
			}
			return false;
		}
		else {
			return false;
		}
	}

	/**
	 * Appends only when the parent has no child context at the same path.
	 */
	private void appendChild(ASMC parent, ASMC child)
	{
		ASMC anotherChild = (ASMC)parent.findChildContext(
			child.getContextPath(), false );
		if( anotherChild == null ) {
			parent.appendChild( child, ContextInterface.NO_NOTIFICATION_MODIFIER );
	}
	}

	private void appendAllChildren( ASMC parent, ASMC children, Object fromWho )
	{
		Iterator it = children.iterator();
		ArrayList list = new ArrayList();

		while( it.hasNext() ) {			
			ASMC child = (ASMC)it.next();
			list.add( child );
		}

		parent.appendAllChildren( list, this );
	}

	/**
	 * At the root, "_"-prefixed keys and the root's own schema name resolve to rootPath itself;
	 * other tags are searched below the parent's path. A parent that is not an ASMC, such as an
	 * unmatched tag, yields null, so all its descendants are unmatched too.
	 */
	protected AttrPath findAttrPathByElementTag( Object parent, String key )
	{
			
	    if ( (parent instanceof ASMC)) {
		    ASMC context = (ASMC)parent;
		    if ( (context == rootNode && key.startsWith("_") ||
		   		 (context == rootNode && key.equals( rootPath.getLastAttribute().getName() ))) ) {
			    return rootPath.getLastAttribute().getPath();
			}
			return findAttr( context.getContextPath(), key );
		} else {
			return null;
		}
	}

	/**
	 * "_15" is a record id and "_a1" is not; "_" alone also counts because its digit part is
	 * empty.
	 */
	private boolean isRecordId(String key){
	    
	    if (!fromNBI)
		return ( ( (key != null) && key.startsWith("_") &&
	    	isInteger(key.substring(1))) );
	    else {
		if ( (key != null) && key.startsWith("_") &&
    	    isInteger(key.substring(1))) {
		    return true;
	}
		// From NBI, a key equal to the name of a storage manager on top of the stack also counts,
		// so a category element is treated as a record id.
		if (key != null) {
		Object parent = nodes.peek();
		if (parent instanceof StorageManager) {
		    String category = ((ASMC)parent).getName();
		    if (category.equals(key))
			return true;
		    }
		}
		return false;
	    }
	}
	
	/**
	 * Accepts only ASCII digits with no sign, and returns true for the empty string.
	 */
	private boolean isInteger(String str) {
		int len = str.length();
		for (int i=0; i<len; i++) {
			if ((str.charAt(i) < '0') || (str.charAt(i) > '9')) {
	    		return false;
	    	}
		}
		return true;
	}
	
	/**
	 * A stack of element counts, one per inserted collection/union level. addNewCount(1) opens a
	 * level, increaseCount adds each element pushed inside it, and decreaseCount removes one,
	 * dropping the level at zero. For example, inserting a collection gives [1], pushing an entry
	 * gives [2], and on that entry's close a top of 2 sends endElement down the pop path.
	 */
	class counter
	{
		private Stack count;
		/**
		 * Returned by getCount when no level is open.
		 */
		private int EMPTY_STACK = -1;

		public counter()
		{
			count = new Stack();
		}
			
		protected int getCount()
		{
			if (count.size() == 0)
				return EMPTY_STACK;
			else
				return ((Integer)count.peek()).intValue();
		}

		protected void decreaseCount()
		{
			if (count.size() == 0)
				return;

			int c = ((Integer) count.pop()).intValue();
			if (--c > 0)
				count.push(new Integer(c));
		}
		
		/**
		 * Does nothing while no level is open, so ordinary elements outside collections are not
		 * counted.
		 */
		protected void increaseCount()
		{
			if (this.count.size() == 0)
				return;

			int c = ((Integer) this.count.pop()).intValue();
			this.count.push(new Integer(++c));
		}

		/**
		 * A top of 1 or 2 means the closing element belongs to the current inserted level.
		 */
		protected boolean isTimeToPopCollectionNode()
		{
			if (count.size() == 0)
				return false;

			int c = ((Integer) count.peek()).intValue();
			if (c == 2 || c == 1) 
				return true;
			else	
				return false;	
		}

		protected void addNewCount(int c)
		{
			count.push( new Integer(c));
		}

		protected int size()
		{
			return count.size();
		}
	}

	/**
	 * Creates wrapperDepth levels of ancestors of attrPath, outermost first, each under the
	 * previous one, and returns the innermost. For example, a.b.c with depth 2 creates a and then
	 * a.b; existing children are not appended twice.
	 */
	private ASMC createWrapper( ASMC parent, AttrPath attrPath,
	    int wrapperDepth )
	{
		AttrPath path = attrPath;
		ArrayList list = new ArrayList();
		ASMC child = null;

		if( parent == null ) {
			return null;
		}

		// The first loop collects the ancestors from the nearest upward; the second loop reads
		// them in reverse.
		for( int i = 0; i < wrapperDepth; i++ ) {
			path = path.getParent();
			list.add( path );
		}

		for( int i = 0; i < wrapperDepth; i++ ) {
			child = createASMCNode( ((AttrPath)(list.get(wrapperDepth-i-1)))
				.getLastAttribute().getName(), (short) 1, null, -1 );
			child.setName( "", ContextInterface.NO_NOTIFICATION_MODIFIER );

			if( parent.findChild( child.getContextPath() ) == null ) {
				parent.appendChild( child, ContextInterface.NO_NOTIFICATION_MODIFIER );
			}
			parent = child;
			// Each wrapper replaces the top of the stack so that the next createASMCNode builds
			// under it.
			nodes.pop();
			nodes.push( child );
		}

		// The final pop removes the last wrapper, and startDocument later builds a new stack
		// anyway.
		nodes.pop();
		return child;
	}

	/**
	 * Goes up wrapperDepth levels, so a.b.c with depth 2 gives a.
	 */
	private AttrPath getPathForWrapper( AttrPath path, int wrapperDepth )
	{
		for( int i = 0; i < wrapperDepth; i++ ) {
			path = path.getParent();
		}
		return path;
	}
	
    protected String getLocationString( String s )
    {
        int line = locator.getLineNumber();
        int column = locator.getColumnNumber();
        
        String msg = "At line " + line + "; column " + column + " " + s;
        
        return msg;
    }

    protected void printLocation( String s, int logLevel )
    {
        if (locator == null)
            return;
            
        // A logger with no level of its own maps to SPEW, so every message passes this check.
        int getLogLevel = getLogLevel();

        if (getLogLevel >= logLevel) {            
            String msg = getLocationString(s);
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
                // default LOG
	   			logger.debug(msg);
            }
 

			// FATAL, ERROR and WARNING messages that pass the check mark the handler as having
			// warnings or errors.
			if( (logLevel <= WARNING) && logLevel != INFO ) {
				hasWarningOrError = true;
			}
		}
    }

	/*
     * Turns an element name into a usable key: empty names become "_",
     * names starting with a digit (or "-") get a "_" prefix, the junos
     * namespace prefix is dropped and spaces become '-'.
     */
    private String getSanitizedKey( String key )
    {
    	// For example, "" becomes "_", "-" becomes "_-", "10" becomes "_10", "junos:x" becomes
    	// "x", and "a b" becomes "a-b".
    	if( key == null || key.trim().length() == 0 ) {
    		key = "_";
        } else if ( key.equals( "-" ) ) {
            key = "_" + key;
		} else if( key.charAt(0) >= '0' && key.charAt(0) <= '9' ) {
			key = "_".concat( key );
		} else if( key.startsWith( JUNOS_NAMESPACE ) ) {
			key = key.substring( key.indexOf(":") + 1 );
		}
        
    	// Spaces are replaced after the other rules, so a name is never both prefixed and
    	// stripped.
    	return key.replace(' ', '-');
    }

    /**
     * False for an empty stack and for a record id under a storage manager. Otherwise the nearest
     * ASMC from the top decides, skipping raw tag strings: true when it is a schema node, not an
     * XML attribute.
     */
    private boolean isNmlAttrPathContained(Stack nodes, String qName)
    {
        if (nodes == null || nodes.size() == 0) {
            return false;
        }
        Object parent = nodes.peek();
        if (parent != null && parent instanceof StorageManager &&
                isRecordId(qName)) {
            return false;
        }

        for (int i= nodes.size() - 1; i >= 0; i--) {
            Object node = nodes.get(i);
            if (node instanceof ASMC) {
                return (node == null) ? true : ! ((ASMC)node).isXmlAttribute();
            }
        }
        return false;
    }

    /**
     * The single-attribute form of the same test: true for schema nodes and false for XML
     * attributes.
     */
    private boolean isNmlAttrPathContained(Attribute attr)
    {
        return ! attr.isXmlAttribute();
    }

    // Returns the category key of the node's storage manager, or null.
    private String getCategory( ASMC node )
    {
    	StorageManager sMgr = node.getManager();
    	if( sMgr != null ) {
    		return sMgr.getCategoryId().getCategoryKey();
    	}
    	return null;
    }

	// If we have more than one startup node in the file, the first one
	// in the serialized xml stream wins. Storage manager only takes in one
	// object under its root.
    private static boolean startOlcFoundInOlcDoc = false;
    
	/**
	 * Recognizes the first start-OLC element of a document, which startElement then skips.
	 */
	private boolean isStartOlc( Object parent, String name )
	{
		if( !( parent instanceof ObjectLevelContext ) ) {
			return false;
		}
		
		if( startOlcFoundInOlcDoc ) {
			return false;
		}

        // Matches a tag equal to the root's storage category key when the parent is the root, or
        // the tag "dm". Setting the static flag makes later matches in the document be treated as
        // ordinary elements.
        if (isNmlAttrPathContained(nodes,name)) {

		    if ( parent instanceof ObjectLevelContext &&
                 ( (name.equals( getCategory( (ASMC)parent ) ) && parent == rootNode) 
                    || name.equals("dm")) ) {
		    	startOlcFoundInOlcDoc = true;
                return true;
	    	}
        }
        
	    return false;
	}

	/**
	 * A union counts as having a choice once any child node exists.
	 */
	private boolean isUnionWithChoiceNode( ASMC node )
	{
		return node.getAttr().isUnion() &&
			node.getChildren() != null && 
			node.getChildren().size() > 0;
	}

	/**
	 * Empty-typed leaves under a union are left to endUnionElement and the other branches.
	 */
	private boolean isEmptyType( ASMC node )
	{
		return node.getAttr().getType().equals( "empty" ) &&
				!node.getParent().getAttr().isUnion();
	}

	private boolean isNullType( ASMC node )
	{
		return false;
	}

	/**
	 * Also requires the storage manager's category key to be "deviceobj".
	 */
	private boolean isStartDeviceSubConfigContext( ASMC parent, ASMC child )
	{
		// child is a sub context of the root path under the device storage manager
		return  ( child instanceof SubContext ) &&
				( parent instanceof StorageManager ) &&
				( rootPath != null && rootPath.getLastAttribute() == child.getAttr() ) &&
				parent.getCategoryId().getCategoryKey().equals(
					"deviceobj" );
	}

	/**
	 * Matches by prefix, so "unkeyTag-vlan" and "unkeyTag" both qualify.
	 */
	protected static boolean isUnkeyTag( String key )
    {
    	if( key.startsWith( UNKEY_TAG ) ) {
	         return true;
	    }
    	return false;
    }
    
    /**
     * Parses a file into the "deviceobj" storage manager of the default domain with an attached
     * handler, so the data lands in that manager rather than being returned.
     */
    public static void start(File fileName)
	{
		StorageManager context = StorageRepository
				.getRepository(DomainIdentifier.DEFAULT_DOMAIN_IDENTIFIER)
				.getStorageManager(new CategoryIdentifier("deviceobj"));
		
		
		ContentHandler handler = new XmlContextContentHandler( context );

		XmlParser parser = new XmlParser();
		parser.init( handler );
		FileReader reader = null;
		try
		{
			reader = new FileReader(fileName);
 			// IOExceptions are printed and not rethrown; only the parse results are kept.
 			parser.parse( reader, handler );
 		}
 		catch (IOException ioe)
 		{
 			ioe.printStackTrace();
 		}
	}

} //End XmlContextContentHandler
