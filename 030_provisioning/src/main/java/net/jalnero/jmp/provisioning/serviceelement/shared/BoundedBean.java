/*
 * Contract for a bean that carries a type definition plus named dynamic attributes. Attributes can
 * be set, added, read, found, removed one by one or all at once, and listed as name/value map
 * entries. findAttribute takes the same name key as the dynamic attribute methods.
 */
package net.jalnero.jmp.provisioning.serviceelement.shared;

import java.util.Map;
import java.util.Set;

import net.jalnero.jmp.provisioning.servicedefinition.shared.BeanDefinition;

public interface BoundedBean {
    BeanDefinition getTypeDefinition();

    void setTypeDefinition(BeanDefinition typeDefinition);

    void setDynamicAttribute(final String name, final Object value);

    Object getDynamicAttribute(final String name);

    void addDynamicAttribute(final String name, final Object value);

    Object findDynamicAttribute(final String name);

    void removeDynamicAttribute(final String name);

    /**
     * Exposes every dynamic attribute as a name/value pair.
     */
    Set<Map.Entry<String, Object>> findAllDynamicAttribute();

    void removeAllDynamicAttribute();

    Object findAttribute(final String name);
}
