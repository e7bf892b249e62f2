package net.jalnero.jmp.apps.datastorage.data;
import java.io.Externalizable;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import net.jalnero.jmp.apps.bizlogic.CollectionContextInterface;
import net.jalnero.jmp.apps.bizlogic.ContextInterface;
import net.jalnero.jmp.apps.bizlogic.ElementContextInterface;
import net.jalnero.jmp.apps.datastorage.DomainIdentifier;
import net.jalnero.jmp.apps.datastorage.RecordIdentifier;
import net.jalnero.jmp.apps.datastorage.attr.AttrPath;
import net.jalnero.jmp.apps.datastorage.attr.Attribute;
import net.jalnero.jmp.apps.datastorage.attr.ObjectIdentifier;
import net.jalnero.jmp.setlist.SetList;

/**
 * Abstract base for one node of the configuration context tree; a node is either a value element
 * or a collection whose children are kept in childrenList.
 */
public abstract class ASMC implements ElementContextInterface, CollectionContextInterface, Comparable, Externalizable, Serializable
{
  /**
   * The children of this context.
   */
  protected List childrenList;

  private String name;
  private Attribute attr;

  /**
   * Change state of this context; -1 until the context is first changed.
   */
  private byte changeState = -1;


  /**
   * Returns the context referenced by this context, or <code>null</code>.
   */
  public ASMC getReference( CollectionMemberChoiceEvaluator memberChoiceEvaluator )
  {
    // A context that is not a reference, or has no name, resolves to nothing; an object level
    // reference is answered before the empty name check.
    String name = (String)getName();
    if (!isReference() || name == null) return null;

    if (isObjectLevelReference()) return (ASMC)getObjectLevelReference();
    if ("".equals(name)) return null;

    // Otherwise try each of the reference paths.
    AttrPath[] referencedPathArray = getAttr().getRefs();
    // The reference paths are tried in declaration order and the first one that resolves wins; a
    // null array skips straight to the relative lookup.
    for (int i=0; (referencedPathArray != null && i < referencedPathArray.length); i++) {
      AttrPath referencedPath = referencedPathArray[i];

      ASMC referenced = getReference(referencedPath, memberChoiceEvaluator);
      if (referenced != null) return referenced;
    }
    
    //Check if the relative reference can be resolved on the current node
    AttrPath reference = getRelatedPath("parentLink",true);
    // A relative reference is resolved only when a "parentLink" child exists and itself points at
    // a context.
    ASMC parentLink = (reference!=null)?(ASMC)getChild("parentLink"):null;
    if(parentLink != null){
      ASMC parentRef = (ASMC)parentLink.getReferenceContextInterface();
      if(parentRef!=null){
      //figure out the start of the relative path
      String parentRefOIDString = parentRef.getObjectIdentifier().toString();
      // The matched identifier text skips its first character before the search; if it is not
      // found, indexOf gives -1 and the walk is skipped.
      int remainingRefPathStart = name.indexOf(parentRefOIDString.substring(1));
      if(remainingRefPathStart>=0){
        remainingRefPathStart += parentRefOIDString.substring(1).length();
        //string to be used to resolve the path
        StringTokenizer tokenizer = new StringTokenizer(name.substring(Math.min(remainingRefPathStart+1, name.length())),".",false);

        int childIndex;
        while(tokenizer.hasMoreTokens() && parentRef!=null){
          String token = tokenizer.nextToken();
          childIndex = -1;
          try{
            //if we get a numeric token we have a list member
            childIndex = Integer.parseInt(token);
          }
          //In case of exception we know we have a tag value
          catch(NumberFormatException nfe){
            parentRef = (ASMC)parentRef.getChild(token);
          }
          // Only a token that parsed as a number reaches this branch with an index of zero or
          // more; a failed parse leaves the index at -1.
          if(childIndex>=0){
            parentRef = (ASMC)parentRef.getChild(childIndex);
          }
        }
      }
      }
      // Returns the context reached by the walk, or null once any step finds no child, which ends
      // the loop early.
      return parentRef;
    }
    return null;
  }

  /**
   * Walks up from this context to the first ancestor whose path is a prefix of the referenced
   * path, then searches down from there for a child keyed by this context's name.
   */
  private ASMC getReference( AttrPath referencedPath, CollectionMemberChoiceEvaluator memberChoiceEvaluator ) {
    if (referencedPath == null) return null;

    Attribute referencedAttr = referencedPath.getLastAttribute();

    // Walk up the hierarchy to find the common ancestor attribute, then
    // walk down to find the context.
    for (ASMC c = this; c != null; c = c.getParent()) {

      // Find the child context that corresponds to the referencedPath to
      // verify that we got it correctly.
      if (c.getContextPath().isPrefixOf(referencedPath) && c.getAttr() != referencedAttr) {
        ArrayList results = new ArrayList();
        // With an evaluator, collection members along the way are chosen by it and several matches
        // may be gathered; without one, the parent path is followed directly.
        if (memberChoiceEvaluator != null) findChild(c, referencedPath.getParent(), memberChoiceEvaluator, results);
        else {
          c = (ASMC)c.getChild(referencedPath.getParent());
          if(c!=null) results.add(c);
        }

        if (!results.isEmpty()) {
          if (name != null) {
            for (Iterator it = results.iterator(); it.hasNext();) {
              ASMC asmc = (ASMC)it.next();
              // The name is turned into a lookup key and the first gathered candidate with a
              // matching member wins.
              RecordIdentifier rid = RecordIdentifier.createLookupIdentifier(name);
              asmc = (ASMC)asmc.getChild(rid);
              if (asmc != null) return asmc;
            }
          }
        }
        // The walk stops at the first prefix ancestor, so a failed search there returns null
        // rather than trying higher ancestors.
        return null;
      }
    }
    return null;
  }


  /**
   * returns the context that is referenced by the members of this collection, or <code>null</code>
   */
  public ASMC getCollectionReference()
  {
    if (!isCollection()) return null;


    // The "*" child attribute describes the members of the collection, and its single reference
    // decides where they point.
    Attribute childAttr = getAttr().getChild("*");
    AttrPath referencedPath = childAttr.getRef();
    // Paths longer than two, or ones that lie above this context, resolve inside the tree; a path
    // of exactly two names a whole storage manager by its first attribute.
    if (referencedPath.size() > 2 || referencedPath.isPrefixOf(getContextPath()))
    {
      referencedPath = referencedPath.getParent();

      if (referencedPath != null)
      {
        Attribute referencedAttr = referencedPath.getLastAttribute();

        // Walk up the hierarchy to find the common ancestor attribute, then walk down to find the
        // context.
        ASMC c = this;
        while (c != null)
        {
          if (c.getContextPath().isPrefixOf(referencedPath))
          {
            // The ancestor itself is returned when it holds the referenced attribute; otherwise
            // the referenced path is looked up beneath it.
            if (c.getAttr() == referencedAttr) return c;
            else return (ASMC)c.getChild(referencedPath);
          }
            c = c.getParent();
        }
      }
    }
    else if (referencedPath.size() == 2)
    {
      return getManager().getRepository().getStorageManager(referencedPath.getAttribute(0).getName());
    }
    else System.err.println("getCollectionReference for object level is not supported yet");
    
    return null;
  }

  public Collection getCollectionReferences()
  {
    return getCollectionReferences(null, false);
  }

  public  static interface CollectionMemberChoiceEvaluator {
    public static class EvaluateCollectionMemberValueResult {
      public ElementContextInterface result;
      public boolean notSupportedForEvaluation = false;
      public EvaluateCollectionMemberValueResult() {};
      public EvaluateCollectionMemberValueResult(ElementContextInterface result, boolean notSupportedForEvaluation) {
        this.result = result;
        this.notSupportedForEvaluation = notSupportedForEvaluation;
      }
    }
    public EvaluateCollectionMemberValueResult evaluateCollectionMemberValue(CollectionContextInterface collectionContext);
  }

  public Collection getCollectionReferences(CollectionMemberChoiceEvaluator memberChoiceEvaluator) {
    return getCollectionReferences(memberChoiceEvaluator, false);
  }

  /**
   * Returns null when the attribute declares no references, and otherwise a list, possibly empty,
   * filled by each referenced path in order.
   */
  public  Collection getCollectionReferences(CollectionMemberChoiceEvaluator memberChoiceEvaluator, boolean subContextValue)
  {
    // Use the member attribute of a collection, otherwise this context's own attribute
    Attribute attr = getAttr();
    if (isCollection()) attr = attr.getChild("*");

    AttrPath[] referencedPaths = attr.getRefs();

    if (referencedPaths != null && referencedPaths.length > 0)
    {
      ArrayList returnValue = new ArrayList();

      for (int i=0; i < referencedPaths.length; i++)
      {
        getCollectionReference(referencedPaths[i], memberChoiceEvaluator, subContextValue, returnValue);

      } // end i of loop over referenced paths.

      return returnValue;
    }

    return null;
  }

  /**
   * Descends from asmc toward the last attribute of path, adding every context reached to results;
   * the loop also stops once a step no longer moves, so an unresolvable path ends instead of
   * spinning.
   */
  public final Collection findChild(ASMC asmc, AttrPath path, CollectionMemberChoiceEvaluator memberChoiceEvaluator, Collection results){
    
    ASMC previousASMC = null;
    ASMC currentASMC = asmc;
    
    while (currentASMC != previousASMC && currentASMC.getAttr() != path.getLastAttribute()) {
      previousASMC = currentASMC;
      ElementContextInterface next;
      if (currentASMC.isCollection()) {
        // A collection on the way needs a single member chosen; the evaluator must not be null
        // here.
        CollectionMemberChoiceEvaluator.EvaluateCollectionMemberValueResult evaluateCollectionMemberValueResult = memberChoiceEvaluator.evaluateCollectionMemberValue((CollectionContextInterface)currentASMC);
        ElementContextInterface starChild = evaluateCollectionMemberValueResult.result;
        if(starChild == null){
          // When the evaluator cannot decide, every member is searched recursively; when it simply
          // found none, the branch is dropped without adding anything.
          if(evaluateCollectionMemberValueResult.notSupportedForEvaluation) {
            // no single member could be chosen, so search every member
            for (Iterator it = currentASMC.iterator(); it.hasNext(); ) {
              ASMC child = (ASMC)it.next();
              findChild(child, path, memberChoiceEvaluator, results);
            }
            return results;
          }
          else return results;
        }
        currentASMC = (ASMC)starChild;
      }
      
      next = currentASMC.findChildContext(path, true);
      if (next != null) currentASMC = (ASMC)next;
    }
    
    if(currentASMC != null){
      results.add(currentASMC);
    }
    
    return results;
  }
  
  /**
   * Returns the direct child whose attribute has the given name; for a match inside a union child,
   * the union child itself is returned rather than the nested match.
   */
  public ASMC findChildByAttrName(String attrName){
    Iterator i=null;
    ASMC currentASMC = this;
    for (i = currentASMC.iterator(); i.hasNext(); ) {
      ASMC child = (ASMC)i.next();
      String keyName = (String) child.getAttr().getName();
      if (keyName.equals(attrName)) {
        return child;
      } else {
        if (child.isUnion()) {
          ASMC unionChild = (ASMC)child.findChildByAttrName(attrName);
          if (unionChild != null) {
            return child;
          }
        }
      }
    }
    return null;
  }
  
  /**
   * A name containing "&" marks a reference; the check recurses through all descendants.
   */
  public boolean containsRef(){
   String aName =  getName();
   if(null != aName && aName.indexOf("&")!= -1){
     return true;
   }else{
     Collection theChildren = getChildren();
     if(null != theChildren){
       for (Iterator c = getChildren().iterator(); c.hasNext(); ) {
         ASMC aChild = (ASMC)c.next();
         if(aChild.containsRef()){
           return true;
         }
       }
     }
   }
   return false;
  }
  
  /**
   * Returns the nearest context, starting at this one and walking up, whose path is a prefix of
   * <code>commonPath</code>.
   */
  public ASMC getCommonParent(AttrPath commonPath)
  {
    for (ASMC c = this; c != null; c = c.getParent())
    {
      if (c.getContextPath().isPrefixOf(commonPath)) return c;
    }
    return null;
  }


  public String toString()
  {
    return getNameRaw();
  }


  /**
   * Returns this contexts name.
   */
  public String getName()
  {
    // Empty types outside config group definitions and feature enable containers take their names
    // from config groups or templates before the plain lookup.
    if (isRegularEmptyType(this)) return getNameForEmptyType();
    else if (ASMCNameType.isFeatureEnableContainerNode(this)) return getNameForNotRemoveIfEmptyContainer();
    return getNameNormalType();
  }
  
  /**
   * Method to get Name for feature enable container node
   */
  private String getNameForNotRemoveIfEmptyContainer() {
    String lastTemplateFlag;

    // If there is a config group path then just return it, no need to check the origin
    String cgValue = getCGValue();
    // A config group value of "true" wins over any stored or template name.
    if ("true".equals(cgValue))
    {
      return cgValue;
    }
    
    if (isInitialized() && !name.equals("")) {
      return name;
    }
    lastTemplateFlag = Templates.getEnclosingTemplateFlag(this);
    ASMC templateCtx = Templates.getTemplateContext(getContextPath(),this,this,lastTemplateFlag);

    if(templateCtx != null){
      return templateCtx.getNameRaw();
    }else {
      return null;
    }
  }

  private String getNameNormalType() {
    // A stored name is used unless this is a union with an empty name, which falls back to
    // templates and then the union name.
    if (isInitialized() && !(isUnion() && name.equals(""))) return name; // a union (choice) could be empty

    SetList rv = getValueFromTemplate(getContextPath(), this);
    if (rv != null) {
      return rv.getName();
    }

    return getUnionName();
  }

  /**
   * Returns true if <code>asmc</code> is an empty context that is not in any config groups.  Note
   * that asmc can be anywhere in the context tree.
   */
  private static boolean isRegularEmptyType(ASMC asmc)
  {
    return isEmptyType(asmc) && !ConfigGroups.inCGDefinition(asmc.getContextPath());
  }

  /**
   * Returns this contexts name if it is a config group.  Otherwise just return.
   */
  private String getNameForEmptyType()
  {
    String cgValue = getCGValue();
    if ("true".equals(cgValue))
    {
      return cgValue;
    }

    return getNameNormalType();
  }

  /**
   * Returns the value of the config group field or <code>null</code> if there is no config group
   * template being/attributed to this context.
   */
  public String getCGValue()
  {
    ASMC cgCtx = getCgCtx();
    return (String) ((cgCtx == null) ? null : cgCtx.getNameRaw());
  }

  /**
   * Returns the cg context or <code>null</code> there is no config group template being/attributed
   * to this context.
   */
  private ASMC getCgCtx()
  {
     ObjectLevelContext olc = (ObjectLevelContext)getObjectLevelContext();

    if (olc == null || olc.templates == null) return null;

    for (Iterator i = olc.templates.iterator(); i.hasNext(); )
    {
      ObjectLevelContext  template = (ObjectLevelContext)i.next();
      ASMC typeCtx = (ASMC)template.getChild("type");
      // Only templates whose "type" child is "config groups" are considered, and the first such
      // template decides the result.
      if (typeCtx == null || !"config groups".equals(typeCtx.getName())) continue;

      return Templates.findContextWithPathKeys(Templates.createPathKeys(getContextPath(),this), template);
    }

    return null;
  }

  public final String getNameFromTemplate() {
    SetList rv = getValueFromTemplate(getContextPath(), this);
    return rv == null ? null : rv.getName();
  }
  
  
  /** 
   * Returns the dataorigin of the data represented by this context: one of the
   * <code>Templates.ORIGIN_*</code> values, the origin of a config group, the template the value
   * comes from, or <code>null</code> if the origin template is not among the object's templates.
  **/
  
  public final Object getDataOrigin() { return getDataOrigin(false);}

  public final Object getDataOrigin(final boolean skipObjectValue)
  {

    String value = getName();
      // A context with no name at all has no origin.
      if (value == null) return Templates.ORIGIN_NO_VALUE;

      if (isRegularEmptyType(this) && "true".equals(getCGValue())){
        return (Object)(new ConfigGroups(this).getDataOriginConfigGroup(this));
      } else {  
        if(ASMCNameType.isFeatureEnableContainerNode(this) && "true".equals(getCGValue())) {
          return new ConfigGroups(this).getDataOriginConfigGroup(this);
        }
      }
      
      
      ASMC listContext = getCollectionMemberParent();
      if (listContext == null) return Templates.ORIGIN_NO_VALUE;

      // Unkeyed list members have their own origin rule, which is checked before the list flag.
      Object unkeyedListOrigin =  Templates.originFromUnkeyedList(this, skipObjectValue);
      if (unkeyedListOrigin != null) return unkeyedListOrigin;

      String listFlag = null; 
      if (!(this instanceof ObjectLevelContext)) {
        // Members directly under an object level context use the flag "-1"; object level contexts
        // themselves keep a null flag, which counts as an object origin.
        listFlag = (listContext instanceof ObjectLevelContext) ? "-1" : listContext.getAttribute();
      }
      if ("-".equals(listFlag)) return Templates.ORIGIN_DELETED;

      value = skipObjectValue ? null : getNameRaw();
      // Empty names on unions and not-remove-if-empty nodes mean no value, so the origin comes
      // from a template instead.
      if (isUnion() && "".equals(value)) value = null;
      if (isNotRemoveIfEmpty() && "".equals(value)) value = null;

      if (value != null)
      {
        if (listFlag == null || listFlag.length() == 0) return Templates.ORIGIN_OBJECT;
        else if (Templates.hasFromObjFlag(listFlag))    return Templates.ORIGIN_OBJECT;
        else if (!attr.isStar() && !attr.isKeyField()) return Templates.ORIGIN_OBJECT;
      }

      ObjectLevelContext originTemplate
                          = Templates.findTemplateForField(getContextPath(), this, listFlag);
      if (originTemplate == null)
        return value != null ? Templates.ORIGIN_OBJECT : Templates.ORIGIN_DEFAULT;

      String originTemplateType = originTemplate.getValueAsString("type");
      if ("config groups".equals(originTemplateType))
        return (Object)(new ConfigGroups(this).getDataOriginConfigGroup(this));
        
      if (originTemplate.isTransientContext())
      {
       return originTemplate;
      }
      if ("cluster".equals(originTemplateType))
      {
       return originTemplate;
      }

     ObjectLevelContext olc = (ObjectLevelContext)getObjectLevelContext();
     ArrayList<ObjectLevelContext> templates = olc.templates;
     // Finds the position of the origin template in the object's template list, searching from the
     // end.
     int index = templates.size() - 1;

     while (index >= 0 && templates.get(index) != originTemplate) index--;

     if (index == -1)
     {
        return null;
     }

     ASMC userTemplatesContext = (ASMC)olc.getChild("templates");
     // From that position backward, the first template whose record key matches one of the
     // object's "templates" entries is returned; null when none match.
     for (int i=index; i >= 0; i--)
     {
          ObjectLevelContext aTemplate = templates.get(i);
          String anObjectId = aTemplate.getParentRecordId().getRecordKey();
          if (anObjectId != null)
          {
            for (int j=userTemplatesContext.getEntryCount()-1; j >= 0; j--)
            {
               String objectRef = userTemplatesContext.getChild(j).getName();
               String objectId
             = ObjectIdentifier.parse(objectRef, getManager()).getRecordId().getRecordKey();
               if (anObjectId.equals(objectId)) return aTemplate;
            }
          }
        }
        return null;
    }
  
  /**
   * Returns true if this context is a key field (or a unique key field) of the list member that
   * contains it.
   */

  public boolean isKeyFieldFromTemplate(){
    // if we are not entry or we have not reached an object level entry
    // need to look up on the parents
    
    ASMC listContext = this;
    // Climbs to the nearest list member ("*") or object level context; a path length of two means
    // the object entry itself.
    while (null != listContext && !(listContext instanceof ObjectLevelContext) // ObjectLevelContext
           && !(listContext.getAttr().isStar())) {
      listContext = listContext.getParent();
    }
    if (null == listContext) return false;
    int listContextPathLen = listContext.getContextPath().size();
    if (listContextPathLen == 2) {
      return false; // the entry level attribute is never a keyfield, since it is not in a list
    }
    
    String listAttr = listContext.getAttribute();
    if (listAttr == null || listAttr.equals("")) return false;

    // we now have a list member (*) context as "listContext"
    Attribute attr = listContext.getAttr();
    // may be either keyField or unique key
    SetList uniqueKey = attr.getUniqueKey();
    if (uniqueKey == null) { 
      // Without a unique key, only the member's own value counts as the key field.
      return (getContextPath().size() == listContextPathLen); // key field containment on this member
    }
    // use unique key, which requires contains on all unique key components
    return Templates.isUniqueKeyField(getContextPath(), uniqueKey, listContextPathLen);
  }

  /**
   * Sets this contexts name. Will NOT set <code>newValue</code> as the <code>name</code> if the
   * <code>name</code> is equal <code>newValue</code>.  If this contexts current value is set, then
   * its current value is saved for diff purposes.  The passed in context performing the set is the
   * <code>source</code> of the change.
   */
  public final void setName(String value, Object fromWhom)
  {
    setName(value, fromWhom, true /*performSuperCheckin*/);
  }

  /**
   * Sets this contexts name. Will NOT set <code>newValue</code> as the <code>name</code> if the
   * <code>name</code> is equal <code>newValue</code>.  If this contexts current value is set, then
   * its current value is saved for diff purposes.  The passed in context performing the set is the
   * <code>source</code> of the change.
   * <code>performSuperCheckin</code> is set to false by methods that do their own checkin
   */
  protected final void setName(String newValue, Object fromWhom, boolean performSuperCheckin)
  {
    // A null value leaves an uninitialized context untouched and keeps an existing empty name
    // instead of clearing it.
    if (newValue == null)
    {
      if (!isInitialized()) return;
      else if ("".equals(name)) return; // keep "" instead of null
    }
    else if (newValue.equals(name))
    {
      // Setting the same value again on a context marked for delete records change state 4 but
      // does not rename it.
      if ("delete".equals(getProperty("operation")))
      {
        setChangeState((byte) 4, true);
      }
      return;
    }

    // This marker string clears the context instead of storing it as a name.
    if ("<<UNINITIALIZE>>".equals(newValue))
    {
      uninitializeContext(fromWhom);
      return;
    }

    // The first change of a new context, and later changes while it is still new, stay at state 1;
    // any other state saves the original name first and moves to state 2 so diffs can compare.
    if (changeState == -1) setChangeState((byte) 1, true);
    else if (changeState == 1) setChangeState((byte) 1, true);
    else
    {
      saveOrigName();
      setChangeState((byte) 2, true);
    }

    setNameRaw(newValue);

    // Callers that pass false must initialize the parent and do the check-in themselves.
    if (performSuperCheckin)
    {
      initializeParent();
      superCheckIn(fromWhom, this);
    }
  }


  /**
   * returns <code>true</code> if the data for this context has been initialized.
   */
  public boolean isInitialized()
  {
    return name != null;
  }


  /**
   * Initializes this context to an empty state.
   */
  public void initializeContext(Object fromWhom)
  {
    if (!isInitialized()) initializeContextInternal();
  }


  /**
   * Uninitializes this context and its descendants.
   */
  public void uninitializeContext(Object fromWhom)
  {
    uninitializeContext(fromWhom, false, true);
  }

  /**
   * Uninitializes this context.  If <code>postCheckin</code> is
   * <code>false</code> then the context will not be post checked in with its parent.
   */
  public void uninitializeContext(Object fromWhom, boolean postCheckin)
  {
    uninitializeContext(fromWhom, postCheckin, false);
  }

  /**
   * Uninitializes this context. If <code>postCheckin</code> is
   * <code>false</code> then the context will not be post checked in with its parent.
   * If all is <code>true</code> then this method will recurse through all descendants and uninitialize them as well;
   * otherwise a context with children only gets an empty name.
   */
  public void uninitializeContext(Object fromWhom, boolean postCheckin, boolean all)
  {
    if (!isInitialized()) return;

    // Without all, a context that has children keeps them and only gets an empty name.
    if (!all && size() != 0) setName("", fromWhom);
    else
    {
      if (isCollection())
      {
        removeAllChildren(fromWhom);
        // The children list is dropped after removal so the collection reads as having no
        // children.
        childrenList = null;
      }
      else
      {
        Iterator i = iterator();
        while (i.hasNext())
        {
          ASMC c = (ASMC)i.next();
          c.uninitializeContext(fromWhom, false, true);
        }
      }

      uninitializeContextInternal();
    }

    if (postCheckin) superCheckIn(fromWhom, this);
  }


  public AttrPath getContextPath()
  {
    return attr.getPath();
  }
  
  public int getIndexInCollection()
  {
    ASMC child = this;
    // walk up until the parent is a collection
    while(child.getParent() != null && !child.getParent().isCollection()) child = child.getParent();
    // get its parents children to find the index of this child
    return child.getParent().findChildIndex(child);
  }

  public ObjectIdentifier getObjectIdentifier()
  {
    ObjectLevelContext objectLevelContext = (ObjectLevelContext)getObjectLevelContext();
    if (objectLevelContext == null) return null;

    return objectLevelContext.getObjectIdentifier();
  }


  /**
   * Will copy the data from the passed in context to this one.
   */
  public void copy(ContextInterface contextInterface, Object fromWhom) {
    changeData((ASMC)contextInterface, fromWhom, false, false);
  }
    
  /**
   * Will copy only the high level loading data from the passed in context to this one.
   */
  public void copyHighLevelData(ContextInterface contextInterface, Object fromWhom) {
    changeData((ASMC)contextInterface, fromWhom, false, true);
  }


  // implements CollectionContextInterface
  
  public ContextInterface getReferenceContextInterface()
  {
    return getReference();
  }

  // ElementContextInterface (value contexts)
  public ObjectIdentifier getReferenceObjectIdentifier()
  {
    if (isObjectLevelReference()) {
      String name = (String)getName();
      // A bare name gets the "&" prefix and the referenced attribute's first name so it parses as
      // an object identifier.
      if (!ObjectIdentifier.isReference(name)) {
        name = "&"+getAttr().getRef().getAttribute(0).getName()+"."+name;
      }
      ObjectIdentifier oid = ObjectIdentifier.parse(name, getManager());
      // substitute same domain version as self if any
      if (getObjectIdentifier().getDomainId().hasVersion()) {
        DomainIdentifier newDomainId = DomainIdentifier.getDomainIdentifier(oid.getDomainId().getDomainId(), getObjectIdentifier().getDomainId().getVersionId());
        oid = new ObjectIdentifier(newDomainId, oid.getCategory().getCategoryKey(), oid.getRecordId());
      }
      return oid;
    }
    return null;    
  }
   
  // CollectionContextInterface
  public ElementContextInterface getChild(RecordIdentifier recordId) {
    return findChildContext(recordId);
  }
  
  public ElementContextInterface getChild(int index)
  {      
    List childContextList = getChildContextList();
    if (childContextList != null && index >= 0 && index < childContextList.size()) return (ElementContextInterface)childContextList.get(index);
    return null;
  }
  
  /**
   * Index counts only members not deleted by change state 4 or a "delete" operation; the size
   * check uses the full list, so a negative index finds nothing.
   */
  public ASMC getUndeleteChild(int index){
    List childContextList = getChildContextList();
    if (childContextList != null && index < childContextList.size())  {
      int count=0;
      // find the first non-delete element with this index (ignoring the deleted entries)
      for (int i=0; i<childContextList.size(); i++) {
        ASMC child = (ASMC)childContextList.get(i);
        String op = child.getProperty("operation");
        if (child.changeState!=4 && (op==null || !op.equals("delete"))) {
          if (count == index) return child;
          count++;
        }
      }
    }
    return null;
  }
}
