package com.branelor.app

import org.junit.runner.JUnitCore
import kotlin.system.exitProcess

/**
 * Starts the app under Robolectric (the host) against the server stand-in of stubs/:
 *   mvn -q test-compile exec:exec   (a JVM of its own, started with the stand-in's hosts file)
 * It prints what the first screen shows and writes it as a PNG (target/screenshots/launch.png, or
 * the system property launcher.png). Robolectric's looper and the app's pools are non-daemon
 * threads, so it ends with exitProcess; the exit status is the result.
 */
object LaunchApp {
    @JvmStatic
    fun main(args: Array<String>) {
        val result = JUnitCore.runClasses(AppSession::class.java)
        result.failures.forEach { println("FAILED: ${it.testHeader}\n${it.trace}") }
        println("launcher: ${if (result.wasSuccessful()) "OK" else "FAILED"} (${result.runTime} ms)")
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}
