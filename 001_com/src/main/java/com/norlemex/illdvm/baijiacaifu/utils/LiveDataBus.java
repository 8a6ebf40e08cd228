package com.norlemex.illdvm.baijiacaifu.utils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息总线：按名字取一个通道，页面之间用 setValue/postValue 发、observe 收。
 * The observers are written for events: an observer gets only the values sent after it started observing,
 * not the one a channel held before (a screen that recreates itself on an event would otherwise get the
 * same event again in its new onCreate).
 */
public final class LiveDataBus {

    private final Map<String, BusLiveData<Object>> bus;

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
            bus.put(key, new BusLiveData<>());
        }
        return (MutableLiveData<T>) (MutableLiveData<?>) bus.get(key);
    }

    /** The channel named key; callers set any value on it and observe it with the type they send. */
    @SuppressWarnings("rawtypes")
    public MutableLiveData with(String key) {
        return with(key, Object.class);
    }

    /** Counts the values set, so that each observer skips those set before it subscribed. */
    private static class BusLiveData<T> extends MutableLiveData<T> {
        private int version;
        private final Map<Observer<? super T>, Observer<T>> wrappers = new HashMap<>();

        @Override
        public void setValue(T value) {
            version++;
            super.setValue(value);
        }

        @Override
        public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
            final int since = version;
            Observer<T> wrapper = new Observer<T>() {
                @Override
                public void onChanged(T value) {
                    if (version > since) {
                        observer.onChanged(value);
                    }
                }
            };
            wrappers.put(observer, wrapper);
            super.observe(owner, wrapper);
        }

        @Override
        public void removeObserver(@NonNull Observer<? super T> observer) {
            Observer<T> wrapper = wrappers.remove(observer);
            if (wrapper == null) {
                wrappers.values().remove(observer);
                super.removeObserver(observer);
            } else {
                super.removeObserver(wrapper);
            }
        }
    }
}
