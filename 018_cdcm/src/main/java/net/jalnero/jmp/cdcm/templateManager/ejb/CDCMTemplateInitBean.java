/*
 * Loads predefined templates and device-model data from XML resources stored beside this bean into
 * the database when initDB runs. It then pushes new variables from predefined parent templates
 * into custom port-profile templates. Each XML file is parsed by JAXB with a listener whose
 * afterUnmarshal hook matches each parsed entity to a stored row of the same name. A match lends
 * its id and version, and for some types gets its children or fields replaced; an entity left with
 * id 0 is persisted. Template variables are merged by name only: missing ones are added and
 * existing destination variables are never changed or removed.
 */
package net.jalnero.jmp.cdcm.templateManager.ejb;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.annotation.Resource;
import javax.ejb.Remote;
import javax.ejb.SessionContext;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;

import net.jalnero.jmp.cdcm.templateManager.jpa.CDCMDeviceFamily;
import net.jalnero.jmp.cdcm.templateManager.jpa.CDCMDeviceFamilyGroup;
import net.jalnero.jmp.cdcm.templateManager.jpa.CDCMDeviceModel;
import net.jalnero.jmp.cdcm.templateManager.jpa.CDCMDeviceModelGroup;
import net.jalnero.jmp.cdcm.templateManager.jpa.CDCMDeviceModelGroupMember;
import net.jalnero.jmp.cdcm.templateManager.jpa.CDCMDeviceModelLoader;
import net.jalnero.jmp.cdcm.templateManager.jpa.CDCMTaskMetaData;
import net.jalnero.jmp.cdcm.templateManager.jpa.CDCMTemplate;
import net.jalnero.jmp.cdcm.templateManager.jpa.CDCMTemplateLoader;
import net.jalnero.jmp.cdcm.templateManager.jpa.CDCMTemplateVariable;
import net.jalnero.jmp.cmp.systemService.security.InitManager;
import net.jalnero.jmp.metadata.OptimisticEntity;

import org.apache.log4j.Logger;

/**
 * 
 * Init bean to load and initialize the templates and device models on server
 * startup from XMLs.
 * 
 * 
 */
@Stateless(name = "CDCMTemplateInitEJB")
@Remote(InitManager.class)
public class CDCMTemplateInitBean implements InitManager {
	/**
	 * Fixed name of the template loader row that getCDCMTemplateLoader looks up, and creates when
	 * absent.
	 */
	public static final String TEMPLATE_LOADER_NAME = "cdcmPredefinedTemplateLoader";
	/**
	 * Fixed loaderName of the device-model loader row that getCDCMDeviceModelLoader looks up, and
	 * creates when absent.
	 */
	public static final String DEVICE_MODEL_LOADER_NAME = "cdcmDeviceModelLoader";

	Logger log = Logger.getLogger(CDCMTemplateInitBean.class);
	@Resource
	private SessionContext sctx;

	@PersistenceContext
	private EntityManager manager;

	/**
	 * The custom-profile merge reads stored templates, so it runs after the XML templates have
	 * been synced. Each of the three steps catches its own exceptions, so a failing step does not
	 * stop the next.
	 */
	@Override
	public void initDB() {
		log.info("in initDB of cdcm template init ejb");
		loadPredefinedTemplatesInXML();
		loadDeviceModelsInXML();
		updateCustomProfiles();
	}

	public void initDB(String xml, String moduleName) {
	}

	@Override
	public void initHost() {
	}

	/**
	 * Ensures the named loader row exists, then parses cdcmPredefinedTemplates.xml. The database
	 * work happens in the listener as each element finishes parsing, so the returned loader is
	 * only used for the count logged at the end.
	 */
	private void loadPredefinedTemplatesInXML() {

		CDCMTemplateLoader loader = getCDCMTemplateLoader();
		int numPredefinedTemplates = 0;

		try {
			Class[] classesToBind = { CDCMTemplateLoader.class };
			JAXBContext jc = JAXBContext.newInstance(classesToBind);
			Unmarshaller u = jc.createUnmarshaller();
			u.setListener(new CDCMTemplateJAXBListener(this));
			// The listener must be set before unmarshal, because syncing happens during parsing,
			// not afterwards.
			loader = (CDCMTemplateLoader) u.unmarshal(this.getClass()
					.getResourceAsStream("cdcmPredefinedTemplates.xml"));

			if (loader.getTemplates() != null) {
				numPredefinedTemplates = loader.getTemplates().size();
			}
		} catch (Exception ex) {
			log.error("loading predefined cdcm templates failed."
					+ ex.toString());
			// Any parse or sync failure that escapes the listener ends the load here, and no count
			// is logged.
			return;
		}
		log.info("No of predefiend cdcm templates is "
				+ numPredefinedTemplates);
	}

	/**
	 * Same pattern as the template load, applied to cdcmDeviceModels.xml and binding the model,
	 * group and group member classes. The three counts come from the unmarshalled loader.
	 */
	private void loadDeviceModelsInXML() {

		CDCMDeviceModelLoader loader = getCDCMDeviceModelLoader();
		int numDeviceModels = 0;
		int numDeviceModelGroups = 0;
		int numDeviceGroupMembers = 0;

		try {
			Class[] classesToBind = { CDCMDeviceModel.class,
					CDCMDeviceModelGroupMember.class,
					CDCMDeviceModelGroup.class };
			JAXBContext jc = JAXBContext.newInstance(classesToBind);
			Unmarshaller u = jc.createUnmarshaller();
			u.setListener(new CDCMDeviceModelJAXBListener(this));
			loader = (CDCMDeviceModelLoader) u.unmarshal(this.getClass()
					.getResourceAsStream("cdcmDeviceModels.xml"));

			if (loader.getDeviceModels() != null) {
				numDeviceModels = loader.getDeviceModels().size();
			}
			if (loader.getDeviceModelGroupMembers() != null) {
				numDeviceGroupMembers = loader.getDeviceModelGroupMembers()
						.size();
			}
			if (loader.getDeviceModelGroups() != null) {
				numDeviceModelGroups = loader.getDeviceModelGroups().size();
			}
		} catch (Exception ex) {
			log.error("loading predefined device models failed."
					+ ex.toString());
			return;
		}
	}

	/**
	 * update merge the latest general template variables (ex:AE interface
	 * name) to custom templates.
	 */
	private void updateCustomProfiles() {
		// The try wraps the whole loop, so the first exception stops the remaining custom
		// templates and is logged only at debug level.
		try {
			List<CDCMTemplate> customTemplates = findCustomTemplates();
			if ((customTemplates != null) && (customTemplates.size() > 0)) {
				Iterator<CDCMTemplate> customTemplateItr = customTemplates
						.iterator();
				while (customTemplateItr.hasNext()) {
					CDCMTemplate customTemplate = customTemplateItr.next();
					CDCMTemplate parentTemplate = CDCMPortProfileHelper
							.getParentTemplate(customTemplate);
					// Custom templates whose parent is not found are left unchanged. Otherwise the
					// parent's variables missing by name are added, and the null EntityManager
					// makes the merge fall back to the injected one.
					if (parentTemplate != null) {
						mergeTemplateVariables(null, parentTemplate,
								customTemplate);
					}
				}
			}

		} catch (Exception e) {
			log.debug("Error while updating the custom profiles "
					+ e.getMessage(), e);
		}
	}

	/**
	 * Selects port-profile templates marked applyDirectly whose createdBy differs from one fixed
	 * creator string.
	 */
	@SuppressWarnings("unchecked")
	private List<CDCMTemplate> findCustomTemplates() {
		javax.persistence.Query query = manager
				.createQuery("Select t from CDCMTemplate t where t.createdBy != :createdBy and t.type = :type and t.applyDirectly = :applyDirectly");
		query.setParameter("createdBy", "Juniper Networks Inc.");
		query.setParameter("applyDirectly", true);
		query.setParameter("type", "port-profile");

		return query.getResultList();
	}

	/**
	 * Returns the first loader row named TEMPLATE_LOADER_NAME, or creates and persists one when
	 * the query finds none, so at least one such row exists afterwards.
	 */
	@SuppressWarnings("unchecked")
	private CDCMTemplateLoader getCDCMTemplateLoader() {
		log.info("in get loader method");
		CDCMTemplateLoader loader = null;
		List<CDCMTemplateLoader> list = manager.createQuery(
				"select d from CDCMTemplateLoader d where d.name=:name")
				.setParameter("name", TEMPLATE_LOADER_NAME).getResultList();

		if (list == null || list.size() == 0) {
			log.info("loader is null. creating new loader");
			loader = new CDCMTemplateLoader();
			loader.setName(TEMPLATE_LOADER_NAME);
			manager.persist(loader);
		} else {
			loader = list.get(0);
		}
		return loader;
	}

	/**
	 * Same as getCDCMTemplateLoader, but matched on the loaderName property with
	 * DEVICE_MODEL_LOADER_NAME.
	 */
	@SuppressWarnings("unchecked")
	private CDCMDeviceModelLoader getCDCMDeviceModelLoader() {
		log.info("in get loader method");
		CDCMDeviceModelLoader loader = null;
		List<CDCMDeviceModelLoader> list = manager
				.createQuery(
						"select d from CDCMDeviceModelLoader d where d.loaderName =:name")
				.setParameter("name", DEVICE_MODEL_LOADER_NAME).getResultList();

		if (list == null || list.size() == 0) {
			log.info("loader is null. creating new loader");
			loader = new CDCMDeviceModelLoader();
			loader.setLoaderName(DEVICE_MODEL_LOADER_NAME);
			manager.persist(loader);
		} else {
			loader = list.get(0);
		}
		return loader;
	}

	/**
	 * JAXB listener for the template file; it keeps the enclosing bean to reach its EntityManager.
	 */
	private class CDCMTemplateJAXBListener extends Unmarshaller.Listener {

		private CDCMTemplateInitBean templateInitBean;

		CDCMTemplateJAXBListener(CDCMTemplateInitBean templateInitBean) {
			this.templateInitBean = templateInitBean;
		}

		@Override
		public void beforeUnmarshal(Object target, Object parent) {
		}

		/**
		 * JAXB calls this after each object's content, children included, has been unmarshalled,
		 * so a template's variables are already present when it is synced. Objects that are not
		 * OptimisticEntity throw ClassCastException, which is caught and printed like any sync
		 * error, so parsing goes on.
		 */
		@Override
		public void afterUnmarshal(Object target, Object parent) {
			try {
				OptimisticEntity jmpTarget = (OptimisticEntity) target;
				syncTemplateWithDbObject(this.templateInitBean.manager,
						jmpTarget);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Only CDCMTemplate targets are handled; other types pass through untouched. The name lookup
	 * takes the first stored template with the same name.
	 */
	private void syncTemplateWithDbObject(EntityManager em,
			OptimisticEntity target) {

		if (target instanceof CDCMTemplate) {
			CDCMTemplate t = null;
			Query q = em.createQuery("select t from CDCMTemplate t where t.name = :name");
			q.setParameter("name", target.getName());

			@SuppressWarnings("unchecked")
			List<CDCMTemplate> result = q.getResultList();
			if (result != null && result.size() > 0) {
				t = result.get(0);
			}
			// For a stored match, the XML object gets the stored id and version so it is not
			// persisted again. The XML conflicts and metadata overwrite the stored ones, and all
			// edits go onto the stored entity t, not the XML copy.
			if (t != null) {
				log.debug("template is not null");
				target.setId(t.getId());
				target.setVersion(t.getVersion());
				// update the conflicts and templateMetaData
				t.setConflictsXml(((CDCMTemplate) target).getConflictsXml());
				t.setTemplateMetaData(((CDCMTemplate) target)
						.getTemplateMetaData());
				// The description is refreshed from XML only for the template named "Server Port";
				// all others keep their stored description.
				if (t.getName().equals("Server Port")) {
					t.setDescription(((CDCMTemplate) target).getDescription());
				}
				// merge the variables
				mergeTemplateVariables(em, (CDCMTemplate) target, t);
			}
			// Id 0 marks a template with no stored match, which is persisted as parsed.
			if (target.getId() == 0) {
				em.persist(target);
			}
		}
	}

	/**
	 * Adds to destination the source variables whose names destination lacks; nothing is removed
	 * or updated. A null EntityManager means the bean's own manager is used for base-template
	 * lookups.
	 */
	private void mergeTemplateVariables(EntityManager em,
			CDCMTemplate source, CDCMTemplate destination) {

		if (em == null) {
			em = manager;
		}

		Collection<CDCMTemplateVariable> dbTemplateVariables = destination
				.getVariables();
		Collection<CDCMTemplateVariable> newVariables = getNewVariables(
				source.getVariables(), dbTemplateVariables);
		if (newVariables.size() > 0) {
			Iterator<CDCMTemplateVariable> variableItr = newVariables
					.iterator();
			while (variableItr.hasNext()) {
				CDCMTemplateVariable variable = variableItr.next();
				// A variable whose base template is a different template is re-pointed to the
				// stored template of that name, which is null if none is stored. This relies on
				// getTemplate() being non-null whenever a base template is set.
				if (variable.getBaseTemplate() != null
						&& !variable.getTemplate().getName()
								.equals(variable.getBaseTemplate().getName())) {
					variable.setBaseTemplate(this.getTemplate(em, variable
							.getBaseTemplate().getName()));
				} else if(variable.getBaseTemplate()!=null){
					variable.setBaseTemplate(destination);
				}
				// Ownership moves to destination for every added variable, whatever its base.
				variable.setTemplate(destination);
				dbTemplateVariables.add(variable);
			}
		}
	}

	private CDCMTemplate getTemplate(EntityManager em, String name) {
		Query q = em
				.createQuery("select t from CDCMTemplate t where t.name = :name");
		q.setParameter("name", name);

		@SuppressWarnings("unchecked")
		List<CDCMTemplate> result = q.getResultList();
		if (result != null && result.size() > 0) {
			return result.get(0);
		}
		return null;
	}

	/**
	 * Returns, in XML order, the variables whose names are absent from variablesInDB; a null XML
	 * collection yields an empty list. Names are checked only against the stored list, so two XML
	 * variables sharing a new name are both returned.
	 */
	private Collection<CDCMTemplateVariable> getNewVariables(
			Collection<CDCMTemplateVariable> variablesInXML,
			Collection<CDCMTemplateVariable> variablesInDB) {

		List<String> templateVaraiablesNamesInDb = getVariableNames(variablesInDB);
		List<CDCMTemplateVariable> newTemplateVariables = new ArrayList<CDCMTemplateVariable>();

		if (variablesInXML == null) {
			return newTemplateVariables;
		}
		Iterator<CDCMTemplateVariable> xmlVariablesItr = variablesInXML
				.iterator();

		while (xmlVariablesItr.hasNext()) {
			CDCMTemplateVariable xmlVariable = xmlVariablesItr.next();
			if (!templateVaraiablesNamesInDb.contains(xmlVariable.getName())) {
				// A nonzero id means the variable already has a stored row, as when the source is
				// a stored parent template. The result of
				// CDCMPortProfileHelper.copyTemplateVariable is added in its place, so the
				// original is not reassigned.
				if (xmlVariable.getId() != 0) {
					xmlVariable = CDCMPortProfileHelper.copyTemplateVariable(
							xmlVariable, xmlVariable.getBaseTemplate());
				}
				newTemplateVariables.add(xmlVariable);
			}
		}
		return newTemplateVariables;
	}

	/**
	 * Collects names in iteration order, keeping duplicates; the collection must not be null.
	 */
	private List<String> getVariableNames(
			Collection<CDCMTemplateVariable> variables) {
		List<String> variableNames = new ArrayList<String>();
		Iterator<CDCMTemplateVariable> variablesItr = variables.iterator();
		while (variablesItr.hasNext()) {
			CDCMTemplateVariable variable = variablesItr.next();
			variableNames.add(variable.getName());
		}
		return variableNames;
	}

	/**
	 * Listener for the device-model file. Like the template listener, it syncs each finished
	 * element and prints, rather than rethrows, any failure.
	 */
	private class CDCMDeviceModelJAXBListener extends Unmarshaller.Listener {

		private CDCMTemplateInitBean templateInitBean;

		CDCMDeviceModelJAXBListener(CDCMTemplateInitBean templateInitBean) {
			this.templateInitBean = templateInitBean;
		}

		@Override
		public void beforeUnmarshal(Object target, Object parent) {
		}

		@Override
		public void afterUnmarshal(Object target, Object parent) {
			try {
				OptimisticEntity jmpTarget = (OptimisticEntity) target;
				syncWithDbObject(this.templateInitBean.manager, jmpTarget);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Handles four entity types by name lookup, with the first match winning.
	 * CDCMDeviceModelGroupMember and CDCMDeviceFamily objects are not synced here.
	 */
	private void syncWithDbObject(EntityManager em, OptimisticEntity target) {

		if (target instanceof CDCMDeviceModel) {
			CDCMDeviceModel t = null;
			Query q = em
					.createQuery("select t from CDCMDeviceModel t where t.name = :name");
			q.setParameter("name", target.getName());

			@SuppressWarnings("unchecked")
			List<CDCMDeviceModel> result = q.getResultList();
			if (result != null && result.size() > 0) {
				t = result.get(0);
			}
			if (t != null) {
				target.setId(t.getId());
				target.setVersion(t.getVersion());
			}
			// A model with no stored match keeps id 0 and is persisted. A matched one only
			// receives id and version, so no stored field of the model changes.
			if (target.getId() == 0) {
				em.persist(target);
			}
		} else if (target instanceof CDCMDeviceModelGroup) {
			CDCMDeviceModelGroup t = null;
			Query q = em
					.createQuery("select t from CDCMDeviceModelGroup t where t.name = :name");
			q.setParameter("name", target.getName());

			@SuppressWarnings("unchecked")
			List<CDCMDeviceModelGroup> result = q.getResultList();
			if (result != null && result.size() > 0) {
				t = result.get(0);
			}
			// For a matched group, each stored member is deleted and the stored group takes the
			// XML member collection, so membership is replaced rather than merged.
			if (t != null) {
				log.debug("found device model group");
				target.setId(t.getId());
				target.setVersion(t.getVersion());
				Collection<CDCMDeviceModelGroupMember> grpMembers = t
						.getModels();
				for (CDCMDeviceModelGroupMember grpMember : grpMembers) {
					em.remove(grpMember);
				}
				log.debug("removed group members");
				// grpMembers is the stored collection itself, so this empties it before it is
				// replaced.
				t.getModels().removeAll(grpMembers);
				log.debug("detaching group members");
				t.setModels(((CDCMDeviceModelGroup) target).getModels());
				log.debug("set group members");
			}
			if (target.getId() == 0) {
				em.persist(target);
			}
		} else if (target instanceof CDCMDeviceFamilyGroup) {
			CDCMDeviceFamilyGroup t = null;
			Query q = em
					.createQuery("select t from CDCMDeviceFamilyGroup t where t.name = :name");
			q.setParameter("name", target.getName());

			@SuppressWarnings("unchecked")
			List<CDCMDeviceFamilyGroup> result = q.getResultList();
			if (result != null && result.size() > 0) {
				t = result.get(0);
			}
			if (t != null) {
				target.setId(t.getId());
				target.setVersion(t.getVersion());
			}
			if (target.getId() == 0) {
				em.persist(target);
			}
		} else if (target instanceof CDCMTaskMetaData) {
			CDCMTaskMetaData t = null;
			Query q = em
					.createQuery("select t from CDCMTaskMetaData t where t.name = :name");
			q.setParameter("name", target.getName());

			@SuppressWarnings("unchecked")
			List<CDCMTaskMetaData> result = q.getResultList();
			if (result != null && result.size() > 0) {
				t = result.get(0);
			}
			// For matched task metadata, the stored family group's families are deleted and
			// replaced by the XML ones, while the family group entity itself is kept. Both the
			// stored and the XML task need a family group here.
			if (t != null) {
				target.setId(t.getId());
				target.setVersion(t.getVersion());
				Collection<CDCMDeviceFamily> families = t
						.getDeviceFamilyGroup().getFamilies();
				for (CDCMDeviceFamily family : families) {
					em.remove(family);
				}
				
				t.getDeviceFamilyGroup().getFamilies().removeAll(families);
				
				t.getDeviceFamilyGroup().getFamilies()
						.addAll(((CDCMTaskMetaData) target).getDeviceFamilyGroup()
								.getFamilies());
			}
			
			if (target.getId() == 0) {
				em.persist(target);
			}
		}
	}

}
