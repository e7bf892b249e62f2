package net.jalnero.common.client.action;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.HashMap;

import javax.ejb.EJBException;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.jmp.cmp.systemService.utilities.JmpSecurityAction;
import net.jalnero.jmp.constant.cmp.CmpMessageCode;

import org.codehaus.jackson.map.ObjectMapper;

public class ViewReaderBuilder extends JxUIBuilderAction {

  /**
   * 
   * @param eventData
   * @param eventId
   * @return
   * @throws JxException
   */
  @Override
  protected String performAction(String eventData, String eventId) {
    String returnString = "";

    try {
      if (!JxAbstractServlet.isDebugInWar()) {
        JmpSecurityAction.isMeAuthenticated();
      }

      returnString = constructUI();
    }
    catch (JxException e) {
      e.printStackTrace();
      throw e;
    }
    catch (EJBException ejbe) {
      String authFailure = "Authentication failure";
      if (ejbe.getMessage() != null && authFailure.equals(ejbe.getMessage().trim())) {
        throw new JxException(CmpMessageCode.ERR_CMP_AUTHENTICATION_FAILED, new Object[] { "Authentication Failure" });
      }
      throw ejbe;
    }
    return returnString;
  }

  @Override
  public String constructUI() {
    JxAbstractServlet.getCurrentJxWebCache().setAttribute("thisIsATest", "thisIsATest");

    String viewFile = JxAbstractServlet.getCurrentRequest().getParameter("view");

    HashMap model = new HashMap();

    return constructResponse(viewFile, model);
  }

  /**
   * Reads the view definition and wraps it into a host container config.
   */
  public String constructResponse(String viewFile, HashMap params) {
    InputStream is = null;
    if (viewFile == null) {
      viewFile = "/tmp/template.view";
      try {
        is = new FileInputStream(viewFile);
      }
      catch (FileNotFoundException e) {
      }
    }
    else {
      // Load from resource. only .view files can be loaded. and only relative
      // paths can be specified.
      viewFile = viewFile.replace('.', '/') + ".view";

      is = JxAbstractServlet.getCurrentServletConfig().getServletContext().getResourceAsStream("/" + viewFile);
    }

    if (is != null) {
      StringWriter sw = new StringWriter();
      InputStreamReader isr = new InputStreamReader(is);
      int ch = -1;
      // read into string buffer
      try {
        while ((ch = isr.read()) != -1) {
          sw.write(ch);
        }
        sw.close();
        isr.close();

        String uiModelDefString = sw.toString();
        // Replace
        viewFile = viewFile.replace('/', '_');

        String modelString = getModel(params);
        if (modelString != null) {
          uiModelDefString = "{ xtype: 'jxresthostcontainer', path: '$" + viewFile + "'" + ", __jxviewConfig: " + uiModelDefString + ", " + modelString
              + "}";
        }
        else {
          uiModelDefString = "{ xtype: 'jxresthostcontainer', path: '$" + viewFile + "'" + ", __jxviewConfig: " + uiModelDefString + "}";
        }
        return uiModelDefString;
      }
      catch (IOException e) {
        e.printStackTrace();
      }
    }
    return null;
  }

  /**
   * 
   * @param model
   * @return
   */
  public String getModel(HashMap model) throws IOException {
    StringBuffer modelString = new StringBuffer("__jxmodel:");

    // the custom parameters as the request's JSON object read them, written back as JSON data
    modelString.append(new ObjectMapper().writeValueAsString(getRequest().getEvent().getCustomParameters()));

    return modelString.toString();
  }

  /**
   * Load data action method. Not supported for this action.
   */
  @Override
  public String loadData() {
    return null;
  }

  /**
   * Save data action method. Not supported for this action.
   */
  @Override
  public void saveData(String data) {

  }

  /**
   * Cancel data action method. Not supported for this action.
   */
  @Override
  public void cancelData() {

  }
}
