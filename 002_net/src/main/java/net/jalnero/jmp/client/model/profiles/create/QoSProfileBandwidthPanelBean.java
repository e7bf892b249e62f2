/*
 * Carries the bandwidth step of a profile: its domain, an id, and a default bandwidth with min,
 * max and increment values. Several of the numbers have a parallel text form, and the bean also
 * holds an attribute bean and a chart association bean. Each accessor just reads or writes its own
 * field; no method validates, converts or links one value to another. Until set, ints are 0, the
 * flag is false and references are null. Because the bean implements Serializable, the referenced
 * beans must also be serializable whenever they are set and the bean is serialized.
 */
package net.jalnero.jmp.client.model.profiles.create;

import java.io.Serializable;

import net.jalnero.jmp.client.model.AbstractAttributeBeanInterface;
import net.jalnero.jmp.client.model.profiles.QoSProfileBWAllocationChartAssociationBean;

public class QoSProfileBandwidthPanelBean implements Serializable
{
    private int domainID;
    private String domain;
    private int id;
    /**
     * Text form of the default bandwidth. It is stored apart from bWDef and never derived from it,
     * so a caller that changes one must set the other too.
     */
    private String bWDefString;
    private int bWDef;
    private boolean bWDefEditable;
    private int bWMin;
    /**
     * Range text, independent of bWMin and bWMax. Setting the bounds does not refresh it.
     */
    private String bWRange;
    private int bWMax;
    private int bWInc;
    /**
     * Increment text exposed as the BWIncString property; it is not computed from bWInc.
     */
    private String getBWIncString;
    private AbstractAttributeBeanInterface abstractAttributeBean;
    private QoSProfileBWAllocationChartAssociationBean qoSProfileBWAllocationChartAssociationBean;
    
    public int getDomainID() {
      return domainID;
    }
    public void setDomainID(int domainID)
    {
        this.domainID = domainID;
    }
    
    public String getDomain() {
      return domain;
    }
    public void setDomain(String domain)
    {
        this.domain = domain;
    }
    
    public int getId()
    {
        return id;
    }
    public void setId(int id)
    {
        this.id = id;
    }
    
    public String getBWDefString()
    {
        return bWDefString;
    }
    public void setBWDefString(String bWDefString)
    {
        this.bWDefString = bWDefString;
    }
    
    public int getBWDef()
    {
        return bWDef;
    }
    public void setBWDef(int bWDef)
    {
        this.bWDef = bWDef;
    }
    /**
     * Reads the editable flag through a get-prefixed accessor. It is false until
     * setBWDefEditable(true) is called.
     */
    public boolean getBWDefEditable()
    {
        return bWDefEditable;
    }
    public void setBWDefEditable(boolean bWDefEditable)
    {
        this.bWDefEditable = bWDefEditable;
    }
    public int getBWMin()
    {
        return bWMin;
    }
    public void setBWMin(int bWMin)
    {
        this.bWMin = bWMin;
    }
    public String getBWRange()
    {
        return bWRange;
    }
    public void setBWRange(String bWRange)
    {
        this.bWRange = bWRange;
    }
    public int getBWMax()
    {
        return bWMax;
    }
    public void setBWMax(int bWMax)
    {
        this.bWMax = bWMax;
    }
    public int getBWInc()
    {
        return bWInc;
    }
    public void setBWInc(int bWInc)
    {
        this.bWInc = bWInc;
    }
    public String getBWIncString()
    {
        return getBWIncString;
    }
    public void setBWIncString(String getBWIncString)
    {
        this.getBWIncString = getBWIncString;
    }
    
    public AbstractAttributeBeanInterface getAbstractAttributeBean()
    {
        return abstractAttributeBean;
    }
    /**
     * Stores the caller's reference itself, so later changes to that object show through this
     * bean.
     */
    public void setAbstractAttributeBean(AbstractAttributeBeanInterface abstractAttributeBean)
    {
        this.abstractAttributeBean = abstractAttributeBean;
    }
    public QoSProfileBWAllocationChartAssociationBean getQoSProfileBWAllocationChartAssociationBean()
    {
        return qoSProfileBWAllocationChartAssociationBean;
    }
    /**
     * Also keeps the given reference rather than a copy.
     */
    public void setQoSProfileBWAllocationChartAssociationBean(QoSProfileBWAllocationChartAssociationBean qoSProfileBWAllocationChartAssociationBean)
    {
        this.qoSProfileBWAllocationChartAssociationBean = qoSProfileBWAllocationChartAssociationBean;
    }
}
