/*
 * Declares the top-level profile model, grouping identity values, creator and creation date,
 * comments, image names, and references to the general info, ingress classify, ingress policer and
 * egress scheduler parts. The classify part is written with setIngressClassifyBean but read with
 * getElineUNIBean, so those two differently named methods form one pair. The UUID has only a
 * setter here, and the read side offered is getMappedEntityID, which returns a collection.
 */
package net.jalnero.jmp.client.model.profiles;

import java.util.Collection;
import java.util.Date;

import net.jalnero.jmp.ManagedObjectType;
import net.jalnero.jmp.client.model.scheduler.EgressSchedulerBeanInterface;
import net.jalnero.jmp.client.model.shared.IModelCapabilities;
import net.jalnero.jmp.metadata.UniqueExternalID;

public interface QoSProfileBeanInterface extends IModelCapabilities {

	public abstract String getImageName();
	public abstract void setImageName(String imageName);
	public abstract int getId();
	public abstract void setId(int id) ;
	public abstract String getName();
	public abstract void setName(String name) ;
	public abstract String getType();
	public abstract void setType(String type) ;
	public abstract GeneralInfoBeanInterface getGeneralInfoBean();
	public abstract void setGeneralInfoBean(GeneralInfoBeanInterface generalInfoBean) ;
	public abstract String getCreatedBy() ;
	public abstract void setCreatedBy(String createdBy);
	public abstract Date getCreatedDate() ;
	public abstract void setCreatedDate(Date createdDate) ;
	public abstract String getComments();
	public abstract void setComments(String comments);
	public abstract IngressClassifyBeanInterface getElineUNIBean() ;
	public abstract void setIngressClassifyBean(IngressClassifyBeanInterface ingressClassifyBean) ;
	public IngressPolicerBeanInterface getIngressPolicerBean() ;
	public void setIngressPolicerBean(IngressPolicerBeanInterface ingressPolicerBean);
	public EgressSchedulerBeanInterface getEgressSchedulerBean();
	public void setEgressSchedulerBean(EgressSchedulerBeanInterface egressSchedulerBean);
	/**
	 * The MOID is a plain String, separate from the int id and from the UUID.
	 */
	public void setMOID(final String moid);

    public String getMOID();

    public void setUUID(final UniqueExternalID uuid);

    public Collection<UniqueExternalID> getMappedEntityID();
	/**
     * @return the mot
     */
    public abstract ManagedObjectType getManagedObjectType();
	
    /**
     * This is a second image name beside getImageName; nothing here says how the two relate.
     */
    public abstract String getDefaultImageName();
    public abstract void setDefaultImageName(String defaultImageName);
}
