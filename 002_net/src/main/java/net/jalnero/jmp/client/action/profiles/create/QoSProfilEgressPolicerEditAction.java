/*
 * Egress variant of the ingress policer edit action. It keeps the parent's editing flow but points
 * it at the egress policer list key prefix and at egress-named web cache attributes, so egress and
 * ingress selections are stored apart. It lists all five policer types when none is selected yet,
 * leaves out both help dialogs and widens the green loss priority combo.
 */
package net.jalnero.jmp.client.action.profiles.create;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import net.jalnero.common.client.model.JxPanelUIModel;
import net.jalnero.common.client.model.form.JxComboBoxUIModel;
import net.jalnero.common.client.model.form.JxFieldSetUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.client.model.profiles.QoSProfilePolicerGridSerializableBean;
import net.jalnero.jmp.client.model.profiles.create.QoSProfilePolicerRowEditBean;
import net.jalnero.jmp.qos.common.PLPInMarking;
import net.jalnero.jmp.qos.common.PolicerType;

public class QoSProfilEgressPolicerEditAction extends QoSProfilIngressPolicerEditAction
{

	@Override
	protected String getkeyPrefix()
	{
		return "$QoSProfileCreateBuilderAction_Steps_EgressPolicerPanelBean_PolicerList_0_";
	}
	
	@Override
	protected void setWebCache(String cos, HashMap<String, String> keyValues){
	    JxServlet.getCurrentJxWebCache().setAttribute(
	            "SeletedEgressPolicerCos", cos);
	    JxServlet.getCurrentJxWebCache().setAttribute(
	    		"SelectedEgressPolicerRow", keyValues);
	}
	
	@Override
	protected HashMap<String, String> getCacheKeyValues() {
		return (HashMap<String, String>)JxServlet.getCurrentJxWebCache().getAttribute(
				"SelectedEgressPolicerRow");
	}
	
	@Override
	protected QoSProfilePolicerGridSerializableBean getCachedPolicerList() {
		return (QoSProfilePolicerGridSerializableBean)JxAbstractServlet.getCurrentJxWebCache()
				.getAttribute("CurrentEgressPolicerGrid");
	}
	
	@Override
	protected void cacheNewRow(QoSProfilePolicerRowEditBean bean){
		JxServlet.getCurrentJxWebCache().setAttribute("NewEgressPolicerRow",bean);
	}

	/**
	 * A null cos gives an empty list. If a policer type is already selected for this cos and id,
	 * only SAME_POLICER_TYPE and that type are offered; otherwise the rate-limit type and the four
	 * three-color types are listed. keyValues is not used here.
	 */
	@Override
    public ArrayList<String> getAllPolicerTypeChoices(String cos,
    		String id, HashMap<String, String> keyValues){
        ArrayList<String> choices = new ArrayList<String>();
        if(cos == null){
        	return choices;
        }
        String selectedPolicerType = getSelectedPolicerType(cos, id);
        if(selectedPolicerType != null){
        	choices.add(SAME_POLICER_TYPE);
        	choices.add(selectedPolicerType);
        } else {
        	choices.add(PolicerType.RATE_LIMIT.toString());
            choices.add(PolicerType.SINGLE_RATE_THREE_COLOR_BLIND.toString());
            choices.add(PolicerType.SINGLE_RATE_THREE_COLOR_AWARE.toString());
            choices.add(PolicerType.TWO_RATE_THREE_COLOR_BLIND.toString());
            choices.add(PolicerType.TWO_RATE_THREE_COLOR_AWARE.toString());
        }
        return choices;
    }
	
	@Override
	protected void setPolicerTypeHelpDialog(JxPanelUIModel pTypePanelUIModel, String cos,
			ArrayList<String> allPolicerTypeChoices, ArrayList<String> policerTypeChoices){
		//not needed for egress
	}
	
	@Override 
	protected void setPlpHelpDialog(JxFieldSetUIModel lpFieldSet, 
			String cos, Collection<PLPInMarking> schedulerPLP){
		//not needed for egress
	}
	
	@Override
	protected JxComboBoxUIModel buildGreenLossPriorityComboBox(JxFieldSetUIModel lpFieldSet,
			PolicerType plicerType, Collection<PLPInMarking> schedulerPLP, HashMap<String, String> keyValues, String samePolicerType){
		// When the parent returns a combo, it is set to span two columns of the loss priority
		// field set; a null result is passed through unchanged.
		JxComboBoxUIModel greenComboBox = super.buildGreenLossPriorityComboBox(lpFieldSet, plicerType, schedulerPLP, keyValues, samePolicerType);
		if(greenComboBox != null){
			greenComboBox.putNumberProperty("colspan", 2);
		}
		return greenComboBox;
	}

}
