/*
 * Node of a binary expression tree used as a filter: OPERATOR nodes hold an operator word in value
 * plus left and right children, and other nodes are leaves. toString prints the tree in
 * parenthesized infix form, while traverseApply builds a similar string but hands each leaf and
 * its parent to an ExpressionVisitor. The filterType constructor fills a separate pair of fields
 * and leaves the tree fields null.
 */
package net.jalnero.jmp.criteria;

public class FilterCriteria implements AbstractCriteria {

    private String filterType;
    private String filterString;
    private FilterCriteria leftNode; 
    private FilterCriteria rightNode; 
    private String value; 
    private NodeType nodeType; 
    
    public FilterCriteria(String filterType, String filterString) {
        this.filterType = filterType;
        this.filterString = filterString;           
    }
    public String getFilterType() {
        return filterType;
    }
    public void setFilterType(String filterType){
        this.filterType=filterType;
    }
    public String getFilterString() {
        return filterString;
    }
    public void setFilterString(String filterString){
        this.filterString=filterString;
    }

    public String getValue() {
        return value;
    }
    public NodeType getNodeType() {
        return nodeType;
    }
    public void setNodeType(NodeType nodeType) {
        this.nodeType = nodeType;
    }
    public void setValue(String value) {
        this.value = value;
    }

    public FilterCriteria getLeftNode() {
        return leftNode;
    }
    public FilterCriteria getRightNode() {
        return rightNode;
    }
    public void setLeftNode(FilterCriteria leftNode) {
        this.leftNode = leftNode;
    }
    public void setRightNode(FilterCriteria rightNode) {
        this.rightNode = rightNode;
    }
    public FilterCriteria(String value,NodeType nodeType) {
        this.value=value; 
        this.nodeType=nodeType;

    }

    public FilterCriteria(FilterCriteria leftNode,String value,FilterCriteria rightNode,NodeType nodeType) {
        this.leftNode=leftNode; 
        this.rightNode=rightNode;
        this.value=value; 
        this.nodeType=nodeType;
    }

    @Override
	public String toString() {
    	
    	 // A node with no children prints its bare value; an "and" node over leaves a and b gives
    	 // "(a and b)", and a missing child prints as empty, so "not" with only a right child b
    	 // gives "( not b)".
    	 if (leftNode==null && rightNode==null) {
           return value;
     	 } else {
               return  "("
                 + (leftNode!=null?leftNode:"") 
                 + " "+value+" " 
                 +(rightNode!=null?rightNode:"")
                 +")";
         }
    }
 	public String traverseApply(FilterCriteria parent,ExpressionVisitor v) {;
                
        // A "not" operator renders only its right child after "NOT" with no space between them;
        // other operators need both children non-null and give "(left op right)"; every other
        // node, even one with a null type, goes to the visitor.
        if (NodeType.OPERATOR==nodeType && "not".equals(value))
            return "NOT" + rightNode.traverseApply(this, v);
        else
            return (nodeType==NodeType.OPERATOR ?
                    "("+leftNode.traverseApply(this, v)+" "+value +" "+rightNode.traverseApply(this, v) +")"
                    : v.visit(parent,this)); 
        
    }

    public interface ExpressionVisitor {
        String visit(FilterCriteria parent,FilterCriteria _node);
    } 

   
}
