/*
 * Holds substrates keyed by ID, plus inherited context strings. clone copies deeply, calling
 * Substrate.clone for each substrate and copying each context entry. The three-argument
 * setContextData can also write the value into each substrate's context, which is the last level
 * of the Batch-to-Lot push. The XML methods always throw UnsupportedOperationException.
 */
package PrireDex.PeakPerformance.Common.Data;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class Lot extends AbstractCommonContainer
{

	private static final long serialVersionUID = 1L;

	private String lotID = "";
	/**
	 * The key is chosen by the caller in setData.
	 */
	private Map<String, Substrate> substrateData = null;

	public Lot()
	{
		substrateData = new HashMap<String, Substrate>();
	}

	public Lot(String p_lotID)
	{
		lotID = p_lotID;
		substrateData = new HashMap<String, Substrate>();
	}

	public String getLotID()
	{
		return lotID;
	}

	public void setLotID(String p_lotID)
	{
		lotID = p_lotID;
	}

	/**
	 * Returns null for an unknown substrate ID.
	 */
	public Substrate getData(String p_substrateID)
	{
		Substrate l_substrate = null;

		if (substrateData.containsKey(p_substrateID) == true)
			l_substrate = substrateData.get(p_substrateID);

		return l_substrate;
	}

	public Set<String> getDataKeyList()
	{
		return substrateData.keySet();
	}

	/**
	 * Returns the live map; changes made through it alter this lot.
	 */
	public Map<String, Substrate> getDataList()
	{
		return substrateData;
	}

	public void setData(String p_substrateID, Substrate p_substrate)
	{
		substrateData.put(p_substrateID, p_substrate);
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
	public Lot clone()
	{
		Lot l_lot = new Lot(lotID);

		Iterator<String> l_iter = substrateData.keySet().iterator();
		while (l_iter.hasNext() == true)
		{
			String l_substrateID = l_iter.next();
			Substrate l_substrate = substrateData.get(l_substrateID);
			// A null Substrate stored under a key makes clone throw a NullPointerException here.
			l_lot.setData(l_substrateID, l_substrate.clone());
		}

		l_iter = contextData.keySet().iterator();
		while (l_iter.hasNext() == true)
		{
			String l_context = l_iter.next();

			l_lot.setContextData(l_context, contextData.get(l_context));
		}

		return l_lot;
	}

	public void setContextData(String p_name, String p_value, boolean p_isOverwriteToChild)
	{
		contextData.put(p_name, p_value);

		if (p_isOverwriteToChild == false)
		{
			return;
		}

		Iterator<String> l_iter = substrateData.keySet().iterator();
		while (l_iter.hasNext() == true)
		{
			String l_substrateID = l_iter.next();
			Substrate l_substrate = substrateData.get(l_substrateID);

			// Substrates receive the two-argument setter, so propagation ends at this level.
			l_substrate.setContextData(p_name, p_value);
		}
	}
}
