/*
 * Looks up the schema perspective manager through JxServiceLocator under its remote binding name.
 * If the lookup throws, it prints the stack trace and returns null, so callers must allow for
 * null.
 */
package net.jalnero.jmp.cmp.schema.perspective;

import net.jalnero.jmp.cmp.system.JxServiceLocator;

public class DmiSchemaPerspectiveManagerLocator {
    public static DmiSchemaPerspectiveManager getDmiSchemaPerspectiveManager() {
        DmiSchemaPerspectiveManager perspectiveFilter = null;
        try {
            perspectiveFilter =
                (DmiSchemaPerspectiveManager)JxServiceLocator.lookup("DmiSchemaPerspectiveManagerEJB.remote");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return perspectiveFilter ;
    }

}
