/*
 * Runs the example's main twice against the test database and checks what it prints. With
 * OPERATION_ID and EQP_ID given, one line names run RUN102 linked to measurement 203, and the
 * count is 8: the five post-metrology rows plus the three pre-metrology rows that
 * DelegateProcessMetrologyTest expects for LOT001.
 */
import static org.junit.jupiter.api.Assertions.assertTrue;

import PrireDex.PeakPerformance.Common.CommonFixture;

import java.sql.Connection;

import org.junit.jupiter.api.Test;

class LinkExampleTest {
    @Test
    void printsTheLinksEachCallMade() throws Exception {
        try (Connection l_connection = CommonFixture.database()) {
            String l_out = CommonFixture.standardOutput(() -> LinkExample.main(
                    new String[] {"process", "LOT001", "W01,W02", "OPERATION_ID=THK100;EQP_ID=MET01;"}));
            assertTrue(l_out.contains("run RUN102 (ETCH100) lot LOT001 substrate W01 -> measurement 203 PT"), l_out);
            assertTrue(l_out.endsWith("8 link rows made for lot LOT001" + System.lineSeparator()), l_out);

            l_out = CommonFixture.standardOutput(() -> LinkExample.main(
                    new String[] {"process", "LOT001", "W01,W02", "OPERATION_ID=THK100;"}));
            // The first call's rows stay in the table, so this 0 shows that main counts only rows
            // above its mark. The leading separator makes a count such as 10 fail the check.
            assertTrue(l_out.endsWith(System.lineSeparator() + "0 link rows made for lot LOT001" + System.lineSeparator()), l_out);
        } finally {
            CommonFixture.restore();
        }
    }
}
