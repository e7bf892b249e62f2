/*
 * Reuses the PLP help dialog with its own title and root name, and adds a static builder for a
 * message naming blind policer types that are absent from a list of choices. The text area built
 * by the inherited constructUIModel still calls the parent's no-argument getHelpMessage.
 */
package net.jalnero.jmp.client.action.profiles.create;

import java.util.ArrayList;

import net.jalnero.jmp.qos.common.PolicerType;

public class QoSprofilePolicerTypeHelpDialogBuilder extends QoSprofilePLPHelpDialogBuilder   {

	protected String WINDOW_TITLE = "Policer Type Help";

	protected static String MESSAGE1 = "The policer type ";
	protected static String AND = " and ";
	protected static String MESSAGE2 = " are not supported for the class of service ";
	
	@Override
	public String getWindowTitle(){
		return WINDOW_TITLE;
	}
	
	/**
	 * Names each blind policer type missing from the choices, joined by " and " when both are.
	 */
	public static String getHelpMessage(ArrayList<String> allPolicerTypeChoices, String cos) {
		
		StringBuffer message =  new StringBuffer();
		message.append(MESSAGE1);
		
		// The single-rate check goes first, and its result decides whether " and " is put before
		// the two-rate type. For example, with both missing for cos EF the text is the prefix,
		// both types joined by " and ", then the suffix and EF.
		boolean andFlag = appendMessage(message, PolicerType.SINGLE_RATE_THREE_COLOR_BLIND.toString(), allPolicerTypeChoices, false);
		appendMessage(message, PolicerType.TWO_RATE_THREE_COLOR_BLIND.toString(), allPolicerTypeChoices, andFlag);
		
		message.append(MESSAGE2 +cos);
			
		return message.toString();
	}
	
	/**
	 * Returns true when the type was appended because the choices do not contain it.
	 */
	protected static boolean appendMessage(StringBuffer message, String type, ArrayList<String> allPolicerTypeChoices, boolean addComma) {
		boolean appendPLP = false;
		if (!allPolicerTypeChoices.contains(type)) {
			if (addComma)
				message.append(AND);
			message.append(type);
			appendPLP = true;
		}
		return appendPLP;
	}

	@Override
	protected String getUIModelDefRootName() {
		return "QoSprofilePolicerTypeHelpDialogBuilder";
	}
	
}
