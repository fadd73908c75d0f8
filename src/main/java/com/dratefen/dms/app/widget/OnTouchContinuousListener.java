/*
 * Turns a press-and-hold on a view into repeated onTouchRepeat calls. A press posts repeatRunnable
 * after a 1000 ms delay. While the view stays pressed, the runnable fires and reposts itself at
 * shrinking intervals. Release or cancel removes any pending runnable. During the hold, the first
 * ScrollView or ListView found above the touched view is told not to intercept touches, so
 * scrolling cannot take the gesture away.
 */
package com.dratefen.dms.app.widget;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ListView;
import android.widget.ScrollView;

import com.dratefen.dms.app.util.L;

/**
 * 터치 리스너
 */
public abstract class OnTouchContinuousListener implements View.OnTouchListener {
    /** 초기 delay */
    private final int initialDelay = 1000;
    /** 반복 간격 */
    private final int repeatInterval = 200;
    /** tag */
    private static final String TAG = OnTouchContinuousListener.class.getSimpleName();

    /** 스크롤 컨테이너 */
    private ViewGroup scrollContainer;
    /** scroll container 찾음 */
    private boolean scrollContainerFound;

    /** 터치뷰 */
    private View touchedView;
    /** 현재 간격 */
    private int currentInterval;

    /**
     * 반복 runnable
     */
    private final Runnable repeatRunnable = new Runnable() {
        @Override
        public void run() {
            // Stops repeating once the view is no longer pressed, even when a posted run is still
            // pending.
            if (touchedView.isPressed()) {
                onTouchRepeat(touchedView);
                // The interval drops by 10 ms each repeat with a floor of 100 ms. The first repeat
                // comes 1000 ms after the press, then gaps of 190, 180 and so on reach 100 after
                // ten repeats and stay there.
                currentInterval -= 10;
                touchedView.postDelayed(repeatRunnable, Math.max(currentInterval, 100));
            }
        }
    };

    /**
     * on touch
     * @param v 뷰
     * @param event 이벤트
     * @return 항상 false 반환
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        L.e(TAG, "onTouch event=" + event);

        // The touched view is kept for the runnable. One listener shared by several views tracks
        // only the most recent one.
        if (v != null) {
            touchedView = v;
            // The container search runs only once. Its result, even null, is cached and reused for
            // every later touch on any view.
            if (!scrollContainerFound) {
                scrollContainer = findScrollContainer(v.getParent());
                L.e(TAG, "onTouch mScrollContainer=" + scrollContainer);
                scrollContainerFound = true;
            }
            switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each new press resets the interval to 200 ms, so acceleration starts over.
                currentInterval = repeatInterval;
                touchedView.postDelayed(repeatRunnable, initialDelay);
                if (scrollContainer != null) {
                    scrollContainer.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchedView.removeCallbacks(repeatRunnable);
                if (scrollContainer != null) {
                    scrollContainer.requestDisallowInterceptTouchEvent(false);
                }
                break;
            }
        }

        // Returning false leaves the event to the view itself, which keeps its pressed state and
        // its own click handling. The runnable depends on that pressed state.
        return false;
    }

    /**
     * 재귀적으로 부모 컨테이너에 터치 가로채기 금지 여부 설정
     * @param parent 부모
     * @param disallowIntercept 금지 여부
     */
    private void requestDisallowInterceptRecursive(ViewParent parent, boolean disallowIntercept) {
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallowIntercept);
            requestDisallowInterceptRecursive(parent.getParent(), disallowIntercept);
        }
    }

    /**
     * 스크롤 컨테이너 탐색
     * @param parent 부모
     * @return 스크롤 컨테이너
     */
    private ViewGroup findScrollContainer(ViewParent parent) {
        // Climbs the parent chain until it finds a ScrollView or ListView. A null parent fails the
        // instanceof test and ends the search with null.
        if (!(parent instanceof ScrollView) && !(parent instanceof ListView)) {
            if (parent instanceof ViewParent) {
                return findScrollContainer(parent.getParent());
            }

            return null;
        }

        return (ViewGroup)parent;
    }

    /**
     * 이벤트 반복을 알림
     * @param view 뷰
     */
    public abstract void onTouchRepeat(View view);
}
