package net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.details;

import net.jalnero.common.client.nativejs.JxNativeJsAction;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.provisioning.client.action.servicerequest.converter.IServiceOrderTransformerFactory;
import net.jalnero.jmp.provisioning.client.action.servicerequest.landingpage.details.ServiceOrderDetailsActionProxy;
import net.jalnero.jmp.provisioning.client.model.servicerequest.L3VPNUNIBean;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestBeanInterface;
import net.jalnero.jmp.provisioning.common.Identifier;
import net.jalnero.jmp.provisioning.common.ServiceRequest;
import net.jalnero.jmp.provisioning.servicerequest.session.ServiceRequestManager;

import org.jboss.logging.Logger;

/**
 * This class will function as a grid view builder and used to help display the grid view details of the UNI's
 * configured in the SO Details view
 */
@SuppressWarnings("serial")
public class SOL3DetailsGridFormBuilder extends JxNativeJsAction {

  private static Logger logger = Logger.getLogger(SOL3DetailsGridFormBuilder.class);
  ServiceRequestBeanInterface soBean = null;

  public void setUiDefName() {
    this.uiDefName = "SOL3DetailsGridFormBuilder";
  }

  protected String getEntryFunc() {
    return "Jx.Provisioning.ServiceRequest.UNISettingsForm.showEndPointSettingsScreen";
  }

  @Override
  public String constructUI(String filename) {

    return super.constructUI(filename);
  }

  protected String addToContainerConfig() {
    soBean = this.getServiceProperties();
    if (soBean != null) {
      // The pieces are joined without a separating comma, so getClassURLs and getGeneralData must
      // each start with their own leading comma.
      return ("title:'Service Order Details',"
          + "mode:'SO_DETAILS'" + getClassURLs() + getGeneralData(soBean));

    }
    else {
      return "No Data";
    }
  }


  /**
   * Loads the service request for the cached SO ID, transforms it into its bean and caches that bean.
   *
   * @return ServiceRequestBeanInterface, or null when no SO ID is cached
   */
  private ServiceRequestBeanInterface getServiceProperties() {

    String soId = ServiceOrderDetailsActionProxy.getSOIDCache();
    ServiceRequestManager srMgr = (ServiceRequestManager) JxServiceLocator.lookup("ServiceRequestManagerEJB");

    ServiceRequest srDO = null;
    if (soId != null) {
      try {
        // A non-numeric SO ID or a failed lookup is only printed, leaving srDO null; the transform
        // below still runs with that null.
        srDO = srMgr.getServiceRequestById(new Identifier(Integer.parseInt(soId)));
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }

      // Transform the SO object into its bean
      ServiceRequestBeanInterface srBean = IServiceOrderTransformerFactory
          .getTransformer(srDO).transformFrom(srDO);

      // Now that we tranformed the DO object into the Bean object, let's cache it for later so we can perform
      // operations on this Bean, either Modify,Delete,Update.
      L3SODetailsFormBuilderWrapper.setSRBeanCache(srBean);

      return srBean;
    }
    else {
      return null;
    }
  }

  /**
   * Builds the general information part of the container config from the given bean.
   *
   * @param soBean
   * @return
   */

  public String getGeneralData(ServiceRequestBeanInterface soBean) {
    // Every value passes through jsEscape, so a quote or newline in a name or comment cannot end
    // the literal early; a null getter result appears as the text null.
    String data = new StringBuilder().append("name:'").append(jsEscape(soBean.getName())).append("'")
        .append(",serviceType:'").append(jsEscape(soBean.getServiceType())).append("'")
        .append(",customer:'").append(jsEscape(soBean.getCustomer())).append("'")
        .append(",serviceDef:'").append(jsEscape(soBean.getPolicy())).append("'")
        .append(",orderState:'").append(jsEscape(soBean.getRequestState())).append("'")
        .append(",orderType:'").append(jsEscape(soBean.getRequestType())).append("'")
        .append(",comments:'").append(jsEscape(soBean.getComments())).append("'")
        .append(",routeTarget:'").append(jsEscape(soBean.getVRFRT())).append("'")
        .append(",routeDistinguisher:'").append(jsEscape(soBean.getRouteDistinguisher())).append("'")
        .append(",createdDt:'").append(jsEscape(soBean.getCreatedDate())).append("'")
        .append(",createdBy:'").append(jsEscape(soBean.getCreatedBy())).append("'")
        .toString();

    // Starts with a comma because it is appended after the class URLs inside the same container
    // config.
    return ",GeneralInfo:{" + data + "}";
  }

  // Escapes a value for use inside a single-quoted JS string literal
  private static String jsEscape(Object value) {
    // Backslashes are doubled first so the backslashes added for quotes and line breaks are not
    // doubled again; for example it's becomes it\'s.
    return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'")
        .replace("\r", "\\r").replace("\n", "\\n");
  }

  public String getClassURLs() {

    return new StringBuilder().append(",returnURL:'")
        .append(JxServlet.constructActionURL(this.getClass())).append("'")
        .append(",UNIBeanClass:'").append(L3VPNUNIBean.class.getCanonicalName()).append("'")
        .append(getAdvancedURL())
        .toString();
  }

  /**
   * Drops the bean cached by getServiceProperties so a later view does not reuse it.
   */
  public void cleanUp() {
    L3SODetailsFormBuilderWrapper.cleanObjCache();
  }


  /**
   * Subclasses may return extra entries here; each must start with a comma, since it is appended
   * directly after UNIBeanClass.
   */
  public String getAdvancedURL() {
    return "";
  }

  public Object fetchObject() {
    soBean = L3SODetailsFormBuilderWrapper.getSRBeanCache();
    // Relies on addToContainerConfig having cached a bean first; with nothing cached this call
    // fails.
    return soBean.getL3Uni();
  }

}
