/*
 * Serializable description of one registered service: its name, the kind of endpoint and the
 * endpoint name. ServiceRegistryClient looks up only entries whose endpoint type is EJB, and uses
 * the endpoint name as the JNDI name.
 */
package net.jalnero.jmp.cmp.systemService.mashup;

import java.io.Serializable;

/**
 * Class to contain information about a service (EJB)
 */
public class ServiceInfo implements Serializable
{
    /**
     * EJB is the only constant, so every non-null endpoint type is EJB.
     */
    public static enum EndPointType { EJB };

    private String serviceName;

    private EndPointType endPointType;

    private String endPointName;

    public String getServiceName() { return serviceName; }

    public void setServiceName(String serviceName) { this.serviceName = serviceName; }


    public EndPointType getEndPointType() { return endPointType; }

    public void setEndPointType(EndPointType endPointType) { this.endPointType = endPointType; }


    public String getEndPointName() { return endPointName; }

    public void setEndPointName(String endPointName) { this.endPointName = endPointName; }

}
