package net.jalnero.jmp.cmp.systemService.elabel;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Stored row of one electronic label (a user-defined attribute): its name, the managed object type it labels and,
 * when it is shown as a column of that type's lists, the column it is promoted to.
 */
@Entity
@Table(name = "ELabel")
public class ELabelEntity
{
    @Id @GeneratedValue int id;
    String name;
    String moType;
    /**
     * Null when the label is not promoted; toELabel does not copy it.
     */
    Integer promotedColumnIndex;

    ELabelMO toELabel()
    {
        ELabelMO l = new ELabelMO();
        l.setId(id);
        l.setName(name);
        l.setMoType(moType);
        return l;
    }
}
