/*
 * Text field that refuses emoji through an input filter set in its constructor. Any inserted chunk
 * that holds an emoji character is dropped whole and a toast tells the user.
 */
package com.solvemex.erepair.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Toast;

/**
 * 不接受表情符号的输入框：输入中含表情时整段不输入，并提示
 */
public class ContainsEmojiEditText extends EditText {

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setFilters replaces any filters given in the XML attributes, including a maxLength
        // limit.
        setFilters(new InputFilter[] {new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    if (isEmoji(source.charAt(i))) {
                        Toast.makeText(getContext(), "不支持输入表情", Toast.LENGTH_SHORT).show();
                        // Returning an empty string drops the whole inserted range, so pasted text
                        // with one emoji loses its plain characters too.
                        return "";
                    }
                }
                // Null tells the framework to keep the source text unchanged.
                return null;
            }
        }});
    }

    /**
     * 代理对（补充平面的表情）、杂项符号和装饰符号区的字符算作表情
     */
    private static boolean isEmoji(char c) {
        return Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF) || c == 0xFE0F;
    }
}
