package PrireDex.PeakPerformance.Common.Definition;

/**
 * The pattern keeps milliseconds, and a formatted value is 23 characters long.
 */
public class DefaultDefine {
	
	/**
	 *  프로그램에서 공통으로 사용할 Default 날짜 형식.
	 *  날짜 Format : "yyyy-MM-dd HH:mm:ss.SSS"
	 */	
	public static String DEFAULT_DATE_FORMAT ="yyyy-MM-dd HH:mm:ss.SSS";	
}
