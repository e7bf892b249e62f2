// Stands in for the JBoss host's EJB timer service: non-persistent single-action and interval timers of a session
// bean, whose expiry calls the bean's @Timeout method (or TimedObject.ejbTimeout) through its interceptors.
package org.jboss.standin;

import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import javax.ejb.Timer;
import javax.ejb.TimerConfig;
import javax.ejb.TimerService;

import org.apache.log4j.Logger;

final class StandInTimers {
    private static final Logger log = Logger.getLogger(StandInTimers.class);
    private static final ScheduledExecutorService CLOCK = Executors.newScheduledThreadPool(2, new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "ejb-timer");
            t.setDaemon(true);
            return t;
        }
    });

    private StandInTimers() {
    }

    static TimerService of(final StandInBeans.Bean bean) {
        final Set<Timer> timers = Collections.synchronizedSet(new LinkedHashSet<Timer>());
        return StandInHost.proxy(TimerService.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) {
                if (m.getName().equals("getTimers")) {
                    return new ArrayList<Timer>(timers);
                }
                if (m.getName().equals("createCalendarTimer")) {
                    throw new UnsupportedOperationException("calendar timers are not served by the stand-in host");
                }
                long delay = a[0] instanceof Date ? ((Date) a[0]).getTime() - System.currentTimeMillis() : (Long) a[0];
                long interval = a.length == 3 ? (Long) a[1] : 0;
                Object last = a[a.length - 1];
                Serializable info = last instanceof TimerConfig ? ((TimerConfig) last).getInfo() : (Serializable) last;
                return schedule(bean, timers, Math.max(0, delay), interval, info);
            }
        });
    }

    private static Timer schedule(final StandInBeans.Bean bean, final Set<Timer> timers, long delay, final long interval, final Serializable info) {
        final Future<?>[] future = new Future<?>[1];
        final long[] next = {System.currentTimeMillis() + delay};
        final Timer timer = StandInHost.proxy(Timer.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) {
                if (m.getName().equals("cancel")) {
                    future[0].cancel(false);
                    timers.remove(p);
                } else if (m.getName().equals("getInfo")) {
                    return info;
                } else if (m.getName().equals("getNextTimeout")) {
                    return new Date(next[0]);
                } else if (m.getName().equals("getTimeRemaining")) {
                    return Math.max(0L, next[0] - System.currentTimeMillis());
                }
                return null;
            }
        });
        Runnable expire = new Runnable() {
            public void run() {
                next[0] += interval;
                if (interval == 0) {
                    timers.remove(timer);
                }
                try {
                    bean.timeout(timer);
                } catch (Throwable t) {
                    log.error("Timeout of " + bean.name + " failed", t);
                }
            }
        };
        future[0] = interval > 0 ? CLOCK.scheduleAtFixedRate(expire, delay, interval, TimeUnit.MILLISECONDS)
                : CLOCK.schedule(expire, delay, TimeUnit.MILLISECONDS);
        timers.add(timer);
        return timer;
    }
}
