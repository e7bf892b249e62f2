package net.jalnero.jmp.jive.init.ejb;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * The event and audit purge settings, read once from jive-purge.properties on the class path:
 * purgeInterval (minutes between purges), purgeValue (what to keep) and daysBasedPurge (true when
 * purgeValue counts days, false when it counts events).
 */
public class PurgeConfigFileReaderSingleton {
    private static final Logger logger = Logger.getLogger(PurgeConfigFileReaderSingleton.class);
    private static PurgeConfigFileReaderSingleton instance;
    private final Properties settings = new Properties();

    private PurgeConfigFileReaderSingleton() {
        // If the file is missing, the object is still created with no settings: the getters return
        // null and isDaysBasedPurge returns false.
        InputStream in = PurgeConfigFileReaderSingleton.class.getResourceAsStream("/jive-purge.properties");
        if (in == null) {
            logger.error("jive-purge.properties not found");
            return;
        }
        try {
            settings.load(in);
            in.close();
        } catch (IOException e) {
            logger.error("Could not read jive-purge.properties", e);
        }
    }

    /**
     * Synchronized so that concurrent first calls create one instance. The file is read only once
     * and never reloaded.
     */
    public static synchronized PurgeConfigFileReaderSingleton getInstance() {
        if (instance == null) {
            instance = new PurgeConfigFileReaderSingleton();
        }
        return instance;
    }

    public String getPurgeInterval() {
        return settings.getProperty("purgeInterval");
    }

    public String getPurgeValue() {
        return settings.getProperty("purgeValue");
    }

    public boolean isDaysBasedPurge() {
        // Anything but "true" in any letter case, including an absent key, counts as false.
        return Boolean.parseBoolean(settings.getProperty("daysBasedPurge"));
    }
}
