/*
 * Builds the "Endpoint Settings" form for the UNI endpoints of a VPLS service order and keeps
 * those endpoints in the service request bean cached by SOGeneralPageBuilder. When the form is
 * built from a "stepgrid" event, each selected device ID becomes a new UNI bean seeded from the
 * order-level VLAN, encapsulation, MTU and bandwidth settings. A multi-homed group becomes one
 * primary UNI plus backup PE details, and the primary-to-backup map is stored in the current web
 * cache under PrimaryBkupMap. On submit, persistsData fills each UNI's dynamic attributes from the
 * per-device SOBeanMap or from the connectivity definition's defaults, validates the UNIs unless
 * the sub-event is the grid's own, stores them in the cached bean and clears the shared cache
 * entries. cancelData clears the same entries and also the cached service request.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.create;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.grid.JxFormBuilderAction;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxHiddenUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.provisioning.client.action.servicerequest.DeploymentDialogBuilder;
import net.jalnero.jmp.provisioning.client.action.servicerequest.GenericServiceOrderUtils;
import net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.modify.VPLSServiceModifyFormBuilder;
import net.jalnero.jmp.provisioning.client.model.multihoming.BackUpPeDetail;
import net.jalnero.jmp.provisioning.client.model.servicedefinition.AbstractAttributeBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestUNIBeanInterface;
import net.jalnero.jmp.provisioning.client.utils.WebUtilities;
import net.jalnero.jmp.provisioning.common.ServiceDefinition;
import net.jalnero.jmp.provisioning.constant.ProvMessageCode;
import net.jalnero.jmp.provisioning.networkinventory.MultiHomedGroup;
import net.jalnero.jmp.provisioning.networkinventory.PEDevice;
import net.jalnero.jmp.provisioning.networkinventory.PEInterface;
import net.jalnero.jmp.provisioning.networkinventory.session.NetworkInventoryManager;
import net.jalnero.jmp.provisioning.servicedefinition.elan.VPLSServiceConnectivityDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.elan.VPLSServiceConnectivityTypeEnum;
import net.jalnero.jmp.provisioning.servicedefinition.session.ServiceDefinitionManager;
import net.jalnero.jmp.provisioning.servicedefinition.shared.AbstractAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.BooleanAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.IntegerAttributeModel;
import net.jalnero.jmp.utils.proxy.JxDynamicProxy;

public class SOUNIFormBuilder extends JxFormBuilderAction
{
	/**
	 * Assigned only inside populateUnitoSOBeanCache, where it is read from the servlet cache,
	 * filled with new UNIs and written back.
	 */
	ServiceRequestBeanInterface soBean = null;
	/**
	 * Action value stamped on every UNI bean that populateUnitoSOBeanCache creates.
	 */
	public static final String ACTION = "Delete UNI Interface";
    
    public static final String ADVANCED = "Advanced";
    /**
     * Web-cache key for the map from a multi-homed UNI's primary PE device name to its list of
     * backup PEInterface objects.
     */
    public static final String PRIMARY_BKUP  = "PrimaryBkupMap";
    
    /**
     * Set in constructUIModel; createDefaultButtons reads its model definition, so it must be
     * assigned before the buttons are built.
     */
    JxUIModel hiddenField = null;
	/**
	 * Assembles the panel in a fixed order: when the event is "stepgrid", new UNI beans are added
	 * to the cached order first, then the hidden field, the grid and the buttons are added. The
	 * buttons come after the hidden field because they refer to it.
	 */
	@Override
	protected JxUIModel constructUIModel()
	{
		JxFormPanelUIModel panelUIModel = new JxFormPanelUIModel(getUIModelDefRootName(), "Endpoint Settings");
		panelUIModel.putStringProperty("windowTitle", "Endpoint Settings");
		panelUIModel.putBooleanProperty("showWindowTitle", true);
		panelUIModel.putBooleanProperty("header", false);
		panelUIModel.putBindingProperty(SOUNIFormBuilderBean.class);
		// Only the stepgrid event carries newly selected devices; for any other event no UNI beans
		// are created here.
		if (getRequest() != null && "stepgrid".equals(getRequest().getEvent().getEventId())) {
			ArrayList deviceIdList = new ArrayList();
			ArrayList selectedDataList = JxFormBuilderAction.convertToDataArray(getRequest());
			if (selectedDataList != null && !selectedDataList.isEmpty()) {
				for (int i = 0; i < selectedDataList.size(); i++) {
		        	String data = (String)selectedDataList.get(i);
		        	// Drops the first and last character of each selected value to get the device
		        	// ID; for a value of length 6, the characters at indexes 1 to 4 are kept.
		        	String deviceId=data.substring(1, data.length()-1);
		        	deviceIdList.add(deviceId);
		        }
			} 
			// Also runs with an empty list. The loop then adds nothing, but the bean is still
			// written back and the primary/backup map is replaced by an empty one.
			populateUnitoSOBeanCache(deviceIdList);
		}  
		// Created before addDefaultButtons so that the Create button's customParameter can point
		// at this field's model definition.
		hiddenField = new JxHiddenUIModel("Hidden");
		panelUIModel.addChild(hiddenField);
		
		addGridUIModel(panelUIModel);
		addDefaultButtons(panelUIModel);
        ServiceRequestBeanInterface sob = SOGeneralPageBuilder.getServletCachedBean();
        // Only multi-homing orders store the panel's model definition under SOUNIFormUIModelDef;
        // persistsData and cancelData remove it again.
        if(sob.getMultiHoming())
            JxAbstractServlet.getCurrentJxWebCache().setAttribute("SOUNIFormUIModelDef", panelUIModel.getUIModelDef());
		return panelUIModel;
	}

	protected void addGridUIModel(JxFormPanelUIModel parentUIModel)
	{

		// The grid is built against the parent panel; the returned model is used here only to give
		// it a full-width anchor.
		JxUIModel gridPanel = new SOUNIGridBuilder().constructUIModel(parentUIModel);
		gridPanel.putStringProperty("anchor", "100%");
	}
	
	public String loadData()
	{
		// Only the first selected entry is read. fetchObject ignores it and always returns the
		// cached order, so the load result is getData applied to that order. An empty string is
		// returned when fetchObject yields null.
		ArrayList selectedDataList = JxFormBuilderAction.convertToDataArray(getRequest());
		String data = selectedDataList != null && !selectedDataList.isEmpty() ? String.valueOf(selectedDataList.get(0))
				: "";
		if (data.length() < 0)
		{
			return "";
		}
		Object bean = fetchObject(data);
		if (bean == null)
		{
			return "";
		}

		return getData(bean);
	}

	protected String getLoadDataUrl()
	{
		// The event source string is appended as the properties parameter. For example, the source
		// "x" gives the action URL followed by "&eventId=load&properties=x".
		String data = (String) getRequest().getEvent().getSource();
		return JxServlet.constructActionURL(this.getClass()) + "&" + "eventId" + "=load"
				+ "&" + "properties" + "=" + data;
	}
	
	@Override
	protected void addDefaultButtons(JxFormPanelUIModel panelUIModel)
	{
		JxButtonBarUIModel bbar = null;
		// The bar from createDefaultButtons is turned into properties and put on the panel.
		bbar = createDefaultButtons();
		panelUIModel.putProperty(bbar.createButtonBarProps());
	}
	
	protected JxButtonBarUIModel createDefaultButtons()
	{
		// The Create button is a callout that targets DeploymentDialogBuilder's action URL. It is
		// marked to submit its caller, and its customParameter carries the hidden field's model
		// definition.
		JxButtonUIModel create = new JxButtonUIModel("callout",	"Create", JxServlet.constructActionURL(DeploymentDialogBuilder.class));
	    create.putStringProperty("xtype", "jxCalloutButton");
		create.putBooleanProperty("submitCaller", true);
	    create.setStyleButton("blue");
		create.putProperty(JxUIModelProperty.createUIModelDefProperty("customParameter", hiddenField.getUIModelDef(), null, false));
		
		JxButtonUIModel cancel = new JxButtonUIModel("cancel", "Cancel","");
		cancel.setStyleButton("cancel");
		// formBind is set on the Create button, not on the Cancel button built just above.
		create.putBooleanProperty("formBind", true);
		JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[] { create, cancel });
		return bbar;
	}
	
	protected Object fetchObject(String data)
	{
		// The data argument is not used. Every UNI in the cached order is marked as a spoke, and
		// then the cached order itself is returned.
		ServiceRequestBeanInterface so = SOGeneralPageBuilder.getServletCachedBean();
		List<ServiceRequestUNIBeanInterface> unis = so.getUni();
		for (ServiceRequestUNIBeanInterface uni : unis)
		{
			uni.setDeviceisSpoke(true);
		}
		return so;
	}
	
	/**
	 * For each device ID, creates a proxy UNI bean, names its PE device and interface, and copies
	 * the order-level settings into it. The new beans are added to the existing UNI list or to a
	 * new list, and the order is written back to the servlet cache. The two branches differ
	 * slightly in which fields they set.
	 */
	@SuppressWarnings("unchecked")
    public void populateUnitoSOBeanCache(ArrayList deviceIdList)
	{
		
		SOGeneralPageBuilder.getServletCachedSD();
		// Collects, for each multi-homed group, the primary PE device name mapped to its backup
		// interfaces. The map is stored at the end and replaces any earlier map.
		HashMap primarybkup = new HashMap();
		soBean = SOGeneralPageBuilder.getServletCachedBean();
		// The topology is filled only when missing; getTopology takes it from the cached service
		// definition or falls back to BGP full mesh.
		if(soBean.getTopology()==null)
		    soBean.setTopology(getTopology());
		// MTU 1522 is used unless common settings are on and the order's MTU is non-zero. For
		// example, common settings on with getMtu() 9000 gives 9000; with getMtu() 0 it stays
		// 1522.
		int mtu = 1522 ;
		// Bandwidth, CIR and PIR strings fall back to "10" when the order holds null; the numeric
		// CIR and PIR are taken as they are.
		String bw = soBean.getBW()!= null ?   soBean.getBW() :  "10";
		int cirNumber =  soBean.getCIRNumber();
		String cir = soBean.getCIR() != null ?  soBean.getCIR() : "10";
		int pirNumber = soBean.getPIRNumber();
		String pir = soBean.getPIR() != null ?  soBean.getPIR() :  "10";
		// With common settings on, bw is read again from the order, still falling back to "10" on
		// null.
		if (soBean.getEnableCommonSettings())
		{
            mtu = (soBean.getMtu() != 0) ? soBean.getMtu() : mtu;
            bw = soBean.getBW();
            if(null == bw)
            {
            	bw = "10";
            }
		}
		// An existing UNI list is cast to ArrayList and the new beans are added to it. Without
		// one, the else branch builds a fresh list. Either way, the previous UNIs stay ahead of
		// the new ones or the new ones stand alone.
		if (soBean.getUni() != null)
		{
			ArrayList<ServiceRequestUNIBeanInterface> unibeans = (ArrayList<ServiceRequestUNIBeanInterface>) soBean.getUni();
			ServiceRequestUNIBeanInterface unibean;
			Iterator deviceIt = deviceIdList.iterator();
			while (deviceIt.hasNext())
			{
			    // A fresh proxy per device, so each new UNI is a separate bean.
			    unibean = (ServiceRequestUNIBeanInterface) JxDynamicProxy.getProxy(ServiceRequestUNIBeanInterface.class);
				String deviceId = (String) deviceIt.next();
				unibean.setPeDeviceID(deviceId);
				// Id and SeId are set to -1 only in this branch; the fresh-list branch leaves them
				// unset.
				unibean.setId(-1);
                unibean.setSeId(-1);
				// The tag-height placeholder is later rejected by validateSubmittedInfo for any
				// ethernet option containing ASYMMETRIC, until a real value is chosen.
				unibean.setTagHeight("Please select...");
				// Without multi-homing, each ID is read as a PE device ID. With multi-homing, the
				// ID may resolve to either a PE device or a multi-homed group.
				if(!soBean.getMultiHoming())
				{
					unibean.setPeDevice(getPeDeviceNamefromId(deviceId));
					// Picks the first free interface that fits the order's physical encapsulation.
					// When there is none, the placeholder is set, which validateSubmittedInfo
					// rejects as a missing interface.
					String availabeIf = GenericServiceOrderUtils.getFirstAvailableInterface(deviceId, soBean.getPhysicalEncap() );
	                unibean.setPhysicalInterface(null != availabeIf ? availabeIf : "Please select...");
				}
				else
				{
					// If the lookup returns neither a PEDevice nor a MultiHomedGroup, the bean
					// keeps only the raw device ID and has no PE name or interface set here.
					Object obj = getPeOrMHGNamefromId(deviceId);
					if(obj instanceof PEDevice)
					{
						PEDevice device = (PEDevice)obj;
						unibean.setPeDevice(device.getName());
						unibean.setDeviceAlias(device.getName());
						String availabeIf = GenericServiceOrderUtils.getFirstAvailableInterface(deviceId, soBean.getPhysicalEncap() );
	                    unibean.setPhysicalInterface(null != availabeIf ? availabeIf : "Please select...");
					}	
					else if(obj instanceof MultiHomedGroup)
					{
						MultiHomedGroup mhg =  (MultiHomedGroup)obj;
						String mhgName = mhg.getName();
						List backupPEs = new ArrayList();
						List<BackUpPeDetail> backupDetails = new ArrayList<BackUpPeDetail>();
						// The group's first interface becomes the primary UNI and every later one
						// becomes a backup. For example, three interfaces give one primary UNI and
						// two BackUpPeDetail entries. An empty group leaves the primary fields
						// unset but still records empty backup lists.
						List<PEInterface> intfs = mhg.getPEInterface();
						if(intfs.size() > 0)
						{
							Iterator it = intfs.iterator();
							PEInterface firstPE = (PEInterface)it.next();
							String devName = firstPE.getPEDevice().getName();
                            String uniIf = firstPE.getName();
							unibean.setPeDevice(devName);
							unibean.setPhysicalInterface(uniIf);
							unibean.setDeviceAlias(mhgName);
							unibean.setMultihomedGroup(true);
							// Replaces the selected group ID with the primary PE's own device ID.
							unibean.setPeDeviceID(firstPE.getPEDevice().getID());
							while(it.hasNext())
							{
								 PEInterface backupPE = (PEInterface)it.next();
								 BackUpPeDetail bkPe = new BackUpPeDetail();
								 // Backup details get the id "-1" only in this branch.
								 bkPe.setId(Integer.toString(-1));
								 bkPe.setPeDevice(backupPE.getPEDevice().getName());
								 bkPe.setPhysicalInterface(backupPE.getName());
								 bkPe.setPeDeviceID(backupPE.getPEDevice().getID());
								 backupDetails.add(bkPe);
								 backupPEs.add(backupPE);
							}
			            }
						unibean.setBackupPEDevices(backupPEs);
						unibean.setBackupPeDetailList(backupDetails);
						// Keyed by the primary PE device name; a later group with the same primary
						// device name replaces the earlier entry.
						primarybkup.put(unibean.getPeDevice(),backupPEs);
					}
				}
                // The encapsulations default to flexible-ethernet-services and vlan-vpls when the
                // order leaves them null.
                unibean.setPhyIfEncap((soBean.getPhysicalEncap() == null) ? "flexible-ethernet-services" : soBean
						.getPhysicalEncap());
				unibean.setLogIfEncap((soBean.getLogicalEncap() == null) ? "vlan-vpls" : soBean.getLogicalEncap());
				// Auto-pick takes priority over a fixed ID. A fixed S-VLAN or VLAN is copied only
				// when non-zero, and only its numeric field is set in this branch.
				if ( soBean.getAutoPickSVlanID() ) { unibean.setAutoPickSVlanID(true); }
				else if ( soBean.getSVlanID()!= 0 ) {unibean.setSVlanID(soBean.getSVlanID()); }
				if ( soBean.getAutoPickVlanID() ) { unibean.setAutoPickVlanID(true); }
				else if(soBean.getVlanID()!= 0) { unibean.setVlanID(soBean.getVlanID()); }
				unibean.setVlanRangeStart(soBean.getVlanRangeStart());
				unibean.setVlanRangeEnd(soBean.getVlanRangeEnd());
				unibean.setInnerVlanID(soBean.getInner());
				// The inner VLAN is stored both as an int and as a string; validateSubmittedInfo
				// parses the string form.
				unibean.setInnerVlanIDString(Integer.toString(soBean.getInner()));
				unibean.setMtu(mtu);

				// Without QoS only the bandwidth is copied; with QoS the CIR and PIR are copied
				// instead.
				if(!soBean.getQosEnabled())
				{
					if(null != bw)
					{					
		                unibean.setBW((bw));
					}
					else
					{
	                	unibean.setBW(("10"));
					}
				}
				else
				{
					// When the order has a CIR string it is copied; otherwise the numeric CIR is.
					// PIR follows the same rule. validateSubmittedInfo then compares the strings
					// when both are set, and the numbers otherwise.
					if(null != soBean.getCIR())
					{
						if(null != cir)
						{
		            		unibean.setCIR(cir);
						}
					}
					else
					{
						unibean.setCIRNumber(cirNumber);
					}
					if(null != soBean.getPIR())
					{
						if(null != pir)
						{
							unibean.setPIR(pir);
						}
					}
					else
					{
						unibean.setPIRNumber(pirNumber);
					}
				}
				unibean.setEthernetOption(soBean.getEthernetOption());
				unibean.setAction(ACTION);
				// Every new UNI starts as a spoke. For BGP hub-and-spoke topology,
				// validateSubmittedInfo requires at least one UNI whose getDeviceisHub is true.
				unibean.setDeviceisSpoke(true);
				unibeans.add(unibean);
			}	
			// The list is put back, the order is written to the servlet cache, and the
			// primary/backup map is stored.
			soBean.setUni(unibeans);
			SOGeneralPageBuilder.setServletCachedBean(soBean);
			setPrimaryBkupCache(primarybkup);
		}
		else
		{
			// Fresh-list branch: the same seeding as above, apart from the differences noted on
			// the lines below.
			List<ServiceRequestUNIBeanInterface> unibeans = new ArrayList<ServiceRequestUNIBeanInterface>();
			ServiceRequestUNIBeanInterface unibean ;
			Iterator it = deviceIdList.iterator() ;
			while (it.hasNext())
			{
				unibean = (ServiceRequestUNIBeanInterface) JxDynamicProxy.getProxy(ServiceRequestUNIBeanInterface.class);
				String deviceId = (String) it.next();
				unibean.setPeDeviceID(deviceId);
				unibean.setInnerVlanID(soBean.getInner());
				unibean.setTagHeight("Please select...");
				if(!soBean.getMultiHoming())
				{
					unibean.setPeDevice(getPeDeviceNamefromId(deviceId));
					String availabeIf = GenericServiceOrderUtils.getFirstAvailableInterface(deviceId, soBean.getPhysicalEncap() );
                    unibean.setPhysicalInterface(null != availabeIf ? availabeIf : "Please select...");
				}
				else
				{
					Object obj = getPeOrMHGNamefromId(deviceId);
					if(obj instanceof PEDevice)
					{
						PEDevice device = (PEDevice)obj;
						unibean.setPeDevice(device.getName());
						unibean.setDeviceAlias(device.getName());
						String availabeIf = GenericServiceOrderUtils.getFirstAvailableInterface(deviceId, soBean.getPhysicalEncap() );
	                    unibean.setPhysicalInterface(null != availabeIf ? availabeIf : "Please select...");
					}	
					else if(obj instanceof MultiHomedGroup)
					{
						MultiHomedGroup mhg =  (MultiHomedGroup)obj;
						String mhgName = mhg.getName();
						List backupPEs = new ArrayList();
						List<BackUpPeDetail> backupDetails = new ArrayList<BackUpPeDetail>();
						List<PEInterface> intfs = mhg.getPEInterface();
						if(intfs.size() > 0)
						{
							Iterator it1 = intfs.iterator();
							PEInterface firstPE = (PEInterface)it1.next();
							String devName = firstPE.getPEDevice().getName();
                            String uniIf = firstPE.getName();
							unibean.setPeDevice(devName);
							unibean.setPhysicalInterface(uniIf);
							unibean.setDeviceAlias(mhgName);
							unibean.setMultihomedGroup(true);
							unibean.setPeDeviceID(firstPE.getPEDevice().getID());
							while(it1.hasNext())
							{
								 PEInterface backupPE = (PEInterface)it1.next();
								 BackUpPeDetail bkPe = new BackUpPeDetail();
								 // Backup details here get no id, unlike the existing-list branch.
								 bkPe.setPeDevice(backupPE.getPEDevice().getName());
								 bkPe.setPhysicalInterface(backupPE.getName());
								 bkPe.setPeDeviceID(backupPE.getPEDevice().getID());
								 backupDetails.add(bkPe);
								 backupPEs.add(backupPE);
							}
			            }
						unibean.setBackupPEDevices(backupPEs);
						unibean.setBackupPeDetailList(backupDetails);
						primarybkup.put(unibean.getPeDevice(),backupPEs);
					}
				}
				unibean.setPhyIfEncap((soBean.getPhysicalEncap() == null) ? "flexible-ethernet-services" : soBean.getPhysicalEncap());
				unibean.setLogIfEncap((soBean.getLogicalEncap() == null) ? "vlan-vpls" : soBean.getLogicalEncap());
				// Here a non-auto S-VLAN is always copied, zero included, together with its string
				// form. validateSubmittedInfo parses that string when the VLAN is editable.
				if ( soBean.getAutoPickSVlanID() ) {unibean.setAutoPickSVlanID(true); }
				else { unibean.setSVlanID(soBean.getSVlanID()); unibean.setSVlanIDString(Integer.toString(soBean.getSVlanID()));}
				unibean.setVlanRangeStart(soBean.getVlanRangeStart());
				unibean.setVlanRangeEnd(soBean.getVlanRangeEnd());
				unibean.setInnerVlanID(soBean.getInner());
				unibean.setInnerVlanIDString(Integer.toString(soBean.getInner()));
				// The VLAN ID is handled like the S-VLAN above: when not auto-picked, both the
				// number and its string are copied, zero included.
				if ( soBean.getAutoPickVlanID() ) {unibean.setAutoPickVlanID(true); }
				else { unibean.setVlanID(soBean.getVlanID()); unibean.setVlanIDString(Integer.toString(soBean.getVlanID()));}
				unibean.setMtu(mtu);
				if(!soBean.getQosEnabled())
				{
					if(null != bw)
					{
	            		unibean.setBW((bw));
					}
					else
					{
	                	// The fallback bandwidth in this branch is "100", while the existing-list
	                	// branch uses "10".
	                	unibean.setBW(("100"));
					}
				}
				else
				{
					if(null != soBean.getCIR())
					{
						if(null != cir)
						{
		            		unibean.setCIR(cir);
						}
					}
					else
					{
						unibean.setCIRNumber(cirNumber);
					}
					if(null != soBean.getPIR())
					{
						if(null != pir)
						{
							unibean.setPIR(pir);
						}
					}
					else
					{
						unibean.setPIRNumber(pirNumber);
					}
				}
				unibean.setEthernetOption(soBean.getEthernetOption());
				unibean.setAction(ACTION);
				unibean.setDeviceisSpoke(true);
				unibeans.add(unibean);
			}
			// The new list replaces the order's UNI list, the order is cached, and the
			// primary/backup map is stored.
			soBean.setUni(unibeans);
			SOGeneralPageBuilder.setServletCachedBean(soBean);	
			setPrimaryBkupCache(primarybkup);
		}
    }
    
    /**
     * Stores the map under PRIMARY_BKUP in the current web cache, replacing any earlier map.
     */
    public static void setPrimaryBkupCache(HashMap primarybkup)
    {
        JxAbstractServlet.getCurrentJxWebCache().setAttribute(PRIMARY_BKUP, primarybkup);
    }
    /**
     * Returns null when nothing has been stored yet or after persistsData or cancelData has
     * removed the entry.
     */
    public static HashMap getPrimaryBkupCache()
    {
       return (HashMap) JxAbstractServlet.getCurrentJxWebCache().getAttribute(PRIMARY_BKUP);
    }
 	/**
 	 * This root name is used both for the panel and for looking up the form's model definition.
 	 */
 	@Override
	protected String getUIModelDefRootName()
	{
		return "SOUNIFormBuilder";
	}

	/**
	 * Takes the submitted wrapper bean and finds the service definition named by the cached
	 * order's policy. It fills the submitted UNIs' dynamic attributes, validates them, stores them
	 * in the cached order and clears the session entries. It always returns null.
	 */
	@Override
	protected Object persistsData(Object bean)
	{
        
		SOUNIFormBuilderBean wrapperBean = (SOUNIFormBuilderBean) bean;
        
		ServiceRequestBeanInterface cachedSO = SOGeneralPageBuilder.getServletCachedBean();
		ServiceDefinition sd = findServiceDefinition(cachedSO.getPolicy());
		// The cast assumes the policy's service definition has a VPLS connectivity definition.
		VPLSServiceConnectivityDefinition conn = (VPLSServiceConnectivityDefinition)sd.getConnectivityDefinition();
		List<ServiceRequestUNIBeanInterface> uniBeans = wrapperBean.getUni();
		// SOBeanMap may be absent; populateDynamicAttrbutes then falls back to the connectivity
		// definition's defaults.
		HashMap<String, AbstractAttributeBeanInterface> beanMap = (HashMap<String, AbstractAttributeBeanInterface>) JxAbstractServlet
				.getCurrentJxWebCache().getAttribute("SOBeanMap");
		
		populateDynamicAttrbutes(beanMap, conn, uniBeans,false);
		boolean validated = true;
			
		// Submissions with the $SOUNIFormBuilder_Uni sub-event are stored without validation.
		// validateSubmittedInfo either returns true or throws, so a rejected submission leaves
		// before the cache entries below are removed.
		if (!getRequest().getEvent().getSubEventId().equals("$SOUNIFormBuilder_Uni"))
			validated = validateSubmittedInfo(cachedSO, uniBeans);
		if (validated)
		{
		cachedSO.setUni(uniBeans);
		
		SOGeneralPageBuilder.setServletCachedBean(cachedSO);
		}
		// Make sure the cached information is clean 
		JxAbstractServlet.getCurrentJxWebCache().removeAttribute("CachedSD") ; 
        // CachedSRBean is not removed here, unlike in cancelData, so the cached order with its new
        // UNIs remains available.
        JxAbstractServlet.getCurrentJxWebCache().removeAttribute("SOBeanMap");
        JxAbstractServlet.getCurrentJxWebCache().removeAttribute("BandwidthRange");
        JxAbstractServlet.getCurrentJxWebCache().removeAttribute(PRIMARY_BKUP);
        JxAbstractServlet.getCurrentJxWebCache().removeAttribute("SOUNIFormUIModelDef");
		return null;
	}
	
	/**
	 * Looks up ServiceDefinitionManager through WebUtilities and finds the definition by name. A
	 * JMPException is turned into a JxException that carries the name.
	 */
	private ServiceDefinition findServiceDefinition(String name)
	{
		ServiceDefinitionManager sdMgr = WebUtilities.getEJB(ServiceDefinitionManager.class);
		ServiceDefinition sd = null;
	
		try
		{
			sd = sdMgr.findServiceDefinitionByName(name);
		}
		catch (JMPException e)
		{
			throw new JxException(ProvMessageCode.ERR_SD_MANAGER_FIND,new Object[] {name});
		}
		return sd;
	}
	
	
    /**
     * For each UNI, the lookup key is the device alias when that alias names a multi-homed group,
     * and the PE device name otherwise. With a per-device bean, its dynamic attributes and MAC
     * settings are copied into the UNI. Without one, the connectivity defaults are applied only
     * when the UNI has no attributes yet. In modify mode, changed UNIs are flagged dirty.
     */
    public static void populateDynamicAttrbutes(HashMap<String, AbstractAttributeBeanInterface> beanMap, VPLSServiceConnectivityDefinition conn, List<ServiceRequestUNIBeanInterface> uniList, boolean isModify) {
		if( uniList == null ) return;
		for(ServiceRequestUNIBeanInterface uni : uniList)  {
			boolean isMHG = GenericServiceOrderUtils.isMHG(uni.getDeviceAlias());
			String devName = isMHG ? uni.getDeviceAlias() : uni.getPeDevice();
			if( beanMap != null && beanMap.get(devName) != null ) {
				AbstractAttributeBeanInterface bean = beanMap.get(devName);
				Set<Map.Entry<String,Object>> attrSet = uni.getDynamicAttributeBean();
				// Any existing attributes are cleared before the per-device bean's attributes are
				// added.
				if(attrSet != null && !attrSet.isEmpty())
				{
				    attrSet.clear();
				}
				for(Map.Entry<String,Object> attr : bean.findAllDynamicAttribute()) {
					uni.addDynamicAttribute(attr.getKey(), attr.getValue());
				}
				uni.setMacLearning(bean.getMacLearning());
				uni.setMacStatistics(bean.getMacStatistics());
				uni.setMacTableSize(bean.getMacTableSize());
				uni.setIntfMacLimit(bean.getIntfMacLimit()) ;
		
			} else  {
				if( uni.getDynamicAttributeBean().isEmpty() ) { // no attributes yet: use the connectivity definition's defaults
					// Default values are stored as strings through toString, whereas the
					// per-device branch copies attribute values as they are.
					for(Map.Entry<String,Object> attr : conn.findAllDynamicAttribute())
						uni.addDynamicAttribute(attr.getKey(), ((AbstractAttributeModel)attr.getValue()).getDefaultValue().toString());
					
                        uni.setMacLearning(conn.getNoMacLearning().getDefaultValue()) ;
                        uni.setMacStatistics(conn.getMacStatistics().getDefaultValue());
					uni.setMacTableSize(conn.getMacTableSize().getDefaultValue());
                        uni.setIntfMacLimit(conn.getIntfMacLimit().getDefaultValue());
                    
					
				}
			}
			// Only in modify mode. The dirty flag is only ever set to true here, so a UNI that is
			// already flagged stays flagged.
			if( isModify && isDynamicAttrDirty(uni) ) {
				uni.setDirtyFlag(true);
			}
		}
	}
	
	
	/**
	 * Finds the matching UNI in the original order cached by VPLSServiceModifyFormBuilder, matched
	 * by PE device and interface. The check is one-directional: each current attribute entry must
	 * appear in the original set with an equal key and value. It then compares the four MAC
	 * settings; the first difference returns true.
	 */
	private static boolean isDynamicAttrDirty(ServiceRequestUNIBeanInterface uni)
    {
        ServiceRequestBeanInterface originalBean = VPLSServiceModifyFormBuilder.getOriginalSOCache();
		ServiceRequestUNIBeanInterface oriUni = findUNIBeanByUNI(originalBean.getUni(), uni.getPeDevice(), uni
				.getPhysicalInterface());
		if (oriUni == null)
			return true; // adding new UNI case

		Set<Map.Entry<String, Object>> dynSet = uni.getDynamicAttributeBean();
		Set<Map.Entry<String, Object>> oriDynSet = oriUni.getDynamicAttributeBean();
		for (Map.Entry<String, Object> entry : dynSet)
		{
			if (!oriDynSet.contains(entry))
				return true;
		}
		if (uni.getMacLearning() != oriUni.getMacLearning())
			return true ;
		if (uni.getMacStatistics() != oriUni.getMacStatistics())
			return true ;
		if (uni.getMacTableSize() != oriUni.getMacTableSize())
			return true ;
		if (uni.getIntfMacLimit() != oriUni.getIntfMacLimit())
			return true ;
		return false ;
    }
    
    /**
     * Linear search that returns the first UNI whose PE device and physical interface both equal
     * the given ones, or null when none match.
     */
    private static ServiceRequestUNIBeanInterface findUNIBeanByUNI(List<ServiceRequestUNIBeanInterface> uniList, String PEDevice, String uniInterface)
    {
        Iterator it = uniList.iterator();
        
        while (it.hasNext())
        {
            ServiceRequestUNIBeanInterface uni = (ServiceRequestUNIBeanInterface)it.next();
            if (uni.getPeDevice().equals(PEDevice) && uni.getPhysicalInterface().equals(uniInterface) ) 
            {
                return uni;
            }
        }
        
        return null;
    }
    
	/**
	 * Adds every entry of the given set to the UNI through addDynamicAttribute, in the set's
	 * iteration order.
	 */
	private static void addDynamicAttibuteBean(ServiceRequestUNIBeanInterface uni, Set<Map.Entry<String,Object>> attrSet) {
		Iterator it = attrSet.iterator();
		while(it.hasNext()) {
			Map.Entry<String, Object> entry = (Map.Entry<String, Object>)it.next();
			uni.addDynamicAttribute(entry.getKey(), entry.getValue());
		}
	}
	
	/**
	 * Reads the connectivity type of the service definition cached under CachedSD. It returns
	 * BGP_FULL_MESH when there is no cached definition or it has no connectivity definition.
	 */
	public static VPLSServiceConnectivityTypeEnum getTopology()
	{
		ServiceDefinition sd = (ServiceDefinition) JxAbstractServlet.getCurrentJxWebCache().getAttribute(
				"CachedSD");
		if (sd != null)
		{
			VPLSServiceConnectivityDefinition connect = (VPLSServiceConnectivityDefinition) sd.getConnectivityDefinition();
			if (connect != null)
			{
				return connect.getTypeEnum();
			}
		}
		return VPLSServiceConnectivityTypeEnum.BGP_FULL_MESH;
	}
	
	
	 /**
	  * Returns true or throws a JxException on the first rule a UNI breaks. A null or empty list,
	  * or fewer than two UNIs, is rejected. All duplicate checks share one list of string keys
	  * built by concatenating PE device, interface and, for tagged options, the VLAN or S-VLAN.
	  * Each UNI's option and encapsulations are also overwritten with the order's values.
	  */
	 public static boolean validateSubmittedInfo(ServiceRequestBeanInterface cachedSO,List<ServiceRequestUNIBeanInterface>uniBeans)
    {
        //check to make sure there is no duplicate UNI interface
		ArrayList duplicateCheckList= new ArrayList();
		// Read from the cached order, which populateUnitoSOBeanCache fills from getTopology when
		// it is null.
		VPLSServiceConnectivityTypeEnum topology=  cachedSO.getTopology();
		boolean hasHub = false;
		if (uniBeans!=null && !uniBeans.isEmpty())
		{
			// A VPLS order with a single UNI is rejected before any per-UNI check runs.
			if (uniBeans.size() < 2)
			{
				throw new JxException(ProvMessageCode.ERR_PROV_INCORRECT_UNIS_VPLS,
						new Object[] {cachedSO.getName()});
			}
		    Iterator it=  uniBeans.iterator() ;
		    while (it.hasNext())
		    {
					ServiceRequestUNIBeanInterface uniBean = (ServiceRequestUNIBeanInterface) it.next() ;
		    // For every option containing ASYMMETRIC, each UNI must have a chosen tag height, and
		    // its device plus interface must be unique among the UNIs.
		    if (cachedSO.getEthernetOption().contains("ASYMMETRIC"))
		    {
			    if (uniBean.getTagHeight() == null || uniBean.getTagHeight().contains("Please select..."))
			    {
				    throw new JxException(ProvMessageCode.ERR_PROV_VPLS_MISSING_ETHOPTION,
						    new Object[] {cachedSO.getName(), uniBean.getPeDevice()});
				    
			    }
		    
		        // The key is the PE device name followed directly by the interface name, for
		        // example "pe1" and "ge-0/0/1" give "pe1ge-0/0/1".
		        if (duplicateCheckList.contains(uniBean.getPeDevice()+uniBean.getPhysicalInterface()) )
		        {
		   	        throw new JxException(ProvMessageCode.ERR_PROV_VPLS_DUPLICATE_DEVICEIF_ASYMM,
					new Object[] {cachedSO.getName(), uniBean.getPeDevice()+"-"+uniBean.getPhysicalInterface()});
		        }
		        duplicateCheckList.add(uniBean.getPeDevice()+uniBean.getPhysicalInterface()); 
		    }
		    
			    // The S-VLAN path below is taken for QINQNORANGE, QINQRANGE, and ASYMMETRICRANGE
			    // with tag height "qinq". For example, ASYMMETRICRANGE with "dot1q" stays in this
			    // branch, while the same option with "qinq" goes to the S-VLAN checks.
			    if ((!cachedSO.getEthernetOption().equals("QINQNORANGE"))
			    		&&!cachedSO.getEthernetOption().equals("QINQRANGE")
						&&(!cachedSO.getEthernetOption().equals("ASYMMETRICRANGE")
								|| !uniBean.getTagHeight().equals("qinq")))
			    {
					// DOT1QSINGLE, and ASYMMETRICSINGLE with tag "dot1q", fall to the single-tag
					// VLAN checks further down.
					if ((!cachedSO.getEthernetOption().equals("DOT1QSINGLE") )
							&&(!cachedSO.getEthernetOption().equals("ASYMMETRICSINGLE")
									|| !uniBean.getTagHeight().equals("dot1q")))
					{
						// QINQSINGLE, and ASYMMETRICSINGLE with tag "qinq", go to the else branch,
						// which checks both the VLAN and the inner VLAN. Of the remaining options,
						// only PORT_TO_PORT gets a check here.
						if ((!cachedSO.getEthernetOption().equals("QINQSINGLE") )
								&&(!cachedSO.getEthernetOption().equals("ASYMMETRICSINGLE")
										|| !uniBean.getTagHeight().equals("qinq")))
						{
							if (cachedSO.getEthernetOption().equals("PORT_TO_PORT"))
							{
								// PORT_TO_PORT allows each device and interface pair only once.
								if (duplicateCheckList.contains(uniBean.getPeDevice()+uniBean.getPhysicalInterface()) )
								{
					   	            throw new JxException(ProvMessageCode.ERR_PROV_VPLS_DUPLICATE_DEVICEIF,
											new Object[] {cachedSO.getName(), uniBean.getPeDevice()+"-"+uniBean.getPhysicalInterface()});
								}
								duplicateCheckList.add(uniBean.getPeDevice()+uniBean.getPhysicalInterface());
							}
					    }
					    else
					    {
							// Checked only when the VLAN is editable and not auto-picked. The VLAN
							// string must not be "N/A" and must parse to non-zero. It must fall
							// inside the pool when both pool bounds are non-zero, and device plus
							// interface plus VLAN must be unique. For example, with pool 100-200
							// the VLAN "250" is a range violation. A non-numeric string makes
							// Integer.parseInt throw NumberFormatException.
							if (!uniBean.getAutoPickVlanID() && cachedSO.getVlanIDEditable())
							{
	                             if (uniBean.getVlanIDString().equals("N/A") )
	                             {
			                        throw new JxException(ProvMessageCode.ERR_PROV_VPLS_INVALID_VLANID,
		                                new Object[] {cachedSO.getName(), uniBean.getPeDevice()});   
	                             }
							    if ( Integer.parseInt(uniBean.getVlanIDString()) == 0 )
				                {
		                            throw new JxException(ProvMessageCode.ERR_PROV_VPLS_INVALID_VLANID,
			                            new Object[] {cachedSO.getName(), uniBean.getPeDevice()});
				                }
							    if ( cachedSO.getVlanPoolStart()!=0 && cachedSO.getVlanPoolEnd() !=0 )
				                {
				                    if ( Integer.parseInt(uniBean.getVlanIDString()) < cachedSO.getVlanPoolStart()
						                || Integer.parseInt(uniBean.getVlanIDString()) > cachedSO.getVlanPoolEnd()   )
				                    {
						                throw new JxException(ProvMessageCode.ERR_PROV_SO_VLANRANGE_VIOLATION,
					                        new Object[] {cachedSO.getName(), cachedSO.getVlanPoolStart()+" -"+cachedSO.getVlanPoolEnd(),uniBean.getPeDevice()});
				                    }
				                }
							
						        if (duplicateCheckList.contains(uniBean.getPeDevice()+uniBean.getPhysicalInterface()+uniBean.getVlanID()) )
						        {
				   	                throw new JxException(ProvMessageCode.ERR_PROV_VPLS_DUPLICATE_DEVICEIF_VLAN,
								    new Object[] {cachedSO.getName(), uniBean.getPeDevice()+"-"+uniBean.getPhysicalInterface()});
						        }
						        duplicateCheckList.add(uniBean.getPeDevice()+uniBean.getPhysicalInterface()+uniBean.getVlanID());
							}
							// The inner VLAN string is checked even when the outer VLAN is
							// auto-picked or not editable; "0" is rejected.
							if ( Integer.parseInt(uniBean.getInnerVlanIDString()) == 0 )
				            {
		                        throw new JxException(ProvMessageCode.ERR_PROV_VPLS_INVALID_CVLANID,
			                        new Object[] {cachedSO.getName(), uniBean.getPeDevice()});
				            }
					    }
					}
					else  
			        {
						// Single-tag path: the same VLAN checks as the QinQ-single branch above,
						// without the inner VLAN check.
						if (!uniBean.getAutoPickVlanID() && cachedSO.getVlanIDEditable())
					    { 
	                         if (uniBean.getVlanIDString().equals("N/A") )
	                         {
			                    throw new JxException(ProvMessageCode.ERR_PROV_VPLS_INVALID_VLANID,
		                            new Object[] {cachedSO.getName(), uniBean.getPeDevice()});   
	                         }
						    
					        if ( Integer.parseInt(uniBean.getVlanIDString()) == 0 )
				            {
		                        throw new JxException(ProvMessageCode.ERR_PROV_VPLS_INVALID_VLANID,
			                       new Object[] {cachedSO.getName(), uniBean.getPeDevice()});
				            }
					        if ( cachedSO.getVlanPoolStart()!=0 && cachedSO.getVlanPoolEnd() !=0 )
				            {
				                if ( Integer.parseInt(uniBean.getVlanIDString()) < cachedSO.getVlanPoolStart()
						            || Integer.parseInt(uniBean.getVlanIDString()) > cachedSO.getVlanPoolEnd()   )
				                {
						            throw new JxException(ProvMessageCode.ERR_PROV_SO_VLANRANGE_VIOLATION,
					                    new Object[] {cachedSO.getName(), cachedSO.getVlanPoolStart()+" -"+cachedSO.getVlanPoolEnd(),uniBean.getPeDevice()});
				                }
				            }
						
					        if (duplicateCheckList.contains(uniBean.getPeDevice()+uniBean.getPhysicalInterface()+uniBean.getVlanID()) )
					        {
				   	            throw new JxException(ProvMessageCode.ERR_PROV_VPLS_DUPLICATE_DEVICEIF_VLAN,
								    new Object[] {cachedSO.getName(), uniBean.getPeDevice()+"-"+uniBean.getPhysicalInterface()});
					        }
					        duplicateCheckList.add(uniBean.getPeDevice()+uniBean.getPhysicalInterface()+uniBean.getVlanID());
					    }
			        }
			    }
			    else //QinQ or asymm-QinQ
			    {
					// S-VLAN path: when the S-VLAN is editable and not auto-picked, it gets the
					// same "N/A", zero, pool and uniqueness checks, using the S-VLAN string and
					// number.
					if (!uniBean.getAutoPickSVlanID() && cachedSO.getVlanIDEditable())
					{
	                     if (uniBean.getSVlanIDString().equals("N/A") )
                         {
		                    throw new JxException(ProvMessageCode.ERR_PROV_VPLS_INVALID_SVLANID,
	                            new Object[] {cachedSO.getName(), uniBean.getPeDevice()});   
                         }
					   
					    if ( Integer.parseInt(uniBean.getSVlanIDString()) == 0 )
				        {
		                    throw new JxException(ProvMessageCode.ERR_PROV_VPLS_INVALID_SVLANID,
			                    new Object[] {cachedSO.getName(), uniBean.getPeDevice()});
				        }
					    
					    if ( cachedSO.getVlanPoolStart()!=0 && cachedSO.getVlanPoolEnd() !=0 )
				        {
				            if ( Integer.parseInt(uniBean.getSVlanIDString()) < cachedSO.getVlanPoolStart()
						        || Integer.parseInt(uniBean.getSVlanIDString()) > cachedSO.getVlanPoolEnd()   )
				            {
						        throw new JxException(ProvMessageCode.ERR_PROV_SO_VLANRANGE_VIOLATION,
					                new Object[] {cachedSO.getName(), cachedSO.getVlanPoolStart()+" -"+cachedSO.getVlanPoolEnd(),uniBean.getPeDevice()});
				            }
				        }
					
					    if (duplicateCheckList.contains(uniBean.getPeDevice()+uniBean.getPhysicalInterface()+uniBean.getSVlanID()) )
					    {
				   	        throw new JxException(ProvMessageCode.ERR_PROV_VPLS_DUPLICATE_DEVICEIF_SVLAN,
							    new Object[] {cachedSO.getName(), uniBean.getPeDevice()+"-"+uniBean.getPhysicalInterface()});
					    }
					    duplicateCheckList.add(uniBean.getPeDevice()+uniBean.getPhysicalInterface()+uniBean.getSVlanID());
					}
		        }
		    // Applies to options containing RANGE other than QINQNORANGE, and the start must not
		    // exceed the end; for example, 50-40 fails. Only DOT1QRANGE also requires the whole
		    // range inside a non-zero pool, so pool 100-200 rejects 90-150.
		    if (cachedSO.getEthernetOption().contains("RANGE") && !cachedSO.getEthernetOption().equals("QINQNORANGE"))
		    {
	           if (uniBean.getVlanRangeStart() > uniBean.getVlanRangeEnd() )
	           {
		            throw new JxException(ProvMessageCode.ERR_VLAN_RANGE_INPUT,
	                    new Object[] {uniBean.getVlanRangeStart(),uniBean.getVlanRangeEnd()});   
	           }
	           
	           if (cachedSO.getEthernetOption().equals("DOT1QRANGE"))  
	           {
	        	   if(cachedSO.getVlanPoolStart()!=0 && cachedSO.getVlanPoolEnd() !=0)
	               {

	        		   if (uniBean.getVlanRangeStart() < cachedSO.getVlanPoolStart()
	        				   || uniBean.getVlanRangeEnd() > cachedSO.getVlanPoolEnd())
	        		   {
	        			   throw new JxException(ProvMessageCode.ERR_PROV_SO_VLANRANGE_VIOLATION,
	        					   new Object[] {cachedSO.getName(), cachedSO.getVlanPoolStart()+" -"+cachedSO.getVlanPoolEnd(),uniBean.getPeDevice()});
	        		   }
	               }
	           }
		    }
		     
		    // When both CIR and PIR strings are set, they are parsed as ints and compared;
		    // otherwise the numbers are compared, but only when both are positive. CIR "20" with
		    // PIR "10" is rejected, while equal values pass.
		    if (uniBean.getCIR() != null && uniBean.getPIR() != null)
		    {
		    	if(Integer.parseInt(uniBean.getCIR()) > Integer.parseInt(uniBean.getPIR()))
				{
		    		throw new JxException(ProvMessageCode.ERR_INVALID_DATA, new Object[]{"CIR should be lesser than PIR"});
				}
		    }
		    else
		    {
		    	if(uniBean.getCIRNumber() > 0 && uniBean.getPIRNumber() > 0)
		    	{
		    		if(uniBean.getCIRNumber() > uniBean.getPIRNumber())
		    		{
		    			throw new JxException(ProvMessageCode.ERR_INVALID_DATA, new Object[]{"CIR should be lesser than PIR"});
		    		}
		    	}
		    }
		    // A null interface or the placeholder left when no free interface was found is
		    // rejected.
		    if (uniBean.getPhysicalInterface() == null || uniBean.getPhysicalInterface().contains("Please select..."))
		    {
		   	    throw new JxException(ProvMessageCode.ERR_PROV_VPLS_MISSING_UNIIF, new Object[] {cachedSO.getName(), uniBean.getPeDevice()});
		    }
		    // Overwrites each UNI's option and encapsulations with the order-level values, nulls
		    // included.
		    uniBean.setEthernetOption(cachedSO.getEthernetOption());
		    uniBean.setLogIfEncap(cachedSO.getLogicalEncap());
		    uniBean.setPhyIfEncap(cachedSO.getPhysicalEncap());
		    // Only UNIs that pass every check above count toward the hub requirement.
		    if (topology==VPLSServiceConnectivityTypeEnum.BGP_HUB_SPOKE && uniBean.getDeviceisHub())
		    {hasHub=true;}
		    }
		}
		else //no UNI
		{
			// Reached for a null or empty list, which is reported as an order without UNIs.
			if (uniBeans == null || uniBeans.isEmpty())
					{
					    throw new JxException(ProvMessageCode.ERR_PROV_NO_UNIS_IN_ORDER,
								new Object[] {cachedSO.getName()});
					}
		}//end uniBeans <> null
		// In hub-and-spoke topology at least one UNI must be marked as a hub; this runs after
		// every UNI has passed.
		if (topology==VPLSServiceConnectivityTypeEnum.BGP_HUB_SPOKE && !hasHub )
		{
            throw new JxException(ProvMessageCode.ERR_PROV_NO_HUB);
		}	
		return true;
    }
	@Override
	protected JxUIModelDef getUIModelDef()
	{
		return getUIModelDef(getUIModelDefRootName(), true, false);
	}
	
	/**
	 * Looks up the network inventory manager and returns the name of the PE device with this ID.
	 * The ID must parse as an int.
	 */
	private String getPeDeviceNamefromId(String id)
	{
	    NetworkInventoryManager niMgr = (NetworkInventoryManager) JxServiceLocator.lookup("NetworkInventoryManagerEJB");
	    PEDevice peDevice = niMgr.findPeDeviceById(Integer.parseInt(id)) ;
	    return peDevice.getName();
	}
    
    /**
     * Callers accept only a PEDevice or a MultiHomedGroup result; any other result leaves the UNI
     * without a PE name.
     */
    private Object getPeOrMHGNamefromId(String id)
    {
        NetworkInventoryManager niMgr = (NetworkInventoryManager) JxServiceLocator.lookup("NetworkInventoryManagerEJB");
        return niMgr.findPeOrMHGById(Integer.parseInt(id));
    }
    
    /**
     * Removes the same entries as persistsData plus CachedSRBean, so cancelling discards the
     * cached order as well.
     */
    public void cancelData()
    {
    	// clean up all related session cache
    	JxAbstractServlet.getCurrentJxWebCache().removeAttribute("CachedSRBean");
		JxAbstractServlet.getCurrentJxWebCache().removeAttribute("CachedSD");
    	JxAbstractServlet.getCurrentJxWebCache().removeAttribute("SOBeanMap");
		JxAbstractServlet.getCurrentJxWebCache().removeAttribute("BandwidthRange");
		JxAbstractServlet.getCurrentJxWebCache().removeAttribute(PRIMARY_BKUP);
		JxAbstractServlet.getCurrentJxWebCache().removeAttribute("SOUNIFormUIModelDef");
    }

}
