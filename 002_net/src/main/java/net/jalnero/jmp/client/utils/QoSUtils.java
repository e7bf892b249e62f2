/*
 * Helpers for the QoS client code that look up the persistence and profile manager services
 * through JxServiceLocator, load a DiffServ domain or its class-of-service rule set by integer id,
 * and build small UI pieces. The domain lookups form a chain: getDomainPLP calls getDomainCos,
 * which reads the selected domain id from the web cache, parses it and hands it to
 * getClassesOfServiceForSelectedDomain. Lookup failures are handled in one of three ways depending
 * on the method: printed and rethrown, wrapped in a JxException with a caller-supplied message
 * key, or swallowed with a null result.
 */
package net.jalnero.jmp.client.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.layout.JxTableFormLayout;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.qos.common.CoSRewriteRule;
import net.jalnero.jmp.qos.common.CoSRewriteRuleSet;
import net.jalnero.jmp.qos.common.DiffServDomain;
import net.jalnero.jmp.qos.common.Identifier;
import net.jalnero.jmp.qos.common.PLPInMarking;
import net.jalnero.jmp.qos.ejb.QoSArchitectPersistenceManager;
import net.jalnero.jmp.qos.ejb.QoSProfileManager;

public class QoSUtils {
	/**
	 * Delimiter for convertToDataArray; String.split treats it as a regular expression, and a
	 * comma matches itself literally.
	 */
	public static final String COMMA = ",";
	
    public static QoSArchitectPersistenceManager getDiffServDomainManager() throws Exception {
    	QoSArchitectPersistenceManager dMgr = null;
    	try {
    		 dMgr = (QoSArchitectPersistenceManager)JxServiceLocator.lookup(QoSConstants.DIFFSERV_DOMAIN_MANAGER_EJB);
    	} catch (Exception e) {   		
    		e.printStackTrace();
    		throw e;  
        }    	
        return dMgr;        
    }

    /**
     * Returns the class-of-service rewrite rule set of the given domain.
     * @param doinaID - id of the selected domain
     * @return - the first rewrite rule set of the domain
     */
    public static CoSRewriteRuleSet getClassesOfServiceForSelectedDomain(int doinaID) throws Exception {
        QoSArchitectPersistenceManager domainMrg= QoSUtils.getDiffServDomainManager();
        CoSRewriteRuleSet clsService = null;
        try {
            // Takes only the first rule set the iterator yields. An empty result makes next()
            // throw NoSuchElementException, which is printed and rethrown like any other failure.
            clsService = domainMrg.getClassOfServicesInDomain(Identifier.getIdentifier(doinaID)).iterator().next();
        } catch (Exception e) {
        	e.printStackTrace();
        	throw e;
        }
        return clsService;
    }

    public static DiffServDomain getDomainDOForSelectedDomain(int doinaID) throws Exception{
    	QoSArchitectPersistenceManager domainMrg= QoSUtils.getDiffServDomainManager();
    	DiffServDomain domain = null;
    	try{
			domain = domainMrg.getDomain(Identifier.getIdentifier(doinaID));
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
    	return domain;
    }
    /**
     * Drops the first and last character of the string and splits the rest at commas
     * @param data -- Comma separated string enclosed in a pair of characters
     * @return -- List of items from the comma separated string
     */
    public static List convertToDataArray(String data){
    	List dataArray = new ArrayList();
    	// Null input, or a string of two characters or fewer such as "[]", gives an empty list.
    	// "[a,b]" is cut to "a,b" and split into "a" and "b". Items are not trimmed and split
    	// drops trailing empty items, so "[a, b,]" gives "a" and " b".
    	if(data != null && data.length() > 2){
    		char[] strNew = new char[data.length()-2];
    		data.getChars(1, data.length()-1, strNew, 0);
    		data = String.valueOf(strNew);
    		Collections.addAll(dataArray, data.split(COMMA));    		
    	}
    	return dataArray;
    }

    public static void addChildren(JxUIModelDef uimodelDef, String ... children) {
        for (String str : children) {
            JxUIModelDef.createChild(str, false, uimodelDef);
        }
    }
     public static QoSArchitectPersistenceManager getQoSArchitectPersistenceManager(int i18nkey){
        QoSArchitectPersistenceManager diffServDomainMgr = null;
        try{
            diffServDomainMgr = (QoSArchitectPersistenceManager)JxServiceLocator.lookup
                    (QoSConstants.DIFFSERV_DOMAIN_MANAGER_EJB);
        }catch(Exception e){
            e.printStackTrace();
            // Unlike the no-argument overload, a failure here becomes a JxException that carries
            // the given key and has the lookup's message as its only argument.
            throw new JxException(i18nkey, new Object[] {e.getMessage()});
        }
        return diffServDomainMgr;
    }
     public static QoSArchitectPersistenceManager getQoSArchitectPersistenceManager(){
        QoSArchitectPersistenceManager diffServDomainMgr = null;
        try{
            diffServDomainMgr = (QoSArchitectPersistenceManager)JxServiceLocator.lookup
                    (QoSConstants.DIFFSERV_DOMAIN_MANAGER_EJB);
        }catch(Exception e){
            // A failure is only printed, so this overload then returns null and callers must check
            // for it.
            e.printStackTrace();
        }
        return diffServDomainMgr;
    }
    public static CoSRewriteRuleSet getDomainCos(int i18nMsgKey, String selectedDomain) {
        CoSRewriteRuleSet clsServices = null;
        // A missing selected domain, a non-numeric id (NumberFormatException from parseInt) and
        // any lookup failure all end in a JxException with the same key; the cause is only
        // printed.
        if(selectedDomain == null) {
            throw new JxException(i18nMsgKey);
        }
        try {
            clsServices = QoSUtils.getClassesOfServiceForSelectedDomain(Integer.parseInt(selectedDomain));
        } catch (Exception e) {
            e.printStackTrace();
            throw new JxException(i18nMsgKey);
        }
        return clsServices;
    }
      public static CoSRewriteRuleSet getDomainCos(int i18nMsgKey) {
        // The cached attribute must be a String, or the cast throws ClassCastException before any
        // lookup happens.
        String selectedDomain = (String)JxAbstractServlet
                .getCurrentJxWebCache().getAttribute(QoSConstants.SELECTED_DOMAIN);
        return QoSUtils.getDomainCos(i18nMsgKey,selectedDomain);
    }
      public static Collection<PLPInMarking> getDomainPLP(String selCos,int i18nMsgKey) {
        Collection<CoSRewriteRule> cosInDomain = QoSUtils.getDomainCos(i18nMsgKey).getRewriteRules();
        // Linear search by exact, case-sensitive name that returns the PLPs of the first match;
        // null means no class of service has that name. A null selCos throws NullPointerException
        // as soon as the first rule is checked.
        for (CoSRewriteRule clsService : cosInDomain) {
            String cos = clsService.getName();
            if (selCos.equals(cos)) {
                return clsService.getPLPs();
            }
        }
        return null;
    }
      
    public static boolean isPLPInDiscoveredSchedulerPLP(String obj,Collection<PLPInMarking> plps){
		for(PLPInMarking schPlp: plps){
			// Matches on the PLP's toString form, so obj must use that exact spelling; an empty
			// collection gives false.
			if (obj.equals(schPlp.getPLP().toString())){
				return true;
			}
		}
		return false;
	}


     public static void setTableLayout(JxUIModel uiModel,String...strings){
        JxTableFormLayout layout = new JxTableFormLayout(uiModel);
        ArrayList colWidths = new ArrayList();
        // Each string is one column width, so the number of strings sets the column count; for
        // example, ("100", "200") gives two columns.
        for(int i=0; i<strings.length; i++){
            colWidths.add(strings[i]);
        }
        layout.setColumnNWidth(uiModel, strings.length, colWidths);
     }
     
     public static String convertByteArrayToString(byte[] byteArray){
		  StringBuffer sBuffer = new StringBuffer();
		  for(byte b : byteArray)
		  {
		     // Bytes are signed, so each prints as a value from -128 to 127 followed by a space,
		     // including a trailing one: {1, -1} becomes "1 -1 ", and an empty array gives "".
		     sBuffer.append(Byte.toString(b)+ " ");
		  }
		  return sBuffer.toString();
	  }
     public static QoSProfileManager getQoSProfileManager(int i18nkey){
    	 QoSProfileManager profileMgr = null;
        try{
        	 // Follows the keyed getQoSArchitectPersistenceManager pattern but with its own lookup
        	 // name; a failure becomes a JxException with the given key and the lookup's message.
        	 profileMgr = (QoSProfileManager)JxServiceLocator.lookup("QoSProfileManagerEJB");
        }catch(Exception e){
            e.printStackTrace();
            throw new JxException(i18nkey, new Object[] {e.getMessage()});
        }
        return profileMgr;
    }
     
}
