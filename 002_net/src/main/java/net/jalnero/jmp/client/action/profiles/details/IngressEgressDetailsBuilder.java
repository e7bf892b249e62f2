/*
 * Builds a three-tab panel for QoS profile details (Ingress, Egress and Egress Scheduler) and
 * produces its JSON. Each tab is a form panel whose grid comes from a separate builder, and each
 * tab is bound to its own bean class. loadData fills a QoSProfileTabPanelBean with a proxy bean
 * for each tab, puts that tab's row list in it, and serializes the result against the model
 * definition. The row lists are created empty here, so every grid is sent with no rows. saveData
 * does nothing.
 */
package net.jalnero.jmp.client.action.profiles.details;

import java.util.ArrayList;

import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.dataStore.JxDataStore;
import net.jalnero.common.client.dataStore.JxDataStoreJSONExternalizer;
import net.jalnero.common.client.dataStore.JxReflectionBasedDataStoreBinder;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxTabPanelUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.client.model.profiles.details.EgressRewriteBean;
import net.jalnero.jmp.client.model.profiles.details.EgressRewriteRowBean;
import net.jalnero.jmp.client.model.profiles.details.EgressSchedulerBean;
import net.jalnero.jmp.client.model.profiles.details.EgressSchedulerRowBean;
import net.jalnero.jmp.client.model.profiles.details.IngressDetailsBean;
import net.jalnero.jmp.client.model.profiles.details.IngressDetailsRowBean;
import net.jalnero.jmp.client.model.profiles.details.QoSProfileTabPanelBean;
import net.jalnero.jmp.utils.proxy.JxDynamicProxy;

public class IngressEgressDetailsBuilder extends JxUIModelDefBuilderAction {

    @Override
    protected JxUIModel constructUIModel() {

        JxTabPanelUIModel tabPanel = new JxTabPanelUIModel(getUIModelDefRootName());
        // The root binds to QoSProfileTabPanelBean, and each tab's name ("IngressDetailsBean",
        // "EgressRewriteBean", "EgressSchedulerBean") matches a property that loadData sets on
        // that bean.
        tabPanel.getUIModelDef().putBindingProperty(QoSProfileTabPanelBean.class);
        tabPanel.putStringProperty("cls", "jx-transparent-tab-panel");
        
        //Ingress
        JxFormPanelUIModel panel1 = new JxFormPanelUIModel("IngressDetailsBean", "Ingress");
        panel1.putStringProperty("style", "padding-left:20px;padding-right:20px");
        tabPanel.addChild(panel1);
        
        // The ingress builder builds the grid for panel1 and returns it. The grid is then given
        // its own classes, which include a transparent grouping header that the two egress grids
        // do not have.
        JxUIModel ingressGrid =  new QoSProfileIngressDetailsBuilder().constructUIModel(panel1);
        // The tab is bound to the bean class whose proxy loadData creates for it.
        panel1.getUIModelDef().putBindingProperty(IngressDetailsBean.class);
        ingressGrid.putStringProperty("cls", "jx-grid jx-grouping-header-transparent jx-grid-scroll-border");
        
        //Egress
        JxFormPanelUIModel panel2 = new JxFormPanelUIModel("EgressRewriteBean", "Egress");
        panel2.putStringProperty("style", "padding-left:20px;padding-right:20px");
        tabPanel.addChild(panel2);
        
        // The egress rewrite grid is built for panel2 in the same way, with the plain grid and
        // scroll-border classes.
        JxUIModel egressGrid1 =  new QoSProfileEgressRewriteBuilder().constructUIModel(panel2);
        egressGrid1.putStringProperty("cls", "jx-grid jx-grid-scroll-border");
        panel2.getUIModelDef().putBindingProperty(EgressRewriteBean.class);
        
        //Egress Scheduler
        JxFormPanelUIModel panel3 = new JxFormPanelUIModel("EgressSchedulerBean", "Egress Scheduler");
        panel3.putStringProperty("style", "padding-left:20px;padding-right:20px");
        tabPanel.addChild(panel3);
        
        // The egress scheduler grid is built for panel3, styled like the rewrite grid.
        JxUIModel egressGrid2 =  new QoSProfileEgressSchedulerBuilder().constructUIModel(panel3);
        egressGrid2.putStringProperty("cls", "jx-grid jx-grid-scroll-border");
        panel3.getUIModelDef().putBindingProperty(EgressSchedulerBean.class);
        
        JxButtonUIModel cancel = new JxButtonUIModel("cancel", "OK", "");
        JxButtonBarUIModel buttonBarUIModel = new JxButtonBarUIModel(new JxButtonUIModel[] {cancel});

        return tabPanel;
    }

    @Override
    protected String getUIModelDefRootName() {
         return "IngressEgressDetailsBuilder";
    }
    
    @Override
    public String loadData() {
        // The tab bean is a plain instance, while each per-tab bean is a proxy that holds the row
        // list set on it.
        QoSProfileTabPanelBean tabData = new QoSProfileTabPanelBean();
        
        
        IngressDetailsBean ingress = (IngressDetailsBean)JxDynamicProxy.getProxy(IngressDetailsBean.class);
        // Each tab bean gets its row list before it is attached to the tab bean, so everything is
        // filled in before binding.
        ingress.setIngressDetailsRowBean(getIngressRows());
        tabData.setIngressDetailsBean(ingress);
        
        EgressRewriteBean egressRewrite = (EgressRewriteBean)JxDynamicProxy.getProxy(EgressRewriteBean.class);
        EgressSchedulerBean egressScheduler = (EgressSchedulerBean)JxDynamicProxy.getProxy(EgressSchedulerBean.class);
        egressScheduler.setEgressSchedulerRowBean(getEgressScheduler());
        egressRewrite.setEgressRewriteRowBean(getEgressRewrite());
        tabData.setEgressRewriteBean(egressRewrite);
        tabData.setEgressSchedulerBean(egressScheduler);
        
        JxUIModelDef uiModelDef = getUIModelDef();
        // These are the same bind-and-serialize steps as GeneralDetails.getData, applied to the
        // whole tab bean under this builder's model definition.
        JxDataStore dataStore = new JxReflectionBasedDataStoreBinder().createStore(tabData, uiModelDef, null);
        String jsonData = new JxDataStoreJSONExternalizer(uiModelDef).toString(dataStore);
        
        System.out.println(" In TestJxTabPanelAction : loadData() : jsonData = " + jsonData);
        
        return jsonData;
    }
    
    
    /**
     * Returns a new empty list, so the scheduler grid shows no rows.
     */
    private ArrayList<EgressSchedulerRowBean> getEgressScheduler() {
        return new ArrayList<EgressSchedulerRowBean> ();
    }

    /**
     * Returns a new empty list, so the rewrite grid shows no rows.
     */
    private ArrayList<EgressRewriteRowBean> getEgressRewrite() {
        return new ArrayList<EgressRewriteRowBean> ();
    }
    
    /**
     * Returns a new empty list, so the ingress grid shows no rows.
     */
    private ArrayList<IngressDetailsRowBean> getIngressRows() {
        return new ArrayList<IngressDetailsRowBean> ();
    }
    
    /**
     * Nothing from the tabs is written back, so submitted data is ignored.
     */
    @Override
    public void saveData(String dataString) {

    }
}
