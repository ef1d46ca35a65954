/*
 * Base for the common data objects: it holds the XML element name and requires each subclass to
 * read itself from, and write itself to, an XML string.
 */
package PrireDex.PeakPerformance.Common.Data;

import PrireDex.PeakPerformance.API.AbstractCloneObject;

import java.io.Serializable;

public abstract class AbstractCommonBase extends AbstractCloneObject implements Serializable
{

	protected String nodeName = "";

	public void setNodeName(String p_nodeName)
	{
		nodeName = p_nodeName;
	}

	public String getNodeName()
	{
		return nodeName;
	}

	public abstract void parseXml(String p_xml);

	public abstract String toXmlString();
}
