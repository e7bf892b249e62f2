package net.jalnero.common.client.action;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.grid.JxGridBuilderAction;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxLabelUIModel;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.DomainContext;
import net.jalnero.jmp.cmp.systemService.domain.DomainACInf;
import net.jalnero.jmp.cmp.systemService.domain.DomainSetting;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;
import net.jalnero.jmp.constant.CommonMessageCode;

/**
 * The confirmation dialog of a delete: a form listing the selected objects (fetchObjectList)
 * whose confirmation deletes them (saveData).
 * Objects of a category that lives in domains (getDomainCategory names its entity and
 * getDomainACService the bean holding it) are checked against the user's current domain: those of
 * other domains are left out of the list and so are not deleted.
 */
public abstract class JxDeleteActionDomainAC extends JxGridBuilderAction
{
    /** The bean that answers for the category's rows; null when the category has no domains. */
    protected DomainACInf getDomainACService()
    {
        return null;
    }

    /** The entity the selected ids are rows of; null when the category has no domains. */
    protected String getDomainCategory()
    {
        return null;
    }

    /**
     * Refuses the dialog when none of the selected objects lies in the current domain.
     */
    protected void doDomainObjectValidation(List selectedDataList)
    {
        List<Integer> inDomain = filterObjectsNotInCurrentDomain(selectedDataList);
        // A null result means no check applies, so only an empty list refuses; if any selected
        // object is in the domain, the dialog goes on.
        if (inDomain != null && inDomain.isEmpty())
            throw new JxException(CommonMessageCode.ERR_DOMAIN_ACCESS_RESTRICTED);
    }

    /**
     * The ids of the selected objects (grid tokens, quoted MOIDs or ids) that lie in the current
     * domain; null when no domain check applies (category without domains, or full access).
     */
    protected List<Integer> filterObjectsNotInCurrentDomain(List selectedDataList)
    {
        DomainACInf service = getDomainACService();
        String category = getDomainCategory();
        // Leaving either hook at its null default turns the domain check off.
        if (service == null || category == null || selectedDataList == null)
            return null;
        ApiContext apiCtx = new ApiContext();
        DomainSetting.updateApiContextForFullAccess(apiCtx, JxServlet.getCurrentRequest().getUserPrincipal());
        // The access mode is read after the call above fills the context for the current request's
        // user.
        if (apiCtx.getDomainCtx().getAccessMode() == DomainContext.AccessMode.FULL_ACCESS)
            return null;
        int domainId = apiCtx.getDomainCtx().getCurrentDomainId();
        List<Integer> result = new ArrayList<Integer>();
        for (Object obj : selectedDataList)
        {
            String moId = String.valueOf(obj).trim();
            // Strips one pair of surrounding quotes, e.g. "12" in quotes becomes 12; a lone quote
            // character is kept as it is.
            if (moId.length() > 1 && moId.startsWith("\"") && moId.endsWith("\""))
                moId = moId.substring(1, moId.length() - 1);
            Integer id = ACLUtilities.toId(moId);
            // Boolean.TRUE.equals counts a null answer as outside the domain. There is one call
            // per object, so a large selection means as many checks.
            if (Boolean.TRUE.equals(service.isInCurrentDomain(category, Collections.singletonList(id), domainId)))
                result.add(id);
        }
        return result;
    }

    /** Adds the note that objects of other domains are not deleted. */
    protected void addDeleteNoteLabel(JxUIModel containerUIModel)
    {
        JxLabelUIModel note = new JxLabelUIModel("deleteNote", null);
        note.putStringProperty("html", "<br/>Note: selected objects that are not in the current domain are not deleted.");
        note.putStringProperty("cls", "jxBoldRedItalicLabel");
        containerUIModel.addChild(note);
    }
}
