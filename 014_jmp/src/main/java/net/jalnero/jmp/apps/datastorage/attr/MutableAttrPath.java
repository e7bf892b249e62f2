/*
 * Holds an attribute path that can grow and shrink at its end, with a key list kept index-aligned
 * with the path components. Star attributes get cloned keys, so an index set here does not change
 * a key held by the source path. getMutableAttrPath builds such a path for a data node, either by
 * trimming a longer path or by rebuilding it from the node's ancestors with collection indexes
 * filled in.
 */
package net.jalnero.jmp.apps.datastorage.attr;

import java.util.ArrayList;

import net.jalnero.jmp.apps.datastorage.data.ASMC;

public class MutableAttrPath extends AttrPath {
    protected ArrayList keys = new ArrayList();

    public MutableAttrPath(AttrPath path) {
        super(new ArrayList(path.pathComponents));
        cloneKeys(path);
    }
    
    public static MutableAttrPath getMutableAttrPath(ASMC context) {
        return getMutableAttrPath(context.getContextPath(), context);
    }

    /**
     * For an object-level context, fwPath is copied and trimmed to the context path's length.
     * Otherwise context climbs one parent per extra component (fwPath size 5 against context path
     * size 3 gives two steps), and the path is rebuilt from that ancestor with its star keys
     * indexed.
     */
    public static MutableAttrPath getMutableAttrPath(AttrPath fwPath, ASMC context) {
        AttrPath path = context.getContextPath();
        MutableAttrPath mPath;
        if (context.isObjectLevelContext()) {
            mPath = new MutableAttrPath(fwPath);
            for (int i = path.size(); i < fwPath.size(); i++) {
                mPath.removeLast();
            }

        } else {
            for (int i = path.size(); i < fwPath.size(); i++) {
                context = context.getParent();
            }
            mPath = new MutableAttrPath(context.getContextPath());
            ASMC parent = context;
            // Positions 0 and 1 are never indexed; parent climbs one level for each position.
            for (int i = mPath.size()-1; i>=2; i--)
            {
               if (mPath.getAttribute(i).isStar())
               {
                   int index = parent.getIndexInCollection();
                   // Falls back to the node's position among its grandparent's children by name;
                   // the index stays -1 when there is no grandparent.
                   if (index == -1) {
                       ASMC grandparent = parent.getParent();
                       if (grandparent != null) {
                           index = grandparent.findChildIndexByName(parent.getName());
                       }
                   }
                   mPath.getKey(i).setIndex(index);
               }
               parent = parent.getParent();
            }
        }
        return mPath;
    }

    public void add(Attribute attr) {
        pathComponents.add(attr);
        AttrKey key = attr.getKey();
        if (attr.isStar()) {
            key = key.cloneAttrKey();
        }
        keys.add(key);       
    }
    
    /**
     * Removes from both lists so they stay the same length; on an empty path the removal throws.
     */
    public void removeLast() {
        int index = pathComponents.size() - 1;
        pathComponents.remove(index);
        keys.remove(index);
    }

    @Override
    public AttrKey getKey(int index) {
        return (AttrKey) keys.get(index);
    }

    public AttrKey getLastKey() {
        return (AttrKey) keys.get(keys.size()-1);
    }

    private void cloneKeys(AttrPath aPath) {
        int len = pathComponents.size();
        for (int i = 0; i < len; i++) {
            AttrKey key = aPath.getKey(i);
            if (aPath.getAttribute(i).isStar()) {
                key = key.cloneAttrKey();
            }
            keys.add(key);       
        }
    }
}
