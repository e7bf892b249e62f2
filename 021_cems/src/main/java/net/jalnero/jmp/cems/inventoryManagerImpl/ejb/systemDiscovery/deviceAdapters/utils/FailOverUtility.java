/*
 * Decides whether a device must be reached over telnet instead of SSH. The public entry points run
 * nmap as an external process against port 23 and the given SSH port. They scan its text output
 * line by line for open telnet and SSH entries and map the two flags to an answer. When both ports
 * are open, or nmap cannot be run or read, a bare SSH handshake to the device settles it. All
 * methods are static and share only the logger.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.systemDiscovery.deviceAdapters.utils;

import com.sshtools.net.SocketTransport;
import com.sshtools.ssh.SshConnector;
import com.sshtools.ssh.SshException;
import com.sshtools.ssh2.Ssh2Client;
import com.sshtools.ssh2.Ssh2Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.jalnero.jmp.cmp.deviceManager.DeviceConnDO;
import net.jalnero.jmp.cmp.utils.IPv6AddressUtil;
import net.jalnero.jmp.utils.sshclient.DevIOContextFactory;

import org.apache.log4j.Logger;

/**
 * The Utility class which checks whether the device requires an alternate method of communication method incase of
 * failover.
 */
public class FailOverUtility {

	private static final Logger log = Logger.getLogger(FailOverUtility.class);

	/**
	 * Returns true if the device has to be reached through telnet instead of ssh,
	 * based on an NMAP probe of the telnet and ssh ports.
	 * 
	 * @return true if failover to telnet is needed
	 */
	public static Boolean isFailOverToTelnetNeeded(DeviceConnDO connDO, int sshPort) {
		// Passes no local address, so nmap gets no -S source option.
		return isFailOverToTelnetNeeded(connDO, sshPort, null);
	}

	/**
	 * Returns true if the device has to be reached through telnet instead of ssh,
	 * based on an NMAP probe of the telnet and ssh ports sent from the given local IP.
	 * 
	 * @return true if failover to telnet is needed
	 */
	public static Boolean isFailOverToTelnetNeeded(DeviceConnDO connDO, int sshPort, String devIP) {
		// Only the device IP from connDO is used, and the answer comes from doNMAPProbeOnHost,
		// which may end in an SSH handshake.
		String ip = connDO.ipAddress();
		log.info("Starting failover check for device with IP " + ip);
		boolean failoverStatus = doNMAPProbeOnHost(sshPort, ip, devIP);
		log.info("Ending failover check for device with IP " + ip + ", status-" + failoverStatus);
		return failoverStatus;
	}

	private static Boolean doNMAPProbeOnHost(int sshPort, String ip, String localIP) {
		log.info("Starting nmap probe for device with IP " + ip + " through local ip: "+localIP);
		Boolean failOver = false;

		// The arguments go to exec as an array, one element each, so no shell splits or expands
		// them; for sshPort 22 the command is nmap <ip> -PN -p23,22, scanning without a ping
		// first.
		List<String> commandArgs = new ArrayList<String>();
		commandArgs.add("nmap");
		commandArgs.add(ip);
		commandArgs.add("-PN");
		commandArgs.add("-p23," + sshPort);
		// -6 is added only when both the target and the local address pass the IPv6 check.
		if(IPv6AddressUtil.isValidIPv6(ip) && IPv6AddressUtil.isValidIPv6(localIP)){
			commandArgs.add("-6");
		}
		if(localIP!=null){
			commandArgs.add("-S");
			commandArgs.add(localIP);
		}
		String[] commandArray = commandArgs.toArray(new String[commandArgs.size()]);
		String command = Arrays.toString(commandArray);
		Process process = null;
		InputStream inputStream = null;
		BufferedReader stdOut = null;
		try {
			// An address starting with '-' would be read by nmap as an option, so it is refused
			// before launch, and the IOException sends control to the SSH-only check below.
			if (isOptionLike(ip) || isOptionLike(localIP)) {
				throw new IOException("Invalid address for nmap command: " + command);
			}
			// executeShellCommand blocks until nmap exits and yields null on a nonzero exit or an
			// interrupt, so the output is read only after the process has finished.
			process = executeShellCommand(commandArray);
			if (process == null) {
				throw new IOException("nmap command did not complete successfully: " + command);
			}

			boolean sshOpen = false;
			boolean telnetOpen = false;
			// For sshPort 22 this is "22/tcp", which matches an nmap line such as "22/tcp open
			// ssh".
			String sshMatch = sshPort+"/tcp";
			String str;
			inputStream = process.getInputStream();
			stdOut = new BufferedReader(new InputStreamReader(inputStream));
	
			while ((str = stdOut.readLine()) != null) 
			{
				// Each flag latches: once a line shows its port open, later lines cannot clear it.
				if (!telnetOpen) 
				{
				   telnetOpen = (isTelnetOpen(str));
				}
				if (!sshOpen) 
				{
				   sshOpen = (isSSHOpen(str, sshMatch));
				}
			}
			
			// Both open lets the SSH handshake decide, only telnet open means fail over, and only
			// SSH open or neither open keeps SSH.
			if(telnetOpen && sshOpen)
			{
				failOver = sshFailOverCheck(sshPort,ip);
			}  
			
			else if(!telnetOpen && sshOpen)
			{
				failOver = false;
			}
			
			else if(telnetOpen && !sshOpen)
			{
				failOver = true;
			}
			
			else if(!telnetOpen && !sshOpen)
			{
				failOver = false; 
			}	
			log.debug("failOver = "+failOver+ " isSSHPortOpen() = "+sshOpen + " isTelnetPortOpen() = "+telnetOpen);
		} 
		catch (IOException e) 
		{
			// A refused address, a nonzero nmap exit or a read error all end here.
			log.error("Error executing nmap command, so doing only sshv2 connection failover check", e);
			failOver = sshFailOverCheck(sshPort,ip);
		} 
		finally 
		{
		    try{
		       if(inputStream!=null){
			          inputStream.close();
			       }
		    }catch (IOException e) {

			}
		    try{
		       if(stdOut!=null){
			          stdOut.close();
			       }
		    }catch (IOException e) {

			}
		    
		    // The process has already exited, so destroy only releases it once its streams are
		    // closed.
		    if(process !=null){
		       log.debug("Now Nmap completed for "+ip+" so destroying the Nmap Unix Process.");
		       process.destroy();
			}
		}

		log.info("End nmap probe for device with IP " + ip);
		return failOver;

	}

	
	public static Boolean isTelnetOpen(String line) 
	{
		// A line counts only if it holds all three substrings, as in "23/tcp open telnet".
		if (line != null && line.contains("23/tcp") && line.contains("open") && line.contains("telnet")) 
		{
			return true;
		}
	  return false;
	}
	
	public static Boolean isSSHOpen(String line, String sshPattern) 
	{
		if (line != null && line.contains(sshPattern) && line.contains("open") && line.contains("ssh")) 
		{
			return true;
		}
	  return false;
	}

	/**
	 * Leading spaces are trimmed first, so " -x" is refused as well.
	 */
	private static boolean isOptionLike(String value) {
		return value != null && value.trim().startsWith("-");
	}

	private static Process executeShellCommand(String[] command) throws IOException {
		try {
			Process process = Runtime.getRuntime().exec(command);
			int exitValue = process.waitFor();
			if (exitValue != 0) {
				return null;
			}
			return process;
		} catch (InterruptedException e) 
		{
			log.error("InterruptedException while executing ShellCommand"+Arrays.toString(command), e);
		}
		return null;
	}

	private static Process executeShellCommand(String command) throws IOException {
		try {

			Process process = Runtime.getRuntime().exec(command);
			int exitValue = process.waitFor();
			if (exitValue != 0) {
				return null;
			}
			return process;

		} catch (InterruptedException e) 
		{
			log.error("InterruptedException while executing ShellCommand"+command, e);
		}
		return null;
	}

	/**
	 * Connects with an empty user name and a 10000 ms socket timeout. A completed connection gives
	 * false. An SshException or SocketException gives true, meaning telnet is needed. Any other
	 * IOException gives false.
	 */
	private static Boolean sshFailOverCheck(int sshPort, String ip) {
		log.info("Starting failover check for device with IP " + ip);
		Ssh2Client client = new Ssh2Client();
		try {
			SshConnector connector = SshConnector.createInstance();
			Ssh2Context context = DevIOContextFactory
					.getSyncSshContext(connector);
			context.setSocketTimeout(10000);
			SocketTransport io = new SocketTransport(ip, sshPort);
			client = (Ssh2Client) connector.connect(io, "", true);
			client.disconnect();
			return false;
		} catch (SshException ex) {
			log.warn("Assuming the device is WW Junos Device based on : "
					+ ex.getMessage());
			client.disconnect();
			return true;
		} catch (SocketException se)
		{
			log.warn("Assuming the device is WW Junos Device based on :"+ se.getMessage());
			client.disconnect();
			return true;
		}
		catch (IOException ex) 
		{
			log.error("IOException while trying to connect to the device" , ex);
			client.disconnect();
			return false;
		} 
		finally 
		{
			log.info("Ending failover check for device with IP " + ip);
		}
	}

}
