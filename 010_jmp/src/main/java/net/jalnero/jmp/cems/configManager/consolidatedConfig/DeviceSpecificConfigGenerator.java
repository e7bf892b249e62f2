/*
 * Declares three steps whose types chain together: generation turns a config id and Properties
 * into GeneratedConfig objects, preparation pairs one of them with RunningConfigInfo to yield a
 * PreparedConfig, and post-deployment receives both.
 */
package net.jalnero.jmp.cems.configManager.consolidatedConfig;

import java.util.Collection;
import java.util.Properties;

import net.jalnero.jmp.cems.configManager.runningConfig.RunningConfigInfo;

/*
 * Generates, prepares and post-processes device specific configuration
 * for the consolidated config manager.
 */
public interface DeviceSpecificConfigGenerator
{
    public Collection<GeneratedConfig> generateDeviceSpecificConfig(int ccId, Properties settings);

    public PreparedConfig prepareDeviceSpecificConfig(GeneratedConfig devConfig, RunningConfigInfo runningConfigInfo);

    public void postDeviceSpecificConfigDeployment(GeneratedConfig generatedConfig, PreparedConfig preparedConfig);
}
