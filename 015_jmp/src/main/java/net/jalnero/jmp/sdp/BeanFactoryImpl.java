/*
 * Creates beans and definitions as BeanDynamicProxy instances for a given interface. The
 * definition-bound variant rejects a null definition. The other two build proxies with no
 * definition, so their setters go unchecked and their getters return no model defaults.
 */
package net.jalnero.jmp.sdp;

import net.jalnero.jmp.provisioning.servicedefinition.ServiceDefinitionValidationException;
import net.jalnero.jmp.provisioning.servicedefinition.shared.BeanDefinition;
import net.jalnero.jmp.provisioning.serviceelement.shared.BeanFactory;

public class BeanFactoryImpl implements BeanFactory {

	@Override
	public <T> T makeBean(Class<T> beanIntf, BeanDefinition beanDefinition)
			throws ServiceDefinitionValidationException {
		if (beanDefinition == null)
			throw new ServiceDefinitionValidationException(
					"The definition is null");

		return BeanDynamicProxy.getProxy(beanIntf,beanDefinition);
	}

	@Override
	public <T> T makeBean(Class<T> beanIntf) {
		return BeanDynamicProxy.getProxy(beanIntf,null);
	}

    @Override
    public <T> T makeDefinition(Class<T> beanDefinition) {
        return BeanDynamicProxy.getProxy(beanDefinition,null);
        
    }

}
