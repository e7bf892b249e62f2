/*
 * Holds the object id and moid, the source and destination domain ids, the move direction and a
 * visibility flag for one domain assignment. The validation and processing methods of
 * AssignDomainCallbackItf take it as input.
 */
package net.jalnero.jmp.cmp.systemService.domain;

import java.io.Serializable;

/**
 * Container object for domain assignment information.
 *
 */
public class DomainAssignInfo implements Serializable {

    public static enum MOVE_DIRECTION {
        UP, DOWN, PEER
    };

    int id;

    String moid;

    int sourceDomainId;
    int destinationDomainId;
    /**
     * Null until setDirection is called; the int fields default to 0 and visibility to false.
     */
    MOVE_DIRECTION direction;
    boolean visibility = false;

    public boolean isVisibility() {

        return visibility;
    }

    public void setVisibility(boolean visibility) {

        this.visibility = visibility;
    }

    /**
     * Every setter except setVisibility returns this so calls chain, for example new
     * DomainAssignInfo().setId(4).setSourceDomainId(1).setDestinationDomainId(2).setDirection(MOVE_DIRECTION.DOWN).
     */
    public DomainAssignInfo setId(int id) {

        this.id = id;
        return this;
    }

    public int getId() {

        return this.id;
    }

    public int getSourceDomainId() {

        return sourceDomainId;

    }

    public DomainAssignInfo setSourceDomainId(int sourceDomainId) {

        this.sourceDomainId = sourceDomainId;
        return this;
    }

    public int getDestinationDomainId() {

        return destinationDomainId;
    }

    public DomainAssignInfo setDestinationDomainId(int destinationDomainId) {

        this.destinationDomainId = destinationDomainId;
        return this;
    }

    public MOVE_DIRECTION getDirection() {

        return direction;
    }

    public DomainAssignInfo setDirection(MOVE_DIRECTION direction) {

        this.direction = direction;
        return this;
    }

    public String getMoid() {


        return moid;
    }

    public DomainAssignInfo setMoid(String moid) {

        this.moid = moid;
        return this;
    }


}
