/*
 * Finds the schema perspective manager with a JNDI lookup, using a default InitialContext and a
 * fixed remote name.
 */
package net.jalnero.jmp.cmp.schema.perspective;

import javax.naming.InitialContext;
import javax.naming.NamingException;

public class DmiSchemaPerspectiveManagerLocator {

    public static DmiSchemaPerspectiveManager getDmiSchemaPerspectiveManager() {
        DmiSchemaPerspectiveManager perspectiveFilter = null;
        try {
            InitialContext ctx = new InitialContext();
            perspectiveFilter = (DmiSchemaPerspectiveManager) ctx
                    .lookup("cmp/DmiSchemaPerspectiveManagerEJB/remote");
        } catch (NamingException e) {
            // lookup failure yields null
        }
        // Callers must handle null, because a failed naming lookup leaves the result null instead
        // of throwing.
        return perspectiveFilter;
    }

}
