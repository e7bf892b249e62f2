/*
 * Builds a grid that lists the classes of the first ingress classifier of the domain whose id is
 * held in the current web cache under "SelectedDomain". constructUIModel creates the row schema
 * first, then binds four columns to its children and sorts the rows by CoS name in ascending
 * order; the header of the code-point column comes from getCodePointType. fetchObjectList reads
 * the same cached id and walks each class. It turns the class's loss priorities and code points
 * into string lists held by QoSDomainRewriteRuleBean rows, with the code points written in binary.
 * Both domain lookups run again on every call, so they follow whichever domain is currently
 * selected.
 */
package net.jalnero.jmp.client.action.prestaging.details;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.grid.JxGridBuilderAction;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.grid.JxEditorGridPanelUIModel;
import net.jalnero.common.client.model.grid.JxGridColumnConfig;
import net.jalnero.common.client.model.grid.JxGridUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;
import net.jalnero.jmp.client.model.prestaging.details.QoSDomainRewriteRuleBean;
import net.jalnero.jmp.client.utils.QoSUtils;
import net.jalnero.jmp.qos.common.BAClass;
import net.jalnero.jmp.qos.common.BAClassification;
import net.jalnero.jmp.qos.common.CodePointType;
import net.jalnero.jmp.qos.common.DiffServDomain;
import net.jalnero.jmp.qos.common.PLPInClass;
import net.jalnero.jmp.qos.common.constant.QoSMessageCode;

public class QoSDomainClassifierGridViewAction extends JxGridBuilderAction{

    protected JxUIModel constructUIModel() {
        JxGridUIModel uiModel = new JxEditorGridPanelUIModel(getUIModelDefRootName(), "");
        uiModel.putStringProperty("subEventId", "text");                
        
        uiModel.putBooleanProperty("autoHeight", true);
        uiModel.putStringProperty("style", "border:0px; padding-left: 5px");        
        uiModel.putStringProperty("baseCls", "jx-grid-no-border");
        uiModel.putBooleanProperty("checkBoxSelection", false);
        // Must run before the lookups below, which read column paths from the schema it builds.
        createCoSCollectionRootSchema(uiModel);
        
        JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
        JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());
        
        uiModel.setHttpProxyUrl(JxServlet.constructActionURL(this.getClass()));
           
        JxGridColumnConfig CoSNameColumn = new JxGridColumnConfig("CoS Name", getSchemaPath(collectionNode, "CoSName"));
        uiModel.appendColumn(CoSNameColumn);
        
        JxGridColumnConfig forwardingClassColumn = new JxGridColumnConfig("Forwarding Class", getSchemaPath(collectionNode,  "ForwardingClass"));
        uiModel.appendColumn(forwardingClassColumn);
        
        JxGridColumnConfig lossPriorityColumn = new JxGridColumnConfig("Loss Priority", getSchemaPath(collectionNode,  "LossPriority"));
        // LossPriority holds a list of strings, so it goes through the list renderer rather than
        // being shown as plain text.
        lossPriorityColumn.setAttribute("renderer", "Jx.JxCustomRenderer.listRenderer");
        uiModel.appendColumn(lossPriorityColumn);
        
        // The header text depends on the domain's classifier; for example, a DOT1P classifier
        // gives "Dot1p Marking".
        String codePointType = getCodePointType();
        if (codePointType == null)
            codePointType = "Code Points";
        JxGridColumnConfig EXPMarkingColumn = new JxGridColumnConfig(codePointType, getSchemaPath(collectionNode,  "EXPMarking"));
        EXPMarkingColumn.setAttribute("renderer", "Jx.JxCustomRenderer.listRenderer");
        uiModel.appendColumn(EXPMarkingColumn);
        
        // The default sort is CoS name ascending, stored on the model definition rather than on a
        // column.
        Map<String, JxUIModelProperty> sortMap = new HashMap<String, JxUIModelProperty>();  
        sortMap.put("field", JxUIModelProperty.createStringProperty("field", getSchemaPath(collectionNode,  "CoSName"), null, false));
        sortMap.put("direction", JxUIModelProperty.createStringProperty("direction", "ASC", null, false));          
        JxUIModelProperty sortMapProperty = JxUIModelProperty.createMapProperty("sortInfo", sortMap, null, false);  
        uiModel.getUIModelDef().putProperty(sortMapProperty);
        
        return uiModel;
    }
    
    /**
     * Builds the row schema: a transient collection bound to QoSDomainRewriteRuleBean, with two
     * scalar children and two list children, LossPriority and EXPMarking, whose items are strings.
     */
    private JxUIModelDef createCoSCollectionRootSchema(JxGridUIModel uiModel) {
        JxUIModelDef objectDataDef = uiModel.getUIModelDef();   
           
        JxUIModelDef objectDataGridStarDef = JxUIModelDef.createChild(JxUIModelDef.getCollectionChildMarker(),
                false, objectDataDef);
        objectDataGridStarDef.putBindingProperty(QoSDomainRewriteRuleBean.class);
        objectDataGridStarDef.setTransient(true);
                
        JxUIModelDef.createChild("CoSName", false, objectDataGridStarDef);        
        JxUIModelDef.createChild("ForwardingClass", false, objectDataGridStarDef);
        
        // The true flag and the nested collection marker make this a list field; each item is one
        // loss-priority string.
        JxUIModelDef lossPriorityDef = JxUIModelDef.createChild("LossPriority", true, objectDataGridStarDef);
        JxUIModelDef priorityStarDef = JxUIModelDef.createChild(JxUIModelDef.getCollectionChildMarker(),
                false, lossPriorityDef);
        priorityStarDef.putBindingProperty(String.class);          

        JxUIModelDef EXPMarkingDef = JxUIModelDef.createChild("EXPMarking", true, objectDataGridStarDef);
        JxUIModelDef markingStarDef = JxUIModelDef.createChild(JxUIModelDef.getCollectionChildMarker(),
                false, EXPMarkingDef);
        markingStarDef.putBindingProperty(String.class);          

        return objectDataDef;
    }

    /**
     * Picks the code-point column header from the first classifier of the selected domain: DOT1P
     * gives "Dot1p Marking", IPPrecedence gives "IP Prec Marking", and any other type gives its
     * own name plus " Marking". A null domain keeps the default "Code Points". So does a missing
     * or non-numeric domain id, a domain with no classifier, or any other exception, which is
     * printed first.
     */
    public String getCodePointType() {
        String codePointType = "Code Points";
        String selectedDomain = (String) JxAbstractServlet.getCurrentJxWebCache().getAttribute("SelectedDomain");
        try {
            DiffServDomain domain = QoSUtils.getDomainDOForSelectedDomain(Integer.parseInt(selectedDomain));        
            if(domain != null){
                // Only the first classifier is consulted, matching fetchObjectList.
                BAClassification classifier = domain.getInClassifier().iterator().next();
        
                if (classifier != null) {               
                    if (classifier.getCodePointType().equals(CodePointType.DOT1P))
                        codePointType = "Dot1p Marking";
                    else if (classifier.getCodePointType().equals(CodePointType.IPPrecedence))
                        codePointType = "IP Prec Marking";
                    else
                        codePointType = classifier.getCodePointType().toString() + " Marking";
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace(); 
        }
        return codePointType;
    }    
    
    /**
     * Builds one bean for each class of the first classifier. A null classifier or class
     * collection gives an empty list. Any exception, including a null domain or an empty
     * classifier collection, is printed and rethrown as a JxException that carries the cause's
     * message.
     */
    protected List fetchObjectList() {
        List<QoSDomainRewriteRuleBean> services = new ArrayList<QoSDomainRewriteRuleBean>();
        String selectedDomain = (String) JxAbstractServlet.getCurrentJxWebCache().getAttribute("SelectedDomain");
        try{
            DiffServDomain domain = QoSUtils.getDomainDOForSelectedDomain(Integer.parseInt(selectedDomain));
            Collection<BAClassification> classifiers = domain.getInClassifier();
            if (classifiers == null)
                    return services;            
            BAClassification classifier = classifiers.iterator().next();
            Collection<BAClass> BAClasses = classifier.getBAClasses();
        	if (BAClasses == null)
                    return services;
            
            for(BAClass ba: BAClasses){        	
                String fcName = ba.getForwardingClassName();
                String cosName = ba.getName();        		
                ArrayList<String> lossPriority = new ArrayList<String>();
                Collection<PLPInClass> plps = ba.getPLPs();        		
                ArrayList<String> codePoints = new ArrayList<String>();        			
                // With PLPs, each PLP adds one loss-priority string and one code-point string that
                // joins all of that PLP's code points.
                if (plps != null && !plps.isEmpty()){
                    for (PLPInClass plp: plps){
                        lossPriority.add(plp.getPLP().toString());
                        StringBuilder sb = new StringBuilder();
                        byte[] cpArry = plp.getCodePoints();
                        if (cpArry != null) {                
                            for (int i = 0; i < cpArry.length; i++) {
                                // Each code point becomes a binary string padded with leading
                                // zeros to at least three digits: 2 gives "10" and then "010".
                                // Values from 4 to 7 already have three digits, and values of 8 or
                                // more keep their full length.
                                int intCP = (new Byte(cpArry[i])).intValue();
                                String binaryCP = Integer.toBinaryString(intCP);
                                while (binaryCP.length() < 3) {
                                    binaryCP = "0" + binaryCP;
                                }
                                sb.append(binaryCP);
                                // The separator goes only between entries, so code points {1, 5}
                                // become "001, 101"; a trailing space is then added, giving "001,
                                // 101 ".
                                if (i != cpArry.length -1)
                                    sb.append(", ");
                            }
                        }
                        // One string is added for each PLP, even when the PLP has no code points,
                        // in which case it is a single space; codePoints and lossPriority
                        // therefore grow together, one entry per PLP.
                        codePoints.add(sb.toString() + " ");
                    }
                }else{
                    // Class-level code points are used only when the class has no PLPs. Each one
                    // becomes a separate entry, unlike the joined per-PLP string above, and the
                    // loss-priority list stays empty.
                    if (ba.getCodePoints() != null){
                        for (byte cp: ba.getCodePoints()){
                            int intCP = (new Byte(cp)).intValue();
                            String binaryCP = Integer.toBinaryString(intCP);
                            while (binaryCP.length() < 3) {
                                binaryCP = "0" + binaryCP;
                            }
                            codePoints.add(binaryCP);
                        }
                    }
                }
                QoSDomainRewriteRuleBean rewriteRuleBean = new QoSDomainRewriteRuleBean(cosName, fcName, lossPriority,
                        codePoints);
                services.add(rewriteRuleBean);
            }          	
        }catch(Exception e){
            e.printStackTrace();
            throw new JxException(QoSMessageCode.ERR_QOS_DOMAIN_DETAIL, new Object[]{e.getMessage()});
        }
        return services;
    }

    protected String getUIModelDefRootName() {
       return "QoSDomainClassifierGridViewAction";
    }
    
    /**
     * Delegates to the parent's lookup, using this action's root name.
     */
    @Override
    protected JxUIModelDef getUIModelDef() {
        return getUIModelDef(getUIModelDefRootName(), true, false);
    }
    
    
}
