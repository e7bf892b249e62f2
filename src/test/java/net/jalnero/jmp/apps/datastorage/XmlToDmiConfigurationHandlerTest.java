package net.jalnero.jmp.apps.datastorage;

import java.io.File;
import java.io.FileWriter;

import net.jalnero.jmp.apps.datastorage.data.configuration.XmlToDmiConfigurationHandler;

import org.junit.Test;

/** The converter's own test entry point reads a configuration file without a root context. */
public class XmlToDmiConfigurationHandlerTest {

    @Test
    public void startParsesAFile() throws Exception {
        File file = File.createTempFile("config", ".xml");
        file.deleteOnExit();
        FileWriter writer = new FileWriter(file);
        writer.write("<configuration><system><host-name>r1</host-name></system></configuration>");
        writer.close();
        XmlToDmiConfigurationHandler.start(file);
    }
}
