/*
 * Caches the set of configured application names, upper-cased, in a lazily built singleton. The
 * first `getInstance` reads `PeakPerformanceConfig`; `clear` drops the instance so the next
 * `getInstance` loads the configuration again.
 */
package PrireDex.PeakPerformance.Common.Cache;

import PrireDex.PeakPerformance.Common.Utility.Log;
import PrireDex.PeakPerformance.Framework.Config.ApplicationConfig;
import PrireDex.PeakPerformance.Framework.Config.PeakPerformanceConfig;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class ApplicationList
{
  /**
   * `volatile` lets the unsynchronized first null check see a fully built instance.
   */
  private static volatile ApplicationList appList = null;
  private static Object lock = new Object();

  private Set<String> list = new HashSet<>();

  /**
   * `p_logName` matters only on the call that builds the instance; later calls ignore it.
   */
  public static ApplicationList getInstance(String p_logName) {
    if (appList == null)
    {
      synchronized (lock)
      {
        if (appList == null)
        {
          appList = new ApplicationList(p_logName);
        }
      }
    }
    return appList;
  }

  public static ApplicationList getInstance()
  {
    return getInstance("");
  }

  public static void clear(String p_logName)
  {
    if (appList != null)
    {
      synchronized (lock)
      {
        if (appList != null)
        {
          appList = null;
        }
      }
    }
    // `p_logName` must be non-null; an empty name skips logging.
    if (p_logName.length() > 0) {
      Log.writeLog(p_logName, "ApplicationList is cleared", (short) 10, "");
    }
  }
  public static void clear() {
    if (appList != null)
    {
      synchronized (lock)
      {
        if (appList != null)
        {
          appList = null;
        }
      }
    }
  }

  private ApplicationList(String p_logName) {
    loadAppList(p_logName);
  }

  private void loadAppList(String p_logName) {
    Iterator<ApplicationConfig> l_iter = PeakPerformanceConfig.getInstance().getApplications();
    ApplicationConfig l_item = null;

    while (l_iter.hasNext()) {
      l_item = l_iter.next();

      // Stored upper-cased, so an application configured as "App" is kept as "APP".
      this.list.add(l_item.getName().toUpperCase());
    }

    if (p_logName.length() > 0)
      Log.writeLog(p_logName, "ApplicationList is loaded", (short) 10, "");
  }

  /**
   * Exact, case-sensitive match against the upper-cased names, so `isRunApplication("App")` is
   * false while "APP" is true.
   */
  public boolean isRunApplication(String p_appName) {
    return this.list.contains(p_appName);
  }

  public String[] getApplicationList() {
    // Returns a new array each call, in no particular order.
    return this.list.toArray(new String[this.list.size()]);
  }
}
