/*
 * Predicate built from the recorded properties. It accepts a LoadStatisticsMO only when every
 * recorded value, converted with toString, equals the matching property value that
 * BeanUtils.describe returns for the record. A filter with no properties accepts every record.
 */
package net.jalnero.jmp.cmp.systemService.load;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.beanutils.BeanUtils;

public class LoadStatFilter extends AbstractLoadStatBuilder<LoadStatFilter> {
    public boolean filter(LoadStatisticsMO loadStatisticsMO) throws Exception {
        if (properties == null || properties.isEmpty()) {
            return true;
        }

        Map moMap = BeanUtils.describe(loadStatisticsMO);
        Set<String> keySet = properties.keySet();
        for (Iterator<String> itr = keySet.iterator(); itr.hasNext(); ) {
            String key = itr.next();
            Serializable value = properties.get(key);
            Serializable checkVal = (Serializable) moMap.get(key);
            // A property that describe does not return, or returns as null, rejects the record at
            // once.
            if (checkVal == null) {
                return false;
            }

            // For example, estimatedMemory(2048) stores "2048", which matches a record whose
            // estimatedMemory is 2048.
            if (!checkVal.equals(value.toString())) {
                return false;
            }
        }

        return true;
    }
    
    @Override
    public LoadStatFilter build() {
        // The builder is itself the filter, so build returns the same object.
        return this;
    }
}
