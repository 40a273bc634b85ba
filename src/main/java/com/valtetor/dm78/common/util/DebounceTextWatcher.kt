package com.valtetor.dm78.common.util

import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import java.util.Timer
import java.util.TimerTask

/**
 * TextWatcher that reports the changes only once the text has stayed unchanged for [delayMilliSeconds]
 *
 */
abstract class DebounceTextWatcher(private var delayMilliSeconds: Long) : TextWatcher {
    /**
     * 文本变化状态
     *
     */
    inner class TextChangeState {

        // state for before text change
        private var beforeText: CharSequence? = null
        private var beforeStart = 0
        private var beforeCount = 0
        private var beforeAfter = 0

        // state for on text changed
        private var changedText: CharSequence? = null
        private var changedStart = 0
        private var changedCount = 0
        private var changedBefore = 0
        private var editable: Editable? = null

        fun getBeforeText(): CharSequence? {
            return beforeText
        }

        fun getBeforeStart(): Int {
            return beforeStart
        }

        fun getBeforeCount(): Int {
            return beforeCount
        }

        fun getBeforeAfter(): Int {
            return beforeAfter
        }

        fun getChangedText(): CharSequence? {
            return changedText
        }

        fun getChangedStart(): Int {
            return changedStart
        }

        fun getChangedCount(): Int {
            return changedCount
        }

        fun getChangedBefore(): Int {
            return changedBefore
        }

        fun getEditable(): Editable? {
            return editable
        }
        
        /**
         * Stores references, not copies; an Editable read later may already hold newer text.
         */
        fun setBeforeChange(s: CharSequence, start: Int, count: Int, after: Int) {
            beforeText = s
            beforeStart = start
            beforeCount = count
            beforeAfter = after
        }
        
        fun setOnTextChange(s: CharSequence, start: Int, before: Int, count: Int) {
            changedText = s
            changedCount = count
            changedStart = start
            changedBefore = before
        }
        
        fun setEditable(s: Editable) {
            editable = s
        }

    }

    /**
     * Polls until the delay has elapsed, then dispatches the stored changes once
     */
    private inner class DelayTask : TimerTask() {
        private var enabled = true

        fun setEnabled(enabled: Boolean) {
            this.enabled = enabled
        }

        /**
         * Runs on the Timer thread every 100 ms. A disabled task does nothing and cancels on its
         * next tick, so only the newest task ever dispatches.
         */
        override fun run() {
            if (enabled) {
                // Not quiet long enough yet, so poll again on the next tick. Ticks start at the
                // last change, so a 450 ms delay fires on the 500 ms tick, up to one period late.
                if (!isDelayElapsed()) {
                    return
                }
                notifyChanges()
            }
            cancel()
        }

        /**
         * @return true if the elapsed time since last change is greater than or equal to {@link #delayMilliSeconds}
         */
        private fun isDelayElapsed(): Boolean {
            // Wall-clock time, so a system clock change shortens or lengthens the wait.
            val millisecondsPassedSinceLastChange = System.currentTimeMillis() - lastChangeMilliTime
            return millisecondsPassedSinceLastChange >= delayMilliSeconds
        }

        private fun notifyChanges() {
            @Suppress("SYNCHRONIZE_ON")
            synchronized(entity) {
                dispatchOnMainThread()
            }
        }

        /**
         * posts the delayed callbacks to the main thread, using the stored entity (TextChangeState) as input
         */
        private fun dispatchOnMainThread() {
            // The Timer thread is a background thread; posting keeps the delayed callbacks on the
            // main thread. entity is read when the posted block runs.
            Handler(Looper.getMainLooper()).post {
                this@DelayTask.cancel()
                // Only the last edit's values reach these callbacks; earlier edits in the burst
                // were overwritten.
                beforeTextChangedDelayed(entity.getBeforeText(),
                        entity.getBeforeStart(),
                        entity.getBeforeCount(),
                        entity.getBeforeAfter())

                onTextChangedDelayed(entity.getChangedText(),
                        entity.getChangedStart(),
                        entity.getChangedBefore(),
                        entity.getChangedCount())

                afterTextChangedDelayed(entity.getEditable())
            }
        }

    }

    /** holder object of state */
    private val entity = TextChangeState()

    private val countTimer = Timer()
    private val timerTasks = ArrayList<DelayTask>()

    private var lastChangeMilliTime: Long = 0L

    private fun startCountTimer() {
        // Disable older tasks before scheduling the new one so no older task fires for the same
        // burst.
        stopPrevCountTimerTask()
        startNewCountTimerTask()
    }

    /** start a new Count Timer Task, polling every 100 ms */
    private fun startNewCountTimerTask() {
        val currentTask = DelayTask()
        timerTasks.add(currentTask)
        countTimer.schedule(currentTask, 0, 100L)
    }

    /** disable the previous timer tasks */
    private fun stopPrevCountTimerTask() {
        timerTasks.forEach { task ->
            task.setEnabled(false)
        }
        timerTasks.clear()
        // Removes tasks that already cancelled themselves from the Timer queue; tasks just
        // disabled leave only after their next tick.
        countTimer.purge()
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        entity.setBeforeChange(s, start, count, after)
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        entity.setOnTextChange(s, start, before, count)
    }

    override fun afterTextChanged(s: Editable) {
        entity.setEditable(s)
        // Each edit restarts the quiet period that isDelayElapsed measures.
        lastChangeMilliTime = System.currentTimeMillis()
        startCountTimer()
    }

    /** called on the main thread once the delay has elapsed */
    abstract fun beforeTextChangedDelayed(s: CharSequence?, start: Int, count: Int, after: Int)

    /** called on the main thread once the delay has elapsed */
    abstract fun onTextChangedDelayed(s: CharSequence?, start: Int, before: Int, count: Int)

    /** called on the main thread once the delay has elapsed */
    abstract fun afterTextChangedDelayed(s: Editable?)
}
