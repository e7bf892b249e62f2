/*
 * Handles the endpoint settings panel of a service request. fetchObject finds the endpoint by the
 * index at the end of the request data and stores that index in the web cache. getData fills
 * default VLAN and MTU values before the parent builds the view. persistsData validates the
 * submitted endpoint and writes it into the endpoint list of the request bean cached by
 * SRGeneralViewBuilderAction, using the index that fetchObject stored. When the user moves to
 * another object, the endpoint is saved without the request-level and cross-endpoint checks.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestUNIBeanInterface;
import net.jalnero.jmp.provisioning.constant.ProvMessageCode;

public class UniAddGraphBuilderAction extends UniAddViewBuilderAction {

    /**
     * Web cache key for the endpoint index, stored as a string by fetchObject and parsed back by
     * persistsData.
     */
    public static final String UNIINDEX = "uniIdx";

    @Override
    protected JxUIModel constructUIModel() throws JxException {
        setNeedDefaultButtons(false);
        JxUIModel panelUIModel = super.constructUIModel();
        panelUIModel.putStringProperty("title", "Endpoint Settings");
        panelUIModel.putBooleanProperty("clientValidation", false);
        return panelUIModel;
    }

    @Override
    protected JxUIModelDef getUIModelDef() {
        return getUIModelDef(getUIModelDefRootName(), true, false);
    }

    @Override
    protected Object persistsData(Object bean) {
        // The cached request bean is used below without a null check, so it has to exist before an
        // endpoint is saved.
        ServiceRequestBeanInterface cachedSrBean = SRGeneralViewBuilderAction.getServletCachedBean();
        ServiceRequestUNIBeanInterface uniBean = (ServiceRequestUNIBeanInterface) bean;
        if (uniBean != null) {
            // The outer range counts as set when either bound is nonzero, and start must then be
            // strictly below end, so 100-100 is rejected. The inner range gets the same check only
            // when the outer range is 0-0.
            if ((uniBean.getVlanIdRangeStart() != 0) || (uniBean.getVlanIdRangeEnd() != 0)) {
                if (uniBean.getVlanIdRangeStart() >= uniBean.getVlanIdRangeEnd()) {
                    throw new JxException(ProvMessageCode.ERR_SAVE_DATA, new Object[] {"CreateServiceRequest", " Start Vlan ID must be less than End Vlan ID"});
                }
            } else {

                if (((uniBean.getInnerVlanRangeStart() != 0) || (uniBean.getInnerVlanRangeEnd() != 0)) && (uniBean.getInnerVlanRangeStart() >= uniBean.getInnerVlanRangeEnd())) {
                    throw new JxException(ProvMessageCode.ERR_SAVE_DATA, new Object[] {"CreateServiceRequest", " Start Vlan ID must be less than End Vlan ID"});
                }
            }
            
            if(uniBean.getVlanPoolRange() != null){
                // The pool text is split on ' - ': '100 - 200' gives i = 3, a start of '100' and
                // an end of '200'. Text without that separator makes substring throw.
                int i = uniBean.getVlanPoolRange().indexOf(" - ");
                String poolrangemin = uniBean.getVlanPoolRange().substring(0,i);
                String poolrangemax = uniBean.getVlanPoolRange().substring(i+3);
                cachedSrBean.setVlanPoolStart(Integer.parseInt(poolrangemin));
                cachedSrBean.setVlanPoolEnd(Integer.parseInt(poolrangemax));
            }
            
            /*
             * Copy CIR/PIR set on the service request onto the endpoint.
             */
            if (cachedSrBean.getCIR() != null) {
            	// Each value is copied only when it is set on the request (non-null or above
            	// zero); otherwise the endpoint keeps its own value.
            	uniBean.setCIR(cachedSrBean.getCIR());
            }
            if (cachedSrBean.getCIRNumber() > 0){
            	uniBean.setCIRNumber(cachedSrBean.getCIRNumber());
            }
            if (cachedSrBean.getPIR() != null) {
            	uniBean.setPIR(cachedSrBean.getPIR());
            }
            if (cachedSrBean.getPIRNumber() > 0){
            	uniBean.setPIRNumber(cachedSrBean.getPIRNumber());
            }
                
            // Request-level validation runs only on a plain save. Moving to another object skips
            // it, just as it skips the endpoint comparison below.
            if (getNextActionObjectId() == null) { // only when no next object is selected
                SOGeneralConnectivityViewBuilderAction.validateSubmittedInfo(cachedSrBean);
            }

            List<ServiceRequestUNIBeanInterface> uniList = cachedSrBean.getUni();
            
            if (uniList == null) { // list hasn't been created yet,
                uniList = new ArrayList<ServiceRequestUNIBeanInterface>();
                cachedSrBean.setUni(uniList); // add empty list to the bean

            }
            // The endpoint id is the index that fetchObject stored in the web cache.
            int id = Integer.parseInt(JxAbstractServlet.getCurrentJxWebCache().getAttribute(UNIINDEX).toString());

            uniBean.setId(id);
            // Saving an existing id replaces that entry in place: with ids [0, 1], saving id 1
            // removes it and re-inserts it at position 1, while a new id 2 is appended at position
            // 2.
            int idx = findUniWithID(uniList, id);
            if (idx == -1) { // this is a new Uni bean
                idx = uniList.size();
            } else { // this is an existing bean
                uniList.remove(idx);
            }
            uniList.add(idx, uniBean);

            uniBean.setSeId(id);
            // Only the first two endpoints are compared. Their inner VLAN ID, inner range and
            // outer range must be equal, or the save fails.
            if ((getNextActionObjectId() == null) && (uniList.size() > 1)) {
                ServiceRequestUNIBeanInterface cachedUni1 = uniList.get(0);
                ServiceRequestUNIBeanInterface cachedUni2 = uniList.get(1);

                if (cachedUni1.getInnerVlanID() != cachedUni2.getInnerVlanID()) {
                    throw new JxException(ProvMessageCode.ERR_VLAN_MISMATCH_INPUT, new Object[0]);
                }
                if ((cachedUni1.getInnerVlanRangeStart() != cachedUni2.getInnerVlanRangeStart()) || (cachedUni1.getInnerVlanRangeEnd() != cachedUni2.getInnerVlanRangeEnd())) {
                    throw new JxException(ProvMessageCode.ERR_PROV_Q1Q_RANGE_MISMATCH, new Object[] {cachedSrBean.getName()});
                }
                if ((cachedUni1.getVlanIdRangeStart() != cachedUni2.getVlanIdRangeStart()) || (cachedUni1.getVlanIdRangeEnd() != cachedUni2.getVlanIdRangeEnd())) {
                    throw new JxException(ProvMessageCode.ERR_PROV_DOT1Q_RANGE_MISMATCH, new Object[] {cachedSrBean.getName()});
                }
            }

            // save the validation result to the map from ServiceOrderAddGraphBuilderAction
            HashMap vMap = ServiceOrderAddGraphBuilderAction.getServletCachedValidationMap();
            if (vMap != null) {
                // Validation results are keyed by the string form of the currently selected
                // object, recorded before the selection moves on.
                vMap.put(ServiceOrderAddGraphBuilderAction.getSelectedObject().toString(), getClientValidationResult());
            }
            Serializable nextObjectId = getNextActionObjectId();
            if (nextObjectId != null) {
                ServiceOrderAddGraphBuilderAction.setSelectedObject(nextObjectId);
            }
        }
        // Always returns null; the saved endpoint lives in the cached bean rather than in the
        // return value.
        return null;
    }

    /**
     * A linear scan that returns the position of the first endpoint with the given id, or -1.
     */
    protected int findUniWithID(List uniList, int id) {
        for (int i = 0; i < uniList.size(); i++) {
            ServiceRequestUNIBeanInterface uni = (ServiceRequestUNIBeanInterface) uniList.get(i);
            if (uni.getId() == id) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected Object fetchObject(String data) {
        ServiceRequestBeanInterface cachedBean = SRGeneralViewBuilderAction.getServletCachedBean();
        // The index is the text after the last '&', so 'uni&3' gives 3; with no '&' the whole
        // string is parsed. It is cached before the lookup, so persistsData uses it even when no
        // endpoint matches and null is returned.
        int idx = Integer.parseInt(data.substring(data.lastIndexOf('&') + 1));
        JxAbstractServlet.getCurrentJxWebCache().setAttribute(UNIINDEX, "" + idx);
        if (cachedBean != null) {
            List uniList = cachedBean.getUni();
            if ((uniList != null) && (uniList.size() > 0)) {
                for (Object uni : uniList) {
                    if (((ServiceRequestUNIBeanInterface) uni).getId() == idx) {
                        return uni;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Fills default values on the endpoint bean before building the UI data.
     */
    @Override
    public String getData(Object bean) {
        ServiceRequestUNIBeanInterface uniBean = (ServiceRequestUNIBeanInterface) bean;
        if (uniBean.getSVlanID() == 0) {
            uniBean.setSVlanID(1);
        }
        if (uniBean.getVlanID() == 0) {
            uniBean.setVlanID(1);
        }
        if (uniBean.getMtu() == 0) {
            uniBean.setMtu(1522);
        }
        Boolean vlanAP = getVlanAutoPick();
        if ((vlanAP != null) && vlanAP.booleanValue()) {
            // Unset IDs were just raised to 1, so with auto-pick on, the <= 1 test marks both
            // unset IDs and an explicit 1 for automatic selection.
            if (uniBean.getSVlanID() <= 1) {
                uniBean.setAutoPickSVlanID(true);
            }
            if (uniBean.getVlanID() <= 1) {
                uniBean.setAutoPickVlanID(true);
            }
        }
        return super.getData(uniBean);
    }

}
