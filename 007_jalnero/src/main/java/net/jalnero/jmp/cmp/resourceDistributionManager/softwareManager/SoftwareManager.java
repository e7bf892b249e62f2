package net.jalnero.jmp.cmp.resourceDistributionManager.softwareManager;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;
import net.jalnero.jmp.exception.JMPException;

/**
 * The Interface SoftwareManager defines the interfaces for application software
 * management, such as get software list, get server group list, get software
 * information by giving a name, install and upgrade to a specfic node, upload
 * the application image file to remote node based on the given file and its
 * path, delete software, get the uploaded applications.
 */
public interface SoftwareManager extends JobManagerCallerInterface3 {

	/**
	 * get the server group list.
	 * 
	 * @return string list
	 * @throws JMPException
	 */
	public ArrayList<String> getServerGroupList() throws JMPException;

	/**
	 * get all platform software information.
	 * 
	 * @param context
	 * @param addrFlg
	 * @return paging result which contains a list of software
	 * @throws JMPException
	 */
	public PagingResult<SoftwareDownloadMO> getSoftwareList(
			ApiContextInterface context, boolean addrFlg) throws JMPException;

	/**
	 * Send software download information to the given node.
	 * 
	 * @param nodeIP
	 *            the node ip
	 * @throws JMPException
	 */
	public void sendSwDownloadInfo(String nodeIP) throws JMPException;

	/**
	 * Get the Software detail by name
	 * 
	 * @param name
	 * @param context
	 * @param addrFlg
	 * @return software management object
	 * @throws JMPException
	 */
	public SoftwareDownloadMO getSoftwareByName(String name,
			ApiContextInterface context, boolean addrFlg) throws JMPException;

	/**
	 * Try to install software on specific nodes.
	 * 
	 * @param software
	 * @param nodeIP
	 *            the node ip
	 * @param context
	 * @throws JMPException
	 */
	public int installSoftware(SoftwareDownloadMO software, String nodeIP,
			ApiContextInterface context) throws JMPException;

	/**
	 * Upload the image file saved at software upload path to a remote node.
	 * 
	 * @param swDownloadMO
	 * @param context
	 * @throws JMPException
	 */
	public void softwareUpload(SoftwareDownloadMO swDownloadMO,
			ApiContextInterface context) throws JMPException;

	/**
	 * Upload the image file saved from the specific source path, to a specific
	 * destination name and path at a remote node.
	 * 
	 * @param srcPath
	 * @param destPath
	 * @param globalIP
	 * @param targetIP
	 * @param context
	 * @return job info to modify status
	 * @throws JMPException
	 */
	public JobInfoTO softwareScpUpload(String srcPath, String destPath,
			String globalIP, String targetIP, ScheduleContext context)
			throws JMPException;

	/**
	 * Takes no arguments, unlike the overload that takes a SoftwareDownloadMO and a context.
	 */
	public void softwareUpload() throws JMPException;

	public ArrayList<String> findNodeThatHasFile(String fileName, String nodeIP)
			throws JMPException;

	/**
	 * Delete the software.
	 * 
	 * @param software
	 * @param context
	 * @throws JMPException
	 */
	public void deleteSoftware(SoftwareDownloadMO software,
			ApiContextInterface context) throws JMPException;

	/**
	 * Returns an int status rather than throwing for a failed check; only JMPException is
	 * declared.
	 */
	public int authenticateFile(String fileName, String targetDir,
			String sourceIp, ArrayList<String> destIps) throws JMPException;

	public int copyImageFileToNodes(String fileName, String srcDir,
			ArrayList<String> destIps) throws JMPException;

	/**
	 * Delete application.
	 * 
	 * @param appVer
	 */
	public void deleteApplication(AppVersionInfoTO appVer);

	/**
	 * Gets the software by application name.
	 * 
	 * @param appName
	 * @param context
	 * @return software management object
	 * @throws JMPException
	 */
	public SoftwareDownloadMO getSoftwareByApp(String appName,
			ApiContextInterface context) throws JMPException;

	/**
	 * Returns a raw List with no element type, so callers must cast each entry.
	 */
	public List getUploadedSw(ApiContextInterface context) throws JMPException;

	public int checkSwUploadVersion(String version);

	public JobInfoTO installSoftwareJob(String name, String nodeIP,
			String strId, String user, ScheduleContext context)
			throws JMPException;

	public JobInfoTO upgradeSoftwareJob(SoftwareDownloadMO swDownloadMO,
			String nodeIP, ScheduleContext context) throws JMPException;

	public int checkPlatformVersion(SoftwareDownloadMO swDownloadMO);

	/**
	 * Returns per-node results in an AppInstallStatus, whose summaries depend on the node status
	 * codes and jbossNode set in it.
	 */
	public AppInstallStatus installSosSoftware(SoftwareDownloadMO swDownloadMO,
			String nodeIP, ApiContextInterface context) throws JMPException;

	public void deleteSwUploadDir(String fileName, String directory,
			String nodeIP) throws JMPException;

	public void removeDuplicateSwImage(String fileName, String directory,
			String nodeIP) throws JMPException;

	public List<String> checkPlatformAppCompatibility(
			SoftwareDownloadMO swDownloadMO);

	public boolean needToDisableApplication(String appName);

	/**
	 * Overload that also takes the previous version details of the application.
	 */
	public boolean needToDisableApplication(AppVersionInfoTO oldAppVer,
			String appName);

	public JobInfoTO startSwUploadJob(String name, ScheduleContext context)
			throws JMPException;

	public boolean isSwUploadOnProgress(String filename,
			ScheduleContext context);

	public void cleanUpPreExistingDirs(String dirToCleanUp, String file,
			String nodeIP, String uuid) throws JMPException;

	public int checkAppUpgradeVersion(String appName, String version);

	/**
	 * Has no public modifier, but like every interface method it is still public.
	 */
	boolean isImageInPayloadGood(String imageFileName, String applicationName);

	public String isDiskSpaceOkForInstall(String nodeIP, String appName);

	public AppInstallDetailStatus getAppInstallStatusInfo(String appName);

	public String getAppInstallDetailMsg(String appName);

	/**
	 * Returns an AppInstallDetailStatus, whose detail text starts as "None" until it is set.
	 */
	public AppInstallDetailStatus installSoftwareNew(
			SoftwareDownloadMO swDownloadMO, String nodeIp,
			ScheduleContext context) throws JMPException;

	public long getPayloadImageSize(String imageFileName, String applicationName);

	public int callPrePostUpgradeScript(String script, String nodeIp,
			String appName) throws JMPException;

	public int areAllNodesReady();

	public String getAppInstallErrorMsg(String appName);
}
