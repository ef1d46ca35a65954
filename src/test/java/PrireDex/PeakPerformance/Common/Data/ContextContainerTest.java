/*
 * Checks how context data set on a Batch reaches its lots and substrates, and that a cloned Batch
 * can be changed apart from the original. Both tests start from the same batch B1, which holds lot
 * LOT001, which holds substrate W01.
 */
package PrireDex.PeakPerformance.Common.Data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class ContextContainerTest {
    private static Batch batch() {
        Lot l_lot = new Lot("LOT001");
        l_lot.setData("W01", new Substrate("W01"));
        Batch l_batch = new Batch("B1");
        l_batch.setData("LOT001", l_lot);
        return l_batch;
    }

    @Test
    void contextGoesDownToLotsAndSubstratesOnlyWhenAsked() {
        Batch l_batch = batch();
        // The third argument true pushes the value down to the lot and its substrate; false on the
        // next line keeps EQP_ID on the batch alone, as the null checks below show.
        l_batch.setContextData("OPERATION_ID", "THK100", true);
        l_batch.setContextData("EQP_ID", "MET01", false);

        Lot l_lot = l_batch.getData("LOT001");
        assertEquals("THK100", l_lot.getContextData("OPERATION_ID"));
        assertEquals("THK100", l_lot.getData("W01").getContextData("OPERATION_ID"));
        assertEquals("MET01", l_batch.getContextData("EQP_ID"));
        assertNull(l_lot.getContextData("EQP_ID"));
        assertNull(l_lot.getData("W01").getContextData("EQP_ID"));
    }

    @Test
    void cloneCopiesEveryLevel() {
        Batch l_batch = batch();
        l_batch.setContextData("OPERATION_ID", "THK100", true);

        // The edits made through the clone must leave the original's substrate value and its
        // substrate count unchanged, so the clone holds its own lot and substrate.
        Batch l_clone = l_batch.clone();
        l_clone.getData("LOT001").getData("W01").setContextData("OPERATION_ID", "THK200");
        l_clone.getData("LOT001").setData("W02", new Substrate("W02"));

        assertEquals("B1", l_clone.getBatchID());
        assertEquals("THK100", l_clone.getContextData("OPERATION_ID"));
        assertEquals("THK100", l_batch.getData("LOT001").getData("W01").getContextData("OPERATION_ID"));
        // One substrate only, since W02 went into the clone's lot alone.
        assertEquals(1, l_batch.getData("LOT001").getDataList().size());
    }
}
