/*
 * Shows the shop details layout and lets it draw under a transparent status bar. The
 * translucent-status flag is set before setContentView. setStatusStyle then changes it on Lollipop
 * and later.
 */
package com.example.mylibrary.ui.shop

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.example.mylibrary.R

class ShopDetailsActivity :AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.shop_details)
        setStatusStyle();
    }

    fun setStatusStyle(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = getWindow();
            // The translucent flag is swapped for drawing the system bar background, so a
            // transparent status bar colour can take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 状态栏透明
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            val decorView = window.getDecorView();
            decorView.getSystemUiVisibility();
            // These flags lay the content out behind the status bar, ask for dark status-bar icons
            // and hide the navigation bar.
            val option: Int = (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
            window.getDecorView().setSystemUiVisibility(option);
        }
        else {
            // Below Lollipop, the translucent status flag is the only option used.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
