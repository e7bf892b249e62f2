/*
 * Chooses how a parsed patch is applied: the collection patcher when the current resource method
 * looks like the entry point of a primary collection, and the single-object patcher otherwise. The
 * collection test inspects JAX-RS annotations on the declaring class, looking for one POST method
 * on the same path whose RBAC types include CREATE and one DELETE method on a path one template
 * variable deeper. While testing, it records the POST's first non-primitive parameter type not
 * named UriContext in a shared static map, which the collection patcher reads through
 * getPrimaryClass. applyPatchObject parses patch text and runs it without a request.
 */
package net.jalnero.patch.core.patcher;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.HashMap;

import javax.ws.rs.DELETE;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import net.jalnero.etag.interceptors.EtagPatchInterceptor;
import net.jalnero.jmp.annotation.rbac.CRUDEnum;
import net.jalnero.jmp.annotation.rbac.RBAC;
import net.jalnero.patch.core.model.IncorrectPatchException;
import net.jalnero.patch.core.model.PatchModel;
import net.jalnero.patch.core.model.PatchParser;

import org.jboss.resteasy.core.ResourceMethod;
import org.jboss.resteasy.spi.HttpRequest;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class PatchModelExecutor implements IPatchModelExecutor {

    
    PrimaryCollectionPatcher primary = new PrimaryCollectionPatcher();
    SingleObjectPatcher single = new SingleObjectPatcher();

    @Override
    public Object execute(PatchModel model, Object _self, HttpRequest request) throws IncorrectPatchException {
        // An empty model returns the target unchanged before the current resource method is
        // consulted.
        if (model.getOperationsCount() == 0) {
            return _self; //No Change to entity.
        }
        // The decision rests on the resource method held by EtagPatchInterceptor; for collections
        // the test also fills primaryClasses, which the collection patcher's add step reads.
        if (isPrimaryCollection(_self)) {
            return primary.execute(model, _self, request);
        }
        return single.execute(model, _self, request);

    }
    
    //Element class of the primary collection, per resource method
    static HashMap<Method,Class<?>> primaryClasses = new HashMap<Method, Class<?>>();
    
    /**
     * Delegates to the Method overload, using the Java method behind the current RESTEasy resource
     * method.
     */
    public boolean isPrimaryCollection(Object _self) {
        
        ResourceMethod m = EtagPatchInterceptor.getMethod();
        Method method = m.getMethod();
        
        return isPrimaryCollection(method);
    }

    
    public boolean isPrimaryCollection(Method method) {
        Path pathAnnotation = method.getAnnotation(Path.class);
        Method postMethod = null;
        Method deleteMethod = null;
        // Without @Path both stay null and the result is false.
        if (pathAnnotation != null) {

            String sSubPath = pathAnnotation.value();
            String subPath = sSubPath;
            // A slash after the first character marks a nested path and rejects it at once. A
            // single leading slash, as in "/items", is at index 0 and passes, but the raw string
            // then goes to checkpathDelete, so the DELETE path must begin with the same form.
            if (subPath.indexOf('/') > 0) {
                return false;
            }
            Class<?> declaringClass = method.getDeclaringClass();
            Method[] methods = declaringClass.getDeclaredMethods();
            for (Method m2 : methods) {
                Path annotation = m2.getAnnotation(Path.class);
                if (annotation != null) {
                    POST postAnnotation = m2.getAnnotation(POST.class);

                    String sValue = annotation.value();
                    // POST paths match when they are equal after dropping one leading slash from
                    // each, so "items" and "/items" agree.
                    if (postAnnotation != null && samePath(sSubPath, sValue)) {
                        Class<?>[] parameterTypes = m2.getParameterTypes();
                        RBAC annotationRBAC = m2.getAnnotation(RBAC.class);
                        boolean isPost = false;
                        // A POST counts only when its RBAC annotation lists CREATE among its
                        // types; a POST without RBAC is ignored.
                        if (annotationRBAC != null) {
                            
                            CRUDEnum[] type = annotationRBAC.type();
                            for (CRUDEnum crudEnum : type) {
                                if (crudEnum == CRUDEnum.CREATE) {
                                    isPost = true;
                                }
                            }
                        }
                        if (isPost) {
                            // Only the first parameter type that is neither named UriContext nor
                            // primitive is taken, as the element class for this resource method,
                            // and the loop stops there.
                            for (Class<?> class1 : parameterTypes) {
                                if (class1.getSimpleName().equals("UriContext")) {
                                    continue;
                                }
                                if (!class1.isPrimitive()) {
                                    // The static map is shared by every executor instance and
                                    // thread, so this write and the read in getPrimaryClass both
                                    // lock on it.
                                    synchronized (primaryClasses) {
                                        primaryClasses.put(method, class1);
                                    }

                                    // A second qualifying POST makes the element class ambiguous
                                    // and the answer false.
                                    if (postMethod != null)
                                        return false; //cannot be two posts
                                    postMethod = m2;
                                    break;
                                }
                            }
                        }
                    }
                    // DELETE is checked for every @Path method, independently of the POST branch,
                    // and a second matching DELETE also gives false.
                    DELETE deleteAnnotation = m2.getAnnotation(DELETE.class);
                    if (checkpathDelete(subPath, sValue)) {
                        if (deleteAnnotation != null) {
                            if (deleteMethod != null)
                                return false;
                            deleteMethod = m2;
                        }
                    }
                }
            }
        }
        // Both must be present; one without the other is treated as a single object.
        if (postMethod != null && deleteMethod != null) {
            return true;
        }
        return false;
    }

    /**
     * Strips at most one leading slash from each side before comparing. An empty path value makes
     * charAt(0) throw StringIndexOutOfBoundsException.
     */
    private boolean samePath(String sSubPath, String sValue) {
        if (sValue.charAt(0) == '/') {
            sValue = sValue.substring(1);
        }
        if (sSubPath.charAt(0) == '/') {
            sSubPath = sSubPath.substring(1);
        }
        return sValue.equals(sSubPath);
    }

    /**
     * Accepts a DELETE path that starts with subPath and whose remainder holds exactly one '{';
     * more than two further slashes reject it. Example: "items" with "items/{id}" leaves "/{id}",
     * with one brace, so true. "items/{id}/{sub}" has two braces, so false, and "items" alone has
     * none, so false.
     */
    private boolean checkpathDelete(String subPath, String sValue) {
        int counter = 0;
        int indexOf = 0;
        if (sValue.startsWith(subPath)) {
            String substring = sValue.substring(subPath.length());
            for (int i = 0; i < substring.length(); i++) {
                char charAt = substring.charAt(i);
                if (charAt == '/') {
                    // Skipping index 0 leaves the separating slash right after subPath uncounted.
                    if(i==0) continue;
                    counter++;
                    if (counter > 2) {
                        return false;
                    }
                }
                if (charAt == '{') {
                    indexOf++;

                }
            }
            if (indexOf == 1) {
                return true;
            }

        }
        return false;
    }

    /**
     * Returns null when isPrimaryCollection has not recorded a class for this method.
     */
    public static Class<?> getPrimaryClass(ResourceMethod m) {
        synchronized (primaryClasses) {
            return primaryClasses.get(m.getMethod());
        }
    }

    /**
     * Parses the patch text as UTF-8 XML and runs it on target with a null request, so the
     * single-object patcher returns the patched copy without sending a PUT.
     */
    public Object applyPatchObject(String patch, Object target) throws IncorrectPatchException, SAXException, IOException, ParserConfigurationException, UnsupportedEncodingException {
        // Parsing.
        PatchParser pp = new PatchParser();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // No DTDs, so no external entities are resolved
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        Document buildDocument = factory.newDocumentBuilder().parse(new ByteArrayInputStream(patch.getBytes("UTF-8")));
        // A root other than diff or an unknown operation fails here with IncorrectPatchException,
        // before anything runs.
        PatchModel model = pp.parse(buildDocument);
        //Executing
        return execute(model, target,null);
        
        
    }
    
    



}
