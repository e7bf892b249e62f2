/*
 * Describes, through JAXB annotations, a list of subscriber class names read from XML whose root
 * element is jar-annotaion-subsriber-spec, with a subsribers wrapper holding one subsriber element
 * per class name. The static marshall method parses such a stream into an instance, using one
 * JAXBContext that is built lazily and then kept in a static field.
 */
package net.jalnero.jmp.cmp.system.appinit.plugins.annotation.scanner;

import java.io.InputStream;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="jar-annotaion-subsriber-spec")
public class JarAnnotationSubscriberSpec {
	
	private java.util.List<java.lang.String> subsriberClass;
	
	private static volatile JAXBContext jaxbCtx = null;
	
	private static JAXBContext getJAXJaxbContext() throws JAXBException {
		// Builds the context only while the field is still null and reuses the cached one after
		// that; each parse still creates its own Unmarshaller from it.
		return (jaxbCtx == null)? (jaxbCtx = JAXBContext.newInstance(JarAnnotationSubscriberSpec.class)):jaxbCtx; 
	}
	
	@XmlElementWrapper(name="subsribers")
	@XmlElement(name="subsriber")
	public java.util.List<java.lang.String> getSubsriberClass() {
		return subsriberClass;
	}
	public void setSubsriberClass(java.util.List<java.lang.String> subsriberClass) {
		this.subsriberClass = subsriberClass;
	}
	
	public static JarAnnotationSubscriberSpec marshall(InputStream is) throws JAXBException{
		// A null stream yields null instead of an exception, while malformed XML surfaces as a
		// JAXBException from unmarshal.
		if(is != null) {
			Unmarshaller unmarshaller = getJAXJaxbContext().createUnmarshaller();
			return (JarAnnotationSubscriberSpec) unmarshaller.unmarshal(is);
		}
		return null;
	}
	
}
