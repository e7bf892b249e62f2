package net.jalnero.jmp.cems.shared.utils;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;

import net.jalnero.jmp.cmp.netconf.DMICmd;
import net.jalnero.jmp.cmp.netconf.DMICmdStat;
import net.jalnero.jmp.cmp.netconf.DMIParams;
import net.jalnero.jmp.cmp.netconf.IUpdateEditConfig;
import net.jalnero.jmp.cmp.system.JxServiceLocator;

import org.apache.log4j.Logger;

/**
 * Pushes an application's configuration change to a device as it is (loaded and committed under a lock), with the
 * application named in the commit comment when the caller gave none.
 */
@Stateless(name = "cems.SimpleEditCmdPushEJB")
@Local(IUpdateEditConfig.class)
@Remote(IUpdateEditConfig.class)
public class SimpleEditCmdPushBean implements IUpdateEditConfig {

    private static final Logger logger = Logger.getLogger(SimpleEditCmdPushBean.class);

    public DMICmdStat updateEditConfig(DMIParams dmiParams, String cfg, String appName) {
        // This changes the caller's dmiParams. A comment that is already set, even an empty one,
        // is kept, and a null appName leaves the comment null.
        if (dmiParams.commmitComment == null && appName != null) {
            dmiParams.commmitComment = appName;
        }
        logger.debug("Pushing configuration of " + appName + " to device " + dmiParams.devId);
        // The DMICmd bean is looked up anew on every call.
        return ((DMICmd) JxServiceLocator.lookup("DMICmdEJB")).updateEditConfig(dmiParams, cfg, false);
    }
}
