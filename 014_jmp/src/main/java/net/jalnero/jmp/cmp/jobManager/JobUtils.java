/*
 * Converts job method arguments into a storable form and back. useXMLForSerialization picks the
 * format: XML mode turns each argument into a String, through toString for primitive wrappers and
 * JAXB for other objects, while binary mode hands the arguments to InfoSender and reads them back
 * from a byte[] with an object stream. In both directions the slot at scheduleIndex, which holds
 * the schedule context, is skipped and left null. The flag must have the same value when arguments
 * are read as when they were written, because each mode casts to its own stored type.
 */
package net.jalnero.jmp.cmp.jobManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.transform.stream.StreamSource;

import net.jalnero.jmp.cmp.system.JxServiceLocator;

import org.apache.commons.io.input.ClassLoaderObjectInputStream;
import org.apache.log4j.Logger;

public class JobUtils {

    private static Logger logger = Logger.getLogger(JobUtils.class);
    /**
     * Global static switch read on every call; XML mode works with String and String[], while
     * binary mode casts the stored form to byte[].
     */
    public static boolean useXMLForSerialization = false;


    /**
     * Looks the bean up by name through JxServiceLocator and casts it; a result of another type
     * fails with ClassCastException.
     */
    public static JobManager getJobManager() {
        return (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB");
    }

    public static String serializeObjectToXML(Object param) throws JAXBException {
        Class cls = param.getClass();
        // Wrappers of the eight primitive types bypass JAXB and become their toString text, e.g.
        // Integer 7 becomes "7", which deserializeObjectFromXML turns back into 7 when given the
        // class name "int".
        if (param instanceof Byte || param instanceof Short || param instanceof Integer || param instanceof Long
                || param instanceof Float || param instanceof Double || param instanceof Boolean || param instanceof Character) {
            return param.toString();
        }
        logger.error("Trying newinstance on class " + cls);
        Object o = null;
        try {
            o = cls.newInstance();
        } catch (Exception e) {
            logger.error("THREW EXCEPTION " + e);
            e.printStackTrace();
        }
        // Any other object is marshalled with a JAXBContext for its runtime class, so that class
        // must be bindable by JAXB; the output is formatted XML.
        JAXBContext jc = JAXBContext.newInstance(cls);
        Marshaller m = jc.createMarshaller();
        m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);

        StringWriter sw = new StringWriter();
        m.marshal(param, sw);
        return sw.toString();
    }

    /**
     * The output has the same length as params with the scheduleIndex slot left null; for 3 params
     * and index 1, out[0] and out[2] are filled, and an index of -1 fills every slot.
     */
    public static String[] serializeObjectsToXML(Object[] params, int scheduleIndex) throws JAXBException {
        String[] out = new String[params.length];
        for (int i = 0; i < params.length; i++) {
            if (i != scheduleIndex) {  // the schedule context parameter is skipped
                out[i] = serializeObjectToXML(params[i]);
            }
        }
        return out;
    }

    /**
     * A null xml gives null whatever className is. Only the primitive names ("int", "char" and so
     * on) are parsed directly, and parse errors throw NumberFormatException. "char" takes the
     * first character, so an empty string throws StringIndexOutOfBoundsException, and "boolean"
     * yields false for any text other than "true" in any case.
     */
    public static Object deserializeObjectFromXML(String xml, String className) throws JAXBException, ClassNotFoundException {
        if (xml == null) {
            return null;
        }

        if (className.equals("byte")) {
            return Byte.parseByte(xml);
        } else if (className.equals("short")) {
            return Short.parseShort(xml);
        } else if (className.equals("int")) {
            return Integer.parseInt(xml);
        } else if (className.equals("long")) {
            return Long.parseLong(xml);
        } else if (className.equals("float")) {
            return Float.parseFloat(xml);
        } else if (className.equals("double")) {
            return Double.parseDouble(xml);
        } else if (className.equals("boolean")) {
            return Boolean.parseBoolean(xml);
        } else if (className.equals("char")) {
            return xml.charAt(0);
        }

        // Class.forName resolves the name through this class's own loader, unlike the binary path,
        // which takes a ClassLoader argument.
        JAXBContext jc = JAXBContext.newInstance(Class.forName(className));
        Unmarshaller u = jc.createUnmarshaller();
        return u.unmarshal(new StreamSource(new StringReader(xml)));
    }

    /**
     * classNames is indexed in parallel with params, so it must be at least as long.
     */
    public static Object[] deserializeObjectsFromXML(String[] params, String[] classNames, int scheduleIndex) throws JAXBException, ClassNotFoundException {
        Object[] out = new Object[params.length];
        for (int i = 0; i < params.length; i++) {
            if (i != scheduleIndex) {  // the schedule context parameter is skipped
                out[i] = deserializeObjectFromXML(params[i], classNames[i]);
            }
        }
        return out;
    }

    /**
     * In binary mode the single argument is wrapped in a one-element array, and -1 is passed for
     * both index arguments of InfoSender.serialize.
     */
    public static Serializable serializeObject(Object param) throws JAXBException, IOException {
        if (useXMLForSerialization) {
            return serializeObjectToXML(param);
        } else {
            Object[] args = new Object[1];
            args[0] = param;
            return InfoSender.serialize(args, -1, -1);
        }
    }

    public static Serializable serializeObjects(Object[] params, int scheduleIndex) throws JAXBException, IOException {
        if (useXMLForSerialization) {
            return serializeObjectsToXML(params, scheduleIndex);
        } else {
            return InfoSender.serialize(params, scheduleIndex, -1);
        }
    }

    /**
     * In binary mode className is ignored and the stored form must be a byte[].
     */
    public static Object deserializeObject(Object serializedObject, String className) throws Exception {
        if (useXMLForSerialization) {
            return deserializeObjectFromXML((String) serializedObject, className);
        } else {
            return InfoSender.decodeSerializedObject((byte[]) serializedObject);
        }
    }

    /**
     * cl is used only in binary mode.
     */
    public static Object[] deserializeObjects(ClassLoader cl, Object serializedObjects, String[] classNames, int scheduleIndex) throws JAXBException, IOException, ClassNotFoundException {
        if (useXMLForSerialization) {
            return deserializeObjectsFromXML((String[]) serializedObjects, classNames, scheduleIndex);
        } else {
            return deserializeObjectsFromBinary(cl, (byte[]) serializedObjects,classNames, scheduleIndex);
        }
    }

    /**
     * The result length comes from classNames, not from the stream contents; a null byteArray
     * returns an all-null array of that length.
     */
    public static Object[] deserializeObjectsFromBinary(ClassLoader cl, byte[] byteArray, String[] classNames, int scheduleIndex) throws IOException, ClassNotFoundException {

        Object[] varArgs = new Object[classNames.length];

        if (byteArray == null) {
            return varArgs;
        }

        ObjectInputStream oIstream = null;
        ByteArrayInputStream bIstream = null;

        try {
            boolean isSimple = false; // when true the byte array itself is used as the argument

            /*
             * all arguments except the schedule context are read one after
             * another from a single object stream over the byte array
             */

            if (!isSimple) {
                bIstream = new ByteArrayInputStream(byteArray);
                // ClassLoaderObjectInputStream resolves the classes it reads through cl, so
                // argument types known only to that loader can still be read.
                oIstream = new ClassLoaderObjectInputStream(cl, bIstream);
            }

            // Each slot except the schedule slot takes one readObject in order, so the arguments
            // must have been written in the same order without the schedule context; with 3 class
            // names and scheduleIndex 1, two objects are read into slots 0 and 2.
            for (int i = 0; i < classNames.length; i++) {
                if (i == scheduleIndex) { // output place holder for sched context
                    varArgs[i] = null;// The schedule context will be added later
                } else {
                    if (isSimple) { // extract a simple type
                        varArgs[i] = byteArray;
                    } else { // extract a complex object
                        varArgs[i] = oIstream.readObject();
                    }
                }
            }
        } finally {
            // Both streams are closed in the finally block even when readObject throws, and close
            // failures are swallowed so they cannot replace that exception.
            if (bIstream != null) {
                try {
                    bIstream.close();
                } catch (IOException e) {
                }
            }
            if (oIstream != null) {
                try {
                    oIstream.close();
                } catch (IOException e) {
                }
            }
        }

        return varArgs;
    }

}
