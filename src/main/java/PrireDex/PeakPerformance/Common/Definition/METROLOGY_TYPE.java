package PrireDex.PeakPerformance.Common.Definition;

/**
 * <pre>
 * 기능 설명 : Metrology 타입 정의 Enum 데이터 모델
 * </pre>
 * @class_type data_model
 */
public enum METROLOGY_TYPE {
	/**
	 * ShortName returns "PR" or "PT", which differ from name().
	 */
	PREMETROLOGY("PR"),
	POSTMETROLOGY("PT");
	
	private  String shortName;
	
	/**
	 * METROLOGY_TYPE 생성자
	 * 
	 * @param p_shortName 단축어
	 */
	private METROLOGY_TYPE(String p_shortName) {
		this.shortName = p_shortName;
	}
	
	/**
	 * 단축어 반환
	 * 
	 * @return 단축어
	 */
	public String ShortName() {
		return this.shortName;
	}
}
