/*
 * Narrows the generic externalizer to JxDataStore values and adds no members of its own.
 */
package net.jalnero.common.client.dataStore;

import net.jalnero.common.client.JxExternalizer;

public interface JxDataStoreExternalizer extends JxExternalizer<JxDataStore>
{
}
