/*
 * Opens the provisioning profile builder only for a valid device selection. constructUI reads the
 * selection from the request event source and turns it into a list through convertToDataArray. It
 * throws a JxException when that list is empty or holds more than 50 entries; otherwise the parent
 * builds the UI, with getEntryFunc naming the script entry point.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.action.provision;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.nativejs.JxNativeJsAction;
import net.jalnero.jmp.constant.CommonMessageCode;

public class ProvisioningProfileAction extends JxNativeJsAction{
	public void setUiDefName() {
		uiDefName = "CDCM Provisioning Profile Builder";
	}

	protected String getEntryFunc() {
		return "provisionPortProfile";
	}

	@Override
	protected String constructUI(String filename) {		
		String data = (String)this.getRequest().getEvent().getSource();
		ArrayList selectedDataList = this.convertToDataArray(data);
		if(selectedDataList == null || selectedDataList.isEmpty()) {
			throw new JxException(CommonMessageCode.ERR_UNCAUGHT_EXCEPTION, 
					new Object[]{"Please select one or more devices for provisioning."});
		} else {
			// The message names how many devices to drop, e.g. 53 selected gives 3.
			if(selectedDataList.size()>50) {
				int execCnt = selectedDataList.size()-50;	
				String msg = MessageFormat.format("The maximum number of devices allowed for provisioning is 50. Please deselect {0} device(s).", execCnt);
				throw new JxException(CommonMessageCode.ERR_UNCAUGHT_EXCEPTION, 
						new Object[]{msg});	
			} else {
				return super.constructUI(filename);
			}			
		}
	}
	
	/**
	 * Drops the first and last characters and splits on commas, e.g. [4,7] gives 4 and 7; null, or
	 * any value of two characters or fewer such as [], gives an empty list.
	 */
	private ArrayList convertToDataArray(String data) {
		ArrayList dataArray = new ArrayList();
		if(data!=null && data.length()>2) {
			char[] strNew = new char[data.length()-2];
			data.getChars(1, data.length()-1,strNew, 0);	
			data = String.valueOf(strNew);
			String[] tokens = data.split(",");
			Collections.addAll(dataArray, tokens);
		}
		return dataArray;
	}
	
	
}
