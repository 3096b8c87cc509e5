/*
 * Caps the height by rewriting the height spec before RecyclerView measures. A maxHeight of 0,
 * from the attribute or the setter, leaves the spec untouched.
 */
package com.example.mylibrary.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.example.mylibrary.R

/**
 * RecyclerView whose height wraps its rows up to app:maxHeight, then scrolls.
 */
class MaxRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    RecyclerView(context, attrs, defStyle) {

    /**
     * The setter requests a layout so a new cap applies at the next measure; the init block's
     * assignment also goes through it.
     */
    var maxHeight: Int = 0
        set(value) {
            field = value
            requestLayout()
        }

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.MaxRecyclerView)
        maxHeight = a.getDimensionPixelSize(R.styleable.MaxRecyclerView_maxHeight, 0)
        a.recycle()
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        var spec = heightSpec
        if (maxHeight > 0) {
            val size = MeasureSpec.getSize(heightSpec)
            // An EXACTLY 800 spec with maxHeight 500 becomes AT_MOST 500, so a fixed height turns
            // into a cap. UNSPECIFIED uses maxHeight alone.
            val limit = if (MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED) maxHeight else minOf(size, maxHeight)
            spec = MeasureSpec.makeMeasureSpec(limit, MeasureSpec.AT_MOST)
        }
        super.onMeasure(widthSpec, spec)
    }
}
