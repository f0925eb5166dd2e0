/*
 * Lays out the text given through setText(text, expanded, callback) in a StaticLayout at the
 * view's content width, then shows it in full or cuts it to maxLineCount lines ending in the
 * ellipsis. Its height is set from the bounds of the visible lines. The three-argument setText
 * must run before the first measure, because onMeasure dereferences mText and mCallback without a
 * null check. setChanged only flips the expanded flag and requests layout, so the next measure
 * pass applies it. Each pass reports onExpand, onCollapse or onLoss through the callback. When a
 * stored token exists, each getPhone match gets the theme-coloured clickable span; otherwise the
 * last 11 characters get it.
 */
package com.bribeno.coach.widget

import android.content.Context
import android.graphics.Rect
import android.text.Layout
import android.text.SpannableString
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View

import androidx.emoji.widget.EmojiTextView

import com.bribeno.coach.R
import com.bribeno.coach.utils.SpUtils
import com.bribeno.coach.utils.UiUtils

import java.util.regex.Pattern

/**
 * @description 可展开/收起的文本控件，超过最大行数时末尾显示省略号，并高亮其中的电话号码。
 * */
class JakeEmojiTextView(context: Context, attrs: AttributeSet?) : EmojiTextView(context, attrs) {

    /**
     * Plain copy of the text last passed to the three-argument setText; every measure pass
     * rebuilds spans and truncation from it, not from the text currently shown.
     */
    var mText: String? = null
    var mExpanded = false
    var mCallback: Callback? = null
    /**
     * Counts measure passes since the text was set; onLoss for 6 or 7 lines fires only on the
     * second pass.
     */
    var measureTimes = 0
    var currentLineCount = 0
    val maxLineCount: Int = 7
    val ellipsizeText: String = "..."

    /**
     * onExpand and onCollapse fire only when the full text is longer than maxLineCount lines;
     * onLoss fires only when it fits.
     */
    interface Callback {
        fun onCollapse()

        fun onExpand()

        fun onLoss()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // 原始的layout
        var layout =
            StaticLayout(
                mText,
                paint,
                measuredWidth - paddingLeft - paddingRight,
                Layout.Alignment.ALIGN_CENTER,
                1f,
                0f,
                true
            )
        // Line count of the full text, which decides whether truncation applies.
        val originalLines = layout.lineCount
        val spannableString = SpannableString(mText)
        //设置电话号码的颜色
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.color = context.resources.getColor(R.color.theme)
            }

            override fun onClick(v: View) {}
        }
        // Incremented once per pass, so measureTimes == 2 means the second measure since the
        // text was set.
        measureTimes += 1
        if (isLogin()) {
            // Matches are joined with commas, and the commas become "|" to form an alternation.
            // With no match the pattern is empty and matches zero-length, so the end > start
            // condition stops the loop at once.
            var p = Pattern.compile(getPhone(mText!!).replace(",", "|"))
            val m = p.matcher(mText)
            while (m.find() && m.end() > m.start()) {
                spannableString.setSpan(
                    clickableSpan,
                    m.start(),
                    m.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        } else {
            spannableString.setSpan(
                clickableSpan,
                mText?.length!! - 11,
                mText?.length!!,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // LinkMovementMethod lets the clickable spans receive touch events.
        movementMethod = LinkMovementMethod.getInstance()
        highlightColor = UiUtils.getResources().getColor(R.color.theme)
        var visibleTextLines = originalLines
        if (originalLines > maxLineCount) {
            if (mExpanded) {
                setText(spannableString)
                mCallback!!.onExpand()
            } else {

                // 收缩状态
                val ellipsizeWidth = paint.measureText(ellipsizeText)
                // Line indices start at 0, so maxLineCount - 1 is the seventh and last kept line.
                val lastLineStart = layout.getLineStart(maxLineCount - 1)
                val lastLineEnd = layout.getLineEnd(maxLineCount - 1)

                val lastLineStr =
                    spannableString.subSequence(lastLineStart, lastLineEnd).toString()
                var idx = 0
                // Walks back from the line end until the tail is at least as wide as the ellipsis;
                // that tail is dropped. Example: if the last two characters reach the width, idx =
                // length - 2. If no tail is wide enough, idx stays 0 and the whole line becomes
                // "...".
                for (i in lastLineStr.length - 1 downTo 0) {
                    val show = lastLineStr.substring(i, lastLineStr.length)
                    val showWidth = paint.measureText(show)
                    if (showWidth >= ellipsizeWidth) {
                        // 腾出足够放下省略号的宽度
                        idx = i
                        break
                    }
                }
                val canShowStr = lastLineStr.substring(0, idx)
                // 构造需要显示的字符串
                val finalStr = canShowStr + ellipsizeText
                // 紧凑连接所有文本
                val compactStr = spannableString.subSequence(0, lastLineStart).toString() + finalStr
                // compactStr is a plain String, so no clickable span is shown while collapsed.
                setText(compactStr)
                mCallback!!.onCollapse()

                visibleTextLines = maxLineCount
            }
        } else {
            setText(spannableString)
            // Fewer than 6 lines report onLoss on every pass. Exactly 6 lines, or 7 lines not
            // already ending in "...", report it only on the second pass since the text was set.
            if (visibleTextLines < maxLineCount - 1) mCallback!!.onLoss() else if (visibleTextLines == maxLineCount - 1) {
                if (measureTimes == 2) {
                    mCallback!!.onLoss()
                }
            }  else if (visibleTextLines == maxLineCount) {
                if(text.endsWith("...")){

                }else{
                    if (measureTimes == 2) {
                        mCallback!!.onLoss()
                    }
                }
            }
        }

        // 按可见行数累计高度
        var measureHeight = 0
        // Sums the line heights from the full layout for only the visible lines. When collapsed
        // that is 7 lines, even though the shown text is shorter.
        for (l in 0 until visibleTextLines) {
            val rect = Rect()
            layout.getLineBounds(l, rect)
            measureHeight += rect.height()
        }

        measureHeight += paddingTop + paddingBottom

        setMeasuredDimension(measuredWidth, measureHeight)
    }


    fun isLogin(): Boolean {
        return !TextUtils.isEmpty(
            SpUtils.getString(
                UiUtils.getContext(),
                "STU_TOKEN",
                ""
            )
        )
    }

    fun setText(text: CharSequence, expanded: Boolean, callback: Callback) {
        mText = StringBuilder(text.length).append(text).toString()
        mExpanded = expanded
        mCallback = callback
        // Restarts the pass count so that the second-pass checks refer to this text.
        measureTimes = 0
        setText(text)
    }

    /**
     * The other inputs stay as last set; only the expanded state changes on the next measure.
     */
    fun setChanged(expanded: Boolean) {
        mExpanded = expanded
        requestLayout()
    }

    /**
     * Returns every match joined by commas, or "" for empty input or no match. For example,
     * matches A and B give "A,B".
     */
    private fun getPhone(sParam: String): String {
        if (sParam.length == 0) return ""
        val pattern = Pattern.compile(
            "1(([38][0-9])|(4[5-79])|(5[0-35-9])|(7[0-8])|65|66|98|99)" +
                    "\\d{8}$*"
        )
        val matcher = pattern.matcher(sParam)
        val sb = StringBuffer()
        while (matcher.find()) {
            sb.append(matcher.group()).append(",")
        }
        // 去掉末尾多余的逗号
        val len = sb.length
        // Drops the comma appended after the last match.
        if (len > 0) sb.deleteCharAt(len - 1)
        return sb.toString()
    }


}
