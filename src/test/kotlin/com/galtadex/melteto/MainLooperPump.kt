package com.galtadex.melteto

import android.os.Looper

import java.time.Duration

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking

import org.robolectric.Shadows.shadowOf

/**
 * Runs the main looper (Robolectric's is paused) until the condition holds, for at most 20 s. Its clock moves on as
 * the real one does, so delayed main-thread work (debounces) comes due.
 */
fun pumpMainUntil(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 20_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5))
        if (condition()) return
        check(System.currentTimeMillis() < deadline) { "timed out" }
        Thread.sleep(5)
    }
}

/** Runs a call off the main thread while the main looper runs, for code that switches to Dispatchers.Main. */
fun <T> callWhilePumpingMain(block: suspend () -> T): T {
    val call = CoroutineScope(Dispatchers.IO).async { block() }
    pumpMainUntil { call.isCompleted }
    return runBlocking { call.await() }
}
