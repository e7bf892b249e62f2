/*
 * Builds the confirmation dialog for deleting device scripts and, when it is submitted, removes
 * the chosen scripts from two lists kept in the web cache. persistsData reads the shared
 * ImportScriptTargetBean, drops each selected ImportScriptBean, and calls deleteScriptMO with that
 * script's title. deleteScriptMO removes the ScriptMO whose script name equals that title. Both
 * lists are written back to the cache under "ImportScriptTargetBean" and "ScriptMOList", so later
 * readers see the reduced lists.
 */
package net.jalnero.jmp.cems.deviceScriptManagerUI.action;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.action.grid.JxFormBuilderAction;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxPanelUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxLabelUIModel;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMO;
import net.jalnero.jmp.cems.deviceScriptManagerUI.dataModel.ImportScriptBean;
import net.jalnero.jmp.cems.deviceScriptManagerUI.dataModel.ImportScriptTargetBean;
import net.jalnero.jmp.cems.deviceScriptManagerUI.util.MultiTaskUtility;

public class ScriptDeleteDialogBuilder extends JxFormBuilderAction
{
    /**
     * Starts from the bare warning panel made by constructUIModelDeleteSelection, then adds the
     * window title, read-only mode and the button bar to that same model.
     */
    protected JxUIModel constructUIModel()
    {
        JxUIModel uiModel = null;

        uiModel = constructUIModelDeleteSelection();

        uiModel.putStringProperty("windowTitle", "Delete Device Script");
        uiModel.putStringProperty("readOnlyMode", "true");
        //////////////////////////////////////////////////////////////////
        //Button Bar
        //
        JxButtonUIModel deleteButton = new JxButtonUIModel(
                "dlgsubmit", "Delete", "");
        deleteButton.putStringProperty("afterSuccess", "afterSuccess");
        deleteButton.setStyleButton("blue");

        JxButtonUIModel cancel = new JxButtonUIModel(
                "dlgcancel", "Cancel", "");
        cancel.setStyleButton("cancel");

        // The bar shows Delete first and Cancel second. Only the Delete button has the
        // "afterSuccess" property.
        JxButtonBarUIModel button = new JxButtonBarUIModel(new JxButtonUIModel[] { deleteButton, cancel });
        uiModel.putProperty(button.createButtonBarProps());

        return uiModel;
    }

    protected String getUIModelDefRootName()
    {
        return "ScriptDeleteDialog";
    }

    /**
     * Builds the fixed-size modal panel named by getUIModelDefRootName. Its one child is a label
     * holding the HTML warning text.
     */
    protected JxUIModel constructUIModelDeleteSelection()
    {
        JxPanelUIModel deletePanel =  new JxPanelUIModel(getUIModelDefRootName());
        // panel specific properties
        deletePanel.putNumberProperty("width", 400);
        deletePanel.putNumberProperty("height", 150);
        deletePanel.putBooleanProperty("modal", true);

        JxLabelUIModel warningLabel = new JxLabelUIModel("WarningLabel",null);
        warningLabel.putStringProperty("html","<br/> <h1> Confirm deletion of selected script(s).</h1>");
        warningLabel.putStringProperty("cls", "jxBoldRedItalicLabel");
        warningLabel.putStringProperty("anchor", "85%");
        deletePanel.putStringProperty("style", " padding-top:10px; padding-left:15px;padding-bottom:15px;margin-bottom:15px;");

        deletePanel.addChild(warningLabel);
        return deletePanel;
    }

    @Override
    protected JxUIModelDef getUIModelDef()
    {
        // Uses the same root name as the panel built above, so the definition and the model share
        // one name.
        return getUIModelDef(getUIModelDefRootName(), true, false);
    }

    public String loadData()
    {
        return "";
    }

    protected Object fetchObject(String data)
    {
        return null;
    }

    /**
     * Nothing is read from the bean argument. The selection comes only from the cached target
     * bean, and the method always returns null.
     */
    protected Object persistsData(Object bean)
    {
        ImportScriptTargetBean importBean = MultiTaskUtility.getImportScriptTargetBean();
        String selectedTargetId = importBean.selectedId;
        List<String> selectedTargetIdList = importBean.getSelectedIdList();
        // A single selected id takes precedence, and the id list is used only when selectedId is
        // null. If neither is set, nothing is removed, but the bean is still written back.
        if ( selectedTargetId != null )
        {
            List<ImportScriptBean> targets = importBean.getScripts();
            for(int i = 0; i < targets.size(); i++)
            {
                ImportScriptBean deleteBean = targets.get(i);
                if( selectedTargetId.equals(deleteBean.getId()) )
                {
                    // Breaking right after the removal keeps the index loop from running on a
                    // shifted list, and it means only the first script with a matching id is
                    // removed.
                    targets.remove(i);
                    deleteScriptMO(deleteBean.getTitle());
                    break;
                }
            }
            importBean.setScripts(targets);
        }
        else if( selectedTargetIdList != null && selectedTargetIdList.size() > 0 )
        {
            List<ImportScriptBean> targets = importBean.getScripts();
            // Each id removes at most one entry. For example, ids [a, b] applied to scripts with
            // ids a, b and c leave only c, and an id with no match is skipped.
            for(String selectId : selectedTargetIdList)
            {
                for(int i = 0; i < targets.size(); i++)
                {
                    ImportScriptBean deleteBean = targets.get(i);
                    if( selectId.equals(deleteBean.getId()) )
                    {
                        targets.remove(i);
                        deleteScriptMO(deleteBean.getTitle());
                        break;
                    }
                }//inner for
            }//outer for
            importBean.setScripts(targets);
        }

        // Stores the modified bean back so the next cache read returns the list without the
        // deleted scripts.
        JxServlet.getCurrentJxWebCache().setAttribute("ImportScriptTargetBean", importBean);
        return null;
    }

    /**
     * Scans the cached ScriptMO list for the first entry whose script name equals the given title
     * and removes only that entry.
     */
    private void deleteScriptMO(String scriptName)
    {
        ArrayList<ScriptMO> scriptMOs = MultiTaskUtility.getScriptMOList();
        if(scriptMOs !=null && scriptMOs.size() > 0){
            for(int i = 0; i < scriptMOs.size(); i++)
            {
                ScriptMO scriptMO = scriptMOs.get(i);
                String fileName = scriptMO.getScriptName();
                if(fileName.equals(scriptName))
                {
                    scriptMOs.remove(i);
                    break;
                }
            }

        }
        // This write happens even when the list was null or empty, so the cache entry is always
        // replaced with whatever was fetched.
        JxServlet.getCurrentJxWebCache().setAttribute("ScriptMOList", scriptMOs);
    }


}
