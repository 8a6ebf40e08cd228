package com.norlemex.illdvm.baijiacaifu;

import com.google.gson.reflect.TypeToken;
import com.norlemex.illdvm.baijiacaifu.model.StrategyModel;

import java.util.List;

/**
 * Type token that lets Gson read a generic List<StrategyModel>.
 */
class BaseV4Activity$3 extends TypeToken<List<StrategyModel>> {
  BaseV4Activity$3() {
  }
}
