package net.jalnero.jmp.cmp.systemService.param;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.log4j.Logger;

/**
 * Stateless bean for the global parameters, kept by name in the GlobalParamDBUnit table.
 */
@Stateless(name = "cmp.GlobalParamManagerEJB")
@Local({ GlobalParamManager.class })
@Remote({ GlobalParamManagerRemote.class })
public class GlobalParamManagerBean implements GlobalParamManagerRemote
{
    private static final Logger logger = Logger.getLogger(GlobalParamManagerBean.class);

    @PersistenceContext(unitName = "GlobalParamDBUnit")
    private EntityManager em;

    /** the value of the named parameter; null when it was never set */
    @Override
    public String getGlobalParam(String name)
    {
        // A parameter stored with a null value returns null too, just like one never set.
        GlobalParamEntity e = em.find(GlobalParamEntity.class, name);
        return e == null ? null : e.paramValue;
    }

    @Override
    public void setGlobalParam(String name, String value)
    {
        // The first set of a name creates its row, and later sets overwrite the value.
        GlobalParamEntity e = em.find(GlobalParamEntity.class, name);
        if (e == null)
        {
            e = new GlobalParamEntity();
            e.name = name;
            em.persist(e);
        }
        // Assigned after persist on a managed entity, so the value is written on commit.
        e.paramValue = value;
        // Only the name is logged, never the value.
        logger.info("Global parameter " + name + " set");
    }
}
