/*
 * Works out which domains of a tree of DomainMO nodes a caller may see or act on, mostly by
 * breadth-first walks from a root node that test each node's access mode against
 * DomainConstants.DomainPermission.INHERITED. The static entry points find the tree in a set
 * order: the ApiContext auth context first, then the session's JmpPrincipal, then a tree loaded
 * through DomainManagerLocal by user id. They then build an evaluator on that root. The
 * evaluator's choice of domains follows the DomainContext: its filter ids, its current domain id
 * and its access mode. doesUserHaveAccessToDomain briefly rewrites the shared context's current
 * domain id and puts it back in a finally block. Id sets built from a tree always carry the system
 * domain id.
 */
package net.jalnero.jmp.cmp.systemService.domain;

import com.google.common.base.Function;
import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.collect.FluentIterable;

import java.security.Principal;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;

import javax.ejb.SessionContext;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.DomainContext;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.security.JmpPrincipal;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;
import net.jalnero.jmp.exception.JMPError;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.exception.PreconditionFailedException;

import org.apache.log4j.Logger;

/**
 * An instance only reads its root and context, so a new one is built for each evaluation.
 */
public class DomainPermissionEvaluator {
    /**
     * Null when built without an ApiContext, as getDomainIds does; such an evaluator can only
     * answer predicate-driven calls, because calculateDomains throws without a context.
     */
    private final DomainContext domainCtx;

    /**
     * Every traversal starts here; when it is null, getUserAccessibleDomains returns null and
     * getDefaultDomain and verifyGlobalWriteAccess throw JMPError.
     */
    private final DomainMO root;

    private final static Logger logger = Logger.getLogger(DomainPermissionEvaluator.class);

    public DomainPermissionEvaluator(ApiContext ctx, DomainMO root){
        this.root = root;
        if ( ctx != null )
            this.domainCtx = ctx.getDomainCtx();
        else
            domainCtx = null;
    }

    /**
     * Points the current domain id at the domain under test, so that calculateDomains takes its
     * current-domain branch when no filter ids are set, and then checks membership in the computed
     * id set. Any DomainAccessException or JMPException turns into false instead of propagating.
     */
    public static boolean doesUserHaveAccessToDomain(ApiContext ctx, SessionContext sessionCtx, int evaluateDomainId) throws JMPException {
        Set<Integer> permittedDomains = null;
        if ( ctx == null)
            throw new PreconditionFailedException("Api Context cannot be null");

        boolean hasAccess = true;

        // Saved so the caller's context can be restored, whatever happens below.
        final Integer currentDomainId = ctx.getDomainCtx().getCurrentDomainId();
        try {
            // This changes the caller's shared context; the finally block undoes it even when
            // evaluation throws.
            ctx.getDomainCtx().setCurrentDomainId(evaluateDomainId);
            permittedDomains = getUserAccessibleDomainsForQueryFiltering(ctx, sessionCtx);
            // With no tree and no user id, the set is exactly the evaluated id: for example,
            // evaluateDomainId 7 gives {7} and true. An evaluateDomainId of 0 or less gives an
            // empty set and false.
            if ( permittedDomains == null || !permittedDomains.contains(evaluateDomainId) ) {
                logger.error("User does not have access to domain being queried");
                hasAccess = false;
            }
        } catch (DomainAccessException e) {
            logger.error("User does not have access to domain being queried", e);
            hasAccess = false;
        } catch (JMPException e) {
            logger.error("Failed to evaluate permission",e);
            hasAccess = false;
        } finally {
            ctx.getDomainCtx().setCurrentDomainId(currentDomainId);
        }
        return hasAccess;
    }

    /**
     *
     * @param apiCtx ApiContext
     * @param sessionCtx SessionContext
     * @return Set<Integer> the permitted domain ids, empty if none could be determined
     * @throws JMPException
     * @throws DomainAccessException
     */
    public static Set<Integer> getUserAccessibleDomainsForQueryFiltering(
            ApiContextInterface apiCtx , SessionContext sessionCtx,String queryMoClassName) throws JMPException, DomainAccessException {

        // Stays null unless apiCtx is an ApiContext, in which case the current domain id below
        // falls back to 0.
        DomainContext domCtx = null;
        DomainMO tree = null;
        Set<Integer> permittedDomainIds = new HashSet<>();
        // A null context is rejected before any lookup.
        if ( apiCtx == null)
            throw new PreconditionFailedException("Api Context cannot be null");

        // The first choice of tree is the one already attached to the auth context.
        if ( apiCtx instanceof ApiContext ) {
            domCtx = ((ApiContext)apiCtx).getDomainCtx();
            tree = ((ApiContext)apiCtx).getAuthCtx().getDomainTree();
        }

        // The second choice is the tree carried by the session's caller principal, used only when
        // that principal is a JmpPrincipal.
        if ( tree == null && sessionCtx != null ) {
            Principal callerPrincipal = sessionCtx.getCallerPrincipal();
            if ( callerPrincipal instanceof JmpPrincipal) {
                tree = ((JmpPrincipal) callerPrincipal).getDomainTree();
            }
        }

        // A current id of 0 fails both else-if tests below, so when no tree is found the result is
        // an empty set.
        Integer currentDomainId = ( domCtx != null ) ? domCtx.getCurrentDomainId() : Integer.valueOf(0);
        int userId = 0;
        // The user id is needed only to choose between the two fallbacks when no tree exists.
        if ( tree == null ) {
            userId = ACLUtilities.getUserId(apiCtx);
        }
        DomainPermissionEvaluator evaluator = null;
        if (tree != null) {
            // The evaluator uses this context's DomainContext, so the ids follow calculateDomains'
            // rules for filters, current id and access mode.
            evaluator = new DomainPermissionEvaluator((ApiContext) apiCtx, tree);
            permittedDomainIds = evaluator.getUserAccesibleDomainIds();
            permittedDomainIds.add(DomainCache.getSystemDomainId());
        } else if (currentDomainId != null && currentDomainId > 0 && userId <= 0) {
            // no user: only the current domain id is permitted
            permittedDomainIds.add(currentDomainId);
        } else if (currentDomainId != null && currentDomainId > 0 && userId > 0) {
            // no domain tree available: load it for the user and reevaluate
            logger.debug("Reevaluating domain tree since it is not available");
            // Loads the user's tree through the service locator, since neither the context nor the
            // principal supplied one.
            DomainManagerLocal domMgr = (DomainManagerLocal) JxServiceLocator.lookup("cmp.systemService.DomainManagerBean");
            DomainMO domain = domMgr.getDomain(userId, -1);
            evaluator = new DomainPermissionEvaluator((ApiContext) apiCtx, domain);
            permittedDomainIds = evaluator.getUserAccesibleDomainIds();
            permittedDomainIds.add(DomainCache.getSystemDomainId());
        }
        // This is empty when no tree was found and the current id is missing or not positive.
        return permittedDomainIds;
    }
    /**
     * Same as the three-argument form with no class name.
     */
    public static Set<Integer> getUserAccessibleDomainsForQueryFiltering(
            ApiContextInterface apiCtx , SessionContext sessionCtx) throws JMPException, DomainAccessException {
        return getUserAccessibleDomainsForQueryFiltering(apiCtx,sessionCtx,null);
    }



    /**
     * Matches by case-insensitive substring over the whole tree. A context-free evaluator is
     * enough here, because a predicate bypasses the DomainContext; a null domainName fails the
     * Guava check with IllegalArgumentException.
     */
    public static Set<Integer> getDomainIds(final String domainName, DomainMO domainTree) {
        Preconditions.checkArgument(domainName != null, "Domain tree is null");

        final DomainPermissionEvaluator eval = new DomainPermissionEvaluator(null, domainTree);
        try {
            final Set<DomainMO> userAccessibleDomains = eval.getUserAccessibleDomains(new Predicate<DomainMO>() {

                @Override
                public boolean apply(DomainMO input) {
                    return input.getName().toLowerCase().contains(domainName.toLowerCase());
                }
            });
            // Only the exact name "system", in any case, adds a stub carrying just the system id,
            // so that id is included even if no node in the tree matches. For example, "SYSTEM"
            // adds it and "sys" does not.
            if ( domainName.toLowerCase().equals("system") ) {
                DomainMO system = new DomainMO();
                system.setId(DomainCache.getSystemDomainId());
                userAccessibleDomains.add(system);
            }

            // Maps the matched nodes to their ids as an immutable set, so nodes sharing an id
            // collapse into one entry.
            return FluentIterable.from(userAccessibleDomains).transform(new Function<DomainMO, Integer>() {

                @Override
                public Integer apply(DomainMO input) {
                    return input.getId();
                }

            }).toImmutableSet();
        } catch (DomainAccessException e) {
            // A DomainAccessException here yields an empty set.
            return Collections.emptySet();
        }
    }

    /**
     *
     * @return Set<DomainMO> Returns null if the domain tree is not set
     * @throws DomainAccessException
     */
    public Set<DomainMO> getUserAccessibleDomains(Predicate<DomainMO> cond) throws DomainAccessException{
        // With a predicate, only the predicate decides; the context's filters and access mode are
        // ignored.
        if (root == null )
            return null;
        return calculateDomains(cond);
    }

    /**
     * The context decides the result; see calculateDomains.
     */
    public Set<DomainMO> getUserAccessibleDomains() throws DomainAccessException {
        if (root == null )
            return null;
        return calculateDomains(null);
    }

    /**
     * Walks the tree level by level and returns a shallow clone of the first node more permissive
     * than INHERITED. When preferredDomain is positive it keeps looking for that id, which must
     * also be permitted. Example: root INHERITED with permitted children 4 and 9; preferred 9
     * gives 9, preferred 0 gives 4, and preferred 12 gives 4.
     */
    public DomainMO getDefaultDomain(int preferredDomain) throws DomainAccessException {
        if ( root == null )
            throw new JMPError("Domain tree is not set");
        DomainMO defaultDomain = null;
        Queue<DomainMO> q = new LinkedList<>();
        q.add(root);
        while (!q.isEmpty()) {
            DomainMO tmp = q.poll();
            if ( tmp.getAccessMode().isMorePermissiveThan(DomainConstants.DomainPermission.INHERITED) ) {
                if ( defaultDomain == null ) {
                    defaultDomain = tmp.shallowClone();
                    if ( preferredDomain <= 0 )
                        break;
                }
                if ( preferredDomain > 0 && tmp.getId() == preferredDomain ){
                    defaultDomain = tmp.shallowClone();
                    break;
                }
            }
            if ( tmp.getChildren() != null )
                q.addAll(tmp.getChildren());
        }

        // This is reached when no node in the tree is permitted.
        if ( defaultDomain == null )
            throw new DomainAccessException("User does not have access to any domains");
        return defaultDomain;
    }

    /**
     * Finds the first GLOBAL-type node in level order and returns the tree node itself, not a
     * clone. It throws unless that node's mode is at least CHILD.
     */
    public DomainMO verifyGlobalWriteAccess() throws DomainAccessException {
        if ( root == null )
            throw new JMPError("Domain tree is not set");
        DomainMO global = null;
        Queue<DomainMO> q = new LinkedList<>();
        q.add(root);
        while (!q.isEmpty()) {
            DomainMO tmp = q.poll();

            if (tmp.getDomainType() == DomainConstants.DomainType.GLOBAL) {
                global = tmp;
                break;
            } else if ( tmp.getChildren() != null )
                q.addAll(tmp.getChildren());
        }

        if ( global == null || global.getAccessMode().isLessPermissiveThan(DomainConstants.DomainPermission.CHILD) )
            throw new DomainAccessException("User does not have access to any domains");

        return global;
    }

    /**
     * A null or empty result from getUserAccessibleDomains still yields a set holding the system
     * id.
     */
    private Set<Integer> getUserAccesibleDomainIds() throws DomainAccessException {
        Set<Integer> permittedDomainIds = new HashSet<>();
        Set<DomainMO> userAccessibleDomains = getUserAccessibleDomains();
        permittedDomainIds.add(DomainCache.getSystemDomainId());
        if ( userAccessibleDomains != null && !userAccessibleDomains.isEmpty() ) {
            for ( DomainMO userAccessibleDomain : userAccessibleDomains) {
                permittedDomainIds.add(userAccessibleDomain.getId());
            }
        }
        return permittedDomainIds;
    }

    /**
     * Tests run in a fixed order. A predicate wins, and needs no context. Without filters and with
     * a current id that is null or 0, every permitted domain is returned. Non-empty filters win
     * over a current id. A positive current id dispatches on the access mode. Anything else, such
     * as a negative id or an unmatched mode, returns null.
     */
    private Set<DomainMO> calculateDomains(Predicate<DomainMO> cond) throws DomainAccessException  {

        if ( cond != null )
            return traverseAndFilter(cond);

        if ( domainCtx == null )
            throw new DomainAccessException("domain Context is not set in permission evaluation");

        // without filter domains or a current domain, all authorized domains are returned
        if ((domainCtx.getFilterDomainIds() == null || domainCtx.getFilterDomainIds()
                .isEmpty())
                && (domainCtx.getCurrentDomainId() == null || domainCtx.getCurrentDomainId() == 0)){
            return generateFullDomainAccess();
        } else if ((domainCtx.getFilterDomainIds() != null && // with filter domains
                !domainCtx.getFilterDomainIds().isEmpty()) ) {
            // Example: filter ids {5} with a current id of 7 gives only domain 5, and only if 5 is
            // more permissive than INHERITED.
            return traverseAndFilter(new Predicate<DomainMO>() {
                @Override
                public boolean apply(DomainMO input) {
                    // Each node is compared by the id that ACLUtilities.toId derives from its
                    // MOID.
                    if (domainCtx.getFilterDomainIds().contains(ACLUtilities.toId(input.getMOID()))
                            && input.getAccessMode().isMorePermissiveThan(DomainConstants.DomainPermission.INHERITED)) {
                        return true;
                    }
                    return false;
                }
            });
        } else if ( domainCtx.getCurrentDomainId() != null && domainCtx.getCurrentDomainId() > 0 ) {

            // SELECT returns only the current domain, and only when it is permitted.
            if ( domainCtx.getAccessMode() == DomainContext.AccessMode.SELECT) {
                return traverseAndFilter(new Predicate<DomainMO>() {

                    @Override
                    public boolean apply(DomainMO input) {
                        if (domainCtx.getCurrentDomainId().intValue() == ACLUtilities
                                .toId(input.getMOID())) {
                            if (input.getAccessMode().isMorePermissiveThan(DomainConstants.DomainPermission.INHERITED) )
                                return true;
                        }
                        return false;
                    }

                });
            } else if (domainCtx.getAccessMode() == DomainContext.AccessMode.CONTAINER) {
                return generateContainmentDomainList();
            }  else if (domainCtx.getAccessMode() == DomainContext.AccessMode.ALL) {
                return generateSelectAllDomainList();
            }  else if (domainCtx.getAccessMode() == DomainContext.AccessMode.ASSOCIATION) {
                return generateAssociationDomainList();
            } else if (domainCtx.getAccessMode() == DomainContext.AccessMode.FULL_ACCESS ) {
                return generateFullDomainAccess();
            } else if ( domainCtx.getAccessMode() == DomainContext.AccessMode.ALL_INCLUSIVE_ACCESS ) {
                return generateAllInclusiveDomainAccess();
            }
        }

        // Callers treat null as no domains: getUserAccesibleDomainIds then yields just the system
        // id.
        return null;
    }

    /**
     * This is a breadth-first walk over the child lists, starting at root. The result is a
     * HashSet, so level order is lost. Root must be non-null, which the public entry points check
     * before reaching here.
     */
    private Set<DomainMO> traverseAndFilter(Predicate<DomainMO> c) {
        Queue<DomainMO> q = new LinkedList<>();
        q.add(root);
        Set<DomainMO> domains = new HashSet<>();

        while (!q.isEmpty()) {
            DomainMO tmp = q.poll();
            if (c.apply(tmp))
                domains.add(tmp);
            if (tmp.getChildren() != null)
                q.addAll(tmp.getChildren());
        }
        return domains;
    }

    /**
     * Returns the permitted current domain plus its ancestors, up to and including the first
     * GLOBAL or child-locked one. Example: D under C under B (GLOBAL) gives {D, C, B}. A GLOBAL D
     * gives {D}. With no stopping ancestor, the walk adds every node up to the root.
     */
    private Set<DomainMO> generateContainmentDomainList() {
        Set<DomainMO> containmentAccessibleDomains = new HashSet<>();
        Collection<DomainMO> selectedDomains = traverseAndFilter(
                new Predicate<DomainMO>()
                {
                    @Override
                    public boolean apply(DomainMO input)
                    {
                        if ( (input.getAccessMode().isMorePermissiveThan(DomainConstants.DomainPermission.INHERITED))
                                && domainCtx.getCurrentDomainId().intValue() == ACLUtilities.toId(input.getMOID()) )
                            return true;
                        return false;
                    }
                }
        );

        if ( selectedDomains != null && !selectedDomains.isEmpty() ){
            for ( DomainMO dom: selectedDomains) {
                containmentAccessibleDomains.add(dom);
                DomainMO tmp = dom;
                // walk up to the nearest global or child-locked ancestor
                while ( tmp.getDomainType() != DomainConstants.DomainType.GLOBAL && !tmp.getChildLock()) {
                    // The first pass re-adds dom; the set ignores the duplicate.
                    containmentAccessibleDomains.add(tmp);
                    tmp = tmp.getParent();
                    if ( tmp == null )
                        break ;
                }
                // This adds the stopping ancestor; tmp is null only when the walk ran past the
                // root.
                if ( tmp != null )
                    containmentAccessibleDomains.add(tmp);
            }
        }

        return containmentAccessibleDomains;
    }

    /**
     * Returns the permitted current domain and all of its descendants, whatever the descendants'
     * own access modes are.
     */
    private Set<DomainMO> generateAssociationDomainList() {
        Set<DomainMO> associationDomainList = new HashSet<>();
        Collection<DomainMO> selectedDomains = traverseAndFilter(
                new Predicate<DomainMO>()
                {
                    @Override
                    public boolean apply(DomainMO input)
                    {
                        if ( (input.getAccessMode().isMorePermissiveThan(DomainConstants.DomainPermission.INHERITED))
                                && domainCtx.getCurrentDomainId().intValue() == ACLUtilities.toId(input.getMOID()) )
                            return true;
                        return false;
                    }
                }
        );

        if ( selectedDomains != null && !selectedDomains.isEmpty() ){
            for ( DomainMO dom: selectedDomains) {
                associationDomainList.add(dom);
                getAllChildren(dom, associationDomainList);
            }
        }

        return associationDomainList;
    }

    /**
     * Collects descendants depth-first, without the node itself. A null collector starts a new
     * set, and a null domain returns the collector unchanged; recursion depth equals the subtree's
     * depth.
     */
    public static Set<DomainMO> getAllChildren(DomainMO domain, Set<DomainMO> collector) {
        if ( collector == null )
            collector = new HashSet<>();
        if ( domain != null && domain.getChildren() != null ) {
            for ( DomainMO child: domain.getChildren())
            {
                collector.add(child);
                getAllChildren(child, collector);
            }
        }
        return collector;
    }

    /**
     * Combines the containment ancestors and the association descendants for one selected domain.
     * Example: D under C under B (GLOBAL), with D having a child E, gives {D, C, B, E}.
     */
    private Set<DomainMO> generateSelectAllDomainList() {
        Set<DomainMO> selectedDomainList = new HashSet<>();
        Collection<DomainMO> selectedDomains = traverseAndFilter(
                new Predicate<DomainMO>()
                {
                    @Override
                    public boolean apply(DomainMO input)
                    {
                        if ( (input.getAccessMode().isMorePermissiveThan(DomainConstants.DomainPermission.INHERITED))
                                && domainCtx.getCurrentDomainId().intValue() == ACLUtilities.toId(input.getMOID()) )
                            return true;
                        return false;
                    }
                }
        );

        if ( selectedDomains != null && !selectedDomains.isEmpty() ){
            // Only the first element of the HashSet is used when several nodes match the current
            // id.
            DomainMO selectedDomain = (DomainMO) selectedDomains.toArray()[0];

            DomainMO tmp = selectedDomain;
            do {
                // The stopping ancestor is included, and the walk ends there, as in
                // generateContainmentDomainList.
                if ( tmp.getDomainType() == DomainConstants.DomainType.GLOBAL || tmp.getChildLock() ) {
                    selectedDomainList.add(tmp);
                    break;
                }
                selectedDomainList.add(tmp);
                tmp = tmp.getParent();
            } while ( tmp != null );

            // getAllChildren already handles null children; this check only skips an empty call.
            if ( selectedDomain.getChildren() != null )
                selectedDomainList.addAll(getAllChildren(selectedDomain, null));
            return selectedDomainList;
        }

        return selectedDomainList;
    }

    /**
     * Selects every node in the whole tree that is more permissive than INHERITED, whatever the
     * current domain.
     */
    private Set<DomainMO> generateFullDomainAccess() {
        return traverseAndFilter(new Predicate<DomainMO>() {
            @Override
            public boolean apply(DomainMO input) {
                if (input.getAccessMode().isMorePermissiveThan(DomainConstants.DomainPermission.INHERITED)) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Containment can add ancestors that are not themselves permitted, so the union may be larger
     * than full access alone. The capacity of 20 is only an initial size.
     */
    private Set<DomainMO> generateAllInclusiveDomainAccess(){
        Set<DomainMO> results = new HashSet<>(20);
        results.addAll ( generateFullDomainAccess() );
        results.addAll ( generateContainmentDomainList() );

        return results;
    }

}
