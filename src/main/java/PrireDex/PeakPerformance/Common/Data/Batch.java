/*
 * Holds lots keyed by ID, plus context strings inherited from the container. clone copies deeply,
 * calling Lot.clone for each lot and copying each context entry. The three-argument setContextData
 * can push a value down to every lot and, through each lot, to every substrate. The XML methods
 * always throw UnsupportedOperationException.
 */
package PrireDex.PeakPerformance.Common.Data;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class Batch extends AbstractCommonContainer
{
	private static final long serialVersionUID = 1L;

	private String batchID = "";
	/**
	 * The key is chosen by the caller in setData and need not match the Lot's own lotID.
	 */
	private Map<String, Lot> lotData = null;

	public Batch()
	{
		lotData = new HashMap<String, Lot>();
	}

	public Batch(String p_batchID)
	{
		batchID = p_batchID;
		lotData = new HashMap<String, Lot>();
	}

	public String getBatchID()
	{
		return batchID;
	}

	public void setBatchID(String p_batchID)
	{
		batchID = p_batchID;
	}

	/**
	 * Returns null for an unknown lot ID.
	 */
	public Lot getData(String p_lotID)
	{
		Lot l_lot = null;

		if (lotData.containsKey(p_lotID) == true)
			l_lot = lotData.get(p_lotID);

		return l_lot;
	}

	public Set<String> getDataKeyList()
	{
		return lotData.keySet();
	}

	/**
	 * Returns the live map; changes made through it alter this batch.
	 */
	public Map<String, Lot> getDataList()
	{
		return lotData;
	}

	public void setData(String p_lotID, Lot p_lot)
	{
		lotData.put(p_lotID, p_lot);
	}

	@Override
	public void parseXml(String p_xml)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public String toXmlString()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public Batch clone()
	{
		Batch l_batch = new Batch(batchID);

		Iterator<String> l_iter = lotData.keySet().iterator();
		while (l_iter.hasNext() == true)
		{
			String l_lotID = l_iter.next();
			Lot l_lot = lotData.get(l_lotID);
			// A null Lot stored under a key makes clone throw a NullPointerException here.
			l_batch.setData(l_lotID, l_lot.clone());
		}

		l_iter = contextData.keySet().iterator();
		while (l_iter.hasNext() == true)
		{
			String l_context = l_iter.next();

			l_batch.setContextData(l_context, contextData.get(l_context));
		}

		return l_batch;
	}

	/**
	 * With the flag true, passes true on to each Lot, which then sets the value on each of its
	 * substrates; with the flag false, only this batch changes.
	 */
	public void setContextData(String p_name, String p_value, boolean p_isOverwriteToChild)
	{
		contextData.put(p_name, p_value);

		if (p_isOverwriteToChild == false)
		{
			return;
		}

		Iterator<String> l_iter = lotData.keySet().iterator();
		while (l_iter.hasNext() == true)
		{
			String l_lotID = l_iter.next();
			Lot l_lot = lotData.get(l_lotID);

			l_lot.setContextData(p_name, p_value, p_isOverwriteToChild);
		}
	}
}
