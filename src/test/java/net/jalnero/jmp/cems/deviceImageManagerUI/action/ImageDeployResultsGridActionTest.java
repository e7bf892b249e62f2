/*
 * Checks that the image deploy results grid keeps reading only failed jobs from page to page while
 * the cached isShowFailures flag is set, and reads all jobs again after the results view page
 * reloads. A repository handler records the first argument of every getDeviceImageDeployJobs call
 * and returns an empty page carrying the caller's paging context; the fake request answers only
 * the local-cache attribute, with a JxWebCache the test preloads.
 */
package net.jalnero.jmp.cems.deviceImageManagerUI.action;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServletUtils;
import net.jalnero.common.client.server.JxWebCache;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageRepository;
import net.jalnero.jmp.rest.RestServiceTestSupport;

import org.junit.Test;

/** The image deploy results grid's paging and sorting. */
public class ImageDeployResultsGridActionTest extends RestServiceTestSupport {

    /** With Show Failures checked, the next page is read from the failed jobs too, until the page opens again. */
    @Test
    public void showFailuresFlagStaysForTheNextPage() throws Exception {
        start();
        final List<String> states = new ArrayList<String>();
        Map<String, Answer> repository = new HashMap<String, Answer>();
        // a[0] is the state filter the grid asked for; the expected list shows null once no filter
        // applies.
        repository.put("getDeviceImageDeployJobs", a -> {
            states.add((String) a[0]);
            PagingResult<Object> page = new PagingResult<Object>();
            // The page carries the caller's own paging context and no rows.
            page.setPagingContext((PagingContext) a[1]);
            return page;
        });
        bean("DeviceImageRepositoryBeanEJB", DeviceImageRepository.class, repository);
        final JxWebCache cache = new JxWebCache("test");
        JxAbstractServlet.getPerTheadLocal().set((HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {HttpServletRequest.class},
                (p, m, a) -> m.getName().equals("getAttribute") && JxServletUtils.REQ_ATTR_LOCALCACHE.equals(a[0]) ? cache : null));
        try {
            // Set as it would be once Show Failures is checked; both fetches before the reload
            // must then ask for FAILURE.
            cache.setAttribute("isShowFailures", Boolean.TRUE);
            final JxFormPanelUIModel view = new JxFormPanelUIModel("ImageDeployResultsViewPage", "");
            // getUIModelDef is overridden so the grid works on the view page's definition.
            ImageDeployResultsGridAction grid = new ImageDeployResultsGridAction() {
                @Override
                protected JxUIModelDef getUIModelDef() {
                    return view.getUIModelDef();
                }
            };
            grid.fetchObjectList(new PagingContext());
            // The second fetch stands for the next page: the flag must still be in the cache and
            // not be used up by the first fetch.
            grid.fetchObjectList(new PagingContext());
            // the page opened again shows Show Failures unchecked, and the grid reads all jobs
            new ImageDeployResultsViewPage().loadData();
            grid.fetchObjectList(new PagingContext());
        } finally {
            JxAbstractServlet.getPerTheadLocal().set(null);
        }
        // One recorded state per fetch, in order: two FAILURE before the reload, null after it.
        assertEquals(Arrays.asList("FAILURE", "FAILURE", null), states);
    }
}
