/*
 * Tracks the items picked on one screen as two sets of MOIDs, those added and those removed since
 * the last save, plus a select-all flag. addSelection and removeSelection move an id between the
 * two sets. save hands the whole model to a session cache service and then empties both sets.
 */
package net.jalnero.jmp;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.session.UISessionDbCacheManager;

import org.apache.log4j.Logger;
import org.hibernate.exception.ConstraintViolationException;

public class SelectionModel implements Serializable {

    private static final long serialVersionUID = 1L;
    
    private static final Logger logger = Logger.getLogger(SelectionModel.class);
    protected ActiveScreenID screenId;
    protected boolean selectAllMode = false;
    protected HashSet<MOID> addedSelections = new HashSet<MOID>();
    protected HashSet<MOID> removedSelections = new HashSet<MOID>();
    
    public SelectionModel(final ActiveScreenID screenId)
    {
        this.screenId = screenId;
    }

    public ActiveScreenID getScreenId() {
        return screenId;
    }

    public void setSelectAllMode(final boolean enable) {
        this.selectAllMode = enable;
    }
    
    public boolean isSelectAllMode() {
        return this.selectAllMode;
    }
    
    /**
     * Removing the id from the other set first means that an id passed only through these two
     * methods sits in at most one set, and the latest call decides which.
     */
    public void addSelection(final MOID moid) {
        removedSelections.remove(moid);
        addedSelections.add(moid);
    }

    public void removeSelection(final MOID moid) {
        addedSelections.remove(moid);
        removedSelections.add(moid);
    }

    /**
     * Returns the live set rather than a copy, so changes made by the caller alter this model.
     */
    public Collection<MOID> getAddedSelections() {
        return addedSelections;
    }

    public Collection<MOID> getRemovedSelections() {
        return removedSelections;
    }
    
    @Deprecated
    public void save () {
        try {
        //lookup the system service
        Properties p = new Properties();
        p.setProperty(Context.INITIAL_CONTEXT_FACTORY,"org.jboss.as.naming.InitialContextFactory");
        p.setProperty(Context.URL_PKG_PREFIXES, "org.jboss.naming:org.jnp.interfaces");
        p.setProperty(Context.PROVIDER_URL, "localhost");
        new InitialContext(p);
        UISessionDbCacheManager sessionCacheManager = (UISessionDbCacheManager)JxServiceLocator.lookup("cmp.systemService.UISessionDbCacheManagerEJB");
        // Any failure of the first save is logged and retried once. An exception from the retry
        // leaves the method unless it is a NamingException or ConstraintViolationException, which
        // the outer handlers log. In each failing case the clear calls below are skipped, so both
        // sets keep their contents.
        try {
            sessionCacheManager.saveSelection(this);
        } catch (Exception e) {
            logger.warn("Encountered exception when try to save selections. Will retry once more. Exception is: " 
                    + e.getClass() + "," + e.getMessage());
            logger.warn("Retry save selection.");
            sessionCacheManager.saveSelection(this);
            logger.warn("Retry save selection succeeded.");
        }
        /**
         * Clean up the sets after the selection was saved
         */
        this.removedSelections.clear();
            this.addedSelections.clear();
        } catch (NamingException ex) {
            logger.error("Server Error", ex);
        }catch(ConstraintViolationException cve){
            logger.warn("save failed with constraint violation. too many calls to save");
        }
    }

}
