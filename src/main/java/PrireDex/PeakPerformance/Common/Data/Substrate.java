package PrireDex.PeakPerformance.Common.Data;

import java.util.Iterator;

/**
 * <pre>
 * 기능 설명 : Substrate ID와 컨텍스트 정보를 가지는 데이터 모델
 * </pre>
 */
public class Substrate extends AbstractCommonContainer {
	private static final long serialVersionUID = 1L;

	/**
	 * Stays "" when the no-arg constructor is used.
	 */
	private String substrateID = "";

	/**
	 * SubStrate 생성자
	 */
	public Substrate() {

	}
	
	public Substrate(String p_substrateID) {
		this.substrateID = p_substrateID;
	}

	/**
	 * @return the substrateID
	 */
	public String getSubstrateID() {
		return substrateID;
	}

	/**
	 * @param p_substrateID the substrateID to set
	 */
	public void setSubstrateID(String p_substrateID) {
		this.substrateID = p_substrateID;
	}

	/**
	 * @see PrireDex.PeakPerformance.Common.Data.AbstractCommonContainer#parseXml(java.lang.String)
	 */
	@Override
	public void parseXml(String p_xml) {
		// This type has no XML form, and both XML methods always throw.
		throw new UnsupportedOperationException();
	}

	/**
	 * @see PrireDex.PeakPerformance.Common.Data.AbstractCommonContainer#toXmlString()
	 */
	@Override
	public String toXmlString() {
		throw new UnsupportedOperationException();
	}

	@Override
	public Substrate clone() {
		// The clone keeps the same ID and gets each context entry re-added through setContextData.
		Substrate l_substrate = new Substrate(substrateID);
		
		Iterator<String> l_iter = contextData.keySet().iterator();
		while (l_iter.hasNext()) {
			String l_context = l_iter.next();
			l_substrate.setContextData(l_context, contextData.get(l_context));
		}

		return l_substrate;
	}
}
