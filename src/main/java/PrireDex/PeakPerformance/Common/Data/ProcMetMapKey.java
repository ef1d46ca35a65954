/*
 * Holds a list of context keys linking a process to a measurement, a map from application name to
 * dispatching workflow target type, and a list of mapping contexts. Callers fill it through the
 * add methods, from a semicolon-separated string via parse, or from XML via parseXml, which
 * appends to the existing collections rather than replacing them. toXmlString writes all three
 * collections under a root element named by nodeName. clone builds a new instance with copied keys
 * and contexts. The getters return the live collections, so changes made through them alter this
 * object.
 */
package PrireDex.PeakPerformance.Common.Data;

import static PrireDex.PeakPerformance.Common.Definition.Constants.DELIMETER_SEMICONLON;

import PrireDex.PeakPerformance.Common.Definition.Constants.CommonDataXmlAttributeName;
import PrireDex.PeakPerformance.Common.Definition.Constants.CommonDataXmlNodeName;
import PrireDex.PeakPerformance.Common.Definition.DISPATCHING_WORKFLOW_TARGET_TYPE;
import PrireDex.PeakPerformance.Utility.Xml.XmlReader;
import PrireDex.PeakPerformance.Utility.Xml.XmlTextWriter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <pre>
 *     컨텍스트 ID들의 리스트로 공정 - 측정을 연결한다.
 * </pre>
 *
 */
public class ProcMetMapKey extends AbstractCommonBase {

	private static final long serialVersionUID = 1L;

	/**
	 * Created on the first parseXml(String) call and reused by later ones; clone does not carry it
	 * over, so a copy starts with null.
	 */
	private XmlReader                              xmlReader      = null;
	private List<Key>                              keys;
	/**
	 * Keyed by application name, and isSend checks only whether an entry is present; a later put
	 * for the same name replaces the earlier type.
	 */
	private Map<String, DISPATCHING_WORKFLOW_TARGET_TYPE>  dispatchingApp;
	private List<ProcMetMapContext> mapContextList = null;

	public ProcMetMapKey() {
		// nodeName supplies both the root element written by toXmlString and the "/procmetmapkeys"
		// path that parseXml(String) looks up.
		nodeName = CommonDataXmlNodeName.PROCMETMAPKEYS;
		keys = new LinkedList<Key>();
		dispatchingApp = new HashMap<String, DISPATCHING_WORKFLOW_TARGET_TYPE>();
		this.mapContextList = new ArrayList<ProcMetMapContext>();

	}

	public List<Key> getKeys() {
		return keys;
	}

	public Map<String, DISPATCHING_WORKFLOW_TARGET_TYPE> getAppDispach() {
		return dispatchingApp;
	}

	public List<ProcMetMapContext> getMapContextList() {
		return this.mapContextList;
	}


	/**
	 * Key 추가
	 * 
	 * @param p_key Key
	 */
	public void add(Key p_key) {
		keys.add(p_key);
	}

	/**
	 * Key 추가
	 * 
	 * @param p_name Context Name
	 */
	public void add(String p_name) {
		Key l_key = new Key();
		l_key.setItemName(p_name);
		add(l_key);
	}

	/**
	 * Key 추가
	 * 
	 * @param p_name Context Name
	 * @param p_value Context Value
	 * @param p_description Context Description
	 */
	public void add(String p_name, String p_value, String p_description) {
		Key l_key = new Key();
		l_key.setItemName(p_name);
		l_key.setItemValue(p_value);
		l_key.setDescription(p_description);
		add(l_key);
	}

	/**
	 * 메시지 전송을 위한 애플리케이션 이름 추가
	 * 
	 * @param p_appName 애플리케이션 이름
	 * @param p_workflowTargetCD 워크플로우 대상 코드
	 */
	public void addAppDispatching(String p_appName, String p_workflowTargetCD) {
		// valueOf matches enum constant names exactly, so "EQP" works but "eqp" or an unknown code
		// throws IllegalArgumentException and leaves the map unchanged.
		dispatchingApp.put(p_appName, DISPATCHING_WORKFLOW_TARGET_TYPE.valueOf(p_workflowTargetCD));
	}

	/**
	 * 메시지 전송을 위한 애플리케이션 이름 추가
	 * 
	 * @param p_appName 애플리케이션 이름
	 * @param p_workflowTargetCD 워크플로우 대상 타입
	 */
	public void addAppDispatching(String p_appName, DISPATCHING_WORKFLOW_TARGET_TYPE p_workflowTargetCD) {
		dispatchingApp.put(p_appName, p_workflowTargetCD);
	}

	/**
	 * 맵핑 컨텍스트 추가
	 * 
	 * @param p_mapContext 맵핑 컨텍스트
	 */
	public void addMapContext(ProcMetMapContext p_mapContext) {
		this.mapContextList.add(p_mapContext);
	}

	public boolean isSend(String p_appName) {
		// True whenever the name has an entry, whatever type is mapped to it.
		return dispatchingApp.containsKey(p_appName);
	}

	public DISPATCHING_WORKFLOW_TARGET_TYPE getWorkflowType(String p_appName) {
		return dispatchingApp.get(p_appName);
	}

	/**
	 * Key 검색
	 * 
	 * @param p_name Context Name
	 * 
	 * @return Key
	 */
	public Key find(String p_name) {
		Key l_key = null;

		// Scans in insertion order and returns the first key whose item name equals p_name, or
		// null when no key matches.
		for (int i = 0; i < keys.size(); i++) {
			if (keys.get(i).getItemName().equals(p_name)) {
				l_key = keys.get(i);
				break;
			}
		}

		return l_key;
	}

	/**
	 * @see PrireDex.PeakPerformance.Common.Data.AbstractCommonBase#parseXml(java.lang.String)
	 */
	@Override
	public void parseXml(String p_xml) {
		if (xmlReader == null)
			xmlReader = new XmlReader();

		// Any failure while locating or reading the node is swallowed, so bad input leaves the
		// object unchanged or only partly filled.
		try {
			Node node = xmlReader.getNode(p_xml, "/" + nodeName);
			parseXml(xmlReader, node);
		} catch (Exception e) {
		}
	}

	/**
	 * XML 문자열 해석
	 * 
	 * @param p_reader XmlReader
	 * @param p_node Xml Node
	 */
	public void parseXml(XmlReader p_reader, Node p_node) {
		Node l_node = null;
		NodeList l_list = null;
		Key l_key = null;
		ProcMetMapContext l_mapContext = null;

		// The three sections are read in order under one catch, so an exception in one section
		// skips the later sections but keeps whatever was already added.
		try {
			l_list = p_reader.getNodeList(p_node, CommonDataXmlNodeName.KEY);
			for (int i = 0; i < l_list.getLength(); i++) {
				l_node = l_list.item(i);
				l_key = new Key();
				l_key.parseXml(p_reader, l_node);
				keys.add(l_key);
			}
			
			l_list = p_reader.getNodeList(p_node, CommonDataXmlNodeName.TARGET_APPLICATION );
			for (int i = 0; i < l_list.getLength(); i++) {
				l_node = l_list.item(i);
				// A missing value attribute defaults to EQP. An unknown value skips only this
				// application.
				try {
					dispatchingApp.put(p_reader.getAttribute(l_node, CommonDataXmlAttributeName.NAME ) ,DISPATCHING_WORKFLOW_TARGET_TYPE.valueOf(p_reader.getAttribute(l_node, CommonDataXmlAttributeName.VALUE, DISPATCHING_WORKFLOW_TARGET_TYPE.EQP.name() ))) ;
				} catch (IllegalArgumentException e) {
				}
			}
			
			// Contexts are appended after any already present, so parsing the same XML twice
			// doubles the list.
			l_list = p_reader.getNodeList(p_node, CommonDataXmlNodeName.PROC_MET_MAP_CONTEXT );
			for (int i = 0; i < l_list.getLength(); i++) {
				l_node = l_list.item(i);
				l_mapContext = new ProcMetMapContext();
				l_mapContext.parseXml( p_reader, l_node );
				this.addMapContext(l_mapContext);
				
				
			}

		} catch (Exception e) {
		}
	}

	/**
	 * Key 문자열 해석
	 * 
	 * @param p_keyValue ';'로 구분된 Key 문자열
	 */
	public void parse(String p_keyValue) {
		String[] l_keyValues = null;
		Key l_key = null;

		try {
			// split takes a regular expression, and ";" is literal there. "A=1;B=2;" yields two
			// parts because trailing empty strings are dropped, while ";" alone yields none, so
			// the loop adds nothing.
			l_keyValues = p_keyValue.split(DELIMETER_SEMICONLON);

			if (l_keyValues.length > 0) {
				for (int i = 0; i < l_keyValues.length; i++) {
					l_key = new Key();
					l_key.parse(l_keyValues[i]);
					keys.add(l_key);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * @see PrireDex.PeakPerformance.Common.Data.AbstractCommonBase#toXmlString()
	 */
	@Override
	public String toXmlString() {
		XmlTextWriter xmlWriter = new XmlTextWriter();
		try {
	
			xmlWriter.startElement( this.getNodeName() );
			{
				xmlWriter.startElement( CommonDataXmlNodeName.KEYS);
				ListIterator<Key> l_iter = keys.listIterator();
				while (l_iter.hasNext()) {
					xmlWriter.writeRaw(l_iter.next().toXmlString());
				}
				xmlWriter.endElement();
			}
			{
				xmlWriter.startElement( CommonDataXmlNodeName.TARGET_APPLICATIONS );
				// Elements come out in HashMap iteration order, not the order in which
				// applications were added.
				Set<String> l_set = dispatchingApp.keySet();
				for(String l_app : l_set ) {
					xmlWriter.startElement( CommonDataXmlNodeName.TARGET_APPLICATION );
					xmlWriter.setAttribute( CommonDataXmlAttributeName.NAME, l_app  );
					xmlWriter.setAttribute( CommonDataXmlAttributeName.VALUE,dispatchingApp.get( l_app ).name()  );
					xmlWriter.endElement();
				}
				xmlWriter.endElement();

			}
			{
				xmlWriter.startElement( CommonDataXmlNodeName.PROC_MET_MAP_CONTEXT_LIST);
				ListIterator<ProcMetMapContext> l_iter = mapContextList.listIterator();
				while (l_iter.hasNext()) {
					xmlWriter.writeRaw(l_iter.next().toXmlString());
				}
				xmlWriter.endElement();
			}
			xmlWriter.endElement();
		} catch (RuntimeException e) {

		}
		// A RuntimeException partway through is swallowed, so the returned text can end before the
		// closing tags.
		return xmlWriter.toString();
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuilder l_sb = new StringBuilder();

		ListIterator<Key> l_iter = keys.listIterator();
		while (l_iter.hasNext()) {
			// Key strings are joined with no separator between them.
			l_sb.append(l_iter.next().toString());
		}
		
		return l_sb.toString();
	}

	@Override
	public ProcMetMapKey clone() {
		ProcMetMapKey l_keys = new ProcMetMapKey();

		// Keys and contexts are copied through their own clone methods.
		ListIterator<Key> l_iter = keys.listIterator();
		while (l_iter.hasNext()) {
			l_keys.add(l_iter.next().clone());
		}
		
		// Enum values are shared rather than copied, because each enum constant exists only once.
		Set<String> l_set = dispatchingApp.keySet();
		for(String l_app : l_set ) {
			l_keys.addAppDispatching(l_app, dispatchingApp.get(l_app));
		}
		
		ListIterator<ProcMetMapContext> l_mapContextIter = mapContextList.listIterator();
		while (l_mapContextIter.hasNext()) {
			l_keys.addMapContext(l_mapContextIter.next().clone());
		}

		return l_keys;
	}
}
