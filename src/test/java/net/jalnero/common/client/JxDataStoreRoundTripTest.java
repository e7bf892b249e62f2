/*
 * Builds a model definition tree for JxActionRequest: an action key, and an event with an id and a
 * Source collection of JxActionResponse entries. A bean is bound into a data store by reflection,
 * written as JSON, parsed back and rebuilt as a bean. The test compares the fields and checks that
 * writing the parsed store gives the same JSON text.
 */
package net.jalnero.common.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import net.jalnero.common.client.action.JxActionEvent;
import net.jalnero.common.client.action.JxActionRequest;
import net.jalnero.common.client.action.JxActionResponse;
import net.jalnero.common.client.dataStore.JxDataStore;
import net.jalnero.common.client.dataStore.JxDataStoreJSONExternalizer;
import net.jalnero.common.client.dataStore.JxReflectionBasedDataStoreBinder;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;

import org.junit.Test;

/** Bean to data store to JSON and back to a bean. */
public class JxDataStoreRoundTripTest
{
	@Test
	public void beanSurvivesStoreJsonAndBack()
	{
		JxUIModelDef root = JxUIModelDef.createChild("Req", false, null);
		root.putBindingProperty(JxActionRequest.class);
		JxUIModelDef.createChild("ActionKey", false, root);
		JxUIModelDef event = JxUIModelDef.createChild("Event", false, root);
		event.putBindingProperty(JxActionEvent.class);
		JxUIModelDef.createChild("EventId", false, event);
		// Source is the only node created with true, and its value comes back as a List.
		JxUIModelDef source = JxUIModelDef.createChild("Source", true, event);
		// The child named by the collection marker describes each element of Source.
		JxUIModelDef entry = JxUIModelDef.createChild(JxUIModelDef.getCollectionChildMarker(), false, source);
		entry.putBindingProperty(JxActionResponse.class);
		// Without this, the bare "Success: false" checked below would not appear.
		JxUIModelDef.createChild("Success", false, entry).setQuotesNeededForData(false);
		entry.setKeyAttr(JxUIModelDef.createChild("JSONData", false, entry));

		// The double quote in the key and the braces and single quotes in the JSON data test that
		// escaping survives both directions.
		JxActionRequest bean = new JxActionRequest("my\"key", new JxActionEvent("load", new Object[] {
				new JxActionResponse(true, "{data: 'a'}", 0), new JxActionResponse(false, "b", 0) }));
		JxDataStore store = new JxReflectionBasedDataStoreBinder().createStore(bean, root, null);
		String json = new JxDataStoreJSONExternalizer(root).toString(store);
		// Keys are the node names joined by underscores after a dollar sign, with the collection
		// index as one more part.
		assertTrue(json, json.contains("$Req_Event_Source_0_Success: false"));

		JxDataStore parsed = new JxDataStoreJSONExternalizer(root).fromString(json);
		JxActionRequest back = (JxActionRequest) new JxReflectionBasedDataStoreBinder().createBean(parsed);
		assertEquals("my\"key", back.getActionKey());
		assertEquals("load", back.getEvent().getEventId());
		List<?> responses = (List<?>) back.getEvent().getSource();
		assertEquals(2, responses.size());
		assertEquals("{data: 'a'}", ((JxActionResponse) responses.get(0)).getJSONData());
		assertTrue(((JxActionResponse) responses.get(0)).isSuccess());
		assertEquals("b", ((JxActionResponse) responses.get(1)).getJSONData());
		// Writing the parsed store must reproduce the original text exactly, so output order and
		// escaping are stable across a parse.
		assertEquals(json, new JxDataStoreJSONExternalizer(root).toString(parsed));
	}
}
