/*
 * Shows a short toast next to an anchor view. It takes the anchor's centre on screen and, in
 * left-to-right layout, changes the horizontal offset so it counts from the right edge. The toast
 * is pinned there when the centre is within the visible frame height; otherwise it is centred at
 * the bottom.
 */
package app.ui.feedback;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

public class ToastPresenter {

    private View anchorView;
    private Context context;
    private String message;

    public ToastPresenter(View anchorView, String message) {
        this.anchorView = anchorView;
        this.context = anchorView.getContext();
        this.message = message;
    }

    public void showNearAnchor() {
        // 获取view在屏幕的xy轴坐标
        int[] location = new int[2];
        Rect frame = new Rect();
        anchorView.getLocationOnScreen(location);
        anchorView.getWindowVisibleDisplayFrame(frame);

        int w = anchorView.getWidth();
        int h = anchorView.getHeight();
        // Example: a view at screen x 100 with width 40 gives x = 120. On a 1080-pixel-wide LTR
        // screen, the END offset then becomes 960.
        int x = location[0] + w / 2;
        int y = location[1] + h / 2;

        // 布局是LTR时，END 方向的偏移从屏幕右边算起
        if (ViewCompat.getLayoutDirection(anchorView) == ViewCompat.LAYOUT_DIRECTION_LTR) {
            x = context.getResources().getDisplayMetrics().widthPixels - x;
        }

        // 显示
        Toast toast = com.helpshift.views.a_2.b(context, message,
                Toast.LENGTH_SHORT);
        if (y < frame.height() ) {// 锚点中心在可见区域内
            toast.setGravity(Gravity.TOP | Gravity.END, x, y);
        } else {
            // The fallback uses the anchor's height as the vertical offset from the bottom.
            toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, h);
        }
        toast.show();
    }
}
