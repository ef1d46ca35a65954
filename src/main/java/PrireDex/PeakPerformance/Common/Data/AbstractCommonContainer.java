/*
 * Adds a string-to-string context map to the common base. Batch and Lot use it to carry named
 * context values.
 */
package PrireDex.PeakPerformance.Common.Data;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class AbstractCommonContainer extends AbstractCommonBase
{

	protected Map<String, String> contextData = new HashMap<String, String>();

	/**
	 * Returns null when the name is absent.
	 */
	public String getContextData(String p_name)
	{
		String l_result = null;

		if (contextData.containsKey(p_name) == true)
		{
			l_result = contextData.get(p_name);
		}

		return l_result;
	}

	public void setContextData(String p_name, String p_value)
	{
		contextData.put(p_name, p_value);
	}

	public Set<String> getContextKeyList()
	{
		return contextData.keySet();
	}

	/**
	 * Returns the live map, so changes made through it alter this container's context.
	 */
	public Map<String, String> getContextList()
	{
		return contextData;
	}
}
