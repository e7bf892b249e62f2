/*
 * Declares the operations on report definitions and their report types. Definitions can be added,
 * updated, deleted and looked up by id or name, and listed through paging. Report types can be
 * attached to a definition, read and removed, and predefined types and their attributes can be
 * queried. Permission checks, per-user counts and a migration entry point complete the interface.
 * Implementations must also meet the ReportSpecLoader, MOInfo, DomainACInf and MOACInf contracts
 * and be Serializable.
 */
package net.jalnero.jmp.cmp.reportManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cmp.systemService.domain.DomainACInf;
import net.jalnero.jmp.cmp.systemService.security.DeleteWithRefKeyException;
import net.jalnero.jmp.cmp.systemService.security.DuplicateUniqueKeyException;
import net.jalnero.jmp.cmp.systemService.security.MOACInf;
import net.jalnero.jmp.cmp.systemService.security.MOInfo;
import net.jalnero.jmp.exception.JMPException;

public interface ReportDefinitionManager extends Serializable, ReportSpecLoader, MOInfo, DomainACInf, MOACInf {
    //ReportDefinition related methods

    public ReportDefinitionMO addReportDefinition(ReportDefinitionMO report) throws DuplicateUniqueKeyException, JMPException;

    /**
     * Overload that also takes the caller context; both add variants declare
     * DuplicateUniqueKeyException.
     */
    public ReportDefinitionMO addReportDefinition(ReportDefinitionMO report, ApiContextInterface ct) throws DuplicateUniqueKeyException, JMPException;

    public ReportDefinitionMO updateReportDefinition(ReportDefinitionMO report, ApiContextInterface ctx) throws JMPException;

    /**
     * Names the target definition by id apart from the MO that carries the new values.
     */
    public ReportDefinitionMO updateReportDefinition(int id, ReportDefinitionMO report, ApiContextInterface ctx) throws JMPException;

    /**
     * Deletes by name, or by id in the next overload; both declare ReportNotFoundException and
     * DeleteWithRefKeyException.
     */
    public void deleteReportDefinition(String name, ApiContextInterface ct) throws ReportNotFoundException, DeleteWithRefKeyException;

    public void deleteReportDefinition(int id, ApiContextInterface ct) throws ReportNotFoundException, DeleteWithRefKeyException;


    /**
     * The lookup by name takes an ApiContext, while the lookup by id takes no context.
     */
    public ReportDefinitionMO getReportDefinition(String name, ApiContext ctx) throws ReportNotFoundException;

    public ReportDefinitionMO getReportDefinition(int id) throws ReportNotFoundException;

    /**
     * The PagingContext decides which page and order come back in the PagingResult.
     */
    public PagingResult<ReportDefinitionMO> getAllReportDefinitions(PagingContext pctx) throws ReportNotFoundException;

    /**
     * Addresses the definition by id here and by name in the next overload; both return a
     * ReportTypeMO.
     */
    public ReportTypeMO addReportTypesToReportDefinition(ApiContextInterface ctx, ReportTypeMO reportType, int reportDefinitionId) throws JMPException;

    public ReportTypeMO addReportTypesToReportDefinition(ApiContextInterface ctx, ReportTypeMO reportType, String reportDefinitionName) throws JMPException;


    //ReportType related methods

    public Collection<ReportTypeMO> getAllReportTypes(ApiContext ctx) throws ReportNotFoundException;

    public ReportTypeMO getReportType(int id, ApiContext ctx) throws ReportNotFoundException;

    public Collection<ReportTypeMO> getReportTypesForReportDefinition(int includedInRiD) throws JMPException;

    /**
     * Finds a type inside one definition by type id; the overloads below use names.
     */
    public ReportTypeMO getReportTypeForReportDefinition(int includedInRDId, int reportTypeId)  throws JMPException;


    public ReportTypeMO getReportTypeForReportDefinition(String reportDefinitionName, String reportTypeName, ApiContext ctx) throws JMPException;


    public ReportTypeMO getReportTypeForReportDefinition(int includedInRDId, String reportTypeName) throws JMPException;

    /**
     * Has the same parameter types as the overload above, so Java requires a different method name
     * to declare it.
     */
    public ReportTypeMO getReportTypeForReportDefinitionByName(int includedInRDId, String reportTypeName) throws JMPException;
    public void deleteReportTypeForReportDefinition(ApiContext ctx, int includedInRDId, int reportTypeId) throws JMPException;

    public void deleteReportTypeForReportDefinition(ApiContext ctx, String reportDefinitionName, String reportTypeName) throws JMPException;

    /**
     * Queries on predefined types, whose method names keep the spelling Prefined.
     */
    public Collection<ReportTypeMO> getPrefinedReportTypes() throws JMPException;
    public Collection<ReportTypeMO> getAvailableReportTypes(int rdID) throws JMPException;

    public ReportTypeMO getPrefinedReportType(String rdID) throws JMPException;

    public ReportTypeMO getPrefinedReportTypeByName(String rtName) throws JMPException;


    /**
     * The attribute lookups below return ArrayList and declare no checked exceptions.
     */
    public ArrayList<ReportAttributeMO> getAttributesByReportName(String rtName);
    public ArrayList<ReportAttributeMO> getFilterableAttributesByReportName(String rtName);
    public ArrayList<ReportAttributeMO> getFilterableAttributesByReportType(String rtId);
    public ArrayList<ReportAttributeMO> getSelectedAttributesByPredefinedReportType(String rtId);
    public ArrayList<ReportAttributeMO> getSelectedAttributesByPredefinedReportName(String rtName);
    public ArrayList<ReportAttributeMO> getAvailAttributesByPredefinedReportName(String rtName);
    public ArrayList<ReportAttributeMO> getAvailAttributesByPredefinedReportType(String rtId);
    /**
     * Takes a model name and an int type id, while the lookups above take String ids or names.
     */
    public ArrayList<ReportAttributeMO> getSelectedAttributesByType(String modelName, int rtId);
    public ArrayList<ReportAttributeMO> getAvailAttributesByType(String modelName, int rtId);

    public Collection<String> getFiltersAsTextArray(String rName, int rdLevelRTId);
    /**
     * Returns a boxed Boolean, so callers that unbox it depend on a non-null result.
     */
    public Boolean isDefinitionNameDuplicated(String rdName, ApiContext ctx);

    public void updatePredefined();

    /**
     * Returns a raw List, so the element type is not fixed by the signature.
     */
    public List getReportDefCountByUser(ApiContext ctx) throws JMPException;

    List<ReportTypeMO> getReportTypesForUser()  throws JMPException;

    /**
     * Checks a collection of type objects here and an array of type names in the next overload.
     */
    boolean checkReportTypesPermission(Collection<ReportTypeMO> reportTypes)  throws JMPException;

    boolean checkReportTypesPermission(String [] reportTypesNames)  throws JMPException;
    public void reportUpgrade14Dot1Migration();
}
