/*
 * Calls the delegate's createProcessDataLink and createMetrologyDataLink on lots, batches and
 * substrates built here with context values. It then compares the rows written to
 * MET_PROC_DATA_LNK_PP, each reduced to a run/lot/substrate/measurement/reference-type string and
 * sorted, with the expected lists. The link rule comes from the settings file unless rule()
 * changes it. CommonFixture.database() empties the link table before each test, and restore()
 * resets settings and caches after it.
 */
package PrireDex.PeakPerformance.Common.API.Transaction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import PrireDex.PeakPerformance.Common.API.Provider.IDelegateProcessMetrology;
import PrireDex.PeakPerformance.Common.CommonFixture;
import PrireDex.PeakPerformance.Common.Configuration.CommonConfiguration;
import PrireDex.PeakPerformance.Common.Data.AbstractCommonContainer;
import PrireDex.PeakPerformance.Common.Data.Batch;
import PrireDex.PeakPerformance.Common.Data.Lot;
import PrireDex.PeakPerformance.Common.Data.Substrate;
import PrireDex.PeakPerformance.Common.Utility.DASService;
import PrireDex.PeakPerformance.DAS2.DBHandler.DAS2;
import PrireDex.PeakPerformance.DAS2.Util.QueryParameter;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * Link rows for the sample data: ETCH100 runs are measured by THK100 (PT), and THK100 is the
 * pre-metrology of CMP200 (PR).
 */
class DelegateProcessMetrologyTest {
    /**
     * Items are split on ';' and then on '='; every item must hold an '=', since withContext reads
     * the part after it.
     */
    private static final String THK100_CONTEXT = "OPERATION_ID=THK100;EQP_ID=MET01";
    private static final String CMP200_CONTEXT = "OPERATION_ID=CMP200;EQP_MODULE_ID=CMP01_PM1";
    /**
     * Rows the default rule makes for LOT001 with the THK100 context: five post-metrology rows for
     * RUN101 and RUN102 and three pre-metrology rows for RUN103. Both lists are already in sorted
     * order, so they compare directly with links().
     */
    private static final List<String> LOT001_POST_LINKS = Arrays.asList("RUN101/LOT001/W01/201/PT",
            "RUN101/LOT001/W01/203/PT", "RUN101/LOT001/W02/202/PT", "RUN102/LOT001/W01/201/PT", "RUN102/LOT001/W01/203/PT");
    private static final List<String> LOT001_PRE_LINKS = Arrays.asList("RUN103/LOT001/W01/201/PR",
            "RUN103/LOT001/W01/203/PR", "RUN103/LOT001/W02/202/PR");

    private Connection connection;
    private IDelegateProcessMetrology delegate;

    @BeforeEach
    void open() throws Exception {
        connection = CommonFixture.database();
        delegate = CommonConfiguration.getCommonAPIProvider("TEST", "TEST").getDelegateProcessMetrology();
    }

    @AfterEach
    void close() throws Exception {
        connection.close();
        CommonFixture.restore();
    }

    /**
     * Generic so a Lot or Substrate comes back as its own type and can be passed straight to the
     * delegate.
     */
    private static <T extends AbstractCommonContainer> T withContext(T p_container, String p_context) {
        for (String l_item : p_context.split(";")) {
            p_container.setContextData(l_item.split("=")[0], l_item.split("=")[1]);
        }
        return p_container;
    }

    private static Lot lot(String p_lotID, String p_context, String... p_substrateIDs) {
        Lot l_lot = new Lot(p_lotID);
        for (String l_substrateID : p_substrateIDs) {
            l_lot.setData(l_substrateID, new Substrate(l_substrateID));
        }
        return withContext(l_lot, p_context);
    }

    /**
     * All three rule settings are set together; each set drops the cached rule, so the next link
     * call reads them.
     */
    private static void rule(String p_searchMethod, String p_multiMethod, String p_usePreMetroLink) {
        CommonFixture.set("APPLICATION_COMMON.PROC_MET_LINK_SEARCH_METHOD", p_searchMethod);
        CommonFixture.set("APPLICATION_COMMON.PROC_MET_LINK_MULTI_METHOD", p_multiMethod);
        CommonFixture.set("APPLICATION_COMMON.USE_PRE_METRO_LINK", p_usePreMetroLink);
    }

    /**
     * Each link row as run/lot/substrate/measurement/reference type, sorted.
     */
    private List<String> links() throws Exception {
        List<String> l_links = new ArrayList<String>();
        try (ResultSet l_rows = connection.createStatement().executeQuery(
                "SELECT CONTEXT_KEY || '/' || LOT_ID || '/' || SUBSTRATE_ID || '/' || MET_DATA_TRX_RAWID || '/' || REFERENCE_TYPE_CD"
                        + " FROM MET_PROC_DATA_LNK_PP ORDER BY 1")) {
            while (l_rows.next()) {
                l_links.add(l_rows.getString(1));
            }
        }
        return l_links;
    }

    /**
     * Merges two expected lists and sorts them in natural order, the same order links() returns.
     */
    private static List<String> sorted(List<String> p_first, List<String> p_second) {
        List<String> l_all = new ArrayList<String>(p_first);
        l_all.addAll(p_second);
        l_all.sort(null);
        return l_all;
    }

    @Test
    void processLinksOfALotArePostAndPreMetrology() throws Exception {
        // The default rule has pre-metrology links on, so one process call gives 5 PT rows and 3
        // PR rows.
        delegate.createProcessDataLink("TEST", "TEST", lot("LOT001", THK100_CONTEXT, "W01", "W02"), "t1");

        assertEquals(sorted(LOT001_POST_LINKS, LOT001_PRE_LINKS), links());
    }

    @Test
    void processLinksOfABatchThroughAHandleTheCallerKeepsOpen() throws Exception {
        // Pre-metrology links are off, so only PT rows come back. The lots carry only X=1; the
        // THK100 keys come from the batch's context.
        rule("LOT_SUBSTRATE", "ALL", "N");
        Batch l_batch = new Batch("B1");
        l_batch.setData("LOT001", lot("LOT001", "X=1", "W01", "W02"));
        l_batch.setData("LOT002", lot("LOT002", "X=1", "W11"));
        l_batch.setContextData("OPERATION_ID", "THK100", true);
        l_batch.setContextData("EQP_ID", "MET01", true);

        DAS2 l_das = DASService.getDAS2("TEST", "TEST");
        delegate.createProcessDataLink(l_das, "TEST", l_batch, "t1");

        // LOT002's one substrate adds one row, RUN105 with measurement 206, to LOT001's five.
        assertEquals(sorted(LOT001_POST_LINKS, Arrays.asList("RUN105/LOT002/W11/206/PT")), links());
        // The handle still answers a query after the call, so the call leaves it open for the
        // caller, who closes it.
        l_das.select("check", "SELECT COUNT(*) FROM MET_PROC_DATA_LNK_PP", new QueryParameter());
        assertTrue(l_das.next("check"));
        l_das.close();
    }

    @Test
    void processLinksOfASubstrate() throws Exception {
        // A lone substrate gets W01's post and pre rows of LOT001, and no W02 rows.
        delegate.createProcessDataLink("TEST", "TEST", withContext(new Substrate("W01"), THK100_CONTEXT), "t1");

        assertEquals(Arrays.asList("RUN101/LOT001/W01/201/PT", "RUN101/LOT001/W01/203/PT", "RUN102/LOT001/W01/201/PT",
                "RUN102/LOT001/W01/203/PT", "RUN103/LOT001/W01/201/PR", "RUN103/LOT001/W01/203/PR"), links());
    }

    @Test
    void metrologyLinksOfALotByNameAndOfABatchThroughAHandle() throws Exception {
        // A CMP200 process context linked as metrology gives the same three PR rows that the
        // THK100 process call gives.
        delegate.createMetrologyDataLink("TEST", "TEST", lot("LOT001", CMP200_CONTEXT, "W01", "W02"), "t1");
        assertEquals(LOT001_PRE_LINKS, links());

        // The link table is emptied only by database(), so the rows from the first call are
        // deleted before the same rows are made again.
        connection.createStatement().execute("DELETE FROM MET_PROC_DATA_LNK_PP");
        Batch l_batch = new Batch("B1");
        l_batch.setData("LOT001", lot("LOT001", CMP200_CONTEXT, "W01", "W02"));
        DAS2 l_das = DASService.getDAS2("TEST", "TEST");
        delegate.createMetrologyDataLink(l_das, "TEST", l_batch, "t1");
        assertEquals(LOT001_PRE_LINKS, links());
        l_das.select("check", "SELECT COUNT(*) FROM MET_PROC_DATA_LNK_PP", new QueryParameter());
        l_das.close();
    }

    @Test
    void metrologyLinksOfASubstrateOnlyUnderSubstrateOnly() throws Exception {
        Substrate l_substrate = withContext(new Substrate("W02"), CMP200_CONTEXT);
        // Under the default LOT_SUBSTRATE search a lone substrate makes no metrology rows; only
        // SUBSTRATE_ONLY links W02 to RUN103.
        delegate.createMetrologyDataLink("TEST", "TEST", l_substrate, "t1");
        assertEquals(0, links().size());

        rule("SUBSTRATE_ONLY", "ALL", "Y");
        delegate.createMetrologyDataLink("TEST", "TEST", l_substrate, "t1");
        assertEquals(Arrays.asList("RUN103/LOT001/W02/202/PR"), links());
    }

    /**
     * Each row gives a search method, a multi method and the expected rows in sorted order.
     * LOT_ONLY adds a lot-level row with substrate "-". SUBSTRATE_ONLY also matches RUN106 of
     * LOT009 by substrate ID. Under LOT_SUBSTRATE, W01 gets 201 with OLDEST_METROLOGY and 203 with
     * LASTEST_METROLOGY.
     */
    @ParameterizedTest
    @CsvSource(delimiter = '|', value = {
        "LOT_ONLY       | LASTEST_METROLOGY | RUN102/LOT001/-/203/PT,RUN102/LOT001/W01/203/PT",
        "SUBSTRATE_ONLY | ALL               | RUN101/LOT001/W01/201/PT,RUN101/LOT001/W01/203/PT,RUN101/LOT001/W02/202/PT,RUN102/LOT001/W01/201/PT,RUN102/LOT001/W01/203/PT,RUN106/LOT009/W02/202/PT",
        "LOT_SUBSTRATE  | OLDEST_METROLOGY  | RUN101/LOT001/W01/201/PT,RUN101/LOT001/W02/202/PT",
        "LOT_SUBSTRATE  | LASTEST_METROLOGY | RUN101/LOT001/W02/202/PT,RUN102/LOT001/W01/203/PT"})
    void searchAndMultiMethodsPickTheirRunsAndMeasurements(String p_searchMethod, String p_multiMethod, String p_links)
            throws Exception {
        rule(p_searchMethod, p_multiMethod, "N");
        delegate.createProcessDataLink("TEST", "TEST", lot("LOT001", THK100_CONTEXT, "W01", "W02"), "t1");

        assertEquals(Arrays.asList(p_links.split(",")), links());
    }

    @Test
    void contextGivenByCodeFillsTheKey() throws Exception {
        // EQP is given in place of EQP_ID; CodeMapTest shows that code EQP has the name EQP_ID,
        // and the rows match the first test.
        delegate.createProcessDataLink("TEST", "TEST", lot("LOT001", "OPERATION_ID=THK100;EQP=MET01", "W01", "W02"), "t1");

        assertEquals(sorted(LOT001_POST_LINKS, LOT001_PRE_LINKS), links());
    }

    @Test
    void nothingIsLinkedWhenTheKeyCannotBeFilledOrTheSubstrateIsTheLotMark() throws Exception {
        // The THK100 key also needs EQP_ID, so with OPERATION_ID alone the key cannot be filled
        // and no row is made.
        delegate.createProcessDataLink("TEST", "TEST", lot("LOT001", "OPERATION_ID=THK100", "W01", "W02"), "t1");
        assertEquals(0, links().size());

        rule("SUBSTRATE_ONLY", "ALL", "N");
        // "-" is the mark lot-level rows carry as their substrate, and a substrate with that ID is
        // not linked even under SUBSTRATE_ONLY.
        delegate.createProcessDataLink("TEST", "TEST", lot("LOT001", THK100_CONTEXT, "-"), "t1");
        assertEquals(0, links().size());
    }
}
