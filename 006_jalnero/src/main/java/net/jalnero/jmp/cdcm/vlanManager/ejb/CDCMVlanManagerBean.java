/*
 * Stateless remote session bean that stores VLANs as VLANEntity rows and hands them out as VLANMO
 * transfer objects. Create and edit validate the incoming VLANMO first, then write through the
 * private persist, merge or remove helpers and flush. Reads use a find by id or a named paged
 * query, and each result is converted by convertToVLANMO. filterSpaceVlans reuses getAllVlans to
 * match caller-supplied VLANs against stored ones. The one-argument createVLAN and editVLAN pass a
 * null context to their two-argument forms.
 */
package net.jalnero.jmp.cdcm.vlanManager.ejb;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.ejb.EJBContext;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.persistence.EntityExistsException;
import javax.persistence.EntityManager;
import javax.persistence.EntityNotFoundException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.annotation.paging.Cursor;
import net.jalnero.jmp.cdcm.vlanManager.CDCMVlanManagerInterface;
import net.jalnero.jmp.cdcm.vlanManager.VLANMO;
import net.jalnero.jmp.cdcm.vlanManager.VlanUtil;
import net.jalnero.jmp.cdcm.vlanManager.jpa.VLANEntity;
import net.jalnero.jmp.cmp.cursor.EntityManagerWrapper;
import net.jalnero.jmp.cmp.cursor.InternalPagingContext;
import net.jalnero.jmp.cmp.systemService.security.DuplicateUniqueKeyException;
import net.jalnero.jmp.cmp.systemService.security.NotFoundException;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;
import net.jalnero.jmp.constant.MessageCode;
import net.jalnero.jmp.constant.cmp.CmpMessageCode;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.metadata.OptimisticEntity;
import net.jalnero.jmp.metadata.UniqueExternalID;

@Stateless(name = "CDCMVlanManagerEJB")
@Remote(CDCMVlanManagerInterface.class)
public class CDCMVlanManagerBean implements CDCMVlanManagerInterface {

    /**
     * Container-injected persistence context; every read and write in this bean goes through it,
     * either directly or wrapped.
     */
    @PersistenceContext
    private EntityManager manager;

    /**
     * Container context, used only to mark the transaction rollback-only when the insert hits an
     * existing entity.
     */
    @Resource
    private EJBContext sessionCtx;

    /**
     * With no API context the plain EntityManager call is used; otherwise a fresh
     * EntityManagerWrapper receives the context along with the entity.
     */
    private void persist(OptimisticEntity obj, ApiContextInterface ctx) {
        if (ctx == null) {
            manager.persist(obj);
        } else {
            EntityManagerWrapper mgr = new EntityManagerWrapper(manager);
            mgr.persist(obj, ctx);
        }
    }

    private void merge(OptimisticEntity obj, ApiContextInterface ctx) {
        if (ctx == null) {
            manager.merge(obj);
        } else {
            EntityManagerWrapper mgr = new EntityManagerWrapper(manager);
            mgr.merge(obj, ctx);
        }
    }

    public VLANMO createVLAN(VLANMO vlanMO) throws DuplicateUniqueKeyException, JMPException {
        return this.createVLAN(vlanMO, null);
    }

    /**
     * The annotation names the same entity and named query that the body runs through
     * EntityManagerWrapper with the paging context.
     */
    @Cursor(entityClass = "net.jalnero.jmp.cdcm.vlanManager.jpa.VLANEntity",
            queryName = "net.jalnero.jmp.cdcm.vlanManager.jpa.VLANEntity.getVlans")
    public PagingResult<VLANMO> getAllVlans(PagingContext ctx) throws JMPException {
        PagingResult<VLANMO> vlanList = new PagingResult<VLANMO>();
        EntityManagerWrapper qm = new EntityManagerWrapper(manager);
        List<VLANEntity> list = qm.executeNamedQuery(
                "net.jalnero.jmp.cdcm.vlanManager.jpa.VLANEntity.getVlans", ctx);
        // A null or empty result yields an empty PagingResult; otherwise each entity is converted
        // and added in query order.
        if ((list == null) || list.isEmpty()) {
            return vlanList;
        } else {
            for (VLANEntity v : list) {
                VLANMO vlanMO = convertToVLANMO(v);
                vlanList.add(vlanMO);
            }
            return vlanList;
        }
    }

    /**
     * Copies the six scalar fields, then derives a UUID from the fixed remote name, the entity
     * class and its id, and a MOID from the entity via ACLUtilities.
     */
    private VLANMO convertToVLANMO(VLANEntity vlanEnity) {
        VLANMO vlanMO = new VLANMO();
        vlanMO.setId(vlanEnity.getId());
        vlanMO.setName(vlanEnity.getName());
        vlanMO.setDescription(vlanEnity.getDescription());
        vlanMO.setMacagingtime(vlanEnity.getMacagingtime());
        vlanMO.setTag(vlanEnity.getTag());
        vlanMO.setIpAddress(vlanEnity.getIpAddress());
        UniqueExternalID uuid = new UniqueExternalID("cdcmVlanManager/remote", VLANEntity.class,
                vlanEnity.getId());
        vlanMO.setUUID(uuid);
        vlanMO.setMOID(ACLUtilities.toMoid(vlanEnity));
        return vlanMO;
    }

    public VLANMO createVLAN(VLANMO vlanMO, ApiContextInterface apictx) throws JMPException {
        // Validation runs before the try block, so its exceptions are never turned into
        // duplicate-key errors.
        VlanUtil.validateSpaceVlan(vlanMO);
        try {
            verifyUniqueName(vlanMO);

            VLANEntity vlan = new VLANEntity();
            vlan.setName(vlanMO.getName());
            // Optional fields are copied only when non-null and non-empty, so an empty string
            // leaves the entity field unset; the name is always copied.
            if (vlanMO.getTag() != null && !vlanMO.getTag().equals("")) {
                vlan.setTag(vlanMO.getTag());
            }
            if (vlanMO.getDescription() != null && !vlanMO.getDescription().equals("")) {
                vlan.setDescription(vlanMO.getDescription());
            }
            if (vlanMO.getMacagingtime() != null && !vlanMO.getMacagingtime().equals("")) {
                vlan.setMacagingtime(vlanMO.getMacagingtime());
            }

            if (vlanMO.getIpAddress() != null && !vlanMO.getIpAddress().equals("")) {
                vlan.setIpAddress(vlanMO.getIpAddress());
            }

            this.persist(vlan, apictx);

            // Flushing sends the insert now, inside the try block, instead of at commit.
            manager.flush();
            // Returns the caller's object as given; it is not rebuilt from the stored entity, so
            // its Id is not filled in from the new row.
            return vlanMO;
        } catch (EntityExistsException e) {
            // An existing entity marks the transaction rollback-only and is reported as a
            // duplicate key, with the name appended after a dollar sign.
            sessionCtx.setRollbackOnly();
            throw new DuplicateUniqueKeyException(MessageCode.getMessage(CmpMessageCode.ERR_CMP_DUPLICATED_KEY) + "$" + vlanMO.getName());
        }
    }


    /**
     * If loading the stored VLANs fails, the error is printed and the stored list stays empty, so
     * the result is empty too.
     */
    public Collection<VLANMO> filterSpaceVlans(Collection<VLANMO> vlans) {
        Object o = new ArrayList<VLANMO>();
        Map<String, VLANMO> map = new HashMap<String, VLANMO>();
        try {
            o = this.getAllVlans(new InternalPagingContext());
        } catch (JMPException e) {
            e.printStackTrace();
        }
        // Keep the stored VLANs whose name matches and whose tag falls in the given range, once per name and tag
        for (VLANMO guiVlan : vlans) {
            for (Iterator iterator = ((ArrayList<VLANMO>) o).iterator(); iterator.hasNext(); ) {
                VLANMO spaceVlan = (VLANMO) iterator.next();
                if (guiVlan.getName().equals(spaceVlan.getName()) && VlanUtil.isIdInRange(guiVlan.getTag(), spaceVlan.getTag())) {
                    // Keying by name plus tag makes a stored VLAN appear once even when several
                    // given VLANs match it; two given VLANs named v10 both matching stored tag 10
                    // leave one entry under v1010.
                    map.put(spaceVlan.getName() + spaceVlan.getTag(), spaceVlan);
                }
            }
        }
        // Result order follows the HashMap, not the stored list.
        return new ArrayList<VLANMO>(map.values());
    }

    private void verifyUniqueName(VLANMO vlanMO) throws JMPException {
        String name = vlanMO.getName();
        String tag = vlanMO.getTag();

        // Name and tag must both match, so the same name with a different tag passes the check.
        Query query = manager.createQuery("Select vlan from VLANEntity vlan where vlan.name = :name and vlan.tag = :tag");
        query.setParameter("name", name);
        query.setParameter("tag", tag);

        List<VLANEntity> vlanEntityList = query.getResultList();

        // Any match throws before an entity is built or persisted.
        if (vlanEntityList.size() > 0) {
            throw new DuplicateUniqueKeyException(MessageCode.getMessage(CmpMessageCode.ERR_CMP_DUPLICATED_KEY) + "$" + vlanMO.getName());
        }
    }

    public void editVLAN(VLANMO vlanMO) throws JMPException {
        this.editVLAN(vlanMO, null);
    }

    public void editVLAN(VLANMO vlanMO, ApiContextInterface apictx) throws JMPException {
        VlanUtil.validateSpaceVlan(vlanMO);
        try {
            // A missing row throws inside the try, so it is wrapped like any other failure.
            VLANEntity vlanEntity = manager.find(VLANEntity.class, vlanMO.getId());
            if (vlanEntity == null)
                throw new EntityNotFoundException();
            // Unlike create, every field is overwritten, even with null or empty values, and no
            // name-and-tag uniqueness check is made.
            vlanEntity.setName(vlanMO.getName());
            vlanEntity.setTag(vlanMO.getTag());
            vlanEntity.setDescription(vlanMO.getDescription());
            vlanEntity.setMacagingtime(vlanMO.getMacagingtime());
            vlanEntity.setIpAddress(vlanMO.getIpAddress());
            this.merge(vlanEntity, apictx);
            manager.flush();
        } catch (Exception e) {
            e.printStackTrace();
            throw new JMPException(e);
        }
    }

    public VLANMO getVLANById(int vlanId) throws JMPException {
        VLANEntity vlan = manager.find(VLANEntity.class, vlanId);
        // A missing id raises JMPException instead of returning null.
        if (vlan == null) {
            throw new JMPException("Cannot find template by id " + vlanId);
        }
        return convertToVLANMO(vlan);
    }

    public void deleteVLAN(int id, ApiContextInterface ctx) throws NotFoundException {
        // Negative ids fail at once; a non-negative id with no row returns without error.
        if (id < 0)
            throw new NotFoundException("VLAN NOT FOUND");
        try {
            VLANEntity vlanEntity = manager.find(VLANEntity.class, id);
            if (vlanEntity != null) {
                this.remove(vlanEntity, ctx);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same null-context split as persist and merge.
     */
    private void remove(OptimisticEntity obj, ApiContextInterface ctx) {
        if (ctx == null) {
            manager.remove(obj);
        } else {
            EntityManagerWrapper mgr = new EntityManagerWrapper(manager);
            mgr.remove(obj, ctx);
        }
    }

}
