/*
 * Mirrors a home-screen response made of a result string and one DataBean, which holds four
 * independent lists named data1 to data4, each with its own row type. The four row classes are
 * static nested string holders with getter and setter pairs, so they can be created and filled
 * without any outer instance. Nothing links the lists to each other or checks their contents. An
 * absent list stays null and an absent field reads back as null, so a caller walking a chain such
 * as getData().getData1() must check each step.
 */
package com.norlemex.illdvm.baijiacaifu.model;

import java.util.List;

public class HomeInfoModel {

    /**
     * result is kept as a raw string; nothing in this class compares it or ties the contents of
     * data to its value.
     */
    private String result;
    private DataBean data;

    public String getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Groups the four lists; the getters return the stored lists themselves, so adding to or
     * removing from a returned list changes this DataBean.
     */
    public static class DataBean {
        private List<Data4Bean> data4;
        private List<Data2Bean> data2;
        private List<Data3Bean> data3;
        private List<Data1Bean> data1;

        public List<Data4Bean> getData4() {
            return data4;
        }

        public List<Data2Bean> getData2() {
            return data2;
        }

        public List<Data3Bean> getData3() {
            return data3;
        }

        public List<Data1Bean> getData1() {
            return data1;
        }

        public void setData4(List<Data4Bean> data4) {
            this.data4 = data4;
        }

        public void setData2(List<Data2Bean> data2) {
            this.data2 = data2;
        }

        public void setData3(List<Data3Bean> data3) {
            this.data3 = data3;
        }

        public void setData1(List<Data1Bean> data1) {
            this.data1 = data1;
        }

        /**
         * Row type for data4: message_title, message_content, addtime, news_id, wap_detail_url,
         * comment_url and wap_share, all kept as text with no parsing or checks.
         */
        public static class Data4Bean {

            private String message_title;
            private String message_content;
            /**
             * addtime is stored as text with no date parsing, so sorting or formatting by it is
             * left to the caller.
             */
            private String addtime;
            private String news_id;
            private String wap_detail_url;
            private String comment_url;
            private String wap_share;

            public String getMessage_title() {
                return message_title;
            }

            public String getMessage_content() {
                return message_content;
            }

            public String getAddtime() {
                return addtime;
            }

            public String getNews_id() {
                return news_id;
            }

            public String getWap_detail_url() {
                return wap_detail_url;
            }

            public String getComment_url() {
                return comment_url;
            }

            public String getWap_share() {
                return wap_share;
            }

            public void setMessage_title(String message_title) {
                this.message_title = message_title;
            }

            public void setMessage_content(String message_content) {
                this.message_content = message_content;
            }

            public void setAddtime(String addtime) {
                this.addtime = addtime;
            }

            public void setNews_id(String news_id) {
                this.news_id = news_id;
            }

            public void setWap_detail_url(String wap_detail_url) {
                this.wap_detail_url = wap_detail_url;
            }

            public void setComment_url(String comment_url) {
                this.comment_url = comment_url;
            }

            public void setWap_share(String wap_share) {
                this.wap_share = wap_share;
            }
        }

        /**
         * Row type for data2, holding Symbol, SecurityID, BulletinDate, InfoTitle, wap_url and
         * wap_share as strings; BulletinDate, like the other dates in this file, is plain text.
         */
        public static class Data2Bean {

            private String Symbol;
            private String SecurityID;
            private String BulletinDate;
            private String InfoTitle;
            private String wap_url;
            private String wap_share;

            public String getSymbol() {
                return Symbol;
            }

            public String getSecurityID() {
                return SecurityID;
            }

            public String getBulletinDate() {
                return BulletinDate;
            }

            public String getInfoTitle() {
                return InfoTitle;
            }

            public String getWap_url() {
                return wap_url;
            }

            public String getWap_share() {
                return wap_share;
            }

            public void setSymbol(String Symbol) {
                this.Symbol = Symbol;
            }

            public void setSecurityID(String SecurityID) {
                this.SecurityID = SecurityID;
            }

            public void setBulletinDate(String BulletinDate) {
                this.BulletinDate = BulletinDate;
            }

            public void setInfoTitle(String InfoTitle) {
                this.InfoTitle = InfoTitle;
            }

            public void setWap_url(String wap_url) {
                this.wap_url = wap_url;
            }

            public void setWap_share(String wap_share) {
                this.wap_share = wap_share;
            }
        }

        /**
         * Row type for data3 and the widest of the four, with eight strings. Names such as
         * wap_url, addtime and wap_detail_url also occur in other row types, but each class has
         * its own fields with no shared base, so each must be filled separately.
         */
        public static class Data3Bean {

            private String title;
            private String id;
            private String push_class;
            private String wap_url;
            private String addtime;
            private String wap_detail_url;
            private String push_img_s;
            private String push_des;

            public String getTitle() {
                return title;
            }

            public String getId() {
                return id;
            }

            public String getPush_class() {
                return push_class;
            }

            public String getWap_url() {
                return wap_url;
            }

            public String getAddtime() {
                return addtime;
            }

            public String getWap_detail_url() {
                return wap_detail_url;
            }

            public String getPush_img_s() {
                return push_img_s;
            }

            public String getPush_des() {
                return push_des;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setPush_class(String push_class) {
                this.push_class = push_class;
            }

            public void setWap_url(String wap_url) {
                this.wap_url = wap_url;
            }

            public void setAddtime(String addtime) {
                this.addtime = addtime;
            }

            public void setWap_detail_url(String wap_detail_url) {
                this.wap_detail_url = wap_detail_url;
            }

            public void setPush_img_s(String push_img_s) {
                this.push_img_s = push_img_s;
            }

            public void setPush_des(String push_des) {
                this.push_des = push_des;
            }
        }

        /**
         * Row type for data1 with title, url, img and wap_share; wap_share also appears in the
         * data2 and data4 rows but is a separate field in each class.
         */
        public static class Data1Bean {

            private String title;
            private String url;
            private String img;
            private String wap_share;

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }

            public String getImg() {
                return img;
            }

            public String getWap_share() {
                return wap_share;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setWap_share(String wap_share) {
                this.wap_share = wap_share;
            }
        }
    }
}
