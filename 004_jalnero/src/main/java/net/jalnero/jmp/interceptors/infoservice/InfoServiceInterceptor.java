/*
 * Gathers REST discovery metadata for a web application and publishes it over JMS. RESTEasy calls
 * accept once per resource method; each call adds class and method paths, HTTP operations, media
 * types with versions and XSD text to the static RESTService, and always returns false. At context
 * start, contextInitialized copies the RESTEasy registry tree into RootMetaData by reading private
 * registry fields, works out whether the service is hidden, and publishes the whole RESTService as
 * an ObjectMessage to "topic/infoService". contextDestroyed asks the InfoService EJB to drop the
 * application's metadata, then sets both static fields to null.
 */
package net.jalnero.jmp.interceptors.infoservice;

import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.jms.JMSException;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;
import javax.naming.InitialContext;
import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.HEAD;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.ext.Provider;

import net.jalnero.jmp.annotation.version.APIDeprecation;
import net.jalnero.jmp.cmp.async.Task;
import net.jalnero.jmp.cmp.info.ExcludeFromDiscovery;
import net.jalnero.jmp.cmp.info.InfoService;
import net.jalnero.jmp.cmp.info.MethodMetaData;
import net.jalnero.jmp.cmp.info.PathParamMetaData;
import net.jalnero.jmp.cmp.info.QueryParamMetaData;
import net.jalnero.jmp.cmp.info.RESTClassResource;
import net.jalnero.jmp.cmp.info.RESTMediaType;
import net.jalnero.jmp.cmp.info.RESTMediaTypeVersion;
import net.jalnero.jmp.cmp.info.RESTMethodResource;
import net.jalnero.jmp.cmp.info.RESTOperation;
import net.jalnero.jmp.cmp.info.RESTResource;
import net.jalnero.jmp.cmp.info.RESTService;
import net.jalnero.jmp.cmp.info.Required;
import net.jalnero.jmp.cmp.info.RootMetaData;
import net.jalnero.jmp.cmp.info.SimpleMetaData;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.utils.InputStreamUtil;
import net.jalnero.patch.core.PATCH;

import org.jboss.resteasy.annotations.interception.ServerInterceptor;
import org.jboss.resteasy.core.ResourceInvoker;
import org.jboss.resteasy.core.ResourceMethod;
import org.jboss.resteasy.core.ResourceMethodRegistry;
import org.jboss.resteasy.core.ServerResponse;
import org.jboss.resteasy.core.registry.PathParamSegment;
import org.jboss.resteasy.core.registry.RootSegment;
import org.jboss.resteasy.core.registry.Segment;
import org.jboss.resteasy.core.registry.SimpleSegment;
import org.jboss.resteasy.spi.Failure;
import org.jboss.resteasy.spi.HttpRequest;
import org.jboss.resteasy.spi.Registry;
import org.jboss.resteasy.spi.ResteasyProviderFactory;
import org.jboss.resteasy.spi.interception.AcceptedByMethod;
import org.jboss.resteasy.spi.interception.PreProcessInterceptor;

@Provider
@ServerInterceptor
public class InfoServiceInterceptor implements PreProcessInterceptor, AcceptedByMethod, ServletContextListener {

    private static final String DISCOVERY_EJBBEAN = "java:global/cmp/infoServiceEJB/cmp.InfoServiceEJB" +
                                                                                    "!net.jalnero.jmp.cmp.info.InfoService";
    /**
     * Placeholder in the XSD path pattern. It is replaced twice with replaceFirst, first by the
     * file name and then by the version id; "#" has no special meaning in a regex.
     */
    private static final String XSD_FILE_NAME_TOKEN = "#";
    /**
     * Example: "application/vnd.user+xml;version=2" gives file name "vnd.user" and version "2", so
     * the path is "/WEB-INF/vnd.user_v2.xsd".
     */
    private static final String DEFAULT_XSD_FILE_PATH_PATTERN = "/WEB-INF/#_v#.xsd";
    /**
     * Escaped because String.split takes a regex, and a bare "+" would be a quantifier.
     */
    private static final String MEDIATYPE_REPRESENTATION_SEPARATOR1 = "\\+";
    private static final String MEDIATYPE_REPRESENTATION_SEPARATOR2 = "/";
    private static final String MEDIATYPE_VERSION_SEPARATOR = ";";
    private static final String VERSION_ID_SEPARATOR = "=";
    /**
     * Held by accept around all of its updates to service and XSDDATAMAP, because RESTEasy may
     * call accept from more than one interceptor instance.
     */
    private static final Lock DISCOVERY_INIT_LOCK = new ReentrantLock();
    /**
     * Static so that every instance created by RESTEasy and by the servlet container shares one
     * model. accept fills the class and method resources, contextInitialized adds the root data
     * and publishes it, and contextDestroyed sets it to null.
     */
    private static RESTService service = new RESTService();
    /**
     * Cache of XSD text keyed by resource path. A null or "" value is cached too, so a missing
     * file is looked up only once.
     */
    private static Map<String, String> XSDDATAMAP = new HashMap<String, String>();

    /**
     * JNDI name of the topic that setupPubSub looks up.
     */
    private static final String topic_Name = "topic/infoService";

    /**
     * Reflective handles to private fields of RESTEasy's registry classes, which offer no public
     * getters for these collections. If a field name does not exist in the RESTEasy version on the
     * classpath, class initialisation fails.
     */
    private static final Field methods;
    private static final Field simpleSegments;
    private static final Field resourceExpressions;
    private static final Field locatorExpressions;

    static {
        try {
            methods = Segment.class.getDeclaredField("methods");
            // setAccessible is required because these fields are private; without it, every get in
            // copyData would throw IllegalAccessException.
            methods.setAccessible(true);
            simpleSegments = RootSegment.class.getDeclaredField("simpleSegments");
            simpleSegments.setAccessible(true);
            resourceExpressions = RootSegment.class.getDeclaredField("sortedResourceExpressions");
            resourceExpressions.setAccessible(true);
            locatorExpressions = RootSegment.class.getDeclaredField("sortedLocatorExpressions");
            locatorExpressions.setAccessible(true);
        } catch (Exception e) {
            // Turns any reflection failure into a class-loading error, so the interceptor cannot
            // be created without these handles.
            throw new ExceptionInInitializerError("Exception while loading Class" + e);
        }
    }

    /*
     * JMS objects used to publish the service meta data.
     */

    private TopicConnection conn = null;
    /**
     * The topic, connection and session are set by setupPubSub and used only inside
     * contextInitialized.
     */
    private Topic topic = null;
    private TopicSession session = null;

    public InfoServiceInterceptor() {
    };

    /**
     * Returns null, which in RESTEasy lets the request continue. Because accept returns false,
     * this method is never bound to any resource method.
     */
    @Override
    public ServerResponse preProcess(HttpRequest httpRequest, ResourceMethod resourceMethod) throws Failure,
                                                                                            WebApplicationException {
        return null;
    }

    /*
     * (non-Javadoc)
     * @see org.jboss.resteasy.spi.interception.AcceptedByMethod#accept(java.lang.Class,
     * java.lang.reflect.Method) Collects the discovery data of the class and method as per our
     * internal data structure. Always returns false, so the interceptor is never bound to a method.
     */
    public boolean accept(@SuppressWarnings("rawtypes") Class classInstance, Method methodInstance) {
        String classPathName;
        try {
            // Taken inside the try so that the finally block always releases it, even when
            // building the metadata throws.
            DISCOVERY_INIT_LOCK.lock();
            /*
             * Create class data in the discovery service as per internal data structure.
             */
            RESTResource restResource;
            // A class without @Path is filed under "/", the same key that the root-level resources
            // use.
            if (classInstance.isAnnotationPresent(Path.class)) {
                Path classResourcePath = (Path) classInstance.getAnnotation(Path.class);
                classPathName = classResourcePath.value();
            } else {
                classPathName = "/";
            }

            /*
             * Get the meta data object for the class related to that URI path.
             */
            restResource = service.getResourceForPath(classPathName);
            RESTClassResource restClassResource;
            // Only the first method seen for a class path creates the class resource and reads the
            // class-level media types. Later methods of that class reuse it, so class media types
            // are parsed once.
            if (restResource == null) {
                restClassResource = new RESTClassResource();
                restClassResource.setPathName(classPathName);
                service.putResourceForPath(classPathName, restClassResource);
                // The hidden flag is cleared only when the class lacks ExcludeFromDiscovery.
                // Otherwise it keeps whatever value RESTClassResource starts with.
                if (!classInstance.isAnnotationPresent(ExcludeFromDiscovery.class)) {
                    restClassResource.setHidden(false);
                }
                restResource = restClassResource;
                /*
                 * Get the class specific annotation list to fill the media-types list to extract
                 * the media type information and then will create the media type metadata in this
                 * class resource object.
                 */
                Consumes consumes = (Consumes) classInstance.getAnnotation(Consumes.class);
                Produces produces = (Produces) classInstance.getAnnotation(Produces.class);
                // A TreeSet removes a type that is both consumed and produced and sorts the
                // values. For example, Consumes "application/json" plus Produces
                // "application/json" yields one entry.
                Set<String> valueList = new TreeSet<String>();
                if (consumes != null) {
                    valueList.addAll(Arrays.asList(consumes.value()));
                }
                if (produces != null) {
                    valueList.addAll(Arrays.asList(produces.value()));
                }
                // A class with neither annotation gets no media types, so its unannotated methods
                // inherit an empty map.
                if (!valueList.isEmpty()) {
                    fillRESTDiscoveryDataForMediaType(restResource, valueList.toArray(new String[valueList.size()]),
                      null);
                }

            } else {
                // The resource already stored under this path is taken to be a class resource.
                restClassResource = (RESTClassResource) restResource;
            }
            /*
             * Create the method specific meta data and assign those data as per the method
             * specific.
             */
            Path methodPath = methodInstance.getAnnotation(Path.class);
            String methodPathName;
            // A method without @Path is keyed by its class path. For example, a GET on class
            // "/users" is stored under "/users".
            if (methodPath == null) {
                methodPathName = classPathName;
            } else {
                methodPathName = methodPath.value();
            }
            RESTMethodResource restMethodResource = new RESTMethodResource();
            restMethodResource.setPathName(methodPathName);
            restMethodResource.setOperation(getMethodOperation(methodInstance));
            restClassResource.putMethodResourceForPath(methodPathName, restMethodResource);
            // A method is hidden when its class is hidden or when the method itself is excluded.
            if (restClassResource.isHidden() || methodInstance.isAnnotationPresent(ExcludeFromDiscovery.class)) {
                restMethodResource.setHidden(true);
            }
            /*
             * Fill the media type details as per annotation on the method level, falling back to
             * the class level media types when the method has none.
             */
            boolean isDeprecated;
            String expires;
            if (methodInstance.isAnnotationPresent(APIDeprecation.class)) {
                APIDeprecation deprecationInfo = methodInstance.getAnnotation(APIDeprecation.class);
                // Only the TRUE enum value marks a method deprecated; any other value counts as
                // not deprecated.
                isDeprecated = (deprecationInfo.deprication() == APIDeprecation.DepricationEnum.TRUE) ? true : false;
                expires = deprecationInfo.expiryDate();
            } else {
                isDeprecated = false;
                expires = null;
            }
            Consumes methodConsumes = methodInstance.getAnnotation(Consumes.class);
            Produces methodProduces = methodInstance.getAnnotation(Produces.class);
            Set<String> valueList = new TreeSet<String>();
            if (methodConsumes != null) {
                valueList.addAll(Arrays.asList(methodConsumes.value()));
            }
            if (methodProduces != null) {
                valueList.addAll(Arrays.asList(methodProduces.value()));
            }
            // A method with no Consumes or Produces of its own falls back to the class-level media
            // types.
            if (valueList.isEmpty()) {
                Map<RESTMediaType, List<RESTMediaTypeVersion>> classMetaData = restClassResource.getMediaTypes();
                // Deprecated methods get cloned keys and versions, so setting deprecated and
                // expires does not change the class-level versions that other methods share.
                if (isDeprecated) {
                    for (Map.Entry<RESTMediaType, List<RESTMediaTypeVersion>> mapEntry : classMetaData.entrySet()) {
                        RESTMediaType clonedMediaType = (RESTMediaType) mapEntry.getKey().clone();
                        List<RESTMediaTypeVersion> versionList = mapEntry.getValue();
                        List<RESTMediaTypeVersion> toAdd = new ArrayList<RESTMediaTypeVersion>(versionList.size());
                        for (RESTMediaTypeVersion version : versionList) {
                            RESTMediaTypeVersion clonedVersion = (RESTMediaTypeVersion) version.clone();
                            clonedVersion.setDeprecated(true);
                            clonedVersion.setExpires(expires);
                            toAdd.add(clonedVersion);
                        }
                        restMethodResource.getMediaTypes().put(clonedMediaType, toAdd);
                    }
                } else {
                    // putAll copies only references, so this method's version lists are the same
                    // list objects as the class's.
                    restMethodResource.getMediaTypes().putAll(classMetaData);
                }
            } else {
                String[] valueArray = valueList.toArray(new String[valueList.size()]);
                // Annotation values cannot be null in Java, so a deprecated method always passes a
                // non-null expires. fillRESTDiscoveryDataForMediaType uses that non-null value as
                // its deprecation signal.
                if (isDeprecated) {
                    fillRESTDiscoveryDataForMediaType(restMethodResource, valueArray, expires);
                } else {
                    fillRESTDiscoveryDataForMediaType(restMethodResource, valueArray, null);
                }
            }

        } catch (Exception e) {
            // A failure for one method is printed and swallowed, so registration of the remaining
            // methods goes on.
            e.printStackTrace();
        } finally {
            DISCOVERY_INIT_LOCK.unlock();
        }
        // Returning false means RESTEasy never binds this interceptor. accept is used only to see
        // each resource method once.
        return false;
    }

    /**
     * This method is used by the framework to clean up the environment. So cleaning up the data
     * related to that service. It will locate the InfoService EJB and remove the related data mapped
     * to the servletContext.
     */
    @Override
    public void contextDestroyed(ServletContextEvent servletCtxtEvent) {
        ServletContext servletCtxt = servletCtxtEvent.getServletContext();
        try {
            // The EJB is looked up by its short name. A null result skips the removal, but the
            // static state is still cleared in finally.
            InfoService dif = (InfoService) JxServiceLocator.lookup("cmp.InfoServiceEJB");
            if (dif != null) {
                // A leading "/" of the context path is dropped, e.g. "/cmp" becomes "cmp" and the
                // root context "" stays ""; the same key is used by contextInitialized as the web app name.
                dif.removeMetaData(servletCtxt.getContextPath().replaceFirst("^/", ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Cleared whether or not the removal succeeded. After this, accept and
            // contextInitialized would find null static fields.
            service = null;
            XSDDATAMAP = null;
        }
    }

    /**
     * This method is used by the framework to register the service with the service repository.
     * Here we will send an JMS message to 'topic/infoService'
     */
    @Override
    public void contextInitialized(ServletContextEvent servletCtxtEvent) {
        // The leading "/" of the context path is dropped in the same way as in contextDestroyed,
        // e.g. "/cmp" becomes "cmp".
        ServletContext servletCtxt = servletCtxtEvent.getServletContext();

        /*
         * Entire service related Meta data needs to be available here. This should be done one time
         * when the servlet application will be initalized.
         */
        service.setWebAppName(servletCtxt.getContextPath().replaceFirst("^/", ""));
        TopicPublisher send = null;
        try {
            // RESTEasy stores its registry as a servlet context attribute named after the Registry
            // interface. The cast assumes the resource-method implementation.
            ResourceMethodRegistry registry =
                                              (ResourceMethodRegistry) servletCtxt.getAttribute(Registry.class
                                                                                                     .getName());
            // Built from the live registry at start-up, after accept has added the per-class data
            // for the methods RESTEasy has registered by then.
            service.setRootMetaData(createMetaDataFromMethodRegistry(registry));
            service.setHidden(getServiceHidden(registry));
            // Must run before the publisher is created, because it sets session and topic.
            setupPubSub();
            // pub the data.
            send = session.createPublisher(topic);
            // An ObjectMessage serialises the whole RESTService graph, so every class it holds
            // must be serialisable.
            ObjectMessage msg = session.createObjectMessage();
            msg.setObject(service);
            send.publish(msg);
            send.close();

        } catch (JMSException jmse) {
            jmse.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing the connection also closes the session and publisher created from it.
                if (conn != null) conn.close();
            } catch (JMSException jmse) {
                jmse.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (send != null) send.close();
            } catch (JMSException jmse) {
                jmse.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Findout whether the whole service is hidden or not.
     *
     * @param registry
     * @return
     */

    @SuppressWarnings("unchecked")
    private boolean getServiceHidden(ResourceMethodRegistry registry) {
        // Starts as hidden. The result is false when any resource method at the root path belongs
        // to a class without ExcludeFromDiscovery, or when nothing is bound at the root at all.
        boolean isHidden = true;
        // Only root-level invokers are checked, under either "/" or "". For example, two root
        // methods, one in an excluded class and one not, give false.
        List<ResourceInvoker> resourceInvokers = registry.getRoot().getBounded().get("/");
        if (resourceInvokers == null) {
            resourceInvokers = registry.getRoot().getBounded().get("");
        }
        if (resourceInvokers != null) {
            for (ResourceInvoker ri : resourceInvokers) {
                // Only resource methods count; other invoker kinds, such as locators, are skipped
                // and leave the flag unchanged.
                if (ri instanceof ResourceMethod) {
                    ResourceMethod rMethod = (ResourceMethod) ri;
                    Class<?> classInstance = rMethod.getResourceClass();
                    if (classInstance != null) {
                        if (!classInstance.isAnnotationPresent(ExcludeFromDiscovery.class)) {
                            isHidden = false;
                        }
                    }
                }
            }
        } else {
            isHidden = false;
        }
        return isHidden;
    }

    /**
     * This method will setup the connection where the JMS message will be published.
     *
     * @throws JMSException
     * @throws Exception
     */
    private void setupPubSub() throws JMSException, Exception {

        InitialContext iniCtx;
        Object tmp = null;
        TopicConnectionFactory tcf = null;
        iniCtx = new InitialContext();

        // The connection factory is looked up under a fixed JNDI name, and the topic under
        // topic_Name.
        tmp = iniCtx.lookup("/ConnectionFactory");
        tcf = (TopicConnectionFactory) tmp;

        topic = (Topic) iniCtx.lookup(topic_Name);
        conn = tcf.createTopicConnection();
        // The session is non-transacted with auto-acknowledge, so a publish is sent at once
        // without a commit.
        session = conn.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
        conn.start();
    }

    /**
     * This method is used to fill the discovery data for the media-types.
     *
     * @param restResource
     * @param valueList
     * @param expires
     */
    private void fillRESTDiscoveryDataForMediaType(RESTResource restResource, String[] valueList, String expires) {
        /*
         * Iterate through the values to find out the media types details.
         */
        String xsdFileData = null;
        String xsdPath;
        String versionId = null;
        Map<RESTMediaType, List<RESTMediaTypeVersion>> mapData;

        // A null array adds nothing. Each value adds one version entry under its media type.
        if (valueList != null) {
            /*
             * Get the media type map of the resource to add the versions to.
             */
            mapData = restResource.getMediaTypes();

            // iterate through the list and store the data in the discovery service.
            for (String value : valueList) {
                // Fill the media type metadata details.
                RESTMediaType mediaType = new RESTMediaType();
                // For "application/vnd.user+xml;version=2" the name is "application/vnd.user" and
                // the representation is "xml". For "application/json" the name is "application"
                // and the representation is "json".
                String mediaTypeName = getMediaTypeNameFromConsumeValue(value);
                String mediaRepresentation = getMediaRepresentationNameFromConsumeValue(value);
                mediaType.setMediaTypeName(mediaTypeName);
                mediaType.setMediaTypeRepresentation(mediaRepresentation);

                RESTMediaTypeVersion versionAdd = new RESTMediaTypeVersion();

                // A non-null expires is the only signal that the versions are deprecated.
                if (expires != null) {
                    versionAdd.setDeprecated(true);
                    versionAdd.setExpires(expires);
                }
                versionId = getVersionIdFromConsumeValue(value);
                // A value without a version parameter is filed as version "1".
                if (versionId == null) {
                    versionId = "1";
                }
                versionAdd.setVersionId(versionId);

                // Check XSDDATAMAP is already contain the xsd related file data.
                String[] mediaTypeFileNamePart = mediaTypeName.split(MEDIATYPE_REPRESENTATION_SEPARATOR2);
                String fileName;
                // The file name is the text after "/" in the media type name, or the whole name if
                // there is no "/". For "application/json" the name is "application", so the path
                // is "/WEB-INF/application_v1.xsd".
                if (mediaTypeFileNamePart.length > 1) {
                    fileName = mediaTypeFileNamePart[1];
                } else {
                    fileName = mediaTypeFileNamePart[0];
                }
                // Order matters: the first replaceFirst fills the name slot and the second fills
                // the version slot.
                xsdPath = DEFAULT_XSD_FILE_PATH_PATTERN.replaceFirst(XSD_FILE_NAME_TOKEN, fileName);
                xsdPath = xsdPath.replaceFirst(XSD_FILE_NAME_TOKEN, versionId);
                // containsKey, rather than a null check on get, lets cached null results count as
                // hits.
                if (XSDDATAMAP.containsKey(xsdPath)) {
                    xsdFileData = XSDDATAMAP.get(xsdPath);
                } else {
                    // open the xsd file fill the data.
                    xsdFileData = getXSDAsString(xsdPath);
                    XSDDATAMAP.put(xsdPath, xsdFileData);
                }
                versionAdd.setXsdString(xsdFileData);
                List<RESTMediaTypeVersion> versionMediaType;
                // When the map already holds an equal media type, the new version is added to its
                // existing list; otherwise a new list is started.
                if (mapData.containsKey(mediaType)) {
                    versionMediaType = mapData.get(mediaType);
                } else {
                    versionMediaType = new ArrayList<RESTMediaTypeVersion>();
                    mapData.put(mediaType, versionMediaType);
                }
                versionMediaType.add(versionAdd);
            }
        }
    }

    /**
     * This method will identify the HTTP operation type associated with the method.
     *
     * @param methodInstance
     * @return
     */

    private RESTOperation getMethodOperation(Method methodInstance) {
        // Checks annotations in a fixed order (GET, PUT, POST, HEAD, DELETE, PATCH) and returns
        // the first match. It returns null when none is present, as for sub-resource locators.
        RESTOperation toReturn;
        if (methodInstance.getAnnotation(GET.class) != null) {
            toReturn = RESTOperation.GET;
        } else if (methodInstance.getAnnotation(PUT.class) != null) {
            toReturn = RESTOperation.PUT;
        } else if (methodInstance.getAnnotation(POST.class) != null) {
            toReturn = RESTOperation.POST;
        } else if (methodInstance.getAnnotation(HEAD.class) != null) {
            toReturn = RESTOperation.HEAD;
        } else if (methodInstance.getAnnotation(DELETE.class) != null) {
            toReturn = RESTOperation.DELETE;
        } else if (methodInstance.getAnnotation(PATCH.class) != null) {
            toReturn = RESTOperation.PATCH;
        } else {
            toReturn = null;
        }
        return toReturn;
    }

    /**
     * This method will return xsd file as String. The file is read from the web application's
     * resources and is used as part of the discovery service.
     *
     * @param path
     * @return
     */
    private String getXSDAsString(String path) {
        String toReturn = null;
        // The servlet context comes from RESTEasy's per-thread context data. Without one, the XSD
        // text is "", not null.
        ServletContext sc = ResteasyProviderFactory.getContextData(ServletContext.class);
        if (sc == null) {
            return "";
        }
        InputStream stream = sc.getResourceAsStream(path);
        try {
            toReturn = new InputStreamUtil(stream).toString();
        } catch (Exception e) {
            // a missing or unreadable xsd leaves the result null
        } finally {
            // getResourceAsStream returns null for a missing resource, so close is attempted only
            // on an opened stream.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return toReturn;
    }

    /**
     * This method will return the media type name as per consume and accept header definition.
     *
     * @param consumeValue
     * @return
     */
    private String getMediaTypeNameFromConsumeValue(String consumeValue) {
        // Index 0 picks the part before "+", or before "/" when there is no "+".
        return getMediaTypeRelatedData(consumeValue, 0);
    }

    /**
     * This method will return the representation related data as per accept or consume header.
     *
     * @param consumeValue
     * @return
     */
    private String getMediaRepresentationNameFromConsumeValue(String consumeValue) {
        // Index 1 picks the part after "+" or "/", with any ";" parameters removed.
        return getMediaTypeRelatedData(consumeValue, 1);
    }

    /**
     * This is generic method, that is used to find out the media-type and representation value from
     * the actual string.
     *
     * @param consumeValue
     * @param index
     * @return
     */
    private String getMediaTypeRelatedData(String consumeValue, int index) {
        String toReturn;

        // With "+" present, for "application/vnd.user+xml;version=2", index 0 gives
        // "application/vnd.user" and index 1 gives "xml". Index 0 is not stripped of ";" on this
        // path.
        String[] splittedString = consumeValue.split(MEDIATYPE_REPRESENTATION_SEPARATOR1);
        if (splittedString.length > 1) {
            if (index == 1) {
                toReturn = splittedString[index].split(MEDIATYPE_VERSION_SEPARATOR)[0];
            } else {
                toReturn = splittedString[index];
            }
        } else {

            // Without "+", for "application/json;version=3", index 0 gives "application" and index
            // 1 gives "json".
            splittedString = splittedString[0].split(MEDIATYPE_REPRESENTATION_SEPARATOR2);

            if (splittedString.length > 1) {
                toReturn = splittedString[index].split(MEDIATYPE_VERSION_SEPARATOR)[0];
            } else {
                // A value with neither "+" nor "/", such as "text", returns "text" for both
                // indexes.
                toReturn = splittedString[0].split(MEDIATYPE_VERSION_SEPARATOR)[0];
            }

        }

        return toReturn;
    }

    /**
     * This method will fetch the version id from the string if available. If there is no version id
     * then it returns null.
     *
     * @param consumeValue
     * @return
     */
    private String getVersionIdFromConsumeValue(String consumeValue) {
        String toReturn = null;

        // Each ";" parameter after the first part is checked, and the first one named "version"
        // (ignoring case) wins. For example, "application/json;charset=utf-8;version=2" gives "2".
        String[] splittedString = consumeValue.split(MEDIATYPE_VERSION_SEPARATOR);
        if (splittedString.length > 1) {
            String data;
            String[] parameters;
            for (int index = 1; index < splittedString.length; index++) {
                data = splittedString[index];
                parameters = data.split(VERSION_ID_SEPARATOR);
                // A parameter without "=" is skipped. With extra "=", as in "version=2=3", only
                // the text between the first two is taken, giving "2".
                if (parameters.length > 1) {
                    // The name must equal "version" exactly apart from case, so any surrounding
                    // text, including spaces, stops the match.
                    if ("version".equalsIgnoreCase(parameters[0])) {
                        toReturn = parameters[1];
                        break;
                    }
                }
            }
        }
        return toReturn;
    }

    /**
     * This method will create the root level meta data for the webapp/service.
     *
     * @param registry
     * @return
     */
    private RootMetaData createMetaDataFromMethodRegistry(ResourceMethodRegistry registry) throws Exception {
        RootMetaData toReturn;
        RootSegment rootSegment;
        // A missing registry or root segment leaves the root metadata null instead of failing.
        if (registry == null) {
            toReturn = null;
        } else {
            rootSegment = registry.getRoot();
            if (rootSegment == null) {
                toReturn = null;
            } else {
                toReturn = new RootMetaData();
                copyData(rootSegment, toReturn);
            }
        }

        return toReturn;
    }

    /**
     * This method will copy the data from Segment Object to meta data and populate the meta data.
     *
     * @param srcObject
     * @param destObject
     */
    private void copyData(RootSegment srcObject, RootMetaData destObject) throws Exception {
        // Reads the root's private map of literal path segments and copies that subtree
        // recursively into the destination's map.
        Map<String, SimpleSegment> simpleSegmentsValue = (Map<String, SimpleSegment>) simpleSegments.get(srcObject);
        Map<String, SimpleMetaData> simpleData = destObject.getSimpleMetaData();
        copyData(simpleSegmentsValue, simpleData);
    }

    /**
     * This method is used to copy the data from map to map.
     *
     * @param srcMap
     * @param dstMap
     */
    private void copyData(Map<String, SimpleSegment> srcMap, Map<String, SimpleMetaData> dstMap) throws Exception {
        SimpleSegment srcObject;
        String key;
        SimpleMetaData dstObject;
        List<ResourceMethod> resourceMethodList;
        List<PathParamSegment> resourceExpressionsMaps;
        List<PathParamSegment> sortedLocatorExpressionsMaps;
        Map<String, SimpleSegment> value;
        // Each literal segment becomes a SimpleMetaData under the same key, carrying its HTTP
        // methods, its path-parameter resource and locator expressions, and its child segments,
        // copied depth-first.
        for (Map.Entry<String, SimpleSegment> entry : srcMap.entrySet()) {
            srcObject = entry.getValue();
            key = entry.getKey();
            dstObject = new SimpleMetaData(srcObject.getSegment());
            // methods is declared on Segment, so the same handle works for both SimpleSegment and
            // PathParamSegment.
            resourceMethodList = (List<ResourceMethod>) methods.get(srcObject);
            dstObject.setMethodMetaData(getMethodMetadata(resourceMethodList));
            resourceExpressionsMaps = (List<PathParamSegment>) resourceExpressions.get(srcObject);
            copyPathParamData(resourceExpressionsMaps, dstObject.getPathParamMetaData());
            sortedLocatorExpressionsMaps = (List<PathParamSegment>) locatorExpressions.get(srcObject);
            copyPathParamData(sortedLocatorExpressionsMaps, dstObject.getPathParamLocatorMetaData());
            value = (Map<String, SimpleSegment>) simpleSegments.get(srcObject);
            // Recursion stops at segments with no child map.
            if (value != null) {
                copyData(value, dstObject.getSimpleMetaData());
            }
            dstMap.put(key, dstObject);
        }
    }

    /**
     * This method is used to copy data from list to list.
     *
     * @param srcList
     * @param dstList
     */
    private void copyPathParamData(List<PathParamSegment> srcList, List<PathParamMetaData> dstList) throws Exception {
        PathParamSegment srcObject;
        PathParamMetaData dstObject;
        List<ResourceMethod> resourceMethodList;
        // Each path-parameter expression keeps its expression text and gets the HTTP metadata of
        // its own methods. Nested segments below it are not copied.
        for (PathParamSegment toCopy : srcList) {
            srcObject = toCopy;
            dstObject = new PathParamMetaData(srcObject.getPathExpression());
            resourceMethodList = (List<ResourceMethod>) methods.get(srcObject);
            dstObject.setMethodMetaData(getMethodMetadata(resourceMethodList));
            dstList.add(dstObject);
        }
    }

    /**
     * This method is used to fetch and store the method level meta data details.
     *
     * @param resourceMethodList
     * @return
     */
    private Collection<MethodMetaData> getMethodMetadata(List<ResourceMethod> resourceMethodList) {
        // Only methods carrying an HTTP annotation produce metadata, so locators are left out of
        // the list.
        List<MethodMetaData> methodMetaDataList = new ArrayList<MethodMetaData>();

        Method method;
        RESTOperation op;
        MethodMetaData toAdd;

        for (ResourceMethod resourceMethod : resourceMethodList) {
            method = resourceMethod.getMethod();
            op = this.getMethodOperation(method);
            if (op != null) {
                toAdd = new MethodMetaData();
                toAdd.setMethodType(op.name());
                toAdd.setAcceptHeaders(new ArrayList<String>());
                toAdd.setContentTypeHeaders(new ArrayList<String>());
                toAdd.setQueryParams(new ArrayList<QueryParamMetaData>());
                // The match is on the return type's class name. An async method gets two extra
                // string query parameters, "queue" and "schedule", ahead of its own.
                if (Task.class.getName().equals(method.getReturnType().getName())) {
                    toAdd.setAsync(true);
                    QueryParamMetaData queueParam = new QueryParamMetaData();
                    queueParam.setName("queue");
                    queueParam.setType("string");
                    QueryParamMetaData scheduleParam = new QueryParamMetaData();
                    scheduleParam.setName("schedule");
                    scheduleParam.setType("string");
                    toAdd.getQueryParams().add(queueParam);
                    toAdd.getQueryParams().add(scheduleParam);
                }

                @SuppressWarnings("rawtypes")
                Class[] parameterTypes = method.getParameterTypes();
                Annotation[][] parameterAnnotationArray = method.getParameterAnnotations();
                Class parameterType;
                Annotation[] parameterAnnotations;
                boolean isQueryParam;
                boolean isRequired;
                String name;
                QueryParamMetaData queryParamData;
                // Parameter types and parameter annotations are indexed in step, so each type is
                // paired with the annotations of the same parameter.
                for (int index = 0; index < parameterTypes.length; index++) {
                    parameterType = parameterTypes[index];
                    parameterAnnotations = parameterAnnotationArray[index];
                    isQueryParam = false;
                    isRequired = false;
                    name = null;
                    // A parameter counts only if it has @QueryParam. @Required marks it mandatory,
                    // and a parameter without @QueryParam is ignored even when required.
                    for (Annotation parameterAnnotation : parameterAnnotations) {
                        if (parameterAnnotation.annotationType() == QueryParam.class) {
                            isQueryParam = true;
                            name = ((QueryParam) parameterAnnotation).value();
                        }
                        if (parameterAnnotation.annotationType() == Required.class) {
                            isRequired = true;
                        }
                    }

                    if (isQueryParam) {
                        queryParamData = new QueryParamMetaData();
                        queryParamData.setName(name);
                        queryParamData.setRequired(isRequired);
                        // set datatype
                        if (parameterType == int.class || parameterType == Integer.class) {
                            queryParamData.setType("integer");
                        } else if (parameterType == boolean.class || parameterType == Boolean.class) {
                            queryParamData.setType("boolean");
                        } else if (parameterType == byte.class || parameterType == Byte.class) {
                            queryParamData.setType("byte");
                        } else if (parameterType == short.class || parameterType == Short.class) {
                            queryParamData.setType("short");
                        } else if (parameterType == long.class || parameterType == Long.class) {
                            queryParamData.setType("long");
                        } else if (parameterType == float.class || parameterType == Float.class) {
                            queryParamData.setType("float");
                        } else if (parameterType == double.class || parameterType == Double.class) {
                            queryParamData.setType("double");
                        } else {
                            queryParamData.setType("string");
                        }
                        toAdd.getQueryParams().add(queryParamData);
                    }
                }

                @SuppressWarnings("rawtypes")
                Class classInstance = resourceMethod.getResourceClass();

                // Hidden when either the resource class or the method is excluded.
                if (classInstance.isAnnotationPresent(ExcludeFromDiscovery.class) ||
                                                                                  method.isAnnotationPresent(ExcludeFromDiscovery.class)) {
                    toAdd.setHidden(true);
                }

                // Only the method's own Consumes and Produces are listed here. Class-level values
                // are not merged in, unlike the fallback in accept.
                if (method.isAnnotationPresent(Consumes.class)) {
                    Consumes consumes = method.getAnnotation(Consumes.class);
                    List<String> consumeList = toAdd.getContentTypeHeaders();
                    for (String consumeValue : consumes.value()) {
                        consumeList.add(consumeValue);
                    }
                }

                if (method.isAnnotationPresent(Produces.class)) {
                    List<String> producesList = toAdd.getAcceptHeaders();
                    Produces produces = method.getAnnotation(Produces.class);
                    for (String produceValue : produces.value()) {
                        producesList.add(produceValue);
                    }

                }

                methodMetaDataList.add(toAdd);
            }
        }
        return methodMetaDataList;
    }

}
