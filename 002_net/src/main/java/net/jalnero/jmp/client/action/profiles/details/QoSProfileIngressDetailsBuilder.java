/*
 * Builds a grid of the ingress classification and policing of the QoS profile selected in the web
 * cache, with one row per loss-priority entry of each BA class. constructUIModel adds a column
 * header group over the eight data columns, sets up the row schema through
 * createIngressCollectionRootSchema, and appends the columns. fetchObjectList loads the selected
 * profile through the persistence EJB and walks the BA classes of its inbound classification and
 * their PLP entries. For each entry it calls setPolicer, which fills the four policer columns from
 * the policer that has the same forwarding class and loss priority.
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
import net.jalnero.jmp.client.model.profiles.details.IngressDetailsRowBean;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.qos.common.BAClass;
import net.jalnero.jmp.qos.common.BAClassification;
import net.jalnero.jmp.qos.common.CodePointType;
import net.jalnero.jmp.qos.common.Identifier;
import net.jalnero.jmp.qos.common.PLPActionType;
import net.jalnero.jmp.qos.common.PLPInClass;
import net.jalnero.jmp.qos.common.PLPInPolicer;
import net.jalnero.jmp.qos.common.Policer;
import net.jalnero.jmp.qos.common.PolicerSet;
import net.jalnero.jmp.qos.common.QoSProfile;
import net.jalnero.jmp.qos.ejb.QoSArchitectPersistenceManager;
import net.jalnero.jmp.qos.ejb.QoSProfileManager;
import net.jalnero.jmp.utils.proxy.JxDynamicProxy;

public class QoSProfileIngressDetailsBuilder extends JxGridBuilderAction 
{
  /**
   * Same root name string that the egress scheduler builder returns.
   */
  private static final String MODELDEF_NAME = "IngressEgressDetailsBuilder";
    
  /**
   * Returns null; the grid is built by the overload that takes a parent form panel.
   */
  protected JxUIModel constructUIModel()
  {
    return null;
  }

  protected JxUIModel constructUIModel(JxFormPanelUIModel parentAttr)
  {
    JxGridUIModel uiModel = new JxGridUIModel(getTableFormFieldName(), "");
    
    // Registers the column-header-group plugin, which reads the "columngroup" property built
    // below.
    uiModel.putProperty(JxUIModelProperty.createPluginsProperty("Jx.JxColumnHeaderGroup.getInstance()", false)); 
    Collection<JxUIModelProperty> collection = new ArrayList<JxUIModelProperty>();
    // Each group is a map of header, colspan and align. The spans 1 + 3 + 4 = 8 cover the eight
    // data columns: a blank header over Class of Service, "Classifier" over codepoint type, code
    // points and loss priority, and "Policer" over type and the three traffic bands.
    Map<String, JxUIModelProperty> map = new HashMap<String, JxUIModelProperty>();
    map.put("header", JxUIModelProperty.createStringProperty("header", "", null, false));
    map.put("colspan", JxUIModelProperty.createNumericProperty("colspan", 1, null, false));
    map.put("align", JxUIModelProperty.createStringProperty("align", "center", null, false)); 
    JxUIModelProperty mapProperty = JxUIModelProperty.createMapProperty("c1", map, null, false);    
    collection.add(mapProperty);
    
    map =  new HashMap<String,JxUIModelProperty>();
    map.put("header", JxUIModelProperty.createStringProperty("header", "Classifier", null, false));
    map.put("colspan", JxUIModelProperty.createNumericProperty("colspan", 3, null, false));
    map.put("align", JxUIModelProperty.createStringProperty("align", "center", null, false)); 
    mapProperty = JxUIModelProperty.createMapProperty("c2", map, null, false);
    collection.add(mapProperty);
    
    map =  new HashMap<String,JxUIModelProperty>();
    map.put("header", JxUIModelProperty.createStringProperty("header", "Policer", null, false));
    map.put("colspan", JxUIModelProperty.createNumericProperty("colspan", 4, null, false));
    map.put("align", JxUIModelProperty.createStringProperty("align", "center", null, false));    
    mapProperty = JxUIModelProperty.createMapProperty("c3", map, null, false);
    collection.add(mapProperty);
    
    JxUIModelProperty colGroupProp = JxUIModelProperty.createCollectionProperty("columngroup", collection, null, false);
    uiModel.putProperty(colGroupProp);
    
    // parentAttr must be non-null; the grid is added to it only after the header groups are set.
    parentAttr.addChild(uiModel);
    uiModel.putBooleanProperty("disablePagingBar", true);
    uiModel.putBooleanProperty("checkBoxSelection", false);

    // Writes the row schema straight into the model's own definition, so the collection node is
    // found under it by the collection marker.
    createIngressCollectionRootSchema(getTableFormFieldName(), uiModel.getUIModelDef());
    JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
    JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef
        .getCollectionChildMarker());
    uiModel.setHttpProxyUrl(JxServlet.constructActionURL(this.getClass()));
    uiModel.appendIDColumn(getSchemaPath(collectionNode, "Id"));
    JxGridColumnConfig cosNameColumn = new JxGridColumnConfig("Class of Service",
        getSchemaPath(collectionNode, "CosName"));
    uiModel.appendColumn(cosNameColumn);
    JxGridColumnConfig codeptTypeColumn = new JxGridColumnConfig("Codepoint Type",
        getSchemaPath(collectionNode, "CodePointType"));
    uiModel.appendColumn(codeptTypeColumn);
    JxGridColumnConfig codePointsColumn = new JxGridColumnConfig("Code Points",
        getSchemaPath(collectionNode, "CodePoints"));
    // Code points and the three PLP columns use the list renderer.
    codePointsColumn.setAttribute("renderer","Jx.JxCustomRenderer.listRenderer");
    uiModel.appendColumn(codePointsColumn);
    JxGridColumnConfig lossPriorityColumn = new JxGridColumnConfig("Loss Priority",
        getSchemaPath(collectionNode, "LossPriority"));
    uiModel.appendColumn(lossPriorityColumn);
    JxGridColumnConfig policerTypeColumn = new JxGridColumnConfig("Type",
        getSchemaPath(collectionNode, "PolicerType"));
    uiModel.appendColumn(policerTypeColumn);
    JxGridColumnConfig plpGreenColumn = new JxGridColumnConfig("Traffic < CIR",
        getSchemaPath(collectionNode, "GreenPLP"));
    // The three PLP columns get the ids policerGreen, policerYellow and policerRed.
    plpGreenColumn.setAttribute("id",JxUIModelProperty.createStringProperty("id", "policerGreen", null, false));
    plpGreenColumn.setAttribute("renderer","Jx.JxCustomRenderer.listRenderer");
    uiModel.appendColumn(plpGreenColumn);
    JxGridColumnConfig plpYellowColumn = new JxGridColumnConfig("CIR < Traffic < PIR",
        getSchemaPath(collectionNode, "YellowPLP"));    
    plpYellowColumn.setAttribute("id",JxUIModelProperty.createStringProperty("id", "policerYellow", null, false));
    plpYellowColumn.setAttribute("renderer","Jx.JxCustomRenderer.listRenderer");
    uiModel.appendColumn(plpYellowColumn);
    JxGridColumnConfig plpRedColumn = new JxGridColumnConfig("Traffic > PIR",
        getSchemaPath(collectionNode, "RedPLP"));
    plpRedColumn.setAttribute("id",JxUIModelProperty.createStringProperty("id", "policerRed", null, false));
    plpRedColumn.setAttribute("renderer","Jx.JxCustomRenderer.listRenderer");
    uiModel.appendColumn(plpRedColumn);
    
    return uiModel;
  }
  
  
  /**
   * With a null parentAttr, creates a root named strModelDefName and hangs the collection under
   * it; otherwise it adds the collection node under parentAttr and returns parentAttr. Row nodes
   * are bound to IngressDetailsRowBean, and the child names match the bean setters used when rows
   * are filled.
   */
  public static JxUIModelDef createIngressCollectionRootSchema(String strModelDefName,
      JxUIModelDef parentAttr)
  {
    JxUIModelDef objectDataDef = parentAttr;

    if (parentAttr == null)
    {
      objectDataDef = JxUIModelDef.createChild(strModelDefName, true, parentAttr);
    }

    JxUIModelDef objectDataGridStarDef = JxUIModelDef.createChild(
        JxUIModelDef.getCollectionChildMarker(), false, objectDataDef);
    objectDataGridStarDef.putBindingProperty(IngressDetailsRowBean.class);
    objectDataGridStarDef.setTransient(true);

    // Id is the key attribute and is written without quotes.
    JxUIModelDef idDef = JxUIModelDef.createChild("Id", false, objectDataGridStarDef);
    objectDataGridStarDef.setKeyAttr(idDef);
    idDef.setQuotesNeededForData(false);

    JxUIModelDef.createChild("CosName", false, objectDataGridStarDef);
    JxUIModelDef.createChild("CodePointType", false, objectDataGridStarDef);
    JxUIModelDef.createChild("LossPriority", false, objectDataGridStarDef);
    JxUIModelDef.createChild("CodePoints", false, objectDataGridStarDef);
    JxUIModelDef.createChild("PolicerType", false, objectDataGridStarDef);
    JxUIModelDef.createChild("GreenPLP", false, objectDataGridStarDef);
    JxUIModelDef.createChild("YellowPLP", false, objectDataGridStarDef);
    JxUIModelDef.createChild("RedPLP", false, objectDataGridStarDef);
    
    return objectDataDef;
  }

  protected String getUIModelDefRootName()
  {
    return MODELDEF_NAME;
  }

  protected String getTableFormFieldName()
  {
    return "IngressDetailsRowBean";
  }
  
  /**
   * The first entry of the cached "selectedId" is parsed as an integer before the try block, so a
   * non-numeric selection throws out of this method. Failures inside the try return the rows built
   * up to that point.
   */
  protected List fetchObjectList()
  {
    QoSArchitectPersistenceManager mgr = (QoSArchitectPersistenceManager) JxServiceLocator
        .lookup("QoSArchitectPersistenceManagerEJB");
    QoSProfileManager profileMgr = (QoSProfileManager) JxServiceLocator
      .lookup("QoSProfileManagerEJB");
    String selId = (String) JxAbstractServlet.getCurrentJxWebCache()
        .getAttribute("selectedId");
    String selection = (String) JxUtils.convertToDataArray(selId).get(0);
    List<IngressDetailsRowBean> ingressBeanList = new ArrayList<IngressDetailsRowBean>();
    ArrayList ids = new ArrayList();
    ids.add(new Identifier(Integer.parseInt(selection)));
    try
    {
      List<QoSProfile> profilesWithDetail = mgr.getQoSProfilesByIds(ids);
      BAClassification classification = null;
      Collection<BAClass> baClasses = null;
      Collection<PLPInClass> plpInClasses = null;
      CodePointType codePointType = null;
      PolicerSet policerSet = null;
      Collection<Policer> svcOfferingDetails = null;
      // No matching profile leaves the list empty.
      if(profilesWithDetail.size() > 0)
      {
        String fcName = null;
        PLPActionType plp = null;        
        // The classification, policer set and policer collection are held outside the loop.
        // svcOfferingDetails is reassigned only when a profile has a policer set, so a later
        // profile without one keeps the previous profile's policers.
        for(QoSProfile profilewithDetails: profilesWithDetail){
          classification = profilewithDetails.getInBAClassification();
          policerSet = profilewithDetails.getInPolicerSet();
          if (policerSet != null)
            svcOfferingDetails = policerSet.getPolicers();
          // The method returns early only when both are null. A null classification with policers
          // present throws on the next line and ends in the catch; a classification with no
          // policers gives rows whose policer columns setPolicer leaves unset.
          if (classification == null && svcOfferingDetails == null)
            return ingressBeanList;
          baClasses = classification.getBAClasses();      
          
          for (BAClass baClass : baClasses) {
            plpInClasses = baClass.getPLPs();
            if (plpInClasses != null) {
              // One row per PLP entry, so a class with two PLP entries gives two rows with the
              // same class name.
              for (PLPInClass plpInClass : plpInClasses) {                                
                IngressDetailsRowBean ingressBean = (IngressDetailsRowBean) JxDynamicProxy.getProxy(IngressDetailsRowBean.class);
                fcName = baClass.getForwardingClassName();
                ingressBean.setCosName(fcName);
                codePointType = classification.getCodePointType();
                ingressBean.setCodePointType(codePointType.toString());
                // ProfileUtils turns the entry's code points into display text according to the
                // classification's codepoint type.
                String codeptsString = ProfileUtils.convertCodePoints(plpInClass, codePointType);
                ingressBean.setCodePoints(codeptsString);
                plp = plpInClass.getPLP();                
                ingressBean.setLossPriority(plp.toString());
                // Fills PolicerType and the green, yellow and red columns when a policer matches.
                setPolicer(fcName, plp, svcOfferingDetails, ingressBean);
                
                ingressBeanList.add(ingressBean);
              }
            }
          }          
        }
      }      
    }
    catch (Exception e)
    {
      // rows collected so far are returned
    }
    return ingressBeanList;
  }
  
  /**
   * Does nothing when there are no policers. Otherwise it scans every policer whose forwarding
   * class name equals fcName, and every PLP entry in it whose PLP is the same reference as plp. If
   * several policers or entries match, the last one checked sets the values. A colour that has an
   * EXP marking is written as "<plp>, EXP = <marking>"; for example, a PLP printing as P with
   * marking M becomes "P, EXP = M".
   */
  protected void setPolicer(String fcName, PLPActionType plp, 
      Collection<Policer> svcOfferingDetails, IngressDetailsRowBean ingressBean)
  {
    if(svcOfferingDetails == null)
      return;    
    for(Policer offering: svcOfferingDetails)
    {     
      // fcName is the receiver here, so it must be non-null when any policers exist.
      if(fcName.equals(offering.getForwardingClassName()))
      {        
        Collection<PLPInPolicer> plpInPolicers = offering.getPLPs();
        for (PLPInPolicer plpInPolicer : plpInPolicers)
        {  
          if(plp == plpInPolicer.getPLP())
          {
        	ingressBean.setPolicerType(offering.getPolicerType().toString());
            // The green and red branches call toString on the entry's PLP directly; only the
            // yellow branch below falls back to "N/A" for a null PLP.
            if(null != offering.getGreenExpMarking())
            {
              String green = plpInPolicer.getGreenPLP().toString() + "," + 
              " EXP = " + offering.getGreenExpMarking().toString();
              ingressBean.setGreenPLP(green);
            }
            else
            {
              ingressBean.setGreenPLP(plpInPolicer.getGreenPLP().toString());
            }  
            
            if(null != offering.getYellowExpMarking())
            {
              String yellow = plpInPolicer.getYellowPLP().toString() + "," +
              " EXP = " + offering.getYellowExpMarking().toString();
              ingressBean.setYellowPLP(yellow);
            }
            else
            {          
              PLPActionType yellowPLP=plpInPolicer.getYellowPLP();            
              if(null != yellowPLP){
            	  ingressBean.setYellowPLP(yellowPLP.toString());
              }
              else{
            	  ingressBean.setYellowPLP("N/A");
              }
            }
            if(null != offering.getRedExpMarking())
            {
              String red = plpInPolicer.getRedPLP().toString() + "," +
              " EXP = " + offering.getRedExpMarking().toString();
              ingressBean.setRedPLP(red);
            }
            else
            {
              ingressBean.setRedPLP(plpInPolicer.getRedPLP().toString());
            }
          }
        }
      }
    }    
    
  }

 

}
