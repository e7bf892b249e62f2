/*
 * Supplies the EJB client context per thread: getCurrent returns what the calling thread stored
 * with setCurrent, or else a default. That default is captured once at construction from the
 * TCCL-based selector service, which must already be installed.
 */
package net.jalnero.jmp.cmp.system;

import org.jboss.as.ejb3.remote.TCCLEJBClientContextSelectorService;
import org.jboss.as.server.CurrentServiceContainer;
import org.jboss.ejb.client.ContextSelector;
import org.jboss.msc.service.ServiceController;
import org.jboss.msc.service.ServiceName;

public final class ThreadLocalEJBClientContextSelector<T> implements ContextSelector<T> {
    private final ThreadLocal<T> storage;
    private T defaultEJBClientContext;

    public ThreadLocalEJBClientContextSelector(final ThreadLocal<T> storage) {
        this.storage = storage;
        final ServiceController<TCCLEJBClientContextSelectorService> service =
                (ServiceController<TCCLEJBClientContextSelectorService>) CurrentServiceContainer.getServiceContainer().getService(ServiceName.JBOSS.append("ejb").append("remote").append("tccl-based-ejb-client-context-selector"));
        defaultEJBClientContext = (T) (service.getValue()).getCurrent();
    }

    public T getCurrent() {
        T context = storage.get();
        if (context == null) {
            return defaultEJBClientContext;
        }
        return context;
    }

    /**
     * Storing null makes this thread fall back to the default again.
     */
    public void setCurrent(final T newValue) {
        storage.set(newValue);
    }
}
