package net.jalnero.jmp.cdcm.templateManager.ui.action;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.server.JxServlet;

import org.apache.log4j.Logger;

/**
 * Serves port association data only; it builds no UI model and saves nothing.
 */
public class PortAssociationDataLoad extends JxUIModelDefBuilderAction {
    private static Logger logger = Logger.getLogger( PortAssociationDataLoad.class );
    /**
            override base class abstract method.
    */

    @Override
    protected String getUIModelDefRootName()
    {
        return "PortAssociationDataLoad";
    }

    /**
            override base class abstract method.
            no UI model is built here.
    */

    @Override
    protected JxUIModel constructUIModel() throws JxException
    {
        return null;
    }

    /**
            override base class abstract method.
            returns the port tree of the requested device in JSON format.
    */
    @Override
    public String loadData() {
        PortAssociationColumnTreeLoad portLoad = new PortAssociationColumnTreeLoad();
        // Both request parameters are passed through unchecked; a missing deviceName fails when
        // names are compared.
        String templateId = JxServlet.getCurrentRequest().getParameter("templateId");
        String deviceName = JxServlet.getCurrentRequest().getParameter("deviceName");
        return portLoad.getdeviceAssociationForDevice(templateId, deviceName);
    }
    
    /**
     * Left empty because this loader only reads data.
     */
    @Override
    public void saveData(String data) {

    }
}
