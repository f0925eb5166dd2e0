/*
 * Builds one PopupWindow at construction and shows or hides it against an anchor view in one of
 * three placements. Showing either reveals the caller's shadow view (UP) or dims the activity
 * window (DOWM, TOP), and the popup's dismiss listener undoes that and re-enables the optional
 * other view. showPopupWindow works as a toggle: calling it while the popup is up dismisses it.
 */
package com.bribeno.coach.widget.dialog

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow

/**
 * The init block sits after the property declarations, so mPopupWindow's null initializer has
 * already run when setPopupStyle creates the window; if init were moved higher, the window would
 * be reset to null.
 */
class PopupWindowDialog(animalStyle: Int, outDismiss: Boolean,showStyle: ShowStyle,context: Activity,shadowView:View?) {
    private val mContext: Activity

    enum class ShowStyle {
        UP, DOWM, TOP
    }

    private var mPopupWindow: PopupWindow? = null
    private var mShadowView: View? = null
    private var mOtherView: View? = null
    private val mShowStyle: ShowStyle

    /**
     * Nothing here disables this view; the dismiss listener only re-enables it, undoing a disable
     * the caller made before showing.
     */
    fun setOtherView(otherView: View?) {
        mOtherView = otherView
    }

    val isShown: Boolean
        get() = mPopupWindow!!.isShowing


    private fun setPopupStyle(animalStyle: Int, outDismiss: Boolean) {
        if (mPopupWindow == null) {
            mPopupWindow = PopupWindow().apply {
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                width = ViewGroup.LayoutParams.MATCH_PARENT
                isFocusable = true
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                isOutsideTouchable = outDismiss
                animationStyle = animalStyle
                // mShowStyle is read only at dismiss time, after init has assigned it.
                setOnDismissListener {
                    if (mShowStyle === ShowStyle.UP) {
                        mShadowView?.visibility = View.GONE
                    } else {
                        setDismissBackGround()
                    }
                    if (mOtherView != null) {
                        mOtherView?.isEnabled = true
                    }
                }
            }
        }
    }

    fun setOutSideClick(canOutSideClick: Boolean) {
        mPopupWindow!!.isOutsideTouchable = canOutSideClick
    }

    /**
     * Dims the whole activity by dropping its window alpha to 0.6; setDismissBackGround is the
     * inverse and runs from the dismiss listener.
     */
    private fun setShowBackGround() {
        val window = mContext.window
        val params = window.attributes
        params.alpha = 0.6f
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window.attributes = params
    }

    private fun setDismissBackGround() {
        val window = mContext.window
        val params = window.attributes
        params.alpha = 1f
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window.attributes = params
    }

    fun setPopupWindowHeight(height: Int) {
        if (mPopupWindow != null) {
            mPopupWindow?.height = height
        }
    }

    fun setPopupWindowDefaultHeight() {
        if (mPopupWindow != null) mPopupWindow?.height = ViewGroup.LayoutParams.WRAP_CONTENT
    }

    /**
     * TOP needs both views to be non-null, as they are force-unwrapped. The content view is
     * replaced even on the call that only dismisses.
     */
    fun showPopupWindow(showView: View?, rootView: View?) {
        mPopupWindow!!.contentView = showView
        if (mPopupWindow!!.isShowing) {
            mPopupWindow!!.dismiss()
        } else {
            if (mShowStyle === ShowStyle.UP) {
                mShadowView?.visibility = View.VISIBLE
            } else {
                setShowBackGround()
            }
            if (mShowStyle === ShowStyle.UP) {
                mPopupWindow!!.showAsDropDown(rootView)
            } else if (mShowStyle === ShowStyle.DOWM) {
                mPopupWindow!!.showAtLocation(rootView, Gravity.BOTTOM, 0, 0)
            } else if (mShowStyle === ShowStyle.TOP) {
                val pos = calculatePopWindowPos(rootView!!, showView!!)
                mPopupWindow!!.showAtLocation(rootView, Gravity.TOP, pos[0], pos[1])
            }
        }
    }

    // Places the popup above the anchor when there is not enough room below it
    private fun calculatePopWindowPos(anchorView: View, contentView: View): IntArray {
        val windowPos = IntArray(2)
        val anchorLoc = IntArray(2)
        anchorView.getLocationOnScreen(anchorLoc)
        val anchorHeight = anchorView.height
        val screenHeight = getScreenHeight(anchorView.context)
        val screenWidth = getScreenWidth(anchorView.context)
        // measure(0, 0) passes UNSPECIFIED specs, so the content reports its natural size before
        // it is attached.
        contentView.measure(0, 0)
        val contentHeight = contentView.measuredHeight
        val contentWidth = contentView.measuredWidth
        // Example: on a screen 2000 high, an anchor at y 1500 that is 100 high leaves 400 below
        // it, so content 600 high goes above at y = 1500 - 600 = 900; otherwise y is the anchor's
        // bottom. x is always screenWidth - contentWidth, which aligns the popup to the right
        // edge.
        if (screenHeight - anchorLoc[1] - anchorHeight < contentHeight) {
            windowPos[0] = screenWidth - contentWidth
            windowPos[1] = anchorLoc[1] - contentHeight
        } else {
            windowPos[0] = screenWidth - contentWidth
            windowPos[1] = anchorLoc[1] + anchorHeight
        }
        return windowPos
    }

    private fun getScreenHeight(context: Context): Int {
        return context.resources.displayMetrics.heightPixels
    }

    private fun getScreenWidth(context: Context): Int {
        return context.resources.displayMetrics.widthPixels
    }

    fun dismissPopupWindow() {
        if (mPopupWindow != null && mPopupWindow!!.isShowing) {
            mPopupWindow!!.dismiss()
        }
    }

    init {
        setPopupStyle(animalStyle, outDismiss)
        mShadowView = shadowView
        mShowStyle = showStyle
        mContext = context
    }
}
