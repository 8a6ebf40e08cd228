/*
 * Holds a pair of image sources as strings, a small one and a full one.
 */
package com.norlemex.illdvm.baijiacaifu.model;

public class PicBean {
    private String minimgsrc;
    private String imgsrc;

    public String getMinimgsrc() {
        return minimgsrc;
    }

    public void setMinimgsrc(String minimgsrc) {
        this.minimgsrc = minimgsrc;
    }

    public String getImgsrc() {
        return imgsrc;
    }

    public void setImgsrc(String imgsrc) {
        this.imgsrc = imgsrc;
    }

    @Override
    public String toString() {
        // For example, minimgsrc "a" and imgsrc "b" give PicBean{minimgsrc='a', imgsrc='b'}; null
        // fields print as null.
        return "PicBean{" +
                "minimgsrc='" + minimgsrc + '\'' +
                ", imgsrc='" + imgsrc + '\'' +
                '}';
    }
}
