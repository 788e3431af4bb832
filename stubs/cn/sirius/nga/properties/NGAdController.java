// Plain stand-in for the NGA ad SDK, an outside ad service that is not rebuilt here.
package cn.sirius.nga.properties;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A ready ad. Its placeholder is a solid block with the word AD, which calls onClickAd when
 * tapped, and a close control, which removes it and calls onCloseAd.
 */
public class NGAdController {
    final NGAProperties properties;
    private View adView;

    NGAdController(NGAProperties properties) {
        this.properties = properties;
    }

    /**
     * Puts the placeholder in the container, or over the activity's content when there is none.
     */
    public void showAd() {
        Activity activity = properties.activity;
        adView = createAdView(activity);
        if (properties.container != null) {
            properties.container.addView(adView, getAdLayoutParams(activity));
        } else {
            activity.addContentView(adView, getAdLayoutParams(activity));
        }
        properties.listener.onShowAd();
    }

    ViewGroup.LayoutParams getAdLayoutParams(Activity activity) {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    boolean isShowing() {
        return adView != null;
    }

    //广告位可能已先被清空，此时广告已不在界面上
    void dismiss() {
        if (adView != null && adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adView = null;
    }

    private View createAdView(Activity activity) {
        FrameLayout adLayout = new FrameLayout(activity);
        TextView adBlock = new TextView(activity);
        adBlock.setText("AD");
        adBlock.setTextSize(24);
        adBlock.setTextColor(Color.WHITE);
        adBlock.setGravity(Gravity.CENTER);
        adBlock.setBackground(newBackground(0xFF1565C0, 0xFF0D3C75));
        adBlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                properties.listener.onClickAd();
            }
        });
        adLayout.addView(adBlock, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Button closeButton = new Button(activity);
        closeButton.setText("Close");
        closeButton.setTextColor(Color.WHITE);
        closeButton.setBackground(newBackground(0xFFB71C1C, 0xFF5F0A0A));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                properties.listener.onCloseAd();
            }
        });
        adLayout.addView(closeButton, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return adLayout;
    }

    //按下时颜色更深，两种颜色上的白字都清晰
    private static StateListDrawable newBackground(int color, int pressedColor) {
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressedColor));
        background.addState(new int[]{}, new ColorDrawable(color));
        return background;
    }
}
