/*
 * Handles a multipart POST by parsing every part, skipping form fields and unnamed parts, and
 * passing each file's base name and bytes to add. add creates the script record and its first
 * content version through the repository. Names refused as duplicates are collected without
 * stopping the loop, while any other failure ends the request with an error. The final answer
 * checks duplicates first, then the case of no files, then success, and is written through answer.
 */
package net.jalnero.jmp.cems.deviceScriptManager.servlet;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.jmp.cems.deviceScriptManager.ejb.ScriptRepository;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptDataMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMO;
import net.jalnero.jmp.cems.deviceScriptManagerUI.util.MultiTaskUtility;
import net.jalnero.jmp.cmp.deviceManager.DuplicateUniqueKeyException;
import net.jalnero.jmp.constant.MessageCode;
import net.jalnero.jmp.constant.cems.CemsMessageCode;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.log4j.Logger;

/**
 * Receives the script files of the Add Device Scripts dialog (ScriptUploadUIBuilder, field "Import", one or more
 * files) and adds each to the script repository with its first revision, as the script-management REST service adds
 * a script; a script whose name is already stored is refused.
 */
@WebServlet("/DeviceScriptImportServlet")
public class DeviceScriptImportServlet extends JxAbstractServlet {

    private static final Logger logger = Logger.getLogger(DeviceScriptImportServlet.class);

    @Override
    protected void doInternalPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
        response.setContentType("text/html");
        // A non-multipart request gets an error answer without reaching the repository.
        if (!ServletFileUpload.isMultipartContent(request)) {
            logger.error("Content is not in MultiPart format");
            answer(response, false, MessageCode.getMessage(CemsMessageCode.ERR_CEMS_SCRIPT_UPLOAD_FILE_ERROR));
            return;
        }
        List<String> added = new ArrayList<String>();
        List<String> existing = new ArrayList<String>();
        try {
            ScriptRepository scripts = MultiTaskUtility.getDeviceScriptRepositoryManager();
            // Each part is buffered by the disk item factory, in memory or in a temporary file
            // depending on its size. item.get() then reads the whole file into memory.
            for (Object o : new ServletFileUpload(new DiskFileItemFactory()).parseRequest(request)) {
                FileItem item = (FileItem) o;
                // Form fields and file inputs left empty carry no usable name, so they are skipped
                // and count as neither added nor existing.
                if (item.isFormField() || item.getName() == null || item.getName().isEmpty()) {
                    continue;
                }
                // Keeps only what follows the last backslash, so C:\scripts\boot.txt becomes
                // boot.txt. A name with no backslash is kept whole, since lastIndexOf gives -1 and
                // the substring starts at 0; forward slashes are left in place.
                String name = item.getName().substring(item.getName().lastIndexOf("\\") + 1);
                try {
                    add(scripts, name, item.get());
                    added.add(name);
                } catch (DuplicateUniqueKeyException e) {
                    logger.warn(e.getMessage());
                    existing.add(name);
                }
            }
        } catch (Exception e) {
            logger.error("Unable to add the device scripts.", e);
            answer(response, false, MessageCode.getMessage(CemsMessageCode.ERR_CEMS_SCRIPT_UPLOAD_FAILED) + ": " + e.getMessage());
            return;
        }
        // One duplicate makes the whole answer a failure even when other files were added. Each
        // list prints in the form [a.txt, b.txt].
        if (!existing.isEmpty()) {
            answer(response, false, MessageCode.getMessage(CemsMessageCode.ERR_CEMS_DUPLICATE_SCRIPT_FILE) + ": " + existing);
        } else if (added.isEmpty()) {
            answer(response, false, MessageCode.getMessage(CemsMessageCode.ERR_CEMS_SCRIPT_UPLOAD_NO_FILES));
        } else {
            answer(response, true, MessageCode.getMessage(CemsMessageCode.MSG_CEMS_SCRIPT_UPLOAD_SUCCESS) + ": " + added);
        }
    }

    /** The script's record and then its first revision (1.0) with the file's contents. */
    private static void add(ScriptRepository scripts, String name, byte[] data) throws Exception {
        ScriptMO mo = new ScriptMO();
        mo.setScriptName(name);
        mo.setScriptSize(data.length);
        mo.setLastestRevision("1.0");
        mo.setCreateTime(new Timestamp(System.currentTimeMillis()));
        // Creation and last-update times get the same instant.
        mo.setLastUpdateTime(mo.getCreateTime());
        // The record is stored first, and the MO it returns, not the one built above, is attached
        // to the contents.
        mo = scripts.addDeviceScirptBasicInfo(mo, null);
        ScriptDataMO contents = new ScriptDataMO();
        contents.setScriptMO(mo);
        contents.setVersion("1.0");
        contents.setScriptData(data);
        contents.setSize(data.length);
        // The version's time equals the record's creation time, so all three timestamps match.
        contents.setCreateOrModifiedTime(mo.getCreateTime());
        scripts.addScriptContentsAndDetails(contents, null);
    }

    /** The dialog reads the result object from the page's body. */
    private static void answer(HttpServletResponse response, boolean success, String message) throws IOException {
        PrintWriter out = response.getWriter();
        out.println("<html><head></head><body>");
        // Ampersands are escaped first so that the entities produced by the later replacements are
        // not escaped again. A single quote becomes \' to stay inside the single-quoted string, so
        // a<b's is written as a&lt;b\'s.
        out.println("{success: " + success + ", message:'" + message.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "\\'") + "'}");
        out.println("</body></html>");
        out.flush();
    }
}
