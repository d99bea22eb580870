/*
 * Runs the app's launcher screen once under Robolectric against the stub server, printing the
 * visible texts and saving a rendered picture of the window. The server is started first so the
 * activity's requests reach it, and it is stopped in a finally block whatever happens.
 */
package org.app.batterydukan

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.app.batterydukan.ui.main.onboard.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubserver.StubServer
import java.io.File
import android.os.Looper

/**
 * The start: runs the stub server, opens the launcher activity under Robolectric, prints the texts
 * its screen shows and writes a picture of it to target/start-screen.png.
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val server = StubServer().start()
        try {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            // Running the main looper until idle lets tasks posted during setup finish before the
            // screen is read.
            shadowOf(Looper.getMainLooper()).idle()
            val root = activity.window.decorView
            println("Screen of ${activity.javaClass.simpleName}:")
            printTexts(root)
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val file = File("target/start-screen.png")
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Picture: ${file.absolutePath}")
        } finally {
            server.stop()
        }
    }

    private fun printTexts(view: View) {
        if (view.visibility != View.VISIBLE) return
        // EditText extends TextView, so it is checked first, and an empty field prints its hint
        // instead.
        if (view is EditText) println("  [field] ${view.text.ifEmpty { view.hint ?: "" }}")
        else if (view is TextView && view.text.isNotBlank()) println("  ${view.text}")
        // Children are walked depth first, and a view that is not visible is skipped along with
        // its whole subtree.
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
