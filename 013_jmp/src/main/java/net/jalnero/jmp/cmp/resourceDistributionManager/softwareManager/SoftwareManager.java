/*
 * Declares the operations for software packages held as SoftwareDownloadMO: listing and looking
 * them up, uploading, installing onto selected nodes, deleting, and checking versions and platform
 * compatibility. Methods that take a ScheduleContext return a JobInfoTO, in line with the
 * job-manager caller interface this type extends. Most methods throw JMPException on failure. The
 * version checks, the upload-progress check and deleteApplication declare no checked exception, so
 * their failures cannot surface as JMPException.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager.softwareManager;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;
import net.jalnero.jmp.exception.JMPException;

public interface SoftwareManager extends JobManagerCallerInterface3 {

        public PagingResult<SoftwareDownloadMO> getSoftwareList(ApiContextInterface apiContext, boolean includeMeta) throws JMPException;
	public void sendSwDownloadInfo(String upload) throws JMPException;
	public SoftwareDownloadMO getSoftwareByName(String name, ApiContextInterface apiContext, boolean includeMeta) throws JMPException;
	/**
	 * installSoftware and installSosSoftware take the same parameters. This one reports its
	 * outcome as an int, while the other returns an AppInstallStatus.
	 */
	public int installSoftware(SoftwareDownloadMO swd, String SelectedList,ApiContextInterface apiContext)  throws JMPException;
	public void softwareUpload(SoftwareDownloadMO software, ApiContextInterface apiContext) throws JMPException;
	public JobInfoTO softwareScpUpload(String fileInfo, String optionSelected, String destination, String useremail, ScheduleContext scheduleContext) throws JMPException;
	/**
	 * This no-argument overload of softwareUpload takes neither a SoftwareDownloadMO nor an
	 * ApiContextInterface, so it cannot be scoped to a caller's context.
	 */
	public void softwareUpload() throws JMPException;
	public ArrayList<String> findNodeThatHasFile(String path, String dest) throws JMPException;
	public void deleteSoftware(SoftwareDownloadMO swIn, ApiContextInterface apiContext) throws JMPException;
	public int authenticateFile(String filePath,String deviceName, String networkAddr, ArrayList<String> selectedNodeList) throws JMPException;
	public int copyImageFileToNodes(String filePath, String targetDir, ArrayList<String> selectedNodeList) throws JMPException;
	public void deleteApplication(AppVersionInfoTO appVersionInfo);
	public SoftwareDownloadMO getSoftwareByApp(String appName, ApiContextInterface apiContext) throws JMPException;
	/**
	 * Returns a raw List whose element type this signature does not fix, so callers must cast each
	 * element.
	 */
	public List getUploadedSw(ApiContextInterface apiContext) throws JMPException;
	public int checkSwUploadVersion(String selectedVersion);
	public JobInfoTO installSoftwareJob(String swName, String nodeName, String username, ScheduleContext scheduleContext) throws JMPException;
	public int checkPlatformVersion(SoftwareDownloadMO sdMO);
	public AppInstallStatus installSosSoftware(SoftwareDownloadMO swd, String SelectedList,ApiContextInterface apiContext)  throws JMPException;
	public void deleteSwUploadDir(String fileName, String networkAddr, String deviceName) throws JMPException;
	public void removeDuplicateSwImage(String jmpImageFile, String networkAddr, String deviceName)	throws JMPException;
	public List<String> checkPlatformAppCompatibility(SoftwareDownloadMO sdMO);
	public boolean needToDisableApplication(String fileName);
	public JobInfoTO startSwUploadJob(String filename, ScheduleContext scheduleContext) throws JMPException;
	public boolean isSwUploadOnProgress(String filename, ScheduleContext scheduleContext);
	public void cleanUpPreExistingDirs(String fileName, String networkAddr, String deviceName, String local) throws JMPException;
	/**
	 * Compares two version strings and reports the result as an int. The meaning of each value is
	 * set by the implementation.
	 */
	public int checkAppUpgradeVersion(String oldVer, String newVer);
}
