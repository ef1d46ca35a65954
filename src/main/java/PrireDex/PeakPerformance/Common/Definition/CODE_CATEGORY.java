package PrireDex.PeakPerformance.Common.Definition;

/**
 * 코드 분류 코드
 *
 */
public enum CODE_CATEGORY {
	/**
	 * The only constant, so valueOf accepts just "CONTEXT_TYPE".
	 */
	CONTEXT_TYPE	// 컨텍스트 타입
}
