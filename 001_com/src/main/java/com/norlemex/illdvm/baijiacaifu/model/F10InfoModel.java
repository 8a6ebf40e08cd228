/*
 * Holds one bundle of company data split into sections: three single-object sections (data2,
 * data3, data4), a free-text result, and two lists (data of DataBean items and data5 of Data5Bean
 * items). Each section is a static nested class, so callers can build or read a section without an
 * F10InfoModel instance. Every accessor in the file is a plain field read or write with no checks,
 * copying or defaults. Object fields start as null, int fields start as 0, and a list is shared by
 * reference between the holder and whoever passed it in or fetched it.
 */
package com.norlemex.illdvm.baijiacaifu.model;

import java.util.List;

/**
 * Any of the six fields may be null until set, so a reader must null-check each section before
 * going into it. For example, getData2().getFhkg() throws NullPointerException when data2 was
 * never set.
 */
public class F10InfoModel {


    /**
     * Single section that carries two lists of its own (fhkg and yjbg), so reaching either list
     * takes two null checks: one for this section and one for the list.
     */
    private Data2Bean data2;
    /**
     * Single section made only of String values, with no nested lists.
     */
    private Data3Bean data3;
    /**
     * Section with its own nested pair: one Data1Bean and a list of Data2BeanX.
     */
    private Data4Bean data4;
    /**
     * Kept as raw text; nothing in this class parses or checks it.
     */
    private String result;
    /**
     * Items stay in the order of the list handed to the setter, because that list object itself is
     * stored.
     */
    private List<DataBean> data;
    /**
     * List of Data5Bean items, stored by reference like data.
     */
    private List<Data5Bean> data5;

    /**
     * Returns the stored section or null; nothing is created on first access.
     */
    public Data2Bean getData2() {
        return data2;
    }

    public void setData2(Data2Bean data2) {
        this.data2 = data2;
    }

    public Data3Bean getData3() {
        return data3;
    }

    public void setData3(Data3Bean data3) {
        this.data3 = data3;
    }

    public Data4Bean getData4() {
        return data4;
    }

    public void setData4(Data4Bean data4) {
        this.data4 = data4;
    }

    /**
     * Returns whatever text was last set, or null if setResult was never called.
     */
    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * Returns the stored list itself, so adding or removing elements through the result changes
     * what this holder reports afterwards.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Keeps the caller's list, not a copy, so later changes the caller makes to it show up here.
     * Passing null empties the section back to its unset state.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public List<Data5Bean> getData5() {
        return data5;
    }

    public void setData5(List<Data5Bean> data5) {
        this.data5 = data5;
    }

    /**
     * Mixes String fields with three int status fields and two lists. An int that was never set
     * reads as 0, which looks the same as an explicit 0.
     */
    public static class Data2Bean {

        private String gsmc;
        private String fxjg;
        private String fxsl;
        /**
         * First of three int flags kept beside text fields; defaults to 0 when never set.
         */
        private int fhkg_status;
        private String jgpj;
        private String jgpj_color;
        private int jgpj_status;
        private String hyfl;
        private String hyfx;
        private int hyfx_status;
        private String hypj;
        private String ssdq;
        private String ssrq;
        private String zyyw;
        /**
         * Items of FhkgBean, each holding the two Strings fhjg and fhrq.
         */
        private List<FhkgBean> fhkg;
        /**
         * Items of YjbgBean; each item has its own jgpj, separate from the jgpj field of this
         * Data2Bean.
         */
        private List<YjbgBean> yjbg;

        public String getGsmc() {
            return gsmc;
        }

        public void setGsmc(String gsmc) {
            this.gsmc = gsmc;
        }

        public String getFxjg() {
            return fxjg;
        }

        public void setFxjg(String fxjg) {
            this.fxjg = fxjg;
        }

        public String getFxsl() {
            return fxsl;
        }

        public void setFxsl(String fxsl) {
            this.fxsl = fxsl;
        }

        public int getFhkg_status() {
            return fhkg_status;
        }

        public void setFhkg_status(int fhkg_status) {
            this.fhkg_status = fhkg_status;
        }

        public String getJgpj() {
            return jgpj;
        }

        public void setJgpj(String jgpj) {
            this.jgpj = jgpj;
        }

        public String getJgpj_color() {
            return jgpj_color;
        }

        public void setJgpj_color(String jgpj_color) {
            this.jgpj_color = jgpj_color;
        }

        public int getJgpj_status() {
            return jgpj_status;
        }

        public void setJgpj_status(int jgpj_status) {
            this.jgpj_status = jgpj_status;
        }

        public String getHyfl() {
            return hyfl;
        }

        public void setHyfl(String hyfl) {
            this.hyfl = hyfl;
        }

        public String getHyfx() {
            return hyfx;
        }

        public void setHyfx(String hyfx) {
            this.hyfx = hyfx;
        }

        public int getHyfx_status() {
            return hyfx_status;
        }

        public void setHyfx_status(int hyfx_status) {
            this.hyfx_status = hyfx_status;
        }

        public String getHypj() {
            return hypj;
        }

        public void setHypj(String hypj) {
            this.hypj = hypj;
        }

        public String getSsdq() {
            return ssdq;
        }

        public void setSsdq(String ssdq) {
            this.ssdq = ssdq;
        }

        public String getSsrq() {
            return ssrq;
        }

        public void setSsrq(String ssrq) {
            this.ssrq = ssrq;
        }

        public String getZyyw() {
            return zyyw;
        }

        public void setZyyw(String zyyw) {
            this.zyyw = zyyw;
        }

        public List<FhkgBean> getFhkg() {
            return fhkg;
        }

        public void setFhkg(List<FhkgBean> fhkg) {
            this.fhkg = fhkg;
        }

        /**
         * Returns the live list, or null when unset rather than an empty list, so a caller
         * iterating it must check for null first.
         */
        public List<YjbgBean> getYjbg() {
            return yjbg;
        }

        /**
         * Stores the given list object, so a caller that keeps a reference to it can still change
         * what this bean reports.
         */
        public void setYjbg(List<YjbgBean> yjbg) {
            this.yjbg = yjbg;
        }

        /**
         * Two-String record; because it is static, it can be created on its own and collected into
         * the list passed to setFhkg.
         */
        public static class FhkgBean {

            private String fhjg;
            private String fhrq;

            public String getFhjg() {
                return fhjg;
            }

            public void setFhjg(String fhjg) {
                this.fhjg = fhjg;
            }

            public String getFhrq() {
                return fhrq;
            }

            public void setFhrq(String fhrq) {
                this.fhrq = fhrq;
            }
        }

        /**
         * Three-String record for the yjbg list. Its jgpj is a different field from
         * Data2Bean.jgpj, so setting one leaves the other untouched.
         */
        public static class YjbgBean {

            private String gpmc;
            private String pjrq;
            private String jgpj;

            public String getGpmc() {
                return gpmc;
            }

            public void setGpmc(String gpmc) {
                this.gpmc = gpmc;
            }

            public String getPjrq() {
                return pjrq;
            }

            public void setPjrq(String pjrq) {
                this.pjrq = pjrq;
            }

            public String getJgpj() {
                return jgpj;
            }

            public void setJgpj(String jgpj) {
                this.jgpj = jgpj;
            }
        }
    }

    /**
     * Flat set of 25 String fields with no nesting. Every value stays as text, so a caller doing
     * arithmetic must parse it and handle null, empty or non-numeric strings itself.
     */
    public static class Data3Bean {

        private String gdqyhj;
        private String jzcsyl;
        private String zcfz;
        private String mgjzc;
        private String lrb;
        private String zzczzl;
        private String jyxjllje;
        private String yysr;
        private String mgwfplr;
        private String zczj;
        private String jlr;
        private String jzczzl;
        private String yylr;
        private String zyzb;
        private String jbmgsy;
        private String czxjllje;
        private String yylrzzl;
        private String yysrzzl;
        private String jlrzzl;
        private String tzxjllje;
        private String xjdjjzje;
        private String xjll;
        private String mggjj;
        private String mgxjl;
        private String fzhj;

        public String getGdqyhj() {
            return gdqyhj;
        }

        /**
         * Stores the reference as given; null is accepted and comes back unchanged from the
         * getter.
         */
        public void setGdqyhj(String gdqyhj) {
            this.gdqyhj = gdqyhj;
        }

        public String getJzcsyl() {
            return jzcsyl;
        }

        public void setJzcsyl(String jzcsyl) {
            this.jzcsyl = jzcsyl;
        }

        public String getZcfz() {
            return zcfz;
        }

        public void setZcfz(String zcfz) {
            this.zcfz = zcfz;
        }

        public String getMgjzc() {
            return mgjzc;
        }

        public void setMgjzc(String mgjzc) {
            this.mgjzc = mgjzc;
        }

        public String getLrb() {
            return lrb;
        }

        public void setLrb(String lrb) {
            this.lrb = lrb;
        }

        public String getZzczzl() {
            return zzczzl;
        }

        public void setZzczzl(String zzczzl) {
            this.zzczzl = zzczzl;
        }

        public String getJyxjllje() {
            return jyxjllje;
        }

        public void setJyxjllje(String jyxjllje) {
            this.jyxjllje = jyxjllje;
        }

        public String getYysr() {
            return yysr;
        }

        public void setYysr(String yysr) {
            this.yysr = yysr;
        }

        public String getMgwfplr() {
            return mgwfplr;
        }

        public void setMgwfplr(String mgwfplr) {
            this.mgwfplr = mgwfplr;
        }

        public String getZczj() {
            return zczj;
        }

        public void setZczj(String zczj) {
            this.zczj = zczj;
        }

        public String getJlr() {
            return jlr;
        }

        public void setJlr(String jlr) {
            this.jlr = jlr;
        }

        public String getJzczzl() {
            return jzczzl;
        }

        public void setJzczzl(String jzczzl) {
            this.jzczzl = jzczzl;
        }

        public String getYylr() {
            return yylr;
        }

        public void setYylr(String yylr) {
            this.yylr = yylr;
        }

        public String getZyzb() {
            return zyzb;
        }

        public void setZyzb(String zyzb) {
            this.zyzb = zyzb;
        }

        public String getJbmgsy() {
            return jbmgsy;
        }

        public void setJbmgsy(String jbmgsy) {
            this.jbmgsy = jbmgsy;
        }

        public String getCzxjllje() {
            return czxjllje;
        }

        public void setCzxjllje(String czxjllje) {
            this.czxjllje = czxjllje;
        }

        public String getYylrzzl() {
            return yylrzzl;
        }

        public void setYylrzzl(String yylrzzl) {
            this.yylrzzl = yylrzzl;
        }

        public String getYysrzzl() {
            return yysrzzl;
        }

        public void setYysrzzl(String yysrzzl) {
            this.yysrzzl = yysrzzl;
        }

        public String getJlrzzl() {
            return jlrzzl;
        }

        public void setJlrzzl(String jlrzzl) {
            this.jlrzzl = jlrzzl;
        }

        public String getTzxjllje() {
            return tzxjllje;
        }

        public void setTzxjllje(String tzxjllje) {
            this.tzxjllje = tzxjllje;
        }

        public String getXjdjjzje() {
            return xjdjjzje;
        }

        public void setXjdjjzje(String xjdjjzje) {
            this.xjdjjzje = xjdjjzje;
        }

        public String getXjll() {
            return xjll;
        }

        public void setXjll(String xjll) {
            this.xjll = xjll;
        }

        public String getMggjj() {
            return mggjj;
        }

        public void setMggjj(String mggjj) {
            this.mggjj = mggjj;
        }

        public String getMgxjl() {
            return mgxjl;
        }

        public void setMgxjl(String mgxjl) {
            this.mgxjl = mgxjl;
        }

        public String getFzhj() {
            return fzhj;
        }

        public void setFzhj(String fzhj) {
            this.fzhj = fzhj;
        }

    }

    /**
     * Two-part section: data1 holds one Data1Bean, and data2 holds a list of Data2BeanX.
     */
    public static class Data4Bean {

        private Data1Bean data1;
        /**
         * Data2BeanX is a different type from F10InfoModel.Data2Bean; the two share only the field
         * name data2. A value read from one therefore cannot be cast to the other.
         */
        private List<Data2BeanX> data2;

        public Data1Bean getData1() {
            return data1;
        }

        public void setData1(Data1Bean data1) {
            this.data1 = data1;
        }

        public List<Data2BeanX> getData2() {
            return data2;
        }

        public void setData2(List<Data2BeanX> data2) {
            this.data2 = data2;
        }

        /**
         * Seven String fields. From an F10InfoModel, the only field path to this type is
         * getData4().getData1().
         */
        public static class Data1Bean {

            private String qsdgdzb;
            private String zgb;
            private String rjcg;
            private String gdrs;
            private String sskgr;
            private String dydgd;
            private String ltgb;

            public String getQsdgdzb() {
                return qsdgdzb;
            }

            public void setQsdgdzb(String qsdgdzb) {
                this.qsdgdzb = qsdgdzb;
            }

            public String getZgb() {
                return zgb;
            }

            public void setZgb(String zgb) {
                this.zgb = zgb;
            }

            public String getRjcg() {
                return rjcg;
            }

            public void setRjcg(String rjcg) {
                this.rjcg = rjcg;
            }

            public String getGdrs() {
                return gdrs;
            }

            public void setGdrs(String gdrs) {
                this.gdrs = gdrs;
            }

            public String getSskgr() {
                return sskgr;
            }

            public void setSskgr(String sskgr) {
                this.sskgr = sskgr;
            }

            public String getDydgd() {
                return dydgd;
            }

            public void setDydgd(String dydgd) {
                this.dydgd = dydgd;
            }

            public String getLtgb() {
                return ltgb;
            }

            public void setLtgb(String ltgb) {
                this.ltgb = ltgb;
            }
        }

        /**
         * Three-String item (cg, zb, gd) stored in the list of Data4Bean.
         */
        public static class Data2BeanX {

            private String cg;
            private String zb;
            private String gd;

            public String getCg() {
                return cg;
            }

            public void setCg(String cg) {
                this.cg = cg;
            }

            public String getZb() {
                return zb;
            }

            public void setZb(String zb) {
                this.zb = zb;
            }

            public String getGd() {
                return gd;
            }

            public void setGd(String gd) {
                this.gd = gd;
            }
        }
    }

    /**
     * List item for F10InfoModel.data, made of nine String fields. is_superscript is text rather
     * than boolean, so a caller compares strings, and an unset value is null, not false.
     */
    public static class DataBean {

        private String InfoTitle;
        private String wap_url;
        private String type;
        private String BulletinDate;
        private String PDF_FILE;
        private String PDF_FILE_Name;
        private String wap_share;
        private String is_superscript;
        private String superscript_txt;

        public String getInfoTitle() {
            return InfoTitle;
        }

        /**
         * The parameter has the same name as the field, so this. is required. Without it, the line
         * would assign the parameter to itself and leave the field null.
         */
        public void setInfoTitle(String InfoTitle) {
            this.InfoTitle = InfoTitle;
        }

        public String getWap_url() {
            return wap_url;
        }

        public void setWap_url(String wap_url) {
            this.wap_url = wap_url;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Returns the value as stored text; no format is checked or parsed here.
         */
        public String getBulletinDate() {
            return BulletinDate;
        }

        public void setBulletinDate(String BulletinDate) {
            this.BulletinDate = BulletinDate;
        }

        public String getPDF_FILE() {
            return PDF_FILE;
        }

        public void setPDF_FILE(String PDF_FILE) {
            this.PDF_FILE = PDF_FILE;
        }

        public String getPDF_FILE_Name() {
            return PDF_FILE_Name;
        }

        public void setPDF_FILE_Name(String PDF_FILE_Name) {
            this.PDF_FILE_Name = PDF_FILE_Name;
        }

        public String getWap_share() {
            return wap_share;
        }

        public void setWap_share(String wap_share) {
            this.wap_share = wap_share;
        }

        public String getIs_superscript() {
            return is_superscript;
        }

        public void setIs_superscript(String is_superscript) {
            this.is_superscript = is_superscript;
        }

        public String getSuperscript_txt() {
            return superscript_txt;
        }

        public void setSuperscript_txt(String superscript_txt) {
            this.superscript_txt = superscript_txt;
        }
    }


    /**
     * List item for F10InfoModel.data5, made of eight String fields, with is_pdf held as text.
     * PDF_FILE, PDF_FILE_Name, wap_url and wap_share have the same names as fields in DataBean but
     * belong to a separate class, so values are never shared between the two.
     */
    public static class Data5Bean {
        private String RATE_TITLE;
        private String PDF_FILE_Name;
        private String RATE_COM;
        private String RATE_DATE;
        private String PDF_FILE;
        private String is_pdf;
        private String wap_url;
        private String wap_share;

        public String getRATE_TITLE() {
            return RATE_TITLE;
        }

        /**
         * Field and parameter have the same upper-case name, so this. is what makes the assignment
         * reach the field.
         */
        public void setRATE_TITLE(String RATE_TITLE) {
            this.RATE_TITLE = RATE_TITLE;
        }

        public String getPDF_FILE_Name() {
            return PDF_FILE_Name;
        }

        public void setPDF_FILE_Name(String PDF_FILE_Name) {
            this.PDF_FILE_Name = PDF_FILE_Name;
        }

        public String getRATE_COM() {
            return RATE_COM;
        }

        public void setRATE_COM(String RATE_COM) {
            this.RATE_COM = RATE_COM;
        }

        public String getRATE_DATE() {
            return RATE_DATE;
        }

        public void setRATE_DATE(String RATE_DATE) {
            this.RATE_DATE = RATE_DATE;
        }

        public String getPDF_FILE() {
            return PDF_FILE;
        }

        public void setPDF_FILE(String PDF_FILE) {
            this.PDF_FILE = PDF_FILE;
        }

        public String getIs_pdf() {
            return is_pdf;
        }

        public void setIs_pdf(String is_pdf) {
            this.is_pdf = is_pdf;
        }

        public String getWap_url() {
            return wap_url;
        }

        public void setWap_url(String wap_url) {
            this.wap_url = wap_url;
        }

        public String getWap_share() {
            return wap_share;
        }

        public void setWap_share(String wap_share) {
            this.wap_share = wap_share;
        }
    }

    /**
     * Standalone three-String record (time, title, url); because it is static, instances need no
     * enclosing F10InfoModel.
     */
    public static class DataNewBean {

        private String time;
        private String title;
        private String url;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
