/*
 * Static helpers that turn entities into moid strings of the form "category:id" and back, strip
 * domain suffixes from login names, find the row id of the acting user, and flush the server's
 * cached logins for the platform's policy domain. No method keeps state, so each can be called on
 * its own in any order.
 */
package net.jalnero.jmp.cmp.systemService.utilities;

import java.security.Principal;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.ReflectionException;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.cmp.serviceApiCommon.ApiContextInternals;
import net.jalnero.jmp.cmp.system.utils.ServerInfo;
import net.jalnero.jmp.cmp.systemService.RBACContext;
import net.jalnero.jmp.cmp.systemService.security.JmpPrincipal;
import net.jalnero.jmp.metadata.AbstractEntity;

public class ACLUtilities {
  public static final String PERMISSION_LABEL_REVERSE_FILTER = "@REVERSE";
  public static final String PERMISSION_LABEL_FILTER = "JxConstants.JMP_TAG_FILTER=";
  public static final String PERMISSION_LABEL = "@Permission_Label";

  /**
   * Parses what follows the first colon, or the whole string when there is none: "a.B:42" and "42"
   * both give 42. Text that is not an integer, such as the tail "b:3" of "a:b:3", throws
   * NumberFormatException.
   */
  public static int toId(String moid) {
    String idStr = moid;
    int index = moid.indexOf(":");
    if (index >= 0) {
      idStr = moid.substring(index + 1);
    }
    return new Integer(idStr);
  }

  public static String toCategory(String moid) {
    // Null both when there is no colon and when the colon is the first character, so ":7" has no
    // category; "a.B:42" gives "a.B".
    if (moid.indexOf(":") <= 0) {
      return null;
    }
    int index = moid.indexOf(":");
    return moid.substring(0, index);
  }

  public static String toMoid(AbstractEntity entity) {
    return entity.getClass().getName()+":"+entity.getId();
  }

  public static String toMoid(Class moClass, int id) {
    return moClass.getName()+":"+id;
  }

  public static String toMoid(String moName, int id) {
    return moName+":"+id;
  }

  // delete JBoss authentication cache
  public static void deleteUserCacheFromJBoss() {
    try {
      String domain = JmpSecurityAction.Jmp_Auth_Policy;
      ObjectName jaasMgr = new ObjectName("jboss.security:service=JaasSecurityManager");
      Object[] params = new Object[]{domain};
      String[] signature = new String[]{"java.lang.String"};
      MBeanServer server = ServerInfo.getMBeanServer();
      // Flushes the cached logins of the policy domain through the JMX server; each of the four
      // checked failures is only printed, so callers are not told whether the flush happened.
      server.invoke(jaasMgr, "flushAuthenticationCache", params, signature);
    } catch (InstanceNotFoundException ife) {
      ife.printStackTrace();
    } catch (MBeanException me) {
      me.printStackTrace();
    } catch (ReflectionException re) {
      re.printStackTrace();
    } catch (MalformedObjectNameException me) {
      me.printStackTrace();
    }
  }

  public static String getUserNameFromPrincipal(String fullUserName) {
    String userName = fullUserName;
    // user@domain => user
    int i = userName.lastIndexOf('@');
    // Index 0 is skipped, so a name that starts with the separator stays whole; "ann%corp@site"
    // becomes "ann%corp" here and "ann" after the next step.
    if (i > 0) {
      userName = userName.substring(0, i);
    }
    // user%domain => user
    i = userName.lastIndexOf('%');
    if (i > 0) {
      userName = userName.substring(0, i);
    }

    return userName;
  }

  /**
   * The row id of the user the context acts for: from its RBAC context when set, else from the
   * JmpPrincipal of its authorization context; -1 when neither names a user.
   */
  public static int getUserId(ApiContextInterface apiCtx) {
    if (apiCtx instanceof ApiContextInternals) {
      RBACContext rbacCtx = ((ApiContextInternals) apiCtx).getRBACContext();
      if (rbacCtx != null && rbacCtx.getUserId() > 0) {
        return rbacCtx.getUserId();
      }
    }
    if (apiCtx instanceof ApiContext && ((ApiContext) apiCtx).getAuthCtx() != null) {
      Principal p = ((ApiContext) apiCtx).getAuthCtx().getUserPrincipal();
      if (p instanceof JmpPrincipal) {
        return ((JmpPrincipal) p).getUserRowId();
      }
    }
    return -1;
  }

}
