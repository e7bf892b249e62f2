/*
 * Supplies the drop-profile type combo box with two options, interpolated then segmented. Each
 * option uses the DropProfileType constant's toString text.
 */
package net.jalnero.jmp.client.action.dropprofile.create;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.action.componentDataLoadAction.ComboBean;
import net.jalnero.common.client.action.componentDataLoadAction.JxComboDataLoadAction;
import net.jalnero.jmp.qos.common.DropProfileType;

public class QoSDropProfileTypeComboBoxAction extends JxComboDataLoadAction
{
	protected List fetchObjectList()
	{
		ArrayList<ComboBean> dpTypeList = new ArrayList<ComboBean>();

		String interpolated = DropProfileType.INTERPOLATED.toString();
		String segmented = DropProfileType.SEGMENTED.toString();

		// The same text is passed as both ComboBean arguments.
		ComboBean dpType = new ComboBean(interpolated, interpolated);
		dpTypeList.add(dpType);

		dpType = new ComboBean(segmented, segmented);
		dpTypeList.add(dpType);
		return dpTypeList;
	}
}
