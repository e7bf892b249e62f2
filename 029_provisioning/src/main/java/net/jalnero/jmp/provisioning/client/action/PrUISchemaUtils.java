/*
 * Builds client UI model definition trees for tabular collections and sets display properties on
 * existing form widget models. Each create...CollectionRootSchema method either reuses the given
 * parent definition or, when it is null, creates a named root, then adds a transient item child
 * named by getCollectionChildMarker and gives that item one child definition per field name. Most
 * methods bind the item to a bean class first. Field children come from addChildren, which every
 * schema method shares. The PE and Customer root methods hand field creation to their node schema
 * helpers, while the rest list their fields inline.
 */
package net.jalnero.jmp.provisioning.client.action;

import static net.jalnero.common.client.uiModelDef.JxUIModelDef.createChild;

import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxNumberFieldUIModel;
import net.jalnero.common.client.model.form.JxTextAreaUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.provisioning.client.model.prestagedevice.PEInterfaceBean;
import net.jalnero.jmp.provisioning.client.model.servicedefinition.ServiceDefinitionBeanInterface;
import net.jalnero.jmp.provisioning.client.model.serviceinventory.ServiceInventoryBean;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestBeanInterface;
import net.jalnero.jmp.provisioning.networkinventory.InterfaceRoleAssignment;
import net.jalnero.jmp.provisioning.networkinventory.PEDevice;
import net.jalnero.jmp.provisioning.networkinventory.PreStageDevice;
import net.jalnero.jmp.provisioning.service.Customer;

public class PrUISchemaUtils {

	/**
	 * Property keys and the bold label value reused by the widget helpers below, so every helper
	 * writes the same key strings.
	 */
	private static final String FONT_WEIGHT_BOLD = "font-weight:bold";
	private static final String LABEL_STYLE = "labelStyle";
	private static final String CLS = "cls";
	
	/**
	 * Turns a text field into a display-only value: readOnly, colspan 2 and width 220 are set
	 * alongside the shared class and bold label keys.
	 */
	public static void addTextProperty(JxTextFieldUIModel textField) {
		textField.putBooleanProperty("readOnly", true);
		textField.putNumberProperty("colspan", 2);
		textField.putNumberProperty("width", 220);
		textField.putStringProperty(CLS, "jx-textbox-transparent-normal");
		textField.putStringProperty(LABEL_STYLE, FONT_WEIGHT_BOLD);
	}
	public static void addLabelProperty(JxUIModel label){
            label.putStringProperty(LABEL_STYLE, "font-weight:bold");
	}
	/**
	 * Unlike the other helpers, the text area gets the class without the "-normal" suffix, is not
	 * made read-only, and has spellcheck turned off.
	 */
	public static void addTextAreaProperty(JxTextAreaUIModel comments) {
		comments.putStringProperty(CLS,
				"jx-textbox-transparent");
		comments.putStringProperty(LABEL_STYLE, FONT_WEIGHT_BOLD);
		comments.putBooleanProperty("spellcheck", false);
	}
	/**
	 * Same class and bold label as addTextProperty, but with no colspan or width, so the number
	 * field keeps its own layout size.
	 */
	public static void addReadOnlyNumberFieldProperty(JxNumberFieldUIModel number) {
		number.putStringProperty(CLS, "jx-textbox-transparent-normal");
		number.putStringProperty(LABEL_STYLE, FONT_WEIGHT_BOLD);
		number.putBooleanProperty("readOnly", true);
	}

        /**
         * Either button may be null and is then skipped, so a form with only a submit or only a
         * cancel button can still call this.
         */
        public static void addButtonCls( JxButtonUIModel submit, JxButtonUIModel cancel ){
            if( null != submit ) {
                submit.putStringProperty(CLS, "jx-blue-btn");
            }
            if( null != cancel ){
                cancel.putStringProperty(CLS, "jxCancelBtn");
            }
        }
	
	/**
	 * Creates one child definition under uimodelDef for each name, in argument order, each with
	 * false as the second createChild argument; passing no names creates nothing.
	 */
	public static void addChildren( JxUIModelDef uimodelDef, String... children ) {
		for( String child :children ) {
			createChild(child, false, uimodelDef);
		}
	}
	
	/**
	 * When parentAttr is given it becomes the collection container and strModelDefName is ignored;
	 * only a null parentAttr makes a new definition named strModelDefName, created with true and a
	 * null parent. The returned value is that container, not the item child.
	 */
	public static JxUIModelDef createPECollectionRootSchema(String strModelDefName, JxUIModelDef parentAttr){
		JxUIModelDef objectDataDef = parentAttr;
		if( parentAttr == null){
			objectDataDef = JxUIModelDef.createChild(strModelDefName, true,
					parentAttr);
		}

		// The item definition under the collection marker describes one row; it is bound to
		// PEDevice and marked transient before its fields are added.
		JxUIModelDef objectDataGridStarDef = createChild(
				JxUIModelDef.getCollectionChildMarker(), false, objectDataDef);
		objectDataGridStarDef.putBindingProperty(PEDevice.class);
		objectDataGridStarDef.setTransient(true);
		createPENodeDataSchema(objectDataGridStarDef);
		return objectDataDef;
	}

	/**
	 * Same shape as createPECollectionRootSchema, but the item is bound to Customer and its fields
	 * come from createCustomerNodeDataSchema.
	 */
	public static JxUIModelDef createCustomerCollectionRootSchema(String strModelDefName, JxUIModelDef parentAttr){
		JxUIModelDef objectDataDef = parentAttr;
		if( parentAttr == null){
			objectDataDef = JxUIModelDef.createChild(strModelDefName, true,
					parentAttr);
		}

		JxUIModelDef objectDataGridStarDef = createChild(
				JxUIModelDef.getCollectionChildMarker(), false, objectDataDef);
		objectDataGridStarDef.putBindingProperty(Customer.class);
		objectDataGridStarDef.setTransient(true);
		createCustomerNodeDataSchema(objectDataGridStarDef);
		return objectDataDef;
	}

	/**
	 * Adds Id with quotes for its data turned off, then Name and AccountNo, under parentObjectDef;
	 * the root schema methods pass the collection item definition here.
	 */
	public static void createCustomerNodeDataSchema(
			JxUIModelDef parentObjectDef) {
		JxUIModelDef idDef = createChild("Id", false,
				parentObjectDef);
		idDef.setQuotesNeededForData(false);
        addChildren(parentObjectDef,"Name","AccountNo");
	}

	/**
	 * Gives the PE item the same three fields as the customer item: an unquoted Id, then Name and
	 * AccountNo.
	 */
	public static void createPENodeDataSchema(JxUIModelDef parentObjectDef) {
		JxUIModelDef idDef = createChild("Id", false,
				parentObjectDef);
		idDef.setQuotesNeededForData(false);
		addChildren(parentObjectDef,"Name","AccountNo");
	}


	/**
	 * Adds its fields inline instead of through a node helper: an unquoted Id plus seven more,
	 * under an item bound to ServiceDefinitionBeanInterface.
	 */
	public static JxUIModelDef createSvcDefnCollectionRootSchema(
			String strModelDefName, JxUIModelDef parentAttr) {
		JxUIModelDef objectDataDef = parentAttr;
		if( parentAttr == null){
			objectDataDef = JxUIModelDef.createChild(strModelDefName, true,
					parentAttr);
		}

		JxUIModelDef objectDataGridStarDef = createChild(
				JxUIModelDef.getCollectionChildMarker(), false, objectDataDef);
		objectDataGridStarDef
				.putBindingProperty(ServiceDefinitionBeanInterface.class);
		objectDataGridStarDef.setTransient(true);
		JxUIModelDef idDef = createChild(
				"Id", false, objectDataGridStarDef);
		idDef.setQuotesNeededForData(false);
        addChildren(objectDataGridStarDef,"Name","Type","CreatedBy","CreatedDate","State","Comments","ImageName");
		return objectDataDef;
	}

	public static JxUIModelDef createUNICollectionRootSchema(
			String strModelDefName, JxUIModelDef parentAttr) {
		JxUIModelDef objectDataDef = parentAttr;
		if( parentAttr == null){
			objectDataDef = JxUIModelDef.createChild(strModelDefName, true,
					parentAttr);
		}

		JxUIModelDef objectDataGridStarDef = createChild(
				JxUIModelDef.getCollectionChildMarker(), false, objectDataDef);
		// The item here gets only the transient flag and no binding class; its fields are an
		// unquoted Id followed by thirteen further fields.
		objectDataGridStarDef
				.setTransient(true);
		JxUIModelDef idDef = createChild(
				"Id", false, objectDataGridStarDef);
		idDef.setQuotesNeededForData(false);
        addChildren(objectDataGridStarDef,"PeDevice","PeDeviceID","PhysicalInterface",
                "Mtu","PhyIfEncap","LogIfEncap","VlanID","SVlanID",
                "AutoPickVlanID","AutoPickSVlanID","InnerVlanID","InnerVlanRangeStart","InnerVlanRangeEnd");
		return objectDataDef;
	}

	

	/**
	 * Item bound to ServiceRequestBeanInterface, with an unquoted Id followed by eight request
	 * fields.
	 */
	public static JxUIModelDef createServiceRequestCollectionRootSchema(
			String strModelDefName, JxUIModelDef parentAttr) {
		JxUIModelDef objectDataDef = parentAttr;
		if( parentAttr == null){
			objectDataDef = JxUIModelDef.createChild(strModelDefName, true,
					parentAttr);
		}

		JxUIModelDef objectDataGridStarDef = createChild(
				JxUIModelDef.getCollectionChildMarker(), false, objectDataDef);
		objectDataGridStarDef.putBindingProperty(ServiceRequestBeanInterface.class);
		objectDataGridStarDef.setTransient(true);
		JxUIModelDef idDef =  createChild("Id", false, objectDataGridStarDef);
		idDef.setQuotesNeededForData(false);
        addChildren(objectDataGridStarDef,"Name","RequestState","Customer","RequestType",
                "ServiceType","CreatedBy","CreatedDate","ImageName");
		return objectDataDef;
	}

	/**
	 * Item bound to ServiceInventoryBean, with an unquoted Id followed by nine fields.
	 */
	public static JxUIModelDef createServiceCollectionRootSchema(
			String strModelDefName, JxUIModelDef parentAttr) {
		JxUIModelDef objectDataDef = parentAttr;
		if( parentAttr == null){
			objectDataDef = JxUIModelDef.createChild(strModelDefName, true,
					parentAttr);
		}

		JxUIModelDef objectDataGridStarDef = createChild(
				JxUIModelDef.getCollectionChildMarker(), false, objectDataDef);
		objectDataGridStarDef.putBindingProperty(ServiceInventoryBean.class);
		objectDataGridStarDef.setTransient(true);
		JxUIModelDef idDef =  createChild("Id", false, objectDataGridStarDef);
        idDef.setQuotesNeededForData(false);
        addChildren(objectDataGridStarDef,"Name","State","Status","Customer",
                "LastSR","Policy","ActivationDate","LastModifiedDate","ImageName");
		return objectDataDef;
	}


	/**
	 * From here on, Id or MOID is added through addChildren like any other field, so
	 * setQuotesNeededForData(false) is never called on it.
	 */
	public static JxUIModelDef createPreStageDeviceCollectionRootSchema(
			String strModelDefName, JxUIModelDef parentAttr) {
		JxUIModelDef objectDataDef = parentAttr;
		if( parentAttr == null){
			objectDataDef = JxUIModelDef.createChild(strModelDefName, true,
					parentAttr);
		}

		JxUIModelDef objectDataGridStarDef = createChild(
				JxUIModelDef.getCollectionChildMarker(), false, objectDataDef);
		objectDataGridStarDef.putBindingProperty(PreStageDevice.class);
		objectDataGridStarDef.setTransient(true);
		addChildren(objectDataGridStarDef,"Id","DeviceName","ManagementIpAddress",
                "Role","DeviceFamily","LoopbackInterface","UniInterface","VlanPoolProfile");

		return objectDataDef;
	}

	/**
	 * Binds to PEDevice like createPECollectionRootSchema but lists its own six fields directly
	 * instead of using createPENodeDataSchema.
	 */
	public static JxUIModelDef createPEDeviceCollectionRootSchema(
			String strModelDefName, JxUIModelDef parentAttr) {
		JxUIModelDef objectDataDef = parentAttr;
		if( parentAttr == null){
			objectDataDef = JxUIModelDef.createChild(strModelDefName, true,
					parentAttr);
		}

		JxUIModelDef objectDataGridStarDef = createChild(
				JxUIModelDef.getCollectionChildMarker(), false, objectDataDef);
		objectDataGridStarDef.putBindingProperty(PEDevice.class);
		objectDataGridStarDef.setTransient(true);
		addChildren(objectDataGridStarDef,"Id","Name","ManagementAddress",
                "Role","LoopbackAddress","ImageName");

		return objectDataDef;
	}

	/**
	 * Builds the same three fields, MOID, Name and Type, as
	 * createServiceOrderCollectionRootSchema; the two differ only in the bound bean class.
	 */
	public static JxUIModelDef createServiceDefinitionCollectionRootSchema(
			String strModelDefName, JxUIModelDef parentAttr) {
		JxUIModelDef objectDataDef = parentAttr;
		if( parentAttr == null){
			objectDataDef = JxUIModelDef.createChild(strModelDefName, true,
					parentAttr);
		}

		JxUIModelDef objectDataGridStarDef = createChild(
				JxUIModelDef.getCollectionChildMarker(), false, objectDataDef);
		objectDataGridStarDef.putBindingProperty(ServiceDefinitionBeanInterface.class);
		objectDataGridStarDef.setTransient(true);
		addChildren(objectDataGridStarDef,"MOID","Name","Type");

		return objectDataDef;
	}

	public static JxUIModelDef createServiceOrderCollectionRootSchema(
			String strModelDefName, JxUIModelDef parentAttr) {
		JxUIModelDef objectDataDef = parentAttr;
		if( parentAttr == null){
			objectDataDef = JxUIModelDef.createChild(strModelDefName, true,
					parentAttr);
		}

		JxUIModelDef objectDataGridStarDef = createChild(
				JxUIModelDef.getCollectionChildMarker(), false, objectDataDef);
		objectDataGridStarDef.putBindingProperty(ServiceRequestBeanInterface.class);
		objectDataGridStarDef.setTransient(true);
		addChildren(objectDataGridStarDef,"MOID","Name","Type");
		return objectDataDef;
	}

	/**
	 * Item bound to InterfaceRoleAssignment with five fields and no Id or MOID field.
	 */
	public static JxUIModelDef createPreStageDeviceInterfaceCollectionRootSchema(
			String strModelDefName, JxUIModelDef parentAttr) {
		JxUIModelDef objectDataDef = parentAttr;
		if( parentAttr == null){
			objectDataDef = JxUIModelDef.createChild(strModelDefName, true,
					parentAttr);
		}

		JxUIModelDef objectDataGridStarDef = createChild(
				JxUIModelDef.getCollectionChildMarker(), false, objectDataDef);
		objectDataGridStarDef.putBindingProperty(InterfaceRoleAssignment.class);
		objectDataGridStarDef.setTransient(true);
		addChildren(objectDataGridStarDef,"Card","Slot","Name",
                "IpAddress","VlanPoolProfile");

		return objectDataDef;
	}


	/**
	 * Item bound to PEInterfaceBean with a single Name field.
	 */
	public static JxUIModelDef createPEInterfaceCollectionRootSchema(
			String strModelDefName, JxUIModelDef parentAttr) {
		JxUIModelDef objectDataDef = parentAttr;
		if( parentAttr == null){
			objectDataDef = JxUIModelDef.createChild(strModelDefName, true,
					parentAttr);
		}

		JxUIModelDef objectDataGridStarDef = createChild(
				JxUIModelDef.getCollectionChildMarker(), false, objectDataDef);
		objectDataGridStarDef.putBindingProperty(PEInterfaceBean.class);
		objectDataGridStarDef.setTransient(true);
		addChildren(objectDataGridStarDef,"Name");

		return objectDataDef;
	}

}
