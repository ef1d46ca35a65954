/*
 * Holds a search method, a multi method, a pre-metrology-link flag and a time-limit string,
 * written as a "procmetlinkgenerationrule" XML element. One constructor takes enum values; the
 * other takes names and converts them with valueOf, which throws on an unknown or null name.
 * CommonConfiguration relies on that exception to fall back to its defaults. parseXml keeps the
 * current methods when their attributes are absent, but it resets the flag to false and the limit
 * to "7". clone rebuilds the rule from its current field values.
 */
package PrireDex.PeakPerformance.Common.Data;

import PrireDex.PeakPerformance.Utility.Xml.XmlReader;
import PrireDex.PeakPerformance.Utility.Xml.XmlTextWriter;

import org.w3c.dom.Node;

public class ProcMetLinkGenerationRule extends AbstractCommonBase
{

	private static final long serialVersionUID = 1L;

	/**
	 * Names must match config and XML strings exactly, because valueOf is case sensitive.
	 */
	public enum PROC_MET_LINK_SEARCH_METHOD
	{
		LOT_ONLY, SUBSTRATE_ONLY, LOT_SUBSTRATE
	};

	public enum PROC_MET_LINK_MULTI_METHOD
	{
		ALL, OLDEST_METROLOGY, LASTEST_METROLOGY
	};

	private PROC_MET_LINK_SEARCH_METHOD searchMethod;
	private PROC_MET_LINK_MULTI_METHOD multiMethod;
	private boolean usePreMetroLink;

	/**
	 * Kept as an unparsed string; both constructors overwrite this default.
	 */
	private String maxTimeComparison = "7";

	private XmlReader xmlReader = null;

	public ProcMetLinkGenerationRule(PROC_MET_LINK_SEARCH_METHOD p_searchMethod, PROC_MET_LINK_MULTI_METHOD p_multiMethod, boolean p_usePreMetroLink, String p_maxTimeComparison)
	{
		nodeName = "procmetlinkgenerationrule";

		searchMethod = p_searchMethod;
		multiMethod = p_multiMethod;
		usePreMetroLink = p_usePreMetroLink;

		maxTimeComparison = p_maxTimeComparison;
	}

	/**
	 * Throws IllegalArgumentException for an unknown name and NullPointerException for a null one,
	 * before any field except nodeName is set.
	 */
	public ProcMetLinkGenerationRule(String p_searchMethod, String p_multiMethod, boolean p_usePreMetroLink, String p_maxTimeComparison)
	{
		nodeName = "procmetlinkgenerationrule";

		searchMethod = PROC_MET_LINK_SEARCH_METHOD.valueOf(p_searchMethod);
		multiMethod = PROC_MET_LINK_MULTI_METHOD.valueOf(p_multiMethod);
		usePreMetroLink = p_usePreMetroLink;

		maxTimeComparison = p_maxTimeComparison;
	}

	public PROC_MET_LINK_SEARCH_METHOD getSearchMethod()
	{
		return searchMethod;
	}

	public PROC_MET_LINK_MULTI_METHOD getMultiMethod()
	{
		return multiMethod;
	}

	public boolean usePreMetroLink()
	{
		return usePreMetroLink;
	}

	public String getMaxTimeComparison()
	{
		return maxTimeComparison;
	}

	@Override
	public void parseXml(String p_xml)
	{
		if (xmlReader == null)
		{
			xmlReader = new XmlReader();
		}

		try
		{
			Node node = xmlReader.getNode(p_xml, "/" + nodeName);
			parseXml(xmlReader, node);
		}
		catch (Exception e)
		{
		}
	}

	public void parseXml(XmlReader p_reader, Node p_node)
	{
		try
		{
			// A missing method attribute keeps the current method. An unknown one makes valueOf
			// throw before any field is assigned; the error is swallowed and the rule is unchanged.
			PROC_MET_LINK_SEARCH_METHOD l_searchMethod = PROC_MET_LINK_SEARCH_METHOD.valueOf(p_reader.getAttribute(p_node, "procmetlinksearchmethod", searchMethod.name()));
			// An unknown multi method also throws before searchMethod is assigned, so both methods
			// stay unchanged together.
			multiMethod = PROC_MET_LINK_MULTI_METHOD.valueOf(p_reader.getAttribute(p_node, "procmetlinkmultimethod", multiMethod.name()));
			searchMethod = l_searchMethod;
			// A missing attribute, or any value other than "Y" or "y", gives false rather than the
			// current value.
			usePreMetroLink = p_reader.getAttribute(p_node, "usepremetrolink", "N").equalsIgnoreCase("Y");

			// A missing attribute resets the limit to "7" rather than keeping the current value.
			maxTimeComparison = p_reader.getAttribute(p_node, "maxtimecomparison", "7");
		}
		catch (Exception e)
		{
		}
	}

	@Override
	public String toXmlString()
	{
		XmlTextWriter xmlWriter = new XmlTextWriter();

		try
		{
			xmlWriter.startElement(getNodeName());
			xmlWriter.setAttribute("procmetlinksearchmethod", searchMethod.name());
			xmlWriter.setAttribute("procmetlinkmultimethod", multiMethod.name());
			// Writes "Y" or "N", the same form parseXml reads back.
			xmlWriter.setAttribute("usepremetrolink", (usePreMetroLink == true) ? "Y" : "N");

			xmlWriter.setAttribute("maxtimecomparison", maxTimeComparison);

			xmlWriter.endElement();
		}
		catch (RuntimeException e)
		{
		}

		return xmlWriter.toString();
	}

	@Override
	public ProcMetLinkGenerationRule clone()
	{
		// The enums and the String are immutable, so sharing them between the copies is enough.
		return new ProcMetLinkGenerationRule(searchMethod, multiMethod, usePreMetroLink, maxTimeComparison);
	}

}
