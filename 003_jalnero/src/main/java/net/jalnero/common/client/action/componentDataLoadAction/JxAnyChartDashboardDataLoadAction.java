/*
 * Answers a data load with one record holding fabric load, fabric health and the active user
 * count. The values are fetched from the resource distribution manager and user manager services
 * through the service locator. loadData gets the fabric from fetchData and passes it to
 * JsonizeFabricMO. That method writes the record into a resultObject.data array as text with
 * unquoted keys.
 */
package net.jalnero.common.client.action.componentDataLoadAction;

import java.util.Random;

import net.jalnero.jmp.cmp.resourceDistributionManager.FabricMO;
import net.jalnero.jmp.cmp.resourceDistributionManager.ResourceDistributionManagerInterface;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.security.UserManager;

public class JxAnyChartDashboardDataLoadAction extends JxComponentDataLoadAction {

  /**
   * Use this method to load actual data
   * 
   * @return
   */
  @Override
  public String loadData() {
    FabricMO fabric = fetchData();

    return JsonizeFabricMO(fabric);
  }

  private FabricMO fetchData() {
    ResourceDistributionManagerInterface rdm = (ResourceDistributionManagerInterface) JxServiceLocator.lookup("cmp.resourceDistributionManager.ResourceDistributionManagerBean");
    return rdm.getFabric();
  }

  private String getActiveUserNumber() {
    String result = "1";
    UserManager uMgr = (UserManager) JxServiceLocator.lookup("cmp.sm.UserManagerEJB");
    // If the user manager is not found, the count stays at the default "1".
    if (uMgr != null) {
      result = uMgr.getActiveUserCount();
    }
    return result;
  }

  private String JsonizeFabricMO(FabricMO fabric) {

    StringBuffer retBuf = new StringBuffer("{    resultObject:{\n      data: [\n        {\n");
    boolean simulate = false;

    if (simulate) {
      Random generator = new Random();
      int loadValue = generator.nextInt(100);
      int healthValue = 100 - loadValue;
      retBuf.append("load:" + loadValue + ",\n");
      retBuf.append("health:" + healthValue + ",\n");
      retBuf.append("activeUser:" + generator.nextInt(20) + "\n");

    }
    else {
      // Requires a non-null fabric from getFabric, since it is read here without a check.
      retBuf.append("load:" + fabric.getLoad() + ",\n");
      retBuf.append("health:" + fabric.getHealth() + ",\n");
      retBuf.append("activeUser:" + getActiveUserNumber() + "\n");
    }

    // These closing brackets match the ones opened in the buffer's initial text, so activeUser
    // must stay the last field and carry no trailing comma.
    retBuf.append("        }\n      ]\n    }\n  }");
    return retBuf.toString();
  }
}
