/*
 * Stand-in for the platform's ApplicationConfig, which is not part of this module: one
 * application named in the APPLICATIONS setting.
 */
package PrireDex.PeakPerformance.Framework.Config;

public class ApplicationConfig {
    private final String name;

    public ApplicationConfig(String p_name) {
        name = p_name;
    }

    public String getName() {
        return name;
    }
}
