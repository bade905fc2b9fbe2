// The start: Robolectric is the host. It starts the stand-in server (stubs/), starts the manifest's
// providers as Android does, lets Robolectric create VelmelioApp from the manifest and launch
// MainActivity, then saves a screenshot (target/start.png) and prints the texts on screen.
package host

import android.graphics.Bitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import androidx.startup.InitializationProvider
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import si.velmelio.app.MainActivity
import stubs.StubServer

/**
 * Runs under Robolectric with the "fr" resource qualifier, so French strings are picked, and with
 * native graphics, so the composed tree is drawn to real pixels that captureToImage can read.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "fr")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    /**
     * Order 0 runs before the compose rule at order 1, so StubServer is up and the manifest's
     * initializers have run before MainActivity is launched.
     */
    @get:Rule(order = 0)
    val providers = object : ExternalResource() {
        override fun before() {
            StubServer.start()
            // Creates InitializationProvider and calls its onCreate, which runs the
            // androidx.startup initializers listed in the manifest.
            Robolectric.setupContentProvider(InitializationProvider::class.java)
        }
    }

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        // Waits until compose has no pending recomposition, so the picture and the texts come from
        // a settled screen.
        compose.waitForIdle()
        val file = File("target/start.png")
        // The root is drawn to a bitmap and written as PNG; use closes the stream even when
        // compress throws.
        file.outputStream().use { compose.onRoot().captureToImage().asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
        println("On screen:")
        // The unmerged tree keeps each text node on its own instead of folding it into its
        // clickable parent.
        texts(compose.onRoot(useUnmergedTree = true).fetchSemanticsNode()).forEach { println("  $it") }
    }

    /**
     * Walks depth first, parent before children: a node's Text pieces joined by spaces, then its
     * editable text in brackets when not empty, so a field holding "abc" prints "[abc]".
     */
    private fun texts(node: SemanticsNode): List<String> =
        listOfNotNull(
            node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" "),
            node.config.getOrNull(SemanticsProperties.EditableText)?.text?.takeIf { it.isNotEmpty() }?.let { "[$it]" },
        ) + node.children.flatMap(::texts)
}
