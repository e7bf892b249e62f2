/*
 * Stores nodes that may each have several parents and children, keyed in dataMap by the getId of
 * their Unique data. buildTree must run first to load nodes and link them from parent-child ID
 * pairs; the query methods only read the map. A placeholder under key -1 with null data lets a
 * relation name -1 as parent to mark a root.
 */
package net.jalnero.jmp.cmp.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class Tree<T extends Unique> implements Serializable {

    private class TNode<T> implements Serializable {
        /**
         * Null until the first add, so null means no link was recorded.
         */
        List<T> parents = null;
        List<T> children = null;
        T data = null;

        TNode() {}

        TNode(T data) {
            this.data = data;
        }

        T getData() {
            return data;
        }

        void setData(T data) {
            this.data = data;
        }

        List<T> getParents() {
            return parents;
        }

        List<T> getChildren() {
            return children;
        }

        void addParent(T data) {
            if (parents == null) {
                parents = new ArrayList();
            }
            parents.add(data);
        }

        void addChild(T data) {
            if (children == null) {
                children = new ArrayList();
            }
            children.add(data);
        }
    }
    
    private Map<Integer, TNode<T>> dataMap = new Hashtable<Integer, TNode<T>>();
    
    /**
     * Includes the -1 placeholder, so three loaded nodes give 4.
     */
    public int size() {
        return dataMap.size();
    }
    
    /**
     * Roots are nodes with no parent list or with a null parent, as a relation from -1 stores;
     * with relations {-1,5} and {5,7}, node 5 is a root and 7 is not.
     */
    public List<T> getRootNodes() {
        List<T> retval = new ArrayList<T>();
        for (TNode<T> node : dataMap.values()) {
            List<T> parents = node.getParents();
            if (parents == null) {
                if (node.getData() != null) retval.add(node.getData());
            } else {
                for (T parent : parents) {
                    if (parent == null && node.getData() != null)
                        retval.add(node.getData());
                }
            }
        }
        return retval;
    }
    
    /**
     * parent must be non-null; when children exist the node's own list is returned, not a copy.
     */
    public List<T> getChildNodes(T parent) {
        List<T> retval = new ArrayList<T>();
        TNode<T> parentNode = dataMap.get(parent.getId());
        if (parentNode != null && parentNode.getChildren() != null) {
            retval = parentNode.getChildren();
        }
        return retval;
    }
    
    public List<T> getParentNodes(T child) {
        List<T> retval = new ArrayList<T>();
        TNode<T> node = dataMap.get(child.getId());
        if (node != null && node.getParents() != null) {
            retval = node.getParents();
        }
        return retval;
    }

    /**
     * Each relation's elements 0 and 1 are the parent and child Integer IDs; a repeated node ID
     * keeps the later data.
     */
    public void buildTree(List<T> nodes, List<Object[]> relations) {
        // placeholder node with id -1 and no data
        dataMap.put(new Integer(-1), new TNode<T>());
        for (T nodeData : nodes) {
            TNode<T> tnode = dataMap.get(nodeData.getId());
            if (tnode == null) {
                tnode = new TNode<T>(nodeData);
                dataMap.put(nodeData.getId(), tnode);
            }
            tnode.setData(nodeData);
        }
        for (Integer nodeId : dataMap.keySet()) {
            TNode<T> tnode = dataMap.get(nodeId);
            for (int i = 0; i < relations.size(); i++) {
                Object[] relation = relations.get(i);
                Integer parentId = (Integer)relation[0];
                Integer childId = (Integer)relation[1];
                // A pair naming an ID that was not loaded links nothing on that side.
                if (nodeId.equals( parentId) && dataMap.get(childId) != null) {
                    tnode.addChild(dataMap.get(childId).getData());
                }
                if (nodeId.equals(childId) && dataMap.get(childId) != null && dataMap.get( parentId) != null) {
                    tnode.addParent(dataMap.get(parentId).getData());
                }
            }
        }
    }

    
}
