/*
 * Base for attachment types that convert themselves to and from a fastjson JSONObject. Subclasses
 * supply packData and parseData.
 */
package com.norlemex.illdvm.baijiacaifu.model;

import com.alibaba.fastjson.JSONObject;

public abstract class CustomAttachment {

    public void fromJson(JSONObject data) {
        // A null input is ignored, so through this method parseData never receives null.
        if (data != null) {
            parseData(data);
        }
    }

    protected abstract JSONObject packData();

    protected abstract void parseData(JSONObject data);
}
