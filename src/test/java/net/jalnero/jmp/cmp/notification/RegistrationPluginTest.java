package net.jalnero.jmp.cmp.notification;

import static org.junit.Assert.assertTrue;

import java.io.StringWriter;
import java.net.ServerSocket;

import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.notification.NotificationRegistryBean;
import net.jalnero.jmp.cmp.systemService.notification.NotificationRegistryInf;
import net.jalnero.jmp.cmp.systemService.security.ManagedObjectInfo;
import net.jalnero.jmp.cmp.systemService.session.UISessionInfoLookup;
import net.jalnero.jmp.qos.common.SchedulerProfile;
import net.jalnero.jmp.qos.ejb.QoSArchitectPersistenceManager;

import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.jboss.msc.service.ServiceController;
import org.jboss.msc.service.ServiceName;
import org.jboss.msc.service.ValueService;
import org.jboss.msc.value.ImmediateValue;
import org.jboss.standin.StandInHost;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A screen's registration for notifications: a bean call whose paging context asks for the returned category
 * passes RegistrationPlugin (JxInterceptor), which reaches the registry by its JBoss 5 name
 * cmp/NotificationRegistryMBean/local; a change of that category is then queued for the screen.
 */
public class RegistrationPluginTest {
    private static final ServiceName RBAC = ServiceName.JBOSS.append("infinispan", "rbac");
    private static StandInHost host;

    @BeforeClass
    public static void startHost() throws Exception {
        try (ServerSocket free = new ServerSocket(0)) {
            System.setProperty("standin.http.port", String.valueOf(free.getLocalPort()));
        }
        if (System.getenv("DB_URL") != null && System.getProperty("standin.db.url") == null) {
            System.setProperty("standin.db.url", System.getenv("DB_URL"));
        }
        host = new StandInHost().start();
        // the UI session map (UISessionInfoLookup) is kept in the "rbac" container, which the host does not give yet
        if (host.container.getService(RBAC) == null) {
            ServiceController<?> rbac = host.container.addService(RBAC, new ValueService<Object>(new ImmediateValue<Object>(host.caches))).install();
            while (rbac.getState() != ServiceController.State.UP) {
                Thread.sleep(50);
            }
        }
    }

    @AfterClass
    public static void stopHost() throws Exception {
        host.stop();
    }

    @Test
    public void screenRegistrationReachesTheRegistry() throws Exception {
        UISessionInfoLookup.instance().updateSessionInfo("session-1", "sso-1");
        PagingContext paging = new PagingContext();
        paging.enableClientNotificationForReturnedObjectCategory("session-1", "screen-1", "browser-1");
        QoSArchitectPersistenceManager qos = JxServiceLocator.lookup("QoSArchitectPersistenceManagerEJB");
        qos.getAllSchedulers(paging);

        StringWriter log = new StringWriter();
        Logger registryLog = Logger.getLogger(NotificationRegistryBean.class);
        WriterAppender appender = new WriterAppender(new PatternLayout("%m%n"), log);
        registryLog.addAppender(appender);
        try {
            ManagedObjectInfo change = new ManagedObjectInfo();
            change.setObjectType(SchedulerProfile.class.getName());
            change.setRowId(1);
            NotificationRegistryInf registry = JxServiceLocator.lookup("cmp.notification.NotificationRegistryMBean");
            registry.addEvent(change);
        } finally {
            registryLog.removeAppender(appender);
        }
        assertTrue(log.toString(), log.toString().contains("queued for screens [sso-1:screen-1:browser-1]"));
    }
}
