/*
 * Stand-in for the platform's DBRecord, which is not part of this module: one row of a result,
 * read by upper-case column label.
 */
package PrireDex.PeakPerformance.DAS2.DBHandler;

import java.util.Map;

public class DBRecord {
    private final Map<String, String> values;

    public DBRecord(Map<String, String> p_values) {
        values = p_values;
    }

    /**
     * Returns null for a column the row does not hold, as well as for a null value.
     */
    public String getValue(String p_columnName) {
        return values.get(p_columnName);
    }
}
