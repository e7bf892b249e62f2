/*
 * Builds the UI model schema for the VLAN list. It picks or creates a root definition, adds a
 * transient collection-child node bound to VLANMO, and hangs one child per displayed column under
 * it. The root is returned, so a caller can pass an existing parent to extend it.
 */
package net.jalnero.cdcm.vlanManager.ui.extjsUI.model;

import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.cdcm.vlanManager.VLANMO;

public class VlanManagementUIUtils {

	public static JxUIModelDef getVlanManagementListUIModelDefSchema(
			JxUIModelDef parentAttr) {

		JxUIModelDef uiModefDef = null;

		// With no parent, a new root named vlans is created; otherwise the row node is added
		// directly under the given parent.
		if (parentAttr == null) {
			uiModefDef = JxUIModelDef.createChild(
					VlanManagementUIConstants.VLAN_ROOT, true, parentAttr);
		} else {
			uiModefDef = parentAttr;
		}

		// Define the schema of objectDataGrid nodes
		JxUIModelDef objectDataGridStarDef = JxUIModelDef.createChild(
				JxUIModelDef.getCollectionChildMarker(), false, uiModefDef);
		objectDataGridStarDef.setTransient(true);
		objectDataGridStarDef.putBindingProperty(VLANMO.class);
		// MOID is added by literal name; the other columns come from the constants class.
		JxUIModelDef.createChild("MOID", false, objectDataGridStarDef);
		JxUIModelDef.createChild(VlanManagementUIConstants.VLAN_NAME, false,
				objectDataGridStarDef);
		JxUIModelDef.createChild(VlanManagementUIConstants.VLAN_TAG, false,
				objectDataGridStarDef);

		JxUIModelDef.createChild(VlanManagementUIConstants.VLAN_DESCRIPTION,
				false, objectDataGridStarDef);
		JxUIModelDef.createChild(VlanManagementUIConstants.VLAN_MAC_AGING_TIME,
				false, objectDataGridStarDef);

		JxUIModelDef.createChild(VlanManagementUIConstants.IP_ADDR, false,
				objectDataGridStarDef);


		return uiModefDef;
	}
}
