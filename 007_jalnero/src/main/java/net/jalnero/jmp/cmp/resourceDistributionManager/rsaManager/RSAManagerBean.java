package net.jalnero.jmp.cmp.resourceDistributionManager.rsaManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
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
import net.jalnero.jmp.cmp.jobManager.JobMethodData;
import net.jalnero.jmp.cmp.resourceDistributionManager.DuplicateEntryException;
import net.jalnero.jmp.cmp.resourceDistributionManager.FabricNodeMO;
import net.jalnero.jmp.cmp.resourceDistributionManager.ResourceDistributionManagerInterface;
import net.jalnero.jmp.cmp.resourceDistributionManager.databaseManager.ArchiveInfoMO;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.actionlog.ActionLogMO;
import net.jalnero.jmp.exception.JMPException;

import org.apache.log4j.Logger;

/**
 * The platform's RSA key (RSAManagerBean): generated with ssh-keygen at ~/ssh/id_rsa on a node of the fabric (this
 * host), its passphrase kept in RSAKeyDBUnit.
 */
@Stateless(name = "RSAManagerBean")
@Local({ RSAManager.class })
public class RSAManagerBean implements RSAManager
{
    private static final long serialVersionUID = 1L;
    private static final Logger logger = Logger.getLogger(RSAManagerBean.class);

    @PersistenceContext(unitName = "RSAKeyDBUnit")
    private EntityManager em;

    /** Generates the key on node serverIp (~/ssh/id_rsa) and answers ssh-keygen's report; null for no node of the fabric. */
    @Override
    public String keyGeneration(String serverIp, String passphrase)
    {
        ResourceDistributionManagerInterface rdm = (ResourceDistributionManagerInterface) JxServiceLocator
                .lookup("cmp.resourceDistributionManager.ResourceDistributionManagerBean");
        FabricNodeMO node = rdm.getFabricNodeByIP(serverIp);
        if (node == null)
        {
            logger.error("keyGeneration: " + serverIp + " is no node of the fabric");
            return null;
        }
        File key = new File(System.getProperty("user.home"), "ssh/id_rsa");
        key.getParentFile().mkdirs();
        try
        {
            Process p = new ProcessBuilder("ssh-keygen", "-t", "rsa", "-b", "2048", "-N", passphrase, "-f",
                    key.getPath()).redirectErrorStream(true).start();
            p.getOutputStream().close();
            StringBuilder out = new StringBuilder();
            BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream(), "UTF-8"));
            for (String line = in.readLine(); line != null; line = in.readLine())
            {
                out.append(line).append('\n');
            }
            in.close();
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
            Thread.currentThread().interrupt();
            return null;
        }
    }

    @Override
    public boolean updatePassphrase(String passphrase, ApiContextInterface ctx)
    {
        RSAPassphraseEntity e = em.find(RSAPassphraseEntity.class, RSAPassphraseEntity.ID);
        if (e == null)
        {
            e = new RSAPassphraseEntity();
            em.persist(e);
        }
        e.passphrase = passphrase;
        return true;
    }

    @Override
    public boolean lock(int p0)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unlock(int p0)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public JobInfoTO rsaKeyTransfer(List<DeviceCredentialsBean> p0, ScheduleContext p1, String p2, String p3) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public JobInfoTO generateKey(String p0, ScheduleContext p1) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getPrivateKey()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public String readKeys(String p0)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public String retrieveDevMgmtIfIP()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void updateJobResult(int p0, DeviceCredentialsBean p1, String p2, RSAKeyJobStatusENUM p3, ApiContext p4)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void updateJobResult(int p0, DeviceCredentialsBean p1, String p2, RSAKeyJobStatusENUM p3)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void updateJobResultStatus(int p0, DeviceCredentialsBean p1, String p2, RSAKeyJobStatusENUM p3, ApiContext p4)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void updateJobResultStatus(int p0, DeviceCredentialsBean p1, String p2, RSAKeyJobStatusENUM p3)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getPassphrase()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public PagingResult<RSAKeyTransferJobResultMO> getRSAKeyTransferResults(PagingContext p0, int p1)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<Integer> cleanupJobInstanceReference(List<Integer> p0, ArchiveInfoMO p1)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean checkAndlock(int p0)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean getlock(int p0)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public JobInfoTO uploadRSAKey(List<DeviceCredentialsBean> p0, String p1, String p2, ScheduleContext p3, String p4, String p5)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public HashMap<DeviceCredentialsBean, String[]> uploadRSAKeyFromDiscovery(List<DeviceCredentialsBean> p0)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public JobInfoTO afterKeyUpload(List<DeviceCredentialsBean> p0, ScheduleContext p1) throws DuplicateEntryException, JMPException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public ActionLogMO getActionLog(String p0, String p1, Object[] p2, Object p3)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void execute(ScheduleContext p0, byte[] p1, String p2) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void executeREQUIRES_NEW(ScheduleContext p0, byte[] p1, String p2) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void executeMANDATORY(ScheduleContext p0, byte[] p1, String p2) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void executeSUPPORTS(ScheduleContext p0, byte[] p1, String p2) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void executeNOT_SUPPORTED(ScheduleContext p0, byte[] p1, String p2) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void executeNEVER(ScheduleContext p0, byte[] p1, String p2) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<JobMethodData> getMethodData()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public JobMethodData getMethodData(String p0)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void testArguments(ScheduleContext p0, byte[] p1, String p2) throws Exception
    {
        throw new UnsupportedOperationException();
    }
}
