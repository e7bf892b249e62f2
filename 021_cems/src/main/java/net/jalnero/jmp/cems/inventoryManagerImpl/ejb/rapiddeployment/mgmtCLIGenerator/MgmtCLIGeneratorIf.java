package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.rapiddeployment.mgmtCLIGenerator;

/**
 * This interface defines required methods to be implemented by each
 * concrete management CLI generator class
 *
 */
public interface MgmtCLIGeneratorIf {

	/**
	 * Generates management CLIs for deploying a device
	 * @return Array of management CLIs
	 * @throws Exception All exceptions are generically thrown as Exception
	 */
	public String[] generateMgmtCLIs() throws Exception;
}
