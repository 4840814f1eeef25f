package com.galtadex.melteto

import android.os.Looper

import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking

import org.robolectric.Shadows.shadowOf

import stubs.server.StandInStoreServer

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

/** Puts one of a product in the token's cart on the stand-in server (force: a new cart when it is another store's). */
fun addToServerCart(token: String, productId: String) = callServer("action=set-product-to-cart&params%5Btoken%5D=$token" +
    "&params%5BstoreProductId%5D=$productId&params%5Bquantity%5D=1&params%5Bunit_mode%5D=each&params%5Bforce%5D=1")

/** Posts one api call (a form) to the stand-in server, which must answer it with result 1. */
fun callServer(form: String) {
    val call = URL(StandInStoreServer.start() + "api").openConnection() as HttpURLConnection
    call.requestMethod = "POST"
    call.doOutput = true
    call.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
    call.outputStream.use { it.write(form.toByteArray()) }
    check(call.inputStream.reader().readText().contains("\"result\":1"))
}
