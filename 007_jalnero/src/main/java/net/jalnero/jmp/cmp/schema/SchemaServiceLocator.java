/*
 * Lazily created process-wide singleton. It looks up the schema service and tracks whether default
 * schemas and default templates have been handled. Each getSchemaService call performs a fresh
 * lookup, with a JNDI fallback. On nodes that are not the master, the templates flag always reads
 * as loaded.
 */
package net.jalnero.jmp.cmp.schema;

import javax.naming.InitialContext;

import net.jalnero.jmp.cmp.jboss.subsystem.deployment.JmpEarsStatus;
import net.jalnero.jmp.cmp.system.JxServiceLocator;

import org.apache.log4j.Logger;

public class SchemaServiceLocator
{
    private static final Logger logger =
        Logger.getLogger(SchemaServiceLocator.class);

    /**
     * volatile lets the double-checked locking in instance() publish a fully constructed object to
     * other threads.
     */
    private static volatile SchemaServiceLocator instance = null;
    private boolean defaultSchemasDone = false;
    private boolean defaultTemplatesLoaded = false;

    public static SchemaServiceLocator instance()
    {
        // Reads the field once into a local, so the common path after creation makes a single
        // volatile read.
        SchemaServiceLocator result = instance;
        if (result == null)
        {
            synchronized(SchemaServiceLocator.class)
            {
                // Checks again under the lock, because another thread may have created the
                // instance between the first check and acquiring the lock.
                if (instance == null)
                {
                    instance = new SchemaServiceLocator();
                }
                result = instance;
            }
        }

        return result;
    }

    public SchemaService getSchemaService()
    {
        // Tries the platform service locator first and falls back to JNDI under the same name when
        // that yields null. A JNDI failure is logged and returns null, so callers must handle a
        // null service.
        SchemaService schemaService =
            (SchemaService)JxServiceLocator.lookup("SchemaServiceEJB");

        if(schemaService == null)
        {
            try
            {
                InitialContext ctx = new InitialContext();
                schemaService = (SchemaService) ctx.lookup("SchemaServiceEJB");
            }
            catch(Exception e)
            {
                logger.error("Failed to lookup SchemaService with jndi name: " +
                    "SchemaServiceEJB!", e);
                return null;
            }
        }

        return schemaService;
    }

    public boolean defaultSchemasProcessed()
    {
        return defaultSchemasDone;
    }

    public void setDefaultSchemasProcessed(boolean flag)
    {
        defaultSchemasDone = flag;
    }

    public boolean defaultTemplatesLoaded()
    {
        // On a node that is not the master, this sets the flag to true and returns true on every
        // call, whatever setDefaultTemplatesLoaded stored.
        if (!isMasterNode()) {
            defaultTemplatesLoaded = true;
        }
        return defaultTemplatesLoaded;
    }

    public void setDefaultTemplatesLoaded(boolean flag)
    {
        defaultTemplatesLoaded = flag;
    }

    private boolean isMasterNode()
    {
        return JmpEarsStatus.getInst().getIsMasterNode();
    }
}
