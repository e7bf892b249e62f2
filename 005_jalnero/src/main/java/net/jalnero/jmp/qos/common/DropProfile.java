/*
 * Holds a named drop profile: its type plus byte arrays of drop probabilities and fill levels,
 * stored as the references given. The class annotation names the QoS database-change topic as its
 * notification destination.
 */
package net.jalnero.jmp.qos.common;

import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.delivery.GenericManagedObject;

@JmpNotification(
        destination = "topic/QoSArchitectDatabaseChange"
)
public class DropProfile extends GenericManagedObject {
    private String name;
    private DropProfileType type;
    private byte[] dropProbability;
    private byte[] fillLevel;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public DropProfileType getDropProfileType(){
        return type;
    }

    public void setDropProfileType(DropProfileType type){
        this.type = type;
    }

    public byte[] getDropProbability() {
        return dropProbability;
    }

    public void setDropProbability(byte[] dropProbability) {
        this.dropProbability = dropProbability;
    }


    public byte[] getFillLevel() {
        return fillLevel;
    }

    public void setFillLevel(byte[] fillLevel) {
        this.fillLevel = fillLevel;
    }

    /**
     * Compares the name first, then the drop-probability bytes element by element; type and fill
     * levels are ignored. Because the parameter is a DropProfile, this method is an overload and
     * is chosen only when the argument's static type is DropProfile. Example: {10,20} against {10}
     * returns false at the length check.
     */
    public boolean equals(DropProfile dProfile){
        if (!getName().equals(dProfile.getName())) return false;
        byte[] thisProbability = getDropProbability();
        byte[] dProbility = dProfile.getDropProbability();
        if (thisProbability.length != dProbility.length) return false;
        for (int i = 0; i < thisProbability.length; i++){
            if (thisProbability[i] != dProbility[i]){
                return false;
            }
        }
        return true;

    }



}
