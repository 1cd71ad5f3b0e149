// Stand-in for Umeng push's UMessage: a push message's extra key/values (a HashMap, as the app casts it).
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

public class UMessage {
    public Map<String, String> extra = new HashMap<>();
}
