/*
 * Post-process interceptor that, for 200 responses, walks the returned entity through reflection,
 * fills link and uri properties from @HATEOAS and @HATEOASMethod templates, and wraps @CDATA
 * String properties in CDATA sections when the response media type is XML. accept sees a resource
 * class and method and keeps that method's @HATEOAS annotation in hateoasInstance. postProcess
 * records the response media type in mediatype, uses hateoasInstance's uri template to extend the
 * request path, and starts buildHATEOASLinks on the entity. buildHATEOASLinks sends each field or
 * method to one handler by annotation, and the handlers recurse into values whose class is
 * declared inside the parent's class. A stack of the objects being visited lets placeholders such
 * as {_parent.id} read values from enclosing entities.
 */
package net.jalnero.jmp.interceptors.hateoas;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;
import javax.ws.rs.ext.Provider;

import org.jboss.resteasy.annotations.interception.ServerInterceptor;
import org.jboss.resteasy.core.ServerResponse;
import org.jboss.resteasy.spi.ResteasyProviderFactory;
import org.jboss.resteasy.spi.interception.AcceptedByMethod;
import org.jboss.resteasy.spi.interception.PostProcessInterceptor;

@ServerInterceptor
@Provider
public class HATEOASPostProcessInterceptor implements PostProcessInterceptor, AcceptedByMethod {

    private HATEOAS hateoasInstance = null;
    /**
     * Content type of the current response, set at the start of postProcess;
     * processFieldsWithCDATA wraps Strings only when this text contains xml after position 0, so
     * application/xml and text/xml qualify and application/json does not.
     */
    private MediaType mediatype = null;

    @Override
    public void postProcess(final ServerResponse response) {
        mediatype = response.resolveContentType();
        // Chain of entities being visited, outermost first; buildHATEOASLinks pushes and pops
        // around each object so _parent lookups can search it.
        LinkedList<Object> entityObjectStack = new LinkedList<Object>();

        // Only 200 responses are decorated; every other status passes through unchanged.
        if (response.getStatus() == Response.Status.OK.getStatusCode()) {
            //fetch entity object from response
            Object entityObject = response.getEntity();
            UriInfo uriInfo = ResteasyProviderFactory
                    .getContextData(UriInfo.class);

            if (entityObject != null) {
                try {
                    URI absPath = new URI(uriInfo.getAbsolutePath().getPath());
                    // each REST service is served at its resource class's own path, the root of its links
                    Path root = response.getResourceClass() == null ? null
                            : (Path) response.getResourceClass().getAnnotation(Path.class);
                    // Without a class-level @Path the base URI is used as it is; otherwise its
                    // path is joined with the @Path value and a slash, so base /api/ and
                    // @Path("orders") give /api/orders/.
                    URI baseUri = root == null ? uriInfo.getBaseUri() : new URI(uriInfo.getBaseUri().getPath() + root.value() + "/");
                    
                    if (hateoasInstance!=null) {
                        // Each placeholder in the method's @HATEOAS uri template names an entity
                        // property whose value becomes one more segment of absPath, so a template
                        // /{id} with getId() returning 7 turns /api/orders into /api/orders/7.
                        List<String> grammarParts =  HateoasUtils.getFieldNamePartToReplace(hateoasInstance.uri());
                        if (grammarParts!=null) {
                            for (String grammarPart : grammarParts) {
                                // Keeps only the trimmed text before the first colon as the
                                // property name.
                                grammarPart = grammarPart.split(":")[0].trim();

                                //fetch get method with grammerPart name.
                                Method getMethod = HateoasUtils.getGetterMethod(grammarPart, entityObject.getClass());

                                //invoke get method found above without passing any arguments
                                Object data = getMethod.invoke(entityObject, (Object[]) null);

                                //if data is available then append it to path
                                if(data!=null){
                                    // A null value adds no segment; any exception here, such as a
                                    // missing getter, is caught below and no links are built for
                                    // the entity.
                                    absPath = new URI(absPath + "/" + data.toString());
                                }
                            }
                        }
                    }
                    //Convert entityObject to object array. So to traverse their properties.
                    AccessibleObject[] objectProperties = HateoasUtils.buildAccessibleObjectArray(entityObject);
                    // Starts the recursive walk at the root entity with an empty stack, which is
                    // empty again when the walk returns.
                    buildHATEOASLinks(entityObject, objectProperties, true, absPath, baseUri, entityObjectStack);
                } catch (Exception e) {
                    // A failure is only printed; the response goes out with whatever values were
                    // set before it.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Generates HATEOAS links for different types fields.
     *
     * @param entityObject                  - input it's the entity Object
     * @param accessibleObjects             - input Array of class it's the object array to build HATEOAS links within it.
     * @param toBuildInnerMethodLinks       - input it set to true, if need to look for method annotated with @HATEOASMethod
     * @param absPath                       - input it's the absolute URI info of this object
     * @param baseUri                       - input it's the base uri info of this object
     * @param entityObjectStack             - input stack containing parent objects of current object
     */

    private void buildHATEOASLinks(Object entityObject, AccessibleObject[] accessibleObjects, boolean toBuildInnerMethodLinks, URI absPath, URI baseUri, LinkedList<Object> entityObjectStack) {
        // Pushed before the members are visited so nested handlers can find this object as a
        // _parent, and popped at the end.
        entityObjectStack.addLast(entityObject);
        for (AccessibleObject accessibleObject : accessibleObjects) {
            //Set the attribute accessible true.
            try {
                if (!accessibleObject.isAccessible()) {
                    // Lets private fields be read and private methods be invoked through
                    // reflection.
                    accessibleObject.setAccessible(true);
                }
                // A member goes only to the first matching branch, so @HATEOASMethod wins over
                // @HATEOAS, which wins over @CDATA; unannotated methods are skipped and
                // unannotated fields are searched for nested entities.
                if (toBuildInnerMethodLinks && accessibleObject.isAnnotationPresent(HATEOASMethod.class)) {
                    processFieldsWithHateosMethod(accessibleObject, entityObject, absPath, baseUri,entityObjectStack);
                } else if (accessibleObject.isAnnotationPresent(HATEOAS.class)) {
                    processFieldsWithHateos(accessibleObject, entityObject, absPath, baseUri, entityObjectStack);
                } else if(accessibleObject.isAnnotationPresent(CDATA.class)){  // CDATA
                    processFieldsWithCDATA(accessibleObject, entityObject, absPath, baseUri, entityObjectStack);
                }else if(accessibleObject instanceof Field){
                    processFieldsWithoutHateos(accessibleObject, entityObject, absPath, baseUri, entityObjectStack);
                }
            } catch (Throwable ex) {
                //Do nothing continue the loop
            }
        }

        try {
            // The push at the top always leaves an element here, so this pop balances it even when
            // some members failed.
            entityObjectStack.removeLast();
        } catch (NoSuchElementException ex) {
            ex.printStackTrace();
        }
    }

    private void processFieldsWithCDATA(AccessibleObject accessibleObject, Object entityObject, URI absPath, URI baseUri, LinkedList<Object> entityObjectStack) throws Exception{
        try{
            Object value = null;
            if (accessibleObject instanceof Field) {
                value = ((Field) accessibleObject).get(entityObject);
            } else {
                Method method = (Method) accessibleObject;
                //if setter method then don't call at all
                if(method.getName().startsWith("set")){
                    return;
                }
                // Getters are called with no arguments; a method that needs arguments throws and
                // this member's handling ends in the catch below.
                value = method.invoke(entityObject, (Object[]) null);
            }

            //verify that the data is of type collection
            if (value instanceof Collection) {
                Collection<Object> collData = (Collection<Object>) value;

                //if collection then get all elements and insert into HATEOAS Links
                for (Object innerData : collData) {
                    //process if and only if class of object in collection belong to parent entity.
                    if (innerData.getClass().getEnclosingClass() == entityObject.getClass()) {
                        // Nested objects keep the parent's path, passed as a new URI made from
                        // that path only.
                        buildHATEOASLinks(innerData, HateoasUtils.buildAccessibleObjectArray(innerData), true, new URI(absPath.getPath()), baseUri, entityObjectStack);
                    }
                }
            } else {
                if (value != null && value.getClass().getEnclosingClass() == entityObject.getClass()) {
                    //Copy whatever in relative path
                    String relativePath = absPath.getPath();

                    buildHATEOASLinks(value, HateoasUtils.buildAccessibleObjectArray(value), true, new URI(relativePath), baseUri, entityObjectStack);
                } else {
                    boolean isvalid=false;
                    String objName=null;
                    if (accessibleObject instanceof Field) {
                        Field field = (Field)accessibleObject;
                        objName = field.getName();
                        Class t = field.getType();
                        if(t==String.class && mediatype!=null && mediatype.toString().indexOf("xml")>0){
                            isvalid=true;
                        }
                    } else {
                        Method method = (Method) accessibleObject;
                        // For a method the property name comes from HateoasUtils and is then used
                        // to build the names of the get and set methods.
                        objName =  HateoasUtils.getPropertyNameFromMethodName(method.getName());
                        Class t = method.getReturnType();
                        if(t==String.class && mediatype!=null && mediatype.toString().indexOf("xml")>0){
                            isvalid=true;
                        }
                    }
                    if(isvalid){
                        //read the string value through its getter and wrap it in CDATA through its setter
                        Method getVal = entityObject.getClass().getDeclaredMethod("get"+Character.toUpperCase(objName.charAt(0)) + objName.substring(1), (Class[])null);
                        String val = (String)getVal.invoke(entityObject, (Class[])null);
                        // For example a]]>b is stored back as <![CDATA[a]]]]><![CDATA[>b]]>, which
                        // an XML parser reads as a]]>b again.
                        if(val!=null && !(val.startsWith("<![CDATA[") && val.endsWith("]]>"))){
                            //invoke setVal method
                            Method setVal = entityObject.getClass().getDeclaredMethod("set"+Character.toUpperCase(objName.charAt(0)) + objName.substring(1), String.class);
                            // Every "]]>" inside the value is split across two CDATA sections, so
                            // the text cannot end the wrapper early. This rewrites the entity's
                            // own field; a value that is already wrapped is left as it is.
                            setVal.invoke(entityObject, "<![CDATA["+val.replace("]]>", "]]]]><![CDATA[>")+"]]>");
                        }
                    }
                    //Proceed to next Value.
                }
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    private void processFieldsWithHateosMethod(AccessibleObject accessibleObject, Object entityObject, URI absPath, URI baseUri, LinkedList<Object> entityObjectStack) throws Exception{
        //fetch uri,href attribute value.
        HATEOASMethod methodAnnotation = accessibleObject.getAnnotation(HATEOASMethod.class);
        String href = methodAnnotation.href();
        String description = methodAnnotation.description();
        String uri = getLinkUri(absPath, baseUri, methodAnnotation.context());

        //if href value is available for field.
        if (href != null && !href.equals("##default")) {
            // linkToSet is null when a placeholder has no value, and the object is still stored
            // with that null link.
            String linkToSet = this.getLinkDataFromHref(entityObject, href, uri,entityObjectStack);
            HATEOASMethodObject resource = new HATEOASMethodObject();
            resource.setLink(linkToSet);

            if (accessibleObject instanceof Field) {
                ((Field) accessibleObject).set(entityObject, resource);
            } else {
                Method method = (Method) accessibleObject;
                String propertyName = HateoasUtils.getPropertyNameFromMethodName(method.getName());
                String setMethodName = HateoasUtils.getSetterMethodNameFromParamName(propertyName);
                //fetch set method from object
                Method setMethod = entityObject.getClass().getMethod(setMethodName, new Class[]{HATEOASMethodObject.class});
                setMethod.invoke(entityObject, resource);
            }
        }

    }

    private void processFieldsWithHateos(AccessibleObject accessibleObject, Object entityObject, URI absPath, URI baseUri, LinkedList<Object> entityObjectStack)throws Exception{
        Object value = null;
        if (accessibleObject instanceof Field) {
            //if access and get the value
            value = ((Field) accessibleObject).get(entityObject);
        } else {
            Method method = (Method) accessibleObject;
            // Setter methods are not filtered here; invoking one without arguments throws and the
            // caller's catch skips the member.
            value =  method.invoke(entityObject, (Object[]) null);
        }

        //Fetch Annotation for further information to process HATEOAS links.
        HATEOAS annotation = accessibleObject.getAnnotation(HATEOAS.class);

        //verify that the data is of type collection
        if (value instanceof Collection) {
            Collection<Object> collData = (Collection<Object>) value;

            //if collection then get all elements and insert into HATEOAS Links
            for (Object innerData : collData) {
                // A null element makes buildHrefAndUri throw, which ends the handling of this
                // member.
                buildHrefAndUri(entityObject, absPath, baseUri, annotation, innerData, entityObjectStack);
            }
        } else {
            if (value != null)
                buildHrefAndUri(entityObject, absPath, baseUri, annotation, value, entityObjectStack);
            else {
                //fetch uri,href attribute value.
                String href = annotation.href();
                String uri = annotation.uri();
                String linkUri = getLinkUri(absPath, baseUri, annotation.context());
                String objName = null;

                if (accessibleObject instanceof Field) {
                    objName = ((Field) accessibleObject).getName();
                } else {
                    Method method = (Method) accessibleObject;
                    objName = HateoasUtils.getPropertyNameFromMethodName(method.getName());
                }
                //compare the field names

                if ("uri".equals(objName) || "link".equals(objName)) {
                    //fetch map of replace part -> name.
                    if (href != null && !href.equals("##default")) {
                        String linkToSet = this.getLinkDataFromHref(entityObject,href, linkUri,entityObjectStack);

                        if (linkToSet != null) {
                            // setLink and setUri must be declared on the entity's own class, as
                            // getDeclaredMethod ignores inherited methods.
                            Method setLink = entityObject.getClass().getDeclaredMethod("setLink", String.class);
                            setLink.invoke(entityObject, linkToSet);
                        }
                    }

                    if (uri != null && !uri.equals("##default")) {
                        // The uri template is resolved against the request's absolute path rather
                        // than the context path, so absPath /api/orders and uri /{id} with id 7
                        // give /api/orders/7.
                        String uriToSet =  this.getLinkDataFromHref(entityObject,uri, getKeyUri(absPath),entityObjectStack);
                        if (uriToSet != null) {

                            Method setUri = entityObject.getClass().getDeclaredMethod("setUri", String.class);
                            setUri.invoke(entityObject, uriToSet);
                        }

                    }
                }
            }
        }
    }

    /**
     * Sets link and uri on a nested value whose class is declared inside the entity's class, then
     * walks that value's members; values of any other class are left as they are.
     */
    private void buildHrefAndUri(Object entityObject, URI absPath, URI baseUri, HATEOAS annotation, Object value, LinkedList<Object> entityObjectStack) throws Exception, NoSuchMethodException, IllegalAccessException, InvocationTargetException, URISyntaxException {
        //fetch uri,href attribute value.
        String href = annotation.href();
        String uri = annotation.uri();
        String linkUri = getLinkUri(absPath, baseUri, annotation.context());
        if (value.getClass().getEnclosingClass() == entityObject.getClass()) {
            //Copy whatever in relative path
            String relativePath = absPath.getPath();
            boolean buildPath = false;
            //fetch map of replace part -> name. and assign link only if href is available
            if (href != null && !href.equals("##default")) {
                // Placeholders are read from the nested value, while the entity is already on the
                // stack so {_parent.x} can reach it.
                String linkToSet =  this.getLinkDataFromHref(value,href, linkUri,entityObjectStack);

                if (linkToSet != null) {
                    Method setLink = value.getClass().getDeclaredMethod("setLink", String.class);
                    setLink.invoke(value, linkToSet);
                    buildPath = true;
                }
            }

            //fetch map of replace part -> name.
            if (uri != null && !uri.equals("##default")) {
                String uriToSet =  this.getLinkDataFromHref(value,uri, getKeyUri(absPath),entityObjectStack);
                if (uriToSet != null) {
                    Method setUri = value.getClass().getDeclaredMethod("setUri", String.class);
                    setUri.invoke(value, uriToSet);

                    // The nested object's own uri becomes the path for its children; when only
                    // link was set they keep the parent's path.
                    relativePath = uriToSet;
                    buildPath = true;
                }

            }
            // Nothing is walked when neither template resolved.
            if (buildPath) {
                // build the links of the nested object.
                buildHATEOASLinks(value, HateoasUtils.buildAccessibleObjectArray(value), true, new URI(relativePath), baseUri, entityObjectStack);
            }
        }
    }

    /**
     * For an unannotated field, recurses into a value or collection elements whose class is
     * declared inside the entity's class, passing absPath on unchanged; null elements are skipped
     * here.
     */
    private void processFieldsWithoutHateos(AccessibleObject accessibleObject, Object entityObject, URI absPath, URI baseUri, LinkedList<Object> entityObjectStack) throws Exception{
        Object value = ((Field) accessibleObject).get(entityObject);

        //verify that the data is of type collection
        if (value instanceof Collection) {
            Collection<Object> collData = (Collection<Object>) value;

            //if collection then get all elements and insert into HATEOAS Links
            for (Object innerData : collData) {
                //process if and only if class of object in collection belong to parent entity.
                if (innerData != null && innerData.getClass().getEnclosingClass() == entityObject.getClass()) {

                    buildHATEOASLinks(innerData, HateoasUtils.buildAccessibleObjectArray(innerData), true, absPath, baseUri, entityObjectStack);
                }
            }
        } else {
            if (value != null && value.getClass().getEnclosingClass() == entityObject.getClass()) {
                buildHATEOASLinks(value, HateoasUtils.buildAccessibleObjectArray(value), true, absPath, baseUri, entityObjectStack);
            }
        }
    }

    /**
     * Chooses the prefix of a link: URI gives the absolute path with any key segments added,
     * APPLICATION gives the base path, and GLOBAL gives an empty prefix so the href stands alone.
     * With absPath /api/orders/7 and base /api/orders/, URI gives /api/orders/7 and APPLICATION
     * gives /api/orders/.
     */
    private String getLinkUri(URI absPath, URI baseUri, HATEOAS.LinkTypeEnum contextType) {
        String uri = null;
        if (contextType == HATEOAS.LinkTypeEnum.URI) {
            ///<api path>/Objects + <value of to replace part>
            uri = absPath.toString();
        } else if (contextType == HATEOAS.LinkTypeEnum.APPLICATION) {
            //<api path by default> + &<value to replace part>
            uri = baseUri.getPath().toString();
        }else{
            uri="";
        }
        return uri;
    }

    /**
     * A null path becomes an empty prefix.
     */
    private String getKeyUri(URI absPath) {
        String uri;
        if (absPath != null) {
            uri = absPath.toString();
        } else {
            uri = "";
        }
        return uri;
    }

    /**
     * Joins prefix and template, collapses double slashes, then fills each placeholder from the
     * entity; returns null as soon as one placeholder resolves empty, which callers take as
     * setting nothing. Prefix /api/ and href /items/{id} with id 5 give /api//items/{id}, then
     * /api/items/{id}, then /api/items/5.
     */
    private String getLinkDataFromHref(Object entityObject, String linkHref, String linkUri, LinkedList<Object> entityObjectStack) throws Exception {
        String urlPath = linkUri + linkHref;
        // A single pass leaves some doubles: /// becomes //, because the first two slashes
        // collapse and the third is left.
        urlPath = urlPath.replaceAll("//","/");
        Map<String, Object> map = new HashMap<String, Object>();
        List<String> grammarParts = HateoasUtils.getFieldNamePartToReplace(linkHref);
        if (grammarParts != null) {
            for (String grammarPart : grammarParts) {
                //remove default values if any provided in the grammar
                grammarPart = grammarPart.split(":")[0].trim();

                String value = findGrammarPartValue(entityObject, grammarPart, entityObjectStack);
                if(value!=null && value.length()!=0){
                    map.put(grammarPart, value);
                }
                else
                    return null;
            }
        }
        
        return replaceVariables(urlPath, map);
    }

    private String replaceVariables(String original, Map<String, Object> variablesMap) {
        String result = original;
        for (Map.Entry<String, Object> entity : variablesMap.entrySet()) {
            // Matches {name} or {name:default}, with spaces allowed around the name; the name is
            // quoted so the dots in _parent.id match literally, and quoteReplacement keeps any $
            // or backslash in the value as plain text.
            result = result.replaceAll("\\{\\s*" + Pattern.quote(entity.getKey()) + "\\s*(:[^}]*)?\\}", Matcher.quoteReplacement(entity.getValue().toString()));
        }
        return result;
    }

    /**
     * Resolves a dotted path such as customer.name one step at a time, calling each property's
     * getter; a _parent step moves to the nearest stacked instance of the current object's
     * declaring class. Any missing step or failure gives an empty string, which
     * getLinkDataFromHref treats as no value.
     */
    private String findGrammarPartValue(Object entityObject, String grammarPart, LinkedList<Object> entityObjectStack){
        String[] pathParts = grammarPart.split("\\.");

        Object currentObject = entityObject;

        for (int i = 0; i < pathParts.length; i++) {

            // A null value partway ends the walk, so customer.name gives an empty string when
            // getCustomer returns null.
            if(currentObject == null) return "";

            String fieldName = pathParts[i];

            if ("_parent".equals(fieldName)) {
                // getDeclaringClass is non-null only for member classes, so _parent resolves only
                // from an object whose class is declared inside another class.
                Class declaringClass = currentObject.getClass().getDeclaringClass();
                System.err.println("---------declaringClass: " + declaringClass);
                if (declaringClass != null) {
                    Object declaringClassInstance = findClassInstanceInStack(declaringClass, entityObjectStack);

                    if (declaringClassInstance != null) {
                        currentObject = declaringClassInstance;
                    } else {
                        return "";
                    }
                } else {
                    return "";
                }
            } else {
              // look for getter method
                Method currentGetter;
                try {
                    currentGetter = HateoasUtils.getGetterMethod(fieldName, currentObject.getClass());
                } catch (NoSuchMethodException e) {
                    return "";
                }
                if (currentGetter != null) {
                    try {
                        currentObject = currentGetter.invoke(currentObject, (Object[]) null);
                    } catch (IllegalArgumentException e) {
                        return "";
                    } catch (IllegalAccessException e) {
                        return "";
                    } catch (InvocationTargetException e) {
                        return "";
                    } catch (Exception e) {
                       return "";
                    }
                } else {
                    return "";

                }
            }
        }

        // The final value's toString is the text that goes into the link.
        return currentObject != null ? currentObject.toString() : "";
    }

    private Object findClassInstanceInStack(Class clazz, LinkedList<Object> entityObjectStack) {
        if (entityObjectStack.size()==0) {
            return null;
        }
        // Searches from the newest entry back, so the closest enclosing instance wins when several
        // objects of that class are on the stack.
        for (int i=entityObjectStack.size()-1; i>=0; i--) {
            Object currentInstance = entityObjectStack.get(i);
            if (clazz.isInstance(currentInstance)) {
                return currentInstance;
            }
        }

        return null;
    }

    @Override
    public boolean accept(Class classInstance, Method methodInstance) {
        boolean valid = false;
        // Only methods annotated GET, PUT or POST get this interceptor; for them the method's
        // @HATEOAS, if it has one, is kept for postProcess.
        valid =  (classInstance!=null && methodInstance!=null ) && (methodInstance.isAnnotationPresent(GET.class) || methodInstance.isAnnotationPresent(PUT.class) || methodInstance.isAnnotationPresent(POST.class));

        if(valid ){
            if(methodInstance.isAnnotationPresent(HATEOAS.class)){
                hateoasInstance = methodInstance.getAnnotation(HATEOAS.class);
            }
        }
        
        return valid;
    }
}
