/*
 * Serves the paged customer grid, which has Id, Name and Account number columns and a Modify
 * button that opens the edit view. Rows come from the inventory manager either unpaged or through
 * a PagingContext. In the paged case the context's total record count is updated so the grid can
 * page. A missing manager gives null, and so does a failed paged query.
 */
package net.jalnero.jmp.provisioning.client.action.customer;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.action.grid.JxPagingGridBuilderAction;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.grid.JxGridColumnConfig;
import net.jalnero.common.client.model.grid.JxGridUIModel;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.provisioning.client.action.PrUISchemaUtils;
import net.jalnero.jmp.provisioning.networkinventory.session.NetworkInventoryManager;
import net.jalnero.jmp.provisioning.service.Customer;

public class CustomerGridBuilderAction extends JxPagingGridBuilderAction
{
    protected List<Customer> fetchObjectList()
    {
        NetworkInventoryManager niMgr = (NetworkInventoryManager) JxServiceLocator.lookup("NetworkInventoryManagerEJB");
        if (niMgr != null)
        {
            return niMgr.findCustomers();
        }
        return null;
    }

    /*
     * Uses the paging context to query the customer list.
     */
    protected List<Customer> fetchObjectList(PagingContext apictx)
    {
        // Runs before the query, so notification is enabled on the same context that is then
        // passed to getAllCustomers.
        JxUIModelDefBuilderAction.enableClientNotificationForReturnedObjectCategory(
            getUIModelDef(), apictx);
        NetworkInventoryManager nm =
            (NetworkInventoryManager) JxServiceLocator.lookup("NetworkInventoryManagerEJB");
        if (nm != null)
        {
            try
            {
                PagingResult<Customer> custList =
                    nm.getAllCustomers(apictx);
                List<Customer> customerList = new ArrayList<Customer>();
                // Copies the page into a plain ArrayList and writes the overall total from the
                // result's own paging context back into apictx.
                customerList.addAll(custList);
                apictx.setTotalRecords(custList.getPagingContext().getTotalRecords());
                return customerList;
            }
            catch (Exception e)
            {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    protected JxUIModel constructUIModel()
    {
        JxGridUIModel uiModel = new JxGridUIModel(getUIModelDefRootName(), "Customer");
        uiModel.putBooleanProperty("checkBoxSelection", false);
        // The literal matches the value getUIModelDefRootName returns, so the schema sits under
        // the grid's root.
        PrUISchemaUtils.createCustomerCollectionRootSchema("CustomerGrid", uiModel.getUIModelDef());
        JxUIModelDef rootDataSchema = uiModel.getUIModelDef();

        JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());
        uiModel.setHttpProxyUrl(JxServlet.constructActionURL(getClass()));
        uiModel.appendIDColumn(getSchemaPath(collectionNode, "Id"));

        JxGridColumnConfig idColumn = new JxGridColumnConfig("Id", getSchemaPath(collectionNode, "Id"), true);
        // Marks the Id column as not hideable.
        idColumn.setAttribute("Id", JxUIModelProperty.createBooleanProperty("hideable", Boolean.valueOf(false), null,
            false));

        uiModel.appendColumn(idColumn);
        uiModel.appendColumn(new JxGridColumnConfig("Name", getSchemaPath(collectionNode, "Name")));
        uiModel.appendColumn(new JxGridColumnConfig("Account number", getSchemaPath(collectionNode, "AccountNo")));
        return uiModel;
    }


    protected String getCursorContextName()
    {
        // Paging cursor state is keyed by the grid root name.
        return getUIModelDefRootName();
    }

    protected void addTopBarButton(JxGridUIModel gridUIModel)
    {
        JxButtonUIModel editButton = new JxButtonUIModel("grid", "Modify", JxServlet
            .constructActionURL(net.jalnero.jmp.provisioning.client.action.customer.CustomerEditViewBuilderAction.class));
        editButton.setDisabled(true);
        editButton.setDefaultAction(true);
        // The button's disabled state follows the selection model on selectionchange by comparing
        // getCount with 1 using ne. The button is therefore enabled only while exactly one row is
        // selected, which fits the edit view parsing a single id.
        editButton.setAssociation(gridUIModel, "getSelectionModel", "selectionchange", "setDisabled", "ne", new Object[]
            {new JxUIModelProperty[]
        {JxUIModelProperty.createStringProperty("method", "getCount", null, false)},
            JxUIModelProperty.createNumericProperty("value", 1, null, false)
            });
        gridUIModel.addTopBarButton(editButton);
    }

    protected String getUIModelDefRootName()
    {
        return "CustomerGrid";
    }
}
