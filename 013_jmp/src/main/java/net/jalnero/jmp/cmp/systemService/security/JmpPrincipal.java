package net.jalnero.jmp.cmp.systemService.security;

import java.io.Serializable;
import java.security.Principal;
import java.util.Collection;
import java.util.Hashtable;

import javax.servlet.http.HttpSession;

/**
 * Principal holding a user name, organization name, remote address,
 * user id and the session-related authorization data of a user.
 */
public class JmpPrincipal implements Serializable, Principal {
  static final long serialVersionUID = 2;
  private String userName;
  private String ipAddress;
  private String orgName ="default";
  private int userRowId;
  private transient HttpSession session; 
  private Collection<String> tasks;
  private Collection<String> taskTitles;  
  private Hashtable<String,Collection> capAcs;
  private boolean isSuperCop = false;
  private String userId;

  /**
   * Unless the name starts with "$$$", a trailing "@address" part is split off
   * as the remote address and a trailing "%id" part as the user id.
   */
  public JmpPrincipal(String name) {
    if (name.contains("@") && !name.startsWith("$$$")){
       String screenName = name;
       name = name.substring(0, name.lastIndexOf('@'));
       ipAddress = screenName.substring(screenName.lastIndexOf('@')+1);
    }
    // Runs after the address split, so "bob%42@h" gives name "bob", user id "42", address "h".
    if (name.contains("%") && !name.startsWith("$$$")){
       String screenName = name;
       name = name.substring(0, name.lastIndexOf('%'));
       userId = screenName.substring(screenName.lastIndexOf('%')+1);
    }
    this.userName = name;
  }

  /**
   * Parses userName first, then replaces the "default" organization.
   */
  public JmpPrincipal(String userName, String orgName) {
    this(userName);
    this.orgName = orgName;
  }

  public String getName(){
      return userName;
    }


  /**
   * Return the organization Name
   */
  public String getOrgName() {
    return orgName;
  }
  /**
   * Return a fully qualified name for the principal. This
   * format is orgName:userName.
   */
  public String getFullName() {
    return (orgName + ":" + userName);
  }

  public String toString() {
    return userName;
  }

  /**
   * Hash and equality use only the user name, so principals with the same name but different
   * organizations are equal.
   */
  public int hashCode() {
    return userName.hashCode();
  }
  
  public boolean equals(Object other) {
    if (other instanceof JmpPrincipal == false) {
      return false;
    }
    if (this.toString().equals(other.toString())){
      return true;
    }
    return false;
  }
  
  public void setUserRowId(int val){
    this.userRowId=val;
  }
  
  public int getUserRowId(){
    return this.userRowId;
  }
  
  public void setSuperCop(boolean superCop){
    this.isSuperCop=superCop;
  }
  
  public boolean getSuperCop(){
    return this.isSuperCop;
  }
  
  public  void setHttpSession(HttpSession obj){
    this.session=obj;
  }
  public HttpSession getHttpSession(){
    return this.session;
  }
  public void setTasks(Collection<String> obj){
      this.tasks=obj;
  }
  public  Collection<String> getTasks(){
      return this.tasks;
  }
  public void setTaskTitles(Collection<String> obj){
      this.taskTitles=obj;
  }
  public  Collection<String> getTaskTitles(){
      return this.taskTitles;
  }
  public void setCapAcTable(Hashtable<String,Collection> obj){
      this.capAcs=obj;
  }
  public  Hashtable<String,Collection> getCapAcTable(){
      return this.capAcs;
  }
  public  String getRemoteAddr(){
      return this.ipAddress;
  }  

  public String getUserId(){
      return this.userId;
  }
}
