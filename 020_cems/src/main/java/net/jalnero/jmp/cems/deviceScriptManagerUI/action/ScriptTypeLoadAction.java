package net.jalnero.jmp.cems.deviceScriptManagerUI.action;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.action.componentDataLoadAction.ComboBean;
import net.jalnero.common.client.action.componentDataLoadAction.JxComboDataLoadAction;
import net.jalnero.jmp.cems.deviceScriptManager.utils.ScriptType;

/**
 * Populates the combo box with the collection of script types.
 */
public class ScriptTypeLoadAction extends JxComboDataLoadAction {
    /**
     * Only the combo items returned below are used for display.
     */
    String val1 = ScriptType.TYPE_COMMIT.toString();

    /**
     * Dynamically generates the list of items based on a fetched List.
     * 
     * @return List of items based on fetched List.
     */
    @Override
    protected List fetchObjectList() {
        ArrayList<ComboBean> retList = new ArrayList<ComboBean>();

        // The value and the display text are both the type's string form, so the selected value
        // can be matched back to ScriptType.
        retList.add(new ComboBean(ScriptType.TYPE_COMMIT.toString(), ScriptType.TYPE_COMMIT.toString()));
        retList.add(new ComboBean(ScriptType.TYPE_EVENT.toString(), ScriptType.TYPE_EVENT.toString()));
        retList.add(new ComboBean(ScriptType.TYPE_OP.toString(), ScriptType.TYPE_OP.toString()));

        return retList;
    }
}
