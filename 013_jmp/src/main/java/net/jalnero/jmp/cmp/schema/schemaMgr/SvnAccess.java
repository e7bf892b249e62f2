/*
 * Serializable holder for a username, password and trunk URL, filled by the three-argument
 * constructor or by setters, and compared field by field.
 */
package net.jalnero.jmp.cmp.schema.schemaMgr;

import java.io.Serializable;

public class SvnAccess implements Serializable{

	
	String svn_username;
	
	String svn_password;
	
	String svn_trunk_url;
	
	
	public SvnAccess (){
		
	}
	
	public SvnAccess (String userName, String pwd, String svnUrl){
		this.svn_username=userName;
		this.svn_password=pwd;
		this.svn_trunk_url=svnUrl;
	}
	
	public String getSvn_username() {
		return svn_username;
	}

	public void setSvn_username(String svn_username) {
		this.svn_username = svn_username;
	}

	public String getSvn_password() {
		return svn_password;
	}

	public void setSvn_password(String svn_password) {
		this.svn_password = svn_password;
	}

	public String getSvn_trunk_url() {
		return svn_trunk_url;
	}

	public void setSvn_trunk_url(String svn_trunk_url) {
		this.svn_trunk_url = svn_trunk_url;
	}	
	
	@Override
	public boolean equals(Object o) {
		// instanceof is false for null, so equals(null) returns false.
		if (!(o instanceof SvnAccess)) {
			return false;
		}
		
		SvnAccess SvnAccessIf = (SvnAccess) o;
		// All three fields of this object must be non-null, since equals is called on each of
		// them.
		return (this.svn_trunk_url.equals(SvnAccessIf.svn_trunk_url)
					&& this.svn_username.equals(SvnAccessIf.svn_username)
						&& this.svn_password.equals(SvnAccessIf.svn_password));
	}
	
}
