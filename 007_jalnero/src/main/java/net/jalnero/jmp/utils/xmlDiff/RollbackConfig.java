/*
 * Computes a rollback configlet from a start and an end configuration by reusing the diff logic of
 * EditConfig and overriding three of its hooks. The constructor turns on partialDiff after the
 * parent has loaded both configs. generateRollbackConfig builds the object and then computes the
 * result. The hooks re-add deleted objects from the end tree, switch off order adjustment and keep
 * set-typed collections from being purged.
 */
package net.jalnero.jmp.utils.xmlDiff;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

import net.jalnero.jmp.apps.datastorage.data.ASMC;
import net.jalnero.jmp.apps.datastorage.data.Templates;

import org.apache.log4j.Logger;

/**
 * A class to compute a rollback configlet by comparing startConfig with endConfig.
 */
public class RollbackConfig extends EditConfig {
    private static final Logger logger = Logger.getLogger(RollbackConfig.class);
  
    public RollbackConfig(String startConfig, String endConfig, String deviceFamily, String osVersion, List<String> xpaths) throws IOException {
        super(startConfig, endConfig, deviceFamily, osVersion, xpaths);
        partialDiff = true;
    } 
    
    /**
     * A failing constructor yields null; exceptions thrown by compute() are not caught and reach
     * the caller.
     */
    public static RollbackConfig generateRollbackConfig(String startXml, String endXml, String deviceFamily, String osversion, String platform, List<String> xpaths) {
        RollbackConfig rollbackConfig = null;
        try {
            rollbackConfig = new RollbackConfig(startXml, endXml, deviceFamily, osversion, xpaths);
        } catch (Exception ex) {
            logger.error("Encountered exception. Return null as result. Exception is: ", ex);
            return null;
        }
        rollbackConfig.compute();
        return rollbackConfig;
    }
    
    @Override
    protected boolean findCreateAddedObjects(ASMC startASMC, ASMC endASMC) {
        boolean result = false;
        Vector childrenToAdd = new Vector();
        for (int j = 0; j < endASMC.getEntryCount(); j++) {
            ASMC endChild = (ASMC) endASMC.getChild(j);
            ASMC startChild = getCorrespondingChild(endChild, startASMC);
            // A start child marked operation="delete" whose counterpart exists in the end tree is
            // removed and queued to be re-added from the end tree.
            if (startChild != null && startChild.hasProperties()) {
                String opValue = startChild.getProperty("operation");
                if (opValue != null && opValue.equals("delete")) {
                    childrenToAdd.add(endChild);
                    startASMC.removeChild(startChild, null);
                    result = true;
                }
            }
        }
        // Children are added only after the scan, so getCorrespondingChild during the loop sees
        // only the original start children.
        if (childrenToAdd.size() > 0) {
            for (int i = 0; i < childrenToAdd.size(); i++) {
                createDiffAddChild(startASMC, (ASMC) childrenToAdd.get(i));
            }
            // We have inserted and need to sort if child is not ordered.
            if (!startASMC.getAttr().isOrdered()) {
                // Unordered lists are re-sorted after the insertions; ordered ones keep the
                // positions they were given.
                Templates.sortList(startASMC);
            }
        }
        return result;
    }
    
    @Override
    protected boolean adjustOrder(ASMC devASMC, ASMC dbASMC) {
        // Order adjustment is disabled for rollback.
        return false;
    }

    @Override
    protected boolean purgeIfCollection(ASMC old, ASMC asmc) {
        // Set-typed collections return false and are not purged; every other type returns true.
        if ("set".equals(asmc.getAttr().getType()))
            return false;
        return true;
    }
}
