package PrireDex.PeakPerformance.Common.Definition;

/**
 *  Metrology 와 Process 구분을 위한 Key 값 데이터 모델.
 * 
 */
public enum MET_PROC_MAPPING_KEY_TYPE {
		/**
		 * ShortName returns "P" or "M", which differ from name().
		 */
		PROCESS("P"),
		METROLOGY("M");
			
	private  String shortName;
	
	/**
	 * MET_PROC_MAPPING_KEY_TYPE 생성자
	 * 
	 * @param p_shortName 단축어
	 */
	private MET_PROC_MAPPING_KEY_TYPE(String p_shortName) {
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
