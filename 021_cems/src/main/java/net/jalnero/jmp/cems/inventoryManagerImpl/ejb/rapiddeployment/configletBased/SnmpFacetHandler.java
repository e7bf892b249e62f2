/*
 * Writes SNMP settings into the configlet and records the matching CLI and curly-brace text in the
 * lists shared through the base class. First it settles the SNMP version from the repository, then
 * it reuses or creates the snmp element. For v1 and v2 it adds a community, or removes SNMP
 * entirely for one sentinel community name. For v3 it builds a USM user with authentication and
 * privacy elements, a VACM group mapping and access entry, and a read view. It also emits several
 * CLI lines and one combined curly-brace line. Any other version string leaves the snmp element
 * without new content.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.rapiddeployment.configletBased;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.jmp.cems.inventoryManagerImpl.ejb.rapiddeployment.configletBased.generated.Configlet;
import net.jalnero.jmp.cems.inventoryManagerImpl.ejb.rapiddeployment.configletBased.generated.Configurationtexttype;
import net.jalnero.jmp.cems.systemDiscovery.SnmpSetting;
import net.jalnero.jmp.cems.systemDiscovery.SnmpV1Setting;
import net.jalnero.jmp.cems.systemDiscovery.SnmpV2CSetting;
import net.jalnero.jmp.cems.systemDiscovery.SnmpV3Setting;

public class SnmpFacetHandler extends ConfigletFacetHandler {

    public SnmpFacetHandler(ConfigletGenerator generator) {
        super(generator);
    }

    @Override
    public void handle(Configlet configlet) throws Exception {
    	//default snmp info, in case no snmp setting from repository
        String community = "space";
        SnmpSetting settings = getRepository().getSnmpSettings();
		String targetGroupVersion = getRepository().getConfigletNodeValue(ConfigletNodesEnum.TRAP_TARGET_VER);
    	// A missing or empty version falls back to v2. A v3 request without settings also falls
    	// back to v2. For example, "v3" with null settings ends up as v2 with community "space".
    	if(targetGroupVersion == null || targetGroupVersion.isEmpty()){
    		targetGroupVersion = "v2";
    	}
		if(targetGroupVersion.equals("v3") && (settings == null)){
        	targetGroupVersion = "v2";
        }
    	// An existing snmp element is kept, so anything already in it stays. A new one is created
    	// only when none is present.
    	Configurationtexttype.Configuration.Snmp snmp = configlet.getData().getConfiguration().getSnmp();
		if (snmp == null) {
			snmp = factory.createConfigurationtexttypeConfigurationSnmp();
			configlet.getData().getConfiguration().setSnmp(snmp);
		}
		List<String> targetIPList = new ArrayList<String>();
		targetIPList = getRepository().getSNMPTargetIPs();
		// Version strings are compared case-sensitively. A value such as "V2" matches no branch,
		// so the snmp element stays as it is, and may be newly created and empty.
		if (targetGroupVersion.equals("v2") || targetGroupVersion.equals("v1")) {
			 // The settings object is cast to the class for the chosen version. If it is of
			 // another class, the cast throws ClassCastException.
			 if(settings != null && targetGroupVersion.equals("v2")){
	            	community = ((SnmpV2CSetting)settings).getCommunityName();
	         }else if(settings != null && targetGroupVersion.equals("v1")){
	        	community = ((SnmpV1Setting)settings).getCommunityName();
	         }	
	        // For v2 only, this community name detaches the whole snmp element from the
	        // configuration, together with anything placed in it earlier, and emits no CLI or
	        // curly-brace text. For v1 the same name is still written out.
	        if (community.equals("public-not-used") && targetGroupVersion.equals("v2")) {
	        	configlet.getData().getConfiguration().setSnmp(null);
	        }else {
	        	Configurationtexttype.Configuration.Snmp.Community communityNode = 
	        		factory.createConfigurationtexttypeConfigurationSnmpCommunity();
	        	communityNode.setName(community);
	        	// The community is appended, so communities already in the element remain.
	        	snmp.getCommunity().add(communityNode);
	        	
	        	 //********************
	        	// Collect generated CLI and curly-brace configuration
	        	//*********************
	        	getCLIList().add(ConfigletConfigurationCLIs.generateCLI(ConfigletConfigurationCLIs.SNMP_COMMUNITY, community));
	        	getCurlyBraceList().add(ConfigletConfigurationCurlyBrace.generateCurlyBrace(ConfigletConfigurationCurlyBrace.SNMP_COMMUNITY, community));
	        }
		}else if (targetGroupVersion.equals("v3")) {
			// This branch is reached only with non-null settings, because v3 without settings was
			// turned into v2 above. The settings must be an SnmpV3Setting.
			String usrName = ((SnmpV3Setting)settings).getUserName();
			SnmpV3Setting.SnmpUSMAuthenticationTypeEnum authType = ((SnmpV3Setting)settings).getAuthenticationType();
			String authPw = ((SnmpV3Setting)settings).getAuthenticationPassword();
			SnmpV3Setting.SnmpUSMPrivacyTypeEnum privType = ((SnmpV3Setting)settings).getPrivacyType();
			String privPw = ((SnmpV3Setting)settings).getPrivacyPassword();
			String targetIp = "";
			// Takes the first target IP if there is one. It stays "" when the list is null or
			// empty.
			if (targetIPList != null) {	
			
				for (String ip: targetIPList) {
					targetIp = ip;
					break;
				}
			}
			
			String groupName = "juniper";
			// Null enum values become empty strings, so the text building below never dereferences
			// null.
			String authTypeString = authType == null ? "" : authType.toString();
			String privTypeString = privType == null ? "" : privType.toString();
			
			// SHA1 is written as "sha" in the CLI and curly-brace text after lowercasing. The XML
			// below still chooses its element from the enum.
			if(authTypeString.equals("SHA1")){
				authTypeString = "SHA";
			}
			String securitylevel = "";
			// The security level is chosen in order. No or NONE authentication gives "none",
			// whatever the privacy type. Authentication without privacy gives "authentication".
			// Both give "privacy" and two CLI lines. For example, MD5 with AES128 gives "privacy".
			if(authType == null || authType == SnmpV3Setting.SnmpUSMAuthenticationTypeEnum.NONE){
				getCLIList().add(ConfigletConfigurationCLIs.generateCLI(ConfigletConfigurationCLIs.SNMP_TRAP_V3_NOAP, usrName));
				securitylevel = "none";
			}else if(privType == null || privType == SnmpV3Setting.SnmpUSMPrivacyTypeEnum.NONE){
				getCLIList().add(ConfigletConfigurationCLIs.generateCLI(ConfigletConfigurationCLIs.SNMP_TRAP_V3_ANOP,
						usrName, authTypeString.toLowerCase(), authPw));
				securitylevel = "authentication";
			} else{
				getCLIList().add(ConfigletConfigurationCLIs.generateCLI(ConfigletConfigurationCLIs.SNMP_TRAP_V3_AP_A,
				usrName, authTypeString.toLowerCase(), authPw));
				getCLIList().add(ConfigletConfigurationCLIs.generateCLI(ConfigletConfigurationCLIs.SNMP_TRAP_V3_AP_P,
				usrName, privTypeString.toLowerCase(), privPw));				
				securitylevel = "privacy";
			}

			// The VACM group, access and view lines are emitted for every security level.
			getCLIList().add(ConfigletConfigurationCLIs.generateCLI(ConfigletConfigurationCLIs.SNMP_TRAP_V3_VACM,
				usrName, groupName));
			getCLIList().add(ConfigletConfigurationCLIs.generateCLI(ConfigletConfigurationCLIs.SNMP_TRAP_V3_VACM_ACCESS,
				groupName, securitylevel));
			getCLIList().add(ConfigletConfigurationCLIs.generateCLI(ConfigletConfigurationCLIs.SNMP_TRAP_VIEW_OID));
			
			// The v3 element is reused if present, but usm is always replaced. The previous usm
			// content is therefore not kept.
			if (snmp.getV3() == null) {
				snmp.setV3(factory.createConfigurationtexttypeConfigurationSnmpV3());
			}
			snmp.getV3().setUsm(factory.createConfigurationtexttypeConfigurationSnmpV3Usm());
			
			snmp.getV3().getUsm().setLocalEngine(factory.createConfigurationtexttypeConfigurationSnmpV3UsmLocalEngine());
			
			Configurationtexttype.Configuration.Snmp.V3.Usm.LocalEngine.User user = 
					factory.createConfigurationtexttypeConfigurationSnmpV3UsmLocalEngineUser();
			snmp.getV3().getUsm().getLocalEngine().getUser().add(user);
			user.setName(usrName); 

			// Only MD5 and SHA1 get a password-bearing authentication element. Null, NONE or any
			// other type gets authentication-none.
			if(authType != null && authType == SnmpV3Setting.SnmpUSMAuthenticationTypeEnum.MD5) {
				Configurationtexttype.Configuration.Snmp.V3.Usm.LocalEngine.User.AuthenticationMd5 auth_md5 = 
						factory.createConfigurationtexttypeConfigurationSnmpV3UsmLocalEngineUserAuthenticationMd5();
				user.setAuthenticationMd5(auth_md5);
				auth_md5.setAuthenticationPassword(authPw);
			} else if(authType != null && authType == SnmpV3Setting.SnmpUSMAuthenticationTypeEnum.SHA1) {
				Configurationtexttype.Configuration.Snmp.V3.Usm.LocalEngine.User.AuthenticationSha auth_sha = 
						factory.createConfigurationtexttypeConfigurationSnmpV3UsmLocalEngineUserAuthenticationSha();
				user.setAuthenticationSha(auth_sha);
				auth_sha.setAuthenticationPassword(authPw);
			} else {
				//For case "none"
				Configurationtexttype.Configuration.Snmp.V3.Usm.LocalEngine.User.AuthenticationNone authenticationNone =
						factory.createConfigurationtexttypeConfigurationSnmpV3UsmLocalEngineUserAuthenticationNone();
				user.setAuthenticationNone(authenticationNone);
			}
			
			// The privacy element is chosen from the privacy type alone. DES and the three AES
			// sizes carry the privacy password, and every other value gets privacy-none.
			if(privType != null && privType == SnmpV3Setting.SnmpUSMPrivacyTypeEnum.DES) {
				Configurationtexttype.Configuration.Snmp.V3.Usm.LocalEngine.User.PrivacyDes priv_des = 
						factory.createConfigurationtexttypeConfigurationSnmpV3UsmLocalEngineUserPrivacyDes();
				user.setPrivacyDes(priv_des);
				priv_des.setPrivacyPassword(privPw);
			} else if(privType != null && privType == SnmpV3Setting.SnmpUSMPrivacyTypeEnum.AES128) {
				Configurationtexttype.Configuration.Snmp.V3.Usm.LocalEngine.User.PrivacyAes128 priv_aes = 
						factory.createConfigurationtexttypeConfigurationSnmpV3UsmLocalEngineUserPrivacyAes128();
				user.setPrivacyAes128(priv_aes);
				priv_aes.setPrivacyPassword(privPw);
			} else if(privType != null && privType == SnmpV3Setting.SnmpUSMPrivacyTypeEnum.AES192) {
				Configurationtexttype.Configuration.Snmp.V3.Usm.LocalEngine.User.PrivacyAes192 priv_aes = 
						factory.createConfigurationtexttypeConfigurationSnmpV3UsmLocalEngineUserPrivacyAes192();
				user.setPrivacyAes192(priv_aes);
				priv_aes.setPrivacyPassword(privPw);
			} else if(privType != null && privType == SnmpV3Setting.SnmpUSMPrivacyTypeEnum.AES256) {
				Configurationtexttype.Configuration.Snmp.V3.Usm.LocalEngine.User.PrivacyAes256 priv_aes = 
						factory.createConfigurationtexttypeConfigurationSnmpV3UsmLocalEngineUserPrivacyAes256();
				user.setPrivacyAes256(priv_aes);
				priv_aes.setPrivacyPassword(privPw);
			} else{
				//For case none or any other privacy type
				Configurationtexttype.Configuration.Snmp.V3.Usm.LocalEngine.User.PrivacyNone privacyNone = 
						factory.createConfigurationtexttypeConfigurationSnmpV3UsmLocalEngineUserPrivacyNone();
				user.setPrivacyNone(privacyNone);
			}

			// VACM is replaced as a whole. It maps the user, under the usm security model, into
			// the fixed group, then grants that group read access to view oid_all at the computed
			// level.
			snmp.getV3().setVacm(factory.createConfigurationtexttypeConfigurationSnmpV3Vacm());
			snmp.getV3().getVacm().setSecurityToGroup(factory.createConfigurationtexttypeConfigurationSnmpV3VacmSecurityToGroup());
			Configurationtexttype.Configuration.Snmp.V3.Vacm.SecurityToGroup.SecurityModel securityModel = 
					factory.createConfigurationtexttypeConfigurationSnmpV3VacmSecurityToGroupSecurityModel();
			securityModel.setName("usm");
			
			snmp.getV3().getVacm().getSecurityToGroup().getSecurityModel().add(securityModel);
			
			Configurationtexttype.Configuration.Snmp.V3.Vacm.SecurityToGroup.SecurityModel.SecurityName securityName = 
					factory.createConfigurationtexttypeConfigurationSnmpV3VacmSecurityToGroupSecurityModelSecurityName();
			securityName.setName(usrName);
			securityName.setGroup(groupName);
			securityModel.getSecurityName().add(securityName);
			
			snmp.getV3().getVacm().setAccess(factory.createConfigurationtexttypeConfigurationSnmpV3VacmAccess());
			Configurationtexttype.Configuration.Snmp.V3.Vacm.Access.Group group =
					factory.createConfigurationtexttypeConfigurationSnmpV3VacmAccessGroup();
			group.setName(groupName);
			
			snmp.getV3().getVacm().getAccess().getGroup().add(group);
			
			group.setDefaultContextPrefix(factory.createConfigurationtexttypeConfigurationSnmpV3VacmAccessGroupDefaultContextPrefix());
			
			Configurationtexttype.Configuration.Snmp.V3.Vacm.Access.Group.DefaultContextPrefix.SecurityModel contextSecurityModel = 
					factory.createConfigurationtexttypeConfigurationSnmpV3VacmAccessGroupDefaultContextPrefixSecurityModel();
			
			contextSecurityModel.setName("usm");

			group.getDefaultContextPrefix().getSecurityModel().add(contextSecurityModel);
			
			Configurationtexttype.Configuration.Snmp.V3.Vacm.Access.Group.DefaultContextPrefix.SecurityModel.SecurityLevel contextSecurityLevel = 
					factory.createConfigurationtexttypeConfigurationSnmpV3VacmAccessGroupDefaultContextPrefixSecurityModelSecurityLevel();
			contextSecurityLevel.setName(securitylevel);
			contextSecurityLevel.setReadView("oid_all");
			contextSecurityModel.getSecurityLevel().add(contextSecurityLevel);
			
			// The view named oid_all includes OID .1, the root of the OID tree, so the read view
			// covers every object.
			Configurationtexttype.Configuration.Snmp.View view = factory.createConfigurationtexttypeConfigurationSnmpView(); 
			view.setName("oid_all");
			snmp.getView().add(view);
			
			Configurationtexttype.Configuration.Snmp.View.Oid oid = factory.createConfigurationtexttypeConfigurationSnmpViewOid();
			oid.setName(".1");
			view.getOid().add(oid);
			
			String authPriv = "";
   			// This builds the authentication and privacy fragment for the curly-brace template.
   			// For example, SHA1 with no privacy gives: authentication-sha {
   			// authentication-password "pw"; } privacy-none;
   			if(securitylevel.equals("none")){
   				authPriv = "authentication-none; privacy-none;";
   			}
   			else if(securitylevel.equals("authentication")){
   				authPriv = "authentication-"+authTypeString.toLowerCase()+" { authentication-password \""+authPw+"\"; } privacy-none;";
   			}
   			else if(securitylevel.equals("privacy")){
   				authPriv = "authentication-"+authTypeString.toLowerCase()+" { authentication-password \""+authPw+"\"; } privacy-"+
   						privTypeString.toLowerCase()+" { privacy-password \""+privPw+"\"; }";
   			}
   			
   			// The template arguments are, in order: user name, authentication and privacy
   			// fragment, user name again, group name twice, and security level.
   			String snmpCurlyBrace = ConfigletConfigurationCurlyBrace.generateCurlyBrace(ConfigletConfigurationCurlyBrace.SNMP_TRAP_V3_ALL,
   					usrName, authPriv, usrName, groupName, groupName, securitylevel);
   			getCurlyBraceList().add(snmpCurlyBrace);
		}
    } 
}
