/*
 * An EditText whose single TextWatcher, added by every constructor, filters input as it arrives.
 * Before each change the watcher saves the current text. When an inserted run of two or more chars
 * holds a char outside the accepted ranges, it shows a toast and restores the saved text. After
 * every change it removes the last character when the text holds non-ASCII chars or reaches 16
 * chars. containsEmoji is a public static check that can be used without an instance.
 */
package com.altafen.project.widget;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Toast;

/**
 * <b>功能说明:</b>手机或者密码输入框<br>
 */
public class PassWordEditText extends EditText {

    /**
     * Kept only so the watcher can show its toast.
     */
    private Context mContext;

    public PassWordEditText(Context context) {
        super(context);
        this.mContext = context;
        initEditText();
    }

    public PassWordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initEditText();
    }

    public PassWordEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initEditText();
    }

    /**
     * 初始化EditText
     */
    private void initEditText() {
        addTextChangedListener(new TextWatcher() {

            // The text is captured before each change; the flag is set while the watcher's own
            // setText runs.
            private String inputAfterText;
            private boolean resetText;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!resetText) {
                    // count is the number of chars just inserted, so a single-char insertion
                    // (count 1) skips the check, and a pasted run is checked as a whole.
                    if (count >= 2) {//表情符号的字符长度最小为2
                        CharSequence input = s.subSequence(start, start + count);
                        if (containsEmoji(input.toString())) {
                            // Set before setText because setText fires this watcher again; the
                            // flag makes beforeTextChanged keep the saved text, and the next
                            // onTextChanged clears the flag instead of checking again.
                            resetText = true;
                            Toast.makeText(mContext, "不支持输入Emoji表情符号", Toast.LENGTH_SHORT).show();
                            //是表情符号就将文本还原为输入表情符号之前的内容
                            setText(inputAfterText);
                            // Moves the cursor to the end of the restored text; the instanceof
                            // check guards the cast, since only a Spannable carries a selection.
                            CharSequence text = getText();
                            if (text instanceof Spannable) {
                                Spannable spanText = (Spannable) text;
                                Selection.setSelection(spanText, text.length());
                            }
                        }
                    }
                } else {
                    resetText = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                if (!resetText) {
                    // Skipped during the watcher's own reset, so the snapshot stays the text from
                    // before the rejected input.
                    inputAfterText = s.toString();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // getBytes uses the platform default charset; under UTF-8 any non-ASCII char
                // raises the byte count, e.g. "ab中" gives 5 bytes against length 3, and the last
                // char is removed whichever char caused it.
                if (s.toString().getBytes().length != s.toString().length()) {
                    s.delete(s.length() - 1, s.length());
                }
                // Caps the text at 15 chars: a 16th char makes the length 16 and is trimmed back
                // to 15. Both checks also run on the watcher's own reset.
                if (s.toString().length() >= 16) {
                    s.delete(s.length() - 1, s.length());
                }
            }
        });
    }

    /**
     * 检测是否有emoji表情
     *
     * @param source    要检测的文本
     * @return    true:包含emoj ; false:不包含emoji
     */
    public static boolean containsEmoji(String source) {
        // Walks UTF-16 code units one at a time, so a char outside the Basic Multilingual Plane
        // arrives as two surrogate halves in 0xD800–0xDFFF, outside every accepted range, and is
        // reported. Empty input returns false.
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isEmojiCharacter(codePoint)) {
                //判断到了这里表明，确认有表情字符
                return true;
            }
        }
        return false;
    }

    /**
     * 判断字符是否为普通(非emoji)字符
     *
     * @param codePoint    字符
     * @return   true:普通字符 ; false:可能属于emoji
     */
    private static boolean isEmojiCharacter(char codePoint) {
        // true means an ordinary char: NUL, tab, line feed, carriage return, 0x20–0xD7FF or
        // 0xE000–0xFFFD. Other control chars such as 0x1, and the values 0xFFFE and 0xFFFF, count
        // as not ordinary.
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA)
                || (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
                || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
                || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }
}
