/*
 * Serializable holder for an import selection: a list of selected ids, a list of ImportOperationMO
 * entries, and a timestamp fixed when the object is built. Both lists start null. The clean
 * methods assign a new empty list instead of clearing the old one, so lists obtained earlier keep
 * their contents.
 */
package net.jalnero.jmp.cmp.jobManager.operation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImportOperationTargetMO implements Serializable {
	
	/**
	 * Epoch milliseconds as text, taken once at construction; there is no setter.
	 */
	private String timestamp = String.valueOf(System.currentTimeMillis()); 
	public String selectedId;

	@SuppressWarnings("rawtypes")
    private List<String> selectedIdList;
	@SuppressWarnings("rawtypes")
	private List<ImportOperationMO> operations;

	@SuppressWarnings("rawtypes")
	public List<String> getSelectedIdList() {
        return selectedIdList;
    }

    public void setSelectedIdList(List<String> selectedIdList) {
        this.selectedIdList = selectedIdList;
    }

    @SuppressWarnings("unchecked")
    public void addSelectedItem(String selectedId) {
    	// Because the list is created lazily, getSelectedIdList returns null until an item is
    	// added or a list is set.
    	if (selectedIdList == null)
    		selectedIdList = new ArrayList<String>();
        selectedIdList.add(selectedId);
    }

    public void cleanSelectedIdList() {
    	selectedIdList = new ArrayList<String>();
    }

	@SuppressWarnings("rawtypes")
	public List<ImportOperationMO> getOperations() {
		return operations;
	}

	public void setOperations(List<ImportOperationMO> targets) {
		this.operations = targets;
	}

	public void cleanImportOperation() {
		operations = new ArrayList<ImportOperationMO>(); 
	}
	
	public String getTimestamp() {
		return timestamp;
	}
}
