package net.jalnero.jmp.provisioning.servicedefinition.elineldp;

import net.jalnero.jmp.provisioning.servicedefinition.shared.BeanDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.shared.BooleanAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.IntegerAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.LongAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.ShortAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.StringAttributeModel;
import net.jalnero.jmp.provisioning.serviceelement.elineldp.GenericELineLDPAccesspointConnectivity;

/**
 * Provides storage for <ServiceConnectivityDefinition> of service type E-Line
 * LDP
 */
public interface ELineLDPAccesspointConnectivityDefinition extends
        GenericELineLDPAccesspointConnectivity<StringAttributeModel, ShortAttributeModel, IntegerAttributeModel, LongAttributeModel, BooleanAttributeModel>, BeanDefinition
{

    /**
     * Returns if the service needs to have endpoint protection.
     */
    public Boolean getHasProtectedIf();

    /**
     * Boxed Boolean, so null is a possible value distinct from false.
     */
    public void setHasProtectedIf(Boolean hasProtectedIf);

    /**
     * Returns the source CIV identifier
     */
    public String getSrcInterface();

    /**
     * Sets the source CIV identifier
     * 
     * @param srcInterface
     */
    public void setSrcInterface(String srcInterface);

    /**
     * Returns the protected source CIV identifier
     */
    public String getSrcProtectedInterface();

    /**
     * Sets the protected source CIV identifier
     * 
     * @param srcProtectedInterface
     */
    public void setSrcProtectedInterface(String srcProtectedInterface);

    /**
     * Returns the target CIV identifier
     */
    public String getEndInterface();

    /**
     * Sets the target CIV identifier
     * 
     * @param endInterface
     */
    public void setEndInterface(String endInterface);

    /**
     * Returns the protected target CIV identifier
     */
    public String getEndProtectedInterface();

    /**
     * Sets the protected target CIV identifier
     * 
     * @param endProtectedInterface
     */
    public void setEndProtectedInterface(String endProtectedInterface);
}
