/*
 * Generates the platform's RSA key pair with ssh-keygen under the server's home directory, keeps
 * the key passphrase as a single database row, and pushes the public key to devices over NETCONF.
 * keyGeneration must run before uploadRSAKeyFromDiscovery, because the upload reads the id_rsa.pub
 * that ssh-keygen writes beside id_rsa; without that file every device fails. Device logins arrive
 * as DeviceCredentialsBean objects, and results go back in a map keyed by those same objects.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager.rsaManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;

import javax.ejb.Local;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobWorker;
import net.jalnero.jmp.cmp.netconf.NetconfSshSession;
import net.jalnero.jmp.cmp.resourceDistributionManager.DuplicateEntryException;
import net.jalnero.jmp.cmp.resourceDistributionManager.FabricNodeMO;
import net.jalnero.jmp.cmp.resourceDistributionManager.ResourceDistributionManagerInterface;
import net.jalnero.jmp.cmp.resourceDistributionManager.databaseManager.ArchiveInfoMO;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.actionlog.ActionLogMO;
import net.jalnero.jmp.cmp.systemService.utilities.ApplicationSettingUtils;
import net.jalnero.jmp.exception.JMPException;

import org.apache.log4j.Logger;

/**
 * The platform's RSA key (RSAManagerBean): generated with ssh-keygen at ~/ssh/id_rsa on a node of the fabric (this
 * host), its passphrase kept in RSAKeyDBUnit.
 */
@Stateless(name = "RSAManagerBean")
@Local({ RSAManager.class })
public class RSAManagerBean extends JobWorker implements RSAManager
{
    private static final long serialVersionUID = 1L;
    private static final Logger logger = Logger.getLogger(RSAManagerBean.class);

    // Holds the passphrase row; updatePassphrase is the only method here that touches it.
    @PersistenceContext(unitName = "RSAKeyDBUnit")
    private EntityManager em;

    /** Generates the key on node serverIp (~/ssh/id_rsa) and answers ssh-keygen's report; null for no node of the fabric. */
    @Override
    public String keyGeneration(String serverIp, String passphrase)
    {
        // Looked up through the service locator on each call rather than injected.
        ResourceDistributionManagerInterface rdm = (ResourceDistributionManagerInterface) JxServiceLocator
                .lookup("cmp.resourceDistributionManager.ResourceDistributionManagerBean");
        // serverIp only decides whether the call goes ahead and appears in the logs; the key is
        // always written on the host running this bean.
        FabricNodeMO node = rdm.getFabricNodeByIP(serverIp);
        if (node == null)
        {
            logger.error("keyGeneration: " + serverIp + " is no node of the fabric");
            return null;
        }
        // Resolves to the home directory plus ssh/id_rsa, so a home of /opt/x gives
        // /opt/x/ssh/id_rsa; the result of mkdirs is not checked, so a failure there shows up only
        // in ssh-keygen's output.
        File key = new File(System.getProperty("user.home"), "ssh/id_rsa");
        key.getParentFile().mkdirs();
        try
        {
            // Each argument goes to ssh-keygen as its own argv entry, so a passphrase with spaces
            // or shell characters arrives unchanged. Merging stderr into stdout lets one reader
            // drain both, so neither pipe can fill and stall the process. A null passphrase makes
            // start throw NullPointerException, which neither catch handles.
            Process p = new ProcessBuilder("ssh-keygen", "-t", "rsa", "-b", "2048", "-N", passphrase, "-f",
                    key.getPath()).redirectErrorStream(true).start();
            // With stdin closed, any prompt from ssh-keygen reads end of input instead of waiting
            // for an answer that never comes.
            p.getOutputStream().close();
            StringBuilder out = new StringBuilder();
            BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream(), "UTF-8"));
            // All output is read before waitFor; waiting first could block forever once the output
            // pipe buffer filled.
            for (String line = in.readLine(); line != null; line = in.readLine())
            {
                out.append(line).append('\n');
            }
            in.close();
            // The exit code is only logged, and the captured text is returned whether or not
            // ssh-keygen succeeded, so callers must judge success from its content.
            int rc = p.waitFor();
            logger.info("keyGeneration on " + serverIp + ": exit " + rc);
            return out.toString();
        }
        catch (IOException e)
        {
            logger.error("keyGeneration on " + serverIp + " failed", e);
            return null;
        }
        catch (InterruptedException e)
        {
            // Restores the interrupt flag so code further up the stack still sees the
            // interruption; unlike the IOException path, nothing is logged.
            Thread.currentThread().interrupt();
            return null;
        }
    }

    @Override
    public boolean updatePassphrase(String passphrase, ApiContextInterface ctx)
    {
        // A single passphrase row lives under the fixed key RSAPassphraseEntity.ID: the first call
        // creates and persists it, and later calls find and overwrite it.
        RSAPassphraseEntity e = em.find(RSAPassphraseEntity.class, RSAPassphraseEntity.ID);
        if (e == null)
        {
            e = new RSAPassphraseEntity();
            em.persist(e);
        }
        // The entity is managed in both cases, so the new value is written when the container
        // transaction commits, with no explicit merge; true is returned before that write, and ctx
        // is not used.
        e.passphrase = passphrase;
        return true;
    }

    @Override
    public boolean lock(int jobInraceID)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unlock(int jobInraceID)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public JobInfoTO rsaKeyTransfer(List<DeviceCredentialsBean> devices, ScheduleContext scheduleInfo, String passpharse, String userName) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public JobInfoTO generateKey(String passpharse, ScheduleContext scheduleInfo) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getPrivateKey()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public String readKeys(String keyName)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public String retrieveDevMgmtIfIP()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void updateJobResult(int jobInstanceID, DeviceCredentialsBean device, String desc, RSAKeyJobStatusENUM status, ApiContext context)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void updateJobResult(int jobInstanceID, DeviceCredentialsBean device, String desc, RSAKeyJobStatusENUM status)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void updateJobResultStatus(int jobInstanceID, DeviceCredentialsBean device, String desc, RSAKeyJobStatusENUM status, ApiContext context)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void updateJobResultStatus(int jobInstanceID, DeviceCredentialsBean device, String desc, RSAKeyJobStatusENUM status)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getPassphrase()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public PagingResult<RSAKeyTransferJobResultMO> getRSAKeyTransferResults(PagingContext context, int jobInstanceID)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<Integer> cleanupJobInstanceReference(List<Integer> jobInstanceIds, ArchiveInfoMO ai)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean checkAndlock(int jobInraceID)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean getlock(int jobInraceID)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public JobInfoTO uploadRSAKey(List<DeviceCredentialsBean> devices, String keyName, String passpharse, ScheduleContext scheduleInfo, String userName, String password)
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Puts the platform's public key (~/ssh/id_rsa.pub) on each discovered device for its user (spaceUserName),
     * logging in with the upload credentials over NETCONF; answers {status, message} per device.
     */
    @Override
    public HashMap<DeviceCredentialsBean, String[]> uploadRSAKeyFromDiscovery(List<DeviceCredentialsBean> devices)
    {
        // Each device gets one entry, keyed by object identity, so a bean listed twice keeps only
        // its last result.
        HashMap<DeviceCredentialsBean, String[]> results = new HashMap<DeviceCredentialsBean, String[]>();
        String key;
        try
        {
            // trim drops the trailing newline of the .pub file so the key text sits alone inside
            // the ssh-rsa name element.
            key = new String(Files.readAllBytes(new File(System.getProperty("user.home"), "ssh/id_rsa.pub").toPath()),
                    "UTF-8").trim();
        }
        catch (IOException e)
        {
            // Without a readable public key no session is opened, and every device is marked
            // FAILED with the same read error.
            for (DeviceCredentialsBean d : devices)
            {
                results.put(d, new String[] { RSAKeyJobStatusENUM.FAILED.toString(), "No platform key: " + e.getMessage() });
            }
            return results;
        }
        // One SSH port from the application settings serves all devices; the per-device bean
        // carries no port.
        int port = ApplicationSettingUtils.getAppSettingSshPort();
        for (DeviceCredentialsBean d : devices)
        {
            // A null spaceUserName makes xml throw NullPointerException here, outside the try,
            // which ends the whole method and leaves later devices unprocessed.
            String load = "<load-configuration action=\"merge\" format=\"xml\"><configuration><system><login><user><name>"
                    + xml(d.getSpaceUserName()) + "</name><authentication><ssh-rsa><name>" + xml(key)
                    + "</name></ssh-rsa></authentication></user></login></system></configuration></load-configuration>";
            // Declared outside the try so finally can close a session that opened and skip close
            // when the constructor threw.
            NetconfSshSession session = null;
            try
            {
                // Logs in with the device's upload credentials, not with spaceUserName, which
                // names only the account receiving the key.
                session = new NetconfSshSession(d.getIpAddress(), port, d.getUserName(), d.getPassword());
                String reply = session.rpc(load);
                // Commit is sent only when the load was accepted; an error reply from either step
                // falls through to the check below.
                if (!NetconfSshSession.isError(reply))
                {
                    reply = session.rpc("<commit-configuration/>");
                }
                if (NetconfSshSession.isError(reply))
                {
                    // Drops the uncommitted load; the discard's own reply is ignored, and the
                    // message recorded is the failing load or commit reply.
                    session.rpc("<discard-changes/>");
                    results.put(d, new String[] { RSAKeyJobStatusENUM.FAILED.toString(), reply });
                }
                else
                {
                    results.put(d, new String[] { RSAKeyJobStatusENUM.SUCCESS.toString(), "Key uploaded" });
                }
            }
            catch (IOException e)
            {
                // Connection, login or transport errors mark the device FAILED with the exception
                // message.
                results.put(d, new String[] { RSAKeyJobStatusENUM.FAILED.toString(), e.getMessage() });
            }
            finally
            {
                if (session != null)
                {
                    session.close();
                }
            }
            // Every path through the try stored a result for d, so the lookup finds one: a
            // rejected commit logs FAILED and a clean commit logs SUCCESS.
            logger.info("RSA key upload to " + d.getDisplayAddress() + ": " + results.get(d)[0]);
        }
        return results;
    }

    private static String xml(String text)
    {
        // Ampersands are replaced first so the entities added by the later replacements are not
        // escaped again: a<b becomes a&lt;b, not a&amp;lt;b. Quotes are left as they are, since
        // both uses put the text in element content.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    @Override
    public JobInfoTO afterKeyUpload(List<DeviceCredentialsBean> devices, ScheduleContext context) throws DuplicateEntryException, JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public ActionLogMO getActionLog(String action, String logDetails, Object[] oldValues, Object asset)
    {
        throw new UnsupportedOperationException();
    }

}
