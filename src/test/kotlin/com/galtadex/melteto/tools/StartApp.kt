package com.galtadex.melteto.tools

import org.junit.runner.JUnitCore
import stubs.server.StandInStoreServer
import kotlin.system.exitProcess

/**
 * Starts one program (-Dstart.program=store or kiosk) under Robolectric, outside `mvn test`, and saves a
 * PNG of its first screen:  mvn -q test-compile exec:exec@store   /   mvn -q test-compile exec:exec@kiosk
 * Robolectric builds its Android sandbox only through its JUnit runner, so main() drives that runner.
 */
object StartApp {
    @JvmStatic
    fun main(args: Array<String>) {
        println("StartApp: stand-in store server at ${StandInStoreServer.start()}")
        val result = JUnitCore().run(LaunchAndCapture::class.java)
        result.failures.forEach { System.err.println(it.trace) }
        println(if (result.wasSuccessful()) "StartApp: OK, screenshot at ${System.getProperty("screenshot.out")}"
                else "StartApp: FAILED")
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}
