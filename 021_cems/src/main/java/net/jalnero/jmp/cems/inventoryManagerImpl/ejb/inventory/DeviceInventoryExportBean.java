/*
 * Builds an ExportResult for a finished inventory export job by reading the zip archive the job
 * left under a cache directory and returning its bytes with a file name. The export type picks the
 * directory, and the job id is the archive's file name. unzipTheContent and export share the
 * fileName field: unzipping sets it to the archive's last entry name, and export then rewrites a
 * DeviceInventory_<number>.csv name into a formatted timestamp.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.inventory;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.ejb.Remote;
import javax.ejb.Stateless;

import net.jalnero.jmp.cems.inventory.DeviceInventoryExportSettings;
import net.jalnero.jmp.cems.shared.utils.ExtConfigUtils;
import net.jalnero.jmp.cmp.export.ExportInterface;
import net.jalnero.jmp.cmp.export.ExportResult;

import org.apache.log4j.Logger;

@Stateless(name = "DeviceInventoryExportEJB")
@Remote(ExportInterface.class)
public class DeviceInventoryExportBean implements ExportInterface {
    private static Logger logger = Logger.getLogger(DeviceInventoryExportBean.class);
    /**
     * Holds the last zip entry name read; as an instance field of a pooled stateless bean, it
     * keeps its value between export calls served by the same instance.
     */
    private String fileName = null;

    public ExportResult export(Serializable exportSetting) {

        DeviceInventoryExportSettings devSet = (DeviceInventoryExportSettings) exportSetting;
        ExportResult result = new ExportResult();

        String xdate = devSet.getXdate();
        Enum exportType = devSet.getExportType();
        byte[] content = null;
        try {
            String dirPath = "/var/cache/jboss/exportInventory";
            // Inventory exports use the default directory; EXPORT_PTP and EXPORT_CTP switch to the
            // physical and logical interface directories.
            if (exportType.equals(DeviceInventoryExportSettings.exportTypeEnum.EXPORT_PTP)) {

                dirPath = "/var/cache/jboss/exportPhysicalInterface";

            } else if (exportType.equals(DeviceInventoryExportSettings.exportTypeEnum.EXPORT_CTP)) {

                dirPath = "/var/cache/jboss/exportLogicalInterface";
            }
            content = unzipTheContent(dirPath + "/" + devSet.getJobId());
        } catch (IOException e) {
            // A missing or unreadable archive is only logged, so the result goes out with null
            // content.
            logger.error("Error while read contrent from the file : " + e.getMessage());
        }

        // fileName is null when no entry has been read on this instance; the name then comes from
        // the current time formatted with xdate.
        if (fileName == null) {
            String timestamp = ExtConfigUtils.dateToString(new Date(System.currentTimeMillis()), xdate, 0);
            fileName = "DeviceInventory_" + timestamp + ".csv";
        } else {
            String regex = "(DeviceInventory_)([0-9]+)(.csv)";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(fileName);
            // For an entry named DeviceInventory_12345.csv, group 2 is 12345, which is read as
            // milliseconds since the epoch and formatted with xdate; a name that does not match is
            // used unchanged.
            if (matcher.find()) {
                String milliSecondString = matcher.group(2);
                Long milliSecond = new Long(milliSecondString);
                String timestamp = ExtConfigUtils.dateToString(new Date(milliSecond), xdate, 0);
                fileName = "DeviceInventory_" + timestamp + ".csv";
            }
        }
        result.setFileName(fileName);
        result.setContent(content);
        return result;
    }

    private byte[] unzipTheContent(String zipFileName) throws IOException {
        final int BUFFER = 4096;
        byte buf[] = new byte[BUFFER];
        ByteArrayOutputStream contentStream = new ByteArrayOutputStream();

        BufferedInputStream srcIS = null;
        srcIS = new BufferedInputStream(new FileInputStream(zipFileName), BUFFER);
        ZipInputStream zipinputstream = null;
        zipinputstream = new ZipInputStream(srcIS);
        ZipEntry zipentry = zipinputstream.getNextEntry();

        while (zipentry != null) {
            // for each entry to be extracted
            String entryName = zipentry.getName();
            this.fileName = entryName;
            File newFile = new File(entryName);
            String directory = newFile.getParent();

            if (directory == null) {
                // For a top-level entry name, File.isDirectory checks the local file system
                // relative to the working directory; when it finds a directory, the loop stops and
                // later entries are not read.
                if (newFile.isDirectory())
                    break;
            }
            int n;
            // The bytes of every entry are appended to one stream, so an archive with several
            // entries yields their concatenation; read returns -1 at the end of the current entry.
            while ((n = zipinputstream.read(buf, 0, BUFFER)) > -1) {
                contentStream.write(buf, 0, n);
            }

            zipinputstream.closeEntry();
            zipentry = zipinputstream.getNextEntry();
        }
        zipinputstream.close();
        return contentStream.toByteArray();
    }

}
