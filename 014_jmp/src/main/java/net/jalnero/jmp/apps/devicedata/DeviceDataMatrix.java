package net.jalnero.jmp.apps.devicedata;

import java.io.IOException;
import java.io.PipedReader;
import java.io.PipedWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.ByteBuffer;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.xml.stream.XMLStreamReader;

import net.jalnero.jmp.cmp.deviceManager.DeviceSysLog;

import org.apache.log4j.Logger;

public class DeviceDataMatrix implements DeviceDataInf {

	/**
	 * Size of every device's channel vector; getNextChannel never hands out slot 0, so at most 31
	 * channels per device can be in use, and indexes wrap from 31 back to 1.
	 */
	public static final int		MAX_CHANNEL_NUMBER_PER_DEVICE	= 32;
	/**
	 * Not a hard limit: addMessage still queues a message once the queue holds this many, but it
	 * then sets inboundFlowCtl and returns 0 instead of 1.
	 */
	public static final int		MAX_CHANNEL_RECEIVEQUEUE_SIZE	= 10000;
	/**
	 * Hard limit for the shared syslog queue: sendSysLogMessage drops new messages while the queue
	 * holds this many.
	 */
	public static final int		MAX_SYSLOG_QUEUE_SIZE			= 10000;

	/**
	 * Stored in DeviceConnInfo.connType by createDeviceEntry, and only when the entry is first
	 * created.
	 */
	public static final int		DEVICE_CONNTYPE_INITIATE		= 1;
	public static final int		DEVICE_CONNTYPE_REACHABLE		= 2;
	public static final int		DEVICE_CONNTYPE_UNREACHABLE		= 3;

	/**
	 * Values of DeviceConnInfo.state; channel reads, opens and validations require DEVICE_CONNECT,
	 * and the wait methods block on the device monitor until DISCONNECT or DELETE is set.
	 */
	public static final int		DEVICE_CONNECT					= 1;
	public static final int		DEVICE_DISCONNECT				= 2;
	public static final int		DEVICE_DELETE					= 3;

	/**
	 * Values of ChannelInfo.channelType; sendChannelDataMsg queues NETCONF data per channel and
	 * sends STREAM and type-3 data to the syslog queue, while it accepts other types but stores
	 * nothing for them.
	 */
	public static final int		CHANNEL_TYPE_NETCONF			= 1;
	public static final int		CHANNEL_TYPE_STREAM				= 2;
	public static final int		CHANNEL_TYPE_SYSLOG				= 3;

	/**
	 * Channel life cycle: getNextChannel sets OPENPENDING, sendChannelCmdMsg stores whatever state
	 * value the caller sends, updateChannelInfoTimeout turns a pending channel into OPENFAILURE,
	 * and close or release paths set UNUSE, which makes the slot reusable.
	 */
	public static final int		CHANNEL_STATE_OPENPENDING		= 1;
	public static final int		CHANNEL_STATE_OPEN				= 2;
	public static final int		CHANNEL_STATE_CLOSEPENDING		= 3;
	public static final int		CHANNEL_STATE_CLOSE				= 4;
	public static final int		CHANNEL_STATE_OPENFAILURE		= 5;
	public static final int		CHANNEL_STATE_UNUSE				= 6;

	/**
	 * Volatile so that the unlocked first check in getInstance sees a fully built instance,
	 * including its devConns map.
	 */
	private static volatile DeviceDataMatrix	devMatrix			= null;
	/**
	 * Keyed by String.valueOf(deviceId); every lookup and change synchronizes on this map.
	 */
	private Hashtable<String, DeviceConnInfo>	devConns;
	/**
	 * One queue for all devices, filled by sendSysLogMessage and drained by getNextSyslogMessage;
	 * every access locks the queue's own monitor.
	 */
	private LinkedList<DeviceSysLog> sysLogDataQueue = new LinkedList<DeviceSysLog>();

	/**
	 * Receives one sendNotification for each syslog message that sendChannelDataMsg actually
	 * enqueues; dropped messages send none.
	 */
	public DevIOSemaphore		syslogListener				= new DevIOSemaphore(0);
	public boolean				shutdownFlag				= false;
	private int 				statsTotalSysLogRec			= 0;

	private static Logger		logger						= Logger
																	.getLogger(DeviceDataMatrix.class);

	/**
	 * Six-character end-of-message delimiter that parseDataOnStream scans for; the delimiter
	 * itself is never copied into the returned message.
	 */
	private static final char[] lookAhead					= new String(
																	"]]>]]>")
																	.toCharArray();
	/**
	 * Equals 6; parseDataOnStream stops reading once matchState reaches it.
	 */
	private static final int	MSG_END_MATCHED				= lookAhead.length;

	/**
	 * Has the same value, 3, as CHANNEL_TYPE_SYSLOG, so a channel typed with either constant takes
	 * the syslog branch of sendChannelDataMsg.
	 */
	public static final int SYSLOG_USER_CHANNEL_TYPE = 3;

	/**
	 * Group 1 is greedy, so it ends at the last whitespace that comes before a timestamp shaped
	 * digits-digits-digitsTdigits:digits:digits.fraction, and any digits just before that
	 * whitespace fall into group 1 rather than [0-9]*; group 2 is the timestamp and group 3 the
	 * rest of the line.
	 */
	static final Pattern msgPattern = Pattern.compile("(.*)[0-9]*\\s(\\d{1,4}-\\d{1,2}-\\d{1,2}T\\d{1,2}:\\d{1,2}:\\d{1,2}\\.\\d{1,3})(.*)");

	/**
	 * Per-device record created by setDeviceConnected or createDeviceEntry; the wait methods block
	 * on its monitor, and getNextChannel locks it while allocating a slot.
	 */
	public class DeviceConnInfo {
		public int					deviceId;
		private String				deviceFamily;
		private String				runningOs;
		public String				timestamp;
		public String				ipAddress;
		public int					linkHandle;
		private ChannelInfo			controlChannel;
		private int					connType;
		public int					state;
		public String 				nodeId;
		public boolean 				editFlag = false;
		public int 					editChannel = 0;			// channel id used for editing operation.
		public int					nextChannelIndex = 1; 		// channel 0 is never handed out by getNextChannel
		/**
		 * Overwritten from the ctrseq argument on every setDeviceConnected.
		 */
		public int					ctrchanseq;
		private long				rpcChannelTimeOut= 0;

		// Syslog params
		public int					syslogChannelId;
		public int					syslogSessionId;
		public int					syslogSubCount;

		/**
		 * Indexes run 0..31 only; elementAt beyond that throws ArrayIndexOutOfBoundsException,
		 * which several callers catch and turn into an error return.
		 */
		public Vector<ChannelInfo>	channels					= new Vector<ChannelInfo>(
																	MAX_CHANNEL_NUMBER_PER_DEVICE);

		public DeviceConnInfo(int deviceId, String ipaddr, int link) {
			this.deviceId = deviceId;
			this.ipAddress = ipaddr;
			this.linkHandle = link;
			// setSize fills the vector with nulls, which the channel lookups treat as channel not
			// found and getNextChannel treats as free.
			channels.setSize(MAX_CHANNEL_NUMBER_PER_DEVICE);
		}

		/**
		 * Tears down every allocated channel at disconnect or delete and resets the syslog ids to
		 * -1. Each non-null channel is flagged forcedToClose, so later parseDataOnStream calls
		 * return null at once, and its writer is closed, so a reader already blocked in
		 * parseDataOnStream drains the buffer, reaches end of stream and returns null. Channels
		 * still pending open also get a cmdListener notification, so waitForChannelOpenResp2
		 * wakes, sees UNUSE and returns null. Slots stay in the vector and become reusable.
		 */
		public void setAllChannelsClosed() {
			logger.debug("DeviceMatrix: setAllChannelsClose, close all channels for deviceId");
			try {
				syslogChannelId = -1;
				syslogSessionId = -1;
				syslogSubCount = -1;
				Enumeration<ChannelInfo> en = channels.elements();

				while (en.hasMoreElements()) {
					ChannelInfo chan = en.nextElement();
					logger.debug("DeviceMatrix: releaseAllChannelIds1: releasing channels for deviceIdId = "
										+ deviceId);

					if (chan == null) {
						logger.debug("DeviceMatrix: releaseAllChannelIds2: chan info empty");
						continue;
					}

					chan.forcedToClose = true;
					chan.closeChannelPipes();
					if (chan.channelState == CHANNEL_STATE_OPENPENDING) {
						logger.debug("DeviceMatrix: releaseAllChannelIds3: releasing channel = "
											+ chan.channelId
											+ " for device = " + deviceId);
						chan.channelState = CHANNEL_STATE_UNUSE;
						chan.cmdListener.sendNotification();
					} else {
						chan.channelState = CHANNEL_STATE_UNUSE;
						logger.debug("DeviceMatrix: releaseAllChannelIds4: releasing channel = "
											+ chan.channelId
											+ " for device = " + deviceId);
					}

				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		public long getRpcChannelTimeOut() {
			return rpcChannelTimeOut;
		}

		public void setRpcChannelTimeOut(long rpcChannelTimeOut) {
			this.rpcChannelTimeOut = rpcChannelTimeOut;
		}

		public String  getDeviceFamily() {
			return deviceFamily;
		}

		public void setDeviceFamily(String deviceFamily) {
			this.deviceFamily = deviceFamily;
		}

		public String getDeviceRunningOs() {
			return runningOs;
		}

		public void setDeviceRunningOs(String runningOs) {
			this.runningOs = runningOs;
		}

		public String getDeviceNodeId() {
		    return nodeId;
		}

		public void setDeviceNodeId(String nodeId) {
		    this.nodeId = nodeId;
		}
	}

	/**
	 * One channel slot with two input paths: a ByteBuffer receive queue that addMessage fills with
	 * NETCONF data, and a character pipe written by addMessageToPipe and read by
	 * parseDataOnStream. Flags such as timeoutCalled and forcedToClose are never cleared here, but
	 * getNextChannel installs a fresh ChannelInfo for each allocation, so they start false again.
	 */
	public class ChannelInfo {
		public DeviceConnInfo		deviceInfo					= null;
		private int					channelId;
		private int					nextMsgIndex				= 1;
		private int 				channelHdl;
		private int 				channelSeq;
		public int					channelType;
		public int					channelState;
		public DevIOSemaphore		dataListener				= new DevIOSemaphore(
																	0);
		public DevIOSemaphore		cmdListener					= new DevIOSemaphore(
																	0);
		/**
		 * Guarded by its own monitor; addMessage, getNextMessage and setOpened all lock it.
		 */
		private LinkedList<ByteBuffer>	receiveQueue			= new LinkedList<ByteBuffer>();
		private int 				msgSentCounter				= 0;
		private int 				msgPkgReceivedCounter		= 0;
		private int 				msgByteReceivedCounter		= 0;
		/**
		 * Both ends are null until setOpened creates them with a 10240-character buffer; setClosed
		 * and setChannelType set them back to null. A writer that fills the buffer blocks until
		 * the reader consumes characters.
		 */
		private PipedReader			reader;
		private PipedWriter			writer;
		private XMLStreamReader		stream;
		public int 					streamCreated				= 0;
		public boolean				timeoutCalled				= false;
		public boolean 				forcedToClose				= false;
		public boolean 				receivedFullData 			=false;
		/**
		 * Set by addMessage once the receive queue reaches MAX_CHANNEL_RECEIVEQUEUE_SIZE.
		 */
		public boolean 				inboundFlowCtl				= false;
		public boolean 				outboundFlowCtl				= false;
		public long					lastOutputTime			    =0;
		public long					lastStreamingTime			= 0;
		public long					lastStreamingSize			= 0;
		public boolean				streamingChannel			= false;

		/**
		 * The type argument is ignored; getNextChannel assigns channelId, channelState and
		 * channelType after it finds a free slot.
		 */
		public ChannelInfo(int type) {

		}

		public void setOutputTime() {
			lastOutputTime= System.currentTimeMillis();
		}
		public long getOutputTime() {
			return lastOutputTime;
		}
		public void setChannelHdl(int hdl) {
			this.channelHdl= hdl;
		}
		public int getChannelHdl() {
			return channelHdl;
		}
		public void setChannelSeq(int seq) {
			this.channelSeq= seq;
		}
		public int getChannelSeq() {
			return channelSeq;
		}

		/**
		 * Called by sendChannelDataMsg for NETCONF channels. The message is always queued; the
		 * return value only reports flow control: 1 normally, 0 once the queue has reached
		 * MAX_CHANNEL_RECEIVEQUEUE_SIZE (for example on the 10000th message), at which point
		 * inboundFlowCtl is set. The byte counter adds msg.remaining(), so it counts from the
		 * buffer's current position.
		 */
		private int addMessage(ByteBuffer msg) {

			synchronized (receiveQueue) {
				logger
						.debug("addMessage to channel "
								+ channelId);

				receiveQueue.add(msg);
				this.msgPkgReceivedCounter++;
				msgByteReceivedCounter += msg.remaining();

				if (receiveQueue.size() >= MAX_CHANNEL_RECEIVEQUEUE_SIZE) {
					inboundFlowCtl =true;
					logger.debug("device datamatrix turns on inbound flowctl for channelID "+channelId);
					return 0;
				}
			}
			return 1;
		}

		public int getStatsRevPkgs() {
			return msgPkgReceivedCounter;
		}

		public int getStatsRevBytes() {
			return msgByteReceivedCounter;
		}

		/**
		 * Decodes the buffer's whole backing array with the platform default charset, writes it to
		 * the pipe and flushes, so a reader blocked in parseDataOnStream wakes. The buffer must be
		 * array-backed and the writer must exist, which means initChannelResources has run;
		 * returns 1 when the write completes, and write errors propagate as IOException.
		 */
		public int addMessageToPipe(ByteBuffer msg, int dataSize)
				throws IOException {
			int status = 0;
			String data;

			if (logger.isDebugEnabled())
				logger.debug("addMessageToPipe: msg size to be written = "
						+ dataSize);

                        data = new String(msg.array());
                        writer.write(data);
                        writer.flush();
                        status = 1;
			return status;
		}

		/**
		 * Non-blocking: returns null when the queue is empty rather than waiting on dataListener.
		 */
		public ByteBuffer getNextMessage() {
			ByteBuffer nextMsg = null;
			synchronized (receiveQueue) {
				if (receiveQueue.isEmpty() != true) {
					nextMsg = receiveQueue.removeFirst();
				}
			}
			return nextMsg;
		}

		/**
		 * Reads characters from the pipe until it has seen the full delimiter and returns the text
		 * before it. NUL characters before the first real character are skipped. A partial
		 * delimiter is held in matchState, not in the buffer, and is flushed back as text when the
		 * next character breaks it. Returns null if the channel has already timed out or been
		 * forced closed, if the pipe reaches end of stream first (for example after
		 * closeChannelPipes), or on any exception.
		 */
		private String parseDataOnStream() {
			int input;
			int matchState = 0;
			boolean msgStarted = false;

			StringBuffer buff = new StringBuffer();

			try {
				if (timeoutCalled == false && forcedToClose == false) {
					do {
						if ((input = reader.read()) == -1)
							break;

						// Only leading zeros are skipped; once the message has started, a zero is
						// kept as data.
						if (msgStarted != true) {
							if (input == 0)
								continue;

							msgStarted = true;
						}

						// matchState counts how many delimiter characters have matched so far;
						// those characters are not yet in buff.
						if ((char) input == lookAhead[matchState]) {
							matchState++;
						} else {
							// didn't match current character, but have something
							// partially matched.
							if (matchState > 0) {
								// check to see if there is a match.
								if ((char) input == lookAhead[1]
										&& lookAhead[matchState - 1] == lookAhead[0]) {
									// Handles a run of extra ']' characters. Example: after ']]'
									// (matchState 2) another ']' arrives; one ']' is emitted as
									// text and matchState stays 2, so the last two still count.
									// After ']]>]]' (matchState 5), a ']' emits ']]>]' and
									// matching resumes at 2. Because of the delimiter's shape, a
									// non-matching ']' can only occur at states 2 and 5.
									for (int i = 0; i < matchState - 1; i++) {
										buff.append(lookAhead[i]);
									}
									matchState = 2;
									continue;
								}

								// Any other mismatch flushes the whole matched prefix and then the
								// current character; for example, 'x' at state 3 appends ']]>' and
								// 'x' and restarts matching at 0.
								for (int i = 0; i < matchState; i++) {
									buff.append(lookAhead[i]);
								}

								matchState = 0;
							}

							buff.append((char) input);
						}
					} while (matchState < MSG_END_MATCHED);

					// The loop also ends at end of stream, which leaves matchState below 6, and
					// the partial message is discarded.
					if (matchState == MSG_END_MATCHED) {
						return buff.toString();
					} else {
						logger
								.error("Pipe closed before end of message detected. Message will be dropped.");
						return null;
					}
				}

				logger.error("Pipe is forced to close.");

			} catch (IOException ex) {
				logger.error("parseDataOnStream: pipe is broken", ex);
				return null;
			} catch (Exception e) {
				logger.debug("parseDataOnStream: pipe closed due to timeout", e);
			} catch (Throwable t) {
				t.printStackTrace();
			}

			return null;
		}

		/**
		 * Used by waitForChannelCloseResp; CLOSEPENDING is only transient, because setClosed sets
		 * UNUSE unless closing a pipe end throws.
		 */
		private void closeChannel() {
			channelState = CHANNEL_STATE_CLOSEPENDING;
			this.setClosed();
		}

		/**
		 * Called by initChannelResources. Closes any existing pipe pair before creating a new one,
		 * then empties the receive queue; notifyAll wakes any thread waiting on the queue's
		 * monitor. If creating the pipes throws, the method returns without clearing the queue.
		 */
		private void setOpened() {
			this.channelType = channelType;
			try {
				if (writer != null)
					writer.close();

				if (reader != null)
					reader.close();

				writer = new PipedWriter();
				reader = new PipedReader(writer, 10240);

			} catch (Exception ex) {
				StringWriter sWriter = new StringWriter();

				ex.printStackTrace(new PrintWriter(sWriter));
				return;
			}

			synchronized (receiveQueue) {
				receiveQueue.clear();
				receiveQueue.notifyAll();

			}
		}

		/**
		 * Closes the writer before the reader, nulls both and the XML stream reference, then marks
		 * the slot UNUSE; if a close throws, the state is left as the caller set it.
		 */
		private void setClosed() {
			logger.debug("Close XML pipe writer");

			try {
				if (writer != null) {
					writer.close();
					writer = null;
				}

				if (reader != null) {
					reader.close();
					reader = null;
				}

				stream = null;
				channelState = CHANNEL_STATE_UNUSE;
			} catch (Exception ex) {
				StringWriter sWriter = new StringWriter();

				ex.printStackTrace(new PrintWriter(sWriter));

				return;
			}
		}

		/**
		 * Closes only the writer: the reader stays open, so a thread blocked in parseDataOnStream
		 * can drain what is buffered, then sees end of stream and returns null instead of waiting
		 * for more input.
		 */
		public void closeChannelPipes() {
			try {
				logger.debug("closeChannelPipes: closing pipes");
				if (writer != null) {
					writer.close();
					writer = null;
				}

				logger
						.debug("closeChannelPipes: pipe closed due to timeout or forced channel close");
			} catch (Exception ex) {
				StringWriter sWriter = new StringWriter();

				ex.printStackTrace(new PrintWriter(sWriter));
				return;
			}
		}
	}

	/**
	 * Non-blocking: returns null when the shared syslog queue is empty; syslogListener is notified
	 * whenever an entry is added.
	 */
	public DeviceSysLog getNextSyslogMessage() {
		DeviceSysLog nextMsg = null;
		synchronized (sysLogDataQueue) {
			if (sysLogDataQueue.isEmpty() != true) {

				nextMsg = sysLogDataQueue.removeFirst();
			}
		}
		return nextMsg;
	}

	public int getSyslogQueueSize() {
		int size = 0;
		synchronized (sysLogDataQueue) {
			size = sysLogDataQueue.size();
		}
		return size;
	}
	/**
	 * Returns the instance of the device data matrix. This is a singleton
	 * instance.
	 */

	public static DeviceDataMatrix getInstance() {
		// Double-checked locking: the fast path reads the volatile field without a lock, and the
		// map is assigned before the instance is published, so no caller sees a null devConns.
		if (devMatrix != null) {
			return devMatrix;
		}

		synchronized (DeviceDataMatrix.class) {
			if (devMatrix != null) {
				return devMatrix;
			}

			DeviceDataMatrix matrix = new DeviceDataMatrix();
			matrix.devConns = new Hashtable<String, DeviceConnInfo>();
			devMatrix = matrix;
		}

		return devMatrix;
	}

	/**
	 * Returns the information of the given channel of a device.
	 * 
	 * @param deviceId
	 * @param channelId
	 * @return the channel information, or null if the device is not found
	 */
	public ChannelInfo getChannelInfo(int deviceId, int channelId) {
		DeviceConnInfo devinfo;

		if ((devinfo = getDeviceConnInfo(deviceId)) == null) {
			logger.error("device not found, deviceId = " + deviceId);
			return null;
		}

		// elementAt returns null for a slot never allocated and throws
		// ArrayIndexOutOfBoundsException for a channelId outside 0..31; neither case is handled
		// here.
		return devinfo.channels.elementAt(channelId);
	}

	/**
	 * Returns the connection specific information to the device.
	 * 
	 * @param deviceId
	 *            - the device id for that device
	 * @return the connection to the device.
	 */
	public DeviceConnInfo getDeviceConnInfo(int deviceId) {
		DeviceConnInfo devInfo = null;
		String devKey = String.valueOf(deviceId);

		// Locking the map gives a consistent read against concurrent put and remove; the returned
		// record itself is not locked.
		synchronized (devConns) {
			devInfo = devConns.get(devKey);
		}

		return devInfo;
	}

	/**
	 * Marks the device as connected, creating its entry if needed, and
	 * resets its syslog parameters.
	 * 
	 * @param deviceId
	 *            - device id of the device
	 * @param link
	 *            - link on which the device might have connected
	 * @param timestamp
	 *            - timestamp
	 */
	@Override
	public boolean setDeviceConnected(int deviceId, String nodeId, String timestamp,
							String ipAddress, int link, String family, int ctrseq, boolean mayBeRetransmit) {
		DeviceConnInfo devInfo = null;
		String devKey = String.valueOf(deviceId);

		logger.debug("DeviceMatrix: setDeviceConnected before sync devId = "
						+ deviceId);

		synchronized (devConns) {
			if ((devInfo = devConns.get(devKey)) == null) {
				logger
						.debug("DeviceMatrix: setDeviceConnected, new device with devId = "
										+ deviceId + " connected");

				devInfo = new DeviceConnInfo(deviceId, ipAddress, link);
				devConns.put(devKey, devInfo);
			}

			// An existing entry, for example one made by createDeviceEntry or left by a
			// disconnect, is updated in place: its channels and connType are kept, while link,
			// address, timestamp, family, node id and state are overwritten.
			devInfo.ctrchanseq = ctrseq;
			devInfo.ipAddress = ipAddress;
			devInfo.linkHandle = link;
			devInfo.timestamp = timestamp;
			devInfo.state = DEVICE_CONNECT;
			devInfo.setDeviceFamily(family);
			devInfo.setDeviceNodeId(nodeId);
			// Syslog ids are reset to -1 on every connect, so processSyslogMsg matches no channel
			// until syslogChannelId is assigned a channel id again.
			devInfo.syslogChannelId =-1;
			devInfo.syslogSessionId =-1;
			devInfo.syslogSubCount =-1;
		}

		return true;
	}

	/**
	 * Sets the state of the device to disconnected, closes all its channels
	 * and notifies a waiting thread.
	 * 
	 * @param deviceId
	 *            - device id of the device
	 * @param timestamp
	 *            - timestamp
	 * @return the link id on which the disconnect has happened, -1 if the
	 *         device is not found.
	 */
	@Override
	public int setDeviceDisconnected(int deviceId, String timestamp, boolean mayBeRetransmit) {
		DeviceConnInfo devInfo = null;
		int linkId = -1;
		String devKey = String.valueOf(deviceId);

		logger
				.debug("DeviceMatrix: setrDeviceDisconnected deviceId = "
								+ deviceId);

		// The map lock is released before the device monitor is taken, so a disconnect never holds
		// both locks at once.
		synchronized (devConns) {
			if ((devInfo = devConns.get(devKey)) == null) {
				logger
						.error("DeviceMatrix: setrDeviceDisconnected: device not found: deviceId = "
										+ deviceId);
				return linkId;
			}

			devInfo.timestamp = timestamp;
			linkId = devInfo.linkHandle;
		}

		if (devInfo != null) {
			// update the device state and wake up a waiting thread.
			synchronized (devInfo) {
				devInfo.state = DEVICE_DISCONNECT;
				logger
						.debug("DeviceMatrix: Device with deviceId = "
										+ deviceId
										+ " got disconnected.");
				try {
					// Channels are closed while the device monitor is held and notifyAll runs
					// afterwards, so a waiter that wakes already sees the channels as UNUSE.
					devInfo.setAllChannelsClosed();
					// notifyAll wakes every thread waiting on the same device.
					devInfo.notifyAll();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

		}

		return linkId;
	}

	/**
	 * Marks the device as deleted, notifies a waiting thread and releases
	 * all its resources.
	 * 
	 * @param deviceId
	 *            - device id of the device
	 * @param timestamp
	 *            - timestamp set for the entry
	 * @return the link id on which the delete has happened, -1 if the device
	 *         is not found
	 */
	@Override
	public int setDeviceDeleted(int deviceId, String timestamp, boolean mayBeRetransmit) {
		DeviceConnInfo devInfo = null;
		int linkId = -1;
		String devKey = String.valueOf(deviceId);

		// Unlike disconnect, the whole deletion runs under the map lock, with the device monitor
		// nested inside it.
		synchronized (devConns) {
			if ((devInfo = devConns.get(devKey)) == null) {
				logger
						.error("DeviceMatrix: setDeviceDelete: device not found deviceId = "
										+ deviceId);
				return linkId;
			}

			devInfo.timestamp = timestamp;
			linkId = devInfo.linkHandle;
			// update the device state and wake up a waiting thread.
			if (devInfo != null) {
				// notifyAll wakes delete waiters, whose loop now exits, and also disconnect
				// waiters, whose single wait returns as well.
				synchronized (devInfo) {
					devInfo.state = DEVICE_DELETE;
					logger
							.info("DeviceMatrix: Device with deviceId = "
											+ deviceId
											+ " got deleted.");
					try {
						devInfo.notifyAll();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}

				// close all channel pipes, if any.
				devInfo.setAllChannelsClosed();
				// Channels are closed first, then the vector is emptied, the field set to null and
				// the entry removed from the map, so a later setDeviceConnected for the same id
				// builds a fresh DeviceConnInfo.
				devInfo.channels.removeAllElements();
				devInfo.channels = null;

				devConns.remove(devKey);
				logger
						.info("DeviceMatrix: setDeviceDelete: device = "
								+ deviceId + "link = " + linkId
										+ " successfully deleted");
			}
		}
		return linkId;
	}

	/**
	 * Waits until the device gets disconnected.
	 * 
	 * @param deviceId
	 *            - device used
	 * @return always 1
	 */
	@Override
	public int waitOnDeviceDisconnectStatus(int domainId, int deviceId) {
		DeviceConnInfo devInfo = null;
		int status = 0;
		String devKey = String.valueOf(deviceId);

		logger.debug("DeviceMatrix: waitOnDeviceDisconnectStatus before sync");

		synchronized (devConns) {
			if ((devInfo = devConns.get(devKey)) == null) {
				logger
						.debug("DeviceMatrix: waitOnDeviceDisconnectStatus: could not find deviceId = "
								+ deviceId);

				// device is not found, return success.
				status = 1;
				return status;
			}

			status = 1;
		}

		logger.debug("DeviceMatrix: waitOnDeviceDisconnectStatus after sync");

		// Checks the state once and waits at most once without a timeout, so any notifyAll on this
		// device, including the one sent by setDeviceDeleted, ends the wait; an already
		// disconnected device returns at once.
		synchronized (devInfo) {
			if (devInfo.state != DEVICE_DISCONNECT) {
				try {
					logger
							.debug("DeviceMatrix: waitOnDeviceDisconnectStatus before wait");
					devInfo.wait();
					logger
							.debug("DeviceMatrix: waitOnDeviceDisconnectStatus after wait");
				} catch (Exception ex) {
					logger
							.error("DeviceMatrix: waitOnDeviceDisconnectStatus execption raised");
					ex.printStackTrace();
				}
			}
		}

		return status;
	}

	/**
	 * Waits until the device gets deleted.
	 * 
	 * @param deviceId
	 *            - device used
	 * @return always 1
	 */
	@Override
	public int waitOnDeviceDeleteStatus(int domainId, int deviceId) {
		DeviceConnInfo devInfo = null;
		int status = 0;
		String devKey = String.valueOf(deviceId);

		synchronized (devConns) {
			if ((devInfo = devConns.get(devKey)) == null) {
				logger
						.debug("DeviceMatrix: waitOnDeviceDeleteStatus: could not find deviceId = "
								+ deviceId);

				// there is no device, so return success.
				status = 1;
				return status;
			}

			status = 1;
		}

		synchronized (devInfo) {
			// Loops until the state is DELETE, so a notification from setDeviceDisconnected sends
			// it back to waiting; an interrupt or other exception breaks out and still returns 1.
			while (devInfo.state != DEVICE_DELETE) {
				try {
					logger
							.debug("DeviceMatrix: waitOnDeviceDeleteStatus before wait");
					devInfo.wait();
					logger
							.debug("DeviceMatrix: waitOnDeviceDeleteStatus after wait");
				} catch (Exception ex) {
					ex.printStackTrace();
					break;
				}
			}
		}

		return status;
	}

	/**
	 * Marks all the channels of the device as unused. The channel entries
	 * themselves stay in place.
	 * 
	 * @param deviceId
	 * @param channelId
	 */

	@Override
	public void releaseAllChannelIds(int deviceId, int channelId) {
		DeviceConnInfo devInfo = null;

		if ((devInfo = getDeviceConnInfo(deviceId)) == null) {
			logger
					.debug("DeviceMatrix: releaseAllChannelIds, device not found for deviceId = "
							+ deviceId);
			return;
		}

		// Only the state changes: pipes are not closed and no waiter is notified, unlike
		// setAllChannelsClosed; the UNUSE state lets getNextChannel replace the slot.
		try {
			Enumeration<ChannelInfo> en = devInfo.channels.elements();

			while (en.hasMoreElements()) {
				ChannelInfo chan = en.nextElement();

				if (chan == null) {
					continue;
				}

				chan.channelState = CHANNEL_STATE_UNUSE;
				logger
						.debug("DeviceMatrix: releaseAllChannelIds: releasing channel = "
										+ chan.channelId
										+ " for device = " + deviceId);
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates an entry only if the device id is unknown and sets connType only on that first
	 * creation; an existing entry is left untouched. Always returns true.
	 */
	@Override
	public boolean createDeviceEntry(int deviceId, String ipAdd,
			int link, int connType) {
		DeviceConnInfo devInfo;
		String devKey = String.valueOf(deviceId);

		synchronized (devConns) {
			if ((devInfo = devConns.get(devKey)) == null) {
				devInfo = new DeviceConnInfo(deviceId, ipAdd, link);
				devConns.put(devKey, devInfo);
				devInfo.connType = connType;
			}
		}

		return true;
	}


	@Override
	public void waitForChannelEvent(int deviceID, int channelId) {
	}


	/**
	 * Closes the channel synchronously rather than waiting for a reply. Returns -1 if the device
	 * is unknown, 1 if the slot is empty or the channel ends in CLOSE or UNUSE, and 0 if closing
	 * left it CLOSEPENDING or an exception occurred, such as a channelId beyond 31.
	 */
	@Override
	public int waitForChannelCloseResp(int domainId, int deviceId, int channelId)  {
		DeviceConnInfo devinfo;
		int status = 0;

		if ((devinfo = getDeviceConnInfo(deviceId)) == null) {
			logger.error("waitForChannelCloseResp: device not found, deviceId = "
							+ deviceId + "channelId = " + channelId);
			status = -1;
			return status;
		}
		try {
		ChannelInfo chan = devinfo.channels.elementAt(channelId);

		if (chan == null) {
			logger
					.error("waitForChannelCloseResp: channel info not found, deviceId = "
									+ deviceId + "channelId = " + channelId);

			status = 1;
			return status;
		}

		chan.closeChannel();

		if (chan.channelState == CHANNEL_STATE_CLOSE
							|| chan.channelState == CHANNEL_STATE_UNUSE) {
			logger.debug("waitForChannelCloseResp: channel close success");
			status = 1;
		} else {
			logger
					.error("waitForChannelCloseResp: channel close failure for deviceId = "
							+ deviceId + "channelId = " + channelId);

			status = 0;
		}
		} catch(Exception e) {
			e.printStackTrace();
			status = 0;
		}

		return status;
	}

	/**
	 * Returns the first delimited message read from the channel's pipe once the open completes, or
	 * null. If the channel is still OPENPENDING it calls cmdListener.waitForData, the counterpart
	 * of the sendNotification calls in sendChannelCmdMsg, updateChannelInfoTimeout and
	 * setAllChannelsClosed; afterwards only the OPEN state goes on to read. The device must be
	 * DEVICE_CONNECT on entry.
	 */
	@Override
	public String waitForChannelOpenResp2(int deviceId, int channelId) {
		DeviceConnInfo devinfo;
		String msg = null;

		if ((devinfo = getDeviceConnInfo(deviceId)) == null) {
			logger.error("waitForChannelOpenResp2: device not found, deviceId = "
							+ deviceId + "channelId = " + channelId);
			return msg;
		}

		if (devinfo.state != DEVICE_CONNECT) {
			logger
					.error("waitForChannelOpenResp2: device not in UP state, deviceId = "
									+ deviceId + "channelId = " + channelId);
			return msg;
		}

		try {
			ChannelInfo chan = devinfo.channels.elementAt(channelId);

			if (chan == null) {
				logger
						.error("waitForChannelOpenResp2: channel info not found, deviceId = "
										+ deviceId + "channelId = " + channelId);
				return msg;
			}

			if (chan.channelState == CHANNEL_STATE_OPENPENDING) {
				logger
						.debug("waitForChannelOpenResp2: wait on channel pending");
				chan.cmdListener.waitForData();
			}

			// Covers OPENFAILURE after a timeout and UNUSE after a forced close; both paths also
			// send the notification that ends the wait above.
			if (chan.channelState != CHANNEL_STATE_OPEN) {
				logger
						.error("waitForChannelOpenResp2: channel open failure for deviceId = "
										+ deviceId + "channelId = " + channelId);

				return msg;
			}

			// Blocks on the pipe until the delimiter arrives, the writer is closed or an error
			// occurs.
			msg = chan.parseDataOnStream();

			logger
					.debug("waitForChannelOpenResp2: got xmd data = " + msg);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return msg;
	}

	/**
	 * Same preconditions as waitForChannelOpenResp2, except that it never waits for a pending
	 * open: the channel must already be OPEN. Returns the next delimited message from the pipe, or
	 * null.
	 */
	public String waitForChannelDataResp2(int deviceId,
			int channelId) {
		DeviceConnInfo devinfo;
		String msg = null;

		if ((devinfo = getDeviceConnInfo(deviceId)) == null) {
			logger
					.error("waitForChannelDataResp2: device not found, deviceId = "
									+ deviceId + "channelId = " + channelId);
			return msg;
		}

		if (devinfo.state != DEVICE_CONNECT) {
			logger
					.error("waitForChannelDataResp2: device not in UP state, deviceId = "
									+ deviceId + "channelId = " + channelId);
			return msg;
		}

		try {
			ChannelInfo chan = devinfo.channels.elementAt(channelId);

			if (chan == null) {
				logger
						.debug("waitForChannelDataResp2: channel info not found, deviceId = "
										+ deviceId + "channelId = " + channelId);
				return msg;
			}

			if (chan.channelState != CHANNEL_STATE_OPEN) {
				logger
						.debug("waitForChannelDataResp2: channel open failure for deviceId = "
										+ deviceId + "channelId = " + channelId);

				return msg;
			}

			msg = chan.parseDataOnStream();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return msg;
	}


	/**
	 * Applies a channel command from the device side: the handle and sequence are stored and
	 * channelCmd is written straight into channelState, so callers pass a CHANNEL_STATE_* value.
	 * Returns -1 for an unknown device, 0 for an empty slot, 1 on success and -1 on an exception.
	 */
	@Override
	public int sendChannelCmdMsg(int deviceId, int channelId,
				int channelHdl, int chanseq, int channelCmd) {

		DeviceConnInfo devinfo;
		int ret = 1;

        	if ((devinfo = getDeviceConnInfo(deviceId)) == null) {
			return -1;
		}

		ChannelInfo chan =null;
		try {
			 chan = devinfo.channels.elementAt(channelId);

			if (chan == null) {
				return 0;
			}

			chan.setChannelHdl(channelHdl);
			chan.setChannelSeq(chanseq);
			logger.debug("channelCMD, deviceid "+deviceId+" channelid "+channelId + " currentstate "+chan.channelState+" new state "+channelCmd);
			chan.channelState = channelCmd;
			chan.cmdListener.sendNotification();

		} catch (Exception e) {
			e.printStackTrace();
			// Notifies even on failure, so a thread in waitForChannelOpenResp2 is not left
			// waiting; chan is still null if elementAt itself threw.
			if (chan !=null)
				chan.cmdListener.sendNotification();
			ret= -1;
		}

		return ret;
	}

	/**
	 * Marks one slot UNUSE for reuse by getNextChannel, without closing its pipes or notifying
	 * waiters.
	 */
	@Override
	public void releaseChannelID(int deviceId, int channelId) {
		DeviceConnInfo devinfo;

	        if ((devinfo = getDeviceConnInfo(deviceId)) == null) {
		    	return;
		}

		try {
		    ChannelInfo chan = devinfo.channels.elementAt(channelId);

		    chan.channelState = CHANNEL_STATE_UNUSE;

		} catch (ArrayIndexOutOfBoundsException e) {
		    e.printStackTrace();
		}
	}
	/**
	 * Converts the remaining bytes of msg to text with the platform default charset, consuming
	 * them by advancing the buffer's position, and queues a DeviceSysLog. Returns 1 when queued, 0
	 * when the queue is full or the text is 20 characters or shorter.
	 */
	private int sendSysLogMessage(int deviceId, int channelId, int channelType, ByteBuffer msg) {
		byte [] xml = new byte[msg.remaining()];
		msg.get(xml);

		String data = new String(xml);

		DeviceSysLog slog = new DeviceSysLog();
		slog.setChannelID(channelId);
		slog.setDeviceID(deviceId);
                slog.setSysLog(data);

		int ret =0;
		// processSyslogMsg runs while this lock is still held, so getNextSyslogMessage, which
		// takes the same lock, cannot remove the record before its session id is set; this nests
		// the map lock inside the queue lock.
		synchronized(sysLogDataQueue) {
			if (sysLogDataQueue.size() >= MAX_SYSLOG_QUEUE_SIZE) {
	                        logger.debug("Syslog queue is full. New message is dropped.");
				ret =0;
			} else {
			 	// Length is counted in decoded characters: a 20-character string is dropped and a
			 	// 21-character one is queued.
			 	if (data.length() <= 20) {
					logger.debug("Dropping message to syslog queue. did "+deviceId+" channelID "+channelId+" data " + data);
					return 0;
				}

				logger.debug("Add message to syslog queue. did "+deviceId+" channelID "+channelId+" data " + data);
				sysLogDataQueue.add(slog);

				processSyslogMsg(deviceId, channelId, data, slog);
				statsTotalSysLogRec++;
				ret = 1;
			}
			return ret;
		}
	}

	/**
	 * Tags the record only when the message arrived on the device's syslog channel, using
	 * syslogSubCount as the session id; otherwise setSessionId is not called.
	 */
	private void processSyslogMsg(int deviceId, int channelId, String data, DeviceSysLog slog) {
		DeviceConnInfo deviceConnInfo = getDeviceConnInfo(deviceId);
		if (deviceConnInfo != null &&
				deviceConnInfo.syslogChannelId == channelId) {
			slog.setSessionId(deviceConnInfo.syslogSubCount);
		}
	}

	/**
	 * Entry point for incoming channel data. The slot must be OPEN; a null slot or an out-of-range
	 * channelId throws inside the try and gives -1. NETCONF data is queued and dataListener
	 * notified, and a return of 0 signals inbound flow control; stream and syslog data go to the
	 * shared syslog queue; other types return 1 without storing anything.
	 */
	@Override
	public int sendChannelDataMsg(int deviceId, int channelId, ByteBuffer msg, int dataSize) {
		DeviceConnInfo devinfo;
		int ret = 1;

        	if ((devinfo = getDeviceConnInfo(deviceId)) == null) {
			logger.error("couldn't find deviceinfo");
			return -1;
		}

		try {
			ChannelInfo chan = devinfo.channels.elementAt(channelId);

			if (chan.channelState != CHANNEL_STATE_OPEN) {
				logger.error("couldn't find channelinfo");

				return -1;
			}

			if (chan.channelType == CHANNEL_TYPE_NETCONF) {
				ret = chan.addMessage(msg);
				chan.dataListener.sendNotification();
			} else if ((	chan.channelType == CHANNEL_TYPE_STREAM ||
					chan.channelType == SYSLOG_USER_CHANNEL_TYPE )) {

				if (sendSysLogMessage(deviceId, channelId, chan.channelType, msg) > 0) {
					syslogListener.sendNotification();
				}
			}


			// For stream and syslog channels ret stays 1 even when sendSysLogMessage dropped the
			// message.
			return ret;
		} catch(Exception e){
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * Records flow bookkeeping only: for an OPEN channel with streamingChannel set, it stores
	 * dataSize and the current time, and no data is passed here. Returns 1, or -1 for an unknown
	 * device, a channel not OPEN or an exception.
	 */
	public int sendChannelDataFlowMsg(int deviceId, int channelId, int dataSize) {
		DeviceConnInfo devinfo;
		int ret = 1;

        	if ((devinfo = getDeviceConnInfo(deviceId)) == null) {
			logger.error("couldn't find deviceinfo");
			return -1;
		}

		try {
			ChannelInfo chan = devinfo.channels.elementAt(channelId);

			if (chan.channelState != CHANNEL_STATE_OPEN) {
				logger.error("couldn't find channelinfo");

				return -1;
			}

			if (chan.streamingChannel) {
				chan.lastStreamingSize = dataSize;
				chan.lastStreamingTime = System.currentTimeMillis();
			}
			return ret;
		} catch(Exception e){
			e.printStackTrace();
			return -1;
		}
	}
	/**
	 * Non-blocking read of the NETCONF receive path: returns the oldest queued buffer, or null if
	 * the device is unknown, the channel is not OPEN or nothing is queued.
	 */
	@Override
	public ByteBuffer receiveNextChannelDataMsg(int deviceId, int channelId) {
		DeviceConnInfo devinfo;
		ByteBuffer msg = null;

                if ((devinfo = getDeviceConnInfo(deviceId)) == null) {
                        return null;
                }

		try {
			ChannelInfo chan = devinfo.channels.elementAt(channelId);

			if (chan.channelState != CHANNEL_STATE_OPEN) {
				return null;
			}

			msg = chan.getNextMessage();

		} catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
		}
		return msg;
	}

        /**
         * Allocates a channel slot and returns its id in 1..31, 0 when none is free, or -1 for an
         * unknown device. The search starts at nextChannelIndex and moves round-robin, so a freed
         * low slot is not reused until the index wraps back to it.
         */
        @Override
        public int getNextChannel(int deviceId, int channelType) {
		DeviceConnInfo devinfo;
		int idx;
		boolean channelFound = false;

		if ((devinfo = getDeviceConnInfo(deviceId)) == null) {
			return -1;
		}
		// Built before the lock is taken; it is stored only if a free slot is found, and its
		// fields are filled in afterwards.
		ChannelInfo ch = new ChannelInfo(channelType);

		synchronized (devinfo) {
			idx = devinfo.nextChannelIndex;
			// try to find the next free channel.
			while(true) {
				try {
					ChannelInfo chan = devinfo.channels.elementAt(idx);

					// An UNUSE slot is replaced by the new object rather than reused, so the old
					// channel's flags and counters do not carry over.
					if (chan == null || chan.channelState == CHANNEL_STATE_UNUSE) {
						devinfo.channels.setElementAt(ch, idx);
						channelFound = true;
						break;
					}

				} catch(ArrayIndexOutOfBoundsException e) {
					e.printStackTrace();
					return 0;
				}
				// not used the next one.
				idx++;

				// Wraps from 32 back to 1, skipping slot 0.
				if (idx == DeviceDataMatrix.MAX_CHANNEL_NUMBER_PER_DEVICE)
					idx = 1;
				// Stops after one full lap. Example: with nextChannelIndex 30 and slots 1..31 all
				// busy, the search visits 30, 31, 1 ... 29, reaches 30 again and returns 0.
				if (idx == devinfo.nextChannelIndex) {
					// we have looped through all the channel info and could not find a free channel.
					break;
				}
			}

			if (channelFound == true) {
				ch.channelId = idx;
				ch.channelState = CHANNEL_STATE_OPENPENDING;
				ch.channelType = channelType;
				// Example: a channel found at 31 sets the next start to 32, which wraps to 1.
				devinfo.nextChannelIndex = idx+1;
				if (devinfo.nextChannelIndex == DeviceDataMatrix.MAX_CHANNEL_NUMBER_PER_DEVICE)
					devinfo.nextChannelIndex = 1;

			} else {
				return 0;
			}
		}

		return ch.channelId;
	}

	/**
	 * Returns the handle that sendChannelCmdMsg stored for the channel, or -1 for an unknown
	 * device.
	 */
	@Override
	public int getChannelHdl(int did, int cid) {
		DeviceConnInfo devinfo;
        	int ret = -1;

	        if ((devinfo = getDeviceConnInfo(did)) == null) {
		    	return -1;
		}

		ChannelInfo chan = devinfo.channels.elementAt(cid);

		return chan.getChannelHdl();
	}

	/**
	 * Returns 0, not -1, when the device is unknown.
	 */
	@Override
	public int getDeviceLinkID(int deviceId) {
		DeviceConnInfo devInfo = getDeviceConnInfo(deviceId);

		if (devInfo == null) {
			logger.error("getDeviceLinkID: devInfo is null for deviceId = " + deviceId);

			return 0;
		}

		return devInfo.linkHandle;
	}

	/**
	 * Encodes the text with the platform default charset and feeds it through sendChannelDataMsg
	 * as if it came from the device; that call's result is discarded and 1 is always returned.
	 */
	@Override
	public int insertDataToChannelQueue(int deviceId, int channelId, String data) {
		ByteBuffer buff = ByteBuffer.wrap(data.getBytes());

		sendChannelDataMsg(deviceId, channelId, buff, buff.limit());
		return 1;
	}

	/**
	 * Called when a channel times out. Setting timeoutCalled makes every later parseDataOnStream
	 * on this channel return null at once, and closing the writer releases a reader already
	 * blocked there. A channel still OPENPENDING moves to OPENFAILURE and its cmdListener is
	 * notified, so waitForChannelOpenResp2 wakes and returns null.
	 */
	@Override
	public void updateChannelInfoTimeout(int deviceId, int channelId) {
		DeviceConnInfo devInfo = getDeviceConnInfo(deviceId);

		if (devInfo == null) {
			logger
					.error("updateChannelInfoTimeout: device "
									+ deviceId + "does not exist");
			return;
		}

		ChannelInfo chan = devInfo.channels.elementAt(channelId);

		if (chan == null) {
			logger
					.error("updateChannelInfoTimeout: channel = "
									+ channelId
									+ "does not exist for device "
									+ deviceId);

			return;
		}

		logger
				.info("updateChannelInfoTimeout: updating timeout flag for channel = "
								+ channelId
								+ "device " + deviceId);

		chan.timeoutCalled = true;

		try {
			chan.closeChannelPipes();

			if (chan.channelState == CHANNEL_STATE_OPENPENDING) {
				logger
						.debug("updateChannelInfoTimeout: channel state in pending, changing it to failure");

				chan.channelState = CHANNEL_STATE_OPENFAILURE;
				chan.cmdListener.sendNotification();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return;
	}

	/**
	 * Prepares a channel for reading: the device must be DEVICE_CONNECT and the slot allocated,
	 * then setOpened builds a new pipe pair and clears the receive queue. Returns the device's
	 * link handle on success and 0 otherwise.
	 */
	@Override
	public int initChannelResources(int deviceId, int channelId) {
		DeviceConnInfo devinfo;
		int link = 0;

		if ((devinfo = getDeviceConnInfo(deviceId)) == null) {
			logger.error("initChannelResources: device not found, deviceId = "
							+ deviceId + " channelId = " + channelId);

			return link;
		}

		if (devinfo.state != DEVICE_CONNECT) {
			logger.error("initChannelResources: device not in UP state, deviceId = "
							+ deviceId + " channelId = " + channelId);

			return link;
		}

		try {
			ChannelInfo chan = devinfo.channels.elementAt(channelId);

			if (chan == null) {
				logger
						.error("initChannelResources: channel info not found, deviceId = "
										+ deviceId
										+ " channelId = " + channelId);

				return link;
			}

			chan.setOpened();

			link = devinfo.linkHandle;
			logger.debug("initChannelResources: success for deviceId "
							+ deviceId + " channelId " + channelId + " linkId "
							+ link);

		} catch (Exception ex) {
			ex.printStackTrace();
			link = 0;
		}

		return link;
	}

	/**
	 * Changes the channel's type and discards both pipe ends, leaving reader and writer null until
	 * initChannelResources creates a new pair. An unknown device or an empty slot is only logged.
	 */
	public void setChannelType(int deviceId, int channelId, int type) {
		DeviceConnInfo devinfo;

		if ((devinfo = getDeviceConnInfo(deviceId)) == null) {
			logger.error("validateChannelData: device not found, deviceId = "
							+ deviceId + " channelId = " + channelId);

			return;
		}

		ChannelInfo chan = devinfo.channels.elementAt(channelId);

		if (chan == null) {
			logger
					.error("validateChannelData: channel not found, deviceId = "
									+ deviceId + " channelId = " + channelId);

			return;
		}
		chan.channelType = type;

		try {
			if (chan.writer != null) {
				chan.writer.close();
				chan.writer = null;
			}

			if (chan.reader != null) {
				chan.reader.close();
				chan.reader = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Checks that the device is DEVICE_CONNECT and the channel OPEN, and if so returns the
	 * device's link handle; 0 signals any failure, including an out-of-range channelId.
	 */
	@Override
	public int validateChannelInfo(int deviceId, int channelId) {
		DeviceConnInfo devinfo;
		int link = 0;

		if ((devinfo = getDeviceConnInfo(deviceId)) == null) {
			logger
					.error("validateChannelData: device not found, deviceId = "
									+ deviceId + " channelId = " + channelId);

			return link;
		}

		if (devinfo.state != DEVICE_CONNECT) {
			logger
					.error("validateChannelData: device not in UP state, deviceId = "
									+ deviceId + " channelId = " + channelId);

			return link;
		}

		try {
			ChannelInfo chan = devinfo.channels.elementAt(channelId);

			if (chan == null) {
				logger
						.error("validateChannelData: channel not found, deviceId = "
										+ deviceId
										+ " channelId = "
										+ channelId);

				return link;
			}

			if (chan.channelState != CHANNEL_STATE_OPEN) {
				logger
						.debug("validateChannelData: channel not in open state for deviceId = "
										+ deviceId
										+ " channelId = "
										+ channelId);

				return link;
			}

			link = devinfo.linkHandle;
			logger
					.debug("validateChannelData: success for deviceId = "
									+ deviceId + " channelId = " + channelId
									+ " linkId " + link);

		} catch (Exception ex) {
			ex.printStackTrace();
			link = 0;
		}

		return link;
	}

	/**
	 * Returns the node id stored by setDeviceConnected, or null if the device is unknown.
	 */
	@Override
	public String getDeviceNodeId(int deviceId) {
	    String nodeId = null;

	    DeviceConnInfo devInfo = getDeviceConnInfo(deviceId);
	    if (devInfo == null) {
		logger.debug("getDeviceNodeId: devInfo is null for deviceId = " + deviceId);
	    } else {
		nodeId = devInfo.getDeviceNodeId();
	    }
	    return nodeId;
	}
}
