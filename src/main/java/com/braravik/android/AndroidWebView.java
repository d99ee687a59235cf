/*
 * Wraps one WebView and reports page completion, load errors and load progress to native code,
 * each tagged with the integer handle given to init. Each public action copies its arguments into
 * a local Runnable and posts it to AndroidBaseActivity's handler, so the work runs later on that
 * handler's thread, in posting order. init must therefore be posted before any other action,
 * because each later runnable dereferences mWebView, which only init's runnable creates. The
 * scroll and size getters skip the handler and read the view directly.
 */
package com.braravik.android;

import android.app.Activity;
import android.content.Context;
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
	 * This handle is echoed in every native callback so that native code can tell which view
	 * raised the event.
	 */
	private int					mWebViewHandle;
	
	private Activity			mActivity;
	private Context				mContext;
	/**
	 * This stays null until init's posted work runs.
	 */
	private WebView				mWebView;

	public void init(int webviewHandle, Context context, Activity activity) {
		// The constructor copies the arguments into fields, so the posted work uses this call's
		// values even though it runs later.
		class doRunnable implements Runnable {
			private int				mWebViewHandle;
			private Context			mContext;
			private Activity		mActivity;
			private AndroidWebView	mOwner;

			doRunnable(AndroidWebView owner, int webviewHandle, Context context, Activity activity) {
				mOwner			= owner;
				mWebViewHandle	= webviewHandle;
				mContext		= context;
				mActivity		= activity;
			}

			public void run() {
				Log.w(LOG_TAG, "AndroidWebView init ...");

				// The owner's fields are set here, on the handler's thread, rather than in init
				// itself, so they remain unset until the post runs.
				mOwner.mWebViewHandle	= mWebViewHandle;

				mOwner.mContext 		= mContext;
				mOwner.mActivity 		= mActivity;

				mOwner.mWebView = new WebView(mContext);

				mOwner.mWebView.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						// Loading the URL in this same view and returning true keeps link
						// navigation inside this WebView instead of handing it to another app.
						view.loadUrl(url);
						return true;
					}
					
					@Override
				    public void onPageFinished(WebView view, String url) {						
						AndroidWebView.OnWebViewPageFinished(mOwner.mWebViewHandle, url);
					}
					
					// This is the four-argument onReceivedError overload, and it forwards the
					// code, description and URL unchanged.
					public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
						AndroidWebView.OnWebViewReceivedError(mOwner.mWebViewHandle, errorCode, description, failingUrl);
					}

				});

				mOwner.mWebView.setWebChromeClient(new WebChromeClient() {
					@Override
					public void onProgressChanged(WebView view, int newProgress) {
						AndroidWebView.OnWebViewProgressChanged(mOwner.mWebViewHandle, newProgress);
					}
				});

				
				// Consuming long clicks, together with the two settings below, suppresses the
				// long-press selection behaviour and its haptic feedback.
				mOwner.mWebView.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						return true;
					}
				});

				mOwner.mWebView.setLongClickable(false);
				mOwner.mWebView.setHapticFeedbackEnabled(false);

				mOwner.mWebView.getSettings().setJavaScriptEnabled(true);

				// The view is added with the layout's default params, and setMargins later
				// replaces them.
				AndroidBaseActivity.getLayout().addView(mOwner.mWebView);
				
				Log.w(LOG_TAG, "AndroidWebView init OK");
			}
		}

		// Nothing happens synchronously, so a call made right after init still finds mWebView null
		// on the calling thread.
		AndroidBaseActivity.getHandler().post(new doRunnable(this, webviewHandle, context, activity));
	}

	/**
	 * Removes the view from the layout and destroys it.
	 */
	public void close() {
		class doRunnable implements Runnable {
			private AndroidWebView mOwner;

			doRunnable(AndroidWebView owner) {
				mOwner = owner;
			}

			public void run() {
				// The view is detached from the layout before it is destroyed, so the layout never
				// holds a destroyed view.
				AndroidBaseActivity.getLayout().removeView(mOwner.mWebView);
				mOwner.mWebView.destroy();
			}
		}

		AndroidBaseActivity.getHandler().post(new doRunnable(this));
	}
	
	public void setMargins(int left, int top, int right, int bottom) {
		class doRunnable implements Runnable {

			private AndroidWebView mOwner;
			private int mLeft;
			private int mTop;
			private int mRight;
			private int mBottom;

			doRunnable(AndroidWebView owner, int left, int top, int right, int bottom) {
				mOwner		= owner;
				mLeft		= left;
				mTop		= top;
				mRight		= right;
				mBottom		= bottom;
			}

			@Override
			public void run() {
				// A fresh WRAP_CONTENT params object replaces the view's current params, so
				// margins are absolute rather than added to earlier ones. For example,
				// setMargins(10, 20, 0, 0) places the view 10 px from the left and 20 px from the
				// top of its parent.
				RelativeLayout.LayoutParams params = 
						new RelativeLayout.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT, 
								ViewGroup.LayoutParams.WRAP_CONTENT);
				params.setMargins(mLeft, mTop, mRight, mBottom);
				mOwner.mWebView.setLayoutParams(params);	
			}
			
		}
		
		AndroidBaseActivity.getHandler().post(new doRunnable(this, left, top, right, bottom));
	}
    
    public void openURL(String url) {
		class doRunnable implements Runnable {
			private AndroidWebView	mOwner;
			private String			mURL;

			doRunnable(AndroidWebView owner, String url) {
				mOwner = owner;
				mURL	 = url;
			}

			public void run() {
				mOwner.mWebView.loadUrl(mURL);				
				Log.w(LOG_TAG, "AndroidWebView load URL: " + mURL);
			}
		}
		AndroidBaseActivity.getHandler().post(new doRunnable(this, url));
	}

	public void reload() {
		class doRunnable implements Runnable {
			private AndroidWebView mOwner;

			doRunnable(AndroidWebView owner) {
				mOwner = owner;
			}

			public void run() {
				mOwner.mWebView.reload();				
			}
		}

		AndroidBaseActivity.getHandler().post(new doRunnable(this));
	}
	
	public void stop() {
		class doRunnable implements Runnable {
			private AndroidWebView mOwner;

			doRunnable(AndroidWebView owner) {
				mOwner = owner;
			}

			public void run() {
				mOwner.mWebView.stopLoading();
			}
		}

		AndroidBaseActivity.getHandler().post(new doRunnable(this));
	}

	public void back() {
		class doRunnable implements Runnable {
			private AndroidWebView mOwner;

			doRunnable(AndroidWebView owner) {
				mOwner = owner;
			}

			public void run() {
				mOwner.mWebView.goBack();
			}
		}

		AndroidBaseActivity.getHandler().post(new doRunnable(this));
	}
	
	public void forward() {
		class doRunnable implements Runnable {
			private AndroidWebView mOwner;

			doRunnable(AndroidWebView owner) {
				mOwner = owner;
			}

			public void run() {
				mOwner.mWebView.goForward();
			}
		}

		AndroidBaseActivity.getHandler().post(new doRunnable(this));
	}

	public void show(boolean show) {
		class doRunnable implements Runnable {
			private boolean mShow;
			private AndroidWebView mOwner;

			doRunnable(AndroidWebView owner, boolean show) {
				mShow = show;
				mOwner = owner;
			}

			public void run() {
				// INVISIBLE hides the view but keeps its space in the layout, unlike GONE.
				mOwner.mWebView.setVisibility(mShow ? View.VISIBLE : View.INVISIBLE);
			}
		}

		AndroidBaseActivity.getHandler().post(new doRunnable(this, show));
	}
	
	public void scrollX(int pos) {
		class doRunnable implements Runnable {
			private int mPos;
			private AndroidWebView mOwner;

			doRunnable(AndroidWebView owner, int pos) {
				mPos = pos;
				mOwner = owner;
			}

			public void run() {
				// Reading the current Y keeps the other axis in place; for example, with the
				// scroll at (0, 300), scrollX(50) moves it to (50, 300).
				int y = mOwner.mWebView.getScrollY();
				mOwner.mWebView.scrollTo(mPos, y);
			}
		}

		AndroidBaseActivity.getHandler().post(new doRunnable(this, pos));
	}
	
	public void scrollY(int pos) {
		class doRunnable implements Runnable {
			private int mPos;
			private AndroidWebView mOwner;

			doRunnable(AndroidWebView owner, int pos) {
				mPos = pos;
				mOwner = owner;
			}

			public void run() {
				// The current X is kept, so for example scrollY(80) from (50, 300) ends at (50,
				// 80).
				int x = mOwner.mWebView.getScrollX();
				mOwner.mWebView.scrollTo(x, mPos);
			}
		}

		AndroidBaseActivity.getHandler().post(new doRunnable(this, pos));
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
	 * These return the view's own laid-out size, not the page's content size, and stay 0 until the
	 * view has been laid out.
	 */
	public int getScrollWidth() {
		return mWebView == null ? 0 : mWebView.getWidth();
	}
	
	public int getScrollHeight() {
		return mWebView == null ? 0 : mWebView.getHeight();
	}
	
	/**
	 * These are implemented natively and are invoked on the UI thread by the clients installed in
	 * init.
	 */
	public static native void OnWebViewPageFinished(int webviewHandle, String url);
	public static native void OnWebViewReceivedError(int webviewHandle, int errorCode, String description, String failingUrl);
	public static native void OnWebViewProgressChanged(int webviewHandle, int newProgress);
};
