package com.braravik.android;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

/**
 * AndroidWebView
 * 
 *
 */
public class AndroidWebView {
	public static final String LOG_TAG		= "ege_AndroidWebView";
	
	/**
	 * Opaque value from native code, echoed back in every native callback so it can tell which web
	 * view raised the event.
	 */
	private int					mWebViewHandle;
	
	private Activity			mActivity;
	private Context				mContext;
	private WebView				mWebView;

	/**
	 * Every change to the WebView is posted to the handler from AndroidBaseActivity, so the work
	 * runs on that handler's thread in posting order, after this method returns.
	 */
	public void init(int webviewHandle, Context context, Activity activity) {
		class doRunnable implements Runnable {
			private int				mWebViewHandle;
			private Context			mContext;
			private Activity		mActivity;
			private AndroidWebView	mWebView;

			doRunnable(AndroidWebView webview, int webviewHandle, Context context, Activity activity) {
				mWebView		= webview;
				mWebViewHandle	= webviewHandle;
				mContext		= context;
				mActivity		= activity;
			}

			public void run() {
				Log.w(LOG_TAG, "AndroidWebView init ...");

				mWebView.mWebViewHandle	= mWebViewHandle;

				mWebView.mContext 		= mContext;
				mWebView.mActivity 		= mActivity;

				// The WebView exists only once this runnable has run; calls that use it directly
				// before then find it null.
				mWebView.mWebView = new WebView(mContext);

				mWebView.mWebView.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						view.loadUrl(url);
						return true;
					}
					
					@Override
				    public void onPageFinished(WebView view, String url) {						
						// Page-finished, error and progress events are forwarded to native code
						// with the stored handle.
						AndroidWebView.OnWebViewPageFinished(mWebView.mWebViewHandle, url);
					}
					
					public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
						AndroidWebView.OnWebViewReceivedError(mWebView.mWebViewHandle, errorCode, description, failingUrl);
					}

				});

				mWebView.mWebView.setWebChromeClient(new WebChromeClient() {
					@Override
					public void onProgressChanged(WebView view, int newProgress) {
						AndroidWebView.OnWebViewProgressChanged(mWebView.mWebViewHandle, newProgress);
					}
				});

				
				// Returning true consumes long presses, which together with the next two lines
				// suppresses the long-press menu and haptic feedback.
				mWebView.mWebView.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						return true;
					}
				});

				mWebView.mWebView.setLongClickable(false);
				mWebView.mWebView.setHapticFeedbackEnabled(false);

				mWebView.mWebView.getSettings().setJavaScriptEnabled(true);

				// The view is added to the shared activity layout, so it is drawn over whatever
				// that layout already holds.
				RelativeLayout layout = AndroidBaseActivity.getLayout();
				layout.addView(mWebView.mWebView);
				
				Log.w(LOG_TAG, "AndroidWebView init OK");
			}
		}

		Handler handler = AndroidBaseActivity.getHandler();
		handler.post(new doRunnable(this, webviewHandle, context, activity));
	}

	/**
	 * Removes the view from the layout and destroys it.
	 */
	public void close() {
		class doRunnable implements Runnable {
			private AndroidWebView mWebView;

			doRunnable(AndroidWebView webview) {
				mWebView = webview;
			}

			public void run() {
				RelativeLayout layout = AndroidBaseActivity.getLayout();
				layout.removeView(mWebView.mWebView);
				mWebView.mWebView.destroy();
			}
		}

		Handler handler = AndroidBaseActivity.getHandler();
		handler.post(new doRunnable(this));
	}
	
	public void setMargins(int left, int top, int right, int bottom) {
		class doRunnable implements Runnable {

			private AndroidWebView mWebView;
			private int mLeft;
			private int mTop;
			private int mRight;
			private int mBottom;

			doRunnable(AndroidWebView webview, int left, int top, int right, int bottom) {
				mWebView	= webview;
				mLeft		= left;
				mTop		= top;
				mRight		= right;
				mBottom		= bottom;
			}

			@Override
			public void run() {
				// Size stays wrap-content; only the margins set where the view sits within the
				// layout.
				RelativeLayout.LayoutParams params = 
						new RelativeLayout.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT, 
								ViewGroup.LayoutParams.WRAP_CONTENT);
				params.setMargins(mLeft, mTop, mRight, mBottom);
				mWebView.mWebView.setLayoutParams(params);	
			}
			
		}
		
		Handler handler = AndroidBaseActivity.getHandler();
		handler.post(new doRunnable(this, left, top, right, bottom));
	}
    
    public void openURL(String url) {
		class doRunnable implements Runnable {
			private AndroidWebView	mWebView;
			private String			mURL;

			doRunnable(AndroidWebView webview, String url) {
				mWebView = webview;
				mURL	 = url;
			}

			public void run() {
				mWebView.mWebView.loadUrl(mURL);				
				Log.w(LOG_TAG, "AndroidWebView load URL: " + mURL);
			}
		}
		Handler handler = AndroidBaseActivity.getHandler();
		handler.post(new doRunnable(this, url));
	}

	public void reload() {
		class doRunnable implements Runnable {
			private AndroidWebView mWebView;

			doRunnable(AndroidWebView webview) {
				mWebView = webview;
			}

			public void run() {
				mWebView.mWebView.reload();				
			}
		}

		Handler handler = AndroidBaseActivity.getHandler();
		handler.post(new doRunnable(this));
	}
	
	public void stop() {
		class doRunnable implements Runnable {
			private AndroidWebView mWebView;

			doRunnable(AndroidWebView webview) {
				mWebView = webview;
			}

			public void run() {
				mWebView.mWebView.stopLoading();
			}
		}

		Handler handler = AndroidBaseActivity.getHandler();
		handler.post(new doRunnable(this));
	}

	public void back() {
		class doRunnable implements Runnable {
			private AndroidWebView mWebView;

			doRunnable(AndroidWebView webview) {
				mWebView = webview;
			}

			public void run() {
				mWebView.mWebView.goBack();
			}
		}

		Handler handler = AndroidBaseActivity.getHandler();
		handler.post(new doRunnable(this));
	}
	
	public void forward() {
		class doRunnable implements Runnable {
			private AndroidWebView mWebView;

			doRunnable(AndroidWebView webview) {
				mWebView = webview;
			}

			public void run() {
				mWebView.mWebView.goForward();
			}
		}

		Handler handler = AndroidBaseActivity.getHandler();
		handler.post(new doRunnable(this));
	}

	/**
	 * Hiding uses INVISIBLE, so the view keeps its place in the layout.
	 */
	public void show(boolean show) {
		class doRunnable implements Runnable {
			private boolean mShow;
			private AndroidWebView mWebView;

			doRunnable(AndroidWebView webview, boolean show) {
				mShow = show;
				mWebView = webview;
			}

			public void run() {
				mWebView.mWebView.setVisibility(mShow ? View.VISIBLE : View.INVISIBLE);
			}
		}

		Handler handler = AndroidBaseActivity.getHandler();
		handler.post(new doRunnable(this, show));
	}
	
	/**
	 * Only the horizontal position changes; the current vertical scroll is read and kept.
	 */
	public void scrollX(int pos) {
		class doRunnable implements Runnable {
			private int mPos;
			private AndroidWebView mWebView;

			doRunnable(AndroidWebView webview, int pos) {
				mPos = pos;
				mWebView = webview;
			}

			public void run() {
				int y = mWebView.mWebView.getScrollY();
				mWebView.mWebView.scrollTo(mPos, y);
			}
		}

		Handler handler = AndroidBaseActivity.getHandler();
		handler.post(new doRunnable(this, pos));
	}
	
	/**
	 * Only the vertical position changes; the current horizontal scroll is kept.
	 */
	public void scrollY(int pos) {
		class doRunnable implements Runnable {
			private int mPos;
			private AndroidWebView mWebView;

			doRunnable(AndroidWebView webview, int pos) {
				mPos = pos;
				mWebView = webview;
			}

			public void run() {
				int x = mWebView.mWebView.getScrollX();
				mWebView.mWebView.scrollTo(x, mPos);
			}
		}

		Handler handler = AndroidBaseActivity.getHandler();
		handler.post(new doRunnable(this, pos));
	}
	
	/**
	 * These getters read the view directly instead of posting, so they return its state at the
	 * moment of the call, and 0 before init's posted work has made it.
	 */
	public int getScrollX() {
		return mWebView == null ? 0 : mWebView.getScrollX();
	}
	
	public int getScrollY() {
		return mWebView == null ? 0 : mWebView.getScrollY();
	}

	/**
	 * Width and height here are the view's own on-screen size, not the size of the page content.
	 */
	public int getScrollWidth() {
		return mWebView == null ? 0 : mWebView.getWidth();
	}
	
	public int getScrollHeight() {
		return mWebView == null ? 0 : mWebView.getHeight();
	}
	
	public static native void OnWebViewPageFinished(int webviewHandle, String url);
	public static native void OnWebViewReceivedError(int webviewHandle, int errorCode, String description, String failingUrl);
	public static native void OnWebViewProgressChanged(int webviewHandle, int newProgress);
};
