/*
 * Job statistics for RMA that reuse the request and success counters of DeleteDevicesStats and
 * render them as two HTML lines.
 */
package net.jalnero.jmp.cems.inventory;

import net.jalnero.jmp.annotation.notification.JmpNotification;

@JmpNotification(destination = "topic/CEMSDatabaseChange")
public class RMADevicesStats extends DeleteDevicesStats {
    private static final long serialVersionUID = -9152605344508715362L;

    public RMADevicesStats(int jobId) {
        super(jobId);
    }

    @Override
    public String toString() {
        StringBuilder sb=new StringBuilder();

        // With total 5 and deletedCount 3 this yields "Total RMA requests: 5<br>Successful RMAs:
        // 3<br>".
        sb.append("Total RMA requests: ").append(total).append("<br>");
        sb.append("Successful RMAs: ").append(deletedCount).append("<br>");

        return sb.toString();
    }
}
