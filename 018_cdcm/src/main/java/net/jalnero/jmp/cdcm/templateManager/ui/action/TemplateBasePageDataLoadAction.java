package net.jalnero.jmp.cdcm.templateManager.ui.action;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.jalnero.common.client.nativejs.JxNativeJsAction;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cdcm.provisionManager.CDCMDeviceProfileMO;
import net.jalnero.jmp.cdcm.provisionManager.CDCMProvisionManagerInterface;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateMO;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateManagerInterface;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateVariableMO;
import net.jalnero.jmp.cdcm.templateManager.DuplicateKeyException;
import net.jalnero.jmp.cdcm.templateManager.MissingRequiredFieldException;
import net.jalnero.jmp.cdcm.templateManager.TemplateNotFoundException;
import net.jalnero.jmp.cdcm.templateManager.ui.caching.MOCaching;
import net.jalnero.jmp.cdcm.templateManager.ui.model.ProfileJobTO;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;
import net.jalnero.jmp.exception.JMPException;

import org.apache.log4j.Logger;

/**
 * This class performs following services
 * a. To perform data population for models 
 * b. To perform profile operations 
 */
public class TemplateBasePageDataLoadAction extends JxNativeJsAction {

	private static Logger logger = Logger.getLogger(TemplateBasePageDataLoadAction.class);

	/**
	 * Action Init Function
	 */
	public void setUiDefName() {
		uiDefName = "CDCM Template Data Load Action";
	}

	/**
	 * To perform data population for default profile list checkbox values 
	 * @param String MOId, String edit
	 * @return ArrayList<CDCMTemplateMO>
	 */
	public ArrayList<CDCMTemplateMO> getTemplateId(String MOId, String edit) {
		// Returns null only when MOId is null. A lookup or edit failure is logged and yields an
		// empty list instead.
		int templateId = 0;
		String templateName = null;
		ArrayList<CDCMTemplateMO> list = new ArrayList<CDCMTemplateMO>();
		if (MOId != null) {
			final CDCMTemplateManagerInterface templateManager = getTemplateManager();
			try {
				CDCMTemplateMO templateMO = templateManager.getTemplateById(ACLUtilities
						.toId(MOId));
				try {
					// In edit mode the template manager returns the id of the template to edit,
					// and that template's summary is returned instead of the looked-up template.
					if (Boolean.valueOf(edit)) {
						templateId = templateManager.editTemplate(templateMO);
						CDCMTemplateMO m = templateManager.getTemplateSummary(templateId);
						list.add(m);
					} else {
						list.add(templateMO);
					}
				} catch (JMPException playExp) {
					logger.error(playExp.getMessage());
				}
			} catch (TemplateNotFoundException GetExp) {
				logger.error(GetExp.getMessage());
			}
			return list;
		}
		return null;
	}

	/**
	 * To populate default checkbox values for device profile
	 * 
	 * @param String
	 *            MOId
	 * 
	 * @return ArrayList<CDCMTemplateMO>
	 */
	public ArrayList<CDCMTemplateMO> getDeviceProfileId(String MOId) {
		int count = 0;
		ArrayList<CDCMTemplateMO> list = new ArrayList<CDCMTemplateMO>();
		if (MOId != null) {
			final CDCMTemplateManagerInterface templateManager = getTemplateManager();
			try {
				CDCMTemplateMO templateMO = templateManager.getTemplateById(ACLUtilities
						.toId(MOId));
				try {
					// The copy is renamed "<name>_<count>". For example, "Base" becomes "Base_2"
					// when "Base_1" already exists among generic templates. A failure in counting
					// or renaming is logged and leaves the list empty.
					count = getCountOfTemplates("name", templateMO.getName());
					templateMO.setName(templateMO.getName() + "_" + count);
					list.add(templateMO);
				} catch (Exception playExp) {
					logger.error(playExp.getMessage());
				}
			} catch (TemplateNotFoundException GetExp) {
				logger.error(GetExp.getMessage());
			}
			return list;
		}
		return null;
	}

	/**
	 * To get the id of the port template for device profile
	 * 
	 * @param String
	 *            MOId
	 * 
	 * @return String template id
	 */
	public String getPortTemplateId(String MOId) {
		int templateId = 0;
		String templateName = null;
		ArrayList<CDCMTemplateMO> list = new ArrayList<CDCMTemplateMO>();
		if (MOId != null) {
			final CDCMTemplateManagerInterface templateManager = getTemplateManager();
			try {
				CDCMTemplateMO m = templateManager.getTemplateById(ACLUtilities.toId(MOId));
				templateId = m.getId();
			} catch (TemplateNotFoundException GetExp) {
				logger.error(GetExp.getMessage());
			}
		}
		// Returns "0" when MOId is null or the template is not found.
		return Integer.toString(templateId);
	}

	/**
	 * To populate default port template value for device profile
	 * 
	 * @param String
	 *            MOId
	 * 
	 * @return ArrayList<CDCMTemplateMO>
	 */
	public ArrayList<CDCMTemplateMO> getPortTemplate(String MOId) {
		int templateId = 0;
		String templateName = null;
		ArrayList<CDCMTemplateMO> list = new ArrayList<CDCMTemplateMO>();
		if (MOId != null) {
			final CDCMTemplateManagerInterface templateManager = getTemplateManager();
			try {
				list = (ArrayList<CDCMTemplateMO>) templateManager
						.getPredefinedTemplatesByType("port-profile");

			} catch (JMPException playExp) {
				logger.error(playExp.getMessage());
			}
		}
		return list;
	}

	/**
	 * To populate default port templates for default profile checkbox
	 * 
	 * @param String
	 *            moids (comma separated)
	 * 
	 * @return ArrayList<CDCMTemplateMO>
	 */
	public ArrayList<CDCMTemplateMO> getSelectedTemplates(String moids) {

		final CDCMTemplateManagerInterface templateManager = getTemplateManager();
		ArrayList<CDCMTemplateMO> cdcmTemplateList = new ArrayList<CDCMTemplateMO>();
		CDCMTemplateMO template = null;
		String[] moidsInInt;

		// Empty entries, as in "3,,5,", are skipped. The first failing lookup ends the loop, and
		// the templates gathered so far are returned.
		moidsInInt = moids.split(",");

		try {
			for (int i = 0; i < moidsInInt.length; i++) {
				if (!"".equals(moidsInInt[i])) {
					template = templateManager.getTemplateById(ACLUtilities
							.toId(moidsInInt[i]));
					if (template != null) {
						cdcmTemplateList.add(template);
					}
				}
			}
		} catch (Exception e) {
		}

		return cdcmTemplateList;
	}

	/**
	 * To create CDCMTemplate
	 * 
	 * @param ArrayList
	 *            tmpl
	 * 
	 * @return ArrayList<CDCMTemplateMO>
	 */
	public ArrayList<CDCMTemplateMO> createTemplate(ArrayList tmpl) {

		final CDCMTemplateManagerInterface templateManager = getTemplateManager();
		int tmplId = 0;
		ArrayList<CDCMTemplateMO> tmplArr = new ArrayList<CDCMTemplateMO>();

		// Only the name and description of the first element are used. The type is always set to
		// "generic". Any creation error returns null instead of a list.
		if (null != tmpl.get(0)) {
			CDCMTemplateMO newTmpl = (CDCMTemplateMO) tmpl.get(0);
			try {
				CDCMTemplateMO tmplN = new CDCMTemplateMO();
				tmplN.setName(newTmpl.getName());
				tmplN.setType("generic");
				tmplN.setDescription(newTmpl.getDescription());
				tmplId = templateManager.createTemplate(tmplN);
				tmplN.setId(tmplId);
				tmplArr.add(tmplN);
				return tmplArr;
			} catch (DuplicateKeyException dplExp) {
				return null;
			} catch (MissingRequiredFieldException msgReqFld) {
				return null;
			} catch (JMPException msgReqFld) {
				return null;
			}
		} else {
			return null;
		}

	}
	
	
	/**
	 * To clone ProfileTemplate
	 * 
	 * @param String id
	 * @param ArrayList<CDCMTemplateMO> mos (name and description of the clone)
	 * 
	 * @return ArrayList<CDCMTemplateMO>
	 */
	public ArrayList<CDCMTemplateMO> cloneTemplate(String id, ArrayList<CDCMTemplateMO> mos) {
		ArrayList<String> baseTemplates = new ArrayList<String>();
		baseTemplates.add("Network Settings");
		baseTemplates.add("Management Access");
		baseTemplates.add("User Settings");
		baseTemplates.add("Time Settings");
		baseTemplates.add("SNMP Settings");
		
		ArrayList<CDCMTemplateMO> list = new ArrayList<CDCMTemplateMO>();
		if (id != null) {
			final CDCMTemplateManagerInterface templateManager = getTemplateManager();
			try {
				// The fetched template object is renamed, retyped "generic" and then created again
				// as a new template. Its id is replaced with the id of the new template.
				CDCMTemplateMO newMO = mos.get(0);
				CDCMTemplateMO templateMO = templateManager.getTemplateById(Integer.parseInt(id));
				try {
					templateMO.setName(newMO.getName());
					templateMO.setType("generic");
					templateMO.setDescription(newMO.getDescription());
					// create the copy as a new template
					int tmplId = templateManager.createTemplate(templateMO);
					templateMO.setId(tmplId);
					list.add(templateMO);
				}
				catch(Exception e) {
					logger.error(e.getMessage());
				}
			} catch (Exception GetExp) {
				logger.error(GetExp.getMessage());
			}
			return list;
		}
		return null;		
	}
	 

	/**
	 * To edit CDCMTemplate
	 * 
	 * @param ArrayList
	 *            tmpl
	 * 
	 * @return ArrayList<CDCMTemplateMO>
	 */
	public ArrayList<CDCMTemplateMO> editTemplate(String id, ArrayList tmpl) {

		final CDCMTemplateManagerInterface templateManager = getTemplateManager();
		int tmplId = Integer.parseInt(id);
		ArrayList<CDCMTemplateMO> tmplArr = new ArrayList<CDCMTemplateMO>();
		CDCMTemplateMO oldTmpl = null;
		// Only the description is taken from the incoming template. The summary is read again
		// after saving, so the result reflects what the manager stored.
		if (null != tmpl.get(0)) {
			CDCMTemplateMO newTmpl = (CDCMTemplateMO) tmpl.get(0);
			try {
				oldTmpl = templateManager.getTemplateSummary(tmplId);
				oldTmpl.setDescription(newTmpl.getDescription());
				templateManager.setGenericTemplateParameters(tmplId, oldTmpl);
				tmplArr.add(templateManager.getTemplateSummary(tmplId));
				return tmplArr;
			} catch (DuplicateKeyException dplExp) {
				return null;
			} catch (MissingRequiredFieldException msgReqFld) {
				return null;
			} catch (Exception ex) {
				logger.error(ex.getMessage());
				return null;
			}
		} else {
			return null;
		}

	}

	/**
	 * To perform data population for model of template main
	 * 
	 * @param String
	 *            id (MOid)
	 * 
	 * @return ArrayList<CDCMTemplateMO>
	 */
	public ArrayList<CDCMTemplateMO> getTemplateDetails(String id) {
		final CDCMTemplateManagerInterface templateManager = getTemplateManager();
		ArrayList<CDCMTemplateMO> tmplArr = new ArrayList<CDCMTemplateMO>();
		int tmplId = Integer.parseInt(id);

		try {
			CDCMTemplateMO tmpl = templateManager.getTemplateSummary(tmplId);
			if (null != tmpl) {
				tmplArr.add(tmpl);
			}
			return tmplArr;
		} catch (TemplateNotFoundException notFoundExp) {
			return tmplArr;
		} catch (Exception ex) {
			return tmplArr;
		}

	}

	/**
	 * To perform commit generic template operation, This, makes the generic
	 * transient template to publish state
	 * 
	 * @param String
	 *            Id
	 * 
	 * @return String status
	 */
	public String commitTemplate(String Id) {
		// The level-0 page-settings cache is dropped before the commit, whether or not the commit
		// succeeds. The result is the string "true" or "false" for the page.
		String key = "";
		key = Id + "_" + 0;
		JxServlet.getCurrentJxWebCache().removeAttribute(key);
		String status = "";
		int tmplId = Integer.parseInt(Id);
		final CDCMTemplateManagerInterface templateManager = getTemplateManager();
		try {
			templateManager.commitTemplate(tmplId, null);
			status = "true";
		} catch (Exception ex) {
			status = "false";
		}

		return status;
	}

	/**
	 * To perform data population for template summary processing,
	 * 
	 * @param String
	 *            Id
	 * @param String
	 *            editMode
	 * 
	 * @return List
	 */
	public List getTemplateSummary(String Id, String editMode) {
		int tmplId = Integer.parseInt(Id);
		final CDCMTemplateManagerInterface templateManager = getTemplateManager();
		List tList = new ArrayList();
		try {
			// editMode "true" returns the summary. Anything else, including null, returns the full
			// template. On failure an empty list is returned.
			if (Boolean.valueOf(editMode)) {
				CDCMTemplateMO tmpl = templateManager.getTemplateSummary(tmplId);
				tList.add(tmpl);

			} else {
				tList.add(templateManager.getTemplateById(tmplId));
			}
		} catch (Exception ex) {
		}

		return tList;
	}

	/**
	 * To populate data for models used in page setting page
	 * 
	 * @param String
	 *            MOId
	 * @return List
	 */
	public List getPortTemplateVariablesById(String MOId) {
		int tmplId = ACLUtilities.toId(MOId);
		final CDCMTemplateManagerInterface templateManager = getTemplateManager();
		List tList = new ArrayList();
		try {
			CDCMTemplateMO tmpl = templateManager.getTemplateById(tmplId);
			tList.add(tmpl);

		} catch (Exception ex) {

		}

		return tList;
	}

	/**
	 * To populate data for models used in generic template page setting page,
	 * 
	 * @param String
	 *            templateId
	 * @param String
	 *            cloneLevel
	 * @param String
	 *            baseTemplateName
	 * @param String
	 *            variable
	 * @param String
	 *            parseKey
	 * 
	 * @return List
	 */
	public List getPageSettingsFields(String templateId, String cloneLevel, String baseTemplateName, String variable, String parseKey) {

		// Builds the variable list for a page-settings level. Level 0 is read from the base
		// template or the "<templateId>_0" cache entry. Deeper levels copy the cache entry of the
		// level above, "<templateId>_<level-1>".
		final CDCMTemplateManagerInterface templateManager = getTemplateManager();
		MOCaching cachedMO = new MOCaching();
		String parentKey = "";
		boolean iscloned = false;
		int tId = Integer.parseInt(templateId);
		int levelofClone = Integer.parseInt(cloneLevel);

		// This is only to populate templates like (Network
		// Settings,Management Access etc..) upon loading of generic template
		// page
		if (levelofClone == 0 && !baseTemplateName.equals("")) {
			// With no variable given, this loads the predefined generic templates whose name
			// equals baseTemplateName. It also seeds the level-0 cache with this template's
			// variables for that base template.
			if ("".equals(variable)) {
				if (templateManager != null) {

					ArrayList aList = new ArrayList();
					List<CDCMTemplateMO> tList = null;

					try {
						tList = templateManager.getPredefinedTemplatesByTypeWithSubVariables("generic");
					} catch (JMPException e) {
						logger.error(e.getMessage());
					}

					if (tList == null) {
						return aList;
					}

					for (CDCMTemplateMO templatet : tList) {
						if (baseTemplateName.equals(templatet.getName())) {
							aList.add(templatet);
						}
					}

					try {
						List<CDCMTemplateVariableMO> pList =  templateManager.getTemplateVariables(tId,templateManager.getTemplateByName(baseTemplateName).getId());
						// When no variables exist, a single empty placeholder variable is stored.
						// This keeps the level-0 cache entry present, so later loads read from the
						// cache instead of the template manager.
						if(null == pList) {
							pList = new ArrayList<CDCMTemplateVariableMO>();
							CDCMTemplateVariableMO dummy = new CDCMTemplateVariableMO();
							pList.add(dummy);
						}
						
						// Store copies of the variables in the cache at clone level 0
						iscloned = cachedMO.cloneVariableList((ArrayList) pList, tId, 0);
						return aList;
					} catch (TemplateNotFoundException e) {
						logger.error(e.getMessage());
					}
					return null;
				}
				return null;

			} else {

				ArrayList<CDCMTemplateVariableMO> vList = new ArrayList<CDCMTemplateVariableMO>();
				ArrayList<CDCMTemplateVariableMO> tList = (ArrayList<CDCMTemplateVariableMO>) JxServlet
						.getCurrentJxWebCache().getAttribute(templateId + "_" + 0);

				try {
					// The level-0 cache is filled from the template manager only on a miss. Later
					// calls reuse the cached list, including edits not yet saved.
					if(tList == null) {
						tList = (ArrayList<CDCMTemplateVariableMO>) templateManager.getTemplateVariables(tId,templateManager.getTemplateByName(baseTemplateName).getId());
						if(null == tList) {
							tList = new ArrayList<CDCMTemplateVariableMO>();
							CDCMTemplateVariableMO dummy = new CDCMTemplateVariableMO();
							tList.add(dummy);
						}
						iscloned = cachedMO.cloneVariableList(tList, tId, 0);
					}

					// "All" returns every cached variable. Any other value returns only the
					// variables whose name equals it exactly.
					if (variable.equals("All")) {
						for (CDCMTemplateVariableMO templatev : tList) {
							CDCMTemplateVariableMO template = templatev;
							vList.add(template);
						}
					} else {
						for (CDCMTemplateVariableMO templatev : tList) {
							CDCMTemplateVariableMO template = templatev;
							if (variable.equals(template.getName())) {
								vList.add(template);
							}
						}
					}

					return vList;
				} catch (Exception e) {
					return null;
				}
			}

		} else {

			if (variable != null && !variable.equals("")) {
				
				//need to check if there is entry in cache
				Object mo = JxServlet.getCurrentJxWebCache().getAttribute(
						templateId + "_" + 0);
				// The level-0 entry must exist before a deeper level is looked up by value or
				// name. A missing base template is ignored here, and the lookups below then run
				// against whatever the cache holds.
				if(null == mo) {
					try {
							int baseTmplId = templateManager.getTemplateByName(baseTemplateName).getId();
							iscloned = cachedMO.cloneVariableList((ArrayList) templateManager.getTemplateVariables(tId, baseTmplId), tId, 0);
					} catch (TemplateNotFoundException e) {
					}
				}

				ArrayList<CDCMTemplateVariableMO> templateRecord = new ArrayList<CDCMTemplateVariableMO>();

				if (parseKey.equalsIgnoreCase("ByValue")) {
					templateRecord = cachedMO.getrecordByValue(tId,levelofClone, variable);
				} else if (parseKey.equalsIgnoreCase("ByName")) {
					templateRecord = cachedMO.getCollectionVariable(tId,levelofClone, variable);
				}

				return templateRecord;

			} else {
				// A level above zero is copied from the level just below it. For example,
				// cloneLevel "2" reads key "<templateId>_1".
				parentKey = templateId + "_"+ Integer.toString(Integer.parseInt(cloneLevel) - 1);
				ArrayList<CDCMTemplateVariableMO> vList = new ArrayList<CDCMTemplateVariableMO>();
				ArrayList<CDCMTemplateVariableMO> tList = (ArrayList<CDCMTemplateVariableMO>) JxServlet
						.getCurrentJxWebCache().getAttribute(parentKey);

				try {
					cachedMO.cloneVariableList(tList, tId, Integer
							.parseInt(cloneLevel));
					for (CDCMTemplateVariableMO templatev : tList) {
						CDCMTemplateVariableMO template = templatev;
						vList.add(template);
					}
					return vList;
				} catch (Exception e) {
					return null;

				}
			}
		}

	}

	/**
	 * To set values to cache when user hits apply button in page settings page
	 * 
	 * @param String
	 *            templateId
	 * @param String
	 *            baseTemplateName
	 * @param String
	 *            cloneLevel
	 * @param ArrayList
	 *            varMOList
	 * @param String
	 *            parseKey
	 * @param String
	 *            key
	 * 
	 * @return List
	 */
	public List setPageSettingsFields(String templateId, String baseTemplateName, String cloneLevel, ArrayList varMOList, String parseKey, String key) {
		// Cache entries for a template are keyed as "<templateId>_<cloneLevel>", so this method
		// and getPageSettingsFields share one cache entry per page level. For example, template 7
		// at level 0 uses "7_0".
		int tid = Integer.parseInt(templateId);
		int levelofClone = Integer.parseInt(cloneLevel);
		MOCaching cachedMO = new MOCaching();
		List aList = null;
		String keyStr = "";
		int baseTmplId = -1;
		final CDCMTemplateManagerInterface templatemgr = getTemplateManager();

		// This is specific to generic template page settings page
		if (Integer.parseInt(cloneLevel) == 0) {
			if (templatemgr != null) {
				keyStr = templateId + "_" + "0";

				try {
					ArrayList<CDCMTemplateVariableMO> vList = new ArrayList<CDCMTemplateVariableMO>();
					baseTmplId = templatemgr.getTemplateByName(baseTemplateName).getId();
					
					Serializable mo = JxServlet.getCurrentJxWebCache().getAttribute(
							keyStr);

					// With "ByName", the given variables are added to whatever list is already
					// cached at level 0. Any other parseKey replaces the cached list with
					// varMOList.
					if ("ByName".equals(parseKey)) {
						if(null != mo) {vList = (ArrayList<CDCMTemplateVariableMO>) mo;}
						for(int i=0;i<varMOList.size();i++) {
							CDCMTemplateVariableMO tmplVar = (CDCMTemplateVariableMO)varMOList.get(i);
							vList.add(tmplVar);
						}
						JxServlet.getCurrentJxWebCache().setAttribute(keyStr, vList);
						mo = JxServlet.getCurrentJxWebCache().getAttribute(keyStr);
						
					} else {
						JxServlet.getCurrentJxWebCache().removeAttribute(keyStr);
						JxServlet.getCurrentJxWebCache().setAttribute(keyStr, varMOList);
						mo = JxServlet.getCurrentJxWebCache().getAttribute(keyStr);
					}

					// The cache entry is read into mo before performCancel removes
					// "<templateId>_0". The list handed to setTemplateVariables below is therefore
					// still the one just stored, while the cache is left empty for the next load.
					performCancel(templateId, "0");
					// Set template to BB
					templatemgr.setTemplateVariables(tid, baseTmplId, (ArrayList<CDCMTemplateVariableMO>)mo);
					// Get template from BB
					aList = templatemgr.getTemplateVariables(tid, baseTmplId);
					return aList;
				} catch (JMPException e) {
					logger.error(e.getMessage());
				}

			} else {
				logger.error("Template manager not found.");
			}
		}
		else {
			ArrayList<CDCMTemplateVariableMO> list = (ArrayList<CDCMTemplateVariableMO>) varMOList;
			CDCMTemplateVariableMO varMO = null;
			// An empty varMOList leaves varMO null. In that case key is used as the value or name
			// below.
			if(varMOList.size() > 0) {
				varMO = list.get(0);
			}
			// without a variable in the list, key is used as the value or name
			if (parseKey.equals("ByValue")) {

				String value = null;
				if(varMO != null) {value = varMO.getValue();}
				else {value = key;}

				return cachedMO.setrecordByValue(tid, levelofClone,
						value, varMOList);
			} else if (parseKey.equals("ByName")) {

				String variableName = null;
				if(varMO != null) {variableName = varMO.getName();}
				else {variableName = key;}
				return cachedMO
						.setCollectionVariable(tid, levelofClone,
								variableName, varMOList);
			}
		}
		return null;
	}

	/**
	 * To get template names which are configured for a generic template
	 * 
	 * @param String
	 *            templateId
	 * 
	 * @return String comma separated template names
	 */
	public String getConfiguredGenericTemplateNames(String templateId) {
		int tmplId = Integer.parseInt(templateId);
		int baseTmplId = -1;
		final CDCMTemplateManagerInterface templateManager = getTemplateManager();
		String configuredTemplates = new String("");
		ArrayList<String> baseTemplates = new ArrayList<String>();
		baseTemplates.add("Network Settings");
		baseTemplates.add("Management Access");
		baseTemplates.add("User Settings");
		baseTemplates.add("Time Settings");
		baseTemplates.add("SNMP Settings");
		try {
			// Names are checked in this fixed order and joined by commas, for example "Network
			// Settings,Time Settings". An empty string means none of them has variables. Null
			// means a lookup failed.
			for(int i=0;i<baseTemplates.size(); i++) {
				baseTmplId = templateManager.getTemplateByName(baseTemplates.get(i)).getId();
				ArrayList<CDCMTemplateVariableMO> vars = (ArrayList<CDCMTemplateVariableMO>) templateManager.getTemplateVariables(tmplId, baseTmplId);
				if(vars != null && vars.size() > 0 ) {
					if(configuredTemplates.equals("")) {
						configuredTemplates = baseTemplates.get(i);
					} else {
						configuredTemplates = configuredTemplates + "," + baseTemplates.get(i);
					}
				}
			}	
			return configuredTemplates;
		}
		catch(Exception e) {
			logger.error(e.getMessage());
		}
		return null;

	}

	/**
	 * To perform cache clearing when user hits cancel in page setting page
	 * 
	 * @param String
	 *            Id
	 * @param String
	 *            cloneLevel
	 */
	public void performCancel(String Id, String cloneLevel) {
		// Clears the given level and every level below it. Cancel at level 1 removes "<Id>_1" and
		// then "<Id>_0".
		try {
			int level = Integer.parseInt(cloneLevel);
			int actLevel = level + 1;
			removeCache(Id, actLevel);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}

	}

	/**
	 * To remove transient generic template from the BB
	 * 
	 * @param String
	 *            Id
	 */
	public String removeTransientTemplate(String Id) {
		// As in commitTemplate, the level-0 cache entry is removed first, even if the removal
		// below fails.
		String key = Id + "_" + 0;
		JxServlet.getCurrentJxWebCache().removeAttribute(key);
		int tmplId = Integer.parseInt(Id);
		String status = "";
		final CDCMTemplateManagerInterface templateManager = getTemplateManager();
		try {
			templateManager.removeTransientTemplate(tmplId);
			status = "true";
		} catch (Exception e) {
			status = "false";
		}
		return status;
	}

	/**
	 * To perform cache cleaning
	 * 
	 * @param Integer
	 *            levels
	 */
	public void removeCache(String Id, int levels) {
		// Removes keys "<Id>_<levels-1>" down to "<Id>_0". Nothing is removed for levels of zero
		// or less, or for an empty Id. A failure on one key is logged and the remaining keys are
		// still removed.
		if (levels > 0 && !"".equals(Id)) {
			String key = "";
			for (int i = levels - 1; i >= 0; i--) {
				key = Id + "_" + i;
				try {
					JxServlet.getCurrentJxWebCache().removeAttribute(key);
				} catch (Exception e) {
					logger.error(e.getMessage());
				}
			}
		}
	}

	/**
	 * To perform delete all transient generic template variables from BB
	 * 
	 * @param String
	 *            templateId
	 * @param String
	 *            baseTmplName
	 */

	public void deleteAll(String templateId, String baseTmplName) {
		int tmplId = Integer.parseInt(templateId);
		int baseTmplId = -1;
		final CDCMTemplateManagerInterface templateManager = getTemplateManager();
		try {
			baseTmplId = templateManager.getTemplateByName(baseTmplName)
					.getId();
			// Creates an empty list to clear all
			ArrayList<CDCMTemplateVariableMO> emptyList = new ArrayList<CDCMTemplateVariableMO>();
			// Setting an empty list clears all of this template's variables for the base template.
			templateManager.setTemplateVariables(tmplId, baseTmplId, emptyList);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}

	}

	/**
	 * To perform cache cleaning when user hits apply button in page settings
	 * page
	 * 
	 * @param String
	 *            Id
	 * @param String
	 *            cloneLevel
	 */

	public void deleteCache(String Id, String cloneLevel) {
		String key = Id + "_" + cloneLevel;
		try {
			JxServlet.getCurrentJxWebCache().removeAttribute(key);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
	}

	/**
	 * To populate scheduled jobs data for data loading page
	 * 
	 * @param String
	 *            moid
	 * 
	 * @return ArrayList<ProfileJobTO>
	 */
	@SuppressWarnings("unchecked")
	public ArrayList<ProfileJobTO> getScheduledJobs(String moid) {

		ArrayList<ProfileJobTO> list = new ArrayList<ProfileJobTO>();
		ArrayList<Integer> profiles = new ArrayList<Integer>();
		profiles.add(ACLUtilities.toId(moid));
		CDCMProvisionManagerInterface provisionMgr = getProvisionResultManager();
		CDCMTemplateManagerInterface templateManager = getTemplateManager();
		String name;
		try {
			name =templateManager.getTemplateById(ACLUtilities.toId(moid)).getName();
			if (null != provisionMgr) {
				Map profileList = provisionMgr.findScheduledProvisioningJobs(profiles);
				// The job map is keyed by template name, not id, so the name is fetched first. Any
				// failure returns the list built so far.
				ArrayList<Integer> jobList = (ArrayList<Integer>) profileList.get(name);				
				for (int i = 0; i < jobList.size(); i++) {
					ProfileJobTO pJTO = new ProfileJobTO();
					pJTO.setProfileName(name);
					pJTO.setJobId(String.valueOf(jobList.get(i)));
					list.add(pJTO);
				}

			}

		} catch (Exception e) {}
		return list;
	}

	/**
	 * To populate running jobs data for data loading page
	 * 
	 * @param String
	 *            moid
	 * 
	 * @return ArrayList<ProfileJobTO>
	 */
	@SuppressWarnings("unchecked")
	public ArrayList<ProfileJobTO> getRunningJobs(String moid) {

		ArrayList<ProfileJobTO> list = new ArrayList<ProfileJobTO>();
		ArrayList<Integer> profiles = new ArrayList<Integer>();
		profiles.add(ACLUtilities.toId(moid));
		CDCMProvisionManagerInterface provisionMgr = getProvisionResultManager();
		CDCMTemplateManagerInterface templateManager = getTemplateManager();
		String name;
		try {
			name =templateManager.getTemplateById(ACLUtilities.toId(moid)).getName();
			if (null != provisionMgr) {
				Map profileList = provisionMgr.findRunningProvisioningJobs(profiles);
				ArrayList<Integer> jobList = (ArrayList<Integer>) profileList.get(name);				
				for (int i = 0; i < jobList.size(); i++) {
					ProfileJobTO pJTO = new ProfileJobTO();
					pJTO.setProfileName(name);
					pJTO.setJobId(String.valueOf(jobList.get(i)));
					list.add(pJTO);
				}

			}

		} catch (Exception e) {}
		
		return list;
	}

	/**
	 * To cancel the scheduled jobs
	 * 
	 * @param String
	 *            moid
	 */
	@SuppressWarnings("unused")
	public void cancelScheduledJobs(String moid) {

		CDCMProvisionManagerInterface provisionMgr = getProvisionResultManager();

		ArrayList<Integer> profiles = new ArrayList<Integer>();
		if (null != provisionMgr) {
			profiles.add(ACLUtilities.toId(moid));
			provisionMgr.cancelScheduledProvisioningJobs(profiles);
		}

	}

	/**
	 * To populate scheduled applied jobs for selected profiles on profile list
	 * page
	 * 
	 * @param String
	 *            moids
	 * 
	 * @return ArrayList<ProfileJobTO>
	 */
	@SuppressWarnings("unchecked")
	public ArrayList<ProfileJobTO> getJobsScheduledForProfiles(String moids) {

		CDCMProvisionManagerInterface provisionMgr = getProvisionResultManager();
		CDCMTemplateManagerInterface templateManager = getTemplateManager();
		ArrayList<ProfileJobTO> profileJobs = new ArrayList<ProfileJobTO>();
		String[] profileMOIds = moids.split(",");
		ArrayList<Integer> profileIds = new ArrayList<Integer>();

		for (int i = 0; i < profileMOIds.length; i++) {
			if (!"".equals(profileMOIds[i])) {
				profileIds.add(ACLUtilities.toId(profileMOIds[i]));
			}
		}
		Map profileList;
		try {
			if (null != provisionMgr) {
				profileList = provisionMgr.findScheduledProvisioningJobs(profileIds);
				// Profiles with no jobs are left out. Job ids are joined by commas, for example
				// "12,15", into a single ProfileJobTO per profile.
				for (int i = 0; i < profileIds.size(); i++) {
					String name = templateManager.getTemplateById(profileIds.get(i)).getName();
					ArrayList<Integer> jobList = (ArrayList<Integer>) profileList.get(name);
					
					if(jobList != null && jobList.size() > 0) {
						ProfileJobTO pJTO = new ProfileJobTO();
						pJTO.setProfileName(name);
						StringBuffer jobs = new StringBuffer("");
						for(int j=0;j<jobList.size();j++) {
							if(!(null == jobList.get(j)) && !"".equals(String.valueOf(jobList.get(j)))) {
								if(j == (jobList.size()-1)) {
								jobs.append(String.valueOf(jobList.get(j)));
								} else {
									jobs.append(String.valueOf(jobList.get(j))+",");
								}
							}
						}
						pJTO.setJobId(jobs.toString());
						profileJobs.add(pJTO);
					}
				}
			}
		} catch (Exception e) {
		}
		return profileJobs;
	}

	/**
	 * To populate running applied jobs for selected profiles on
	 * profile list page
	 * 
	 * @param String
	 *            moids
	 * 
	 * @return ArrayList<ProfileJobTO>
	 */
	@SuppressWarnings("unchecked")
	public ArrayList<ProfileJobTO> getJobsRunningForProfiles(String moids) {

		CDCMProvisionManagerInterface provisionMgr = getProvisionResultManager();
		CDCMTemplateManagerInterface templateManager = getTemplateManager();
		ArrayList<ProfileJobTO> profileJobs = new ArrayList<ProfileJobTO>();
		String[] profileMOIds = moids.split(",");
		ArrayList<Integer> profileIds = new ArrayList<Integer>();

		for (int i = 0; i < profileMOIds.length; i++) {
			if (!"".equals(profileMOIds[i])) {
				profileIds.add(ACLUtilities.toId(profileMOIds[i]));
			}
		}
		Map profileList;
		try {
			if (null != provisionMgr) {
				profileList = provisionMgr.findRunningProvisioningJobs(profileIds);				
				// Same as getJobsScheduledForProfiles but for running jobs: one entry per profile
				// with jobs, and ids joined by commas.
				for (int i = 0; i < profileIds.size(); i++) {
					String name = templateManager.getTemplateById(profileIds.get(i)).getName();
					ArrayList<Integer> jobList = (ArrayList<Integer>) profileList.get(name);
					
					if(jobList != null && jobList.size() > 0) {
						ProfileJobTO pJTO = new ProfileJobTO();
						pJTO.setProfileName(name);
						StringBuffer jobs = new StringBuffer("");
						for(int j=0;j<jobList.size();j++) {
							if(!(null == jobList.get(j)) && !"".equals(String.valueOf(jobList.get(j)))) {
								if(j == (jobList.size()-1)) {
								jobs.append(String.valueOf(jobList.get(j)));
								} else {
									jobs.append(String.valueOf(jobList.get(j))+",");
								}
							}
						}
						pJTO.setJobId(jobs.toString());
						profileJobs.add(pJTO);
					}
				}
			}
		} catch (Exception e) {
		}
		return profileJobs;
	}

	/**
	 * To cancel the scheduled jobs for selected profiles on profile list page
	 * 
	 * @param ArrayList
	 *            <ProfileJobTO> profileJobs
	 */
	@SuppressWarnings("unused")
	public void cancelJobsScheduledForProfiles(ArrayList<ProfileJobTO> profileJobs) {

		CDCMProvisionManagerInterface provisionMgr = getProvisionResultManager();
		CDCMTemplateManagerInterface templateManager = getTemplateManager();
		ArrayList<Integer> profileCancelIds = new ArrayList<Integer>();
		try {
			// Only profiles whose jobId is non-empty are cancelled, and all of them are cancelled
			// in one call after the loop.
			for(int i=0;i<profileJobs.size();i++) {
				int tmplId = templateManager.getTemplateByName(profileJobs.get(i).getProfileName()).getId();
				if(!(null == profileJobs.get(i).getJobId()) && !"".equals(profileJobs.get(i).getJobId()))
					profileCancelIds.add(tmplId);
			}
			provisionMgr.cancelScheduledProvisioningJobs(profileCancelIds);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
	}

	/**
	 * To delete profiles in BB for selected profiles on profile list page
	 * 
	 * @param ArrayList
	 *            <CDCMTemplateMO> templates
	 */
	public void deleteProfiles(ArrayList<CDCMTemplateMO> templates) {
		CDCMTemplateManagerInterface templateManager = getTemplateManager();
		try {
			// The first failing delete stops the loop. Templates after it are not deleted.
			for(int i=0;i<templates.size();i++) {
				templateManager.deleteTemplate(templates.get(i));
			}
			
		} catch(Exception e) {
			logger.error(e.getMessage());
		}
	}
	
	
	/**
	 * To get profiles associated with devices
	 * @param String moidStr
	 */
	public String getProfilesAssociatedwithDevices(String moidStr) {
		
		StringBuffer profnames = new StringBuffer("");
		boolean first = true;
		PagingResult<CDCMDeviceProfileMO> pagingList = null;
		CDCMProvisionManagerInterface provisionManager = getProvisionResultManager();
		PagingContext apictx = new PagingContext();
		String[] splitMoid = moidStr.split(",");
		// Names from all moids are joined by commas. A moid whose lookup throws a JMPException is
		// logged and skipped. Null is returned when no name was found.
		for (int i = 0; i < splitMoid.length; i++) {
			try{
				pagingList = provisionManager.getProfileApplication(ACLUtilities.toId(splitMoid[i]), apictx);
				for (CDCMDeviceProfileMO devProfMO : pagingList) {
					if(first) {
						first = false;
						profnames.append (devProfMO.getProfileName());
					}else {
						profnames.append(",");
						profnames.append (devProfMO.getProfileName());
					}
				}
			}catch (JMPException e) {
				logger.error(e.getMessage());
			}
		}
		if(profnames.length() == 0) return null;
		return profnames.toString();
		
	}

	/**
	 * To get template manager reference
	 * 
	 * @return CDCMTemplateManagerInterface
	 */
	private CDCMTemplateManagerInterface getTemplateManager() {
		// Returns null when the lookup fails. Callers then fail on first use, or check for null as
		// getPageSettingsFields does.
		CDCMTemplateManagerInterface mgr = null;
		try {
			mgr = (CDCMTemplateManagerInterface) JxServiceLocator
					.lookup("CDCMTemplateManagerEJB");
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return mgr;
	}

	/**
	 * To get provision manager reference
	 * 
	 * @return CDCMProvisionManagerInterface
	 */
	private CDCMProvisionManagerInterface getProvisionResultManager() {
		try {
			return (CDCMProvisionManagerInterface) JxServiceLocator
					.lookup("CDCMProvisionManagerEJB");
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return null;
	}

	/**
	 * To get count of matched names of templates by given search
	 * 
	 * @return int
	 */
	private int getCountOfTemplates(String type, String value) {
		// The result is one more than the highest numeric suffix among generic templates named
		// value plus "_" plus digits, and at least 1. For value "Base" with "Base_1" existing,
		// 2 is returned.
		int count=1;
		if (type.equals("name")) {
			// Connect to template manager
			CDCMTemplateManagerInterface templateManager = getTemplateManager();
			try {
				//Generic Templates
				ArrayList<CDCMTemplateMO> arr = (ArrayList<CDCMTemplateMO>) templateManager.getTemplates("generic");
				
				for(int i=0;i<arr.size();i++) {
					CDCMTemplateMO mo = arr.get(i);
					// Check for name
					if(mo.getName().startsWith(value+"_") ) {
						String suffix = mo.getName().substring(value.length()+1);
						if(suffix.matches("[0-9]{1,9}")) {
							count = Math.max(count, Integer.parseInt(suffix) + 1);
						}
					}
				}
			} catch (Exception e) {
				logger.error(e.getMessage());
			}
		}

		return count;
	}
	

	/**
	 * To getProfile Information
	 * @param String MOId
	 */
	public String getProfileInformation(String MOId) {
		
		int tmplId = ACLUtilities.toId(MOId);
		final CDCMTemplateManagerInterface templateManager = getTemplateManager();
		// Returns an empty string when the lookup fails.
		String info="";
		try {
			info = templateManager.getProfileInformation(tmplId);
		} catch (Exception ex) {}
		
		return info;
	}


}
