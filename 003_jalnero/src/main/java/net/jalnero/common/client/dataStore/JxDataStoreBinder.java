package net.jalnero.common.client.dataStore;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;

import net.jalnero.common.client.uiModelDef.JxUIModelDef;

/**
 * The super class for binders that convert between a JxDataStore (the "data") and an application bean
 * (the "bean") based on a JxUIModelDef (the "definition").
 */
public abstract class JxDataStoreBinder
{
    /**
     * @param data (the "data") will be converted into an application bean (the "bean") based on its definition.
     */
    public abstract Object createBean(JxDataStore data);

    /**
     * @param bean (the "bean") will be converted into a data tree (the "data") based on the definition.
     */
    public abstract JxDataStore createStore(Object bean, JxUIModelDef attr, JxDataStore parent);

    /**
     * Chooses the binder from the definition's binding class: this binder if the class is the
     * same, a new instance if it is a binder subclass, otherwise a reflection binder for plain
     * bean classes or no binding.
     */
    protected final JxDataStore createStoreHelper(Object bean, JxUIModelDef attr, JxDataStore parent)
    {
        JxDataStoreBinder binder = null;

        Class bindingClass = attr.getBindingProperty();

        if (bindingClass != null)
        {
            if (bindingClass != getClass())
            {
                if (JxDataStoreBinder.class.isAssignableFrom(bindingClass))
                {
                    try
                    {
                        // The binder class needs a public no-arg constructor; any failure becomes
                        // IllegalStateException.
                        binder = (JxDataStoreBinder) bindingClass.newInstance();

                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                        throw new IllegalStateException("JxDataStoreBinder: unable to instantiate binder " + bindingClass);
                    }
                }
                else
                {
                    binder = new JxReflectionBasedDataStoreBinder();
                }
            }
            else
            {
                binder = this;
            }
        }
        else
            binder = new JxReflectionBasedDataStoreBinder();

        return binder.createStore(bean, attr, parent);
    }

    /**
     * Finds a public method by name, ignoring methods declared in java.* classes.
     */
    protected final Method findMethod(Class c, String methodName)
    {
        return findMethod(c, methodName, null);
    }

    /**
     * Returns the first public method with this name whose parameter types match exactly; null
     * types match any arity, and java.* declared methods such as getClass are never returned.
     */
    protected final Method findMethod(Class c, String methodName, Class<?>[] parmTypes)
    {
        // Interned so that names can be compared by reference
        methodName = methodName.intern();

        Method[] methods = c.getMethods();
        Method m = null;
        outer:
        for (int i = 0; i < methods.length; i++)
        {
            m = methods[i];

            // Skip methods declared in java.* classes
            if (m.getDeclaringClass().getName().startsWith("java."))
            {
                continue;
            }

            // Reference comparison works because the name was interned above and Method.getName
            // returns interned strings.
            if (methodName == m.getName())
            {
                if (parmTypes != null)
                {
                    Class<?>[] pTypes = m.getParameterTypes();
                    if (pTypes.length != parmTypes.length)
                        continue;

                    for (int j = 0; j < parmTypes.length; j++)
                    {
                        // Exact class identity is required, so a subclass or boxed type does not
                        // match.
                        if (pTypes[j] != parmTypes[j])
                            continue outer;
                    }
                }
                return m;
            }
        }

        return null;
    }

    protected final Collection<Object> createCollection()
    {
        return new ArrayList<Object>();
    }
}
