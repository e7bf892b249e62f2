/*
 * Holds a profile name and a job ID as plain strings, plus the MOID that the AbstractManagedObject
 * base class declares through the overridden getMOID and setMOID.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.model;

import net.jalnero.jmp.AbstractManagedObject;

public class ProfileJobTO extends AbstractManagedObject {

	

	private String profileName;
	
	private String jobId;
	/**
	 * Stays null until setMOID is called; nothing here generates or checks it.
	 */
	private String moid;
	
		
	public void setProfileName(String profileName)
    {
        this.profileName = profileName;
    }
	
	public void setJobId(String jobId)
    {
        this.jobId = jobId;
    }
		
	public String getProfileName()	
    {
        return profileName;
    }
	
	
	public String getJobId()	
    {
        return jobId;
    }


	@Override
	public void setMOID(String moid) {
		this.moid=moid;
		
	}

	@Override
	public String getMOID() {
		return moid;
		
	}
	
}
