/*
 * Authenticates and authorizes one user against a TACACS+ server configured through setters, and
 * returns a RemoteAuthData. authenticate resolves the host, then on each attempt opens a fresh
 * client and session and logs in with PAP or CHAP through the two private helpers, which use the
 * shared tacClient and tacSession fields. On a pass it requests authorization for the service
 * command and reads the profile attribute from the reply. Server statuses become the codes 2
 * (accept), 3 (reject) or -1, and the result is also kept in remoteAuthData. Protocol, retries,
 * secret, user, password, port and timeout must be set before authenticate, and a separate static
 * probe checks whether a server answers at all.
 */
package net.jalnero.jmp.cmp.systemService.utilities;

import com.theorem.tacacs.AVPair;
import com.theorem.tacacs.AttributeList;
import com.theorem.tacacs.AuthenticationPacket;
import com.theorem.tacacs.AuthorizationPacket;
import com.theorem.tacacs.ClientReceiveException;
import com.theorem.tacacs.TACACSClient;
import com.theorem.tacacs.TACACSSession;
import com.theorem.tacacs.util.Util;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.jalnero.jmp.exception.JMPException;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

public class TacacsRemoteAuthorizationClient implements RemoteAuthClientInterface{   

    private static final Logger logger                      = Logger.getLogger(TacacsRemoteAuthorizationClient.class);
    /**
     * Returned only by the static probe; authenticate reports through RemoteAuthData codes
     * instead.
     */
    public static int AUTH_SUCCESS = 1000;
    public static int AUTH_FAILURE = 999;
    public static int AUTH_EXCEPTION = -999;
    private RemoteAuthData remoteAuthData;
    private String tacplusServerName;
    private int authPort;
    private String type;
    private int timeout;
    private int retries;
    private String userName;
    private String password;
    private String secretKey;
    private String protocol;
    private TACACSClient tacClient                          = null;
    private TACACSSession tacSession                        = null;
    private String challengePrompt                          = null;
    /**
     * Captured in milliseconds when the object is created. Together with the 120000 ms (two
     * minute) timeout below, this class uses it only through its getter.
     */
    private long session_time                               = new Date().getTime();
    private long session_timeout                            = 120000L;
    
    private static final String VSA_ATTRIBUTE ="network-management-profiles";
    private static final String VSA_COMMAND ="service=junosspace-exec";
   
    private static final String PROTOCOL_PAP = "PAP";
    private static final String PROTOCOL_CHAP = "CHAP";

    

    /**
     * Default Constructor
     */
    public TacacsRemoteAuthorizationClient() {

    }

    /**
     * post Constructor to populate the Server Name
     * 
     * @param hostname
     */
    public TacacsRemoteAuthorizationClient(String hostname) {
    	tacplusServerName = hostname;
    }
    
	public TacacsRemoteAuthorizationClient(String hostname, int port) {
		tacplusServerName = hostname;
		authPort = port;
	}

    /**
     * Handles TACACS authentication and authorization
     * 
     * @return 
     * @throws Exception
     */
    @Override
    public RemoteAuthData authenticate()  throws Exception{

        int responseCode = -1;
        InetAddress serverIp;
		try {
			// A name that cannot be resolved fails before any attempt, so it is never retried.
			serverIp = InetAddress.getByName(tacplusServerName);
		} catch (Exception e) {
			throw new JMPException("Invalid serverIP provided",e);
		}

        int counter = 1;
        // Attempts run from 1 to retries inclusive, so retries of 3 allows three. Any reply from
        // the server ends the loop with break, and only an exception moves on to another attempt.
        for (; counter <= retries; counter++) {
            try {
                if (counter != 1) {
                	logger.log(Priority.WARN,"TACACSClient retrying request (attempt " + counter + ")... with timeout value(ms):" + timeout);
                }
                
                // A new client is built for each attempt with the shared secret and the timeout in
                // milliseconds, and the finally block closes it.
                tacClient = new TACACSClient(serverIp, authPort, secretKey, timeout);
                
                tacClient.enableMultipleSessions(false);
                tacClient.setDebug(true);
                tacSession = tacClient.createSession(null);
                // The protocol string must match exactly. An unsupported or missing value throws
                // inside the try, so it is caught like any other failure, recorded as -1 and
                // retried.
                if (protocol.equals(PROTOCOL_PAP)){
                	responseCode = papAuthentication();
                } else if (protocol.equals(PROTOCOL_CHAP)){
                	responseCode = chapAuthentication();
                } else {
                	throw new JMPException("Unsupported Protocol. Only PAP and CHAP Supported.");
                }
               
                // Only authentication status 1 goes on to authorization; status 2 becomes reject
                // code 3 and every other status becomes -1.
                if(responseCode == 1){
                	AttributeList autha = new AttributeList();
            		autha.add(VSA_COMMAND);
            		// The authorization request carries the service command as its only attribute.
            		tacSession.setRequestAttributes(autha);
            		tacClient.reset();
            		
            		// 6: authorization via TACACS+
            		AuthorizationPacket authorPacket = 
            			(AuthorizationPacket) tacClient.authorization(6,tacSession);	
            		
            		// Authorization status 1 (pass add) and 2 (pass replace) grant access; 16 (fail) is a reject.
            		int authorStatus = authorPacket.getStatus();
            		// Any authorization status other than the two passes ends the attempt without
            		// reading attributes, with 16 mapped to reject code 3 and the rest to -1.
            		if (authorStatus != 1 && authorStatus != 2) {
            			this.remoteAuthData = new RemoteAuthData(authorStatus == 16 ? 3 : -1, null, serverIp.getHostAddress());
            			break;
            		}
            		
            		AttributeList  attribs = authorPacket.getResponseAttributes();
            		
            		// Only the single named profile attribute is read; when it is absent the user
            		// is still accepted, with an empty profile list.
            		AVPair pair = attribs.get(VSA_ATTRIBUTE);
            		if(pair != null){
            			String profileName = pair.getValue();
            			List<RemoteAuthData.ProfileData> list = new ArrayList<RemoteAuthData.ProfileData>();
            			list.add(new  RemoteAuthData.ProfileData(profileName));
                        this.remoteAuthData = new RemoteAuthData( 2 , list, serverIp.getHostAddress());
            		}else {
            			this.remoteAuthData = new RemoteAuthData(2, null, serverIp.getHostAddress());
            		}
            		
                    break;
                } else if (responseCode == 2) {
                    this.remoteAuthData = new RemoteAuthData( 3 , null, serverIp.getHostAddress());
                    break;
                } else {
                    this.remoteAuthData = new RemoteAuthData( -1 , null, serverIp.getHostAddress());
                    break;
                }

            } catch (Exception ex) {
            	// Records -1 for this attempt and, lacking a break, lets the loop try again; if
            	// every attempt throws, -1 is the final result.
            	this.remoteAuthData = new RemoteAuthData( -1 , null, serverIp.getHostAddress());
            } finally {
            	// Runs on every attempt, also after break, so neither the session nor the client
            	// outlives one attempt.
            	tacSession = null;
                if (tacClient != null) tacClient.close();
            }

        }
        // Replaces the resolved IP address given to the constructor with the configured host name,
        // so a server set by name reports that name.
        remoteAuthData.setServerName(tacplusServerName);
        return remoteAuthData;
    }   
    
    // authen type 2 = PAP, service 1 = login, action 1 = login
    private int papAuthentication() throws Exception {
 		// Uses the client and session that authenticate opened for the current attempt. The
 		// password goes as plain ASCII bytes, and the reply's status is returned for authenticate
 		// to map.
 		tacSession.setPrivLevel(1);
        tacSession.setAuthenType(2);
        tacSession.setService(1);
        tacSession.setName(userName);
        byte[] data = Util.toASCII(password);
        AuthenticationPacket authenP = (AuthenticationPacket) tacClient.authentication(1, tacSession, data);
        return authenP.getStatus();
    }
    
    // authen type 3 = CHAP, service 1 = login, action 1 = login
    private int chapAuthentication() throws Exception {
 		tacSession.setPrivLevel(1);
        tacSession.setAuthenType(3);
        tacSession.setService(1);
        tacSession.setName(userName);
        // Unlike PAP, the data is derived from the password by the library's CHAP helper rather
        // than sent as text.
        byte[] data = AuthenticationPacket.createChap(password);
        AuthenticationPacket authenP = (AuthenticationPacket) tacClient.authentication(1, tacSession, data);
        return authenP.getStatus();
    }
    
    /**
     * Probes the server with a test PAP login.
     * Returns AUTH_SUCCESS on any reply, AUTH_EXCEPTION on a receive error,
     * otherwise AUTH_FAILURE.
     */
    public static int isRemoteTACPLUSServerAvailiable (String serverIp, String sharedSecret, int port) {
		TACACSClient tacClient = null;

		InetAddress ip;
		try {
			// An unresolvable address counts as a failure at once, without any attempt.
			ip = InetAddress.getByName(serverIp);
		} catch(Exception e) {
			return AUTH_FAILURE;
		}

		int counter = 1;
		for (; counter <= 3; counter++) {
			try {
				if (counter != 1)
					logger.log(Priority.WARN, "TACACSClient retrying request (attempt " + counter + ")... with timeout value(ms):" + 6000);

				// Each probe attempt uses a fixed 6000 ms timeout and a fixed test login.
				tacClient = new TACACSClient(ip, port, sharedSecret, 6000);

				TACACSSession tacSession = tacClient.createSession(null);

				tacSession.setPrivLevel(1);
				tacSession.setAuthenType(2);
				tacSession.setService(1);
				String userName = "test";
				tacSession.setName(userName);
				String password = "test";
				byte[] data = Util.toASCII(password);
				AuthenticationPacket packet = 
					(AuthenticationPacket) tacClient.authentication(1, tacSession, data);

				return AUTH_SUCCESS;

			} catch (Exception ex) {
				// A receive error returns at once; any other exception falls through to the next
				// of the three attempts, and three of those end in AUTH_FAILURE.
				if (ex instanceof ClientReceiveException) {
					return AUTH_EXCEPTION;
				}
			} finally {
				if (tacClient != null)
					tacClient.close();
			}

		}
		return  AUTH_FAILURE;
	}


	public RemoteAuthData getRemoteAuthData() {
		return remoteAuthData;
	}


	public void setRemoteAuthData(RemoteAuthData remoteAuthData) {
		this.remoteAuthData = remoteAuthData;
	}
	

    public String getTacplusServerName() {
		return tacplusServerName;
	}


	public void setTacplusServerName(String tacplusServerName) {
		this.tacplusServerName = tacplusServerName;
	}


	public int getAuthPort() {
		return authPort;
	}


	public void setAuthPort(int authPort) {
		this.authPort = authPort;
	}


	public String getProtocol() {
		return protocol;
	}


	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}


	public String getSecretKey() {
		return secretKey;
	}


	public void setSecretKey(String secretKey) {
		this.secretKey = secretKey;
	}


	public String getPassword() {
		return password;
	}


	public void setPassword(String password) {
		this.password = password;
	}


	@Override
	public String getUserName() {
		return userName;
	}


	public void setUserName(String userName) {
		this.userName = userName;
	}


	public int getRetries() {
		return retries;
	}


	public void setRetries(int retries) {
		this.retries = retries;
	}


	public String getType() {
		return type;
	}


	public void setType(String type) {
		this.type = type;
	}


	public int getTimeout() {
		return timeout;
	}


	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}


	@Override
	public String getChallengePrompt() {
		return challengePrompt;
	}


	public void setChallengePrompt(String challengePrompt) {
		this.challengePrompt = challengePrompt;
	}


	public TACACSClient getTacClient() {
		return tacClient;
	}


	public void setTacClient(TACACSClient tacClient) {
		this.tacClient = tacClient;
	}


	public TACACSSession getTacSession() {
		return tacSession;
	}


	public void setTacSession(TACACSSession tacSession) {
		this.tacSession = tacSession;
	}


	@Override
	public long getSessionTimeOut() {
		return this.session_timeout;
	}
	@Override
	public long getSessionTime() {
		return this.session_time;
	}
	@Override
	public RemoteAuthData challenge(String challengeResponse) throws Exception {
		return null;
	}
}
