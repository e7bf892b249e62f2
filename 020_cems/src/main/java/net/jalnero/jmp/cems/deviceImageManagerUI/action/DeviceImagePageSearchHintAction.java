/*
 * Answers keyword searches on the device image page by fetching images from the remote repository
 * in container access mode and returning their file names as hints. The MO type falls back to the
 * DeviceImageMO class name when the request event names none.
 */
package net.jalnero.jmp.cems.deviceImageManagerUI.action;

import java.util.ArrayList;

import net.jalnero.common.client.action.ilp.JxLandingPageSearchHintAction;
import net.jalnero.jmp.DomainContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageRepository;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.security.NotFoundException;

import org.apache.log4j.Logger;

/**
 * Fetches search hints for the device image landing page.
 */
public class DeviceImagePageSearchHintAction extends JxLandingPageSearchHintAction {
    private static final Logger logger = Logger.getLogger(DeviceImagePageSearchHintAction.class);

    /**
     * Changes ctx first by switching its domain context to container access mode. The total record
     * count becomes the size of the returned result, not a total the repository reports, and a
     * null result gives an empty list.
     */
    protected ArrayList<String> getKeywordSearchResult(PagingContext ctx) {

        PagingResult<DeviceImageMO> uList = null;
        ctx.getDomainCtx().setAccessMode(DomainContext.AccessMode.CONTAINER);
        try {
            // Looks up the repository with doLookup under a slash-separated name, unlike the list
            // action's lookup call.
            DeviceImageRepository devImgrepository = (DeviceImageRepository) JxServiceLocator.doLookup(
                    "cems/DeviceImageRepositoryBeanEJB/remote");
             uList = devImgrepository.getAllDeviceImages(ctx);

            ArrayList<String> nameList = new ArrayList<String>();
            if (uList == null) {
                return nameList;
            }
            ctx.setTotalRecords(uList.size());

            for (DeviceImageMO ut : uList) {
                DeviceImageMO org1 = ut;
                nameList.add(org1.getImageFileName());
            }
            return nameList;
        } catch (NotFoundException e) {
            e.printStackTrace();
            logger.debug(e.getMessage(), e);
        }
        return null;
    }

    @Override
    protected String getKeywordPrefix() {
        return "Device Image names";
    }

    @Override
    protected String getMoType() {
        String motype = getRequest().getEvent().getMOClassType();
        if (motype == null) {
            motype = "net.jalnero.jmp.cems.deviceImageManager.DeviceImageMO";
        }
        return motype;
    }

}
