package net.jalnero.jmp.provisioning.db.session;

import net.jalnero.jmp.cmp.system.AppDataInit;

/**
 * This interface represents the object used to access the provisioning framework database init operations.
 */
public interface ServiceCommonInitManager extends AppDataInit
{

}
