/*
 * Holds one stock detail record as a plain mutable bean: a nullable Long id and sixty-five String
 * fields. It has a no-argument constructor, an id-only constructor, one constructor that sets
 * every field, and a getter and setter per field. Every value, including prices and counts such as
 * TradePrice or UpNum, is kept as text, so callers parse it themselves and must allow for null,
 * the value of any field not yet set. No method checks, converts or links fields, so each one
 * changes only its own value.
 */
package com.norlemex.baijiacaifu;

public class StockDetail {

    /**
     * A nullable Long rather than long, so an unset id reads as null instead of 0.
     */
    private Long id;
    /**
     * Stored as given; nothing here checks that it is present or well formed.
     */
    private String SecurityID;
    /**
     * Held as a String, so a value like "12.50" stays text and must be parsed, for example with
     * Double.parseDouble, before arithmetic. A null value then throws NullPointerException and a
     * non-numeric one throws NumberFormatException.
     */
    private String TradePrice;
    private String UpDown;
    private String UpDownPer;
    private String Stop;
    /**
     * Free text with no format checked; whatever a caller sets, getColor returns unchanged.
     */
    private String Color;
    /**
     * A String, not a boolean, so callers compare its text rather than test it directly.
     */
    private String is_collect;
    private String HQZGCJ;
    private String HQZDCJ;
    private String HQJRKP;
    private String HQZRSP;
    private String HQZTJ;
    private String HQDTJ;
    private String HQCJSL;
    private String HQCJJE;
    private String HQHSL;
    private String HQZF;
    private String HQZJSZ;
    private String HQZSZ;
    private String HQWB;
    private String HQLB;
    private String HQSYL;
    private String HQSJL;
    private String HQZDF;
    private String HQZDE;
    private String HQSZ;
    private String HQXD;
    private String HQPP;
    private String HQJJ;
    /**
     * Kept as text; no date parsing or time zone handling happens in this class.
     */
    private String EditTime;
    private String HQSYLD;
    /**
     * PHL, PHE, ZCZB and FXGB are separate fields from HQPHL, HQPHE, HQZCZB and HQFXGB, and
     * setting one never changes the other.
     */
    private String PHL;
    private String PHE;
    private String ZCZB;
    private String FXGB;
    /**
     * DrawNum, UpNum and DownNum are Strings, so a count like "15" needs Integer.parseInt before
     * it can be used as a number.
     */
    private String DrawNum;
    private String UpNum;
    private String DownNum;
    private String HQLTSZ;
    /**
     * These _color fields are named after HQZGCJ, HQZDCJ and HQJRKP but are stored independently,
     * so changing a base field leaves its _color field as it was.
     */
    private String HQZGCJ_color;
    private String HQZDCJ_color;
    private String HQJRKP_color;
    private String HQZJCJ;
    private String HQJNZF;
    private String HQSY;
    /**
     * HQSYL, HQSYLD, HQSYLJ and HQSYLTTM are four unrelated fields as far as this class goes; none
     * is computed from another.
     */
    private String HQSYLJ;
    private String HQSYLTTM;
    private String HQMGJZC;
    private String HQJZCSYL;
    private String HQZGB;
    private String HQLTGB;
    private String HQJYZT;
    private String HQSBDW;
    private String HQPHL;
    private String HQPHE;
    private String HQZCZB;
    private String HQFXGB;
    private String HQYL;
    private String HQTGTQ;
    private String HQBJQCY;
    private String HQXYKZJG;
    private String HQZCZ;
    /**
     * zdf_color and zde_color are set only through their own constructor parameter or setter,
     * never derived from HQZDF or HQZDE.
     */
    private String zdf_color;
    private String zde_color;
    /**
     * HQSYTEXT is independent of HQSY; both are plain Strings.
     */
    private String HQSYTEXT;

    /**
     * Leaves all sixty-six fields null, so every getter returns null until a setter runs.
     */
    public StockDetail() {
    }

    /**
     * Sets only id; the sixty-five String fields stay null.
     */
    public StockDetail(Long id) {
        this.id = id;
    }

    /**
     * Takes all sixty-six values positionally, in the order the fields are declared. Since
     * sixty-five parameters share the String type, two swapped arguments still compile and
     * silently land in the wrong fields, so callers must match this order exactly.
     */
    public StockDetail(Long id, String SecurityID, String TradePrice, String UpDown, String UpDownPer, String Stop, String Color, String is_collect, String HQZGCJ, String HQZDCJ, String HQJRKP, String HQZRSP, String HQZTJ, String HQDTJ, String HQCJSL, String HQCJJE, String HQHSL, String HQZF, String HQZJSZ, String HQZSZ, String HQWB, String HQLB, String HQSYL, String HQSJL, String HQZDF, String HQZDE, String HQSZ, String HQXD, String HQPP, String HQJJ, String EditTime, String HQSYLD, String PHL, String PHE, String ZCZB, String FXGB, String DrawNum, String UpNum, String DownNum, String HQLTSZ, String HQZGCJ_color, String HQZDCJ_color, String HQJRKP_color, String HQZJCJ, String HQJNZF, String HQSY, String HQSYLJ, String HQSYLTTM, String HQMGJZC, String HQJZCSYL, String HQZGB, String HQLTGB, String HQJYZT, String HQSBDW, String HQPHL, String HQPHE, String HQZCZB, String HQFXGB, String HQYL, String HQTGTQ, String HQBJQCY, String HQXYKZJG, String HQZCZ, String zdf_color, String zde_color, String HQSYTEXT) {
        this.id = id;
        this.SecurityID = SecurityID;
        this.TradePrice = TradePrice;
        this.UpDown = UpDown;
        this.UpDownPer = UpDownPer;
        this.Stop = Stop;
        this.Color = Color;
        this.is_collect = is_collect;
        this.HQZGCJ = HQZGCJ;
        this.HQZDCJ = HQZDCJ;
        this.HQJRKP = HQJRKP;
        this.HQZRSP = HQZRSP;
        this.HQZTJ = HQZTJ;
        this.HQDTJ = HQDTJ;
        this.HQCJSL = HQCJSL;
        this.HQCJJE = HQCJJE;
        this.HQHSL = HQHSL;
        this.HQZF = HQZF;
        this.HQZJSZ = HQZJSZ;
        this.HQZSZ = HQZSZ;
        this.HQWB = HQWB;
        this.HQLB = HQLB;
        this.HQSYL = HQSYL;
        this.HQSJL = HQSJL;
        this.HQZDF = HQZDF;
        this.HQZDE = HQZDE;
        this.HQSZ = HQSZ;
        this.HQXD = HQXD;
        this.HQPP = HQPP;
        this.HQJJ = HQJJ;
        this.EditTime = EditTime;
        this.HQSYLD = HQSYLD;
        this.PHL = PHL;
        this.PHE = PHE;
        this.ZCZB = ZCZB;
        this.FXGB = FXGB;
        this.DrawNum = DrawNum;
        this.UpNum = UpNum;
        this.DownNum = DownNum;
        this.HQLTSZ = HQLTSZ;
        this.HQZGCJ_color = HQZGCJ_color;
        this.HQZDCJ_color = HQZDCJ_color;
        this.HQJRKP_color = HQJRKP_color;
        this.HQZJCJ = HQZJCJ;
        this.HQJNZF = HQJNZF;
        this.HQSY = HQSY;
        this.HQSYLJ = HQSYLJ;
        this.HQSYLTTM = HQSYLTTM;
        this.HQMGJZC = HQMGJZC;
        this.HQJZCSYL = HQJZCSYL;
        this.HQZGB = HQZGB;
        this.HQLTGB = HQLTGB;
        this.HQJYZT = HQJYZT;
        this.HQSBDW = HQSBDW;
        this.HQPHL = HQPHL;
        this.HQPHE = HQPHE;
        this.HQZCZB = HQZCZB;
        this.HQFXGB = HQFXGB;
        this.HQYL = HQYL;
        this.HQTGTQ = HQTGTQ;
        this.HQBJQCY = HQBJQCY;
        this.HQXYKZJG = HQXYKZJG;
        this.HQZCZ = HQZCZ;
        this.zdf_color = zdf_color;
        this.zde_color = zde_color;
        this.HQSYTEXT = HQSYTEXT;
    }

    /**
     * Getters return the stored reference unchanged, or null for unset fields. Getters come first,
     * then setters, each group listed in roughly alphabetical order rather than field order.
     */
    public String getColor() {
        return Color;
    }

    public String getDownNum() {
        return DownNum;
    }

    public String getDrawNum() {
        return DrawNum;
    }

    public String getEditTime() {
        return EditTime;
    }

    public String getFXGB() {
        return FXGB;
    }

    public String getHQBJQCY() {
        return HQBJQCY;
    }

    public String getHQCJJE() {
        return HQCJJE;
    }

    public String getHQCJSL() {
        return HQCJSL;
    }

    public String getHQDTJ() {
        return HQDTJ;
    }

    public String getHQFXGB() {
        return HQFXGB;
    }

    public String getHQHSL() {
        return HQHSL;
    }

    public String getHQJJ() {
        return HQJJ;
    }

    public String getHQJNZF() {
        return HQJNZF;
    }

    public String getHQJRKP() {
        return HQJRKP;
    }

    public String getHQJRKP_color() {
        return HQJRKP_color;
    }

    public String getHQJYZT() {
        return HQJYZT;
    }

    public String getHQJZCSYL() {
        return HQJZCSYL;
    }

    public String getHQLB() {
        return HQLB;
    }

    public String getHQLTGB() {
        return HQLTGB;
    }

    public String getHQLTSZ() {
        return HQLTSZ;
    }

    public String getHQMGJZC() {
        return HQMGJZC;
    }

    public String getHQPHE() {
        return HQPHE;
    }

    public String getHQPHL() {
        return HQPHL;
    }

    public String getHQPP() {
        return HQPP;
    }

    public String getHQSBDW() {
        return HQSBDW;
    }

    public String getHQSJL() {
        return HQSJL;
    }

    public String getHQSY() {
        return HQSY;
    }

    public String getHQSYL() {
        return HQSYL;
    }

    public String getHQSYLD() {
        return HQSYLD;
    }

    public String getHQSYLJ() {
        return HQSYLJ;
    }

    public String getHQSYLTTM() {
        return HQSYLTTM;
    }

    public String getHQSYTEXT() {
        return HQSYTEXT;
    }

    public String getHQSZ() {
        return HQSZ;
    }

    public String getHQTGTQ() {
        return HQTGTQ;
    }

    public String getHQWB() {
        return HQWB;
    }

    public String getHQXD() {
        return HQXD;
    }

    public String getHQXYKZJG() {
        return HQXYKZJG;
    }

    public String getHQYL() {
        return HQYL;
    }

    public String getHQZCZ() {
        return HQZCZ;
    }

    public String getHQZCZB() {
        return HQZCZB;
    }

    public String getHQZDCJ() {
        return HQZDCJ;
    }

    public String getHQZDCJ_color() {
        return HQZDCJ_color;
    }

    public String getHQZDE() {
        return HQZDE;
    }

    public String getHQZDF() {
        return HQZDF;
    }

    public String getHQZF() {
        return HQZF;
    }

    public String getHQZGB() {
        return HQZGB;
    }

    public String getHQZGCJ() {
        return HQZGCJ;
    }

    public String getHQZGCJ_color() {
        return HQZGCJ_color;
    }

    public String getHQZJCJ() {
        return HQZJCJ;
    }

    public String getHQZJSZ() {
        return HQZJSZ;
    }

    public String getHQZRSP() {
        return HQZRSP;
    }

    public String getHQZSZ() {
        return HQZSZ;
    }

    public String getHQZTJ() {
        return HQZTJ;
    }

    /**
     * Returns the boxed id, so unboxing a null result into a long throws NullPointerException.
     */
    public Long getId() {
        return id;
    }

    /**
     * Returns the text as stored; a null result means it was never set.
     */
    public String getIs_collect() {
        return is_collect;
    }

    public String getPHE() {
        return PHE;
    }

    public String getPHL() {
        return PHL;
    }

    public String getSecurityID() {
        return SecurityID;
    }

    public String getStop() {
        return Stop;
    }

    /**
     * Returns the raw text, possibly null, with no formatting or rounding applied.
     */
    public String getTradePrice() {
        return TradePrice;
    }

    public String getUpDown() {
        return UpDown;
    }

    public String getUpDownPer() {
        return UpDownPer;
    }

    public String getUpNum() {
        return UpNum;
    }

    public String getZCZB() {
        return ZCZB;
    }

    public String getZde_color() {
        return zde_color;
    }

    public String getZdf_color() {
        return zdf_color;
    }

    /**
     * Setters store the argument directly, with no null check, trimming or format check, so
     * passing null clears a field.
     */
    public void setColor(String Color) {
        this.Color = Color;
    }

    public void setDownNum(String DownNum) {
        this.DownNum = DownNum;
    }

    public void setDrawNum(String DrawNum) {
        this.DrawNum = DrawNum;
    }

    public void setEditTime(String EditTime) {
        this.EditTime = EditTime;
    }

    public void setFXGB(String FXGB) {
        this.FXGB = FXGB;
    }

    public void setHQBJQCY(String HQBJQCY) {
        this.HQBJQCY = HQBJQCY;
    }

    public void setHQCJJE(String HQCJJE) {
        this.HQCJJE = HQCJJE;
    }

    public void setHQCJSL(String HQCJSL) {
        this.HQCJSL = HQCJSL;
    }

    public void setHQDTJ(String HQDTJ) {
        this.HQDTJ = HQDTJ;
    }

    public void setHQFXGB(String HQFXGB) {
        this.HQFXGB = HQFXGB;
    }

    public void setHQHSL(String HQHSL) {
        this.HQHSL = HQHSL;
    }

    public void setHQJJ(String HQJJ) {
        this.HQJJ = HQJJ;
    }

    public void setHQJNZF(String HQJNZF) {
        this.HQJNZF = HQJNZF;
    }

    public void setHQJRKP(String HQJRKP) {
        this.HQJRKP = HQJRKP;
    }

    public void setHQJRKP_color(String HQJRKP_color) {
        this.HQJRKP_color = HQJRKP_color;
    }

    public void setHQJYZT(String HQJYZT) {
        this.HQJYZT = HQJYZT;
    }

    public void setHQJZCSYL(String HQJZCSYL) {
        this.HQJZCSYL = HQJZCSYL;
    }

    public void setHQLB(String HQLB) {
        this.HQLB = HQLB;
    }

    public void setHQLTGB(String HQLTGB) {
        this.HQLTGB = HQLTGB;
    }

    public void setHQLTSZ(String HQLTSZ) {
        this.HQLTSZ = HQLTSZ;
    }

    public void setHQMGJZC(String HQMGJZC) {
        this.HQMGJZC = HQMGJZC;
    }

    public void setHQPHE(String HQPHE) {
        this.HQPHE = HQPHE;
    }

    public void setHQPHL(String HQPHL) {
        this.HQPHL = HQPHL;
    }

    public void setHQPP(String HQPP) {
        this.HQPP = HQPP;
    }

    public void setHQSBDW(String HQSBDW) {
        this.HQSBDW = HQSBDW;
    }

    public void setHQSJL(String HQSJL) {
        this.HQSJL = HQSJL;
    }

    public void setHQSY(String HQSY) {
        this.HQSY = HQSY;
    }

    public void setHQSYL(String HQSYL) {
        this.HQSYL = HQSYL;
    }

    public void setHQSYLD(String HQSYLD) {
        this.HQSYLD = HQSYLD;
    }

    public void setHQSYLJ(String HQSYLJ) {
        this.HQSYLJ = HQSYLJ;
    }

    public void setHQSYLTTM(String HQSYLTTM) {
        this.HQSYLTTM = HQSYLTTM;
    }

    public void setHQSYTEXT(String HQSYTEXT) {
        this.HQSYTEXT = HQSYTEXT;
    }

    public void setHQSZ(String HQSZ) {
        this.HQSZ = HQSZ;
    }

    public void setHQTGTQ(String HQTGTQ) {
        this.HQTGTQ = HQTGTQ;
    }

    public void setHQWB(String HQWB) {
        this.HQWB = HQWB;
    }

    public void setHQXD(String HQXD) {
        this.HQXD = HQXD;
    }

    public void setHQXYKZJG(String HQXYKZJG) {
        this.HQXYKZJG = HQXYKZJG;
    }

    public void setHQYL(String HQYL) {
        this.HQYL = HQYL;
    }

    public void setHQZCZ(String HQZCZ) {
        this.HQZCZ = HQZCZ;
    }

    public void setHQZCZB(String HQZCZB) {
        this.HQZCZB = HQZCZB;
    }

    public void setHQZDCJ(String HQZDCJ) {
        this.HQZDCJ = HQZDCJ;
    }

    public void setHQZDCJ_color(String HQZDCJ_color) {
        this.HQZDCJ_color = HQZDCJ_color;
    }

    public void setHQZDE(String HQZDE) {
        this.HQZDE = HQZDE;
    }

    public void setHQZDF(String HQZDF) {
        this.HQZDF = HQZDF;
    }

    public void setHQZF(String HQZF) {
        this.HQZF = HQZF;
    }

    public void setHQZGB(String HQZGB) {
        this.HQZGB = HQZGB;
    }

    public void setHQZGCJ(String HQZGCJ) {
        this.HQZGCJ = HQZGCJ;
    }

    public void setHQZGCJ_color(String HQZGCJ_color) {
        this.HQZGCJ_color = HQZGCJ_color;
    }

    public void setHQZJCJ(String HQZJCJ) {
        this.HQZJCJ = HQZJCJ;
    }

    public void setHQZJSZ(String HQZJSZ) {
        this.HQZJSZ = HQZJSZ;
    }

    public void setHQZRSP(String HQZRSP) {
        this.HQZRSP = HQZRSP;
    }

    public void setHQZSZ(String HQZSZ) {
        this.HQZSZ = HQZSZ;
    }

    public void setHQZTJ(String HQZTJ) {
        this.HQZTJ = HQZTJ;
    }

    /**
     * Accepts null, which makes getId return null again.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public void setIs_collect(String is_collect) {
        this.is_collect = is_collect;
    }

    public void setPHE(String PHE) {
        this.PHE = PHE;
    }

    public void setPHL(String PHL) {
        this.PHL = PHL;
    }

    /**
     * Replaces SecurityID without touching any other field, so values set for an earlier security
     * remain until overwritten.
     */
    public void setSecurityID(String SecurityID) {
        this.SecurityID = SecurityID;
    }

    public void setStop(String Stop) {
        this.Stop = Stop;
    }

    /**
     * Stores the text as given; a value such as "abc" is accepted here and fails only when a
     * caller parses it.
     */
    public void setTradePrice(String TradePrice) {
        this.TradePrice = TradePrice;
    }

    public void setUpDown(String UpDown) {
        this.UpDown = UpDown;
    }

    public void setUpDownPer(String UpDownPer) {
        this.UpDownPer = UpDownPer;
    }

    public void setUpNum(String UpNum) {
        this.UpNum = UpNum;
    }

    public void setZCZB(String ZCZB) {
        this.ZCZB = ZCZB;
    }

    public void setZde_color(String zde_color) {
        this.zde_color = zde_color;
    }

    /**
     * zdf_color changes only here or through the full constructor.
     */
    public void setZdf_color(String zdf_color) {
        this.zdf_color = zdf_color;
    }

}
