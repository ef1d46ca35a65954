/*
 * Stand-in for the platform's XmlTextWriter, which is not part of this module: builds an XML text
 * without a declaration, so that one writer's output can be nested in another through writeRaw.
 */
package PrireDex.PeakPerformance.Utility.Xml;

import java.util.ArrayDeque;
import java.util.Deque;

public class XmlTextWriter {
    private final StringBuilder text = new StringBuilder();
    private final Deque<String> openElements = new ArrayDeque<String>();
    private boolean isStartTagOpen = false;

    public void startElement(String p_name) {
        closeStartTag();
        text.append('<').append(p_name);
        openElements.push(p_name);
        isStartTagOpen = true;
    }

    /**
     * Applies to the element just started. The value is escaped; null is written as empty.
     */
    public void setAttribute(String p_name, String p_value) {
        text.append(' ').append(p_name).append("=\"").append(escape(p_value)).append('"');
    }

    public void endElement() {
        String l_name = openElements.pop();
        if (isStartTagOpen) {
            text.append("/>");
            isStartTagOpen = false;
        } else {
            text.append("</").append(l_name).append('>');
        }
    }

    public void writeRaw(String p_xml) {
        closeStartTag();
        text.append(p_xml);
    }

    @Override
    public String toString() {
        return text.toString();
    }

    private void closeStartTag() {
        if (isStartTagOpen) {
            text.append('>');
            isStartTagOpen = false;
        }
    }

    private static String escape(String p_value) {
        if (p_value == null) {
            return "";
        }
        return p_value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
                .replace("'", "&apos;");
    }
}
