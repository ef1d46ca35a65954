/*
 * Looks up a DAS2 handle from the DataService singleton, either by an explicit name or by the name
 * held under the "DAS" configuration key. Any exception from the lookup is logged through
 * Log.writeErrorLog under a logger name and turned into a null return, so callers must check for
 * null rather than catch.
 */
package PrireDex.PeakPerformance.Common.Utility;

import PrireDex.PeakPerformance.Common.Configuration.CommonConfiguration;
import PrireDex.PeakPerformance.DAS2.DBHandler.DAS2;
import PrireDex.PeakPerformance.DataAccessService.DataService;

public class DASService {
    private static       DASService instance     = new DASService(); 

    public               static   DASService getInstance() { return instance; }
    
    /**
     * The caller picks both the DAS name and the logger that records a failed lookup.
     */
    public static DAS2 getDAS2(String p_dasName, String p_loggerName) {
        DAS2 das;
        try{
            das= DataService.getInstance().getDAS2(p_dasName);
        } catch (Exception e) {
            Log.writeErrorLog(p_loggerName, e, "");
            das= null;
        }
       
        return das;
    }
    
    /**
     * Same as the two-argument form, but the DAS name comes from configuration.
     */
    public static DAS2 getDAS2(String p_loggerName) {
        DAS2 das;
        try{
            das= DataService.getInstance().getDAS2(CommonConfiguration.getConfiguration("DAS"));
        } catch (Exception e) {
            Log.writeErrorLog(p_loggerName, e, "");
            das= null;
        }
       
        return das;
    }
    
    /**
     * Both the DAS name and the logger name come from configuration.
     */
    public static DAS2 getDAS2() {
        DAS2 das;
        try{
            das= DataService.getInstance().getDAS2(CommonConfiguration.getConfiguration("DAS"));
        } catch (Exception e) {
            Log.writeErrorLog(CommonConfiguration.getConfiguration("LOGGER"), e, "");
            das= null;
        }
       
        return das;
    }
    
    /**
     * Protected, so only subclasses and this package can create further instances.
     */
    protected DASService(){
    }
}
