/*
 * Serializable holder for a troubleshooting result, kept as a two-level map of string keys to raw
 * ArrayList values.
 */
package net.jalnero.jmp.provisioning.client.model.prestagedevice;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class TroubleshootInformationBean implements Serializable
{
    /**
     * Raw ArrayList values give no element type, so readers must cast each element.
     */
    private Map<String, Map<String,ArrayList>> troubleShootResult;

    public Map<String, Map<String, ArrayList>> getTroubleShootResult() {
        return troubleShootResult;
    }

    public void setTroubleShootResult(Map<String, Map<String, ArrayList>> troubleShootResult) {
        this.troubleShootResult = troubleShootResult;
    }

}
