package net.jalnero.common.client.action.componentDataLoadAction;

import java.util.List;

import net.jalnero.common.client.action.JsonObjectResponse;
import net.jalnero.common.client.model.grid.JxGridJsonSerializer;
import net.jalnero.jmp.constant.cmp.CmpMessageCode;

/**
 * Loads the entries of a combo box: the beans (e.g. ComboBean) fetchObjectList returns, written
 * through their getters as the store's rows.
 */
public abstract class JxComboDataLoadAction extends JxComponentDataLoadAction
{
	protected abstract List fetchObjectList();

	@Override
	public String loadData()
	{
		List list = fetchObjectList();
		JsonObjectResponse response = new JsonObjectResponse();
		// A null list answers a failure with the no-data message and 0 rows. An empty list is
		// still a success, with 0 rows.
		response.setSuccess(list != null);
		response.setMessage(list != null ? CmpMessageCode.MSG_CMP_DATA_RETRIEVED : CmpMessageCode.ERR_CMP_NO_DATA_RETRIEVED);
		response.setTotalRows(list != null ? list.size() : 0);
		response.setData(list);
		return new JxGridJsonSerializer(response).toJSON();
	}
}
