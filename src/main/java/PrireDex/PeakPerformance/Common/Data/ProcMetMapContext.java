/*
 * Holds a context code, name, level and alias name as attributes of a "procmetmapcontext" XML
 * element. Although it extends the item base, it uses its own four fields and never touches
 * itemName, itemValue or description. parseXml and toXmlString use the same attribute names, so
 * written output can be read back. Parse and write errors are swallowed, leaving the object partly
 * or wholly unchanged.
 */
package PrireDex.PeakPerformance.Common.Data;

import PrireDex.PeakPerformance.Utility.Xml.XmlReader;
import PrireDex.PeakPerformance.Utility.Xml.XmlTextWriter;

import org.w3c.dom.Node;

public class ProcMetMapContext extends AbstractCommonItem
{

	private static final long serialVersionUID = 1L;

	private XmlReader xmlReader = null;

	/**
	 * These four fields stay null after the no-arg constructor until they are set or parsed; the
	 * three-argument constructor sets the alias to an empty string.
	 */
	private String contextCd = null;
	private String contextName = null;
	private String contextLevel = null;
	private String aliasName = null;

	public ProcMetMapContext()
	{
		nodeName = "procmetmapcontext";
	}

	public ProcMetMapContext(String p_contextCd, String p_contextName, String p_contextLevel)
	{
		nodeName = "procmetmapcontext";

		contextCd = p_contextCd;
		contextName = p_contextName;
		contextLevel = p_contextLevel;
		aliasName = "";
	}

	public ProcMetMapContext(String p_contextCd, String p_contextName, String p_contextLevel, String p_aliasName)
	{
		nodeName = "procmetmapcontext";

		contextCd = p_contextCd;
		contextName = p_contextName;
		contextLevel = p_contextLevel;
		aliasName = p_aliasName;
	}

	public String getContextCd()
	{
		return contextCd;
	}

	public void setContextCd(String p_contextCd)
	{
		contextCd = p_contextCd;
	}

	public String getContextName()
	{
		return contextName;
	}

	public void setContextName(String p_contextName)
	{
		contextName = p_contextName;
	}

	public String getContextLevel()
	{
		return contextLevel;
	}

	public void setContextLevel(String p_contextLevel)
	{
		contextLevel = p_contextLevel;
	}

	public String getAliasName()
	{
		return aliasName;
	}

	public void setAliasName(String p_aliasName)
	{
		aliasName = p_aliasName;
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
			// The root element must be named "procmetmapcontext"; if it is not found, the error is
			// swallowed and the fields keep their old values.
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
			// A missing attribute becomes an empty string rather than keeping the old value.
			contextCd = p_reader.getAttribute(p_node, "contextcd", "");
			contextName = p_reader.getAttribute(p_node, "contextname", "");
			contextLevel = p_reader.getAttribute(p_node, "contextlevel", "");
			aliasName = p_reader.getAttribute(p_node, "aliasname", "");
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
			xmlWriter.setAttribute("contextcd", contextCd);
			xmlWriter.setAttribute("contextname", contextName);
			xmlWriter.setAttribute("contextlevel", contextLevel);
			xmlWriter.setAttribute("aliasname", aliasName);
			xmlWriter.endElement();
		}
		catch (Exception e)
		{
		}

		return xmlWriter.toString();
	}

	@Override
	protected ProcMetMapContext clone()
	{
		return new ProcMetMapContext(contextCd, contextName, contextLevel, aliasName);
	}
}
