/*
 * Edits the NTP server list and time zone stored as template variables on a template's "Time
 * Settings" page, converting between the UI transfer objects and CDCMTemplateVariableMO records.
 * Each NTP server is one "$NTP_SERVER_IP" variable: its value is the host name, and its
 * sub-variables "$KEY", "$VERSION" and "$PREFERENCE" hold the other fields. Add, edit, delete and
 * the detail lookup call TemplateBasePageDataLoadAction with "1" as the level argument. Each reads
 * the stored servers, changes the list in memory and writes it back, then builds the returned
 * transfer objects with getNTPServerTOs from what the write returns. The plain reads and
 * commitTimeSettings pass "0" instead, and commitTimeSettings writes the time zone together with
 * the stored servers.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.action.timesettings;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.nativejs.JxNativeJsAction;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateVariableMO;
import net.jalnero.jmp.cdcm.templateManager.ui.action.TemplateBasePageDataLoadAction;
import net.jalnero.jmp.cdcm.templateManager.ui.model.timesettings.TimeSettingsNTPServerTO;
import net.jalnero.jmp.cdcm.templateManager.ui.model.util.TemplateVariableUtils;

public class TimeSettingsAction extends JxNativeJsAction {

	/**
	 * Sets the inherited uiDefName to the same page name that every storage call in this class
	 * passes.
	 */
	public void setUiDefName() {
		uiDefName = "Time Settings";
	}

	/**
	 * Only the first transfer object in the list is used, and a null or empty list returns an
	 * empty list without touching storage. The new server is appended without checking for an
	 * existing entry with that host name, so adding the same host twice yields two records. Any
	 * exception during the read or write is swallowed and yields an empty list.
	 */
	public List<TimeSettingsNTPServerTO> addNTPServer(String tmplId,
			ArrayList<TimeSettingsNTPServerTO> NTPServerTO) {
		TemplateBasePageDataLoadAction tmplAction = new TemplateBasePageDataLoadAction();
		ArrayList<TimeSettingsNTPServerTO> rList = new ArrayList<TimeSettingsNTPServerTO>();
		try {
			if (null != NTPServerTO && NTPServerTO.size() > 0) {
				TimeSettingsNTPServerTO NTPServer = NTPServerTO
						.get(0);
				CDCMTemplateVariableMO serverVarMO = new CDCMTemplateVariableMO();

				serverVarMO.setName("$NTP_SERVER_IP");
				serverVarMO.setValue(NTPServer.getHostName());
				serverVarMO.setBaseTemplate("Time Settings");

				ArrayList<CDCMTemplateVariableMO> subVars = new ArrayList<CDCMTemplateVariableMO>();

				if (null != NTPServer.getKey()
						&& !"".equals(NTPServer
								.getKey())) {
					subVars.add(TemplateVariableUtils.createSubVariable(
							"$KEY", NTPServer.getKey(),
							"Time Settings"));
				}

				// $VERSION is written only for a real choice. Null, empty, and the placeholders
				// "none" and "Select version" in any case (for example "SELECT VERSION") are
				// skipped, so getNTPServerTOs finds no version for that server.
				if (null != NTPServer.getVersion()
						&& !"".equals(NTPServer
								.getVersion())
						&& !NTPServer.getVersion().equalsIgnoreCase(
								"none")
						&& !NTPServer.getVersion().equalsIgnoreCase(
								"Select version")) {

					subVars.add(TemplateVariableUtils
							.createSubVariable("$VERSION",
									NTPServer.getVersion(), "Time Settings"));
				}

				// $PREFERENCE is always written, unlike $KEY and $VERSION.
				subVars.add(TemplateVariableUtils.createSubVariable(
						"$PREFERENCE",
						NTPServer.getPreference(), "Time Settings"));

				serverVarMO.setSubVariables(subVars);

				// The whole stored list is read and written back with the new record appended at
				// the end.
				ArrayList<CDCMTemplateVariableMO> oldList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
						.getPageSettingsFields(tmplId, "1", "Time Settings",
								"$NTP_SERVER_IP", "ByName");
				oldList.add(serverVarMO);

				ArrayList<CDCMTemplateVariableMO> newList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
						.setPageSettingsFields(tmplId, "Time Settings", "1",
								oldList, "ByName", "");

				rList = getNTPServerTOs(newList);
			}
			return rList;
		} catch (Exception e) {
			return rList;
		}
	}

	/**
	 * Servers are matched by host name, which is the stored variable's value. This method can
	 * therefore change key, version and preference but never the host name itself. Every stored
	 * entry with that host name gets a freshly built sub-variable list, so a key or version left
	 * blank removes the old one instead of keeping it.
	 */
	public List<TimeSettingsNTPServerTO> editNTPServer(String tmplId,
			ArrayList<TimeSettingsNTPServerTO> NTPServerTO) {

		TemplateBasePageDataLoadAction tmplAction = new TemplateBasePageDataLoadAction();
		ArrayList<TimeSettingsNTPServerTO> rList = new ArrayList<TimeSettingsNTPServerTO>();
		try {
			if (null != NTPServerTO && NTPServerTO.size() > 0) {
				TimeSettingsNTPServerTO ntpServer = NTPServerTO
						.get(0);

				ArrayList<CDCMTemplateVariableMO> oldList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
						.getPageSettingsFields(tmplId, "1", "Time Settings",
								"$NTP_SERVER_IP", "ByName");

				for (int i = 0; i < oldList.size(); i++) {
					CDCMTemplateVariableMO ntpServerVar = oldList
							.get(i);

					if (ntpServerVar.getValue().equals(
							ntpServer.getHostName())) {

						ArrayList<CDCMTemplateVariableMO> subVars = new ArrayList<CDCMTemplateVariableMO>();

						if (null != ntpServer.getKey()
								&& !""
										.equals(ntpServer.getKey())) {

							subVars.add(TemplateVariableUtils
									.createSubVariable("$KEY",
											ntpServer.getKey(),
											"Time Settings"));
						}

						if (null != ntpServer.getVersion()
								&& !""
										.equals(ntpServer.getVersion())
								&& !ntpServer.getVersion().equalsIgnoreCase(
										"none")
								&& !ntpServer.getVersion().equalsIgnoreCase(
										"Select version")) {
							subVars.add(TemplateVariableUtils
									.createSubVariable(
											"$VERSION",
											ntpServer.getVersion(),
											"Time Settings"));
						}

						subVars.add(TemplateVariableUtils.createSubVariable(
								"$PREFERENCE",
								ntpServer.getPreference(), "Time Settings"));

						ntpServerVar.setSubVariables(subVars);
					}
				}

				// The full list is written back, including entries that did not match; if none
				// matched, it is rewritten unchanged.
				ArrayList<CDCMTemplateVariableMO> newList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
						.setPageSettingsFields(tmplId, "Time Settings", "1",
								oldList, "ByName", "");

				rList = getNTPServerTOs(newList);
			}
			return rList;
		} catch (Exception e) {
			return rList;
		}
	}

	/* Deletes the records and returns the remaining records */
	public List<TimeSettingsNTPServerTO> deleteNTPServer(String tmplId,
			ArrayList<TimeSettingsNTPServerTO> ntpServerList) {

		TemplateBasePageDataLoadAction tmplAction = new TemplateBasePageDataLoadAction();
		ArrayList<TimeSettingsNTPServerTO> rList = new ArrayList<TimeSettingsNTPServerTO>();
		try {
			if (null != ntpServerList) {
				ArrayList<CDCMTemplateVariableMO> oldList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
						.getPageSettingsFields(tmplId, "1", "Time Settings",
								"$NTP_SERVER_IP", "ByName");

				// newList collects the stored entries whose value equals a host name in
				// ntpServerList. A stored entry is added once for each matching item, so a host
				// name repeated in the argument duplicates it. An empty argument leaves newList
				// empty.
				ArrayList<CDCMTemplateVariableMO> newList = new ArrayList<CDCMTemplateVariableMO>();

				for (int i = 0; i < oldList.size(); i++) {
					CDCMTemplateVariableMO ntpServerVar = oldList
							.get(i);

					for (int j = 0; j < ntpServerList.size(); j++) {

						TimeSettingsNTPServerTO ntpServer = ntpServerList
								.get(j);

						if (ntpServerVar.getValue().equals(
								ntpServer.getHostName())) {
							newList.add(ntpServerVar);
						}
					}
				}

				// Unlike add and edit, this write passes "$NTP_SERVER_IP" as its last argument;
				// the result is built from the list the write returns.
				ArrayList<CDCMTemplateVariableMO> latestList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
						.setPageSettingsFields(tmplId, "Time Settings", "1",
								newList, "ByName",
								"$NTP_SERVER_IP");
				rList = getNTPServerTOs(latestList);
			}
			return rList;
		} catch (Exception e) {
			return rList;
		}
	}

	/**
	 * Returns the stored servers whose host name equals varValue exactly (case-sensitive). Any
	 * failure returns an empty list.
	 */
	public List<TimeSettingsNTPServerTO> getNTPServerDetails(String tmplId,
			String varValue) {
		TemplateBasePageDataLoadAction tmplAction = new TemplateBasePageDataLoadAction();
		ArrayList<TimeSettingsNTPServerTO> rList = new ArrayList<TimeSettingsNTPServerTO>();
		try {
			ArrayList<CDCMTemplateVariableMO> oldList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
					.getPageSettingsFields(tmplId, "1", "Time Settings",
							"$NTP_SERVER_IP", "ByName");
			ArrayList<CDCMTemplateVariableMO> selectedRecord = new ArrayList<CDCMTemplateVariableMO>();
			for (int i = 0; i < oldList.size(); i++) {
				CDCMTemplateVariableMO userVar = oldList
						.get(i);
				if (userVar.getValue().equals(varValue)) {
					selectedRecord.add(userVar);
				}
			}
			rList = getNTPServerTOs(selectedRecord);

			return rList;
		} catch (Exception e) {
			return rList;
		}
	}

	/**
	 * Reads with "0" rather than the "1" used by the editing methods. With no try/catch here, a
	 * storage failure propagates to the caller.
	 */
	public ArrayList<TimeSettingsNTPServerTO> getNTPServers(String tmplId) {

		TemplateBasePageDataLoadAction tmplAction = new TemplateBasePageDataLoadAction();
		ArrayList<CDCMTemplateVariableMO> pList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
				.getPageSettingsFields(tmplId, "0", "Time Settings",
						"$NTP_SERVER_IP", "ByName");
		System.out.println("******FOUND " + pList.size()
				+ "NUMBER OF NTP SERVERS*****");

		return getNTPServerTOs(pList);
	}

	/**
	 * Entries not named "$NTP_SERVER_IP" are skipped, and unknown sub-variable names are ignored.
	 * A later sub-variable with the same name overwrites an earlier one. $PREFERENCE goes through
	 * Boolean.parseBoolean, so only "true" in any case gives true; anything else, including null,
	 * gives false.
	 */
	public ArrayList<TimeSettingsNTPServerTO> getNTPServerTOs(
			ArrayList<CDCMTemplateVariableMO> NTPServerMOList) {

		ArrayList<TimeSettingsNTPServerTO> NTPServerTOList = new ArrayList<TimeSettingsNTPServerTO>();
		for (int i = 0; i < NTPServerMOList.size(); i++) {
			CDCMTemplateVariableMO NTPServerMO = NTPServerMOList
					.get(i);

			if ("$NTP_SERVER_IP".equals(NTPServerMO.getName())) {

				ArrayList<CDCMTemplateVariableMO> subVars = (ArrayList<CDCMTemplateVariableMO>) NTPServerMO
						.getSubVariables();
				TimeSettingsNTPServerTO NTPServerTO = new TimeSettingsNTPServerTO();

				NTPServerTO.setHostName(NTPServerMO.getValue());

				for (int j = 0; j < subVars.size(); j++) {
					CDCMTemplateVariableMO ntpSubVar = subVars
							.get(j);

					if ("$KEY".equals(ntpSubVar.getName())) {
						NTPServerTO.setKey(ntpSubVar.getValue());

					} else if ("$VERSION".equals(ntpSubVar
							.getName())) {
						NTPServerTO.setVersion(ntpSubVar.getValue());

					} else if ("$PREFERENCE".equals(ntpSubVar
							.getName())) {
						NTPServerTO.setPreference(Boolean.parseBoolean(ntpSubVar
								.getValue()));

					}
				}

				NTPServerTOList.add(NTPServerTO);
			}
		}
		return NTPServerTOList;
	}

	public String getTimeZone(String tmplId) {
		TemplateBasePageDataLoadAction tmplAction = new TemplateBasePageDataLoadAction();
		ArrayList<CDCMTemplateVariableMO> pList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
				.getPageSettingsFields(tmplId, "0", "Time Settings",
						"$TIME_ZONE", "ByName");

		String timeZone = null;
		// If several $TIME_ZONE entries come back, the last one wins; with none, null is returned.
		for (int i = 0; i < pList.size(); i++) {

			CDCMTemplateVariableMO timeZoneVar = pList
					.get(i);

			timeZone = new String(timeZoneVar.getValue());

		}
		return timeZone;
	}

	/**
	 * Returns its argument whatever the commit does.
	 */
	public String setTimeZone(String tmplId, String timeZone) {
		commitTimeSettings(tmplId, timeZone);
		return timeZone;
	}

	/**
	 * The stored set is built from the $TIME_ZONE variable, left out when the zone is null or
	 * empty, followed by the stored NTP servers. The write's result is not inspected, so "success"
	 * is returned whenever no exception escapes; exceptions are not caught here.
	 */
	public String commitTimeSettings(String tmplId, String timeZone) {

		String success = "success";

		TemplateBasePageDataLoadAction tmplAction = new TemplateBasePageDataLoadAction();
		ArrayList<CDCMTemplateVariableMO> vars = new ArrayList<CDCMTemplateVariableMO>();

		if (timeZone != null && !"".equals(timeZone)) {
			vars.add(TemplateVariableUtils.createSubVariable(
					"$TIME_ZONE", timeZone, "Time Settings"));
		}

		// Stored NTP servers are re-read and sent in the same write as the time zone, which passes
		// empty strings for the last two arguments.
		ArrayList<CDCMTemplateVariableMO> ntpList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
				.getPageSettingsFields(tmplId, "0", "Time Settings",
						"$NTP_SERVER_IP", "ByName");

		if (ntpList.size() > 0) {
			for (CDCMTemplateVariableMO ntp : ntpList) {
				vars.add(ntp);
			}
		}

		ArrayList<CDCMTemplateVariableMO> newList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
				.setPageSettingsFields(tmplId, "Time Settings", "0", vars, "",
						"");
		return success;
	}

}
