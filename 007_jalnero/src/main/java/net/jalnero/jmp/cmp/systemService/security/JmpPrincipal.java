package net.jalnero.jmp.cmp.systemService.security;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.security.Principal;
import java.util.Collection;
import java.util.Hashtable;

import javax.servlet.http.HttpSession;

import net.jalnero.jmp.cmp.systemService.domain.DomainMO;

import org.apache.log4j.Logger;

public class JmpPrincipal implements Serializable, Principal {
	private static Logger logger = Logger.getLogger(JmpPrincipal.class);
	static final long serialVersionUID = 2L;
	private String userName; // plain user name
	private String ipAddress;
	private String orgName = "default";
	private int userRowId;
	private String passwd4fmpm = "CHANGE_ME";
	private transient HttpSession session; // the web container session
	private String sessionSSOID = null;
	private Collection<String> tasks;
	private Collection<String> taskTitles;
	private Hashtable<String, Collection> capAcs;
	private Collection<String> defaultTasks;
	private boolean isSuperCop = false;
	private String userId;
	private DomainMO workingDomain;
	private DomainMO domainTree;
	private boolean fullAccessMode = false; //if its full access mode it means super user mode and capability and 
									//acs are not checked
	private boolean viewAllObjects = false; // if false then all query will filter by domain name. if 
									//true then no filtering will be done
	
	// the client parameter is username, optionally followed by %userId and then by @IP;
	// names starting with $$$ are taken as they are
	public JmpPrincipal(String _s) {
		if (_s.contains("@") && !_s.startsWith("$$$")) {
			String s = _s;
			_s = _s.substring(0, _s.lastIndexOf('@'));
			this.ipAddress = s.substring(s.lastIndexOf('@') + 1);
		}

		// Runs on what is left after the '@' cut, so "bob%7" gives userId "7" and userName "bob";
		// a name with no '%' leaves userId null.
		if (_s.contains("%") && !_s.startsWith("$$$")) {
			String s = _s;
			_s = _s.substring(0, _s.lastIndexOf('%'));
			this.userId = s.substring(s.lastIndexOf('%') + 1);
		}

		// A "$$$" name skips both cuts and keeps any '@' or '%' in userName.
		this.userName = _s;
	}

	/**
	 * Same parsing as the single-argument constructor, then the org name replaces "default".
	 */
	public JmpPrincipal(String _s, String orgName) {
		this(_s);
		this.orgName = orgName;
	}

	@Override
	public String getName() {
		return this.userName;
	}

	public void setName(String _s) {
		this.userName = _s;
	}

	public String getOrgName() {
		return this.orgName;
	}
	
	/**
	 * Example: org "default" and user "bob" give "default:bob".
	 */
	public String getFullName() {
		return this.orgName+":"+this.userName;
	}

	@Override
	public String toString() {
		return this.userName;
	}

	@Override
	public int hashCode() {
		// Matches equals, which compares userName through toString; a null userName throws here.
		return this.userName.hashCode();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof JmpPrincipal))
			return false;
		// Org, userId and IP are ignored, so "bob" in two orgs counts as equal.
		if (this.toString().equals(other.toString()))
			return true;
		return false;
	}

	public void setUserRowId(int userRowId) {
		this.userRowId = userRowId;
	}

	public int getUserRowId() {
		return this.userRowId;
	}

	public boolean isViewAllObjects() {
		return viewAllObjects;
	}

	public void setViewAllObjects(boolean viewAllObjects) {
		this.viewAllObjects = viewAllObjects;
	}

	public void setFmpmPasswd(String passwd4fmpm) {
		this.passwd4fmpm = passwd4fmpm;
	}

	public String getFmpmPasswd() {
		return this.passwd4fmpm;
	}

	public void setSuperCop(boolean _b) {
		this.isSuperCop = _b;
	}

	public boolean getSuperCop() {
		return this.isSuperCop;
	}

	public void setHttpSession(HttpSession session) {
		this.session = session;
	}

	public HttpSession getHttpSession() {
		return this.session;
	}

	public boolean isFullAccessMode() {
		return fullAccessMode;
	}

	public void setFullAccessMode(boolean fullAccessMode) {
		this.fullAccessMode = fullAccessMode;
	}
	
	//It will cache list(String object type) of tasks
	public void setTasks(Collection<String> tasks){
		this.tasks = tasks;
	}
	
	public Collection<String> getTasks(){
		return this.tasks;
	}
	//It will cache list(display title - from MetaData table) of tasks
	public void setTaskTitles(Collection<String> taskTitles){
		this.taskTitles = taskTitles;
	}
	
	public Collection<String> getTaskTitles (){
		return this.taskTitles;
	}
	
	//It will cache Task as a key and list of ACs as value
	public void setCapAcTable(Hashtable<String, Collection> capAcs){
		this.capAcs = capAcs;
	}
	
	public Hashtable<String, Collection> getCapAcTable(){
		return this.capAcs;
	}

	
	public String getRemoteAddr(){
		return this.ipAddress;
	}
	
	public String getSessionSSOID() {
		return sessionSSOID;
	}

	public void setSessionSSOID(String sessionSSOID) {
		this.sessionSSOID = sessionSSOID;
	}

	
	public String getUserId() {
		return userId;
	}
	
	//It will cache list(String object type) of default tasks
	public void setDefaultTasks(Collection<String> defaultTasks){
		this.defaultTasks = defaultTasks;
	}
	
	public Collection<String> getDefaultTasks(){
		return this.defaultTasks;
	}

	public void setWorkingDomain(DomainMO workingDomain) {
		this.workingDomain = workingDomain;
	}
	
	public DomainMO getWorkingDomain() {
		return workingDomain;
	}

	
	public void setDomainTree(DomainMO domainTree) {
		this.domainTree = domainTree;
	}
	
	public DomainMO getDomainTree() {
		return domainTree;
	}
	
	/**
	 * Copies an object through Java serialization and reads it back as a JmpPrincipal; returns
	 * null for null input, for any write or read failure, and for a class that does not cast.
	 */
	public static JmpPrincipal manualCast(Object principal) {
        if (principal == null) {
            return null;
        } else {

            try {
				// Serialize to a byte array
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				ObjectOutputStream oos = new ObjectOutputStream(baos);
				oos.writeObject(principal);
				oos.close();

				byte[] bytes = baos.toByteArray();  
				// Deserialize from a byte array
				ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
				ObjectInputStream ois = new ObjectInputStream(bais);
				// The cast only succeeds if the serialized stream names this class with a matching
				// serialVersionUID.
				return (JmpPrincipal) ois.readObject();
				
			} catch (Exception e) {
				logger.error("manualCast failed");
				return null;
			}
        }
    }
}
