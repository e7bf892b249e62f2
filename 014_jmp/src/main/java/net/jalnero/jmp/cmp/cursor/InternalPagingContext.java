/*
 * Adds server-side state to the public PagingContext: query name, entity and MO class names,
 * caller user name, and notification and RBAC contexts. CursorPlugin fills these in before the
 * call. It also opens setters for registration context, total records and selection model, which
 * are inherited fields. toPagingContext builds a plain PagingContext from this object, which is
 * what CursorPlugin places into the returned PagingResult.
 */
package net.jalnero.jmp.cmp.cursor;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.RegistrationContext;
import net.jalnero.jmp.SelectionModel;
import net.jalnero.jmp.cmp.notification.NotificationContext;
import net.jalnero.jmp.cmp.serviceApiCommon.ApiContextInternals;
import net.jalnero.jmp.cmp.systemService.RBACContext;

public class InternalPagingContext extends PagingContext implements ApiContextInternals {
    
    public InternalPagingContext() {
        super();
    }
    
    /**
     * Delegates to PagingContext's copy constructor; the fields declared in this class start empty
     * whatever the source holds.
     */
    public InternalPagingContext(PagingContext ctx) {
        super(ctx);
    }
    
    public InternalPagingContext(ApiContext ctx) {
        super(ctx);
    }
    
    /**
     * The result is a PagingContext, not an InternalPagingContext, so queryName, entityClass,
     * moClass and userName are not reachable through it.
     */
    public PagingContext toPagingContext() {
        return new PagingContext(this);
    }
     
    public RegistrationContext getRegistrationContext() {
        return registrationCtx;
    }
    
    public void setRegistrationContext(RegistrationContext registrationCtx) {
        this.registrationCtx = registrationCtx;
    }
    public NotificationContext getNotificationContext() {
        return notificationCtx;
    }
       
    public RBACContext getRBACContext() {
        return rbacCtx;
    }
    
    /**
     * Writes the inherited totalRecords field, which the public PagingContext does not expose a
     * setter for here.
     */
    public void setTotalRecords(int totalRecords) {
        this.totalRecords = totalRecords;
    }
    
    
    /**
     * Created per instance and exposed only through a getter, so callers change it in place rather
     * than replace it.
     */
    private NotificationContext notificationCtx = new NotificationContext();
    
    private RBACContext rbacCtx = new RBACContext();
    
    private String queryName = null;

    private String entityClass = null;
    
    private String moClass = null;

    /**
     * Set by CursorPlugin from the caller principal; it stays null when no principal can be read.
     */
    private String userName = null;
    
    
    public String getQueryName() {
        return queryName;
    }
    
    public void setQueryName(String queryName) {
        this.queryName = queryName;
    }
    
    public String getEntityClass() {
        return entityClass;
    }

    public void setEntityClass(String entityClass) {
        this.entityClass = entityClass;
    }
    
    public String getMoClass() {
        return moClass;
    }
    
    public void setMoClass(String moClass) {
        this.moClass = moClass;
    }

    public SelectionModel getSelectionModel() {
        return selectionModel;
    }
    
    public void setSelectionModel(SelectionModel selectionModel) {
    	this.selectionModel = selectionModel;
    }
    
    public String getUserName() {
        return userName;
    }
    
    public void setUserName(String userName) {
        this.userName = userName;
    }    
}
