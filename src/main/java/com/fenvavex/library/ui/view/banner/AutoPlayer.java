/*
 * Advances a paged view through an IAutoPlayer callback on a timer. play reads the page count,
 * jumps to the start page, and posts a repeating task on the calling thread's looper that moves
 * one page per interval. At either end, REPEAT_FROM_START jumps to the opposite end, while REVERSE
 * flips the direction and steps back. pause, resume, skipNext and stop only set flags that the
 * task reads on its next tick.
 */
package com.fenvavex.library.ui.view.banner;

import android.os.Handler;
import android.os.Looper;

public class AutoPlayer {
    private PlayDirection mDirection = PlayDirection.TO_RIGHT;
    private PlayMode mPlayMode = PlayMode.REPEAT_FROM_START;
    private int mAutoPlayInterval = 2000;
    private int mTotal;
    private boolean isPlaying = false;
    private boolean isPause = false;
    private boolean isSkipNext = false;
    private IAutoPlayer mIAutoPlayer;
    private Runnable mTimeTask;

    public AutoPlayer(IAutoPlayer iAutoPlayer) {
        mIAutoPlayer = iAutoPlayer;
    }

    public void play() {
        play(0, PlayDirection.TO_RIGHT);
    }

    public void play(int start) {
        play(start,PlayDirection.TO_RIGHT);
    }

    /**
     * The direction is stored even when already playing. A repeated play call therefore changes
     * direction but not the position or the timer.
     */
    public void play(int start, PlayDirection direction) {
        mDirection = direction;
        if (isPlaying) {
            return;
        }

        // The page count is read once per start; later changes are not seen until play runs again
        // after a stop.
        mTotal = mIAutoPlayer.getTotal();

        // With zero or one page there is nothing to cycle, so no timer starts and isPlaying stays
        // false.
        if (mTotal <= 1) {
            return;
        }
        isPlaying = true;

        playTo(start);

        // The handler is bound to the calling thread's looper, so every tick runs on that thread.
        Handler handler = new Handler(Looper.myLooper());

        mTimeTask = new Runnable() {
            @Override
            public void run() {
                // A tick left over from an earlier start does nothing once a new start has replaced it.
                if (mTimeTask != this) {
                    return;
                }
                if (!isPause) {
                    playNextPage();
                }

                // The interval is read again each time the task reposts, so setTimeInterval takes
                // effect from the next tick. After stop, the pending tick still runs once,
                // advancing a page unless paused, and then stops reposting.
                if (isPlaying){
                    handler.postDelayed(mTimeTask, mAutoPlayInterval);
                }
            }
        };
        // The first advance happens one interval after start, not at once.
        handler.postDelayed(mTimeTask, mAutoPlayInterval);
    }

    private void playNextPage() {
        // A skip request uses up exactly one tick without moving the page.
        if (this.isSkipNext) {
            this.isSkipNext = false;
        } else {
            int current = mIAutoPlayer.getCurrent();

            if (mDirection == PlayDirection.TO_RIGHT) {
                // Example with 4 pages moving right from page 3: REPEAT_FROM_START jumps to 0.
                // REVERSE switches to TO_LEFT, and the recursive call then steps back to page 2.
                // The recursion ends because a total above 1 means the last page is never page 0.
                if (current == mTotal - 1) {
                    if (mPlayMode == PlayMode.REVERSE) {
                        mDirection = PlayDirection.TO_LEFT;
                        playNextPage();
                    } else if (mPlayMode == PlayMode.REPEAT_FROM_START) {
                        playTo(0);
                    }
                } else {
                    playNext();
                }
            } else if (mDirection == PlayDirection.TO_LEFT) {
                if (current == 0) {
                    if (mPlayMode == PlayMode.REVERSE) {
                        mDirection = PlayDirection.TO_RIGHT;
                        playNextPage();
                    } else if (mPlayMode == PlayMode.REPEAT_FROM_START) {
                        playTo(mTotal - 1);
                    }
                } else {
                    playPrevious();
                }
            }

        }

    }

    public AutoPlayer setTimeInterval(int time) {
        mAutoPlayInterval = time;
        return this;
    }

    public AutoPlayer setDirection(PlayDirection playDirection) {
        this.mDirection = playDirection;
        return this;
    }

    public AutoPlayer setPlayMode(PlayMode playMode) {
        this.mPlayMode = playMode;
        return this;
    }

    public void pause() {
        this.isPause = true;
    }

    public void resume() {
        this.isPause = false;
    }

    public void skipNext() {
        this.isSkipNext = true;
    }

    /**
     * Clearing isPlaying stops the repost and lets a later play call start a fresh task.
     */
    public void stop() {
        if (isPlaying) {
            isPlaying = false;
        }
    }

    /**
     * These three methods forward directly to the callback and do not check whether playback is
     * running.
     */
    public void playTo(int to) {
        mIAutoPlayer.playTo(to);
    }

    public void playNext() {
        mIAutoPlayer.playNext();
    }

    public void playPrevious() {
        mIAutoPlayer.playPrevious();
    }

    public enum PlayMode {
        REPEAT_FROM_START,
        REVERSE
    }

    public enum PlayDirection {
        TO_LEFT,
        TO_RIGHT
    }

    public interface IAutoPlayer {
        int getTotal();

        int getCurrent();

        void playTo(int page);

        void playNext();

        void playPrevious();
    }
}
