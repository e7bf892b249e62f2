/*
 * Declares a single lookup of an in-band change's update result by project and change ID.
 */
package net.jalnero.jmp.cems.configManager.ejb;

import net.jalnero.jmp.cems.configManager.InbandChangeUpdateResult;

public interface ResolveInbandChangeItf {

    InbandChangeUpdateResult getInbandChangeContent(int projectId, String changeId);

    }
