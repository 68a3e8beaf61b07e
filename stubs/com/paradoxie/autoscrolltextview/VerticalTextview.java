// Replacement for the auto-scrolling text view library: shows one line of a list at a time and,
// after each still time, scrolls the next line in (wrapping), with an in and out animation.
package com.paradoxie.autoscrolltextview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;

public class VerticalTextview extends TextSwitcher {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<String> textList = new ArrayList<>();
    private int current = -1;
    private long stillTime = 3000;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (textList.isEmpty()) return;
            current = (current + 1) % textList.size();
            TextView nextView = (TextView) getChildAt(getDisplayedChild() == 0 ? 1 : 0);
            nextView.setText(textList.get(current));
            showNext();
            handler.postDelayed(this, stillTime);
        }
    };

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(() -> new TextView(getContext()));
    }

    public void setTextList(List<String> list) {
        textList = new ArrayList<>(list);
        current = -1;
    }

    public void setText(float size, int padding, int color) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView view = (TextView) getChildAt(i);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            view.setPadding(padding, padding, padding, padding);
            view.setTextColor(color);
        }
    }

    public void setTextStillTime(long time) {
        stillTime = time;
    }

    public void setAnimTime(long time) {
        setInAnimation(slide(1f, 0f, time));
        setOutAnimation(slide(0f, -1f, time));
    }

    private static Animation slide(float fromY, float toY, long time) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(time);
        return animation;
    }

    public void startAutoScroll() {
        handler.removeCallbacks(next);
        next.run();
    }
}
