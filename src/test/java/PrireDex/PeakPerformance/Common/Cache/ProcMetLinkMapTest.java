/*
 * Checks ProcMetLinkMap, the cached mapping read from PROC_MET_DATA_MAP_MST_PP between process
 * keys and metrology keys. It covers the key structure of each side, mapped keys with their
 * dispatch targets and contexts, empty results for unmapped keys, returned keys being copies, and
 * reloading after clear. In the sample data the ETCH100 process key is post-measured by THK100,
 * and the THK100 metrology key is the pre-metrology of CMP200.
 */
package PrireDex.PeakPerformance.Common.Cache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import PrireDex.PeakPerformance.Common.CommonFixture;
import PrireDex.PeakPerformance.Common.Data.ProcMetMapContext;
import PrireDex.PeakPerformance.Common.Data.ProcMetMapKey;
import PrireDex.PeakPerformance.Common.Definition.DISPATCHING_WORKFLOW_TARGET_TYPE;
import PrireDex.PeakPerformance.Common.Definition.METROLOGY_TYPE;
import PrireDex.PeakPerformance.Common.Definition.MET_PROC_MAPPING_KEY_TYPE;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ProcMetLinkMapTest {
    /**
     * Written in the same form ProcMetMapKey.toString gives, names in key order each ending with
     * ';', so they compare as strings and also serve as the String form of a key for getMapData.
     */
    private static final String ETCH100 = "OPERATION_ID=ETCH100;EQP_MODULE_ID=ETCH01_PM1;";
    private static final String THK100 = "OPERATION_ID=THK100;EQP_ID=MET01;";

    private Connection connection;

    @BeforeEach
    void open() throws Exception {
        connection = CommonFixture.database();
    }

    @AfterEach
    void close() throws Exception {
        // Removes the mapping the clear test inserts, since database() does not load the data
        // again.
        connection.createStatement().execute("DELETE FROM PROC_MET_DATA_MAP_MST_PP WHERE RAWID = 3");
        connection.close();
        CommonFixture.restore();
    }

    /**
     * Asserts that exactly one key is mapped and returns it.
     */
    private static ProcMetMapKey only(Set<ProcMetMapKey> p_keys) {
        assertEquals(1, p_keys.size());
        return p_keys.iterator().next();
    }

    /**
     * Each context as code|name|level|alias, sorted so set order does not matter; a missing alias
     * prints as null.
     */
    private static List<String> contexts(ProcMetMapKey p_key) {
        List<String> l_contexts = new ArrayList<String>();
        for (ProcMetMapContext l_context : p_key.getMapContextList()) {
            l_contexts.add(l_context.getContextCd() + "|" + l_context.getContextName() + "|" + l_context.getContextLevel()
                    + "|" + l_context.getAliasName());
        }
        l_contexts.sort(null);
        return l_contexts;
    }

    @Test
    void keyStructuresFollowKeyOrder() {
        ProcMetLinkMap l_map = ProcMetLinkMap.getinstance("TEST", "TEST");

        // A key structure lists the names in key order with empty values: OPERATION_ID then
        // EQP_MODULE_ID for process, OPERATION_ID then EQP_ID for metrology.
        assertEquals("OPERATION_ID=;EQP_MODULE_ID=;", l_map.getMapKey(MET_PROC_MAPPING_KEY_TYPE.PROCESS).toString());
        assertEquals("OPERATION_ID=;EQP_ID=;", l_map.getMapKey(MET_PROC_MAPPING_KEY_TYPE.METROLOGY).toString());
    }

    @Test
    void mappedKeysCarryTheirDispatchTargetsAndContexts() {
        ProcMetLinkMap l_map = ProcMetLinkMap.getinstance("TEST", "TEST");
        ProcMetMapKey l_etch = new ProcMetMapKey();
        l_etch.parse(ETCH100);

        ProcMetMapKey l_post = only(l_map.getMapData(l_etch, MET_PROC_MAPPING_KEY_TYPE.PROCESS, METROLOGY_TYPE.POSTMETROLOGY));
        assertEquals(THK100, l_post.toString());
        // FDC is flagged too, but it is no configured application.
        assertEquals(Map.of("R2R", DISPATCHING_WORKFLOW_TARGET_TYPE.EQP, "SPC", DISPATCHING_WORKFLOW_TARGET_TYPE.GENERAL),
                l_post.getAppDispach());
        assertEquals(List.of("PRODUCT|PRODUCT_ID|LOT|PROD", "RECIPE|RECIPE_ID|RUN|null"), contexts(l_post));

        // The lookup is made from the metrology side with the key's String form.
        ProcMetMapKey l_pre = only(l_map.getMapData(THK100, MET_PROC_MAPPING_KEY_TYPE.METROLOGY, METROLOGY_TYPE.PREMETROLOGY));
        assertEquals("OPERATION_ID=CMP200;EQP_MODULE_ID=CMP01_PM1;", l_pre.toString());
        assertEquals(Map.of("R2R", DISPATCHING_WORKFLOW_TARGET_TYPE.GENERAL), l_pre.getAppDispach());
        assertEquals(List.of("PRODUCT|PRODUCT_ID|LOT|PROD"), contexts(l_pre));
    }

    @Test
    void unknownKeyOrLinkTypeGivesAnEmptySetAndResultsAreCopies() {
        ProcMetLinkMap l_map = ProcMetLinkMap.getinstance("TEST", "TEST");

        assertTrue(l_map.getMapData("OPERATION_ID=X;EQP_ID=Y;", MET_PROC_MAPPING_KEY_TYPE.METROLOGY, METROLOGY_TYPE.POSTMETROLOGY).isEmpty());
        // ETCH100 is mapped only as post-metrology, so asking for pre-metrology gives an empty
        // set, not null.
        assertTrue(l_map.getMapData(ETCH100, MET_PROC_MAPPING_KEY_TYPE.PROCESS, METROLOGY_TYPE.PREMETROLOGY).isEmpty());

        // Clearing the returned key's context list leaves the cache unchanged: the next lookup
        // still has both contexts.
        only(l_map.getMapData(ETCH100, MET_PROC_MAPPING_KEY_TYPE.PROCESS, METROLOGY_TYPE.POSTMETROLOGY)).getMapContextList().clear();
        assertEquals(2, only(l_map.getMapData(ETCH100, MET_PROC_MAPPING_KEY_TYPE.PROCESS, METROLOGY_TYPE.POSTMETROLOGY))
                .getMapContextList().size());
    }

    @Test
    void clearReloadsFromTheDatabase() throws Exception {
        ProcMetLinkMap.getinstance("TEST", "TEST");
        // Adds a second mapping for ETCH100. The cached map still returns one key, and only after
        // clear does the new row appear, giving two.
        connection.createStatement().execute("INSERT INTO PROC_MET_DATA_MAP_MST_PP (RAWID, PROC_DATA_KEY, MET_DATA_KEY,"
                + " REFERENCE_TYPE_CD) VALUES (3, '" + ETCH100 + "', 'OPERATION_ID=THK110;EQP_ID=MET02;', 'PT')");
        assertEquals(1, ProcMetLinkMap.getinstance("TEST", "TEST")
                .getMapData(ETCH100, MET_PROC_MAPPING_KEY_TYPE.PROCESS, METROLOGY_TYPE.POSTMETROLOGY).size());

        ProcMetLinkMap.clear("TEST", "TEST");
        assertEquals(2, ProcMetLinkMap.getinstance("TEST", "TEST")
                .getMapData(ETCH100, MET_PROC_MAPPING_KEY_TYPE.PROCESS, METROLOGY_TYPE.POSTMETROLOGY).size());
    }
}
