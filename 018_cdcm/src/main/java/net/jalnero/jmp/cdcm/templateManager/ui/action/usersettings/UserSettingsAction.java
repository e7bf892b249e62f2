/*
 * Serves the User Settings page of a template: local users, RADIUS servers, TACACS+ servers and
 * the authentication order, all stored as template variables under the "User Settings" base
 * template. Each user or server is one top-level variable ($USER_NAME, $RADIUS_SERVER_IP or
 * $TACPLUS_SERVER_IP) whose value is the record's key and whose sub-variables hold its other
 * fields. The get…TOs converters turn such variables back into transfer objects for the page. Add,
 * edit and delete each read the stored list through getPageSettingsFields, change it in memory,
 * write the whole list back with setPageSettingsFields, and convert the list that the write
 * returns. commitUserSettings gathers the authentication order together with the stored users and
 * servers and writes them in a single call.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.action.usersettings;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.nativejs.JxNativeJsAction;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateVariableMO;
import net.jalnero.jmp.cdcm.templateManager.ui.action.TemplateBasePageDataLoadAction;
import net.jalnero.jmp.cdcm.templateManager.ui.model.usersettings.AuthenticationTO;
import net.jalnero.jmp.cdcm.templateManager.ui.model.usersettings.UserSettingsRadiusServerTO;
import net.jalnero.jmp.cdcm.templateManager.ui.model.usersettings.UserSettingsTacacsServerTO;
import net.jalnero.jmp.cdcm.templateManager.ui.model.usersettings.UserSettingsUserTO;
import net.jalnero.jmp.cdcm.templateManager.ui.model.util.TemplateVariableUtils;

/**
 * Holds no state of its own beyond the inherited uiDefName. Every method builds a new
 * TemplateBasePageDataLoadAction, so calls share nothing and each one reads the store afresh. The
 * variable name passed to getPageSettingsFields picks the kind of record. The "1" or "0" passed
 * beside it is the value that getRadiusServers and getTacacsServers take as cloneLevel.
 */
public class UserSettingsAction extends JxNativeJsAction {

    /**
     * Sets the inherited uiDefName to the same "User Settings" label that every variable and page
     * lookup in this class uses as its base template.
     */
    public void setUiDefName() {
        uiDefName = "User Settings";
    }

    /**
     * Stores one new user built from element 0 of userTO and ignores any further elements. A null
     * or empty list returns an empty list without reading or writing the store. The new $USER_NAME
     * variable is appended to the stored list with no check for an existing entry of the same
     * name.
     */
    public List<UserSettingsUserTO> addUser(String tmplId, ArrayList<UserSettingsUserTO> userTO) {
        TemplateBasePageDataLoadAction tmplAction = new TemplateBasePageDataLoadAction();
        ArrayList<UserSettingsUserTO> rList = new ArrayList<UserSettingsUserTO>();
        // Any exception is passed on to the caller wrapped in a RuntimeException, so a failure is
        // not mistaken for a template with no users.
        try {
            if (null != userTO && userTO.size() > 0) {
                UserSettingsUserTO usr = userTO.get(0);

                CDCMTemplateVariableMO user = new CDCMTemplateVariableMO();
                user.setName("$USER_NAME");
                user.setValue(usr.getUserName());
                user.setBaseTemplate("User Settings");

                // Only fields that are non-null and non-empty become sub-variables. A blank field
                // leaves no trace in the store, and getUserTOs then leaves that field of the
                // read-back transfer object unset.
                ArrayList<CDCMTemplateVariableMO> subVars = new ArrayList<CDCMTemplateVariableMO>();

                if (null != usr.getUserId() && !"".equals(usr.getUserId())) {
                    subVars.add(TemplateVariableUtils.createSubVariable("$USER_ID", usr.getUserId(), "User Settings"));
                }
                if (null != usr.getPassword() && !"".equals(usr.getPassword())) {
                    subVars.add(TemplateVariableUtils.createSubVariable("$USER_PASSWORD", usr.getPassword(),
                            "User Settings"));
                }

                if (null != usr.getFullName() && !"".equals(usr.getFullName())) {
                    subVars.add(TemplateVariableUtils.createSubVariable("$USER_FULL_NAME", usr.getFullName(),
                            "User Settings"));
                }

                // Unlike the fields above there is no null check here. A null login class throws,
                // and the catch passes that on to the caller. "none" in any case means no
                // class, and no $USER_CLASS sub-variable is stored.
                if (!usr.getLoginClass().equalsIgnoreCase("none")) {
                    subVars.add(TemplateVariableUtils.createSubVariable("$USER_CLASS", usr.getLoginClass(),
                            "User Settings"));
                }
                // The sub-variables must be attached before the variable joins the list, because
                // the list is written exactly as it stands.
                user.setSubVariables(subVars);

                // Loads the stored $USER_NAME entries with "1". The cast requires the call to
                // return an ArrayList, and the new user is appended to that same list.
                ArrayList<CDCMTemplateVariableMO> oldList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
                        .getPageSettingsFields(tmplId, "1", "User Settings", "$USER_NAME", "ByName");
                oldList.add(user);
                // Writes old entries and the new one in one call, with "" as the last argument.
                // The list that setPageSettingsFields returns is what gets converted, not oldList.
                ArrayList<CDCMTemplateVariableMO> newList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
                        .setPageSettingsFields(tmplId, "User Settings", "1", oldList, "ByName", "");

                rList = getUserTOs(newList);
            }
            return rList;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Replaces the sub-variables of every stored user whose name equals the name in element 0. The
     * name is only the match key and cannot be changed here. Sub-variables are rebuilt from
     * scratch, so a field sent blank drops its stored value: an edit with password "" removes
     * $USER_PASSWORD from that entry. Null or empty input returns an empty list and writes
     * nothing.
     */
    public List<UserSettingsUserTO> editUser(String tmplId, ArrayList<UserSettingsUserTO> userTO) {
        TemplateBasePageDataLoadAction tmplAction = new TemplateBasePageDataLoadAction();
        ArrayList<UserSettingsUserTO> rList = new ArrayList<UserSettingsUserTO>();
        try {
            if (null != userTO && userTO.size() > 0) {
                UserSettingsUserTO usr = userTO.get(0);
                ArrayList<CDCMTemplateVariableMO> oldList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
                        .getPageSettingsFields(tmplId, "1", "User Settings", "$USER_NAME", "ByName");
                for (int i = 0; i < oldList.size(); i++) {
                    CDCMTemplateVariableMO userVar = oldList.get(i);
                    // Matching is exact and case sensitive through String.equals. A stored entry
                    // with a null value throws here, and the catch rethrows it wrapped. When
                    // nothing matches, the unchanged list is still written back.
                    if (userVar.getValue().equals(usr.getUserName())) {

                        ArrayList<CDCMTemplateVariableMO> subVars = new ArrayList<CDCMTemplateVariableMO>();

                        if (null != usr.getUserId() && !"".equals(usr.getUserId())) {
                            subVars.add(TemplateVariableUtils.createSubVariable("$USER_ID", usr.getUserId(),
                                    "User Settings"));
                        }
                        if (null != usr.getPassword() && !"".equals(usr.getPassword())) {
                            subVars.add(TemplateVariableUtils.createSubVariable("$USER_PASSWORD", usr.getPassword(),
                                    "User Settings"));
                        }
                        if (null != usr.getFullName() && !"".equals(usr.getFullName())) {
                            subVars.add(TemplateVariableUtils.createSubVariable("$USER_FULL_NAME", usr.getFullName(),
                                    "User Settings"));
                        }
                        // A null login class throws here as well, and the whole edit fails with
                        // that exception.
                        if (!usr.getLoginClass().equalsIgnoreCase("none")) {
                            subVars.add(TemplateVariableUtils.createSubVariable("$USER_CLASS", usr.getLoginClass(),
                                    "User Settings"));
                        }
                        // The entry is changed in place inside oldList, so writing oldList below
                        // carries the edit.
                        userVar.setSubVariables(subVars);
                    }
                }
                // Written with the same arguments as in addUser, including "" as the last one.
                ArrayList<CDCMTemplateVariableMO> newList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
                        .setPageSettingsFields(tmplId, "User Settings", "1", oldList, "ByName", "");
                rList = getUserTOs(newList);
            }
            return rList;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Handles the stored users whose names appear in userList. A null list returns an empty list
     * without touching the store. An empty list still reaches setPageSettingsFields, with no
     * entries.
     */
    public List<UserSettingsUserTO> deleteUser(String tmplId, ArrayList<UserSettingsUserTO> userList) {
        TemplateBasePageDataLoadAction tmplAction = new TemplateBasePageDataLoadAction();
        ArrayList<UserSettingsUserTO> rList = new ArrayList<UserSettingsUserTO>();
        try {
            if (null != userList) {
                ArrayList<CDCMTemplateVariableMO> oldList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
                        .getPageSettingsFields(tmplId, "1", "User Settings", "$USER_NAME", "ByName");
                // newList collects the stored entries that are named in userList, that is the
                // entries to delete, not the ones to keep.
                ArrayList<CDCMTemplateVariableMO> newList = new ArrayList<CDCMTemplateVariableMO>();
                for (int i = 0; i < oldList.size(); i++) {
                    CDCMTemplateVariableMO user = oldList.get(i);
                    // Checks every requested name against each stored entry. A name listed twice
                    // puts the same stored entry into newList twice, and a name with no stored
                    // entry adds nothing.
                    for (int j = 0; j < userList.size(); j++) {
                        UserSettingsUserTO usr = userList.get(j);
                        if (user.getValue().equals(usr.getUserName())) {
                            newList.add(user);
                        }
                    }
                }
                // Unlike add and edit, the last argument here is "$USER_NAME", and newList holds
                // only the matched entries. The list this call returns is then converted for the
                // page.
                ArrayList<CDCMTemplateVariableMO> latestList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
                        .setPageSettingsFields(tmplId, "User Settings", "1", newList, "ByName", "$USER_NAME");

                rList = getUserTOs(latestList);
            }
            return rList;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the stored users whose name equals varValue, read with "1". Any failure, including a
     * stored entry with a null value, is swallowed and yields an empty list, so a failure looks
     * the same as no match. A null varValue matches nothing, since equals(null) is false.
     */
    public List<UserSettingsUserTO> getUserDetails(String tmplId, String varValue) {
        TemplateBasePageDataLoadAction tmplAction = new TemplateBasePageDataLoadAction();
        ArrayList<UserSettingsUserTO> rList = new ArrayList<UserSettingsUserTO>();
        try {
            ArrayList<CDCMTemplateVariableMO> oldList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
                    .getPageSettingsFields(tmplId, "1", "User Settings", "$USER_NAME", "ByName");
            ArrayList<CDCMTemplateVariableMO> selectedRecord = new ArrayList<CDCMTemplateVariableMO>();

            for (int i = 0; i < oldList.size(); i++) {
                CDCMTemplateVariableMO userVar = oldList.get(i);
                if (userVar.getValue().equals(varValue)) {

                    selectedRecord.add(userVar);
                }
            }
            // getUserTOs also drops any selected entry whose variable name is not $USER_NAME.
            rList = getUserTOs(selectedRecord);

            return rList;
        } catch (Exception e) {
            return rList;
        }
    }

    /**
     * Lists all users. It reads with "0", where the add, edit, delete and detail methods pass "1".
     * With no try block, a failure reaches the caller unwrapped, unlike in addUser.
     */
    public ArrayList<UserSettingsUserTO> getUsers(String tmplId) {
        TemplateBasePageDataLoadAction tmplAction = new TemplateBasePageDataLoadAction();

        ArrayList<CDCMTemplateVariableMO> pList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
                .getPageSettingsFields(tmplId, "0", "User Settings", "$USER_NAME", "ByName");
        return getUserTOs(pList);
    }

    /**
     * Turns $USER_NAME variables into user transfer objects and skips any other variable in the
     * list. Each entry must carry a non-null sub-variable list, since size() is called on it.
     * Sub-variables with unknown names are ignored, and when a name repeats the last value wins.
     */
    public ArrayList<UserSettingsUserTO> getUserTOs(ArrayList<CDCMTemplateVariableMO> userVarMO) {
        ArrayList<UserSettingsUserTO> userTOList = new ArrayList<UserSettingsUserTO>();
        for (int i = 0; i < userVarMO.size(); i++) {
            CDCMTemplateVariableMO user = userVarMO.get(i);
            if ("$USER_NAME".equals(user.getName())) {
                ArrayList<CDCMTemplateVariableMO> subVars = (ArrayList<CDCMTemplateVariableMO>) user.getSubVariables();
                UserSettingsUserTO userTO = new UserSettingsUserTO();
                userTO.setUserName(user.getValue());
                for (int j = 0; j < subVars.size(); j++) {
                    CDCMTemplateVariableMO usr = subVars.get(j);
                    if ("$USER_ID".equals(usr.getName())) {
                        userTO.setUserId(usr.getValue());
                    } else if ("$USER_FULL_NAME".equals(usr.getName())) {
                        userTO.setFullName(usr.getValue());
                    } else if ("$USER_PASSWORD".equals(usr.getName())) {
                        userTO.setPassword(usr.getValue());
                    } else if ("$USER_CLASS".equals(usr.getName())) {
                        // A $USER_CLASS that is present but null or empty reads back as "None".
                        // When no $USER_CLASS is stored, which is what addUser and editUser do for
                        // a class of "none", the login class is not set at all.
                        if (usr.getValue() != null && !"".equals(usr.getValue())) {
                            userTO.setLoginClass(usr.getValue());
                        } else {
                            userTO.setLoginClass("None");
                        }
                    }
                }
                userTOList.add(userTO);
            }
        }
        return userTOList;
    }

    /**
     * Reads the stored $AUTHENTICATION_ORDER entries with "0" and returns one AuthenticationTO per
     * entry, in the order the call returns them. Every value passes through unchanged except
     * "tacplus". For example, stored ["tacplus", "radius"] gives ["Tacacs+", "radius"].
     */
    public ArrayList<AuthenticationTO> getAuthenticationOrder(String tmplId) {
        TemplateBasePageDataLoadAction tmplAction = new TemplateBasePageDataLoadAction();

        ArrayList<CDCMTemplateVariableMO> pList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
                .getPageSettingsFields(tmplId, "0", "User Settings", "$AUTHENTICATION_ORDER", "ByName");
        ArrayList<AuthenticationTO> aList = new ArrayList<AuthenticationTO>();
        for (int i = 0; i < pList.size(); i++) {
            CDCMTemplateVariableMO authOrder = pList.get(i);
            AuthenticationTO auth = new AuthenticationTO();
            // This reverses the rewrite in commitUserSettings. The match is exact, so a stored
            // "TACPLUS" stays as it is.
            if ("tacplus".equals(authOrder.getValue())) {
                auth.setAuthOrder("Tacacs+");
            } else {
                auth.setAuthOrder(authOrder.getValue());
            }

            aList.add(auth);
        }
        return aList;
    }

    /**
     * Saves through commitUserSettings and returns the same list object it was given.
     * commitUserSettings rewrites "Tacacs+" and "tacacs+" to "tacplus" in place, so the returned
     * list shows "tacplus" where the caller sent "Tacacs+". The "success" string from the commit
     * is not used, and any failure propagates.
     */
    public ArrayList<AuthenticationTO> setAuthenticationOrder(String tmplId, ArrayList<AuthenticationTO> authTOs) {
        commitUserSettings(tmplId, authTOs);
        return authTOs;
    }

    /**
     * Adds one RADIUS server keyed by its IP, from element 0 only. It follows the same rules as
     * addUser: null or empty input saves nothing, duplicate IPs are not checked, and failures
     * are passed on to the caller.
     */
    public List<UserSettingsRadiusServerTO> addRadiusServer(String tmplId,
            ArrayList<UserSettingsRadiusServerTO> radiusTO) {
        TemplateBasePageDataLoadAction tmplAction = new TemplateBasePageDataLoadAction();
        ArrayList<UserSettingsRadiusServerTO> rList = new ArrayList<UserSettingsRadiusServerTO>();
        try {
            if (null != radiusTO && radiusTO.size() > 0) {
                UserSettingsRadiusServerTO rds = radiusTO.get(0);

                CDCMTemplateVariableMO radius = new CDCMTemplateVariableMO();
                radius.setName("$RADIUS_SERVER_IP");
                radius.setValue(rds.getRadiusServerIp());
                radius.setBaseTemplate("User Settings");

                // As for users, only non-null, non-empty fields become sub-variables. The IP is
                // the variable's own value, so it is not repeated among them.
                ArrayList<CDCMTemplateVariableMO> subVars = new ArrayList<CDCMTemplateVariableMO>();

                if (null != rds.getPassword() && !"".equals(rds.getPassword())) {
                    subVars.add(TemplateVariableUtils.createSubVariable("$RADIUS_SERVER_SECRET", rds.getPassword(),
                            "User Settings"));
                }

                if (null != rds.getPortNo() && !"".equals(rds.getPortNo())) {
                    subVars.add(TemplateVariableUtils.createSubVariable("$RADIUS_SERVER_PORT", rds.getPortNo(),
                            "User Settings"));
                }
                if (null != rds.getSourceIp() && !"".equals(rds.getSourceIp())) {
                    subVars.add(TemplateVariableUtils.createSubVariable("$RADIUS_SERVER_SOURCE_ADDRESS",
                            rds.getSourceIp(), "User Settings"));
                }

                if (null != rds.getRetryAttempts() && !"".equals(rds.getRetryAttempts())) {
                    subVars.add(TemplateVariableUtils.createSubVariable("$RADIUS_SERVER_RETRY", rds.getRetryAttempts(),
                            "User Settings"));
                }

                if (null != rds.getTimeout() && !"".equals(rds.getTimeout())) {
                    subVars.add(TemplateVariableUtils.createSubVariable("$RADIUS_SERVER_TIMEOUT", rds.getTimeout(),
                            "User Settings"));
                }

                radius.setSubVariables(subVars);

                // The stored $RADIUS_SERVER_IP entries are read with "1" only after the new
                // variable is built. The new one is appended and the whole list written back with
                // "" as the last argument, the same flow as addUser.
                ArrayList<CDCMTemplateVariableMO> oldList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
                        .getPageSettingsFields(tmplId, "1", "User Settings", "$RADIUS_SERVER_IP", "ByName");
                oldList.add(radius);
                ArrayList<CDCMTemplateVariableMO> newList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
                        .setPageSettingsFields(tmplId, "User Settings", "1", oldList, "ByName", "");

                rList = getRadiusTOs(newList);

            }
            return rList;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Rebuilds the sub-variables of every stored server whose IP equals that of element 0, so a
     * field sent blank drops its stored value. Unlike addRadiusServer, any failure is swallowed
     * and returns an empty list, the same result as null or empty input.
     */
    public List<UserSettingsRadiusServerTO> editRadiusServer(String tmplId,
            ArrayList<UserSettingsRadiusServerTO> radiusTO) {
        TemplateBasePageDataLoadAction tmplAction = new TemplateBasePageDataLoadAction();
        ArrayList<UserSettingsRadiusServerTO> rList = new ArrayList<UserSettingsRadiusServerTO>();
        try {
            if (null != radiusTO && radiusTO.size() > 0) {
                UserSettingsRadiusServerTO rds = radiusTO.get(0);

                ArrayList<CDCMTemplateVariableMO> oldList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
                        .getPageSettingsFields(tmplId, "1", "User Settings", "$RADIUS_SERVER_IP", "ByName");
                for (int i = 0; i < oldList.size(); i++) {
                    CDCMTemplateVariableMO radiusVar = oldList.get(i);
                    // The IP is only the match key, so an edit cannot change it. With no match,
                    // the list is written back unchanged.
                    if (radiusVar.getValue().equals(rds.getRadiusServerIp())) {

                        ArrayList<CDCMTemplateVariableMO> subVars = new ArrayList<CDCMTemplateVariableMO>();

                        if (null != rds.getPassword() && !"".equals(rds.getPassword())) {
                            subVars.add(TemplateVariableUtils.createSubVariable("$RADIUS_SERVER_SECRET",
                                    rds.getPassword(), "User Settings"));
                        }

                        if (null != rds.getPortNo() && !"".equals(rds.getPortNo())) {
                            subVars.add(TemplateVariableUtils.createSubVariable("$RADIUS_SERVER_PORT", rds.getPortNo(),
                                    "User Settings"));
                        }

                        if (null != rds.getSourceIp() && !"".equals(rds.getSourceIp())) {
                            subVars.add(TemplateVariableUtils.createSubVariable("$RADIUS_SERVER_SOURCE_ADDRESS",
                                    rds.getSourceIp(), "User Settings"));
                        }

                        if (null != rds.getRetryAttempts() && !"".equals(rds.getRetryAttempts())) {
                            subVars.add(TemplateVariableUtils.createSubVariable("$RADIUS_SERVER_RETRY",
                                    rds.getRetryAttempts(), "User Settings"));
                        }

                        if (null != rds.getTimeout() && !"".equals(rds.getTimeout())) {
                            subVars.add(TemplateVariableUtils.createSubVariable("$RADIUS_SERVER_TIMEOUT", rds.getTimeout(),
                                    "User Settings"));
                        }
                        // Changed in place, so writing oldList below saves the edit.
                        radiusVar.setSubVariables(subVars);
                    }
                }
                ArrayList<CDCMTemplateVariableMO> newList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
                        .setPageSettingsFields(tmplId, "User Settings", "1", oldList, "ByName", "");
                rList = getRadiusTOs(newList);
            }
            return rList;
        } catch (Exception e) {
            return rList;
        }
    }

    /**
     * Same flow as deleteUser, keyed by IP. newList gathers the stored entries whose IP appears in
     * userList and is passed with "$RADIUS_SERVER_IP" as the last argument. A failure returns an
     * empty list instead of throwing.
     */
    public List<UserSettingsRadiusServerTO> deleteRadiusServer(String tmplId,
            ArrayList<UserSettingsRadiusServerTO> userList) {
        TemplateBasePageDataLoadAction tmplAction = new TemplateBasePageDataLoadAction();
        ArrayList<UserSettingsRadiusServerTO> rList = new ArrayList<UserSettingsRadiusServerTO>();
        try {
            if (null != userList) {
                ArrayList<CDCMTemplateVariableMO> oldList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
                        .getPageSettingsFields(tmplId, "1", "User Settings", "$RADIUS_SERVER_IP", "ByName");
                ArrayList<CDCMTemplateVariableMO> newList = new ArrayList<CDCMTemplateVariableMO>();
                for (int i = 0; i < oldList.size(); i++) {
                    CDCMTemplateVariableMO user = oldList.get(i);
                    for (int j = 0; j < userList.size(); j++) {
                        UserSettingsRadiusServerTO usr = userList.get(j);
                        // An IP repeated in userList adds the stored entry once per repeat.
                        if (user.getValue().equals(usr.getRadiusServerIp())) {
                            newList.add(user);
                        }
                    }
                }
                ArrayList<CDCMTemplateVariableMO> latestList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
                        .setPageSettingsFields(tmplId, "User Settings", "1", newList, "ByName", "$RADIUS_SERVER_IP");

                rList = getRadiusTOs(latestList);
            }
            return rList;
        } catch (Exception e) {
            return rList;
        }
    }

    /**
     * Returns the stored servers whose IP equals varValue exactly, read with "1". A failure or a
     * null varValue gives an empty list.
     */
    public List<UserSettingsRadiusServerTO> getRadiusDetails(String tmplId, String varValue) {
        TemplateBasePageDataLoadAction tmplAction = new TemplateBasePageDataLoadAction();
        ArrayList<UserSettingsRadiusServerTO> rList = new ArrayList<UserSettingsRadiusServerTO>();
        try {
            ArrayList<CDCMTemplateVariableMO> oldList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
                    .getPageSettingsFields(tmplId, "1", "User Settings", "$RADIUS_SERVER_IP", "ByName");
            ArrayList<CDCMTemplateVariableMO> selectedRecord = new ArrayList<CDCMTemplateVariableMO>();

            for (int i = 0; i < oldList.size(); i++) {
                CDCMTemplateVariableMO radiusVar = oldList.get(i);
                if (radiusVar.getValue().equals(varValue)) {

                    selectedRecord.add(radiusVar);
                }
            }
            rList = getRadiusTOs(selectedRecord);

            return rList;
        } catch (Exception e) {
            return rList;
        }
    }

    /**
     * Lists RADIUS servers, passing the caller's cloneLevel where the add, edit and delete methods
     * fix the value at "1". With no try block, failures propagate unwrapped.
     */
    public ArrayList<UserSettingsRadiusServerTO> getRadiusServers(String tmplId, String cloneLevel) {
        TemplateBasePageDataLoadAction tmplAction = new TemplateBasePageDataLoadAction();
        ArrayList<UserSettingsRadiusServerTO> userTOList = new ArrayList<UserSettingsRadiusServerTO>();
        ArrayList<CDCMTemplateVariableMO> pList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
                .getPageSettingsFields(tmplId, cloneLevel, "User Settings", "$RADIUS_SERVER_IP", "ByName");
        userTOList = getRadiusTOs(pList);
        return userTOList;
    }

    /**
     * Reads the stored $RADIUS_SERVER_IP entries with "0" and passes that same list straight back
     * to setPageSettingsFields with "0". It returns the servers converted from the result, or an
     * empty list on failure.
     */
    public List<UserSettingsRadiusServerTO> setRadiusServers(String tmplId,
            ArrayList<UserSettingsRadiusServerTO> radiusTOs) {
        TemplateBasePageDataLoadAction tmplAction = new TemplateBasePageDataLoadAction();
        ArrayList<UserSettingsRadiusServerTO> rList = new ArrayList<UserSettingsRadiusServerTO>();
        try {
            ArrayList<CDCMTemplateVariableMO> pList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
                    .getPageSettingsFields(tmplId, "0", "User Settings", "$RADIUS_SERVER_IP", "ByName");
            ArrayList<CDCMTemplateVariableMO> newList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
                    .setPageSettingsFields(tmplId, "User Settings", "0", pList, "ByName", "");
            rList = getRadiusTOs(newList);
            return rList;
        } catch (Exception e) {
            return rList;
        }
    }

    /**
     * Converts $RADIUS_SERVER_IP variables into server transfer objects and skips any other
     * variable. The sub-variable list must not be null. Unknown sub-variable names are ignored, a
     * repeated name keeps its last value, and a field with no sub-variable stays unset. Unlike the
     * TACACS+ retry flag, every value is copied unchanged with no parsing.
     */
    public ArrayList<UserSettingsRadiusServerTO> getRadiusTOs(ArrayList<CDCMTemplateVariableMO> radiusVarMO) {
        ArrayList<UserSettingsRadiusServerTO> radiusTOList = new ArrayList<UserSettingsRadiusServerTO>();
        for (int i = 0; i < radiusVarMO.size(); i++) {
            CDCMTemplateVariableMO radius = radiusVarMO.get(i);
            if ("$RADIUS_SERVER_IP".equals(radius.getName())) {
                ArrayList<CDCMTemplateVariableMO> subVars = (ArrayList<CDCMTemplateVariableMO>) radius.getSubVariables();
                UserSettingsRadiusServerTO radiusTO = new UserSettingsRadiusServerTO();
                radiusTO.setRadiusServerIp(radius.getValue());
                for (int j = 0; j < subVars.size(); j++) {
                    CDCMTemplateVariableMO rds = subVars.get(j);
                    if ("$RADIUS_SERVER_PORT".equals(rds.getName())) {
                        radiusTO.setPortNo(rds.getValue());
                    } else if ("$RADIUS_SERVER_SOURCE_ADDRESS".equals(rds.getName())) {
                        radiusTO.setSourceIp(rds.getValue());
                    } else if ("$RADIUS_SERVER_SECRET".equals(rds.getName())) {
                        radiusTO.setPassword(rds.getValue());
                    } else if ("$RADIUS_SERVER_RETRY".equals(rds.getName())) {
                        radiusTO.setRetryAttempts(rds.getValue());
                    } else if ("$RADIUS_SERVER_TIMEOUT".equals(rds.getName())) {
                        radiusTO.setTimeout(rds.getValue());
                    }
                }
                radiusTOList.add(radiusTO);
            }
        }
        return radiusTOList;
    }

    /**
     * Adds one TACACS+ server keyed by the IP in element 0, using the same append-and-write flow
     * as addRadiusServer. Null or empty input saves nothing, and failures are rethrown wrapped in
     * a RuntimeException.
     */
    public List<UserSettingsTacacsServerTO> addTacacsServer(String tmplId,
            ArrayList<UserSettingsTacacsServerTO> tacacsTO) {
        TemplateBasePageDataLoadAction tmplAction = new TemplateBasePageDataLoadAction();
        ArrayList<UserSettingsTacacsServerTO> rList = new ArrayList<UserSettingsTacacsServerTO>();
        try {
            if (null != tacacsTO && tacacsTO.size() > 0) {
                UserSettingsTacacsServerTO tcs = tacacsTO.get(0);

                CDCMTemplateVariableMO tacacs = new CDCMTemplateVariableMO();
                tacacs.setName("$TACPLUS_SERVER_IP");
                tacacs.setValue(tcs.getTacacsServerIp());
                tacacs.setBaseTemplate("User Settings");

                ArrayList<CDCMTemplateVariableMO> subVars = new ArrayList<CDCMTemplateVariableMO>();

                if (null != tcs.getPassword() && !"".equals(tcs.getPassword())) {
                    subVars.add(TemplateVariableUtils.createSubVariable("$TACPLUS_SERVER_SECRET", tcs.getPassword(),
                            "User Settings"));
                }

                if (null != tcs.getPortNo() && !"".equals(tcs.getPortNo())) {
                    subVars.add(TemplateVariableUtils.createSubVariable("$TACPLUS_SERVER_PORT", tcs.getPortNo(),
                            "User Settings"));
                }
                if (null != tcs.getSourceIp() && !"".equals(tcs.getSourceIp())) {
                    subVars.add(TemplateVariableUtils.createSubVariable("$TACPLUS_SERVER_SOURCE_ADDRESS",
                            tcs.getSourceIp(), "User Settings"));
                }

                // Unlike the other fields, retry has no null or empty check, so every new TACACS+
                // entry carries a $TACPLUS_SERVER_RETRY sub-variable, which getTacacsTOs reads
                // back as a boolean.
                subVars.add(TemplateVariableUtils.createSubVariable("$TACPLUS_SERVER_RETRY", tcs.getRetryAttempts(),
                        "User Settings"));

                if (null != tcs.getTimeout() && !"".equals(tcs.getTimeout())) {
                    subVars.add(TemplateVariableUtils.createSubVariable("$TACPLUS_SERVER_TIMEOUT", tcs.getTimeout(),
                            "User Settings"));
                }

                tacacs.setSubVariables(subVars);

                ArrayList<CDCMTemplateVariableMO> oldList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
                        .getPageSettingsFields(tmplId, "1", "User Settings", "$TACPLUS_SERVER_IP", "ByName");
                oldList.add(tacacs);
                ArrayList<CDCMTemplateVariableMO> newList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
                        .setPageSettingsFields(tmplId, "User Settings", "1", oldList, "ByName", "");

                rList = getTacacsTOs(newList);

            }
            return rList;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Rebuilds the sub-variables of each stored server whose IP equals that of element 0, so blank
     * fields drop their stored values. Failures are swallowed and return an empty list, as for
     * null or empty input.
     */
    public List<UserSettingsTacacsServerTO> editTacacsServer(String tmplId,
            ArrayList<UserSettingsTacacsServerTO> tacacsTO) {
        TemplateBasePageDataLoadAction tmplAction = new TemplateBasePageDataLoadAction();
        ArrayList<UserSettingsTacacsServerTO> rList = new ArrayList<UserSettingsTacacsServerTO>();
        try {
            if (null != tacacsTO && tacacsTO.size() > 0) {
                UserSettingsTacacsServerTO tcs = tacacsTO.get(0);

                ArrayList<CDCMTemplateVariableMO> oldList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
                        .getPageSettingsFields(tmplId, "1", "User Settings", "$TACPLUS_SERVER_IP", "ByName");
                for (int i = 0; i < oldList.size(); i++) {
                    CDCMTemplateVariableMO tacacsVar = oldList.get(i);
                    if (tacacsVar.getValue().equals(tcs.getTacacsServerIp())) {

                        ArrayList<CDCMTemplateVariableMO> subVars = new ArrayList<CDCMTemplateVariableMO>();

                        if (null != tcs.getPassword() && !"".equals(tcs.getPassword())) {
                            subVars.add(TemplateVariableUtils.createSubVariable("$TACPLUS_SERVER_SECRET",
                                    tcs.getPassword(), "User Settings"));
                        }

                        if (null != tcs.getPortNo() && !"".equals(tcs.getPortNo())) {
                            subVars.add(TemplateVariableUtils.createSubVariable("$TACPLUS_SERVER_PORT", tcs.getPortNo(),
                                    "User Settings"));
                        }

                        if (null != tcs.getSourceIp() && !"".equals(tcs.getSourceIp())) {
                            subVars.add(TemplateVariableUtils.createSubVariable("$TACPLUS_SERVER_SOURCE_ADDRESS",
                                    tcs.getSourceIp(), "User Settings"));
                        }
                        // Added on every matching entry, so after an edit the retry sub-variable
                        // is always present.
                        subVars.add(TemplateVariableUtils.createSubVariable("$TACPLUS_SERVER_RETRY",
                                tcs.getRetryAttempts(), "User Settings"));

                        if (null != tcs.getTimeout() && !"".equals(tcs.getTimeout())) {
                            subVars.add(TemplateVariableUtils.createSubVariable("$TACPLUS_SERVER_TIMEOUT", tcs.getTimeout(),
                                    "User Settings"));
                        }
                        tacacsVar.setSubVariables(subVars);
                    }
                }
                ArrayList<CDCMTemplateVariableMO> newList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
                        .setPageSettingsFields(tmplId, "User Settings", "1", oldList, "ByName", "");
                rList = getTacacsTOs(newList);
            }
            return rList;
        } catch (Exception e) {
            return rList;
        }
    }

    /**
     * Gathers the stored entries whose IP is listed in userList and passes them with
     * "$TACPLUS_SERVER_IP" as the last argument, as deleteRadiusServer does. A null list or a
     * failure returns an empty list.
     */
    public List<UserSettingsTacacsServerTO> deleteTacacsServer(String tmplId,
            ArrayList<UserSettingsTacacsServerTO> userList) {
        TemplateBasePageDataLoadAction tmplAction = new TemplateBasePageDataLoadAction();
        ArrayList<UserSettingsTacacsServerTO> rList = new ArrayList<UserSettingsTacacsServerTO>();
        try {
            if (null != userList) {
                ArrayList<CDCMTemplateVariableMO> oldList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
                        .getPageSettingsFields(tmplId, "1", "User Settings", "$TACPLUS_SERVER_IP", "ByName");
                ArrayList<CDCMTemplateVariableMO> newList = new ArrayList<CDCMTemplateVariableMO>();
                for (int i = 0; i < oldList.size(); i++) {
                    CDCMTemplateVariableMO tacacs = oldList.get(i);
                    for (int j = 0; j < userList.size(); j++) {
                        UserSettingsTacacsServerTO tcs = userList.get(j);
                        if (tacacs.getValue().equals(tcs.getTacacsServerIp())) {
                            newList.add(tacacs);
                        }
                    }
                }
                ArrayList<CDCMTemplateVariableMO> latestList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
                        .setPageSettingsFields(tmplId, "User Settings", "1", newList, "ByName", "$TACPLUS_SERVER_IP");

                rList = getTacacsTOs(latestList);
            }
            return rList;
        } catch (Exception e) {
            return rList;
        }
    }

    /**
     * Exact-match lookup by IP, read with "1". A failure or a null varValue gives an empty list.
     */
    public List<UserSettingsTacacsServerTO> getTacacsDetails(String tmplId, String varValue) {
        TemplateBasePageDataLoadAction tmplAction = new TemplateBasePageDataLoadAction();
        ArrayList<UserSettingsTacacsServerTO> rList = new ArrayList<UserSettingsTacacsServerTO>();
        try {
            ArrayList<CDCMTemplateVariableMO> oldList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
                    .getPageSettingsFields(tmplId, "1", "User Settings", "$TACPLUS_SERVER_IP", "ByName");
            ArrayList<CDCMTemplateVariableMO> selectedRecord = new ArrayList<CDCMTemplateVariableMO>();

            for (int i = 0; i < oldList.size(); i++) {
                CDCMTemplateVariableMO tacacsVar = oldList.get(i);
                if (tacacsVar.getValue().equals(varValue)) {

                    selectedRecord.add(tacacsVar);
                }
            }
            rList = getTacacsTOs(selectedRecord);

            return rList;
        } catch (Exception e) {
            return rList;
        }
    }

    /**
     * Lists TACACS+ servers using the caller's cloneLevel. With no try block, failures propagate
     * unwrapped.
     */
    public ArrayList<UserSettingsTacacsServerTO> getTacacsServers(String tmplId, String cloneLevel) {
        TemplateBasePageDataLoadAction tmplAction = new TemplateBasePageDataLoadAction();
        ArrayList<UserSettingsTacacsServerTO> tacacsTOList = new ArrayList<UserSettingsTacacsServerTO>();
        ArrayList<CDCMTemplateVariableMO> pList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
                .getPageSettingsFields(tmplId, cloneLevel, "User Settings", "$TACPLUS_SERVER_IP", "ByName");
        tacacsTOList = getTacacsTOs(pList);
        return tacacsTOList;
    }

    /**
     * Works as setRadiusServers does, but for $TACPLUS_SERVER_IP. The entries read with "0" go
     * straight back with "0", and the converted result is returned, or an empty list on failure.
     */
    public List<UserSettingsTacacsServerTO> setTacacsServers(String tmplId,
            ArrayList<UserSettingsTacacsServerTO> radiusTOs) {
        TemplateBasePageDataLoadAction tmplAction = new TemplateBasePageDataLoadAction();
        ArrayList<UserSettingsTacacsServerTO> rList = new ArrayList<UserSettingsTacacsServerTO>();
        try {
            ArrayList<CDCMTemplateVariableMO> pList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
                    .getPageSettingsFields(tmplId, "0", "User Settings", "$TACPLUS_SERVER_IP", "ByName");
            ArrayList<CDCMTemplateVariableMO> newList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
                    .setPageSettingsFields(tmplId, "User Settings", "0", pList, "ByName", "");
            rList = getTacacsTOs(newList);
            return rList;
        } catch (Exception e) {
            return rList;
        }
    }

    /**
     * Converts $TACPLUS_SERVER_IP variables into TACACS+ transfer objects and skips other
     * variables. As in getRadiusTOs, the sub-variable list must not be null, unknown names are
     * ignored and a repeated name keeps its last value.
     */
    public ArrayList<UserSettingsTacacsServerTO> getTacacsTOs(ArrayList<CDCMTemplateVariableMO> tacacsVarMO) {
        ArrayList<UserSettingsTacacsServerTO> tacacsTOList = new ArrayList<UserSettingsTacacsServerTO>();
        for (int i = 0; i < tacacsVarMO.size(); i++) {
            CDCMTemplateVariableMO tacacs = tacacsVarMO.get(i);
            if ("$TACPLUS_SERVER_IP".equals(tacacs.getName())) {
                ArrayList<CDCMTemplateVariableMO> subVars =
                        (ArrayList<CDCMTemplateVariableMO>) tacacs.getSubVariables();
                UserSettingsTacacsServerTO tacacsTO = new UserSettingsTacacsServerTO();
                tacacsTO.setTacacsServerIp(tacacs.getValue());
                for (int j = 0; j < subVars.size(); j++) {
                    CDCMTemplateVariableMO tcs = subVars.get(j);
                    if ("$TACPLUS_SERVER_PORT".equals(tcs.getName())) {
                        tacacsTO.setPortNo(tcs.getValue());
                    } else if ("$TACPLUS_SERVER_SOURCE_ADDRESS".equals(tcs.getName())) {
                        tacacsTO.setSourceIp(tcs.getValue());
                    } else if ("$TACPLUS_SERVER_SECRET".equals(tcs.getName())) {
                        tacacsTO.setPassword(tcs.getValue());
                    } else if ("$TACPLUS_SERVER_RETRY".equals(tcs.getName())) {
                        // Boolean.parseBoolean is true only for "true" in any letter case: "TRUE"
                        // gives true, while "yes", "1", "" or null give false. An entry with no
                        // retry sub-variable leaves the flag as the new transfer object has it.
                        tacacsTO.setRetryAttempts(Boolean.parseBoolean(tcs.getValue()));
                    } else if ("$TACPLUS_SERVER_TIMEOUT".equals(tcs.getName())) {
                        tacacsTO.setTimeout(tcs.getValue());
                    }
                }
                tacacsTOList.add(tacacsTO);
            }
        }
        return tacacsTOList;
    }

    /**
     * Writes the whole User Settings page in one call: the authentication order from authTOs, then
     * the stored users, RADIUS servers and TACACS+ servers, all read with "0". With no try block,
     * any failure propagates, including the one from a null authTOs. When the method returns, the
     * result is always "success", whatever setPageSettingsFields returned.
     */
    public String commitUserSettings(String tmplId, ArrayList<AuthenticationTO> authTOs) {
        String success = "success";
        TemplateBasePageDataLoadAction tmplAction = new TemplateBasePageDataLoadAction();

        ArrayList<CDCMTemplateVariableMO> vars = new ArrayList<CDCMTemplateVariableMO>();

        ArrayList<CDCMTemplateVariableMO> userList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
                .getPageSettingsFields(tmplId, "0", "User Settings", "$USER_NAME", "ByName");

        for (int i = 0; i < authTOs.size(); i++) {
            AuthenticationTO authOrder = authTOs.get(i);
            // Null or blank entries are skipped and leave no gap in the stored order. For example,
            // ["Tacacs+", "", "radius"] yields two $AUTHENTICATION_ORDER variables, "tacplus" and
            // then "radius".
            if (null != authOrder.getAuthOrder() && !"".equals(authOrder.getAuthOrder())) {
                // Only these two spellings are rewritten, so "TACACS+" is stored as given. The
                // rewrite changes the caller's AuthenticationTO in place, and
                // setAuthenticationOrder returns that changed list.
                if ("Tacacs+".equals(authOrder.getAuthOrder()) || "tacacs+".equals(authOrder.getAuthOrder())) {
                    authOrder.setAuthOrder("tacplus");
                }

                // Each order entry becomes its own top-level $AUTHENTICATION_ORDER variable in
                // vars, kept in the order of authTOs.
                CDCMTemplateVariableMO auth =
                        TemplateVariableUtils.createSubVariable("$AUTHENTICATION_ORDER", authOrder.getAuthOrder(),
                                "User Settings");
                vars.add(auth);
            }
        }

        ArrayList<CDCMTemplateVariableMO> radiusServerList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
                .getPageSettingsFields(tmplId, "0", "User Settings", "$RADIUS_SERVER_IP", "ByName");
        ArrayList<CDCMTemplateVariableMO> tacacsServerList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
                .getPageSettingsFields(tmplId, "0", "User Settings", "$TACPLUS_SERVER_IP", "ByName");

        // The stored records follow the order entries: users first, then RADIUS servers, then
        // TACACS+ servers. They are read with "0" and written back unchanged in the same call.
        if (userList.size() > 0) {
            for (CDCMTemplateVariableMO user : userList) {
                vars.add(user);
            }
        }
        if (radiusServerList.size() > 0) {
            for (CDCMTemplateVariableMO radServer : radiusServerList) {
                vars.add(radServer);
            }
        }
        if (tacacsServerList.size() > 0) {
            for (CDCMTemplateVariableMO tacplusServer : tacacsServerList) {
                vars.add(tacplusServer);
            }
        }

        // Written with "0" and with "" for both of the last two arguments, where every other write
        // in this class passes "ByName".
        ArrayList<CDCMTemplateVariableMO> newList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
                .setPageSettingsFields(tmplId, "User Settings", "0", vars, "", "");

        return success;
    }
}
