/*
 * Reactivation statistics that count requests with the counters inherited through RMADevicesStats,
 * where deletedCount holds the successful reactivations, and replace the parent's text with
 * reactivation wording.
 */
package net.jalnero.jmp.cems.inventory;

import net.jalnero.jmp.annotation.notification.JmpNotification;

/**
 * Statistic information for device Reactivate RMA
 */

@JmpNotification(destination = "topic/CEMSDatabaseChange")
public class RMAReactivateDevicesStats extends RMADevicesStats {
    private static final long serialVersionUID = 8864065868690248644L;

    public RMAReactivateDevicesStats(int jobId) {
        super(jobId);
    }

    @Override
    public String toString() {
        StringBuilder sb=new StringBuilder();

        // For example, total 4 and deletedCount 4 give "Total Reactivate requests: 4<br>Successful
        // Reactivates: 4<br>".
        sb.append("Total Reactivate requests: ").append(total).append("<br>");
        sb.append("Successful Reactivates: ").append(deletedCount).append("<br>");

        return sb.toString();
    }

}
