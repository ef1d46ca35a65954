package PrireDex.PeakPerformance.Common.Definition;

/**
 * Dispatching 대상 워크플로우 타입 정의 클래스
 * 
 */
public enum DISPATCHING_WORKFLOW_TARGET_TYPE {
	/**
	 * These names are written to XML and read back with valueOf, so renaming one breaks stored
	 * documents. EQP is the default when no value is given.
	 */
	GENERAL,
	EQP,
}
