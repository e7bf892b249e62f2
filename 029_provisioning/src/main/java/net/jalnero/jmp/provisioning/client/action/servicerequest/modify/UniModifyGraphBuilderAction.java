/*
 * Builds the UNI tab of the modify screen on top of the add-UNI builder, using the static
 * modifyMap flags to choose which fields stay editable. While the device and UNI flags are false,
 * the device and interface combos are replaced by read-only text fields. VLAN id and VLAN range
 * fields are built from the UNI constraints of a ConstraintServiceRequestModel and made read-only,
 * with the parent's read-only styling, unless their flag allows a change. fetchObject reads a UNI
 * id from the event data, stores it as "uniIdx", and returns the matching UNI bean from the cached
 * service request bean. A hidden EndpointId field is added after the parent's fields.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest.modify;

import java.util.HashMap;
import java.util.List;

import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxCheckboxUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxNumberFieldUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.jmp.provisioning.client.action.servicerequest.SRGeneralViewBuilderAction;
import net.jalnero.jmp.provisioning.client.action.servicerequest.UniAddGraphBuilderAction;
import net.jalnero.jmp.provisioning.client.action.servicerequest.constraint.ConstraintServiceRequestModel;
import net.jalnero.jmp.provisioning.client.model.PrDataModelConstants;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestUNIBeanInterface;
import net.jalnero.jmp.provisioning.client.model.shared.model.form.PrVlanFieldUIModel;
import net.jalnero.jmp.provisioning.client.utils.ServiceUIHelper;

public class UniModifyGraphBuilderAction extends UniAddGraphBuilderAction
{
  /**
   * Static and public, so it is shared by every instance; all keys start false, which makes each
   * modify check below false unless other code changes the map. Reads unbox without a null check,
   * so each key read here must stay present.
   */
  public static HashMap modifyMap = new HashMap();

  static {
    modifyMap.put("device", Boolean.valueOf(false));
    modifyMap.put("uni", Boolean.valueOf(false));
    modifyMap.put("SVlanId", Boolean.valueOf(false));
    modifyMap.put("vcId", Boolean.valueOf(false));
    modifyMap.put("VlanIdRangeStart", Boolean.valueOf(false));
  }

  protected void addFieldsToContainer(JxFormPanelUIModel panelUIModel)
  {
    super.addFieldsToContainer(panelUIModel);
    createHiddenEndpointTextField(panelUIModel);
  }

  private boolean canModifyVLANId()
  {
    // Returns the stored flag for "SVlanId" unchanged; canModifyVLANRange does the same for
    // "VlanIdRangeStart".
    if (!((Boolean)modifyMap.get("SVlanId")).booleanValue())
    {
      return false;
    }
    return true;
  }

  private boolean canModifyVLANRange()
  {
    if (!((Boolean)modifyMap.get("VlanIdRangeStart")).booleanValue())
      return false;
    return true;
  }

  protected void createPEDeviceListCombo(JxFormPanelUIModel uiModel)
  {
    // With the initial false flag, a non-blank, read-only "PeDevice" text field takes the place of
    // the parent's device combo; createUniIfComboSet does the same for "PhysicalInterface".
    if (!((Boolean)modifyMap.get("device")).booleanValue())
    {
      JxTextFieldUIModel deviceField = new JxTextFieldUIModel("PeDevice", "PE device");
      uiModel.addChild(deviceField);
      deviceField.putBooleanProperty("allowBlank", false);
      deviceField.putBooleanProperty("readOnly", true);
      deviceField.putBooleanProperty("editable", false);
      addTextProperty(deviceField);
    }
    else
    {
      super.createPEDeviceListCombo(uiModel);
    }
  }

  protected void createUniIfComboSet(JxFormPanelUIModel uiModel)
  {
    if (!((Boolean)modifyMap.get("uni")).booleanValue())
    {
      JxTextFieldUIModel uniField = new JxTextFieldUIModel("PhysicalInterface", "UNI interface");
      uiModel.addChild(uniField);
      uniField.putBooleanProperty("allowBlank", false);
      uniField.putBooleanProperty("readOnly", true);
      uniField.putBooleanProperty("editable", false);
      addTextProperty(uniField);
    }
    else
    {
      super.createUniIfComboSet(uiModel);
    }
  }

  protected void createHiddenPEDeviceTextField(JxFormPanelUIModel uiModel)
  {
    // Creates a PeDeviceID text field whose field and label are both hidden and adds it to the
    // panel.
    JxTextFieldUIModel peIDUIModel = ServiceUIHelper.hideField(ServiceUIHelper.hideLabel(ServiceUIHelper.createTextField("PeDeviceID", uiModel)));

    uiModel.addChild(peIDUIModel);
  }

  protected void createHiddenEndpointTextField(JxFormPanelUIModel uiModel)
  {
    // Called from addFieldsToContainer after the parent's fields, so EndpointId is appended last.
    JxTextFieldUIModel endpointIDUIModel = ServiceUIHelper.hideField(ServiceUIHelper.hideLabel(ServiceUIHelper.createTextField("EndpointId", uiModel)));

    uiModel.addChild(endpointIDUIModel);
  }

  protected String getTitle()
  {
    return "Modify Service";
  }

  protected void setupVlanIDItems(JxFormPanelUIModel panelUIModel, ConstraintServiceRequestModel csr, boolean isSvlan)
  {
    String autoPickSVlanID = null;
    String vlanIdStart = null;
    String SVlan_Identifier = null;
    String SVlanID = null;
    String autoPickSVlanIDLabel = null;
    ConstraintServiceRequestModel.ServiceData csd = null;

    ConstraintServiceRequestModel.ServiceData phyEncapCsd = csr.getServiceData("UNI", "PhysicalEncapsulation");
    // A "vlan-ccc" physical encapsulation raises the minimum VLAN id to 512; otherwise minValue is
    // passed as null.
    if ((phyEncapCsd != null) && ("vlan-ccc".equals(phyEncapCsd._value)))
    {
      vlanIdStart = "512";
    }
    // The flag selects the outer VLAN constraint and the SVlan field names; otherwise the plain
    // VlanID constraint and names are used, with the same labels.
    if (isSvlan) {
      autoPickSVlanID = "AutoPickSVlanID";
      SVlan_Identifier = "VLAN ID";
      SVlanID = "SVlanID";
      autoPickSVlanIDLabel = "Auto pick VLAN ID";

      csd = csr.getServiceData("UNI", "OuterVlanID");
    } else {
      autoPickSVlanID = "AutoPickVlanID";
      SVlan_Identifier = "VLAN ID";
      SVlanID = "VlanID";
      autoPickSVlanIDLabel = "Auto pick VLAN ID";
      csd = csr.getServiceData("UNI", "VlanID");
    }

    JxCheckboxUIModel svlanidAP = null;
    JxNumberFieldUIModel svlanid = null;
    // A ResourcePool source creates the auto-pick checkbox and adds it, checked and read-only,
    // only when not editable; UserInput or Computed adds a required number field from the minimum
    // to 4094; any other source creates neither.
    if ("ResourcePool".equals(csd._dataSource))
    {
      svlanidAP = new JxCheckboxUIModel(autoPickSVlanID, autoPickSVlanIDLabel);
      if (!ConstraintServiceRequestModel.ConstraintDataElement.EDITABLE.equals(csd._isEditable)) {
        svlanidAP.putBooleanProperty("checked", true);
        svlanidAP.putBooleanProperty("readOnly", true);
        panelUIModel.addChild(svlanidAP);
      }
    } else if (("UserInput".equals(csd._dataSource)) || ("Computed".equals(csd._dataSource)))
    {
      svlanid = new JxNumberFieldUIModel(SVlanID, SVlan_Identifier);
      svlanid.putStringProperty("maxValue", "4094");
      svlanid.putStringProperty("minValue", vlanIdStart);
      svlanid.putBooleanProperty("allowBlank", false);

      if (!canModifyVLANId())
      {
        svlanid.putBooleanProperty("readOnly", true);
        addReadOnlyNumberFieldProperty(svlanid);
      }
      panelUIModel.addChild(svlanid);
    }
    // Editable with a checkbox means the number field is built here, since the ResourcePool path
    // created none, then added with auto-pick on; for example, ResourcePool plus editable adds
    // only the number field, not the checkbox. Editable without a checkbox turns auto-pick off.
    if (ConstraintServiceRequestModel.ConstraintDataElement.EDITABLE.equals(csd._isEditable))
    {
      if (svlanidAP != null) {
        if (svlanid == null) {
          svlanid = new JxNumberFieldUIModel(SVlanID, SVlan_Identifier);
          svlanid.putStringProperty("maxValue", "4094");
          if (canModifyVLANId())
            svlanid.putBooleanProperty("readOnly", false);
          else {
            svlanid.putBooleanProperty("readOnly", true);
            addReadOnlyNumberFieldProperty(svlanid);
          }
          svlanid.putStringProperty("minValue", vlanIdStart);
          svlanid.putBooleanProperty("allowBlank", false);
        }

        panelUIModel.addChild(svlanid);
        setVlanAutoPick(true);
      } else {
        setVlanAutoPick(false);
      }
    } else if (svlanidAP != null) {
      svlanidAP.putBooleanProperty("readOnly", true);
    }
  }

  protected void setupVlanIdRange(JxFormPanelUIModel panelUIModel, ConstraintServiceRequestModel csr, boolean vlanRendered)
  {
    ConstraintServiceRequestModel.ServiceData csd = csr.getServiceData("UNI", "VlanIDRange");
    // A VlanIDRange constraint yields start and end fields bounded 1 to 4094; marking vlanRendered
    // true then skips the outer and inner VLAN block below.
    if (csd != null)
    {
      JxUIModel rangeStart = PrVlanFieldUIModel.create(panelUIModel, "VlanIdRangeStart", "Customer VLAN start", "1", "4094", false);

      JxUIModel rangeEnd = PrVlanFieldUIModel.create(panelUIModel, "VlanIdRangeEnd", "Customer VLAN end", "1", "4094", false);

      vlanRendered = true;

      if (!canModifyVLANRange())
      {
        ((JxNumberFieldUIModel)rangeStart).putBooleanProperty("readOnly", true);
        ((JxNumberFieldUIModel)rangeEnd).putBooleanProperty("readOnly", true);
        addReadOnlyNumberFieldProperty((JxNumberFieldUIModel)rangeStart);
        addReadOnlyNumberFieldProperty((JxNumberFieldUIModel)rangeEnd);
      }
    }

    if (!vlanRendered)
    {
      csd = csr.getServiceData("UNI", "OuterVlanID");
      if (csd != null) {
        setupVlanIDItems(panelUIModel, csr, true);

        csd = csr.getServiceData("UNI", "InnerVlanID");
        if (csd != null) {
          // Only the "QINQ Transport single vlan" tag type gives the inner VLAN field explicit 1
          // to 4094 bounds; other types use the shorter create overload.
          if (csr.getCompleteTagType().equals("QINQ Transport single vlan"))
            PrVlanFieldUIModel.create(panelUIModel, "InnerVlanID", "Customer VLAN ID", "1", "4094", false);
          else {
            PrVlanFieldUIModel.create(panelUIModel, "InnerVlanID", "Customer VLAN ID");
          }
        }

        csd = csr.getServiceData("UNI", "InnerVlanIDRange");
        if (csd != null) {
          PrVlanFieldUIModel.create(panelUIModel, "InnerVlanRangeStart", "Customer VLAN start", "1", "4094", false);

          PrVlanFieldUIModel.create(panelUIModel, "InnerVlanRangeEnd", "Customer VLAN end", "1", "4094", false);
        }
      }

      vlanRendered = true;
    }
  }

  protected Object fetchObject(String data)
  {
    ServiceRequestBeanInterface cachedBean = SRGeneralViewBuilderAction.getServletCachedBean();
    // The id is the text after the last '&', for example "0&1" gives 1; without '&', lastIndexOf
    // returns -1 and the whole string is parsed. It is cached as "uniIdx" even when no bean
    // matches.
    int idx = Integer.parseInt(data.substring(data.lastIndexOf('&') + 1));
    JxAbstractServlet.getCurrentJxWebCache().setAttribute("uniIdx", idx + "");
    if (cachedBean != null) {
      List uniList = cachedBean.getUni();
      if ((uniList != null) && (uniList.size() > 0)) {
        for (Object obj : uniList) {
          ServiceRequestUNIBeanInterface uni = (ServiceRequestUNIBeanInterface)obj;
          // Compares SE ids, not list positions; returns null when there is no cached bean, the
          // list is empty, or nothing matches.
          if (uni.getSeId() == idx) {
            return uni;
          }
        }
      }
    }

    return null;
  }

  protected int findUniWithID(List uniList, int id)
  {
    // Returns the list position of the first bean whose SE id equals id, or -1 when none does.
    for (int i = 0; i < uniList.size(); i++) {
      ServiceRequestUNIBeanInterface uni = (ServiceRequestUNIBeanInterface)uniList.get(i);

      if (uni.getSeId() == id) {
        return i;
      }
    }
    return -1;
  }

  protected String getUIModelDefRootName()
  {
    // The key is the runtime class, so a subclass resolves its own UI model definition entry.
    return PrDataModelConstants.UIMODELDEFINITION.get(getClass());
  }
}
