package net.jalnero.jmp.apps.datastorage.data;
import java.io.Externalizable;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import net.jalnero.jmp.apps.bizlogic.CollectionContextInterface;
import net.jalnero.jmp.apps.bizlogic.ContextInterface;
import net.jalnero.jmp.apps.bizlogic.ElementContextInterface;
import net.jalnero.jmp.apps.datastorage.RecordIdentifier;
import net.jalnero.jmp.apps.datastorage.attr.AttrPath;
import net.jalnero.jmp.apps.datastorage.attr.Attribute;
import net.jalnero.jmp.apps.datastorage.attr.AuxXmlAttributeType;
import net.jalnero.jmp.apps.datastorage.attr.XMLAttribute;
import net.jalnero.jmp.setlist.SetList;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public abstract class ASMC 
   implements ElementContextInterface, CollectionContextInterface,
   Comparable, Externalizable, Serializable
{
	  private static Logger logger = Logger.getLogger(ASMC.class);
  /** an instance of this class is responsible for choosing a member from a collection
   */
  static public interface CollectionMemberChoiceEvaluator
  {
    /** Evaluates a single collection member.
     */
    EvaluateCollectionMemberValueResult evaluateCollectionMemberValue(CollectionContextInterface member);
    
    public static class EvaluateCollectionMemberValueResult {
        public ElementContextInterface	result;
        public boolean notSupportedForEvaluation = false;
        
        public EvaluateCollectionMemberValueResult() {
        	
        }
        
        public EvaluateCollectionMemberValueResult(ElementContextInterface _result, boolean _notSupportedForEvaluation) {
        	result = _result;
        	notSupportedForEvaluation = _notSupportedForEvaluation;
        }
      }
  }
  
  
  private class BooleanWrapper {
	  public boolean value;
	  
	  BooleanWrapper(boolean _value) {
		  value = _value;
	  }
  }
  
  /** The list of ASMCs */
  protected List 		childrenList;
  
  /** The name of this ASMC.  In the case of a scalar (leaf),
   *  the string value.  In the case of union, the name of the union alternative.
   *  In the case of a set, the name of the set members.  In cases where this
   *  isn't meaningful, blank.
   */
  private String name;
  
  /** The Attribute associated with this object */
  private Attribute		attr;
  
  /**
   * The state of the object.
   */
  private byte state = 127;
  
  /**
   * The change state of this object.
   */
  private byte changeState = -1;
  
  public void toXmlUnionNode(XmlPrettyPrintWriter out) {
      boolean inheritUnion = false;

      String rawName = getNameRaw();
      if (rawName == null || rawName.length() == 0)
          inheritUnion = true;

      String name = getName();
      if (name == null || name.length() == 0) {
          logger.debug("No union selector defined for path: " + getContextPath().toString());
          try {
              logger.debug("data is: " + toSetList().str_dump());
          } catch (IOException e) {
              e.printStackTrace ();
          }
          logger.debug("skipped outputting this union node.");
          return ;
      }

      // The union's selected alternative is looked up by its selector name. An unknown selector
      // writes nothing.
      ASMC childBranch = (ASMC) getChild(name);
      if (childBranch == null) {
          logger.debug("Union selector: " + name + " is not a valid branch for union with path: " +
                  getContextPath().toString());
          logger.debug("skipped outputing this union node");
          return ;
      }

      // An initialized branch is written as full XML. An uninitialized one is written, at most, as
      // an empty placeholder element.
      if (childBranch.isInitialized()) {
          ASMC firstOutputableNode = childBranch.getFirstOutputableNode();
          ASMC secondChildBranch = null;
          
          if (firstOutputableNode != null) {
              String operValue = firstOutputableNode.getProperty("operation");
              
              //for unique tag. We need to get the create node if this is for the delete case
              if (operValue != null && 
            	   	  operValue.equals("delete") &&
            	   	  childrenList != null && 
            	   	  childrenList.size() > 1)
              {	  
            	  AttrPath firstAttrPath = firstOutputableNode.getContextPath();
            	  //look for the first sibling child node with a "create" operation
            	  for (Iterator childIterator = childrenList.iterator();
            			  childIterator.hasNext();)
            	  {	 
            		  Object obj = childIterator.next();
            		  ASMC childObj = (ASMC) obj;
            		  ASMC childOutputableObj = childObj.getFirstOutputableNode();
            		  // A child that is an empty collection returns null here and is skipped.
            		  if (childOutputableObj == null)
            			  continue;
            		  operValue = childOutputableObj.getProperty("operation");
            		  
            		  if (operValue == null || !operValue.equals("create"))
            			  continue;
            		  
            		  AttrPath secAttrPath = childOutputableObj.getContextPath();
            		  // A create at a different path replaces the delete branch entirely. A create
            		  // at the same path is written after it, but only when the branch is a set
            		  // keyed by "name".
            		  if (!secAttrPath.toString().equals(firstAttrPath.toString())) {
            			  childBranch =  childObj;
            			  break;
            		  }
            		  //same path: the create node is written after the delete branch
            		  if (childBranch.getAttr().getType().equals("set") && childBranch.getAttr().hasChild("name"))
            			  secondChildBranch =  childObj;
            		  break;
            	  }               	 
              }
              // inherit-union is set only for this write and removed afterwards, so it never stays
              // on the node.
              if (inheritUnion) firstOutputableNode.setProperty("inherit-union", "true");
              childBranch.toXml(out);
        	  if (secondChildBranch != null) {
        		  secondChildBranch.toXml(out);
        	  }
              if (inheritUnion) firstOutputableNode.removeProperty("inherit-union");
          }
          
          else {
              logger.warn("Cannot find an outputable node to write inherit-union=true property for data with path: " +
                      childBranch.getContextPath().toString());
              if (Level.DEBUG.equals(logger.getLevel())) {
            	  try {
            		  logger.debug("nml data is: " + childBranch.toSetList().str_dump());
            	  } catch (Exception e) {
            		  //do nothings
            	  }
              }
          }
      } else {
          if (!inheritUnion) {
        	  // Nested union and collection wrappers have no element of their own, so no
        	  // placeholder is written for them.
        	  boolean nestedUnion = name.startsWith("union-of") || name.startsWith("collection-of");
              if (!nestedUnion) {
	              out.startNode(name);
	              if(!out.isDeviceConfig()) {
	            	  out.addAttribute("inherit-branch", "true");
	              }
	              out.endNode();
              }
          }
      }
  }
  
  @Override
  public ASMC getFirstOutputableNode() {
      // A collection has no element of its own, so its first member stands in for it. An empty
      // collection yields null.
      if (isCollection()){
          if (this.size() > 0){
              return (ASMC)this.getChild(0);
          } else {
              return null;
          }
      } else {
          return this;
      }
  }

  /**
   * Output of children to XML.
   *
   * @param out Output PrettyPrinter
   * 
   */
  private void writeChildrenXmlNode(XmlPrettyPrintWriter out) {
      boolean keysHandled = false;
      boolean noKey = false;

      // Unions have no unique key. For any other node, noKey is set even when no key set exists,
      // and the unique key fields are written first, ahead of the other children.
      if (!getAttr().isUnion()) {
          SetList uniqueKeySet = getAttr().getUniqueKey();
          noKey = true;
          if (uniqueKeySet != null && uniqueKeySet != null) {
              keysHandled = true;
              outXmlKeyFields(uniqueKeySet, getAttr().hasNestedKey(), out);
          }
      }
      // In edit-config, a non-union node marked delete is written with only its key fields,
      // because the rest of its content is not needed to identify it.
      if (out.isInEditConfig() && (keysHandled || noKey) &&
    		  "delete".equals(getProperty("operation"))) {
    	  return;
      }
      
      List childContextList = getChildContextList();
      for (int i = 0; i < size(); i++)
      {
          ASMC child = (ASMC) childContextList.get(i);
          // Key fields already written by outXmlKeyFields are skipped, so they are not written
          // twice. The same applies to a union whose first alternative is a key field.
          if (child.getAttr().isKeyField() && keysHandled) {
              continue;
          } else if (child.isUnion() && child.getChild(0) != null && child.getChild(0).getAttr().isKeyField() && keysHandled) {
              continue;
          }
          child.toXml(out);
      }
  }
  
  private static boolean isEmptyType(ASMC node)
  { 
	  // A root node is never treated as empty-type. An empty-type node directly under a union is
	  // not treated as empty-type either.
	  if (node.getParent() == null)
		  return false;
	  return node.getAttr().getType().equals("empty")
	      && !node.getParent().getAttr().isUnion();
  }
   
  private boolean isBase64Binary()
  { 
	  return getAttr().getType().equals("base64Binary");
  }
  
  protected SetList getUnkeyTagFromChildCollectionNode() {
	  // Collections and unions carry no unkey tags of their own.
	  if (this.isCollection() || (this.isUnion())) {
		 return null;
	  }
	  else {
		  SetList keySet = null;
		  List childContextList = getChildContextList();
		  if (childContextList == null || childContextList.size() == 0)
			  return keySet;
		  for (int i=0; i<this.size(); i++) {
			  ASMC child = (ASMC)childContextList.get(i);
			  if (!child.getAttr().isCollection())
				  continue;
			  // This builds one entry per child collection: property key "unkeyTag-<suffix>"
			  // mapped to the collection's name. Collections without a name are skipped. The
			  // result is null when there are none.
			  String unKeyProp = child.getUnkeyTagPropertyKey();
			  String unkeyTag = child.getName();
			  if (unkeyTag == null || unkeyTag.isEmpty())
				  continue;
			  if (keySet == null)
				  keySet = new SetList();
			  keySet.append(unKeyProp, unkeyTag);
		  }
		  return keySet;
	  }
  }
  
  //true if any property key is an unkey tag
  @Override
  public boolean hasUnkeyTag() {
	  if (!hasProperties())
		  return false;
	  
	  Enumeration e = this.propertyKeys();
	  while (e.hasMoreElements())
      {
          String key = e.nextElement().toString();
          if (XmlContextContentHandler.isUnkeyTag(key))
              return true;
      }
	  
	  return false;
  }
  
  protected String getUnkeyTagPropertyKey() {
	  if (!isCollection())
		  return null;
	  String name = getAttr().getName();
	  // This uses the text after the last '-' in the attribute name. For example,
	  // "collection-of-unit" gives "unkeyTag-unit". A name with no '-' is used whole.
	  return "unkeyTag-"+name.substring(name.lastIndexOf("-")+1);
  }
  
  /**
   * Print each key field named in the unique keys set.
   * @param uniqueKeySet Set of unique keys to traverse.
   * @param hasNestedKey Specifies that nested keys are present if true.
   * @param out Output PrettyPrinter
   */
  public void outXmlKeyFields(SetList uniqueKeySet, boolean hasNestedKey, XmlPrettyPrintWriter out)
  {
      //iterate through the key fields
      for (int i = 0; i < uniqueKeySet.size(); i++)
      {
          String childName = uniqueKeySet.getString(i);
          // Empty key names are skipped.
          if(!"".equals(childName)) {
              ASMC key_child=null;
              // A dotted key such as "union-of-x.y" is looked up one level down, through a union
              // child.
              if ((hasNestedKey) && (childName.contains("."))) {
              	key_child = findNestedKeyChild(childName);
              } else {
              	key_child = (ASMC) findChild(childName);
              }
              
              if(key_child!=null) {
                  // A key field with no data gets its default value before output, so the key
                  // element still carries a value.
                  if (!key_child.containsData())
                  {
                      key_child.getAttr().getName(); 
                      SetList defVal = key_child.getAttr().getDefaultValue(key_child);
                      if (defVal != null) {
                    	  String def = defVal.getName();
                    	  if(def != null && def.length() > 0)
                    		  key_child.setName(def,null);
                      }
                  }
                  key_child.toXml(out);
              }
          }
      }
  }

  /**
   * Resolves only names that contain "union-of" and have exactly two dot-separated parts. Anything
   * else returns null.
   */
  private ASMC findNestedKeyChild(final String childName) {
      if (childName.contains("union-of")) {
	      String[] nameArray = childName.split("\\.");
	      if (nameArray.length == 2) {
	          ASMC unionParent = (ASMC)findChild(nameArray[0]);
	          if (unionParent != null) {
	              return (ASMC) unionParent.findChild(nameArray[1]);
	          }
	      }
      }
      return null;
  }

/**
 * Determines if this ASMC should be removed from the data if it empty
 */
  @Override
  public boolean isNotRemoveIfEmpty() {
      return ASMCNameType.isFeatureEnableContainerNode(this);
  }
  
  /**
    * Output to xml
    * @param out 
    * @param key The key name
    */
  public boolean writeXmlNode(XmlPrettyPrintWriter out, String key, String value) {
	  // Each top-level call starts with a fresh flag. The flag records whether the insert/name
	  // attributes were held back on the previous element.
	  return writeXmlNode(out, key, value, new BooleanWrapper(false));
  }
  
  public boolean writeXmlNode(XmlPrettyPrintWriter out, String key, String value,
		  BooleanWrapper insertAlreadySkipped) {
	  // On device output, an empty-type leaf is written as a bare element when its value is
	  // "true". From the config editor, "false" or "" is also written as a bare element. Any other
	  // value writes nothing and returns false.
	  if (out.isDeviceConfig() 
          && (isEmptyType(this)
          || (out.isFromTransformer()) && getAttr().getType().equals("empty")
          ||
              (out.isFromConfigEditor()) && getAttr().getType().equals("empty")
              
          ))
          {
	      	  if ("true".equals(value)) {
	      		  value = null;
	    	  }
	      	  else {
	      		  if (("false".equals(value) || "".equals(value)) && (out.isFromConfigEditor()))
	      			  value=null;
	      		  else
	      			  return false;
	      	  }
          } 
          else if (isNotRemoveIfEmpty()) {
        	  if (out.isDeviceConfig()) {
        		  if ("true".equals(value)) {
        			  value = null;
        		  } else if (("".equals(value) || value == null) && containsData()) {
        			  value = null;
        		  } else {
        		      return false;
        		  }
        	  } else {
        		  if ("true".equals(value)) {
        			  value = null;
        		  } else if ("".equals(value)) {
        			  setProperty("auto-generated", "true");
        			  value = null;
        		  }
        	  }
          }
      
          //an empty-type key field under a union is written without a value
	     if (out.isDeviceConfig() &&
	    	 (getAttr().getType().equals("empty") && 
	    	 getAttr().isKeyField() &&
	    	 getParent().getAttr().isUnion() &&
	    	 "true".equals(value))) {
	    	 value = null;
	     }
	     
    	 out.startNode(key);
      	 //Add a transformer attribute to select the specific starred node
         String attr = getAttribute();
         if (((getAttr().isStar()) && 
        	        (attr !=null ) && !out.isDeviceConfig()))
        	     {
                 out.addAttribute("startag",attr);
              }
         
          // Change state 8 is flagged with change="true", but only when change output is
          // requested.
          if (out.isOutputCC() && changeState == 8)
          {
        	  out.addAttribute("change", "true");
          }
          
	      //this writes the properties as attributes of the start tag,
	      //for example:
	      //  <interface idx="idx1">
	      if (hasProperties())
	      {
  	      	if (!out.isOutputCC() && getProperty("change") != null)
  	      	{
  	      		removeProperty("change");
  	      	}
  	      	
  	      	String changedfrom = getProperty("changedfrom");
  	      	String deletekey = getProperty("deletekey");
  	      	// A key rename becomes two elements: a delete of the old key value, whose element is
  	      	// closed here, followed by a new element with the same tag marked as a create. The
  	      	// rename properties are consumed, so the split happens only once.
  	      	if (changedfrom != null && deletekey != null) {
  	      		out.addAttribute("operation", "delete");
  	      				       			
  		      	out.startNode(deletekey);
  		      	out.setValue(changedfrom);
  		      	out.endNode();
  		      	out.endNode();
  		      	
  		      	out.startNode(key);
  		      	removeProperty("changedfrom");	
  		      	removeProperty("deletekey");
  		      	setProperty("operation", "create");
  	      	}
  	      	
  	      	String operationProp = getProperty("operation");
  	      	String insertProp = getProperty("insert");	
  	      	Boolean createdInserted = false;
  	      	if (insertProp != null && operationProp!=null 
  	      			&& operationProp.equals("create")) {	      		
  	      		createdInserted = true;	      		
  	      	}
  	      	
	        Enumeration e = propertyKeys();
	        while(e.hasMoreElements()) {
	        	String pKey = (String)e.nextElement();	
	        	// For a create with an insert property, insert and name are held back on the first
	        	// element. The next element written through the same flag emits only insert and
	        	// name.
	        	if ((createdInserted && !insertAlreadySkipped.value && (pKey.equals("insert") || pKey.equals("name"))) ||
	        		 	(insertAlreadySkipped.value && !pKey.equals("insert") && !pKey.equals("name")))
	        	{
	        		continue;
	        	}
	        	out.addAttribute(pKey, getProperty(pKey));
            	if (pKey.startsWith("unkeyTag")||
            			pKey.equals("auto-generated")) {
            		removeProperty(pKey);
            	}
	        }
	        insertAlreadySkipped.value = createdInserted;
         }
	      	
	     // Values are written only for leaves without a unique key, or for star nodes whose first
	     // key is empty.
	     if (value != null && !value.isEmpty()) {		      
		      //for complex key
		      String firstUniqueKey = getAttr().getFirstUniqueKey();
	          if (firstUniqueKey == null || (getAttr().isStar() && firstUniqueKey.equals(""))) {
	              //filter out the real password value before writing it
	        	  value = passwordFilter(value, out);
	              out.setValue(value);
		      }
	      }
	     
	     return true;
  }
  
  private boolean isTruncateBinaryData(XmlPrettyPrintWriter out) 
  {  	  
	  // Binary data is also truncated whenever secrets are hidden.
	  return out.getTruncateBinaryData() || !out.isShowSecret();	  	  
  }


  /**
   * If this is a password type and secrets are not shown, don't print actual value.
   * @param origValue The original value.
   * @param out The output writer.
   * @return The (possibly) masked value.
   */
  public String passwordFilter(String origValue, XmlPrettyPrintWriter out) {
      if (!isSecretType() || out.isShowSecret())
          return origValue;

      // Secret values are always masked as "****" unless secrets are shown.
      return new String("****");
  }
  
  public String truncateFilter(String origValue, XmlPrettyPrintWriter out)
  {
	  if (needTruncate(out) && origValue != null && !origValue.isEmpty()) {		  
	      // This keeps the first 128 characters and appends the total length. For example, a
	      // 300-character value becomes 128 characters plus "... (total size = 300)". Values of
	      // 128 characters or fewer are left unchanged.
	      int size = Math.min(128, origValue.length());		      
		  if (size < origValue.length())
		  {
			  return origValue.substring(0, size) + "... (total size = " + origValue.length() + ")";
		  }
	  }
	  return origValue;  
	  
  }
  
  public boolean needTruncate(XmlPrettyPrintWriter out)
  {
	  return isBase64Binary() && isTruncateBinaryData(out);
  }
	
  
  /**
   * Is this a password type.
   * @return <code>true</code> if it is a password type.
   */
  @Override
  public boolean isSecretType() {
      Attribute attrib = getAttr();
      if ( !(attrib instanceof XMLAttribute) ) {
          return false;
      } else if (AuxXmlAttributeType.isPasswordType((XMLAttribute) attrib)) {
          return true;
      }

      return false;
  }

  /**
   * Sets the path to the context given an AttrPath.
   *
   * @param contextPath The AttrPath
   */
  protected void setContextPath(AttrPath contextPath) {
      this.attr = contextPath.getLastAttribute();
  }

  /**
   * No argument constructor - required to support the Externalizable interface
   */
  protected ASMC() {

  // do nothing
  }

  /**
   * Create a fully populated ContextInterface. The data can be null.
   */
  protected ASMC(RecordIdentifier recordId, Attribute attr,
                 ASMC parentContext, SetList data) {
   this(recordId, attr, parentContext, data, false);
  }
  
  protected ASMC(RecordIdentifier recordId, Attribute attr,
                  ASMC parentContext, SetList data, boolean forceReadOnly) {
     setParent(parentContext);
     this.attr = attr;

     // A new record starts in state 1 (adding). A child of an adding parent starts in state 2
     // (editing). A child otherwise inherits its parent's state. A root, or any node built with
     // forceReadOnly, is read-only (-1).
     byte state = 127;
     if (!forceReadOnly) {
       if (recordId.isNewRecord()) {
          state = 1;
       } else if (parentContext != null) {
          // derive the state from the parent
          state = (parentContext.isAdding()) ? (byte) 2 : parentContext.getContextState();
       } else {
          state = -1;
       }
     } else {
    	 state = -1;
     }
      setContextState(state);
      
      if (data != null) {
          populate(getAttr(), data);
      }
   }
  
  /**
   * A node contains data when it or any descendant is initialized.
   */
  public boolean containsData() {
      if (isInitialized())
          return true;
      int i = size();
      while (--i >= 0){
          if (((ASMC)getChild(i)).containsData()){
              return true;
          }
      }
      return false;
  }
  
  private static boolean isPublishNotification(Object fromWhom) {
      // Reference comparison: only the exact NO_NOTIFICATION_MODIFIER instance suppresses
      // notification.
      return ContextInterface.NO_NOTIFICATION_MODIFIER != fromWhom;
  }

  /**
   * Return a collection of nodes referenced by referencedPath.
   * 
   * @param referencedPath		
   * @param memberChoiceEvaluator
   * 
   * @return an Collection of Object that implements {@link ElementContextInterface}
   * or {@link CollectionContextInterface}. null is returned if none are found.
   */
  protected Collection getCollectionReference(AttrPath referencedPath,
                                    CollectionMemberChoiceEvaluator memberChoiceEvaluator,
                                    boolean subContextValue, Collection results)
  {
      // Handles three cases. A path longer than two attributes, or one that is a prefix of this
      // node's path, is resolved by walking up the ancestors. A two-attribute path, or any path
      // when subContextValue is set, yields the object type's StorageManager. Anything else logs
      // to stderr and returns null.
      if ((referencedPath.size() > 2 || referencedPath.isPrefixOf(getContextPath())) && !subContextValue) {
    	  // The path is cut back to its parent first, so the lookup targets the collection that
    	  // holds the referenced member rather than the member itself.
    	  referencedPath = referencedPath.getParent();
    	  if (referencedPath == null) return null;
          Attribute referencedAttr = referencedPath.getLastAttribute();
          // Walks from this node toward the root and stops at the first ancestor whose path starts
          // the referenced path. Only that one ancestor adds to results.
          for (ASMC c = this; c != null; c = c.getParent()) {
              if (referencedPath.startsWith(c.getContextPath())) {
              	// Reference equality: the ancestor itself is the referenced collection only when
              	// it holds the very same Attribute instance.
              	if (c.getAttr() == referencedAttr) {
              		results.add(c);
              	} else if (memberChoiceEvaluator != null) { 
              		findChild(c, referencedPath, memberChoiceEvaluator, results);
              	} else {
                      ElementContextInterface result = c.getChild(referencedPath);
                      if (result != null)
                  	    results.add(result);
              	}
              	return results;
              }
          }
      } else if (referencedPath.size() == 2 || subContextValue) {
      	  // Attribute 0 names the top-level object type, and its StorageManager stands for the
      	  // whole collection.
      	  StorageManager sm = this.getManager().getRepository().getStorageManager(referencedPath.getAttribute(0).getName());
      	  results.add(sm);
      	  return results;
      }else
    	  System.err.println("getCollectionReference for object level is not supported yet");
      return null;
  }
  
  private String getUnionName() {
	  // A union with exactly one initialized alternative is named after that alternative.
	  // Otherwise the stored name is used.
	  if (isUnion() && getInitializedChildEntryCount() == 1)
		  return getFirstInitializedChild().getAttr().getName();
	  return name;
  }
  
  private ASMC getFirstInitializedChild() {
	  if (getChildContextList() != null) {
		  for (Iterator it = this.iterator(); it.hasNext();) {
			  ASMC childContext = 	(ASMC) it.next();
			  if(childContext.isInitialized()) {
				  return childContext;
			 }
		  }
	  }
	  return null;
  }

  protected String getStateDescription() {
      switch(state) {
          case -1: return "STATE_READONLY";
          case 1: return "STATE_ADDING";
          case 2: return "STATE_EDITING";
          default :
              return "invalid";
      }
  }

  protected SetList createListDefaultEntry() {
      AttrPath path = getContextPath();
      String objType = path.getAttribute(0).getName();
      // Default list entries are created only for the listed object types. Every other type gets
      // null.
      if (! ( "protresource".equals(objType) ||
              "rb_multicast".equals(objType) ||
              "rb_firewall".equals(objType) ||
              "rb_idp".equals(objType) ||
              "rb_exempt".equals(objType) ||
              "rb_backdoor".equals(objType) ||
              "rb_syndef".equals(objType) ||
              "rb_tsig".equals(objType) ||
              "rb_portfaker".equals(objType) ||
              "extranetpolicyobj".equals(objType) ||
              "permittedobj".equals(objType))) {
         return null;
      }
      
      return path.getLastAttribute().createListDefaultEntry(this); 
  }
  
  private void insertChildren(Collection contextInterfaces, int location, Object fromWhom, boolean performSuperCheckInNotification)
  {
      new ArrayList(contextInterfaces);
      int index = location;
      
      for (Iterator it = contextInterfaces.iterator(); it.hasNext();)
      {
          ASMC childContext = (ASMC) it.next();
          // Children are inserted one after another starting at location, so they keep the
          // collection's order.
          insertChildContext(childContext, index++);
      }

      // The parent is initialized before check-in, so the notified data already reflects the new
      // children.
      initializeParent();
      
      if (performSuperCheckInNotification) {
          superCheckIn(fromWhom, this);
      }
  }

  /**
   * Implemented by the class that extends ASMC.
   * 
   * @param suppressProcessing
   * @return the deep copy
   */
  protected abstract ASMC createDeepCopy( final byte suppressProcessing);

  protected final void setTransient() {
      // State 3 is outside the values getStateDescription knows, so it is reported as "invalid".
      this.state = 3;
  }

  /**
   * Returns the contextState field of this AbstractContextInterface.
   *
   * @return the object's state
   *
   */
  protected byte getContextState() {
      return this.state;
  }

  /**
   * Changes the data of this context from the original context, then
   * initializes the parent.
   *
   * @param fromWhom an object that who generated this data
   * @param performSuperCheckInNotification whether to notify the Storage
   *        Manager and Manager of the updated data
   * @param onlyIncludeHighLevelLoadingData whether to load only the high level data
   */
   protected void changeData(ASMC originalContext,
                                   Object fromWhom,
                                   boolean performSuperCheckInNotification,
                                   boolean onlyIncludeHighLevelLoadingData)

   {
       changeDataInternal(originalContext, fromWhom, onlyIncludeHighLevelLoadingData);
       // As in insertChildren, the parent is initialized before the optional check-in
       // notification.
       initializeParent();
       if (performSuperCheckInNotification) superCheckIn(fromWhom, this);
   }
}
