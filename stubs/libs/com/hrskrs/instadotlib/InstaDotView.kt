// Stand-in for com.hrskrs.instadotlib.InstaDotView (the "InstaDotView" page-indicator library, which no
// registry here serves): a row of dots, the current page's filled, with the members the details screens use.
package com.hrskrs.instadotlib

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class InstaDotView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val _paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val _dotSize = 8 * resources.displayMetrics.density
    private var _pages = 0
    private var _visibleDots = 6
    var currentPage = 0
        private set

    fun setNoOfPages(pages: Int) {
        _pages = pages
        currentPage = currentPage.coerceIn(0, maxOf(pages - 1, 0))
        requestLayout()
        invalidate()
    }

    fun setVisibleDotCounts(count: Int) {
        _visibleDots = count
        requestLayout()
        invalidate()
    }

    fun onPageChange(page: Int) {
        currentPage = page
        invalidate()
    }

    private val dots get() = minOf(_pages, _visibleDots)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            resolveSize((dots * 2 * _dotSize).toInt(), widthMeasureSpec),
            resolveSize((2 * _dotSize).toInt(), heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        // With more pages than dots, the window of dots follows the current page.
        val first = (currentPage - dots + 1).coerceAtLeast(0)
        for (i in 0 until dots) {
            _paint.color = if (first + i == currentPage) Color.DKGRAY else Color.LTGRAY
            canvas.drawCircle(_dotSize * (2 * i + 1), _dotSize, _dotSize / 2, _paint)
        }
    }
}
