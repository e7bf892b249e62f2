/*
 * Copies the builder's collected properties onto a given LoadStatisticsMO with BeanUtils.populate
 * and returns that same object.
 */
package net.jalnero.jmp.cmp.systemService.load;

import org.apache.commons.beanutils.BeanUtils;

public class LoadStatisticsResourceUpdater extends AbstractLoadStatBuilder<LoadStatisticsResourceUpdater>{
    
    public LoadStatisticsMO update(LoadStatisticsMO loadStatisticsMO) {
        if (properties == null) {
            throw new IllegalArgumentException("properties must be specified");
        }

        // A null record or an empty property map is returned unchanged.
        if (loadStatisticsMO != null && !properties.isEmpty()) {
            try {
                BeanUtils.populate(loadStatisticsMO, properties);
            } catch(Exception ex){
                logger.error(ex.getMessage());
            }
        }

        return loadStatisticsMO;
    }

    @Override
    public LoadStatisticsResourceUpdater build() {
        return this;
    }
}
