/*
 * Creates rows in met_proc_data_lnk_pp that pair process run records with metrology measurement
 * records, for a whole batch, one lot or one substrate. Each public entry point does the same
 * steps. It reads the configured link rule, fills a ProcMetMapKey's item values from the item's
 * context list, and asks ProcMetLinkMap for the matching keys of the other side. It then calls
 * createDataLink once per matched key and per lot or substrate ID that the rule's search method
 * selects. createDataLink builds one INSERT ... SELECT from fixed SQL fragments plus condition
 * text from getWhereCondition and getMultiSubQuery; both append bind values and JDBC types to
 * shared lists in the same order their placeholders appear. Overloads taking a DAS2 use the
 * caller's connection and leave it open, overloads taking a name open their own connection and
 * close it, and each public method logs exceptions instead of throwing them.
 */
package PrireDex.PeakPerformance.Common.API.Transaction;

import PrireDex.PeakPerformance.Common.API.Provider.IDelegateProcessMetrology;
import PrireDex.PeakPerformance.Common.Cache.CodeMap;
import PrireDex.PeakPerformance.Common.Cache.ProcMetLinkMap;
import PrireDex.PeakPerformance.Common.Configuration.CommonConfiguration;
import PrireDex.PeakPerformance.Common.Data.Batch;
import PrireDex.PeakPerformance.Common.Data.Key;
import PrireDex.PeakPerformance.Common.Data.Lot;
import PrireDex.PeakPerformance.Common.Data.ProcMetLinkGenerationRule;
import PrireDex.PeakPerformance.Common.Data.ProcMetMapKey;
import PrireDex.PeakPerformance.Common.Data.Substrate;
import PrireDex.PeakPerformance.Common.Definition.CODE_CATEGORY;
import PrireDex.PeakPerformance.Common.Definition.Constants;
import PrireDex.PeakPerformance.Common.Definition.METROLOGY_TYPE;
import PrireDex.PeakPerformance.Common.Definition.MET_PROC_MAPPING_KEY_TYPE;
import PrireDex.PeakPerformance.Common.Utility.DASService;
import PrireDex.PeakPerformance.Common.Utility.Log;
import PrireDex.PeakPerformance.DAS2.DBHandler.DAS2;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

/**
 * Has no fields: all state passes through parameters, the configured rule, and the ProcMetLinkMap
 * and CodeMap instances looked up by database name and log name on each use.
 */
public abstract class AbstractDelegateProcessMetrology implements IDelegateProcessMetrology {
    /**
     * Hands each lot of the batch to the lot overload on the same caller-owned connection. That
     * overload catches its own errors, so one failing lot does not stop the rest; this catch only
     * sees failures from reading the batch's lot map.
     */
    @Override
    public void createMetrologyDataLink(DAS2 p_das, String p_logName, Batch p_batch, String p_tid) {
        try {
            for (Lot l_lot : p_batch.getDataList().values()) {
                createMetrologyDataLink(p_das, p_logName, l_lot, p_tid);
            }
        } catch (Exception ex) {
            Log.writeErrorLog(p_logName, ex, p_tid);
        }
    }

    /**
     * Same as the connection-based batch overload, except that each lot passes through the
     * name-based lot overload, which opens and closes its own connection.
     */
    @Override
    public void createMetrologyDataLink(String p_dasName, String p_logName, Batch p_batch, String p_tid) {
        try {
            for (Lot l_lot : p_batch.getDataList().values()) {
                createMetrologyDataLink(p_dasName, p_logName, l_lot, p_tid);
            }
        } catch (Exception ex) {
            Log.writeErrorLog(p_logName, ex, p_tid);
        }
    }

    /**
     * Links metrology to one lot's process context: the PROCESS-type key is filled from the lot,
     * and the mapped keys with PREMETROLOGY type become the metrology side of each link. The
     * mapped key goes in as createDataLink's metrology key and the filled process key as its
     * process key.
     */
    @Override
    public void createMetrologyDataLink(DAS2 p_das, String p_logName, Lot p_lot, String p_tid) {
        try {
            // The rule is fetched on every call, so a changed configuration applies to the next
            // lot without any cached copy here.
            ProcMetLinkGenerationRule l_rule = CommonConfiguration.getProcMetLinkGenerationRule();
            ProcMetMapKey l_procKey = ProcMetLinkMap.getinstance(p_das.getDbName(), p_logName).getMapKey(
                    MET_PROC_MAPPING_KEY_TYPE.PROCESS);
            // generateMapKey writes the lot's context values into l_procKey's Key items; those
            // values later become bind values in createDataLink's process-side conditions. If any
            // item is missing from the context, nothing is linked for this lot.
            if (generateMapKey(p_das.getDbName(), p_logName, p_lot.getContextList(), p_tid, l_procKey)) {
                // getProcMetMap fills a key for the same key type again and looks up the mapped
                // set. It returns null when its fill fails or it catches an exception; iterating a
                // null set would end this method in the catch below with no links made.
                Set<ProcMetMapKey> l_mapKey =
                        getProcMetMap(p_das.getDbName(), p_logName, p_lot.getContextList(), p_tid,
                                MET_PROC_MAPPING_KEY_TYPE.PROCESS, METROLOGY_TYPE.PREMETROLOGY);
                for (ProcMetMapKey l_key : l_mapKey) {
                    // The switch has no default branch, so a search method other than the three
                    // listed creates no link for this key.
                    switch (l_rule.getSearchMethod()) {
                        case LOT_ONLY:
                            // LOT_ONLY needs a non-empty lot ID; the substrate ID passed is empty,
                            // so no substrate condition is added downstream.
                            if (p_lot.getLotID() != null && p_lot.getLotID().length() > 0) {
                                createDataLink(p_das, p_logName, p_tid, p_lot.getLotID(), "", l_key, l_procKey,
                                        METROLOGY_TYPE.PREMETROLOGY, l_rule);
                            }
                            break;
                        case SUBSTRATE_ONLY:
                            // SUBSTRATE_ONLY makes one call per substrate with a non-empty ID. The
                            // lot ID is passed too, but createDataLink's SUBSTRATE_ONLY branch
                            // filters by substrate only.
                            for (Substrate l_substrate : p_lot.getDataList().values()) {
                                if (l_substrate.getSubstrateID() != null && l_substrate.getSubstrateID().length() > 0) {
                                    createDataLink(p_das, p_logName, p_tid, p_lot.getLotID(),
                                            l_substrate.getSubstrateID(), l_key, l_procKey,
                                            METROLOGY_TYPE.PREMETROLOGY, l_rule);
                                }
                            }
                            break;
                        case LOT_SUBSTRATE:
                            // LOT_SUBSTRATE needs both IDs; an empty lot ID skips every substrate
                            // of the lot.
                            if (p_lot.getLotID() != null && p_lot.getLotID().length() > 0) {
                                for (Substrate l_substrate : p_lot.getDataList().values()) {
                                    if (l_substrate.getSubstrateID() != null
                                            && l_substrate.getSubstrateID().length() > 0) {
                                        createDataLink(p_das, p_logName, p_tid, p_lot.getLotID(),
                                                l_substrate.getSubstrateID(), l_key, l_procKey,
                                                METROLOGY_TYPE.PREMETROLOGY, l_rule);
                                    }
                                }
                            }
                            break;
                    }
                }
            }
        } catch (Exception ex) {
            Log.writeErrorLog(p_logName, ex, p_tid);
        }
    }

    /**
     * Same steps as the connection-based lot overload, but it opens its own connection by name and
     * closes it in finally.
     */
    @Override
    public void createMetrologyDataLink(String p_dasName, String p_logName, Lot p_lot, String p_tid) {
        DAS2 l_das = null;
        try {
            ProcMetLinkGenerationRule l_rule = CommonConfiguration.getProcMetLinkGenerationRule();
            ProcMetMapKey l_procKey = ProcMetLinkMap.getinstance(p_dasName, p_logName).getMapKey(
                    MET_PROC_MAPPING_KEY_TYPE.PROCESS);
            if (generateMapKey(p_dasName, p_logName, p_lot.getContextList(), p_tid, l_procKey)) {
                Set<ProcMetMapKey> l_mapKey =
                        getProcMetMap(p_dasName, p_logName, p_lot.getContextList(), p_tid,
                                MET_PROC_MAPPING_KEY_TYPE.PROCESS, METROLOGY_TYPE.PREMETROLOGY);
                // The connection is requested only after the key fill succeeds, so a lot whose
                // context lacks a key item never opens one. If getDAS2 throws, l_das stays null
                // and finally skips the close.
                l_das = DASService.getDAS2(p_dasName, p_logName);
                for (ProcMetMapKey l_key : l_mapKey) {
                    switch (l_rule.getSearchMethod()) {
                        case LOT_ONLY:
                            if (p_lot.getLotID() != null && p_lot.getLotID().length() > 0) {
                                createDataLink(l_das, p_logName, p_tid, p_lot.getLotID(), "", l_key, l_procKey,
                                        METROLOGY_TYPE.PREMETROLOGY, l_rule);
                            }
                            break;
                        case SUBSTRATE_ONLY:
                            for (Substrate l_substrate : p_lot.getDataList().values()) {
                                if (l_substrate.getSubstrateID() != null && l_substrate.getSubstrateID().length() > 0) {
                                    createDataLink(l_das, p_logName, p_tid, p_lot.getLotID(),
                                            l_substrate.getSubstrateID(), l_key, l_procKey,
                                            METROLOGY_TYPE.PREMETROLOGY, l_rule);
                                }
                            }
                            break;
                        case LOT_SUBSTRATE:
                            if (p_lot.getLotID() != null && p_lot.getLotID().length() > 0) {
                                for (Substrate l_substrate : p_lot.getDataList().values()) {
                                    if (l_substrate.getSubstrateID() != null
                                            && l_substrate.getSubstrateID().length() > 0) {
                                        createDataLink(l_das, p_logName, p_tid, p_lot.getLotID(),
                                                l_substrate.getSubstrateID(), l_key, l_procKey,
                                                METROLOGY_TYPE.PREMETROLOGY, l_rule);
                                    }
                                }
                            }
                            break;
                    }
                }
            }
        } catch (Exception ex) {
            Log.writeErrorLog(p_logName, ex, p_tid);
        } finally {
            if (l_das != null) {
                // Closed exactly once whenever it was opened, even if a createDataLink call or the
                // map lookup failed.
                l_das.close();
            }
        }
    }

    /**
     * Links metrology to a single substrate, and only when the rule's search method is
     * SUBSTRATE_ONLY and the substrate ID is non-empty. Under any other method this call does
     * nothing, because the lot overloads cover those cases.
     */
    @Override
    public void createMetrologyDataLink(DAS2 p_das, String p_logName, Substrate p_substrate, String p_tid) {
        try {
            ProcMetLinkGenerationRule l_rule = CommonConfiguration.getProcMetLinkGenerationRule();
            if (p_substrate.getSubstrateID() != null
                    && p_substrate.getSubstrateID().length() > 0
                    && l_rule.getSearchMethod().equals(
                            ProcMetLinkGenerationRule.PROC_MET_LINK_SEARCH_METHOD.SUBSTRATE_ONLY)) {
                ProcMetMapKey l_procKey = ProcMetLinkMap.getinstance(p_das.getDbName(), p_logName).getMapKey(
                        MET_PROC_MAPPING_KEY_TYPE.PROCESS);
                // The substrate's own context list, not its lot's, supplies the process key
                // values.
                if (generateMapKey(p_das.getDbName(), p_logName, p_substrate.getContextList(), p_tid, l_procKey)) {
                    Set<ProcMetMapKey> l_mapKey =
                            getProcMetMap(p_das.getDbName(), p_logName, p_substrate.getContextList(), p_tid,
                                    MET_PROC_MAPPING_KEY_TYPE.PROCESS, METROLOGY_TYPE.PREMETROLOGY);
                    for (ProcMetMapKey l_key : l_mapKey) {
                        // The lot ID is always empty here. createDataLink still returns early when
                        // the substrate ID equals the predefined lot-level substrate ID.
                        createDataLink(p_das, p_logName, p_tid, "", p_substrate.getSubstrateID(), l_key, l_procKey,
                                METROLOGY_TYPE.PREMETROLOGY, l_rule);
                    }
                }
            }
        } catch (Exception ex) {
            Log.writeErrorLog(p_logName, ex, p_tid);
        }
    }

    /**
     * Name-based counterpart of the connection-based substrate overload; the connection is opened
     * only after the mapped key set is found, and closed in finally.
     */
    @Override
    public void createMetrologyDataLink(String p_dasName, String p_logName, Substrate p_substrate, String p_tid) {
        DAS2 l_das = null;
        try {
            ProcMetLinkGenerationRule l_rule = CommonConfiguration.getProcMetLinkGenerationRule();
            if (p_substrate.getSubstrateID() != null
                    && p_substrate.getSubstrateID().length() > 0
                    && l_rule.getSearchMethod().equals(
                            ProcMetLinkGenerationRule.PROC_MET_LINK_SEARCH_METHOD.SUBSTRATE_ONLY)) {
                ProcMetMapKey l_procKey = ProcMetLinkMap.getinstance(p_dasName, p_logName).getMapKey(
                        MET_PROC_MAPPING_KEY_TYPE.PROCESS);
                if (generateMapKey(p_dasName, p_logName, p_substrate.getContextList(), p_tid, l_procKey)) {
                    Set<ProcMetMapKey> l_mapKey =
                            getProcMetMap(p_dasName, p_logName, p_substrate.getContextList(), p_tid,
                                    MET_PROC_MAPPING_KEY_TYPE.PROCESS, METROLOGY_TYPE.PREMETROLOGY);
                    l_das = DASService.getDAS2(p_dasName, p_logName);
                    for (ProcMetMapKey l_key : l_mapKey) {
                        createDataLink(l_das, p_logName, p_tid, "", p_substrate.getSubstrateID(), l_key, l_procKey,
                                METROLOGY_TYPE.PREMETROLOGY, l_rule);
                    }
                }
            }
        } catch (Exception ex) {
            Log.writeErrorLog(p_logName, ex, p_tid);
        } finally {
            if (l_das != null) {
                l_das.close();
            }
        }
    }

    /**
     * Hands each lot to the process-link lot overload on the caller's connection; this catch only
     * sees errors from reading the batch's lot map.
     */
    @Override
    public void createProcessDataLink(DAS2 p_das, String p_logName, Batch p_batch, String p_tid) {
        try {
            for (Lot l_lot : p_batch.getDataList().values()) {
                createProcessDataLink(p_das, p_logName, l_lot, p_tid);
            }
        } catch (Exception ex) {
            Log.writeErrorLog(p_logName, ex, p_tid);
        }
    }

    /**
     * Hands each lot to the name-based process-link lot overload, which manages a connection per
     * lot.
     */
    @Override
    public void createProcessDataLink(String p_dasName, String p_logName, Batch p_batch, String p_tid) {
        try {
            for (Lot l_lot : p_batch.getDataList().values()) {
                createProcessDataLink(p_dasName, p_logName, l_lot, p_tid);
            }
        } catch (Exception ex) {
            Log.writeErrorLog(p_logName, ex, p_tid);
        }
    }

    /**
     * Reverse direction of createMetrologyDataLink: the METROLOGY-type key is filled from the lot
     * context, and each mapped POSTMETROLOGY key becomes the process side of a link. When the rule
     * enables pre-metrology links, a second pass links the same metrology key to the mapped
     * PREMETROLOGY keys.
     */
    @Override
    public void createProcessDataLink(DAS2 p_das, String p_logName, Lot p_lot, String p_tid) {
        try {
            ProcMetLinkGenerationRule l_rule = CommonConfiguration.getProcMetLinkGenerationRule();
            ProcMetMapKey l_metKey = ProcMetLinkMap.getinstance(p_das.getDbName(), p_logName).getMapKey(
                    MET_PROC_MAPPING_KEY_TYPE.METROLOGY);
            if (generateMapKey(p_das.getDbName(), p_logName, p_lot.getContextList(), p_tid, l_metKey)) {
                Set<ProcMetMapKey> l_mapKey =
                        getProcMetMap(p_das.getDbName(), p_logName, p_lot.getContextList(), p_tid,
                                MET_PROC_MAPPING_KEY_TYPE.METROLOGY, METROLOGY_TYPE.POSTMETROLOGY);
                for (ProcMetMapKey l_key : l_mapKey) {
                    switch (l_rule.getSearchMethod()) {
                        case LOT_ONLY:
                            if (p_lot.getLotID() != null && p_lot.getLotID().length() > 0) {
                                // The argument order is the mirror of the metrology methods: the
                                // filled l_metKey is the metrology key and the mapped l_key is the
                                // process key.
                                createDataLink(p_das, p_logName, p_tid, p_lot.getLotID(), "", l_metKey, l_key,
                                        METROLOGY_TYPE.POSTMETROLOGY, l_rule);
                            }
                            break;
                        case SUBSTRATE_ONLY:
                            for (Substrate l_substrate : p_lot.getDataList().values()) {
                                if (l_substrate.getSubstrateID() != null && l_substrate.getSubstrateID().length() > 0) {
                                    createDataLink(p_das, p_logName, p_tid, p_lot.getLotID(),
                                            l_substrate.getSubstrateID(), l_metKey, l_key,
                                            METROLOGY_TYPE.POSTMETROLOGY, l_rule);
                                }
                            }
                            break;
                        case LOT_SUBSTRATE:
                            if (p_lot.getLotID() != null && p_lot.getLotID().length() > 0) {
                                for (Substrate l_substrate : p_lot.getDataList().values()) {
                                    if (l_substrate.getSubstrateID() != null
                                            && l_substrate.getSubstrateID().length() > 0) {
                                        createDataLink(p_das, p_logName, p_tid, p_lot.getLotID(),
                                                l_substrate.getSubstrateID(), l_metKey, l_key,
                                                METROLOGY_TYPE.POSTMETROLOGY, l_rule);
                                    }
                                }
                            }
                            break;
                    }
                }

                // The second lookup reuses the lot context and the filled metrology key; only the
                // requested link type changes, and METROLOGY_TYPE.PREMETROLOGY sets the reference
                // type literal written into each inserted row.
                if (l_rule.usePreMetroLink()) {
                    Set<ProcMetMapKey> l_mapPreKey =
                            getProcMetMap(p_das.getDbName(), p_logName, p_lot.getContextList(), p_tid,
                                    MET_PROC_MAPPING_KEY_TYPE.METROLOGY, METROLOGY_TYPE.PREMETROLOGY);
                    // Runs the same per-search-method ID selection as the first pass, so the same
                    // lots and substrates are considered for both link types.
                    for (ProcMetMapKey l_key : l_mapPreKey) {
                        switch (l_rule.getSearchMethod()) {
                            case LOT_ONLY:
                                if (p_lot.getLotID() != null && p_lot.getLotID().length() > 0) {
                                    createDataLink(p_das, p_logName, p_tid, p_lot.getLotID(), "", l_metKey, l_key,
                                            METROLOGY_TYPE.PREMETROLOGY, l_rule);
                                }
                                break;
                            case SUBSTRATE_ONLY:
                                for (Substrate l_substrate : p_lot.getDataList().values()) {
                                    if (l_substrate.getSubstrateID() != null
                                            && l_substrate.getSubstrateID().length() > 0) {
                                        createDataLink(p_das, p_logName, p_tid, p_lot.getLotID(),
                                                l_substrate.getSubstrateID(), l_metKey, l_key,
                                                METROLOGY_TYPE.PREMETROLOGY, l_rule);
                                    }
                                }
                                break;
                            case LOT_SUBSTRATE:
                                if (p_lot.getLotID() != null && p_lot.getLotID().length() > 0) {
                                    for (Substrate l_substrate : p_lot.getDataList().values()) {
                                        if (l_substrate.getSubstrateID() != null
                                                && l_substrate.getSubstrateID().length() > 0) {
                                            createDataLink(p_das, p_logName, p_tid, p_lot.getLotID(),
                                                    l_substrate.getSubstrateID(), l_metKey, l_key,
                                                    METROLOGY_TYPE.PREMETROLOGY, l_rule);
                                        }
                                    }
                                }
                                break;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Log.writeErrorLog(p_logName, ex, p_tid);
        }
    }

    /**
     * Name-based counterpart of the connection-based process lot overload; one connection, opened
     * after the first mapped set is found, serves both passes and is closed in finally.
     */
    @Override
    public void createProcessDataLink(String p_dasName, String p_logName, Lot p_lot, String p_tid) {
        DAS2 l_das = null;
        try {
            ProcMetLinkGenerationRule l_rule = CommonConfiguration.getProcMetLinkGenerationRule();
            ProcMetMapKey l_metKey = ProcMetLinkMap.getinstance(p_dasName, p_logName).getMapKey(
                    MET_PROC_MAPPING_KEY_TYPE.METROLOGY);
            if (generateMapKey(p_dasName, p_logName, p_lot.getContextList(), p_tid, l_metKey)) {
                Set<ProcMetMapKey> l_mapKey =
                        getProcMetMap(p_dasName, p_logName, p_lot.getContextList(), p_tid,
                                MET_PROC_MAPPING_KEY_TYPE.METROLOGY, METROLOGY_TYPE.POSTMETROLOGY);
                // Opened before the pre-metrology pass, so that pass reuses it instead of opening
                // another.
                l_das = DASService.getDAS2(p_dasName, p_logName);
                for (ProcMetMapKey l_key : l_mapKey) {
                    switch (l_rule.getSearchMethod()) {
                        case LOT_ONLY:
                            if (p_lot.getLotID() != null && p_lot.getLotID().length() > 0) {
                                createDataLink(l_das, p_logName, p_tid, p_lot.getLotID(), "", l_metKey, l_key,
                                        METROLOGY_TYPE.POSTMETROLOGY, l_rule);
                            }
                            break;
                        case SUBSTRATE_ONLY:
                            for (Substrate l_substrate : p_lot.getDataList().values()) {
                                if (l_substrate.getSubstrateID() != null && l_substrate.getSubstrateID().length() > 0) {
                                    createDataLink(l_das, p_logName, p_tid, p_lot.getLotID(),
                                            l_substrate.getSubstrateID(), l_metKey, l_key,
                                            METROLOGY_TYPE.POSTMETROLOGY, l_rule);
                                }
                            }
                            break;
                        case LOT_SUBSTRATE:
                            if (p_lot.getLotID() != null && p_lot.getLotID().length() > 0) {
                                for (Substrate l_substrate : p_lot.getDataList().values()) {
                                    if (l_substrate.getSubstrateID() != null
                                            && l_substrate.getSubstrateID().length() > 0) {
                                        createDataLink(l_das, p_logName, p_tid, p_lot.getLotID(),
                                                l_substrate.getSubstrateID(), l_metKey, l_key,
                                                METROLOGY_TYPE.POSTMETROLOGY, l_rule);
                                    }
                                }
                            }
                            break;
                    }
                }

                if (l_rule.usePreMetroLink()) {
                    Set<ProcMetMapKey> l_mapPreKey =
                            getProcMetMap(p_dasName, p_logName, p_lot.getContextList(), p_tid,
                                    MET_PROC_MAPPING_KEY_TYPE.METROLOGY, METROLOGY_TYPE.PREMETROLOGY);
                    for (ProcMetMapKey l_key : l_mapPreKey) {
                        switch (l_rule.getSearchMethod()) {
                            case LOT_ONLY:
                                if (p_lot.getLotID() != null && p_lot.getLotID().length() > 0) {
                                    createDataLink(l_das, p_logName, p_tid, p_lot.getLotID(), "", l_metKey, l_key,
                                            METROLOGY_TYPE.PREMETROLOGY, l_rule);
                                }
                                break;
                            case SUBSTRATE_ONLY:
                                for (Substrate l_substrate : p_lot.getDataList().values()) {
                                    if (l_substrate.getSubstrateID() != null
                                            && l_substrate.getSubstrateID().length() > 0) {
                                        createDataLink(l_das, p_logName, p_tid, p_lot.getLotID(),
                                                l_substrate.getSubstrateID(), l_metKey, l_key,
                                                METROLOGY_TYPE.PREMETROLOGY, l_rule);
                                    }
                                }
                                break;
                            case LOT_SUBSTRATE:
                                if (p_lot.getLotID() != null && p_lot.getLotID().length() > 0) {
                                    for (Substrate l_substrate : p_lot.getDataList().values()) {
                                        if (l_substrate.getSubstrateID() != null
                                                && l_substrate.getSubstrateID().length() > 0) {
                                            createDataLink(l_das, p_logName, p_tid, p_lot.getLotID(),
                                                    l_substrate.getSubstrateID(), l_metKey, l_key,
                                                    METROLOGY_TYPE.PREMETROLOGY, l_rule);
                                        }
                                    }
                                }
                                break;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Log.writeErrorLog(p_logName, ex, p_tid);
        } finally {
            if (l_das != null) {
                l_das.close();
            }
        }
    }

    /**
     * Unlike the metrology substrate overloads, this one does not check the search method. The
     * substrate ID check comes first in the condition, so short-circuiting skips the key fill for
     * an empty ID.
     */
    @Override
    public void createProcessDataLink(DAS2 p_das, String p_logName, Substrate p_substrate, String p_tid) {
        try {
            ProcMetLinkGenerationRule l_rule = CommonConfiguration.getProcMetLinkGenerationRule();
            ProcMetMapKey l_metKey = ProcMetLinkMap.getinstance(p_das.getDbName(), p_logName).getMapKey(
                    MET_PROC_MAPPING_KEY_TYPE.METROLOGY);
            if (p_substrate.getSubstrateID() != null
                    && p_substrate.getSubstrateID().length() > 0
                    && generateMapKey(p_das.getDbName(), p_logName, p_substrate.getContextList(), p_tid, l_metKey)) {
                Set<ProcMetMapKey> l_mapKey =
                        getProcMetMap(p_das.getDbName(), p_logName, p_substrate.getContextList(), p_tid,
                                MET_PROC_MAPPING_KEY_TYPE.METROLOGY, METROLOGY_TYPE.POSTMETROLOGY);
                for (ProcMetMapKey l_key : l_mapKey) {
                    // The lot ID is always empty here, so createDataLink adds no lot_id condition
                    // in any branch, and under LOT_ONLY it adds no substrate condition either.
                    createDataLink(p_das, p_logName, p_tid, "", p_substrate.getSubstrateID(), l_metKey, l_key,
                            METROLOGY_TYPE.POSTMETROLOGY, l_rule);
                }

                if (l_rule.usePreMetroLink()) {
                    Set<ProcMetMapKey> l_mapPreKey =
                            getProcMetMap(p_das.getDbName(), p_logName, p_substrate.getContextList(), p_tid,
                                    MET_PROC_MAPPING_KEY_TYPE.METROLOGY, METROLOGY_TYPE.PREMETROLOGY);
                    for (ProcMetMapKey l_key : l_mapPreKey) {
                        createDataLink(p_das, p_logName, p_tid, "", p_substrate.getSubstrateID(), l_metKey, l_key,
                                METROLOGY_TYPE.PREMETROLOGY, l_rule);
                    }
                }
            }
        } catch (Exception ex) {
            Log.writeErrorLog(p_logName, ex, p_tid);
        }
    }

    /**
     * Name-based counterpart of the connection-based process substrate overload; the connection
     * opened before the post-metrology loop is shared with the pre-metrology loop and closed in
     * finally.
     */
    @Override
    public void createProcessDataLink(String p_dasName, String p_logName, Substrate p_substrate, String p_tid) {
        DAS2 l_das = null;
        try {
            ProcMetLinkGenerationRule l_rule = CommonConfiguration.getProcMetLinkGenerationRule();
            ProcMetMapKey l_metKey = ProcMetLinkMap.getinstance(p_dasName, p_logName).getMapKey(
                    MET_PROC_MAPPING_KEY_TYPE.METROLOGY);
            if (p_substrate.getSubstrateID() != null
                    && p_substrate.getSubstrateID().length() > 0
                    && generateMapKey(p_dasName, p_logName, p_substrate.getContextList(), p_tid, l_metKey)) {
                Set<ProcMetMapKey> l_mapKey =
                        getProcMetMap(p_dasName, p_logName, p_substrate.getContextList(), p_tid,
                                MET_PROC_MAPPING_KEY_TYPE.METROLOGY, METROLOGY_TYPE.POSTMETROLOGY);
                l_das = DASService.getDAS2(p_dasName, p_logName);
                for (ProcMetMapKey l_key : l_mapKey) {
                    createDataLink(l_das, p_logName, p_tid, "", p_substrate.getSubstrateID(), l_metKey, l_key,
                            METROLOGY_TYPE.POSTMETROLOGY, l_rule);
                }
                if (l_rule.usePreMetroLink()) {
                    Set<ProcMetMapKey> l_mapPreKey =
                            getProcMetMap(p_dasName, p_logName, p_substrate.getContextList(), p_tid,
                                    MET_PROC_MAPPING_KEY_TYPE.METROLOGY, METROLOGY_TYPE.PREMETROLOGY);
                    for (ProcMetMapKey l_key : l_mapPreKey) {
                        createDataLink(l_das, p_logName, p_tid, "", p_substrate.getSubstrateID(), l_metKey, l_key,
                                METROLOGY_TYPE.PREMETROLOGY, l_rule);
                    }
                }
            }
        } catch (Exception ex) {
            Log.writeErrorLog(p_logName, ex, p_tid);
        } finally {
            if (l_das != null) {
                l_das.close();
            }
        }
    }

    /**
     * Fills the key for the requested key type from the context and, only if every item was found,
     * returns the mapped keys of the requested link type. It returns null when the fill fails or
     * any exception is caught.
     */
    private Set<ProcMetMapKey> getProcMetMap(String p_dasName, String p_logName,
            Map<String, String> p_contextList, String p_tid, MET_PROC_MAPPING_KEY_TYPE p_keyType,
            METROLOGY_TYPE p_linkType) {
        Set<ProcMetMapKey> l_tempSet = null;
        try {
            // The key comes from the same per-database, per-log map instance that supplies the
            // mapped data, so getMapData looks up the values just written into it.
            ProcMetMapKey l_key = ProcMetLinkMap.getinstance(p_dasName, p_logName).getMapKey(p_keyType);
            boolean l_isReadyToFind = generateMapKey(p_dasName, p_logName, p_contextList, p_tid, l_key);
            if (l_isReadyToFind) {
                l_tempSet = ProcMetLinkMap.getinstance(p_dasName, p_logName).getMapData(l_key, p_keyType, p_linkType);
            }
        } catch (Exception ex) {
            Log.writeErrorLog(p_logName, ex, p_tid);
        }
        return l_tempSet;
    }

    /**
     * Fills the key values from the context list, looking items up by name or by their context-type code.
     * Returns false when any key item cannot be found.
     */
    private boolean generateMapKey(String p_dasName, String p_logName, Map<String, String> p_contextList, String p_tid,
            ProcMetMapKey p_mapKey) {
        boolean l_isReady = true;
        try {
            // An empty key list leaves l_isReady true, so a key with no items always counts as
            // found.
            for (Key l_item : p_mapKey.getKeys()) {
                if (p_contextList.containsKey(l_item.getItemName())) {
                    l_item.setItemValue(p_contextList.get(l_item.getItemName()));
                } else {
                    // The code lookup runs twice, once for the test and once for the value; both
                    // must map the name to the same context entry.
                    if (p_contextList.containsKey(CodeMap.getInstance(p_dasName, p_logName).getCode(
                            CODE_CATEGORY.CONTEXT_TYPE, l_item.getItemName()))) {
                        l_item.setItemValue(p_contextList.get(CodeMap.getInstance(p_dasName, p_logName).getCode(
                                CODE_CATEGORY.CONTEXT_TYPE, l_item.getItemName())));
                    } else {
                        l_isReady = false;
                        // Stopping here leaves earlier items holding this context's values and
                        // later items holding whatever values they held before.
                        break;
                    }
                }
            }
        } catch (Exception ex) {
            // Any exception counts as not found, so callers skip linking instead of seeing the
            // error.
            l_isReady = false;
            Log.writeErrorLog(p_logName, ex, p_tid);
        }
        return l_isReady;
    }

    /**
     * Builds and runs one INSERT ... SELECT that joins a process derived table (proc) with a
     * metrology derived table (met) and inserts one row per joined pair, numbered from
     * seq_met_proc_data_lnk_pp. Conditions come from p_procKey on the process side and p_metKey on
     * the metrology side, and their values are bound rather than inlined.
     */
    private void createDataLink(DAS2 p_das, String p_logName, String p_tid, String p_lotID, String p_substrateID,
            ProcMetMapKey p_metKey, ProcMetMapKey p_procKey, METROLOGY_TYPE p_metType, ProcMetLinkGenerationRule p_rule) {
        /* [LOT, SUBSTRATE]      1. eqp_run Lot      2. eqp_substrate Lot+Substrate      3. met_data Lot+Substrate */
        /* [SUBSTRATE ONLY]      1. eqp_run Null      2. eqp_substrate Substrate      3. met_data Substrate */
        final String l_insertQuery =
                " INSERT INTO met_proc_data_lnk_pp             "
                        + " (rawid, met_data_trx_rawid, eqp_module_id, main_module_id, context_key, operation_id,             "
                        + " lot_id, substrate_id, lot_type_cd, product_id, recipe_id, event_dtts, rsd_01,             "
                        + " rsd_02, rsd_03, rsd_04, rsd_05, rsd_06, rsd_07, rsd_08, rsd_09, rsd_10, rsd_11,             "
                        + " rsd_12, rsd_13, rsd_14, rsd_15, rsd_16, rsd_17, rsd_18, rsd_19, rsd_20,             "
                        + " reference_type_cd, create_dtts, create_by, last_update_dtts, last_update_by)     "
                        + " (SELECT seq_met_proc_data_lnk_pp.NEXTVAL, met.met_data_trx_rawid, proc.eqp_module_id,             "
                        + " proc.main_module_id, proc.context_key, proc.operation_id, proc.lot_id,             "
                        + " proc.substrate_id, proc.lot_type_cd, proc.product_id, proc.recipe_id, proc.event_dtts,             "
                        + " proc.rsd_01, proc.rsd_02, proc.rsd_03, proc.rsd_04, proc.rsd_05, proc.rsd_06,             "
                        + " proc.rsd_07, proc.rsd_08, proc.rsd_09, proc.rsd_10, proc.rsd_11, proc.rsd_12, proc.rsd_13,             "
                        + " proc.rsd_14, proc.rsd_15, proc.rsd_16, proc.rsd_17, proc.rsd_18, proc.rsd_19, proc.rsd_20, ";
        // The metrology type's short name is inserted as a quoted literal right before this
        // fragment, so the reference_type_cd that follows acts as its column alias, and its value
        // is not a bind parameter.
        final String l_insertSubQuery =
                "          reference_type_cd, SYSDATE AS create_dtts, 'DCP' AS create_by, SYSDATE AS last_update_dtts, 'DCP' AS last_update_by FROM ";

        // Lot-level process rows take the literal '-' as substrate_id, because eqp_run_info_trx_pp
        // is read without the substrate table.
        final String l_procLotQuery =
                " SELECT run.eqp_module_id, run.main_module_id, run.context_key,          run.operation_id, run.lot_id, '-' AS substrate_id,          run.lot_type_cd, run.product_id, run.recipe_id, run.event_dtts,          run.rsd_01, run.rsd_02, run.rsd_03, run.rsd_04, run.rsd_05,          run.rsd_06, run.rsd_07, run.rsd_08, run.rsd_09, run.rsd_10,          run.rsd_11, run.rsd_12, run.rsd_13, run.rsd_14, run.rsd_15,          run.rsd_16, run.rsd_17, run.rsd_18, run.rsd_19, run.rsd_20     FROM eqp_run_info_trx_pp run ";

        // Substrate-level process rows: one row per substrate record joined to its parent run
        // through eqp_run_info_trx_rawid.
        final String l_procSubstrateQuery =
                " SELECT run.eqp_module_id, run.main_module_id, run.context_key,         run.operation_id, run.lot_id, sub.substrate_id,         run.lot_type_cd, run.product_id, run.recipe_id, run.event_dtts,         run.rsd_01, run.rsd_02, run.rsd_03, run.rsd_04, run.rsd_05,         run.rsd_06, run.rsd_07, run.rsd_08, run.rsd_09, run.rsd_10,         run.rsd_11, run.rsd_12, run.rsd_13, run.rsd_14, run.rsd_15,         run.rsd_16, run.rsd_17, run.rsd_18, run.rsd_19, run.rsd_20    FROM eqp_run_info_trx_pp run INNER JOIN eqp_substrate_info_trx_pp sub      ON run.rawid = sub.eqp_run_info_trx_rawid ";

        // The metrology side supplies only the measurement rawid plus the lot and substrate IDs
        // used by the join condition.
        final String l_metSubstrateQuery =
                " SELECT rawid AS met_data_trx_rawid, lot_id, substrate_id    FROM met_data_trx_pp metro ";
        String l_query = "";
        try {
            // These two combinations insert nothing: SUBSTRATE_ONLY with the lot-level substrate ID
            // "-", and LOT_ONLY with the batch-level substrate ID "+". All other IDs continue.
            if ((p_rule.getSearchMethod().equals(ProcMetLinkGenerationRule.PROC_MET_LINK_SEARCH_METHOD.SUBSTRATE_ONLY)
                    && p_substrateID.equals(Constants.PreDefineSubStrateID.SUBSTRATE_ID_FOR_LOT))
                    || (p_rule.getSearchMethod().equals(ProcMetLinkGenerationRule.PROC_MET_LINK_SEARCH_METHOD.LOT_ONLY)
                            && p_substrateID.equals(Constants.PreDefineSubStrateID.SUBSTRATE_ID_FOR_BATCH))) {
                // Returns before any SQL is built or run, so these combinations also log nothing.
                return;
            }

            // Parallel bind lists: entry i of l_columns is the value for the i-th question mark in
            // l_query, and entry i of l_types its JDBC type. Every fragment is appended to l_query
            // in the same step that adds its values, which keeps the two in step.
            ArrayList<Object> l_columns = new ArrayList<Object>();
            ArrayList<Object> l_types = new ArrayList<Object>();

            l_query = l_insertQuery;
            // Example: if ShortName() returned X, the select list would read "... proc.rsd_20, 'X'
            // reference_type_cd, SYSDATE AS create_dtts ... FROM ".
            l_query = l_query + "'" + p_metType.ShortName() + "'" + l_insertSubQuery;
            // Opens the proc derived table; each branch closes it with " ) proc " before adding
            // the met join.
            l_query = l_query + " (";

            switch (p_rule.getSearchMethod()) {
                // LOT_ONLY: the process side is the lot-level run rows UNION ALL every substrate
                // row of the same lot, both filtered by lot ID and the process key, and joined to
                // metrology rows of that lot on lot_id alone.
                case LOT_ONLY:
                    l_query = l_query + l_procLotQuery;
                    l_query =
                            l_query
                                    + getWhereCondition(p_procKey, l_columns, l_types, p_lotID, "", "EVENT_DTTS",
                                            p_rule.getMaxTimeComparison());
                    l_query +=
                            getMultiSubQuery(p_procKey, l_columns, l_types, p_rule.getMultiMethod(), p_lotID, "", true,
                                    p_rule.getMaxTimeComparison());

                    l_query = l_query + " UNION ALL ";

                    // The second half is also filtered by lot ID only, so it brings in every
                    // substrate of the lot, each with its real substrate_id.
                    l_query = l_query + l_procSubstrateQuery;
                    l_query = l_query + getWhereCondition(p_procKey, l_columns, l_types, p_lotID, "", "EVENT_DTTS",
                            p_rule.getMaxTimeComparison());
                    l_query +=
                            getMultiSubQuery(p_procKey, l_columns, l_types, p_rule.getMultiMethod(), p_lotID, "", true,
                                    p_rule.getMaxTimeComparison());
                    l_query = l_query + " ) proc ";

                    l_query = l_query + " INNER JOIN ( ";
                    l_query = l_query + l_metSubstrateQuery;
                    // The metrology filter uses the measurement time column and the metrology key
                    // items; it adds bind values after all process-side values, matching their
                    // textual order.
                    l_query = l_query + getWhereCondition(p_metKey, l_columns, l_types, p_lotID, "", "MEASURE_TRX_DTTS",
                            p_rule.getMaxTimeComparison());
                    // isProcMulti false makes getMultiSubQuery read met_data_trx_pp and
                    // MEASURE_TRX_DTTS instead of the run tables.
                    l_query +=
                            getMultiSubQuery(p_metKey, l_columns, l_types, p_rule.getMultiMethod(), p_lotID, "", false,
                                    p_rule.getMaxTimeComparison());
                    l_query = l_query + " ) met ON proc.lot_id = met.lot_id ";
                    break;
                // SUBSTRATE_ONLY: only substrate-level process rows are read, and both sides are
                // filtered by substrate ID without a lot condition, so the join matches on
                // substrate_id alone.
                case SUBSTRATE_ONLY:
                    l_query = l_query + l_procSubstrateQuery;
                    l_query =
                            l_query
                                    + getWhereCondition(p_procKey, l_columns, l_types, "", p_substrateID, "EVENT_DTTS",
                                            p_rule.getMaxTimeComparison());
                    l_query +=
                            getMultiSubQuery(p_procKey, l_columns, l_types, p_rule.getMultiMethod(), "", p_substrateID,
                                    true, p_rule.getMaxTimeComparison());
                    l_query = l_query + " ) proc ";

                    l_query = l_query + " INNER JOIN ( ";
                    l_query = l_query + l_metSubstrateQuery;
                    l_query =
                            l_query
                                    + getWhereCondition(p_metKey, l_columns, l_types, "", p_substrateID,
                                            "MEASURE_TRX_DTTS", p_rule.getMaxTimeComparison());
                    l_query +=
                            getMultiSubQuery(p_metKey, l_columns, l_types, p_rule.getMultiMethod(), "", p_substrateID,
                                    false, p_rule.getMaxTimeComparison());
                    l_query = l_query + " ) met ON proc.substrate_id = met.substrate_id ";
                    break;
                // LOT_SUBSTRATE: lot-level run rows filtered by lot, UNION ALL substrate rows
                // filtered by lot and substrate; metrology rows are filtered by both and joined on
                // both.
                case LOT_SUBSTRATE:
                    l_query = l_query + l_procLotQuery;
                    l_query =
                            l_query
                                    + getWhereCondition(p_procKey, l_columns, l_types, p_lotID, "", "EVENT_DTTS",
                                            p_rule.getMaxTimeComparison());
                    l_query +=
                            getMultiSubQuery(p_procKey, l_columns, l_types, p_rule.getMultiMethod(), p_lotID, "", true,
                                    p_rule.getMaxTimeComparison());
                    l_query = l_query + " UNION ALL ";
                    l_query = l_query + l_procSubstrateQuery;
                    l_query =
                            l_query
                                    + getWhereCondition(p_procKey, l_columns, l_types, p_lotID, p_substrateID,
                                            "EVENT_DTTS", p_rule.getMaxTimeComparison());
                    l_query +=
                            getMultiSubQuery(p_procKey, l_columns, l_types, p_rule.getMultiMethod(), p_lotID,
                                    p_substrateID, true, p_rule.getMaxTimeComparison());
                    l_query = l_query + " ) proc ";

                    l_query = l_query + " INNER JOIN ( ";
                    l_query = l_query + l_metSubstrateQuery;
                    l_query =
                            l_query
                                    + getWhereCondition(p_metKey, l_columns, l_types, p_lotID, p_substrateID,
                                            "MEASURE_TRX_DTTS", p_rule.getMaxTimeComparison());
                    l_query +=
                            getMultiSubQuery(p_metKey, l_columns, l_types, p_rule.getMultiMethod(), p_lotID,
                                    p_substrateID, false, p_rule.getMaxTimeComparison());
                    // The lot-level half carries substrate_id '-', and met is restricted to
                    // p_substrateID, so those rows join only when p_substrateID is '-' itself.
                    l_query = l_query + " ) met ON proc.lot_id = met.lot_id AND proc.substrate_id = met.substrate_id ";
                    break;
            }

            // Closes the SELECT that l_insertQuery opened after the INSERT column list.
            l_query = l_query + ")";

            // The search method is logged separately from the query text, so a summary log can be
            // read without the full statement.
            Log.writeLog(p_logName,
                    "MET_PROC_LINK insert search method : " + p_rule.getSearchMethod().name(),
                    (short) 10, p_tid);
            Log.writeLog(p_logName, "MET_PROC_LINK insert query : " + l_query, (short) 40, p_tid);
            // Logs each bind value and type by index, which lines them up with the question marks
            // when a statement fails.
            for (int i = 0; i < l_columns.size(); i++) {
                Log.writeLog(p_logName, "COLUMN MAP[" + i + "] : " + l_columns.get(i), (short) 40, p_tid);
            }
            for (int i = 0; i < l_types.size(); i++) {
                Log.writeLog(p_logName, "TYPE MAP[" + i + "] : " + l_types.get(i), (short) 40, p_tid);
            }

            // The statement name passed to DAS2 ends with the search method, so each method's
            // statement is identified separately. The returned count is logged as the number of
            // rows inserted.
            int l_cnt =
                    p_das.execute("CREATE_MET_PROC_LINK_BY_" + p_rule.getSearchMethod().name(), l_query, l_columns,
                            l_types);
            Log.writeLog(p_logName, "MET_PROC_LINK insert cnt : " + l_cnt, (short) 10, p_tid);

        } catch (Exception ex) {
            // A failed insert is logged and swallowed, so the caller goes on to the next key or
            // substrate.
            Log.writeErrorLog(p_logName, ex, p_tid);
        }
    }

    /**
     * Returns WHERE text for one derived table and appends a bind value and type for each
     * placeholder. Example with lot L1, no substrate, one key item OPERATION_ID holding OP and
     * time limit 7: "WHERE 1=1 AND EVENT_DTTS BETWEEN SYSDATE - 7 AND SYSDATE + 0.1 AND lot_id = ?
     * AND OPERATION_ID = ?", with values [L1, OP] and types [VARCHAR, VARCHAR].
     */
    private String getWhereCondition(ProcMetMapKey p_mapKey, ArrayList<Object> p_columns, ArrayList<Object> p_types,
            String p_lotID, String p_substrateID, String p_timeColumnName, String p_timeLimit) {
        // Oracle date arithmetic counts in days: the window runs from p_timeLimit days before now
        // to 0.1 day, 2.4 hours, after now. p_timeLimit is spliced in as text rather than bound.
        String l_query = " WHERE 1=1 AND " + p_timeColumnName + " BETWEEN SYSDATE - " + p_timeLimit + " AND SYSDATE + 0.1 ";

        // An empty or null ID adds no condition, which is how callers ask for "any lot" or "any
        // substrate".
        if (p_lotID != null && p_lotID.length() > 0) {
            l_query = l_query + " AND lot_id = ? ";
            p_columns.add(p_lotID);
            p_types.add(getColumnType("LOT_ID"));
        }

        if (p_substrateID != null && p_substrateID.length() > 0) {
            l_query = l_query + " AND substrate_id = ? ";
            p_columns.add(p_substrateID);
            p_types.add(getColumnType("SUBSTRATE_ID"));
        }

        // Each key item name is written into the SQL as a column name, and its current value, set
        // by generateMapKey, is bound.
        for (Key l_key : p_mapKey.getKeys()) {
            l_query = l_query + " AND " + l_key.getItemName() + " = ? ";
            p_columns.add(l_key.getItemValue());
            p_types.add(getColumnType(l_key.getItemName()));
        }

        return l_query;
    }

    /**
     * Builds a condition restricting rows to the latest or earliest time per key group;
     * empty when every matching row is to be linked.
     */
    private String getMultiSubQuery(ProcMetMapKey p_mapKey, ArrayList<Object> p_columns, ArrayList<Object> p_types,
            ProcMetLinkGenerationRule.PROC_MET_LINK_MULTI_METHOD p_method, String p_lotID, String p_substrateID,
            boolean isProcMulti, String p_timeLimit) {
        String l_query = "";
        // ALL returns an empty string and adds no bind values, so every row in the time window
        // that matches the conditions is linked.
        if (!p_method.equals(ProcMetLinkGenerationRule.PROC_MET_LINK_MULTI_METHOD.ALL)) {
            String l_condition = "";
            String l_selectQuery = "";
            String l_selectCondition = "";
            String l_groupBy = " GROUP BY ";

            // The process side reads the run table, joined to the substrate table only when a
            // substrate ID is given, and its key columns are qualified with run.
            if (isProcMulti) {
                l_condition = " AND (EVENT_DTTS ";
                // LASTEST_METROLOGY picks MAX, the latest time per group; any other non-ALL method
                // picks MIN, the earliest.
                l_selectQuery =
                        p_method.equals(ProcMetLinkGenerationRule.PROC_MET_LINK_MULTI_METHOD.LASTEST_METROLOGY)
                                ? " (SELECT MAX(EVENT_DTTS) EVENT_DTTS "
                                : " (SELECT MIN(EVENT_DTTS) EVENT_DTTS ";
                l_selectCondition =
                        p_substrateID != null && p_substrateID.length() > 0 ? " FROM EQP_RUN_INFO_TRX_PP run "
                                     + "INNER JOIN EQP_SUBSTRATE_INFO_TRX_PP sub ON run.rawid = sub.eqp_run_info_trx_rawid WHERE 1=1 AND EVENT_DTTS BETWEEN SYSDATE - "
                                        + p_timeLimit + " AND SYSDATE + 0.1 "
                                : " FROM EQP_RUN_INFO_TRX_PP run WHERE 1=1 AND EVENT_DTTS BETWEEN SYSDATE - "
                                        + p_timeLimit
                                        + " AND SYSDATE + 0.1 ";

            } else {
                // The metrology side reads met_data_trx_pp directly, so its key columns are
                // written without a table prefix.
                l_condition = " AND (MEASURE_TRX_DTTS ";
                l_selectQuery =
                        p_method.equals(ProcMetLinkGenerationRule.PROC_MET_LINK_MULTI_METHOD.LASTEST_METROLOGY)
                                ? " (SELECT MAX(MEASURE_TRX_DTTS) MEASURE_TRX_DTTS "
                                : " (SELECT MIN(MEASURE_TRX_DTTS) MEASURE_TRX_DTTS ";
                l_selectCondition = " FROM MET_DATA_TRX_PP WHERE 1=1 AND MEASURE_TRX_DTTS BETWEEN SYSDATE - "
                        + p_timeLimit + " AND SYSDATE + 0.1 ";
            }

            // Each grouping column is added in one step to the tuple, the inner select list and
            // the GROUP BY, so the tuple on the left of IN and the subquery columns stay aligned
            // position by position.
            if (p_lotID != null && p_lotID.length() > 0) {
                l_condition = l_condition + ", lot_id ";
                l_selectQuery = l_selectQuery + ", lot_id ";
                l_groupBy = l_groupBy + ", lot_id ";
                // The inner subquery repeats the ID filter with its own placeholder and bind
                // value, separate from the one added by getWhereCondition.
                l_selectCondition = l_selectCondition + " AND lot_id = ? ";

                p_columns.add(p_lotID);
                p_types.add(getColumnType("LOT_ID"));
            }

            if (p_substrateID != null && p_substrateID.length() > 0) {
                l_condition = l_condition + ", substrate_id ";
                l_selectQuery = l_selectQuery + ", substrate_id ";
                l_groupBy = l_groupBy + ", substrate_id ";
                l_selectCondition = l_selectCondition + " AND substrate_id = ? ";

                p_columns.add(p_substrateID);
                p_types.add(getColumnType("SUBSTRATE_ID"));
            }

            for (Key l_key : p_mapKey.getKeys()) {
                l_condition = l_condition + ", " + l_key.getItemName();
                l_selectQuery = l_selectQuery + ", " + l_key.getItemName();
                l_groupBy = l_groupBy + ", " + l_key.getItemName();
                // Qualifying with run. is needed on the process side because the inner query may
                // join the substrate table.
                if (isProcMulti) {
                    l_selectCondition = l_selectCondition + " AND run." + l_key.getItemName() + " = ? ";
                } else {
                    l_selectCondition = l_selectCondition + " AND " + l_key.getItemName() + " = ? ";
                }

                p_columns.add(l_key.getItemValue());
                p_types.add(getColumnType(l_key.getItemName()));
            }

            // Every added column starts with ", ", so replaceAll removes the comma after GROUP BY.
            // Example, lot L1 and key OPERATION_ID with MAX: " AND (EVENT_DTTS , lot_id ,
            // OPERATION_ID) IN (SELECT MAX(EVENT_DTTS) EVENT_DTTS , lot_id , OPERATION_ID FROM
            // EQP_RUN_INFO_TRX_PP run WHERE ... AND lot_id = ? AND run.OPERATION_ID = ? GROUP BY
            // lot_id , OPERATION_ID)".
            l_query =
                    l_condition + ") IN " + l_selectQuery + l_selectCondition
                            + l_groupBy.replaceAll(" GROUP BY , ", " GROUP BY ") + ")";
        }
        return l_query;
    }

    /**
     * Maps a column name to the java.sql.Types code sent with its bind value: NUMERIC for three
     * rawid or slot columns, TIMESTAMP for four date columns, and VARCHAR for any other name.
     */
    private int getColumnType(String p_columnName) {
        int l_type = 0;

        // Upper-casing first lets key item names match the list below whatever their case; the
        // caller's string is not changed.
        p_columnName = p_columnName.toUpperCase();

        if (p_columnName.equals("RAWID") || p_columnName.equals("CASSETTE_SLOT")
                || p_columnName.equals("EQP_RUN_INFO_TRX_RAWID")) {
            l_type = Types.NUMERIC;
        } else if (p_columnName.equals("EVENT_DTTS") || p_columnName.equals("MEASURE_TRX_DTTS")
                || p_columnName.equals("CREATE_DTTS") || p_columnName.equals("LAST_UPDATE_DTTS")) {
            l_type = Types.TIMESTAMP;
        } else {
            // Lot IDs, substrate IDs and every key item name not listed above are bound as
            // VARCHAR.
            l_type = Types.VARCHAR;
        }

        return l_type;
    }
}
