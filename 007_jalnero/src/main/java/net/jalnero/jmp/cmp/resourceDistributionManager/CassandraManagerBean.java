package net.jalnero.jmp.cmp.resourceDistributionManager;

import javax.ejb.Local;
import javax.ejb.Stateless;

/**
 * The bean cmp.CassandraManagerBean: its interface has no members; the file operations go through CassandraUtil.
 */
@Stateless(name = "cmp.CassandraManagerBean")
@Local({ CassandraManagerInterface.class })
public class CassandraManagerBean implements CassandraManagerInterface
{
}
