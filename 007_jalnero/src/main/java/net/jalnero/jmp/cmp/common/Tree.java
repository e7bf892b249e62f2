/*
 * Builds a parent and child graph over items keyed by their getId value, then answers root, child
 * and parent queries from it. buildTree must run first: it registers every item, then links items
 * using parent and child id pairs. A node may have several parents, so the structure is a graph
 * rather than a strict tree.
 */
package net.jalnero.jmp.cmp.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Tree <T extends Unique> implements Serializable{

  private class TNode <T> implements Serializable {
    /**
     * Lists hold the data values of linked items, not their nodes, and stay null until the first
     * link is added.
     */
    List<T> parents = null;
    List<T> children = null;
    T data = null;

    TNode() {
    }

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
        parents = new ArrayList<T>();
      }
      parents.add(data);
    }

    void addChild(T data) {
      if (children == null) {
        children = new ArrayList<T>();
      }
      children.add(data);
    }
  }

  private Map<Integer, TNode<T>> dataMap = new LinkedHashMap<Integer, TNode<T>>();

  public int size() {
    return dataMap.size();
  }

  public List<T> getRootNodes() {
    List<T> retval = new ArrayList<T>();

    for (TNode<T> node : dataMap.values()) {
      List<T> parents = node.getParents();
      // Roots are items with no parents or with a null parent; a relation whose parent id is -1
      // yields a null parent because the sentinel holds no data.
      if (parents == null) {
        if (node.getData() != null) {
          retval.add(node.getData());
        }
      } else {
        for (T parent : parents) {
          if (parent == null) {
            if (node.getData() != null) {
              retval.add(node.getData());
            }
          }
        }
      }
    }
    return retval;
  }

  public List<T> getChildNodes(T parent) {
    List<T> retval = new ArrayList<T>();

    TNode<T> parentNode = dataMap.get(parent.getId());
    if (parentNode != null) {
      if (parentNode.getChildren() != null) {
        // Returns the node's own list rather than a copy, so changing it changes the tree.
        retval = parentNode.getChildren();
      }
    }
    return retval;
  }

  public List<T> getParentNodes(T child) {
    List<T> retval = new ArrayList<T>();

    TNode<T> node = dataMap.get(child.getId());
    if (node != null) {
      if (node.getParents() != null) {
        retval = node.getParents();
      }
    }
    return retval;
  }

  public void buildTree(List<T> nodes, List<Object[]> relations) {
    // initialize root node
    dataMap.put(new Integer(-1), new TNode<T>());

    // build tree
    for (T nodeData : nodes) {
      TNode<T> tnode = dataMap.get(nodeData.getId());
      if (tnode == null) {
        tnode = new TNode<T>(nodeData);
        dataMap.put(nodeData.getId(), tnode);
      }
      tnode.setData(nodeData);
    }
    // Runs after every item is registered so that links always see the final data for each id.
    for (Integer nodeId : dataMap.keySet()) {
      TNode<T> tnode = dataMap.get(nodeId);
      for (int i=0; i<relations.size(); i++) {
        Object[] relation = relations.get(i);
        Integer parentId = (Integer) relation[0];
        Integer childId = (Integer) relation[1];
        if (nodeId.equals(parentId)) {
          if (dataMap.get(childId) != null) {
            tnode.addChild(dataMap.get(childId).getData());
          }
        }
        if (nodeId.equals(childId)) {
          if (dataMap.get(childId) != null) {
            if (dataMap.get(parentId) != null) {
              tnode.addParent(dataMap.get(parentId).getData());
            }
          }
        }
      }
    }
  }
}
