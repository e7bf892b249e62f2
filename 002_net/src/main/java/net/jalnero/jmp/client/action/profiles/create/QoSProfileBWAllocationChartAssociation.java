/*
 * Builds the bandwidth allocation form for a QoS profile: one row per class of service of the
 * selected domain, each with a check box, a name and a value field bounded by "0" and "100", plus
 * a read-only total and a pie chart beside them. constructUIModel resolves the domain and turns
 * its rewrite rules into beans. createControls then fills each bean's check, label and value
 * models, and createInnerPanel adds the chart, whose data comes from
 * QoSProfileAnyChartAssociationPie. The domain is shared through the web cache attribute
 * "SelectedDomain", so a call with a request must come before calls without one.
 */
package net.jalnero.jmp.client.action.profiles.create;

import java.util.ArrayList;

import net.jalnero.common.client.action.JxActionRequest;
import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.model.JxCompositeUIModel;
import net.jalnero.common.client.model.JxContainerUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.chart.JxAnyChartUIModel;
import net.jalnero.common.client.model.form.JxCheckboxUIModel;
import net.jalnero.common.client.model.form.JxFieldSetUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxLabelUIModel;
import net.jalnero.common.client.model.form.JxNumberFieldUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.common.client.model.layout.JxTableFormLayout;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.client.model.profiles.QoSProfileBWAllocationChartAssociationBean;
import net.jalnero.jmp.client.utils.QoSUtils;
import net.jalnero.jmp.qos.common.CoSRewriteRule;
import net.jalnero.jmp.qos.common.CoSRewriteRuleSet;
import net.jalnero.jmp.qos.common.constant.QoSMessageCode;

public class QoSProfileBWAllocationChartAssociation extends JxUIModelDefBuilderAction
{
    /**
     * Bean name appended to the fixed prefix when no root name has been set.
     */
    private final String origRootName = "QoSProfileBWAllocationChartAssociationBean";
    /**
     * Set through setUIModelDefRootName; while it is null, the default root name is used.
     */
    protected String uimodelDefRootName;
    
    protected JxUIModel constructUIModel()
    {
        JxFormPanelUIModel panelUIModel =
            new JxFormPanelUIModel(getUIModelDefRootName(), "QoSProfileBWAllocationChartAssociation");
   
        // The outer panel gets one column and the field set two, so the controls table and the
        // chart sit side by side.
        this.setTableLayout(panelUIModel, 1);
        panelUIModel.putBindingProperty(QoSProfileBWAllocationChartAssociationBean.class);
        panelUIModel.putBooleanProperty("header", false);
        JxFieldSetUIModel fs = new JxFieldSetUIModel("InnerPanelBean","Bandwidth Allocation"); 
        fs.putNumberProperty("width", 700);
        fs.getUIModelDef().setDecoration(true);
        this.setTableLayout(fs, 2);
        
        // With a request, the domain is the event source and is saved in the web cache; without
        // one, the domain saved by an earlier call is reused.
        String selectedDomain = "";
        JxActionRequest request = this.getRequest();
        if (request != null)
        {
            selectedDomain = (String)this.getRequest().getEvent().getSource();
            JxAbstractServlet.getCurrentJxWebCache().setAttribute("SelectedDomain",
                    selectedDomain);
        }
        else
        {
            selectedDomain =
                (String)JxAbstractServlet.getCurrentJxWebCache().getAttribute("SelectedDomain");
        }
        
        CoSRewriteRuleSet clsServices =
            QoSUtils.getDomainCos(QoSMessageCode.ERR_QOS_PROFILE_SELECT_DOMAIN, selectedDomain);
        ArrayList<QoSProfileBWAllocationChartAssociationBean> data = null;
        // A missing rule set, or one with no rules, falls back to testData: four checked entries
        // worth 30, 40, 20 and 10, which sum to 100. Otherwise each rule becomes an unchecked
        // entry named after the rule, with value 0.
        if (clsServices == null || clsServices.getRewriteRules().size() == 0)       
        {
            data = testData();
        }
        else
        {
            data = new ArrayList<QoSProfileBWAllocationChartAssociationBean>();
            
            for (CoSRewriteRule clsService: clsServices.getRewriteRules())
            {
                String name = clsService.getName();
                QoSProfileBWAllocationChartAssociationBean item = new QoSProfileBWAllocationChartAssociationBean(name, false, 0);
                data.add(item);
            }
        }

        // The height grows by 27 per row over a base of 175, so four rows give 4 * 27 + 175 = 283.
        panelUIModel.putNumberProperty("height", (data.size() * 27) + 175);
     
        
        // The controls table is added first and the chart second, filling the field set's two
        // columns in that order.
        fs.addChild(createControls(data));
        fs.addChild(createInnerPanel(data));
        panelUIModel.addChild(fs);
        return panelUIModel;
    }

    protected String getUIModelDefRootName()
    {
        if (this.uimodelDefRootName == null)
        {
            // Without a set name, the root is the fixed prefix plus origRootName; getUIModelDef
            // resolves its definition by this same name.
            return "QoSProfileAddBuilderAction_Steps_GeneralInfoBean_EmptyPanel_" + origRootName;
        }
    
        return uimodelDefRootName;
    }
    
    public void setUIModelDefRootName(String uimodelDefRootName)
    {
        this.uimodelDefRootName = uimodelDefRootName;
    }
    
    public String loadData()
    {
        return "";
    }
    

    
    public void saveData(String dataString)
    {
        
    }
    
    /**
     * Builds a two-column table: a header row, a spacer row, then a left container of check boxes
     * and labels beside a right container of value fields. Each bean gets its checkUIModel,
     * labelUIModel and valueUIModel set here, so after the call the beans hold references to their
     * widgets. Widget names are numbered from 1 in list order; for example, the third row gets
     * Check3, Label3 and Value3.
     */
    private JxCompositeUIModel createControls(ArrayList<QoSProfileBWAllocationChartAssociationBean> data)
    {
        //holds check and labels
        JxContainerUIModel controlModel = new JxContainerUIModel("controls");
        controlModel.putNumberProperty("width", 80);
        controlModel.getUIModelDef().setDecoration(true);
        this.setTableLayout(controlModel, 2);
        
        int itemNum = 1;
        for (QoSProfileBWAllocationChartAssociationBean item: data)
        {
            // checkUIModel must be set in this first loop, because the value field loop below
            // binds each field's disabled state to it.
            item.checkUIModel = new JxCheckboxUIModel("Check" + itemNum, "");
            item.checkUIModel.putBooleanProperty("hideLabel", true);
            item.checkUIModel.putBooleanProperty("checked", item.checked);
            controlModel.addChild(item.checkUIModel);
            
          
            item.labelUIModel = new JxLabelUIModel("Label" + itemNum, item.name);
            item.labelUIModel.putBooleanProperty("isData", true);
            controlModel.addChild(item.labelUIModel);
            
            itemNum++;
        }
        // A spacer and the Total label fill the last row of the two-column control table.
        JxContainerUIModel spacer = new JxContainerUIModel("junk1");
        spacer.getUIModelDef().setDecoration(true);
        spacer.putNumberProperty("width", 10);
        spacer.putNumberProperty("height", 23);
        controlModel.addChild(spacer);
        JxLabelUIModel tlabel = new JxLabelUIModel("tLabel", "Total");
        controlModel.addChild(tlabel);
        
        
        //holds values only
        JxContainerUIModel fieldModel = new JxContainerUIModel("numberFields");
        fieldModel.getUIModelDef().setDecoration(true);
        fieldModel.putNumberProperty("width", 65);
        this.setTableLayout(fieldModel, 1);
        
        
        spacer = new JxContainerUIModel("junk3");
        spacer.getUIModelDef().setDecoration(true);
        spacer.putNumberProperty("width", 65);
        spacer.putNumberProperty("height", 4);
        fieldModel.addChild(spacer);
        
        itemNum = 1;
        for (QoSProfileBWAllocationChartAssociationBean item: data)
        {
            // Each field starts at the bean's value as text, for example 30 becomes "30", with "0"
            // and "100" passed as its bounds.
            item.valueUIModel = new JxNumberFieldUIModel("Value" + itemNum, item.name, item.value + "", "0", "100"); 
            
            // The field is disabled while its row's check box is unchecked; setDisabled below sets
            // the same state for the first render.
            item.valueUIModel.setDisabledCondition(item.checkUIModel,
                "check",
                "eq",
                JxUIModel.createConditionValueProperty(false));

            item.valueUIModel.putBooleanProperty("hideLabel", true);
            item.valueUIModel.putBooleanProperty("enableMoreConfig", false);
            item.valueUIModel.setValidate(true);

            // Three characters fit the largest value, 100.
            item.valueUIModel.putNumberProperty("maxLength", 3);
            item.valueUIModel.putNumberProperty("width", 45);

            item.valueUIModel.setDisabled(! item.checked);

            fieldModel.addChild(item.valueUIModel);
            
            itemNum++;
        }
        
        JxTextFieldUIModel total = new JxTextFieldUIModel("Total", "");
        total.putStringProperty("jxid", "total");
        total.putBooleanProperty("hideLabel", true);
        total.putBooleanProperty("readOnly", true);
        total.putStringProperty("cls", "jx-textbox-transparent-normal");
        // The read-only total carries the jxid "total" and is validated with the "qosBWHundred"
        // vtype.
        total.setVType("qosBWHundred");
        total.setValidate(true);
        total.putNumberProperty("width", 45);
      
        fieldModel.addChild(total);

  
        
        
        
        
        //class of service/bandwidth table
        JxContainerUIModel completeModel = new JxContainerUIModel("numberFields");
        completeModel.getUIModelDef().setDecoration(true);
        completeModel.putNumberProperty("width", 330);
        this.setTableLayout(completeModel, 2);
        
        
        
        
        // The header row comes first, then a row of two spacers, then the control and value
        // containers as the third row.
        JxLabelUIModel label = new JxLabelUIModel("col1", "Class of Service");
        completeModel.addChild(label);
        label = new JxLabelUIModel("col2", "Bandwidth %");
        completeModel.addChild(label);
   
        spacer = new JxContainerUIModel("junk4");
        spacer.getUIModelDef().setDecoration(true);
        spacer.putNumberProperty("width", 10);
        spacer.putNumberProperty("height", 15);
        completeModel.addChild(spacer);
        
        spacer = new JxContainerUIModel("junk5");
        spacer.getUIModelDef().setDecoration(true);
        spacer.putNumberProperty("width", 10);
        spacer.putNumberProperty("height", 15);
        completeModel.addChild(spacer);
                
               
        
        completeModel.addChild(controlModel);
        completeModel.addChild(fieldModel);
        
        return completeModel;
    }
    
    private JxCompositeUIModel createInnerPanel(ArrayList<QoSProfileBWAllocationChartAssociationBean> data)
    {
        JxContainerUIModel chartUIModel = new JxContainerUIModel("graph");
        String url = JxServlet.constructActionURL(QoSProfileAnyChartAssociationPie.class);
        JxAnyChartUIModel pieChartUIModel = new JxAnyChartUIModel("piechart", url, null, null, null);
        pieChartUIModel.putNumberProperty("width", 360);
        // The chart height is 27 per row plus 103, but never below 160: four rows give 211, while
        // two rows give 157, which is raised to 160.
        pieChartUIModel.putNumberProperty("height", Math.max((data.size() * 27) + 103, 160));
        pieChartUIModel.putStringProperty("wmode", "transparent");
        pieChartUIModel.putStringProperty("bgcolor", "#426d8c");
        pieChartUIModel.putStringProperty("jxid", "piechart");
        pieChartUIModel.putStringProperty("style", "margin-left: -130px;");

        chartUIModel.addChild(pieChartUIModel);
        
        return chartUIModel;
    }


    
    /**
     * Always passes two 0.5 column weights, whatever the column count.
     */
    protected void setTableLayout(JxUIModel model, int columns)
    {       
        JxTableFormLayout layout = new JxTableFormLayout(model);
        ArrayList colWidths = new ArrayList();
        colWidths.add("0.5");
        colWidths.add("0.5");
        layout.setColumnNWidth(model, columns, colWidths);
    }

    
    @Override
    public JxUIModelDef getUIModelDef()
    {
        // Looks the definition up under the current root name, so a name set through
        // setUIModelDefRootName changes which definition is returned.
        return getUIModelDef(this.getUIModelDefRootName(), true, false);
    }
    
  
    
    private static ArrayList<QoSProfileBWAllocationChartAssociationBean>  testData(){
        ArrayList<QoSProfileBWAllocationChartAssociationBean> data = new ArrayList<QoSProfileBWAllocationChartAssociationBean>();
        QoSProfileBWAllocationChartAssociationBean item = new QoSProfileBWAllocationChartAssociationBean("Realtime", true, 30);
        data.add(item);
        item = new QoSProfileBWAllocationChartAssociationBean("Data", true, 40);
        data.add(item);
        item = new QoSProfileBWAllocationChartAssociationBean("Best Effort", true, 20);
        data.add(item);
        item = new QoSProfileBWAllocationChartAssociationBean("Control", true, 10);
        data.add(item);
        
        return data;
    }

}
