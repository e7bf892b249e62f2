package net.jalnero.jmp.apps.datastorage.data;
import java.io.Externalizable;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.jalnero.jmp.apps.bizlogic.CollectionContextInterface;
import net.jalnero.jmp.apps.bizlogic.ElementContextInterface;
import net.jalnero.jmp.apps.datastorage.RecordIdentifier;
import net.jalnero.jmp.apps.datastorage.attr.Attribute;
import net.jalnero.jmp.apps.datastorage.attr.XMLAttribute;
import net.jalnero.jmp.setlist.SetList;
import org.apache.log4j.Logger;

/**
 * Abstract implementation of the two context interfaces: <code>ElementContextInterface</code> and <code>CollectionContextInterface</code>.
 */
public abstract class ASMC implements ElementContextInterface, CollectionContextInterface, Comparable, Externalizable, Serializable {

  private static Logger logger = Logger.getLogger(ASMC.class);

  private ASMC parentContext = null;

  protected List childrenList;

  private String name;

  private Attribute attr;

  private String attribute;

  private Properties properties = null;

  private byte changeState = -1;

  private String origName;

  private void saveOrigName() {
    // A null name is saved as an empty string.
    origName = name == null ? "" : name;
  }

  public byte getChangeStatue() {
    return changeState;
  }

  /**
   * Set the changeState numeric indicator.
   * @param newState New value of changeState.
   */
  public void setChangeState(byte newState) {
    changeState = newState;
  }


  /**
   * Set the changeState numeric indicator, optionally propagating it to the parent.
   * @param newState New value of changeState.
   */
  @Override
  public void setChangeState(byte newState, boolean propagateToParent) {
    // A parent reaches state 0 only when each child is already in state 0 or 8. Otherwise the call
    // returns with no change and nothing propagates.
    if (newState == 0) {
      // State 0 is only taken when every child is in state 0 or 8.
      List childContextList = getChildContextList();

      if (childContextList != null && childContextList.size() > 0) {
        for (Object obj : childContextList) {
          ASMC child = (ASMC) obj;
          if (child.getChangeStatue() != 0 && child.getChangeStatue() != 8) {
            return;
          }
        }
      }
    }

    if(newState==2 && changeState==1) return;    // state 1 is not replaced by state 2
    // Returning on an equal state also stops propagation, so ancestors are only walked while
    // something changes.
    if(newState==changeState) return;
    changeState=newState;

    if(propagateToParent) {
      ASMC parent =getParent();
      if (parent != null) {
        // A node that is its own parent would recurse forever, so the loop is logged at debug
        // level and propagation stops.
        if (parent != this) {
          // Parents only see state 2 for a child's state 1 or 4. Since 2 never replaces 1, a
          // parent already in state 1 keeps that state.
          if (newState == 4 || newState == 1) {
            newState = 2;
          }
          parent.setChangeState(newState, propagateToParent);
        } else {
          Exception e = new Exception("Debug child parent wrong linkage in asmc");
          logger.debug("Found wrong child parent linkage in path: " + getContextPath().toString() + " for data: " + this.toXml(), e);
        }
      }
    }
  }

  public ASMC cloneMyself() {
    ASMC context = this;
    ASMC clone = null;
    if (context instanceof ObjectLevelContext) {
      clone = new ObjectLevelContext(getParentRecordId(), getAttr(), getManager(),
                                     null, false);
    } else if (context instanceof SubContext) {
      clone = new SubContext(getAttr(),
                             RecordIdentifier.UNINDEXED, parentContext,
                             null, true);
    }
    if (clone != null) {
      // setNameRaw is used, so the name is copied as it stands and the clone gets state 2 and the
      // same properties. The clone has no children.
      clone.setNameRaw(name);
      clone.setContextState((byte) 2);
      clone.copyProperties(context);
    }
    return clone;
  }

  /**
   * Clone this context to a new backend manager
   * @param resultTreeParent the node's parent in the original result tree
   * @return a copy of this node
   */
  public ASMC createCopy(ASMC resultTreeParent) {
    ASMC context = this;
    ASMC clone = null;
    if (context instanceof ObjectLevelContext) {
      clone = new ObjectLevelContext(getParentRecordId(), getAttr(), getManagerFromParent(resultTreeParent), null, false);
    } else if (context instanceof SubContext) {
      // The copy is attached to the given result tree parent rather than this node's parent.
      // Unlike cloneMyself, it also copies the attribute string.
      clone = new SubContext(getAttr(), RecordIdentifier.UNINDEXED, resultTreeParent, null, true);
    }
    if (clone != null) {
      clone.setNameRaw(name);
      clone.setAttribute(attribute);
      clone.setContextState((byte) 2);
      clone.copyProperties(context);
    }
    return clone;
  }
  
  /**
   * Return true if this node is a key attribute field, or, when the parent has a nested key,
   * has a key attribute field as an immediate child.
   */
  private boolean hasKeyAttribute() {
    boolean isKey = false;
    // When this node is not a key field and has no parent, the nested-key check is skipped.
    if (attr.isKeyField()) {
      isKey = true;
    } else if (parentContext != null && parentContext.getAttr().hasNestedKey()) {
      // If we find a key in Children, we'll retain this node.  Otherwise, not.
      List childContextList = getChildContextList();
      for (int i=0 ; i<size() ; i++) {
        ASMC child = (ASMC)childContextList.get(i);
        if (child.getAttr().isKeyField()) {
          isKey = true;
          return isKey;
        }
      }
      return isKey;
    }
    return isKey;
  }

  /**
   * Get the differentials tree for all changed subtree
   * @return the differentials tree
   */
  public ASMC getChangedOnlyTree() {
    // Unchanged nodes are still kept when they are key fields, or hold a key child under a
    // nested-key parent, so the diff can identify its members.
    if (changeState == 0 && !hasKeyAttribute())
      return null;

    ASMC clone = cloneMyself();

    List childContextList = getChildContextList();
    if (childContextList == null || childContextList.size() == 0) {
      return clone;
    }

    for (int i = 0; i < size(); i++) {
      ASMC child = (ASMC) childContextList.get(i);
      ASMC childObj = child.getChangedOnlyTree();
      if (childObj != null) {
        // The child clone's parent link is redirected to the new clone, so the diff tree never
        // points back into the source tree.
        childObj.parentContext = clone;
        clone.addChildContextInternal(childObj);
      }
    }
    return clone;
  }

  /**
   * Get the differentials tree for all changed subtree. Always set
   * nodes and their subtrees will be kept.
   * @param forceClone - When true, the whole subtree is kept except nodes marked for delete
   * @return the differentials tree
   */
  public ASMC getChangedOnlyTree(boolean forceClone) {
    ASMC clone = null;
    if (!forceClone) {
      // State 8 counts as unchanged here, but not in the no-argument overload.
      if (changeState == 0 || changeState == 8) {
        if (!hasKeyAttribute()) {
          return null;
        }
      }
      
      // Children named in the always set nodes of this attribute are kept whole.
      HashSet<String> asnHashSet = null;
      if ((attr instanceof XMLAttribute) && (((XMLAttribute) attr).isAlwaysSetNodes())) {
        String asn = ((XMLAttribute) attr).getAlwaysSetNode();
        asnHashSet = parseAlwaysSetNodes(asn);
      }
   
      clone = cloneMyself();
      List childContextList = getChildContextList();
      if (childContextList == null || childContextList.size() == 0) {
        return clone;
      }
      
      for (int i = 0; i < size(); i++) {
        ASMC child = (ASMC) childContextList.get(i);
        ASMC childObj = null;
        String attrName = child.getAttr().getName();
        //For CEP under a node of collection-of- attr
        String cName = (attrName.indexOf("collection-of-") >= 0) ?
                               attrName.substring(attrName.indexOf("collection-of-") + 14) : "";
        if (asnHashSet != null && (asnHashSet.contains(attrName) || asnHashSet.contains(cName))) {
          childObj = child.getChangedOnlyTree(true);
        }
        else {
          childObj = child.getChangedOnlyTree(forceClone);
        }
        if (childObj != null) {
          childObj.parentContext = clone;
          clone.addChildContextInternal(childObj);
        }
      }
    }
    else {
      // A forced clone keeps the whole subtree except nodes marked "delete" and everything beneath
      // them.
      String op = getProperty("operation");
      if (op != null && op.equals("delete"))
        return null;
      clone = cloneMyself();
      List childContextList = getChildContextList();
      if (childContextList == null || childContextList.size() == 0) {
        return clone;
      }
      for (int i = 0; i < size(); i++) {
        ASMC child = (ASMC) childContextList.get(i);
        ASMC childObj = child.getChangedOnlyTree(forceClone);
        if (childObj != null) {
          childObj.parentContext = clone;
          clone.addChildContextInternal(childObj);
        }
      }
    }
    return clone;
  }
  
  /**
   * Parses the always set nodes string (asn) containing vertical bar (|) separated nodes
   * and returns the node names in a hash set.
   * @param asn string containing vertical bar (|) separated node names
   * @return hash set containing node names
   */
  private HashSet<String> parseAlwaysSetNodes(String asn) {
    HashSet<String> retHS = null;
    if (asn != null) {
      retHS = new HashSet<String>();
      StringTokenizer st = new StringTokenizer(asn, "|");
      while (st.hasMoreTokens()) {
        retHS.add(st.nextToken());
      }
    }
    return retHS;
  }

  /**
   * Get the differentials tree for all changed subtree, in XML
   * @return the XML string
   */
  public String getChangedXML() {
    ASMC changedTree = getChangedOnlyTree(false);
    if (changedTree != null) {
      StringWriter xmlWriter = new StringWriter();
      XmlPrettyPrintWriter ppWriter = new XmlPrettyPrintWriter(xmlWriter);
      ppWriter.setIsDeviceConfig(true);
      ppWriter.setInEditConfig(true);
      ppWriter.setFromConfigEditor(true);
      ppWriter.convertComment(true);
      changedTree.toXml(ppWriter);
      return xmlWriter.toString();
    }
    return null;
  }

  public void resetChangeState() {
    resetChangeState(false);
  }

  /**
   * Recalculate and reset change state, if there is a change property still exist,
   * then set the state to 8
   */
  public void resetChangeState(boolean retainCCChange) {
    // A node already in state 0 stops the walk, so its descendants keep their states.
    if (changeState == 0) {
      return;
    }
    String propertyFlag = getProperty("change");
    if (retainCCChange && propertyFlag != null && !propertyFlag.equals("")) {
      // With retainCCChange, a node that still has a non-empty "change" property goes to state 8
      // instead of 0.
      changeState = 8;
    } else {
      changeState = 0;
    }
    
    List childContextList = getChildContextList();
    if (childContextList == null || childContextList.size() == 0) {
      return;
    }

    for (int i = 0; i < size(); i++) {
      ASMC child = (ASMC) childContextList.get(i);
      child.resetChangeState(retainCCChange);
    }
  }
  
  /**
   * Sets state 8 on this node and its subtree, unless this node is in state 0.
   */
  public void setCCChangeState() {
    // Like resetChangeState, a state 0 node ends the recursion for its whole subtree.
    if (changeState == 0) {
      return;
    }
    changeState = 8;
    List childContextList = getChildContextList();
    if (childContextList == null || childContextList.size() == 0) {
      return;
    }
    for (int i = 0; i < size(); i++) {
      ASMC child = (ASMC) childContextList.get(i);
      child.setCCChangeState();
    }
  }

  /**
   * This overload sets every node in the subtree unconditionally, with no state 0 cut-off.
   */
  public void resetChangeState(byte newState) {
    changeState = newState ;

    List childContextList = getChildContextList() ;
    if (childContextList==null || childContextList.size() == 0)
      return ;

    for (int i=0 ; i<size(); i++) {
      ASMC child = (ASMC) childContextList.get(i) ;
      child.resetChangeState(newState);
    }
  }

  private int levelOfStar = 0;
  private ArrayList<Integer> starIDList = null;

  public void increaseStarLevel() {
    levelOfStar ++;
  }

  public void addStarID(int aID) {
    if (starIDList == null) {
      starIDList = new ArrayList<Integer>();
    }
    // Each recorded ID also raises the star level, so the level is at least the list size.
    starIDList.add(aID);
    levelOfStar ++;
  }

  public int getStarID(int lvl) {
    // Throws if no ID was ever added or lvl is out of range.
    return starIDList.get(lvl);
  }

  public ArrayList<Integer> getStarIDList() {
    return starIDList;
  }


  /**
   * Returns a copy of the calling node holding the differentials trees of its children.
   * @return the copy with the changed children subtrees
   */
  public ASMC cleanupOperationAttributes() {
    // Unlike getChangedOnlyTree, the root is always cloned whatever its state. Only the children
    // are filtered.
    ASMC clone = cloneMyself();
    List childContextList = getChildContextList();
    if (childContextList == null || childContextList.size() == 0) {
      return clone;
    }
    for (int i = 0; i < size(); i++) {
      ASMC child = (ASMC) childContextList.get(i);
      ASMC childObj = child.getChangedOnlyTree();
      if (childObj != null) {
        childObj.parentContext = clone;
        clone.addChildContextInternal(childObj);
      }
    }
    return clone;
  }

  /**
   * Recursively runs through the tree and handles "create" and "insert" properties
   * of collection members, placing each inserted node in the collection.
   */
  public void handleCreateAndInsert() {
    boolean isCollectionNode = isCollection();

    List childContextList = getChildContextList();
    if (childContextList != null && childContextList.size() > 0) {

      final Iterator it = iterator();

      HashMap<String, ASMC> insertNodeMap = null;
      if (isCollectionNode) {
        insertNodeMap = new HashMap<String, ASMC>();
      }

      while (it.hasNext()) {
        ASMC childContext = (ASMC) it.next();

        if (isCollectionNode) {         // may involve creation and/or insertion
          String insertValue = childContext.getProperty("insert");
          String oValue = childContext.getProperty("operation");

          if (insertValue != null) {
            String keyValue = "";
            String insertKeyValue = "";
            ASMC insertChild = null;
            List<ASMC> keyList = childContext.findKeysChildContextForStar();

            if ((oValue != null) && (oValue.equals("create"))) {
              // A "create" with "insert" builds a fresh star member carrying the properties and
              // key copies. The original stays in place marked only as "create".
              insertChild = (ASMC) createChildContext(getAttr().getChild("*"), RecordIdentifier.UNINDEXED, null, true);      // create insertion node
              insertChild.copyProperties(childContext);
              if (oValue != null) { insertChild.removeProperty("operation"); }

              if (keyList != null && keyList.size() > 0) {
                for (ASMC keyChild : keyList) {
                  ASMC clonedKeyChild = keyChild.cloneMyself();
                  insertChild.addChildContextSimple(clonedKeyChild);

                  keyValue += keyChild.getNameRaw();
                  insertKeyValue += insertChild.getProperty(keyChild.getAttr().getName());
                }
              } else if (childContext.getAttr().getType().equals("string")) {
                insertChild.setNameRaw(childContext.getNameRaw());
              }

              childContext.removeAllProperties();
              childContext.setProperty("operation", "create");
            } else {
              // Removing and re-adding the child while the iterator is open changes the list under
              // that iterator. Its next call depends on how the list class handles changes made
              // during iteration.
              childContextList.remove(childContext);
              insertChild = childContext;

              if (keyList != null && keyList.size() > 0) {
                for (ASMC keyChild : keyList) {
                  // The clone's result is not used here.
                  keyChild.cloneMyself();

                  keyValue += keyChild.getNameRaw();
                  insertKeyValue += insertChild.getProperty(keyChild.getAttr().getName());
                }
              }
            }

            // The lock is on this node only, so other code that edits the list without this lock
            // is not excluded.
            synchronized(this) {
              // Members without key children are appended in order of arrival.
              if (keyValue.isEmpty()) {
                childContextList.add(insertChild);
              } else {
                if (insertNodeMap.containsKey(keyValue)) {
                  ASMC refChild = insertNodeMap.get(keyValue);

                  int refChildIndex = childContextList.indexOf(refChild);

                  // A member whose key matches a stored insert key goes in front of that earlier
                  // node, so it lands at the position the earlier node's insert property named.
                  childContextList.add(refChildIndex, insertChild);
                } else {
                  childContextList.add(insertChild);
                }

                // The map is keyed by the insert key, not the node's own key, so later members can
                // be placed relative to this one.
                insertNodeMap.put(insertKeyValue, insertChild);
              }
            }
          }
        }

        childContext.handleCreateAndInsert();
      }
    }
  }

  /**
   * Trims off config nodes/tags that has the operation property of delete.
   */
  public void trimOffDeletedNode()
  {
    if (childrenList==null || childrenList.size()==0)
      return ;

    Iterator childIter = childrenList.iterator() ;

    while (childIter.hasNext()) {
      boolean removed = false ;
      ASMC child = (ASMC) childIter.next() ;

      // Only "delete" removes a child, and its subtree goes with it, so no recursion follows a
      // removal.
      if (child.hasProperties()) {
	String opValue = child.getProperty("operation") ;

	if (opValue!=null && opValue.equals("delete")) {
	  childIter.remove();
	  removed = true ;
	}
      }

      if (!removed) {
	child.trimOffDeletedNode() ;
      }
    }
  }

  /**
   * Recursively runs through the tree and add all nodes with an op attribute (delete, replace, create ...etc)
   * @param opNodes List of nodes with op attribute that is discovered in the tree is added to this list
   */
  public void getAllNodeWithOp(List<ASMC> opNodes)
  {
    if (childrenList==null || childrenList.size()==0)
      return ;

    Iterator childIter = childrenList.iterator() ;

    while (childIter.hasNext()) {
      ASMC child = (ASMC) childIter.next() ;

      if (child.hasProperties()) {
        String opValue = child.getProperty("operation") ;
        if (opValue != null) {
          opNodes.add(child);
        }
      }

      child.getAllNodeWithOp(opNodes);
    }
  }

  /**
   * Allows an update record set, with contexts marked for delete and replace, to be
   * processed in place resulting in a runnning config version.
   */
  public void applyOperation()
  {
    if (childrenList==null || childrenList.size()==0)
      return ;

    Iterator childIter = childrenList.iterator() ;

    while (childIter.hasNext()) {
      boolean removed = false ;
      ASMC child = (ASMC) childIter.next() ;

      if (child.hasProperties()) {
	String opValue = child.getProperty("operation") ;

	// "create" and "replace" are dropped once applied, and "change" and "insert" are cleared,
	// leaving plain running config. Deleted children are removed and not visited further.
	if (opValue!=null) {
	  if (opValue.equals("delete")) {
	    childIter.remove();
	    removed = true ;
	  }
	  else {
	    if (opValue.equals("create") || opValue.equals("replace") )
	      child.removeProperty("operation") ;

	  }
	}

        if (child.getProperty("change")!=null) {
        }
        child.removeProperty("change") ;

        if (child.getProperty("insert")!=null) {
        }
        child.removeProperty("insert");
      }

      if (!removed) {
	child.applyOperation() ;
      }
    }
  }

  /*
 * Locates a leaf config node defined by the relative data path. This data path is relative from the
 * root configuration node.
 * @param rootNode the root node of the configuration tree
 * @param dataXpath relative data path from the root. path pattern: a/b[k1 and k2]/c, where a, b, c are
 * node names, and k1, k2 are key nodes under b.
 * @return config node if it is found, null if it is not found
 */
  public static ASMC getConfigNodeByRelativeDataPath(ASMC rootNode, String dataXPath) {
    // A null or empty path yields null here and then throws on length.
    Object[] partsOfXPath = splitDataPath(dataXPath);
    ASMC parentNode = rootNode;
    ASMC childNode = null;
    for (int i = 1 ; i < partsOfXPath.length ; i++) {
      // Each element after the first is one step below the previous node, so "a/b[k1='x']/c" walks
      // b's collection, then the member keyed k1='x', then c. Element 0 names the root itself and
      // is skipped.
      String nodeName = (String) partsOfXPath[i];
      int keyIdx= nodeName.indexOf("[");
      if (keyIdx != -1) {
        int endIdx = nodeName.indexOf("]");
        // The key part is assumed to hold a "]" after the "["; a step lacking it throws.
        HashMap<String, String> keyMap = getKeyMap(nodeName.substring(keyIdx+1, endIdx));
        String collectionName = "collection-of-" + nodeName.substring(0, keyIdx);
        parentNode = parentNode.findChildByAttrName(collectionName);
        if (parentNode == null) {
          return null;
        }
        // Keys are resolved under the collection node, so the path names the member type, not its
        // collection.
        childNode = parentNode.findCollectionChildByKeys(keyMap);
      }
      else {
        childNode = parentNode.findChildByAttrName(nodeName);
      }
      if (childNode == null) {
        return null;
      }
      parentNode = childNode;
    }
    return childNode;
  }

  public static Object[] splitDataPath(String dataXPath) {
    ArrayList<String> nodes = new ArrayList<String>();
    int bIndex = 0;
    int eIndex = 0;

    while (eIndex != -1) {
      // A slash inside an open bracket does not end a step: for "a/b[k='x/y']/c" the token
      // "b[k='x" has "[" but no "]", so the search moves past that slash and the step becomes
      // "b[k='x/y']".
      eIndex = dataXPath.indexOf("/", eIndex);
      if (eIndex != -1) {
        String token = dataXPath.substring(bIndex, eIndex);
        if (token != null && token.length() > 0 && token.indexOf("[") != -1 && token.indexOf("]") == -1) {
          eIndex ++;
          continue;
        }
        nodes.add(token);
        bIndex = eIndex + 1;
        eIndex ++;
      }
      else {
        String token = dataXPath.substring(bIndex);
        nodes.add(token);
      }
    }
    // Non-null input always yields at least one token, so null is returned only on input with no
    // tokens.
    if (nodes.size() > 0) {
      return nodes.toArray();
    }
    return null;
  }

  public static String getPartialXml(ASMC configNode, List<String> dataXPaths) {
    if (dataXPaths == null || dataXPaths.size() == 0) {
      return null;
    }
    // Paths are resolved from the parent of configNode, since their first element names configNode
    // itself.
    ASMC rootNode = configNode.getParent();
    for (String aPath : dataXPaths) {
      ASMC aNode = getConfigNodeByRelativeDataPath(rootNode, aPath);
      if (aNode != null) {
        // Marking each node with propagation pulls it and its ancestors into the diff built next.
        aNode.setChangeState((byte) 2, true);
      }
    }
    ASMC changeTree = configNode.getChangedOnlyTree();
    if (changeTree == null) {
      return null;
    }
    return changeTree.toXml();
  }

  /**
   * Matches name='value' pairs with no spaces inside either part. For "k1='a' and k2='b'" the map
   * is {k1=a, k2=b}.
   */
  private static String keyPattern = "(\\S+)=\\'(\\S+)\\'";

  /**
   * get the keys from an attribute value, which may contain more than one key.
   */
  public static HashMap<String, String> getKeyMap(String keyAttr) {
    HashMap<String, String> res = new HashMap<String, String>();
    Pattern pattern = Pattern.compile(keyPattern);
    Matcher matcher = pattern.matcher(keyAttr);
    while (matcher.find()) {
      String keyName = matcher.group(1);
      String keyValue = matcher.group(2);
      res.put(keyName, keyValue);
    }
    return res;
  }

  /**
   * Builds the data xpaths of the leaf nodes and star nodes under this node.
   * @param parentPaths the path for the parent node of the current node, from the root node of the database to the current node's parent.
   * @return the data xpaths found under this node, or null for a leaf key field.
   */
  public List<String> buildDataXPaths(List<String> parentPaths) {
    List<String> newPaths = new ArrayList<String>();
    List<String> childPaths = null;
    // A leaf key field adds no path of its own, since its value is already carried in the parent's
    // [..] step.
    if (childrenList==null || childrenList.size() == 0) {
      if (getAttr().isKeyField()) {
        return null;
      }
      StringBuffer pathBuff = new StringBuffer();
      for (String aP : parentPaths) {
        pathBuff.append("/").append(aP);
      }
      if (getAttr().isStar()) {
        pathBuff.append("/").append(getNameRaw());
      }
      else {
        pathBuff.append("/").append(getAttr().getName());
      }
      newPaths.add(pathBuff.toString());
      return newPaths;
    }
    else {
      // set up the current node path in the parent paths, used by its children.
      String nodeName = getAttr().getName();

      if (isCollection()) {
        nodeName = nodeName.substring("collection-of-".length());
      }
      else if (isUnion()) {
        nodeName = null;
      }
      else if (getAttr().isStar()) {
        SetList uniqueKeySet = getAttr().getUniqueKey();
        int numKeyFields = uniqueKeySet.getNumAttributes();
        String keyStr = "[";

        for (int j=0 ; j < numKeyFields ; j++) {
          String nextKey = uniqueKeySet.getString(j);

          ASMC keyChild = findChildByAttrName(nextKey);
          // Missing key children are skipped, and the " and " separator depends on j, so skipping
          // the first key gives "[ and k2='b']".
          if (keyChild == null) {
            continue;
          }

          if (j != 0) {
            keyStr += " and ";
          }
          keyStr += nextKey + "=" + "'" + keyChild.getNameRaw() + "'";
        }

        keyStr += "]";
        // The last parent path entry is the collection name added by the parent. It is replaced by
        // "name[k1='v1' and k2='v2']", so children see the keyed step.
        nodeName = parentPaths.remove(parentPaths.size() -1);
        nodeName = nodeName + keyStr;

        parentPaths.add(nodeName);

        // the star node's own path is added here
        StringBuffer pathBuff = new StringBuffer();
        for (String aP : parentPaths) {
          pathBuff.append("/").append(aP);
        }

        if (getAttr().isStar()) {
          pathBuff.append("/").append(getNameRaw());
        }
        else {
          pathBuff.append("/").append(getAttr().getName());
        }

        newPaths.add(pathBuff.toString());
        // Already pushed above, so the shared pop below must not remove it a second time.
        nodeName = null;
      }

      if (nodeName != null) {
        parentPaths.add(nodeName);
      }

      Iterator childIter = childrenList.iterator() ;

      while (childIter.hasNext()) {
        ASMC child = (ASMC)childIter.next();
        childPaths = child.buildDataXPaths(parentPaths);
        if (childPaths != null && childPaths.size() > 0) {
          newPaths.addAll(childPaths);
        }
        // put the collection's node name back for the next child
        if (isCollection()) {
          parentPaths.remove(parentPaths.size() - 1);
          parentPaths.add(nodeName);
        }
      }
      if (nodeName != null) {
        parentPaths.remove(parentPaths.size() - 1);
      }
    }
    return newPaths;
  }

  /**
   * Check if the active status property
   */
  private boolean isActivityStatusProperty(String key) {
    return (key.equals("active") || key.equals("inactive"));
  }
  
  /**
   * Active and inactive exclude each other: setting one removes the other. properties must already
   * exist.
   */
  private void setActiveStatusProperty(String key, String value) {
    if (key.equals("active")) {
      properties.remove("inactive");
      properties.setProperty("active", value);
    }
    else if (key.equals("inactive")) {
      properties.remove("active");
      properties.setProperty("inactive", value);
    }
  }
}
