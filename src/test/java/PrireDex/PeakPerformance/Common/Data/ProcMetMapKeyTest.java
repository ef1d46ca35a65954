/*
 * Checks ProcMetMapKey: parsing a key text, finding items by name, writing the text back with
 * toString, and cloning. It also checks a round trip through toXmlString and parseXml that carries
 * descriptions, target applications and map contexts. Key and ProcMetMapContext are round-tripped
 * on their own as well.
 */
package PrireDex.PeakPerformance.Common.Data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import PrireDex.PeakPerformance.Common.Definition.DISPATCHING_WORKFLOW_TARGET_TYPE;

import org.junit.jupiter.api.Test;

class ProcMetMapKeyTest {
    /**
     * Two NAME=VALUE items, each ended by ';'. toString must give back exactly this text, so the
     * order of the items is kept.
     */
    private static final String KEY = "OPERATION_ID=ETCH100;EQP_MODULE_ID=ETCH01_PM1;";

    @Test
    void parsedKeyIsFoundByNameWrittenBackAndClonedApart() {
        ProcMetMapKey l_key = new ProcMetMapKey();
        l_key.parse(KEY);
        l_key.addAppDispatching("R2R", "GENERAL");
        l_key.addMapContext(new ProcMetMapContext("PRODUCT", "PRODUCT_ID", "LOT"));

        // Still two, because adding an application or a map context adds no key.
        assertEquals(2, l_key.getKeys().size());
        assertEquals("ETCH01_PM1", l_key.find("EQP_MODULE_ID").getItemValue());
        assertNull(l_key.find("LOT_ID"));
        assertEquals(KEY, l_key.toString());

        // Changes made through the clone leave the original's text and context name unchanged, so
        // the clone holds its own Key and ProcMetMapContext objects.
        ProcMetMapKey l_clone = l_key.clone();
        l_clone.find("OPERATION_ID").setItemValue("ETCH200");
        l_clone.getMapContextList().get(0).setContextName("RECIPE_ID");
        assertEquals(KEY, l_key.toString());
        assertEquals("PRODUCT_ID", l_key.getMapContextList().get(0).getContextName());
        // The text "GENERAL" given to addAppDispatching comes back as the enum value, and the
        // clone keeps it.
        assertEquals(DISPATCHING_WORKFLOW_TARGET_TYPE.GENERAL, l_clone.getWorkflowType("R2R"));
    }

    @Test
    void xmlReadsBackKeysTargetApplicationsAndContexts() {
        ProcMetMapKey l_key = new ProcMetMapKey();
        // The value holds <, >, & and quotes, so matching toString output after the round trip
        // shows these are escaped and read back unchanged.
        l_key.add("OPERATION_ID", "THK<100> & \"A\"", "step");
        l_key.add("EQP_ID", "MET01", "");
        l_key.addAppDispatching("R2R", DISPATCHING_WORKFLOW_TARGET_TYPE.EQP);
        l_key.addAppDispatching("SPC", DISPATCHING_WORKFLOW_TARGET_TYPE.GENERAL);
        l_key.addMapContext(new ProcMetMapContext("PRODUCT", "PRODUCT_ID", "LOT", "PROD"));

        ProcMetMapKey l_read = new ProcMetMapKey();
        l_read.parseXml(l_key.toXmlString());

        assertEquals(l_key.toString(), l_read.toString());
        assertEquals("step", l_read.find("OPERATION_ID").getDescription());
        assertEquals(l_key.getAppDispach(), l_read.getAppDispach());
        assertEquals(1, l_read.getMapContextList().size());
        ProcMetMapContext l_context = l_read.getMapContextList().get(0);
        assertEquals("PRODUCT|PRODUCT_ID|LOT|PROD", l_context.getContextCd() + "|" + l_context.getContextName() + "|"
                + l_context.getContextLevel() + "|" + l_context.getAliasName());
    }

    @Test
    void targetApplicationWithoutValueIsSentToEqp() {
        ProcMetMapKey l_read = new ProcMetMapKey();
        // This target application has only a name attribute, and no type is given for it.
        l_read.parseXml("<procmetmapkeys><targetapplications><targetapplication name=\"R2R\"/></targetapplications></procmetmapkeys>");

        assertEquals(DISPATCHING_WORKFLOW_TARGET_TYPE.EQP, l_read.getWorkflowType("R2R"));
    }

    @Test
    void keyAndContextXmlReadBackOnTheirOwn() {
        Key l_key = new Key();
        l_key.parseXml(new Key("EQP_ID", "MET01", "tool").toXmlString());
        assertEquals("EQP_ID=MET01;", l_key.toString());
        assertEquals("tool", l_key.getDescription());

        ProcMetMapContext l_context = new ProcMetMapContext();
        l_context.parseXml(new ProcMetMapContext("RECIPE", "RECIPE_ID", "RUN").toXmlString());
        // Built with three arguments, the context reads back an empty alias, not null.
        assertEquals("RECIPE|RECIPE_ID|RUN|", l_context.getContextCd() + "|" + l_context.getContextName() + "|"
                + l_context.getContextLevel() + "|" + l_context.getAliasName());
    }
}
