/*
 * Builds a grid, fetched from the server, that lists the egress scheduler settings of the QoS
 * profile currently selected in the web cache. The two-argument constructUIModel attaches a grid
 * model to a parent form panel and calls createSchedulerCollectionRootSchema to write the row
 * schema into that model's own definition. It then appends columns whose paths come from the same
 * child names, and sets a default sort. Data requests are pointed back at this action class, whose
 * fetchObjectList loads the profile through the persistence EJB and turns each scheduler detail
 * into an EgressSchedulerRowBean. The inner CoSScheduler class is a plain holder of getters and
 * setters.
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
import net.jalnero.jmp.client.model.profiles.details.EgressSchedulerRowBean;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.qos.common.Identifier;
import net.jalnero.jmp.qos.common.QoSProfile;
import net.jalnero.jmp.qos.common.SchedulerDetail;
import net.jalnero.jmp.qos.common.SchedulerDetailMap;
import net.jalnero.jmp.qos.common.SchedulerLevelType;
import net.jalnero.jmp.qos.common.SchedulerProfile;
import net.jalnero.jmp.qos.ejb.QoSArchitectPersistenceManager;
import net.jalnero.jmp.utils.proxy.JxDynamicProxy;

public class QoSProfileEgressSchedulerBuilder extends JxGridBuilderAction
{

  /**
   * Returns null; the grid for this action is built by the overload below, which takes a parent
   * form panel.
   */
  protected JxUIModel constructUIModel()
  {
    return null;
  }

  /**
   * parentAttr must be non-null, because the new grid is added to it as a child before any other
   * setup.
   */
  protected JxUIModel constructUIModel(JxFormPanelUIModel parentAttr)
  {
    JxGridUIModel uiModel = new JxGridUIModel(getTableFormFieldName(), "Scheduler");
    parentAttr.addChild(uiModel);
    uiModel.putBooleanProperty("disablePagingBar", true);
    uiModel.putBooleanProperty("checkBoxSelection", false);

    // The expander panel gets the action URL of QoSProfileDropProfileBuilder as its expandFormURL
    // property.
    String expandFormURL = JxServlet.constructActionURL(QoSProfileDropProfileBuilder.class);
    uiModel.setXType("jxGridExpanderPanel");
    uiModel.putStringProperty("subEventId", "text");
    uiModel.putStringProperty("expandFormURL", expandFormURL);
    uiModel.putBooleanProperty("autoHeight", true);
    uiModel.putBooleanProperty("autoWidth", true);
    
    // Together with the proxy URL set below, this makes the grid request its rows from this same
    // action class.
    uiModel.putBooleanProperty("useRemoteStore", true);

    // The model's own definition is passed as parent, so no new root node is created and the
    // collection node is added directly under it; the next two lines look that node up again by
    // the collection marker.
    createSchedulerCollectionRootSchema(getTableFormFieldName(), uiModel.getUIModelDef());
    JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
    JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());
    uiModel.setHttpProxyUrl(JxServlet.constructActionURL(this.getClass()));
    // The Id column uses the path of the node that the schema marks as key attribute.
    uiModel.appendIDColumn(getSchemaPath(collectionNode, "Id"));
    JxGridColumnConfig cosNameColumn = new JxGridColumnConfig("Class of Service",
        getSchemaPath(collectionNode, "CosName"));
    uiModel.appendColumn(cosNameColumn);
    JxGridColumnConfig txRateColumn = new JxGridColumnConfig("Tx Rate",
        getSchemaPath(collectionNode, "TransmitRate"));
    uiModel.appendColumn(txRateColumn);
    JxGridColumnConfig txRateTypeColumn = new JxGridColumnConfig("Tx Rate Type",
        getSchemaPath(collectionNode, "TransmitRateType"));
    JxGridColumnConfig qPriorityColumn = new JxGridColumnConfig("Q Priority",
        getSchemaPath(collectionNode, "QPriority"));
    uiModel.appendColumn(qPriorityColumn);
    JxGridColumnConfig buffSizeColumn = new JxGridColumnConfig("Buffer Size",
        getSchemaPath(collectionNode, "BufferSize"));
    uiModel.appendColumn(buffSizeColumn);
    JxGridColumnConfig buffTypeColumn = new JxGridColumnConfig("Buffer Type",
        getSchemaPath(collectionNode, "BufferType"));
    JxGridColumnConfig excPriColumn = new JxGridColumnConfig("Excess Priority",
        getSchemaPath(collectionNode, "ExcessPriority"));
    uiModel.appendColumn(excPriColumn);
    JxGridColumnConfig excRateColumn = new JxGridColumnConfig("Excess Rate",
        getSchemaPath(collectionNode, "ExcessRate"));
    uiModel.appendColumn(excRateColumn);
    JxGridColumnConfig shapingRateColumn = new JxGridColumnConfig("Shaping Rate",
        getSchemaPath(collectionNode, "ShapingRate"));

    //For sorting in the grid panel.
    Map<String, JxUIModelProperty> sortMap = new HashMap<String, JxUIModelProperty>();
    // Default sort: ascending on the CosName path, stored as a "sortInfo" map property on the
    // model definition.
    sortMap.put("field",
        JxUIModelProperty.createStringProperty("field", getSchemaPath(collectionNode, "CosName"),
            null, false));
    sortMap.put("direction", JxUIModelProperty.createStringProperty("direction", "ASC", null,
        false));
    JxUIModelProperty sortMapProperty = JxUIModelProperty.createMapProperty("sortInfo", sortMap,
        null, false);
    uiModel.getUIModelDef().putProperty(sortMapProperty);
       
    return uiModel;
  }

  /**
   * With a null parentAttr, creates a root named strModelDefName and hangs the collection under
   * it; otherwise it adds the collection node under parentAttr and returns parentAttr itself. Each
   * row node is bound to EgressSchedulerRowBean, and its child names match the bean setters called
   * in fetchObjectList (setCosName, setTransmitRate and so on).
   */
  public static JxUIModelDef createSchedulerCollectionRootSchema(String strModelDefName,
      JxUIModelDef parentAttr)
  {
    JxUIModelDef objectDataDef = parentAttr;

    if (parentAttr == null)
    {
      objectDataDef = JxUIModelDef.createChild(strModelDefName, true, parentAttr);
    }

    JxUIModelDef objectDataGridStarDef = JxUIModelDef.createChild(
        JxUIModelDef.getCollectionChildMarker(), false, objectDataDef);
    objectDataGridStarDef.putBindingProperty(EgressSchedulerRowBean.class);
    objectDataGridStarDef.setTransient(true);

    // Id is the key attribute and its data is written without quotes, matching the integer passed
    // to setId in fetchObjectList.
    JxUIModelDef idDef = JxUIModelDef.createChild("Id", false, objectDataGridStarDef);
    objectDataGridStarDef.setKeyAttr(idDef);
    idDef.setQuotesNeededForData(false);

    JxUIModelDef.createChild("CosName", false, objectDataGridStarDef);
    JxUIModelDef.createChild("TransmitRate", false, objectDataGridStarDef);
    JxUIModelDef.createChild("TransmitRateType", false, objectDataGridStarDef);
    JxUIModelDef.createChild("QPriority", false, objectDataGridStarDef);
    JxUIModelDef.createChild("BufferSize", false, objectDataGridStarDef);
    JxUIModelDef.createChild("BufferType", false, objectDataGridStarDef);
    JxUIModelDef.createChild("ExcessPriority", false, objectDataGridStarDef);
    JxUIModelDef.createChild("ExcessRate", false, objectDataGridStarDef);
    JxUIModelDef.createChild("ShapingRate", false, objectDataGridStarDef);

    return objectDataDef;
  }

  /**
   * Same root name string that the ingress details builder uses as its MODELDEF_NAME.
   */
  protected String getUIModelDefRootName()
  {
    return "IngressEgressDetailsBuilder";
  }

  /**
   * Used both as the grid model name and as the root name when the schema has no parent.
   */
  protected String getTableFormFieldName()
  {
    return "EgressSchedulerRowBean";
  }

  
  /**
   * The first entry of the cached "selectedId" value is parsed as an integer id. This parsing runs
   * before the try block, so a non-numeric selection throws out of this method. Everything after
   * it is caught, and the rows built so far are returned.
   */
  protected List fetchObjectList()
  {
    QoSArchitectPersistenceManager mgr = (QoSArchitectPersistenceManager) JxServiceLocator
    .lookup("QoSArchitectPersistenceManagerEJB");
    String selId = (String) JxAbstractServlet.getCurrentJxWebCache()
      .getAttribute("selectedId");
    String selection = (String) JxUtils.convertToDataArray(selId).get(0);
    List<EgressSchedulerRowBean> egressSchedulerBeanList = new ArrayList<EgressSchedulerRowBean>();
    ArrayList ids = new ArrayList();
    ids.add(new Identifier(Integer.parseInt(selection)));    
    try {
      // Only the first profile returned is used; an empty result throws on get(0) and ends in the
      // catch with an empty list.
      List<QoSProfile> profileList=mgr.getQoSProfilesByIds(ids);
      QoSProfile profile = profileList.get(0);
      if(profile != null)
      {                
        Collection<SchedulerDetail> detailList = null;
        SchedulerProfile scdlr = profile.getEgressSchedulerProfile();
        SchedulerLevelType schType = scdlr.getSchedulerLevel();
        // A three-level hierarchical scheduler takes its details from the profile's detail map;
        // any other level takes them from the scheduler profile. If the map is null, detailList
        // stays null, the loop below throws, and the catch returns an empty list.
        if(schType == SchedulerLevelType.THREE_LEVEL_HIERARCHICAL)
        {
          SchedulerDetailMap detailMap = profile.getEgressSchedulerDetailMap();
          if(detailMap != null)
            detailList = detailMap.getSchedulerDetails();          
        }
        else
        {
          detailList = scdlr.getSchedulerDetails();
        }
        Map<String, String> Id2Name = new HashMap<String, String>();
        // Pre-incremented, so row ids run 1..n in detail order: three details give ids 1, 2 and 3.
        int rowId = 0;
        for (SchedulerDetail cos : detailList)
        {
          EgressSchedulerRowBean schedulerBean = (EgressSchedulerRowBean) JxDynamicProxy.getProxy(EgressSchedulerRowBean.class);
          schedulerBean.setId(++rowId);
          schedulerBean.setCosName(cos.getForwardingClassName());
          schedulerBean.setBufferSize(cos.getBufferSizeString());
          // A null priority is shown as an empty string; the excess priority is handled the same
          // way below.
          schedulerBean.setQPriority(cos.getPriority() != null ?  cos.getPriority().toString() : "");
          schedulerBean.setTransmitRate(cos.getTransmitRateValueString());
          long shapingRate = cos.getShapingRate();
          // A shaping rate of -1 is shown as "N/A"; any other value, for example 5000000, is shown
          // as its decimal text "5000000". The excess rate follows the same rule.
          schedulerBean.setShapingRate((shapingRate == -1L) ? "N/A" : String.valueOf(shapingRate));
          schedulerBean.setExcessPriority(cos.getExcessPriority() != null ?  cos.getExcessPriority().toString() : "");
          int excessRate = cos.getExcessRate();
          schedulerBean.setExcessRate((excessRate == -1) ? "N/A" : Integer.toString(excessRate));
          egressSchedulerBeanList.add(schedulerBean);
          
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return egressSchedulerBeanList;
  }
  
  /**
   * Non-static inner class, so an instance needs an enclosing builder instance. excessRate is an
   * int while every other field is a String.
   */
  public class CoSScheduler
  {
    String cos;
    String excessPri;
    String fwdgClass;
    String bufferSize;
    String txRate;
    int excessRate;
    String shapingRate;
    String qPriority;    
    
    public String getExcessPri()
    {
      return excessPri;
    }
    
    public void setExcessPri(String excessPri)
    {
      this.excessPri = excessPri;
    }
    
    public String getShapingRate()
    {
      return shapingRate;
    }
    
    public void setShapingRate(String shapingRate)
    {
      this.shapingRate = shapingRate;
    }
    
    public int getExcessRate()
    {
      return excessRate;
    }
    
    public void setExcessRate(int excessRate)
    {
      this.excessRate = excessRate;
    }
    
    public String getTxRate()
    {
      return txRate;
    }
    
    public void setTxRate(String txRate)
    {
      this.txRate = txRate;
    }
    
    public String getBufferSize()
    {
      return bufferSize;
    }
    
    public void setBufferSize(String bufferSize)
    {
      this.bufferSize = bufferSize;
    }
    
    public String getFwdgClass()
    {
      return fwdgClass;
    }
    
    public void setFwdgClass(String fwdgClass)
    {
      this.fwdgClass = fwdgClass;
    }
    
    public String getCos()
    {
      return cos;
    }
    
    public void setCos(String cos)
    {
      this.cos = cos;
    }    
    
    public String getQPriority()
    {
      return qPriority;
    }
    
    public void setQPriority(String qPriority)
    {
      this.qPriority = qPriority;
    }    
    
    /**
     * This has a void return type and differs in case from the class name, so it is an ordinary
     * method with an empty body, not a constructor.
     */
    public void CoSsCHEDULER()
    {
    }
  }
  
}
