package com.bribeno.coach.utils

import android.text.InputFilter

class InputFilterUtil {

    companion object {
        /**
         * Drops any typed or pasted text that contains an emoji, so search fields only take
         * plain text.
         */
        val emojiFilter: InputFilter = InputFilter { source, start, end, _, _, _ ->
            var i = start
            while (i < end) {
                val codePoint = Character.codePointAt(source, i)
                if (isEmoji(codePoint)) {
                    return@InputFilter ""
                }
                i += Character.charCount(codePoint)
            }
            null
        }

        /**
         * Pictographs, symbols and dingbats, plus the joiner and variation selector that build
         * emoji sequences.
         */
        private fun isEmoji(codePoint: Int): Boolean {
            return codePoint in 0x1F000..0x1FAFF
                    || codePoint in 0x2600..0x27BF
                    || codePoint in 0x2B00..0x2BFF
                    || codePoint == 0x200D
                    || codePoint == 0xFE0F
        }
    }
}
