/*
 * Test helper that records callback answers in arrival order in a concurrent queue, since answers
 * come from worker threads and the main thread. callBack makes a UnionCallBack tagged with a job
 * name, and the ExitCallBack methods record themselves. next pops the oldest answer and keeps its
 * value, so value() refers to the last next(). Waiting drives Robolectric's main Looper.
 */
package com.zk.xg.leidian;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zk.chameleon.interfaces.ExitCallBack;
import com.zk.chameleon.interfaces.UnionCallBack;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

/** The callbacks' answers, in order: a line such as "init onSuccess", and its value. */
public class Answers implements ExitCallBack {
    private final Queue<Object[]> answers = new ConcurrentLinkedQueue<>();
    private Object value;

    public <T> UnionCallBack<T> callBack(String job) {
        return new UnionCallBack<T>() {
            @Override
            public void onSuccess(T result) {
                answers.add(new Object[]{job + " onSuccess", result});
            }

            @Override
            public void onFailure(String msg) {
                answers.add(new Object[]{job + " onFailure", msg});
            }
        };
    }

    @Override
    public void onExitGame() {
        answers.add(new Object[]{"onExitGame", null});
    }

    @Override
    public void onContinueGame() {
        answers.add(new Object[]{"onContinueGame", null});
    }

    /** value() is then its value. */
    public String next() {
        // If nothing arrives within the wait, remove() throws and fails the test.
        idleUntil(() -> !answers.isEmpty());
        Object[] answer = answers.remove();
        value = answer[1];
        return (String) answer[0];
    }

    public Object value() {
        return value;
    }

    public boolean none() {
        // The condition is never true, so this waits the full two seconds and lets late answers
        // arrive before the check.
        idleUntil(() -> false);
        return answers.isEmpty();
    }

    /** Runs the UI thread, and waits for other threads, until done or for two seconds. */
    public static void idleUntil(BooleanSupplier done) {
        // 200 tries of 10 ms each, about two seconds in all.
        for (int tries = 0; tries < 200 && !done.getAsBoolean(); tries++) {
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(10_000_000);
        }
        // One last idle runs anything posted during the final sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
