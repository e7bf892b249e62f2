package net.jalnero.jmp.cmp.systemService.security;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Stored row of one preference of one user (name and value).
 */
@Entity
@Table(name = "JmpUserPreferenceState")
public class UserPreferenceStateEntity
{
    @Id @GeneratedValue int id;
    String userName;
    String stateName;
    /**
     * The column holds at most 4000 characters, so a longer preference value does not fit in
     * stateValue.
     */
    @Column(length = 4000) String stateValue;
}
