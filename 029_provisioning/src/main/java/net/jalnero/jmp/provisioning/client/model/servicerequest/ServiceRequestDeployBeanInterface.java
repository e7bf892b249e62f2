/*
 * Declares a service request's deploy options: a deploy string, a date and a validate flag, each
 * as a getter-setter pair.
 */
package net.jalnero.jmp.provisioning.client.model.servicerequest;

import java.util.Date;

public interface ServiceRequestDeployBeanInterface {
   
    public String getDeploy();

    public void setDeploy(String s);

    public Date getDate();

    public void setDate(Date d);

    public void setValidate(boolean validate);
    
    public boolean getValidate();
}
