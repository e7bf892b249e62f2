/*
 * Supplies keyword hints for a landing-page search box by calling, through reflection, the proxy
 * method configured under "Inventory.<label>.AccessMethod" with the search PagingContext. From the
 * result it keeps only the names of the managed objects. getKeywordPrefix returns the prefix
 * configured for the same label.
 */
package net.jalnero.jmp.provisioning.client.action.shared.search;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.action.ilp.JxLandingPageSearchHintAction;
import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.provisioning.client.utils.IServiceAccessProxy;
import net.jalnero.jmp.provisioning.client.utils.ServiceAccessProxyImpl;
import net.jalnero.jmp.provisioning.client.utils.configuration.ServiceUIConfiguration;

/**
 * the simple object hint search action, used to get data for hint action,
 */
public abstract class ProvisioningLandingPageSearchHintAction extends JxLandingPageSearchHintAction {

    public abstract String getLabelName();

    /**
     * Hints come only from a PagingResult; a plain List result gives no hints. For example, a
     * result of three items of which two are AbstractManagedObject gives two names.
     */
    protected ArrayList getKeywordSearchResult(PagingContext apictx) {

       String methodName = ServiceUIConfiguration.getInstance().getProperty("Inventory." + getLabelName() + ".AccessMethod");
       Method method;
        try {
              method = IServiceAccessProxy.class.getMethod(methodName, PagingContext.class);
            Object ret = method.invoke(ServiceAccessProxyImpl.createServiceProxy(), apictx);

            List list = new ArrayList();
            if(ret instanceof PagingResult) {
                for(Object obj : (PagingResult) ret) {
                    if(obj instanceof AbstractManagedObject) {
                        AbstractManagedObject amo = (AbstractManagedObject) obj;
                        list.add(amo.getName());
                    }
                }
            }
            // The cast always succeeds, because the list was created as an ArrayList above.
            return (ArrayList) list;
        } catch (NoSuchMethodException e){
            e.printStackTrace();
        }
        catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // Reached only after a reflective failure has been printed, so the caller gets no hints
        // instead of an exception.
        return new ArrayList();
    }
    protected String getKeywordPrefix() {
        // The prefix is read from the label's KeywordPrefix key.
        return ServiceUIConfiguration.getInstance().getProperty("Inventory." + getLabelName() + ".KeywordPrefix");
   }
}
