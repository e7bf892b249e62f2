package net.jalnero.jmp.apps.datastorage.attr;

import java.io.Serializable;
import java.lang.management.ManagementFactory;
import java.lang.ref.WeakReference;
import java.text.NumberFormat;

import net.jalnero.jmp.exception.JMPRuntimeException;

import org.apache.log4j.Logger;

/**
 * Holds the children of an attribute within a tree of attributes.
 * <p/>
 * Children that stay unused can be weakified so that they become
 * available for garbage collection.
 */

public class AttrChildren implements Serializable {


    private static final long serialVersionUID = -3754070450643927060L;
    /**
     * Number of child slots; can exceed the number of slots actually filled, because setSize only
     * reserves them and setChildImp fills them.
     */
    int size;
    /**
     * Counts weakify passes since the children were last read or set; once it reaches the
     * threshold, the children are weakified.
     */
    int unusedCount = 0;
    /**
     * Set only while the children are weakified; at most one of this array and m_children is
     * non-null after a weakify or a resurrect.
     */
    private WeakReference<Attribute>[] weakChildren = null;
    private Attribute[] m_children = null;
    private static Logger logger = Logger.getLogger(AttrChildren.class);

    protected boolean childrenNotLoadedFromDb = false;

    public boolean cannotReloadChildren = false;

    public synchronized boolean isChildrenNotLoadedFromDb() {
        return childrenNotLoadedFromDb;
    }

    public synchronized void setChildrenNotLoadedFromDb(boolean childrenNotLoadedFromDb) {
        this.childrenNotLoadedFromDb = childrenNotLoadedFromDb;
    }


    /**
     * Searches the children for the provided childname and returns it if found.
     *
     * @param childname the name of the child
     * @return the child, or null if there is none with that name
     */
    public synchronized Attribute findChild(String childname) {
        // A weakified node is resurrected first, so a lookup by name finds a child that is still
        // reachable.
        if (size == 0)
            return null;
        if (m_children == null && !resurrect())
            return null;
        Attribute[] children = m_children;
        for (Attribute attr : children) {
            if (attr != null && childname.equals(attr.getName())) {
                return attr;
            }
        }
        return null;
    }

    public synchronized int size() {
        return size;
    }

    public synchronized Attribute[] getChildren() {
        if (size == 0) {
            return null;
        }

        // Reading the children counts as use, so the next weakify pass starts its count again from
        // zero.
        unusedCount = 0;
        if (m_children == null) {
            boolean resurrected = resurrect();

            if (!resurrected) {
                return null;
            }
        }
        return m_children;
    }

    public synchronized void reset() {
        size = 0;
        cannotReloadChildren = false;
        // Leaves an empty array rather than null, so a later setSize grows this array and does not
        // trip the weakified check.
        m_children = new Attribute[size];
    }

    /**
     * Resets the internal copy of children thereby
     * making them available for garbage collection.
     */
    public synchronized void unloadChildren() {
        reset();
        childrenNotLoadedFromDb = true;
    }

    /**
     * Caller must hold the lock. This is all or nothing: if any single child was collected, none
     * are restored and the weak references are dropped.
     */
    private boolean resurrect() {
        if (weakChildren == null) {
            return false;
        }

        Attribute[] tmp = new Attribute[size];
        for (int i = 0; i < size; i++) {
            tmp[i] = weakChildren[i].get();
            if (tmp[i] == null) {
                weakChildren = null;

                logger.info("resurrect failed (which means successfuly garbage collected un used schema nodes).");
                // Records that the children are lost for good and must be rebuilt from elsewhere.
                cannotReloadChildren = true;
                return false;
            }
        }
        m_children = tmp;
        weakChildren = null;

        return true;
    }

    /**
     * Removes the child with the specified name.
     *
     * @param childName the child name
     */
    public synchronized void remove(String childName) {
        if (m_children == null && size != 0)
            resurrect();
        if (null == m_children || m_children.length == 0)
            return;

        int oldSize = m_children.length;

        for (int i = 0; i < m_children.length; i++) {
            Attribute childAttr = m_children[i];

            // Only the first child with this name is removed. Example: removing index 1 of 4
            // copies slot 0, then slots 2 and 3 into a new array of 3.
            if (childName.equals(childAttr.getName())) {
            /* copy all with a new size array except where child name equals */
                if (oldSize == 1) {
                    // Sets null rather than an empty array; with size 0 the other methods treat
                    // both the same way.
                    m_children = null;
                    size = 0;
                    return;
                }
                Attribute[] newChildren = new Attribute[oldSize - 1];

                if (i >= 1) {
                    System.arraycopy(m_children, 0, newChildren, 0, i);
                }

                if (i < oldSize - 1) {
                    System.arraycopy(m_children, i + 1, newChildren, i, oldSize - i - 1);
                }

                m_children = newChildren;
                size = m_children.length;
            /* implicit break
            */
                return;
            }
        }
    }

    /**
     * Sets the amount of children.
     *
     * @param size the amount of children
     */
    public synchronized void setSize(int size) {
        // Only grows the array, never shrinks it, so a smaller or equal size is ignored.
        if (size <= this.size || size == 0)
            return;
        if (null == m_children && null != weakChildren)
            throw new JMPRuntimeException("cannot set size when children are already weakified!");
        if (null == m_children) {
            m_children = new Attribute[size];
            this.size = size;
        }
        else {
            // With m_children shorter than this.size, which reset leaves for example, the array
            // grows. Otherwise the call has no effect.
            if (size > m_children.length) {
                Attribute[] tmp = new Attribute[size];
                System.arraycopy(m_children, 0, tmp, 0, m_children.length);
                m_children = tmp;
                this.size = size;
            }
        }
    }

    /**
     * Sets the child <i>attribute</i> at <i>index</i>.
     * <p/>
     * CAUTION: The user of this method will have to set the amount of
     * children using setSize before using setChildImp().
     *
     * @param attribute the attribute
     * @param index     the child index
     */
    public synchronized void setChildImp(AbstractAttribute attribute, int index) {
        if (null == attribute)
            throw new JMPRuntimeException("attribute to be added cannot be null");

        // The index must be below the length set by setSize. If the children are weakified,
        // m_children is null and this throws a NullPointerException.
        m_children[index] = attribute;
        unusedCount = 0;
    }

    /**
     * Each call counts as one unused pass. The children are weakified only when threshold calls
     * arrive with no getChildren or setChildImp in between.
     */
    private synchronized void weakifySelf(WeakifyParameter para) {
        if (0 == size)
            return;
        if (null == m_children)
            return;
        ++unusedCount;

        if (unusedCount < para.threshold) {
            return;
        }
        // Every slot must be filled by now; a null child gives a weak reference that resurrect
        // later reads as collected.
        weakChildren = new WeakReference[size];
        for (int i = 0; i < size; ++i) {
            weakChildren[i] = new WeakReference<Attribute>(m_children[i]);
        }
        ++para.weakifiedNodeCount;
        m_children = null;
    }

    /**
     * Counts every node scanned, including empty or already weakified ones, before the
     * synchronized weakify step.
     */
    public void weakify(WeakifyParameter para) {
        ++para.scannedNodeCount;
        weakifySelf(para);
    }


    /**
     * this method is called to make the references to children weak
     * After this method is invoked, if there is no strong reference to any child
     * via other paths, children of this object are available for gargage collection.
     */
    public synchronized void weakify() {
        if (0 == size)
            return;
        if (null == m_children)
            return;
        weakChildren = new WeakReference[size];
        for (int i = 0; i < size; ++i) {
            weakChildren[i] = new WeakReference<Attribute>(m_children[i]);
        }
        m_children = null;
    }

    /**
     * Values are logged in KiB. Total free adds the heap not yet allocated: with free 100,
     * allocated 400 and max 1000, the result is 100 + 600 = 700.
     */
    private void printMem() {
        ManagementFactory.getMemoryMXBean().getHeapMemoryUsage();
        logger.error(" MemoryDump AttrChildren Heap: " + ManagementFactory.getMemoryMXBean().getHeapMemoryUsage());
        logger.error(" MemoryDump AttrChildren NonHeap: " + ManagementFactory.getMemoryMXBean().getNonHeapMemoryUsage());

        Runtime runtime = Runtime.getRuntime();
        NumberFormat format = NumberFormat.getInstance();

        new StringBuilder();
        long maxMemory = runtime.maxMemory();
        long allocatedMemory = runtime.totalMemory();
        long freeMemory = runtime.freeMemory();

        logger.error(" MemoryDump22 AttrChildren free memory: "
                + format.format(freeMemory / 1024) + " " + "allocated memory: "
                + format.format(allocatedMemory / 1024) + "   " + "max memory: "
                + format.format(maxMemory / 1024) + "  " + "total free memory: "
                + format.format((freeMemory + (maxMemory - allocatedMemory)) / 1024) + " Done");

    }


} // AttrChildren
