// Stand-in for SpotsDialog (dmax.dialog): a progress dialog showing a row of spots that light up
// in turn above its message (setMessage sets that text).
package dmax.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SpotsDialog extends AlertDialog {
    private final TextView mMessage;

    private SpotsDialog(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = (int) (20 * density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new Spots(context), new LinearLayout.LayoutParams((int) (120 * density), (int) (24 * density)));
        mMessage = new TextView(context);
        mMessage.setGravity(Gravity.CENTER);
        mMessage.setPadding(0, (int) (12 * density), 0, 0);
        layout.addView(mMessage, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setView(layout);
    }

    @Override
    public void setMessage(CharSequence message) {
        mMessage.setText(message);
    }

    /** Five spots; one after the other is drawn bright while the view is on screen. */
    private static class Spots extends View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private int mStep;

        Spots(Context context) {
            super(context);
        }

        /**
         * Five spots in a fixed colour brighten in turn here, whereas the library's spots slide
         * across and take their count and colour from its DialogSpotCount and DialogSpotColor
         * theme attributes.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            float gap = getWidth() / 5f, radius = Math.min(gap, getHeight()) / 4f;
            for (int i = 0; i < 5; i++) {
                mPaint.setColor(i == mStep % 5 ? 0xFF3F51B5 : 0x553F51B5);
                canvas.drawCircle(gap * i + gap / 2, getHeight() / 2f, radius, mPaint);
            }
            mStep++;
            postInvalidateDelayed(200);
        }
    }

    /**
     * Only the context can be set, whereas the library's builder also takes a message.
     */
    public static class Builder {
        private Context mContext;

        public Builder setContext(Context context) {
            mContext = context;
            return this;
        }

        public AlertDialog build() {
            return new SpotsDialog(mContext);
        }
    }
}
