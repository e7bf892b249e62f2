package net.jalnero.jmp.cmp.systemService.utilities;

import java.io.Serializable;

/**
 * RemoteAuth ClientInterface is a common interface for JmpRemoteAuth Client & TacacsAuthClient
 */
public interface RemoteAuthClientInterface extends Serializable{

    /**
     * authenticate() starts a login, and challenge() continues one after a challenge result.
     */
    public RemoteAuthData authenticate() throws Exception;

    public String getChallengePrompt();

    public long getSessionTimeOut();

    public long getSessionTime();

    public String getUserName();

    public RemoteAuthData challenge(String response) throws Exception;
}
