/*
 * Builds the egress grid of one selected QoS profile, showing the policer settings and rewrite
 * rules of each class of service. The overload of constructUIModel that takes a parent form panel
 * lays out a grid with grouped headers. Its columns are bound to the row schema made by
 * createEgressCollectionRootSchema. fetchObjectList reads the selected id from the web cache and
 * loads that profile. It fills a list of EgressRewriteRowBean rows by calling buildPolicerRows
 * before buildRewriteRows. The second call depends on that order, because through getEgressBean it
 * writes rewrite data into policer rows that already exist.
 */
package net.jalnero.jmp.client.action.profiles.details;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jalnero.common.client.action.grid.JxGridBuilderAction;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.grid.JxGridColumnConfig;
import net.jalnero.common.client.model.grid.JxGridUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;
import net.jalnero.common.client.utils.JxUtils;
import net.jalnero.jmp.client.action.scheduler.utils.ProfileUtils;
import net.jalnero.jmp.client.model.profiles.details.EgressRewriteRowBean;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.qos.common.BAClass;
import net.jalnero.jmp.qos.common.CoSRewriteRule;
import net.jalnero.jmp.qos.common.CoSRewriteRuleSet;
import net.jalnero.jmp.qos.common.CodePointType;
import net.jalnero.jmp.qos.common.Identifier;
import net.jalnero.jmp.qos.common.PLPActionType;
import net.jalnero.jmp.qos.common.PLPInMarking;
import net.jalnero.jmp.qos.common.PLPInPolicer;
import net.jalnero.jmp.qos.common.Policer;
import net.jalnero.jmp.qos.common.PolicerSet;
import net.jalnero.jmp.qos.common.QoSProfile;
import net.jalnero.jmp.qos.ejb.QoSArchitectPersistenceManager;
import net.jalnero.jmp.qos.ejb.QoSProfileManager;
import net.jalnero.jmp.utils.proxy.JxDynamicProxy;

/**
 * Builds Egress Policing and Rewrites collections.
 */
public class QoSProfileEgressRewriteBuilder extends JxGridBuilderAction 
{
    /**
     * Schema child name of the policer loss priority column; it must match the literal
     * "PolicerLossPriority" child created in createEgressCollectionRootSchema.
     */
    public static final String POLICER_LOSS_PRIORITY = "PolicerLossPriority";
    
    /**
     * Produces no model; the grid is built only by the overload that takes a parent form panel.
     */
    @Override
    protected JxUIModel constructUIModel() {
        return null;
    }
    
    /**
     * Builds JxGridUIModel.
     */
    @SuppressWarnings( "unchecked" )
    @Override
    protected JxUIModel constructUIModel(JxFormPanelUIModel parentAttr) {

        // The grid takes the table form field name and is attached to the parent form before its
        // header groups and columns are configured.
        final JxGridUIModel uiModel = new JxGridUIModel( getTableFormFieldName(), "" );
        // Registers the header-group plugin named in the string, which goes with the "columngroup"
        // property set below.
        uiModel.putProperty(JxUIModelProperty.createPluginsProperty("Jx.JxColumnHeaderGroup.getInstance()", false));
        parentAttr.addChild( uiModel );
        // fetchObjectList returns every row at once, so the grid has no paging bar and no checkbox
        // selection.
        uiModel.putBooleanProperty("disablePagingBar",true);
        uiModel.putBooleanProperty("checkBoxSelection", false);

        // Three header groups spanning 1, 5 and 3 columns, added in that order, cover the nine
        // data columns appended below: class of service, then five policer columns, then three
        // rewrite columns.
        final Collection<JxUIModelProperty> collection = new ArrayList<JxUIModelProperty>();
        Map<String, JxUIModelProperty> map = new HashMap<String, JxUIModelProperty>();
         
        map.put("header", JxUIModelProperty.createStringProperty("header", "", null, false));
        map.put("colspan", JxUIModelProperty.createNumericProperty("colspan", 1, null, false));
        map.put("align", JxUIModelProperty.createStringProperty("align", "center", null, false));
        JxUIModelProperty mapProperty = JxUIModelProperty.createMapProperty("c1", map, null, false);
        collection.add(mapProperty); 
         
        map = new HashMap<String, JxUIModelProperty>();
        map.put("header", JxUIModelProperty.createStringProperty("header", "Policer", null, false));
        map.put("colspan", JxUIModelProperty.createNumericProperty("colspan", 5, null, false));
        map.put("align", JxUIModelProperty.createStringProperty("align", "center", null, false));
        mapProperty = JxUIModelProperty.createMapProperty("c3", map, null, false);
        collection.add(mapProperty); 
         
        map = new HashMap<String, JxUIModelProperty>();
        map.put("header", JxUIModelProperty.createStringProperty("header", "Rewrite", null, false));
        map.put("colspan", JxUIModelProperty.createNumericProperty("colspan", 3, null, false));
        map.put("align", JxUIModelProperty.createStringProperty("align", "center", null, false));
        mapProperty = JxUIModelProperty.createMapProperty("c2", map, null, false);
        collection.add(mapProperty); 
         
        final JxUIModelProperty colGroupProp = JxUIModelProperty.createCollectionProperty("columngroup", collection, null, false);
        uiModel.putProperty(colGroupProp);   

        // The model's own def is passed in, so the schema children are added straight onto it
        // rather than under a new named root.
        createEgressCollectionRootSchema( getTableFormFieldName(), uiModel.getUIModelDef() );
        final JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
        final JxUIModelDef collectionNode = rootDataSchema.getChild( JxUIModelDef.getCollectionChildMarker() );
        // The grid's data requests go to an action URL built from this class, which answers them
        // with the rows from fetchObjectList.
        uiModel.setHttpProxyUrl( JxServlet.constructActionURL( getClass() ) );
        // Id is the key attribute of each row, set in the schema below.
        uiModel.appendIDColumn( getSchemaPath( collectionNode, "Id" ) );

        JxGridColumnConfig cosNameColumn = new JxGridColumnConfig( "Class of Service", getSchemaPath( collectionNode, "CosName" ) );
        uiModel.appendColumn( cosNameColumn );
        
        JxGridColumnConfig policerLossPriorityColumn = new JxGridColumnConfig( "Loss Priority", getSchemaPath( collectionNode, POLICER_LOSS_PRIORITY) );
        uiModel.appendColumn( policerLossPriorityColumn );
        
        JxGridColumnConfig policerTypeColumn = new JxGridColumnConfig( "Type", getSchemaPath( collectionNode, "PolicerType") );
        uiModel.appendColumn( policerTypeColumn );   
        
        // Each of the three colour columns shows the PLP action for traffic in that rate band. It
        // has a fixed id and uses the list renderer.
        JxGridColumnConfig plpGreenColumn = new JxGridColumnConfig( "Traffic < CIR", getSchemaPath( collectionNode, "GreenPLP") );
        plpGreenColumn.setAttribute("id", JxUIModelProperty.createStringProperty("id", "policerGreen", null, false));
        plpGreenColumn.setAttribute("renderer", "Jx.JxCustomRenderer.listRenderer");
        uiModel.appendColumn( plpGreenColumn );
        
        JxGridColumnConfig plpYellowColumn = new JxGridColumnConfig( "CIR < Traffic < PIR", getSchemaPath( collectionNode, "YellowPLP" ) );
        plpYellowColumn.setAttribute("id", JxUIModelProperty.createStringProperty("id", "policerYellow", null, false));
        plpYellowColumn.setAttribute("renderer", "Jx.JxCustomRenderer.listRenderer");
        uiModel.appendColumn( plpYellowColumn );
        
        JxGridColumnConfig plpRedColumn = new JxGridColumnConfig( "Traffic > PIR", getSchemaPath( collectionNode, "RedPLP" ) );
        plpRedColumn.setAttribute("id", JxUIModelProperty.createStringProperty("id", "policerRed", null, false));
        plpRedColumn.setAttribute("renderer", "Jx.JxCustomRenderer.listRenderer");        
        uiModel.appendColumn( plpRedColumn );
        
        // The rewrite group: loss priority, codepoint type and code points, filled by
        // buildRewriteRows.
        JxGridColumnConfig lossPriorityColumn = new JxGridColumnConfig( "Loss Priority", getSchemaPath( collectionNode, "LossPriority" ) );
        uiModel.appendColumn( lossPriorityColumn );
        
        JxGridColumnConfig codeptTypeColumn = new JxGridColumnConfig( "Codepoint Type", getSchemaPath( collectionNode, "CodePointType" ) );
        uiModel.appendColumn( codeptTypeColumn );
        
        JxGridColumnConfig codePointsColumn = new JxGridColumnConfig( "Code Points", getSchemaPath( collectionNode, "CodePoints" ) );
        codePointsColumn.setAttribute("renderer", "Jx.JxCustomRenderer.listRenderer");
        uiModel.appendColumn( codePointsColumn );
        return uiModel;
    }

    /**
     * Creates the model to map the Collection of Egress objects to the Grid.
     */
    public static JxUIModelDef createEgressCollectionRootSchema( String strModelDefName, JxUIModelDef parentAttr )
    {
        // With a non-null parent, rows are defined directly under it and it is returned. With
        // null, a new root named strModelDefName is created first.
        JxUIModelDef objectDataDef = parentAttr;
        if( objectDataDef == null )
        {
            objectDataDef = JxUIModelDef.createChild( strModelDefName, true, parentAttr );
        }

        // The collection-marker child describes one grid row. It is bound to EgressRewriteRowBean,
        // so each child name below must match a bean property and the schema paths used by the
        // grid columns.
        final JxUIModelDef objectDataGridStarDef = JxUIModelDef.createChild
        ( JxUIModelDef.getCollectionChildMarker(), false, objectDataDef );
        objectDataGridStarDef.putBindingProperty( EgressRewriteRowBean.class );
        objectDataGridStarDef.setTransient( true );

        // Id is the row key, and its data is written without quotes.
        final JxUIModelDef idDef = JxUIModelDef.createChild( "Id", false, objectDataGridStarDef );
        objectDataGridStarDef.setKeyAttr( idDef );
        idDef.setQuotesNeededForData(false);

        JxUIModelDef.createChild( "PolicerLossPriority", false, objectDataGridStarDef );
        JxUIModelDef.createChild( "PolicerType", false, objectDataGridStarDef );
        JxUIModelDef.createChild( "GreenPLP", false, objectDataGridStarDef );
        JxUIModelDef.createChild( "YellowPLP", false, objectDataGridStarDef );
        JxUIModelDef.createChild( "RedPLP", false, objectDataGridStarDef );
        JxUIModelDef.createChild( "LossPriority", false, objectDataGridStarDef );
        JxUIModelDef.createChild( "CosName", false, objectDataGridStarDef );
        JxUIModelDef.createChild( "CodePointType", false, objectDataGridStarDef );
        JxUIModelDef.createChild( "CodePoints", false, objectDataGridStarDef );

        return objectDataDef;
    }

    @Override
    protected String getUIModelDefRootName() {
        return "IngressEgressDetailsBuilder";
    }

    @Override
    protected String getTableFormFieldName() {
        return "EgressRewriteRowBean";
    }


    @Override
    protected List fetchObjectList(){ 
        // Only the persistence manager is used below; loading fails with an exception if the
        // lookup or the call fails, and that is caught further down.
        QoSArchitectPersistenceManager mgr = (QoSArchitectPersistenceManager) JxServiceLocator.lookup("QoSArchitectPersistenceManagerEJB");
        QoSProfileManager profileMgr = (QoSProfileManager) JxServiceLocator.lookup("QoSProfileManagerEJB");
        
        // The selection is taken from the first element of the cached "selectedId" array. It is
        // parsed as an int before the try block, so a non-numeric value throws out of this method
        // instead of returning an empty list.
        String selId = (String)JxAbstractServlet.getCurrentJxWebCache().getAttribute("selectedId");
        String selection = (String) JxUtils.convertToDataArray(selId).get(0);

        ArrayList<EgressRewriteRowBean> egressBeanList = new ArrayList<EgressRewriteRowBean>();
        ArrayList ids = new ArrayList();
        ids.add(new Identifier(Integer.parseInt(selection)));
        try {
            // Only one id is requested, so normally at most one profile comes back; an empty
            // result falls through to the final return of an empty list.
            List<QoSProfile> profilesWithDetail = mgr.getQoSProfilesByIds(ids);
            CoSRewriteRuleSet rewriteRuleSet = null;
            Collection<BAClass> baClasses = null;
            if (profilesWithDetail.size() > 0) {
                PolicerSet policerSet = null;
                Collection<Policer> svcOfferingDetails = null;
                for (QoSProfile profilewithDetails : profilesWithDetail) {
                    rewriteRuleSet = profilewithDetails.getRewriteRules();
                    policerSet = profilewithDetails.getOutPolicerSet();
                    if (policerSet != null) {
                        svcOfferingDetails = policerSet.getPolicers();
                    }
                    // A profile with neither rewrite rules nor policers ends the loop, returning
                    // the rows built so far.
                    if ((rewriteRuleSet == null) && (svcOfferingDetails == null)) {
                        return egressBeanList;

                    }
                    // Policer rows must be added before rewrite rows, because buildRewriteRows
                    // merges its data into matching policer rows.
                    if (svcOfferingDetails != null) {
                        buildPolicerRows(egressBeanList, svcOfferingDetails);
                    }
                    if (rewriteRuleSet != null) {
                        buildRewriteRows(egressBeanList, rewriteRuleSet);
                    }
                }
                return egressBeanList;
            }
        } catch (Exception e) {
            // Any failure while loading or building returns whatever rows were added before it,
            // possibly none.
            return egressBeanList;
        }
        return egressBeanList;
    }

    /**
     * Builds rows for the Policer
     */
    protected void buildPolicerRows(ArrayList<EgressRewriteRowBean> egressBeanList, Collection<Policer> svcOfferingDetails) {
        // One row is added per PLP of each policer. For example, a policer with two PLPs yields
        // two rows with the same class name, each showing its own loss priority.
        EgressRewriteRowBean egressBean;
        String fcName = null;
        for (Policer offering : svcOfferingDetails) {
            fcName = offering.getForwardingClassName();
            Collection<PLPInPolicer> plpInPolicers = offering.getPLPs();
            for (PLPInPolicer plpInPolicer : plpInPolicers) {
                egressBean = (EgressRewriteRowBean) JxDynamicProxy.getProxy(EgressRewriteRowBean.class);
                egressBean.setCosName(fcName);
                egressBean.setPolicerLossPriority(plpInPolicer.getPLP().toString());
                egressBean.setPolicerType(offering.getPolicerType().toString());
                // Each colour cell holds the PLP action text, with ", EXP = " and the marking
                // appended when the policer has an EXP marking for that colour. An action text A
                // with marking B gives "A, EXP = B".
                if (null != offering.getGreenExpMarking()) {
                    egressBean.setGreenPLP(plpInPolicer.getGreenPLP().toString() + ", EXP = " 
                            + offering.getGreenExpMarking().toString());
                } else {
                    egressBean.setGreenPLP(plpInPolicer.getGreenPLP().toString());
                }
                if (null != offering.getYellowExpMarking()) {
                    egressBean.setYellowPLP(plpInPolicer.getYellowPLP().toString() + ", EXP = " 
                            + offering.getYellowExpMarking().toString());
                } else {
                    // Only the yellow cell tolerates a missing action, showing "N/A"; green and
                    // red expect an action to be present.
                    PLPActionType yellowPLP = plpInPolicer.getYellowPLP();
                    if (yellowPLP != null) {
                        egressBean.setYellowPLP(yellowPLP.toString());
                    } else {
                        egressBean.setYellowPLP("N/A");
                    }
                }
                if (null != offering.getRedExpMarking()) {
                    egressBean.setRedPLP(plpInPolicer.getRedPLP().toString() + ", EXP = " 
                            + offering.getRedExpMarking().toString());
                } else {
                    egressBean.setRedPLP(plpInPolicer.getRedPLP().toString());
                }
                egressBeanList.add(egressBean);
            }
        }
    }

    /**
     * Builds rows for the rewriteRuleSet.
     */
    protected void buildRewriteRows(ArrayList<EgressRewriteRowBean> egressBeanList, CoSRewriteRuleSet rewriteRuleSet) {
        // Rewrite rows reuse the code point type of the whole rule set for every code point.
        Collection<PLPInMarking> plpInMarkings = null;
        String fcName = null;
        CodePointType codePointType = rewriteRuleSet.getCodePointType();
        
        PLPActionType plp = null;
        String codeptsString = null;
        Collection<CoSRewriteRule> rewriteRuleList = null;
        rewriteRuleList = rewriteRuleSet.getRewriteRules();
        EgressRewriteRowBean egressBean = null;
        EgressRewriteRowBean existEgressBean = null;

        for (CoSRewriteRule rewrite : rewriteRuleList) {
            plpInMarkings = rewrite.getPLPs();
            if (plpInMarkings != null) {
                for (PLPInMarking plpInMarking : plpInMarkings) {
                    fcName = rewrite.getForwardingClassName();
                    // A policer row of the same class whose rewrite loss priority is still empty
                    // is filled in place. Otherwise a new row is created that carries only class
                    // name and rewrite data.
                    egressBean = getEgressBean(fcName, egressBeanList);
                    boolean isNewBean = false;
                    if (egressBean == null) {
                        egressBean = (EgressRewriteRowBean) JxDynamicProxy.getProxy(EgressRewriteRowBean.class);
                        egressBean.setCosName(fcName);
                        isNewBean = true;
                    }
                    // The code point is formatted by ProfileUtils according to the set's type.
                    // That string replaces whatever the row held before.
                    codeptsString = ProfileUtils.getCodePointString(plpInMarking.getCodePoint(),codePointType);
                    egressBean.setCodePoints(codeptsString);
                    // With no code point type on the set, the codepoint type cell is left unset.
                    if (codePointType != null) {
                        egressBean.setCodePointType(codePointType.toString());    
                    }
                    plp = plpInMarking.getPLP();
                    // A marking without a PLP throws here, and fetchObjectList then returns the
                    // rows built so far.
                    egressBean.setLossPriority(plp.toString());
                    // Reused rows are already in the list, so only newly created ones are
                    // appended.
                    if (isNewBean) {
                        egressBeanList.add(egressBean);
                    }
                }
            }
        }
    }

    /**
     * Return an Egress DataBean object from the egressBeans list
     */
    protected EgressRewriteRowBean getEgressBean(String cos, ArrayList<EgressRewriteRowBean> egressBeanList) {
        // Returns the first row whose class name equals cos and whose loss priority is null or
        // empty, meaning no rewrite data has been merged into it yet. Say class X has two policer
        // rows and two rewrite markings. The first marking fills the first row. The second marking
        // skips that row, now set, and fills the second. A third marking finds no row and gets a
        // new one.
        String plp = null;

        for ( EgressRewriteRowBean bean : egressBeanList) {
            plp = bean.getLossPriority();
            if ( ( cos.equals( bean.getCosName() ) ) && ( plp == null || plp.length() == 0 ) ) {
                return bean;
            }
        }
        
        // No unfilled row for this class exists, so the caller creates a new one.
        return null;
    }
    
    
    
}
