/*
 * Supplies one page of rows for the profile landing page grid. fetchObjectList asks the
 * persistence manager for the profiles matching the paging context. It copies each one into a
 * proxy bean with id, name, image, domain name, profile type and code point type, plus an HTML
 * second line. It then writes the total record count back into the caller's context. A null return
 * signals failure.
 */
package net.jalnero.jmp.client.action.profiles.landingpage;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.action.ilp.JxLandingPageGridLoadAction;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.client.model.profiles.landingpage.QoSProfileLPBeanInterface;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.qos.common.BAClassification;
import net.jalnero.jmp.qos.common.CodePointType;
import net.jalnero.jmp.qos.common.QoSProfile;
import net.jalnero.jmp.qos.ejb.QoSArchitectPersistenceManager;
import net.jalnero.jmp.utils.StringUtils;
import net.jalnero.jmp.utils.proxy.JxDynamicProxy;

public class ProfileLandingPageLoadAction extends JxLandingPageGridLoadAction {

    @Override
    protected String getUIModelDefRootName() {
        return ProfileLandingPageBuilder.PROFILE_ILP_MODELDEF;
    }

    @SuppressWarnings("rawtypes")
	@Override
    protected List fetchObjectList(PagingContext cursorCtx) {
    	
    	QoSArchitectPersistenceManager domainMgr = getQoSDiffServDomainManager();
    	if ( domainMgr != null ){
    		 // Called with the model definition and the paging context before the query runs.
    		 JxUIModelDefBuilderAction.enableClientNotificationForReturnedObjectCategory(getUIModelDef(), cursorCtx);
    		 PagingResult<QoSProfile> profileList = null;
    		 List<QoSProfileLPBeanInterface> beanList = new ArrayList<QoSProfileLPBeanInterface>();
    	 	 try {
    		 
    			 profileList = domainMgr.getAllQoSProfile(cursorCtx);    
    			 
        		 for (QoSProfile p : profileList ) {
        			
        			
        			 QoSProfileLPBeanInterface lpBean = (QoSProfileLPBeanInterface) 
        					 JxDynamicProxy.getProxy(QoSProfileLPBeanInterface.class);
        			 lpBean.setId(p.getId());
        			 lpBean.setName(p.getName());
        			 lpBean.setImageName(p.getImageName());
                      

        			 // Domain and profile type are optional; the bean field stays unset when the
        			 // source value is null.
        			 if (null != p.getDomain()) {
        				 lpBean.setDomain( p.getDomain().getName());
        			 }

        			 if (null != p.getQoSProfileType()) {
        				 lpBean.setProfileType(p.getQoSProfileType().toString());
        			 } 
         			 
          			 
        			 // The code point type comes from the inbound BA classification and is set
        			 // only when both the classification and its type exist.
        			 BAClassification classification = p.getInBAClassification();
        			 if (classification != null) {           
        				 if (classification != null){
        					 CodePointType codePointType =  classification.getCodePointType() ;
        					 if ( codePointType != null ) {
        						 lpBean.setCodePointType( codePointType.toString());
        					 }
        				 }
        			 }

        			 // The domain name goes through StringUtils.escapeHtml before it is placed in
        			 // the span, while the code point type is appended as is.
        			 lpBean.setLevel2Desc("<span style='color: white;'> Domain: "+StringUtils.escapeHtml(lpBean.getDomain())+"</span>"+
        					 		   " <br> <span style='color: white;'> Code Point Type: "
        					 		   + lpBean.getCodePointType()+"</span>");

        			 beanList.add(lpBean); 
		        
        		 }
        	
		         // The total is taken from the paging result's own context after the loop, so the
		         // grid pager sees the full count and not just this page.
		         cursorCtx.setTotalRecords(profileList.getPagingContext().getTotalRecords());
        	} catch ( Exception e )
        	{
        		// Any exception, including one thrown partway through the loop, discards the rows
        		// already built and returns null instead of a partial list.
        		e.printStackTrace();
        		return null;
        	}
        	return beanList;
    	}
    	return null;
    }
    
    /**
     * Called outside the try, so a lookup exception propagates out of fetchObjectList instead of
     * producing null.
     */
    private QoSArchitectPersistenceManager getQoSDiffServDomainManager() {
        return (QoSArchitectPersistenceManager)JxServiceLocator.lookup("QoSArchitectPersistenceManagerEJB");
    }
}
