/*
 * Checks the line that Log.writeLog and Log.writeErrorLog each write: the logger and level in
 * brackets, then the calling class, method and line, then the TID and the message.
 */
package PrireDex.PeakPerformance.Common.Utility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import PrireDex.PeakPerformance.Common.CommonFixture;

import org.junit.jupiter.api.Test;

class LogTest {
    private int line;

    private void writeBoth() {
        // The frame's own line plus one is the writeLog call, and the next line is writeErrorLog,
        // so these three lines must stay together.
        line = new Throwable().getStackTrace()[0].getLineNumber() + 1;
        Log.writeLog("TEST", "hello", (short) 40, "t1");
        Log.writeErrorLog("TEST", new IllegalStateException("broken"), "t2");
    }

    @Test
    void entriesNameTheCallingClassMethodLineAndTid() throws Exception {
        String l_log = CommonFixture.standardOutput(this::writeBoth);

        assertTrue(l_log.startsWith("[TEST][40] LogTest writeBoth():" + line + " [TID:t1][MSG:hello]"
                + System.lineSeparator()), l_log);
        // An error entry is written at level 10, and its message is the exception's class and
        // text.
        assertTrue(l_log.contains("[TEST][10] LogTest writeBoth():" + (line + 1)
                + " [TID:t2][MSG:java.lang.IllegalStateException: broken"), l_log);
        // Splitting on [TEST] counts the entries, which must be exactly two.
        assertEquals(2, l_log.split("\\[TEST\\]").length - 1);
    }
}
