/*
 * Creates the AES key through AESKeyManager when generate is called. Outside dev mode the key is
 * created at once on the calling thread. In dev mode a background thread checks once a second for
 * the global parameter bean and creates the key when the lookup returns it.
 */
package net.jalnero.jmp.crypt;

import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.system.utils.ServerInfo;
import net.jalnero.jmp.cmp.systemService.param.GlobalParamManager;

import org.apache.log4j.Logger;

public class AESKeyGenerateServiceBean {
	private static final Logger logger = Logger.getLogger(AESKeyGenerateServiceBean.class);
	
    public void generate() {
        logger.warn("AESKeyGenerateServiceBean start!");
        if (ServerInfo.isDevEnvMode()) {
            generateKeyForDevEnv();
        } else {
            generateKey();
        }
    }

    private void generateKey() {
        CryptographKeyManager keyMgr = AESKeyManager.getInst();
        keyMgr.createKey();
    }

    // In dev mode, wait in the background until the parameter manager is available before creating the key.
    private void generateKeyForDevEnv() {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                boolean waiting = true;
                while (waiting) {
                    try {
                        // The thread sleeps before each lookup, so it waits a full second even if
                        // the bean is already available.
                        Thread.sleep(1000L);
                        GlobalParamManager paramMgr = JxServiceLocator.lookup("cmp.GlobalParamManagerEJB");
                        if (paramMgr != null) {
                            CryptographKeyManager keyMgr = AESKeyManager.getInst();
                            keyMgr.createKey();
                            waiting = false;
                        }
                    } catch (InterruptedException e) {
                        logger.error(e.getMessage(), e);
                    }
                }
            }
        };
        Thread thread = new Thread(task);
        thread.start();
    }
}
