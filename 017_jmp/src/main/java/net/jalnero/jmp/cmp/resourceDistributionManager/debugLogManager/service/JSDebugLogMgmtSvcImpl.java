/*
 * Exposes the debug log manager's categories, each a package name with a log level, as a REST
 * resource. Reads go through settings(), which fetches the full list and searches it by name.
 * Writes go through save(), which builds a new setting from the name and the requested level,
 * sends it to the manager, audits the change and echoes the result. Edits and deletes first look
 * up the category so that an unknown name is handled by found(); adds skip that check. The XML
 * variants delegate to the JSON ones.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager.debugLogManager.service;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.ws.rs.Path;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;
import javax.xml.bind.annotation.XmlRootElement;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.cmp.log.DebugLogCategorySettingMO;
import net.jalnero.jmp.cmp.log.DebugLogManager;
import net.jalnero.jmp.cmp.resourceDistributionManager.debugLogManager.service.dto.v1.Categories;
import net.jalnero.jmp.cmp.resourceDistributionManager.debugLogManager.service.dto.v1.Category;
import net.jalnero.jmp.websvc.common.RestServiceRoot;

/**
 * The debuglog-management REST service: the debug log categories (a package and its log level) of the debug log
 * manager, looked up as DebugLogManagerEJB.
 */
@Path("/space/debuglog-management")
@XmlRootElement(name = "debuglog-management")
public class JSDebugLogMgmtSvcImpl extends RestServiceRoot implements JSDebugLogMgmtSvc {
    /**
     * The trailing slash lets dto() append the package name directly.
     */
    private static final String CATEGORIES_URI = "/api/space/debuglog-management/categories/";

    private DebugLogManager manager() {
        return locateEJB(DebugLogManager.class, "DebugLogManagerEJB", "DebugLogManager");
    }

    private List<DebugLogCategorySettingMO> settings() {
        try {
            // This uses a fresh ApiContext rather than one taken from the request.
            return manager().getDebugLogCategorySettings(new ApiContext());
        } catch (Exception e) {
            throw new WebApplicationException(e);
        }
    }

    private DebugLogCategorySettingMO setting(String packageName) {
        // A linear scan with exact, case-sensitive matching of the name; the first match wins.
        for (DebugLogCategorySettingMO mo : settings()) {
            if (mo.getCategoryName().equals(packageName)) {
                return mo;
            }
        }
        // With no match, null is handed to found(), the same path that a missing job or tag takes.
        return found(null, "Category " + packageName);
    }

    private static Category dto(DebugLogCategorySettingMO mo) {
        Category c = new Category();
        c.setPackageName(mo.getCategoryName());
        // The priority is sent as its enum constant name, or null when it is unset.
        c.setPriority(mo.getPriority() == null ? null : mo.getPriority().name());
        c.setUri(CATEGORIES_URI + mo.getCategoryName());
        return c;
    }

    /** Records the category's level through the manager. */
    private Category save(String packageName, Category category) {
        // The setting is built from scratch with only its name and level, and is never read back
        // from the manager.
        DebugLogCategorySettingMO mo = new DebugLogCategorySettingMO();
        mo.setCategoryName(packageName);
        try {
            // Enum.valueOf throws on both a null and an unknown name, so a missing priority takes
            // the same BAD_REQUEST path as an invalid one.
            mo.setPriority(DebugLogCategorySettingMO.LogLevelEnum.valueOf(category.getPriority()));
        } catch (RuntimeException e) {
            throwWebApplicationException(Response.Status.BAD_REQUEST, "Invalid priority " + category.getPriority());
        }
        try {
            manager().changeDebugLogCategorySetting(mo, new ApiContext());
        } catch (Exception e) {
            throwWebApplicationException(Response.Status.INTERNAL_SERVER_ERROR, e.getMessage());
        }
        addDescriptionToAuditLog("Set debug log level of " + packageName + " to " + category.getPriority());
        // The response is built from the setting that was sent, not from anything the manager
        // returns.
        return dto(mo);
    }

    @Override
    public JSDebugLogMgmtSvc getRoot() {
        return this;
    }

    @Override
    public Categories getAllCategories() {
        Collection<Category> list = new ArrayList<Category>();
        for (DebugLogCategorySettingMO mo : settings()) {
            list.add(dto(mo));
        }
        Categories all = new Categories();
        all.setCategories(list);
        all.setTotalSize(list.size());
        return all;
    }

    @Override
    public Category getCategoryByPackageName(String packageName) {
        return dto(setting(packageName));
    }

    @Override
    public Category editCategoryForJSONType(String packageName, Category category) {
        // The lookup only checks that the category exists; its result is discarded.
        setting(packageName);
        return save(packageName, category);
    }

    @Override
    public Category editCategoryForXMLType(String packageName, Category category) {
        return editCategoryForJSONType(packageName, category);
    }

    @Override
    public Category addCategoryForJSONType(Category c) {
        if (c == null || c.getPackageName() == null) {
            throwWebApplicationException(Response.Status.BAD_REQUEST, "packageName is required");
        }
        // There is no existence check, so adding a name that already exists changes its level just
        // as an edit would.
        return save(c.getPackageName(), c);
    }

    @Override
    public Category addCategoryForXMLType(Category c) {
        return addCategoryForJSONType(c);
    }

    /** The debug log manager has no member that removes a category. */
    @Override
    public void deleteCategory(String packageName) {
        // An unknown name therefore takes the found() path before the 501 response is thrown.
        setting(packageName);
        throw new WebApplicationException(Response.status(501).entity("The debug log manager cannot remove a category").build());
    }
}
