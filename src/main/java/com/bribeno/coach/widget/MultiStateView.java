package com.bribeno.coach.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.bribeno.coach.R;

/**
 * Shows one of four states over the same area: 0 content (the view's own child from XML),
 * 1 error, 2 empty, 3 loading. The error, empty and loading views come from their own layouts;
 * the error one holds the retry button error_btn_retry.
 */
public class MultiStateView extends FrameLayout {

    public static final int VIEW_STATE_CONTENT = 0;
    public static final int VIEW_STATE_ERROR = 1;
    public static final int VIEW_STATE_EMPTY = 2;
    public static final int VIEW_STATE_LOADING = 3;

    private View mContentView;
    private final View mErrorView;
    private final View mEmptyView;
    private final View mLoadingView;
    private int mViewState = VIEW_STATE_CONTENT;

    public MultiStateView(Context context) {
        this(context, null);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        mErrorView = inflater.inflate(R.layout.layout_msv_error, this, false);
        mEmptyView = inflater.inflate(R.layout.layout_msv_empty, this, false);
        mLoadingView = inflater.inflate(R.layout.layout_msv_loading, this, false);
        addView(mErrorView);
        addView(mEmptyView);
        addView(mLoadingView);
        setView();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The content is whichever child the XML added besides the three state views.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mErrorView && child != mEmptyView && child != mLoadingView) {
                mContentView = child;
                break;
            }
        }
        setView();
    }

    public int getViewState() {
        return mViewState;
    }

    public void setViewState(int viewState) {
        if (viewState != mViewState) {
            mViewState = viewState;
            setView();
        }
    }

    /**
     * The view shown for a state, or null for content before the XML child was added.
     */
    public View getView(int viewState) {
        switch (viewState) {
            case VIEW_STATE_ERROR:
                return mErrorView;
            case VIEW_STATE_EMPTY:
                return mEmptyView;
            case VIEW_STATE_LOADING:
                return mLoadingView;
            default:
                return mContentView;
        }
    }

    private void setView() {
        if (mContentView != null) {
            mContentView.setVisibility(mViewState == VIEW_STATE_CONTENT ? VISIBLE : GONE);
        }
        mErrorView.setVisibility(mViewState == VIEW_STATE_ERROR ? VISIBLE : GONE);
        mEmptyView.setVisibility(mViewState == VIEW_STATE_EMPTY ? VISIBLE : GONE);
        mLoadingView.setVisibility(mViewState == VIEW_STATE_LOADING ? VISIBLE : GONE);
    }
}
