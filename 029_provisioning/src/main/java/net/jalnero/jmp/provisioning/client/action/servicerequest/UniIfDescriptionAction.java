/*
 * Returns the description of one interface on a PE device as JSON for a grid-style text component.
 * getTextContent reads "deviceId,ifName" from the "filter" request parameter and looks up the
 * interface. loadData picks the message code, escapes the text and wraps it as one row with a
 * "text" field.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest;

import net.jalnero.common.client.action.JsonObjectResponse;
import net.jalnero.common.client.action.componentDataLoadAction.JxComponentDataLoadAction;
import net.jalnero.common.client.model.grid.JxGridJsonSerializer;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.constant.cmp.CmpMessageCode;
import net.jalnero.jmp.provisioning.client.utils.WebUtilities;
import net.jalnero.jmp.provisioning.networkinventory.PEInterface;
import net.jalnero.jmp.provisioning.networkinventory.session.NetworkInventoryManager;

public class UniIfDescriptionAction extends JxComponentDataLoadAction {

    public String loadData() {
        String content = getTextContent();
        boolean success = true;
        // Content is null only when the interface exists but has a null description. Every other
        // path returns a fixed fallback string, so success stays true in all cases.
        int message = content != null ? CmpMessageCode.MSG_CMP_DATA_RETRIEVED
                : CmpMessageCode.ERR_CMP_NO_DATA_RETRIEVED;
        if (content == null) {

            content = "No description available for selected UNI interface.";
        }
        // escape for embedding in a JSON string literal
        content = content.replace("\\", "\\\\").replace("\"", "\\\"");
        JsonObjectResponse jsonResponse = new JsonObjectResponse();
        jsonResponse.setSuccess(success);
        jsonResponse.setMessage(message);
        jsonResponse.setJSONData("[{\"text\": \"" + content + "\"}]");

        return new JxGridJsonSerializer(jsonResponse).toJSON();
    }

    private String getTextContent() {
        String filter = JxAbstractServlet.getCurrentRequest().getParameter("filter");

        NetworkInventoryManager niMgr = WebUtilities.getEJB(NetworkInventoryManager.class);
        try {
            // A filter without a comma makes substring(0, -1) throw, and a missing filter throws a
            // NullPointerException; both are caught below and give the fallback text.
            int peIdStr = Integer.parseInt(filter.substring(0, filter.indexOf(',')));
            String ifName = filter.substring(filter.indexOf(',') + 1);
            PagingResult<PEInterface> peIfs = niMgr.findInterfaceByPedeviceIdInterfaceName(peIdStr,
                    ifName, null);
            PEInterface peIf = null;
            if (peIfs.size() > 0 ) {
                // Only the first interface in the paging result is used.
                peIf = peIfs.get(0);
                
                return peIf.getInterfaceDescription();
            } else {
                
                return "No description available.";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return "No description available.";
        }
    }

}
