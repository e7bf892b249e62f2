/*
 * RADIUS client that sends one user's credentials to one server and reports the reply as
 * RemoteAuthData. A caller sets the host, secret, port, protocol, timeout, retries and credentials
 * through setters, then calls authenticate. authenticate builds an Access-Request and hands it to
 * realConnect. realConnect picks the authenticator from the protocol string, sends the request,
 * and turns the reply or any exception into remoteAuthData. When the server issues a challenge,
 * the request is kept in accessRequest so a later challenge call can resend it, with the user's
 * answer as the password, through the same RadiusClient.
 */
package net.jalnero.jmp.cmp.systemService.utilities;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import net.jradius.client.RadiusClient;
import net.jradius.client.auth.CHAPAuthenticator;
import net.jradius.client.auth.MSCHAPv1Authenticator;
import net.jradius.client.auth.MSCHAPv2Authenticator;
import net.jradius.client.auth.RadiusAuthenticator;
import net.jradius.dictionary.Attr_NASIPAddress;
import net.jradius.dictionary.Attr_NASIdentifier;
import net.jradius.dictionary.Attr_UserName;
import net.jradius.dictionary.Attr_UserPassword;
import net.jradius.packet.AccessAccept;
import net.jradius.packet.AccessReject;
import net.jradius.packet.AccessRequest;
import net.jradius.packet.RadiusResponse;
import net.jradius.packet.attribute.AttributeFactory;
import net.jradius.packet.attribute.AttributeList;
import net.jradius.packet.attribute.RadiusAttribute;
import net.jalnero.jmp.constant.remoteAuth.RemoteAuthCode;
import net.jalnero.jmp.crypt.CryptUtil;

public class JmpRemoteAuthorizationClient implements RemoteAuthClientInterface {
    private static final long serialVersionUID = 1L;
    /**
     * Name of the reply attribute whose value becomes the remote profile name on an accept; only
     * the first matching attribute is used.
     */
    private final static String VSA_ATTR_NAME = "Juniper-Junosspace-Profiles";
    private String radiusServer;
    private String radiusSecret;
    private String user_name;
    private String password;
    /**
     * Standard RADIUS ports: 1812 for authentication and 1813 for accounting; only the
     * authentication port has a setter.
     */
    private int auport = 1812;
    private int accport = 1813;
    private String protocol = "PAP";
    private RadiusClient radiusClient = null;
    /**
     * In milliseconds; authenticate divides it by 1000 for the RadiusClient, so 4000 gives 4
     * seconds, 2500 gives 2, and anything under 1000 gives 0.
     */
    private int socket_timeout = 4000;
    private int retries = 3;
    private String type = RemoteAuthCode.RemoteServerType.val(RemoteAuthCode.RemoteServerType.RADIUS_SERVER.ordinal());
    private String challengePrompt = null;
    private String chapResponse = "";
    /**
     * Set only when a challenge arrives, and holds the request that challenge() will resend;
     * cleared after an accept or an unexpected reply.
     */
    private AccessRequest accessRequest;
    /**
     * Creation time in milliseconds; callers read it and session_timeout (120000 ms by default)
     * through the interface, and neither value is used inside this class.
     */
    private long session_time = new Date().getTime();
    private long session_timeout = 1000 * 60 * 2; //Default session timeout is 2 min.
    private long cred_nonce = 0;
    /**
     * Result of the latest authenticate or challenge call.
     */
    private RemoteAuthData remoteAuthData;

    static {
        // jradius builds and reads packet attributes through this dictionary; MS-CHAP needs MD4 (BC)
        AttributeFactory.loadAttributeDictionary("net.jradius.dictionary.AttributeDictionaryImpl");
        CryptUtil.registBCProvider();
    }

    public RemoteAuthData getRemoteAuthData() {
        return remoteAuthData;
    }

    /**
     * Create a client instance without a hostname
     */
    public JmpRemoteAuthorizationClient() {
        // Every constructor refreshes the shared NAS IP, and fills the NAS identifier the first
        // time, because authenticate puts both into each request.
        LoginUtilities.radiusClientInitializer();
    }

    /**
     * Create a client instance with user specified hostname
     */
    public JmpRemoteAuthorizationClient(String hostname) {
        radiusServer = hostname;
        LoginUtilities.radiusClientInitializer();
    }

    /**
     * Create a client instance with user specified hostname and port number
     */
    public JmpRemoteAuthorizationClient(String hostname, int port) {
        radiusServer = hostname;
        auport = port;
        LoginUtilities.radiusClientInitializer();
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHostname() {
        return radiusServer;
    }

    public void setHostname(String hostname) {
        radiusServer = hostname;
    }

    public void setPort(int port) {
        auport = port;
    }

    public void setRetry(int times) {
        retries = times;
    }

    public void setUserName(String user_name) {
        this.user_name = user_name;
    }

    public void setSessionTime(long time) {
        session_time = time;
    }

    public void setSessionTimeOut(long time) {
        session_timeout = time;
    }

    public void setSessionKey(long nonce) {
        cred_nonce = nonce;
    }

    public long getSessionKey() {
        return cred_nonce;
    }

    @Override
    public long getSessionTime() {
        return session_time;
    }

    @Override
    public long getSessionTimeOut() {
        return session_timeout;
    }

    @Override
    public String getUserName() {
        return user_name;
    }

    public String getUserPass() {
        return password;
    }

    @Override
    public String getChallengePrompt() {
        return challengePrompt;
    }

    public void setChallengeResponse(String response) {
        chapResponse = response;
    }

    public void setUserPass(String user_pass) {
        password = user_pass;
    }

    public void setSharedSecret(String shared_secret) {
        radiusSecret = shared_secret;
    }

    public int getTimeout() {
        return socket_timeout;
    }

    public void setTimeout(int socket_timeout) {
        this.socket_timeout = socket_timeout;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    /**
     * Send the username/password to the RADIUS server to be authenticated
     *
     * @throws Exception if anything goes wrong during the authentication process
     */
    @Override
    public RemoteAuthData authenticate() throws Exception {
        // Host resolution can throw before any packet is built, and that exception reaches the
        // caller unchanged.
        InetAddress serverIp = InetAddress.getByName(radiusServer);
        AttributeList attList = new AttributeList();
        attList.add(new Attr_UserName(user_name));
        attList.add(new Attr_UserPassword(password));
        attList.add(new Attr_NASIPAddress(LoginUtilities.nas_ip_address));
        attList.add(new Attr_NASIdentifier(LoginUtilities.nas_identifier));

        // A new RadiusClient is made on each call; challenge reuses this field, so it depends on
        // the client made here.
        radiusClient = new RadiusClient(serverIp, radiusSecret, auport, accport, (socket_timeout / 1000));
        AccessRequest request = new AccessRequest(radiusClient, attList);
        try {
            realConnect(request);
            if (remoteAuthData != null) {
                remoteAuthData.setServerName(radiusServer);
            }
        } catch (Exception e) {
            throw e;
        }
        return remoteAuthData;
    }

    /**
     * Any exception raised inside is turned into a result instead of propagating. A message
     * containing "challenge" in any case becomes code 11 with the prompt saved; anything else
     * becomes code -1.
     */
    private void realConnect(AccessRequest request) throws Exception {
        try {
            // PAP through JmpPAPAuthorizationHandler is the default. Only the exact strings
            // "CHAP", "MS-CHAP" and "MS-CHAPv2" select another authenticator, so "chap" falls back
            // to PAP.
            RadiusAuthenticator o = new JmpPAPAuthorizationHandler();
            if (protocol.equals("CHAP")) {
                o = new CHAPAuthenticator();
            } else if (protocol.equals("MS-CHAP")) {
                o = new MSCHAPv1Authenticator();
            } else if (protocol.equals("MS-CHAPv2")) {
                o = new MSCHAPv2Authenticator();
            }

            // The reply packet's own RADIUS code (2 for Access-Accept, 3 for Access-Reject) is
            // passed straight into RemoteAuthData.
            RadiusResponse reply = radiusClient.authenticate(request, o, retries);
            if (reply instanceof AccessAccept) {
                AttributeList aList = reply.getAttributes();
                // An accept with no attributes carries no profile list.
                if (aList == null || aList.getSize() == 0) {
                    remoteAuthData = new RemoteAuthData(reply.getCode(), null, radiusServer);
                } else {
                    String profileName = null;
                    Iterator itr = aList.getAttributeList().iterator();
                    while (itr.hasNext()) {
                        RadiusAttribute attr = (RadiusAttribute) itr.next();
                        if (VSA_ATTR_NAME.equals(attr.getAttributeName())) {
                            profileName = attr.getValue().toString();
                            break;
                        }
                    }
                    if (profileName != null) {
                        List<RemoteAuthData.ProfileData> list = new ArrayList<RemoteAuthData.ProfileData>();
                        list.add(new RemoteAuthData.ProfileData(profileName));
                        remoteAuthData = new RemoteAuthData(reply.getCode(), list, radiusServer);
                    } else {
                        remoteAuthData = new RemoteAuthData(reply.getCode(), null, radiusServer);
                    }
                }
                radiusClient.close();
                accessRequest = null;
            } else if (reply instanceof AccessReject) {
                remoteAuthData = new RemoteAuthData(reply.getCode(), null, radiusServer);
                radiusClient.close();
            } else {
                // Any reply other than an accept or a reject is reported with code -1.
                remoteAuthData = new RemoteAuthData(-1, null, radiusServer);
                radiusClient.close();
                accessRequest = null;
            }
        } catch (Exception rexp) {
            String replyMessage = rexp.getMessage();
            if ((replyMessage != null) && (replyMessage.toLowerCase().indexOf("challenge") >= 0)) {
                accessRequest = request;
                int ind = rexp.getMessage().indexOf("%challenge");
                // The prompt is the message text before "%challenge", so "Enter PIN%challenge"
                // yields "Enter PIN".
                challengePrompt = rexp.getMessage().substring(0, ind);
                // 11 is the RADIUS Access-Challenge code
                remoteAuthData = new RemoteAuthData(11, null, radiusServer);
            } else {
                remoteAuthData = new RemoteAuthData(-1, null, radiusServer);
            }
        }
    }

    @Override
    public RemoteAuthData challenge(String challengeResponse) throws Exception {
        chapResponse = challengeResponse.trim();
        accessRequest.overwriteAttribute(new Attr_UserPassword(chapResponse));
        try {
            realConnect(accessRequest);
        } catch (Exception e) {
            remoteAuthData = new RemoteAuthData(-1, null, radiusServer);
            throw e;
        }
        return remoteAuthData;
    }

}
