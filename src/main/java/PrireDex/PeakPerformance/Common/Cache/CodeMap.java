/*
 * Caches, per `CODE_CATEGORY`, a code-to-name map read from `code_mst_pp` rows marked in use. The
 * singleton is built on the first `getInstance`, which runs one query per category, each through
 * its own `DAS2` handle closed afterwards. `clear` discards the cache so the next `getInstance`
 * reloads it. Lookups work both ways: by code through a map get, by name through a scan.
 */
package PrireDex.PeakPerformance.Common.Cache;

import PrireDex.PeakPerformance.Common.Definition.CODE_CATEGORY;
import PrireDex.PeakPerformance.Common.Utility.DASService;
import PrireDex.PeakPerformance.Common.Utility.Log;
import PrireDex.PeakPerformance.DAS2.DBHandler.DAS2;
import PrireDex.PeakPerformance.DAS2.DBHandler.DBRecord;
import PrireDex.PeakPerformance.DAS2.Util.AbstractQueryParameter;
import PrireDex.PeakPerformance.DAS2.Util.QueryParameter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class CodeMap
{
  private static volatile CodeMap codeMap = null;
  private static Object lock = new Object();

  private Map<CODE_CATEGORY, Map<String, String>> codeMaps = new HashMap<>();

  /**
   * The DAS and log names are used only when this call builds the cache.
   */
  public static CodeMap getInstance(String p_dasName, String p_logName) { if (codeMap == null)
    {
      synchronized (lock)
      {
        if (codeMap == null)
        {
          codeMap = new CodeMap(p_dasName, p_logName);
        }
      }
    }
    return codeMap;
  }

  public static void clear(String p_dasName, String p_logName)
  {
    if (codeMap != null)
    {
      synchronized (lock)
      {
        if (codeMap != null)
        {
          codeMap = null;
        }
      }
    }
    Log.writeLog(p_logName, "CodeMap is cleared", (short) 10, "");
  }

  /**
   * Every category gets a map, empty or partial if its query failed, so a bad category does not
   * stop the others from loading.
   */
  private CodeMap(String p_dasName, String p_logName) { for (CODE_CATEGORY l_category : CODE_CATEGORY.values())
      this.codeMaps.put(l_category, selectCodeInfo(l_category, p_dasName, p_logName));
  }

  private Map<String, String> selectCodeInfo(CODE_CATEGORY p_category, String p_dasName, String p_logName)
  {
    DAS2 l_das = null;
    String l_jobName = null;

    Map<String, String> returnMap = new HashMap<>();

    try
    {
      l_das = DASService.getDAS2(p_dasName, p_logName);

      l_jobName = "DCP_CODE_SELECT";

      AbstractQueryParameter l_keyList = new QueryParameter();
      l_keyList.put("CATEGORY", p_category);
      l_keyList.put("USE_YN", "Y");

      // `nvl(use_yn, 'N')` treats a missing flag as 'N', so only rows explicitly marked 'Y' match.
      l_das.select(l_jobName, " select                      \t  code                  \t, name                  from                        \tcode_mst_pp             where                       \tcategory = ?            and nvl(use_yn, 'N') = ?   ", l_keyList);

      // If a code appears in several rows, the last row read wins.
      while (l_das.next(l_jobName)) {
        DBRecord record = l_das.getRecord(l_jobName);
        returnMap.put(record.getValue("CODE"), record.getValue("NAME"));
      }

      Log.writeLog(p_logName, "CodeMap is loaded", (short) 10, "");

      return returnMap;
    }
    catch (Exception e) {
      Log.writeErrorLog(p_logName, e, "");
    }
    finally
    {
      // Runs after both the success return and the caught failure, so the handle is closed either
      // way.
      if (l_das != null)
        l_das.close();
      l_das = null;
    }

    return returnMap;
  }

  /**
   * Returns null when the code is not in the category.
   */
  public String getCodeName(CODE_CATEGORY p_category, String p_code)
  {
    Map<String, String> codes = this.codeMaps.get(p_category);
    if (codes == null)
      return null;
    return codes.get(p_code);
  }

  /**
   * Reverse lookup by linear scan over the category's codes. If two codes share a name, which one
   * is returned depends on `HashMap` iteration order.
   */
  public String getCode(CODE_CATEGORY p_category, String p_codeName)
  {
    Map<String, String> codes = this.codeMaps.get(p_category);
    String l_result = null;

    for (Iterator<String> l_iter = codes.keySet().iterator(); l_iter.hasNext(); ) {
      String l_code = l_iter.next();
      if (codes.get(l_code).equals(p_codeName)) {
        l_result = l_code;
        break;
      }
    }
    return l_result;
  }

  /**
   * Returns the cached map's key set view, not a copy; removing from it changes the cache.
   */
  public Set<String> getCodes(CODE_CATEGORY p_category) {
    return this.codeMaps.get(p_category).keySet();
  }
}
