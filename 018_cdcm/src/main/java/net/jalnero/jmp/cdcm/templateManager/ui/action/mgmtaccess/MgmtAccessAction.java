/*
 * Exposes the Management Access page's reads and writes of template variables as callable actions,
 * converting between stored variables and the page's transfer objects. Certificates live at level
 * "1" as "$CERTIFICATE_NAME" variables whose value is the certificate name, each carrying a
 * "$CERTIFICATE_VALUE" sub-variable. The base settings live at level "0" as flat "$TELNET",
 * "$SSH", "$HTTP", "$FTP" and certificate-choice variables. Each certificate operation reads the
 * current list through getPageSettingsFields, changes it in memory, writes it back through
 * setPageSettingsFields, and converts the written result with getcertificateTOs. Most operations
 * catch every exception and return whatever list they held at that moment, often empty.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.action.mgmtaccess;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.nativejs.JxNativeJsAction;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateVariableMO;
import net.jalnero.jmp.cdcm.templateManager.ui.action.TemplateBasePageDataLoadAction;
import net.jalnero.jmp.cdcm.templateManager.ui.model.mgmtaccess.MgmtAccessCertificateTO;
import net.jalnero.jmp.cdcm.templateManager.ui.model.mgmtaccess.MgmtAccessTO;
import net.jalnero.jmp.cdcm.templateManager.ui.model.util.TemplateVariableUtils;

public class MgmtAccessAction extends JxNativeJsAction
{

    /**
     * Sets the inherited uiDefName to the page label, the same string every method here passes as
     * the page or base-template name.
     */
    @Override
    public void setUiDefName()
    {
        uiDefName = "Management Access";

    }

    /**
     * Adds only the first certificate in the list, appending it to the stored level-1 certificates
     * and returning every certificate that results from the write; a null list, a blank name or
     * any exception yields an empty list.
     */
    public List<MgmtAccessCertificateTO> addCertificate(String tmplId, ArrayList<MgmtAccessCertificateTO> mgmtaccesscertTO)
    {

        // A fresh loader per call, so no state is shared between calls on this action.
        TemplateBasePageDataLoadAction tmplAction = new TemplateBasePageDataLoadAction();

        ArrayList<MgmtAccessCertificateTO> rList = new ArrayList<MgmtAccessCertificateTO>();
        try
        {

            if (null != mgmtaccesscertTO)
            {
                System.out.println("Mgmt accesscertTO not null");
                // Only index 0 is read, so extra entries are ignored; an empty list throws here
                // and lands in the catch, returning an empty list.
                MgmtAccessCertificateTO mgmtaccCert = mgmtaccesscertTO.get(0);
                CDCMTemplateVariableMO mgmtaccess = new CDCMTemplateVariableMO();

                // A name that is null or "" skips the whole add, because the name becomes the
                // variable value that later edits, deletes and lookups match on.
                if (null != mgmtaccCert.getCertificateName() && !"".equals(mgmtaccCert.getCertificateName()))
                {
                    mgmtaccess.setName("$CERTIFICATE_NAME");
                    mgmtaccess.setValue(mgmtaccCert.getCertificateName());
                    mgmtaccess.setBaseTemplate("Management Access");

                    ArrayList<CDCMTemplateVariableMO> subVars = new ArrayList<CDCMTemplateVariableMO>();
                    // The value is optional: with a blank value the certificate is stored with an
                    // empty sub-variable list, and getcertificateTOs then leaves its value unset.
                    if (null != mgmtaccCert.getCertificateValue() && !"".equals(mgmtaccCert.getCertificateValue()))
                    {

                        subVars.add(TemplateVariableUtils.createSubVariable("$CERTIFICATE_VALUE",
                                mgmtaccCert.getCertificateValue(), "Management Access"));

                    }
                    mgmtaccess.setSubVariables(subVars);

                    // The stored list is cast to ArrayList, so the loader must return that
                    // concrete type or the cast throws and the catch returns an empty list.
                    ArrayList<CDCMTemplateVariableMO> oldList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
                            .getPageSettingsFields(tmplId, "1", "Management Access",
                                    "$CERTIFICATE_NAME", "ByName");

                    // The new variable goes to the end without a name check, so adding a name that
                    // already exists stores two entries with that name.
                    oldList.add(mgmtaccess);

                    ArrayList<CDCMTemplateVariableMO> newList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
                            .setPageSettingsFields(tmplId, "Management Access", "1",
                                    oldList, "ByName", "");

                    rList = getcertificateTOs(newList);
                }
            }

            return rList;
        }
        catch (Exception e)
        {
            return rList;
        }

    }

    /**
     * Replaces the value of every stored certificate whose name equals the first request item's
     * name, then writes the list back and returns it converted; a name with no match writes the
     * list back unchanged.
     */
    public List<MgmtAccessCertificateTO> editCertificate(String tmplId, ArrayList<MgmtAccessCertificateTO> mgmtaccesscertTO)
    {

        TemplateBasePageDataLoadAction tmplAction = new TemplateBasePageDataLoadAction();

        ArrayList<MgmtAccessCertificateTO> rList = new ArrayList<MgmtAccessCertificateTO>();
        try
        {

            if (null != mgmtaccesscertTO)
            {
                MgmtAccessCertificateTO mgmtaccCert = mgmtaccesscertTO.get(0);

                ArrayList<CDCMTemplateVariableMO> oldList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
                        .getPageSettingsFields(tmplId, "1", "Management Access",
                                "$CERTIFICATE_NAME", "ByName");

                for (int i = 0; i < oldList.size(); i++)
                {
                    CDCMTemplateVariableMO mgmtaccVar = oldList.get(i);
                    // Matching uses exact, case-sensitive String.equals on the stored value; a
                    // stored entry with a null value throws here, and the catch returns an empty
                    // list.
                    if (mgmtaccVar.getValue().equals(mgmtaccCert.getCertificateName()))
                    {
                        // The sub-variable list is rebuilt rather than edited, so any other
                        // sub-variables on the matched entry are dropped and only
                        // "$CERTIFICATE_VALUE" remains.
                        ArrayList<CDCMTemplateVariableMO> subVars = new ArrayList<CDCMTemplateVariableMO>();
                        subVars.add(TemplateVariableUtils.createSubVariable("$CERTIFICATE_VALUE",
                                mgmtaccCert.getCertificateValue(), "Management Access"));

                        mgmtaccVar.setSubVariables(subVars);
                    }
                }
                ArrayList<CDCMTemplateVariableMO> newList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
                        .setPageSettingsFields(tmplId, "Management Access", "1",
                                oldList, "ByName", "");

                rList = getcertificateTOs(newList);

            }

            return rList;
        }
        catch (Exception e)
        {
            return rList;
        }

    }

    /**
     * Unlike add and edit, every item in the request is used here, each matched against the stored
     * certificates by name.
     */
    public List<MgmtAccessCertificateTO> deleteCertificate(String tmplId, ArrayList<MgmtAccessCertificateTO> mgmtaccesscertTO)
    {

        TemplateBasePageDataLoadAction tmplAction = new TemplateBasePageDataLoadAction();

        ArrayList<MgmtAccessCertificateTO> rList = new ArrayList<MgmtAccessCertificateTO>();
        try
        {

            if (null != mgmtaccesscertTO)
            {

                ArrayList<CDCMTemplateVariableMO> oldList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
                        .getPageSettingsFields(tmplId, "1", "Management Access",
                                "$CERTIFICATE_NAME", "ByName");
                ArrayList<CDCMTemplateVariableMO> newList = new ArrayList<CDCMTemplateVariableMO>();
                // For each stored entry, the inner loop adds it once per request item with the
                // same name; for example, a request naming "a" twice puts the stored "a" into
                // newList twice, while stored entries named by no request item are left out of
                // newList.
                for (int i = 0; i < oldList.size(); i++)
                {

                    CDCMTemplateVariableMO mgmtaccess = oldList.get(i);
                    for (int j = 0; j < mgmtaccesscertTO.size(); j++)
                    {
                        MgmtAccessCertificateTO mgmtaccCert = mgmtaccesscertTO.get(j);

                        if (mgmtaccess.getValue().equals(mgmtaccCert.getCertificateName()))
                        {
                            newList.add(mgmtaccess);
                        }
                    }

                }

                // This write passes "$CERTIFICATE_NAME" as the last argument where add and edit
                // pass "", and its result is what gets converted and returned.
                ArrayList<CDCMTemplateVariableMO> latestList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
                        .setPageSettingsFields(tmplId, "Management Access", "1",
                                newList, "ByName",
                                "$CERTIFICATE_NAME");

                rList = getcertificateTOs(latestList);

            }

            return rList;
        }
        catch (Exception e)
        {
            return rList;
        }

    }

    /**
     * Unlike the other certificate readers, the level is the caller's cloneLevel rather than a
     * fixed "1", and there is no try block, so a loader exception or a failed cast reaches the
     * caller.
     */
    public ArrayList<MgmtAccessCertificateTO> getCertificates(String tmplId, String cloneLevel)
    {

        TemplateBasePageDataLoadAction tmplAction = new TemplateBasePageDataLoadAction();

        ArrayList<CDCMTemplateVariableMO> pList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
                .getPageSettingsFields(tmplId, cloneLevel, "Management Access",
                        "$CERTIFICATE_NAME", "ByName");

        return getcertificateTOs(pList);
    }

    /**
     * Returns the stored level-1 certificates whose name exactly equals varValue: normally zero or
     * one item, more if the name was stored twice.
     */
    public ArrayList<MgmtAccessCertificateTO> getCertificateDetails(String tmplId, String varValue)
    {

        TemplateBasePageDataLoadAction tmplAction = new TemplateBasePageDataLoadAction();

        ArrayList<MgmtAccessCertificateTO> rList = new ArrayList<MgmtAccessCertificateTO>();
        try
        {
            ArrayList<CDCMTemplateVariableMO> oldList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
                    .getPageSettingsFields(tmplId, "1", "Management Access",
                            "$CERTIFICATE_NAME", "ByName");

            ArrayList<CDCMTemplateVariableMO> selectedRecord = new ArrayList<CDCMTemplateVariableMO>();
            for (int i = 0; i < oldList.size(); i++)
            {
                CDCMTemplateVariableMO certVar = oldList.get(i);
                if (certVar.getValue().equals(varValue))
                {
                    selectedRecord.add(certVar);

                }

            }

            rList = getcertificateTOs(selectedRecord);
            return rList;
        }
        catch (Exception e)
        {
            return rList;
        }

    }

    /**
     * Reads the level-1 certificates and writes that same list straight back, returning the
     * certificates from the write; the certificate list passed in never reaches the write.
     */
    public ArrayList<MgmtAccessCertificateTO> setCertificates(String tmplId, ArrayList<MgmtAccessCertificateTO> mgmtaccCertTOs)
    {

        TemplateBasePageDataLoadAction tmplAction = new TemplateBasePageDataLoadAction();
        ArrayList<MgmtAccessCertificateTO> rList = new ArrayList<MgmtAccessCertificateTO>();
        try
        {
            // Pick the list based on template Id and working level
            ArrayList<CDCMTemplateVariableMO> pList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
                    .getPageSettingsFields(tmplId, "1", "Management Access",
                            "$CERTIFICATE_NAME", "ByName");

            // Store the list back at the same level
            ArrayList<CDCMTemplateVariableMO> newList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
                    .setPageSettingsFields(tmplId, "Management Access", "1", pList,
                            "ByName", "");

            rList = getcertificateTOs(newList);

            return rList;
        }
        catch (Exception e)
        {
            return rList;
        }

    }

    /**
     * Converts stored variables into certificate objects, skipping any variable not named
     * "$CERTIFICATE_NAME"; for example, [$CERTIFICATE_NAME "web" with sub-variable
     * $CERTIFICATE_VALUE "abc", $TELNET "true"] gives one object with name "web" and value "abc".
     */
    public ArrayList<MgmtAccessCertificateTO> getcertificateTOs(ArrayList<CDCMTemplateVariableMO> mgmtaccVarMO)
    {
        ArrayList<MgmtAccessCertificateTO> certificateTOList = new ArrayList<MgmtAccessCertificateTO>();
        // To populate the ArrayList of CertificatesTO from VariableTO object
        for (int i = 0; i < mgmtaccVarMO.size(); i++)
        {
            CDCMTemplateVariableMO mgmtaccess = mgmtaccVarMO.get(i);

            if ("$CERTIFICATE_NAME".equals(mgmtaccess.getName()))
            {
                // getSubVariables is cast to ArrayList and its size is read, so every certificate
                // variable needs a non-null ArrayList of sub-variables or this throws.
                ArrayList<CDCMTemplateVariableMO> subVars = (ArrayList<CDCMTemplateVariableMO>) mgmtaccess
                        .getSubVariables();
                MgmtAccessCertificateTO mgmtaccessCertTO = new MgmtAccessCertificateTO();
                mgmtaccessCertTO.setCertificateName(mgmtaccess.getValue());
                for (int j = 0; j < subVars.size(); j++)
                {
                    CDCMTemplateVariableMO mgmtacc = subVars.get(j);
                    // If several "$CERTIFICATE_VALUE" sub-variables exist, each overwrites the
                    // previous one, so the last one wins.
                    if ("$CERTIFICATE_VALUE".equals(mgmtacc.getName()))
                    {
                        mgmtaccessCertTO.setCertificateValue(mgmtacc.getValue());

                    }

                }
                // Prepare the ArrayList with all rows
                certificateTOList.add(mgmtaccessCertTO);
            }
        }

        return certificateTOList;
    }

    /**
     * Merges all level-0 variables into a single settings object and returns it as a one-item
     * list; an exception before the add returns an empty list.
     */
    public ArrayList<MgmtAccessTO> getmgmtaccessBase(String tmplId)
    {

        TemplateBasePageDataLoadAction tmplAction = new TemplateBasePageDataLoadAction();
        ArrayList<MgmtAccessTO> mgmtaccessTOList = new ArrayList<MgmtAccessTO>();

        try
        {
            // Call the service
            ArrayList<CDCMTemplateVariableMO> varList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
                    .getPageSettingsFields(tmplId, "0", "Management Access",
                            "All", "");

            // To populate base table entries from VariableTO object
            MgmtAccessTO mgmtaccessTO = new MgmtAccessTO();
            // Each matching variable overwrites its field, so a repeated name leaves the last
            // value; unknown names, including certificate entries, are ignored.
            for (int i = 0; i < varList.size(); i++)
            {
                CDCMTemplateVariableMO var = varList.get(i);

                if ("$TELNET".equals(var.getName()))
                {
                    // Boolean.parseBoolean gives true only for "true" in any letter case, so null,
                    // "" or "yes" all give false.
                    mgmtaccessTO.setTelnet(Boolean.parseBoolean(var.getValue()));
                }
                else if ("$FTP".equals(var.getName()))
                {
                    mgmtaccessTO.setFtp(Boolean.parseBoolean(var.getValue()));
                }
                else if ("$HTTP".equals(var.getName()))
                {
                    mgmtaccessTO.setHttp(Boolean.parseBoolean(var.getValue()));
                }

                else if ("$SSH".equals(var.getName()))
                {
                    mgmtaccessTO.setSsh(Boolean.parseBoolean(var.getValue()));
                }

                else if ("$HTTPS_CERTIFICATE".equals(var.getName()))
                {
                    mgmtaccessTO.setHttpsCertificate(var.getValue());
                }
                else if ("$SSL_CERTIFICATE".equals(var.getName()))
                {
                    mgmtaccessTO.setJunosSslCertificate(var.getValue());
                }

            }

            mgmtaccessTOList.add(mgmtaccessTO);

            return mgmtaccessTOList;
        }
        catch (Exception e)
        {
            return mgmtaccessTOList;
        }

    }

    /**
     * Writes the base settings from the first list item to level 0 and returns the same list
     * passed in; on an exception inside the try it returns a new empty list instead.
     */
    public List<MgmtAccessTO> setmgmtaccessBase(String tmplId, ArrayList<MgmtAccessTO> mgmtaccessTOList)
    {

        TemplateBasePageDataLoadAction tmplAction = new TemplateBasePageDataLoadAction();
        ArrayList<CDCMTemplateVariableMO> vars = new ArrayList<CDCMTemplateVariableMO>();

        // This read happens before the try, so a null or empty list makes the method throw to the
        // caller rather than return an empty list.
        MgmtAccessTO mgmtaccessTO = mgmtaccessTOList.get(0);

        try
        {

            // With a null first item, no base variables are built, but the level-0 certificates
            // are still read and written below.
            if (null != mgmtaccessTO)
            {
                // All four protocol flags are always written, while each certificate choice is
                // written only when set and not "", so a blank choice is simply left out of the
                // write.
                vars.add(TemplateVariableUtils.createSubVariable("$TELNET", mgmtaccessTO.getTelnet(),
                        "Management Access"));
                vars.add(TemplateVariableUtils.createSubVariable("$SSH", mgmtaccessTO.getSsh(),
                        "Management Access"));
                vars.add(TemplateVariableUtils.createSubVariable("$HTTP", mgmtaccessTO.getHttp(),
                        "Management Access"));
                vars.add(TemplateVariableUtils.createSubVariable("$FTP", mgmtaccessTO.getFtp(),
                        "Management Access"));
                if (null != mgmtaccessTO.getHttpsCertificate() && !"".equals(mgmtaccessTO.getHttpsCertificate()))
                {
                    vars.add(TemplateVariableUtils.createSubVariable("$HTTPS_CERTIFICATE",
                            mgmtaccessTO.getHttpsCertificate(), "Management Access"));
                }
                if (null != mgmtaccessTO.getJunosSslCertificate() && !"".equals(mgmtaccessTO.getJunosSslCertificate()))
                {
                    vars.add(TemplateVariableUtils.createSubVariable("$SSL_CERTIFICATE",
                            mgmtaccessTO.getJunosSslCertificate(),
                            "Management Access"));
                }

            }

            // Existing level-0 certificate variables are read so they can be appended after the
            // base variables and written in the same call.
            ArrayList<CDCMTemplateVariableMO> certList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
                    .getPageSettingsFields(tmplId, "0", "Management Access",
                            "$CERTIFICATE_NAME", "ByName");

            if (certList.size() > 0)
            {
                for (CDCMTemplateVariableMO cert : certList)
                {
                    vars.add(cert);
                }

            }

            // The write uses empty mode and extra arguments, unlike the "ByName" certificate
            // writes, and the method returns the input list rather than this result.
            ArrayList<CDCMTemplateVariableMO> newList = (ArrayList<CDCMTemplateVariableMO>) tmplAction
                    .setPageSettingsFields(tmplId, "Management Access", "0", vars,
                            "", "");

            return mgmtaccessTOList;
        }
        catch (Exception e)
        {
            return new ArrayList<MgmtAccessTO>();
        }

    }

    /**
     * Builds one settings object per input variable, each with only the field for that variable
     * set; for example, [$TELNET "true", $SSH "false"] gives two objects, the first with telnet
     * true and the second with ssh false.
     */
    public ArrayList<MgmtAccessTO> getmgmtaccessTOs(ArrayList<CDCMTemplateVariableMO> mgmtaccVarMO)
    {
        ArrayList<MgmtAccessTO> mgmtaccessTOList = new ArrayList<MgmtAccessTO>();
        // To populate the ArrayList of MgmtAccessTO from VariableTO object
        for (int i = 0; i < mgmtaccVarMO.size(); i++)
        {
            // A variable whose name matches none of the branches still adds an object with no
            // field set, so the output always has as many items as the input.
            CDCMTemplateVariableMO mgmtaccess = mgmtaccVarMO.get(i);

            MgmtAccessTO mgmtaccessTO = new MgmtAccessTO();
            if ("$TELNET".equals(mgmtaccess.getName()))
            {
                mgmtaccessTO.setTelnet(Boolean.parseBoolean(mgmtaccess.getValue()));
            }
            else if ("$FTP".equals(mgmtaccess.getName()))
            {
                mgmtaccessTO.setFtp(Boolean.parseBoolean(mgmtaccess.getValue()));
            }
            else if ("$HTTP".equals(mgmtaccess.getName()))
            {
                mgmtaccessTO.setHttp(Boolean.parseBoolean(mgmtaccess.getValue()));
            }

            else if ("$SSH".equals(mgmtaccess.getName()))
            {
                mgmtaccessTO.setSsh(Boolean.parseBoolean(mgmtaccess.getValue()));
            }

            else if ("$SSL_CERTIFICATE".equals(mgmtaccess.getName()))
            {
                mgmtaccessTO.setJunosSslCertificate(mgmtaccess.getValue());
            }

            else if ("$HTTPS_CERTIFICATE".equals(mgmtaccess.getName()))
            {
                mgmtaccessTO.setHttpsCertificate(mgmtaccess.getValue());
            }

            // Prepare the ArrayList with all rows
            mgmtaccessTOList.add(mgmtaccessTO);
        }

        return mgmtaccessTOList;
    }

}
