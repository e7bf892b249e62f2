/*
 * Registers the calling client session for change notifications on managed-object names, as one
 * plugin in an interceptor chain. It finds the ApiContextInternals among the call's arguments,
 * takes its registration context and puts a fresh empty one in its place. If that context has a
 * session, it registers the session, with the context's opaque data as screen index, for the names
 * listed in the method's NotifyOnChange annotation. It then runs the rest of the chain and
 * registers further names taken from the context's categories, or from the result's class or paged
 * type argument. Each path hands control to the chain exactly once.
 */
package net.jalnero.jmp.cmp.notification;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.ejb.EJBContext;
import javax.interceptor.InvocationContext;
import javax.naming.InitialContext;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.RegistrationContext;
import net.jalnero.jmp.annotation.notification.NotifyOnChange;
import net.jalnero.jmp.cmp.serviceApiCommon.ApiContextInternals;
import net.jalnero.jmp.cmp.sessionmgt.JxInterceptorPlugin;
import net.jalnero.jmp.cmp.sessionmgt.JxInterceptorPluginChain;
import net.jalnero.jmp.cmp.systemService.notification.ClientRegistrationID;
import net.jalnero.jmp.cmp.systemService.notification.NotificationRegistryInf;

/**
 * Notification listen plugin
 *
 * Registers the calling client session for notifications on the managed objects an api call touches.
 *
 */
public class RegistrationPlugin implements JxInterceptorPlugin
{
	@SuppressWarnings("unchecked")
	@Override
	public  void doPlugin(InvocationContext ctx,
                   EJBContext sessionCtx, 
                   JxInterceptorPluginChain pluginChain) throws Exception
    
    {        
        // With no arguments there is no context to read, so the call goes straight on down the
        // chain.
        Object[] params = ctx.getParameters();

	if( params == null) { 
		pluginChain.doPlugin(ctx, sessionCtx);
        	return;
	}
      RegistrationContext notifCtx = null; 
      ApiContextInternals apiCtx = null;
      // Every argument is checked, so if several ApiContextInternals are passed, each is reset and
      // the last one's context is used.
      for ( int i=0; i< params.length; i++)  {
        if ( params[i] instanceof ApiContextInternals )  {
            apiCtx = (ApiContextInternals) params[i];
            notifCtx =  apiCtx.getRegistrationContext();
            
            // the registration context is consumed here and replaced by an empty one,
            // so nested api calls made with the same context do not register again.
            apiCtx.setRegistrationContext(new RegistrationContext());
                //
                // this check is in place to handle the defaults
            //
            if  (notifCtx != null && notifCtx.getSession() == null ) {
            	// A context without a session cannot be registered, so it is treated as no context
            	// at all.
            	notifCtx  = null;
            }
            
        }
      }
      // Without a usable context the call proceeds without any registration.
      if(notifCtx == null) {
        pluginChain.doPlugin(ctx, sessionCtx);
        return;
      }
    	ctx.setParameters(params);
    	
    	// Annotation-based registration happens before the call runs, so it does not depend on the
    	// result.
    	NotifyOnChange noc = ctx.getMethod().getAnnotation(NotifyOnChange.class);
    	if(null != noc) {
    		// register each managed object listed in the annotation
    		String molist[] = noc.value();
    		for(int i=0;i< molist.length;i++) {
    			String mo = molist[i];
    			ClientRegistrationID cri = new ClientRegistrationID();
    	       	         cri.setRegistrationContext(mo,   ClientRegistrationID.RegistrationType.MO);
       	        	         cri.setSessionID(notifCtx.getSession());
       	        		 cri.setScreenIndex(notifCtx.getOpaqueData());
       	           register(cri);
    		}
    	}
    	
    	
        pluginChain.doPlugin(ctx, sessionCtx);
    	// When the context's annotation flag is true, only the annotation names are registered and
    	// result-based registration is skipped.
    	if(notifCtx.getAnnotationFlag() == true) {
    		return;
    	}
    	
    	Object result = pluginChain.getResult();
    	boolean isNullResult = false;
    	
    	if(result == null)
    		isNullResult = true;
    	
    	@SuppressWarnings("rawtypes")
		List<String> categories= notifCtx.getObjectCategories();    
 
    	// For a paged result the category defaults to the generic return type's single argument,
    	// e.g. a method declared to return PagingResult<Foo> yields Foo.
    	java.lang.reflect.Type returnType = ctx.getMethod().getGenericReturnType();
    	java.lang.reflect.Type pztype = (result instanceof PagingResult) ? getParameterizedType(returnType) : null;
   	Class typeArgClass = (Class)pztype;
 
       
        try{
        	// An empty category list is replaced by a single null entry so the loop runs once with
        	// the default name.
        	if (categories.size() == 0) {
        		categories = new ArrayList<String>();
        		categories.add(null);
        	 }
        	
	        for(String category : categories) {
	        	ClientRegistrationID cri;	
	        	if ( result instanceof PagingResult) { 
	        		// A null category falls back to the class name of the paged type argument.
	        		String MOcategory = (category == null) ? typeArgClass.getName() : category;
       	             	    	 cri = new ClientRegistrationID();
       			     cri.setRegistrationContext(MOcategory, ClientRegistrationID.RegistrationType.MO);
       	        		 cri.setSessionID(notifCtx.getSession());
       				 cri.setScreenIndex(notifCtx.getOpaqueData());
 
       				register(cri);
	        	}
	        	else {
		    	//in this case, user should take care of registering the specific return types
		        if( category == null && isNullResult) {
			 	continue;
		        }
                        //
                        // without a category the class name of the result is registered,
                        // which requires a managed object result.
                        //
                         if ( category == null && !( result instanceof AbstractManagedObject)  ) {
                                    throw new RuntimeException("For client notification, return object must be derived from AbstractManagedObject");
                         }
	        	cri = new ClientRegistrationID();
                // E.g. a result of class a.b.Item with a null category registers the name
                // a.b.Item.
                String MOcategory = (category == null) ? result.getClass().getName() : category;
                    cri.setRegistrationContext(MOcategory, ClientRegistrationID.RegistrationType.MO);
	        	cri.setSessionID(notifCtx.getSession());
                    	cri.setScreenIndex(notifCtx.getOpaqueData());
	        	register(cri);
	        	}
	        	
	        }
        } catch(Exception e){
        	throw e;
        }
    }
	
	/**
	 * Returns a non-parameterized type unchanged, otherwise its only type argument; a type such as
	 * Map<K,V>, with two arguments, raises an exception.
	 */
	private java.lang.reflect.Type getParameterizedType(java.lang.reflect.Type t) throws Exception
	{
		if(!(t instanceof ParameterizedType))
			return t;
		
		ParameterizedType cls = (ParameterizedType) t;
		java.lang.reflect.Type[] typeArguments = cls.getActualTypeArguments();    		
		if(typeArguments.length != 1) {
			throw new Exception("In order to register for notifications, Api Result return value must be parameterized by 1 class. Found "+typeArguments.length);
		}
		
		return typeArguments[0];

	}
	
	/**
	 * Looks up the local notification registry through JNDI on each call and passes it the id; any
	 * exception is printed and swallowed, so a failed registration never stops the intercepted
	 * call.
	 */
	private long register(ClientRegistrationID cid)
	{
	
		long listenerId = -1;;
		NotificationRegistryInf nrInf = null;		
		try{
			Properties p = new Properties();
			p.setProperty("java.naming.factory.initial","org.jnp.interfaces.NamingContextFactory");
			p.setProperty("java.naming.factory.url.pkgs","org.jboss.naming:org.jnp.interfaces");
	                p.setProperty("java.naming.provider.url","localhost");
		
			InitialContext ctx = new InitialContext(p);
			nrInf = (NotificationRegistryInf) ctx.lookup("cmp/NotificationRegistryMBean/local");	
			if ( nrInf != null) 	
				nrInf.register(cid);
		}catch(Exception e){
			e.printStackTrace();
		
		}  		
		return listenerId;		
	}
	
}
