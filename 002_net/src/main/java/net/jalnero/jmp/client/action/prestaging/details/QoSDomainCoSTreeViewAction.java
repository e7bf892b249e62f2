/*
 * Adds a "Classes of Service" tree for the selected QoS domain to a parent tab panel and supplies
 * the tree's two fixed nodes. constructUIModel(JxTabPanelUIModel) attaches a "TreeNodes"
 * collection of string-valued node beans to the parent's definition and sets the tree's display
 * properties. It names the root, and picks its icon, from the type of the domain whose id is
 * cached under "SelectedDomain". getData returns the nodes, each carrying the action URL of a grid
 * action: the rewrite-rule grid and the classifier grid. Everything is written into the parent,
 * which is also what is returned.
 */
package net.jalnero.jmp.client.action.prestaging.details;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.model.JxTabPanelUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.client.model.prestaging.details.QoSDomainTreeNodeBean;
import net.jalnero.jmp.client.utils.QoSUtils;
import net.jalnero.jmp.qos.common.DiffServDomain;

public class QoSDomainCoSTreeViewAction extends JxUIModelDefBuilderAction{
    
    protected static final String PLP = "Packet Loss Priority";
    protected static final String COS = "Cos";
    protected static final String FORWARDING_CLASS = "ForwardingClass";
    protected static final String LOSS_PRIORITY = "LossPriority";
    protected static final String EXP_MARKING = "ExpMarking";
    
    protected static final String COS_COLUMN_NAME = "Class of Service";
    protected static final String FORWARDING_CLASS_COLUMN_NAME = "Forwarding Class";
    protected static final String LOSS_PRIORITY_COLUMN_NAME = "Loss Priority";
    protected static final String EXP_MARKING_COLUMN_NAME = "EXP Marking";

    /**
     * The no-argument form returns null; the model is built through the overload that takes the
     * parent tab panel.
     */
    public JxUIModel constructUIModel() {     
        return null;
    }
    
    public JxUIModel constructUIModel(JxTabPanelUIModel parentAttr) {
        // The true flag makes TreeNodes a list node; its collection child is one node bean with
        // Id, Text, Url and Icon strings.
        JxUIModelDef treeDef = JxUIModelDef.createChild("TreeNodes", true, parentAttr.getUIModelDef());
        JxUIModelDef treeStarDef = JxUIModelDef.createChild(JxUIModelDef.getCollectionChildMarker(), false, treeDef);
        treeStarDef.putBindingProperty(QoSDomainTreeNodeBean.class);
        treeStarDef.setTransient(true);          
        
        JxUIModelDef treeIdDef = JxUIModelDef.createChild("Id", false, treeStarDef);          
        JxUIModelDef treeTextDef = JxUIModelDef.createChild("Text", false, treeStarDef); 
        JxUIModelDef treeUrlDef = JxUIModelDef.createChild("Url", false, treeStarDef);
        JxUIModelDef treeIconDef = JxUIModelDef.createChild("Icon", false, treeStarDef);
        
        treeIdDef.putBindingProperty(String.class);
        treeUrlDef.putBindingProperty(String.class);
        treeTextDef.putBindingProperty(String.class);
        treeIconDef.putBindingProperty(String.class);
        
        treeDef.putStringProperty("xtype", "jx.ge.template");
        treeDef.putStringProperty("title", "Classes of Service");
        // The tree binds to its own schema path, so the view reads its nodes from this node's
        // data.
        treeDef.putStringProperty("treeDataBinding", treeDef.getSchemaPath());
        treeDef.putBooleanProperty("viewerTitleHide", true);
        treeDef.putStringProperty("style", "background-color:#3A6D88; border: solid; border-width: 1px; border-color: white; ");
        treeDef.putStringProperty("controllerStyle", "border-right: 1px solid white; bottom:0px ");
        
        String domainType = null;
        String rootIcon = null;
        // If the id is missing or non-numeric, the domain is null or any other failure occurs, the
        // error is printed and both the root name and the icon stay null; they are still stored
        // that way below.
        String selectedDomain = (String) JxAbstractServlet.getCurrentJxWebCache().getAttribute("SelectedDomain");
        try {
            DiffServDomain domain = QoSUtils.getDomainDOForSelectedDomain(Integer.parseInt(selectedDomain));
            domainType = domain.getDomainType().toString();
            // Only a domain type named "symmetric", in any letter case, gets the symmetrical icon;
            // every other type gets the asymmetrical one.
            rootIcon = "/QoSUIWeb/images/" +
                       ((domainType.equalsIgnoreCase("symmetric"))? "symetrical-16x16.png":"asymetrical-16x16.png");
        } catch (Exception ex) {
            ex.printStackTrace();    
        }
        treeDef.putStringProperty("controllerRootName", domainType);
        treeDef.putStringProperty("controllerRootIcon", rootIcon);
        return parentAttr;
    }    

    protected String getUIModelDefRootName() {
        return "QoSDomainCoSTreeViewAction";
    }
 
    public String loadData() {    
        return "";
    }
    
    /**
     * Returns the same two nodes, in a fixed order, on every call, independent of the selected
     * domain; each has an id, a label, the action URL of its grid class, two true flags and an
     * icon.
     */
    public static List<Object> getData() {
        List<Object> treeNodes = new ArrayList<Object>();
        String url1 = JxServlet.constructActionURL(QoSDomainRewriteRuleGridViewAction.class);
        QoSDomainTreeNodeBean treeNode = new QoSDomainTreeNodeBean("node1", "Egress Rewrite Rule", url1, true, true, 
                                                                   "/QoSUIWeb/images/egress-read-write-16x16.png");       
        treeNodes.add(treeNode);
        String url2 = JxServlet.constructActionURL(QoSDomainClassifierGridViewAction.class);
        treeNode = new QoSDomainTreeNodeBean("node2", "Ingress Classifier", url2, true, true, "/QoSUIWeb/images/ingress-classifier-16x16.png");
        treeNodes.add(treeNode);
        return treeNodes;
    }
    
    public void saveData(String dataString) {}
    
    
}
