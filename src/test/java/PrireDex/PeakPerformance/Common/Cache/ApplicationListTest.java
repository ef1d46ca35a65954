/*
 * Checks that ApplicationList loads the APPLICATIONS setting as upper-case names and matches names
 * case-sensitively. After clear, getInstance builds a new list from the changed setting, while an
 * instance already held keeps its old names.
 */
package PrireDex.PeakPerformance.Common.Cache;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import PrireDex.PeakPerformance.Common.CommonFixture;

import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ApplicationListTest {
    @AfterEach
    void restore() {
        CommonFixture.restore();
    }

    @Test
    void configuredApplicationsAreLoadedUpperCaseAndReloadedAfterClear() {
        ApplicationList l_loaded = ApplicationList.getInstance("TEST");
        String[] l_names = l_loaded.getApplicationList();
        // Sorted first, so the check does not rest on the order the list returns.
        Arrays.sort(l_names);
        assertArrayEquals(new String[] {"R2R", "SPC"}, l_names);
        assertTrue(l_loaded.isRunApplication("SPC"));
        assertFalse(l_loaded.isRunApplication("spc"));

        // Set in lower case and read back as FDC, which shows the upper-casing on load.
        CommonFixture.set("APPLICATIONS", "fdc");
        ApplicationList.clear("TEST");
        assertArrayEquals(new String[] {"FDC"}, ApplicationList.getInstance().getApplicationList());
        assertTrue(l_loaded.isRunApplication("SPC"));
    }
}
