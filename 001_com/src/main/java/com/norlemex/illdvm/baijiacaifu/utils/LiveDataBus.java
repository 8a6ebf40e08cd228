package com.norlemex.illdvm.baijiacaifu.utils;

import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息总线：按名字取一个 MutableLiveData，页面之间用 setValue/postValue 发、observe 收。
 * Like any LiveData, a new observer first gets the last value sent on its channel.
 */
public final class LiveDataBus {

    private final Map<String, MutableLiveData<Object>> bus;

    private LiveDataBus() {
        bus = new HashMap<>();
    }

    private static class SingletonHolder {
        private static final LiveDataBus DEFAULT_BUS = new LiveDataBus();
    }

    public static LiveDataBus get() {
        return SingletonHolder.DEFAULT_BUS;
    }

    /** The channel named key, typed for the observer. */
    @SuppressWarnings("unchecked")
    public synchronized <T> MutableLiveData<T> with(String key, Class<T> type) {
        if (!bus.containsKey(key)) {
            bus.put(key, new MutableLiveData<>());
        }
        return (MutableLiveData<T>) (MutableLiveData<?>) bus.get(key);
    }

    /** The channel named key; callers set any value on it and observe it with the type they send. */
    @SuppressWarnings("rawtypes")
    public MutableLiveData with(String key) {
        return with(key, Object.class);
    }
}
