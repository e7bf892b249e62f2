package net.jalnero.jmp.cems.configManager.ejb;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import javax.ejb.Remote;
import javax.ejb.Singleton;

import net.jalnero.jmp.cems.configManager.ImportOnSyslogCache;

/**
 * What the commit syslogs of a device said before its resync: that its next commit-complete
 * syslog is to be passed over (a commit the program made itself), or the logical system the
 * commit was made in (0: none).
 */
@Singleton(name = "ImportOnSyslogCacheEJB")
@Remote(ImportOnSyslogCache.class)
public class ImportOnSyslogCacheBean implements ImportOnSyslogCache {

    /**
     * Held in memory only, so the marks are lost on restart. Both maps are keyed by device id.
     */
    private final ConcurrentMap<Integer, Boolean> neglectResync = new ConcurrentHashMap<Integer, Boolean>();
    private final ConcurrentMap<Integer, Integer> lsysIds = new ConcurrentHashMap<Integer, Integer>();

    @Override
    public boolean isNeglectResync(int deviceId) {
        // A device that was never marked counts as false.
        return Boolean.TRUE.equals(neglectResync.get(deviceId));
    }

    @Override
    public void markAsNeglectResync(int deviceId) {
        neglectResync.put(deviceId, Boolean.TRUE);
    }

    @Override
    public void saveLsysId(int deviceId, int lsysId) {
        lsysIds.put(deviceId, lsysId);
    }

    @Override
    public int isLsysDevice(int deviceId) {
        Integer lsysId = lsysIds.get(deviceId);
        // 0 stands for "no logical system", so saving 0 reads the same as never saving.
        return lsysId == null ? 0 : lsysId;
    }

    @Override
    public void clearDeviceImportOnSyslogCache(int deviceId) {
        // This is the only way a device's neglect mark and logical system id are removed.
        neglectResync.remove(deviceId);
        lsysIds.remove(deviceId);
    }
}
