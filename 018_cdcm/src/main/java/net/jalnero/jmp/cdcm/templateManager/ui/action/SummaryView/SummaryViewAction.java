/*
 * Builds the data behind a template's read-only summary pages and its formatted configuration XML.
 * Each summary method parses the template id string and fetches the template's variables from the
 * template manager service, which is looked up again on every call. It then folds the variables by
 * name into transfer objects and returns a label row followed by a value row, except the COS
 * method, which returns one row per forwarding class. The configuration methods fetch XML,
 * pretty-print it with formatConfigXml and mask password-like elements. The class holds no state
 * of its own beyond the inherited uiDefName, so calls are independent of each other and of their
 * order.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.action.SummaryView;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import net.jalnero.common.client.nativejs.JxNativeJsAction;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateMO;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateManagerInterface;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateVariableMO;
import net.jalnero.jmp.cdcm.templateManager.TemplateNotFoundException;
import net.jalnero.jmp.cdcm.templateManager.ui.model.SummaryView.COSSettingsSummaryTO;
import net.jalnero.jmp.cdcm.templateManager.ui.model.SummaryView.EthernetSwitchingOptionsSummaryTO;
import net.jalnero.jmp.cdcm.templateManager.ui.model.SummaryView.MgmtAccessSummaryTO;
import net.jalnero.jmp.cdcm.templateManager.ui.model.SummaryView.NetworkSettingsSummaryTO;
import net.jalnero.jmp.cdcm.templateManager.ui.model.SummaryView.Protocol802SummaryTO;
import net.jalnero.jmp.cdcm.templateManager.ui.model.SummaryView.RSTPSummaryTO;
import net.jalnero.jmp.cdcm.templateManager.ui.model.SummaryView.SNMPSettingsSummaryTO;
import net.jalnero.jmp.cdcm.templateManager.ui.model.SummaryView.SecuritySettingsSummaryTO;
import net.jalnero.jmp.cdcm.templateManager.ui.model.SummaryView.TimeSettingsSummaryTO;
import net.jalnero.jmp.cdcm.templateManager.ui.model.SummaryView.UserSettingsSummaryTO;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.exception.JMPException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Action whose public methods each build one part of the summary view on demand. Every method
 * works from its string arguments and freshly looked-up managers rather than from fields.
 */
public class SummaryViewAction extends JxNativeJsAction {

	/**
	 * Sets the inherited uiDefName field to the fixed display name of this view.
	 */
	public void setUiDefName() {
		this.uiDefName="Summary View";

	}

	
	/**
	 * Resolves the template manager through the service locator under the name
	 * "CDCMTemplateManagerEJB". If the lookup throws, the stack trace is printed and null is
	 * returned instead of an exception.
	 */
	private CDCMTemplateManagerInterface getTemplateManager(){
		CDCMTemplateManagerInterface mgr= null;
		try {
			mgr = (CDCMTemplateManagerInterface)JxServiceLocator.lookup("CDCMTemplateManagerEJB");
			
				} catch (Exception e) {
			e.printStackTrace();
			
		}
		return mgr;
	}

	
	/**
	 * Returns two rows: the first holds display labels and the second holds values for the network
	 * section. Both rows come from the template's variables scoped to the base template, whose id
	 * getBaseTemplateId resolves from its name (0 if that name is not found). Integer.parseInt
	 * throws NumberFormatException for a non-numeric tmplId before any lookup happens.
	 */
	public ArrayList<NetworkSettingsSummaryTO> getNetworkSettingsSummaryView(String tmplId, String basetmplName, String predefined)  {
		
		int templateId = Integer.parseInt(tmplId);
		int basetemplateId = getBaseTemplateId(basetmplName);
		String dnsServers=null;
		String domainSearches=null;
		ArrayList<NetworkSettingsSummaryTO> summaryList = new ArrayList<NetworkSettingsSummaryTO>();
		CDCMTemplateManagerInterface CDCMTemplateMgr= getTemplateManager();
		List<CDCMTemplateVariableMO> cdcmVarMOList=null;
		try {
			// Boolean.valueOf is true only for "true" in any letter case. Null, "yes" or any other
			// text selects getTemplateVariables instead of getCDCMTemplateVariables.
			if(Boolean.valueOf(predefined)){
					cdcmVarMOList = CDCMTemplateMgr.getCDCMTemplateVariables(templateId, basetemplateId);
			}
			else{
					cdcmVarMOList = CDCMTemplateMgr.getTemplateVariables(templateId, basetemplateId);
			}
		} catch (TemplateNotFoundException e) {
			e.printStackTrace();
		}
		NetworkSettingsSummaryTO netSetTO = new NetworkSettingsSummaryTO();
		NetworkSettingsSummaryTO netSetTOTitle = new NetworkSettingsSummaryTO();
		ArrayList<CDCMTemplateVariableMO> varList=null;
		try {
			// Labels come from the predefined "generic" templates. Only the one whose name equals
			// basetmplName supplies titles, and getTitleforVar yields null labels when none
			// matches or the lookup throws JMPException.
			varList= getPreDefinedVarsForBaseTemplate((ArrayList)CDCMTemplateMgr.getPredefinedTemplatesByType("generic"),basetmplName);
		} catch (JMPException e) {
			e.printStackTrace();
		} 


		// Variables are matched by exact name in an else-if chain. For single-valued names such as
		// $DOMAIN_NAME, a later variable with the same name overwrites the earlier value, so the
		// last one wins.
		for(int i=0; i<cdcmVarMOList.size();i++){
			CDCMTemplateVariableMO cdcmVarMO = cdcmVarMOList.get(i);
			// Multi-valued variables are joined with "$$"
			if("$NAME_SERVER".equals(cdcmVarMO.getName())){
				// The first value starts the string and later ones are appended after "$$". For
				// example, values ns1 then ns2 produce "ns1$$ns2".
				if(dnsServers==null){
					dnsServers = cdcmVarMO.getValue();
				}
				else{
					dnsServers = dnsServers+"$$"+ cdcmVarMO.getValue();
				}
			}
			else if("$DOMAIN_SEARCH".equals(cdcmVarMO.getName())){
				if(domainSearches==null){
					domainSearches = cdcmVarMO.getValue();
				}
				else{
					domainSearches = domainSearches+"$$"+ cdcmVarMO.getValue();
				}
			}
			else if("$PASSWORD".equals(cdcmVarMO.getName())){
				// The value row always shows a fixed mask, whatever the stored password. The label
				// is set only when a $PASSWORD variable exists.
				netSetTO.setRootPassword("**********");
				netSetTOTitle.setRootPassword(getTitleforVar("$PASSWORD",varList));

			}
			else if("$DOMAIN_NAME".equals(cdcmVarMO.getName())){
				netSetTO.setDomainName(cdcmVarMO.getValue());
				netSetTOTitle.setDomainName(getTitleforVar("$DOMAIN_NAME",varList));
			}
			else if("$LOCATION".equals(cdcmVarMO.getName())){
				netSetTO.setLocation(cdcmVarMO.getValue());
				netSetTOTitle.setLocation(getTitleforVar("$LOCATION",varList));
			}
			else if("$NEXT_HOP".equals(cdcmVarMO.getName())){
				netSetTO.setDefaultGateway(cdcmVarMO.getValue());
				netSetTOTitle.setDefaultGateway(getTitleforVar("$NEXT_HOP",varList));
			}
			else if("$SYSLOG_SERVER".equals(cdcmVarMO.getName())){
				netSetTO.setSyslogServer(cdcmVarMO.getValue());
				netSetTOTitle.setSyslogServer(getTitleforVar("$SYSLOG_SERVER",varList));
			}
		}
		// The DNS and domain-search labels are fixed strings set even when no such variable was
		// found. In that case the value stays null.
		netSetTO.setDnsServer(dnsServers);
		netSetTOTitle.setDnsServer("DNS servers");
		netSetTO.setDomainSearch(domainSearches);
		netSetTOTitle.setDomainSearch("Domain search");
		// The label row must come first because callers read index 0 as the labels and index 1 as
		// the values. Every summary method here keeps this order.
		summaryList.add(netSetTOTitle);
		summaryList.add(netSetTO);
		return summaryList;
		
			
	
	}
	
	/**
	 * Builds the label row and value row for time settings in the same way as the network summary.
	 * NTP servers are joined with "$$", and the time zone is a single value.
	 */
	public ArrayList<TimeSettingsSummaryTO> getTimeSettingsSummaryView(String tmplId, String basetmplName, String predefined)  {
		
		int templateId = Integer.parseInt(tmplId);
		int basetemplateId = getBaseTemplateId(basetmplName);
		String ntpServers=null;
		String timeZone=null;
		ArrayList<TimeSettingsSummaryTO> summaryList = new ArrayList<TimeSettingsSummaryTO>();
		CDCMTemplateManagerInterface CDCMTemplateMgr= getTemplateManager();
		List<CDCMTemplateVariableMO> cdcmVarMOList=null;
		try {
			if(Boolean.valueOf(predefined)){
					cdcmVarMOList = CDCMTemplateMgr.getCDCMTemplateVariables(templateId, basetemplateId);
				}
			else{
				cdcmVarMOList = CDCMTemplateMgr.getTemplateVariables(templateId, basetemplateId);
			}
		} catch (TemplateNotFoundException e) {
			e.printStackTrace();
		}
		TimeSettingsSummaryTO TimeServerTO = new TimeSettingsSummaryTO();
		TimeSettingsSummaryTO TimeServerTOTitle = new TimeSettingsSummaryTO();
		ArrayList<CDCMTemplateVariableMO> varList=null;
		try {
			varList= getPreDefinedVarsForBaseTemplate((ArrayList)CDCMTemplateMgr.getPredefinedTemplatesByType("generic"),basetmplName);
		} catch (JMPException e) {
			e.printStackTrace();
		}
		for(int i=0; i<cdcmVarMOList.size();i++){
			CDCMTemplateVariableMO cdcmVarMO = cdcmVarMOList.get(i);
			if("$NTP_SERVER_IP".equals(cdcmVarMO.getName())){
				if(ntpServers==null){
					ntpServers = cdcmVarMO.getValue();
				}
				else{
					ntpServers = ntpServers+"$$"+ cdcmVarMO.getValue();
				}
			}
			else if("$TIME_ZONE".equals(cdcmVarMO.getName())){
			    // Only the first $TIME_ZONE is kept; any later one is ignored. This differs from
			    // the single-valued network fields, where the last one wins.
			    if(timeZone ==null){
			    		timeZone=cdcmVarMO.getValue();
			    		
			    }
	
			}
		}
		TimeServerTO.setTimeZone(timeZone);
		// The time-zone label is looked up even when no time zone variable exists. If the base
		// template defines a title, the label appears with a null value.
		TimeServerTOTitle.setTimeZone(getTitleforVar("$TIME_ZONE",varList));
		
		TimeServerTO.setNTPServers(ntpServers);
		TimeServerTOTitle.setNTPServers("NTP servers");
		summaryList.add(TimeServerTOTitle);
		summaryList.add(TimeServerTO);
		return summaryList;
	}
	
	/**
	 * Builds label and value rows for user and authentication settings. Users, authentication
	 * order, TACACS+ servers and RADIUS servers are each joined with "$$" in list order. Only the
	 * authentication-order label comes from the base template's titles; the other labels are fixed
	 * strings.
	 */
	public ArrayList<UserSettingsSummaryTO> getUserSettingsSummaryView(String tmplId, String basetmplName, String predefined)  {

		int templateId = Integer.parseInt(tmplId);
		int basetemplateId = getBaseTemplateId(basetmplName);
		String radiusServers=null;
		String tacacsServers=null;
		String authOrder=null;
		String users=null;
		ArrayList<UserSettingsSummaryTO> summaryList = new ArrayList<UserSettingsSummaryTO>();
		CDCMTemplateManagerInterface CDCMTemplateMgr= getTemplateManager();
		List<CDCMTemplateVariableMO> cdcmVarMOList=null;
		try {
			if(Boolean.valueOf(predefined)){
					cdcmVarMOList = CDCMTemplateMgr.getCDCMTemplateVariables(templateId, basetemplateId);
			}
			else{
					cdcmVarMOList = CDCMTemplateMgr.getTemplateVariables(templateId, basetemplateId);
			}
		} catch (TemplateNotFoundException e) {
			e.printStackTrace();
		}
		UserSettingsSummaryTO userSettingsTO = new UserSettingsSummaryTO();
		UserSettingsSummaryTO userSettingsTOTitle = new UserSettingsSummaryTO();
		ArrayList<CDCMTemplateVariableMO> varList=null;
		try {
			varList= getPreDefinedVarsForBaseTemplate((ArrayList)CDCMTemplateMgr.getPredefinedTemplatesByType("generic"),basetmplName);
		} catch (JMPException e) {
			e.printStackTrace();
		}
		for(int i=0; i<cdcmVarMOList.size();i++){
			CDCMTemplateVariableMO cdcmVarMO = cdcmVarMOList.get(i);
			if("$USER_NAME".equals(cdcmVarMO.getName())){
				if(users==null){
					users = cdcmVarMO.getValue();
				}
				else{
					users = users+"$$"+ cdcmVarMO.getValue();
				}
			}
			else if("$AUTHENTICATION_ORDER".equals(cdcmVarMO.getName())){
				if(authOrder==null){
					authOrder = cdcmVarMO.getValue();
				}
				else{
					authOrder = authOrder+"$$"+ cdcmVarMO.getValue();
				}
			}
			else if("$TACPLUS_SERVER_IP".equals(cdcmVarMO.getName())){
				if(tacacsServers==null){
					tacacsServers = cdcmVarMO.getValue();
				}
				else{
					tacacsServers = tacacsServers+"$$"+ cdcmVarMO.getValue();
				}
			}
			else if("$RADIUS_SERVER_IP".equals(cdcmVarMO.getName())){
				if(radiusServers==null){
					radiusServers = cdcmVarMO.getValue();
				}
				else{
					radiusServers = radiusServers+"$$"+ cdcmVarMO.getValue();
				}
			}
		}
		userSettingsTO.setUserNames(users);
		userSettingsTOTitle.setUserNames("Users");
		userSettingsTO.setAuthOrder(authOrder);
		userSettingsTOTitle.setAuthOrder(getTitleforVar("$AUTHENTICATION_ORDER",varList));
		userSettingsTO.setRadiusServers(radiusServers);
		userSettingsTOTitle.setRadiusServers("Radius servers");
		userSettingsTO.setTacacsServers(tacacsServers);
		userSettingsTOTitle.setTacacsServers("Tacacs+ servers");
		summaryList.add(userSettingsTOTitle);
		summaryList.add(userSettingsTO);
		return summaryList;
	}
	
	/**
	 * Builds label and value rows for management access. A service appears only when its variable
	 * is "true" (in any case), so disabled or absent services leave both the label and value
	 * fields unset. Certificates appear only when their value is not the empty string.
	 */
	public ArrayList<MgmtAccessSummaryTO> getMgmtAccessSummaryView(String tmplId, String basetmplName, String predefined)  {
		
		int templateId = Integer.parseInt(tmplId);
		int basetemplateId = getBaseTemplateId(basetmplName);
		ArrayList<MgmtAccessSummaryTO> summaryList = new ArrayList<MgmtAccessSummaryTO>();
		CDCMTemplateManagerInterface CDCMTemplateMgr= getTemplateManager();
		List<CDCMTemplateVariableMO> cdcmVarMOList =null;
		try {
			if(Boolean.valueOf(predefined)){
					cdcmVarMOList = CDCMTemplateMgr.getCDCMTemplateVariables(templateId, basetemplateId);
			}
			else{
				cdcmVarMOList = CDCMTemplateMgr.getTemplateVariables(templateId, basetemplateId);
			}
		} catch (TemplateNotFoundException e) {
			e.printStackTrace();
		}
		MgmtAccessSummaryTO mgmtAccessTO = new MgmtAccessSummaryTO();
		MgmtAccessSummaryTO mgmtAccessTOTitle = new MgmtAccessSummaryTO();
		ArrayList<CDCMTemplateVariableMO> varList=null;
		try {
			varList= getPreDefinedVarsForBaseTemplate((ArrayList)CDCMTemplateMgr.getPredefinedTemplatesByType("generic"),basetmplName);
		} catch (JMPException e) {
			e.printStackTrace();
		}

		for(int i=0; i<cdcmVarMOList.size();i++){
			CDCMTemplateVariableMO cdcmVarMO = cdcmVarMOList.get(i);
			// These are separate ifs rather than an else-if chain, but each tests a different
			// name, so at most one branch fires per variable.
			if("$TELNET".equals(cdcmVarMO.getName()) && Boolean.parseBoolean(cdcmVarMO.getValue())){
					mgmtAccessTO.setTelnet("enabled");
					mgmtAccessTOTitle.setTelnet(getTitleforVar("$TELNET",varList));
			}
			if("$SSH".equals(cdcmVarMO.getName()) && Boolean.parseBoolean(cdcmVarMO.getValue())){
				mgmtAccessTO.setSsh("enabled");
				mgmtAccessTOTitle.setSsh(getTitleforVar("$SSH",varList));
			}
			if("$HTTP".equals(cdcmVarMO.getName()) && Boolean.parseBoolean(cdcmVarMO.getValue())){
				mgmtAccessTO.setHttp("enabled");
				mgmtAccessTOTitle.setHttp(getTitleforVar("$HTTP",varList));
			}
			if("$FTP".equals(cdcmVarMO.getName()) && Boolean.parseBoolean(cdcmVarMO.getValue())){
				mgmtAccessTO.setFtp("enabled");
				mgmtAccessTOTitle.setFtp(getTitleforVar("$FTP",varList));
			}
			// The certificate labels are fixed strings rather than base-template titles, and the
			// certificate value is shown as stored.
			if("$SSL_CERTIFICATE".equals(cdcmVarMO.getName()) && !"".equals(cdcmVarMO.getValue())){
				mgmtAccessTO.setJunosSslCertificate(cdcmVarMO.getValue());
				mgmtAccessTOTitle.setJunosSslCertificate("Junoscript certificate");
			}
			if("$HTTPS_CERTIFICATE".equals(cdcmVarMO.getName()) && !"".equals(cdcmVarMO.getValue())){
				mgmtAccessTO.setHttpsCertificate(cdcmVarMO.getValue());
				mgmtAccessTOTitle.setHttpsCertificate("HTTPS certificate");
			}
		}
		summaryList.add(mgmtAccessTOTitle);
		summaryList.add(mgmtAccessTO);
		return summaryList;
		
	}
	
	/**
	 * Builds label and value rows for SNMP settings. Community names, interval and thresholds are
	 * single-valued, and a later variable with the same name overwrites an earlier one. SNMPv3
	 * users and the read, write and notify view MIB names are joined with "$$".
	 */
	public ArrayList<SNMPSettingsSummaryTO> getSnmpSettingsSummaryView(String tmplId, String basetmplName, String predefined){
		
		int templateId = Integer.parseInt(tmplId);
		int basetemplateId = getBaseTemplateId(basetmplName);
		String snmpv3Users=null;
		String readViewMibNames=null;
		String writeViewMibNames=null;
		String notifyViewMibNames=null;
		ArrayList<SNMPSettingsSummaryTO> summaryList = new ArrayList<SNMPSettingsSummaryTO>();
		CDCMTemplateManagerInterface CDCMTemplateMgr= getTemplateManager();
		List<CDCMTemplateVariableMO> cdcmVarMOList=null;
		try {
			if(Boolean.valueOf(predefined)){
					cdcmVarMOList = CDCMTemplateMgr.getCDCMTemplateVariables(templateId, basetemplateId);
			}
			else{
				cdcmVarMOList = CDCMTemplateMgr.getTemplateVariables(templateId, basetemplateId);
			}
		} catch (TemplateNotFoundException e) {
			e.printStackTrace();
		}
		SNMPSettingsSummaryTO snmpSettingsTO = new SNMPSettingsSummaryTO();
		SNMPSettingsSummaryTO snmpSettingsTOTitle = new SNMPSettingsSummaryTO();
		ArrayList<CDCMTemplateVariableMO> varList=null;
		try {
			varList= getPreDefinedVarsForBaseTemplate((ArrayList)CDCMTemplateMgr.getPredefinedTemplatesByType("generic"),basetmplName);
		} catch (JMPException e) {
			e.printStackTrace();
		}
		for(int i=0; i<cdcmVarMOList.size();i++){
			CDCMTemplateVariableMO cdcmVarMO = cdcmVarMOList.get(i);
			// Both community-name branches copy the stored value into the summary without masking.
			if("$SNMP_V2_READ_COMMUNITY_NAME".equals(cdcmVarMO.getName())){
				snmpSettingsTO.setSnmpReadCommunity(cdcmVarMO.getValue());
				snmpSettingsTOTitle.setSnmpReadCommunity(getTitleforVar("$SNMP_V2_READ_COMMUNITY_NAME",varList));
			}
			else if("$SNMP_V2_READ_WRITE_COMMUNITY_NAME".equals(cdcmVarMO.getName())){
				snmpSettingsTO.setSnmpWriteCommunity(cdcmVarMO.getValue());
				snmpSettingsTOTitle.setSnmpWriteCommunity(getTitleforVar("$SNMP_V2_READ_WRITE_COMMUNITY_NAME",varList));
			}
			else if("$SNMP_V3_USER_NAME".equals(cdcmVarMO.getName())){
				if(snmpv3Users==null){
					snmpv3Users = cdcmVarMO.getValue();
				}
				else{
					snmpv3Users = snmpv3Users+"$$"+ cdcmVarMO.getValue();
				}
			}
			else if("$READ_VIEW_MIB".equals(cdcmVarMO.getName())){
				if(readViewMibNames==null){
					readViewMibNames = cdcmVarMO.getValue();
				}
				else{
					readViewMibNames = readViewMibNames+"$$"+ cdcmVarMO.getValue();
				}
			}
			else if("$WRITE_VIEW_MIB".equals(cdcmVarMO.getName())){
				if(writeViewMibNames==null){
					writeViewMibNames = cdcmVarMO.getValue();
				}
				else{
					writeViewMibNames = writeViewMibNames+"$$"+ cdcmVarMO.getValue();
				}
			}
			else if("$NOTIFY_VIEW_MIB".equals(cdcmVarMO.getName())){
				if(notifyViewMibNames==null){
					notifyViewMibNames = cdcmVarMO.getValue();
				}
				else{
					notifyViewMibNames = notifyViewMibNames+"$$"+ cdcmVarMO.getValue();
				}
			}
			else if("$INTERVAL".equals(cdcmVarMO.getName())){
				snmpSettingsTO.setInterval(cdcmVarMO.getValue());
				snmpSettingsTOTitle.setInterval(getTitleforVar("$INTERVAL",varList));
			}
			else if("$RISING_THRESHOLD".equals(cdcmVarMO.getName())){
				snmpSettingsTO.setRisingThreshold(cdcmVarMO.getValue());
				snmpSettingsTOTitle.setRisingThreshold(getTitleforVar("$RISING_THRESHOLD",varList));
			}
			else if("$FALLING_THRESHOLD".equals(cdcmVarMO.getName())){
				snmpSettingsTO.setFallingThreshold(cdcmVarMO.getValue());
				snmpSettingsTOTitle.setFallingThreshold(getTitleforVar("$FALLING_THRESHOLD",varList));
			}
		}
		// Unlike the network and user summaries, the joined SNMP fields and their labels are set
		// only when at least one matching variable exists. This leaves both rows empty for absent
		// lists.
		if(snmpv3Users!=null){
			snmpSettingsTO.setSnmpv3Users(snmpv3Users);
			snmpSettingsTOTitle.setSnmpv3Users("SNMP users");
		}
		if(readViewMibNames!=null){
			snmpSettingsTO.setReadViewMibNames(readViewMibNames);
			snmpSettingsTOTitle.setReadViewMibNames(getTitleforVar("$READ_VIEW_MIB",varList));
		}
		if(writeViewMibNames!=null){
			snmpSettingsTO.setWriteViewMibNames(writeViewMibNames);
			snmpSettingsTOTitle.setWriteViewMibNames(getTitleforVar("$WRITE_VIEW_MIB",varList));
		}
		if(notifyViewMibNames!=null){
			snmpSettingsTO.setNotifyViewMibNames(notifyViewMibNames);
			snmpSettingsTOTitle.setNotifyViewMibNames(getTitleforVar("$NOTIFY_VIEW_MIB",varList));
		}
		summaryList.add(snmpSettingsTOTitle);
		summaryList.add(snmpSettingsTO);
		return summaryList;
		
	}
	
	/**
	 * Returns one row per $FORWARDING_CLASS variable in the "COS Settings" section, with no label
	 * row. Each row carries the class name plus the transmit rate, buffer size and priority read
	 * two levels down.
	 */
	public ArrayList<COSSettingsSummaryTO> getCOSSettingsSummaryView(String tmplId){
		
		CDCMTemplateManagerInterface profileManager = getPortProfileManager();
		ArrayList<COSSettingsSummaryTO> cosSetTOList = new ArrayList<COSSettingsSummaryTO>();
		try {
			CDCMTemplateManagerInterface CDCMTemplateMgr= getTemplateManager();
			// The returned template is not used, but a failed lookup throws. The catch below then
			// turns that failure into an empty result.
			CDCMTemplateMgr.getTemplateById(Integer.parseInt(tmplId));
			// Variables are fetched for this template scoped to the id of the template named "COS
			// Settings".
			ArrayList<CDCMTemplateVariableMO> varList = (ArrayList<CDCMTemplateVariableMO>)profileManager.getCDCMTemplateVariables(Integer.parseInt(tmplId), profileManager.getTemplateByName("COS Settings").getId());
			for(int i=0;i<varList.size();i++){
				CDCMTemplateVariableMO var = varList.get(i);
				if("$FORWARDING_CLASS".equals(var.getName())){
					COSSettingsSummaryTO cosSetTO = new COSSettingsSummaryTO();
					System.out.println("Forwarding class:" + var.getValue());
					cosSetTO.setForwardingClass(var.getValue());
					// The first sub-variable of a forwarding class is treated as its scheduler. An
					// empty list throws IndexOutOfBoundsException, which the catch below absorbs.
					ArrayList<CDCMTemplateVariableMO> varList2 = (ArrayList<CDCMTemplateVariableMO>)var.getSubVariables();
					System.out.println("Scheduler name:" + varList2.get(0).getValue());
					// The scheduler's sub-variables hold the rate, buffer and priority
					ArrayList<CDCMTemplateVariableMO> varList3 = (ArrayList<CDCMTemplateVariableMO>)varList2.get(0).getSubVariables();
					// Within the scheduler, names other than the three listed are skipped. If a
					// name repeats, the later value overwrites the earlier one.
					for (int j=0; j<varList3.size();j++){
						CDCMTemplateVariableMO var2 = varList3.get(j);
						if("$TRANSMIT_RATE".equals(var2.getName())){
							cosSetTO.setTransmitRate(var2.getValue());
						}
						else if("$BUFFER_SIZE".equals(var2.getName())){
							cosSetTO.setBufferSize(var2.getValue());
						}
						else if("$PRIORITY".equals(var2.getName())){
							cosSetTO.setPriority(var2.getValue());
						}
					}
					cosSetTOList.add(cosSetTO);
				}
			}
			return cosSetTOList;	
		}catch(Exception e){
			// Any exception returns the rows built before it. A failure on the third forwarding
			// class, for example, still yields the first two.
			return cosSetTOList;
		}
			
	}
	
	/**
	 * Builds label and value rows for port security, taking variables from the section template
	 * named "Security Settings". All labels are fixed strings, and the MAC limit and its
	 * exceeds-action are joined with "$$".
	 */
	public ArrayList<SecuritySettingsSummaryTO> getSecuritySettingsSummaryView(String tmplId){
		int templateId = Integer.parseInt(tmplId);
		String macLimit=null;
		String dhcpSnooping=null;
		String arpInspection=null;
		String action=null;
		CDCMTemplateManagerInterface profileManager = getPortProfileManager();
		ArrayList<SecuritySettingsSummaryTO> summaryList = new ArrayList<SecuritySettingsSummaryTO>();
		CDCMTemplateManagerInterface CDCMTemplateMgr= getTemplateManager();
		List<CDCMTemplateVariableMO> cdcmVarMOList=null;
		try {
			// The section id is resolved by name through a second manager lookup. This lookup is
			// made inside the try, so a TemplateNotFoundException from it is also caught here.
			cdcmVarMOList = CDCMTemplateMgr.getCDCMTemplateVariables(templateId, profileManager.getTemplateByName("Security Settings").getId());

		} catch (TemplateNotFoundException e) {
			e.printStackTrace();
		}
		SecuritySettingsSummaryTO secSettingsTO = new SecuritySettingsSummaryTO();
		SecuritySettingsSummaryTO secSettingsTOTitle = new SecuritySettingsSummaryTO();
		for(int i=0; i<cdcmVarMOList.size();i++){
			CDCMTemplateVariableMO cdcmVarMO = cdcmVarMOList.get(i);
			if("$MAC_LIMIT".equals(cdcmVarMO.getName())){
				if(macLimit==null){
					macLimit = cdcmVarMO.getValue();
				}
				else{
					macLimit = macLimit+"$$"+ cdcmVarMO.getValue();
				}
			}
			else if("$ARP_INSPECTION".equals(cdcmVarMO.getName())){
				if(arpInspection==null){
					arpInspection = cdcmVarMO.getValue();
					// Only the first occurrence is turned into "enabled" or "disabled". Later
					// values are appended with "$$" exactly as stored.
					if(Boolean.parseBoolean(arpInspection)){
						arpInspection = "enabled";
					}
					else{
						arpInspection="disabled";
					}
				}
				else{
					arpInspection = arpInspection+"$$"+ cdcmVarMO.getValue();
				}
			}
			else if("$EXAMINE_DHCP".equals(cdcmVarMO.getName())){
				if(dhcpSnooping==null){
					dhcpSnooping = cdcmVarMO.getValue();
					if(Boolean.parseBoolean(dhcpSnooping)){
						dhcpSnooping = "enabled";
					}
					else{
						dhcpSnooping="disabled";
					}
				}
				else{
					dhcpSnooping = dhcpSnooping+"$$"+ cdcmVarMO.getValue();
				}
			}
			else if("$MAC_LIMIT_EXCEEDS_ACTION".equals(cdcmVarMO.getName())){
				if(action==null){
					action = cdcmVarMO.getValue();
				}
				else{
					action = action+"$$"+ cdcmVarMO.getValue();
				}
			}
		}
		secSettingsTO.setMacLimit(macLimit);
		secSettingsTOTitle.setMacLimit("MAC limit");
		secSettingsTO.setArpInspection(arpInspection);
		secSettingsTOTitle.setArpInspection("ARP inspection");
		secSettingsTO.setDhcpSnooping(dhcpSnooping);
		secSettingsTOTitle.setDhcpSnooping("DHCP snooping");
		secSettingsTO.setAction(action);
		secSettingsTOTitle.setAction("MAC limit exceeds action");
		summaryList.add(secSettingsTOTitle);
		summaryList.add(secSettingsTO);
		return summaryList;
		
		
	}

	/**
	 * Builds label and value rows for the broadcast limit, taking $BANDWIDTH values from the
	 * "Ethernet Switching Options" section and joining them with "$$".
	 */
	public ArrayList<EthernetSwitchingOptionsSummaryTO> getEthernetSwitchingOptionsSummaryView(String tmplId){
		
		int templateId = Integer.parseInt(tmplId);
		String bandwidth=null;
		CDCMTemplateManagerInterface profileManager = getPortProfileManager();
		ArrayList<EthernetSwitchingOptionsSummaryTO> summaryList = new ArrayList<EthernetSwitchingOptionsSummaryTO>();
		CDCMTemplateManagerInterface CDCMTemplateMgr= getTemplateManager();
		List<CDCMTemplateVariableMO>cdcmVarMOList=null;
		try {
			cdcmVarMOList = CDCMTemplateMgr.getCDCMTemplateVariables(templateId, profileManager.getTemplateByName("Ethernet Switching Options").getId());
			System.out.println("CDCM Variable MO List"+ cdcmVarMOList);
		} catch (TemplateNotFoundException e) {
			e.printStackTrace();
		}
		EthernetSwitchingOptionsSummaryTO ethernetTO = new EthernetSwitchingOptionsSummaryTO();
		EthernetSwitchingOptionsSummaryTO ethernetTOTitle = new EthernetSwitchingOptionsSummaryTO();
		for(int i=0; i<cdcmVarMOList.size();i++){
			CDCMTemplateVariableMO cdcmVarMO = cdcmVarMOList.get(i);
			if("$BANDWIDTH".equals(cdcmVarMO.getName())){
				if(bandwidth==null){
					bandwidth = cdcmVarMO.getValue();
				}
				else{
					bandwidth = bandwidth+"$$"+ cdcmVarMO.getValue();
				}
			}
		}
		// A single "%" is appended to the whole joined string, so "10" becomes "10%". A missing
		// value stays null rather than becoming "null%".
		if(bandwidth == null){ethernetTO.setBandwidth(bandwidth);}
		else{ethernetTO.setBandwidth(bandwidth + "%");}
		ethernetTOTitle.setBandwidth("Broadcast limit");
		summaryList.add(ethernetTOTitle);
		summaryList.add(ethernetTO);
		return summaryList;
		
	}

	/**
	 * Builds label and value rows for RSTP from the section template named "RSTP". Each of the
	 * four flags shows "enabled" or "disabled" for its first occurrence, and later occurrences are
	 * appended with "$$" as stored.
	 */
	public ArrayList<RSTPSummaryTO> getRSTPSummaryView(String tmplId){
		
		int templateId = Integer.parseInt(tmplId);
		String edgePort=null;
		String rootPort=null;
		String bpduBlockOnEdge=null;
		String bpduTimeoutAction = null;
		CDCMTemplateManagerInterface profileManager = getPortProfileManager();
		ArrayList<RSTPSummaryTO> summaryList = new ArrayList<RSTPSummaryTO>();
		CDCMTemplateManagerInterface CDCMTemplateMgr= getTemplateManager();
		List<CDCMTemplateVariableMO> cdcmVarMOList=null;
		try {
			cdcmVarMOList = CDCMTemplateMgr.getCDCMTemplateVariables(templateId, profileManager.getTemplateByName("RSTP").getId());
			System.out.println("CDCM Variable MO List"+ cdcmVarMOList);
		} catch (TemplateNotFoundException e) {
			e.printStackTrace();
		}
		RSTPSummaryTO rstpTO = new RSTPSummaryTO();
		RSTPSummaryTO rstpTOTitle = new RSTPSummaryTO();
		for(int i=0; i<cdcmVarMOList.size();i++){
			CDCMTemplateVariableMO cdcmVarMO = cdcmVarMOList.get(i);
			if("$EDGE_PORT".equals(cdcmVarMO.getName())){
				if(edgePort==null){
					edgePort = cdcmVarMO.getValue();
					if(Boolean.parseBoolean(edgePort)){
						edgePort = "enabled";
					}
					else{edgePort="disabled";}
				}
				else{
					edgePort = edgePort+"$$"+ cdcmVarMO.getValue();
				}
			}
			else if("$NO_ROOT_PORT".equals(cdcmVarMO.getName())){
				if(rootPort==null){
					rootPort = cdcmVarMO.getValue();
					if(Boolean.parseBoolean(rootPort)){
						rootPort = "enabled";
					}
					else{rootPort="disabled";}
				}
				else{
					rootPort = rootPort+"$$"+ cdcmVarMO.getValue();
				}
			}
			else if("$BPDU_BLOCK_ON_EDGE".equals(cdcmVarMO.getName())){
				if(bpduBlockOnEdge==null){
					bpduBlockOnEdge = cdcmVarMO.getValue();
					if(Boolean.parseBoolean(bpduBlockOnEdge)){
						bpduBlockOnEdge = "enabled";
					}
					else{bpduBlockOnEdge="disabled";}
				}
				else{
					bpduBlockOnEdge = bpduBlockOnEdge+"$$"+ cdcmVarMO.getValue();
				}
			}
			else if("$BPDU_TIMEOUT_ACTION".equals(cdcmVarMO.getName())){
				if(bpduTimeoutAction==null){
					bpduTimeoutAction = cdcmVarMO.getValue();
					// The timeout action is also read as a boolean. Any value other than "true"
					// (in any case) is shown as "disabled".
					if(Boolean.parseBoolean(bpduTimeoutAction)){
						bpduTimeoutAction = "enabled";
					}
					else{bpduTimeoutAction="disabled";}
				}
				else{
					bpduTimeoutAction = bpduTimeoutAction+"$$"+ cdcmVarMO.getValue();
				}
			}
		}
		rstpTO.setEdgePort(edgePort);
		rstpTOTitle.setEdgePort("Edge");
		rstpTO.setRootPort(rootPort);
		rstpTOTitle.setRootPort("Root guard");
		rstpTO.setBpduBlockOnEdge(bpduBlockOnEdge);
		rstpTOTitle.setBpduBlockOnEdge("BPDU guard");
		rstpTO.setBpduTimeoutAction(bpduTimeoutAction);
		rstpTOTitle.setBpduTimeoutAction("BPDU timeout action");
		summaryList.add(rstpTOTitle);
		summaryList.add(rstpTO);
		return summaryList;
		
	}
	
	/**
	 * Builds label and value rows for the "802.3ah Settings" section. $LINK_DISCOVERY values are
	 * joined with "$$" and shown under the fixed label "Link discovery".
	 */
	public ArrayList<Protocol802SummaryTO> getProtocol802SummaryView(String tmplId){
		
		int templateId = Integer.parseInt(tmplId);
		String linkDiscovery=null;
		CDCMTemplateManagerInterface profileManager = getPortProfileManager();
		ArrayList<Protocol802SummaryTO> summaryList = new ArrayList<Protocol802SummaryTO>();
		CDCMTemplateManagerInterface CDCMTemplateMgr= getTemplateManager();
		List<CDCMTemplateVariableMO> cdcmVarMOList=null;
		try {
			cdcmVarMOList = CDCMTemplateMgr.getCDCMTemplateVariables(templateId, profileManager.getTemplateByName("802.3ah Settings").getId());
			System.out.println("CDCM Variable MO List"+ cdcmVarMOList);
		} catch (TemplateNotFoundException e) {
			e.printStackTrace();
		}
		Protocol802SummaryTO protocol802TO = new Protocol802SummaryTO();
		Protocol802SummaryTO protocol802TOTitle = new Protocol802SummaryTO();
		for(int i=0; i<cdcmVarMOList.size();i++){
			CDCMTemplateVariableMO cdcmVarMO = cdcmVarMOList.get(i);
			if("$LINK_DISCOVERY".equals(cdcmVarMO.getName())){
				if(linkDiscovery==null){
					linkDiscovery = cdcmVarMO.getValue();
				}
				else{
					linkDiscovery = linkDiscovery+"$$"+ cdcmVarMO.getValue();
				}
			}
		}
		protocol802TO.setLinkDiscovery(linkDiscovery);
		protocol802TOTitle.setLinkDiscovery("Link discovery");
		summaryList.add(protocol802TOTitle);
		summaryList.add(protocol802TO);
		return summaryList;

	}
	/**
	 * Returns the template's configuration XML, pretty-printed and with password elements masked.
	 * It returns null if fetching, parsing or formatting throws, because configXmlFormatted is
	 * assigned only after formatConfigXml succeeds.
	 */
	public String getCDCMConfigurationXml(String tmplId){
		
		int templateId = Integer.parseInt(tmplId);
		String configXml = null;
		String configXmlFormatted =null;
		CDCMTemplateManagerInterface CDCMTemplateMgr= getTemplateManager();
		
		try {
			configXml = CDCMTemplateMgr.getConfigurationForTemplate(templateId,0);
			// Formatting comes before masking. After indenting, each leaf element sits on its own
			// line, and since "." in these patterns does not match line breaks, each replacement
			// stays within one element's line.
			configXmlFormatted=formatConfigXml(configXml);
			// Mask passwords and shared secrets in the displayed configuration
			configXmlFormatted = configXmlFormatted.replaceAll("<plain-text-password-value>.*</plain-text-password-value>", "<plain-text-password-value>********</plain-text-password-value>");
			// Each pattern rewrites the element text while keeping its tags. For example,
			// "<secret>abc</secret>" becomes "<secret>********</secret>".
			configXmlFormatted = configXmlFormatted.replaceAll("<authentication-password>.*</authentication-password>", "<authentication-password>********</authentication-password>");
			configXmlFormatted = configXmlFormatted.replaceAll("<privacy-password>.*</privacy-password>", "<privacy-password>********</privacy-password>");
			configXmlFormatted = configXmlFormatted.replaceAll("<secret>.*</secret>", "<secret>********</secret>");

		} catch (TemplateNotFoundException e) {
			e.printStackTrace();
		} catch(Exception e){
			e.printStackTrace();
		}
		
		
		// This is null when any step above threw, and callers receive it without further signal.
		return configXmlFormatted; 
	}
	
/**
 * Same steps as getCDCMConfigurationXml, but the XML comes from the manager's transient
 * configuration for the template rather than from getConfigurationForTemplate.
 */
public String getConfigurationXml(String tmplId){
		
		int templateId = Integer.parseInt(tmplId);
		String configXml = null;
		String configXmlFormatted =null;
		CDCMTemplateManagerInterface CDCMTemplateMgr= getTemplateManager();
		
		try {
			
			// The manager builds this XML from the template's transient configuration. Formatting
			// and masking then proceed exactly as in the other configuration methods.
			configXml = CDCMTemplateMgr.getTransientTemplateConfiguration(templateId);
			configXmlFormatted=formatConfigXml(configXml);
			// Mask passwords and shared secrets in the displayed configuration
			configXmlFormatted = configXmlFormatted.replaceAll("<plain-text-password-value>.*</plain-text-password-value>", "<plain-text-password-value>********</plain-text-password-value>");
			configXmlFormatted = configXmlFormatted.replaceAll("<authentication-password>.*</authentication-password>", "<authentication-password>********</authentication-password>");
			configXmlFormatted = configXmlFormatted.replaceAll("<privacy-password>.*</privacy-password>", "<privacy-password>********</privacy-password>");
			configXmlFormatted = configXmlFormatted.replaceAll("<secret>.*</secret>", "<secret>********</secret>");

		} catch (TemplateNotFoundException e) {
			e.printStackTrace();
		} catch(Exception e){
			e.printStackTrace();
		}
		
		
		return configXmlFormatted; 
	}
/**
 * Performs the same service-locator lookup as getTemplateManager and returns null on failure.
 * Section methods use it to resolve section template ids by name.
 */
private CDCMTemplateManagerInterface getPortProfileManager(){
	CDCMTemplateManagerInterface mgr= null;
	try {
		mgr = (CDCMTemplateManagerInterface)JxServiceLocator.lookup("CDCMTemplateManagerEJB");
		
		} catch (Exception e) {
		e.printStackTrace();
		
		}
	return mgr;
	}

/**
 * Returns the formatted configuration with passwords masked, like the two methods above.
 */
public String getTemplateConfigurationXml(String tmplId){
	
	// A non-numeric tmplId throws NumberFormatException here, outside the try, so it reaches the
	// caller instead of producing null.
	int templateId = Integer.parseInt(tmplId);
	String configXml = null;
	String configXmlFormatted =null;
	CDCMTemplateManagerInterface CDCMTemplateMgr= getTemplateManager();
	
	try {
		configXml = CDCMTemplateMgr.getConfigurationForTemplate(templateId,0);
		configXmlFormatted=formatConfigXml(configXml);
		// Mask passwords and shared secrets in the displayed configuration
		configXmlFormatted = configXmlFormatted.replaceAll("<plain-text-password-value>.*</plain-text-password-value>", "<plain-text-password-value>********</plain-text-password-value>");
		configXmlFormatted = configXmlFormatted.replaceAll("<authentication-password>.*</authentication-password>", "<authentication-password>********</authentication-password>");
		configXmlFormatted = configXmlFormatted.replaceAll("<privacy-password>.*</privacy-password>", "<privacy-password>********</privacy-password>");
		configXmlFormatted = configXmlFormatted.replaceAll("<secret>.*</secret>", "<secret>********</secret>");

	} catch (TemplateNotFoundException e) {
		e.printStackTrace();
	} catch(Exception e){
		e.printStackTrace();
	}
	
	
	return configXmlFormatted; 
}
	
	
	
	/**
	 * Maps a template name to its id and returns 0 when the manager throws
	 * TemplateNotFoundException. That 0 is then passed on as the base template id by the summary
	 * methods.
	 */
	private int getBaseTemplateId(String baseTmplName){
		CDCMTemplateManagerInterface CDCMTemplateMgr= getTemplateManager();
		int id=0;
		try {
			id = CDCMTemplateMgr.getTemplateByName(baseTmplName).getId();
		} catch (TemplateNotFoundException e) {
			return id;
		}
		return id;
	
	}
	
	/**
	 * Returns the variable list of the first template in tList whose name equals baseTemplateName,
	 * or null when no name matches. The summary methods pass the result to getTitleforVar as the
	 * source of labels.
	 */
	private ArrayList<CDCMTemplateVariableMO> getPreDefinedVarsForBaseTemplate(ArrayList<CDCMTemplateMO> tList, String baseTemplateName){
		ArrayList<CDCMTemplateVariableMO> arr=null;
			for(CDCMTemplateMO templatet: tList){
				if(baseTemplateName.equals(templatet.getName())){
					return (ArrayList<CDCMTemplateVariableMO>)templatet.getTemplateVariables();
				}
			}	
			return arr;
		}
	/**
	 * Returns the title of the first variable named varName, or null if none has that name. A null
	 * varList also gives null. This happens when the predefined-template lookup failed or found no
	 * matching base template.
	 */
	private String getTitleforVar(String varName, ArrayList<CDCMTemplateVariableMO> varList){
		
		String varTitle= null;
		
		// The null check sits in the loop condition, so a null list skips the loop and falls
		// through to return null.
		for(int i=0; varList!=null && i<varList.size();i++){
			CDCMTemplateVariableMO var = varList.get(i);
			if(varName.equals(var.getName())){
				// The search stops at the first match, so later variables with the same name never
				// supply a title.
				varTitle = new String(var.getTitle());
				return varTitle;
			}
		}
		return varTitle;
		
	}
	
	/**
	 * Re-indents an XML string with two spaces per level and without an XML declaration. Parse or
	 * transform failures propagate as exceptions to the configuration methods, which catch them.
	 */
	private static String formatConfigXml(String config) throws Exception {
	     // Drop whitespace between tags so the transformer can re-indent cleanly
	     Pattern pat = Pattern.compile(">\\s*<");
	     Matcher mat = pat.matcher(config);
	     // For example, "<a>\n   <b/></a>" becomes "<a><b/></a>", so the whitespace already in the
	     // input does not mix with the transformer's own indentation.
	     config = mat.replaceAll("><");

	     DocumentBuilderFactory fact = DocumentBuilderFactory.newInstance();
	     // The parser is configured not to resolve external general or parameter entities, not to
	     // fetch external DTDs, not to process XInclude, and not to expand entity references.
	     fact.setFeature("http://xml.org/sax/features/external-general-entities", false);
	     fact.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	     fact.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
	     fact.setXIncludeAware(false);
	     fact.setExpandEntityReferences(false);
	     DocumentBuilder builder = fact.newDocumentBuilder();
	     InputSource is = new InputSource(new StringReader(config));
	     // Malformed input throws a SAXException here, so the callers then return null.
	     Document doc = builder.parse(is);

	     Transformer transformer = TransformerFactory.newInstance().newTransformer();
	     transformer.setOutputProperty(OutputKeys.INDENT, "yes");
	     // INDENT alone does not fix the indent width. This property, which is read by the
	     // Xalan-based JDK transformer, sets it to two spaces.
	     transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
	     transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
	     StreamResult res = new StreamResult(new StringWriter());
	     DOMSource src = new DOMSource(doc);
	     transformer.transform(src, res);

	     // The StreamResult wraps a StringWriter, so its toString returns the whole serialized
	     // document.
	     return res.getWriter().toString();
	 }
}
