/*
 * Change metadata for a notification: an initial-diff flag and an ordered list of modules with
 * their change-request ids. It is marshalled inside change-metadata of DeviceChangeDiffResult.
 */
package net.jalnero.jmp.cmp.deviceChange;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;

public class NotificationMetadata implements Serializable {
    private static final long serialVersionUID = 1L;
    private boolean initialDiff;
    private List<NotificationMetadataDetail> metadataDetails = new ArrayList<NotificationMetadataDetail>();
    
    /**
     * Takes a Boolean that is unboxed into the primitive field, so passing null throws
     * NullPointerException.
     */
    public void setInitialDiff(Boolean _initialDiff) {
       this.initialDiff = _initialDiff;
        
    }
    @XmlElement(name="initial-diff")
    public boolean getInitialDiff() {
        return this.initialDiff;
    }
    
    /**
     * Appends in call order and keeps duplicates.
     */
    public void addNotifiactionMetadataDetail(NotificationMetadataDetail metadataDetail) {
        this.metadataDetails.add(metadataDetail);
    }

    /**
     * Written as a change-caused-by wrapper with one module element per detail, in list order.
     */
    @XmlElementWrapper(name="change-caused-by")
    @XmlElement(name="module")
    public List<NotificationMetadataDetail> getMetadataDetails() {
        return metadataDetails;
    }    
}
