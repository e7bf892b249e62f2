/*
 * Describes a device-specific configuration generator: application name, bean name, display name
 * and the settings it supports. Java serialization is routed through JAXB, so the object travels
 * as XML written to or read from the object stream. Both directions use one JAXBContext built once
 * in the static block, and any failure is logged instead of thrown, so a failed read leaves the
 * fields as they were.
 */
package net.jalnero.jmp.cmp.systemService.paradigm;

import java.io.Externalizable;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.OutputStream;
import java.util.Collection;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;

import org.apache.log4j.Logger;

@XmlRootElement
public class DeviceSpecificConfigGeneratorInfo implements Externalizable
{
  private static final long serialVersionUID = -92458120278272774L;

  private static final Logger logger = Logger.getLogger(DeviceSpecificConfigGeneratorInfo.class);

  /**
   * Shared by every instance and built once; if building fails it stays null, and each later
   * marshal or unmarshal then fails inside its try block and is only logged.
   */
  private static JAXBContext ctx;

  static
  {
    try
    {
      ctx = JAXBContext.newInstance(DeviceSpecificConfigGeneratorInfo.class);
    } catch (Exception ex)
    {
      logger.error("Unable to create marshaller", ex);
    }
  }

  private String appName;

  private String ejbName;

  private String displayName;

  private Collection<DSCGenerationSetting> supportedSettings;

  @Override
  public void writeExternal(ObjectOutput oss)
  {
    try
    {
      // XML is written only when the ObjectOutput is also an OutputStream; for any other stream
      // nothing is written.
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
        // A fresh unmarshaller is made per call, so concurrent reads do not share one.
        Unmarshaller unmarshaller = ctx.createUnmarshaller();
        // DTDs and external entities are not resolved
        XMLInputFactory xmlInputFactory = XMLInputFactory.newInstance();
        xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
        xmlInputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
        XMLStreamReader reader = xmlInputFactory.createXMLStreamReader((InputStream)ois);
        // JAXB builds a new object, so its fields are copied into this one, which is the instance
        // the serialization runtime is filling.
        DeviceSpecificConfigGeneratorInfo dscGeneratorInfo =
          (DeviceSpecificConfigGeneratorInfo)unmarshaller.unmarshal(reader);
        appName = dscGeneratorInfo.appName;
        displayName = dscGeneratorInfo.displayName;
        ejbName = dscGeneratorInfo.ejbName;
        // The collection reference is taken over as is from the unmarshalled object.
        supportedSettings = dscGeneratorInfo.supportedSettings;
      }
    } catch (Exception ex)
    {
      logger.error(ex);
    }
  }

  /**
   * Written as attribute "app-name"; unlike the other info class it is not marked required.
   */
  @XmlAttribute(name = "app-name")
  public String getAppName()
  {
    return appName;
  }

  public void setAppName(String appName)
  {
    this.appName = appName;
  }

  @XmlAttribute(name = "ejb-name")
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

  public void setDisplayName(String displayName)
  {
    this.displayName = displayName;
  }

  /**
   * Serialized as a "supported-settings" element that wraps one "setting" element per entry.
   */
  @XmlElementWrapper(name = "supported-settings")
  @XmlElement(name = "setting")
  public Collection<DSCGenerationSetting> getSupportedSettings()
  {
    return supportedSettings;
  }

  public void setSupportedSettings(Collection<DSCGenerationSetting> supportedSettings)
  {
    this.supportedSettings = supportedSettings;
  }

}
