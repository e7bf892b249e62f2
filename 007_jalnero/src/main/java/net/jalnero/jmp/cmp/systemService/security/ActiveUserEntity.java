package net.jalnero.jmp.cmp.systemService.security;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Stored row of one logged-in session: its SSO session id, the user, the remote address and the login time.
 */
@Entity
@Table(name = "JmpActiveUser")
public class ActiveUserEntity
{
    @Id @GeneratedValue int id;
    /**
     * One row per session id, so recording the same session twice fails on insert.
     */
    @Column(unique = true, nullable = false) String sessionId;
    String userName;
    String userIpAddr;
    long timeStamp;
}
