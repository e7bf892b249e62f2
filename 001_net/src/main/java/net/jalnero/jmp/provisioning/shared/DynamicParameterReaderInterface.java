/*
 * Declares read access to a set of named parameters, offered as a collection, a BeanDefinition,
 * map entries, a map or just names, plus lookups by category and by name.
 */
package net.jalnero.jmp.provisioning.shared;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import net.jalnero.jmp.provisioning.servicedefinition.shared.BeanDefinition;

public interface DynamicParameterReaderInterface {
  Collection<Object> getAllParametersAsCollection();
  BeanDefinition getAllParametersAsBeanDefinition();
  Set<Map.Entry<String, Object>> getAllParametersAsMapEntries();
  Map<String, Object> getAllParametersAsMap();
  Collection<String> getAllParamNames();
  Collection<Object> getParametersByCategory(String category);
  Object getParameterByName(String paramName);
  boolean findParameter(String paramName);
  
  /**
   * These are the same five views as above, limited to the advanced parameters.
   */
  Collection<Object>     getAllAdvancedParametersAsCollection();
  BeanDefinition         getAllAdvancedParametersAsBeanDefinition();
  Set<Map.Entry<String, Object>> getAllAdvancedParametersAsMapEntries();
  Map<String, Object>    getAllAdvancedParametersAsMap();
  Collection<String>  getAllAdvancedParamNames();
 
}
