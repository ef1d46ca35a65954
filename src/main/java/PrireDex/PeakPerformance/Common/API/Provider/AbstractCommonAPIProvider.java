/*
 * Builds a table from API name to implementation class name out of configuration, which subclasses
 * use to create API objects by reflection. `initialize` records the DAS and logger names and fills
 * `apiInfos`. The abstract getters depend on it having run, since `apiInfos` stays null until
 * then.
 */
package PrireDex.PeakPerformance.Common.API.Provider;

import PrireDex.PeakPerformance.Application.IInterfaceProvider;
import PrireDex.PeakPerformance.Common.Configuration.CommonConfiguration;
import PrireDex.PeakPerformance.Common.Utility.Log;

import java.util.Hashtable;

public abstract class AbstractCommonAPIProvider implements IInterfaceProvider {
	protected String logName = null;
	protected String dasName = null;
	protected Hashtable<String, String> apiInfos; // <API Name, Class Name>

	public void initialize(String p_dasName, String p_loggerName) {
		this.logName = p_loggerName;
		this.dasName = p_dasName;

		Log.writeLog(this.logName, "[CommonAPIProvider is initializing..]", (short) 10, "");

		try {
			this.apiInfos = new Hashtable<>();

			// When this key's configured value is empty, the stock
			// `DefaultDelegateProcessMetrology` class name is mapped instead.
			if (CommonConfiguration.getConfiguration("DELEGATE_PROCESSMETROLOGY").length() > 0)
				this.apiInfos.put("DELEGATE_PROCESSMETROLOGY", CommonConfiguration.getConfiguration("DELEGATE_PROCESSMETROLOGY"));
			else {
				this.apiInfos.put("DELEGATE_PROCESSMETROLOGY", "PrireDex.PeakPerformance.Common.API.Transaction.DefaultDelegateProcessMetrology");
			}

			// `CUSTOM_API_LIST` is comma separated; for "A,B" the keys "A" and "B" are each looked
			// up as configuration names. A key is mapped only when its own value is non-empty.
			// Split parts are not trimmed, so " B" is looked up with its space.
			if ((CommonConfiguration.getConfiguration("CUSTOM_API_LIST") != null) && (CommonConfiguration.getConfiguration("CUSTOM_API_LIST").length() > 0)) {
				String[] l_apiList = CommonConfiguration.getConfiguration("CUSTOM_API_LIST").split(",");

				for (String l_api : l_apiList) {
					if ((CommonConfiguration.getConfiguration(l_api) != null) && (CommonConfiguration.getConfiguration(l_api).length() > 0)) {
						this.apiInfos.put(l_api, CommonConfiguration.getConfiguration(l_api));
					}
				}
			}

			Log.writeLog(this.logName, "[CommonAPIProvider is initialized]", (short) 10, "");
		} catch (Exception e) {
			// A failure here leaves `apiInfos` holding whatever entries were put before it.
			Log.writeLog(this.logName, "[CommonAPIProvider is not initialized]", (short) 10, "");
			Log.writeErrorLog(this.logName, e, "");
		}
	}

	public abstract IDelegateProcessMetrology getDelegateProcessMetrology();

	public abstract Object getCustomAPI(String p_info);
}
