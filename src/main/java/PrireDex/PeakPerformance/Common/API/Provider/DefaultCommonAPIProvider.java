/*
 * Turns the class names in `apiInfos` into fresh objects through their no-argument constructors.
 * Any failure is logged and yields null, except for the process/metrology delegate, which falls
 * back to `DefaultDelegateProcessMetrology`.
 */
package PrireDex.PeakPerformance.Common.API.Provider;

import PrireDex.PeakPerformance.Common.API.Transaction.DefaultDelegateProcessMetrology;
import PrireDex.PeakPerformance.Common.Utility.Log;

public class DefaultCommonAPIProvider extends AbstractCommonAPIProvider {
	/**
	 * Creates a new instance on every call; returns null when the name is unmapped or creation
	 * fails.
	 */
	public Object getCustomAPI(String p_info) {
		Object l_result = null;

		try {
			if ((this.apiInfos.get(p_info) != null) && (this.apiInfos.get(p_info).length() > 0))
				l_result = getInstance(p_info);
		} catch (Exception e) {
			Log.writeErrorLog(this.logName, e, "");
		}

		return l_result;
	}

	/**
	 * A lookup failure, a failed creation or a class that is not an `IDelegateProcessMetrology`
	 * (the cast throws and is caught) all end in the default delegate.
	 */
	public IDelegateProcessMetrology getDelegateProcessMetrology() {
		IDelegateProcessMetrology l_result = null;
		try {
			l_result = (IDelegateProcessMetrology) getInstance("DELEGATE_PROCESSMETROLOGY");
		} catch (Exception e) {
			Log.writeErrorLog(this.logName, e, "");
		}
		if (l_result == null) {
			Log.writeLog(this.logName, "DEFAULT_DELEGATE_PROCESSMETROLOGY_API is provided", (short) 10, "");
			l_result = new DefaultDelegateProcessMetrology();
		}
		return l_result;
	}

	/**
	 * Only the three reflective exceptions are caught here; anything else propagates to the
	 * callers, which catch `Exception`.
	 */
	private Object getInstance(String p_info) {
		Object l_result = null;

		try {
			if ((this.apiInfos.get(p_info) != null) && (this.apiInfos.get(p_info).length() > 0))
				l_result = Class.forName(this.apiInfos.get(p_info)).newInstance();
		} catch (InstantiationException e) {
			Log.writeErrorLog(this.logName, e, "");
		} catch (IllegalAccessException e) {
			Log.writeErrorLog(this.logName, e, "");
		} catch (ClassNotFoundException e) {
			Log.writeErrorLog(this.logName, e, "");
		}

		return l_result;
	}
}
