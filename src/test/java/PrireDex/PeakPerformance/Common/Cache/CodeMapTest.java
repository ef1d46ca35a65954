package PrireDex.PeakPerformance.Common.Cache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import PrireDex.PeakPerformance.Common.CommonFixture;
import PrireDex.PeakPerformance.Common.Definition.CODE_CATEGORY;

import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CodeMapTest {
    @BeforeEach
    void load() throws Exception {
        CommonFixture.database().close();
    }

    @AfterEach
    void restore() {
        CommonFixture.restore();
    }

    @Test
    void codesInUseAreLookedUpBothWays() {
        CodeMap l_codes = CodeMap.getInstance("TEST", "TEST");

        assertEquals("EQP_ID", l_codes.getCodeName(CODE_CATEGORY.CONTEXT_TYPE, "EQP"));
        assertEquals("OPER", l_codes.getCode(CODE_CATEGORY.CONTEXT_TYPE, "OPERATION_ID"));
        assertNull(l_codes.getCode(CODE_CATEGORY.CONTEXT_TYPE, "OLD_NAME"));
        assertEquals(Set.of("EQP", "OPER", "MODULE"), l_codes.getCodes(CODE_CATEGORY.CONTEXT_TYPE));
    }

    @Test
    void codesComeFromTheDasGivenNotTheConfiguredOne() {
        CommonFixture.set("APPLICATION_COMMON.DAS", "OTHER");
        assertEquals("EQP_ID", CodeMap.getInstance("TEST", "TEST").getCodeName(CODE_CATEGORY.CONTEXT_TYPE, "EQP"));

        CommonFixture.set("APPLICATION_COMMON.DAS", null);
        assertEquals("EQP_ID", CodeMap.getInstance("TEST", "TEST").getCodeName(CODE_CATEGORY.CONTEXT_TYPE, "EQP"));
    }
}
