/*
 * Builds an editable grid of the parameters of the script about to be executed, so the user can
 * supply a value for each. fetchObjectList reads the script id ("ExecuteScriptMOID") and the
 * chosen version ("selectedScriptVersion") from the web cache. It loads that revision's content
 * and extracts arguments by file extension as name/description pairs, then tags each argument with
 * a type taken from the script's variable context. saveData stores the version picked on the
 * client under the same cache key that the next fetch reads. The client-side renderer and the
 * beforeedit listener use the hidden type column to mask password values and to choose the right
 * editor.
 */
package net.jalnero.jmp.cems.deviceScriptManagerUI.action;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.grid.JxGridBuilderAction;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.grid.JxEditorGridPanelUIModel;
import net.jalnero.common.client.model.grid.JxGridColumnConfig;
import net.jalnero.common.client.nativejson.JSONObject;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.cems.deviceScriptManager.ejb.ScriptRepository;
import net.jalnero.jmp.cems.deviceScriptManager.ejb.VersionMgmt;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptParamsGUIMO;
import net.jalnero.jmp.cems.deviceScriptManagerUI.dataModel.ScriptUIUtils;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;
import net.jalnero.jmp.exception.JMPException;

import org.apache.log4j.Logger;

public class ExecuteScriptParamsUI extends JxGridBuilderAction
{
    private static final Logger logger = Logger.getLogger(ExecuteScriptParamsUI.class);

    @Override
    protected JxUIModel constructUIModel() throws JxException
    {
        // The grid is built by the overload that takes a form panel; this variant only returns
        // null.
        return null;
    }

    public ExecuteScriptParamsUI()
    {

    }

    @Override
    protected String getUIModelDefRootName()
    {
        return "ExecuteScriptsPage";
    }

    @Override
    protected JxUIModel constructUIModel(JxFormPanelUIModel panelUIModel)
    {
        // construct customized grid
        JxEditorGridPanelUIModel uiModel = new JxEditorGridPanelUIModel("ScriptParams",
                "<html><span style='font-size:14 px; font-weight:normal;color:black;'> &nbsp; " +
                "<b>NOTE:</b>&nbsp;To enter the value for parameters, click on Enter Parameter Value. The " +
                "value for parameters may be required. </span></html>");

        uiModel.putNumberProperty("height", 180);
        // The fixed id gives client code a stable handle on this grid.
        uiModel.putStringProperty("id","ScriptsParamsGrid");

        panelUIModel.addChild(uiModel);

        // Stored unquoted, so the value is emitted as an object literal rather than as a string.
        uiModel.putUnquotedStringProperty("style", " {                marginTop:'15px'            }");

        // The schema is created directly inside the grid's own model def, which must happen before
        // the collection node is read on the next lines.
        createScriptsParamsRootSchema("ScriptParams", uiModel.getUIModelDef());
        JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
        JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());

        uiModel.setHttpProxyUrl(JxServlet.constructActionURL(ExecuteScriptParamsUI.class));

        uiModel.appendIDColumn(collectionNode.getChild("MOID").getSchemaPath());

        JxGridColumnConfig paramNameColumnConfig = new JxGridColumnConfig("Name",
                getSchemaPath(collectionNode, "ParamName"));

        // The value is wrapped in single quotes so that it reaches the client as a string literal;
        // the css value below is wrapped the same way.
        paramNameColumnConfig.setAttribute("defaultValue", "'Enter Parameter Name'");
        paramNameColumnConfig.setAttribute("editable", Boolean.toString(false));
        paramNameColumnConfig.setAttribute("sortable", Boolean.toString(false));

        uiModel.appendColumn(paramNameColumnConfig);

        JxGridColumnConfig paramDescColumnConfig = new JxGridColumnConfig("Description", getSchemaPath(
                collectionNode, "ParamDesc"));
        paramDescColumnConfig.setAttribute("defaultValue", "'Enter Description'");
        paramDescColumnConfig.setAttribute("editable", Boolean.toString(false));
        paramDescColumnConfig.setAttribute("width", "100");
        paramDescColumnConfig.setAttribute("sortable", Boolean.toString(false));

        uiModel.appendColumn(paramDescColumnConfig);

        JxGridColumnConfig paramVlueColumnConfig = new JxGridColumnConfig("Value", getSchemaPath(collectionNode,
                "ParamValue"));
        paramVlueColumnConfig.setAttribute("sortable", Boolean.toString((false)));
        // mask password values, show a hint for empty values
        paramVlueColumnConfig.setAttribute("renderer", "function(value, p, record){"
                + " if(!(value == null || value == '' || value == undefined) "
                + "   && (record.data['" + getSchemaPath(collectionNode, "ParamTypeString") + "'] == 'Password Field'"
                + " || record.data['" + getSchemaPath(collectionNode, "ParamTypeString") + "'] == 'Password Confirm Field')){"
                + "  "
                + " return '******';"
                + " } "
                + "else if(value == null || value == '' || value == undefined) {"
                + "   return 'Enter Parameter Value'; "
                + "} else {"
                + "   return value; " + "}}");
        // Value is the only editable column. The renderer above shows, for example, "******" for a
        // Password Field holding "abc", the hint "Enter Parameter Value" for an empty value of any
        // type, and the value itself otherwise.
        paramVlueColumnConfig.setAttribute("editable", Boolean.toString(true));
        paramVlueColumnConfig.setAttribute("width", "100");
        paramVlueColumnConfig.setAttribute("css", "'font-style:italic;'");


        uiModel.appendColumn(paramVlueColumnConfig);

        JxGridColumnConfig paramTypeColumnConfig = new JxGridColumnConfig("Type", getSchemaPath(collectionNode,
                "ParamTypeString"));

        paramTypeColumnConfig.setAttribute("editable", Boolean.toString(false));
        // The type column is hidden and cannot be shown by the user, but its data stays in each
        // record; the renderer and the listener below read it through the same schema path.
        paramTypeColumnConfig.setAttribute("hidden", Boolean.toString(true));
        paramTypeColumnConfig.setAttribute("hideable", Boolean.toString(false));
        paramTypeColumnConfig.setAttribute("width", "100");

        // The beforeedit listener set next returns true in every branch, so it never blocks an
        // edit. It only swaps the editor: a confirm field for 'Password Confirm Field', a masked
        // text field for 'Password Field', and a plain text field otherwise.
        uiModel.appendColumn(paramTypeColumnConfig);


        // choose the value editor according to the parameter type
        uiModel.putUnquotedStringProperty("listeners", "{"+
            "  beforeedit: function(e){"+
            "    var ret = false;"+
            "    if(e.record.data['"+ getSchemaPath(collectionNode, "ParamTypeString") + "'] == 'Password Confirm Field'){"+
            "      e.grid.colModel.setEditor(e.column, new Ext.ux.form.PasswordConfirmTextField({"+
            "        inputType: 'password'"+
            "      }));"+
            "      ret = true;"+
            "    } else if ("+
            "e.record.data['"+ getSchemaPath(collectionNode, "ParamTypeString") + "'] == 'Password Field'){"+
            "      e.grid.colModel.setEditor(e.column, new Ext.form.TextField({"+
            "        allowBlank: true,"+
            "        inputType: 'password'"+
            "      }));"+
            "      ret = true;"+
            "    } else {"+
            "      e.grid.colModel.setEditor(e.column, new Ext.form.TextField({"+
            "        allowBlank: true"+
            "      }));"+
            "      ret = true;"+
            "    } " +
            "    return ret;"+
            "  }"+
            "}");


        return uiModel;
    }

    /**
     * With a null parent, a new root named strModelDefName is created; with a parent, the
     * collection is added under the parent itself and the name is not used. Either way the method
     * returns parentAttr, and the caller ignores the return value.
     */
    private JxUIModelDef createScriptsParamsRootSchema(String strModelDefName, JxUIModelDef parentAttr)
    {
        JxUIModelDef uiModefDef = null;
        if (parentAttr == null)
        {
            uiModefDef = JxUIModelDef.createChild(strModelDefName, true, parentAttr);
        }
        else
            uiModefDef = parentAttr;

        JxUIModelDef objectDataGridStarDef = JxUIModelDef.createChild(JxUIModelDef.getCollectionChildMarker(),
                false, uiModefDef);
        // Each row of the collection binds to a ScriptParamsGUIMO, whose name, description, value
        // and type fields match the children created below.
        objectDataGridStarDef.putBindingProperty(ScriptParamsGUIMO.class);
        objectDataGridStarDef.setTransient(true);

        JxUIModelDef idDef = JxUIModelDef.createChild("MOID", false, objectDataGridStarDef);
        // MOID is the row key, and its data is emitted in quotes.
        objectDataGridStarDef.setKeyAttr(idDef);
        idDef.setQuotesNeededForData(true);

        JxUIModelDef.createChild("ParamName", false, objectDataGridStarDef);
        JxUIModelDef.createChild("ParamDesc", false, objectDataGridStarDef);
        JxUIModelDef.createChild("ParamValue", false, objectDataGridStarDef);
        JxUIModelDef.createChild("ParamTypeString", false, objectDataGridStarDef);

        return parentAttr;
    }

    @Override
    protected List fetchObjectList(PagingContext ctx)
    {
        ScriptRepository devImgrepository = (ScriptRepository) JxServiceLocator
                .doLookup("cems/ScriptRepositoryEJB/remote");
        ScriptParamsGUIMO param = null;
        List<ScriptParamsGUIMO> paramList = new ArrayList<ScriptParamsGUIMO>();
        // Both cache entries must be set before the grid loads; the version is written by saveData
        // when the client selects a script version.
        String moId = (String) JxAbstractServlet.getCurrentJxWebCache().getAttribute("ExecuteScriptMOID");
        String selectedScriptVersion = (String) JxAbstractServlet.getCurrentJxWebCache().getAttribute("selectedScriptVersion");
        ScriptMO object = devImgrepository.getScriptByID(ACLUtilities.toId(moId));
        String scriptName = null;
        if (object != null)
        {
            scriptName = object.getScriptName();
            // Content is looked up by script name and the selected version, not by id.
            String scriptContent = getScriptContentByScriptVersion(object.getScriptName(),selectedScriptVersion);
            Iterator<String> argumentsNameValueIterator = null;
            // The extension decides which parser reads the arguments; a name ending in neither
            // ".xsl" nor ".slax" leaves the iterator null, so the method returns an empty list.
            if (scriptName.endsWith(".xsl"))
            {
                argumentsNameValueIterator = getXSLArguments(scriptContent).iterator();
            }
            if (scriptName.endsWith(".slax"))
            {
                argumentsNameValueIterator = getSLAXArguments(scriptContent).iterator();
            }
            // arguments come as name/description pairs
            while (argumentsNameValueIterator != null && argumentsNameValueIterator.hasNext())
            {
                param = new ScriptParamsGUIMO();
                // Each pass consumes two entries, so a list such as [user, login name, pass,
                // password] gives two rows; an odd-length list fails with NoSuchElementException
                // on the second next().
                param.setParamName(argumentsNameValueIterator.next());
                param.setParamDesc(argumentsNameValueIterator.next());
                // Starting with an empty value makes the renderer show the entry hint.
                param.setParamValue("");
                paramList.add(param);
            }

            HashMap<String, JSONObject> argumentJSONs = null;

            try
            {
                // Any failure while reading the variable context is swallowed; the parameters keep
                // no type, so the client treats them as plain text fields.
                argumentJSONs = ScriptUIUtils.getVariableContext(scriptContent);
            }
            catch (Exception e)
            {
                // parameter types stay unset
            }

            if (argumentJSONs != null && !argumentJSONs.isEmpty())
            {
                for(ScriptParamsGUIMO p : paramList)

                {
                    // A parameter name missing from the context yields a null JSON object, which
                    // is passed on to the type lookup as is.
                    JSONObject argumentJSON = argumentJSONs.get(p.getParamName());
                    p.setParamTypeString(ScriptUIUtils.getParamaterType(argumentJSON));
                }
            }
        }
        return paramList;
    }

    @Override
    protected boolean isDynamicView()
    {
        return true;
    }

    public List<String> getSLAXArguments(String scriptContent)
    {
        return ScriptUIUtils.getSLAXArguments(scriptContent);
    }

    public String getScriptContentByScriptVersion(String scriptName, String scriptVersion)
    {
       // Fetches the revision of kind "SCRIPT" with a new, empty ApiContext. On a JMPException the
       // error is logged and null is returned, and the parsers then receive null content.
       VersionMgmt versionMgr = ScriptUIUtils.getVersionManager();
       try
       {
           return versionMgr.getFileRevision(scriptName, "SCRIPT", scriptVersion, new ApiContext());
       }
       catch (JMPException e)
       {
           logger.error("Exeception, while get the content by script version",e);
       }
       return null;
    }

    public List<String> getXSLArguments(String scriptContent)
    {
        return ScriptUIUtils.getXSLArguments(scriptContent);
    }

    public void saveData(String dataString)
    {
        String subEventID = getRequest().getEvent().getSubEventId();
        // Only the selectScriptVersion sub-event (matched case-insensitively) has any effect; any
        // other sub-event stores nothing.
        if (subEventID != null && subEventID.equalsIgnoreCase("selectScriptVersion"))
        {
            // The raw data string becomes the version that the next fetchObjectList passes to
            // getScriptContentByScriptVersion.
            JxServlet.getCurrentJxWebCache().setAttribute("selectedScriptVersion",dataString);
        }
    }
}
