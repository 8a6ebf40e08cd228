/*
 * Ticks a counter once per second on a java.util.Timer background thread, reporting each value to
 * a callback. The timer stops when the counter reaches the end value. The start and end values are
 * stored once, and startTimer then mutates start directly. A restart therefore continues from the
 * last value reached, not from the original one.
 */
package com.norlemex.illdvm.baijiacaifu.utils;

import java.util.Timer;
import java.util.TimerTask;

public class TimerUtil {
    public interface TimerCallBack{
        void timerCallBack(int start, boolean isRun);
    }
    /**
     * 0 counts down and 1 counts up. On each tick, any other value does nothing and the timer
     * never stops on its own.
     */
    private int order = 0;//顺序.0,例如300...0.1顺序,正计时
    private Timer timer = null;
    private int start;
    private int end;
    private TimerCallBack timerCallBack;
    public TimerUtil(int start,int end,TimerCallBack timerCallBack){
        this.start=start;
        this.end=end;
        this.timerCallBack=timerCallBack;
    }
    public TimerUtil(int start,int end,int order,TimerCallBack timerCallBack){
        this.start=start;
        this.end=end;
        this.timerCallBack=timerCallBack;
        this.order=order;
    }
    /**
     * Cancels any running timer first, so only one task ticks at a time. Both methods synchronize
     * on this instance because stopTimer is also called from the timer thread.
     */
    public synchronized void startTimer(){
        stopTimer();
        timer =new Timer();
        timer.schedule(new TimerTask(){
            public void run() {
                if(order==0){
                    // The first run happens immediately and changes the counter before reporting.
                    // With start 3, end 0 and order 0, the callback gets 2 (true), 1 (true), then
                    // 0 (false) and the timer stops.
                    start--;
                    if(start <=end) {
                        // The callback runs on the timer thread, so UI updates must be posted to
                        // the main thread by the receiver.
                        timerCallBack.timerCallBack(start,false);
                        stopTimer();
                    }else {
                        timerCallBack.timerCallBack(start,true);
                    }
                }else if(order==1){
                    start++;
                    if(start>=end) {
                        timerCallBack.timerCallBack(start,false);
                        stopTimer();
                    }else {
                        timerCallBack.timerCallBack(start,true);
                    }
                }
            }
        }, 0, 1000);//立即执行，1000ms执行一次
    }
    public synchronized void stopTimer(){
        if(timer!=null){
            timer.cancel();
            timer = null;
        }
    }

}
