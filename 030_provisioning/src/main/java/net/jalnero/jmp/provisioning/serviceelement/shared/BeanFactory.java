/*
 * Creates instances of a requested type, either filled from a bean definition, which can fail with
 * a validation exception, or bare, and also creates definition objects.
 */
package net.jalnero.jmp.provisioning.serviceelement.shared;

import net.jalnero.jmp.provisioning.servicedefinition.ServiceDefinitionValidationException;
import net.jalnero.jmp.provisioning.servicedefinition.shared.BeanDefinition;

public interface BeanFactory {
    <T> T makeBean(Class<T> baseClass, BeanDefinition beanDefinition) throws ServiceDefinitionValidationException;

    <T> T makeBean(Class<T> baseClass);

    <T> T makeDefinition(Class<T> baseClass);
}
