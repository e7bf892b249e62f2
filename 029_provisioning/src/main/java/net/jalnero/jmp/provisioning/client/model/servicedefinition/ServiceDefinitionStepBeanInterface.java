/*
 * Declares the contract for a bean holding one untyped steps value.
 */
package net.jalnero.jmp.provisioning.client.model.servicedefinition;

public interface ServiceDefinitionStepBeanInterface {

     void setSteps(Object steps);
     Object getSteps();

    

}
