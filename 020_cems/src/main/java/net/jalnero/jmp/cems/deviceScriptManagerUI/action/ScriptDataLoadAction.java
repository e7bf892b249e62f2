/*
 * Supplies the script combo options. It loads every script with a default PagingContext, makes one
 * ComboBean per script using the name as both text and code, and sorts the beans by text.
 */
package net.jalnero.jmp.cems.deviceScriptManagerUI.action;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.jalnero.common.client.action.componentDataLoadAction.ComboBean;
import net.jalnero.common.client.action.componentDataLoadAction.JxComboDataLoadAction;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMO;
import net.jalnero.jmp.cems.deviceScriptManagerUI.dataModel.ScriptUIUtils;

public class ScriptDataLoadAction extends JxComboDataLoadAction {
	protected List fetchObjectList() {
		ArrayList<ComboBean> retList = new ArrayList<ComboBean>();
		PagingResult<ScriptMO> scripts = ScriptUIUtils.getAllScripts(new PagingContext());
		for (ScriptMO mo : scripts) {
			retList.add(new ComboBean(mo.getScriptName(), mo.getScriptName()));
		}
		Collections.sort(retList, new ComboSorter());

		return retList;
	}

	class ComboSorter implements Comparator<ComboBean> {
		public int compare(ComboBean bean1, ComboBean bean2) {
			// Plain String comparison is case-sensitive, so "Zeta" sorts before "alpha", and
			// duplicate names are both kept.
			return bean1.gettext().compareTo(bean2.gettext());
		}
	}
}
