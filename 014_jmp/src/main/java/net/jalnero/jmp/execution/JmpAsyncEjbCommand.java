/*
 * Calls one public method of an EJB found by bean name, running it on the shared executor and
 * waiting up to the configured timeout. The builder fills the JmpCommandSettings that the base
 * class uses for duplicate handling, prevalidation, memory estimation and node choice, and the EJB
 * config that run reads.
 */
package net.jalnero.jmp.execution;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.load.NodeLoadSummary;
import rx.functions.Func0;

/**
 * A command that calls one EJB method (looked up by bean name) within the configured timeout.
 */
public class JmpAsyncEjbCommand<R> extends JmpAbstractCommand<R> {

    private final JmpEJBCommandConfig ejbConfig;

    public JmpAsyncEjbCommand(JmpAsyncCommandBuilder builder) {
        super(builder.settings);
        this.ejbConfig = builder.ejbConfig;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected R run(NodeLoadSummary node) throws Exception {
        // The bean is looked up again on every run.
        final Object bean = JxServiceLocator.lookup(ejbConfig.getEjbName());
        if (bean == null) {
            throw new IllegalStateException("EJB " + ejbConfig.getEjbName() + " not found");
        }
        final Object[] args = ejbConfig.getArgs();
        Method target = null;
        // Only the name and the argument count are compared, not the argument types. With
        // overloads of the same count, whichever getMethods lists first is used.
        for (Method m : bean.getClass().getMethods()) {
            if (m.getName().equals(ejbConfig.getMethodName()) && m.getParameterTypes().length == args.length) {
                target = m;
                break;
            }
        }
        if (target == null) {
            throw new NoSuchMethodException(ejbConfig.getEjbName() + "." + ejbConfig.getMethodName());
        }
        final Method method = target;
        // Running the call on the pool lets this thread stop waiting after the timeout.
        Future<Object> call = EXECUTOR.submit(new Callable<Object>() {
            public Object call() throws Exception {
                try {
                    return method.invoke(bean, args);
                } catch (InvocationTargetException e) {
                    if (e.getCause() instanceof Exception) {
                        throw (Exception) e.getCause();
                    }
                    throw e;
                }
            }
        });
        try {
            // A timeout of 0 or less waits without limit. A TimeoutException reaches the base
            // class as run's error and ends up in the ObservableResult.
            return (R) (ejbConfig.getTimeout() > 0 ? call.get(ejbConfig.getTimeout(), TimeUnit.MILLISECONDS) : call.get());
        } catch (java.util.concurrent.ExecutionException e) {
            // The ExecutionException is unwrapped the same way, so callers see the bean's
            // exception.
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
        } finally {
            // This always runs: it interrupts a call still running after a timeout and does
            // nothing once the call has finished.
            call.cancel(true);
        }
    }

    public static class JmpAsyncCommandBuilder {
        final JmpCommandSettings settings = new JmpCommandSettings();
        final JmpEJBCommandConfig ejbConfig;

        /**
         * withEJBCommandAndGroupKey is the only way to obtain a builder. Each builder owns a fresh
         * settings object.
         */
        private JmpAsyncCommandBuilder(JmpEJBCommandConfig ejbConfig, JmpCommandGroupKey groupKey) {
            this.ejbConfig = ejbConfig;
            settings.groupKey = groupKey;
        }

        public static JmpAsyncCommandBuilder withEJBCommandAndGroupKey(JmpEJBCommandConfig ejbConfig, JmpCommandGroupKey groupKey) {
            return new JmpAsyncCommandBuilder(ejbConfig, groupKey);
        }

        public JmpAsyncCommandBuilder andCommandKey(JmpCommandKey commandKey) {
            settings.commandKey = commandKey;
            return this;
        }

        public JmpAsyncCommandBuilder andPrevalidate(JmpCommandPrevalidator prevalidator) {
            settings.prevalidator = prevalidator;
            return this;
        }

        /**
         * A null timeout becomes 0, which means waiting for the estimate without limit.
         */
        public JmpAsyncCommandBuilder andMemoryEstimator(Func0<Long> estimator, Long timeout) {
            settings.memoryEstimator = estimator;
            settings.memoryEstimationTimeout = timeout == null ? 0 : timeout;
            return this;
        }

        /**
         * A null timeout becomes 0, which means the node search is tried only once.
         */
        public JmpAsyncCommandBuilder andNodeFilter(JmpCommandSettings.JmpNodeFilter filter, Long timeout) {
            settings.nodeFilter = filter;
            settings.nodeAvailabilityTimeout = timeout == null ? 0 : timeout;
            return this;
        }

        /**
         * This is the number of extra prevalidation attempts allowed while the result is QUEUED.
         */
        public JmpAsyncCommandBuilder andMaxRetry(int maxRetry) {
            settings.maxRetry = maxRetry;
            return this;
        }

        public JmpAsyncCommandBuilder andDuplicateCommandHandler(JmpCommandSettings.JmpCommandDuplicateHandler handler) {
            settings.duplicateHandler = handler;
            return this;
        }
    }
}
