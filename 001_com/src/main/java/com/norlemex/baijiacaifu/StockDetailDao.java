/*
 * Maps StockDetail objects to and from the STOCK_DETAIL SQLite table through the greenDAO
 * AbstractDao base class, which makes the calls into this code. createTable and dropTable manage
 * the schema. bindValues copies an entity's fields into a prepared statement, and readKey and the
 * two readEntity methods turn a cursor row back into a key or an entity. Columns are located by
 * position alone, so four lists must stay in the same order: the Properties ordinals, the CREATE
 * TABLE columns, the bind indexes and the cursor offsets. Ordinal n is read from cursor column
 * offset + n and bound at statement index n + 1. After an insert, updateKeyAfterInsert writes the
 * database row id back into the entity, so later updates and deletes address the same row.
 */
package com.norlemex.baijiacaifu;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * The Long type parameter is the key type, matching the _id column. getKey, readKey and
 * updateKeyAfterInsert all produce Long values of it.
 */
public class StockDetailDao extends AbstractDao<StockDetail, Long> {

    /**
     * The table name exposed to the base class and to queries. createTable and dropTable repeat
     * the same literal instead of using this constant, so renaming the table means changing all
     * three places.
     */
    public static final String TABLENAME = "STOCK_DETAIL";

    /**
     * Holds one Property per column. Each is built from its ordinal, Java type, property name,
     * primary-key flag and column name, and queries written against these constants produce SQL
     * that uses the column names. Each ordinal must equal the column's position in createTable. A
     * new column therefore belongs at the end, with ordinal 66, bind index 67 and cursor offset +
     * 66.
     */
    public static class Properties {
        /**
         * This is the only property flagged as primary key and the only Long-typed one. Its column
         * name _id differs from the property name id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Backed by the NOT NULL column in createTable, which is why bindValues binds this value
         * without a null check.
         */
        public final static Property SecurityID = new Property(1, String.class, "SecurityID", false, "SECURITY_ID");
        public final static Property TradePrice = new Property(2, String.class, "TradePrice", false, "TRADE_PRICE");
        public final static Property UpDown = new Property(3, String.class, "UpDown", false, "UP_DOWN");
        public final static Property UpDownPer = new Property(4, String.class, "UpDownPer", false, "UP_DOWN_PER");
        public final static Property Stop = new Property(5, String.class, "Stop", false, "STOP");
        public final static Property Color = new Property(6, String.class, "Color", false, "COLOR");
        /**
         * The constant is spelled Is_collect while the property name is lower-case is_collect.
         * Queries refer to the constant, and the column is IS_COLLECT.
         */
        public final static Property Is_collect = new Property(7, String.class, "is_collect", false, "IS_COLLECT");
        public final static Property HQZGCJ = new Property(8, String.class, "HQZGCJ", false, "HQZGCJ");
        public final static Property HQZDCJ = new Property(9, String.class, "HQZDCJ", false, "HQZDCJ");
        public final static Property HQJRKP = new Property(10, String.class, "HQJRKP", false, "HQJRKP");
        public final static Property HQZRSP = new Property(11, String.class, "HQZRSP", false, "HQZRSP");
        public final static Property HQZTJ = new Property(12, String.class, "HQZTJ", false, "HQZTJ");
        public final static Property HQDTJ = new Property(13, String.class, "HQDTJ", false, "HQDTJ");
        public final static Property HQCJSL = new Property(14, String.class, "HQCJSL", false, "HQCJSL");
        public final static Property HQCJJE = new Property(15, String.class, "HQCJJE", false, "HQCJJE");
        public final static Property HQHSL = new Property(16, String.class, "HQHSL", false, "HQHSL");
        public final static Property HQZF = new Property(17, String.class, "HQZF", false, "HQZF");
        public final static Property HQZJSZ = new Property(18, String.class, "HQZJSZ", false, "HQZJSZ");
        public final static Property HQZSZ = new Property(19, String.class, "HQZSZ", false, "HQZSZ");
        public final static Property HQWB = new Property(20, String.class, "HQWB", false, "HQWB");
        public final static Property HQLB = new Property(21, String.class, "HQLB", false, "HQLB");
        public final static Property HQSYL = new Property(22, String.class, "HQSYL", false, "HQSYL");
        public final static Property HQSJL = new Property(23, String.class, "HQSJL", false, "HQSJL");
        public final static Property HQZDF = new Property(24, String.class, "HQZDF", false, "HQZDF");
        public final static Property HQZDE = new Property(25, String.class, "HQZDE", false, "HQZDE");
        public final static Property HQSZ = new Property(26, String.class, "HQSZ", false, "HQSZ");
        public final static Property HQXD = new Property(27, String.class, "HQXD", false, "HQXD");
        public final static Property HQPP = new Property(28, String.class, "HQPP", false, "HQPP");
        public final static Property HQJJ = new Property(29, String.class, "HQJJ", false, "HQJJ");
        /**
         * Declared as a String like every non-key property, so EditTime is stored and read back as
         * text with no date conversion.
         */
        public final static Property EditTime = new Property(30, String.class, "EditTime", false, "EDIT_TIME");
        public final static Property HQSYLD = new Property(31, String.class, "HQSYLD", false, "HQSYLD");
        public final static Property PHL = new Property(32, String.class, "PHL", false, "PHL");
        public final static Property PHE = new Property(33, String.class, "PHE", false, "PHE");
        public final static Property ZCZB = new Property(34, String.class, "ZCZB", false, "ZCZB");
        public final static Property FXGB = new Property(35, String.class, "FXGB", false, "FXGB");
        public final static Property DrawNum = new Property(36, String.class, "DrawNum", false, "DRAW_NUM");
        public final static Property UpNum = new Property(37, String.class, "UpNum", false, "UP_NUM");
        public final static Property DownNum = new Property(38, String.class, "DownNum", false, "DOWN_NUM");
        public final static Property HQLTSZ = new Property(39, String.class, "HQLTSZ", false, "HQLTSZ");
        /**
         * For the _color properties the column name is the property name upper-cased, so
         * HQZGCJ_color is stored in HQZGCJ_COLOR.
         */
        public final static Property HQZGCJ_color = new Property(40, String.class, "HQZGCJ_color", false, "HQZGCJ_COLOR");
        public final static Property HQZDCJ_color = new Property(41, String.class, "HQZDCJ_color", false, "HQZDCJ_COLOR");
        public final static Property HQJRKP_color = new Property(42, String.class, "HQJRKP_color", false, "HQJRKP_COLOR");
        public final static Property HQZJCJ = new Property(43, String.class, "HQZJCJ", false, "HQZJCJ");
        public final static Property HQJNZF = new Property(44, String.class, "HQJNZF", false, "HQJNZF");
        public final static Property HQSY = new Property(45, String.class, "HQSY", false, "HQSY");
        public final static Property HQSYLJ = new Property(46, String.class, "HQSYLJ", false, "HQSYLJ");
        public final static Property HQSYLTTM = new Property(47, String.class, "HQSYLTTM", false, "HQSYLTTM");
        public final static Property HQMGJZC = new Property(48, String.class, "HQMGJZC", false, "HQMGJZC");
        public final static Property HQJZCSYL = new Property(49, String.class, "HQJZCSYL", false, "HQJZCSYL");
        public final static Property HQZGB = new Property(50, String.class, "HQZGB", false, "HQZGB");
        public final static Property HQLTGB = new Property(51, String.class, "HQLTGB", false, "HQLTGB");
        public final static Property HQJYZT = new Property(52, String.class, "HQJYZT", false, "HQJYZT");
        public final static Property HQSBDW = new Property(53, String.class, "HQSBDW", false, "HQSBDW");
        public final static Property HQPHL = new Property(54, String.class, "HQPHL", false, "HQPHL");
        public final static Property HQPHE = new Property(55, String.class, "HQPHE", false, "HQPHE");
        public final static Property HQZCZB = new Property(56, String.class, "HQZCZB", false, "HQZCZB");
        public final static Property HQFXGB = new Property(57, String.class, "HQFXGB", false, "HQFXGB");
        public final static Property HQYL = new Property(58, String.class, "HQYL", false, "HQYL");
        public final static Property HQTGTQ = new Property(59, String.class, "HQTGTQ", false, "HQTGTQ");
        public final static Property HQBJQCY = new Property(60, String.class, "HQBJQCY", false, "HQBJQCY");
        public final static Property HQXYKZJG = new Property(61, String.class, "HQXYKZJG", false, "HQXYKZJG");
        public final static Property HQZCZ = new Property(62, String.class, "HQZCZ", false, "HQZCZ");
        public final static Property Zdf_color = new Property(63, String.class, "zdf_color", false, "ZDF_COLOR");
        public final static Property Zde_color = new Property(64, String.class, "zde_color", false, "ZDE_COLOR");
        /**
         * Ordinal 65 is the highest, so the table has 66 columns. bindValues uses index 66 for
         * this value and readEntity uses offset + 65.
         */
        public final static Property HQSYTEXT = new Property(65, String.class, "HQSYTEXT", false, "HQSYTEXT");
    }


    /**
     * Single-argument form for creating the DAO without a DaoSession; everything is passed
     * straight to the base class.
     */
    public StockDetailDao(DaoConfig config) {
        super(config);
    }

    /**
     * Form used when the DAO is created by a DaoSession, which is handed on to the base class
     * together with the config.
     */
    public StockDetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing. With false, a second call makes execSQL throw
        // because the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // This column order fixes the positions that readEntity reads by offset, and it must match
        // the Properties ordinals. _id is INTEGER PRIMARY KEY AUTOINCREMENT, so a row inserted
        // with a NULL id gets a fresh rowid that SQLite does not reuse. SECURITY_ID is the only
        // other column with a constraint; every remaining column is plain TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"STOCK_DETAIL\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SECURITY_ID\" TEXT NOT NULL ," + // 1: SecurityID
                "\"TRADE_PRICE\" TEXT," + // 2: TradePrice
                "\"UP_DOWN\" TEXT," + // 3: UpDown
                "\"UP_DOWN_PER\" TEXT," + // 4: UpDownPer
                "\"STOP\" TEXT," + // 5: Stop
                "\"COLOR\" TEXT," + // 6: Color
                "\"IS_COLLECT\" TEXT," + // 7: is_collect
                "\"HQZGCJ\" TEXT," + // 8: HQZGCJ
                "\"HQZDCJ\" TEXT," + // 9: HQZDCJ
                "\"HQJRKP\" TEXT," + // 10: HQJRKP
                "\"HQZRSP\" TEXT," + // 11: HQZRSP
                "\"HQZTJ\" TEXT," + // 12: HQZTJ
                "\"HQDTJ\" TEXT," + // 13: HQDTJ
                "\"HQCJSL\" TEXT," + // 14: HQCJSL
                "\"HQCJJE\" TEXT," + // 15: HQCJJE
                "\"HQHSL\" TEXT," + // 16: HQHSL
                "\"HQZF\" TEXT," + // 17: HQZF
                "\"HQZJSZ\" TEXT," + // 18: HQZJSZ
                "\"HQZSZ\" TEXT," + // 19: HQZSZ
                "\"HQWB\" TEXT," + // 20: HQWB
                "\"HQLB\" TEXT," + // 21: HQLB
                "\"HQSYL\" TEXT," + // 22: HQSYL
                "\"HQSJL\" TEXT," + // 23: HQSJL
                "\"HQZDF\" TEXT," + // 24: HQZDF
                "\"HQZDE\" TEXT," + // 25: HQZDE
                "\"HQSZ\" TEXT," + // 26: HQSZ
                "\"HQXD\" TEXT," + // 27: HQXD
                "\"HQPP\" TEXT," + // 28: HQPP
                "\"HQJJ\" TEXT," + // 29: HQJJ
                "\"EDIT_TIME\" TEXT," + // 30: EditTime
                "\"HQSYLD\" TEXT," + // 31: HQSYLD
                "\"PHL\" TEXT," + // 32: PHL
                "\"PHE\" TEXT," + // 33: PHE
                "\"ZCZB\" TEXT," + // 34: ZCZB
                "\"FXGB\" TEXT," + // 35: FXGB
                "\"DRAW_NUM\" TEXT," + // 36: DrawNum
                "\"UP_NUM\" TEXT," + // 37: UpNum
                "\"DOWN_NUM\" TEXT," + // 38: DownNum
                "\"HQLTSZ\" TEXT," + // 39: HQLTSZ
                "\"HQZGCJ_COLOR\" TEXT," + // 40: HQZGCJ_color
                "\"HQZDCJ_COLOR\" TEXT," + // 41: HQZDCJ_color
                "\"HQJRKP_COLOR\" TEXT," + // 42: HQJRKP_color
                "\"HQZJCJ\" TEXT," + // 43: HQZJCJ
                "\"HQJNZF\" TEXT," + // 44: HQJNZF
                "\"HQSY\" TEXT," + // 45: HQSY
                "\"HQSYLJ\" TEXT," + // 46: HQSYLJ
                "\"HQSYLTTM\" TEXT," + // 47: HQSYLTTM
                "\"HQMGJZC\" TEXT," + // 48: HQMGJZC
                "\"HQJZCSYL\" TEXT," + // 49: HQJZCSYL
                "\"HQZGB\" TEXT," + // 50: HQZGB
                "\"HQLTGB\" TEXT," + // 51: HQLTGB
                "\"HQJYZT\" TEXT," + // 52: HQJYZT
                "\"HQSBDW\" TEXT," + // 53: HQSBDW
                "\"HQPHL\" TEXT," + // 54: HQPHL
                "\"HQPHE\" TEXT," + // 55: HQPHE
                "\"HQZCZB\" TEXT," + // 56: HQZCZB
                "\"HQFXGB\" TEXT," + // 57: HQFXGB
                "\"HQYL\" TEXT," + // 58: HQYL
                "\"HQTGTQ\" TEXT," + // 59: HQTGTQ
                "\"HQBJQCY\" TEXT," + // 60: HQBJQCY
                "\"HQXYKZJG\" TEXT," + // 61: HQXYKZJG
                "\"HQZCZ\" TEXT," + // 62: HQZCZ
                "\"ZDF_COLOR\" TEXT," + // 63: zdf_color
                "\"ZDE_COLOR\" TEXT," + // 64: zde_color
                "\"HQSYTEXT\" TEXT);"); // 65: HQSYTEXT
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // IF EXISTS makes dropping a missing table a no-op. Without it, execSQL throws when the
        // table is absent. Either way, every stored row is lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STOCK_DETAIL\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, StockDetail entity) {
        // The null checks below skip binding instead of binding NULL. Clearing first resets every
        // parameter to NULL, so a field that is null on this entity cannot carry over a value
        // bound for an earlier entity on the same statement.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL, which on insert lets AUTOINCREMENT choose the key.
        // A set id is bound and becomes the row's _id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bound with no null check to match the NOT NULL column. Android's bindString rejects a
        // null value with IllegalArgumentException, so every entity must have a SecurityID before
        // it is inserted or updated.
        stmt.bindString(2, entity.getSecurityID());
 
        // Each optional field from here on follows the same pattern. Property ordinal n is bound
        // at index n + 1 because statement parameters are numbered from 1, so TradePrice, ordinal
        // 2, goes to index 3.
        String TradePrice = entity.getTradePrice();
        if (TradePrice != null) {
            stmt.bindString(3, TradePrice);
        }
 
        String UpDown = entity.getUpDown();
        if (UpDown != null) {
            stmt.bindString(4, UpDown);
        }
 
        String UpDownPer = entity.getUpDownPer();
        if (UpDownPer != null) {
            stmt.bindString(5, UpDownPer);
        }
 
        String Stop = entity.getStop();
        if (Stop != null) {
            stmt.bindString(6, Stop);
        }
 
        String Color = entity.getColor();
        if (Color != null) {
            stmt.bindString(7, Color);
        }
 
        // is_collect, ordinal 7, binds at 8 like the other fields; when null, the column stays
        // NULL.
        String is_collect = entity.getIs_collect();
        if (is_collect != null) {
            stmt.bindString(8, is_collect);
        }
 
        String HQZGCJ = entity.getHQZGCJ();
        if (HQZGCJ != null) {
            stmt.bindString(9, HQZGCJ);
        }
 
        String HQZDCJ = entity.getHQZDCJ();
        if (HQZDCJ != null) {
            stmt.bindString(10, HQZDCJ);
        }
 
        String HQJRKP = entity.getHQJRKP();
        if (HQJRKP != null) {
            stmt.bindString(11, HQJRKP);
        }
 
        String HQZRSP = entity.getHQZRSP();
        if (HQZRSP != null) {
            stmt.bindString(12, HQZRSP);
        }
 
        String HQZTJ = entity.getHQZTJ();
        if (HQZTJ != null) {
            stmt.bindString(13, HQZTJ);
        }
 
        String HQDTJ = entity.getHQDTJ();
        if (HQDTJ != null) {
            stmt.bindString(14, HQDTJ);
        }
 
        String HQCJSL = entity.getHQCJSL();
        if (HQCJSL != null) {
            stmt.bindString(15, HQCJSL);
        }
 
        String HQCJJE = entity.getHQCJJE();
        if (HQCJJE != null) {
            stmt.bindString(16, HQCJJE);
        }
 
        String HQHSL = entity.getHQHSL();
        if (HQHSL != null) {
            stmt.bindString(17, HQHSL);
        }
 
        String HQZF = entity.getHQZF();
        if (HQZF != null) {
            stmt.bindString(18, HQZF);
        }
 
        String HQZJSZ = entity.getHQZJSZ();
        if (HQZJSZ != null) {
            stmt.bindString(19, HQZJSZ);
        }
 
        String HQZSZ = entity.getHQZSZ();
        if (HQZSZ != null) {
            stmt.bindString(20, HQZSZ);
        }
 
        String HQWB = entity.getHQWB();
        if (HQWB != null) {
            stmt.bindString(21, HQWB);
        }
 
        String HQLB = entity.getHQLB();
        if (HQLB != null) {
            stmt.bindString(22, HQLB);
        }
 
        String HQSYL = entity.getHQSYL();
        if (HQSYL != null) {
            stmt.bindString(23, HQSYL);
        }
 
        String HQSJL = entity.getHQSJL();
        if (HQSJL != null) {
            stmt.bindString(24, HQSJL);
        }
 
        String HQZDF = entity.getHQZDF();
        if (HQZDF != null) {
            stmt.bindString(25, HQZDF);
        }
 
        String HQZDE = entity.getHQZDE();
        if (HQZDE != null) {
            stmt.bindString(26, HQZDE);
        }
 
        String HQSZ = entity.getHQSZ();
        if (HQSZ != null) {
            stmt.bindString(27, HQSZ);
        }
 
        String HQXD = entity.getHQXD();
        if (HQXD != null) {
            stmt.bindString(28, HQXD);
        }
 
        String HQPP = entity.getHQPP();
        if (HQPP != null) {
            stmt.bindString(29, HQPP);
        }
 
        String HQJJ = entity.getHQJJ();
        if (HQJJ != null) {
            stmt.bindString(30, HQJJ);
        }
 
        // EditTime is bound as a plain String, ordinal 30 at index 31, like every other non-key
        // field.
        String EditTime = entity.getEditTime();
        if (EditTime != null) {
            stmt.bindString(31, EditTime);
        }
 
        String HQSYLD = entity.getHQSYLD();
        if (HQSYLD != null) {
            stmt.bindString(32, HQSYLD);
        }
 
        String PHL = entity.getPHL();
        if (PHL != null) {
            stmt.bindString(33, PHL);
        }
 
        String PHE = entity.getPHE();
        if (PHE != null) {
            stmt.bindString(34, PHE);
        }
 
        String ZCZB = entity.getZCZB();
        if (ZCZB != null) {
            stmt.bindString(35, ZCZB);
        }
 
        String FXGB = entity.getFXGB();
        if (FXGB != null) {
            stmt.bindString(36, FXGB);
        }
 
        String DrawNum = entity.getDrawNum();
        if (DrawNum != null) {
            stmt.bindString(37, DrawNum);
        }
 
        String UpNum = entity.getUpNum();
        if (UpNum != null) {
            stmt.bindString(38, UpNum);
        }
 
        String DownNum = entity.getDownNum();
        if (DownNum != null) {
            stmt.bindString(39, DownNum);
        }
 
        String HQLTSZ = entity.getHQLTSZ();
        if (HQLTSZ != null) {
            stmt.bindString(40, HQLTSZ);
        }
 
        // The three _color values at indexes 41 to 43 are bound in exactly the same way as the
        // values around them; the two at 64 and 65 follow the same rule.
        String HQZGCJ_color = entity.getHQZGCJ_color();
        if (HQZGCJ_color != null) {
            stmt.bindString(41, HQZGCJ_color);
        }
 
        String HQZDCJ_color = entity.getHQZDCJ_color();
        if (HQZDCJ_color != null) {
            stmt.bindString(42, HQZDCJ_color);
        }
 
        String HQJRKP_color = entity.getHQJRKP_color();
        if (HQJRKP_color != null) {
            stmt.bindString(43, HQJRKP_color);
        }

        // From ordinal 43 onward the n + 1 rule continues unchanged, HQZJCJ at 44 through HQSYTEXT
        // at 66. A field added later must take index 67 here and also be added to createTable,
        // Properties and both readEntity methods.
        String HQZJCJ = entity.getHQZJCJ();
        if (HQZJCJ != null) {
            stmt.bindString(44, HQZJCJ);
        }
        String HQJNZF = entity.getHQJNZF();
        if (HQJNZF != null) {
            stmt.bindString(45, HQJNZF);
        }
        String HQSY = entity.getHQSY();
        if (HQSY != null) {
            stmt.bindString(46, HQSY);
        }
        String HQSYLJ = entity.getHQSYLJ();
        if (HQSYLJ != null) {
            stmt.bindString(47, HQSYLJ);
        }
        String HQSYLTTM = entity.getHQSYLTTM();
        if (HQSYLTTM != null) {
            stmt.bindString(48, HQSYLTTM);
        }
        String HQMGJZC = entity.getHQMGJZC();
        if (HQMGJZC != null) {
            stmt.bindString(49, HQMGJZC);
        }
        String HQJZCSYL = entity.getHQJZCSYL();
        if (HQJZCSYL != null) {
            stmt.bindString(50, HQJZCSYL);
        }
        String HQZGB = entity.getHQZGB();
        if (HQZGB != null) {
            stmt.bindString(51, HQZGB);
        }
        String HQLTGB = entity.getHQLTGB();
        if (HQLTGB != null) {
            stmt.bindString(52, HQLTGB);
        }
        String HQJYZT = entity.getHQJYZT();
        if (HQJYZT != null) {
            stmt.bindString(53, HQJYZT);
        }
        String HQSBDW = entity.getHQSBDW();
        if (HQSBDW != null) {
            stmt.bindString(54, HQSBDW);
        }
        String HQPHL = entity.getHQPHL();
        if (HQPHL != null) {
            stmt.bindString(55, HQPHL);
        }
        String HQPHE = entity.getHQPHE();
        if (HQPHE != null) {
            stmt.bindString(56, HQPHE);
        }
        String HQZCZB = entity.getHQZCZB();
        if (HQZCZB != null) {
            stmt.bindString(57, HQZCZB);
        }
        String HQFXGB = entity.getHQFXGB();
        if (HQFXGB != null) {
            stmt.bindString(58, HQFXGB);
        }
        String HQYL = entity.getHQYL();
        if (HQYL != null) {
            stmt.bindString(59, HQYL);
        }
        String HQTGTQ = entity.getHQTGTQ();
        if (HQTGTQ != null) {
            stmt.bindString(60, HQTGTQ);
        }
        String HQBJQCY = entity.getHQBJQCY();
        if (HQBJQCY != null) {
            stmt.bindString(61, HQBJQCY);
        }
        String HQXYKZJG = entity.getHQXYKZJG();
        if (HQXYKZJG != null) {
            stmt.bindString(62, HQXYKZJG);
        }
        String HQZCZ = entity.getHQZCZ();
        if (HQZCZ != null) {
            stmt.bindString(63, HQZCZ);
        }
        String zdf_color = entity.getZdf_color();
        if (zdf_color != null) {
            stmt.bindString(64, zdf_color);
        }
        String zde_color = entity.getZde_color();
        if (zde_color != null) {
            stmt.bindString(65, zde_color);
        }
        // HQSYTEXT has ordinal 65 and takes index 66, the last of the 66 column values bound here.
        String HQSYTEXT = entity.getHQSYTEXT();
        if (HQSYTEXT != null) {
            stmt.bindString(66, HQSYTEXT);
        }
    }

    /**
     * Returns the entity's id, which is null until it is set by the caller or by
     * updateKeyAfterInsert. A null entity also yields null rather than throwing.
     */
    @Override
    public Long getKey(StockDetail entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column. offset is the index of this entity's first column in the row,
        // so with offset 0 the key is cursor column 0; when this table's columns follow others in
        // a joined row, the same code reads further right. The isNull check returns null for a
        // NULL _id instead of converting it to a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public StockDetail readEntity(Cursor cursor, int offset) {
        // Builds a new entity positionally, so the argument order must match both the StockDetail
        // constructor's parameters and the column order. For example, with offset 3, HQSYTEXT
        // (ordinal 65) is read from cursor column 68. Every optional column is checked with isNull
        // first so that SQL NULL becomes Java null. SecurityID at offset + 1 is read without that
        // check because its column is NOT NULL.
        StockDetail entity = new StockDetail(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // SecurityID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // TradePrice
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // UpDown
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // UpDownPer
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // Stop
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // Color
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // is_collect
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // HQZGCJ
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // HQZDCJ
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // HQJRKP
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // HQZRSP
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // HQZTJ
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // HQDTJ
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // HQCJSL
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // HQCJJE
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // HQHSL
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // HQZF
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // HQZJSZ
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // HQZSZ
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // HQWB
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // HQLB
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // HQSYL
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // HQSJL
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // HQZDF
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // HQZDE
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // HQSZ
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // HQXD
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // HQPP
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // HQJJ
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // EditTime
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // HQSYLD
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // PHL
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // PHE
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // ZCZB
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // FXGB
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // DrawNum
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // UpNum
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // DownNum
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // HQLTSZ
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // HQZGCJ_color
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // HQZDCJ_color
            cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42) ,  // HQJRKP_color

            cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43),// HQZJCJ
            cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44),// HQJNZF
            cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45),// HQSY
            cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46),// HQSYLJ
            cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47),// HQSYLTTM
            cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48),// HQMGJZC
            cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49),// HQJZCSYL
            cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50),// HQZGB
            cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51),// HQLTGB
            cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52),// HQJYZT
            cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53),// HQSBDW
            cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54),// HQPHL
            cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55),// HQPHE
            cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56),// HQZCZB
            cursor.isNull(offset + 57) ? null : cursor.getString(offset + 57),// HQFXGB
            cursor.isNull(offset + 58) ? null : cursor.getString(offset + 58),// HQYL
            cursor.isNull(offset + 59) ? null : cursor.getString(offset + 59),// HQTGTQ
            cursor.isNull(offset + 60) ? null : cursor.getString(offset + 60),// HQBJQCY
            cursor.isNull(offset + 61) ? null : cursor.getString(offset + 61),// HQXYKZJG
            cursor.isNull(offset + 62) ? null : cursor.getString(offset + 62),// HQZCZ
            cursor.isNull(offset + 63) ? null : cursor.getString(offset + 63),//zdf_color
            cursor.isNull(offset + 64) ? null : cursor.getString(offset + 64),//zde_color
            cursor.isNull(offset + 65) ? null : cursor.getString(offset + 65)//HQSYTEXT
        );
        // The cursor is not moved here, so the caller positions it on the row before calling and
        // advances it afterwards.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, StockDetail entity, int offset) {
        // Refreshes an existing entity in place from the current cursor row, using the same
        // offsets as the constructor form. Every field is overwritten, including with null where
        // the column is NULL, so any unsaved change in the object is replaced by the stored value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Same NOT NULL assumption as in the constructor form, so there is no isNull guard for
        // this column.
        entity.setSecurityID(cursor.getString(offset + 1));
        entity.setTradePrice(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUpDown(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUpDownPer(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStop(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setColor(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIs_collect(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setHQZGCJ(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setHQZDCJ(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setHQJRKP(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setHQZRSP(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setHQZTJ(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setHQDTJ(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setHQCJSL(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setHQCJJE(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setHQHSL(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setHQZF(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setHQZJSZ(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setHQZSZ(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setHQWB(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setHQLB(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setHQSYL(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setHQSJL(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setHQZDF(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setHQZDE(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setHQSZ(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setHQXD(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setHQPP(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setHQJJ(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setEditTime(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setHQSYLD(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setPHL(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setPHE(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setZCZB(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setFXGB(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setDrawNum(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setUpNum(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setDownNum(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setHQLTSZ(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setHQZGCJ_color(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setHQZDCJ_color(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setHQJRKP_color(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        // The order of the setter calls does not matter here as it does for the constructor, but
        // each setter must still read the offset matching its own ordinal. For example, setHQZJCJ
        // reads offset + 43.
        entity.setHQZJCJ(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setHQJNZF(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
        entity.setHQSY(cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45));
        entity.setHQSYLJ(cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46));
        entity.setHQSYLTTM(cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47));
        entity.setHQMGJZC(cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48));
        entity.setHQJZCSYL(cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49));
        entity.setHQZGB(cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50));
        entity.setHQLTGB(cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51));
        entity.setHQJYZT(cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52));
        entity.setHQSBDW(cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53));
        entity.setHQPHL(cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54));
        entity.setHQPHE(cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55));
        entity.setHQZCZB(cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56));
        entity.setHQFXGB(cursor.isNull(offset + 57) ? null : cursor.getString(offset + 57));
        entity.setHQYL(cursor.isNull(offset + 58) ? null : cursor.getString(offset + 58));
        entity.setHQTGTQ(cursor.isNull(offset + 59) ? null : cursor.getString(offset + 59));
        entity.setHQBJQCY(cursor.isNull(offset + 60) ? null : cursor.getString(offset + 60));
        entity.setHQXYKZJG(cursor.isNull(offset + 61) ? null : cursor.getString(offset + 61));
        entity.setHQZCZ(cursor.isNull(offset + 62) ? null : cursor.getString(offset + 62));
        entity.setZdf_color(cursor.isNull(offset + 63) ? null : cursor.getString(offset + 63));
        entity.setZde_color(cursor.isNull(offset + 64) ? null : cursor.getString(offset + 64));
        // The last column, at offset + 65. A new column needs a matching setter line after this
        // one and a matching argument in the constructor form.
        entity.setHQSYTEXT(cursor.isNull(offset + 65) ? null : cursor.getString(offset + 65));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(StockDetail entity, long rowId) {
        // Called after an insert with the row id SQLite assigned. Because _id is the INTEGER
        // PRIMARY KEY, rowid and _id hold the same value, so storing it keeps the entity in step
        // with its row. If the entity already had an id that was bound, rowId equals that id.
        entity.setId(rowId);
        // The returned value is the key for the newly inserted entity; for example, rowId 42 gives
        // both entity id 42 and key 42.
        return rowId;
    }
    
    /**
     * Returning true lets the base class run UPDATE statements for this table, with values from
     * bindValues and rows matched by the id.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
