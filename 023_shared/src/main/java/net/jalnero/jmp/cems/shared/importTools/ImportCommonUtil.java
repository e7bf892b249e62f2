/*
 * Turns device XML into JAXB entity objects and reconciles those objects with what is stored in
 * the database. doJAXBImport gives the input an rpc-reply root, strips namespace and junos
 * attributes, control characters and junos comments, and runs it through an XSLT whose output
 * feeds a JAXBResult. It then returns the unmarshalled objects. deduplicate walks the imported
 * graph and uses getDbObject to find each matching database row, by the first unique constraint or
 * by id. It copies the id and version across and recurses along relationships that cascade merge,
 * persist or all. JAXB contexts are cached in a shared static map keyed by the bound classes.
 */
package net.jalnero.jmp.cems.shared.importTools;

import java.io.StringReader;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ejb.EJBException;
import javax.persistence.CascadeType;
import javax.persistence.EntityManager;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.NoResultException;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Query;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.ValidationEvent;
import javax.xml.bind.ValidationEventHandler;
import javax.xml.bind.util.JAXBResult;
import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.URIResolver;
import javax.xml.transform.stream.StreamSource;

import net.jalnero.jmp.metadata.AbstractEntity;
import net.jalnero.jmp.metadata.CommonResourceInfoEntityInterface;
import net.jalnero.jmp.metadata.JaxbCustomParms;
import net.jalnero.jmp.metadata.OptimisticEntity;
import net.jalnero.jmp.xsl.XslProcessor;

import org.apache.log4j.Logger;

/**
 * Utilities to import device XML through XSLT and JAXB and to resolve
 * the imported entities against the database.
 */
public class ImportCommonUtil {

    private static final Logger logger = Logger.getLogger(ImportCommonUtil.class);

    public static String IDOC_GET_SYSTEM_INFORMATION =  "Input/system-information.xml";
    public static String IDOC_GET_CONFIGURATION =  "Input/configuration.xml";
    public static String IDOC_GET_RAW_CONFIGURATION =  "Input/raw-configuration.xml";
    public static String IDOC_INTERFACE_INFORMATION =  "Input/interface-information.xml";
    public static String IDOC_HARDWARE_INVENTORY =  "Input/hardware-inventory.xml";
    public static String IDOC_SOFTWARE_INVENTORY =  "Input/software-inventory.xml";
    public static String IDOC_LICENSE_INVENTORY = "Input/license-inventory.xml";

    /**
     * Matches an attribute whose name starts with xmlns or with the junos: prefix, together with
     * its double-quoted value and the one space before it, e.g. ' xmlns="urn:x"' or '
     * junos:style="brief"'.
     */
    private static Pattern xmlJunosPattern = Pattern.compile(
            "( xmlns[^=]*=\"[^\"]*\")|( junos:[^=]*=\"[^\"]*\")"
    );

    /**
     * Control characters include newline, carriage return and tab, so stripping also removes line
     * breaks; the star permits empty matches, which replaceAll replaces with nothing.
     */
    private static Pattern cntrlPattern = Pattern.compile("\\p{Cntrl}*");

    private static String xmlJunosStartComment = "<junos:comment>";
    private static String xmlJunosEndComment = "</junos:comment>";

    /**
     * Maps the concatenated simple names of the bound classes to their context; as a Hashtable,
     * each single get or put is synchronized.
     */
    private static final Map<String,JAXBContext> jaxbCtxLookup = new Hashtable<String,JAXBContext>();

    /**
     * Returns the cached context for these classes, or builds one and stores it. Example: {Device,
     * Interface} gives the key "DeviceInterface", so the same classes in another order get a
     * separate context.
     */
    private static JAXBContext getJaxbContext(Class[] classesToBind) throws JAXBException
    {
        StringBuffer buf = new StringBuffer();

        for (Class cls : classesToBind)
        {
            buf.append(cls.getSimpleName());
        }

        String key = buf.toString();

        JAXBContext retval = jaxbCtxLookup.get(key);

        if (retval == null)
        {
            synchronized (jaxbCtxLookup)
            {
                retval = JAXBContext.newInstance(classesToBind);
                jaxbCtxLookup.put(key, retval);
            }
        }

        return retval;
    }

    /**
     * This method strips out namespace and junos attributes, control characters
     * and junos comment elements, and returns the plain xml.
     */
    public static String stripDefaultNamespace(String xmlDoc)
    {
        // Null and empty input are returned unchanged.
        if (xmlDoc == null || xmlDoc.length() == 0) return xmlDoc;

        Matcher m = xmlJunosPattern.matcher(xmlDoc);

        // Calling find() first avoids building a new string when nothing matches.
        if (m.find())
        {
            xmlDoc = m.replaceAll("");
        }

        Matcher ctl = cntrlPattern.matcher(xmlDoc);

        if (ctl.find())
        {
            xmlDoc = ctl.replaceAll("");
        }

        int iStart = xmlDoc.indexOf(xmlJunosStartComment);

        // A document with no comment start tag needs no further work.
        if (iStart == -1) return xmlDoc;

        int startLength = xmlJunosStartComment.length();
        int endLength = xmlJunosEndComment.length();

        StringBuffer buf = new StringBuffer();
        int lastBase = 0;

        while (iStart != -1)
        {
            // Copies the text before each comment start tag, then jumps past the matching end tag.
            // Example: 'a<junos:comment>x</junos:comment>b' copies 'a', sets lastBase just after
            // the end tag, finds no further start tag and appends 'b', giving 'ab'.
            buf.append(xmlDoc.substring(lastBase, iStart));
            // If a start tag has no end tag, lastBase is left at -1 and copying stops there.
            lastBase = xmlDoc.indexOf(xmlJunosEndComment, iStart + startLength);
            if (lastBase == -1) break;
            lastBase += endLength;

            iStart = xmlDoc.indexOf(xmlJunosStartComment, lastBase);
        }

        // lastBase is -1 here only when the last comment start tag had no end tag.
        if (lastBase != -1)
        {
            buf.append(xmlDoc.substring(lastBase));
        }

        return buf.toString();
    }

    /**
     * Do Import.
     *
     * @param sXmlConfig
     *            xml data
     * @param classesToBind
     *            list of JAXB annotated class objects
     * @param xslSource
     *            Instance of StreamSource containing xsl input
     * @param uriMap
     *            Map of input URI to xml documents. Needed only when the xsl requires input as an import statement
     * @param parms
     *            Custom objects to be passed to JAXB
     * @return the unmarshalled JAXB result
     */
    public static Object doJAXBImport(String sXmlConfig, final Class[] classesToBind, Source xslSource, final Map uriMap, JaxbCustomParms parms, Unmarshaller.Listener jaxbListener, boolean withCDataElements)
    {
        // Only the first 300 characters are searched for the XML declaration and the rpc-reply
        // tag.
        String testStr = null;
        if ((null != sXmlConfig) && (sXmlConfig.length() > 300)) {
            testStr = sXmlConfig.substring(0, 300);
        } else {
            testStr = sXmlConfig;
        }

        // Stays empty when the input is null, so an empty document is passed on to the transform.
        String sXmlConfigRpc = "";

        // Gives the input an rpc-reply root and no XML declaration, dropping everything up to the
        // first '?>' when a declaration is present. Example: '<?xml
        // version="1.0"?><configuration/>' becomes '<rpc-reply><configuration/></rpc-reply>'.
        if (null != testStr) {
            StringBuffer sXmlConfigBufferRpc = new StringBuffer("");
            // Check if '<?xml' or '<rpc-reply' exists in the data
            if ((testStr.indexOf("<?xml") == -1) && (testStr.indexOf("<rpc-reply") == -1)) { // Neither <?xml nor <rpc-reply present
                sXmlConfigRpc = ((sXmlConfigBufferRpc.append("<rpc-reply>")).append(sXmlConfig)).append("</rpc-reply>").toString();
            } else if ((testStr.indexOf("<?xml") != -1) && (testStr.indexOf("<rpc-reply") == -1)) { // Only <?xml present
                sXmlConfigRpc = ((sXmlConfigBufferRpc.append("<rpc-reply>")).append(sXmlConfig.substring(sXmlConfig.indexOf("?>")+2))).append("</rpc-reply>").toString();
            } else if ((testStr.indexOf("<?xml") == -1) && (testStr.indexOf("<rpc-reply") != -1)) { // Only <rpc-reply present
                sXmlConfigRpc = sXmlConfig;
            } else if ((testStr.indexOf("<?xml") != -1) && (testStr.indexOf("<rpc-reply") != -1)) { // Both present
                sXmlConfigRpc = sXmlConfig.substring(sXmlConfig.indexOf("?>")+2);
            }
        }
        JAXBResult result;
        try
        {
            // The logging validation handler below is installed only when a listener is given;
            // without one, the result is built directly from the context.
            JAXBContext jaxbContext = getJaxbContext(classesToBind);

            if (jaxbListener != null)
            {
                Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();

                jaxbUnmarshaller.setEventHandler(new ValidationEventHandler()
                {
                    // Logs the event along with the bound class names, the XSLT system id and the
                    // whole input; returning true tells JAXB to carry on despite the event.
                    public boolean handleEvent(ValidationEvent event)
                    {
                        logger.error(event.getMessage());
                        logger.error("URL: " + event.getLocator().getURL());
                        logger.error("Line Number: " + event.getLocator().getLineNumber());

                        StringBuffer classesToBindNames = new StringBuffer();

                        for (Class bindClass : classesToBind)
                        {
                            classesToBindNames.append(",").append(bindClass.getName());
                        }

                        logger.error("Classes to bind: " + classesToBindNames.toString());

                        logger.error("Xslt source: " + xslSource.getSystemId());
                        logger.error("XmlConfig: " + sXmlConfig);

                        return true;
                    }
                });

                jaxbUnmarshaller.setListener(jaxbListener);
                result = new JAXBResult(jaxbUnmarshaller);
            }
            else
            {
                result = new JAXBResult(jaxbContext);
            }
        }
        catch (JAXBException e)
        {
            e.printStackTrace();
            throw new EJBException (e.getMessage());
        }

        XslProcessor xslProcessor = XslProcessor.getXslProcessor();

        // get xml doc source
        sXmlConfigRpc = stripDefaultNamespace(sXmlConfigRpc);

        StreamSource sourceDoc = new StreamSource(new StringReader(sXmlConfigRpc));

        // set up uri resolver
        URIResolver resolver = new URIResolver()
        {
            // Serves documents the XSLT requests by href from uriMap, normalized the same way as
            // the main input. A null map or an unknown href returns null, which leaves resolution
            // to the processor's default behaviour.
            public Source resolve(String href, String base) throws TransformerException
            {
                if (uriMap == null)
                {
                    return null;
                }

                String sDoc = (String) uriMap.get(href);
                if (sDoc != null) {
                    String testStr = null;
                    if (sDoc.length() > 300) {
                        testStr = sDoc.substring(0, 300);
                    } else {
                        testStr = sDoc;
                    }

                    String sDocRpc = "";

                    if (null != testStr){
                        StringBuffer sDocBufferRpc = new StringBuffer("");
                        // check if '<?xml' or '<rpc-reply' exists in the document
                        if ((testStr.indexOf("<?xml") == -1) && (testStr.indexOf("<rpc-reply") == -1)) { // neither <?xml nor <rpc-reply present
                            sDocRpc = ((sDocBufferRpc.append("<rpc-reply>")).append(sDoc)).append("</rpc-reply>").toString();
                        } else if ((testStr.indexOf("<?xml") != -1) && (testStr.indexOf("<rpc-reply") == -1)) { // Only <?xml present
                            sDocRpc = ((sDocBufferRpc.append("<rpc-reply>")).append(sDoc.substring(sDoc.indexOf("?>")+2))).append("</rpc-reply>").toString();
                        } else if ((testStr.indexOf("<?xml") == -1) && (testStr.indexOf("<rpc-reply") != -1)) { // only <rpc-reply present
                            sDocRpc = sDoc;
                        } else if ((testStr.indexOf("<?xml") != -1) && (testStr.indexOf("<rpc-reply") != -1)) { // Both present
                            sDocRpc = sDoc.substring(sDoc.indexOf("?>")+2);
                        }
                    }
                    sDocRpc = stripDefaultNamespace(sDocRpc);
                    return new StreamSource(new StringReader(sDocRpc));
                } else {
                    return null;
                }
            }
        };

        // The transform writes straight into the JAXBResult, with parms supplying the XSLT
        // parameters when given. Transform errors and JAXB errors alike surface as an EJBException
        // that carries only the message.
        try
        {
            // do transformation
            xslProcessor.transform(xslSource, sourceDoc, resolver, (parms != null) ? parms.getParmMap() : null, result, withCDataElements);
        }
        catch (TransformerException e)
        {
            e.printStackTrace();
            throw new EJBException (e.getMessage());
        }

        // return resulting jxb data structure
        try
        {
            // Returns the unmarshalled root that was built while the transform ran.
            return result.getResult();
        }
        catch (JAXBException e)
        {
            e.printStackTrace();
            throw new EJBException (e.getMessage());
        }
    }

    /**
     * Resolves imported objects against the database: ids and versions of matching
     *  database objects are copied onto the imported objects, recursing into cascaded
     *  children. Database objects without a match in the current import are removed
     *  from the list and, when removal cascades, from the database.
     *
     * @param dbObjs - list of objects from database.
     * @param importedObjs - list of objects from the import that needs to be resolve.
     * @param parentType - class of the parent object
     * @throws Exception
     */
    public static void deduplicate (EntityManager manager, List<? extends AbstractEntity> dbObjs, List<? extends AbstractEntity> importedObjs, Class parentType, MethodInfo parentMethod) throws Exception
    {
        boolean isImportedEmpty = isEmpty(importedObjs);
        boolean isDbEmpty = isEmpty(dbObjs);

        // There is nothing to reconcile when both sides are empty.
        if (isDbEmpty && isImportedEmpty) return;

        if (isImportedEmpty)
        {
            Class type = dbObjs.get(0).getClass();
        }
        else
        {
            Class type = importedObjs.get(0).getClass();

            // Ordinals count up from 0 in import order; objects skipped as already visited are not
            // numbered.
            int ordinal = 0;
            Method setOrdinalMethod = null;

            try
            {
                setOrdinalMethod = type.getMethod("setOrdinal", new Class[] { int.class });
            }
            catch (NoSuchMethodException ex) {;}

            // Cascading getters are taken from the first imported object's class and applied to
            // every object in the list.
            Collection<MethodInfo> cascadeMergeMethods = getCascadeMergeMethods (type);

            /* resolve objects */
            for (AbstractEntity importedObj : importedObjs)
            {
                // The visited flag stops an entity that is reached through more than one parent
                // from being resolved twice.
                if (importedObj instanceof CommonResourceInfoEntityInterface)
                {
                    CommonResourceInfoEntityInterface crii = (CommonResourceInfoEntityInterface) importedObj;

                    // if child object was already visited with a parent, just skip over it.
                    if (crii.isVisited()) continue;

                    crii.setVisited(true);
                }

                if (setOrdinalMethod != null)
                {
                    setOrdinalMethod.invoke(importedObj, ordinal++);
                }

                // Unmatched imported objects get id 0. The version is copied only when a database
                // match exists and is an OptimisticEntity.
                AbstractEntity dbObj = getDbObject (manager, importedObj);

                importedObj.setId(dbObj == null ? 0 : dbObj.getId());
                if (dbObj instanceof OptimisticEntity)
                {
                    ((OptimisticEntity)importedObj).setVersion(dbObj == null ? null : ((OptimisticEntity)dbObj).getVersion());
                }

                // resolve dependents
                for (MethodInfo methodInfo : cascadeMergeMethods)
                {
                    // Reconciles the imported children against the database object's children from
                    // the same getter; when dbObj is null the old side is null. The recursion
                    // passes this type and methodInfo so the child call can tell whether removal
                    // cascades.
                    Method method = methodInfo.getMethod();
                    List<AbstractEntity> children = getChildCollection (importedObj, method);
                    List<AbstractEntity> oldChildren = null;

                    oldChildren = getChildCollection (dbObj, method);

                    deduplicate(manager, oldChildren, children, type, methodInfo);
                }
            }
        }

        // remove objects that are in database but have no match in import
        if (!isDbEmpty)
        {
            // Matching uses the equals and hashCode of the entities, because database objects are
            // looked up in a set built from the imported objects.
            Set importedSet = isImportedEmpty ? null : new HashSet (importedObjs);
            // Unmatched database objects are deleted only when the relationship cascades removal,
            // or in the root call, where parentType is null.
            boolean isCascadeRemove =  parentMethod != null && parentMethod.isCascadeRemove();

            /*if parentType is null means it is root resource class  */
            if ( null == parentType ) {
                isCascadeRemove = true;
            }

            // Walks backwards so that removing an entry does not shift the entries not yet
            // visited.
            for (int  i = dbObjs.size()-1; i >=0 ; i--)
            {
                AbstractEntity dbObj = dbObjs.get(i);
                if (importedSet == null || !importedSet.contains(dbObj))
                {
                    dbObjs.remove(dbObj);

                    if (isCascadeRemove)
                    {
                        manager.remove(dbObj);
                    }
                }
            }
        }
    }

    /**
     * Checks whether the collection is null or empty
     */
    private static boolean isEmpty(Collection objs)
    {
        return (objs == null || objs.size() == 0);
    }

    /**
     * Collects getters for the relationship fields of cls and its superclasses. The walk stops at
     * classes named CommonResourceInfoEntity or CommonResourceInfoPessimisticEntity, and their
     * fields are never scanned. Only the first relationship annotation on each field is used.
     */
    private static Collection<MethodInfo> getCascadeMergeMethods (Class cls) throws Exception
    {
        List<MethodInfo> methods = new ArrayList<MethodInfo>();

        while (cls != null &&
            !cls.getSimpleName().equals("CommonResourceInfoEntity") &&
            !cls.getSimpleName().equals("CommonResourceInfoPessimisticEntity"))
        {
            Field[] fields = cls.getDeclaredFields();

            for (Field field : fields)
            {
                Annotation[] anns = field.getDeclaredAnnotations();

                for (Annotation ann : anns)
                {
                    if (ann instanceof OneToMany || ann instanceof OneToOne ||
                        ann instanceof ManyToMany || ann instanceof ManyToOne)
                    {
                        getMethods(cls, methods, field, ann);
                        break;
                    }
                }
            }

            cls = cls.getSuperclass();
        }

        return methods;
    }

    /**
     * Reads cascade reflectively so one path serves all four relationship annotations. The getter
     * is recorded on the first MERGE, PERSIST or ALL entry, and removal is flagged by ALL or
     * REMOVE anywhere in the array. Example: cascade = {PERSIST, REMOVE} on field ports records
     * getPorts with removal on; {REMOVE} alone records nothing.
     */
    private static void getMethods (Class cls, List<MethodInfo> methods, Field field, Annotation ann) throws NoSuchMethodException
    {
        if (ann != null)
        {
            Method cascadeMethod = ann.getClass().getMethod("cascade");

            if (cascadeMethod != null)
            {
                CascadeType[] casTypes;

                try
                {
                    casTypes = (CascadeType[]) cascadeMethod.invoke(ann);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    return;
                }

                MethodInfo method = null;
                boolean isCascadeRemove = false;

                for (CascadeType casType : casTypes)
                {
                    if (method == null &&
                        (casType.equals(CascadeType.MERGE) ||
                            casType.equals(CascadeType.PERSIST) ||
                            casType.equals(CascadeType.ALL)))
                    {
                        StringBuffer getter = new StringBuffer ("get");
                        getter.append(field.getName());
                        // Capitalizes the first letter of the field name, e.g. interfaces becomes
                        // getInterfaces; a missing getter throws NoSuchMethodException.
                        getter.replace(3, 4, getter.substring(3, 4).toUpperCase());

                        method = new MethodInfo();
                        method.setMethod(cls.getMethod(getter.toString()));

                        if (casType.equals(CascadeType.ALL))
                        {
                            isCascadeRemove = true;
                        }
                    }
                    else if (casType.equals(CascadeType.REMOVE))
                    {
                        isCascadeRemove = true;
                    }
                }

                if (method != null)
                {
                    method.setCascadeRemove(isCascadeRemove);
                    methods.add(method);
                }
            }
        }
    }

    /**
     * The object look-up for the graphs can be made much faster if
     * one can get the database object using the @UniqueConstraint
     * on the Table annotation.  The implementation of the method
     * relies on entity having a getValue method that matches the
     * column and having the Table Annotation and a Unique Constraint
     * using all the column by which the database object needs to be looked up.
     */
    public static AbstractEntity getDbObject (EntityManager em, AbstractEntity entity) throws Exception
    {
        // Only the first unique constraint of a @Table annotation is used. Without one, the lookup
        // falls back to em.find by id, and an id of 0 or less counts as no match.
        Annotation[] annos = entity.getClass().getAnnotations();

        String[] cols = null;

        for (Annotation anno : annos)
        {
            if (anno instanceof Table)
            {
                Table tableAnn = (Table) anno;
                
                UniqueConstraint[] ucs = tableAnn.uniqueConstraints();
                
                if (ucs.length > 0)
                {
                    cols = ucs[0].columnNames();
                }
            }
        }

        if (cols != null)
        {
            Method [] methods = entity.getClass().getMethods();
            Object[] fieldValue = new Object[cols.length];

            // Matches getters to columns by name, ignoring case. A column ending in _id is also
            // matched by a getter without that suffix, and the column name is then cut down to the
            // property name. Example: column device_id matches getDevice, stores that getter's
            // value and becomes device.
            for (Method method : methods)
            {
                for (int i = 0; i < cols.length; i++)
                {
                    String getName = "get" + cols[i];

                    if (method.getName().equalsIgnoreCase(getName))
                    {
                        fieldValue [i] = method.invoke(entity);
                    }
                    else if ((method.getName() + "_id").equalsIgnoreCase(getName))
                    {
                        fieldValue [i] = method.invoke(entity);
                        cols[i] = cols[i].substring(0, cols[i].length() - 3);
                    }
                }
            }
            
            // Builds JPQL with one named parameter for each non-null value. Example: columns name
            // and device, with device null, give 'select o from <class> o where o.name = :name and
            // o.device is null', and only :name is bound.
            StringBuffer queryString = new StringBuffer ("select o from ").append(entity.getClass().getName()).append(" o where ");

            for (int i = 0; i < cols.length; i++)
            {
                queryString.append("o.").append(cols[i]);

                if (fieldValue [i] != null)
                {
                    queryString.append(" = :").append(cols[i]);
                }
                else
                {
                    queryString.append(" is null");
                }
                
                if (i < cols.length - 1)
                {
                    queryString.append(" and ");
                }
            }

            Query query = em.createQuery(queryString.toString());

            for (int i = 0; i < fieldValue.length; i++)
            {
                Object fieldVal = fieldValue[i];

                if (fieldVal != null)
                {
                    query.setParameter(cols[i], fieldVal);
                }
            }

            try
            {
                // NoResultException means no match and yields null; any other failure, including
                // more than one matching row, is wrapped in an EJBException.
                return (AbstractEntity) query.getSingleResult();
            }
            catch (NoResultException e)
            {
                return null;
            }
            catch (Exception e)
            {
                e.printStackTrace();
                throw new EJBException (e.getMessage());
            }
        }

        return (entity.getId() <= 0) ? null : (AbstractEntity) em.find(entity.getClass(), entity.getId());
    }

    @SuppressWarnings ("unchecked")
    private static List<AbstractEntity> getChildCollection (AbstractEntity obj, Method method) throws IllegalAccessException, InvocationTargetException 
    {
        // Returns a relationship value as a list. A null object or a null value gives null, a
        // single entity becomes a new one-element list, and anything else is cast to List.
        if (obj == null) return null;

        List<AbstractEntity> children = null;
        Object child = method.invoke(obj);

        if (child != null)
        {
            if (child instanceof AbstractEntity)
            {
                children = new ArrayList<AbstractEntity>();
                children.add((AbstractEntity) child);
            }
            else
            {
                children = (List) child;
            }
        }

        return children;
    }

    /**
     * Pairs a relationship getter with whether that relationship cascades removal; getMethods
     * builds these and deduplicate reads them.
     */
    private static class MethodInfo
    {
        private Method method;

        public Method getMethod()
        {
            return method;
        }

        public void setMethod(Method method)
        {
            this.method = method;
        }

        private boolean isCascadeRemove = false;

        public boolean isCascadeRemove()
        {
            return isCascadeRemove;
        }

        public void setCascadeRemove(boolean isCascadeRemove)
        {
            this.isCascadeRemove = isCascadeRemove;
        }
    }

    /**
     * Forwards JAXB unmarshal callbacks to entities that implement
     * CommonResourceInfoEntityInterface, handing each one the same custom parameters. Exceptions
     * are printed and swallowed, so one failing entity does not stop unmarshalling.
     */
    public static class ImportServiceJAXBListener extends Unmarshaller.Listener
    {
        private JaxbCustomParms custom;

        public ImportServiceJAXBListener (JaxbCustomParms custom)
        {
            this.custom = custom;
        }

        @Override
        public void beforeUnmarshal(Object target, Object parent)
        {
            try
            {
                if (target instanceof CommonResourceInfoEntityInterface)
                {
                    CommonResourceInfoEntityInterface jmpTarget = (CommonResourceInfoEntityInterface) target;

                    jmpTarget.beforeUnmarshal(parent, custom);
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

        @Override
        public void afterUnmarshal(Object target, Object parent)
        {
            try
            {
                if (target instanceof CommonResourceInfoEntityInterface)
                {
                    CommonResourceInfoEntityInterface jmpTarget = (CommonResourceInfoEntityInterface) target;

                    jmpTarget.afterUnmarshal(parent, custom);
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }
}
