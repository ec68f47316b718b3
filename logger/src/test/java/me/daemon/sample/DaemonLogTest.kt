/*
 * Robolectric tests that call the logging top-level functions and Logger objects, then read back
 * what ShadowLog captured under the default tag "Test" to check priority, message text and
 * attached throwable. The switches openLog, defaultTag and defaultLevel are shared mutable state
 * that several tests change, so setUp puts them back before every test. Messages are compared as
 * regexes because the caller's line number in them varies.
 */
package me.daemon.sample

import android.util.Log
import me.daemon.logger.d
import me.daemon.logger.defaultLevel
import me.daemon.logger.defaultTag
import me.daemon.logger.e
import me.daemon.logger.getLogger
import me.daemon.logger.getLoggerByClassSimpleName
import me.daemon.logger.getLoggerByTag
import me.daemon.logger.i
import me.daemon.logger.openLog
import me.daemon.logger.v
import me.daemon.logger.w
import me.daemon.logger.api.Level
import me.daemon.logger.api.Logger
import me.daemon.logger.api.Logger2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

// Outside me.daemon.logger, so the caller lookup sees this class as the caller.
@RunWith(RobolectricTestRunner::class)
class DaemonLogTest {

    @Before
    fun setUp() {
        openLog = true
        defaultTag = "Test"
        defaultLevel = Level.VERBOSE
    }

    /**
     * Only the Android tag "Test" (the default tag) is read; a per-call tag shows up as a "tag: "
     * prefix inside the message, not as the entry's Android tag.
     */
    private fun logs() = ShadowLog.getLogsForTag("Test")

    /**
     * The whole message must match, so expected patterns escape dots and parentheses; the actual
     * text doubles as the failure message.
     */
    private fun assertMessage(expected: String, actual: String) =
        assertTrue(actual, Regex(expected).matches(actual))

    @Test
    fun openLogSwitchesEveryCallOffAndOn() {
        openLog = false
        d("tag", "hidden")
        getLogger().e(null, "hidden")
        assertEquals(0, logs().size)

        openLog = true
        d("tag", "shown")
        assertEquals(1, logs().size)
    }

    @Test
    fun defaultTagNamesEntriesAndRejectsBlank() {
        defaultTag = "Other"
        i(null, "x")
        assertEquals(1, ShadowLog.getLogsForTag("Other").size)

        // Empty or whitespace-only tags are rejected, and the earlier value stays in place, as the
        // next assertion checks.
        assertThrows(IllegalArgumentException::class.java) { defaultTag = "" }
        assertThrows(IllegalArgumentException::class.java) { defaultTag = " \t" }
        assertEquals("Other", defaultTag)
    }

    @Test
    fun defaultLevelDropsLowerTopLevelCalls() {
        defaultLevel = Level.WARN
        v(null, "v")
        d(null, "d")
        i(null, "i")
        w(null, "w")
        e(null, "e")
        // At WARN only w and e get through; entry types are compared against the android.util.Log
        // priority constants.
        assertEquals(listOf(Log.WARN, Log.ERROR), logs().map { it.type })
    }

    @Test
    fun topLevelCallsWritePriorityCallerArgsAndThrowable() {
        val error = RuntimeException("boom")
        v("tag", t = error, "a", 1)
        d("tag", "b")
        i(null, t = error, "c")
        w(null, "d", "e")
        e("tag", t = error)

        val logs = logs()
        assertEquals(listOf(Log.VERBOSE, Log.DEBUG, Log.INFO, Log.WARN, Log.ERROR), logs.map { it.type })
        // Caller text is the simple class name, method, "(L:" plus digits and ")" and a space,
        // then the args joined by spaces; a null tag drops the "tag: " prefix, and with no args
        // the message ends after that space.
        val caller = "DaemonLogTest\\.topLevelCallsWritePriorityCallerArgsAndThrowable\\(L:\\d+\\) "
        assertMessage("tag: ${caller}a 1", logs[0].msg)
        assertMessage("tag: ${caller}b", logs[1].msg)
        assertMessage("${caller}c", logs[2].msg)
        assertMessage("${caller}d e", logs[3].msg)
        assertMessage("tag: $caller", logs[4].msg)
        assertEquals(listOf(error, null, error, null, error), logs.map { it.throwable })
    }

    @Test
    fun loggersCarryTheirTagAndChain() {
        getLogger().d(null, "plain")
        getLoggerByTag(42).d(null, "byTag")
        getLoggerByClassSimpleName<DaemonLogTest>().d(null, "byClass")
        val logger = getLoggerByTag("net")
        // Both setters return the same instance, and the logger's own WARN level drops the later i
        // call.
        assertSame(logger, logger.tag("web").level(Level.WARN))
        logger.i(null, "dropped")
        logger.w(null, "kept")

        val caller = "DaemonLogTest\\.loggersCarryTheirTagAndChain\\(L:\\d+\\) "
        val logs = logs()
        assertEquals(4, logs.size)
        assertMessage("${caller}plain", logs[0].msg)
        // A non-string tag is written in its string form.
        assertMessage("42: ${caller}byTag", logs[1].msg)
        assertMessage("DaemonLogTest: ${caller}byClass", logs[2].msg)
        assertMessage("web: ${caller}kept", logs[3].msg)
    }

    @Test
    fun logger2TagIsItsStringForm() {
        // Logger calls are delegated to getLogger(), but tag comes from Logger2's default, which
        // the assertion shows equals toString().
        val logger = object : Logger2, Logger by getLogger() {
            override val tag: String? get() = super<Logger2>.tag
            override fun toString() = "Named"
        }
        assertEquals("Named", logger.tag)
    }

    @Test
    fun throwingOrConcurrentCallsRestoreTheSharedTag() {
        val bad = object {
            override fun toString(): String = throw IllegalStateException()
        }
        // The argument's toString throws partway through a call that set a temporary tag.
        assertThrows(IllegalStateException::class.java) { d("temp", bad) }
        val threads = listOf("a", "b").map { tag -> Thread { repeat(500) { d(tag, tag) } } }
        threads.forEach { it.start() }
        threads.forEach { it.join() }
        d(null, "after")

        val logs = logs()
        // Each message ends with its own tag letter and must begin with that tag, so the threads
        // never see each other's tag. The final null-tag entry shows that no tag was left over.
        logs.dropLast(1).forEach { assertTrue(it.msg, it.msg.startsWith("${it.msg.last()}: ")) }
        assertMessage("DaemonLogTest\\.throwingOrConcurrentCallsRestoreTheSharedTag\\(L:\\d+\\) after", logs.last().msg)
    }
}
