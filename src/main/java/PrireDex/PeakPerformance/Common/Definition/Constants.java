/*
 * Gathers string constants shared by the common data classes: delimiters, XML element and
 * attribute names, and configuration item keys. The nested classes only group names. Their fields
 * are static, so callers reach them as Constants.CommonDataXmlNodeName.KEY and need no instance of
 * either class.
 */
package PrireDex.PeakPerformance.Common.Definition;

public class Constants {

	/**
	 * ProcMetMapKey.parse passes this to String.split, which treats it as a regular expression; a
	 * semicolon has no special meaning there, so it splits on the literal character.
	 */
	public static final String DELIMETER_SEMICONLON = ";";
	public static final String DELIMETER_EQUAL = "=";
	public static final String DELIMETER_COLON = ":";
	public static final String DELIMETER_COMMA = ",";
	
	
	/**
	 * ProcMetMapKey reads key, targetapplication and procmetmapcontext nodes, and writes keys,
	 * targetapplications and procmetmapcontextlist wrappers under procmetmapkeys. XML names are
	 * case-sensitive, so changing a value here changes which elements are found and written.
	 */
	public class CommonDataXmlNodeName{
		public static final String KEY               = "key";
		public static final String KEYS              = "keys";
		public static final String PROCMETMAPKEYS              = "procmetmapkeys";
		public static final String TARGET_APPLICATION = "targetapplication";
		public static final String TARGET_APPLICATIONS = "targetapplications";
		public static final String PROC_MET_LINK_GENERATION_RULE = "procmetlinkgenerationrule";
		public static final String PROC_MET_MAP_CONTEXT_LIST = "procmetmapcontextlist";
		public static final String PROC_MET_MAP_CONTEXT = "procmetmapcontext";
	}
	
	public class CommonDataXmlAttributeName{
		/**
		 * On a targetapplication element, name holds the application name, and value below holds
		 * the enum constant name of its dispatching target.
		 */
		public static final String NAME              = "name";
		public static final String VALUE             = "value";
		public static final String DESCRIPTION       = "description";
		public static final String PROC_MET_LINK_SEARCH_METHOD       = "procmetlinksearchmethod";
		public static final String PROC_MET_LINK_MULTI_METHOD       = "procmetlinkmultimethod";		
		public static final String USE_PRE_METRO_LINK       = "usepremetrolink";
		public static final String MAX_TIME_COMPARISON       = "maxtimecomparison";
		public static final String CONTEXT_CD	= "contextcd";
		public static final String CONTEXT_NAME  = "contextname";
		public static final String CONTEXT_LEVEL          = "contextlevel";
		public static final String ALIAS_NAME          = "aliasname";

		

	}

	/**
	 * Key strings for configuration items; this class defines only their text.
	 */
	public class CommonApplicationConfigItem{
		public static final String APPLICATION_COMMON_CONFIG_NAME  = "APPLICATION_COMMON";
		public static final String PROC_MET_LINK_SEARCH_METHOD = "PROC_MET_LINK_SEARCH_METHOD";
		public static final String PROC_MET_LINK_MULTI_METHOD = "PROC_MET_LINK_MULTI_METHOD";
		public static final String DAS = "DAS";
		public static final String LOGGER = "LOGGER";
		public static final String API_PROVIDER = "API_PROVIDER";
		public static final String DELEGATE_PROCESSMETROLOGY = "DELEGATE_PROCESSMETROLOGY";
		public static final String CUSTOM_API_LIST = "CUSTOM_API_LIST";
		public static final String USE_PRE_METRO_LINK = "USE_PRE_METRO_LINK";
		public static final String MAX_HISTORY_SCAN_TIME_LIMIT = "MAX_HISTORY_SCAN_TIME_LIMIT";
	}
	
	/**
	 * <pre>
	 * 	클래스 기능: 사전 정의된 SubStrate ID
	 * </pre>
	 */
	public class PreDefineSubStrateID{
		/**
		 * lot 공정에서 사용하는 subStrate ID
		 */
		public static final String SUBSTRATE_ID_FOR_LOT   = "-";
		/**
		 * 배치 공정에서 사용하는  subStrate ID 
		 */
		public static final String SUBSTRATE_ID_FOR_BATCH = "+";
	}
}
