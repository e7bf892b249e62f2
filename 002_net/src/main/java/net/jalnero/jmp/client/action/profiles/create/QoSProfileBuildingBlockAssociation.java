/*
 * Builds the building-block panel model for a QoS profile being created: a root panel bound to
 * QoSProfileBuildingBlockBean, holding an ingress checkbox panel, a disabled ingress icon button,
 * an egress checkbox panel and a disabled egress icon button, in that order. The profile type
 * comes from the current request's event source, or else from the web cache. Checkbox states are
 * restored from a cached ProfileBean only when that bean was built for the same type; otherwise
 * defaults apply. Each checkbox is tied to the dynamic step panel through a "check" association
 * that names handleOptionalTab.
 */
package net.jalnero.jmp.client.action.profiles.create;

import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.model.JxPanelUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxCheckboxUIModel;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;
import net.jalnero.jmp.client.model.profiles.create.QoSProfileBuildingBlockBean;
import net.jalnero.jmp.client.model.profiles.create.QoSProfileTypePanelBean;
import net.jalnero.jmp.client.utils.QoSUtils;
import net.jalnero.jmp.qos.common.QoSProfileType;

public class QoSProfileBuildingBlockAssociation extends JxUIModelDefBuilderAction
{
    /**
     * These constants serve both as checkbox model names and as the title and associatedPeer
     * values that peer checkboxes use to find each other.
     */
    public static final String INGRESS_BA_CHECKBOX = "IngressBACheckbox";
    public static final String INGRESS_MF_CHECKBOX = "IngressMFCheckbox";
    public static final String INGRESS_POLICER_CHECKBOX = "IngressProlicerCheckbox";
    public static final String EGRESS_POLICER_CHECKBOX = "EgressPolicerCheckbox";
    public static final String EGRESS_REWRITE_CHECKBOX = "EgressRewriteCheckbox";
    public static final String EGRESS_TWO_LEVEL_CHECKBOX = "EgressTwoLevelCheckbox";
    public static final String EGRESS_THREE_LEVEL_CHECKBOX = "EgressThreeLevelCheckbox";
    public static final String PROFILE_TYPE = "ProfileType";
    /**
     * Optional override of the root name; while it is null, getUIModelDefRootName returns the
     * fixed building-block path.
     */
    private String uimodelDefRootName;

    protected JxUIModel constructUIModel()
    {
        // The cached type is only a fallback. A live request replaces it and writes it back to the
        // cache, so a later build without a request reuses the type chosen last.
        String decisionData = (String) JxServlet.getCurrentJxWebCache().getAttribute(PROFILE_TYPE);
        if (getRequest() != null) {
            decisionData = (String) getRequest().getEvent().getSource();
            JxServlet.getCurrentJxWebCache().setAttribute(PROFILE_TYPE, decisionData);
        }
        QoSProfileTypePanelBean cachedBean = (QoSProfileTypePanelBean) JxServlet.getCurrentJxWebCache().getAttribute(
                "ProfileBean");
        QoSProfileBuildingBlockBean cachedBlockBean = null;

        // If the cached profile was built for BA_X_TWO_LEVEL and MF_X_THREE_LEVEL is now chosen,
        // cachedBlockBean stays null and every checkbox gets its default. A null decisionData also
        // skips the restore.
        if (cachedBean != null && decisionData != null && decisionData.equals(cachedBean.getProfileType())) {
            cachedBlockBean = cachedBean.getBuildingBlockBean();
        }

        String ingressImage = getIngressImage(decisionData);
        String egressImage = getEgressImage(decisionData);
        // The root panel takes its name from getUIModelDefRootName, so a name given through
        // setUIModelDefRootName also renames this model.
        JxPanelUIModel bBlocks = new JxPanelUIModel(
                getUIModelDefRootName(), "");
        bBlocks.putBooleanProperty("autoScroll", false);
        bBlocks.putBindingProperty(QoSProfileBuildingBlockBean.class);
        bBlocks.putStringProperty("style",
                "margin-left:5px;background:transparent;background-color:white");

        JxPanelUIModel ingressCheckBoxPanel = new JxPanelUIModel(
                "IngressCheckBoxPanel", "");
        ingressCheckBoxPanel.getUIModelDef().setDecoration(true);
        ingressCheckBoxPanel.putBooleanProperty("autoScroll", false);
        bBlocks.addChild(ingressCheckBoxPanel);
        JxCheckboxUIModel ingressPolicerCheckBox = new JxCheckboxUIModel(
                INGRESS_POLICER_CHECKBOX, "");
        ingressPolicerCheckBox.putStringProperty("style",
                "margin-left:420px;margin-top:9px;margin-bottom:0px;");
        ingressCheckBoxPanel.addChild(ingressPolicerCheckBox);
        // The single-checkbox overload makes the policer checkbox both the source and the target
        // of its own step-panel association.
        setupStepPanelAssociation(ingressPolicerCheckBox, "UNI Ingress",
                "Ingress Policing");
        // Without cached state the ingress policer defaults to checked, whatever the profile type.
        if (cachedBlockBean != null) {
            ingressPolicerCheckBox.putBooleanProperty("checked",
                    cachedBlockBean.getIngressProlicerCheckbox());
        } else {
            ingressPolicerCheckBox.putBooleanProperty("checked", true);
        }

        // The button only shows the icon picked for the profile type; it is disabled, so it takes
        // no clicks.
        JxButtonUIModel ingressBuildingBlkBtn = new JxButtonUIModel("button",
                "", "");
        ingressBuildingBlkBtn.setStyleButton("icon", ingressImage);
        ingressBuildingBlkBtn.putStringProperty("align", "center");
        ingressBuildingBlkBtn.putBooleanProperty("disabled", true);
        bBlocks.addChild(ingressBuildingBlkBtn);

        JxPanelUIModel egressCheckBoxPanel = new JxPanelUIModel(
                "EgressCheckBoxPanel", "");
        egressCheckBoxPanel.putBooleanProperty("autoScroll", false);
        egressCheckBoxPanel.getUIModelDef().setDecoration(true);
        bBlocks.addChild(egressCheckBoxPanel);
        // Egress defaults depend on the profile type, so decisionData is passed through along with
        // the cached bean.
        buildEgressCheckboxes(egressCheckBoxPanel, cachedBlockBean, decisionData);

        JxButtonUIModel egressBuildingBlkBtn = new JxButtonUIModel("button", "",
                "");
        egressBuildingBlkBtn.setStyleButton("icon", egressImage);
        egressBuildingBlkBtn.putStringProperty("align", "center");
        egressBuildingBlkBtn.putBooleanProperty("disabled", true);
        bBlocks.addChild(egressBuildingBlkBtn);

        return bBlocks;
    }

    /**
     * Passes the same checkbox as both trigger and target of the association.
     */
    protected void setupStepPanelAssociation(JxCheckboxUIModel checkBoxUIModel,
            String parenttext, String text)
    {
        setupStepPanelAssociation(checkBoxUIModel, checkBoxUIModel, parenttext,
                text);
    }

    /**
     * Labels the first checkbox with its parent step text and its own text, marks
     * jxDynamicStepPanel as the associated parent type, and then links it to the second checkbox
     * with handleOptionalTab as the callback.
     */
    protected void setupStepPanelAssociation(JxCheckboxUIModel firstCheckBoxUIModel,
            JxCheckboxUIModel secondCheckBoxUIModel, String parenttext,
            String text)
    {
        firstCheckBoxUIModel.putStringProperty("parenttext", parenttext);
        firstCheckBoxUIModel.putStringProperty("text", text);
        firstCheckBoxUIModel.putStringProperty("associatedParentXType",
                "jxDynamicStepPanel");
        setCheckboxAssociation(firstCheckBoxUIModel, secondCheckBoxUIModel,
                "handleOptionalTab", Boolean.TRUE);
    }

    /**
     * Makes the BA and MF classify checkboxes name each other as associatedPeer, and links each
     * one to the other under the same "UNI Ingress" / "Classify" step labels.
     */
    protected void setupClassifyPeerAssociation(
            JxCheckboxUIModel ingressBACheckBox, JxCheckboxUIModel ingressMFCheckBox)
    {
        setAssociatedPeer(ingressBACheckBox, INGRESS_BA_CHECKBOX,
                INGRESS_MF_CHECKBOX);
        setAssociatedPeer(ingressMFCheckBox, INGRESS_MF_CHECKBOX,
                INGRESS_BA_CHECKBOX);
        setupStepPanelAssociation(ingressBACheckBox, ingressMFCheckBox,
                "UNI Ingress", "Classify");
        setupStepPanelAssociation(ingressMFCheckBox, ingressBACheckBox,
                "UNI Ingress", "Classify");
    }

    protected void setAssociatedPeer(JxCheckboxUIModel checkBox,
            String title, String peer)
    {
        checkBox.putStringProperty("title", title);
        checkBox.putStringProperty("associatedPeer", peer);
    }

    protected void setCheckboxAssociation(JxCheckboxUIModel firstCheckbox,
            JxUIModel secondCheckbox, String callback, Boolean value)
    {

        // The parameter array holds two elements: an array with one property asking for the
        // "getValue" method, and a boolean "value" property. Together with the "eq" operator, they
        // describe comparing the checkbox value against the given value on "check".
        firstCheckbox.setAssociation(
                secondCheckbox,
                "check",
                callback,
                "eq",
                new Object[] {
                        new JxUIModelProperty[] { JxUIModelProperty
                                .createStringProperty("method", "getValue", null,
                                        false) },
                        JxUIModelProperty.createBooleanProperty(
                                "value", value, null, false)
                });
    }

    /**
     * Builds the egress policer and rewrite checkboxes inside a fixed-width panel laid out as a
     * table with two equal parts.
     */
    protected void buildEgressCheckboxes(JxPanelUIModel egressCheckBoxPanel,
            QoSProfileBuildingBlockBean cachedBlockBean, String decisionData)
    {
        egressCheckBoxPanel.putStringProperty("style",
                "margin-left:125px;margin-top:0px;margin-bottom:-8px");
        QoSUtils.setTableLayout(egressCheckBoxPanel, "0.5", "0.5");
        egressCheckBoxPanel.putNumberProperty("width", 250);
        JxCheckboxUIModel egressPolicerCheckBox = new JxCheckboxUIModel(
                EGRESS_POLICER_CHECKBOX, "");
        setupStepPanelAssociation(egressPolicerCheckBox, "UNI Egress",
                "Egress Policing");
        egressCheckBoxPanel.addChild(egressPolicerCheckBox);
        JxCheckboxUIModel egressRewriteCheckBox = new JxCheckboxUIModel(
                EGRESS_REWRITE_CHECKBOX, "");
        setupStepPanelAssociation(egressRewriteCheckBox, "UNI Egress", "Rewrite");
        egressCheckBoxPanel.addChild(egressRewriteCheckBox);
        // Cached state restores both checkboxes. Otherwise rewrite is always checked, and the
        // policer is unchecked only for the two three-level types: MF_X_THREE_LEVEL gives the
        // policer unchecked, while BA_X_TWO_LEVEL or null gives it checked.
        if (cachedBlockBean != null) {
            egressPolicerCheckBox.putBooleanProperty("checked",
                    cachedBlockBean.getEgressPolicerCheckbox());
            egressRewriteCheckBox.putBooleanProperty("checked",
                    cachedBlockBean.getEgressRewriteCheckbox());
        } else {
            // The null check comes first because equals is called on decisionData itself.
            if (decisionData != null && (decisionData.equals(QoSProfileType.BA_X_THREE_LEVEL.toString())
                    || decisionData.equals(QoSProfileType.MF_X_THREE_LEVEL.toString()))) {
                egressPolicerCheckBox.putBooleanProperty("checked", false);
            } else {
                egressPolicerCheckBox.putBooleanProperty("checked", true);
            }
            egressRewriteCheckBox.putBooleanProperty("checked", true);
        }
    }

    /**
     * Mirrors setupClassifyPeerAssociation for the two-level and three-level scheduler checkboxes,
     * which share the "UNI Egress" / "Scheduling" labels.
     */
    protected void setSchedulerPeerAssociation(
            JxCheckboxUIModel egressTwoLevelCheckBox,
            JxCheckboxUIModel egressThreeLevelCheckBox)
    {
        setAssociatedPeer(egressTwoLevelCheckBox, EGRESS_TWO_LEVEL_CHECKBOX,
                EGRESS_THREE_LEVEL_CHECKBOX);
        setAssociatedPeer(egressThreeLevelCheckBox, EGRESS_THREE_LEVEL_CHECKBOX,
                EGRESS_TWO_LEVEL_CHECKBOX);
        setupStepPanelAssociation(egressTwoLevelCheckBox,
                egressThreeLevelCheckBox, "UNI Egress", "Scheduling");
        setupStepPanelAssociation(egressThreeLevelCheckBox,
                egressTwoLevelCheckBox, "UNI Egress", "Scheduling");
    }

    protected String getIngressImage(String decisionData)
    {
        // Only the two MF types choose the MF icon; null, BA types and any unrecognised type all
        // give the BA icon.
        if (null == decisionData) {
            return "jx-qos-profile-ba";
        }
        if (decisionData.equals(QoSProfileType.BA_X_TWO_LEVEL.toString()) ||
                decisionData.equals(QoSProfileType.BA_X_THREE_LEVEL.toString())) {
            return "jx-qos-profile-ba";
        } else if (decisionData.equals(QoSProfileType.MF_X_TWO_LEVEL.toString()) ||
                decisionData.equals(QoSProfileType.MF_X_THREE_LEVEL.toString())) {
            return "jx-qos-profile-mf";
        } else {
            return "jx-qos-profile-ba";
        }
    }

    protected String getEgressImage(String decisionData)
    {
        // Only the two three-level types choose the three-level icon; null and all other values
        // give the two-level icon.
        if (null == decisionData) {
            return "jx-qos-profile-twolevel";
        }
        if (decisionData.equals(QoSProfileType.BA_X_TWO_LEVEL.toString()) ||
                decisionData.equals(QoSProfileType.MF_X_TWO_LEVEL.toString())) {
            return "jx-qos-profile-twolevel";
        } else if (decisionData.equals(QoSProfileType.BA_X_THREE_LEVEL.toString()) ||
                decisionData.equals(QoSProfileType.MF_X_THREE_LEVEL.toString())) {
            return "jx-qos-profile-threelevel";
        } else {
            return "jx-qos-profile-twolevel";
        }
    }

    /**
     * Returns an empty string; the panel's state comes from the web cache in constructUIModel, not
     * from this method.
     */
    public String loadData()
    {
        return "";
    }

    /**
     * Ignores its input, so nothing posted to this action is stored here.
     */
    public void saveData(String dataString)
    {

    }

    @Override
    public JxUIModelDef getUIModelDef()
    {
        // Uses the same root name as constructUIModel, so both always agree on the definition
        // path.
        return getUIModelDef(getUIModelDefRootName(), true, false);
    }

    protected String getUIModelDefRootName()
    {
        if (uimodelDefRootName == null) {
            return "QoSProfileCreateBuilderAction_Steps_ProfileTypePanelBean_BuildingBlockPanelBean_BackgroundPanelBean_ProfileTypeInnerPanelBean_BuildingBlockBean";
        } else {
            return uimodelDefRootName;
        }
    }

    /**
     * Must be called before the model or definition is built to take effect; passing null restores
     * the default path.
     */
    public void setUIModelDefRootName(String uimodelDefRootName)
    {
        this.uimodelDefRootName = uimodelDefRootName;
    }
}
