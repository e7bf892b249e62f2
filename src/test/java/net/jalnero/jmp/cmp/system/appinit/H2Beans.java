package net.jalnero.jmp.cmp.system.appinit;

import java.lang.reflect.Field;
import java.util.Properties;

import javax.persistence.EntityManager;

import org.hibernate.ejb.Ejb3Configuration;

/** Gives a bean its entity manager ("em") on an H2 database in memory holding the given entities, in a transaction. */
public final class H2Beans
{
    private H2Beans()
    {
    }

    public static EntityManager inject(Object bean, String db, Class<?>... entities) throws Exception
    {
        Properties p = new Properties();
        p.put("hibernate.connection.driver_class", "org.h2.Driver");
        p.put("hibernate.connection.url", "jdbc:h2:mem:" + db + ";MODE=MySQL");
        p.put("hibernate.dialect", "org.hibernate.dialect.H2Dialect");
        p.put("hibernate.hbm2ddl.auto", "create");
        p.put("javax.persistence.validation.mode", "none");
        Ejb3Configuration c = new Ejb3Configuration().addProperties(p);
        for (Class<?> e : entities)
        {
            c.addAnnotatedClass(e);
        }
        EntityManager em = c.buildEntityManagerFactory().createEntityManager();
        Field f = bean.getClass().getDeclaredField("em");
        f.setAccessible(true);
        f.set(bean, em);
        em.getTransaction().begin();
        return em;
    }
}
