/*
 * Holds an untyped list under the name users; the setter stores the given list reference without
 * copying it.
 */
package net.jalnero.jmp.cmp.jobManager;

import java.util.List;

/**
 * Collection for Reassigned tasks
 * 
 */
public class ReassignJobsBean {
	
	List<Object> users;

	public List<Object> getUsers() {
		return users;
	}

	public void setUsers(List<Object> jobs) {
		this.users = jobs;
	}
}
