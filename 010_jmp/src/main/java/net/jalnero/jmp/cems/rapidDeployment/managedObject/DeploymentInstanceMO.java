/*
 * Describes one deployment instance: a batch of device units together with their count, a
 * device-ID list and an e-mail list stored as strings, encryption settings, FTP transfer details
 * and the id of the job behind it. Most members are plain accessors. getDescription and
 * getNumDevices carry Filterable and Sortable annotations that name the matching
 * DeploymentInstanceEntity attribute. The description and the display helpers are kept in this
 * class rather than the superclass.
 */
package net.jalnero.jmp.cems.rapidDeployment.managedObject;

import java.util.Collection;

import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Filterable;
import net.jalnero.jmp.annotation.paging.Sortable;

@JmpNotification (destination = "topic/CEMSDatabaseChange")
public class DeploymentInstanceMO  extends ManagedSystemObject
{
    // This count is stored separately; nothing here keeps it in step with the size of the
    // deploymentUnits collection.
    private int numDevices;
    
    private String emailList = null;
    
    //Device ID list separated by commas
    private String deviceIDList = null;
    
    private Collection<DeploymentInstanceDeviceUnitMO> deploymentUnitDeviceUnits;
    
	private String encryptionMethod;
	private String encryptionKey;
	// Starts true, so a new instance asks for secure transfer unless a caller turns it off.
	private boolean secureTransfer = true;
    private String ftpUser;
    private String ftpPassword;
    private String ftpServer;
    private String ftpServerFolder;
    private int jobID;
    private String description;
    

     public int getJobID() 
    {
        return jobID;
    }

     public void setJobID (int jobID) 
    {
        this.jobID = jobID;
    }          

    public boolean isSecureTransfer() {
        return secureTransfer;
    }

    public void setSecureTransfer(boolean secureTransfer) 
    {
        this.secureTransfer = secureTransfer;
    }

    public String getFtpUser() {
        return ftpUser;
    }

    public void setFtpUser(String ftpUser) {
        this.ftpUser = ftpUser;
    }

    public String getFtpPassword() {
        return ftpPassword;
    }

    public void setFtpPassword(String ftpPassword) {
        this.ftpPassword = ftpPassword;
    }

    public String getFtpServer() {
        return ftpServer;
    }

    public void setFtpServer(String ftpServer) {
        this.ftpServer = ftpServer;
    }

    public String getFtpServerFolder() {
        return ftpServerFolder;
    }

    public void setFtpServerFolder(String ftpServerFolder) {
        this.ftpServerFolder = ftpServerFolder;
    }
	

    public String getEncryptionKey() {
        return encryptionKey;
    }

    public void setEncryptionKey(String encryptionKey) {
        this.encryptionKey = encryptionKey;
    }

    
    // Writes this class's own description field; the superclass's field is left untouched, and the
    // overridden getter reads only this one.
    @Override
    public void setDescription (String description) 
    {
        this.description = description;
    }
    
    @Override
    @Filterable(entityClassName = "DeploymentInstanceEntity", entityAttrName = "description")
    @Sortable(entityClassName = "DeploymentInstanceEntity", entityAttrName = "description")
    public String getDescription() 
    {
        return description;
    }
    
    
    public void setDeviceIDList (String deviceIDList)
    {
    	this.deviceIDList = deviceIDList;
    }
    
    public String getDeviceIDList()
    {
    	return this.deviceIDList;
    }
    
   // Keeps the caller's collection itself, so later changes made to that collection show through
   // getDeploymentUnits.
   public void setDeploymentUnits (Collection<DeploymentInstanceDeviceUnitMO> deploymentUnitDeviceUnits) {
        this.deploymentUnitDeviceUnits = deploymentUnitDeviceUnits;
    }   
    
    public Collection<DeploymentInstanceDeviceUnitMO> getDeploymentUnits() {
        return deploymentUnitDeviceUnits;
    }
            
	public String getEmailList() {
		return emailList;
	}

	public void setEmailList(String emailList) {
		this.emailList = emailList;
	}
	
	@Filterable(entityClassName = "DeploymentInstanceEntity", entityAttrName = "numDevices")
	@Sortable(entityClassName = "DeploymentInstanceEntity", entityAttrName = "numDevices")
	public int getNumDevices() {
		return numDevices;
	}

	public void setNumDevices(int value) {
		this.numDevices = value;
	}

	
	public String getEncryptionMethod() {
		return encryptionMethod;
	}

	public void setEncryptionMethod(String encryptionMethod) {
		this.encryptionMethod = encryptionMethod;
	}
	
	 // The constant is declared below, but as a static final field it is initialised when the
	 // class loads, so its position in the class does not matter.
	 public String getDefaultImageName() {
        return DeploymentInstanceMO.DEFAULT_PROFILE_IMAGE_NAME;
    }
	 
     private static final String DEFAULT_PROFILE_IMAGE_NAME = "/images/Multiple_Devices_Deployed_265x315.png";

    // Returns an HTML fragment with the job id in yellow; for job 42 it ends "Job ID: 42</span>".
    public String getLevel2Desc() {
        return "<span style='color: yellow;'> Job ID: " + this.getJobID() + "</span>";
    }

	 
}
