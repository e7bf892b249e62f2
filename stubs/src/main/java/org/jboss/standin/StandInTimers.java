// Stands in for the JBoss host's EJB timer service: single-action and interval timers of a session bean, whose expiry
// calls the bean's @Timeout method (or TimedObject.ejbTimeout) through its interceptors. A persistent timer (the default)
// is kept in the table EjbTimer of the host's datasource until it expires or is cancelled; once every application of the
// next start is up, the kept timers are restored for their beans, and one that fell due meanwhile expires at once.
package org.jboss.standin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import javax.ejb.EJBException;
import javax.ejb.Timer;
import javax.ejb.TimerConfig;
import javax.ejb.TimerService;

import org.apache.log4j.Logger;
import org.jboss.msc.service.Service;
import org.jboss.msc.service.ServiceName;
import org.jboss.msc.service.StartContext;
import org.jboss.msc.service.StopContext;

final class StandInTimers {
    private static final Logger log = Logger.getLogger(StandInTimers.class);
    private static final ScheduledExecutorService CLOCK = Executors.newScheduledThreadPool(2, new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "ejb-timer");
            t.setDaemon(true);
            return t;
        }
    });
    /** the kept timers of the host's earlier runs: the rows up to this id when the host created its table */
    private static long keptUpTo;
    private final StandInBeans.Bean bean;
    /** the bean's timers, each with the future of its expiry (null until it is set) */
    private final Map<Timer, Future<?>> timers = Collections.synchronizedMap(new LinkedHashMap<Timer, Future<?>>());
    final TimerService service;

    StandInTimers(final StandInBeans.Bean bean) {
        this.bean = bean;
        service = StandInHost.proxy(TimerService.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) {
                if (m.getName().equals("getTimers")) {
                    return new ArrayList<Timer>(timers.keySet());
                }
                // Calendar timers are refused here, unlike EJB 3.1, whose TimerService creates
                // them.
                if (m.getName().equals("createCalendarTimer")) {
                    throw new UnsupportedOperationException("calendar timers are not served by the stand-in host");
                }
                // A negative duration expires at once here, unlike EJB's TimerService, which
                // throws IllegalArgumentException for it.
                long at = a[0] instanceof Date ? ((Date) a[0]).getTime() : System.currentTimeMillis() + (Long) a[0];
                long interval = a.length == 3 ? (Long) a[1] : 0;
                Object last = a[a.length - 1];
                Serializable info = last instanceof TimerConfig ? ((TimerConfig) last).getInfo() : (Serializable) last;
                boolean persistent = !(last instanceof TimerConfig) || ((TimerConfig) last).isPersistent();
                return schedule(persistent ? keep(at, interval, info) : null, at, interval, info);
            }
        });
    }

    /** Creates the table of the kept timers (at the host's start, before any bean runs) and notes the rows it holds. */
    static void createTable(Connection c) throws SQLException {
        try (Statement st = c.createStatement()) {
            st.execute("create table if not exists EjbTimer (id bigint auto_increment primary key, bean varchar(255) not null,"
                    + " nextTimeout bigint not null, intervalMillis bigint not null, info longblob)");
            ResultSet max = st.executeQuery("select coalesce(max(id), 0) from EjbTimer");
            max.next();
            keptUpTo = max.getLong(1);
        }
    }

    /**
     * Installs the host's EJB timer service once the last application is deployed: when the host is up and stable it
     * restores the kept timers of the host's earlier runs for their beans; when the host stops, the beans' timers stop
     * (their rows stay for the next start).
     */
    static void install(final StandInHost host) {
        host.container.addService(ServiceName.JBOSS.append("ejb3", "timerService"), new Service<Void>() {
            public void start(StartContext context) {
                Thread restore = new Thread("ejb-timer-restore") {
                    public void run() {
                        try {
                            host.awaitStability();
                            restore(host.beans);
                        } catch (Exception e) {
                            log.error("Kept EJB timers not restored", e);
                        }
                    }
                };
                restore.setDaemon(true);
                restore.start();
            }

            public void stop(StopContext context) {
                for (StandInBeans.Bean b : host.beans.byName.values()) {
                    synchronized (b.timers.timers) {
                        for (Future<?> f : b.timers.timers.values()) {
                            if (f != null) {
                                f.cancel(false);
                            }
                        }
                        b.timers.timers.clear();
                    }
                }
            }

            public Void getValue() {
                return null;
            }
        }).install();
    }

    private static void restore(StandInBeans beans) throws Exception {
        int restored = 0;
        try (Connection c = StandInDatabase.ds.getConnection();
                PreparedStatement kept = c.prepareStatement("select id, bean, nextTimeout, intervalMillis, info from EjbTimer where id <= ?")) {
            kept.setLong(1, keptUpTo);
            ResultSet rows = kept.executeQuery();
            while (rows.next()) {
                StandInBeans.Bean bean = beans.byName.get(rows.getString(2));
                try {
                    if (bean == null) {
                        throw new IllegalStateException("no such bean in the build");
                    }
                    byte[] info = rows.getBytes(5);
                    Object read = new ObjectInputStream(new ByteArrayInputStream(info)).readObject();
                    bean.timers.schedule(rows.getLong(1), rows.getLong(3), rows.getLong(4), (Serializable) read);
                    restored++;
                } catch (Exception e) {
                    log.error("Kept EJB timer " + rows.getLong(1) + " of " + rows.getString(2) + " not restored: " + e);
                }
            }
        }
        log.info("Kept EJB timers restored: " + restored);
    }

    /** Keeps a persistent timer in the host's database; null when its info does not serialize (it is then not kept). */
    private Long keep(long at, long interval, Serializable info) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(info);
        } catch (IOException e) {
            log.debug("Timer of " + bean.name + " not kept: its info does not serialize: " + e);
            return null;
        }
        return write("insert into EjbTimer (bean, nextTimeout, intervalMillis, info) values (?, ?, ?, ?)",
                bean.name, at, interval, bytes.toByteArray());
    }

    /** Runs one statement on the kept timers, its values as parameters; answers the id an insert generated. */
    private static long write(String sql, Object... values) {
        try (Connection c = StandInDatabase.ds.getConnection(); PreparedStatement st = c.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
            for (int i = 0; i < values.length; i++) {
                st.setObject(i + 1, values[i]);
            }
            st.executeUpdate();
            ResultSet keys = st.getGeneratedKeys();
            return keys.next() ? keys.getLong(1) : 0;
        } catch (SQLException e) {
            throw new EJBException("EJB timer store: " + e.getMessage(), e);
        }
    }

    /** Arms a timer of the bean to expire at the time at (at once when past), then every interval (0: once); id: its row, null when not kept. */
    private Timer schedule(final Long id, long at, final long interval, final Serializable info) {
        long delay = Math.max(0, at - System.currentTimeMillis());
        final long[] next = {System.currentTimeMillis() + delay};
        final Timer timer = StandInHost.proxy(Timer.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) {
                // Cancelling a timer twice, or after its last expiry, just returns here, unlike
                // EJB, which throws NoSuchObjectLocalException.
                if (m.getName().equals("cancel")) {
                    Future<?> future = timers.remove(p);
                    if (future != null) {
                        future.cancel(false);
                    }
                    if (id != null) {
                        write("delete from EjbTimer where id = ?", id);
                    }
                } else if (m.getName().equals("getInfo")) {
                    return info;
                } else if (m.getName().equals("getNextTimeout")) {
                    return new Date(next[0]);
                } else if (m.getName().equals("getTimeRemaining")) {
                    return Math.max(0L, next[0] - System.currentTimeMillis());
                } else if (m.getName().equals("isPersistent")) {
                    return id != null;
                }
                // Any other Timer method, getHandle among them, gives null here, unlike EJB, where
                // a persistent timer returns its TimerHandle.
                return null;
            }
        });
        Runnable expire = new Runnable() {
            public void run() {
                if (!timers.containsKey(timer)) {
                    throw new CancellationException(); // cancelled before its future was set: no further expiry
                }
                next[0] += interval;
                if (interval == 0) {
                    timers.remove(timer);
                }
                try {
                    bean.timeout(timer);
                } catch (Throwable t) {
                    log.error("Timeout of " + bean.name + " failed", t);
                }
                try {
                    if (id != null && interval == 0) {
                        write("delete from EjbTimer where id = ?", id);
                    } else if (id != null && timers.containsKey(timer)) {
                        write("update EjbTimer set nextTimeout = ? where id = ?", next[0], id);
                    }
                } catch (RuntimeException e) {
                    log.error("Kept timer of " + bean.name + " not updated", e);
                }
            }
        };
        timers.put(timer, null);
        Future<?> future = interval > 0 ? CLOCK.scheduleAtFixedRate(expire, delay, interval, TimeUnit.MILLISECONDS)
                : CLOCK.schedule(expire, delay, TimeUnit.MILLISECONDS);
        if (!timers.replace(timer, null, future)) {
            future.cancel(false);
        }
        return timer;
    }
}
