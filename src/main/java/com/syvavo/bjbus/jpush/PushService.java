package com.syvavo.bjbus.jpush;

import cn.jpush.android.service.JCommonService;

/**
 * 极光推送所需的 Service，直接继承 JCommonService。
 */
public class PushService extends JCommonService {
}
