/*
 * Checks CommonConfiguration: settings are read under the APPLICATION_COMMON prefix, and the link
 * generation rule is built from settings. From the settings file the rule is LOT_SUBSTRATE, ALL,
 * pre-metrology links on and a max time comparison of "7". Each call returns its own copy, fixed
 * values are used when a setting is missing, and the rule's XML form reads back to the same rule.
 */
package PrireDex.PeakPerformance.Common.Configuration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import PrireDex.PeakPerformance.Common.CommonFixture;
import PrireDex.PeakPerformance.Common.Data.ProcMetLinkGenerationRule;
import PrireDex.PeakPerformance.Common.Data.ProcMetLinkGenerationRule.PROC_MET_LINK_MULTI_METHOD;
import PrireDex.PeakPerformance.Common.Data.ProcMetLinkGenerationRule.PROC_MET_LINK_SEARCH_METHOD;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class CommonConfigurationTest {
    @AfterEach
    void restore() {
        CommonFixture.restore();
    }

    @Test
    void settingIsReadUnderTheApplicationCommonPrefix() {
        assertEquals("TEST", CommonConfiguration.getConfiguration("DAS"));
        // APPLICATIONS is set as a top-level name, which ApplicationListTest reads, but not under
        // the prefix, so this lookup gives null.
        assertNull(CommonConfiguration.getConfiguration("APPLICATIONS"));
    }

    @Test
    void linkRuleComesFromSettingsAndIsCopiedForEachCaller() {
        ProcMetLinkGenerationRule l_rule = CommonConfiguration.getProcMetLinkGenerationRule();
        assertEquals(PROC_MET_LINK_SEARCH_METHOD.LOT_SUBSTRATE, l_rule.getSearchMethod());
        assertEquals(PROC_MET_LINK_MULTI_METHOD.ALL, l_rule.getMultiMethod());
        assertTrue(l_rule.usePreMetroLink());
        assertEquals("7", l_rule.getMaxTimeComparison());

        // parseXml changes only this copy; the next call still builds LOT_SUBSTRATE.
        l_rule.parseXml("<procmetlinkgenerationrule procmetlinksearchmethod=\"LOT_ONLY\" procmetlinkmultimethod=\"ALL\"/>");
        assertEquals(PROC_MET_LINK_SEARCH_METHOD.LOT_ONLY, l_rule.getSearchMethod());
        assertEquals(PROC_MET_LINK_SEARCH_METHOD.LOT_SUBSTRATE,
                CommonConfiguration.getProcMetLinkGenerationRule().getSearchMethod());
    }

    @Test
    void linkRuleFallsBackWhenASettingIsMissing() {
        // Removing only USE_PRE_METRO_LINK gives LASTEST_METROLOGY and no pre-metrology links,
        // while the search method and the "7" stay as shown.
        CommonFixture.set("APPLICATION_COMMON.USE_PRE_METRO_LINK", null);
        ProcMetLinkGenerationRule l_rule = CommonConfiguration.getProcMetLinkGenerationRule();
        assertEquals(PROC_MET_LINK_SEARCH_METHOD.LOT_SUBSTRATE, l_rule.getSearchMethod());
        assertEquals(PROC_MET_LINK_MULTI_METHOD.LASTEST_METROLOGY, l_rule.getMultiMethod());
        assertFalse(l_rule.usePreMetroLink());
        assertEquals("7", l_rule.getMaxTimeComparison());
    }

    @Test
    void linkRuleXmlReadsBackTheSameRule() {
        ProcMetLinkGenerationRule l_rule = new ProcMetLinkGenerationRule(PROC_MET_LINK_SEARCH_METHOD.SUBSTRATE_ONLY,
                PROC_MET_LINK_MULTI_METHOD.OLDEST_METROLOGY, false, "3");
        ProcMetLinkGenerationRule l_read = CommonConfiguration.getProcMetLinkGenerationRule();
        // Parsing onto a rule built from settings overwrites all four values, so SUBSTRATE_ONLY,
        // OLDEST_METROLOGY, false and "3" replace LOT_SUBSTRATE, ALL, true and "7".
        l_read.parseXml(l_rule.toXmlString());

        assertEquals(PROC_MET_LINK_SEARCH_METHOD.SUBSTRATE_ONLY, l_read.getSearchMethod());
        assertEquals(PROC_MET_LINK_MULTI_METHOD.OLDEST_METROLOGY, l_read.getMultiMethod());
        assertFalse(l_read.usePreMetroLink());
        assertEquals("3", l_read.getMaxTimeComparison());
    }
}
