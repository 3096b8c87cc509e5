package com.privirel.zhengfeishop.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.privirel.zhengfeishop.okhttp.client.CommonOkHttpClient;

/**
 * Loads the images of an HTML text for a TextView: each <img> gets an empty drawable at once;
 * when its picture arrives it is scaled to the TextView's width and the text is set again so the
 * picture shows. A path without a scheme is taken from the shop server.
 */
public class HtmlImageGetter implements Html.ImageGetter {

    private final Context context;
    private final TextView textView;

    public HtmlImageGetter(Context context, TextView textView) {
        this.context = context.getApplicationContext();
        this.textView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        final UrlDrawable urlDrawable = new UrlDrawable();
        if (source == null || source.trim().isEmpty()) {
            return urlDrawable;
        }
        String url = source.startsWith("//") ? "https:" + source : CommonOkHttpClient.getUrl(source.trim());
        Glide.with(context).load(url).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                int width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                int w = resource.getIntrinsicWidth();
                int h = resource.getIntrinsicHeight();
                if (width <= 0) {
                    width = w;
                }
                int height = w > 0 ? h * width / w : h;
                resource.setBounds(0, 0, width, height);
                urlDrawable.drawable = resource;
                urlDrawable.setBounds(0, 0, width, height);
                // Setting the same text again makes the TextView lay the spans out with the new size.
                textView.setText(textView.getText());
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
        return urlDrawable;
    }

    /** Stands in for an image until it is loaded, then draws it. */
    private static class UrlDrawable extends Drawable {
        Drawable drawable;

        @Override
        public void draw(@NonNull Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
