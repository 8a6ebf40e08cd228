/*
 * Gson type token that captures List<StrategyModel> so JSON arrays can be parsed into that generic
 * list.
 */
package com.norlemex.illdvm.baijiacaifu;

import com.google.gson.reflect.TypeToken;
import com.norlemex.illdvm.baijiacaifu.model.StrategyModel;

import java.util.List;

class StrategyModelListType extends TypeToken<List<StrategyModel>> {
}
