/*
 * An event subtype with no fields of its own, stored in EventInformation.
 */
package net.jalnero.jmp.cems.shared.jpa;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name="EventInformation")
public class EventInformationEntity extends EventEntity {
}
