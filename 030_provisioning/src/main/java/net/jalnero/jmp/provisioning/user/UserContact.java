/*
 * A User subtype that adds user ID, given name and surname fields, all protected.
 */
package net.jalnero.jmp.provisioning.user;

@SuppressWarnings("serial")
public class UserContact extends User {

	
	protected String userID;
	protected String givenName;
	protected String Surname;

}
