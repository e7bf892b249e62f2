package net.jalnero.jmp.apps.datastorage.attr;

import java.io.Serializable;
import java.lang.ref.WeakReference;

import org.apache.log4j.Logger;

/**
 * Holds an attribute's children either strongly in m_children or, after weakify, only through
 * weakChildren so unused subtrees can be garbage collected; size is the logical child count and is
 * kept even while m_children is null.
 */
public class AttrChildren  implements Serializable{
    private static final long serialVersionUID = -3754070450643927060L;
    
    int size;
    int unusedCount =0; //count starts as 0 when first created
    private WeakReference<Attribute>[] weakChildren = null;
    private Attribute[] m_children = null;
    private static Logger logger = Logger.getLogger(AttrChildren.class);
    protected boolean childrenNotLoadedFromDb = false;
    public boolean cannotReloadChildren = false; //once resurrect fails, cannot reload children
    
    public synchronized boolean isChildrenNotLoadedFromDb() {
        return childrenNotLoadedFromDb;
    }

    public synchronized void  setChildrenNotLoadedFromDb(boolean childrenNotLoadedFromDb) {
        this.childrenNotLoadedFromDb = childrenNotLoadedFromDb;
    }
    
    /**
     * Resurrects weakified children (m_children null) as getChildren does; returns null when
     * resurrection fails.
     */
    public synchronized Attribute findChild(String childKey){
        if(size ==0)
            return null; //no children at all
        if (m_children == null && !resurrect()){
        	return null;
        }
        Attribute[] children = m_children;
        
        for (Attribute attr : children){
        	if (attr != null && childKey.equals(attr.getName())){
        		return attr;
        	}
        }
        
        return null;
    }

    public synchronized int size(){
        return size;
    }
    
    /**
     * Resets unusedCount so a subtree that is being read is not weakified on the next scan;
     * returns null when empty or when resurrection fails.
     */
    public synchronized Attribute[] getChildren() {
        if(size ==0){
            return null; //no children at all
        }
        unusedCount =0;

	if (m_children == null){
	    boolean resurrected = resurrect();
	    if (!resurrected)
		return null;
	}
        
        return m_children;
    }
    
    public synchronized void reset(){
        size =0;
        cannotReloadChildren = false;
        //drop the references to the current children so they can be garbage collected
        m_children = new Attribute[size];
    }
    
    public synchronized void unloadChildren(){
        reset();
        childrenNotLoadedFromDb =true;
    }
    
    /**
     * Succeeds only if every weak reference still resolves; a single collected child drops all
     * weak references and sets cannotReloadChildren, so later calls return false until reset.
     */
    private boolean resurrect(){
        // we check if its weak variable is empty. If not, we check each of its
        // children if they are still strong var.
        // 1. if all good, then we resurrect.
        // 2. if at least one child is not still strong var, we need reload
        // from db.
        if (weakChildren == null)
            return false;
        
        // Builds into a temporary array so m_children stays null if any child is gone partway
        // through.
        Attribute[] tmp = new Attribute[size];
        for (int i = 0; i < size; i++) {
            tmp[i] = weakChildren[i].get();
            if (tmp[i] == null) {
                // cannot resurrect
                weakChildren = null;
                logger
                .info("resurrect failed (which means successfuly garbage collected un used schema nodes).");
                cannotReloadChildren = true;
                return false; // some children were gc, so we cannot resurrect,
                // need reload from db to create attrs of children
            }
        }
        m_children = tmp;
        weakChildren = null;
        return true;
        
    }
    
    /**
     * Synchronized like the other mutators. Removes only the first child with the given
     * name and keeps the order of the rest, e.g. removing index 1 of [a,b,c] gives [a,c].
     */
    public synchronized void remove(String childName){
        if (m_children == null && size != 0)
            resurrect();
        if(m_children!=null && m_children.length!=0 ){
            int oldSize = m_children.length;
            for(int i = 0; i < m_children.length; i++) {
                Attribute childAttr = m_children[i];
                if (childName.equals(childAttr.getName())) {
                    if (oldSize == 1) {
                        m_children = null;
                        size =0;
                        break;
                    } else {
                        Attribute[] newChildren = new Attribute[oldSize - 1];
                        if (i >= 1)
                            System.arraycopy(m_children, 0, newChildren, 0, i);
                        if (i < oldSize - 1)
                            System.arraycopy(m_children, i + 1, newChildren, i,
                                    oldSize - i - 1);
                        m_children = newChildren;
                        size = m_children.length;
                        break;
                    }
                }
            }
        }
           
    }
    
    /**
     * Only grows: a smaller or zero size is ignored, and an existing array is copied into a larger
     * one so earlier slots keep their children.
     */
    public synchronized void setSize(int size){
        //make room for new child,
        //but if new size =0 , still not making big enough room for the new child
        if (size>this.size && size!=0){
        	// Growing while weakified would create an empty strong array and lose the weakly held
        	// children.
        	if (m_children==null && weakChildren!=null)
                throw new RuntimeException("cannot set size when children are already weakified!");

        	if (m_children==null){
            	m_children = new Attribute[size];
            	this.size = size;
            }
        		
            else if(size>m_children.length){
                Attribute[] tmp = new Attribute[size];
                System.arraycopy(m_children, 0, tmp, 0, m_children.length);
                m_children = tmp;
                this.size = size;
            }
        }

    }
    
    /*
     * will throw null pointer exception when this Children Object was never init with size.
     */
    public synchronized void setChildImp(AbstractAttribute attr, int index) {

        if (attr == null)
            throw new RuntimeException("attribute to be added cannot be null");
        
        // Index must be below the length set by setSize; a null m_children or an out-of-range
        // index throws.
        m_children[index] = attr;
        unusedCount =0;
    }


    /**
     * Weakifies only after unusedCount reaches para.threshold consecutive scans without access;
     * each scan without use adds one.
     */
    private synchronized void weakifySelf(WeakifyParameter para){
            if(size==0)
                return;
            if (m_children==null)
                return;
            unusedCount++;
            if(unusedCount<para.threshold)
                return;
            // One weak reference per slot up to size, so slots never filled by setChildImp hold a
            // reference to null.
            weakChildren = 
                new WeakReference[size];
            for(int i=0;i<size;i++){
                weakChildren[i] = 
                    new WeakReference(m_children[i]);
            }
            para.weakifiedNodeCount++;
            m_children =null;
    }
    
    /**
     * Walks the whole subtree. Children are copied under the lock and recursed into outside it, so
     * the lock on this node is not held while locking descendants.
     */
    public void weakify(WeakifyParameter para){
            para.scannedNodeCount ++;
            weakifySelf(para);
            {
                Attribute[] tmpChildren = null;
                
                if(size==0){
                    return; //no children 
                } 
                
                synchronized(this) {
                    tmpChildren = new Attribute[size];
                    for (int i =0; i<size; i++){
                        if(m_children!=null)
                            tmpChildren[i] = m_children[i];
                        else if(weakChildren!=null)
                            tmpChildren[i] = weakChildren[i].get();
                        else
                            tmpChildren[i] = null;
                    }
                }
                for(Attribute child: tmpChildren){
                    if(child!=null){
                        AttrChildren attrChildren = ((AbstractAttribute)child).m_children;
                        attrChildren.weakify(para);
                    }
                }
            }
        
    }
    
}
