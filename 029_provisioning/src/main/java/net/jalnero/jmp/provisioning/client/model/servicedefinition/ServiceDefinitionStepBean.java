/*
 * Holds one untyped steps value, set by the constructor or setter and returned as is; the
 * no-argument constructor leaves it null.
 */
package net.jalnero.jmp.provisioning.client.model.servicedefinition;

public class ServiceDefinitionStepBean {

    private Object steps;

    public ServiceDefinitionStepBean() {
    }

    public ServiceDefinitionStepBean(Object steps) {
        this.steps = steps;
    }

    public void setSteps(Object steps) {
        this.steps = steps;
    }

    public Object getSteps() {
        return steps;
    }

}
