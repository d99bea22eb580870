package org.app.batterydukan.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint

/**
 * Draws letter tiles: a square in a colour chosen by a key, with the initials of a name centred
 * in white text of [textSize] pixels.
 */
class LetterTileProvider(context: Context, private val textSize: Int) {

    private val colours = intArrayOf(
        Color.rgb(0x1E, 0x6B, 0x52), Color.rgb(0x35, 0x5C, 0x9A), Color.rgb(0x8E, 0x44, 0xAD),
        Color.rgb(0xC0, 0x39, 0x2B), Color.rgb(0xD3, 0x54, 0x00), Color.rgb(0x2C, 0x3E, 0x50)
    )

    /** The user's avatar: the tile of [name], coloured by [key] (or by the name when absent). */
    fun createAvatar(key: String?, name: String, width: Int, height: Int): Bitmap? =
        createTile(key ?: name, initials(name), width, height)

    fun createTile(key: String, text: String, width: Int, height: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // floorMod keeps the index in 0..5 even for a negative hashCode, so the same key always
        // gets the same colour.
        canvas.drawColor(colours[Math.floorMod(key.hashCode(), colours.size)])
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            textSize = this@LetterTileProvider.textSize.toFloat()
            textAlign = Paint.Align.CENTER
        }
        // Centres the glyphs vertically: ascent is negative, so the baseline sits below half the
        // height by the glyph's half-extent.
        val baseline = height / 2f - (paint.descent() + paint.ascent()) / 2f
        canvas.drawText(text, width / 2f, baseline, paint)
        return bitmap
    }

    /**
     * Takes the first letters of at most two words: "ravi kumar singh" gives "RK". A blank name
     * gives "".
     */
    private fun initials(name: String): String =
        name.trim().split(Regex("\\s+")).filter { it.isNotEmpty() }.take(2)
            .joinToString("") { it.substring(0, 1).uppercase() }
}
