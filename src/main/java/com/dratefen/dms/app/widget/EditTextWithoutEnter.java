package com.dratefen.dms.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

/**
 * 엔터키 안먹게 수정한 edittext
 * 문자 입력후 자판에 엔터 내리기 표시 지원함
 */
public class EditTextWithoutEnter extends EditText {
    /**
     * 생성자
     * @param context 컨텍스트
     */
    public EditTextWithoutEnter(Context context)  {
        super(context);
    }

    /**
     * 생성자
     * @param context 컨텍스트
     * @param attrs 속성
     */
    public EditTextWithoutEnter(Context context , AttributeSet attrs ) {
        super(context, attrs);
    } //end of constructor

    /**
     * 생성자
     * @param context 컨텍스트
     * @param attrs 속성
     * @param defStyleAttr style id
     */
    public EditTextWithoutEnter(Context context , AttributeSet attrs , int defStyleAttr)  {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 생성자
     * @param context 컨텍스트
     * @param attrs 속성
     * @param defStyleAttr style attr
     * @param defStyleRes style res
     */
    public EditTextWithoutEnter(Context context , AttributeSet attrs , int defStyleAttr , int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    } //end of constructor

    /**
     * on create input connection
     * @param outAttrs out attr
     * @return input connection
     */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Super is called first so that outAttrs is already filled in before it is adjusted.
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        int imeActions = outAttrs.imeOptions &EditorInfo.IME_MASK_ACTION;
        // Any action value above 1 shares a bit with 6. For example, an action of 5 gives 5 & 6 =
        // 4. The XOR clears exactly those action bits, and then IME_ACTION_DONE is set.
        if ((imeActions &6) != 0) {
            outAttrs.imeOptions ^= imeActions;
            outAttrs.imeOptions |=EditorInfo.IME_ACTION_DONE;
        }
        // Multi-line fields set this flag, which makes enter insert a newline. Clearing it lets
        // the enter key perform the action instead.
        if ((outAttrs.imeOptions &EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) {
            outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        }
        return connection;
    }
}
