/*
 * Fills a combo box with every script bundle, showing the bundle name and using its MOID as the
 * value, with a "Please select ..." entry listed first.
 */
package net.jalnero.jmp.cems.deviceImageManagerUI.action;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.action.componentDataLoadAction.ComboBean;
import net.jalnero.common.client.action.componentDataLoadAction.JxComboDataLoadAction;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.deviceScriptManager.ejb.ScriptBundleRepository;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptBundleMO;
import net.jalnero.jmp.cmp.system.JxServiceLocator;

/**
 * Loads the script bundles into a combo box.
 */
public class ScriptBundleComboLoadAction extends JxComboDataLoadAction {

    @Override
    protected List fetchObjectList() {

        try {
            ArrayList<ComboBean> retList = new ArrayList<ComboBean>();
            ScriptBundleRepository scriptBundleRepository = (ScriptBundleRepository) JxServiceLocator
                    .doLookup("cems/ScriptBundleRepositoryEJB/local");
            PagingResult<ScriptBundleMO> scriptBundleMOs = scriptBundleRepository
                    .getAllScriptBundles(new PagingContext());
            // The placeholder has an empty value, so the combo starts with no bundle chosen.
            retList.add(new ComboBean("Please select ...", ""));
            for (ScriptBundleMO mo : scriptBundleMOs) {
                retList.add(new ComboBean(mo.getBundleName(), mo.getMOID()));
            }

            return retList;
        } catch (Exception e) {
            return null;
        }
    }

}
