-- The tables and the sequence that the module's SQL names, with the columns it names.
-- Mapping-key items are context names used as column names: the process key items are columns of
-- EQP_RUN_INFO_TRX_PP and the metrology key items columns of MET_DATA_TRX_PP. Beside RAWID, the
-- substrate table holds no column of the run table, so that the joined queries stay unambiguous.

CREATE TABLE PROC_MET_MAP_KEY_MST_PP (
    MAPPING_KEY_TYPE_CD     VARCHAR2(1),
    KEY_CONTEXT_NAME        VARCHAR2(100),
    KEY_ORDER               NUMBER(19)
);

-- Keys are stored as Key strings, NAME=value; in KEY_ORDER. REFERENCE_TYPE_CD is PR or PT.
CREATE TABLE PROC_MET_DATA_MAP_MST_PP (
    RAWID                   NUMBER(19) PRIMARY KEY,
    PROC_DATA_KEY           VARCHAR2(1000),
    MET_DATA_KEY            VARCHAR2(1000),
    REFERENCE_TYPE_CD       VARCHAR2(2),
    R2R_SEND_YN             VARCHAR2(1),
    R2R_TARGET_CD           VARCHAR2(20),
    VMS_SEND_YN             VARCHAR2(1),
    VMS_TARGET_CD           VARCHAR2(20),
    FDC_SEND_YN             VARCHAR2(1),
    FDC_TARGET_CD           VARCHAR2(20),
    MPA_SEND_YN             VARCHAR2(1),
    MPA_TARGET_CD           VARCHAR2(20),
    RMS_SEND_YN             VARCHAR2(1),
    RMS_TARGET_CD           VARCHAR2(20),
    PPM_SEND_YN             VARCHAR2(1),
    PPM_TARGET_CD           VARCHAR2(20),
    SPC_SEND_YN             VARCHAR2(1),
    SPC_TARGET_CD           VARCHAR2(20)
);

CREATE TABLE PROC_MET_CTX_MAP_MST_PP (
    PROC_MET_DATA_MAP_RAWID NUMBER(19),
    CONTEXT_CD              VARCHAR2(50),
    CONTEXT_NAME            VARCHAR2(100),
    CONTEXT_LEVEL           VARCHAR2(20),
    ALIAS_NAME              VARCHAR2(100)
);

CREATE TABLE CODE_MST_PP (
    CATEGORY                VARCHAR2(50),
    CODE                    VARCHAR2(50),
    NAME                    VARCHAR2(100),
    USE_YN                  VARCHAR2(1)
);

CREATE TABLE EQP_RUN_INFO_TRX_PP (
    RAWID                   NUMBER(19) PRIMARY KEY,
    EQP_MODULE_ID           VARCHAR2(50),
    MAIN_MODULE_ID          VARCHAR2(50),
    CONTEXT_KEY             VARCHAR2(200),
    OPERATION_ID            VARCHAR2(50),
    LOT_ID                  VARCHAR2(50),
    LOT_TYPE_CD             VARCHAR2(20),
    PRODUCT_ID              VARCHAR2(50),
    RECIPE_ID               VARCHAR2(50),
    EVENT_DTTS              TIMESTAMP,
    RSD_01                  VARCHAR2(100),
    RSD_02                  VARCHAR2(100),
    RSD_03                  VARCHAR2(100),
    RSD_04                  VARCHAR2(100),
    RSD_05                  VARCHAR2(100),
    RSD_06                  VARCHAR2(100),
    RSD_07                  VARCHAR2(100),
    RSD_08                  VARCHAR2(100),
    RSD_09                  VARCHAR2(100),
    RSD_10                  VARCHAR2(100),
    RSD_11                  VARCHAR2(100),
    RSD_12                  VARCHAR2(100),
    RSD_13                  VARCHAR2(100),
    RSD_14                  VARCHAR2(100),
    RSD_15                  VARCHAR2(100),
    RSD_16                  VARCHAR2(100),
    RSD_17                  VARCHAR2(100),
    RSD_18                  VARCHAR2(100),
    RSD_19                  VARCHAR2(100),
    RSD_20                  VARCHAR2(100)
);

CREATE TABLE EQP_SUBSTRATE_INFO_TRX_PP (
    RAWID                   NUMBER(19) PRIMARY KEY,
    EQP_RUN_INFO_TRX_RAWID  NUMBER(19),
    SUBSTRATE_ID            VARCHAR2(50)
);

CREATE TABLE MET_DATA_TRX_PP (
    RAWID                   NUMBER(19) PRIMARY KEY,
    EQP_ID                  VARCHAR2(50),
    OPERATION_ID            VARCHAR2(50),
    LOT_ID                  VARCHAR2(50),
    SUBSTRATE_ID            VARCHAR2(50),
    MEASURE_TRX_DTTS        TIMESTAMP
);

CREATE TABLE MET_PROC_DATA_LNK_PP (
    RAWID                   NUMBER(19) PRIMARY KEY,
    MET_DATA_TRX_RAWID      NUMBER(19),
    EQP_MODULE_ID           VARCHAR2(50),
    MAIN_MODULE_ID          VARCHAR2(50),
    CONTEXT_KEY             VARCHAR2(200),
    OPERATION_ID            VARCHAR2(50),
    LOT_ID                  VARCHAR2(50),
    SUBSTRATE_ID            VARCHAR2(50),
    LOT_TYPE_CD             VARCHAR2(20),
    PRODUCT_ID              VARCHAR2(50),
    RECIPE_ID               VARCHAR2(50),
    EVENT_DTTS              TIMESTAMP,
    RSD_01                  VARCHAR2(100),
    RSD_02                  VARCHAR2(100),
    RSD_03                  VARCHAR2(100),
    RSD_04                  VARCHAR2(100),
    RSD_05                  VARCHAR2(100),
    RSD_06                  VARCHAR2(100),
    RSD_07                  VARCHAR2(100),
    RSD_08                  VARCHAR2(100),
    RSD_09                  VARCHAR2(100),
    RSD_10                  VARCHAR2(100),
    RSD_11                  VARCHAR2(100),
    RSD_12                  VARCHAR2(100),
    RSD_13                  VARCHAR2(100),
    RSD_14                  VARCHAR2(100),
    RSD_15                  VARCHAR2(100),
    RSD_16                  VARCHAR2(100),
    RSD_17                  VARCHAR2(100),
    RSD_18                  VARCHAR2(100),
    RSD_19                  VARCHAR2(100),
    RSD_20                  VARCHAR2(100),
    REFERENCE_TYPE_CD       VARCHAR2(2),
    CREATE_DTTS             TIMESTAMP,
    CREATE_BY               VARCHAR2(50),
    LAST_UPDATE_DTTS        TIMESTAMP,
    LAST_UPDATE_BY          VARCHAR2(50)
);

CREATE SEQUENCE SEQ_MET_PROC_DATA_LNK_PP;
