/*
 * Checks CodeMap, loaded from CODE_MST_PP in the TEST database. Codes and names are looked up both
 * ways within a category, and getCodes returns exactly the codes in use. The map is read from the
 * DAS named by the caller, not from APPLICATION_COMMON.DAS. clear loads the table again on the
 * next getInstance and logs a message.
 */
package PrireDex.PeakPerformance.Common.Cache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import PrireDex.PeakPerformance.Common.CommonFixture;
import PrireDex.PeakPerformance.Common.Definition.CODE_CATEGORY;

import java.sql.Connection;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CodeMapTest {
    private Connection connection;

    @BeforeEach
    void load() throws Exception {
        connection = CommonFixture.database();
    }

    @AfterEach
    void restore() throws Exception {
        // database() loads the data only once per JVM and empties only the link table, so the row
        // added by the clear test must be deleted here or later tests would see it.
        connection.createStatement().execute("DELETE FROM CODE_MST_PP WHERE CODE = 'NEW'");
        connection.close();
        CommonFixture.restore();
    }

    @Test
    void codesInUseAreLookedUpBothWays() {
        CodeMap l_codes = CodeMap.getInstance("TEST", "TEST");

        assertEquals("EQP_ID", l_codes.getCodeName(CODE_CATEGORY.CONTEXT_TYPE, "EQP"));
        assertEquals("OPER", l_codes.getCode(CODE_CATEGORY.CONTEXT_TYPE, "OPERATION_ID"));
        // A name with no code in use gives null rather than an error.
        assertNull(l_codes.getCode(CODE_CATEGORY.CONTEXT_TYPE, "OLD_NAME"));
        assertEquals(Set.of("EQP", "OPER", "MODULE"), l_codes.getCodes(CODE_CATEGORY.CONTEXT_TYPE));
    }

    @Test
    void codesComeFromTheDasGivenNotTheConfiguredOne() {
        // Whether the setting names another DAS or is removed, the lookup still uses the TEST
        // names passed in.
        CommonFixture.set("APPLICATION_COMMON.DAS", "OTHER");
        assertEquals("EQP_ID", CodeMap.getInstance("TEST", "TEST").getCodeName(CODE_CATEGORY.CONTEXT_TYPE, "EQP"));

        CommonFixture.set("APPLICATION_COMMON.DAS", null);
        assertEquals("EQP_ID", CodeMap.getInstance("TEST", "TEST").getCodeName(CODE_CATEGORY.CONTEXT_TYPE, "EQP"));
    }

    @Test
    void clearLoadsTheCodeTableAgainAndSaysSo() throws Exception {
        CodeMap l_loaded = CodeMap.getInstance("TEST", "TEST");
        connection.createStatement().execute("INSERT INTO CODE_MST_PP VALUES ('CONTEXT_TYPE', 'NEW', 'NEW_NAME', 'Y')");
        // The instance loaded before the insert still does not see the new row.
        assertNull(l_loaded.getCodeName(CODE_CATEGORY.CONTEXT_TYPE, "NEW"));

        // clear reports itself on standard output, which is captured so the message can be
        // checked.
        String l_log = CommonFixture.standardOutput(() -> CodeMap.clear("TEST", "TEST"));
        assertTrue(l_log.contains("[MSG:CodeMap is cleared]"), l_log);
        assertEquals("NEW_NAME", CodeMap.getInstance("TEST", "TEST").getCodeName(CODE_CATEGORY.CONTEXT_TYPE, "NEW"));
    }
}
