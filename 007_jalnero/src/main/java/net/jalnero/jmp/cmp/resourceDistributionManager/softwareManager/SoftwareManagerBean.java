/*
 * Manages software images on this machine's disk and installs them with rpm, writing the resulting
 * versions through the AppVersionInfoEJB looked up on each use. Images come from three places: the
 * software directory, a temporary upload directory with one subdirectory per image, and a payload
 * directory. Shell commands run through run, which returns the exit status and the merged output.
 * Installs go through installSoftwareNew, which checks the platform version, runs rpm, updates the
 * version record and keeps the outcome per application in a static map that the status getters
 * read. Job entry points report through jobInfo, and version checks use compareVersions and
 * inRange.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager.softwareManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.jobManager.InternalScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobStatus;
import net.jalnero.jmp.cmp.jobManager.JobWorker;
import net.jalnero.jmp.cmp.resourceDistributionManager.SoftwareManagerUtils;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.exception.JMPException;

import org.apache.log4j.Logger;

/**
 * Stateless bean for the software images kept on this node's disk (SoftwareManagerUtils paths), their packages and
 * the recorded application versions (AppVersionInfoEJB). Every node IP names this machine's disk.
 */
@Stateless(name = "SoftwareManagerEJB")
@Local({ SoftwareManagerLocal.class })
@Remote({ SoftwareManager.class })
public class SoftwareManagerBean extends JobWorker implements SoftwareManagerLocal
{
    private static final Logger logger = Logger.getLogger(SoftwareManagerBean.class);

    /** Outcome of the last install of each application. */
    private static final Map<String, AppInstallDetailStatus> INSTALLS = new ConcurrentHashMap<String, AppInstallDetailStatus>();

    // Looked up on every call instead of being held in a field; a failed lookup becomes a
    // JMPException that callers either pass on or log.
    private AppVersionInfoInterface avi() throws JMPException
    {
        AppVersionInfoInterface avi = (AppVersionInfoInterface) JxServiceLocator.lookup("AppVersionInfoEJB");
        if (avi == null)
        {
            throw new JMPException("AppVersionInfoEJB not found");
        }
        return avi;
    }

    /** Exit status and output of a command. */
    private static Object[] run(String... cmd)
    {
        // Result slot 0 is an Integer exit status and slot 1 the String output, which callers
        // cast; a command that cannot start or is interrupted gives -1 and the exception message,
        // so callers see a failure without catching anything.
        try
        {
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream(), "UTF-8"));
            StringBuilder out = new StringBuilder();
            // Reads all output before waitFor so the process cannot block on a full pipe; stderr
            // is merged in.
            for (String l; (l = in.readLine()) != null;)
            {
                out.append(l).append('\n');
            }
            in.close();
            // Trimmed, so a one-line query such as a version comes back without its newline.
            return new Object[] { p.waitFor(), out.toString().trim() };
        }
        catch (IOException e)
        {
            return new Object[] { -1, e.getMessage() };
        }
        catch (InterruptedException e)
        {
            // Keeps the interrupt flag set for code further up.
            Thread.currentThread().interrupt();
            return new Object[] { -1, e.getMessage() };
        }
    }

    /** Compares dotted/dashed versions segment by segment, numerically where both segments are numbers. */
    static int compareVersions(String a, String b)
    {
        // Splits on dots, dashes and underscores; a missing segment counts as "0". For example
        // "1.10" against "1.9" compares 10 with 9 numerically and is greater, "1.2" equals
        // "1.2.0", and "1.2a" against "1.2b" falls back to string order because "2a" is not all
        // digits.
        String[] x = a.split("[.\\-_]");
        String[] y = b.split("[.\\-_]");
        for (int i = 0; i < Math.max(x.length, y.length); i++)
        {
            String s = i < x.length ? x[i] : "0";
            String t = i < y.length ? y[i] : "0";
            int c = s.matches("\\d+") && t.matches("\\d+") ? Long.valueOf(s).compareTo(Long.valueOf(t)) : s
                    .compareTo(t);
            if (c != 0)
            {
                return c;
            }
        }
        return 0;
    }

    // Takes the first deployed record flagged as platform; null means there is no platform record,
    // which the version checks treat as no restriction.
    private AppVersionInfoTO platform() throws JMPException
    {
        for (AppVersionInfoTO to : avi().getAppDeployed())
        {
            if (to.isPlatform())
            {
                return to;
            }
        }
        return null;
    }

    // A null or empty bound leaves that side open and both bounds are inclusive, so inRange("3.1",
    // "3.0", "3.1") is true.
    private static boolean inRange(String version, String min, String max)
    {
        return (min == null || min.isEmpty() || compareVersions(version, min) >= 0)
                && (max == null || max.isEmpty() || compareVersions(version, max) <= 0);
    }

    // For example "app-1.0.rpm" becomes "app-1.0", the name of the subdirectory an upload is
    // looked for in; a name with no dot is kept whole.
    private static String baseName(String file)
    {
        int dot = file.lastIndexOf('.');
        return dot == -1 ? file : file.substring(0, dot);
    }

    // UnknownHostException is an IOException, so an unresolvable host name falls back to the
    // loopback address.
    private static String localIp()
    {
        try
        {
            return InetAddress.getLocalHost().getHostAddress();
        }
        catch (IOException e)
        {
            return "127.0.0.1";
        }
    }

    // Removes children first, since a directory must be empty to delete; the result only reports
    // whether f itself went.
    private static boolean deleteTree(File f)
    {
        File[] kids = f.listFiles();
        if (kids != null)
        {
            for (File k : kids)
            {
                deleteTree(k);
            }
        }
        return f.delete();
    }

    private static void copy(File src, File dest) throws JMPException
    {
        try
        {
            // Creates the destination's parent directories first; an existing destination file is
            // replaced.
            dest.getParentFile().mkdirs();
            Files.copy(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        catch (IOException e)
        {
            throw new JMPException("Could not copy " + src + " to " + dest + ": " + e);
        }
    }

    /** Version of the package in an image file, or null when it is no package. */
    private static String packageVersion(File image)
    {
        // rpm -qp reads the header from the file without installing it; a file that is not a
        // package gives a non-zero status or empty output, hence null.
        Object[] r = run("rpm", "-qp", "--queryformat", "%{VERSION}", image.getPath());
        return ((Integer) r[0]) == 0 && !((String) r[1]).isEmpty() ? (String) r[1] : null;
    }

    private SoftwareDownloadMO toMO(File f, boolean addrFlg)
    {
        // The id is left unset here; getSoftwareList numbers the entries. Each call runs rpm once
        // for the version.
        SoftwareDownloadMO mo = new SoftwareDownloadMO();
        mo.setName(f.getName());
        mo.setDirectory(f.getParent());
        mo.setPath(f.getParent());
        mo.setDownloadDate(new Timestamp(f.lastModified()));
        mo.setAppName(SoftwareManagerUtils.getAppNameFromImageName(f.getName()));
        mo.setVersion(packageVersion(f));
        if (addrFlg)
        {
            mo.setIp(localIp());
        }
        return mo;
    }

    // With nested set, looks into each subdirectory one level deep only, since the recursive call
    // passes false. Sorting by path keeps the listing order, and so the ids, stable while the
    // directory contents stay the same.
    private List<File> images(String dir, boolean nested)
    {
        List<File> r = new ArrayList<File>();
        File[] files = new File(dir).listFiles();
        if (files != null)
        {
            Arrays.sort(files);
            for (File f : files)
            {
                if (f.isFile())
                {
                    r.add(f);
                }
                else if (nested && f.isDirectory())
                {
                    r.addAll(images(f.getPath(), false));
                }
            }
        }
        return r;
    }

    private JobInfoTO jobInfo(ScheduleContext context, boolean ok, String result) throws JMPException
    {
        // Only job-manager contexts carry a job instance id; any other context, null included,
        // records nothing and returns null.
        if (!(context instanceof InternalScheduleContext))
        {
            return null;
        }
        int id = ((InternalScheduleContext) context).getJobInstanceId();
        JobStatus status = ok ? JobStatus.SUCCESS : JobStatus.FAILURE;
        try
        {
            // setResult comes from JobWorker; any failure there is wrapped so callers see a
            // JMPException.
            setResult(id, result, status);
        }
        catch (Exception e)
        {
            throw new JMPException(e);
        }
        JobInfoTO to = new JobInfoTO();
        to.setId(id);
        to.setJobStatus(status);
        return to;
    }

    /** This node's address: the host runs as the one member of its server group. */
    @Override
    public ArrayList<String> getServerGroupList() throws JMPException
    {
        return new ArrayList<String>(Arrays.asList(localIp()));
    }

    @Override
    public PagingResult<SoftwareDownloadMO> getSoftwareList(ApiContextInterface context, boolean addrFlg)
            throws JMPException
    {
        PagingResult<SoftwareDownloadMO> r = new PagingResult<SoftwareDownloadMO>();
        // Ids run from 1 in sorted file order and are assigned afresh on every call.
        int id = 1;
        for (File f : images(SoftwareManagerUtils.SW_DNLD_PATH, false))
        {
            SoftwareDownloadMO mo = toMO(f, addrFlg);
            mo.setId(id++);
            r.add(mo);
        }
        return r;
    }

    /** The images are on this node's disk already, so only a remote node would need them sent. */
    @Override
    public void sendSwDownloadInfo(String nodeIP) throws JMPException
    {
        // This host's address and the loopback address are accepted; any other address throws.
        if (!localIp().equals(nodeIP) && !"127.0.0.1".equals(nodeIP))
        {
            throw new JMPException("Node " + nodeIP + " is not reachable from this host");
        }
    }

    @Override
    public SoftwareDownloadMO getSoftwareByName(String name, ApiContextInterface context, boolean addrFlg)
            throws JMPException
    {
        // Builds the whole listing, running rpm on every image, to find one entry by file name.
        for (SoftwareDownloadMO mo : getSoftwareList(context, addrFlg))
        {
            if (mo.getName().equals(name))
            {
                return mo;
            }
        }
        return null;
    }

    @Override
    public int installSoftware(SoftwareDownloadMO software, String nodeIP, ApiContextInterface context)
            throws JMPException
    {
        // With a null context no job result is written; the result is rpm's exit status, or 2 when
        // the platform check fails.
        return installSoftwareNew(software, nodeIP, null).getReturnStatus();
    }

    @Override
    public void softwareUpload(SoftwareDownloadMO swDownloadMO, ApiContextInterface context) throws JMPException
    {
        // Copies from the image's own directory into the software directory; the source file stays
        // where it was.
        copy(new File(swDownloadMO.getDirectory(), swDownloadMO.getName()), new File(SoftwareManagerUtils.SW_DNLD_PATH,
                swDownloadMO.getName()));
    }

    @Override
    public JobInfoTO softwareScpUpload(String srcPath, String destPath, String globalIP, String targetIP,
            ScheduleContext context) throws JMPException
    {
        try
        {
            copy(new File(srcPath), new File(destPath));
        }
        catch (JMPException e)
        {
            // A copy failure is reported as a FAILURE job result with the message rather than
            // thrown.
            return jobInfo(context, false, e.getMessage());
        }
        return jobInfo(context, true, destPath);
    }

    /** Moves every uploaded image on to the software directory. */
    @Override
    public void softwareUpload() throws JMPException
    {
        // Each uploaded image is copied with a null context.
        for (Object mo : getUploadedSw(null))
        {
            softwareUpload((SoftwareDownloadMO) mo, null);
        }
    }

    @Override
    public ArrayList<String> findNodeThatHasFile(String fileName, String nodeIP) throws JMPException
    {
        ArrayList<String> r = new ArrayList<String>();
        // Only the local software directory is checked; nodeIP is returned as given when the file
        // is there.
        if (new File(SoftwareManagerUtils.SW_DNLD_PATH, fileName).isFile())
        {
            r.add(nodeIP);
        }
        return r;
    }

    @Override
    public void deleteSoftware(SoftwareDownloadMO software, ApiContextInterface context) throws JMPException
    {
        // Without a directory the software directory is assumed; a file that is already gone is
        // not an error.
        File f = new File(software.getDirectory() != null ? software.getDirectory() : SoftwareManagerUtils.SW_DNLD_PATH,
                software.getName());
        if (f.exists() && !f.delete())
        {
            throw new JMPException("Could not delete " + f);
        }
    }

    /** 0 when the image is in targetDir and its package digests check out, -1 otherwise. */
    @Override
    public int authenticateFile(String fileName, String targetDir, String sourceIp, ArrayList<String> destIps)
            throws JMPException
    {
        File f = new File(targetDir, fileName);
        // An unreadable or missing file, or an rpm that cannot start (status -1), gives -1.
        return f.isFile() && (Integer) run("rpm", "-K", "--nosignature", f.getPath())[0] == 0 ? 0 : -1;
    }

    @Override
    public int copyImageFileToNodes(String fileName, String srcDir, ArrayList<String> destIps) throws JMPException
    {
        // Returns 1 whenever the copy succeeds; a failed copy throws instead.
        copy(new File(srcDir, fileName), new File(SoftwareManagerUtils.SW_DNLD_PATH, fileName));
        return 1;
    }

    /** Removes the application's package and its version record. */
    @Override
    public void deleteApplication(AppVersionInfoTO appVer)
    {
        if (appVer.getRpmName() != null)
        {
            Object[] r = run("rpm", "-e", appVer.getRpmName());
            logger.info("deleteApplication: rpm -e " + appVer.getRpmName() + ": " + r[1]);
            // Stopping here keeps the version record while the package is still installed.
            if ((Integer) r[0] != 0)
            {
                logger.error("deleteApplication: rpm -e " + appVer.getRpmName() + " failed, version record kept");
                return;
            }
        }
        try
        {
            // Lookup or delete failures are only logged; the method returns normally.
            avi().deleteApp(appVer.getAppName());
        }
        catch (JMPException e)
        {
            logger.error("deleteApplication: " + appVer.getAppName(), e);
        }
    }

    @Override
    public SoftwareDownloadMO getSoftwareByApp(String appName, ApiContextInterface context) throws JMPException
    {
        for (SoftwareDownloadMO mo : getSoftwareList(context, false))
        {
            // The first image in sorted order whose file name maps to this application wins.
            if (appName.equals(mo.getAppName()))
            {
                return mo;
            }
        }
        return null;
    }

    /** Images uploaded to the temporary upload directories and not yet moved on. */
    @Override
    public List getUploadedSw(ApiContextInterface context) throws JMPException
    {
        List<SoftwareDownloadMO> r = new ArrayList<SoftwareDownloadMO>();
        for (File f : images(SoftwareManagerUtils.TMP_SW_DNLD_PATH, true))
        {
            // Files inside a directory named payloads are not listed as uploads.
            if (!f.getParentFile().getName().equals("payloads"))
            {
                r.add(toMO(f, false));
            }
        }
        return r;
    }

    /**
     * Checks an uploaded image (by file name): 8 when it holds no package, 1 when its version is not newer than the
     * installed one, 0 when it may be installed.
     */
    @Override
    public int checkSwUploadVersion(String version)
    {
        // The argument is the image file name, expected at upload-dir/<name without
        // extension>/<name>; for example "app-1.0.rpm" is read from .../app-1.0/app-1.0.rpm.
        File f = new File(new File(SoftwareManagerUtils.TMP_SW_DNLD_PATH, baseName(version)), version);
        String v = packageVersion(f);
        if (v == null)
        {
            return 8;
        }
        return checkAppUpgradeVersion(SoftwareManagerUtils.getAppNameFromImageName(version), v);
    }

    @Override
    public JobInfoTO installSoftwareJob(String name, String nodeIP, String strId, String user, ScheduleContext context)
            throws JMPException
    {
        // Looked up in the software directory, not among the uploads.
        SoftwareDownloadMO sw = getSoftwareByName(name, null, false);
        if (sw == null)
        {
            return jobInfo(context, false, "No software " + name);
        }
        AppInstallDetailStatus st = installSoftwareNew(sw, nodeIP, context);
        // Success only for rpm status 0; the detail is rpm's output or the platform mismatch
        // message.
        return jobInfo(context, st.getReturnStatus() == 0, st.getDetailStatus());
    }

    @Override
    public JobInfoTO upgradeSoftwareJob(SoftwareDownloadMO swDownloadMO, String nodeIP, ScheduleContext context)
            throws JMPException
    {
        AppInstallDetailStatus st = installSoftwareNew(swDownloadMO, nodeIP, context);
        return jobInfo(context, st.getReturnStatus() == 0, st.getDetailStatus());
    }

    /** 2 when the platform version is below the software's minimum platform version, 0 otherwise. */
    @Override
    public int checkPlatformVersion(SoftwareDownloadMO swDownloadMO)
    {
        try
        {
            AppVersionInfoTO p = platform();
            // Only the minimum is checked here, the maximum is passed as null; with no platform
            // record the result is 0.
            return p == null || inRange(p.getAppVersion(), swDownloadMO.getMinPlatformVersion(), null) ? 0 : 2;
        }
        catch (JMPException e)
        {
            logger.error("checkPlatformVersion", e);
            // A failed lookup returns 2, so an install is blocked rather than let through
            // unchecked.
            return 2;
        }
    }

    @Override
    public AppInstallStatus installSosSoftware(SoftwareDownloadMO swDownloadMO, String nodeIP,
            ApiContextInterface context) throws JMPException
    {
        // A status for a single node, held at index 0.
        AppInstallStatus st = new AppInstallStatus(1);
        st.setAppName(swDownloadMO.getAppName());
        st.setJbossNode(nodeIP);
        st.setNodeIp(0, nodeIP);
        st.setPreInstallStatus(checkPlatformVersion(swDownloadMO));
        if (st.getPreInstallStatus() == 0)
        {
            AppInstallDetailStatus d = installSoftwareNew(swDownloadMO, nodeIP, null);
            // Node status is 0 for success and 2 for failure, while install status keeps rpm's own
            // exit code.
            st.setNodeStatus(0, d.getReturnStatus() == 0 ? 0 : 2);
            st.setDetailMsg(0, d.getDetailStatus());
            st.setInstallStatus(d.getReturnStatus());
        }
        return st;
    }

    @Override
    public void deleteSwUploadDir(String fileName, String directory, String nodeIP) throws JMPException
    {
        File dir = new File(directory);
        // Removes the directory with everything below it; a directory that does not exist is no
        // error.
        if (dir.exists() && !deleteTree(dir))
        {
            throw new JMPException("Could not delete " + directory);
        }
    }

    @Override
    public void removeDuplicateSwImage(String fileName, String directory, String nodeIP) throws JMPException
    {
        File f = new File(directory, fileName);
        if (f.exists() && !f.delete())
        {
            throw new JMPException("Could not delete " + f);
        }
    }

    /** For platform software: the deployed applications whose platform range excludes its version. */
    @Override
    public List<String> checkPlatformAppCompatibility(SoftwareDownloadMO swDownloadMO)
    {
        List<String> r = new ArrayList<String>();
        // Application images and images whose version is unknown give an empty list.
        if (swDownloadMO.isApp() || swDownloadMO.getVersion() == null)
        {
            return r;
        }
        try
        {
            for (AppVersionInfoTO to : avi().getAppDeployed())
            {
                // For example an application declaring platform 2.0 to 2.5 is listed when the new
                // platform version is 3.0.
                if (!to.isPlatform()
                        && !inRange(swDownloadMO.getVersion(), to.getMinPlatformVersion(), to.getMaxPlatformVersion()))
                {
                    r.add(to.getAppName());
                }
            }
        }
        catch (JMPException e)
        {
            // A failed lookup returns what was gathered so far, possibly nothing, so the caller
            // sees no conflicts.
            logger.error("checkPlatformAppCompatibility", e);
        }
        return r;
    }

    @Override
    public boolean needToDisableApplication(String appName)
    {
        return needToDisableApplication(null, appName);
    }

    /**
     * True when the recorded version of the application (ear name or short name) is outside the platform range it
     * declares, or is older than oldAppVer.
     */
    @Override
    public boolean needToDisableApplication(AppVersionInfoTO oldAppVer, String appName)
    {
        // For example "billing.ear" is looked up as "billing".
        String name = appName.endsWith(".ear") ? appName.substring(0, appName.length() - 4) : appName;
        try
        {
            AppVersionInfoTO app = avi().getAppVersionByAppName(name);
            if (app == null || app.isPlatform())
            {
                return false;
            }
            // A recorded version older than oldAppVer disables the application before the platform
            // range is even looked at.
            if (oldAppVer != null && oldAppVer.getAppVersion() != null && app.getAppVersion() != null
                    && compareVersions(app.getAppVersion(), oldAppVer.getAppVersion()) < 0)
            {
                return true;
            }
            AppVersionInfoTO p = platform();
            return p != null && p.getAppVersion() != null
                    && !inRange(p.getAppVersion(), app.getMinPlatformVersion(), app.getMaxPlatformVersion());
        }
        catch (JMPException e)
        {
            // Wrapped unchecked because this method declares no checked exception.
            throw new RuntimeException(e);
        }
    }

    /** Copies the uploaded image on to the software directory. */
    @Override
    public JobInfoTO startSwUploadJob(String name, ScheduleContext context) throws JMPException
    {
        // Matches by file name; the uploaded copy is left in place after copying.
        for (Object o : getUploadedSw(null))
        {
            SoftwareDownloadMO mo = (SoftwareDownloadMO) o;
            if (mo.getName().equals(name))
            {
                softwareUpload(mo, null);
                return jobInfo(context, true, name);
            }
        }
        return jobInfo(context, false, "No uploaded software " + name);
    }

    /** True while the image sits in its upload directory and has not yet reached the software directory. */
    @Override
    public boolean isSwUploadOnProgress(String filename, ScheduleContext context)
    {
        // For "app-1.0.rpm" this is true when .../app-1.0/app-1.0.rpm exists in the upload area
        // and no app-1.0.rpm is in the software directory yet.
        return new File(new File(SoftwareManagerUtils.TMP_SW_DNLD_PATH, baseName(filename)), filename).exists()
                && !new File(SoftwareManagerUtils.SW_DNLD_PATH, filename).exists();
    }

    @Override
    public void cleanUpPreExistingDirs(String dirToCleanUp, String file, String nodeIP, String uuid)
            throws JMPException
    {
        // Removes the per-image subdirectory under dirToCleanUp first, then a loose copy of the
        // file directly inside it.
        deleteSwUploadDir(file, new File(dirToCleanUp, baseName(file)).getPath(), nodeIP);
        removeDuplicateSwImage(file, dirToCleanUp, nodeIP);
    }

    /** 1 when version is not newer than the recorded version of the application, 0 otherwise. */
    @Override
    public int checkAppUpgradeVersion(String appName, String version)
    {
        try
        {
            AppVersionInfoTO cur = avi().getAppVersionByAppName(appName);
            // For example with "2.0" recorded, version "2.0" gives 1 and "2.1" gives 0; an
            // application with no record gives 0.
            return cur != null && cur.getAppVersion() != null && compareVersions(version, cur.getAppVersion()) <= 0 ? 1
                    : 0;
        }
        catch (JMPException e)
        {
            logger.error("checkAppUpgradeVersion", e);
            // A failed lookup returns 1, so the upgrade is refused.
            return 1;
        }
    }

    private static File payloadImage(String imageFileName, String applicationName)
    {
        File f = new File(new File(SoftwareManagerUtils.SW_PAYLOAD__PATH, applicationName), imageFileName);
        return f.isFile() ? f : new File(SoftwareManagerUtils.SW_PAYLOAD__PATH, imageFileName);
    }

    @Override
    public boolean isImageInPayloadGood(String imageFileName, String applicationName)
    {
        // Good means rpm can read a package header from the file.
        return packageVersion(payloadImage(imageFileName, applicationName)) != null;
    }

    /** Null when the software directory has room for the application's image, otherwise the reason. */
    @Override
    public String isDiskSpaceOkForInstall(String nodeIP, String appName)
    {
        File dir = new File(SoftwareManagerUtils.SW_DNLD_PATH);
        // Created first because getUsableSpace returns 0 for a path that does not exist.
        dir.mkdirs();
        try
        {
            SoftwareDownloadMO sw = getSoftwareByApp(appName, null);
            // Asks for twice the image size; an application with no image needs 0 bytes, which
            // always passes.
            long need = sw == null ? 0 : 2 * new File(sw.getDirectory(), sw.getName()).length();
            long free = dir.getUsableSpace();
            return free >= need ? null : "Not enough disk space on " + nodeIP + ": " + free + " bytes free, " + need
                    + " needed";
        }
        catch (JMPException e)
        {
            return e.getMessage();
        }
    }

    @Override
    public AppInstallDetailStatus getAppInstallStatusInfo(String appName)
    {
        // Holds only the last install of each application since this class was loaded; null when
        // none happened.
        return INSTALLS.get(appName);
    }

    @Override
    public String getAppInstallDetailMsg(String appName)
    {
        AppInstallDetailStatus st = INSTALLS.get(appName);
        return st == null ? null : st.getDetailStatus();
    }

    /** Installs (or upgrades) the image's package and records the installed version. */
    @Override
    public AppInstallDetailStatus installSoftwareNew(SoftwareDownloadMO swDownloadMO, String nodeIp,
            ScheduleContext context) throws JMPException
    {
        AppInstallDetailStatus st = new AppInstallDetailStatus();
        String app = swDownloadMO.getAppName();
        int pre = checkPlatformVersion(swDownloadMO);
        // A platform mismatch returns 2 without running rpm.
        if (pre != 0)
        {
            st.setReturnStatus(pre);
            st.setDetailStatus("platform version mismatch");
        }
        else
        {
            File image = new File(swDownloadMO.getDirectory() != null ? swDownloadMO.getDirectory()
                    : SoftwareManagerUtils.SW_DNLD_PATH, swDownloadMO.getName());
            // -U installs or upgrades, and --replacepkgs lets the same version be installed again.
            Object[] r = run("rpm", "-Uvh", "--replacepkgs", image.getPath());
            st.setReturnStatus((Integer) r[0]);
            st.setDetailStatus((String) r[1]);
            if ((Integer) r[0] == 0 && app != null)
            {
                // The package name is read from the image header, then getAppNewVersion asks the
                // package database which version of it is now installed.
                Object[] pkg = run("rpm", "-qp", "--queryformat", "%{NAME}", image.getPath());
                AppVersionInfoTO nv = avi().getAppNewVersion((String) pkg[1]);
                if (nv != null)
                {
                    AppVersionInfoTO cur = avi().getAppVersionByAppName(app);
                    // An existing record keeps its platform range, vendor and other fields and
                    // only has its name, package name and versions replaced; a first install saves
                    // the new-version object with the application name added.
                    AppVersionInfoTO to = cur != null ? cur : nv;
                    to.setAppName(app);
                    to.setRpmName(nv.getRpmName());
                    to.setAppVersion(nv.getAppVersion());
                    to.setAppSubVersion(nv.getAppSubVersion());
                    avi().saveAppVersion(to);
                }
            }
        }
        // Failures are stored too, so the error getters can report them; images with no
        // application name are not tracked.
        if (app != null)
        {
            INSTALLS.put(app, st);
        }
        return st;
    }

    @Override
    public long getPayloadImageSize(String imageFileName, String applicationName)
    {
        // File.length gives 0 for a missing file.
        return payloadImage(imageFileName, applicationName).length();
    }

    @Override
    public int callPrePostUpgradeScript(String script, String nodeIp, String appName) throws JMPException
    {
        // The script is run directly with the application name as its only argument; a script that
        // cannot start returns -1.
        Object[] r = run(script, appName);
        logger.info("callPrePostUpgradeScript: " + script + " " + appName + ": " + r[1]);
        return (Integer) r[0];
    }

    /** 1: the one node of this host runs this bean, so it is ready. */
    @Override
    public int areAllNodesReady()
    {
        return 1;
    }

    @Override
    public String getAppInstallErrorMsg(String appName)
    {
        AppInstallDetailStatus st = INSTALLS.get(appName);
        // Null when nothing was installed or the last install succeeded; otherwise rpm's output or
        // the mismatch message.
        return st == null || st.getReturnStatus() == 0 ? null : st.getDetailStatus();
    }
}
