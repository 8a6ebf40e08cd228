/*
 * Pairs a title with an integer order id. The no-argument constructor leaves them null and 0 until
 * the setters run.
 */
package com.norlemex.illdvm.baijiacaifu.model;

public class myTestClass {
   private  String title;
   private int orderid;

    public myTestClass() {
    }

    public int getOrderid() {
        return orderid;
    }

    public String getTitle() {
        return title;
    }

    public void setOrderid(int orderid) {
        this.orderid = orderid;
    }

    public void setTitle(String title) {
        this.title = title;

    }


    public myTestClass(String title, int orderid) {
        this.title = title;
        this.orderid = orderid;
    }
}
