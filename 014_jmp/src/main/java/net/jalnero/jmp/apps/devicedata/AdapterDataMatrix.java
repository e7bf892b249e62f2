/*
 * Keeps one process-wide table of AdapterInfo entries keyed by device family name and moves each
 * entry through its AdapterInfoState as adapter messages arrive. receiveAdapterMsg dispatches on
 * the message type. A connect stores the control link and starts a worker through the adapter
 * service found by JNDI lookup. A channel open stores the data link and signals actionSem, a data
 * message queues its buffer and signals msgSem, and a disconnect marks the entry. An entry must
 * first exist through createAdapterInfo; otherwise messages for that family do nothing beyond
 * logging. The table's monitor guards lookups and inserts, while each entry's two queues are
 * locked separately.
 */
package net.jalnero.jmp.apps.devicedata;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Properties;
import java.util.Set;

import javax.naming.InitialContext;

import net.jalnero.jmp.cmp.DmiAdapterService.DmiAdapterServiceMBeanItf;
import net.jalnero.jmp.cmp.deviceManager.DeviceConnDO;

import org.apache.log4j.Logger;

public class AdapterDataMatrix{
	
	private static Logger logger = Logger.getLogger(AdapterDataMatrix.class);

   /**
    * CREATED is set by createAdapterInfo, CONNECT by setAdapterConnected, NCOPEN by
    * openNetconfChannel, DISCONNECT by disconnectAdapter and REMOVED by removeAdapterFromMatrix;
    * CONNECTING is set by no method here, only by a caller through changeAdapterState.
    */
   public enum AdapterInfoState{
        	CREATED,
        	CONNECTING,
        	CONNECT,
        	NCOPEN,
        	DISCONNECT,
        	REMOVED
        };
    
        
    /**
     * Created lazily by getInstance, which also creates the adapters table.
     */
    private static AdapterDataMatrix adapterMatrix = null;
    /**
     * Keyed by device family name; every lookup, insert and removal in this class holds this
     * table's monitor.
     */
    private Hashtable <String, AdapterInfo> adapters;
    
    /**
     * Builds a new list of the current entries under the table lock, so later table changes don't
     * alter it, though the AdapterInfo objects are shared. It returns null, not an empty list,
     * when the table is empty, and the order follows Hashtable key iteration rather than
     * insertion.
     */
    public ArrayList<AdapterInfo> getAdapterList() {
    	ArrayList<AdapterInfo> aList = null;
    	synchronized(this.adapters){
    		if (!this.adapters.isEmpty()) {
    			aList = new ArrayList<AdapterInfo>();
    			Set <String> setAKey =this.adapters.keySet();
    			Iterator <String> itrAKey = setAKey.iterator ();
    			while (itrAKey.hasNext ()) {
    				String aKey = itrAKey.next ();
    				AdapterInfo aInfo = adapters.get(aKey);
    				aList.add(aInfo);
    			}
    		}
    	}
    	
    	return aList;
    }
    
    /**
     * The table is assigned right after the instance is constructed, so the instance returned from
     * here has a non-null adapters table.
     */
    public static AdapterDataMatrix getInstance()
    {
    	if (adapterMatrix == null)
    	{
    		adapterMatrix = new AdapterDataMatrix();
    		adapterMatrix.adapters = new Hashtable<String, AdapterInfo>();	
    	}	
    	
    	return adapterMatrix;
    }
    
    /**
     * An unknown family is ignored. The lookup holds the table lock, which is released before the
     * state is written under the entry's own monitor.
     */
    public void changeAdapterState(String dfamily, AdapterInfoState s)
    {
    	AdapterInfo aInfo = null;
    	
    	synchronized(this.adapters) {
    		aInfo = adapters.get(dfamily);    		
    	}
    	
    	if (aInfo == null)
    		return;
    	
    	synchronized (aInfo) {
    		aInfo.state = s;    		
    	}
    }
    
    
    /**
     * Returns null when no entry exists for the family.
     */
    public AdapterInfo getAdapterInfo(String dfamily)
    {
    	AdapterInfo aInfo = null;
    	
    	synchronized(this.adapters) {
    		aInfo = adapters.get(dfamily);    		
    	}
    	
    	return aInfo;
    }
    
    /**
     * The check and the insert happen under one table lock, so concurrent callers for the same
     * family get the same entry. An existing entry is returned unchanged, and its state is not
     * reset to CREATED.
     */
    public AdapterInfo	createAdapterInfo(String familyName)
    {
    	AdapterInfo adapterInfo = null;
    	
    	synchronized(this.adapters) {
    		adapterInfo = adapters.get(familyName);    		
    		if (adapterInfo == null)
    		{
    			logger.info("adapter entry for devicefamily = "+familyName+" is created");
    			adapterInfo = new AdapterInfo(familyName);
    			adapterInfo.state = AdapterInfoState.CREATED;
    			adapterInfo.deviceFamily = familyName;
    			this.adapters.put(familyName, adapterInfo);
    		}
    	}
    	
    	return adapterInfo;
    }
    
    /**
     * Returns false if no entry exists or the adapter service can't be found. In the second case
     * the entry has already been set to CONNECT with the new link and sequence.
     */
    public boolean setAdapterConnected(int link, String familyName, int ctrseq)
    {
    	AdapterInfo adapterInfo = null;
    	
    	logger.info("Established connection to adapter for devicefamily = "+familyName);
    	synchronized(this.adapters) {
    		adapterInfo = this.adapters.get(familyName);
    		if (adapterInfo != null)
    		{
    			adapterInfo.ctrChanSeq = ctrseq;
    			adapterInfo.ctrLinkHandle = link;
    			adapterInfo.state = AdapterInfoState.CONNECT;
    		}
    		else {
    			logger.error("No adapter entry in matrix, devicefamily = " + familyName);
    			return false;
    		}
  		
    	}		
    	// the adapter service is called outside the lock on the list
    	DmiAdapterServiceMBeanItf daItf = getAdapterService();
    	// If the JNDI lookup fails, getAdapterService returns null and no worker is started.
    	if (daItf == null) {
    		logger.error("Adapter service not available, no worker started. devicefamily = " + familyName);
    		return false;
    	}
    	daItf.startWorker(familyName);
    	return true;
    }
    
    // marks the adapter as disconnected; the entry stays in the matrix
    private void disconnectAdapter(String dfamily)
    {
    	AdapterInfo adapterInfo = null;	
    	
    	logger.info("Receive adapter disconnection message - remove adapter entry. devicefamily = " + dfamily);    	
    	
    	// An unknown family leaves everything unchanged. A known entry keeps its queues and stays
    	// in the table in DISCONNECT state.
    	synchronized(this.adapters){
			adapterInfo = this.adapters.get(dfamily);
    	
			if (adapterInfo != null) {
			// do not remove from list yet
				adapterInfo.state = AdapterInfoState.DISCONNECT;
			}
    	}
    }

    
    /**
     * Removal happens under the table lock and REMOVED is written afterwards, so code still
     * holding the entry, for example from getAdapterInfo, can see that it left the table.
     */
    public void removeAdapterFromMatrix(String dfamily)
    {
    	AdapterInfo adapterInfo = null;	
    	
    	logger.info("Receive adapter disconnection message - remove adapter entry. devicefamily = " + dfamily);    	
    	
    	synchronized(this.adapters){
			 adapterInfo = this.adapters.remove(dfamily);
    	}
    	
		if (adapterInfo != null) {
			adapterInfo.state = AdapterInfoState.REMOVED;
		}
    }

    
    /**
     * Configures a JNP naming context on localhost; if construction throws, the stack trace is
     * printed and null is returned.
     */
    private InitialContext getInitialContext() {
    	Properties p = new java.util.Properties();
    	InitialContext ctx = null;
    	p.setProperty("java.naming.factory.initial","org.jnp.interfaces.NamingContextFactory");
    	p.setProperty("java.naming.factory.url.pkgs",
    			"org.jboss.naming:org.jnp.interfaces");
    	p.setProperty("java.naming.provider.url", "localhost");
    	try {
    		ctx = new InitialContext(p);
    	}
    	catch ( Exception ex ) {
    		ex.printStackTrace();
    	}

    	return ctx;

    }
    
    /**
     * If getInitialContext returned null, the lookup throws NullPointerException, which is caught
     * here, so every failure path returns null.
     */
    private DmiAdapterServiceMBeanItf getAdapterService(){
    	DmiAdapterServiceMBeanItf wItf  = null;
    	InitialContext ctx = null;

    	try {
    		ctx = getInitialContext();
    		wItf = (DmiAdapterServiceMBeanItf)ctx.lookup("cmp/DmiAdapterMBean/local");
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    	}
	
    	return wItf;
    }
    
 
    /**
     * Returns 1 on success or -1 for an unknown family. The buffer is queued before msgSem is
     * signalled, so a thread woken by the signal finds it; each queued buffer is paired with one
     * notification.
     */
    private int sendDataMsg(String df, ByteBuffer msg)
    {
    	  int ret = 1;
          AdapterInfo ainfo;
          if ((ainfo = getAdapterInfo(df)) == null){
          	logger.error("couldn't find adapterinfo");
          	return -1;
          }
          
          ainfo.addIncomingMsg(msg);
          ainfo.msgSem.sendNotification();
  		
          return ret;
    }

    /**
     * Returns 1 or -1 like sendDataMsg. The notification comes last, so a thread woken on
     * actionSem finds the data link handle, sequence and NCOPEN already set.
     */
    private int openNetconfChannel(String df, int linkHdl, int seq){
  		AdapterInfo aInfo = null;
  		int ret = 1;
  		
  		aInfo = getAdapterInfo(df);
  		if (aInfo == null){
  			logger.error("couldn't find adapterinfo");
  			return -1;
  		}

  		aInfo.dataLinkHandle = linkHdl;
  		aInfo.dataChanSeq = seq;   
  		aInfo.state = AdapterInfoState.NCOPEN;

  		aInfo.actionSem.sendNotification();

  		return ret;
  	}
    
    /**
     * Messages without a device family are dropped. Any type other than the four adapter codes is
     * ignored, and the helpers' return values are discarded.
     */
    public void receiveAdapterMsg(DevIOIncomingMsg msg)
    {
    	String deviceFamily;

    	deviceFamily = msg.getDevFamily();
    	
		if ( deviceFamily == null){
			logger.error("No devicefamily for adapter msg");
			return;
		}
		
		// Despite its name, state holds the message type code; each branch tests a different
		// constant, so at most one runs.
		int state = msg.getMsgtype();
    	// adapter connected: store link data and start the worker
    	if (state == DevIOIncomingMsg.DEVIO_INCOMING_MSG_CONNECT_ADAPTER){
    		setAdapterConnected(msg.getLinkHandle(), deviceFamily, msg.getChannelSeq());    		
    	}
    	if (state == DevIOIncomingMsg.DEVIO_INCOMING_MSG_OPENCHANNEL_ADAPTER){
    		openNetconfChannel(deviceFamily, msg.getLinkHandle(), msg.getChannelSeq());    		
    	}
    	// adapter disconnect message
    	if (state == DevIOIncomingMsg.DEVIO_INCOMING_MSG_DISCONNECT_ADAPTER){
    		disconnectAdapter(deviceFamily);
    	}
    	// set new msg to adaptermatrix list 
    	if (state == DevIOIncomingMsg.DEVIO_INCOMING_MSG_DATA_ADAPTER){
    		// The buffer is queued by reference, not copied.
    		ByteBuffer data = msg.getData();
    		sendDataMsg(deviceFamily, data);
    	}
    	
    }
    
    /**
     * Per-family record whose public fields are written directly by the matrix's methods. It is a
     * non-static inner class, so each instance belongs to a matrix instance.
     */
    public class AdapterInfo{
        public String deviceFamily;
        /**
         * The control link handle and sequence are filled on adapter connect; the data pair below
         * is filled on channel open.
         */
        public int ctrLinkHandle;
        public int ctrChanSeq;
        public int dataLinkHandle;
        public int dataChanSeq;
        public AdapterInfoState state;
        public String helloCapability = null;
        public int portForDevice;
        public int portForSpace;
        
        /**
         * Incremented before it is returned, so the first getNextMessageID call yields 2, the next
         * 3.
         */
        private Integer rpcMessageID = 1;
        public int getNextMessageID() {
        	// This locks the entry itself, since rpcMessageID++ replaces the Integer object.
        	synchronized (this) {
        		rpcMessageID++;
        		return rpcMessageID;
        	}
        }

        
        /**
         * Both start with no permits: actionSem gets one per channel open, msgSem one per queued
         * data buffer.
         */
        public DevIOSemaphore actionSem = new DevIOSemaphore(0);
        public DevIOSemaphore msgSem = new DevIOSemaphore(0);
        /**
         * FIFO queues, each guarded by its own monitor rather than by the table lock.
         */
        public LinkedList <ByteBuffer> incomingDataQueue = new LinkedList<ByteBuffer>();
        public LinkedList<String> incomingRpcQueue = new LinkedList<String>();
     
        public HashMap<Integer, DeviceConnDO> requestMessageList =
        	new HashMap<Integer, DeviceConnDO>();

        public AdapterInfo(String df)
        {
        	deviceFamily = df;
        }
        
        /**
         * Unlike addIncomingMsg, this sends no semaphore notification.
         */
        public void addIncomingXmlMsg(String msg){
        	synchronized(this.incomingRpcQueue){
        		logger.debug("addMessage to adapterInfo for "+this.deviceFamily);
        		this.incomingRpcQueue.add(msg);
        	}
        }
        
        private void addIncomingMsg(ByteBuffer msg) {
        	synchronized(this.incomingDataQueue){
        		logger.debug("addMessage to adapterInfo for "+this.deviceFamily);
        		this.incomingDataQueue.add(msg);
        	}
        }
        
        /**
         * Returns the oldest buffer, or null when the queue is empty. It never blocks; pairing it
         * with msgSem.waitForData gives a blocking read.
         */
        public ByteBuffer getNextMessage() {
        	ByteBuffer nextMsg = null;
        	
        	synchronized(this.incomingDataQueue){
        		if (!incomingDataQueue.isEmpty()){
        			nextMsg = this.incomingDataQueue.removeFirst();        		
        		}
        	}
        	
        	return nextMsg;
        }
        
        /**
         * Same as getNextMessage for the string queue: oldest first, null when empty, no blocking.
         */
        public String getNextRpc(){
        	String nextMsg = null;
        	
        	synchronized(this.incomingRpcQueue){
        		if (!incomingRpcQueue.isEmpty()){
        			nextMsg = this.incomingRpcQueue.removeFirst();        		
        		}
        	}
        	
        	return nextMsg;
        }

    }
}
