/*
 * Holds a customer's account number, contact details, uploaded image name, image id and create and
 * update dates on top of the inherited user data, and builds short text summaries from them. The
 * four contact setters return the object, so calls can be chained; the other setters return
 * nothing and end a chain. getAuditDetail and getLevel2Desc read only the account number and the
 * names, so changing how those fields are stored changes both summaries.
 */
package net.jalnero.jmp.provisioning.service;

import java.io.Serializable;
import java.util.Date;

import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Sortable;
import net.jalnero.jmp.provisioning.user.User;

@JmpNotification(destination = "topic/ProvisioningDatabaseChange")
public class Customer extends User implements Serializable {
    private static final long serialVersionUID = 8040741180377164666L;
    /**
     * Package-private path that getDefaultImageName returns whatever upload or imageId hold.
     */
    static final String DEFAULT_CUSTOMER_IMAGE_NAME = "/images/default-customer.png";
    private String acctNo;
    private String contactName;
    private String contactEmail;
    private String contactInfo;
    private String upload;
    private int imageId;
    private Date createDate;
    private Date lastUpdate;
    
    
    /**
     * Returns the account number.
     * 
     * @return accountNo
     */
    public String getAccountNo() {
        return acctNo;
    }
    
    public Customer setAccountNo(String acctno) {
        this.acctNo = acctno;
        return this;
    }
    
    public Customer setContactName(String name) {
        this.contactName = name;
        return this;
    }
    
    public String getContactName() {
        return contactName;
    }
    
    public Customer setContactEmail(String email) {
    	this.contactEmail = email;
    	return this;
    }
    
    public String getContactEmail() {
    	return contactEmail;
    }
    
    public Customer setContactInformation(String name) {
    	this.contactInfo = name;
    	return this;
    }
    
    public String getContactInformation() {
    	return contactInfo;
    }

    /**
     * Keeps only the text after the last backslash, so "C:\pics\logo.png" becomes "logo.png".
     * Forward slashes are not split, so "a/b.png" is kept whole, and null clears the field.
     */
    public void setUpload(String imgName) {
    	if (imgName==null) {
    		upload = null;
    	}
    	else {
    		int lastIndex = imgName.lastIndexOf("\\");
    		if (lastIndex >=0) {
    			imgName = imgName.substring(lastIndex+1);
    		}
    		upload = imgName;
    	}
    }

    public String getUpload() {
    	return this.upload;
    }
       
    public int getImageId() {
        return imageId;
    }
    
    public void setImageId(int imageId) {
        this.imageId = imageId;
    }
 
    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public Date getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(Date lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public String getDefaultImageName() {
        return DEFAULT_CUSTOMER_IMAGE_NAME;
    }
    
    /**
     * Overrides only to attach the Sortable mapping to the attribute "name"; the value still comes
     * from the user superclass.
     */
    @Override
    @Sortable(entityAttrName="name")
    public String getName() {
        return super.getName();
    }

    public String getAuditDetail() {
        String acctNo = getAccountNo();
        // Falls back to the contact name when no name is set; if both are null, the text reads
        // "Name: null".
        String name = getName()!=null ? getName() : getContactName();
        StringBuffer logDetail = new StringBuffer("Name: " + name);
        if (acctNo!=null) {
        	logDetail.append("\nAccount Number: " + acctNo);
        }
        return logDetail.toString();
    }

    /**
     * Returns an empty string when there is no account number, otherwise one HTML line such as
     * "Account No.: 42<br>".
     */
    public String getLevel2Desc() {
        String desc = "";
        if (null != getAccountNo())
            desc = desc + "Account No.: " + getAccountNo()+"<br>";
        return desc;
    }

}
