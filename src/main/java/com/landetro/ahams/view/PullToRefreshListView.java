/*
 * Extends ListView with a pull-to-refresh header that is hidden by a negative top padding equal to
 * its own measured height. onScroll records the first visible row, and onTouchEvent uses that row
 * plus the isDragging, isRefreshing and isPullToRelease flags to open the header as the finger
 * drags down. A release past the threshold shows the progress view and, if a listener is
 * registered, marks the list as refreshing and calls onRefresh. The caller then calls
 * onRefreshComplete, which hides the header, stamps the time and clears isRefreshing so another
 * pull can start.
 */
package com.landetro.ahams.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.landetro.ahams.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {
  private String TAG = "PullToRefreshListView";

  /**
   * Finger travel is divided by this before it becomes header padding, so the header opens one
   * pixel per three dragged; with a 90-pixel header, a 300-pixel drag gives 100, which is past the
   * release threshold.
   */
  private static final int RATIO = 3;

  private View mHeaderView;
  /**
   * Measured once in init; it is both the hiding padding and the scaled travel needed to trigger a
   * refresh.
   */
  private int mHeaderHeight = 0;

  private TextView mTipsTextView;
  private ImageView mIndicatorView;// 下拉过程中的向下的箭头
  private ImageView mProgressView;// 刷新过程中的进度条
  private TextView mTimeTextView; // 最后刷新时间

  private OnRefreshListener onRefreshListener;
  /**
   * Baseline of the current drag; it is reset when the drag actually starts, so travel is counted
   * from there.
   */
  private int startY = 0;

  /**
   * Position 0 is the header row, so a value of 0 means the list is scrolled to its top, the only
   * place a pull may begin.
   */
  private int mFirstVisibleIndex;

  private boolean isDragging = false;
  private boolean isRefreshing = false;
  /**
   * True while the arrow points the pull way; it lets the rotate animations run only when the
   * threshold is crossed, not on every move.
   */
  private boolean isPullToRelease = true;

  private Animation mArrowRotateUp;
  private Animation mArrowRotateDown;

  private static final String PULL_TEXT = "下拉刷新";
  private static final String RELEASE_TEXT = "释放刷新";
  private static final String REFRESHING_TEXT = "正在刷新";
  private static final String SUCESS_TEXT = "刷新成功";

  public PullToRefreshListView(Context context) {
    super(context);
    init(context);
  }

  public PullToRefreshListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  /**
   * 初始化布局
   *
   * @param context
   */
  private void init(Context context) {
    setOnScrollListener(this);

    // Inflating with a null parent leaves the view without layout params, which measureView falls
    // back for.
    mHeaderView = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, null);

    mIndicatorView = (ImageView) mHeaderView.findViewById(R.id.pulltorefresh_indicator);
    mProgressView = (ImageView) mHeaderView.findViewById(R.id.pulltorefresh_progress);
    mTipsTextView = (TextView) mHeaderView.findViewById(R.id.pulltorefresh_tips_text);
    mTimeTextView = (TextView) mHeaderView.findViewById(R.id.pulltorefresh_tips_last_refresh_time);
    mTimeTextView.setText(getTime());

    // The header must be measured before layout so its height is known for the hiding padding
    // below.
    measureView(mHeaderView);

    mHeaderHeight = mHeaderView.getMeasuredHeight();
    // A top padding of minus the full height pushes the whole header content out of view.
    mHeaderView.setPadding(0, -mHeaderHeight, 0, 0);
    mHeaderView.invalidate();

    addHeaderView(mHeaderView);

    mArrowRotateUp = AnimationUtils.loadAnimation(context, R.anim.arrow_rotate_up);
    mArrowRotateDown = AnimationUtils.loadAnimation(context, R.anim.arrow_rotate_down);
  }

  /**
   * Measures a view outside any layout: width against a zero-size unspecified parent spec, and
   * height exactly when the params give a positive height, otherwise unspecified so wrap_content
   * reports the full content height.
   */
  private void measureView(View child) {
    ViewGroup.LayoutParams p = child.getLayoutParams();
    if (p == null) {
      p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
    int lpHeight = p.height;
    int childHeightSpec;
    if (lpHeight > 0) {
      childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
    } else {
      childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }
    child.measure(childWidthSpec, childHeightSpec);
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    Log.i(TAG, "onScroll");
    // Stored only for the touch handler, which gates pull start on it.
    mFirstVisibleIndex = firstVisibleItem;
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // A pull baseline is recorded only at the top of the list and when no drag or refresh is
        // in progress.
        if (mFirstVisibleIndex == 0 && !isDragging && !isRefreshing) {
          Log.i(TAG, "action_down");
          startY = (int) ev.getY();
          mIndicatorView.setVisibility(View.VISIBLE);
          mProgressView.setVisibility(View.GONE);
          isPullToRelease = true;
        }
        break;

      case MotionEvent.ACTION_UP:
        if (isDragging) {
          int endY = (int) ev.getY();
          // Releasing before a full header height of scaled travel, or above the start point,
          // hides the header again; at or past it the header stays open for the refresh.
          if ((endY - startY) / RATIO < mHeaderHeight) {
            mHeaderView.setPadding(0, -mHeaderHeight, 0, 0);
          } else {
            mTipsTextView.setText(REFRESHING_TEXT);
            mIndicatorView.clearAnimation();
            mIndicatorView.setVisibility(View.GONE);
            mProgressView.setVisibility(View.VISIBLE);
            mHeaderView.setPadding(0, 0, 0, 0);// 头部显示出来
            mHeaderView.invalidate();

            // Without a listener the header stays open, but isRefreshing stays false, so a new
            // pull can still start.
            if (onRefreshListener != null) {
              isRefreshing = true;
              onRefreshListener.onRefresh();
            }
          }
          isDragging = false;
        }
        break;

      case MotionEvent.ACTION_MOVE:
        int tempY = (int) ev.getY();

        // A drag starts only after more than 6 pixels of downward motion at the top; resetting
        // startY here keeps those pixels out of the header travel, and also starts a drag when the
        // down event came before the list reached its top.
        if (mFirstVisibleIndex == 0 && !isDragging && !isRefreshing && tempY - startY > 6) {
          Log.i(TAG, "action_move_start");
          isDragging = true;
          startY = (int) ev.getY();
          mIndicatorView.setVisibility(View.VISIBLE);
          mProgressView.setVisibility(View.GONE);
          isPullToRelease = true;
        }

        if (isDragging) {
          Log.i(TAG, "action_move_on");
          // Padding follows only downward travel; with a 90-pixel header and 150 pixels of travel
          // it becomes -90 + 50 = -40.
          if (tempY - startY >= 0) {
            mHeaderView.setPadding(0, -mHeaderHeight + (tempY - startY) / RATIO, 0, 0);
            mHeaderView.invalidate();
          }

          // 以RATIO的比例比例放大headview的内容
          if ((tempY - startY) / RATIO < mHeaderHeight) {
            // Integer division truncates toward zero, so up to 2 pixels above the start still
            // counts as a pull; further above, the text and arrow are left unchanged.
            if ((tempY - startY) / RATIO >= 0) {
              Log.i(TAG, "action_move_on_up");
              mTipsTextView.setText(PULL_TEXT);
              // The down-rotation runs only when coming back from the release state.
              if (!isPullToRelease) {
                mIndicatorView.startAnimation(mArrowRotateDown);
                isPullToRelease = true;
              }
            } else {
              Log.i(TAG, "action_move_on_upover");
            }
          } else {
            Log.i(TAG, "action_move_on_down");
            mTipsTextView.setText(RELEASE_TEXT);
            if (isPullToRelease) {
              mIndicatorView.startAnimation(mArrowRotateUp);
              isPullToRelease = false;
            }
          }
        }
        break;
    }
    // Every event still reaches ListView, so normal scrolling and clicks keep working during a
    // pull.
    return super.onTouchEvent(ev);
  }

  /**
   * 刷新完毕，还原布局
   */
  public void onRefreshComplete() {
    // Must be called after each refresh; until then isRefreshing blocks any new pull.
    mTipsTextView.setText(SUCESS_TEXT);
    mIndicatorView.setVisibility(View.GONE);
    mProgressView.setVisibility(View.GONE);
    mTimeTextView.setText(getTime());
    mHeaderView.setPadding(0, -mHeaderHeight, 0, 0);
    mHeaderView.invalidate();
    isRefreshing = false;
  }

  /**
   * 设置刷新监听事件
   *
   * @param onRefreshListener
   */
  public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
    this.onRefreshListener = onRefreshListener;
  }

  /**
   * 下拉刷新监听器
   */
  public interface OnRefreshListener {
    public void onRefresh();
  }

  /**
   * 取时间
   *
   * @return
   */
  private String getTime() {
    // A new formatter is built on each call, which keeps it off any shared state.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.SIMPLIFIED_CHINESE);
    return sdf.format(new Date());
  }

}
