/*
 * Carries a user profile for XML binding by field: id, name, an optional title, the authentication
 * mode, the X.509 mode, and the collections of users and auth servers attached to it. The users
 * and authServers collections start null unless a constructor or setter supplies them. The add
 * methods create an ArrayList on first use, and the remove methods do nothing while a collection
 * is null. The String constants give the authentication mode values and AUTHDOMAIN_DEFAULT.
 */
package net.jalnero.jmp.cmp.systemService.security;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

import net.jalnero.jmp.AbstractManagedObject;

import org.apache.log4j.Logger;

@XmlRootElement(name= "UserProfile")
@XmlAccessorType(XmlAccessType.FIELD)
public class UserProfileTO extends AbstractManagedObject implements Serializable{

	private static final Logger logger = Logger.getLogger(UserProfileTO.class);
	private int id;
	private String name;
    private String title;

	private String authMode;
	private Collection<UserTO> users;
	private Collection<AuthServerTO> authServers;
	/**
	 * Starts as "NO" rather than null, so a profile built by any constructor reports a value
	 * before setX509CertAuthMode is called.
	 */
	private String x509CertAuthMode = "NO";
    public final static String AUTHMODE_LOCAL = "Local";
    public final static String AUTHMODE_REMOTE_LOCAL = "Remote_Local";
    public final static String AUTHMODE_REMOTE = "Remote";
    public final static String AUTHDOMAIN_DEFAULT = "default";
    private String moid;
	public UserProfileTO()
	{
	}
	
	public UserProfileTO(
            String userProfileName, String title)
	{
		this.name = userProfileName;
        this.title = title;
	}
	
	public UserProfileTO(
			String userProfileName,
			String title,
			Collection<AuthServerTO> authServers,
			Collection<UserTO> users)
	{
		this.name = userProfileName;
        this.title = title;
		this.authServers = authServers;
		this.users = users;
	}

	public int getId() {
		return this.id;
	}

	public void setId(int id) {
		this.id = id;
	}

    @Override
    public String getName()
    {
        return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

    /**
     * Falls back to the name when no title was set, e.g. new UserProfileTO("admin", null) reports
     * the title "admin"; an empty title is returned as it is.
     */
    public String getTitle() {
        if (this.title == null) {
            return getName();
        }
        else {
            return this.title;
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }
	public String getAuthMode() {
		return authMode;
	}

	public void setAuthMode(String authMode) {
		this.authMode = authMode;
	}

	public String getX509CertAuthMode() {
		return x509CertAuthMode;
	}

	public void setX509CertAuthMode(String x509CertAuthMode) {
		this.x509CertAuthMode = x509CertAuthMode;
	}

    public Collection<UserTO> getUsers()
    {
		return users;
	}
	
    public void setUsers(Collection<UserTO> users)
    {
		this.users = users;
	}
	
	/**
	 * Creates the list on first use; a collection passed to setUsers or the constructor is added
	 * to in place, so an unmodifiable one would throw here.
	 */
	public void addUser(UserTO user)
	{
		if (users  == null){
            users = new ArrayList<UserTO>();
		}
		users.add(user);
	}
	
	/**
	 * Does nothing when the list is null or lacks the user; the match uses the element's equals.
	 */
	public void removeUser(UserTO user)
	{
		try {
			if (users !=null  &&  users.contains(user))
				users.remove(user);
		}
		catch(NullPointerException e)
		{
			logger.error(e.toString());
		}
	}
	
    public Collection<AuthServerTO> getAuthServers()
    {
		return authServers;
	}
	
    public void setAuthServers(Collection<AuthServerTO> servers)
    {
		this.authServers = servers;
	}
	
	public void addAuthServer(AuthServerTO server)
	{
		if (authServers  == null){
            authServers = new ArrayList<AuthServerTO>();
		}
		authServers.add(server);
	}

	public void removeAuthServer(AuthServerTO server)
	{
		try {
			if (authServers !=null  &&  authServers.contains(server))
				authServers.remove(server);
		}
		catch(NullPointerException e)
		{
			logger.error(e.toString());
		}
	}
	
	@Override
	public void setMOID(String moid) {
		this.moid = moid;
	}
    
	/**
	 * Builds the MOID as category, colon, raw id, e.g. ("USER", 7) gives "USER:7".
	 */
	public void setMOID(String entyCat, int rawId) {
		this.moid = entyCat + ":" + rawId;		
	}
    
	@Override
	public String getMOID() {
		return moid;
	}
	
    /**
     * The audit text carries only the auth mode, e.g. "Auth Mode = Local"; a null mode prints
     * "Auth Mode = null".
     */
    @Override
    public String getAuditDetail(){
        return "Auth Mode = " + getAuthMode();
    }
    
}
