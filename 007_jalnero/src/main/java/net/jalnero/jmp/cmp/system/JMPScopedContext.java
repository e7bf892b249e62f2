/*
 * Holds an optional JNDI naming context for EJB lookups; close() releases it and prints, rather
 * than throws, any failure.
 */
package net.jalnero.jmp.cmp.system;

import java.io.Serializable;

import javax.naming.Context;

public class JMPScopedContext implements Serializable {
    public Context ejbNamingContext = null;
    public JMPScopedContext() {}
    public void close() {
        try {
            if (ejbNamingContext != null)
              ejbNamingContext.close();
        } catch(Exception ee) {
            ee.printStackTrace();
        }
    }

}
