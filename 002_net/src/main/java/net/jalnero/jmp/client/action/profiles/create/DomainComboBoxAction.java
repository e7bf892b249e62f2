/*
 * Loads the choices for a domain combo box: it looks up the QoS persistence bean by its registered
 * name, reads every domain summary and turns each domain into a name/value pair for the client.
 */
package net.jalnero.jmp.client.action.profiles.create;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.action.componentDataLoadAction.ComboBean;
import net.jalnero.common.client.action.componentDataLoadAction.JxComboDataLoadAction;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.qos.common.DiffServDomain;
import net.jalnero.jmp.qos.ejb.QoSArchitectPersistenceManager;

public class DomainComboBoxAction extends  JxComboDataLoadAction
{

    protected List fetchObjectList()
    {
        QoSArchitectPersistenceManager mgr = (QoSArchitectPersistenceManager)JxServiceLocator.lookup("QoSArchitectPersistenceManagerEJB");
        ArrayList<ComboBean> domainList = new ArrayList<ComboBean>();

        try
        {
            // Any exception from the fetch or the loop is swallowed, so the caller gets whatever
            // beans were added before the failure, possibly an empty list.
            PagingResult<DiffServDomain> dList = mgr.getAllDomainSummary(null);
            for(DiffServDomain d : dList)
            {
                String name = d.getName();
                int id = d.getId();
                // The numeric id becomes the combo value as text; for example, id 7 becomes "7".
                ComboBean domain = new ComboBean(name, Integer.toString(id));
                domainList.add(domain);
            }
        }
        catch (Exception e)
        {
            //ignore exception for combo box
        }
        return domainList;
    }

}
