/*
 * Records what the current REST request modified by placing a JSModifiedObjects value in the
 * RESTEasy per-request context, where later request handling can read it.
 * addDescriptionToAuditLog, cancelAuditLogging and addDetailedDescriptionToAuditLog each push a
 * new object that carries none of the earlier entries. The two list overloads first read the
 * stored object and append their entries to it. For each managed object they derive a display name
 * by reflection: a title or name getter, a URL template from ResourceManager with {a.b} tokens
 * filled through getter chains, or an id. Exceptions inside the list overloads are printed and
 * swallowed.
 */
package net.jalnero.jmp.websvc.helper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.auditlog.JSModifiedObjects;
import net.jalnero.jmp.auditlog.JSModifiedObjects.JSModifiedObject;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.security.ResourceManager;
import net.jalnero.jmp.metadata.UniqueExternalID;

import org.jboss.resteasy.spi.ResteasyProviderFactory;

public class JSAuditlogHelper {
	
	/**
	 * Opens a placeholder token in a URL template, as in "/devices/{name}"; getPartToReplace scans
	 * for it.
	 */
	private static final char GRAMMAR_START_CHAR = '{';

	private static final char GRAMMAR_END_CHAR = '}';

	public static void addDescriptionToAuditLog(String description){
		JSModifiedObjects object = new JSModifiedObjects();
		object.setDescription(description);
		
		// Only this method sets the explicit-get flag.
		object.setExplicitGet(true);
		// The pushed object is new, so entries gathered earlier in this request are not carried
		// into it.
		ResteasyProviderFactory.pushContext(JSModifiedObjects.class,
				object);
	}
	
	public static void cancelAuditLogging(){
		JSModifiedObjects object = new JSModifiedObjects();
		// The flag sits on an otherwise empty object; a later list overload reads this object and
		// keeps the flag while adding entries to it.
		object.setCancelAuditLogging(true);
		
		ResteasyProviderFactory.pushContext(JSModifiedObjects.class,
				object);
	}
	
	/**
	 * A null object is ignored; a single object is wrapped so it goes through the same naming and
	 * merge path as a list.
	 */
	public static void addModifiedObjectToAuditLog(AbstractManagedObject mo, String description){
		if(mo != null){
			ArrayList<AbstractManagedObject> moList = new ArrayList<AbstractManagedObject>();
			moList.add(mo);
			
			addModifiedObjectsToAuditLog(moList, description);
		}		
	}
	
	/**
	 * add useful message about objects under modification, e.g. show meaningful names to admin, instead of just Ids 
	 * @param name, name of object being modified, e.g. name of device, firewall or service-instance
	 * @param type, type of the object, e.g. type of service-instance
	 * @param description
	 * @param detailedDescription
	 */
	public static void addDetailedDescriptionToAuditLog(String name, String type, String description, String detailedDescription){
		// initialize
		JSModifiedObject target = new JSModifiedObject();
		// Builds exactly one entry from caller-supplied strings without reflection and, unlike the
		// list overloads, does not merge with an object already in the context.
		JSModifiedObjects objects = new JSModifiedObjects();
		ArrayList<JSModifiedObject> targetList = new ArrayList<JSModifiedObject>();
		
		target.setModifiedObjectName(name);
		target.setModifiedObjectType(type);
		target.setModifiedObjectDetail(detailedDescription);	
		targetList.add(target);
		objects.setObjects(targetList);
		
		//top level description
		objects.setDescription(description);		
		
		// add to context
		ResteasyProviderFactory.pushContext(JSModifiedObjects.class,
				objects);
	}
	
	public static void addModifiedObjectsToAuditLog(List<AbstractManagedObject> moList, String description){
		
		try {
			// Reads the object stored earlier in this request, for example by cancelAuditLogging,
			// so that new entries are added to it rather than dropped.
			JSModifiedObjects objects = ResteasyProviderFactory.popContextData(JSModifiedObjects.class);
			
			if(objects == null){
				objects = new JSModifiedObjects();
			}			
			
			if(moList != null && moList.size() > 0){				
				ArrayList<JSModifiedObjects.JSModifiedObject> targetList = new ArrayList<JSModifiedObjects.JSModifiedObject>();
				
				for (AbstractManagedObject mo : moList) {					
					JSModifiedObject target = new JSModifiedObject();					
					// The lookup repeats for every object; the URL is keyed by the object's
					// canonical class name and may be null.
					ResourceManager resMgr = locateEJB(ResourceManager.class, 
							"cmp.sm.ResourceManagerEJB", "ResourceManager");					
					String url = resMgr.getUrlByMoType(mo.getClass().getCanonicalName());

					// Try to use the field 'Title' if it is present in the object
					String modifiedObject = invokeMethod(mo, "getTitle");
					// The name is used only when getTitle is absent, is not declared to return
					// String, or returns null.
					if (modifiedObject == null)
						modifiedObject = invokeMethod(mo, "getName");
					
					// With neither a title nor a name, the fallback is the getId value when no URL
					// is registered, and otherwise the filled URL.
					if (modifiedObject == null) {
						if (url == null) {
							try {
								Method getMethod = mo.getClass().getMethod("getId", (Class<?>[]) null);
								Object valueToUse = getMethod
										.invoke(mo, (Object[]) null);
								// For example, id 42 gives "42" and a null id gives "null"; any
								// reflection failure leaves the name null.
								modifiedObject = "" + valueToUse;
							} catch (Exception e) {
							}
						} else {
							// Normalizes the template, for example "devices/{name}" becomes
							// "/devices/{name}".
							if (!url.startsWith("/")) {
								url = "/" + url;
							}

							// The result is the filled template, the URL unchanged when it has no
							// braces, or null if a getter call failed.
							String newUri = getTokenValue(url, mo);							
							if (newUri == null) {
								Collection<UniqueExternalID> idcollection = mo.getMappedEntityID();
									
								if (idcollection == null) {
									newUri = mo.getClass().getCanonicalName();
								} else {
									// The row id of the first external id replaces the last path
									// segment: "/devices/{x}" with row 7 gives "/devices/7". An
									// empty collection makes next() throw, and the outer catch
									// then ends the call with nothing pushed.
									Integer id = idcollection.iterator().next().getRowId();
									String restHrefLink = url
											.substring(0, url.lastIndexOf("/") + 1);
									newUri = restHrefLink + id;
								}
							}
							modifiedObject = newUri;
						}
					}
					
					target.setModifiedObjectName(modifiedObject);
					target.setModifiedObjectType(mo.getClass().getName());
					target.setModifiedObjectDetail(mo.getAuditDetail());	
					targetList.add(target);				
				}
				// Appends to the entries already stored, so repeated calls in one request
				// accumulate.
				if(objects.getObjects() != null){
					objects.getObjects().addAll(targetList);
				}else{
					objects.setObjects(targetList);
				}
				// The description from the latest call replaces any earlier one.
				objects.setDescription(description);		
				
				ResteasyProviderFactory.pushContext(JSModifiedObjects.class,
						objects);			
			} //else, no valid modified object list is provided, ignore
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the result only when a public no-argument method of that name exists and is declared
	 * to return String; otherwise it returns null. Access and invocation errors propagate to the
	 * caller's catch.
	 */
	private static String invokeMethod(AbstractManagedObject mo, String methodName)
			throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
		Method method;
		try {
			method = mo.getClass().getMethod(methodName, (Class<?>[]) null);
		} catch (java.lang.NoSuchMethodException e) {
			return null;
		}

		if (method != null) {
			Class<?> rt = method.getReturnType();

			if (rt != null && rt == String.class) {
				try {
					return (String) method.invoke(mo, (Object[]) null);
				} catch (IllegalArgumentException e) {
				}
			}
		}
		return null;
	}
	
	/**
	 * Same merge-and-push flow as the other list overload, but the name always starts from the
	 * canonical class name and there is no title or name lookup; it also stores the job id.
	 */
	public static void addModifiedObjectsToAuditLog(List<AbstractManagedObject> moList, String description,int jobId){
		
			try {
				JSModifiedObjects objects = ResteasyProviderFactory
						.popContextData(JSModifiedObjects.class);
				
				if(objects == null){
					objects = new JSModifiedObjects();
				}

				if(moList != null && moList.size() > 0){
					ArrayList<JSModifiedObjects.JSModifiedObject> targetList = new ArrayList<JSModifiedObjects.JSModifiedObject>();
					
					for (AbstractManagedObject mo : moList) {						
						JSModifiedObject target = new JSModifiedObject();						
						ResourceManager resMgr = locateEJB(ResourceManager.class, 
								"cmp.sm.ResourceManagerEJB", "ResourceManager");		
						String url = resMgr.getUrlByMoType(mo.getClass()
								.getCanonicalName());
						// With no URL the id is appended, for example "com.x.Device: 42"; if getId
						// fails, only the class name remains.
						String modifiedObject = mo.getClass().getCanonicalName();
						if (url == null) {
							try {
								Method getMethod = mo.getClass().getMethod("getId",
										(Class<?>[]) null);
								Object valueToUse = getMethod
										.invoke(mo, (Object[]) null);
								modifiedObject = modifiedObject + ": " + valueToUse;
							} catch (Exception e) {
								
							}
						} else {
							if (!url.startsWith("/")) {
								url = "/" + url;
							}

							String newUri = getTokenValue(url, mo);							
							if (newUri == null) {	
								Collection<UniqueExternalID> idcollection = 
										mo.getMappedEntityID();
									
								if (idcollection == null) {
									newUri = mo.getClass().getCanonicalName();
								} else {
									Integer id = idcollection.iterator().next().getRowId();
									String restHrefLink = url
											.substring(0, url.lastIndexOf("/") + 1);
									newUri = restHrefLink + id;
								}
							}
								
							modifiedObject = newUri;
						}						
						
						target.setModifiedObjectName(modifiedObject);
						target.setModifiedObjectType(mo.getClass().getName());
						target.setModifiedObjectDetail(mo.getAuditDetail());						
						targetList.add(target);
					}
					
					if(objects.getObjects() != null){
						objects.getObjects().addAll(targetList);
					}else{
						objects.setObjects(targetList);
					}
					objects.setDescription(description);
					objects.setJobId(jobId);
					ResteasyProviderFactory.pushContext(JSModifiedObjects.class,
							objects);					
				}				
			}  catch (Exception e) {
				e.printStackTrace();
			}
	}
	
	/**
	 * Casts whatever the locator returns for ejbName to T; a mismatched type surfaces as a
	 * ClassCastException at the caller's assignment.
	 */
	private static <T> T locateEJB(Class<T> clazz, String ejbName, String service) {
		Object obj = JxServiceLocator.lookup(ejbName);
		return (T)obj;
	}
	
	/**
	 * Turns "name" into "getName"; an empty string throws StringIndexOutOfBoundsException.
	 */
	private static String getGetterMethodNameFromParamName(String paramName) {
		
		return "get"
				+ Character.toUpperCase(paramName.charAt(0))
				+ paramName.substring(1);
	}

	/**
	 * Each token is a dotted property path walked as getters from the object: "{device.name}"
	 * calls getDevice() and then getName(), and the first "{device.name}" in the URI is replaced.
	 * A null step skips the remaining getters and leaves that token in place. Any reflection
	 * failure returns null.
	 */
	private static String getTokenValue(String uri, Object moClass) {
		try {
			List<String> uriList = getPartToReplace(uri);
			Object classEntity = moClass;
			Object valueToUse = null;
			if (uriList != null) {
				for (String m : uriList) {
					classEntity = moClass;
					String[] splittedString = m.split("\\.");
					for (String value : splittedString) {
						String getMethodName = getGetterMethodNameFromParamName(value);
						if (classEntity != null) {
							Method getMethod = classEntity.getClass().getMethod(
									getMethodName, (Class<?>[]) null);
							valueToUse = getMethod.invoke(classEntity,
									(Object[]) null);
							classEntity = valueToUse;
						}
					}
					if (uri != null && valueToUse != null) {
						uri = uri.replaceFirst("\\{" + m + "\\}", valueToUse
								.toString());
					}
				}
			}
			return uri;
		} catch (Exception e) {			
		}
		return null;
	}

	/**
	 * Returns null when the string has no '{'. Otherwise it returns the tokens in order:
	 * "/a/{x}/b/{y.z}" gives ["x", "y.z"]. A '{' without a later '}' makes substring throw.
	 */
	private static List<String> getPartToReplace(String data) {
		if (data.indexOf(GRAMMAR_START_CHAR) < 0)
			return null;
		List<String> list = new ArrayList<String>();
		while (true) {
			int startIndex = data.indexOf(GRAMMAR_START_CHAR);
			int endIndex = data.indexOf(GRAMMAR_END_CHAR);
			String token = data.substring(startIndex+1, endIndex);
			list.add(token);
			// Drops the consumed part so the next loop finds the following token.
			data = data.substring(endIndex + 1, data.length());
			if (data.indexOf(GRAMMAR_START_CHAR) < 0) {
				break;
			}
		}
		return list;
	}

}
