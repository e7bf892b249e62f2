/*
 * Serves device records stored as JPA DeviceEntity rows to callers as DeviceDO objects, connection
 * objects, id lists, maps and Object[] rows. Most reads load the whole table in ascending id order
 * through all(), filter it in memory with a Selection built by sel plus extra fields, and then
 * either collect ids or maps or cut one page with page(), which also puts the unpaged total into
 * the paging context. Writes fetch one managed entity with em.find and change it in place, so the
 * container's transaction stores the change; a missing device either raises NotFoundException or
 * is ignored, depending on the method. A static concurrent map of addresses to discovery job ids
 * is shared by all bean instances and is cleared either wholesale or per job. One method sends a
 * configuration edit to a device through a DMICmd bean that it looks up by name.
 */
package net.jalnero.jmp.cmp.deviceManager;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.deviceManager.jpa.DeviceEntity;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobWorker;
import net.jalnero.jmp.cmp.netconf.DMICmd;
import net.jalnero.jmp.cmp.netconf.DMIParams;
import net.jalnero.jmp.cmp.reportManager.reportData.AppInventoryReportData;
import net.jalnero.jmp.cmp.reportManager.reportData.ReportTypeDefinition;
import net.jalnero.jmp.cmp.resourceDistributionManager.databaseManager.ArchiveInfoMO;
import net.jalnero.jmp.cmp.resourceDistributionManager.rsaManager.DeviceCredentialsBean;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.actionlog.ActionLogMO;
import net.jalnero.jmp.cmp.systemService.paradigm.MOStateInfo;
import net.jalnero.jmp.cmp.systemService.security.ManagedObjectInfo;
import net.jalnero.jmp.utils.IpAddressSetv6;

import org.apache.log4j.Logger;

/**
 * The device table: the managed devices as DeviceDO records, and the selections of devices that the applications'
 * device pickers ask for (by id, address, host name, platform series, family, connection state).
 */
@Stateless(name = "DeviceManagerEJB")
@Local(DeviceManagerItfLocal.class)
@Remote(DeviceManagerItf.class)
public class DeviceManagerBean extends JobWorker implements DeviceManagerItfLocal {

    /**
     * Log4j logger for this class; it writes the info lines for device removal and RMA state
     * changes.
     */
    private static final Logger logger = Logger.getLogger(DeviceManagerBean.class);
    /**
     * Name of the LSYS enum constant. It is compared with the stored device type string in
     * Selection.matches, in the device count and in the root-device LSYS query to tell
     * logical-system rows from the rest.
     */
    private static final String LSYS = DeviceDO.DeviceTypeEnum.LSYS.name();
    /** Devices being added by discovery jobs: address to job id. */
    static final Map<String, Integer> DISCOVERY_MAP = new ConcurrentHashMap<String, Integer>();

    /**
     * Entity manager injected by the container for unit DeviceManagerPU. Entities returned by find
     * or by a query are managed, so setter calls on them are written when the container
     * transaction commits, with no explicit merge.
     */
    @PersistenceContext(unitName = "DeviceManagerPU")
    private EntityManager em;

    /** The filter every device selection below is made of; a null or empty list does not filter. */
    private static final class Selection {
        /**
         * Numeric addresses checked with List.contains, that is with equals, against ip2Int of the
         * device's address. Together with hostNames this forms one OR group: a device needs to hit
         * only one of the two lists.
         */
        List<BigInteger> ips;
        /**
         * Compared case-insensitively with both the device's name and its host name.
         */
        List<String> hostNames;
        /**
         * Unlike the address and name lists, this list filters even when it is empty. With
         * excludeIds false an empty list rejects every device, and with excludeIds true it keeps
         * all of them; only null skips the test.
         */
        List<Integer> ids;
        /**
         * When true, ids becomes a list of devices to drop rather than a list of devices to keep.
         */
        boolean excludeIds;
        /**
         * Platform prefixes, any one of which may match; a null element matches every platform,
         * including a null one.
         */
        List<String> platformSeries;
        /**
         * Compared case-insensitively with the device family; null or empty means no family test.
         */
        List<String> families;
        /**
         * When true, the listed families are dropped instead of being the only ones kept.
         */
        boolean excludeFamilies;
        /**
         * When set, only devices whose status equals "up" in any case pass. sel sets it to the
         * inverse of ignoreConnStatus.
         */
        boolean upOnly;
        /**
         * Starts true so that LSYS rows pass unless a caller clears it.
         */
        boolean includeLsys = true;

        /**
         * Runs the tests in a fixed order (address or name, ids, platform, family, connection
         * state, LSYS) and returns false at the first one that fails. A device passes only when
         * every active test passes, so the lists combine as AND, except that addresses and names
         * combine as OR with each other.
         */
        boolean matches(DeviceEntity d) {
            // A device without an address never matches by address, but it can still match by
            // name.
            boolean byAddress = ips != null && !ips.isEmpty() && d.getIpAddr() != null
                    && ips.contains(IpAddressSetv6.ip2Int(d.getIpAddr()));
            boolean byName = hostNames != null && !hostNames.isEmpty()
                    && (containsIgnoreCase(hostNames, d.getName()) || containsIgnoreCase(hostNames, d.getHostName()));
            // Example: ips holds device A's address and hostNames holds "b". Device A passes by
            // address and a device named "B" passes by name; every other device is rejected here.
            boolean nameFilter = (ips != null && !ips.isEmpty()) || (hostNames != null && !hostNames.isEmpty());
            if (nameFilter && !byAddress && !byName) {
                return false;
            }
            // The equality test covers both modes. With ids [3,5] and excludeIds false, device 4
            // gives contains false == false and is rejected. With excludeIds true, device 3 gives
            // true == true and is rejected.
            if (ids != null && ids.contains(d.getId()) == excludeIds) {
                return false;
            }
            if (platformSeries != null && !platformSeries.isEmpty()) {
                boolean any = false;
                for (String series : platformSeries) {
                    // Both sides are lower-cased and every "%" is stripped from the series, so the
                    // pattern "SRX%" becomes the prefix "srx" and matches platform "SRX345". A
                    // device with a null platform passes only through a null series.
                    any |= series == null || (d.getPlatform() != null
                            && d.getPlatform().toLowerCase().startsWith(series.toLowerCase().replace("%", "")));
                }
                if (!any) {
                    return false;
                }
            }
            // Same equality trick as for ids. A device with a null family never counts as
            // contained, so it is kept when families are excluded and rejected when they are the
            // only ones kept.
            if (families != null && !families.isEmpty()
                    && containsIgnoreCase(families, d.getDeviceFamily()) == excludeFamilies) {
                return false;
            }
            if (upOnly && !"up".equalsIgnoreCase(d.getStatus())) {
                return false;
            }
            // Last test: an LSYS row passes only when includeLsys is true. Every other device type
            // passes.
            return includeLsys || !LSYS.equals(d.getDeviceType());
        }
    }

    /**
     * Case-insensitive membership test. A null value never matches, and null elements never match
     * because equalsIgnoreCase(null) is false; callers make sure the list itself is not null.
     */
    private static boolean containsIgnoreCase(Collection<String> list, String value) {
        if (value == null) {
            return false;
        }
        for (String s : list) {
            if (value.equalsIgnoreCase(s)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads every device row, ordered by ascending id. Each selection below filters this list in
     * memory, so each call reads the whole table and results come back in ascending id order.
     */
    private List<DeviceEntity> all() {
        return em.createQuery("select d from DeviceEntity d order by d.id", DeviceEntity.class).getResultList();
    }

    /**
     * Keeps the rows that pass s.matches, in the order that all() returned them.
     */
    private List<DeviceEntity> select(Selection s) {
        List<DeviceEntity> out = new ArrayList<DeviceEntity>();
        for (DeviceEntity d : all()) {
            if (s.matches(d)) {
                out.add(d);
            }
        }
        return out;
    }

    /** The page of the rows that the paging context asks for (a REST start, or a page number), all without one. */
    private static PagingResult<DeviceDO> page(List<DeviceEntity> rows, PagingContext ctx) {
        // The result is a list type, so the slice's DeviceDO objects are added to it directly.
        // Callers that need a plain List or Collection get it unpaged by passing a null context.
        PagingResult<DeviceDO> result = new PagingResult<DeviceDO>();
        // With no context, or a page size of 0 or less, all rows are returned. Page numbers start
        // at zero. For page size 10: page 2 gives rows 20 to 30; with 25 rows it gives rows 20 to
        // 25; page 3 clamps to row 25 and gives an empty page. A REST start is used as a row
        // offset as given, so it must not be negative when passed to subList.
        int from = 0;
        int to = rows.size();
        if (ctx != null && ctx.getPageSize() > 0) {
            from = Math.min(to, ctx.isRestPaging() ? ctx.getRestStart() : Math.max(ctx.getPageNumber(), 0) * ctx.getPageSize());
            to = Math.min(to, from + ctx.getPageSize());
        }
        // Only the rows in the slice are turned into DeviceDO objects.
        for (DeviceEntity d : rows.subList(from, to)) {
            result.add(d.toDO());
        }
        if (ctx != null) {
            // The total is the count before slicing, for example 25 even when the page holds 5
            // rows, so the caller can work out the number of pages.
            ctx.setTotalRecords(rows.size());
        }
        // The context is attached even when it is null.
        result.setPagingContext(ctx);
        return result;
    }

    /**
     * Ids in the same order as the rows.
     */
    private static List<Integer> idsOf(List<DeviceEntity> rows) {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        for (DeviceEntity d : rows) {
            ids.add(d.getId());
        }
        return ids;
    }

    /**
     * Parses the trimmed toString of each element as an int, so " 42", "42" and a boxed number all
     * become 42. A null collection yields an empty list, and an empty list used as a keep list in
     * Selection matches no device. A non-numeric element throws NumberFormatException.
     */
    private static List<Integer> toInts(Collection<?> ids) {
        List<Integer> out = new ArrayList<Integer>();
        if (ids != null) {
            for (Object o : ids) {
                out.add(Integer.valueOf(o.toString().trim()));
            }
        }
        return out;
    }

    /**
     * Builds a row of id, name and numeric address, with the address null when the device has
     * none; idIpHostnameRows reuses index 2 of this row.
     */
    private static Object[] idNameIp(DeviceEntity d) {
        return new Object[] { d.getId(), d.getName(), d.getIpAddr() == null ? null : IpAddressSetv6.ip2Int(d.getIpAddr()) };
    }

    /**
     * Builds the selection most methods share. ignoreConnStatus is inverted into upOnly: true
     * means any connection state, false means only "up" devices. Platform, family and LSYS
     * settings keep their defaults, and callers set them afterwards.
     */
    private Selection sel(List<BigInteger> ips, List<String> hostNames, List<Integer> ids, boolean excludeIds,
            boolean ignoreConnStatus) {
        Selection s = new Selection();
        s.ips = ips;
        s.hostNames = hostNames;
        s.ids = ids;
        s.excludeIds = excludeIds;
        s.upOnly = !ignoreConnStatus;
        return s;
    }

    /**
     * One-element list for a single platform series. one(null) gives [null], which makes the
     * platform test accept every device.
     */
    private static List<String> one(String platformSeries) {
        List<String> l = new ArrayList<String>();
        l.add(platformSeries);
        return l;
    }

    /**
     * Looks up the entity by primary key; returns null when no row exists.
     */
    DeviceEntity find(int id) {
        return em.find(DeviceEntity.class, id);
    }

    public DeviceDO getADeviceById(Integer id) {
        // A null id returns null rather than being unboxed into find.
        DeviceEntity d = id == null ? null : find(id);
        return d == null ? null : d.toDO();
    }

    public DeviceDO getADeviceBasicsById(int id) {
        // Both basics overloads return the full DeviceDO through getADeviceById; the int overload
        // boxes its argument.
        return getADeviceById(id);
    }

    public DeviceDO getADeviceBasicsById(Integer id) {
        return getADeviceById(id);
    }

    public DeviceDO getADeviceByName(String name) {
        // Exact, case-sensitive JPQL match on name. When several rows share the name, the first
        // row returned is used, and the query sets no order.
        List<DeviceEntity> l = em.createQuery("select d from DeviceEntity d where d.name = :name", DeviceEntity.class)
                .setParameter("name", name).getResultList();
        return l.isEmpty() ? null : l.get(0).toDO();
    }

    public Collection<DeviceDO> getAllDevices() {
        // The whole table, unpaged, because page with a null context keeps every row.
        return page(all(), null);
    }

    public PagingResult<DeviceDO> getAllDevices(PagingContext pagingContext) {
        return page(all(), pagingContext);
    }

    public PagingResult<DeviceDO> getAllDevices(PagingContext pagingContext, boolean isSummarized) {
        // Returns the same rows as the two-argument overload.
        return page(all(), pagingContext);
    }

    public PagingResult<DeviceDO> getAllDevices(PagingContext pagingContext, boolean includeLsysAsDevice,
            boolean isSummized) {
        // Default selection: the only possible filter is dropping LSYS rows when
        // includeLsysAsDevice is false.
        Selection s = new Selection();
        s.includeLsys = includeLsysAsDevice;
        return page(select(s), pagingContext);
    }

    public PagingResult<DeviceDO> getAllDevices(PagingContext pagingContext, boolean includeLsysAsDevice,
            boolean isSummized, boolean includeUnmanagedDevicesOnly) {
        Selection s = new Selection();
        s.includeLsys = includeLsysAsDevice;
        List<DeviceEntity> rows = new ArrayList<DeviceEntity>();
        for (DeviceEntity d : select(s)) {
            // Matches the stored config status string against the UNMANAGED enum name. When the
            // flag is false, every selected row is kept.
            if (!includeUnmanagedDevicesOnly || DeviceStateMachineItf.DeviceConfigStatusEnum.DEVICE_STATE_UNMANAGED
                    .name().equals(d.getConfigStatus())) {
                rows.add(d);
            }
        }
        return page(rows, pagingContext);
    }

    public PagingResult<DeviceDO> getAllDevicesExclude(PagingContext pagingContext, List<Integer> excludeDevicelist) {
        // The list names devices to drop; null drops none. Connection state is ignored.
        return page(select(sel(null, null, excludeDevicelist, true, true)), pagingContext);
    }

    public PagingResult<DeviceDO> getAllDevicesExclude(PagingContext pagingContext, List<Integer> excludeDevicelist,
            Boolean ignoreConnStatus) {
        // A null or TRUE ignoreConnStatus means any state; only Boolean.FALSE limits the result to
        // "up" devices.
        return page(select(sel(null, null, excludeDevicelist, true, !Boolean.FALSE.equals(ignoreConnStatus))),
                pagingContext);
    }

    public PagingResult<DeviceDO> getAllDevicesByFamilyExcludeUnmanaged(PagingContext pagingContext,
            List<String> familiiesToExclude) {
        // The listed families are dropped, and devices with no family are kept.
        Selection s = new Selection();
        s.families = familiiesToExclude;
        s.excludeFamilies = true;
        List<DeviceEntity> rows = new ArrayList<DeviceEntity>();
        for (DeviceEntity d : select(s)) {
            // Unmanaged devices are dropped as well, after the family filter.
            if (!DeviceStateMachineItf.DeviceConfigStatusEnum.DEVICE_STATE_UNMANAGED.name().equals(d.getConfigStatus())) {
                rows.add(d);
            }
        }
        return page(rows, pagingContext);
    }

    public Collection<String> getAllDeviceIds() {
        // Every device id as a decimal string, in ascending order.
        List<String> ids = new ArrayList<String>();
        for (Integer id : idsOf(all())) {
            ids.add(String.valueOf(id));
        }
        return ids;
    }

    public Collection<String> getAllDeviceIds(ApiContext apiContext) {
        // Returns the same list as the no-argument overload.
        return getAllDeviceIds();
    }

    public ArrayList<Integer> getAllDeviceIds(boolean includeDeviceInDomain, ApiContext apiContext) {
        // Every device id, copied into an ArrayList because of the declared return type.
        return new ArrayList<Integer>(idsOf(all()));
    }

    public ArrayList<Integer> getAllDeviceIds(Boolean getAllDevices, boolean includeDeviceInDomain,
            ApiContext apiContext) {
        // A null or TRUE getAllDevices returns every id; only Boolean.FALSE limits the result to
        // devices that are "up".
        return new ArrayList<Integer>(idsOf(select(sel(null, null, null, false, !Boolean.FALSE.equals(getAllDevices)))));
    }

    public List<Object[]> getAllDeviceIpandDeviceNames(ArrayList<Integer> deviceIds, ApiContext apiContext) {
        // A null deviceIds selects every device and an empty one selects none; connection state is
        // ignored.
        return idIpHostnameRows(sel(null, null, deviceIds, false, true));
    }

    public List<Object[]> getAllIdIpHostnameFromIds(ArrayList<Integer> deviceIds, ApiContext apiContext) {
        // Returns the same rows as getAllDeviceIpandDeviceNames.
        return getAllDeviceIpandDeviceNames(deviceIds, apiContext);
    }

    public List<Object[]> getAllIdIpHostnameFromIpHostname(List<BigInteger> ips, List<String> hostnames,
            ApiContext apiContext) {
        // Selects devices whose address or name is in either list. If both lists are null or
        // empty, there is no name filter and every device is returned.
        return idIpHostnameRows(sel(ips, hostnames, null, false, true));
    }

    // the rows the image screens' CSV servlet reads: id, host name, ip, alias (LSYS), status, config state, name
    private List<Object[]> idIpHostnameRows(Selection s) {
        // Builds seven-element rows for the selected devices, in ascending id order.
        List<Object[]> rows = new ArrayList<Object[]>();
        for (DeviceEntity d : select(s)) {
            // Status is a Long, 1 for "up" in any case and 0 otherwise. The stored config status
            // must be an enum name: valueOf throws on an unknown or null value, and that stops the
            // whole list.
            rows.add(new Object[] { d.getId(), d.getHostName(), idNameIp(d)[2], d.getAttributeColumn0(),
                "up".equalsIgnoreCase(d.getStatus()) ? 1L : 0L,
                DeviceStateMachineItf.DeviceConfigStatusEnum.valueOf(d.getConfigStatus()), d.getName() });
        }
        return rows;
    }

    public List<Object[]> getDeviceNamesAndIPsByIDList(List<?> deviceIds) {
        List<Object[]> rows = new ArrayList<Object[]>();
        // Ids are accepted as strings or numbers through toInts. A null list turns into an empty
        // keep list and returns no rows.
        for (DeviceEntity d : select(sel(null, null, toInts(deviceIds), false, true))) {
            rows.add(idNameIp(d));
        }
        return rows;
    }

    public String getAttributeColumnByDeviceID(int deviceId) {
        // Returns null when no device has this id.
        DeviceEntity d = find(deviceId);
        return d == null ? null : d.getAttributeColumn0();
    }

    public Map<Integer, String> getDeviceAttrColumnValues(ArrayList<Integer> deviceIds, int columnIndex) {
        Map<Integer, String> values = new HashMap<Integer, String>();
        // Only attribute column 0 is read here; any other index maps each selected id to null. A
        // null deviceIds maps every device.
        for (DeviceEntity d : select(sel(null, null, deviceIds, false, true))) {
            values.put(d.getId(), columnIndex == 0 ? d.getAttributeColumn0() : null);
        }
        return values;
    }

    public Collection<BigInteger> getDeviceIpByAttrColumn(ArrayList<String> values, int[] attrColumns,
            ApiContext apiContext) {
        List<BigInteger> ips = new ArrayList<BigInteger>();
        // Every device is checked against every requested column. A column of 0 adds the device's
        // numeric address when its attribute column 0 equals one of the values, ignoring case. A 0
        // listed twice adds the same address twice, and devices with no address are skipped.
        for (DeviceEntity d : all()) {
            for (int column : attrColumns) {
                if (column == 0 && d.getIpAddr() != null && containsIgnoreCase(values, d.getAttributeColumn0())) {
                    ips.add(IpAddressSetv6.ip2Int(d.getIpAddr()));
                }
            }
        }
        return ips;
    }

    public Map<Integer, DeviceDO> getDeviceDataMapByDeviceIds(List<Integer> deviceIds) {
        // Returns the same map as getDevicesByDeviceIds.
        return getDevicesByDeviceIds(deviceIds);
    }

    public Map<Integer, DeviceDO> getDevicesByDeviceIds(List<Integer> deviceIds) {
        // A LinkedHashMap keeps the ascending id order of all(). Requested ids with no device are
        // absent, and a null list maps every device.
        Map<Integer, DeviceDO> map = new LinkedHashMap<Integer, DeviceDO>();
        for (DeviceEntity d : select(sel(null, null, deviceIds, false, true))) {
            map.put(d.getId(), d.toDO());
        }
        return map;
    }

    public List<DeviceDO> getDeviceDataByDeviceIds(List<Integer> deviceIds) {
        // Whole list with no paging, in ascending id order, in any connection state.
        return page(select(sel(null, null, deviceIds, false, true)), null);
    }

    public List<DeviceDO> getDeviceByIds(List<String> ids) {
        // String ids are parsed through toInts; a null list returns nothing.
        return page(select(sel(null, null, toInts(ids), false, true)), null);
    }

    public ModeledDeviceConnDO getAModeledDeviceConnDOById(Integer id) {
        DeviceEntity d = id == null ? null : find(id);
        // Only a device whose config status is MODELED yields a connection object. A missing
        // device or any other state gives null.
        if (d == null || !DeviceStateMachineItf.DeviceConfigStatusEnum.DEVICE_STATE_MODELED.name()
                .equals(d.getConfigStatus())) {
            return null;
        }
        ModeledDeviceConnDO c = new ModeledDeviceConnDO();
        c.setDeviceID(d.getId());
        c.setDeviceName(d.getName());
        c.setIp(d.getIpAddr());
        c.setDeviceFamily(d.getDeviceFamily());
        c.setDevicePlatform(d.getPlatform());
        c.setSerialNumber(d.getSerialNumber());
        return c;
    }

    public void setDeviceNameById(ApiContextInterface apiContext, String name, Integer id) {
        // The id is unboxed for find, so it must not be null. Name and host name both get the new
        // value, and a missing device is ignored.
        DeviceEntity d = find(id);
        if (d != null) {
            d.setName(name);
            d.setHostName(name);
        }
    }

    public void setThisDeviceDown(int id) throws NotFoundException {
        DeviceEntity d = find(id);
        if (d == null) {
            throw new NotFoundException("device " + id);
        }
        // Sets the status to "down" and records the time of the change in epoch milliseconds.
        d.setStatus("down");
        d.setLastConnStatusChange(System.currentTimeMillis());
    }

    public void removeADevice(String name) throws NotFoundException {
        // Looks the device up by exact name and then deletes it by id, passing no API context.
        DeviceDO d = getADeviceByName(name);
        if (d == null) {
            throw new NotFoundException("device " + name);
        }
        removeADevice(null, d.getId());
    }

    public DeviceConnDO removeADevice(ApiContextInterface apiContext, int id) throws NotFoundException {
        DeviceEntity d = find(id);
        if (d == null) {
            throw new NotFoundException("device " + id);
        }
        // The connection snapshot is taken before removal, so the name can still be logged and
        // returned once the row is gone.
        DeviceConnDO conn = d.toConnDO();
        // The row is deleted when the transaction commits.
        em.remove(d);
        logger.info("Device " + id + " (" + conn.deviceName() + ") removed");
        return conn;
    }

    public Map<String, String> getDeviceNamesByIDList(List<String> deviceIds) {
        Map<String, String> names = new LinkedHashMap<String, String>();
        // Keys are decimal id strings in ascending order. Unknown ids are absent, and a null list
        // gives an empty map.
        for (DeviceEntity d : select(sel(null, null, toInts(deviceIds), false, true))) {
            names.put(String.valueOf(d.getId()), d.getName());
        }
        return names;
    }

    public Map<String, String> getDeviceNamesByIDList(List<String> _deviceIDs, boolean filterIsDeleted,
            ApiContext apiContext) {
        // Returns the same map as the single-argument overload.
        return getDeviceNamesByIDList(_deviceIDs);
    }

    public PagingResult<DeviceDO> getUpDevicesInList(List<Integer> deviceIds, PagingContext apiContext) {
        // Passing false for ignoreConnStatus keeps only listed devices whose status is "up".
        return page(select(sel(null, null, deviceIds, false, false)), apiContext);
    }

    public List<DeviceDO> getUpDevicesInList(List<Integer> deviceIds) {
        // With a null context the whole selection is returned as one list.
        return getUpDevicesInList(deviceIds, null);
    }

    public PagingResult<DeviceDO> getDevicesInListWithExplicitAttributes(List<Integer> deviceIds,
            PagingContext apiContext) {
        // Listed devices in any connection state; a null list selects every device.
        return page(select(sel(null, null, deviceIds, false, true)), apiContext);
    }

    public PagingResult<DeviceDO> getDevicesbyIdList(List<Integer> deviceIds, Boolean getAllDevices,
            PagingContext pagingContext) {
        // A null or TRUE getAllDevices means any state; only Boolean.FALSE keeps just the "up"
        // devices.
        return page(select(sel(null, null, deviceIds, false, !Boolean.FALSE.equals(getAllDevices))), pagingContext);
    }

    public PagingResult<DeviceDO> getAllDevicesWithPlatformSeriesLike(PagingContext pagingContext,
            String platformSeries) throws NotFoundException {
        // Defaults includeDeviceInDomain and includeLsysAsDevice to true.
        return getAllDevicesWithPlatformSeriesLike(pagingContext, platformSeries, true, true);
    }

    public PagingResult<DeviceDO> getAllDevicesWithPlatformSeriesLike(PagingContext pagingContext,
            String platformSeries, boolean includeDeviceInDomain) throws NotFoundException {
        // Defaults includeLsysAsDevice to true.
        return getAllDevicesWithPlatformSeriesLike(pagingContext, platformSeries, includeDeviceInDomain, true);
    }

    public PagingResult<DeviceDO> getAllDevicesWithPlatformSeriesLike(PagingContext pagingContext,
            String platformSeries, boolean includeDeviceInDomain, boolean includeLsysAsDevice) throws NotFoundException {
        // A single platform prefix, any connection state, and LSYS rows only when the caller
        // allows them.
        Selection s = sel(null, null, null, false, true);
        s.platformSeries = one(platformSeries);
        s.includeLsys = includeLsysAsDevice;
        return page(select(s), pagingContext);
    }

    public PagingResult<DeviceDO> getDevicesUsingPlatformIp(PagingContext pagingContext, String platformSeries,
            List<BigInteger> ipAddresses, boolean includeDeviceInDomain) throws NotFoundException {
        // Address-only form: the host name list is null.
        return getDevicesUsingPlatformIpHostName(pagingContext, platformSeries, ipAddresses, null, includeDeviceInDomain);
    }

    public PagingResult<DeviceDO> getDevicesUsingPlatformHostName(PagingContext pagingContext, String platformSeries,
            List<String> hostNames, boolean includeDeviceInDomain) throws NotFoundException {
        // Host-name-only form: the address list is null.
        return getDevicesUsingPlatformIpHostName(pagingContext, platformSeries, null, hostNames, includeDeviceInDomain);
    }

    public PagingResult<DeviceDO> getDevicesUsingPlatformIpHostName(PagingContext pagingContext,
            String platformSeries, List<BigInteger> ipAddresses, List<String> hostNames, boolean includeDeviceInDomain)
            throws NotFoundException {
        // Platform prefix plus the address-or-name group. With both lists null, only the platform
        // test applies, and LSYS rows are included by default.
        Selection s = sel(ipAddresses, hostNames, null, false, true);
        s.platformSeries = one(platformSeries);
        return page(select(s), pagingContext);
    }

    public PagingResult<DeviceDO> getDevicesByIp(PagingContext pagingContext, List<BigInteger> ipAddresses,
            List<Integer> _deviceIDs, boolean includeDeviceInDomain) throws NotFoundException {
        // Here the id list is a drop list. For example, addresses [a, b] with ids [7] returns the
        // devices at a or b except device 7.
        return page(select(sel(ipAddresses, null, _deviceIDs, true, true)), pagingContext);
    }

    public PagingResult<DeviceDO> getDevicesByHostName(PagingContext pagingContext, List<String> hostNames,
            List<Integer> ids, boolean includeDeviceInDomain) throws NotFoundException {
        // Name match with the listed ids dropped, in any connection state.
        return page(select(sel(null, hostNames, ids, true, true)), pagingContext);
    }

    public PagingResult<DeviceDO> getDevicesByIpHostName(PagingContext pagingContext, List<BigInteger> ipAddresses,
            List<String> hostNames, List<Integer> ids, boolean includeDeviceInDomain) throws NotFoundException {
        // Address-or-name match with the listed ids dropped.
        return page(select(sel(ipAddresses, hostNames, ids, true, true)), pagingContext);
    }

    public PagingResult<DeviceDO> getDevicesInListByIp(PagingContext pagingContext, List<BigInteger> ipAddresses,
            List<Integer> ids, boolean includeDeviceInDomain) throws NotFoundException {
        // The in-list variants keep only the listed ids, so an empty id list returns an empty
        // page.
        return page(select(sel(ipAddresses, null, ids, false, true)), pagingContext);
    }

    public PagingResult<DeviceDO> getDevicesInListByHostName(PagingContext pagingContext, List<String> hostNames,
            List<Integer> ids, boolean includeDeviceInDomain) throws NotFoundException {
        // Name match limited to the listed ids.
        return page(select(sel(null, hostNames, ids, false, true)), pagingContext);
    }

    public PagingResult<DeviceDO> getDevicesInListByIpHostName(PagingContext pagingContext,
            List<BigInteger> ipAddresses, List<String> hostNames, List<Integer> ids, boolean includeDeviceInDomain)
            throws NotFoundException {
        // Address-or-name match limited to the listed ids.
        return page(select(sel(ipAddresses, hostNames, ids, false, true)), pagingContext);
    }

    public List<?> getAllDeviceIDsUsingPlatformByIpAndName(List<BigInteger> ipAddresses,
            List<String> deviceIDsOrHostNames, String platformSeries, boolean includeDeviceInDomain)
            throws NotFoundException {
        // Delegates with a null API context.
        return getAllDeviceIDsUsingPlatformByIpAndName(ipAddresses, deviceIDsOrHostNames, platformSeries,
                includeDeviceInDomain, null);
    }

    public List<?> getAllDeviceIDsUsingPlatformByIpAndName(List<BigInteger> ipAddresses,
            List<String> deviceIDsOrHostNames, String platformSeries, boolean includeDeviceInDomain,
            ApiContext apiContext) throws NotFoundException {
        // First pass: devices whose platform starts with the series, in any connection state.
        Selection s = sel(null, null, null, false, true);
        s.platformSeries = one(platformSeries);
        // This second selection is used only through matches, to test each platform device against
        // the address and name lists.
        Selection byIpOrName = sel(ipAddresses, deviceIDsOrHostNames, null, false, true);
        List<Integer> ids = new ArrayList<Integer>();
        for (DeviceEntity d : select(s)) {
            if (byIpOrName.matches(d)
                    || (deviceIDsOrHostNames != null && deviceIDsOrHostNames.contains(String.valueOf(d.getId())))) {
                ids.add(d.getId());
            }
        }
        return ids;
    }

    public List<?> getAllDeviceIDsUsingPlatformByIpAndName(List<BigInteger> ipAddresses, List<String> hostNames,
            String platformSeries, boolean ignoreConnStatus, boolean onlyAggregated, ApiContext apiContext) {
        // Same platform and address-or-name filter, but the caller decides whether connection
        // state counts.
        Selection s = sel(ipAddresses, hostNames, null, false, ignoreConnStatus);
        s.platformSeries = one(platformSeries);
        return idsOf(select(s));
    }

    public List<?> getAllDeviceIDsByIpHostNameAndFamily(List<BigInteger> ipAddresses, List<String> hostNames,
            List<Integer> deviceIds, List<String> deviceFamilies, boolean isExcluded, boolean ignoreConnStatus,
            boolean ignoreAdapterDevice, ApiContext apiContext) {
        // Families act as a keep list; isExcluded applies only to the id list.
        Selection s = sel(ipAddresses, hostNames, deviceIds, isExcluded, ignoreConnStatus);
        s.families = deviceFamilies;
        return idsOf(select(s));
    }

    public List<?> getAllDeviceIDsByIpHostNameWithPlatformSeries(List<BigInteger> ipAddresses, List<String> hostNames,
            List<Integer> deviceIds, boolean isExcluded, boolean ignoreConnStatus, List<String> platformSeries,
            ApiContext apiContext) {
        // Several platform prefixes may be given, and matching any one of them is enough.
        Selection s = sel(ipAddresses, hostNames, deviceIds, isExcluded, ignoreConnStatus);
        s.platformSeries = platformSeries;
        return idsOf(select(s));
    }

    public List<?> getAllDeviceIDsByTaggedDevicesIds(List<Integer> taggedDeviceIds, List<Integer> associatedDeviceIds,
            List<String> deviceFamilies, boolean isExcluded, boolean excludeAdapterDevice, boolean ignoreConnStatus,
            ApiContext apiContext) {
        // The associated ids form a keep or drop list and the families a keep list; the result is
        // then narrowed to the tagged ids.
        Selection s = sel(null, null, associatedDeviceIds, isExcluded, ignoreConnStatus);
        s.families = deviceFamilies;
        List<Integer> ids = new ArrayList<Integer>();
        for (Integer id : idsOf(select(s))) {
            // A null tagged list skips the narrowing; an empty one leaves no ids.
            if (taggedDeviceIds == null || taggedDeviceIds.contains(id)) {
                ids.add(id);
            }
        }
        return ids;
    }

    public PagingResult<DeviceDO> getAllSupportedDevicesExcludeAdapterDevice(Boolean getAllDevices,
            boolean excludeAdapterDevice, PagingContext pagingContext) {
        // A null or TRUE getAllDevices means any state; only Boolean.FALSE keeps just the "up"
        // devices.
        return page(select(sel(null, null, null, false, !Boolean.FALSE.equals(getAllDevices))), pagingContext);
    }

    public PagingResult<Integer> getAllSupportedDeviceIdsExcludeAdapterDevice(Boolean getAllDevices,
            boolean excludeAdapterDevice, PagingContext pagingContext) {
        PagingResult<Integer> ids = new PagingResult<Integer>();
        // Adds the ids of every selected device without slicing. The context is attached, but no
        // page bounds or total are applied to it.
        ids.addAll(idsOf(select(sel(null, null, null, false, !Boolean.FALSE.equals(getAllDevices)))));
        ids.setPagingContext(pagingContext);
        return ids;
    }

    public PagingResult<DeviceDO> getAllDevicesWithPlatformSeries(List<Integer> deviceIds, Boolean isExclude,
            List<String> platformSeries, Boolean ignoreConnStatus, boolean excludeAdapterDevice,
            PagingContext pagingContext) {
        // A null isExclude treats deviceIds as a keep list; a null ignoreConnStatus means any
        // state.
        Selection s = sel(null, null, deviceIds, Boolean.TRUE.equals(isExclude), !Boolean.FALSE.equals(ignoreConnStatus));
        s.platformSeries = platformSeries;
        return page(select(s), pagingContext);
    }

    public ArrayList<Integer> getDeviceIdsWithPlatformSeries(List<Integer> deviceIds, Boolean isExclude,
            List<String> platformSeries, Boolean ignoreConnStatus, boolean excludeAdapterDevice,
            PagingContext pagingContext) {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        // Ids are read from the paged result, so with a paging context only the current page's ids
        // are returned.
        for (DeviceDO d : getAllDevicesWithPlatformSeries(deviceIds, isExclude, platformSeries, ignoreConnStatus,
                excludeAdapterDevice, pagingContext)) {
            ids.add(d.getId());
        }
        return ids;
    }

    public PagingResult<DeviceDO> getAllSatelliteDevicesUsingIpHostName(PagingContext pagingContext,
            List<BigInteger> ipAddresses, List<String> hostNames) {
        List<DeviceEntity> rows = new ArrayList<DeviceEntity>();
        // Applies the address-or-name filter first, then keeps only rows whose device type is
        // SATELLITE in any case, so the page total counts satellites only.
        for (DeviceEntity d : select(sel(ipAddresses, hostNames, null, false, true))) {
            if ("SATELLITE".equalsIgnoreCase(d.getDeviceType())) {
                rows.add(d);
            }
        }
        return page(rows, pagingContext);
    }

    public PagingResult<DeviceDO> getDevicesExcludeAdapterDeviceByIp(PagingContext pagingContext,
            List<BigInteger> ipAddresses, List<Integer> excludeDeviceIds, boolean ignoreConnStatus) {
        // The id list is dropped, and ignoreConnStatus is used as given.
        return page(select(sel(ipAddresses, null, excludeDeviceIds, true, ignoreConnStatus)), pagingContext);
    }

    public PagingResult<DeviceDO> getDevicesExcludeAdapterDeviceByHostName(PagingContext pagingContext,
            List<String> hostNames, List<Integer> excludeDeviceIds, boolean ignoreConnStatus) {
        // Name match with the listed ids dropped.
        return page(select(sel(null, hostNames, excludeDeviceIds, true, ignoreConnStatus)), pagingContext);
    }

    public PagingResult<DeviceDO> getDevicesExcludeAdapterDeviceByIpHostName(PagingContext pagingContext,
            List<BigInteger> ipAddresses, List<String> hostNames, List<Integer> excludeDeviceIds,
            boolean ignoreConnStatus) {
        // Address-or-name match with the listed ids dropped.
        return page(select(sel(ipAddresses, hostNames, excludeDeviceIds, true, ignoreConnStatus)), pagingContext);
    }

    public PagingResult<DeviceDO> getDevicesInListExcludeAdapterDeviceByIp(PagingContext pagingContext,
            List<BigInteger> ipAddresses, List<Integer> deviceIds, boolean ignoreConnStatus) {
        // Address match limited to the listed ids.
        return page(select(sel(ipAddresses, null, deviceIds, false, ignoreConnStatus)), pagingContext);
    }

    public PagingResult<DeviceDO> getDevicesInListExcludeAdapterDeviceByHostName(PagingContext pagingContext,
            List<String> hostNames, List<Integer> deviceIds, boolean ignoreConnStatus) {
        // Name match limited to the listed ids.
        return page(select(sel(null, hostNames, deviceIds, false, ignoreConnStatus)), pagingContext);
    }

    public PagingResult<DeviceDO> getDevicesInListExcludeAdapterDeviceByIpHostName(PagingContext pagingContext,
            List<BigInteger> ipAddresses, List<String> hostNames, List<Integer> deviceIds, boolean ignoreConnStatus) {
        // Address-or-name match limited to the listed ids.
        return page(select(sel(ipAddresses, hostNames, deviceIds, false, ignoreConnStatus)), pagingContext);
    }

    public PagingResult<DeviceDO> getDevicesListByIpHostName(PagingContext pagingContext, List<BigInteger> ipAddresses,
            List<String> hostNames, List<Integer> deviceIds, boolean isExcluded, boolean ignoreConnStatus,
            List<String> platformSeries) {
        // General form: the caller supplies every filter, including whether ids are kept or
        // dropped and which platform prefixes apply.
        Selection s = sel(ipAddresses, hostNames, deviceIds, isExcluded, ignoreConnStatus);
        s.platformSeries = platformSeries;
        return page(select(s), pagingContext);
    }

    public void updateVirtualChassisStatus(int deviceId, boolean vc) throws NotFoundException {
        // Throws NotFoundException when the device is missing; otherwise the flag is stored on
        // commit.
        DeviceEntity d = find(deviceId);
        if (d == null) {
            throw new NotFoundException("device " + deviceId);
        }
        d.setVirtualChassisStatus(vc);
    }

    public int getClusterLsysId(int rootDeviceID, int clusterID) {
        for (DeviceDO lsys : getAllLsysByRootDevice(getADeviceById(rootDeviceID))) {
            return lsys.getId();
        }
        return -1;
    }

    public DeviceDO getLSYSByRootDevice(DeviceDO rootDevice, String lsysName) {
        // Exact, case-sensitive name compare over the root's LSYS rows. A null name, or no match,
        // gives null.
        for (DeviceDO lsys : getAllLsysByRootDevice(rootDevice)) {
            if (lsysName != null && lsysName.equals(lsys.getName())) {
                return lsys;
            }
        }
        return null;
    }

    public List<DeviceDO> getAllLsysByRootDevice(DeviceDO rootDevice) {
        List<DeviceDO> out = new ArrayList<DeviceDO>();
        // A null root returns an empty list without running the query.
        if (rootDevice == null) {
            return out;
        }
        // Selects rows of type LSYS whose hosting device id equals the root's id.
        for (DeviceEntity d : em.createQuery("select d from DeviceEntity d where d.deviceType = :t and d.hostingDeviceId = :h",
                DeviceEntity.class).setParameter("t", LSYS).setParameter("h", rootDevice.getId()).getResultList()) {
            out.add(d.toDO());
        }
        return out;
    }

    public Map<Integer, Boolean> getCurrentDomainDeviceIDsFromTheList(List<Integer> deviceList, ApiContext context) {
        Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();
        // One entry per given id: true if a row exists, false otherwise. For example, [4, 99]
        // where only 4 exists gives {4=true, 99=false}. Duplicate ids collapse to one key, and a
        // null element fails when it is unboxed for find.
        for (Integer id : deviceList) {
            map.put(id, find(id) != null);
        }
        return map;
    }

    public int countOfDeviceExcludeModeldUnmanageAndLsys(PagingContext pagingContext) {
        int n = 0;
        for (DeviceEntity d : all()) {
            String st = d.getConfigStatus();
            // Counts devices that are not LSYS and whose config status is neither MODELED nor
            // UNMANAGED; a device with a null status is counted.
            if (!LSYS.equals(d.getDeviceType())
                    && !DeviceStateMachineItf.DeviceConfigStatusEnum.DEVICE_STATE_MODELED.name().equals(st)
                    && !DeviceStateMachineItf.DeviceConfigStatusEnum.DEVICE_STATE_UNMANAGED.name().equals(st)) {
                n++;
            }
        }
        return n;
    }

    public DeviceStateMachineItf.DeviceConfigStatusEnum getDeviceConfigStatusByDeviceId(Integer deviceId) {
        DeviceEntity d = find(deviceId);
        // Converts the stored string with valueOf. A missing row gives null, and a null id fails
        // when it is unboxed for find.
        return d == null ? null : DeviceStateMachineItf.DeviceConfigStatusEnum.valueOf(d.getConfigStatus());
    }

    public DeviceStateMachineItf.DeviceConfigStatusEnum getConfigStatusByDeviceId(Integer deviceId) {
        // Returns the same value as getDeviceConfigStatusByDeviceId.
        return getDeviceConfigStatusByDeviceId(deviceId);
    }

    /** Takes the platform's key off the device's login user (the user it was discovered with). */
    public void removeCurrentSpaceKey(DeviceConnDO deviceConnDO) {
        // Looks up the DMI bean by name on each call. If the bean is absent or the admin name is
        // null, the method returns without sending anything.
        DMICmd dmi = (DMICmd) JxServiceLocator.lookup("DMICmdEJB");
        if (dmi == null || deviceConnDO.adminName() == null) {
            return;
        }
        // Only the device id is set on the parameters.
        DMIParams params = new DMIParams();
        params.devId = deviceConnDO.deviceID();
        // The configuration body deletes the ssh-rsa authentication of the login user named by
        // adminName.
        dmi.updateEditConfig(params, "<configuration><system><login><user><name>" + deviceConnDO.adminName()
                + "</name><authentication><ssh-rsa operation=\"delete\"/></authentication></user></login></system>"
                + "</configuration>", false);
    }

    public void cleanUpDiscoveryMap() {
        // Removes the entries of every discovery job at once.
        DISCOVERY_MAP.clear();
    }

    public void removeDiscoveryMapByJobId(int jobId) {
        // Removes the entries whose job id equals jobId. Each value is unboxed for the numeric
        // compare, and removing through the values view changes the concurrent map itself.
        DISCOVERY_MAP.values().removeIf(j -> j == jobId);
    }

    public void updateDeviceFingerprint(int deviceId, String fingerprint) {
        DeviceEntity d = find(deviceId);
        if (d != null) {
            // A missing device is ignored, with no exception.
            d.setDevFingerprint(fingerprint);
        }
    }

    public void setVmArchitectureById(Integer deviceId, Boolean isVmArchitecture, ApiContext apiContext) {
        // The id is unboxed for find, so it must not be null; a missing device is ignored.
        DeviceEntity d = find(deviceId);
        if (d != null) {
            d.setVmArchitecture(isVmArchitecture);
        }
    }

    public ArrayList<Object[]> getAllDevicesBriefInfo() {
        throw new UnsupportedOperationException();
    }

    public ArrayList<Object[]> getAllDevicesBriefInfo(ApiContext apiContext) {
        throw new UnsupportedOperationException();
    }

    public Collection<DeviceDO> getAllDevicesExcludeUnmanagedDevice() {
        throw new UnsupportedOperationException();
    }

    public PagingResult<DeviceDO> getAllDevicesBriefInfo(PagingContext pagingContext) {
        throw new UnsupportedOperationException();
    }

    public Collection<String> getAllDeviceIdsExcludeLSysUnManaged(ApiContext context) {
        throw new UnsupportedOperationException();
    }

    public PagingResult<DeviceDO> getAllDevicesNoSkip(PagingContext pagingContext) {
        throw new UnsupportedOperationException();
    }

    public PagingResult<DeviceDO> getAllDevicesByManagedState(PagingContext pagingContext, DeviceStateMachineItf.DeviceConfigStatusEnum managedStatus) {
        throw new UnsupportedOperationException();
    }

    public DeviceDO getDeviceBySerialNumber(String serialNumber) {
        throw new UnsupportedOperationException();
    }

    public DeviceDO createADevice(DeviceDO device) throws DuplicateUniqueKeyException {
        throw new UnsupportedOperationException();
    }

    public DeviceDO createADevice(String name, DeviceDO device) throws DuplicateUniqueKeyException, NotFoundException {
        throw new UnsupportedOperationException();
    }

    public DeviceGroupDO createADeviceGroup(String name, String parentgroup) throws DuplicateUniqueKeyException {
        throw new UnsupportedOperationException();
    }

    public DeviceGroupDO getRootGroup() throws DuplicateUniqueKeyException {
        throw new UnsupportedOperationException();
    }

    public void addDeviceIntoGroup(String deviceName, String deviceGroupName) throws NotFoundException {
        throw new UnsupportedOperationException();
    }

    public void addChildDeviceGroup(String childDeviceGroupName, String parentDeviceGroupName) throws NotFoundException {
        throw new UnsupportedOperationException();
    }

    public void removeADeviceByID(int id) throws NotFoundException {
        throw new UnsupportedOperationException();
    }

    /** The device goes into RMA: its sessions are no longer kept up ("down") until it is reactivated. */
    public DeviceConnDO rmaADevice(ApiContextInterface apiContext, int id) throws NotFoundException {
        // Moves the device to IN_RMA through toRmaState.
        return toRmaState(id, DeviceStateMachineItf.DeviceConfigStatusEnum.DEVICE_STATE_IN_RMA);
    }

    /** The device in RMA is being reactivated (the replacement is connected to next). */
    public DeviceConnDO reactivateAnRMADevice(ApiContextInterface apiContext, int id) throws NotFoundException {
        // Moves the device to RMA_REACTIVATING through toRmaState.
        return toRmaState(id, DeviceStateMachineItf.DeviceConfigStatusEnum.DEVICE_STATE_RMA_REACTIVATING);
    }

    private DeviceConnDO toRmaState(int id, DeviceStateMachineItf.DeviceConfigStatusEnum state)
            throws NotFoundException {
        // Shared by both RMA transitions; throws NotFoundException when the id has no row.
        DeviceEntity d = find(id);
        if (d == null) {
            throw new NotFoundException("device " + id);
        }
        // Sets the config status, marks the connection down with the time of the change, and logs
        // it; the returned connection object reflects the new state.
        d.setConfigStatus(state.name());
        d.setStatus("down");
        d.setLastConnStatusChange(System.currentTimeMillis());
        logger.info("Device " + id + " (" + d.getName() + ") " + state);
        return d.toConnDO();
    }

    public boolean removeADeviceGroup(String name) throws NonEmptyGroupRemoveException {
        throw new UnsupportedOperationException();
    }

    public DeviceGroupDO getDeviceGroupByName(String name) {
        throw new UnsupportedOperationException();
    }

    public DeviceGroupDO getParentDeviceGroup(DeviceGroupDO group) {
        throw new UnsupportedOperationException();
    }

    public Collection<DeviceDO> getDeviceListFromGroup(DeviceGroupDO group) {
        throw new UnsupportedOperationException();
    }

    public Collection<DeviceDO> getDeviceListFromGroup(String deviceGroupName) {
        throw new UnsupportedOperationException();
    }

    public String retrieveStatusForDevice(String deviceName) {
        throw new UnsupportedOperationException();
    }

    /** Takes what the device reported of itself (host name, serial, platform, release, family) into its record. */
    public void setADeviceSystemInfo(DeviceDO device) {
        // The device id comes from the DeviceDO; a missing row is ignored.
        DeviceEntity d = find(device.getId());
        if (d == null) {
            return;
        }
        // Only non-null fields overwrite the stored values. A DeviceDO that carries just a serial
        // number changes only the serial and leaves host name, platform, release and family as
        // they were.
        if (device.getHostName() != null) {
            d.setHostName(device.getHostName());
        }
        if (device.getSerialNumber() != null) {
            d.setSerialNumber(device.getSerialNumber());
        }
        if (device.getPlatform() != null) {
            d.setPlatform(device.getPlatform());
        }
        if (device.getSoftwareRelease() != null) {
            d.setSoftwareRelease(device.getSoftwareRelease());
        }
        if (device.getDeviceFamily() != null) {
            d.setDeviceFamily(device.getDeviceFamily());
        }
    }

    public void setADeviceSystemInfo(ApiContextInterface apiContext, DeviceDO device) {
        // Applies the same update without the API context.
        setADeviceSystemInfo(device);
    }

    public void persistDeviceSystemInfo(DeviceDO device) {
        throw new UnsupportedOperationException();
    }

    public Map<String, String> getDeviceIDsByNames(Set<String> deviceNames, ApiContextInterface apiContext) {
        throw new UnsupportedOperationException();
    }

    public Map<String, String> getDeviceIDsByNamesCaseInsensive(Set<String> deviceNames, ApiContextInterface apiContext) {
        throw new UnsupportedOperationException();
    }

    public Map<String, String> getDeviceIDsByNamesAndFilter(Set<String> deviceNames, PagingContext pagingContext) {
        throw new UnsupportedOperationException();
    }

    public PagingResult<DeviceDO> getDevicesNotInList(List<Integer> deviceIds, PagingContext apiContext) {
        throw new UnsupportedOperationException();
    }

    public PagingResult<DeviceDO> getDevicesInList(List<Integer> deviceIds, PagingContext apiContext) {
        throw new UnsupportedOperationException();
    }

    public PagingResult<DeviceDO> getAllSpaceInitiatedDevices(PagingContext pagingContext) {
        throw new UnsupportedOperationException();
    }

    public void modidyDeviceSerialNumber(List<DeviceDO> devices) {
        throw new UnsupportedOperationException();
    }

    public Collection<DeviceDO> getDevicesInList(List<Integer> deviceIds) {
        throw new UnsupportedOperationException();
    }

    public PagingResult<DeviceDO> getAllDevicesWithPlatforms(PagingContext pagingContext, String platformSeries) throws NotFoundException {
        throw new UnsupportedOperationException();
    }

    public PagingResult<DeviceDO> getAllDevicesWithPlatformSeriesLike_ExcludeLsys(PagingContext pagingContext, String platformSeries, boolean includeDeviceInDomain) throws NotFoundException {
        throw new UnsupportedOperationException();
    }

    public PagingResult<DeviceDO> getAllUPDevices(PagingContext pagingContext) {
        throw new UnsupportedOperationException();
    }

    public List<?> getAllDeviceIDsByIpAndName(List<BigInteger> ipAddresses, List<String> hostNames, List<Integer> ids, boolean includeDeviceInDomain, boolean includeLsysAsDevice) throws NotFoundException {
        throw new UnsupportedOperationException();
    }

    public List<?> getAllDeviceIDsByIpAndName(List<BigInteger> ipAddresses, List<String> hostNames, List<Integer> ids, boolean includeDeviceInDomain, boolean includeLsysAsDevice, ApiContext apiContext) throws NotFoundException {
        throw new UnsupportedOperationException();
    }

    public List<?> getAllDeviceIDsUsingPlatforms(String platformSeries, boolean includeDeviceInDomain) throws NotFoundException {
        throw new UnsupportedOperationException();
    }

    public List<?> getAllDeviceIDsByIp(List<BigInteger> ipAddresses, List<Integer> ids) throws NotFoundException {
        throw new UnsupportedOperationException();
    }

    public PagingResult<DeviceDO> getAllDevicesWithDeviceFamilyAndExceptionList(PagingContext pagingContext, Collection<String> deviceFamily, List<Integer> devicesNotInList) throws NotFoundException {
        throw new UnsupportedOperationException();
    }

    public PagingResult<DeviceDO> getDevicesByDeviceFamily(PagingContext pagingContext, Collection<String> deviceFamily) throws NotFoundException {
        throw new UnsupportedOperationException();
    }

    public PagingResult<DeviceDO> getDevicesByDeviceFamily(PagingContext pagingContext, Collection<String> deviceFamily, boolean includeDeviceInDomain) throws NotFoundException {
        throw new UnsupportedOperationException();
    }

    public void updateDevicesCredentials(List<DeviceDO> devices, String username, String password) throws NotFoundException {
        throw new UnsupportedOperationException();
    }

    public void updateDeviceCredentialById(int id, String username, String password) throws NotFoundException {
        throw new UnsupportedOperationException();
    }

    public ClusterDO getClusterDevice(int id) {
        throw new UnsupportedOperationException();
    }

    public void updateTrapTarget(int deviceId, String target, boolean isVirtualChassis) {
        throw new UnsupportedOperationException();
    }

    public List<ClusterDO> getAllClustersByIdList(List<Integer> clusterIds) {
        throw new UnsupportedOperationException();
    }

    public List<String> getLsysIdsByRootIds(List<Integer> rootDeviceIds) {
        throw new UnsupportedOperationException();
    }

    public Map<String, String> getDeviceMoidsForNames(Collection<String> deviceNames) {
        throw new UnsupportedOperationException();
    }

    public Map<String, String> getClusterMoidsForDeviceMoids(Collection<String> pendingMoids) {
        throw new UnsupportedOperationException();
    }

    public PagingResult<DeviceDO> getAllClustersAndStandAloneDevices(PagingContext pagingContext, Collection<String> deviceMoids, List<String> deviceNames) {
        throw new UnsupportedOperationException();
    }

    public PagingResult<DeviceDO> getDevicesAndClustersInList(List<String> deviceMoidsList, PagingContext pagingContext) {
        throw new UnsupportedOperationException();
    }

    public PagingResult<DeviceDO> getBasicInfoForDevicesAndClustersInList(List<String> deviceMoidsList, PagingContext pagingContext) {
        throw new UnsupportedOperationException();
    }

    public HashMap<String, String> getDeviceAndClusterMoIdFamilyMap(List<String> deviceMoIds) {
        throw new UnsupportedOperationException();
    }

    public PagingResult<DeviceDO> getAllClusterAndStandaloneDevicesNotInApp(PagingContext pagingContext, String appName, String appVersion, List<String> attachedDevices) {
        throw new UnsupportedOperationException();
    }

    public PagingResult<DeviceDO> getAllClusterAndStandaloneDevicesNotInService(PagingContext pagingContext, String brokerName, String brokerVersion, int brokerId, List<String> attachedDevices) {
        throw new UnsupportedOperationException();
    }

    public PagingResult<DeviceDO> getAllClusterAndStandaloneDevicesInApp(PagingContext pagingContext, String appName, String appVersion, int appId) {
        throw new UnsupportedOperationException();
    }

    public PagingResult<DeviceDO> getAllClusterAndStandaloneDevicesInAppModules(PagingContext pagingContext, String appName, Collection<Integer> appModuleIDs) {
        throw new UnsupportedOperationException();
    }

    public List<DeviceDO> getDevicesAndClustersInList(List<String> deviceMoids) {
        throw new UnsupportedOperationException();
    }

    public List<DeviceDO> getBasicInfoForDevicesAndClustersInList(List<String> deviceMoids) {
        throw new UnsupportedOperationException();
    }

    public PagingResult<DeviceDO> getAllClusterAndStandaloneDevicesInAppForServiceType(PagingContext pagingContext, String brokerName, String serviceType) {
        throw new UnsupportedOperationException();
    }

    public Map<String, DeviceDO> getAllLsysMapByRootDevice(DeviceDO rootDevice) {
        throw new UnsupportedOperationException();
    }

    public List<DeviceDO> getAllLsysInstances() {
        throw new UnsupportedOperationException();
    }

    public void migration12dot2forVendorName() {
        throw new UnsupportedOperationException();
    }

    public List<DeviceConnDO> getDeviceConnectionStateByAuthStatus(DeviceStateMachineItf.AuthenticationStatus authuenticationStatus) {
        throw new UnsupportedOperationException();
    }

    public void setDeviceWebMgtInfo(Integer deviceId, String webMgtInfo) throws NotFoundException {
        throw new UnsupportedOperationException();
    }

    public JobInfoTO changeDeviceCredentials(List<DeviceDO> devices, String username, String password, boolean deleteDeviceResidueData, boolean forced, ScheduleContext sctx) {
        throw new UnsupportedOperationException();
    }

    public void resetCredentials(Integer deviceId, String username, String password) throws NotFoundException {
        throw new UnsupportedOperationException();
    }

    public List<Integer> cleanupJobInstanceReference(List<Integer> devicesList, ArchiveInfoMO archiveInfoMO) {
        throw new UnsupportedOperationException();
    }

    public boolean removeADeviceKey(int deviceId) {
        throw new UnsupportedOperationException();
    }

    public boolean setAuthorizedKeys(DeviceCredentialsBean credsBean, String host, String userName, String port) throws Exception {
        throw new UnsupportedOperationException();
    }

    public boolean hasUser(DMIParams dmiParams, DeviceCredentialsBean credsBean) throws Exception {
        throw new UnsupportedOperationException();
    }

    public boolean hasUser(DeviceCredentialsBean credsBean, String userName, String port) throws Exception {
        throw new UnsupportedOperationException();
    }

    public boolean configureSetAuthorizedKeys(DeviceCredentialsBean credsBean, String host, String userName, boolean raise, boolean group, boolean create) throws Exception {
        throw new UnsupportedOperationException();
    }

    public boolean removeKey(DeviceCredentialsBean credsBean, String port) throws Exception {
        throw new UnsupportedOperationException();
    }

    public ActionLogMO getActionLog(String caller, String master, Object[] args, Object object) {
        throw new UnsupportedOperationException();
    }

    public Boolean updateRebootedTime(Integer devId) {
        throw new UnsupportedOperationException();
    }

    public boolean isDuplicateDeviceName(PagingContext pageCtxt, String deviceName) {
        throw new UnsupportedOperationException();
    }

    public List<DeviceConnDO> getDeviceConnectionStateByAuthStatusAndExcludingMasterBulk(DeviceStateMachineItf.AuthenticationStatus chunkedStatus) {
        throw new UnsupportedOperationException();
    }

    public List<DeviceConnectionDO> getDeviceConnectionByIds(List<String> availableDeviceIds) {
        throw new UnsupportedOperationException();
    }

    public SerialNumberValidationResult validateSerialNumberForIP(int deviceId, String newIp) {
        throw new UnsupportedOperationException();
    }

    public void modifyDeviceIP(int deviceId, String newIp) throws Exception {
        throw new UnsupportedOperationException();
    }

    public Collection<MOStateInfo> getMOStates(String moType) {
        throw new UnsupportedOperationException();
    }

    public List<ManagedObjectInfo> getManagedObjectInfos(String ownType, List<Integer> callerCelsOwnerRaIds) {
        throw new UnsupportedOperationException();
    }

    public Boolean isMoTypeDisabled(String moType) {
        throw new UnsupportedOperationException();
    }

    public PagingResult<ManagedObjectInfo> getManagedObjectInfos(String moType, PagingContext context) {
        throw new UnsupportedOperationException();
    }

    public AppInventoryReportData getReportData(ReportTypeDefinition reportRowDef, ApiContext appContext) throws Exception {
        throw new UnsupportedOperationException();
    }

    public Collection<Integer> getSortedObjectIdsinList(String objectType, String attributeName, List<Integer> objectIds, PagingContext pagingContext) {
        throw new UnsupportedOperationException();
    }

    public Boolean isInCurrentDomain(String category, Collection<Integer> rowId, int currentDomainId) {
        throw new UnsupportedOperationException();
    }
}
