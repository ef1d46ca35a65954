/*
 * Stand-in for the platform's PeakPerformanceConfig, which is not part of this module: the
 * settings of one properties file, the one the system property peakperformance.config names, else
 * PeakPerformance.properties in the working folder.
 */
package PrireDex.PeakPerformance.Framework.Config;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class PeakPerformanceConfig {
    private static PeakPerformanceConfig instance = null;

    private final Map<String, String> systemConfig = new HashMap<String, String>();

    public static synchronized PeakPerformanceConfig getInstance() {
        if (instance == null) {
            instance = new PeakPerformanceConfig(System.getProperty("peakperformance.config", "PeakPerformance.properties"));
        }
        return instance;
    }

    private PeakPerformanceConfig(String p_path) {
        Properties l_properties = new Properties();
        try (Reader l_reader = Files.newBufferedReader(Paths.get(p_path))) {
            l_properties.load(l_reader);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read the settings file " + p_path, e);
        }
        for (String l_name : l_properties.stringPropertyNames()) {
            systemConfig.put(l_name, l_properties.getProperty(l_name));
        }
    }

    /**
     * A missing setting reads as null.
     */
    public Map<String, String> getSystemConfig() {
        return systemConfig;
    }

    /**
     * The applications of the comma-separated APPLICATIONS setting, e.g. APPLICATIONS=R2R,SPC.
     */
    public Iterator<ApplicationConfig> getApplications() {
        List<ApplicationConfig> l_applications = new ArrayList<ApplicationConfig>();
        String l_names = systemConfig.get("APPLICATIONS");
        if (l_names != null) {
            for (String l_name : l_names.split(",")) {
                if (l_name.trim().length() > 0) {
                    l_applications.add(new ApplicationConfig(l_name.trim()));
                }
            }
        }
        return l_applications.iterator();
    }
}
