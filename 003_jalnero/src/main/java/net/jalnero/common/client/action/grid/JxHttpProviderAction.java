package net.jalnero.common.client.action.grid;

import java.util.ArrayList;
import java.util.HashMap;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.security.UserManager;
import net.jalnero.jmp.cmp.systemService.security.UserPreferenceStateTO;

/**
 * This class is used to store/restore user preferences by calling UserManager. The states are returned by the loadData() method,
 * and any changes are saved from the string passed to the saveData() method
 */
public class JxHttpProviderAction extends JxUIModelDefBuilderAction {
	HashMap stateMap;

	@Override
	public JxUIModel constructUIModel() throws JxException {
		return null;
	}

	@Override
	public String getUIModelDefRootName() {
		return null;
	}

	/**
	 * Get the user's stored states and return these as a string. The format of the string is a quoted |-separated list of assignments, i.e. "name1=value1|name2=value2"
	 */
	@Override
	public String loadData() {
		String statesString = "\"";

		ArrayList<UserPreferenceStateTO> userStates = getUserManager().getUserPreferenceState();

		for (int i = 0; i < userStates.size(); i++) {
			UserPreferenceStateTO userState = userStates.get(i);
			String name = userState.getStateName();
			String value = userState.getStateValue();

			// A separator goes before every entry but the first, giving "\"a=1|b=2\"". Names or
			// values containing "|" or "=" will not read back correctly.
			if (!statesString.equals("\"")) {
				statesString = statesString.concat("|");
			}

			statesString = statesString.concat(name).concat("=").concat(value);
		}

		return statesString.concat("\"");
	}

	/**
	 * The dataString should follow the format specified in loadData
	 */
	@Override
	public void saveData(String dataString) {
		if (dataString == null) {
			return;
		}

		// All quotes are removed, including any inside values.
		dataString = dataString.replaceAll("\"", "");
		String[] statePairs = dataString.split("\\|");

		for (String statePair : statePairs) {
			String[] state = statePair.split("=");

			// Pairs without exactly one "=" are skipped, so values containing "=" or empty values
			// are never saved.
			if (state.length == 2 && state[0] != null && state[1] != null) {
				UserPreferenceStateTO userState = new UserPreferenceStateTO();

				userState.setStateName(state[0]);
				userState.setStateValue(state[1]);

				try {
					// Each pair is saved separately, so one failure does not stop the remaining
					// pairs.
					getUserManager().addUserPerferenceState(userState);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * Ignore if the user presses the 'cancel' button
	 */
	@Override
	public void cancelData() {
	}

	/**
	 * Return the UserManager EJB
	 */
	protected UserManager getUserManager() {
		UserManager mgr = null;

		try {
			// A failed lookup returns null, which makes callers throw a NullPointerException.
			mgr = (UserManager) JxServiceLocator.lookup("cmp.sm.UserManagerEJB");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return mgr;
	}
}
