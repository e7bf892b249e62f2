/*
 * Opens a native JavaScript view of port-profile associations. It names the UI definition and the
 * entry function, and builds extra container settings from the request's custom parameters. The
 * filter value is escaped before it is placed inside a single-quoted JavaScript string.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.action;

import java.util.HashMap;

import net.jalnero.common.client.nativejs.JxNativeJsAction;

public class ViewPortProfileAssociationAction extends JxNativeJsAction {
  

    @Override
    public void setUiDefName() {
        this.uiDefName = "CDCMViewProfileAction";
    }
    
    @Override
    protected String getEntryFunc() {
        return "viewPortAssociation";
    }
    
    
  /**
   * Returns null when there are no custom parameters. Otherwise it returns comma-separated
   * key:value settings with a fixed width of 650 and a window title.
   */
  @Override
    protected String addToContainerConfig() {
      
      HashMap customProps = getRequest().getEvent().getCustomParameters();
      // the first custom parameter carries the filter value; only its part before the first '.' is passed on
        if(customProps != null && customProps.size() > 0) {
            HashMap filterMap = (HashMap) customProps.get("0");
            // The dot is regex-escaped for split, so "a.b.c" yields "a". A value that is empty
            // gives one empty element.
            String[] filterString = filterMap.get("filterValue").toString().split("\\.");
            return "filterValue:'"+escapeJsString(filterString[0])+"',width:650,windowTitle:'Port Association Details'";
        }
        
        return null;
    }

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\'' || c == '"' || c == '\\' || c == '<' || c == '>' || c == '&'
                    || c < 0x20 || (int) c == 0x2028 || (int) c == 0x2029) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

}
