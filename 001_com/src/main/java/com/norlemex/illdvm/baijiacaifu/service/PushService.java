/*
 * Empty subclass; all of its behaviour comes from the JPush library's JCommonService.
 */
package com.norlemex.illdvm.baijiacaifu.service;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
