/*
 * Stand-in for the platform's DAS2 database handle, which is not part of this module: one JDBC
 * connection opened under a DAS name, with results kept per job name.
 */
package PrireDex.PeakPerformance.DAS2.DBHandler;

import PrireDex.PeakPerformance.DAS2.Util.AbstractQueryParameter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DAS2 {
    private final String dbName;
    private final Connection connection;
    private final Map<String, ResultSet> results = new HashMap<String, ResultSet>();

    public DAS2(String p_dbName, Connection p_connection) {
        dbName = p_dbName;
        connection = p_connection;
    }

    /**
     * The DAS name this handle was opened under.
     */
    public String getDbName() {
        return dbName;
    }

    /**
     * An enum value binds as its name.
     */
    public void select(String p_jobName, String p_query, AbstractQueryParameter p_parameter) throws SQLException {
        PreparedStatement l_statement = connection.prepareStatement(p_query);
        int l_index = 1;
        for (Object l_value : p_parameter.getValues()) {
            l_statement.setObject(l_index++, (l_value instanceof Enum) ? ((Enum<?>) l_value).name() : l_value);
        }
        results.put(p_jobName, l_statement.executeQuery());
    }

    public boolean next(String p_jobName) throws SQLException {
        return results.get(p_jobName).next();
    }

    public DBRecord getRecord(String p_jobName) throws SQLException {
        ResultSet l_result = results.get(p_jobName);
        ResultSetMetaData l_meta = l_result.getMetaData();
        Map<String, String> l_values = new HashMap<String, String>();
        for (int i = 1; i <= l_meta.getColumnCount(); i++) {
            l_values.put(l_meta.getColumnLabel(i).toUpperCase(), l_result.getString(i));
        }
        return new DBRecord(l_values);
    }

    /**
     * p_types holds a java.sql.Types value for each of p_values. Returns the update count.
     */
    public int execute(String p_jobName, String p_query, ArrayList<Object> p_values, ArrayList<Object> p_types)
            throws SQLException {
        try (PreparedStatement l_statement = connection.prepareStatement(p_query)) {
            for (int i = 0; i < p_values.size(); i++) {
                l_statement.setObject(i + 1, p_values.get(i), (Integer) p_types.get(i));
            }
            return l_statement.executeUpdate();
        }
    }

    /**
     * Throws nothing, so that it can be called from finally blocks.
     */
    public void close() {
        try {
            connection.close();
        } catch (SQLException e) {
        }
    }
}
