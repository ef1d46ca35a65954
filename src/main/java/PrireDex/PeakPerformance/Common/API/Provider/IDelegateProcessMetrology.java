package PrireDex.PeakPerformance.Common.API.Provider;

import PrireDex.PeakPerformance.Common.Data.Batch;
import PrireDex.PeakPerformance.Common.Data.Lot;
import PrireDex.PeakPerformance.Common.Data.Substrate;
import PrireDex.PeakPerformance.DAS2.DBHandler.DAS2;

/**
 * Links a data id to a lot, batch or substrate, either as process data or as metrology data.
 * Implementations are obtained through the API provider, which falls back to
 * DefaultDelegateProcessMetrology.
 */
public abstract interface IDelegateProcessMetrology {
	/**
	 * These six overloads take a DAS2 handle that is already open.
	 */
	public abstract void createProcessDataLink(DAS2 p_das, String p_dataId, Lot p_lotEntity, String p_createUser);

	public abstract void createProcessDataLink(DAS2 p_das, String p_dataId, Batch p_batchEntity, String p_createUser);

	public abstract void createProcessDataLink(DAS2 p_das, String p_dataId, Substrate p_sbtrEntity, String p_createUser);

	public abstract void createMetrologyDataLink(DAS2 p_das, String p_dataId, Lot p_lotEntity, String p_createUser);

	public abstract void createMetrologyDataLink(DAS2 p_das, String p_dataId, Batch p_batchEntity, String p_createUser);

	public abstract void createMetrologyDataLink(DAS2 p_das, String p_dataId, Substrate p_sbtrEntity, String p_createUser);

	/**
	 * These six overloads take only a DAS name.
	 */
	public abstract void createProcessDataLink(String p_dasName, String p_dataId, Lot p_lotEntity, String p_createUser);

	public abstract void createProcessDataLink(String p_dasName, String p_dataId, Batch p_batchEntity, String p_createUser);

	public abstract void createProcessDataLink(String p_dasName, String p_dataId, Substrate p_sbtrEntity, String p_createUser);

	public abstract void createMetrologyDataLink(String p_dasName, String p_dataId, Lot p_lotEntity, String p_createUser);

	public abstract void createMetrologyDataLink(String p_dasName, String p_dataId, Batch p_batchEntity, String p_createUser);

	public abstract void createMetrologyDataLink(String p_dasName, String p_dataId, Substrate p_sbtrEntity, String p_createUser);
}
