/*
 * Builds a paging grid of service requests and also serves that grid's data. constructUIModel
 * builds the schema and columns and points the grid's proxy URL at this same action, so data
 * requests come back to fetchObjectList. fetchObjectList gets one page from ServiceRequestManager,
 * turns each request into a bean through transformDOtoBean, and copies the server's total record
 * count into the paging context.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.action.grid.JxPagingGridBuilderAction;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.grid.JxGridColumnConfig;
import net.jalnero.common.client.model.grid.JxGridUIModel;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.provisioning.client.action.PrUISchemaUtils;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestBeanInterface;
import net.jalnero.jmp.provisioning.client.utils.WebUtilities;
import net.jalnero.jmp.provisioning.common.ServiceRequest;
import net.jalnero.jmp.provisioning.servicerequest.ServiceRequestException;
import net.jalnero.jmp.provisioning.servicerequest.ServiceRequestOperationTypes;
import net.jalnero.jmp.provisioning.servicerequest.session.ServiceRequestManager;
import net.jalnero.jmp.utils.proxy.JxDynamicProxy;

public class ServiceRequestGridBuilderAction extends JxPagingGridBuilderAction
{

    @Override
    protected JxUIModel constructUIModel()
    {
        final JxGridUIModel uiModel =
            new JxGridUIModel(getUIModelDefRootName(), "Manage Service Request");

        // The schema is built under the grid's root name before the collection node is read, so
        // that the column paths resolve against it.
        PrUISchemaUtils.createServiceRequestCollectionRootSchema(getUIModelDefRootName(),
            uiModel.getUIModelDef());
        final JxUIModelDef rootDataSchema = uiModel.getUIModelDef();

        final JxUIModelDef collectionNode =
            rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());

        // Points the grid at this class's own action URL, so paging and reloads are answered by
        // fetchObjectList.
        uiModel.setHttpProxyUrl(JxServlet.constructActionURL(this.getClass()));

        uiModel.appendIDColumn(getSchemaPath(collectionNode, "Id"));

        uiModel.appendColumn(new JxGridColumnConfig("Name",
            getSchemaPath(collectionNode, "Name")));
        uiModel.appendColumn(new JxGridColumnConfig("Created By",
            getSchemaPath(collectionNode, "CreatedBy")));
        uiModel.appendColumn(new JxGridColumnConfig("Request State",
            getSchemaPath(collectionNode, "RequestState")));
        uiModel.appendColumn(new JxGridColumnConfig("Request Type",
            getSchemaPath(collectionNode, "RequestType")));
        uiModel.appendColumn(new JxGridColumnConfig("Service Type",
            getSchemaPath(collectionNode, "ServiceType")));

        return uiModel;
    }

    @Override
    protected String getUIModelDefRootName()
    {
        return "ServiceRequestGrid";
    }

    @Override
    protected String getCursorContextName()
    {
        // The cursor context uses the root name "ServiceRequestGrid" for its name.
        return getUIModelDefRootName();
    }

    @Override
    protected List fetchObjectList(PagingContext apictx)
    {
        // Notification is enabled on this action's own definition before the page is fetched.
        JxUIModelDefBuilderAction.enableClientNotificationForReturnedObjectCategory(getUIModelDef(),
            apictx);
        ServiceRequestManager srm =
            WebUtilities.getEJB(ServiceRequestManager.class);
        if (srm != null)
        {
            try
            {
                PagingResult<ServiceRequest> srlist =
                    srm.getAllServiceRequests(apictx);
                List<ServiceRequestBeanInterface> srbeanList =
                    new ArrayList<ServiceRequestBeanInterface>();
                for (ServiceRequest srTO : srlist)
                {
                    ServiceRequestBeanInterface sdbean =
                        transformDOtoBean(srTO);
                    srbeanList.add(sdbean);
                    
                }
                // The total comes from the server's paging result, so paging controls show all
                // requests and not just this page.
                apictx.setTotalRecords(srlist.getPagingContext()
                    .getTotalRecords());
                return srbeanList;
            }
            catch (ServiceRequestException e)
            {
                System.out.print(e.getMessage());
                return null;
            }
        }
        else
        {
            // With no manager available the grid gets null and the paging context's total is left
            // unchanged.
            System.out
                .println("Could not get ServiceRequestManager");
            return null;
        }
    }

    private ServiceRequestBeanInterface transformDOtoBean(ServiceRequest sr)
    {
        // The bean is a dynamic proxy that implements the interface, and each setter stores one
        // value from the request.
        ServiceRequestBeanInterface srBean =
            (ServiceRequestBeanInterface) JxDynamicProxy
                .getProxy(ServiceRequestBeanInterface.class);
        srBean.setId(sr.getId());
        srBean.setName(sr.getName());
        srBean.setRequestState(sr.getState());
        // The creator must be non-null. A request without one throws NullPointerException, which
        // the ServiceRequestException handler does not catch.
        srBean.setCreatedBy(sr.getCreatedBy().getName());
        // Each row reports the operation type (ADD, MODIFY or DELETE) the stored request holds.
        srBean.setRequestType(sr.getOpType().name());
        srBean.setServiceType(sr.getServiceType());
        return srBean;
    }
}
