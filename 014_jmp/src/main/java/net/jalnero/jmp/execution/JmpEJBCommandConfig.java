package net.jalnero.jmp.execution;

/**
 * The EJB call a command makes: bean name (as JxServiceLocator looks it up), method, arguments,
 * and how long the call may take (milliseconds, 0 for no limit).
 */
public class JmpEJBCommandConfig {
    private final String ejbName;
    private final String methodName;
    private final Object[] args;
    private long timeout;

    private JmpEJBCommandConfig(String ejbName, String methodName, Object[] args) {
        this.ejbName = ejbName;
        this.methodName = methodName;
        // A null args becomes an empty array, which matches a method with no parameters.
        this.args = args == null ? new Object[0] : args;
    }

    public JmpEJBCommandConfig andTimeout(Long timeout) {
        // A null timeout means no limit. This changes the config itself and returns it for
        // chaining.
        this.timeout = timeout == null ? 0 : timeout;
        return this;
    }

    public String getEjbName() { return ejbName; }
    public String getMethodName() { return methodName; }
    public Object[] getArgs() { return args; }
    public long getTimeout() { return timeout; }

    public static class Factory {
        public static JmpEJBCommandConfig withEJb(String ejbName, String methodName, Object[] args) {
            return new JmpEJBCommandConfig(ejbName, methodName, args);
        }
    }
}
