package net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.modify;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.jalnero.jmp.provisioning.client.action.servicerequest.GenericServiceOrderUtils;
import net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.create.SOGeneralPageBuilder;
import net.jalnero.jmp.provisioning.client.model.servicerequest.L3VPNUNIBean;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestBeanInterface;
import net.jalnero.jmp.provisioning.servicerequest.ServiceRequestOperationTypes;

@SuppressWarnings("serial")
public class L3ServiceModifyDeploymentDialogBuilder extends VPLSServiceModifyDeploymentDialogBuilder {

  @Override
  protected ServiceRequestBeanInterface getFinalSoBeanForSubmission() {
    ServiceRequestBeanInterface originalBean = VPLSServiceModifyFormBuilder.getOriginalSOCache();
    ServiceRequestBeanInterface srBean = SOGeneralPageBuilder.getServletCachedBean();

    // Works on a copy so the cached original SO is not changed by the edits below.
    ServiceRequestBeanInterface srBeanSubmit = (ServiceRequestBeanInterface)
        GenericServiceOrderUtils.copy(originalBean);
    // The first existing uni is captured before any removal and serves as the template for new
    // unis.
    L3VPNUNIBean templateUni = srBeanSubmit.getL3Uni().get(0);

    srBeanSubmit.setName(srBean.getName());
    srBeanSubmit.setComments(srBean.getComments());
    srBeanSubmit.setRequestType(ServiceRequestOperationTypes.MODIFY.name());

    List<L3VPNUNIBean> unisCached = srBeanSubmit.getL3Uni();

    // New unis to be added
    ArrayList<L3VPNUNIBean> addedUnis = new ArrayList<L3VPNUNIBean>();

    // Unis that take over from a deleted member of their multihomed group
    ArrayList<L3VPNUNIBean> primaryResetUnis = new ArrayList<L3VPNUNIBean>();

    Iterator iter = unisCached.iterator();
    while (iter.hasNext()) {
      L3VPNUNIBean uniCached = (L3VPNUNIBean) iter.next();
      boolean found = false;

      for (L3VPNUNIBean uni : srBean.getL3Uni()) {
        // update original SO with any deletes, modifies
        int uniID = uni.getUniId();
        // Only positive IDs match; unis with an ID of zero or less are new and are handled in the
        // add loop below.
        if (uniID == uniCached.getUniId() && uniID > 0) {
          found = true;
          if (uni.getDirtyFlag()) {
            uniCached.setOpType(ServiceRequestOperationTypes.MODIFY.name());
            copyModifiableFields(uni, uniCached);
          }
          else {
            // An unchanged uni is dropped so that only changed, deleted and added unis are
            // submitted.
            iter.remove();
          }
          break;
        }
      }
      // A cached uni missing from the client list was deleted by the user.
      if (!found) {
        // multihomed group handling
        if (uniCached.getMultihomedGroup() == true) {
          // Another member of the group takes over; it is added back below as a modified uni.
          if (mhgPrimaryReset(uniCached, srBean, primaryResetUnis)) {
            // The deleted member is removed rather than marked DELETE because another member of
            // its group now carries its settings.
            iter.remove();
            continue;
          }
        }
        uniCached.setOpType(ServiceRequestOperationTypes.DELETE.name());
      }
    }

    if (primaryResetUnis.size() > 0) {
      // A reset uni replaces any entry for the same uni already kept as modified.
      Iterator submitIter = srBeanSubmit.getL3Uni().iterator();
      while (submitIter.hasNext()) {
        int submitId = ((L3VPNUNIBean) submitIter.next()).getUniId();
        for (L3VPNUNIBean resetUni : primaryResetUnis) {
          if (resetUni.getUniId() == submitId) {
            submitIter.remove();
            break;
          }
        }
      }
      // Added after the loop, because adding to unisCached while iterating it would break the
      // iterator.
      srBeanSubmit.getL3Uni().addAll(primaryResetUnis);
    }
    for (L3VPNUNIBean uni : srBean.getL3Uni()) {
      if (uni.getUniId() <= 0) { // add any new UNI
        uni.setOpType(ServiceRequestOperationTypes.ADD.name());
        if (uni.getAutoPickVlan() == true) {
          // A VLAN ID of -1 marks a VLAN to be picked automatically.
          uni.setVlanID(-1);
        }
        copyOtherUniSettings(uni, templateUni);
        addedUnis.add(uni);
      }
    }
    // New unis go last, after modified, deleted and reset unis.
    srBeanSubmit.getL3Uni().addAll(addedUnis);

    return srBeanSubmit;
  }

  /**
   * Multihomed group primary reset support.
   * Looks for another existing uni of the same multihomed group on the same device, copies the
   * settings of the removed uni to it and marks it as modified.
   *
   * @param uniCached
   * @param srBean
   * @param resetList
   */
  protected boolean mhgPrimaryReset(L3VPNUNIBean uniCached,
                                    ServiceRequestBeanInterface srBean,
                                    List<L3VPNUNIBean> resetList) {
    boolean primaryReset = false;
    // Only the first matching member takes over; the loop stops there.
    for (L3VPNUNIBean uni : srBean.getL3Uni()) {
      if (uni.getMultihomedGroup() == true &&
          uniCached.getDeviceAlias().equals(uni.getDeviceAlias()) &&
          uni.getUniId() > 0) {  // search for other MHG uni
        // The settings go from the deleted uni onto the surviving member, which is the reverse of
        // the argument order used for new unis.
        copyOtherUniSettings(uni, uniCached);
        uni.setOpType(ServiceRequestOperationTypes.MODIFY.name());
        // The beans are proxies without equals, so the list is searched by identity.
        boolean listed = false;
        for (L3VPNUNIBean resetUni : resetList) {
          listed |= resetUni == uni;
        }
        if (!listed) {
          resetList.add(uni);
        }
        primaryReset = true;
        break;
      }
    }
    return primaryReset;
  }

  /**
   * Hook for copying further settings from a source uni; does nothing here.
   *
   * @param uni
   */
  protected void copyOtherUniSettings(L3VPNUNIBean uni, L3VPNUNIBean uniSrc) {
  }

  /**
   * Copy relavant attributes from client to cache.
   *
   * @param uni
   */
  protected void copyModifiableFields(L3VPNUNIBean uni, L3VPNUNIBean uniCached) {
    uniCached.setPhysicalInterface(uni.getPhysicalInterface());

    String rp = uni.getRoutingProtocol();
    uniCached.setRoutingProtocol(rp);
    uniCached.setInterfaceIP(uni.getInterfaceIP());
    // Protocol-specific fields are copied only for OSPF, BGP or Static; any other or empty value
    // copies none of them.
    if (rp == null || rp.equals("")) {
      /* Do nothing */
    }
    else if (rp.equals("OSPF")) {
      uniCached.setOSPFAreaId(uni.getOSPFAreaId());
      uniCached.setOSPFVersion(uni.getOSPFVersion());
      uniCached.setOSPFDomainId(uni.getOSPFDomainId());
    }
    else if (rp.equals("BGP")) {
      uniCached.setNeighborIP(uni.getNeighborIP());
      uniCached.setPeerAS(uni.getPeerAS());
    }
    else if (rp.equals("Static")) {
      uniCached.setStaticDetails(uni.getStaticDetails());
    }

    uniCached.setDeviceisHub(uni.getDeviceisHub());
    uniCached.setDeviceisSpoke(uni.getDeviceisSpoke());

    uniCached.setVlanID(uni.getVlanID());
    uniCached.setAutoPickVlan(uni.getAutoPickVlan());
    uniCached.setCIR(uni.getCIR());
    uniCached.setPIR(uni.getPIR());
    uniCached.setCIRNumber(uni.getCIRNumber());
    uniCached.setPIRNumber(uni.getPIRNumber());
  }
}
