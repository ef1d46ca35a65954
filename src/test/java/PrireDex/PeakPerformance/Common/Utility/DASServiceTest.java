/*
 * Checks DASService.getDAS2. A handle opens on the DAS that is named, or on the one in the
 * APPLICATION_COMMON.DAS setting when no DAS is named. An unknown DAS gives null after an error
 * line is logged.
 */
package PrireDex.PeakPerformance.Common.Utility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import PrireDex.PeakPerformance.Common.CommonFixture;
import PrireDex.PeakPerformance.DAS2.DBHandler.DAS2;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class DASServiceTest {
    @AfterEach
    void restore() {
        // Undoes the settings each test changed, so that later tests are not affected.
        CommonFixture.restore();
    }

    @Test
    void eachFormOpensAHandleOnItsDas() {
        CommonFixture.set("APPLICATION_COMMON.DAS", "OTHER");
        // In the two-argument form the first argument names the DAS and the second the logger, as
        // the next test's log shows. The other two forms take the DAS from the setting.
        DAS2[] l_handles = {DASService.getDAS2("TEST", "TEST"), DASService.getDAS2("TEST"), DASService.getDAS2()};

        assertEquals("TEST", l_handles[0].getDbName());
        assertEquals("OTHER", l_handles[1].getDbName());
        assertEquals("OTHER", l_handles[2].getDbName());
        // Each handle holds an open connection, so each is closed here.
        for (DAS2 l_das : l_handles) {
            l_das.close();
        }
    }

    @Test
    void unknownDasGivesNullAfterLogging() throws Exception {
        String l_log = CommonFixture.standardOutput(() -> assertNull(DASService.getDAS2("NONE", "TEST")));
        // Logger TEST at level 10, the same level that writeErrorLog uses in LogTest.
        assertTrue(l_log.startsWith("[TEST][10] DASService getDAS2():"), l_log);
        assertTrue(l_log.contains("No database is configured for DAS NONE"), l_log);

        // With the setting removed, the no-argument form asks for DAS null and fails the same way.
        CommonFixture.set("APPLICATION_COMMON.DAS", null);
        l_log = CommonFixture.standardOutput(() -> assertNull(DASService.getDAS2()));
        assertTrue(l_log.contains("No database is configured for DAS null"), l_log);
    }
}
