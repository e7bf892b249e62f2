/*
 * Calls the servlet's private getVersionOfImageFile through reflection, on tgz archives written
 * into a temporary folder. writeTgz packs name and content pairs into a gzip-compressed tar in the
 * order given. versionOf passes the file name and the folder's path. The tests cover a version
 * read from a +COMMENT entry, an entry whose path climbs out of the folder, and a version already
 * present in the file name.
 */
package net.jalnero.jmp.cems.deviceImageManager.servlet;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.compress.tar.TarEntry;
import org.apache.commons.compress.tar.TarOutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * An uploaded tgz image whose name carries no version: the upload servlet reads the version from
 * the +COMMENT entry of the archive.
 */
public class DeviceImageUploadServletTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private void writeTgz(File tgz, String... namesAndContents) throws Exception {
        TarOutputStream tar = new TarOutputStream(new GZIPOutputStream(new FileOutputStream(tgz)));
        // Arguments come in pairs, name then content; an odd count would read past the end for the
        // last name.
        for (int i = 0; i < namesAndContents.length; i += 2) {
            byte[] data = namesAndContents[i + 1].getBytes(StandardCharsets.UTF_8);
            TarEntry entry = new TarEntry(namesAndContents[i]);
            // The size set in the header is the UTF-8 byte count of the content, which the tar
            // entry must match.
            entry.setSize(data.length);
            tar.putNextEntry(entry);
            tar.write(data);
            tar.closeEntry();
        }
        tar.close();
    }

    private String versionOf(String fileName, File dir) throws Exception {
        Method m = DeviceImageUploadServlet.class.getDeclaredMethod("getVersionOfImageFile", String.class, String.class);
        m.setAccessible(true);
        return (String) m.invoke(new DeviceImageUploadServlet(), fileName, dir.getAbsolutePath());
    }

    @Test
    public void versionComesFromCommentOfTheArchive() throws Exception {
        File dir = tmp.newFolder("upload");
        writeTgz(new File(dir, "junos-package.tgz"),
                "packages/readme.txt", "not the comment",
                "+COMMENT", "JUNOS Software Release [12.3R6.6]\n");

        assertEquals("12.3R6.6", versionOf("junos-package.tgz", dir));
        // Besides giving the version, the +COMMENT entry must have been extracted into the upload
        // folder itself.
        assertEquals("JUNOS Software Release [12.3R6.6]",
                new String(Files.readAllBytes(new File(dir, "+COMMENT").toPath()), StandardCharsets.UTF_8).trim());
    }

    @Test
    public void entryOutsideTheUploadDirectoryIsNotWritten() throws Exception {
        File dir = tmp.newFolder("upload2");
        writeTgz(new File(dir, "junos-other.tgz"),
                "../+COMMENT", "JUNOS Software Release [6.6R6.6]\n",
                "+COMMENT", "JUNOS Software Release [15.1R7.9]\n");

        // 15.1R7.9 comes from the +COMMENT inside the folder. The ../+COMMENT entry, packed first,
        // must neither give its version nor be written into the parent folder.
        assertEquals("15.1R7.9", versionOf("junos-other.tgz", dir));
        assertEquals(false, new File(dir.getParentFile(), "+COMMENT").exists());
    }

    @Test
    public void versionInTheNameWinsOverTheArchive() throws Exception {
        File dir = tmp.newFolder("upload3");
        writeTgz(new File(dir, "jinstall-12.1R1.9-domestic-signed.tgz"),
                "+COMMENT", "JUNOS Software Release [99.9R9.9]\n");

        // A version in the name, 12.1R1.9, is used as it stands, even though the archive's comment
        // says 99.9R9.9.
        assertEquals("12.1R1.9", versionOf("jinstall-12.1R1.9-domestic-signed.tgz", dir));
    }
}
