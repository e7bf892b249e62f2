package net.jalnero.jmp.cmp.system;

public interface AppDataInit {
    /**
     * Prefix for database init property keys.
     */
    public static final String APP_INIT_PROP_PREFIX = "dbinit.";
    public void initDB();

    /**
     * Seeds the data of one module from the given XML.
     */
    public void initDB(String xml, String moduleName);
}
