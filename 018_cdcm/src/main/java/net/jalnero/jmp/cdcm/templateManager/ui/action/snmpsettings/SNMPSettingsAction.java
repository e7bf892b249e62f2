/*
 * Backs the SNMP Settings page by translating between UI transfer objects (MIBTO, SNMPV3UserTO,
 * SNMPTO) and named template variables that are read and written through
 * TemplateBasePageDataLoadAction. MIB views are kept as three separate lists of values under
 * $READ_VIEW_MIB, $WRITE_VIEW_MIB and $NOTIFY_VIEW_MIB, and getMibs folds them back into one MIBTO
 * per name. SNMPv3 users are $SNMP_V3_USER_NAME variables whose sub-variables encode the
 * authentication and privacy choice, and getUserTOs decodes them. The add, edit and delete methods
 * and getUserDetails pass "1" to the loader, while the other getters and commitSNMPSettings pass
 * "0". commitSNMPSettings gathers the scalar settings plus every stored user and MIB variable read
 * under "0" and writes them all in one setPageSettingsFields call.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.action.snmpsettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jalnero.common.client.nativejs.JxNativeJsAction;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateVariableMO;
import net.jalnero.jmp.cdcm.templateManager.ui.action.TemplateBasePageDataLoadAction;
import net.jalnero.jmp.cdcm.templateManager.ui.model.snmpsettings.MIBTO;
import net.jalnero.jmp.cdcm.templateManager.ui.model.snmpsettings.SNMPTO;
import net.jalnero.jmp.cdcm.templateManager.ui.model.snmpsettings.SNMPV3UserTO;
import net.jalnero.jmp.cdcm.templateManager.ui.model.util.TemplateVariableUtils;

/**
 * This class is the Action class for SNMP Settings
 */
public class SNMPSettingsAction extends JxNativeJsAction
{

    /*
     * (non-Javadoc)
     * 
     * @see net.jalnero.common.client.nativejs.JxNativeJsAction#setUiDefName()
     */
    @Override
    public void setUiDefName()
    {
        // Sets the inherited UI definition name. It differs in spacing and case from the "Snmp
        // Settings" base-template string that every loader call in this class passes, and the two
        // are used in separate places.
        uiDefName = "SNMP Settings";

    }

    /**
     * Grants one MIB view the permissions flagged on the first element of mibTO, appending an
     * entry to each matching permission list, then returns the merged listing from getMibs. A null
     * or empty list skips all work and returns an empty list. Every other element of mibTO is
     * ignored.
     */
    public List<MIBTO> addMib(String tmpId, ArrayList<MIBTO> mibTO)
    {
        // Each method builds its own loader instance, so this class keeps no state between calls
        // beyond what the loader itself persists.
        TemplateBasePageDataLoadAction tmplAction = new TemplateBasePageDataLoadAction();

        ArrayList<MIBTO> rList = new ArrayList<MIBTO>();

        try
        {
            if (null != mibTO)
            {
                if (mibTO.size() > 0)
                {
                    // Only the first transfer object is used. The UI sends the single MIB being
                    // added as a one-element list.
                    MIBTO mib = mibTO.get(0);

                    if (mib.isReadPermission())
                    {
                        // Reads the current read-view list by variable name, appends the new
                        // value, and writes the whole list back. An existing name is not checked
                        // for, so adding a name already present appends a second entry with the
                        // same value.
                        ArrayList<CDCMTemplateVariableMO> readList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
                                .getPageSettingsFields(tmpId, "1", "Snmp Settings", "$READ_VIEW_MIB", "ByName");
                        // Clears the loader cache for this template and "1" straight after the
                        // read. The same read-then-deleteCache order is kept before each following
                        // read of another variable list in this class.
                        tmplAction.deleteCache(tmpId, "1");

                        // The stored value of a view entry is the MIB name itself. getMibs and
                        // editMib later match entries by comparing that value with the name.
                        CDCMTemplateVariableMO mibVar = TemplateVariableUtils.createSubVariable("$READ_VIEW_MIB",
                                mib.getMibName(), "Snmp Settings");

                        readList.add(mibVar);

                        ArrayList<CDCMTemplateVariableMO> newList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
                                .setPageSettingsFields(tmpId, "Snmp Settings", "1", readList, "ByName", "");

                    }

                    // The three permission checks are independent. A MIB flagged read and write,
                    // for example, gets one entry in each of the two lists and none in the notify
                    // list.
                    if (mib.isWritePermission())
                    {
                        ArrayList<CDCMTemplateVariableMO> writeList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
                                .getPageSettingsFields(tmpId, "1", "Snmp Settings", "$WRITE_VIEW_MIB", "ByName");
                        tmplAction.deleteCache(tmpId, "1");

                        CDCMTemplateVariableMO mibVar = TemplateVariableUtils.createSubVariable("$WRITE_VIEW_MIB",
                                mib.getMibName(), "Snmp Settings");

                        writeList.add(mibVar);

                        ArrayList<CDCMTemplateVariableMO> newList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
                                .setPageSettingsFields(tmpId, "Snmp Settings", "1", writeList, "ByName", "");

                    }

                    if (mib.isNotifyPermission())
                    {
                        ArrayList<CDCMTemplateVariableMO> notifyList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
                                .getPageSettingsFields(tmpId, "1", "Snmp Settings", "$NOTIFY_VIEW_MIB", "ByName");

                        CDCMTemplateVariableMO mibVar = TemplateVariableUtils.createSubVariable("$NOTIFY_VIEW_MIB",
                                mib.getMibName(), "Snmp Settings");

                        notifyList.add(mibVar);

                        ArrayList<CDCMTemplateVariableMO> newList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
                                .setPageSettingsFields(tmpId, "Snmp Settings", "1", notifyList, "ByName", "");

                    }

                    // Returns a fresh merged listing, read under "0", rather than the lists just
                    // written.
                    rList = getMibs(tmpId);

                }
            }
            return rList;
        } catch (Exception e)
        {
            // Any exception is printed and the method returns rList, which is still empty unless
            // getMibs had already finished.
            e.printStackTrace();
            return rList;
        }

    }

    /**
     * Creates one SNMPv3 user from the first element of userTO, appends it to the stored
     * $SNMP_V3_USER_NAME list, and returns every stored user decoded by getUserTOs. A null or
     * empty input, or any exception, yields an empty list, and the exception is not printed.
     */
    public List<SNMPV3UserTO> addUser(String tmplId, ArrayList<SNMPV3UserTO> userTO)
    {
        TemplateBasePageDataLoadAction tmplAction = new TemplateBasePageDataLoadAction();

        ArrayList<SNMPV3UserTO> rList = new ArrayList<SNMPV3UserTO>();
        try
        {
            if (null != userTO)
            {
                if (userTO.size() > 0)
                {
                    SNMPV3UserTO usr = userTO.get(0);

                    // The user is stored as a variable whose value is the user name. Its
                    // authentication and privacy settings travel as sub-variables, which is the
                    // layout getUserTOs expects.
                    CDCMTemplateVariableMO user = new CDCMTemplateVariableMO();

                    user.setName("$SNMP_V3_USER_NAME");
                    user.setValue(usr.getUserName());
                    user.setBaseTemplate("Snmp Settings");

                    ArrayList<CDCMTemplateVariableMO> subVars = new ArrayList<CDCMTemplateVariableMO>();

                    // The authentication method strings are mutually exclusive, so at most one
                    // authentication sub-variable is added. An unrecognised or null method adds
                    // none, and getUserTOs then leaves that field unset.
                    if (usr.getAuthenticationMethod() != null && usr.getAuthenticationMethod().equals("authentication-md5"))
                    {
                        subVars.add(TemplateVariableUtils.createSubVariable("$SNMP_V3_USER_MD5_PASSWORD", usr.getPassword(),
                                "Snmp Settings"));
                    }

                    if (usr.getAuthenticationMethod() != null && usr.getAuthenticationMethod().equals("authentication-sha"))
                    {
                        subVars.add(TemplateVariableUtils.createSubVariable("$SNMP_V3_USER_SHA_PASSWORD", usr.getPassword(),
                                "Snmp Settings"));
                    }

                    if (usr.getAuthenticationMethod() != null && usr.getAuthenticationMethod().equals("authentication-none"))
                    {
                        // The "none" choices are stored as a boolean true flag rather than a
                        // password or key. Only the variable name carries the meaning, and
                        // getUserTOs never reads their value.
                        subVars.add(TemplateVariableUtils.createSubVariable("$SNMP_V3_USER_AUTHENTICATION_NONE", true,
                                "Snmp Settings"));
                    }

                    // Privacy is chosen the same way as authentication: "privacy-aes128",
                    // "privacy-des" and "privacy-3des" store usr.getPrivacyKey() under their own
                    // variable name, and "privacy-none" stores a true flag.
                    if (usr.getPrivacyMethod() != null && usr.getPrivacyMethod().equals("privacy-aes128"))
                    {
                        subVars.add(TemplateVariableUtils.createSubVariable("$SNMP_V3_USER_AES128_KEY", usr.getPrivacyKey(),
                                "Snmp Settings"));
                    }

                    if (usr.getPrivacyMethod() != null && usr.getPrivacyMethod().equals("privacy-des"))
                    {
                        subVars.add(TemplateVariableUtils.createSubVariable("$SNMP_V3_USER_DES_KEY", usr.getPrivacyKey(),
                                "Snmp Settings"));
                    }

                    if (usr.getPrivacyMethod() != null && usr.getPrivacyMethod().equals("privacy-3des"))
                    {
                        subVars.add(TemplateVariableUtils.createSubVariable("$SNMP_V3_USER_3DES_KEY", usr.getPrivacyKey(),
                                "Snmp Settings"));
                    }

                    if (usr.getPrivacyMethod() != null && usr.getPrivacyMethod().equals("privacy-none"))
                    {
                        subVars.add(TemplateVariableUtils.createSubVariable("$SNMP_V3_USER_PRIVACY_NONE_KEY", true,
                                "Snmp Settings"));
                    }

                    user.setSubVariables(subVars);

                    // The existing users are read first and the new one is appended, so the write
                    // carries the complete list, old entries plus the new one.
                    ArrayList<CDCMTemplateVariableMO> oldList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
                            .getPageSettingsFields(tmplId, "1", "Snmp Settings", "$SNMP_V3_USER_NAME", "ByName");

                    oldList.add(user);

                    ArrayList<CDCMTemplateVariableMO> newList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
                            .setPageSettingsFields(tmplId, "Snmp Settings", "1", oldList, "ByName", "");

                    // The returned users are decoded from what setPageSettingsFields returned, not
                    // from a fresh read.
                    rList = getUserTOs(newList);
                }
            }
            return rList;
        } catch (Exception e)
        {
            return rList;
        }

    }

    /**
     * Replaces the authentication and privacy sub-variables of each stored user whose value equals
     * the first transfer object's user name, then writes the whole list back and returns the
     * decoded result. The user name itself cannot change here. If no stored user matches, the list
     * is written back unchanged.
     */
    public List<SNMPV3UserTO> editUser(String tmplId, ArrayList<SNMPV3UserTO> userTO)
    {
        TemplateBasePageDataLoadAction tmplAction = new TemplateBasePageDataLoadAction();

        ArrayList<SNMPV3UserTO> rList = new ArrayList<SNMPV3UserTO>();

        try
        {
            if (null != userTO)
            {
                if (userTO.size() > 0)
                {
                    SNMPV3UserTO usr = userTO.get(0);

                    ArrayList<CDCMTemplateVariableMO> oldList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
                            .getPageSettingsFields(tmplId, "1", "Snmp Settings", "$SNMP_V3_USER_NAME", "ByName");

                    // Every stored entry with a matching value is updated, not only the first one.
                    // Each gets its own new sub-variable list.
                    for (int i = 0; i < oldList.size(); i++)
                    {
                        CDCMTemplateVariableMO userVar = oldList.get(i);

                        // A stored entry with a null value throws here. The catch below then
                        // returns an empty list.
                        if (userVar.getValue().equals(usr.getUserName()))
                        {
                            // The sub-variables are rebuilt from scratch, so any setting not
                            // chosen in the transfer object is dropped. For example, switching
                            // from "authentication-md5" to "authentication-sha" leaves only the
                            // SHA password sub-variable.
                            ArrayList<CDCMTemplateVariableMO> subVars = new ArrayList<CDCMTemplateVariableMO>();

                            if (usr.getAuthenticationMethod() != null
                                    && usr.getAuthenticationMethod().equals("authentication-md5"))
                            {
                                subVars.add(TemplateVariableUtils.createSubVariable("$SNMP_V3_USER_MD5_PASSWORD",
                                        usr.getPassword(), "Snmp Settings"));
                            }

                            if (usr.getAuthenticationMethod() != null
                                    && usr.getAuthenticationMethod().equals("authentication-sha"))
                            {
                                subVars.add(TemplateVariableUtils.createSubVariable("$SNMP_V3_USER_SHA_PASSWORD",
                                        usr.getPassword(), "Snmp Settings"));
                            }

                            if (usr.getAuthenticationMethod() != null
                                    && usr.getAuthenticationMethod().equals("authentication-none"))
                            {
                                subVars.add(TemplateVariableUtils.createSubVariable("$SNMP_V3_USER_AUTHENTICATION_NONE", true,
                                        "Snmp Settings"));
                            }

                            if (usr.getPrivacyMethod() != null && usr.getPrivacyMethod().equals("privacy-aes128"))
                            {
                                subVars.add(TemplateVariableUtils.createSubVariable("$SNMP_V3_USER_AES128_KEY",
                                        usr.getPrivacyKey(), "Snmp Settings"));
                            }

                            if (usr.getPrivacyMethod() != null && usr.getPrivacyMethod().equals("privacy-des"))
                            {
                                subVars.add(TemplateVariableUtils.createSubVariable("$SNMP_V3_USER_DES_KEY", usr.getPrivacyKey(),
                                        "Snmp Settings"));
                            }

                            if (usr.getPrivacyMethod() != null && usr.getPrivacyMethod().equals("privacy-3des"))
                            {
                                subVars.add(TemplateVariableUtils.createSubVariable("$SNMP_V3_USER_3DES_KEY",
                                        usr.getPrivacyKey(), "Snmp Settings"));
                            }

                            if (usr.getPrivacyMethod() != null && usr.getPrivacyMethod().equals("privacy-none"))
                            {
                                subVars.add(TemplateVariableUtils.createSubVariable("$SNMP_V3_USER_PRIVACY_NONE_KEY", true,
                                        "Snmp Settings"));
                            }

                            // This mutates the objects held in oldList in place, which is why
                            // oldList itself is what gets written back below.
                            userVar.setSubVariables(subVars);
                        }
                    }

                    ArrayList<CDCMTemplateVariableMO> newList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
                            .setPageSettingsFields(tmplId, "Snmp Settings", "1", oldList, "ByName", "");

                    rList = getUserTOs(newList);
                }
            }

            return rList;
        } catch (Exception e)
        {
            return rList;
        }

    }

    /**
     * Brings one MIB's membership in the read, write and notify lists in line with the flags on
     * the first element of mibTO. For each list it adds the name when the flag is set and the name
     * is absent, removes it when the flag is clear and the name is present, and leaves the list
     * alone otherwise. It returns the merged listing from getMibs.
     */
    public List<MIBTO> editMib(String tmplId, ArrayList<MIBTO> mibTO)
    {
        TemplateBasePageDataLoadAction tmplAction = new TemplateBasePageDataLoadAction();

        ArrayList<MIBTO> rList = new ArrayList<MIBTO>();

        try
        {
            if (null != mibTO)
            {
                if (mibTO.size() > 0)
                {
                    MIBTO mib = mibTO.get(0);

                    // All three lists are loaded before any change is written, so every decision
                    // below is made against the state as it was on entry.
                    ArrayList<CDCMTemplateVariableMO> readList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
                            .getPageSettingsFields(tmplId, "1", "Snmp Settings", "$READ_VIEW_MIB", "ByName");

                    System.out.println("readList size is" + readList.size());

                    // Keyed by the stored value, which is the MIB name. Duplicate entries for one
                    // name collapse to the last one, so a removal below writes back a single copy
                    // of each remaining name.
                    Map<String, CDCMTemplateVariableMO> readMap = new HashMap<String, CDCMTemplateVariableMO>();

                    for (CDCMTemplateVariableMO readMibVar : readList)
                    {
                        readMap.put(readMibVar.getValue(), readMibVar);
                    }

                    tmplAction.deleteCache(tmplId, "1");

                    ArrayList<CDCMTemplateVariableMO> writeList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
                            .getPageSettingsFields(tmplId, "1", "Snmp Settings", "$WRITE_VIEW_MIB", "ByName");

                    System.out.println("writeList  size is" + writeList.size());

                    Map<String, CDCMTemplateVariableMO> writeMap = new HashMap<String, CDCMTemplateVariableMO>();

                    for (CDCMTemplateVariableMO writeMibVar : writeList)
                    {
                        writeMap.put(writeMibVar.getValue(), writeMibVar);
                    }
                    tmplAction.deleteCache(tmplId, "1");

                    ArrayList<CDCMTemplateVariableMO> notifyList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
                            .getPageSettingsFields(tmplId, "1", "Snmp Settings", "$NOTIFY_VIEW_MIB", "ByName");

                    System.out.println("notifyList size is " + notifyList.size());

                    Map<String, CDCMTemplateVariableMO> notifyMap = new HashMap<String, CDCMTemplateVariableMO>();

                    for (CDCMTemplateVariableMO notifyMibVar : notifyList)
                    {
                        notifyMap.put(notifyMibVar.getValue(), notifyMibVar);
                    }

                    tmplAction.deleteCache(tmplId, "1");

                    // Example: a MIB now flagged read only that was stored in read and notify is
                    // left in readList as is. The notify branch then takes its removal path, and
                    // the write list is not touched because the name was never there.
                    if (mib.isReadPermission())
                    {
                        System.out.println("mib has read permission");
                        if (!readMap.containsKey(mib.getMibName()))
                        {
                            System.out.println("read map does not containe mib");
                            CDCMTemplateVariableMO mibVar = TemplateVariableUtils.createSubVariable("$READ_VIEW_MIB",
                                    mib.getMibName(), "Snmp Settings");

                            // Adding appends to the list as loaded, so existing entries keep their
                            // order.
                            readList.add(mibVar);

                            System.out.println("added mib to read list. read list size" + readList.size());

                            ArrayList<CDCMTemplateVariableMO> newList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
                                    .setPageSettingsFields(tmplId, "Snmp Settings", "1", readList, "ByName", "");

                            System.out.println("after setting readList size" + newList.size());
                        }

                    } else
                    {
                        System.out.println("mib has no read permission");
                        if (readMap.containsKey(mib.getMibName()))
                        {
                            System.out.println("read map has mib, so remove");
                            // Removal writes back the map values instead of the loaded list, so
                            // the order of the remaining entries follows HashMap iteration and not
                            // the stored order.
                            readMap.remove(mib.getMibName());

                            ArrayList<CDCMTemplateVariableMO> newReadList = new ArrayList<CDCMTemplateVariableMO>();

                            newReadList.addAll(readMap.values());

                            System.out.println("size after removing" + newReadList.size());

                            // The removal write passes the variable name as the last argument,
                            // while the add write above passes an empty string. The same pairing
                            // appears in the write and notify branches and in the delete methods.
                            ArrayList<CDCMTemplateVariableMO> newList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
                                    .setPageSettingsFields(tmplId, "Snmp Settings", "1", newReadList, "ByName",
                                            "$READ_VIEW_MIB");

                            System.out.println("size after setting" + newList.size());
                        }
                    }

                    if (mib.isWritePermission())
                    {
                        System.out.println("mib has write permission");

                        if (!writeMap.containsKey(mib.getMibName()))
                        {
                            System.out.println("write map does not containe mib");
                            CDCMTemplateVariableMO mibVar = TemplateVariableUtils.createSubVariable("$WRITE_VIEW_MIB",
                                    mib.getMibName(), "Snmp Settings");

                            writeList.add(mibVar);

                            System.out.println("size of write list after adding" + writeList.size());

                            ArrayList<CDCMTemplateVariableMO> newList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
                                    .setPageSettingsFields(tmplId, "Snmp Settings", "1", writeList, "ByName", "");

                            System.out.println("size after commiting" + newList.size());
                        }
                    } else
                    {
                        System.out.println("mib has no write permission");
                        if (writeMap.containsKey(mib.getMibName()))
                        {
                            System.out.println("write map has mib");
                            writeMap.remove(mib.getMibName());

                            ArrayList<CDCMTemplateVariableMO> newWriteList = new ArrayList<CDCMTemplateVariableMO>();

                            newWriteList.addAll(writeMap.values());

                            System.out.println("size of writelist after removing" + newWriteList.size());

                            ArrayList<CDCMTemplateVariableMO> newList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
                                    .setPageSettingsFields(tmplId, "Snmp Settings", "1", newWriteList, "ByName",
                                            "$WRITE_VIEW_MIB");

                            System.out.println("size of write mibs after setting" + newList.size());

                        }
                    }

                    if (mib.isNotifyPermission())
                    {
                        System.out.println("mib has notify pernm");
                        if (!notifyMap.containsKey(mib.getMibName()))
                        {
                            System.out.println("mib not present in notify map");
                            CDCMTemplateVariableMO mibVar = TemplateVariableUtils.createSubVariable("$NOTIFY_VIEW_MIB",
                                    mib.getMibName(), "Snmp Settings");

                            notifyList.add(mibVar);

                            System.out.println("size of notify list after adding" + notifyList.size());

                            ArrayList<CDCMTemplateVariableMO> newList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
                                    .setPageSettingsFields(tmplId, "Snmp Settings", "1", notifyList, "ByName", "");

                            System.out.println("size of notify list after setting" + newList.size());
                        }
                    } else
                    {
                        System.out.println("mib has no notify pernm");
                        if (notifyMap.containsKey(mib.getMibName()))
                        {
                            System.out.println("mib present in notify map");
                            notifyMap.remove(mib.getMibName());

                            ArrayList<CDCMTemplateVariableMO> newNotifyList = new ArrayList<CDCMTemplateVariableMO>();

                            newNotifyList.addAll(notifyMap.values());

                            System.out.println("size of notify list after removing" + newNotifyList.size());

                            ArrayList<CDCMTemplateVariableMO> newList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
                                    .setPageSettingsFields(tmplId, "Snmp Settings", "1", newNotifyList, "ByName",
                                            "$NOTIFY_VIEW_MIB");

                            System.out.println("size of notify list after setting" + newList.size());
                        }
                    }

                    // The result is re-read under "0" through getMibs after all three lists have
                    // been handled.
                    rList = getMibs(tmplId);

                }
            }
            return rList;
        } catch (Exception e)
        {
            // On failure part of the lists may already have been written, because each list is
            // committed separately.
            e.printStackTrace();
            return rList;
        }

    }

    /**
     * Loads the stored users and builds a list holding each stored user variable whose value
     * equals a user name in userList. It hands that list, with $SNMP_V3_USER_NAME as the last
     * argument, to setPageSettingsFields and returns the decoded result. A null userList, or any
     * exception, returns an empty list without writing.
     */
    public List<SNMPV3UserTO> deleteUser(String tmplId, ArrayList<SNMPV3UserTO> userList)
    {
        TemplateBasePageDataLoadAction tmplAction = new TemplateBasePageDataLoadAction();

        ArrayList<SNMPV3UserTO> rList = new ArrayList<SNMPV3UserTO>();
        try
        {
            if (null != userList)
            {
                ArrayList<CDCMTemplateVariableMO> oldList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
                        .getPageSettingsFields(tmplId, "1", "Snmp Settings", "$SNMP_V3_USER_NAME", "ByName");

                ArrayList<CDCMTemplateVariableMO> newList = new ArrayList<CDCMTemplateVariableMO>();

                // The loops are nested: stored users outside, requested names inside. A stored
                // user is added once for every requested entry carrying its name, so a name given
                // twice in userList adds that user twice.
                for (int i = 0; i < oldList.size(); i++)
                {
                    CDCMTemplateVariableMO user = oldList.get(i);
                    for (int j = 0; j < userList.size(); j++)
                    {
                        SNMPV3UserTO usr = userList.get(j);

                        if (user.getValue().equals(usr.getUserName()))
                        {
                            newList.add(user);
                        }
                    }

                }

                // The result is decoded from this write's return value, so rList reflects whatever
                // setPageSettingsFields reports after the call.
                ArrayList<CDCMTemplateVariableMO> latestList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
                        .setPageSettingsFields(tmplId, "Snmp Settings", "1", newList, "ByName", "$SNMP_V3_USER_NAME");

                rList = getUserTOs(latestList);
            }

            return rList;
        } catch (Exception e)
        {
            return rList;
        }

    }

    /**
     * Applies the same name-based selection to all three MIB view lists. Each stored entry whose
     * value is a name in mibList goes into a new list, and that list is passed with its variable
     * name to setPageSettingsFields. The method then returns the getMibs listing. A null mibList
     * writes nothing and returns an empty list.
     */
    public List<MIBTO> deleteMib(String tmplId, ArrayList<MIBTO> mibList)
    {
        TemplateBasePageDataLoadAction tmplAction = new TemplateBasePageDataLoadAction();

        ArrayList<MIBTO> rList = new ArrayList<MIBTO>();
        try
        {
            if (null != mibList)
            {
                // Keyed by MIB name, so duplicate names in mibList count once and the lookups
                // below are constant time.
                Map<String, MIBTO> finalMap = new HashMap<String, MIBTO>();

                for (MIBTO mib : mibList)
                {
                    finalMap.put(mib.getMibName(), mib);
                }

                // All three lists are read, each followed by deleteCache, before any of them is
                // written.
                ArrayList<CDCMTemplateVariableMO> readList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
                        .getPageSettingsFields(tmplId, "1", "Snmp Settings", "$READ_VIEW_MIB", "ByName");

                tmplAction.deleteCache(tmplId, "1");
                ArrayList<CDCMTemplateVariableMO> writeList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
                        .getPageSettingsFields(tmplId, "1", "Snmp Settings", "$WRITE_VIEW_MIB", "ByName");

                tmplAction.deleteCache(tmplId, "1");

                ArrayList<CDCMTemplateVariableMO> notifyList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
                        .getPageSettingsFields(tmplId, "1", "Snmp Settings", "$NOTIFY_VIEW_MIB", "ByName");

                tmplAction.deleteCache(tmplId, "1");

                ArrayList<CDCMTemplateVariableMO> newReadList = new ArrayList<CDCMTemplateVariableMO>();
                for (CDCMTemplateVariableMO mibVar : readList)
                {
                    if (finalMap.containsKey(mibVar.getValue()))
                    {
                        newReadList.add(mibVar);
                    }
                }

                // Each list is written separately in the order read, write, notify. An exception
                // part-way leaves the earlier lists already written.
                ArrayList<CDCMTemplateVariableMO> latestReadList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
                        .setPageSettingsFields(tmplId, "Snmp Settings", "1", newReadList, "ByName", "$READ_VIEW_MIB");

                ArrayList<CDCMTemplateVariableMO> newWriteList = new ArrayList<CDCMTemplateVariableMO>();
                for (CDCMTemplateVariableMO mibVar : writeList)
                {
                    if (finalMap.containsKey(mibVar.getValue()))
                    {
                        newWriteList.add(mibVar);
                    }
                }

                ArrayList<CDCMTemplateVariableMO> latestWriteList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
                        .setPageSettingsFields(tmplId, "Snmp Settings", "1", newWriteList, "ByName", "$WRITE_VIEW_MIB");

                ArrayList<CDCMTemplateVariableMO> newNotifyist = new ArrayList<CDCMTemplateVariableMO>();
                for (CDCMTemplateVariableMO mibVar : notifyList)
                {
                    if (finalMap.containsKey(mibVar.getValue()))
                    {
                        newNotifyist.add(mibVar);
                    }
                }

                ArrayList<CDCMTemplateVariableMO> latestNotifyList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
                        .setPageSettingsFields(tmplId, "Snmp Settings", "1", newNotifyist, "ByName", "$NOTIFY_VIEW_MIB");

                rList = getMibs(tmplId);
            }

            return rList;

        } catch (Exception e)
        {
            e.printStackTrace();
            return rList;
        }

    }

    /**
     * Builds a single MIBTO named varValue and sets each permission flag that has an entry equal
     * to varValue in the matching list read under "0". The result always holds exactly one
     * element, even when the name appears in none of the lists, so all three flags may come back
     * unset.
     */
    public List<MIBTO> getMibDetails(String tmplId, String varValue)
    {
        TemplateBasePageDataLoadAction tmplAction = new TemplateBasePageDataLoadAction();

        ArrayList<MIBTO> rList = new ArrayList<MIBTO>();
        try
        {
            // The name is taken from the argument, not from storage, so the returned object echoes
            // varValue whether or not it is stored.
            MIBTO mib = new MIBTO();
            mib.setMibName(varValue);

            // Unlike the edit methods, these three reads use "0" and do not call deleteCache
            // between them.
            ArrayList<CDCMTemplateVariableMO> readList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
                    .getPageSettingsFields(tmplId, "0", "Snmp Settings", "$READ_VIEW_MIB", "ByName");

            for (CDCMTemplateVariableMO mibVar : readList)
            {
                if (mibVar.getValue().equals(varValue))
                {
                    mib.setReadPermission(true);
                }
            }

            ArrayList<CDCMTemplateVariableMO> writeList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
                    .getPageSettingsFields(tmplId, "0", "Snmp Settings", "$WRITE_VIEW_MIB", "ByName");

            for (CDCMTemplateVariableMO mibVar : writeList)
            {
                if (mibVar.getValue().equals(varValue))
                {
                    mib.setWritePermission(true);
                }
            }

            ArrayList<CDCMTemplateVariableMO> notifyList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
                    .getPageSettingsFields(tmplId, "0", "Snmp Settings", "$NOTIFY_VIEW_MIB", "ByName");

            for (CDCMTemplateVariableMO mibVar : notifyList)
            {
                if (mibVar.getValue().equals(varValue))
                {
                    mib.setNotifyPermission(true);
                }
            }

            rList.add(mib);

            return rList;
        } catch (Exception e)
        {
            e.printStackTrace();
            return rList;
        }
    }

    /**
     * Returns the decoded user, or users, whose stored value equals varValue, reading under "1".
     * No match gives an empty list, and duplicate stored names give several entries.
     */
    public List<SNMPV3UserTO> getUserDetails(String tmplId, String varValue)
    {
        TemplateBasePageDataLoadAction tmplAction = new TemplateBasePageDataLoadAction();

        ArrayList<SNMPV3UserTO> rList = new ArrayList<SNMPV3UserTO>();
        try
        {
            ArrayList<CDCMTemplateVariableMO> oldList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
                    .getPageSettingsFields(tmplId, "1", "Snmp Settings", "$SNMP_V3_USER_NAME", "ByName");

            ArrayList<CDCMTemplateVariableMO> selectedRecord = new ArrayList<CDCMTemplateVariableMO>();

            for (int i = 0; i < oldList.size(); i++)
            {
                CDCMTemplateVariableMO userVar = oldList.get(i);

                if (userVar.getValue().equals(varValue))
                {
                    selectedRecord.add(userVar);
                }
            }

            rList = getUserTOs(selectedRecord);

            return rList;

        } catch (Exception e)
        {
            return rList;
        }

    }

    /**
     * Lists all stored users read under "0". There is no catch here, so any exception from the
     * loader or decoding reaches the caller.
     */
    public ArrayList<SNMPV3UserTO> getUsers(String tmplId)
    {
        TemplateBasePageDataLoadAction tmplAction = new TemplateBasePageDataLoadAction();
        ArrayList<CDCMTemplateVariableMO> pList = (ArrayList<CDCMTemplateVariableMO>) tmplAction.getPageSettingsFields(tmplId,
                "0", "Snmp Settings", "$SNMP_V3_USER_NAME", "ByName");

        return getUserTOs(pList);

    }

    /**
     * Merges the three view lists into one MIBTO per distinct name. Example: read {A, B}, write
     * {B, C}, notify {C} give A(read), B(read, write) and C(write, notify). No catch is present,
     * so loader failures propagate.
     */
    public ArrayList<MIBTO> getMibs(String tmplId)
    {
        TemplateBasePageDataLoadAction tmplAction = new TemplateBasePageDataLoadAction();

        // The map is keyed by the stored value, so the same name appearing in several lists ends
        // up on one MIBTO with several flags set.
        Map<String, MIBTO> mibMap = new HashMap<String, MIBTO>();

        ArrayList<CDCMTemplateVariableMO> readList = (ArrayList<CDCMTemplateVariableMO>) tmplAction.getPageSettingsFields(
                tmplId, "0", "Snmp Settings", "$READ_VIEW_MIB", "ByName");

        for (CDCMTemplateVariableMO mibVar : readList)
        {
            MIBTO mib = new MIBTO();
            mib.setMibName(mibVar.getValue());
            mib.setReadPermission(true);
            mibMap.put(mibVar.getValue(), mib);
        }

        ArrayList<CDCMTemplateVariableMO> writeList = (ArrayList<CDCMTemplateVariableMO>) tmplAction.getPageSettingsFields(
                tmplId, "0", "Snmp Settings", "$WRITE_VIEW_MIB", "ByName");

        for (CDCMTemplateVariableMO mibVar : writeList)
        {
            // An existing MIBTO is updated in place and put back under the same key. A name seen
            // only in this list gets a new MIBTO with just this flag set.
            if (mibMap.containsKey(mibVar.getValue()))
            {
                MIBTO mib = mibMap.get(mibVar.getValue());
                mibMap.remove(mib);
                mib.setWritePermission(true);
                mibMap.put(mibVar.getValue(), mib);
            } else
            {
                MIBTO mib = new MIBTO();
                mib.setMibName(mibVar.getValue());
                mib.setWritePermission(true);
                mibMap.put(mibVar.getValue(), mib);
            }
        }

        ArrayList<CDCMTemplateVariableMO> notifyList = (ArrayList<CDCMTemplateVariableMO>) tmplAction.getPageSettingsFields(
                tmplId, "0", "Snmp Settings", "$NOTIFY_VIEW_MIB", "ByName");

        for (CDCMTemplateVariableMO mibVar : notifyList)
        {
            if (mibMap.containsKey(mibVar.getValue()))
            {
                MIBTO mib = mibMap.get(mibVar.getValue());
                mibMap.remove(mib);
                mib.setNotifyPermission(true);
                mibMap.put(mibVar.getValue(), mib);
            } else
            {
                MIBTO mib = new MIBTO();
                mib.setMibName(mibVar.getValue());
                mib.setNotifyPermission(true);
                mibMap.put(mibVar.getValue(), mib);
            }
        }

        ArrayList<MIBTO> mibTOList = new ArrayList<MIBTO>();

        // The returned order follows HashMap iteration, not the stored order of any list.
        mibTOList.addAll(mibMap.values());

        return mibTOList;
    }

    /**
     * Decodes user variables into transfer objects. Only entries named $SNMP_V3_USER_NAME are
     * converted, and any other entry in the input is skipped. The user name comes from the
     * variable value and the methods and secrets from its sub-variables.
     */
    public ArrayList<SNMPV3UserTO> getUserTOs(ArrayList<CDCMTemplateVariableMO> userVarMO)
    {
        ArrayList<SNMPV3UserTO> userTOList = new ArrayList<SNMPV3UserTO>();

        for (int i = 0; i < userVarMO.size(); i++)
        {
            CDCMTemplateVariableMO user = userVarMO.get(i);

            if (user.getName().equals("$SNMP_V3_USER_NAME"))
            {
                // The sub-variable list is cast to ArrayList, so it must be an ArrayList at
                // runtime, or this cast throws.
                ArrayList<CDCMTemplateVariableMO> subVars = (ArrayList<CDCMTemplateVariableMO>) user.getSubVariables();

                SNMPV3UserTO userTO = new SNMPV3UserTO();

                userTO.setUserName(user.getValue());

                // Sub-variables are read in order, and a later one of the same kind overwrites an
                // earlier one. Example: MD5 password "p" then AES128 key "k" gives authentication
                // "authentication-md5", password "p", privacy "privacy-aes128" and key "k".
                for (int j = 0; j < subVars.size(); j++)
                {
                    CDCMTemplateVariableMO usr = subVars.get(j);

                    // Each variable name maps back to exactly the method string that addUser and
                    // editUser test for, so a user saved and reloaded keeps its choice. The
                    // constant sits on the left of equals, so a sub-variable with a null name
                    // simply matches nothing.
                    if ("$SNMP_V3_USER_MD5_PASSWORD".equals(usr.getName()))
                    {
                        userTO.setAuthenticationMethod("authentication-md5");
                        userTO.setPassword(usr.getValue());
                    } else if ("$SNMP_V3_USER_SHA_PASSWORD".equals(usr.getName()))
                    {
                        userTO.setAuthenticationMethod("authentication-sha");
                        userTO.setPassword(usr.getValue());
                    } else if ("$SNMP_V3_USER_AUTHENTICATION_NONE".equals(usr.getName()))
                    {
                        userTO.setAuthenticationMethod("authentication-none");
                    } else if ("$SNMP_V3_USER_AES128_KEY".equals(usr.getName()))
                    {
                        userTO.setPrivacyMethod("privacy-aes128");
                        userTO.setPrivacyKey(usr.getValue());
                    } else if ("$SNMP_V3_USER_3DES_KEY".equals(usr.getName()))
                    {
                        userTO.setPrivacyMethod("privacy-3des");
                        userTO.setPrivacyKey(usr.getValue());
                    } else if ("$SNMP_V3_USER_DES_KEY".equals(usr.getName()))
                    {
                        userTO.setPrivacyMethod("privacy-des");
                        userTO.setPrivacyKey(usr.getValue());
                    } else if ("$SNMP_V3_USER_PRIVACY_NONE_KEY".equals(usr.getName()))
                    {
                        userTO.setPrivacyMethod("privacy-none");
                    }
                }
                userTOList.add(userTO);
            }
        }
        return userTOList;
    }

    /**
     * Writes the page's scalar settings from the first SNMPTO together with every stored user and
     * MIB view variable, in one setPageSettingsFields call under "0". It returns the string
     * "success" whenever no exception is thrown; there is no catch, so failures reach the caller.
     */
    public String commitSNMPSettings(String tmplId, ArrayList<SNMPTO> snmplist)
    {
        String success = "success";

        TemplateBasePageDataLoadAction tmplAction = new TemplateBasePageDataLoadAction();

        ArrayList<CDCMTemplateVariableMO> vars = new ArrayList<CDCMTemplateVariableMO>();

        // A null or empty snmplist skips the scalar settings, but the stored users and MIB lists
        // below are still gathered and written.
        if (snmplist != null && snmplist.size() > 0)
        {
            SNMPTO snmp = snmplist.get(0);

            // A null or empty community string is left out of the write rather than stored as
            // empty.
            if (snmp.getSnmpReadCommunity() != null && !snmp.getSnmpReadCommunity().equals(""))
            {
                vars.add(TemplateVariableUtils.createSubVariable("$SNMP_V2_READ_COMMUNITY_NAME",
                        snmp.getSnmpReadCommunity(), "Snmp Settings"));
            }

            if (snmp.getSnmpWriteCommunity() != null && !snmp.getSnmpWriteCommunity().equals(""))
            {
                vars.add(TemplateVariableUtils.createSubVariable("$SNMP_V2_READ_WRITE_COMMUNITY_NAME",
                        snmp.getSnmpWriteCommunity(), "Snmp Settings"));
            }

            // -1 marks a numeric setting as unset, so it is omitted. Any other value, including 0,
            // is written.
            if (snmp.getInterval() != -1)
            {
                vars.add(TemplateVariableUtils.createSubVariable("$INTERVAL", snmp.getInterval(), "Snmp Settings"));
            }

            if (snmp.getRisingThreshold() != -1)
            {
                vars.add(TemplateVariableUtils.createSubVariable("$RISING_THRESHOLD", snmp.getRisingThreshold(), "Snmp Settings"));
            }

            if (snmp.getFallingThreshold() != -1)
            {
                vars.add(TemplateVariableUtils.createSubVariable("$FALLING_THRESHOLD", snmp.getFallingThreshold(),
                        "Snmp Settings"));
            }
        }

        // Users and MIB lists are read under "0" and included in the write, so the single commit
        // call carries the scalar settings and these lists together.
        ArrayList<CDCMTemplateVariableMO> userList = (ArrayList<CDCMTemplateVariableMO>) tmplAction.getPageSettingsFields(
                tmplId, "0", "Snmp Settings", "$SNMP_V3_USER_NAME", "ByName");

        ArrayList<CDCMTemplateVariableMO> readmibList = (ArrayList<CDCMTemplateVariableMO>) tmplAction.getPageSettingsFields(
                tmplId, "0", "Snmp Settings", "$READ_VIEW_MIB", "ByName");
        ArrayList<CDCMTemplateVariableMO> writemibList = (ArrayList<CDCMTemplateVariableMO>) tmplAction.getPageSettingsFields(
                tmplId, "0", "Snmp Settings", "$WRITE_VIEW_MIB", "ByName");
        ArrayList<CDCMTemplateVariableMO> notifymibList = (ArrayList<CDCMTemplateVariableMO>) tmplAction.getPageSettingsFields(
                tmplId, "0", "Snmp Settings", "$NOTIFY_VIEW_MIB", "ByName");

        // Order in vars is: scalar settings, users, read MIBs, write MIBs, then notify MIBs.
        if (userList.size() > 0)
        {
            for (CDCMTemplateVariableMO user : userList)
            {
                vars.add(user);
            }
        }

        if (readmibList.size() > 0)
        {
            for (CDCMTemplateVariableMO mib : readmibList)
            {
                vars.add(mib);
            }
        }

        if (writemibList.size() > 0)
        {
            for (CDCMTemplateVariableMO mib : writemibList)
            {
                vars.add(mib);
            }
        }

        if (notifymibList.size() > 0)
        {
            for (CDCMTemplateVariableMO mib : notifymibList)
            {
                vars.add(mib);
            }
        }

        // This is the only write in the class that passes "0" and empty strings for both trailing
        // arguments.
        ArrayList<CDCMTemplateVariableMO> newList = (ArrayList<CDCMTemplateVariableMO>) tmplAction.setPageSettingsFields(
                tmplId, "Snmp Settings", "0", vars, "", "");
        return success;
    }

    /**
     * Reads every Snmp Settings variable under "0" with the "All" selector and copies the five
     * scalar settings it recognises into one SNMPTO. Settings not found keep the SNMPTO's own
     * defaults.
     */
    public ArrayList<SNMPTO> getSNMPSettings(String tmpId)
    {
        TemplateBasePageDataLoadAction tmplAction = new TemplateBasePageDataLoadAction();

        ArrayList<SNMPTO> rList = new ArrayList<SNMPTO>();

        ArrayList<CDCMTemplateVariableMO> pList = (ArrayList<CDCMTemplateVariableMO>) tmplAction.getPageSettingsFields(tmpId,
                "0", "Snmp Settings", "All", "");

        SNMPTO snmp = new SNMPTO();

        // Each check is independent, so a repeated variable name leaves the value from the last
        // entry in pList.
        for (CDCMTemplateVariableMO var : pList)
        {
            if (var.getName().equals("$SNMP_V2_READ_COMMUNITY_NAME"))
            {
                snmp.setSnmpReadCommunity(var.getValue());
            }

            if (var.getName().equals("$SNMP_V2_READ_WRITE_COMMUNITY_NAME"))
            {
                snmp.setSnmpWriteCommunity(var.getValue());
            }

            if (var.getName().equals("$INTERVAL"))
            {
                // The numeric settings are parsed with Integer.parseInt. A stored value that is
                // not a valid integer throws NumberFormatException, and with no catch here it
                // reaches the caller.
                snmp.setInterval(Integer.parseInt(var.getValue()));
            }

            if (var.getName().equals("$RISING_THRESHOLD"))
            {
                snmp.setRisingThreshold(Integer.parseInt(var.getValue()));
            }

            if (var.getName().equals("$FALLING_THRESHOLD"))
            {
                snmp.setFallingThreshold(Integer.parseInt(var.getValue()));
            }

        }

        // The result always holds exactly one SNMPTO, even when no recognised variable was found.
        rList.add(snmp);

        return rList;

    }

}
