/*
 * Persists one job method that an application registers: the bean and method that carry the job,
 * the owning application, how it is shown (label, icon, details action) and how it runs (node
 * policy, one-time flag). The named query looks rows up by the bean and method name pair.
 */
package net.jalnero.jmp.cmp.jobManager.jpa;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;

/** A job method an application registers (JobManagerUpgradeIntf.registerOrUpgradeJobMethodForApp). */
@Entity
@NamedQueries({
    // Both :beanName and :methodName must be bound, and a row matches only when both columns are
    // equal. Nothing declared on this entity keeps that pair unique.
    @NamedQuery(name = "JobMethod.byBeanAndMethod", query = "SELECT m FROM JobMethod m WHERE m.beanName = :beanName AND m.methodName = :methodName")
})
public class JobMethod implements Serializable {
    private static final long serialVersionUID = 1L;

    // The database assigns the id on insert (IDENTITY). A new instance reads 0 until it is
    // persisted, and there is no setter.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;
    private String appName;
    private String beanName;
    private String methodName;
    private String guiName;
    private String iconFileName;
    private String nodePolicy;
    private String detailsActionURL;
    private String detailsActionType;
    // A primitive boolean, so a new instance starts false.
    private boolean oneTimeOnly;

    public int getId() { return id; }
    public String getAppName() { return appName; }
    public void setAppName(String appName) { this.appName = appName; }
    public String getBeanName() { return beanName; }
    public void setBeanName(String beanName) { this.beanName = beanName; }
    public String getMethodName() { return methodName; }
    public void setMethodName(String methodName) { this.methodName = methodName; }
    public String getGuiName() { return guiName; }
    public void setGuiName(String guiName) { this.guiName = guiName; }
    public String getIconFileName() { return iconFileName; }
    public void setIconFileName(String iconFileName) { this.iconFileName = iconFileName; }
    public String getNodePolicy() { return nodePolicy; }
    public void setNodePolicy(String nodePolicy) { this.nodePolicy = nodePolicy; }
    public String getDetailsActionURL() { return detailsActionURL; }
    public void setDetailsActionURL(String detailsActionURL) { this.detailsActionURL = detailsActionURL; }
    public String getDetailsActionType() { return detailsActionType; }
    public void setDetailsActionType(String detailsActionType) { this.detailsActionType = detailsActionType; }
    public boolean isOneTimeOnly() { return oneTimeOnly; }
    public void setOneTimeOnly(boolean oneTimeOnly) { this.oneTimeOnly = oneTimeOnly; }
}
