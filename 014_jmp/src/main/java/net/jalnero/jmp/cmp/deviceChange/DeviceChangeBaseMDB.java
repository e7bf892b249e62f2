package net.jalnero.jmp.cmp.deviceChange;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;

import net.jalnero.jmp.cmp.system.JxServiceLocator;

import org.apache.log4j.Logger;

public abstract class DeviceChangeBaseMDB implements MessageListener {

    private static Logger logger = Logger.getLogger(DeviceChangeBaseMDB.class);

    /**
     * This method does all the actions needed when a device change message
     * is picked up by an application queue
     */
    public void onMessage(Message inMessage) {
        //----------------------------------------
        // Get device change message from the queue
        //----------------------------------------
        DeviceChangeManager devChngMgr = (DeviceChangeManager) JxServiceLocator
        .lookup("cmp.DeviceChangeManagerBean.local");

        ObjectMessage msg = null;

        if (inMessage instanceof ObjectMessage) {
			msg = (ObjectMessage)inMessage;
            try {
                DeviceChangeDiffResult result = (DeviceChangeDiffResult)msg.getObject();

                // First set their device state to "Out of Sync".
                setDeviceStatus(result.getDeviceId(), ApplicationDeviceStatus.DEVICE_STATE_OUT_OF_SYNC);

                // Then filter out any xpaths not contained in the application
                if (devChngMgr != null) {
                    String appName = getApplicationName();
                    // A null application name also skips filtering.
                    if (appName != null && !isXpathFilteringDisabled()) {
                        devChngMgr.filterUnregisteredXpaths(result, appName);
                    }
                }
                boolean success = handleDeviceChange(result);

                // If DeviceChangeDiffResult is ok, then set device state to IN_SYNC
                if (success) {
                    setDeviceStatus(result.getDeviceId(), ApplicationDeviceStatus.DEVICE_STATE_IN_SYNC);
                }
            } catch (JMSException e) {
                // The JMS exception is not rethrown, so the message counts as consumed.
                logger.error("Failed to receive device change result");
            }
        } else {
            // Messages that are not ObjectMessage are logged and dropped.
            logger.error("Message of wrong type: " + inMessage.getClass().getName());
        }
    }

    /**
     * This method is supposed to be implemented by all sub classes to do their own application
     * specific processing when a device change is received
     * @param result
     */
    public abstract boolean handleDeviceChange(DeviceChangeDiffResult result);
    
    /**
     * This method sets devices to IN_SYNC or OUT_OF_SYNC 
     * @param deviceId
     * @param status
     */
    public abstract void setDeviceStatus(Integer deviceId, ApplicationDeviceStatus status);
 
    /**
     * 
     * @return The application name that this instance of DeviceChangeBaseMDB class is
     * a member of
     */
    public abstract String getApplicationName();
    
    /**
     * If subclass does not want to use xpath filtering, it can override this method.
     * 
     * It is more efficient for subclass to override this method to return true if xpath 
     * filtering is not needed
     * @return True means xpath filtering is disabled, off by default
     */
    public boolean isXpathFilteringDisabled() {
        
        return false;
    }
}
