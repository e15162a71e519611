/*
 * Posts runnables through an Android Handler while keeping the posted task and the message
 * callback out of the Handler's own strong references. Each post gets a CallbackNode linked into a
 * doubly linked list anchored by the callbackList sentinel. The list holds the task strongly, and
 * the Handler only sees a WeakRunnable that refers weakly to the task and its node. When the
 * wrapper runs, it unlinks its node and then runs the task. removeCallbacks walks the list to find
 * and cancel every pending wrapper for a task. One shared ReentrantLock guards every change to the
 * list.
 */
package com.ralrovik.wallet;

import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Wraps a Handler so that queued messages reference the posted runnables
 * and the message callback only weakly.
 */
public class SafeHandler {
    /**
     * Every node receives this same lock instance, so all list operations serialise against one
     * another. The lock must be reentrant because findNode calls unlink while already holding it.
     */
    private Lock lock = new ReentrantLock();
    private final WeakCallbackHandler handler;

    /**
     * Keeps the caller's Callback strongly reachable from this object. The handler's weak
     * reference can therefore only clear once the SafeHandler itself is unreachable.
     */
    private final Callback callback;

    /**
     * One pending post: runnable is the caller's task and handle is the wrapper actually queued.
     * New nodes go just before the sentinel, so walking prev from the sentinel visits the newest
     * post first.
     */
    static class CallbackNode {
        @NonNull
        final Runnable runnable;
        @NonNull
        final WeakRunnable handle;
        @NonNull
        Lock lock;
        @Nullable
        CallbackNode prev;
        @Nullable
        CallbackNode next;

        public CallbackNode(@NonNull Lock lock, @NonNull Runnable task) {
            this.runnable = task;
            this.lock = lock;
            handle = new WeakRunnable(new WeakReference<>(task), new WeakReference<>(this));
        }

        /**
         * Joins this node's neighbours to each other, then clears its own links, so a second
         * unlink leaves the list unchanged. It returns the handle so the caller can remove it from
         * the Handler queue.
         */
        public WeakRunnable unlink() {
            this.lock.lock();
            try {
                if (next != null)
                    next.prev = prev;
                if (prev != null)
                    prev.next = next;
                next = null;
                prev = null;
            } finally {
                this.lock.unlock();
            }
            return this.handle;
        }

        /**
         * Inserts callbackNode directly before this node. Worked on sentinel S: inserting A gives
         * A<->S, then inserting B gives A<->B<->S, with S.prev now B.
         */
        public void insertNode(@NonNull CallbackNode callbackNode) {
            this.lock.lock();
            try {
                if (prev != null)
                    prev.next = callbackNode;

                callbackNode.prev = prev;
                prev = callbackNode;
                callbackNode.next = this;
            } finally {
                this.lock.unlock();
            }
        }

        /**
         * Walks backwards from prev looking for a node whose runnable is the same instance
         * (compared with ==, not equals). It unlinks the first match and returns its handle, or
         * returns null when no match remains.
         */
        @Nullable
        public WeakRunnable findNode(Runnable runnable) {
            this.lock.lock();
            try {
                CallbackNode tmp = this.prev;
                while (tmp != null) {
                    if (tmp.runnable == runnable) {
                        return tmp.unlink();
                    }
                    tmp = tmp.prev;
                }
            } finally {
                this.lock.unlock();
            }

            return null;
        }
    }

    /**
     * Runnable actually posted to the handler; unlinks its node before running the task.
     */
    static class WeakRunnable implements Runnable {

        private final WeakReference<Runnable> runnableRef;
        private final WeakReference<CallbackNode> nodeRef;

        WeakRunnable(WeakReference<Runnable> runnableRef, WeakReference<CallbackNode> nodeRef) {
            this.runnableRef = runnableRef;
            this.nodeRef = nodeRef;
        }

        @Override
        public void run() {
            // Both references are read before any unlinking. Either may already be cleared, in
            // which case that step is skipped, so a collected task is silently dropped.
            final Runnable runnable = runnableRef.get();
            final CallbackNode node = nodeRef.get();
            // Unlinking before running means the node has left the list even if the task throws.
            if (node != null)
                node.unlink();
            if (runnable != null)
                runnable.run();

        }
    }

    /**
     * A sentinel that carries no task. No shown code ever unlinks it, and it keeps every pending
     * node reachable from this SafeHandler.
     */
    @VisibleForTesting
    final CallbackNode callbackList = new CallbackNode(lock, null);

    /**
     * Handler that holds its callback through a weak reference
     */
    private static class WeakCallbackHandler extends Handler {
        @Nullable
        private final WeakReference<Callback> callbackRef;

        /**
         * The no-argument Handler constructor binds to the current thread's Looper, so a
         * SafeHandler must be created on a thread that has one.
         */
        WeakCallbackHandler() {
            this.callbackRef = null;
        }

        WeakCallbackHandler(@Nullable WeakReference<Callback> callbackRef) {
            this.callbackRef = callbackRef;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // the reference is null when no callback was given
            if (null != callbackRef) {
                // A cleared reference means the callback has been collected, and the message is
                // then dropped.
                Callback realCallback = callbackRef.get();
                if (realCallback != null) {
                    realCallback.handleMessage(msg);
                }
            }
        }
    }

    /**
     * With no callback, sent messages reach handleMessage and are ignored, so only posted
     * runnables have any effect.
     */
    public SafeHandler() {
        this.callback = null;
        handler = new WeakCallbackHandler();
    }

    /**
     * A null callback gives a weak reference whose get returns null, so messages are ignored just
     * as with the no-argument constructor.
     */
    public SafeHandler(@Nullable Callback callback) {
        this.callback = callback;
        handler = new WeakCallbackHandler(new WeakReference<>(callback));
    }

    /**
     * The node is linked into the list before its wrapper goes to the Handler, so the task stays
     * strongly held for as long as it is pending.
     */
    private WeakRunnable wrapRunnable(@NonNull Runnable task) {
        if (task == null)
            throw new NullPointerException("Runnable can't be null");
        CallbackNode cb = new CallbackNode(lock, task);
        callbackList.insertNode(cb);
        return cb.handle;
    }

    /**
     * Posts the Runnable r wrapped in a weak runnable after the given delay.
     *
     * @return Returns true if the Runnable was successfully placed in to the
     * message queue.
     */
    public final boolean postDelayed(Runnable r, long delayMillis) {
        // The node stays linked until its wrapper runs or removeCallbacks finds it.
        return handler.postDelayed(wrapRunnable(r), delayMillis);
    }

    /**
     * Remove any pending posts of Runnable r that are in the message queue.
     */
    public final void removeCallbacks(Runnable r) {

        // Removes every pending post for this exact Runnable instance, newest first.
        WeakRunnable weakRunnable;

        // Worked example: r posted twice gives two nodes. The loop removes the newer wrapper, then
        // the older one, and the third findNode returns null.
        while (null != (weakRunnable = callbackList.findNode(r))) {
            handler.removeCallbacks(weakRunnable);
        }
    }

    public final void removeCallbacksAndMessages(Object token) {
        handler.removeCallbacksAndMessages(token);
    }

    /**
     * The message goes to WeakCallbackHandler.handleMessage, and from there to the Callback only
     * if that Callback is still reachable.
     */
    public final boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return handler.sendEmptyMessageDelayed(what, delayMillis);
    }
}
