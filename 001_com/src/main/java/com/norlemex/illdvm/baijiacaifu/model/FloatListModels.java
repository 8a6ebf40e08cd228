/*
 * Aggregates one FloatListCustomLineModel, a String list SecurityType, and lists of
 * FloatListCustomViewInfoModel and FloatListThreeModel. All four are stored by reference and start
 * as null.
 */
package com.norlemex.illdvm.baijiacaifu.model;

import java.util.List;

public class FloatListModels {
    private List<String> SecurityType;
    private FloatListCustomLineModel cModel;
    private List<FloatListCustomViewInfoModel> List_vModel;
    private List<FloatListThreeModel> list_cardModel;

    public List<String> getSecurityType() {
        return SecurityType;
    }

    /**
     * securityType differs from SecurityType only in case, so the bare assignment writes the
     * field.
     */
    public void setSecurityType(List<String> securityType) {
        SecurityType = securityType;
    }

    public List<FloatListCustomViewInfoModel> getList_vModel() {
        return List_vModel;
    }

    public void setList_vModel(List<FloatListCustomViewInfoModel> list_vModel) {
        List_vModel = list_vModel;
    }

    public List<FloatListThreeModel> getList_cardModel() {
        return list_cardModel;
    }

    public void setList_cardModel(List<FloatListThreeModel> list_cardModel) {
        this.list_cardModel = list_cardModel;
    }

    /**
     * The accessor names keep the field's lower-case c (getcModel, setcModel), which matches the
     * field cModel.
     */
    public FloatListCustomLineModel getcModel() {
        return cModel;
    }

    public void setcModel(FloatListCustomLineModel cModel) {
        this.cModel = cModel;
    }
}
