/*
 * Pairs a string id with one FloatListThreeModel; both constructors and the setters store the
 * given references as they are, so a change made through the held model is seen by every other
 * holder of it.
 */
package com.norlemex.illdvm.baijiacaifu.model;

public class FloatListThreeViewPageModel {
    String id;
    FloatListThreeModel tModel;

    public FloatListThreeViewPageModel(){
        super();
    }

    public String getId() {
        return id;
    }

    public FloatListThreeModel gettModel() {
        return tModel;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void settModel(FloatListThreeModel tModel) {
        this.tModel = tModel;
    }
    public FloatListThreeViewPageModel(String _id,FloatListThreeModel _tModel){
        super();
        this.id = _id;
        this.tModel = _tModel;
    }
}
