/*
 * Does the platform's part, to try the module: reads the settings, takes the link API from the
 * configured provider, links one lot and prints the link rows of that lot that the call made.
 * Arguments: process|metrology LOT_ID SUBSTRATE_ID[,SUBSTRATE_ID...] NAME=value;NAME=value;
 */
import PrireDex.PeakPerformance.Common.API.Provider.IDelegateProcessMetrology;
import PrireDex.PeakPerformance.Common.Configuration.CommonConfiguration;
import PrireDex.PeakPerformance.Common.Data.Key;
import PrireDex.PeakPerformance.Common.Data.Lot;
import PrireDex.PeakPerformance.Common.Data.ProcMetMapKey;
import PrireDex.PeakPerformance.Common.Data.Substrate;
import PrireDex.PeakPerformance.Common.Utility.DASService;
import PrireDex.PeakPerformance.DAS2.DBHandler.DAS2;
import PrireDex.PeakPerformance.DAS2.DBHandler.DBRecord;
import PrireDex.PeakPerformance.DAS2.Util.QueryParameter;

public class LinkExample {
    public static void main(String[] p_args) throws Exception {
        // Exactly four arguments are needed; with any other count it prints the usage and exits
        // with status 2 before settings or the database are touched.
        if (p_args.length != 4) {
            System.err.println("usage: process|metrology LOT_ID SUBSTRATE_ID[,SUBSTRATE_ID...] NAME=value;NAME=value;");
            System.exit(2);
        }
        // The same DAS and logger names go to the provider and to the DAS2 handle below, so the
        // link call and the queries around it use the same database.
        String l_dasName = CommonConfiguration.getConfiguration("DAS");
        String l_logName = CommonConfiguration.getConfiguration("LOGGER");
        IDelegateProcessMetrology l_delegate =
                CommonConfiguration.getCommonAPIProvider(l_dasName, l_logName).getDelegateProcessMetrology();

        // Each comma-separated ID becomes a Substrate keyed by that ID, so "W01,W02" gives a lot
        // of two substrates.
        Lot l_lot = new Lot(p_args[1]);
        for (String l_substrateID : p_args[2].split(",")) {
            l_lot.setData(l_substrateID, new Substrate(l_substrateID));
        }
        // The fourth argument is parsed as NAME=value; items, and each item becomes lot context;
        // the test shows that with OPERATION_ID alone no rows are linked.
        ProcMetMapKey l_context = new ProcMetMapKey();
        l_context.parse(p_args[3]);
        for (Key l_item : l_context.getKeys()) {
            l_lot.setContextData(l_item.getItemName(), l_item.getItemValue(), true);
        }

        DAS2 l_das = DASService.getDAS2(l_dasName, l_logName);
        try {
            // NVL makes the mark 0 when the table is empty. Only rows above this mark are printed
            // afterwards, so the listing and count cover just this call's rows as long as new rows
            // get larger RAWIDs than existing ones.
            l_das.select("last", "SELECT NVL(MAX(RAWID), 0) LAST_RAWID FROM MET_PROC_DATA_LNK_PP", new QueryParameter());
            // An aggregate query always returns exactly one row, so next is called once and its
            // result is not checked.
            l_das.next("last");
            String l_lastRawid = l_das.getRecord("last").getValue("LAST_RAWID");

            // Any first argument other than "metrology", a misspelling included, makes process
            // links.
            if (p_args[0].equals("metrology")) {
                l_delegate.createMetrologyDataLink(l_dasName, l_logName, l_lot, "example");
            } else {
                l_delegate.createProcessDataLink(l_dasName, l_logName, l_lot, "example");
            }

            // LOT_ID and RAWID are put in the order of the ? marks they fill.
            QueryParameter l_parameter = new QueryParameter();
            l_parameter.put("LOT_ID", l_lot.getLotID());
            l_parameter.put("RAWID", l_lastRawid);
            l_das.select("links", "SELECT RAWID, CONTEXT_KEY, OPERATION_ID, LOT_ID, SUBSTRATE_ID, MET_DATA_TRX_RAWID,"
                    + " REFERENCE_TYPE_CD FROM MET_PROC_DATA_LNK_PP WHERE LOT_ID = ? AND RAWID > ? ORDER BY RAWID",
                    l_parameter);
            int l_count = 0;
            while (l_das.next("links")) {
                DBRecord l_link = l_das.getRecord("links");
                // One line per row, for example "LINK n: run RUN102 (ETCH100) lot LOT001 substrate
                // W01 -> measurement 203 PT".
                System.out.println("LINK " + l_link.getValue("RAWID") + ": run " + l_link.getValue("CONTEXT_KEY") + " ("
                        + l_link.getValue("OPERATION_ID") + ") lot " + l_link.getValue("LOT_ID") + " substrate "
                        + l_link.getValue("SUBSTRATE_ID") + " -> measurement " + l_link.getValue("MET_DATA_TRX_RAWID")
                        + " " + l_link.getValue("REFERENCE_TYPE_CD"));
                l_count++;
            }
            // The count line is always printed last, as "0 link rows made for lot ..." when the
            // call made none.
            System.out.println(l_count + " link rows made for lot " + l_lot.getLotID());
        } finally {
            // Runs whether the link call or a query throws, so the handle opened above is closed;
            // the early exit for a wrong argument count happens before it is opened.
            l_das.close();
        }
    }
}
