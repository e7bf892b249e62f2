/*
 * Base carrier of delivery data: platform and OS version, operation type, string attributes and
 * filter entries, object-valued attributes, child elements, a configuration file name and the
 * generated configuration text. The maps and child list are created on the first add call, so
 * their getters return null until then, and getters hand out the stored objects themselves rather
 * than copies. Subclasses use the two-argument constructor to set platform and OS version.
 */
package net.jalnero.jmp.delivery;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeliveryElement implements Serializable
{
  private static final long serialVersionUID = -8190141285745003127L;

  protected String _operationType;
  protected Map<String, String> _filterCriteria;
  protected Map <String, String> _attributes;
  protected Map <String, Object> _complexAttributes;
  
  protected String _platform;
  protected String _configurationFile;
  protected String _osVersion;
  
  
  protected List <DeliveryElement> _deliveryElements;
  protected String _generatedConfiguration;

  
  public String getPlatform()
  {
    return _platform;
  }
  
  public String getOSVersion(){
    return _osVersion;
  }
  
  public int getMajorVersion(){
    // Takes the digits before the first dot, e.g. "12.3R1" gives 12; a version with no dot makes
    // substring throw, a non-numeric prefix makes parseInt throw NumberFormatException, and a null
    // version throws NullPointerException.
    String substring = _osVersion.substring(0, getOSVersion().indexOf("."));
    return Integer.parseInt(substring);
  }
  
  public String getOperationType()
  {
	  return _operationType;
  }
  
  public void setOperationType(String optype)
  {
	  this._operationType=optype;
  }
  
  public String getGeneratedConfiguration()
  {
  	return _generatedConfiguration;	
  }

  protected DeliveryElement(String platform, String osversion)
  {
    this._platform = platform;
    this._osVersion = osversion;
  }

    protected DeliveryElement()
    {
    }

  public void setPlatform(String platform)
  {
    this._platform = platform;
  }
  
  public void setOsVersion(String osversion)
  {
    this._osVersion = osversion;
  }

  public void setGeneratedConfiguration(String generated)
  {
  	this._generatedConfiguration = generated;	
  }
  
  public void addDeliveryElement(DeliveryElement delem)
  {
    if ( _deliveryElements == null )
      _deliveryElements = new ArrayList<DeliveryElement>();
    
    _deliveryElements.add(delem);
  }
  
  public List<DeliveryElement> getDeliveryElements()
  {
    return _deliveryElements;
  }

  public void addFiltering(String key, String value) {
    if( _filterCriteria == null ) {
      // A HashMap keeps no key order, and a repeated key replaces its earlier value.
      _filterCriteria = new HashMap<String, String>();
      _filterCriteria.put(key, value);
    }
    _filterCriteria.put(key, value);
  }
  
  public void addAttribute(String key, String value) {
    if (_attributes == null) {
      _attributes = new HashMap<String, String>();
      _attributes.put(key, value);
    }
    _attributes.put(key, value);
  }
  
  public Map<String,String> getAttributes(){
    return this._attributes;
  }
  
  public void addComplexAttribute(String key, Object value)
  {
    // Values are stored as given, so objects of any type may be mixed in this map.
    if (_complexAttributes == null)
    {
      _complexAttributes = new HashMap<String,Object>();
      _complexAttributes.put(key,value);
    }
    _complexAttributes.put(key, value);
  }
  
  public Map<String,Object> getComplexAttributes()
  {
    return _complexAttributes;
  }

  public String getConfigurationFile(){
    return _configurationFile;
  }
  
  public void setConfigurationFile(String configurationFile){
    _configurationFile=configurationFile;
  }
}
