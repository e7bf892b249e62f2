/*
 * Fills in fields of request entities from their own link values for PUT and POST resource methods
 * in RESTEasy. read deserializes the body with the provider factory's reader, then
 * buildHrefPathParam walks the entity's fields and methods and recurses into nested objects whose
 * class is declared inside the current entity's class. For each member annotated HATEOAS or
 * HATEOASMethod, its href template is matched against a getLink() result, and each placeholder
 * value is written back through invokeSetterMethodForHrefVariable. A stack of the entities being
 * walked, created fresh for each read call, lets a "_parent." path reach an enclosing instance.
 */
package net.jalnero.jmp.interceptors.hateoas;

import java.io.IOException;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.LinkedList;
import java.util.NoSuchElementException;

import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.ext.MessageBodyReader;
import javax.ws.rs.ext.Provider;

import org.jboss.resteasy.annotations.interception.ClientInterceptor;
import org.jboss.resteasy.annotations.interception.DecoderPrecedence;
import org.jboss.resteasy.annotations.interception.ServerInterceptor;
import org.jboss.resteasy.spi.ResteasyProviderFactory;
import org.jboss.resteasy.spi.interception.AcceptedByMethod;
import org.jboss.resteasy.spi.interception.MessageBodyReaderContext;
import org.jboss.resteasy.spi.interception.MessageBodyReaderInterceptor;

@Provider
@ServerInterceptor
@ClientInterceptor
@DecoderPrecedence
public class HATEOASPreProcessInterceptor implements MessageBodyReaderInterceptor, AcceptedByMethod, IHateoasSetterResolver {

	/**
	 * Returns true only for a resource method annotated PUT or POST, so the body walk runs only
	 * for those; a null class or method yields false.
	 */
	public boolean accept(Class declaring, Method method) {
		boolean valid = false;
		valid = declaring != null && method != null 
				&& (method.isAnnotationPresent(PUT.class) || method.isAnnotationPresent(POST.class)) ? true : false;
		return valid;
	}

	@SuppressWarnings("unchecked")
	public Object read(MessageBodyReaderContext readerContext) throws IOException,
			WebApplicationException {
		// Entities currently being walked, with the innermost on top; it is local to this call, so
		// requests never share it.
		LinkedList<Object> entityObjectStack = new LinkedList<Object>();

		// Calls readFrom directly instead of readerContext.proceed(), so the body is deserialized
		// here from the context's input stream.
		MessageBodyReader<?> instance = ResteasyProviderFactory.getInstance().getMessageBodyReader(readerContext.getType(),
																			 						   readerContext.getGenericType(),
																			 						   readerContext.getAnnotations(),
																			 						   readerContext.getMediaType());
		Object entityObject = instance.readFrom(readerContext.getType(),
	     										readerContext.getGenericType(), 
	     										readerContext.getAnnotations(), 
	     										readerContext.getMediaType(), 
	     										readerContext.getHeaders(), 
	     										readerContext.getInputStream());

		// A null body skips the walk. Any failure during the walk is printed and the entity is
		// still returned, possibly with only some fields filled.
		if (entityObject != null) {
			try {
				AccessibleObject[] factory = HateoasUtils.buildAccessibleObjectArray(entityObject);
				buildHrefPathParam(entityObject, factory, entityObjectStack);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return entityObject;
	}

	/**
	 * Pushes the entity, visits each of its members, then pops it, so while a member is processed
	 * the stack holds the chain of enclosing entities ending with this one. A Field is first
	 * searched for nested objects. Then any member is handled by its HATEOAS or HATEOASMethod
	 * annotation; a member carrying both uses only HATEOAS.
	 */
	private void buildHrefPathParam(Object entityObject, AccessibleObject[] accessibleObjects, LinkedList<Object> entityObjectStack) {
		// Push the entity being processed in stack
		entityObjectStack.addLast(entityObject);
		for (AccessibleObject accessibleObject : accessibleObjects) {
			// Errors from one member, such as a missing getLink method or a failing setter, are
			// dropped here so the remaining members are still visited.
			try {
				if (! accessibleObject.isAccessible()) {
					// Private fields and methods must be made accessible before Field.get or
					// Method.invoke can read them.
					accessibleObject.setAccessible(true);
				}
				if (accessibleObject instanceof Field) {
					processFieldsWithoutHateos(accessibleObject, entityObject, entityObjectStack);
				}
				if (accessibleObject.isAnnotationPresent(HATEOAS.class)) {
					processFieldsWithHateos(accessibleObject, entityObject, entityObjectStack);
				} else if (accessibleObject.isAnnotationPresent(HATEOASMethod.class)) {
					processFieldsWithHateosMethod(accessibleObject, entityObject, entityObjectStack);
				}
			} catch (Throwable e) {
			}
		}
		try {
			// Pops this entity so the caller sees the stack as it was before the push.
			entityObjectStack.removeLast();
		} catch (NoSuchElementException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Descends into a field's value only when its class, or each element's class for a Collection,
	 * is declared directly in the entity's exact class. getEnclosingClass is compared with ==, so
	 * a subclass of the entity does not match. For example, a Project holding List<Project.Dev>
	 * recurses into each Dev, while a String or a top-level type is skipped.
	 */
	@SuppressWarnings("unchecked")
	private void processFieldsWithoutHateos(AccessibleObject accessibleObject, Object entityObject, LinkedList<Object> entityObjectStack) throws Exception {
		Object value = ((Field) accessibleObject).get(entityObject);
		if (value instanceof Collection<?>) {
			Collection<Object> collData = (Collection<Object>) value;
			for (Object innerData : collData) {
				// check for inner class as well
				if (innerData != null && innerData.getClass().getEnclosingClass() == entityObject.getClass()) {
					buildHrefPathParam(innerData, HateoasUtils.buildAccessibleObjectArray(innerData), entityObjectStack);
				}
			}
		// check for inner class as well
		} else if (value != null && value.getClass().getEnclosingClass() == entityObject.getClass()) {
			buildHrefPathParam(value, HateoasUtils.buildAccessibleObjectArray(value), entityObjectStack);
		}

	}

	/**
	 * Takes the href template from HATEOASMethod. When the member's value is non-null and the
	 * template is set, it parses the value's own getLink(). With this as resolver, placeholders
	 * are resolved relative to the value, not the entity.
	 */
	private void processFieldsWithHateosMethod(AccessibleObject accessibleObject, Object entityObject, LinkedList<Object> entityObjectStack) throws Exception {
		HATEOASMethod methodAnnotation = accessibleObject.getAnnotation(HATEOASMethod.class);
		String hrefOnMethod = methodAnnotation.href();
		Object value = ((Field) accessibleObject).get(entityObject);
		if (value != null && hrefOnMethod != null && !hrefOnMethod.equals(HateoasUtils.DEFAULT_VAL)) {
			HateoasUtils.updateHateoasMethodValueInHref(hrefOnMethod, value, entityObject, this, entityObjectStack);
		}
	}

	/**
	 * Picks whose link to parse from the member's value: each nested-class element of a
	 * Collection, a nested-class value itself, or the entity. The entity is used when the value's
	 * class is top-level, or when the value is null and the member is named uri or link. Nested
	 * values are recursed into after their link is handled.
	 */
	@SuppressWarnings("unchecked")
	private void processFieldsWithHateos(AccessibleObject accessibleObject, Object entityObject, LinkedList<Object> entityObjectStack) throws Exception {
		Object value;
		if (accessibleObject instanceof Field) {
			value = ((Field) accessibleObject).get(entityObject);
		} else {
			Method method = (Method) accessibleObject;
			// no-argument getter, so the argument array is null
			value = method.invoke(entityObject, (Object[])null);
		}
		HATEOAS annotation = accessibleObject.getAnnotation(HATEOAS.class);
		String href = annotation.href();
		if (value instanceof Collection<?>) {
			Collection<Object> collData = (Collection<Object>) value;
			for (Object innerData : collData) {
				// check for inner class as well
				if (innerData.getClass().getEnclosingClass() == entityObject.getClass()) {
					if (href != null && !href.equals(HateoasUtils.DEFAULT_VAL)) {
						HateoasUtils.updateHateoasValueInHref(href, innerData, this, entityObjectStack);
					}
					buildHrefPathParam(innerData, HateoasUtils.buildAccessibleObjectArray(innerData), entityObjectStack);
				}
			}
		} else if (value != null) {
			// If the value's class is a top-level class, update the href of the entity itself
			if (value.getClass().getEnclosingClass() == null) {
				if (href != null && !href.equals(HateoasUtils.DEFAULT_VAL)) {
					HateoasUtils.updateHateoasValueInHref(href, entityObject, this, entityObjectStack);
				}
			}
			// Check for inner class and update value.href
			if (value.getClass().getEnclosingClass() == entityObject.getClass()) {
				if (href != null && !href.equals(HateoasUtils.DEFAULT_VAL)) {
					HateoasUtils.updateHateoasValueInHref(href, value, this, entityObjectStack);
				}
				// Process sub-class
				buildHrefPathParam(value, HateoasUtils.buildAccessibleObjectArray(value), entityObjectStack);
			}
		} else {
			// A method name is mapped to its property name, so getLink gives link; a name without
			// a get, set or is prefix throws here and the member is skipped by the caller's catch.
			String objName = null;
			if (accessibleObject instanceof Field) {
				objName = ((Field) accessibleObject).getName();
			} else {
				Method method = (Method) accessibleObject;
				objName = HateoasUtils.getPropertyNameFromMethodName(method.getName());
			}
			if ("uri".equals(objName) || "link".equals(objName)) {
				if (href != null && !href.equals(HateoasUtils.DEFAULT_VAL)) {
					HateoasUtils.updateHateoasValueInHref(href, entityObject, this, entityObjectStack);
				}
			}
		}

	}
	
	/**
	 * Searches from the top of the stack down, so the nearest instance of clazz or a subclass
	 * wins; returns null when none is on the stack. For a stack [Company, Project, Dev] and clazz
	 * Project, the Project is returned.
	 */
	private Object findClassInstanceInStack(Class clazz, LinkedList<Object> entityObjectStack) {
		// entity object stack will never be null as we are pushing the current
		// class being processed
		if (entityObjectStack.size() == 0) {
			return null;
		}
		int len = entityObjectStack.size();
		for (int i = len - 1; i >= 0; i--) {
			Object currentInstance = entityObjectStack.get(i);
			// handles inheritance as well
			if (clazz.isInstance(currentInstance)) {
				return currentInstance;
			}
		}
		return null;
	}
	
	@Override
	public void invokeSetterMethodForHrefVariable(Object entityObject, String hrefVariable, String value, 
			LinkedList<Object> entityObjectStack) {
		// A name without a dot is set directly on entityObject. The setter must be declared in
		// that class and take the type of the same-named declared field, so a Long field id needs
		// setId(Long). The string is converted by instantiateValueObject; failures are printed and
		// ignored.
		if (!hrefVariable.contains(".")) {
			// simple variable name, invoke method on this instance itself
			try {
				Method setter = entityObject.getClass().getDeclaredMethod(HateoasUtils.getSetterMethodNameFromParamName(hrefVariable), 
						entityObject.getClass().getDeclaredField(hrefVariable).getType());
				setter.invoke(entityObject, HateoasUtils.instantiateValueObject(value, setter));
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
			return;
		}
		// variable is like _parent.id or dev.id, evaluate to the instance
		String[] pathParts = hrefVariable.split("\\.");
		// split drops trailing empty strings, so "id." yields one part and "." none; both are
		// ignored.
		if (pathParts.length < 2) {
			return;
		}
		Object currentObject = entityObject;
		// start evaluating from the first element. Note that the last
		// element is field, so not gonig upto it
		for (int i = 0; i < pathParts.length - 1; i++) {
			if (currentObject == null) {
				return;
			}
			String fieldName = pathParts[i];
			// _parent moves from an instance of a member class to the nearest instance of its
			// declaring class on the stack. For a Dev declared in Project, "_parent.id" sets id on
			// the Project being walked.
			if (HateoasUtils.PARENT_CONSTANT.equals(fieldName)) {
				Class declaringClass = currentObject.getClass()
						.getDeclaringClass();
				if (declaringClass == null) {
					return;
				}
				Object declaringClassInstance = findClassInstanceInStack(
						declaringClass, entityObjectStack);
				if (declaringClassInstance == null) {
					return;
				}
				currentObject = declaringClassInstance;
				continue;
			}
			Method currentGetter;
			try {
				// Other segments call a public get or is getter, so "dev.id" reads getDev() and
				// sets id on the result. A missing getter, a failing call or a null intermediate
				// value ends the walk silently.
				currentGetter = HateoasUtils.getGetterMethod(fieldName, currentObject.getClass());
			} catch (NoSuchMethodException e) {
				return;
			}
			if (currentGetter == null) {
				return;
			}
			try {
				currentObject = currentGetter.invoke(currentObject, (Object[]) null);
			} catch (IllegalArgumentException e) {
				// ignore
				return;
			} catch (IllegalAccessException e) {
				// ignore
				return;
			} catch (InvocationTargetException e) {
				// ignore
				return;
			}
		}

		// last element in array is the name of the field to set
		String lastNamePart = pathParts[pathParts.length - 1];
		String setterName = HateoasUtils.getSetterMethodNameFromParamName(lastNamePart);
		Field field;
		try {
			// getDeclaredField ignores superclasses, so the field must be declared in the resolved
			// object's own class; its type picks the setter's parameter type.
			field = currentObject.getClass().getDeclaredField(lastNamePart);
		} catch (SecurityException e) {
			return;
		} catch (NoSuchFieldException e) {
			return;
		}

		if (field == null) {
			return;
		}
		Class<?> fieldType = field.getType();
		Method setter = null;
		try {
			setter = currentObject.getClass().getDeclaredMethod(setterName, fieldType);
		} catch (SecurityException e) {
			e.printStackTrace();
			return;
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			return;
		}
		try {
			setter.invoke(currentObject, HateoasUtils.instantiateValueObject(value, setter));
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}
}
