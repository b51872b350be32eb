/*
 * Gives each sound file an id, queues its load request for a background loader thread, and plays
 * loaded sounds through one player at a time. load registers an entry in the sounds map and a task
 * in the tasks queue, then starts a loader thread if none is alive. play looks the entry up by id
 * and creates a player only when none is playing. Each collection is locked on itself, while the
 * counter, worker and player use the manager's own lock. release interrupts the worker and clears
 * the shared state.
 */
package com.yuntongxun.ecsdk.core.sound;

import android.content.Context;

import com.yuntongxun.ecsdk.log.ECLog;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

public final class SoundPoolManager {
    static final class SoundEntry {
        enum SoundState {
            UNLOADED,
            READY, FAILED;
        }

        final int id;
        /**
         * Entries start UNLOADED; play rejects only FAILED entries and those with no filePath.
         */
        SoundState state = SoundState.UNLOADED;
        String filePath = null;

        SoundEntry(int id) {
            this.id = id;
        }
    }

    static final class LoadTask {
        final Context context;
        final SoundEntry sound;
        final String path;
        final String tag;

        LoadTask(SoundEntry sound, Context context, String path2) {
            this.sound = sound;
            this.context = context;
            this.path = path2;
            this.tag = null;
        }
    }

    public final void release() {
        // The worker is interrupted, then waited on for up to 3000 ms; the field is cleared even
        // if the thread is still running after that wait.
        if (worker != null && worker.isAlive()) {
            worker.interrupt();
            try {
                worker.join(3000);
            } catch (InterruptedException e) {
            }
            worker = null;
        }
        if (sounds != null) {
            sounds.clear();
        }
        if (player != null) {
            player.release();
        }
        tasks.clear();
    }

    private final Map<Integer, SoundEntry> sounds = new HashMap<Integer, SoundEntry>();
    private final Queue<LoadTask> tasks = new LinkedList<LoadTask>();
    private Thread worker;
    private final SoundPoolListener listener;
    private int idCounter;
    private SoundPlayer player = null;
    private boolean running = true;

    public SoundPoolManager(final SoundPoolListener _listener) {
        this.listener = _listener;
    }

    public final int load(Context context, String path) {
        int id;
        synchronized (this) {
            // After Integer.MAX_VALUE the counter wraps to Integer.MIN_VALUE, and negative ids are
            // handed out until -1 is passed, where 0 is bumped to 1.
            id = ++idCounter;
            // 0 is never handed out as a sound id
            if (id == 0) {
                id = ++idCounter;
            }
        }
        final SoundEntry entry = new SoundEntry(id);
        final LoadTask task = new LoadTask(entry, context, path);

        synchronized (sounds) {
            sounds.put(id, entry);
        }
        synchronized (tasks) {
            tasks.offer(task);
        }
        return startWorker(id);
    }

    private int startWorker(int id) {
        synchronized (this) {
            // load is the only caller and never passes 0. A new loader starts only when none
            // exists or the previous one has ended, so queued tasks share one live thread.
            if (id != 0 && (worker == null || !worker.isAlive())) {
                worker = new SoundLoaderThread(tasks, listener);
                worker.start();
            }
        }
        return id;
    }

    public final void stopPlayer() {
        // Dropping the player makes the next play create a fresh one.
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public final int play(Context context, int soundID, boolean loop, long mediaid) {
        SoundEntry entry;
        synchronized (sounds) {
            entry = sounds.get(soundID);
        }

        // Returns 0 for an unknown id, a missing path or a FAILED entry; otherwise it returns the
        // entry id.
        if (entry != null && entry.filePath != null && entry.state != SoundEntry.SoundState.FAILED) {
            ECLog.d("SoundPool", "[SoundPool] play = " + entry.state);
            synchronized (this) {
                try {
                    // While a sound is playing, another play starts nothing but still returns the
                    // requested id.
                    if (player == null || !player.isPlaying()) {
                        player = new SoundPlayer(context);
                        player.play(loop, mediaid, entry, this.listener);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    this.listener.onFailed(entry.id);
                }
            }
            return entry.id;
        }
        return 0;
    }

    @Override
    protected final void finalize() {
        // release also runs when the manager is collected.
        this.release();
    }

    public interface SoundPoolListener {
        public void onLoaded(int soundid);

        public void onFailed(int soundid);

        public void onStopped(int soundid);
    }
}
