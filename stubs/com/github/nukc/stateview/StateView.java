/* Stand-in for nukc StateView (com.github.nukc.stateview, not served): a layer laid over the content that shows a
 * loading, a retry or nothing. showLoading/showRetry/showContent keep the obfuscated names the callers use. */
package com.github.nukc.stateview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class StateView extends FrameLayout {

    public interface OnRetryClickListener {
        void onRetryClick();
    }

    private final ProgressBar loadingView;
    private final TextView retryView;
    private OnRetryClickListener retryClickListener;

    public StateView(Context context) {
        super(context);
        loadingView = new ProgressBar(context);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        retryView = new TextView(context);
        retryView.setText("加载失败，点击重试");
        retryView.setGravity(Gravity.CENTER);
        retryView.setOnClickListener(v -> {
            if (retryClickListener != null) {
                retryClickListener.onRetryClick();
            }
        });
        addView(retryView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        a();
    }

    public void setOnRetryClickListener(OnRetryClickListener listener) {
        retryClickListener = listener;
    }

    /** showContent(): hides the state layer. */
    public void a() {
        setVisibility(GONE);
    }

    /** showRetry(): shows the retry view and returns it. */
    public View b() {
        return show(retryView);
    }

    /** showLoading(): shows the loading view and returns it. */
    public View c() {
        return show(loadingView);
    }

    private View show(View view) {
        loadingView.setVisibility(view == loadingView ? VISIBLE : GONE);
        retryView.setVisibility(view == retryView ? VISIBLE : GONE);
        setVisibility(VISIBLE);
        return view;
    }
}
