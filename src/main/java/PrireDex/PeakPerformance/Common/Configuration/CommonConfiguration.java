/*
 * Reads application settings stored under the "APPLICATION_COMMON." prefix in the framework's
 * system config and builds two objects from them. The first is a link generation rule built from
 * four config keys and cached in a static field. The second is an API provider created by
 * reflection. The cached rule is built on the first call only; if building it throws, for example
 * because a method name is not a valid enum constant, a fixed fallback rule is cached instead.
 * Each caller gets a clone, so a caller cannot change the shared cached rule.
 */
package PrireDex.PeakPerformance.Common.Configuration;

import PrireDex.PeakPerformance.Common.API.Provider.AbstractCommonAPIProvider;
import PrireDex.PeakPerformance.Common.API.Provider.DefaultCommonAPIProvider;
import PrireDex.PeakPerformance.Common.Data.ProcMetLinkGenerationRule;
import PrireDex.PeakPerformance.Framework.Config.PeakPerformanceConfig;

public class CommonConfiguration
{

	/**
	 * Null until the first getProcMetLinkGenerationRule call, then reused. It is volatile so that
	 * a rule built on one thread is visible to other threads.
	 */
	private static volatile ProcMetLinkGenerationRule procMetLinkGenerationRule = null;

	/**
	 * Adds the prefix to the short name, so "API_PROVIDER" reads the key
	 * "APPLICATION_COMMON.API_PROVIDER".
	 */
	public static String getConfiguration(String p_configName)
	{
		return PeakPerformanceConfig.getInstance().getSystemConfig().get("APPLICATION_COMMON." + p_configName);
	}

	public static ProcMetLinkGenerationRule getProcMetLinkGenerationRule()
	{
		if (procMetLinkGenerationRule == null)
		{
			try
			{
				procMetLinkGenerationRule = new ProcMetLinkGenerationRule(
						PeakPerformanceConfig.getInstance().getSystemConfig().get("APPLICATION_COMMON.PROC_MET_LINK_SEARCH_METHOD"),
						PeakPerformanceConfig.getInstance().getSystemConfig().get("APPLICATION_COMMON.PROC_MET_LINK_MULTI_METHOD"),
						PeakPerformanceConfig.getInstance().getSystemConfig().get("APPLICATION_COMMON.USE_PRE_METRO_LINK").equalsIgnoreCase("Y"),
						PeakPerformanceConfig.getInstance().getSystemConfig().get("APPLICATION_COMMON.MAX_HISTORY_SCAN_TIME_LIMIT"));
			}
			catch (Exception e)
			{
				// Fallback used when any exception escapes the config-driven build. It uses
				// LOT_SUBSTRATE, LASTEST_METROLOGY, no pre-metrology link and a time limit of "7".
				procMetLinkGenerationRule = new ProcMetLinkGenerationRule(ProcMetLinkGenerationRule.PROC_MET_LINK_SEARCH_METHOD.LOT_SUBSTRATE,
						ProcMetLinkGenerationRule.PROC_MET_LINK_MULTI_METHOD.LASTEST_METROLOGY, false, "7");
			}
		}

		return procMetLinkGenerationRule.clone();
	}

	@Deprecated
	public static AbstractCommonAPIProvider getCommonAPIProvider(String p_dasName, String p_logName)
	{
		AbstractCommonAPIProvider l_object = null;

		try
		{
			// The configured class needs an accessible no-arg constructor. Only these three
			// reflection failures fall back to DefaultCommonAPIProvider, while a class of the
			// wrong type makes the cast throw to the caller.
			l_object = (AbstractCommonAPIProvider) Class.forName(getConfiguration("API_PROVIDER")).newInstance();
		}
		catch (InstantiationException e)
		{
			l_object = new DefaultCommonAPIProvider();
		}
		catch (IllegalAccessException e)
		{
			l_object = new DefaultCommonAPIProvider();
		}
		catch (ClassNotFoundException e)
		{
			l_object = new DefaultCommonAPIProvider();
		}

		if (l_object != null)
		{
			l_object.initialize(p_dasName, p_logName);
		}

		return l_object;
	}
}
