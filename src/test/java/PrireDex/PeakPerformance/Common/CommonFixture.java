/*
 * Test support shared by the other tests, with all its state static and so shared by every test in
 * the JVM. set changes a value in the PeakPerformanceConfig system map and records the first value
 * seen for that name, and restore writes those back. Both then drop CommonConfiguration's cached
 * link rule and the ProcMetLinkMap, CodeMap and ApplicationList caches, so the next lookup reads
 * the current settings and data. database() opens the TEST database, loading schema and sample
 * data only on the first call and emptying the link table on every call, and standardOutput
 * captures what an action prints.
 */
package PrireDex.PeakPerformance.Common;

import PrireDex.PeakPerformance.Common.Cache.ApplicationList;
import PrireDex.PeakPerformance.Common.Cache.CodeMap;
import PrireDex.PeakPerformance.Common.Cache.ProcMetLinkMap;
import PrireDex.PeakPerformance.Common.Configuration.CommonConfiguration;
import PrireDex.PeakPerformance.Framework.Config.PeakPerformanceConfig;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

/**
 * Settings changed for one test, the test database, and the module's caches reset between tests.
 */
public final class CommonFixture {
    /**
     * The value each changed setting had before its first change, or null if it was absent.
     */
    private static final Map<String, String> savedSettings = new HashMap<String, String>();
    private static boolean isDatabaseLoaded = false;

    /**
     * Changes a setting until restore(); null removes it. The caches built from settings are
     * dropped.
     */
    public static void set(String p_name, String p_value) {
        // Only the first change of a name is recorded, so after set("X","1"), set("X","2") and
        // restore, X has its value from before the test again; one that was absent is removed.
        if (!savedSettings.containsKey(p_name)) {
            savedSettings.put(p_name, PeakPerformanceConfig.getInstance().getSystemConfig().get(p_name));
        }
        put(p_name, p_value);
        // Dropped after the new value is in place, so rebuilt caches read it.
        dropCaches();
    }

    /**
     * Puts the settings file's values back and drops every cache built from settings or data.
     */
    public static void restore() {
        for (Map.Entry<String, String> l_entry : savedSettings.entrySet()) {
            put(l_entry.getKey(), l_entry.getValue());
        }
        // Emptied so the next test records its own values from the start.
        savedSettings.clear();
        dropCaches();
    }

    private static void put(String p_name, String p_value) {
        Map<String, String> l_config = PeakPerformanceConfig.getInstance().getSystemConfig();
        if (p_value == null) {
            l_config.remove(p_name);
        } else {
            l_config.put(p_name, p_value);
        }
    }

    /**
     * The rule is a private static field of CommonConfiguration, cleared by reflection; if the
     * field is renamed this throws IllegalStateException. ProcMetLinkMap and CodeMap are cleared
     * for the TEST names the tests use.
     */
    private static void dropCaches() {
        try {
            Field l_rule = CommonConfiguration.class.getDeclaredField("procMetLinkGenerationRule");
            l_rule.setAccessible(true);
            l_rule.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        ProcMetLinkMap.clear("TEST", "TEST");
        CodeMap.clear("TEST", "TEST");
        ApplicationList.clear();
    }

    /**
     * The TEST database: schema.sql and the example's sample data, loaded once, with no link rows.
     */
    public static Connection database() throws SQLException {
        // Each call opens a new connection to the DAS.TEST.URL setting, and the caller must close
        // it.
        Connection l_connection = DriverManager.getConnection(
                PeakPerformanceConfig.getInstance().getSystemConfig().get("DAS.TEST.URL"));
        try (Statement l_statement = l_connection.createStatement()) {
            if (!isDatabaseLoaded) {
                // H2's RUNSCRIPT; schema.sql comes from the classpath, and the sample data from a
                // path relative to the working directory.
                l_statement.execute("RUNSCRIPT FROM 'classpath:schema.sql'");
                l_statement.execute("RUNSCRIPT FROM 'example/sample-data.sql'");
                isDatabaseLoaded = true;
            }
            // Emptied on every call so each test sees only the link rows it makes; rows a test
            // adds to other tables stay unless it deletes them.
            l_statement.execute("DELETE FROM MET_PROC_DATA_LNK_PP");
        }
        return l_connection;
    }

    public interface Action {
        void run() throws Exception;
    }

    /**
     * What p_action writes on standard output.
     */
    public static String standardOutput(Action p_action) throws Exception {
        // The old stream is put back in finally, so output goes to the console again even when the
        // action throws; the exception is passed on and nothing is returned.
        PrintStream l_out = System.out;
        ByteArrayOutputStream l_buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(l_buffer, true));
        try {
            p_action.run();
        } finally {
            System.setOut(l_out);
        }
        return l_buffer.toString();
    }
}
