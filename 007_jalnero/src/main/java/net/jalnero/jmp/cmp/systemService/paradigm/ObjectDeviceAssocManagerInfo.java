/*
 * Describes an object-device association manager: application name, bean name, display name and
 * whether modification is enabled. Java serialization is routed through JAXB, so the object is
 * written and read as XML on the object stream itself. One JAXBContext built in the static block
 * serves every instance, and errors in either direction are logged rather than thrown.
 */
package net.jalnero.jmp.cmp.systemService.paradigm;

import java.io.Externalizable;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.OutputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;

import org.apache.log4j.Logger;

@XmlRootElement
public class ObjectDeviceAssocManagerInfo implements Externalizable
{
  private static final long serialVersionUID = -7324548217021412214L;

  private static final Logger logger = Logger.getLogger(ObjectDeviceAssocManagerInfo.class);

  /**
   * Built once for all instances; if creation fails it stays null and every later marshal or
   * unmarshal call fails and is only logged.
   */
  private static JAXBContext ctx;

  static
  {
    try
    {
      ctx = JAXBContext.newInstance(ObjectDeviceAssocManagerInfo.class);
    } catch (Exception ex)
    {
      logger.error("Unable to create marshaller", ex);
    }
  }

  private String appName;

  private String ejbName;

  private String displayName;

  private boolean modificationEnabled;

  @Override
  public void writeExternal(ObjectOutput oss)
  {
    try
    {
      // Output happens only when the ObjectOutput is also an OutputStream; otherwise this call
      // writes nothing.
      if (oss instanceof OutputStream)
      {
        Marshaller marshaller = ctx.createMarshaller();
        marshaller.marshal(this, (OutputStream)oss);
      }
    } catch (Exception ex)
    {
      logger.error(ex);
    }
  }

  @Override
  public void readExternal(ObjectInput ois)
  {
    try
    {
      if (ois instanceof InputStream)
      {
        Unmarshaller unmarshaller = ctx.createUnmarshaller();
        // DTDs and external entities are not resolved
        XMLInputFactory xmlInputFactory = XMLInputFactory.newInstance();
        xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
        xmlInputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
        XMLStreamReader reader = xmlInputFactory.createXMLStreamReader((InputStream)ois);
        // Unmarshalling yields a separate object, so its four fields are copied into this
        // instance, the one the serialization runtime is filling.
        ObjectDeviceAssocManagerInfo odamInfo =
          (ObjectDeviceAssocManagerInfo)unmarshaller.unmarshal(reader);
        appName = odamInfo.appName;
        displayName = odamInfo.displayName;
        ejbName = odamInfo.ejbName;
        modificationEnabled = odamInfo.modificationEnabled;
      }
    } catch (Exception ex)
    {
      // A read that fails leaves this object with its default values, such as false for
      // modificationEnabled.
      logger.error(ex);
    }
  }

  /**
   * Required attribute "app-name"; the bean name below is likewise a required attribute.
   */
  @XmlAttribute(name = "app-name", required = true)
  public String getAppName()
  {
    return appName;
  }

  public void setAppName(String appName)
  {
    this.appName = appName;
  }

  @XmlAttribute(name = "ejb-name", required = true)
  public String getEjbName()
  {
    return ejbName;
  }

  public void setEjbName(String ejbName)
  {
    this.ejbName = ejbName;
  }

  @XmlElement(name = "display-name")
  public String getDisplayName()
  {
    return displayName;
  }

  public void setDisplayName(String displayedName)
  {
    displayName = displayedName;
  }

  /**
   * Written as the element "modification-enabled"; a primitive, so it is false when absent.
   */
  @XmlElement(name = "modification-enabled")
  public boolean isModificationEnabled()
  {
    return modificationEnabled;
  }

  public void setModificationEnabled(boolean modificationEnabled)
  {
    this.modificationEnabled = modificationEnabled;
  }

}
