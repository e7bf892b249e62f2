package net.jalnero.jmp.apps.datastorage.data.configuration;

import net.jalnero.jmp.apps.bizlogic.ContextInterface;
import net.jalnero.jmp.apps.datastorage.RecordIdentifier;
import net.jalnero.jmp.apps.datastorage.attr.AttrPath;
import net.jalnero.jmp.apps.datastorage.attr.Attribute;
import net.jalnero.jmp.apps.datastorage.attr.Expressible;
import net.jalnero.jmp.setlist.SetList;

import org.apache.log4j.Logger;

/**
 * This class represents a DMI Configuration Entry. 
 * A DMI Configuration Entry is a node in the user data model tree represented by the device
 */
public class DmiConfigurationEntry extends AbstractDmiConfigurationEntry implements Expressible
{
    
    private static Logger   logger = Logger.getLogger(DmiConfigurationEntry.class);
    
    public DmiConfigurationEntry()
    {
        super();
    }
    
    /**
     * super() runs before the null check on attr, so the base constructor receives a null attr
     * before IllegalArgumentException is thrown.
     */
    public DmiConfigurationEntry(Attribute attr, RecordIdentifier parentRecordId,
                            AbstractDmiConfigurationEntry parentContext, SetList setList, 
                            boolean initializeContext)
    {
        super (parentRecordId, attr, parentContext, setList); 
       
        if (null == attr) throw new IllegalArgumentException("path is null.");
        
        if (initializeContext)
        {
            SetList defaultEntry = createListDefaultEntry();
            
            populate(attr, defaultEntry);
        }
    }
    
    
    /**
     * Create a temporary context populated with the default list entry.
     */
    private DmiConfigurationEntry(RecordIdentifier parentRecordId,
                                  Attribute attr, 
                                  AbstractDmiConfigurationEntry parentContext, 
                                  boolean forceReadOnly)
    {
      
        super(parentRecordId, attr, parentContext, null, forceReadOnly);
       
        if (null == attr) throw new IllegalArgumentException("path is null.");
        
        SetList defaultEntry = createListDefaultEntry();
        
        populate(attr, defaultEntry);
    }
   
    
    
    /**
     * This is a factory method to create a <code>DmiConfigurationEntry</code> temporary context
     * for the last attribute of the given path.
     */
    public static DmiConfigurationEntry createTransientContext(AttrPath path, AbstractDmiConfigurationEntry parent, boolean forceReadOnly)
    {
        return new DmiConfigurationEntry(RecordIdentifier.newSubcontextRecord , path.getLastAttribute(),  parent, forceReadOnly);
    }
  
    /**
     * This is a factory method to create a writable <code>DmiConfigurationEntry</code> temporary context.
     */
    public static DmiConfigurationEntry createTransientContext(AttrPath path, AbstractDmiConfigurationEntry parent)
    {
        return DmiConfigurationEntry.createTransientContext(path, parent, false);
    }
   
    /**
     * Same as the writable factory, but the result is also marked transient.
     */
    public static DmiConfigurationEntry createTransientContext2(AttrPath path, AbstractDmiConfigurationEntry parent)
    {
        DmiConfigurationEntry ctx =  
                DmiConfigurationEntry.createTransientContext(path, parent, false);
        ctx.setTransient();
        
        return ctx;
    }
    
    @Override
    public AbstractDmiConfigurationEntry createChildContext(Attribute attr,
                                  RecordIdentifier recordId,
                                  SetList setList,
                                  boolean initializeContext)
    {
        return new DmiConfigurationEntry(attr, recordId, this, setList, initializeContext);
    }
    
    /** Return a new instance of the same class */
    @Override
    protected AbstractDmiConfigurationEntry createEmptyChildContext()
    {
        return new DmiConfigurationEntry();
    }
    
    /**
     * Lazily retrieve the name from first unique key when no name is set
     */
    @Override
    public String getName()
    {
        String resultName =  super.getName(); 
        // An empty or null name is replaced by the name of the child that holds the first unique
        // key. That getChild call must not return null.
        if ( resultName == null || resultName.equals("") ) {
            String firstUniqueKey = getAttr().getFirstUniqueKey();
            if(firstUniqueKey != null && !"".equals(firstUniqueKey))
                resultName = getChild(firstUniqueKey).getName();
        }
        return resultName;
    }
    
    /**
     * Returns this context, the child context for the record id (or its sub-context
     * at the given path), or the child at the given path.
     */
    @Override
    public AbstractDmiConfigurationEntry getLinkedContext(RecordIdentifier id, 
            AttrPath subContextPath)
    {
        // The entry returns itself only when both the record id and the path match its own.
        if ( this.getParentRecordId().equals(id) &&  
                this.getContextPath().equals(subContextPath) ) {
            return this; 
        }

        if(this.isCollection())
        {
            AbstractDmiConfigurationEntry childContext =  findChildContext(id);

            // When the sub-path cannot be found, the collection child found for id is returned
            // after logging, not null.
            if( childContext != null && null != subContextPath &&  ! subContextPath.equals(childContext.getContextPath()) )
            {
                AbstractDmiConfigurationEntry subContext = 
                        (AbstractDmiConfigurationEntry)(childContext.getChild(subContextPath));
                if( subContext != null ) {
                    childContext = subContext;     
                } else {
                    logger.error("In DmiConfigurationEntry.getLinkedContext(): unable to find RecordId: " + id + ", path: " + subContextPath +  
                            "; returning ancestor collection context");
                }
            }
            return childContext;
        }
        else
        {
            // A non-collection entry ignores id and resolves only subContextPath.
            return (AbstractDmiConfigurationEntry)getChild(subContextPath);
        }
    }
    
    @Override
    public AbstractDmiConfigurationEntry getAddContext() {
        // The add context is built from the attribute's "*" child with a new-subcontext record id,
        // and it is populated with defaults.
        return new  DmiConfigurationEntry(
                this.getAttr().getChild("*"),
                RecordIdentifier.newSubcontextRecord,
                this,
                null,
                true);
    }
 
    
    @Override
    protected AbstractDmiConfigurationEntry createDeepCopy(byte contextState)
    {
        // The copy is created without default initialization, so its content comes only from
        // copy(this, null).
        DmiConfigurationEntry subContext = 
            new  DmiConfigurationEntry( this.getAttr() ,this.getParentRecordId(), 
                      this.getParent(),  null, false);

        subContext.setContextState(contextState);
        subContext.copy(this, null);
        return subContext;
    }
 
    @Override
    public String toString()
    {
        // A reference entry shows the name of the entry it points to, when that entry can be
        // resolved.
        if ( isReference() == true ) {
            ContextInterface contextInterface = getReferenceContextInterface();
            if( contextInterface != null) {
                return contextInterface.getName();
            }
        } 
        return getName();
    }
    
    /**
     * We need the display value of this item not the list item display value
     */
    @Override
    public String toExpressibleValue() {
        return getName();
    }

}
