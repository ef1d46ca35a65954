package PrireDex.PeakPerformance.Common.Cache;

import PrireDex.PeakPerformance.Common.Data.ProcMetMapContext;
import PrireDex.PeakPerformance.Common.Data.ProcMetMapKey;
import PrireDex.PeakPerformance.Common.Definition.METROLOGY_TYPE;
import PrireDex.PeakPerformance.Common.Definition.MET_PROC_MAPPING_KEY_TYPE;
import PrireDex.PeakPerformance.Common.Utility.DASService;
import PrireDex.PeakPerformance.Common.Utility.Log;
import PrireDex.PeakPerformance.DAS2.DBHandler.DAS2;
import PrireDex.PeakPerformance.DAS2.DBHandler.DBRecord;
import PrireDex.PeakPerformance.DAS2.Util.AbstractQueryParameter;
import PrireDex.PeakPerformance.DAS2.Util.QueryParameter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 공정과 계측을 연결 시키는 Mapping 정보를 관리하는 class ProcMetMapKey의 구조와 ProcMetMapContext를 기반으로 데이터를 load한다.
 * <p>
 * 이 클래스는 공정 계측 연결 Mapping 정보를 Data로드 및 Key 구조 정보를 로딩한다. ProcMetMapKey의 프로세스, 계측데이터를 하나의 Map으로 구성한다.
 * ProcMetMapContext의 context 를 ProcMetMapKey의 set에 저장한다.
 *                       공정, 계측 <ProcMetMapKey>
 *                                       - (context) <ProcMetMapContext>
 */
public class ProcMetLinkMap {
    private static volatile ProcMetLinkMap procMetLinkMap = null;
    private static Object           lockObj         = new Object();

    private ProcMetMapKey           procKey         = null;
    private ProcMetMapKey           metKey          = null;

    // Process 기준의 Mapping Map
    private Map<String, Map<METROLOGY_TYPE, Set<ProcMetMapKey>>>      procMap     = null;

    // Metrology 기준의 Mapping Map
    private Map<String, Map<METROLOGY_TYPE, Set<ProcMetMapKey>>>      metMap      = null;

    /**
     * class를 생성하는 method
     * @param p_dasName             - 데이터 조회에 사용할 DAS 객체를 생성하기 위한 정보(동일한 이름은 같은 DB 정보를 가진 DAS를 생성함)
     * @param p_loggerName          - Log 출력을 위한 Log Object의 Key
     */
    public static ProcMetLinkMap getinstance(String p_dasName, String p_loggerName)
    {
        // Built lazily on the first call, and the constructor runs all DB loading, so this first
        // call blocks on the key and mapping queries. The arguments are used only then; later
        // calls get the existing instance whatever names they pass.
        if (procMetLinkMap == null)
        {
            synchronized (lockObj) 
            {
                if (procMetLinkMap == null)
                {
                    procMetLinkMap              = new ProcMetLinkMap(p_dasName, p_loggerName);
                }
            }
        }

        return procMetLinkMap;
    }

    /**
     * 생성 class를 clear하는 method
     * @param p_dasName             - 데이터 조회에 사용할 DAS 객체를 생성하기 위한 정보(동일한 이름은 같은 DB 정보를 가진 DAS를 생성함)
     * @param p_loggerName          - Log 출력을 위한 Log Object의 Key
     */
    public static void clear(String p_dasName, String p_loggerName) {
        // Only drops the shared reference, so the next getinstance reloads everything from the DB.
        // Callers that still hold the old instance keep reading the old maps.
        if (procMetLinkMap != null) {
            synchronized (lockObj) {
                if (procMetLinkMap != null) {
                    procMetLinkMap = null;
                }
            }
        }

        // Logged even when no instance existed. p_dasName is not used here.
        Log.writeLog(p_loggerName, "ProcMetLinkMap is cleared", (short) 10, "");
    }

    /**
     * 특정 Key에 대해 Mapping된 key Set을 반환
     * @param p_key                 - 기준 Key
     * @param p_keyType             - 기준 Key Type[PROCESS/METROLOGY], 해당 Key Type에 따라 링크 맵을 조회
     * @param p_linkType            - 반환할 연관 data Type[PREMETROLOGY/POSTMETROLOGY]
     * @return                      - p_key에 연결된 ProcMetMapKey Set을 반환
     */
    public Set<ProcMetMapKey> getMapData(ProcMetMapKey p_key, MET_PROC_MAPPING_KEY_TYPE p_keyType, METROLOGY_TYPE p_linkType) {
        Map<String, Map<METROLOGY_TYPE, Set<ProcMetMapKey>>>    l_keyMap    = null;
        Map<METROLOGY_TYPE, Set<ProcMetMapKey>>                 l_map       = null;
        Set<ProcMetMapKey> l_set = new HashSet<ProcMetMapKey>();

        // -----------------------------------------------------------------------------------------------------------------
        // 해당 key type에 따른 Map을 설정
        // -----------------------------------------------------------------------------------------------------------------
        if (p_keyType.equals(MET_PROC_MAPPING_KEY_TYPE.PROCESS)) {
            l_keyMap = this.procMap;
        } else if (p_keyType.equals(MET_PROC_MAPPING_KEY_TYPE.METROLOGY)) {
            l_keyMap = this.metMap;
        }

        // The lookup is by string, so p_key.toString() must give exactly the text stored as
        // PROC_DATA_KEY or MET_DATA_KEY. If the key or the link type is missing, an empty set is
        // returned, never null.
        l_map = l_keyMap.get(p_key.toString());
        if (l_map != null) {
            Set<ProcMetMapKey> l_temp   = l_map.get(p_linkType);

            if (l_temp != null) {
                Iterator<ProcMetMapKey>     l_iter      = l_temp.iterator();
                while (l_iter.hasNext()) {
                    // Each entry is cloned, so the returned set holds no reference to the cached
                    // key objects. Adding to or removing from the result leaves the cache
                    // unchanged.
                    l_set.add(l_iter.next().clone());
                }

                return l_set;
            }
        }

        return l_set;
    }

    /**
     * 특정 Key에 대해 Mapping된 key Set을 반환
     * @param p_keyValue            - 기준 Key
     * @param p_keyType             - 기준 Key Type[PROCESS/METROLOGY], 해당 Key Type에 따라 링크 맵을 조회
     * @param p_linkType            - 반환할 연관 data Type[PREMETROLOGY/POSTMETROLOGY]
     * @return                      - p_keyValue에 연결된 ProcMetMapKey Set을 반환
     */
    public Set<ProcMetMapKey> getMapData(String p_keyValue, MET_PROC_MAPPING_KEY_TYPE p_keyType, METROLOGY_TYPE p_linkType) {
        Map<String, Map<METROLOGY_TYPE, Set<ProcMetMapKey>>>    l_keyMap    = null;
        Map<METROLOGY_TYPE, Set<ProcMetMapKey>>                 l_map       = null;
        Set<ProcMetMapKey> l_set = new HashSet<ProcMetMapKey>();

        // -----------------------------------------------------------------------------------------------------------------
        // 해당 key type에 따른 Map을 설정
        // -----------------------------------------------------------------------------------------------------------------
        if (p_keyType.equals(MET_PROC_MAPPING_KEY_TYPE.PROCESS)) {
            l_keyMap = this.procMap;
        } else if (p_keyType.equals(MET_PROC_MAPPING_KEY_TYPE.METROLOGY)) {
            l_keyMap = this.metMap;
        }

        // p_keyValue must match the stored DB key text exactly. There is no normalisation such as
        // trimming or case folding.
        l_map = l_keyMap.get(p_keyValue);
        if (l_map != null) {
            Set<ProcMetMapKey> l_temp   = l_map.get(p_linkType);

            if (l_temp != null) {
                Iterator<ProcMetMapKey>     l_iter      = l_temp.iterator();

                while (l_iter.hasNext()) {
                    l_set.add(l_iter.next().clone());
                }

                return l_set;
            }
        }

        return l_set;
    }

    /**
     * Key 문자열 구조 확인을 위한 빈 Key를 반환
     * @param p_keyType             - 기준 Key Type[PROCESS/METROLOGY]
     * @return                      - 기준 Type의 ProcMetMapKey를 반환, 연결된 Context 정보는 없음
     */
    public ProcMetMapKey getMapKey(MET_PROC_MAPPING_KEY_TYPE p_keyType) {
        ProcMetMapKey l_key = null;

        if (p_keyType.equals(MET_PROC_MAPPING_KEY_TYPE.PROCESS)) {
            // Returns a clone so a caller can fill the template without changing the shared key
            // structure. A key type other than PROCESS or METROLOGY returns null.
            l_key = this.procKey.clone();
        } else if (p_keyType.equals(MET_PROC_MAPPING_KEY_TYPE.METROLOGY)) {
            l_key = this.metKey.clone();
        }

        return l_key;
    }

    private ProcMetLinkMap(String p_dasName, String p_loggerName) {
        // Loading failures are logged inside and never thrown, so construction always succeeds.
        // The resulting instance may hold empty or partly filled keys and maps.
        init(p_dasName, p_loggerName);
    }

    private void init(String p_dasName, String p_loggerName) {
        // Mapping type에 따른 Key 구조를 설정
        loadMapKey (p_dasName, p_loggerName);

        // 실제 Mapping 데이터와 context 정보를 설정
        loadMapData(p_dasName, p_loggerName);
    }

    /**
     * Mapping Key 구조를 DB에서 불러와 메모리에 설정
     * @param p_dasName             - 데이터 조회에 사용할 DAS 객체를 생성하기 위한 정보(동일한 이름은 같은 DB 정보를 가진 DAS를 생성함)
     * @param p_loggerName          - Log 출력을 위한 Log Object의 Key
     */
    private void loadMapKey (String p_dasName, String p_loggerName) {
        // Each key is loaded with its own DAS connection, which is closed before the next load
        // starts.
        this.procKey = loadMapKey(p_dasName, p_loggerName, MET_PROC_MAPPING_KEY_TYPE.PROCESS);
        this.metKey  = loadMapKey( p_dasName, p_loggerName, MET_PROC_MAPPING_KEY_TYPE.METROLOGY);
    }

    private ProcMetMapKey loadMapKey(String p_dasName, String p_loggerName, MET_PROC_MAPPING_KEY_TYPE p_keyType)
    {
        ProcMetMapKey   l_key   = new ProcMetMapKey();
        DAS2          l_das     = null;

        try
        {
            l_das  = DASService.getDAS2(p_dasName, p_loggerName);
            AbstractQueryParameter l_keyList = new QueryParameter();
            l_keyList.put("MAPPING_KEY_TYPE_CD", p_keyType.ShortName());

            // ---------------------------------------------------------------------------------------------------------
            // Mapping Type에 해당하는 Key structure를 DB에서 조회
            // ---------------------------------------------------------------------------------------------------------
            l_das.select("retrieve_proc_met_map_key"
                       , "SELECT KEY_CONTEXT_NAME "
                       + "FROM PROC_MET_MAP_KEY_MST_PP "
                       + "WHERE MAPPING_KEY_TYPE_CD = ? ORDER BY KEY_ORDER ",l_keyList);

            // ORDER BY KEY_ORDER makes the add order equal the key field order. Rows whose name is
            // null or blank after trimming are skipped, so they take no position.
            while (l_das.next("retrieve_proc_met_map_key")) {
                DBRecord record = l_das.getRecord("retrieve_proc_met_map_key");
                // -----------------------------------------------------------------------------------------------------
                // DAS record로 부터 data 추출
                // -----------------------------------------------------------------------------------------------------
                String l_keyContextName  = record.getValue("KEY_CONTEXT_NAME");
                if (l_keyContextName != null) {
                    l_keyContextName = l_keyContextName.trim();
                }
                // -----------------------------------------------------------------------------------------------------
                // 추출한 Key structure를 ProcMetMapKey로 집합
                // -----------------------------------------------------------------------------------------------------
                if (l_keyContextName != null && l_keyContextName.length() > 0) {
                    l_key.add(l_keyContextName);
                }
            }
            Log.writeLog(p_loggerName, "Key structure of ProcMetLinkMap is loaded", (short) 10, "");
            return l_key;
        }
        catch (Exception e)
        {
            Log.writeErrorLog(p_loggerName, e, "");
            // On failure the key is returned with whatever fields were added before the error,
            // possibly none.
            return l_key;
        }
        finally
        {
            if (l_das != null)
            {
                l_das.close();
            }
            l_das = null;
        }
    }

    /**
     * 공정 계측 Mapping 데이터와 Context 데이터를 DB로 부터 추출해서 멤버 변수로 저장
     * @param p_dasName             - 데이터 조회에 사용할 DAS 객체를 생성하기 위한 정보(동일한 이름은 같은 DB 정보를 가진 DAS를 생성함)
     * @param p_loggerName          - Log 출력을 위한 Log Object의 Key
     */
    private void loadMapData(String p_dasName, String p_loggerName)
    {
        // Both maps are replaced with new ones before querying. If the query fails, they stay
        // empty rather than null, and getMapData still finds no entries.
        this.procMap   = new HashMap<String, Map<METROLOGY_TYPE, Set<ProcMetMapKey>>> ();
        this.metMap    = new HashMap<String, Map<METROLOGY_TYPE, Set<ProcMetMapKey>>> ();

        String          l_jobMapData    = "retrieve_proc_met_map_data";
        String          l_JobMapContext = "retrieve_proc_met_map_context";

        DAS2          l_das     = null;
        try {
            l_das = DASService.getDAS2(p_dasName, p_loggerName);
            AbstractQueryParameter l_keyList = new QueryParameter();
            // UNION ALL reads each mapping row twice: once with the process key as source ('P')
            // and once with the metrology key as source ('M'). This fills both lookup directions
            // from one table. DECODE turns 'PR' into PREMETROLOGY and every other code, including
            // null, into POSTMETROLOGY.
            l_das.select(l_jobMapData
                       , " SELECT S_KEY, T_KEY, REFERENCE_TYPE_CD, S_KEY_TYPE "
                       + "      , R2R_SEND_YN, R2R_TARGET_CD, VMS_SEND_YN, VMS_TARGET_CD "
                       + "      , FDC_SEND_YN, FDC_TARGET_CD, MPA_SEND_YN, MPA_TARGET_CD "
                       + "      , RMS_SEND_YN, RMS_TARGET_CD, PPM_SEND_YN, PPM_TARGET_CD "
                       + "      , SPC_SEND_YN, SPC_TARGET_CD "
                       + " FROM ( "
                       + "        SELECT PROC_DATA_KEY S_KEY, MET_DATA_KEY T_KEY "
                       + "             , DECODE(REFERENCE_TYPE_CD, 'PR', 'PREMETROLOGY' "
                       + "                                             , 'POSTMETROLOGY') REFERENCE_TYPE_CD "
                       + "             , 'P' S_KEY_TYPE "
                       + "             , R2R_SEND_YN, R2R_TARGET_CD, VMS_SEND_YN, VMS_TARGET_CD "
                       + "             , FDC_SEND_YN, FDC_TARGET_CD, MPA_SEND_YN, MPA_TARGET_CD "
                       + "             , RMS_SEND_YN, RMS_TARGET_CD, PPM_SEND_YN, PPM_TARGET_CD "
                       + "             , SPC_SEND_YN, SPC_TARGET_CD "
                       + "        FROM   PROC_MET_DATA_MAP_MST_PP "
                       + "        UNION ALL "
                       + "        SELECT MET_DATA_KEY S_KEY, PROC_DATA_KEY T_KEY "
                       + "             , DECODE(REFERENCE_TYPE_CD, 'PR', 'PREMETROLOGY' "
                       + "                                             , 'POSTMETROLOGY') REFERENCE_TYPE_CD "
                       + "             , 'M' S_KEY_TYPE "
                       + "             , R2R_SEND_YN, R2R_TARGET_CD, VMS_SEND_YN, VMS_TARGET_CD "
                       + "             , FDC_SEND_YN, FDC_TARGET_CD, MPA_SEND_YN, MPA_TARGET_CD "
                       + "             , RMS_SEND_YN, RMS_TARGET_CD, PPM_SEND_YN, PPM_TARGET_CD "
                       + "             , SPC_SEND_YN, SPC_TARGET_CD "
                       + "        FROM   PROC_MET_DATA_MAP_MST_PP "
                       + "      ) "
                       + " ORDER BY S_KEY ", l_keyList);

            // -------------------------------------------------------------------------------------------------------------
            // DAS ResultSet에서 데이터 추출 및 Mapping Map에 DAS record를 집합
            // -------------------------------------------------------------------------------------------------------------
            Map<String, Map<METROLOGY_TYPE, Set<ProcMetMapKey>>>   l_currMap   = null;
            Map<METROLOGY_TYPE, Set<ProcMetMapKey>>                l_tempMap   = null;
            Set<ProcMetMapKey>                                     l_tempSet   = null;
            // Each application name X is read as columns X_SEND_YN and X_TARGET_CD. A name needs a
            // matching column pair in the SELECT above to take effect.
            String[] l_appList = ApplicationList.getInstance(p_loggerName).getApplicationList();

            while (l_das.next(l_jobMapData)) {
                DBRecord record = l_das.getRecord(l_jobMapData);
                // ---------------------------------------------------------------------------------------------------------
                // 소스 데이터 타입에 따른 Map을 설정
                // ---------------------------------------------------------------------------------------------------------
                if (record.getValue("S_KEY_TYPE").equals("P")) {
                    l_currMap = this.procMap;
                } else {
                    l_currMap = this.metMap;
                }
                if (l_currMap == null) {
                    l_currMap = new HashMap<String, Map<METROLOGY_TYPE, Set<ProcMetMapKey>>>();
                }

                // ---------------------------------------------------------------------------------------------------------
                // 소스 데이터에 대한 각 계측 타입에 따른 각 타입별 Mapping Map 설정
                // ---------------------------------------------------------------------------------------------------------
                l_tempMap = l_currMap.get(record.getValue("S_KEY"));
                if (l_tempMap == null) {
                    l_tempMap = new HashMap<METROLOGY_TYPE, Set<ProcMetMapKey>>();
                    l_currMap.put(record.getValue("S_KEY"), l_tempMap);
                }

                // valueOf needs the DECODE output to be a METROLOGY_TYPE constant name. If it is
                // not, the exception is caught below and the remaining rows are not loaded.
                l_tempSet = l_tempMap.get(METROLOGY_TYPE.valueOf(record.getValue("REFERENCE_TYPE_CD")));
                if (l_tempSet == null) {
                    l_tempSet = new HashSet<ProcMetMapKey>();
                    l_tempMap.put(METROLOGY_TYPE.valueOf(record.getValue("REFERENCE_TYPE_CD"))
                                 , l_tempSet);
                }

                // ---------------------------------------------------------------------------------------------------------
                // Mapping 데이터와 해당 key의 구조를 정의한 class 객체에 집합
                // ---------------------------------------------------------------------------------------------------------
                ProcMetMapKey   l_tempKey   = new ProcMetMapKey();
                // The target key is rebuilt from its string. The context pass later matches on
                // this key's toString(), so parse followed by toString must reproduce T_KEY
                // exactly, or the key gets no contexts.
                l_tempKey.parse(record.getValue("T_KEY"));

                for (String l_app : l_appList) {
                    String tempData = record.getValue(l_app+"_SEND_YN");
                    // A null or empty flag means the application is not dispatched for this
                    // mapping.
                    if (tempData == null || tempData.equals("")) {
                        continue;
                    }
                    if (record.getValue(l_app+"_SEND_YN").equals("Y")  ) {
                        // Only an exact "Y" adds dispatching. Any other value, such as "y" or "N",
                        // is ignored.
                        l_tempKey.addAppDispatching(l_app, record.getValue(l_app+"_TARGET_CD"));
                    }
                }
                // If an equal key is already in the set, HashSet keeps the earlier one, and the
                // dispatching set on this one is lost.
                l_tempSet.add(l_tempKey);
            }
            // Logged before the context pass, so this message does not mean contexts were loaded.
            Log.writeLog(p_loggerName, "ProcMetLinkMap is loaded", (short) 10, "");

            // -------------------------------------------------------------------------------------------------------------
            // Mapping 정보에 대한 context 정보 조회 및 해당 key 객체에 context정보를 집합
            // -------------------------------------------------------------------------------------------------------------
            l_das.select(l_JobMapContext
                       , " SELECT S_KEY, T_KEY, REFERENCE_TYPE_CD, S_KEY_TYPE "
                       + "      , CONTEXT_CD , CONTEXT_NAME , CONTEXT_LEVEL , ALIAS_NAME "
                       + " FROM ( "
                       + "        SELECT DMAP.PROC_DATA_KEY S_KEY, DMAP.MET_DATA_KEY T_KEY "
                       + "             , DECODE(DMAP.REFERENCE_TYPE_CD, 'PR', 'PREMETROLOGY' "
                       + "                                                  , 'POSTMETROLOGY') REFERENCE_TYPE_CD "
                       + "             , 'P' S_KEY_TYPE "
                       + "             , CMAP.CONTEXT_CD, CMAP.CONTEXT_NAME, CMAP.CONTEXT_LEVEL, CMAP.ALIAS_NAME "
                       + "        FROM   PROC_MET_DATA_MAP_MST_PP DMAP "
                       + "             , PROC_MET_CTX_MAP_MST_PP  CMAP "
                       + "        WHERE  DMAP.RAWID = CMAP.PROC_MET_DATA_MAP_RAWID "
                       + "        UNION ALL "
                       + "        SELECT DMAP.MET_DATA_KEY S_KEY, DMAP.PROC_DATA_KEY T_KEY "
                       + "             , DECODE(DMAP.REFERENCE_TYPE_CD, 'PR', 'PREMETROLOGY' "
                       + "                                                  , 'POSTMETROLOGY') REFERENCE_TYPE_CD "
                       + "             , 'M' S_KEY_TYPE "
                       + "             , CMAP.CONTEXT_CD, CMAP.CONTEXT_NAME, CMAP.CONTEXT_LEVEL, CMAP.ALIAS_NAME "
                       + "        FROM   PROC_MET_DATA_MAP_MST_PP DMAP "
                       + "             , PROC_MET_CTX_MAP_MST_PP  CMAP "
                       + "        WHERE  DMAP.RAWID = CMAP.PROC_MET_DATA_MAP_RAWID "
                       + "      ) "
                       + "ORDER BY S_KEY_TYPE, S_KEY, REFERENCE_TYPE_CD  ",new QueryParameter());

            Map<METROLOGY_TYPE, Set<ProcMetMapKey>>          l_sourceKeyMap = null;
            Set<ProcMetMapKey>                                             l_referenceTypeSet = null;

            while (l_das.next(l_JobMapContext)) {
                DBRecord record = l_das.getRecord(l_JobMapContext);

                // ---------------------------------------------------------------------------------------------------------
                // 소스 데이터 타입에 따른 Map을 설정
                // ---------------------------------------------------------------------------------------------------------
                l_currMap = (record.getValue("S_KEY_TYPE").equals("P")) ? this.procMap : this.metMap;
                if (l_currMap == null) {
                    continue;
                }

                // ---------------------------------------------------------------------------------------------------------
                // 소스 데이터에 대한 각 계측 타입에 따른 각 타입별 Mapping Map 설정
                // ---------------------------------------------------------------------------------------------------------
                l_sourceKeyMap  = l_currMap.get(record.getValue("S_KEY"));
                // Context rows whose source key or reference type was not loaded in the first pass
                // are skipped silently.
                if (l_sourceKeyMap == null) {
                    continue;
                }

                l_referenceTypeSet = l_sourceKeyMap.get(METROLOGY_TYPE.valueOf(record.getValue("REFERENCE_TYPE_CD")));
                if (l_referenceTypeSet == null) {
                    continue;
                }

                // ----------------------------------------------------------------------------------------------------------
                // 해당 Source의 데이터와 연결된 타입별 key 객체로 이동 후 판단 (첫 번째 일치하는 key에만 설정)
                // ----------------------------------------------------------------------------------------------------------
                for (Iterator<ProcMetMapKey> l_it = l_referenceTypeSet.iterator();l_it.hasNext();) {
                    ProcMetMapKey l_mapKey = l_it.next();

                    // Matches by string form against the keys parsed in the first pass. A target
                    // with no matching key drops this context row.
                    if (record.getValue("T_KEY").equals(l_mapKey.toString())) {
                        ProcMetMapContext l_mapContext   = new ProcMetMapContext();

                        // ------------------------------------------------------------------------------------------------------
                        // DAS record로 부터 data 추출
                        // ------------------------------------------------------------------------------------------------------
                        l_mapContext.setContextCd(record.getValue("CONTEXT_CD"));
                        l_mapContext.setContextName(record.getValue("CONTEXT_NAME"));
                        l_mapContext.setContextLevel(record.getValue("CONTEXT_LEVEL"));
                        l_mapContext.setAliasName(record.getValue("ALIAS_NAME"));

                        // ------------------------------------------------------------------------------------------------------
                        // 판단한 Mapping Key에 Context 정보를 담은 객체 집합
                        // ------------------------------------------------------------------------------------------------------
                        l_mapKey.addMapContext(l_mapContext);
                        // Each context row is attached to at most one key in this set: the first
                        // one whose string form matches.
                        break;
                    }
                }
            }
            Log.writeLog(p_loggerName, "Process-Metrology Context Mapping Information is loaded", (short) 10, "");
        }
        catch (Exception e) {
            // Any failure leaves both maps with whatever was loaded up to that point, and the
            // instance is still created. Callers see missing mappings or contexts, not an error.
            Log.writeErrorLog(p_loggerName, e, "");
        }
        finally
        {
            if (l_das != null) {
                // Closing in finally releases the connection on both the success path and the
                // failure path.
                l_das.close();
            }
            l_das = null;
        }
    }
}
