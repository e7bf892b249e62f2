/*
 * Parses an uploaded CSV of discovery targets through ParseCSVRecord, with the CSV file manager's
 * saveCSVFile answered from a map and a web cache bound to the current thread. The upload is a
 * FileItem proxy with a name and one line of content. The test expects parsing to return 1 and the
 * line to become a credential-based target with its address and user. It also expects the whole
 * file text to be saved under the file's name.
 */
package net.jalnero.jmp.cems.inventoryManager.discovery.util;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServletUtils;
import net.jalnero.common.client.server.JxWebCache;
import net.jalnero.jmp.cems.inventoryManager.discovery.datamodel.TargetBean;
import net.jalnero.jmp.cems.inventoryManager.systemDiscovery.SystemDiscoveryCSVFileManager;
import net.jalnero.jmp.rest.RestServiceTestSupport;

import org.apache.commons.fileupload.FileItem;
import org.junit.After;
import org.junit.Test;

/** The discovery screen's CSV of targets: each line a target, its login and the optional fields after it. */
public class ParseCSVRecordTest extends RestServiceTestSupport {

    @After
    public void unbindWebCache() {
        // Clears the per-thread request so the cache bound here does not reach later tests on the
        // same thread.
        JxAbstractServlet.getPerTheadLocal().set(null);
    }

    @Test
    public void lineWithAddressAndLoginOnlyBecomesATarget() throws Exception {
        start();
        final Map<String, String> saved = new HashMap<String, String>();
        Map<String, Answer> files = new HashMap<String, Answer>();
        files.put("saveCSVFile", new Answer() {
            public Object answer(Object[] a) {
                // Records file name and content; Map.put returns the earlier value, which is null
                // on the first save.
                return saved.put((String) a[0], (String) a[1]);
            }
        });
        bean("cems.inventoryManager.SystemDiscoveryCSVFileManagerEJB.remote", SystemDiscoveryCSVFileManager.class, files);
        final JxWebCache cache = new JxWebCache("test");
        JxAbstractServlet.getPerTheadLocal().set((HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { HttpServletRequest.class },
                (p, m, a) -> m.getName().equals("getAttribute") && JxServletUtils.REQ_ATTR_LOCALCACHE.equals(a[0]) ? cache : null));
        final String csv = "10.0.0.1,admin,lab123\n";
        FileItem item = (FileItem) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { FileItem.class },
                (p, m, a) -> m.getName().equals("getName") ? "targets.csv"
                        : m.getName().equals("getInputStream") ? new ByteArrayInputStream(csv.getBytes("UTF-8")) : null);

        ParseCSVRecord parsed = new ParseCSVRecord();
        int result = parsed.parseCSVFile(item);
        // If the result is not 1, the parser's error text becomes the failure message.
        assertEquals(parsed.getErrorMsg(), 1, result);
        TargetBean target = parsed.getTargetList().get(0);
        assertEquals("10.0.0.1 admin " + TargetBean.AuthType.CREDENTIAL_BASED, target.getIp() + " " + target.getUserName() + " "
                + target.getAuthType());
        assertEquals(csv, saved.get("targets.csv"));
    }
}
