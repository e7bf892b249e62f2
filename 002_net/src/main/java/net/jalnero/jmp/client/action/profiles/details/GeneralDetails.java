/*
 * Builds the read-only "General" form of a QoS profile details view and fills it with data.
 * constructUIModel puts three containers side by side: profile attributes on the left, a bandwidth
 * pie chart in the center and egress scheduler settings on the right. loadData reads the selected
 * id, and fetchData copies the profile's values into a proxy bean as display strings. getData then
 * binds that bean to the model definition and serializes it as JSON. saveData does nothing,
 * because every field is read only.
 */
package net.jalnero.jmp.client.action.profiles.details;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.dataStore.JxDataStore;
import net.jalnero.common.client.dataStore.JxDataStoreJSONExternalizer;
import net.jalnero.common.client.dataStore.JxReflectionBasedDataStoreBinder;
import net.jalnero.common.client.model.JxContainerUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.chart.JxAnyChartUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxLabelUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.common.client.model.layout.JxTableFormLayout;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.utils.JxUtils;
import net.jalnero.jmp.client.model.profiles.GeneralInfoBeanInterface;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.qos.common.Identifier;
import net.jalnero.jmp.qos.common.QoSProfile;
import net.jalnero.jmp.qos.ejb.QoSArchitectPersistenceManager;
import net.jalnero.jmp.utils.proxy.JxDynamicProxy;

public class GeneralDetails extends JxUIModelDefBuilderAction
{
    
    @Override
    protected JxUIModel constructUIModel()
    {
        JxFormPanelUIModel panelUIModel = new JxFormPanelUIModel (getUIModelDefRootName(), "");
        panelUIModel.putBooleanProperty("header", false);
        // Three columns, so the left, center and right containers sit in a single row.
        setTableLayout(panelUIModel, 3);

        // The first argument of each text field below, such as "Name" or "BWRange", matches a
        // setter on GeneralInfoBeanInterface that fetchData calls; that match is how loaded values
        // reach the fields.
        panelUIModel.putBindingProperty(GeneralInfoBeanInterface.class);
        
        /* Left most panel - left*/
        JxContainerUIModel left = new JxContainerUIModel("left");
        left.putNumberProperty("labelWidth", 120);
        left.putStringProperty("ctCls", "jx-qos-border-table");
        // Decoration is turned on for the left and right containers only; the center container
        // holding the chart leaves it off.
        left.getUIModelDef().setDecoration(true);
        setTableLayout(left, 1);

        JxTextFieldUIModel name = new JxTextFieldUIModel("Name", "Name");
        name.putBooleanProperty("readOnly", true);
        name.putStringProperty("cls", "jx-textbox-transparent-normal");
        left.addChild(name);

        JxTextFieldUIModel comment = new JxTextFieldUIModel("Comments", "Comments");
        comment.putBooleanProperty("readOnly", true);
        comment.putStringProperty("cls", "jx-textbox-transparent-normal");
        left.addChild(comment);

        JxTextFieldUIModel profileType = new JxTextFieldUIModel("ProfileType", "Profile Type");
        profileType.putBooleanProperty("readOnly", true);
        profileType.putStringProperty("cls", "jx-textbox-transparent-normal");
        left.addChild(profileType);

        JxTextFieldUIModel domain = new JxTextFieldUIModel("Domain", "Domain");
        domain.putBooleanProperty("readOnly", true);
        domain.putStringProperty("cls", "jx-textbox-transparent-normal");
        left.addChild(domain);

        // Shows the default bandwidth as text, with fetchData appending " Mbps".
        JxTextFieldUIModel defbw = new JxTextFieldUIModel("BWDefString", "Default bandwidth");
        defbw.putBooleanProperty("readOnly", true);
        defbw.putStringProperty("cls", "jx-textbox-transparent-normal");
        left.addChild(defbw);

        JxTextFieldUIModel bwRange = new JxTextFieldUIModel("BWRange", "Bandwidth range");
        bwRange.putBooleanProperty("readOnly", true);
        bwRange.putStringProperty("cls", "jx-textbox-transparent-normal");
        left.addChild(bwRange);

        JxTextFieldUIModel inc = new JxTextFieldUIModel("BWIncString", "Increment");
        inc.putBooleanProperty("readOnly", true);
        inc.putStringProperty("cls", "jx-textbox-transparent-normal");
        left.addChild(inc);

        panelUIModel.addChild(left);

        /* Center panel - pie chart */
        int items = 5;
        JxContainerUIModel center = new JxContainerUIModel("center");
        center.putStringProperty("ctCls", "jx-qos-border-table");
        center.putNumberProperty("height", Math.max((items * 27), 160));
        center.putStringProperty("style", "padding-top: 5px;text-align: center;");
        setTableLayout(center, 1);

        JxLabelUIModel pieTitle = new JxLabelUIModel("pieTitle", "Bandwidth Allocation");
        center.addChild(pieTitle);

        // The chart gets its data on its own from the ChartPieDetails action URL, which reads the
        // same "selectedId" attribute, so the chart and the form show the same profile.
        JxAnyChartUIModel pieChartUIModel = new JxAnyChartUIModel("Piechart", JxServlet.constructActionURL(ChartPieDetails.class), null, null, null);
        pieChartUIModel.putNumberProperty("width", 280);
        pieChartUIModel.putNumberProperty("height", Math.max((items * 27) + 40, 160));
        pieChartUIModel.putStringProperty("wmode", "transparent");
        pieChartUIModel.putStringProperty("bgcolor", "#426d8c");
        // The "piechart" jxid gives the chart a fixed identifier of its own, apart from its model
        // name.
        pieChartUIModel.putStringProperty("jxid", "piechart");
        pieChartUIModel.putStringProperty("style", "margin-top: -15px;");
        center.addChild(pieChartUIModel);

        panelUIModel.addChild(center);

        /* Right most panel */
        JxContainerUIModel right = new JxContainerUIModel("right");
        right.putNumberProperty("labelWidth", 135);
        right.putStringProperty("ctCls", "jx-qos-border-table");
        right.getUIModelDef().setDecoration(true);
        setTableLayout(right, 1);

        JxTextFieldUIModel schdlr = new JxTextFieldUIModel("Scheduler", "Scheduler");
        schdlr.putBooleanProperty("readOnly", true);
        schdlr.putStringProperty("cls", "jx-textbox-transparent-normal");
        right.addChild(schdlr);

        JxTextFieldUIModel schdlrType = new JxTextFieldUIModel("SchedulerType", "Scheduler Type");
        schdlrType.putBooleanProperty("readOnly", true);
        schdlrType.putStringProperty("cls", "jx-textbox-transparent-normal");
        right.addChild(schdlrType);

        // The two over-subscription fields show "N/A" when the scheduler stores -1.
        JxTextFieldUIModel schdlrPortShapingRatio = new JxTextFieldUIModel("PortShapingRatio", "Port over-subscription");
        schdlrPortShapingRatio.putBooleanProperty("readOnly", true);
        schdlrPortShapingRatio.putStringProperty("cls", "jx-textbox-transparent-normal");
        right.addChild(schdlrPortShapingRatio);

        JxTextFieldUIModel schdlrIntfShapingRatio = new JxTextFieldUIModel("InterfaceShapingRatio", "Interface over-subscription");
        schdlrIntfShapingRatio.putBooleanProperty("readOnly", true);
        schdlrIntfShapingRatio.putStringProperty("cls", "jx-textbox-transparent-normal");
        right.addChild(schdlrIntfShapingRatio);

        panelUIModel.addChild(right);

        return panelUIModel;
    }

    @Override
    protected String getUIModelDefRootName()
    {
        return "GeneralDetails";
    }

    @Override
     public String loadData() {
         String selId = (String) JxAbstractServlet.getCurrentJxWebCache().getAttribute("selectedId");
         // Only the first selected id is used, as in ChartPieDetails.
         String selection = (String) JxUtils.convertToDataArray(selId).get(0);
         Object bean = fetchData(selection);
         // An empty string is returned in place of JSON when no bean is produced.
         if(bean == null) {
             return "";
         }
         return getData(bean);
     }

    public String getData(Object bean)
    {
        JxUIModelDef uiModelDef = getUIModelDef();
        
        // The reflection binder reads the bean's properties into a data store shaped by the model
        // definition, and the externalizer turns that store into the JSON string returned to the
        // client.
        JxDataStore dataStore = new JxReflectionBasedDataStoreBinder().createStore(bean, uiModelDef, null);
        return new JxDataStoreJSONExternalizer(uiModelDef).toString(dataStore);
    }

    @Override
    public void saveData(String dataString)
    {
        
    }
    
    
    private GeneralInfoBeanInterface fetchData(String id)
    {
        ArrayList<Identifier> ids = new ArrayList<Identifier>();   
        ids.add(new Identifier(Integer.parseInt(id)));
        
        QoSArchitectPersistenceManager mgr = (QoSArchitectPersistenceManager) JxServiceLocator.lookup("QoSArchitectPersistenceManagerEJB");
        
        // The proxy bean is created before the query, so any property not set below stays unset in
        // the bean that is returned.
        GeneralInfoBeanInterface uiBean = (GeneralInfoBeanInterface) JxDynamicProxy.getProxy(GeneralInfoBeanInterface.class);
        try 
        {
            List<QoSProfile> profileList = mgr.getQoSProfilesByIds(ids);
            // Only the first profile of the one-id lookup is used.
            QoSProfile profile = profileList.get(0);
            if (profile != null)
            {
                uiBean.setName(profile.getName());
                if (null != profile.getQoSProfileType())
                    uiBean.setProfileType(profile.getQoSProfileType().toString());
                if (null != profile.getDomain())
                    uiBean.setDomain(profile.getDomain().getName());
                // The default value is shown as its text plus " Mbps"; for example, 100 becomes
                // "100 Mbps".
                if (null != profile.getBWAttribute().getDefaultValue())
                    uiBean.setBWDefString(profile.getBWAttribute().getDefaultValue().toString() + " Mbps");
                // Max is read only when min is set, and both must be integer text. Parsing and
                // re-printing normalizes them, so min "010" and max "100" become "10 - 100 Mbps".
                if (null != profile.getBWAttribute().getMin())
                {
                    String bwmin = Integer.toString(Integer.parseInt(profile.getBWAttribute().getMin().toString()));
                    String bwmax = Integer.toString(Integer.parseInt(profile.getBWAttribute().getMax().toString()));
                    uiBean.setBWRange(bwmin + " - " + bwmax + " Mbps");
                    // The increment is an int and is shown with the same " Mbps" suffix.
                    uiBean.setBWIncString(Integer.toString(profile.getBWAttribute().getComplexRangeIncrement()) + " Mbps");
                }
                // The code point type comes from the inbound BA classification.
                if (null != profile.getInBAClassification().getCodePointType())
                    uiBean.setCodePointType(profile.getInBAClassification().getCodePointType().toString());
            }
            if (null != profile.getEgressSchedulerProfile())
            {
                uiBean.setScheduler(profile.getEgressSchedulerProfile().getName());
                uiBean.setSchedulerType(profile.getEgressSchedulerProfile().getSchedulerLevel().toString());
                
                int ratio = profile.getEgressSchedulerProfile().getPortShapingOverSubRatio();
                // A ratio of -1 is shown as "N/A"; any other value, such as 4, is shown as "4".
                uiBean.setPortShapingRatio((ratio == -1) ? "N/A" : Integer.toString(ratio));
                
                ratio = profile.getEgressSchedulerProfile().getIntfShapingOverSubRatio();
                uiBean.setInterfaceShapingRatio((ratio == -1) ? "N/A" : Integer.toString(ratio));
            }
            String comments = profile.getDescription();
            // An empty description leaves the Comments field unset rather than set to "".
            if (comments != null && comments.length() != 0)
                uiBean.setComments(comments);
        }
        catch (Exception e) 
        {
        }
        return uiBean;
    }
    
    /**
     * Three equal 0.33 width fractions are passed together with the requested column count, for
     * both the three-column panel and the one-column containers.
     */
    protected void setTableLayout(JxUIModel model, int columns) {
        JxTableFormLayout layout = new JxTableFormLayout(model);
        ArrayList colWidths = new ArrayList();
        colWidths.add("0.33");
        colWidths.add("0.33");
        colWidths.add("0.33");
        layout.setColumnNWidth(model, columns, colWidths);
    }
}
