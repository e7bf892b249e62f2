package net.jalnero.common.client.action;

import net.jalnero.common.client.nativejs.JxIfNativeJsAction;
import net.jalnero.jmp.crypt.CryptUtil;

/**
 * Builds the URL of the terminal page and hosts it as native JS UI.
 */
public abstract class TerminalBuilder extends JxIfNativeJsAction {

  /**
   * The query string grows with each appendInfo call. Every call appends directly, with no
   * separator before its first parameter.
   */
  private StringBuffer termUrl = new StringBuffer("/mainui/js/term/term.html?");

  /**
   * 
   * @param windowTitle
   */
  protected void setWindowTitle(String windowTitle) {

    putStringProperty("windowTitle", windowTitle);
  }

  @Override
  public final String constructUI() {

    // Runs before the URL is read, so parameters appended in setupProperties reach the page.
    setupProperties();
    putStringProperty("bodyStyle", "background-color:black"); // set black
    // background
    // color

    return super.constructUI(termUrl.toString());
  }

  /**
   * 
   * @param selectedData
   */
  protected void appendInfo(String selectedData) {

    termUrl.append("selectedData=").append(selectedData);
  }

  /**
   * 
   * @param ip
   * @param user
   * @param pass
   */
  protected void appendInfo(String ip, String user, String pass) {

    // If encoding throws, passCrypt stays null and the parameter is appended as the text "null".
    String passCrypt = null;
    try {
      passCrypt = CryptUtil.encodePwd(pass);
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    termUrl.append("ip=").append(ip);
    termUrl.append("&user=").append(user);
    termUrl.append("&pass=").append(passCrypt);
  }

}
