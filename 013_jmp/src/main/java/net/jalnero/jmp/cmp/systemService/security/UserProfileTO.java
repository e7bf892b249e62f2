/*
 * Holds one user profile: its id, name, optional title, authentication mode, and the users and
 * authentication servers attached to it, with field-based XML binding. The add methods create
 * their lists on first use, the title falls back to the name, and the MOID can be set directly or
 * built from a category and a row id. The audit detail reports only the authentication mode.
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

@XmlRootElement(name = "UserProfile")
@XmlAccessorType(XmlAccessType.FIELD)
public class UserProfileTO extends AbstractManagedObject implements Serializable{
	/**
	 * Shared by both remove methods to log any NullPointerException they catch.
	 */
	private static Logger logger = Logger.getLogger(UserProfileTO.class); 
	
    private int id;
    private String name;
    private String title;
    private String authMode;
    private Collection<UserTO> users;
    private Collection<AuthServerTO> authServers;
    /**
     * These constants name the auth mode values, but setAuthMode stores any string without
     * checking it.
     */
    public static final String AUTHMODE_LOCAL = "LOCAL";
    public static final String AUTHMODE_REMOTE_LOCAL = "REMOTE_LOCAL";
    public static final String AUTHMODE_REMOTE = "REMOTE";
    public static final String AUTHDOMAIN_DEFAULT = "default";
    
    private String moid;
    
    public UserProfileTO() {
    }
    
    /**
     * Leaves users and authServers null until an add or set method fills them.
     */
    public UserProfileTO(String name, String title){
        this.name = name;
        this.title = title;
    }
    
    public UserProfileTO(String name, String title, Collection<AuthServerTO> servers, Collection<UserTO> users){
    	this.name = name;
        this.title = title;
        this.authServers = servers;
        this.users = users;
    }
    
    public int getId() {
        return id;
    }
    
    public void setId(int id) {
        this.id = id;
    }
    
    @Override
    public String getName() {
        return name;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    /**
     * Returns the name when no title was set, so new UserProfileTO("ops", null) reports the title
     * "ops".
     */
    public String getTitle() {
        if (title == null) {
            return getName();
        }
        return title;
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
	
    public Collection<UserTO> getUsers() {
        return users;
    }
    
    public void setUsers(Collection<UserTO> users) {
        this.users= users;
    }

    /**
     * Creates the list lazily and appends without a contains check, so adding the same user twice
     * stores it twice.
     */
    public void addUser(UserTO user) {
        if (this.users == null) {
            this.users = new ArrayList<UserTO>();
        }
        
        this.users.add(user);
    }
    
    public void removeUser(UserTO user) {
	    try {
	        if (( users != null ) & users.contains(user)) {
	           this.users.remove(user);
	        }
	    } catch (NullPointerException e) {
	    	logger.error (e.toString ());
        }
    }
    
    public Collection<AuthServerTO> getAuthServers(){
        return authServers;
    }

    public void setAuthServers(Collection<AuthServerTO> servers){
    	this.authServers = servers;
    }
    
    /**
     * Uses the same lazy creation as addUser, also with no duplicate check.
     */
    public void addAuthServer(AuthServerTO server) {
        if (this.authServers == null) {
            this.authServers = new ArrayList<AuthServerTO>();
        }
        
        this.authServers.add(server);
    }
    
    public void removeAuthServer(AuthServerTO server) {
        try {
            if (( authServers != null ) & authServers.contains(server)) {
               authServers.remove(server);
            }
        } catch (NullPointerException e) {
        	logger.error (e.toString ());
        }
    }

	@Override
	public void setMOID(String moid) {
		this.moid = moid;
	}
	
	/**
	 * Joins the category and row id with a colon, so ("profile", 7) gives the MOID "profile:7".
	 */
	public void setMOID(String entityCategory, int entityRowId) {
		this.moid = entityCategory + ":" + entityRowId;
	}
	
	@Override
	public String getMOID() {
		return moid;
	}
	
    /**
     * Reads getAuthMode, giving for example "Auth Mode = LOCAL", or "Auth Mode = null" when no
     * mode was set.
     */
    @Override
    public String getAuditDetail() {
        return "Auth Mode = " + getAuthMode();
    }
}
