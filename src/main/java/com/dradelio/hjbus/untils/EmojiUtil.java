/*
 * Tells whether text contains emoji-like characters by walking its code points and testing each
 * one against fixed Unicode ranges. checkEmoji applies this to several fields and stops at the
 * first match.
 */
package com.dradelio.hjbus.untils;

import android.widget.EditText;

/**
 * 表情符号检测，服务端不收表情
 */
public class EmojiUtil {

    /**
     * 文本中是否含有表情符号
     */
    public static boolean isEmoji(String text) {
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            if (isEmojiCodePoint(codePoint)) {
                return true;
            }
            // A character above U+FFFF is a surrogate pair of two chars, so i moves by 2 for it
            // and by 1 otherwise. Empty text returns false at once.
            i += Character.charCount(codePoint);
        }
        return false;
    }

    /**
     * 任一输入框含有表情符号即返回true
     */
    public static boolean checkEmoji(EditText... editTexts) {
        for (EditText editText : editTexts) {
            if (isEmoji(editText.getText().toString())) {
                return true;
            }
        }
        return false;
    }

    private static boolean isEmojiCodePoint(int codePoint) {
        // A lone variation selector or joiner counts as emoji even with no emoji next to it.
        return codePoint >= 0x1F000                               // 表情、交通、旗帜等（含补充平面）
                || (codePoint >= 0x2300 && codePoint <= 0x23FF)   // 技术符号（⌚⏰）
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)   // 杂项符号、装饰符号（☀✂）
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)   // 箭头、星形（⬆⭐）
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F)   // 变体选择符
                || codePoint == 0x200D                            // 零宽连接符
                || codePoint == 0x20E3                            // 数字键帽
                || codePoint == 0x3030 || codePoint == 0x303D
                || codePoint == 0x3297 || codePoint == 0x3299;
    }
}
