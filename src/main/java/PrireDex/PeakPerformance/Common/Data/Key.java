/*
 * Holds a name, value and description written as a "key" XML element with three attributes.
 * parseXml reads the element back, toString gives the "name=value;" form, and parse reads
 * "name=value". Every parse and write error is swallowed, so a failure leaves fields partly or
 * wholly unchanged.
 */
package PrireDex.PeakPerformance.Common.Data;

import PrireDex.PeakPerformance.Utility.Xml.XmlReader;
import PrireDex.PeakPerformance.Utility.Xml.XmlTextWriter;

import org.w3c.dom.Node;

public class Key extends AbstractCommonItem
{

	private static final long serialVersionUID = 1L;

	/**
	 * Created on the first parseXml call and reused afterwards.
	 */
	private XmlReader xmlReader = null;

	public Key()
	{
		nodeName = "key";
	}

	public Key(String p_name, String p_value, String p_description)
	{
		nodeName = "key";

		itemName = p_name;
		itemValue = p_value;
		description = p_description;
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
			// The root element must be named "key"; if it is not found or parsing fails, the error
			// is swallowed and the key keeps its old values.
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
			itemName = p_reader.getAttribute(p_node, "name", "");
			itemValue = p_reader.getAttribute(p_node, "value", "");
			description = p_reader.getAttribute(p_node, "description", "");
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Splits on "=", so "a=b" gives name "a" and value "b", "a=" gives an empty value, and "a=b=c"
	 * drops "c". With no "=", the name is set and the value keeps its old content.
	 */
	public void parse(String p_keyValue)
	{
		try
		{
			// The -1 limit keeps trailing empty parts; without it, "a=" would split to one element
			// and index 1 would throw.
			String[] l_keyValue = p_keyValue.split("=", -1);
			if (l_keyValue.length > 0)
			{
				itemName = l_keyValue[0];
				itemValue = l_keyValue[1];
			}
		}
		catch (Exception e)
		{
		}
	}

	@Override
	public String toString()
	{
		// Name "a" and value "b" give "a=b;". Passing that back to parse gives the value "b;",
		// because the semicolon is not stripped.
		return itemName + "=" + itemValue + ";";
	}

	@Override
	public String toXmlString()
	{
		XmlTextWriter xmlWriter = new XmlTextWriter();

		try
		{
			xmlWriter.startElement(getNodeName());
			xmlWriter.setAttribute("name", itemName);
			xmlWriter.setAttribute("value", itemValue);
			xmlWriter.setAttribute("description", description);
			xmlWriter.endElement();
		}
		catch (Exception e)
		{
		}

		return xmlWriter.toString();
	}

	@Override
	public Key clone()
	{
		return new Key(itemName, itemValue, description);
	}
}
