/*
 * Assembles and submits a VPLS service modify request from two session caches: the service order
 * as originally loaded and the bean edited in the form. The original is copied. Each copied UNI is
 * then marked MODIFY, dropped as unchanged, replaced by a multihomed form UNI, or marked DELETE,
 * and form UNIs without a positive id are appended as ADD. persistsData builds that bean, attaches
 * the deployment options, saves it with the MODIFY type and only then clears the modify session
 * cache, so both caches must be filled before submission.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.modify;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.jalnero.jmp.provisioning.client.action.servicerequest.DeploymentDialogBuilder;
import net.jalnero.jmp.provisioning.client.action.servicerequest.GenericServiceOrderUtils;
import net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.create.SOGeneralPageBuilder;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestDeployBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestUNIBeanInterface;
import net.jalnero.jmp.provisioning.servicerequest.ServiceRequestOperationTypes;

/**
 * This class is responsible for building the deployment option dialog and
 * taking all the necessary actions when user just submit in this dialog.
 *
 */
public class VPLSServiceModifyDeploymentDialogBuilder extends DeploymentDialogBuilder {




	/**
	 * A null bean skips setDeployOptions, so the submission keeps whatever options the bean from
	 * getFinalSoBeanForSubmission already holds.
	 */
	@Override
    protected Object persistsData(Object bean) {
    	ServiceRequestBeanInterface soBean = getFinalSoBeanForSubmission();
    	if (bean != null){
    		soBean.setDeployOptions((ServiceRequestDeployBeanInterface) bean);
    	}
		Object retObj = doFinalSave(soBean,ServiceRequestOperationTypes.MODIFY.name());
		// Cleanup runs only after the save returns; an exception from doFinalSave skips it and
		// leaves the session cache in place.
		VPLSServiceModifyFormBuilder.cleanupSessionCache();
		return retObj;
	}
    
    /**
     * Diffs the form UNIs against the original. With original UNIs 5 and 7 and form UNIs 5 (dirty)
     * and 0, UNI 5 becomes MODIFY with the form values. UNI 7 has no match and, if not multihomed,
     * becomes DELETE. Form UNI 0 is appended as ADD, giving the order 5, 7, new.
     */
    protected ServiceRequestBeanInterface getFinalSoBeanForSubmission(){
    	ServiceRequestBeanInterface originalBean = VPLSServiceModifyFormBuilder.getOriginalSOCache();
    	ServiceRequestBeanInterface srBean = SOGeneralPageBuilder.getServletCachedBean();
    	ServiceRequestBeanInterface srBeanSubmit = (ServiceRequestBeanInterface)GenericServiceOrderUtils.copy(originalBean);
    	// The first original UNI is the template for new UNIs and is taken before any removal; the
    	// original must hold at least one UNI or get(0) throws.
    	ServiceRequestUNIBeanInterface templateUni = srBeanSubmit.getUni().get(0);
    	srBeanSubmit.setName(srBean.getName());
		srBeanSubmit.setComments(srBean.getComments());
		srBeanSubmit.setRequestType(ServiceRequestOperationTypes.MODIFY.name());
		List<ServiceRequestUNIBeanInterface> unisCached = srBeanSubmit.getUni();
		ArrayList<ServiceRequestUNIBeanInterface> addedUnis = new ArrayList<ServiceRequestUNIBeanInterface>();
		ArrayList<ServiceRequestUNIBeanInterface> primaryResetUnis = new ArrayList<ServiceRequestUNIBeanInterface>();
		// An explicit iterator lets entries be removed during the walk without a
		// ConcurrentModificationException.
		Iterator iter = unisCached.iterator();
		while(iter.hasNext()){
			ServiceRequestUNIBeanInterface uniCached = (ServiceRequestUNIBeanInterface) iter.next();
			boolean found = false;
			for (ServiceRequestUNIBeanInterface uni : srBean.getUni()){
				int uniID = uni.getId();
				if (uniID == uniCached.getId()){
					// A cached UNI only counts as matched when its id is positive, so cached
					// entries with id zero or below fall through to the delete or reset branch.
					if (uniID > 0){
						found = true;
						if (uni.getDirtyFlag()){
							uniCached.setOpType(ServiceRequestOperationTypes.MODIFY.name());
							copyModifiableFields(uni, uniCached);
						}
						else{
							// A matched UNI that is not dirty is dropped, so only UNIs that change
							// are submitted.
							iter.remove();
						}
						break;
					}
				}
			}
			if (!found){
				// A missing multihomed UNI is dropped rather than deleted when a multihomed form
				// UNI on the same device alias can take its place; otherwise it is submitted as
				// DELETE.
				if (uniCached.getMultihomedGroup() && mhgPrimaryReset(uniCached, srBean, primaryResetUnis)){
					iter.remove();
				}
				else{
					uniCached.setOpType(ServiceRequestOperationTypes.DELETE.name());
				}
			}
		}
		if (primaryResetUnis.size()>0)	{
			// A reset UNI replaces any entry for the same UNI already kept as modified.
			Iterator submitIter = srBeanSubmit.getUni().iterator();
			while (submitIter.hasNext()){
				int submitId = ((ServiceRequestUNIBeanInterface) submitIter.next()).getId();
				for (ServiceRequestUNIBeanInterface resetUni : primaryResetUnis){
					if (resetUni.getId() == submitId){
						submitIter.remove();
						break;
					}
				}
			}
			// Appended only after the matching entries are removed, so each reset UNI appears
			// once, after the kept entries.
			srBeanSubmit.getUni().addAll(primaryResetUnis);
		}
		for (ServiceRequestUNIBeanInterface uni : srBean.getUni()){
			if (uni.getId()<=0){
				uni.setOpType(ServiceRequestOperationTypes.ADD.name());
				// When both auto-pick flags are set, only the S-VLAN id is set to -1.
				if(uni.getAutoPickSVlanID())
					uni.setSVlanID(-1);
				else if(uni.getAutoPickVlanID())
					uni.setVlanID(-1);
				
				copyOtherUniSettings(uni, templateUni);
				// For asymmetric services each new UNI's option is derived from its own tag
				// height; otherwise it follows the template UNI.
				if(srBeanSubmit.getEthernetOption().contains("ASYMMETRIC"))
					setEthOption(srBeanSubmit.getEthernetOption(),uni);
				else
					uni.setEthernetOption(templateUni.getEthernetOption()); 
				addedUnis.add(uni);
			}
		}
		// New UNIs go after all kept, deleted and reset entries.
		srBeanSubmit.getUni().addAll(addedUnis);
    	return srBeanSubmit;
    }
    
    /**
     * Maps the service-level option and the UNI's tag height to a per-UNI option. For example,
     * ASYMMETRICRANGE with dot1q gives DOT1QRANGE, and any other non-port value gives QINQRANGE.
     * Under ASYMMETRICALL every non-port value gives QINQNORANGE, and an option other than the
     * three leaves the UNI unchanged. The tag height must be non-null because equals is called on
     * it.
     */
    private void setEthOption(String SREthOption, ServiceRequestUNIBeanInterface uni){
    	
    	String uniEthOption = uni.getTagHeight();
    		if(SREthOption.equals("ASYMMETRICSINGLE")){
    			if(uniEthOption.equals("port")) uni.setEthernetOption("PORT_TO_PORT");
    			else if(uniEthOption.equals("dot1q")) uni.setEthernetOption("DOT1QSINGLE");
    			else  uni.setEthernetOption("QINQSINGLE");
    		}
    		else if(SREthOption.equals("ASYMMETRICRANGE")){
    			if(uniEthOption.equals("port")) uni.setEthernetOption("PORT_TO_PORT");
    			else if(uniEthOption.equals("dot1q")) uni.setEthernetOption("DOT1QRANGE");
    			else uni.setEthernetOption("QINQRANGE");
    		}
    		else if(SREthOption.equals("ASYMMETRICALL")){
    			if(uniEthOption.equals("port")) uni.setEthernetOption("PORT_TO_PORT");
    			else uni.setEthernetOption("QINQNORANGE");
    		}
    }
    /**
     * Returns true and adds at most one form UNI to resetList, unless already listed: the first
     * multihomed UNI with a positive id on the same device alias.
     */
    protected boolean mhgPrimaryReset(ServiceRequestUNIBeanInterface uniCached, ServiceRequestBeanInterface srBean, List<ServiceRequestUNIBeanInterface> resetList){
    	boolean ret = false;
    	for (ServiceRequestUNIBeanInterface uni : srBean.getUni()){
    		if (uni.getMultihomedGroup() && uniCached.getDeviceAlias().equals(uni.getDeviceAlias())){
        		if (uni.getId() > 0){
        			// The form UNI takes the cached UNI's traffic type and encapsulation settings
        			// before it is queued.
        			copyOtherUniSettings(uni, uniCached);
      				uni.setOpType(ServiceRequestOperationTypes.MODIFY.name());
        			// The beans are proxies without equals, so the list is searched by identity.
        			boolean listed = false;
        			for (ServiceRequestUNIBeanInterface resetUni : resetList)
        				listed |= resetUni == uni;
        			if (!listed)
        				resetList.add(uni);
        			// True is returned even when the UNI was already listed, so a second cached
        			// UNI on the same alias is also removed instead of deleted.
        			ret = true;
        			break;
        		}
    		}
    	}
    	return ret;
    }
    
    /**
     * Copies the traffic type and three encapsulation settings from uniSrc onto uni; it is used
     * both for new UNIs from the template and for multihomed replacements.
     */
    protected void copyOtherUniSettings(ServiceRequestUNIBeanInterface uni, ServiceRequestUNIBeanInterface uniSrc){
    	uni.setCustomerTrafficType(uniSrc.getCustomerTrafficType());
		uni.setLogEncap(uniSrc.getLogEncap());
		uni.setPhyIfEncap(uniSrc.getPhyIfEncap());
		uni.setLogIfEncap(uniSrc.getLogIfEncap());

    }
    
    /**
     * Copies form values onto the cached UNI, leaving its id, operation type and encapsulation
     * settings as they were.
     */
    protected void copyModifiableFields(ServiceRequestUNIBeanInterface uni, ServiceRequestUNIBeanInterface uniCached){
    	uniCached.setBW(uni.getBW());
    	uniCached.setPhysicalInterface(uni.getPhysicalInterface());
    	uniCached.setSVlanID(uni.getSVlanID());
    	uniCached.setMtu(uni.getMtu());
    	uniCached.setVlanRangeStart(uni.getVlanRangeStart());
    	uniCached.setVlanRangeEnd(uni.getVlanRangeEnd());
    	uniCached.setDeviceisHub(uni.getDeviceisHub());
    	uniCached.setDeviceisSpoke(uni.getDeviceisSpoke());
    	uniCached.setVlanID(uni.getVlanID());
    	uniCached.setAutoPickSVlanID(uni.getAutoPickSVlanID());
    	uniCached.setAutoPickVlanID(uni.getAutoPickVlanID());
    	uniCached.setMacLearning(uni.getMacLearning());
    	uniCached.setMacStatistics(uni.getMacStatistics());
    	uniCached.setMacTableSize(uni.getMacTableSize());
    	uniCached.setIntfMacLimit(uni.getIntfMacLimit());
    	uniCached.setCIR(uni.getCIR());
    	uniCached.setPIR(uni.getPIR());
    	uniCached.setCIRNumber(uni.getCIRNumber());
    	uniCached.setPIRNumber(uni.getPIRNumber());
    	// Dynamic attributes are replaced as a whole, so attributes removed in the form do not
    	// linger on the cached UNI.
    	uniCached.removeAllDynamicAttribute();
		for(Map.Entry<String, Object> entry: uni.getDynamicAttributeBean())
		{
			uniCached.addDynamicAttribute(entry.getKey(), entry.getValue());
		}
    }
}
