/*
 * Stand-in for the platform's AbstractQueryParameter, which is not part of this module: named
 * values that bind to the '?' markers of a query in the order they were put.
 */
package PrireDex.PeakPerformance.DAS2.Util;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractQueryParameter {
    private final List<Object> values = new ArrayList<Object>();

    /**
     * The name only documents the marker; the position of the call decides which '?' it binds.
     */
    public void put(String p_name, Object p_value) {
        values.add(p_value);
    }

    public List<Object> getValues() {
        return values;
    }
}
