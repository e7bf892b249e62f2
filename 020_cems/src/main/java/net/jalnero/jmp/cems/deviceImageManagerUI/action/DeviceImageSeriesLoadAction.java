/*
 * Supplies the choices of a series combo box: each device image platform entry from the repository
 * becomes one choice. As a side effect, the supported platforms of each series are stored through
 * DeviceImageUIUtils for other UI components. When the local repository lookup returns null, a
 * fixed list of eight series is returned instead and nothing is stored.
 */
package net.jalnero.jmp.cems.deviceImageManagerUI.action;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.jalnero.common.client.action.componentDataLoadAction.ComboBean;
import net.jalnero.common.client.action.componentDataLoadAction.JxComboDataLoadAction;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImagePlatformMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageRepository;
import net.jalnero.jmp.cmp.system.JxServiceLocator;

public class DeviceImageSeriesLoadAction extends JxComboDataLoadAction {

	@Override
	protected List fetchObjectList() {

		ArrayList retList = new ArrayList();

		DeviceImageRepository devImgrepository = (DeviceImageRepository) JxServiceLocator.doLookup("cems/DeviceImageRepositoryBeanEJB/local");

		// Fall back to a fixed series list when the repository is not available
		if (devImgrepository == null) {
			retList.add(new ComboBean("J", "J"));
			retList.add(new ComboBean("EX 3200", "EX 3200"));
			retList.add(new ComboBean("EX 4200", "EX 4200"));
			retList.add(new ComboBean("EX 8200", "EX 8200"));
			retList.add(new ComboBean("SRX 1K3K", "SRX 1K3K"));
			retList.add(new ComboBean("SRX 5000", "SRX 5000"));
			retList.add(new ComboBean("SRX SME", "SRX SME"));
			retList.add(new ComboBean("M/MX/T", "M/MX/T"));
			return retList;
				
		}
		
		List<DeviceImagePlatformMO> lstPlatformEntries = devImgrepository.getAllDevImagePlatformEntries();
		Iterator iterPlatforms = lstPlatformEntries.iterator();
		
		HashMap<String, String> seriesToSupportedPlatforms = new HashMap<String, String>();
		
		String newLine = System.getProperty("line.separator");		

		while (iterPlatforms.hasNext()) {
			DeviceImagePlatformMO devPlatformMO =  (DeviceImagePlatformMO) iterPlatforms.next();

			// The value uses the enum constant's name and the display label uses its toString,
			// each followed by the platform identifier in parentheses. Two entries with the same
			// type and identifier give the same key: both stay in the list, but the later one's
			// platforms replace the earlier one's in the map.
			String series = devPlatformMO.getBelongsToDeviceType().name() + " (" + devPlatformMO.getPlatformIdentifierInFile() + ")";
			String seriesDisplayName = devPlatformMO.getBelongsToDeviceType().toString() + " (" + devPlatformMO.getPlatformIdentifierInFile() + ")";
			retList.add(new ComboBean(seriesDisplayName, series));
			String supportedPlatforms = devPlatformMO.getSupportedPlatforms();

			// Adds a line break after each comma and keeps the comma, so "a,b" becomes "a,", two
			// spaces, a line break, then "b".
			supportedPlatforms =  supportedPlatforms.replaceAll(",", ",  " + newLine);
			seriesToSupportedPlatforms.put(series, supportedPlatforms);		
		}

		// Keep the supported platforms of each series for the UI components, keyed by series.
		DeviceImageUIUtils.storePlatforms(seriesToSupportedPlatforms);
		return retList;
	}

}
