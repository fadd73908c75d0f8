package com.dratefen.dms.app.widget;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dratefen.dms.app.R;

/**
 * 토스트 래핑
 */
public class DmsToast extends Toast {
    /**
     * 클래스 인스턴스
     */
    private static DmsToast instance;
    /**
     * 컨텍스트
     */
    private static Context context;

    /**
     * make text
     * @param context 컨텍스트
     * @param resId 자원 아이디
     * @param duration 지속시간
     * @return toast
     * @throws Resources.NotFoundException 예외
     */
    public static Toast makeText(Context context, int resId, int duration)
        throws Resources.NotFoundException {
        // The return type is Toast, but the object is the same shared DmsToast instance.
        return makeText_2(context, resId, duration);
    }

    /**
     * make text
     * @param context 컨텍스트
     * @param text 문자열
     * @param duration 지속시간
     * @return toast
     */
    public static Toast makeText(Context context, CharSequence text, int duration) {
        return makeTextFromCharSequence(context, text, duration);
    }

    /**
     * 생성자
     * @param context 컨텍스트
     */
    public DmsToast(Context context) {
        super(context);
        View v = LayoutInflater.from(context).inflate(R.layout.common_toast, null);
        setView(v);
    }

    /**
     * make text
     * @param context 컨텍스트
     * @param resId 자원 아이디
     * @return toast
     * @throws Resources.NotFoundException if the resource can't be found.
     */
    public static DmsToast makeText(Context context, int resId)
            throws Resources.NotFoundException {
        // Always uses Toast.LENGTH_SHORT.
        return makeTextFromCharSequence(context, context.getResources().getText(resId), Toast.LENGTH_SHORT);

    }

    /**
     * make text
     * @param context 컨텍스트
     * @param text 문자열
     * @return toast
     */
    public static DmsToast makeText(Context context, CharSequence text) {
        return makeTextFromCharSequence(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * make text from resource
     * @param context context
     * @param resId resource id
     * @param duration duration
     * @return 토스트
     * @throws Resources.NotFoundException 예외
     */
    public static DmsToast makeText_2(Context context, int resId, int duration)
            throws Resources.NotFoundException {
        return makeTextFromCharSequence(context, context.getResources().getText(resId), duration);
    }

    /**
     * make textfrom charsequence
     * @param context 컨텍스트
     * @param text 문자열
     * @param duration 지속시간
     * @return 토스트
     */
    public static DmsToast makeTextFromCharSequence(Context context,  CharSequence text, int duration) {
        // One toast is reused as long as calls resolve to the same application Context. A different
        // application Context replaces both the stored context and the instance. Every makeText variant
        // therefore returns this shared object, not a new toast.
        Context appContext = context.getApplicationContext();
        if (DmsToast.context != appContext) {
            DmsToast.context = appContext;
            instance = new DmsToast(appContext);
            LayoutInflater inflater = (LayoutInflater)appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.common_toast, null);
            instance.setView(layout);
        }
        // Applied on every call, so a reused instance is always centered.
        instance.setGravity(Gravity.CENTER, 0, 0);
        instance.setText(text);
        instance.setDuration(duration);
        return instance;
    }

    /**
     * 텍스트 설정
     * @param resId 자원 아이디
     */
    @Override
    public void setText(int resId) {
        // Uses the static context, so a makeText call must have run first.
        setText(context.getString(resId));
    }

    /**
     * 텍스트 설정
     * @param s 문자열
     */
    @Override
    public void setText(CharSequence s) {
        // Looks up the text view through the shared instance, not this object. The inflated
        // common_toast layout must contain commonToastTextView.
        TextView tv = (TextView) instance.getView().findViewById(R.id.commonToastTextView);
        tv.setText(s);
    }
}
