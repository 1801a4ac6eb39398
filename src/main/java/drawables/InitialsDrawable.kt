package drawables

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.graphics.drawable.shapes.Shape

/** How an initials placeholder looks: its shape and fill, and the text drawn on it. */
class InitialsDrawableBuilder {
    var size: Int = 0
    var fontSize: Int = 0
    var color: Int = Color.GRAY
    var textColor: Int = Color.WHITE
    var radius: Float = 0f
    var shape: Shape = OvalShape()
    var text: String = ""
}

typealias InitialsDrawableConfig = InitialsDrawableBuilder

/** A placeholder avatar: the builder's shape filled with its colour, with the initials centred on it. */
class InitialsDrawable(private val builder: InitialsDrawableBuilder) : ShapeDrawable(builder.shape) {

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = builder.textColor
        textAlign = Paint.Align.CENTER
        isFakeBoldText = true
    }

    init {
        paint.color = builder.color
        if (builder.size > 0) {
            intrinsicWidth = builder.size
            intrinsicHeight = builder.size
        }
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        val bounds = bounds
        textPaint.textSize = if (builder.fontSize > 0) builder.fontSize.toFloat() else bounds.height() / 2f
        val y = bounds.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2
        canvas.drawText(builder.text, bounds.exactCenterX(), y, textPaint)
    }
}
