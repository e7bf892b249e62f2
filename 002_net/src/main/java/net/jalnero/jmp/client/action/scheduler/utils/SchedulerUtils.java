/*
 * Converts scheduler queue data between SchedulerDetail domain objects and the UI beans
 * QueuesBeanInterface and QoSDomainDropProfileBean, in both directions. Shared static maps are
 * filled once in static initializers. They translate integer codes to and from display strings for
 * buffer-size type and transmit-rate type, and priority names to enum values.
 * convertQueuesDOtoBean turns each detail into a proxy bean. convertQueuesBeantoDO builds details
 * only from selected rows and parses space-separated byte lists for drop profiles.
 * buildDropprofile does the reverse for drop profiles, writing bytes that convertQueuesBeantoDO
 * can parse back.
 */
package net.jalnero.jmp.client.action.scheduler.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import net.jalnero.common.client.JxException;
import net.jalnero.jmp.cems.inventory.Scheduler;
import net.jalnero.jmp.client.model.prestaging.details.QoSDomainDropProfileBean;
import net.jalnero.jmp.client.model.scheduler.QueuesBeanInterface;
import net.jalnero.jmp.qos.common.DropProfile;
import net.jalnero.jmp.qos.common.PLPActionType;
import net.jalnero.jmp.qos.common.SchedulerDetail;
import net.jalnero.jmp.qos.common.SchedulerPLP;
import net.jalnero.jmp.qos.common.SchedulerPriorityType;
import net.jalnero.jmp.qos.common.TxRateType;
import net.jalnero.jmp.qos.common.constant.QoSMessageCode;
import net.jalnero.jmp.utils.proxy.JxDynamicProxy;

public class SchedulerUtils {
    /**
     * Maps buffer-size type codes 0 to 5 to display strings. Keys are Integer, and the rate-limit
     * strings have no entry.
     */
    public static final HashMap bufferTypeMap = new HashMap();
    public static final String RATE = "rate";
    public static final String RATE_EXACT = "rate exact";
    public static final String RATE_RATELIMIT = "rate rate-limit";

    public static final String PER_EXACT = "percent exact";
    public static final String PER_RATE_LIMIT = "percent rate-limit";
    public static final String PERCENT = "percent";
    public static final String REMAINDER = "remainder";
    public static final String TEMPORAL = "temporal";

    /**
     * The inverse of bufferTypeMap, so both must be changed together. A string missing here gives
     * null from get.
     */
    public static final HashMap reversebufferTypeMap;
    /**
     * Maps each of the five priority names, as given by toString, to its enum value.
     */
    public static final HashMap QPriorityMap;

    /**
     * Maps a transmit-rate display string to a code of rate-type ordinal × 10 + enforce-type
     * ordinal. The plain types use only the × 10 part; for example, rate-type ordinal 1 with
     * enforce ordinal 2 gives 12. The codes follow the declaration order of the Scheduler enums,
     * so reordering those enums changes them.
     */
    public static final HashMap reverseTxRateTypeMap;

    /**
     * The inverse of reverseTxRateTypeMap, built from the same sums. The int keys are autoboxed to
     * Integer.
     */
    public static final HashMap TxRateTypeMap;
    static {
        bufferTypeMap.put(Integer.valueOf(0), PERCENT);
        bufferTypeMap.put(Integer.valueOf(1), REMAINDER);
        bufferTypeMap.put(Integer.valueOf(2), TEMPORAL);
        bufferTypeMap.put(Integer.valueOf(3), RATE);
        bufferTypeMap.put(Integer.valueOf(4), RATE_EXACT);
        bufferTypeMap.put(Integer.valueOf(5), PER_EXACT);
    }

    static {
        reversebufferTypeMap = new HashMap();
        reversebufferTypeMap.put(PERCENT, Integer.valueOf(0));
        reversebufferTypeMap.put(REMAINDER, Integer.valueOf(1));
        reversebufferTypeMap.put(TEMPORAL, Integer.valueOf(2));
        reversebufferTypeMap.put(RATE, Integer.valueOf(3));
        reversebufferTypeMap.put(RATE_EXACT, Integer.valueOf(4));
        reversebufferTypeMap.put(PER_EXACT, Integer.valueOf(5));
    }

    static {
        QPriorityMap = new HashMap();
        QPriorityMap.put(SchedulerPriorityType.LOW.toString(), SchedulerPriorityType.LOW);
        QPriorityMap.put(SchedulerPriorityType.HIGH.toString(), SchedulerPriorityType.HIGH);
        QPriorityMap.put(SchedulerPriorityType.MEDIUM_HIGH.toString(), SchedulerPriorityType.MEDIUM_HIGH);
        QPriorityMap.put(SchedulerPriorityType.MEDIUM_LOW.toString(), SchedulerPriorityType.MEDIUM_LOW);
        QPriorityMap.put(SchedulerPriorityType.STRICT_HIGH.toString(), SchedulerPriorityType.STRICT_HIGH);
    }

    static {
        reverseTxRateTypeMap = new HashMap();
        reverseTxRateTypeMap.put(RATE, Integer.valueOf(Scheduler.TransmitRateTypeEnum.RATE.ordinal() * 10));
        reverseTxRateTypeMap.put(
                RATE_EXACT,
                Integer.valueOf(Scheduler.TransmitRateTypeEnum.RATE.ordinal() * 10
                        + Scheduler.TransmitRateEnforceTypeEnum.EXACT.ordinal()));
        reverseTxRateTypeMap.put(
                RATE_RATELIMIT,
                Integer.valueOf(Scheduler.TransmitRateTypeEnum.RATE.ordinal() * 10
                        + Scheduler.TransmitRateEnforceTypeEnum.RATE_LIMIT.ordinal()));
        reverseTxRateTypeMap.put(PERCENT, Integer.valueOf(Scheduler.TransmitRateTypeEnum.PERCENT.ordinal() * 10));
        reverseTxRateTypeMap.put(
                PER_EXACT,
                Integer.valueOf(Scheduler.TransmitRateTypeEnum.PERCENT.ordinal() * 10
                        + Scheduler.TransmitRateEnforceTypeEnum.EXACT.ordinal()));
        reverseTxRateTypeMap.put(
                PER_RATE_LIMIT,
                Integer.valueOf(Scheduler.TransmitRateTypeEnum.PERCENT.ordinal() * 10
                        + Scheduler.TransmitRateEnforceTypeEnum.RATE_LIMIT.ordinal()));
        reverseTxRateTypeMap
                .put(REMAINDER, Integer.valueOf(Scheduler.TransmitRateTypeEnum.REMAINDER.ordinal() * 10));
    }

    static {
        TxRateTypeMap = new HashMap();
        TxRateTypeMap.put(Scheduler.TransmitRateTypeEnum.RATE.ordinal() * 10, RATE);
        TxRateTypeMap.put(Scheduler.TransmitRateTypeEnum.RATE.ordinal() * 10
                + Scheduler.TransmitRateEnforceTypeEnum.EXACT.ordinal(), RATE_EXACT);
        TxRateTypeMap.put(Scheduler.TransmitRateTypeEnum.RATE.ordinal() * 10
                + Scheduler.TransmitRateEnforceTypeEnum.RATE_LIMIT.ordinal(), RATE_RATELIMIT);
        TxRateTypeMap.put(Scheduler.TransmitRateTypeEnum.PERCENT.ordinal() * 10, PERCENT);
        TxRateTypeMap.put(Scheduler.TransmitRateTypeEnum.PERCENT.ordinal() * 10
                + Scheduler.TransmitRateEnforceTypeEnum.EXACT.ordinal(), PER_EXACT);
        TxRateTypeMap.put(Scheduler.TransmitRateTypeEnum.PERCENT.ordinal() * 10
                + Scheduler.TransmitRateEnforceTypeEnum.RATE_LIMIT.ordinal(), PER_RATE_LIMIT);
        TxRateTypeMap.put(Scheduler.TransmitRateTypeEnum.REMAINDER.ordinal() * 10, REMAINDER);
    }

    /**
     * Creates one bean per detail, in the collection's iteration order. A null collection gives an
     * empty list.
     */
    public static List<QueuesBeanInterface> convertQueuesDOtoBean(final Collection<SchedulerDetail> cosList) {

        final List<QueuesBeanInterface> queueList = new ArrayList<QueuesBeanInterface>();
        if (cosList != null) {

            SchedulerPriorityType qPriority = null;

            for (final SchedulerDetail c : cosList) {
                final QueuesBeanInterface queue = (QueuesBeanInterface) JxDynamicProxy
                        .getProxy(QueuesBeanInterface.class);
                queue.setCos(c.getName());

                queue.setTransmitRate(c.getTransmitRateValueString());

                qPriority = c.getPriority();
                // A null priority leaves the bean's priority unset.
                if (qPriority != null) {
                    queue.setQPriority(c.getPriority().toString());
                }
                queue.setBufferSize(c.getBufferSizeString());

                final int excessRate = c.getExcessRate();
                // An excess rate of -1 is shown as "N/A"; for example, 50 is shown as "50".
                queue.setExcessRate(excessRate == -1 ? "N/A" : Integer.toString(excessRate));

                // The buffer type and transmit-rate type are set only when the code has an entry
                // in its map. An unknown code leaves the field empty.
                if (bufferTypeMap.get(c.getBufferSizeType()) != null) {
                    queue.setBufferType((String) bufferTypeMap.get(c.getBufferSizeType()));
                }

                if (TxRateTypeMap.get(c.getTransmitRateType()) != null) {
                    queue.setTransmitRateType((String) TxRateTypeMap.get(c.getTransmitRateType()));
                }

                queueList.add(queue);
            }
        }
        return queueList;
    }

    /**
     * Only rows with rowSelected set become details. Because the loop reads queueList directly,
     * the list must not be null.
     */
    public static List<SchedulerDetail> convertQueuesBeantoDO(final Collection<QueuesBeanInterface> queueList) {
        final List<SchedulerDetail> cosList = new ArrayList<SchedulerDetail>();

        boolean selected = false;

        for (final QueuesBeanInterface q : queueList) {
            if (q.getRowSelected()) {
                selected = true;
                final SchedulerDetail cos = new SchedulerDetail();
                // The CoS name is used both as the scheduler detail's name and as its forwarding
                // class name.
                cos.setName(q.getCos()); // scheduler name
                cos.setForwardingClassName(q.getCos());
                if (null != q.getQPriority() && !q.getQPriority().isEmpty()) {
                    // A priority name that is not in QPriorityMap gives a null priority.
                    cos.setPriority((SchedulerPriorityType) QPriorityMap.get(q.getQPriority()));
                }
                if (null != q.getBufferType() && !q.getBufferType().isEmpty()) {
                    // A non-empty buffer type must be one of the six strings in
                    // reversebufferTypeMap, because the looked-up code is converted with toString.
                    cos.setBufferSizeType(Integer.parseInt(reversebufferTypeMap.get(q.getBufferType()).toString()));
                }
                if (null != q.getTransmitRateType() && !q.getTransmitRateType().isEmpty()) {
                    // The transmit-rate type is converted by TxRateType, not by the maps in this
                    // class.
                    cos.setTransmitRateType(TxRateType.getTxRateIntValue(q.getTransmitRateType()));
                }
                if (null != q.getBufferSize() && !q.getBufferSize().isEmpty()) {
                    // The buffer size must be decimal integer text, or a NumberFormatException
                    // leaves this method.
                    cos.setBufferSize(Integer.parseInt(q.getBufferSize()));
                }

                final String excessPriority = q.getExcessPriority();
                if (excessPriority != null && excessPriority.length() != 0) {
                    cos.setExcessPriority(SchedulerPriorityType.getSchedulerPriorityTypeByString(excessPriority));

                }

                /* check for excess rate */
                try {
                    // A missing or non-numeric excess rate, such as the "N/A" shown for -1, is
                    // stored as -1. This makes the value survive a round trip through the bean.
                    cos.setExcessRate(Integer.parseInt(q.getExcessRate()));
                } catch (final Exception e) {
                    cos.setExcessRate(-1);
                }

                if (null != q.getTransmitRate() && !q.getTransmitRate().isEmpty()) {
                    // The transmit rate is parsed as a long, so it must be whole-number text.
                    cos.setTransmitRateValue(Long.parseLong(q.getTransmitRate()));
                }

                /* Construct the drop profile section */

                final List<QoSDomainDropProfileBean> dpList = q.getDropProfiles();
                Collection<SchedulerPLP> plps;

                plps = new ArrayList<SchedulerPLP>();
                // PLPs are set only when the row has drop profiles. Otherwise the detail keeps
                // whatever PLPs SchedulerDetail starts with.
                if (q.getDropProfiles() != null && !q.getDropProfiles().isEmpty()) {
                    for (final QoSDomainDropProfileBean dp : dpList) {
                        // Rows that are disabled, have no drop profile, or still show the
                        // placeholder text are skipped.
                        if (dp.getDpEnable() && (dp.getDropProfile() != null)
                                && !dp.getDropProfile().equals("Please select ...")) {
                            final SchedulerPLP plp = new SchedulerPLP();
                            final String lossPriority = dp.getLossPriority();
                            plp.setPLP(PLPActionType.getPLPActionType(lossPriority));
                            final DropProfile dropProfile = new DropProfile();
                            dropProfile.setName(dp.getDropProfile());
                            int pos = 0;
                            /*
                             * Fill Level
                             */
                            final String flStr = dp.getFillLevel();
                            if (flStr != null && flStr.length() != 0) {
                                // Splits on single spaces and parses each token as a byte from
                                // -128 to 127; for example, "10 50 90" becomes {10, 50, 90}. split
                                // drops trailing empty strings, so the trailing space that
                                // buildDropprofile writes causes no harm. A double space inside
                                // the text gives an empty token, which fails to parse.
                                final String[] flStrArray = flStr.split(" ");
                                final byte[] fillLevel = new byte[flStrArray.length];
                                for (final String fl : flStrArray) {
                                    final byte flByte = Byte.valueOf(fl);
                                    fillLevel[pos] = flByte;
                                    pos++;
                                }
                                dropProfile.setFillLevel(fillLevel);
                            }
                            /*
                             * Drop Probability
                             */
                            final String drpPrbblity = dp.getDropProbability();
                            if (drpPrbblity != null && drpPrbblity.length() != 0) {
                                final String[] dpArray = drpPrbblity.split(" ");
                                final byte[] dpByteArry = new byte[dpArray.length];
                                // pos was advanced by the fill-level loop and must restart at 0
                                // for this array.
                                pos = 0;
                                for (final String dpString : dpArray) {
                                    final byte dpByte = Byte.valueOf(dpString);
                                    dpByteArry[pos] = dpByte;
                                    pos++;
                                }
                                dropProfile.setDropProbability(dpByteArry);
                            }
                            plp.setSharedDropProfile(dropProfile);
                            plps.add(plp);
                        }
                    }
                    // The list is set once every drop profile is processed. It is empty when every
                    // row was skipped.
                    cos.setPLPs(plps);
                }
                cosList.add(cos);
            }
        }
        if (!selected) {
            // Thrown when no row is selected, including when the list is empty.
            throw new JxException(QoSMessageCode.ERR_QOS_SCHEDULER_COS);

        }
        return cosList;
    }

    /******************************************************
     * @param schedulerDetail
     *            Build the Drop Profile beans from the DO
     *            Object; null when it has no PLPs
     */
    public static List buildDropprofile(final SchedulerDetail schedulerDetail) {
        // Returns null, not an empty list, when the detail has no PLPs, so callers must check for
        // null.
        final Collection<SchedulerPLP> plps = schedulerDetail.getPLPs();
        if (plps != null) {
            final List<Object> dropProfiles = new ArrayList<Object>();
            QoSDomainDropProfileBean dpBean;
            for (final SchedulerPLP plp : plps) {
                dpBean = new QoSDomainDropProfileBean();
                final DropProfile dp = plp.getSharedDropProfile();
                // The loss priority is taken from the PLP's toString, so each PLP must have a
                // non-null value.
                dpBean.setLossPriority(plp.getPLP().toString());
                // A PLP without a shared drop profile gives a bean that holds only its loss
                // priority.
                if (dp != null) {
                    dpBean.setDropProfile(dp.getName());
                    final byte[] fillLevel = dp.getFillLevel();
                    if (fillLevel != null && fillLevel.length != 0) {
                        final StringBuilder fl = new StringBuilder();
                        for (final byte flbyte : fillLevel) {
                            // Each byte is followed by a space, so {10, 50} becomes "10 50 ".
                            // convertQueuesBeantoDO splits that text back into the same bytes.
                            fl.append(Byte.toString(flbyte) + " ");
                        }
                        dpBean.setFillLevel(fl.toString());
                    }
                    final byte[] dropProbability = dp.getDropProbability();
                    if (dropProbability != null && dropProbability.length != 0) {
                        final StringBuilder drpPrblty = new StringBuilder();
                        for (final byte dpbyte : dropProbability) {
                            drpPrblty.append(Byte.toString(dpbyte) + " ");
                        }
                        dpBean.setDropProbability(drpPrblty.toString());
                    }
                }
                // One bean is added for every PLP, including PLPs without a drop profile.
                dropProfiles.add(dpBean);
            }
            return dropProfiles;
        }
        return null;
    }
}
