/*
 * Drives the upload and export servlets end to end over HTTP against two PEs started once for the
 * whole class, so every test sees the devices, tags, groups and jobs left by the tests before it.
 * start() sets the administrator credentials, starts the PEs, and then logs in through the form,
 * keeping the session cookie in a static field. send() carries that cookie on every request and
 * returns the status code and the page as one string, which the tests match by prefix and
 * substring. upload() wraps a file in a multipart body, number() pulls an id out of a response,
 * and imageJob() schedules an image job over REST and waits for it.
 */
package net.jalnero.jmp.provisioning;

import static net.jalnero.jmp.provisioning.ProvisioningPEs.done;
import static net.jalnero.jmp.provisioning.ProvisioningPEs.lookup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.cems.inventory.InventoryManager;
import net.jalnero.jmp.cems.inventory.ManagedElement;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.jobManager.JobStatus;
import net.jalnero.jmp.cmp.systemService.tagging.Tag;
import net.jalnero.jmp.cmp.systemService.tagging.TagManager;
import net.jalnero.jmp.provisioning.networkinventory.ImportMHGResult;
import net.jalnero.jmp.provisioning.networkinventory.ejb.PreStageJobResultManager;
import net.jalnero.jmp.provisioning.networkinventory.session.NetworkInventoryManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The screens' upload and export servlets, reached over HTTP in the administrator's form-login session on two stand-in
 * PEs (127.0.0.150-151): the device-selection CSV of the image and script pages, the multihomed-group file, the image
 * validation and deploy job exports and the managed elements' JSON.
 */
public class UploadAndExportServletsTest {
    private static final String[] ADDRESSES = {"127.0.0.150", "127.0.0.151"};
    private static final String PREFIX = "upx-pe-";
    private static final String PORT = "ge-0/0/1";
    /**
     * The name is unique to each run because it is System.nanoTime in base 36, and it serves as
     * both the user name and the password.
     */
    private static final String ADMIN = "upx" + Long.toString(System.nanoTime(), 36);
    private static final String IMAGES = "/mainui/ctrl/deviceImageManagerWeb/";
    /**
     * Stays null if start() fails before the PEs are up, which stop() checks for.
     */
    private static ProvisioningPEs started;
    /**
     * Holds only the name=value part of the most recent Set-Cookie, so every request after the
     * first runs in the same session.
     */
    private static String cookie;

    /** a PE: MPLS and LDP on its core port, the customer port */
    private static String configuration(String address) {
        return "<configuration><interfaces><interface><name>ge-0/0/0</name><unit><name>0</name><family><inet><address><name>10.1.0."
                + address.substring(8) + "/24</name></address></inet><mpls/></family></unit></interface><interface><name>" + PORT
                + "</name><unit><name>0</name></unit></interface></interfaces><protocols><mpls><interface><name>ge-0/0/0.0</name>"
                + "</interface></mpls><ldp><interface><name>ge-0/0/0.0</name></interface></ldp></protocols></configuration>";
    }

    @BeforeClass
    public static void start() throws Exception {
        // The login below posts these same two values.
        System.setProperty("jmp.admin.user", ADMIN);
        System.setProperty("jmp.admin.password", ADMIN);
        started = ProvisioningPEs.start(PREFIX, ADDRESSES, new String[] {configuration(ADDRESSES[0]), configuration(ADDRESSES[1])}, PORT);
        // This first GET obtains a session cookie, which the login POST then carries.
        send("GET", IMAGES + "CMPServlet", null, null);
        // send does not follow redirects, so an accepted login shows up as the status prefix
        // "302".
        assertTrue(send("POST", "/j_security_check", "application/x-www-form-urlencoded",
                ("j_username=" + ADMIN + "&j_password=" + ADMIN).getBytes(StandardCharsets.UTF_8)).startsWith("302"));
    }

    @AfterClass
    public static void stop() throws Exception {
        if (started != null) {
            started.stop();
        }
    }

    /** A CSV of the two addresses selects both; a file that is not a CSV is refused; the excluded devices download, and those of a tag. */
    @Test
    public void deviceSelectionCsvIsImported() throws Exception {
        // The query gives the servlet a browser id and the class name of the upload dialog's
        // builder.
        String servlet = IMAGES + "ImageMgtCSVFileServlet?_browserId=upx&targetClass="
                + "net.jalnero.jmp.cems.deviceImageManagerUI.action.CSVUploadDialogUIBuilder";
        // The first line is a "#" header, and the two data rows give "2 of 2".
        String imported = upload(servlet, "Import", "devices.csv", "#Device IP\n127.0.0.150\n127.0.0.151\n");
        assertTrue(imported, imported.contains("{success: true, message:'CSV Import Results: 2 of 2 records were imported successfully.'"));
        // The same kind of content under a .txt name is refused. The message escapes its quotes
        // with backslashes, hence the \\' here.
        String refused = upload(servlet, "Import", "devices.txt", "127.0.0.150\n");
        assertTrue(refused, refused.contains("{success: false, message:'") && refused.contains("Please select a valid CSV file with \\'.csv\\' extension"));
        // The download is a header line followed by one row for each device, each row starting
        // with the address and a comma.
        String excluded = send("GET", IMAGES + "ImageMgtCSVFileServlet?_browserId=upx&type=CSVExcludedDownload", null, null);
        assertTrue(excluded, excluded.startsWith("200 #Device IP/Hostname/DeviceAlias,#Description\n")
                && excluded.contains("\n127.0.0.150,") && excluded.contains("\n127.0.0.151,"));

        // The tag name is unique to each run.
        String tag = "upx-tag-" + Long.toString(System.nanoTime(), 36);
        int shared = Tag.accessTypeStringToInt(Tag.ACCESS_TYPE_PUBLIC);
        TagManager tags = (TagManager) lookup("cmp.systemService.TagManagerEJB");
        tags.createEmptyTag(tag, shared, new ApiContext());
        // Objects are keyed as the class name, ":" and the device id, so only the .151 device is
        // tagged.
        tags.tagObjects(tag, shared, Collections.singleton(DeviceDO.class.getName() + ":" + device(ADDRESSES[1]).getId()), new ApiContext());
        // With opType=Tag, only the tagged device's row follows the header, and .150 must not
        // appear at all.
        String tagged = send("GET", IMAGES + "ImageMgtCSVFileServlet?_browserId=upx&type=CSVExcludedDownload&opType=Tag&tags=" + tag, null, null);
        assertTrue(tagged, tagged.startsWith("200 #Device IP/Hostname/DeviceAlias,#Description\n127.0.0.151,")
                && !tagged.contains("127.0.0.150"));
    }

    /** A multihomed group on PEs not yet prestaged is refused by its job; once they are N-PEs it is saved. */
    @Test
    public void multihomedGroupFileIsSaved() throws Exception {
        String servlet = "/mainui/ctrl/serviceui/GenericFileUploadServlet";
        String group = "upx-mhg-" + Long.toString(System.nanoTime(), 36);
        // There is one endpoint on PORT for each PE, named PREFIX plus the last octet so that they
        // match the PE names.
        String file = "<MultihomedGroups><MultihomedGroup Name=\"" + group + "\" Description=\"dual-homed\" AccessSwitchIP=\"192.0.2.9\">"
                + "<MultihomedEndPoint PEHostName=\"" + PREFIX + "150\" PEInterface=\"" + PORT + "\" AccessSwitchInterface=\"ge-0/0/47\"/>"
                + "<MultihomedEndPoint PEHostName=\"" + PREFIX + "151\" PEInterface=\"" + PORT + "\" AccessSwitchInterface=\"ge-0/0/48\"/>"
                + "</MultihomedGroup></MultihomedGroups>";
        // A file that is only an opening tag fails at upload with failureCode -1, and no job is
        // created.
        assertTrue(upload(servlet, "Upload", "mhg.xml", "<MultihomedGroups>").contains("{success: false, failureCode: -1}"));
        // a second file part that does not parse fails the upload, though the first one parsed
        String second = "\r\n--XyZ\r\nContent-Disposition: form-data; name=\"Upload\"; filename=\"bad.xml\"\r\n\r\n<MultihomedGroups>";
        assertTrue(upload(servlet, "Upload", "mhg.xml", file + second).contains("{success: false, failureCode: -1}"));
        // A well-formed file is accepted with a job id, but the job fails because the PEs are not
        // yet N-PEs.
        int refused = number("\\{success: true, jobId:(\\d+) \\}", upload(servlet, "Upload", "mhg.xml", file));
        assertEquals(JobStatus.FAILURE, done(refused, true).getJobStatus());
        // The job's first import result carries the reason.
        ImportMHGResult result = ((PreStageJobResultManager) lookup("PreStageJobResultManagerEJB"))
                .getImportMHGJobResults(new PagingContext(), refused).iterator().next();
        assertTrue(result.getDetails(), result.getDetails().contains("N_PE With Name \"" + PREFIX + "150\" doesn't exist"));

        // After prestaging, the same file's job succeeds, and the saved group holds both PE
        // interfaces.
        ProvisioningPEs.prestageAndAssign(PREFIX);
        done(number("\\{success: true, jobId:(\\d+) \\}", upload(servlet, "Upload", "mhg.xml", file)), false);
        assertEquals(2, ((NetworkInventoryManager) lookup("NetworkInventoryManagerEJB")).findMultiHomedGroupByName(group).getPEInterface().size());
    }

    /** The managed elements' JSON lists both PEs, and loads one by its id. */
    @Test
    public void managedElementsAnswerAsJson() throws Exception {
        String servlet = "/mainui/ctrl/inventoryManagerWeb/ManagedElementsJsonServlet";
        String all = send("GET", servlet, null, null);
        // The list holds every device, so both PE names must appear.
        assertTrue(all, all.startsWith("200 {\"devices\":[") && all.contains("\"name\":\"" + PREFIX + "150\"")
                && all.contains("\"name\":\"" + PREFIX + "151\""));
        // loadDevice takes the managed element's id, not the device id, so it is looked up through
        // the inventory.
        ManagedElement me = ((InventoryManager) lookup("InventoryManagerEJB")).findManagedElementByDeviceId(device(ADDRESSES[1]).getId());
        String one = send("GET", servlet + "?action=loadDevice&id=" + me.getId(), null, null);
        assertTrue(one, one.contains("\"totalRows\":1") && one.contains("\"name\":\"" + PREFIX + "151\""));
    }

    /** An image staged, verified and deployed on a PE: the validation results and the deploy job's results download as CSV. */
    @Test
    public void imageValidationAndDeployResultsExport() throws Exception {
        // The package name is unique to each run.
        String name = "jinstall-upx-12.3R6.6-domestic-" + Long.toString(System.nanoTime(), 36) + ".tgz";
        // The package is created from two parts: its name in fileName and the bytes "image" in
        // fileData. The response carries the new id after "packages/".
        String body = "--XyZ\r\nContent-Disposition: form-data; name=\"fileName\"\r\n\r\n" + name + "\r\n--XyZ\r\n"
                + "Content-Disposition: form-data; name=\"fileData\"\r\nContent-Type: application/octet-stream\r\n\r\nimage\r\n--XyZ--\r\n";
        int image = number("packages/(\\d+)", send("POST", "/api/space/software-management/packages", "multipart/form-data; boundary=XyZ",
                body.getBytes(StandardCharsets.UTF_8)));
        // The image is staged before it is verified. Only the verify step's row is checked in the
        // validation export.
        imageJob(image, "exec-stage", ADDRESSES[0]);
        imageJob(image, "exec-verify", ADDRESSES[0]);
        String validation = send("GET", IMAGES + "ValidationResultsExportServlet?_browserId=upx", null, null);
        // Each row is comma-space separated: image name, device name, action, checksum result and
        // remarks.
        assertTrue(validation, validation.startsWith("200 Export time : ") && validation.contains(
                "\nDevice Image Name, Device Name, Action, Checksum Result, Remarks, Verification Time\n")
                && validation.contains("\n" + name + ", " + PREFIX + "150, Verify, Success, "));

        // The deploy job's own id selects which job's results ImageJobExportServlet exports.
        int deploy = imageJob(image, "exec-deploy", ADDRESSES[0]);
        String results = send("GET", IMAGES + "ImageJobExportServlet?_browserId=upx&jobId=" + deploy, null, null);
        assertTrue(results, results.startsWith("200 Export time : ")
                && results.contains("\nHost Name, Status, Associated Tag(s), Completed%, Description\n" + PREFIX + "150, Success, "));
    }

    /**
     * Scans every device for an exact IP match and fails the test if none has that address.
     */
    private static DeviceDO device(String address) throws Exception {
        for (DeviceDO d : ((DeviceManagerItf) lookup("DeviceManagerEJB")).getAllDevices()) {
            if (address.equals(d.getDeviceIP())) {
                return d;
            }
        }
        throw new AssertionError("no device at " + address);
    }

    /** The image job (exec-stage, exec-verify, exec-deploy) on the device, as the REST service schedules it; its id once it succeeded. */
    private static int imageJob(int image, String exec, String address) throws Exception {
        // The device is referenced by an href built from its id.
        String devices = "<devices><device href=\"/api/space/device-management/devices/" + device(address).getId() + "\"/></devices>";
        // Both the media type and the root element are named after the action. The new job's id is
        // read from the first <id> element of the reply.
        int job = number("<id>(\\d+)</id>", send("POST", "/api/space/software-management/packages/" + image + "/" + exec,
                "application/vnd.net.juniper.space.software-management." + exec + "+xml;version=1;charset=UTF-8",
                ("<" + exec + ">" + devices + "</" + exec + ">").getBytes(StandardCharsets.UTF_8)));
        done(job, false);
        return job;
    }

    /**
     * Returns the first capture group of the first match, and fails with the whole text as the
     * message if nothing matches.
     */
    private static int number(String pattern, String text) {
        Matcher m = Pattern.compile(pattern).matcher(text);
        assertTrue(text, m.find());
        return Integer.parseInt(m.group(1));
    }

    /** the file posted as a screen's upload form posts it: multipart, in the field given */
    private static String upload(String path, String field, String file, String contents) throws Exception {
        // The boundary is fixed at XyZ, and contents goes in as is, so a caller can add more parts
        // by embedding a delimiter.
        String body = "--XyZ\r\nContent-Disposition: form-data; name=\"" + field + "\"; filename=\"" + file + "\"\r\n"
                + "Content-Type: application/octet-stream\r\n\r\n" + contents + "\r\n--XyZ--\r\n";
        return send("POST", path, "multipart/form-data; boundary=XyZ", body.getBytes(StandardCharsets.UTF_8));
    }

    /** status and page of a request in the session of this test */
    private static String send(String method, String path, String type, byte[] body) throws Exception {
        // The server's port comes from a system property.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + System.getProperty("standin.http.port") + path).openConnection();
        // Redirects are not followed, so a 302 stays visible and its Set-Cookie is captured.
        c.setInstanceFollowRedirects(false);
        c.setRequestMethod(method);
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        if (body != null) {
            c.setRequestProperty("Content-Type", type);
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
        }
        int code = c.getResponseCode();
        String set = c.getHeaderField("Set-Cookie");
        // When a response sets no cookie, the previous one is kept.
        cookie = set != null ? set.split(";")[0] : cookie;
        ByteArrayOutputStream page = new ByteArrayOutputStream();
        // Statuses of 400 and above are read from the error stream, which may be null.
        // try-with-resources skips closing a null resource, and the loop guards against it.
        try (InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream()) {
            byte[] b = new byte[8192];
            for (int n; in != null && (n = in.read(b)) > 0;) {
                page.write(b, 0, n);
            }
        }
        // The status comes first, followed by a space, so "200 ..." prefixes check the status and
        // the body together.
        return code + " " + page.toString("UTF-8");
    }
}
