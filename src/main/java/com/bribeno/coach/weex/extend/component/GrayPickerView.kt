/*
 * A custom View that draws a vertical wheel of Item labels centred on `mCurrentSelected`. A drag
 * adds to the pixel offset `mMoveLen`. Once the offset passes half a row, the list is rotated by
 * one and the offset is pulled back by a full row, so the centre index never changes but the items
 * move past it. When the finger lifts, a Timer task posts to `updateHandler` every 10 ms, which
 * eases `mMoveLen` to zero and then reports the centred item. Text size and transparency come from
 * a parabola of each row's distance from the middle. Attaching and detaching the view recreate the
 * Timer and recycle the VelocityTracker.
 */
package com.bribeno.coach.weex.extend.component

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import java.util.Timer
import java.util.TimerTask
import kotlin.math.abs

class GrayPickerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : View(context, attrs, defStyle) {
    /** 自定义文字 */
    private var mDataList: ArrayList<Item>
    /** 选中的位置 */
    var mCurrentSelected: Int = 0

    /** 绘图的Paint */
    private lateinit var mPaint: Paint
    /** 控件高度 */
    private var mViewHeight: Int = 0
    /** 控件宽度 */
    private var mViewWidth: Int = 0

    private var mLastDownY: Float = 0.0f
    /** 滑动的距离 */
    private var mMoveLen: Float = 0.0f
    private var isInit: Boolean = false
    private var mSelectListener: onSelectListener? = null
    private var mTask: MyTimerTask? = null


    private var mMaxTextSize = 80f
    private var mMinTextSize = 40f
    private val mMaxTextAlpha = 255f
    private val mMinTextAlpha = 120f
    private val mColorText = 0x333333
    /**
     * Returned from `onTouchEvent`, so the view keeps receiving the MOVE and UP events after DOWN.
     */
    private var flag = true
    var mode = 0
    private val mOldDataList = ArrayList<Item>() //原始数据

    private var addText = ""//添加的文字（单位等）

    private var velocityTracker: VelocityTracker? = null


    // 刷新界面
    @SuppressLint("HandlerLeak")
    var updateHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            // Example: at `mMoveLen` 5 and SPEED 2, the ticks go 5→3→1; then 1 < 2, so it snaps to
            // 0, stops the task and reports the selection.
            if (Math.abs(mMoveLen) < SPEED) {
                mMoveLen = 0F
                if (null != mTask) {
                    mTask?.cancel()
                    mTask = null
                    // The selection is reported only when a settle task was running, so a stray
                    // message does not fire it twice.
                    performSelect()
                }
            }else
                // 这里mMoveLen / Math.abs(mMoveLen) 是为了保有op的正负号，以实现上滚或下滚
                mMoveLen -= mMoveLen / Math.abs(mMoveLen) * SPEED
            invalidate()
        }
    }

    /**
     * A cancelled Timer cannot schedule tasks again, which is why `onAttachedToWindow` builds a
     * new one after a detach.
     */
    private var timer:Timer = Timer() // 处理滑动
    private var timerCancelled = false

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain()
        }
        if (timerCancelled) {
            timer = Timer()
            timerCancelled = false
            // Restarts a settle that a detach interrupted partway through.
            if (abs(mMoveLen) >= 0.0001) {
                val task = MyTimerTask(updateHandler)
                mTask = task
                timer.schedule(task, 0, 10)
            }
        }
    }

    override fun onDetachedFromWindow() {
        mTask?.cancel()
        mTask = null
        timer.cancel()
        timerCancelled = true
        velocityTracker?.recycle()
        velocityTracker = null
        super.onDetachedFromWindow()
    }

    fun setOnSelectListener(listener: onSelectListener?) {
        mSelectListener = listener
    }

    /**
     * Wraps a Kotlin lambda in the listener interface, so callers can pass a trailing lambda.
     */
    fun setOnSelectListener(listener: (Item, Int) -> Unit) {
        mSelectListener = object : onSelectListener {
            override fun onSelect(text: Item, index: Int) {
                listener(text,index)
            }
        }
    }

    private fun performSelect() {
        if (mSelectListener != null) {
            val item = mDataList[mCurrentSelected]
            // The reported index is the position in the original order. `indexOf` uses data-class
            // equality, so identical items report the first one.
            mSelectListener?.onSelect(item,mOldDataList.indexOf(item))
        }
    }

    fun getDataList(): List<Item> {
        return mDataList
    }

    /**
     * The data is copied, not kept. `selected` is not range-checked here, but `drawData` indexes
     * `mDataList` with it.
     */
    fun setData(data: ArrayList<Item>, selected: Int,addText:String) {
        mDataList.clear()
        mOldDataList.clear()
        mDataList.addAll(data)
        mOldDataList.addAll(mDataList)
        mCurrentSelected = selected
        this.addText = addText
        invalidate()
    }

    fun setSelected(selected: Int) {
        mCurrentSelected = selected
        invalidate()
    }

    /**
     * Example: [A,B,C] becomes [B,C,A], so the centre index now shows the next item.
     */
    private fun moveHeadToTail() {
        if (mDataList.isEmpty()) {
            return
        }
        val item = mDataList[0]
        mDataList.removeAt(0)

        mDataList.add(item)

    }

    private fun moveTailToHead() {
        if (mDataList.isEmpty()) {
            return
        }
        val item = mDataList[mDataList.size - 1]
        mDataList.removeAt(mDataList.size - 1)
        mDataList.add(0, item)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // 控件的高度
        mViewHeight = measuredHeight
        mViewWidth = measuredWidth

        // Example: a height of 400 px gives a maximum text size of 100 and a minimum of 50.
        mMaxTextSize = mViewHeight/4F
        mMinTextSize = mMaxTextSize/2f

        // `onDraw` does nothing until a measure pass has set the sizes.
        isInit = true
        invalidate()
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (isInit) {
            drawData(canvas)
        }
    }

    private fun drawData(canvas: Canvas) {
        /*
         * 先绘制选中的text再往上往下绘制其余的text
         */
        val x: Float = (mViewWidth / 2.0).toFloat()
        val y: Float = (mViewHeight / 2.0 + mMoveLen).toFloat()  // 正中间的位置
        val fontMetricsInt = mPaint.fontMetricsInt  // 文字测量
        // `top` is negative, so subtracting the midpoint of `top` and `bottom` centres the glyphs
        // vertically on `y`.
        val baseline = (y - (fontMetricsInt.bottom / 2.0 + fontMetricsInt.top / 2.0)).toFloat()


         // 背景矩形
        val mRectPaint = Paint()
        mRectPaint.setARGB(255,245,255,251)
        mRectPaint.style= Paint.Style.FILL

        // A fixed band from one third of the height down to two thirds, both edges raised by 10
        // px.
        canvas.drawRect(0F, canvas.height/3-10F, canvas.width.toFloat(), canvas.height-canvas.height/3-10F, mRectPaint)


        // The scale is 1 when the centre row sits exactly in the middle and falls to 0 at a
        // quarter of the height away.
        val scale = parabola(mViewHeight / 4.0f, mMoveLen)  // 缩放比例
        val size = (mMaxTextSize - mMinTextSize) * scale + mMinTextSize  // 字体大小
        mPaint.textSize = size/2 + 10f

        if(!mDataList.isEmpty()){
            val curText = mDataList[mCurrentSelected]
            if(curText.isUse){
                mPaint.setARGB(255,35,197,137)
            }else{
                mPaint.setARGB(255,230,230,230)
            }
            canvas.drawText(curText.time, x, baseline, mPaint)
        }

        //是否需要添加文字（单位等）
        if(addText != ""){
            mPaint.textSize = size/2 - 10f
            mPaint.setARGB(255,153,153,153)
            // The unit text is drawn `size` pixels to the right of centre and slightly above the
            // baseline.
            canvas.drawText(addText, x+size, baseline-5, mPaint)
        }


        // The rows do not wrap around: rows above are drawn only down to index 0, and rows below
        // only up to the last index.
        var i = 1
        while (true) {
            if (mCurrentSelected - i < 0) {
                break
            } else{
                drawOtherText(canvas, i, -1)  // 上面的
            }
            i++
        }
        i = 1
        while (true) {
            if (mCurrentSelected + i >= mDataList.size) {
                break
            }
                drawOtherText(canvas, i, 1)  // 下面的
            i++

        }
    }

    private fun drawOtherText(canvas: Canvas, position: Int, type: Int) {
        // Rows are 2.8 × `mMinTextSize` apart. Example: with a minimum of 50 and a height of 400,
        // row 1 at rest has d = 140 against a zero point of 100, so its scale is 0.
        val d = 2.8f * mMinTextSize * position + type * mMoveLen
        val scale = parabola(mViewHeight / 4.0f, d)
        val size = (mMaxTextSize - mMinTextSize) * scale + mMinTextSize
        mPaint.textSize = size
        mPaint.setARGB(255,193,193,193)
        mPaint.alpha = ((mMaxTextAlpha - mMinTextAlpha) * scale + mMinTextAlpha).toInt()

        val y: Float = (mViewHeight / 2.0 + type.toFloat() * d).toFloat()
        val fontMetricsInt = mPaint.fontMetricsInt
        val baseline = (y - (fontMetricsInt.bottom / 2.0 + fontMetricsInt.top / 2.0)).toFloat()

        if (!mDataList.isEmpty()) {
            val text = mDataList[mCurrentSelected + type * position]
            if (text.isUse) {
                mPaint.setARGB(255, 153, 153, 153)
            } else {
                mPaint.setARGB(255, 230, 230, 230)
            }
            canvas.drawText(text.time, (mViewWidth / 2.0).toFloat(), baseline, mPaint)
        }
    }


    /***
     * 抛物线， 点都在抛物线上从而改变字体大小
     * @param zero       还原点
     * @param x           偏移量
     * @return             伸缩比例
     */
    private fun parabola(zero: Float, x: Float): Float {
        // f = 1 − (x/zero)², clamped at 0. Example: x = 50 and zero = 100 give 0.75.
        val f = (1 - Math.pow(x.toDouble() / zero, 2.0)).toFloat()
        return if (f < 0) {
            0F
        } else f
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            //点击，按下
            MotionEvent.ACTION_DOWN -> doDown(event)
            //移动
            MotionEvent.ACTION_MOVE -> doMove(event)
            //手指抬起
            MotionEvent.ACTION_UP -> doUp(event)//点击事件处理

        }
        return flag
    }

    private fun doDown(event: MotionEvent) {
        // Stops any settle that is running, so a touch catches the wheel where it is.
        if (mTask != null) {
            mTask!!.cancel()
            mTask = null
        }
        this.mLastDownY = event.y
    }

    private fun doMove(event: MotionEvent) {
        // Adds the change in finger position since the last event.
        mMoveLen += event.y - mLastDownY

        // Example: a minimum of 50 gives a threshold of 70; an offset of 75 rotates the list and
        // becomes −65.
        if (mMoveLen > mMinTextSize * 2.8f / 2) { // 往下滑超过离开距离 将尾部的移到头部，数据不变，位置变化造成指向后一个数据
            moveTailToHead()
            mMoveLen -= mMinTextSize * 2.8f
        } else if (mMoveLen < -mMinTextSize * 2.8f / 2) { // 往上滑超过离开距离
            moveHeadToTail()
            mMoveLen += mMinTextSize * 2.8f
        }

        mLastDownY = event.y
        invalidate()
    }

    private fun doUp(event: MotionEvent) {
        // 抬起手后mCurrentSelected的位置由当前位置move到中间选中位置
        if (abs(mMoveLen) < 0.0001) {
            mMoveLen = 0F
            return
        }
        if (null != mTask) {
            mTask!!.cancel()
            mTask = null
        }
        val task = MyTimerTask(updateHandler)
        mTask = task
        // Starts at once and repeats every 10 ms, with one `handleMessage` step per tick.
        timer.schedule(task, 0, 10)

    }

    /**
     * 滚动逻辑
     */
    inner class MyTimerTask(var handler: Handler) : TimerTask() {
        override fun run() {
            handler.sendMessage(handler.obtainMessage())
        }

    }

    interface onSelectListener {
        fun onSelect(text: Item, index: Int)
    }

    companion object {
        const val TAG = "PickerView"                                      //debug TAG
        const val MARGIN_ALPHA = 2.8f
        const val SPEED = 2f                                              //自动滚动的速度
    }

    /**
     * `time` is the label drawn on screen, and `isUse` chooses between the active and faded
     * colours. Equality compares both fields.
     */
    data class Item(val time:String,val isUse :Boolean){
        override fun toString(): String {
            return "time:\"$time\",isUse:$isUse"
        }
    }

    init {
        mDataList = ArrayList()
        mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mPaint.style = Paint.Style.FILL
        // Centre alignment makes the x passed to `drawText` the horizontal middle of the text.
        mPaint.textAlign = Paint.Align.CENTER
        mPaint.color = mColorText

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain()
        } else {
            velocityTracker?.clear()
        }
    }


}
