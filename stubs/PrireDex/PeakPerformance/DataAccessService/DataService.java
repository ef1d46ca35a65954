/*
 * Stand-in for the platform's DataService, which is not part of this module: opens a DAS2 on the
 * database that the settings DAS.<name>.URL, DAS.<name>.USER and DAS.<name>.PASSWORD give.
 */
package PrireDex.PeakPerformance.DataAccessService;

import PrireDex.PeakPerformance.DAS2.DBHandler.DAS2;
import PrireDex.PeakPerformance.Framework.Config.PeakPerformanceConfig;

import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Map;

public class DataService {
    private static final DataService instance = new DataService();

    public static DataService getInstance() {
        return instance;
    }

    public DAS2 getDAS2(String p_dasName) throws SQLException {
        Map<String, String> l_config = PeakPerformanceConfig.getInstance().getSystemConfig();
        String l_url = l_config.get("DAS." + p_dasName + ".URL");
        if (l_url == null) {
            throw new SQLException("No database is configured for DAS " + p_dasName);
        }
        return new DAS2(p_dasName, DriverManager.getConnection(l_url, l_config.get("DAS." + p_dasName + ".USER"),
                l_config.get("DAS." + p_dasName + ".PASSWORD")));
    }
}
