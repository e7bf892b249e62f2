/*
 * Supplies the landing-page grid rows. It fetches one page of domain summaries for the given
 * paging context and copies the total record count back into that context. Each domain becomes a
 * QoSDomainBeanInterface proxy carrying id, name, image, device count, profile count and an HTML
 * second line. The method returns null when the manager is null or when any step throws.
 */
package net.jalnero.jmp.client.action.prestaging.landingpage;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.action.ilp.JxLandingPageGridLoadAction;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.client.model.prestaging.landingpage.QoSDomainBeanInterface;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.qos.common.DiffServDomain;
import net.jalnero.jmp.qos.common.Identifier;
import net.jalnero.jmp.qos.ejb.QoSArchitectPersistenceManager;
import net.jalnero.jmp.utils.proxy.JxDynamicProxy;

public class DomainLandingPageLoadAction extends
                JxLandingPageGridLoadAction {

 @Override
    protected String getUIModelDefRootName() {
        // Uses the builder's root name so the rows match the schema built by
        // DomainLandingPageBuilder.
        return DomainLandingPageBuilder.DOMAIN_ILP_MODELDEF;
    }

    @Override
    protected List fetchObjectList(PagingContext cursorCtx) {
       QoSArchitectPersistenceManager domainMgr = getQoSDiffServDomainManager();
       if(domainMgr != null) {
           // Called with the same paging context before the fetch.
           JxUIModelDefBuilderAction.enableClientNotificationForReturnedObjectCategory(getUIModelDef(), cursorCtx);
           PagingResult<DiffServDomain> ddlist = null;
           List<QoSDomainBeanInterface> domainList = new ArrayList<QoSDomainBeanInterface>();
           
           try {
               ddlist = domainMgr.getAllDomainSummary(cursorCtx);
               // The caller's context takes its total from the result's own paging context, not
               // from the number of rows on this page.
               cursorCtx.setTotalRecords(ddlist.getPagingContext().getTotalRecords());
               for(DiffServDomain d : ddlist){
                   QoSDomainBeanInterface domainBean = (QoSDomainBeanInterface) JxDynamicProxy.getProxy(QoSDomainBeanInterface.class);
                   domainBean.setId(d.getId());
                   domainBean.setName(d.getName());
                   domainBean.setImageName(d.getImageName());  
                   
                   // Two extra manager calls run per domain, so a page of 20 domains costs 1 + 2 ×
                   // 20 = 41 calls. The profile count covers QoS profiles only, not scheduler
                   // profiles.
                   domainBean.setNumberOfDevices(domainMgr.getNumberOfDeviceInDomain(new Identifier(d.getId())));
                   domainBean.setNumberOfProfiles(domainMgr.getNumberOfQoSProfileInDomain(new Identifier(d.getId())));
                   
                   domainBean.setImageName(d.getImageName());
                   // Built from the count just set: with 3 devices the text reads "Number of
                   // Devices : 3" inside a white span.
                   domainBean.setLevel2Desc("<span style='color: white;'> Number of Devices : "+domainBean.getNumberOfDevices() +"</span>");
                   domainList.add(domainBean);
               }

               return domainList;
           } catch (Exception e) {
               e.printStackTrace();
           }
           
       }
       return null;
    }

    
     private QoSArchitectPersistenceManager getQoSDiffServDomainManager() {
        return (QoSArchitectPersistenceManager)JxServiceLocator.lookup("QoSArchitectPersistenceManagerEJB");
    }
}
