/*
 * Records the selection on one screen as two change sets, items added and items removed, next to a
 * select-all switch. addSelection and removeSelection keep the sets apart: marking an item moves
 * it out of the other set. save() looks up a remote session cache manager through JNDI and hands
 * this whole object to it. It retries once on any exception, then clears both sets so that the
 * next save sends only later changes. A failed lookup or a constraint violation is logged and
 * leaves both sets as they are. Select-all mode is never reset by save.
 */
package net.jalnero.jmp;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;
import java.util.Properties;

import javax.naming.InitialContext;
import javax.naming.NamingException;

import net.jalnero.jmp.cmp.systemService.session.UISessionDbCacheManager;

import org.apache.log4j.Logger;
import org.hibernate.exception.ConstraintViolationException;

public class SelectionModel implements Serializable {
    private static final Logger logger = Logger.getLogger(SelectionModel.class);

    protected ActiveScreenID screenId;
    protected boolean selectAllMode = false;
    protected HashSet<MOID> addedSelections = new HashSet<MOID>();
    protected HashSet<MOID> removedSelections = new HashSet<MOID>();

    public SelectionModel(ActiveScreenID screenId) {
        this.screenId = screenId;
    }
    
    public ActiveScreenID getScreenId() {
        return screenId;
    }

    public void setSelectAllMode(boolean enable) {
        selectAllMode = enable;
    }
    
    public boolean isSelectAllMode() {
        return selectAllMode;
    }
    
    /**
     * Adding A and then removing A leaves added as {} and removed as {A}, so the last call wins.
     */
    public void addSelection(MOID moid) {
        removedSelections.remove(moid);
        addedSelections.add(moid);
    }

    public void removeSelection(MOID moid) {
        addedSelections.remove(moid);
        removedSelections.add(moid);
    }
    
    public Collection<MOID> getAddedSelections() {
        return addedSelections;
    }

    public Collection<MOID> getRemovedSelections() {
        return removedSelections;
    }
    
    public void save() {
        //Save to backend
        try {
            Properties p = new Properties();
            p.setProperty("java.naming.factory.initial","org.jnp.interfaces.NamingContextFactory");
            p.setProperty("java.naming.factory.url.pkgs","org.jboss.naming:org.jnp.interfaces");
            p.setProperty("java.naming.provider.url", "localhost");

            InitialContext ctx = new InitialContext(p);
            UISessionDbCacheManager sessionCacheManager = (UISessionDbCacheManager)
                ctx.lookup("cmp/cmp.systemService.UISessionDbCacheManagerEJB/remote");
            // The retry is not guarded: if it fails too, the exception reaches the outer catches.
            // Only a NamingException or a ConstraintViolationException is caught there.
            try {
                sessionCacheManager.saveSelection (this);
            } catch(Exception e) {
                logger.warn("Encountered exception when try to save selections. "
                            + "Will retry once more. Exception is: "
                            + e.getClass() + "," + e.getMessage());
                logger.warn("Retry save selection.");
                sessionCacheManager.saveSelection (this);
                logger.warn("Retry save selection succeeded.");
            }
            // The sets are cleared only after a successful call, so changes from a failed save are
            // sent again next time.
            removedSelections.clear();
            addedSelections.clear();
        } catch (NamingException ex) {
            logger.error("Server Error", ex);
        } catch (org.hibernate.exception.ConstraintViolationException cve) {
            logger.warn("save failed with constraint violation. too many calls to save");
        }
    }
}
