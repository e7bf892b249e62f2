/*
 * Declares the general settings of a profile as getter and setter pairs, on top of what
 * IModelCapabilities requires. Several values come in two forms with no link between them here:
 * default bandwidth and increment exist as both an int and a String, and the range is a String
 * beside separate int minimum and maximum values. Keeping these forms in step is left to
 * implementations. The interface also carries references to an attribute bean and a bandwidth
 * allocation chart association bean.
 */
package net.jalnero.jmp.client.model.profiles;

import net.jalnero.jmp.client.model.AbstractAttributeBeanInterface;
import net.jalnero.jmp.client.model.shared.IModelCapabilities;

public interface GeneralInfoBeanInterface extends IModelCapabilities {

	public abstract String getComments();
	public abstract void setComments(String comments) ;
	public abstract String getName();
	public abstract void setName(String name);
	public abstract String getProfileType();
	public abstract void setProfileType(String profileType);
	/**
	 * The domain is held both as an int id and as a String, and nothing declared here makes
	 * setting one update the other.
	 */
	public abstract int getDomainID();
	public abstract void setDomainID(int domainID);
	public abstract String getDomain();
	public abstract void setDomain(String domain);
	public abstract int getId();
	public abstract void setId(int id);
	public abstract String getBWDefString();
	public abstract void setBWDefString(String bWDefString) ;
	public abstract int getBWDef();
	public abstract void setBWDef(int bWDef);
	/**
	 * This boolean is read through a get-prefixed method rather than an is-prefixed one.
	 */
	public abstract boolean getBWDefEditable();
	public abstract void setBWDefEditable(boolean bWDefEditable);
	public abstract int getBWMin();
	public abstract void setBWMin(int bWMin);
	public abstract String getBWRange();
	public abstract void setBWRange(String sBWRange);
	public abstract int getBWMax();
	public abstract void setBWMax(int bWMax);
	public abstract int getBWInc();
	public abstract void setBWInc(int bWInc) ;
	public abstract String getBWIncString();
	public abstract void setBWIncString(String strBWInc);
	
	public abstract String getCodePointType();
	public abstract void setCodePointType(String codePointType);
	
	public abstract String getScheduler();
	public abstract void setScheduler(String scheduler);
	
	public abstract String getSchedulerType();
	public abstract void setSchedulerType(String schedulerType);
	
	public abstract String getPortShapingRatio();
	public abstract void setPortShapingRatio(String portShapingRatio);
	
	public abstract String getInterfaceShapingRatio();
	public abstract void setInterfaceShapingRatio(String interfaceShapingRatio);
	
	public abstract AbstractAttributeBeanInterface getAbstractAttributeBean() ;
    public abstract void setAbstractAttributeBean(AbstractAttributeBeanInterface attributeBean);

    /**
     * This is typed to the concrete chart association class, unlike the attribute bean above,
     * which is typed to an interface.
     */
    public  QoSProfileBWAllocationChartAssociationBean getQoSProfileBWAllocationChartAssociationBean();
	public  void setQoSProfileBWAllocationChartAssociationBean(QoSProfileBWAllocationChartAssociationBean qoSProfileBWAllocationChartAssociationBean);
}
