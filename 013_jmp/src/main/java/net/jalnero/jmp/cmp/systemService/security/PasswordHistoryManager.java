package net.jalnero.jmp.cmp.systemService.security;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

/**
 * Access to the password histories of users.
 */
public interface PasswordHistoryManager extends Serializable {

  /**
   * Get password histories of a user
   * @param userRowId
   */
  public Collection<PasswordHistoryTO> getPasswordHistory(int userRowId);
  
  /**
   * converts PasswordHistories list to collection of PasswordHistoryTO
   * @param entities
   */
  public Collection<PasswordHistoryTO> toPasswordHistoryTO(List entities);
}
