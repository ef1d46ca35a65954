package PrireDex.PeakPerformance.Common.API.Provider;

import PrireDex.PeakPerformance.Common.Data.Batch;
import PrireDex.PeakPerformance.Common.Data.Lot;
import PrireDex.PeakPerformance.Common.Data.Substrate;
import PrireDex.PeakPerformance.DAS2.DBHandler.DAS2;

/**
 * Links the process runs or measurements of a lot, batch or substrate to their mapped
 * counterparts, logging under p_logName and transaction ID p_tid.
 * Implementations are obtained through the API provider, which falls back to
 * DefaultDelegateProcessMetrology.
 */
public interface IDelegateProcessMetrology {
	/**
	 * These six overloads take a DAS2 handle that is already open.
	 */
	public void createProcessDataLink(DAS2 p_das, String p_logName, Lot p_lot, String p_tid);

	public void createProcessDataLink(DAS2 p_das, String p_logName, Batch p_batch, String p_tid);

	public void createProcessDataLink(DAS2 p_das, String p_logName, Substrate p_substrate, String p_tid);

	public void createMetrologyDataLink(DAS2 p_das, String p_logName, Lot p_lot, String p_tid);

	public void createMetrologyDataLink(DAS2 p_das, String p_logName, Batch p_batch, String p_tid);

	public void createMetrologyDataLink(DAS2 p_das, String p_logName, Substrate p_substrate, String p_tid);

	/**
	 * These six overloads take only a DAS name.
	 */
	public void createProcessDataLink(String p_dasName, String p_logName, Lot p_lot, String p_tid);

	public void createProcessDataLink(String p_dasName, String p_logName, Batch p_batch, String p_tid);

	public void createProcessDataLink(String p_dasName, String p_logName, Substrate p_substrate, String p_tid);

	public void createMetrologyDataLink(String p_dasName, String p_logName, Lot p_lot, String p_tid);

	public void createMetrologyDataLink(String p_dasName, String p_logName, Batch p_batch, String p_tid);

	public void createMetrologyDataLink(String p_dasName, String p_logName, Substrate p_substrate, String p_tid);
}
