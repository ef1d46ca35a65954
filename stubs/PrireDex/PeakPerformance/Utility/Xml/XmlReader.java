/*
 * Stand-in for the platform's XmlReader, which is not part of this module: reads nodes and
 * attributes of an XML text with javax.xml.
 */
package PrireDex.PeakPerformance.Utility.Xml;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class XmlReader {

    /**
     * Returns the first node that p_xpath selects in p_xml, or null when it selects none.
     */
    public Node getNode(String p_xml, String p_xpath) throws Exception {
        Document l_document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(p_xml)));
        return (Node) XPathFactory.newInstance().newXPath().evaluate(p_xpath, l_document, XPathConstants.NODE);
    }

    /**
     * Every descendant element of p_node named p_tagName, at any depth.
     */
    public NodeList getNodeList(Node p_node, String p_tagName) {
        return ((Element) p_node).getElementsByTagName(p_tagName);
    }

    /**
     * Returns null when the node has no such attribute.
     */
    public String getAttribute(Node p_node, String p_name) {
        return getAttribute(p_node, p_name, null);
    }

    public String getAttribute(Node p_node, String p_name, String p_default) {
        Node l_attribute = p_node.getAttributes().getNamedItem(p_name);
        return (l_attribute == null) ? p_default : l_attribute.getNodeValue();
    }
}
