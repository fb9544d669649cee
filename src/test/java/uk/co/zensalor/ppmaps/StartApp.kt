/*
 * Starts MainActivity under Robolectric once the StandInServer is running. It then dumps the main
 * screen's semantics tree as indented text, both to target/start/screen.txt and to standard
 * output. Under native graphics it also renders the root view to target/start/main.png.
 */
package uk.co.zensalor.ppmaps

import android.graphics.Bitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The host's part of the start command (`./start`): the stand-in servers are up before the app
 * starts, then Robolectric starts PPMapsApp and MainActivity as Android would, and this prints
 * what the main screen shows (and writes target/start/main.png under native graphics).
 */
@RunWith(RobolectricTestRunner::class)
class StartApp : OnStandIns() {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        // Waits for composition and pending main-thread work, so the tree is complete before it is
        // read.
        rule.waitForIdle()
        val lines = mutableListOf<String>()
        // Walks the tree depth first. Each node adds its text and then its bracketed content
        // description, indented two spaces per level, so the output mirrors the layout's nesting.
        fun walk(node: SemanticsNode, depth: Int) {
            val text = node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ")
            val desc = node.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ")
            listOfNotNull(text, desc?.let { "[$it]" }).forEach { lines += "  ".repeat(depth) + it }
            node.children.forEach { walk(it, depth + 1) }
        }
        // Uses the unmerged tree, so text inside merged nodes such as buttons still shows as
        // separate lines.
        walk(rule.onRoot(useUnmergedTree = true).fetchSemanticsNode(), 0)
        val out = File("target/start").apply { mkdirs() }
        File(out, "screen.txt").writeText(lines.joinToString("\n", postfix = "\n"))
        println("PPMaps main screen shows:\n" + lines.joinToString("\n"))
        // The graphics mode comes from the system property. Only native mode draws real pixels, so
        // other modes skip the PNG.
        if (GraphicsMode.Mode.NATIVE.name == System.getProperty("robolectric.graphicsMode")) {
            val png = File(out, "main.png")
            png.outputStream().use {
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                rule.onRoot().captureToImage().asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, it)
            }
            println("Screenshot: $png")
        }
    }
}
