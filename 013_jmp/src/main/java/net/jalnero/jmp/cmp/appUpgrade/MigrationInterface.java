package net.jalnero.jmp.cmp.appUpgrade;

import java.util.Collection;

/** 
 * This interface defines the migration interface method. Each Application that is responsible for its own migration should create a module which implements this interface.
 */

public interface MigrationInterface {
	
	/**
	 * The collection is raw-typed, so implementations must cast each element themselves.
	 */
	public void migrate(Collection migrationMOs);

}
