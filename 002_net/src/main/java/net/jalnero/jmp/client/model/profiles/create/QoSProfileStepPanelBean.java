/*
 * Wraps a single steps object typed as Object, so readers must cast it. Unlike its neighbours, it
 * does not implement Serializable.
 */
package net.jalnero.jmp.client.model.profiles.create;

public class QoSProfileStepPanelBean {
    private Object steps;
    
    public QoSProfileStepPanelBean() {}
    
    public QoSProfileStepPanelBean(Object steps) {
      super();
      this.steps = steps;
    }

    public void setSteps (Object bean)
    {
        steps = bean;
    }
    
    public Object getSteps ()
    {
        return steps;
    }
}
