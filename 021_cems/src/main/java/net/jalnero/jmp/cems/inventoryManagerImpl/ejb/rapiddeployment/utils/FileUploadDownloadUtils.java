package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.rapiddeployment.utils;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * File helpers for the configlet downloads: zipping a directory, removing a directory tree and
 * copying a stream.
 */
public final class FileUploadDownloadUtils {

    private static final int BUFFER = 4096;

    private FileUploadDownloadUtils() {
    }

    /**
     * Zips the files below srcDir (entry names relative to it) into zipFilePath; a filter keeps
     * only the files and directories it accepts, null keeps all.
     */
    public static void zipDirectory(String srcDir, String zipFilePath, FileFilter filter) throws IOException {
        File root = new File(srcDir);
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipFilePath));
        try {
            // The empty prefix makes entry names relative to srcDir, with "/" separators on every
            // platform.
            addToZip(zip, root, "", filter);
        } finally {
            // The stream is closed even on failure, which leaves a partial zip file at
            // zipFilePath.
            zip.close();
        }
    }

    private static void addToZip(ZipOutputStream zip, File dir, String prefix, FileFilter filter) throws IOException {
        File[] files = dir.listFiles(filter);
        // This is null when dir is not a readable directory, so a bad srcDir gives an empty zip
        // rather than an error.
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = prefix + file.getName();
            if (file.isDirectory()) {
                // Directories get their own entry ending in "/", so empty ones survive. The filter
                // applies at every level, so a rejected directory drops its whole subtree.
                zip.putNextEntry(new ZipEntry(name + "/"));
                zip.closeEntry();
                addToZip(zip, file, name + "/", filter);
            } else {
                zip.putNextEntry(new ZipEntry(name));
                InputStream in = new FileInputStream(file);
                try {
                    copy(in, zip);
                } finally {
                    in.close();
                }
                zip.closeEntry();
            }
        }
    }

    /** Deletes the directory with everything below it; true when it is gone. */
    public static boolean deleteDirectory(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    // The results of single deletes are ignored. The final delete fails while
                    // anything is left inside.
                    deleteDirectory(file);
                } else {
                    file.delete();
                }
            }
        }
        return dir.delete() || !dir.exists();
    }

    /** Copies in to out and closes both. */
    public static void transferStream(OutputStream out, InputStream in) throws IOException {
        try {
            copy(in, out);
        } finally {
            try {
                in.close();
            } finally {
                out.close();
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[BUFFER];
        int n;
        while ((n = in.read(buf)) > -1) {
            out.write(buf, 0, n);
        }
    }
}
