package com.norlemex.illdvm.baijiacaifu.utils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息总线：按名字取一个 MutableLiveData，页面之间用 setValue/postValue 发、observe 收。
 * An observer hears only the values sent after it started to observe, not the last value sent
 * before (a page opened later must not act on an old message).
 */
public final class LiveDataBus {

    private final Map<String, BusMutableLiveData<Object>> bus;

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
            bus.put(key, new BusMutableLiveData<>());
        }
        return (MutableLiveData<T>) (MutableLiveData<?>) bus.get(key);
    }

    /** The channel named key; callers set any value on it and observe it with the type they send. */
    @SuppressWarnings("rawtypes")
    public MutableLiveData with(String key) {
        return with(key, Object.class);
    }

    private static class BusMutableLiveData<T> extends MutableLiveData<T> {
        // 发送次数：postValue 最后也经过 setValue
        private int sent;

        @Override
        public void setValue(T value) {
            sent++;
            super.setValue(value);
        }

        @Override
        public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
            super.observe(owner, new ObserverWrapper<>(this, observer));
        }
    }

    // 只转交注册之后发出的值
    private static class ObserverWrapper<T> implements Observer<T> {
        private final BusMutableLiveData<T> liveData;
        private final Observer<? super T> observer;
        private final int sentBefore;

        ObserverWrapper(BusMutableLiveData<T> liveData, Observer<? super T> observer) {
            this.liveData = liveData;
            this.observer = observer;
            this.sentBefore = liveData.sent;
        }

        @Override
        public void onChanged(T t) {
            if (liveData.sent > sentBefore) {
                observer.onChanged(t);
            }
        }
    }
}
