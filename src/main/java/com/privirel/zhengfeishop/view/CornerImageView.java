package com.privirel.zhengfeishop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.privirel.zhengfeishop.im.utils.ScreenUtil;

/**
 * An ImageView with rounded corners (8dp). The top corners are always round; setCornerBottom
 * decides the bottom ones, so a picture on top of a card can join the card's square text part.
 */
public class CornerImageView extends AppCompatImageView {

    private final float radius = ScreenUtil.dip2px(8);
    private boolean cornerBottom = true;
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();

    public CornerImageView(Context context) {
        this(context, null);
    }

    public CornerImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCornerBottom(boolean cornerBottom) {
        this.cornerBottom = cornerBottom;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float bottom = cornerBottom ? radius : 0;
        float[] radii = {radius, radius, radius, radius, bottom, bottom, bottom, bottom};
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(rect, radii, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
