/*
 * Interstitial adapter for the YuMe SDK that plays a preroll inside a separate YuMeActivity.
 * requestInterstitial reports an attempt and starts that activity with the controller id.
 * onViewReady, given the activity, creates and initializes the SDK the first time, and on later
 * calls reattaches the SDK and shows the ad again. SDK events report impression, finish or failure
 * to the listener and can close the activity; pause, kill and fireDismiss stop the ad,
 * deinitialize the SDK and report dismissal. One instance is shared, and the properties overload
 * of getInstance must run before the no-argument one.
 */
package com.zalvebex.as.adapter.asyume;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.zalvebex.as.adapter.InterstitialProvider;
import com.zalvebex.as.adapter.Provider;
import com.zalvebex.as.utils.ReflectionUtils;
import com.yume.android.sdk.YuMeAdBlockType;
import com.yume.android.sdk.YuMeAdEvent;
import com.yume.android.sdk.YuMeAppInterface;
import com.yume.android.sdk.YuMeException;
import com.yume.android.sdk.YuMeParentViewInfo;
import com.yume.android.sdk.YuMeSDKInterface;
import com.yume.android.sdk.YuMeSDKInterfaceImpl;

import java.util.Properties;

import org.json.JSONException;

public class ASYumeInterstitialProvider implements InterstitialProvider {
	private static ASYumeInterstitialProvider instance;
	private static Object monitor = new Object();
	
	/**
	 * The activity currently hosting the ad, set by onViewReady. The SDK callbacks null-check it
	 * before use.
	 */
	private YuMeActivity activity;
	/**
	 * Created once by onViewReady and reused across activities. kill deinitializes the SDK but
	 * keeps this reference, so the next onViewReady takes the reuse branch.
	 */
	private YuMeSDKInterface yuMeSDKInterface;
	private BaseConfig baseConfig;

	private ASYumeInterstitialProvider() {
	}

	/**
	 * Returns the shared instance without reconfiguring it. It throws if the properties overload
	 * has not run yet.
	 */
	public static Provider getInstance() {
		synchronized (monitor) {
			if (instance == null) {
				throw new IllegalStateException("Need to call with properties first");
			}
		}

		return instance;
	}
	
	public static Provider getInstance(Properties properties) throws JSONException {
		// first make sure we can find these classes
        if (!ReflectionUtils.canFindClass("com.yume.android.sdk.YuMeSDKInterface")) {
            throw new IllegalStateException("could not find class.  failing over");
        }

        synchronized (monitor) {
			if (instance == null) {
				instance = new ASYumeInterstitialProvider();
			}
			
			// Each call replaces baseConfig, and the callbacks read it when an event arrives.
			// Events from an ad already playing therefore go to the listener of the most recent
			// configuration.
			instance.configure(properties);
		}

		return instance;
	}
	
	/**
	 * This registers the callback, attaches the parent view, then requests the preroll. Any
	 * exception, including YuMeException, is caught, reported as a provider failure and closes
	 * the activity.
	 */
	private void initYumeSDK() throws YuMeException {
		try {
			// Initialize the YuMe SDK
			yuMeSDKInterface.YuMeSDK_Init(baseConfig.getYuMeAdParams(), new YuMeAppInterface() {
				@Override
				public void YuMeApp_EventListener(YuMeAdBlockType eAdBlockType, YuMeAdEvent eAdEvent, String strOtherData) {
					try {
						// AD_AND_ASSETS_READY shows the preroll and reveals the activity's hidden
						// views. AD_PLAYING counts as the impression, and AD_COMPLETED reports
						// finished and closes the activity.
						switch (eAdEvent) {
							case AD_PRESENT:
								Log.d(getClass().getName(), "AD_PRESENT");
								break;
							case AD_READY:
								Log.d(getClass().getName(), "AD_READY");
								break;
							case AD_NOT_READY:
								Log.d(getClass().getName(), "AD_NOT_READY");
								baseConfig.getProviderListener().onProviderFailure();
								if (activity != null) {
									activity.finish();
								}
								break;
							case AD_AND_ASSETS_READY:
								Log.d(getClass().getName(), "AD_AND_ASSETS_READY");
								yuMeSDKInterface.YuMeSDK_ShowAd(YuMeAdBlockType.PREROLL);
								if (activity != null) {
                                    activity.showHiddenViews();
                                }
								break;
							case AD_PLAYING:
								Log.d(getClass().getName(), "AD_PLAYING");
								baseConfig.getProviderListener().onProviderImpression();
								break;
							// AD_NOT_READY and AD_ERROR close the activity after reporting
							// failure. AD_ABSENT and AD_EXPIRED only report failure and leave the
							// activity open.
							case AD_ABSENT:
								Log.d(getClass().getName(), "AD_ABSENT");
								baseConfig.getProviderListener().onProviderFailure();
								break;
							case AD_COMPLETED:
								Log.d(getClass().getName(), "AD_COMPLETED");
								baseConfig.getProviderListener().onProviderFinished();
								if (activity != null) {
									activity.finish();
								}
								break;
							case AD_EXPIRED:
								Log.d(getClass().getName(), "AD_EXPIRED");
								baseConfig.getProviderListener().onProviderFailure();
								break;
							case AD_ERROR:
								Log.d(getClass().getName(), "AD_ERROR");
								baseConfig.getProviderListener().onProviderFailure();
								if (activity != null) {
									activity.finish();
								}
								break;
							default:
								break;
						}
					} catch (YuMeException e) {
						// On this path the activity is closed, but the listener gets no callback.
						Log.e(getClass().getName(), "There was an error with yume listener sdk2sdk2");
						if (activity != null) {
							activity.finish();
						}
					}
				}

				@Override
				public Context YuMeApp_GetActivityContext() {
					return activity;
				}

				@Override
				public Context YuMeApp_GetApplicationContext() {
					return (activity == null) ? null : activity.getApplicationContext();
				}

				@Override
				public YuMeParentViewInfo YuMeApp_GetParentViewInfo() {
					// Stays null until an activity with an application context is set. Otherwise
					// the parent covers the full display from the top-left corner with no bar
					// offset. For example, a 1080x1920 display gives width 1080 and height 1920 at
					// (0, 0).
					YuMeParentViewInfo yuMeParentViewInfo = null;
					if (activity != null) {
						Context context = activity.getApplicationContext();
						if (context != null) {
							Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
							DisplayMetrics displayMetrics = new DisplayMetrics();
							display.getMetrics(displayMetrics);
							yuMeParentViewInfo = new YuMeParentViewInfo();
							yuMeParentViewInfo.width =displayMetrics.widthPixels;
							yuMeParentViewInfo.height = displayMetrics.heightPixels;
							yuMeParentViewInfo.left = 0;
							yuMeParentViewInfo.top = 0;
							yuMeParentViewInfo.statusBarAndTitleBarHeight=0;
						}
					}
					return yuMeParentViewInfo;
				}
			});
			yuMeSDKInterface.YuMeSDK_SetParentView(activity.getFrameLayout());
			yuMeSDKInterface.YuMeSDK_InitAd(YuMeAdBlockType.PREROLL);
		} catch (Exception e) {
			baseConfig.getProviderListener().onProviderFailure();
			if (activity != null) {
				activity.finish();
			}
		}
	}
	

	public void configure(Properties properties) throws JSONException {
		// Only the config is replaced. The SDK interface and the activity are kept, so a
		// reconfigured instance continues with the SDK it already initialized.
		this.baseConfig = new BaseConfig(properties);
	}

	public void fireDismiss() {
		// Reports to the current config's listener, so getInstance(properties) must have run
		// first.
		baseConfig.getProviderListener().onProviderDismissed();
	}

	public void kill() {
		try {
			// The SDK interface is null until onViewReady has run, so kill before then does
			// nothing. DeInit errors are only logged.
			if (yuMeSDKInterface != null) {
				yuMeSDKInterface.YuMeSDK_DeInit();
			}
		} catch (YuMeException e) {
			Log.e(getClass().getName(), "There was an error calling DeInt on yume sdk2sdk2");
		}
	}

	/**
	 * The activity is stored first so SDK callbacks see the current one. Later calls reuse the
	 * SDK, reattach it to the new frame layout, show the ad again and reveal the hidden views.
	 */
	public void onViewReady(YuMeActivity activity) {
		this.activity = activity;
		// Whether the SDK interface exists yet decides between a fresh initialization and the
		// reuse branch.
		if (yuMeSDKInterface == null) {
			yuMeSDKInterface = new YuMeSDKInterfaceImpl();
			
			try {
				initYumeSDK();
			} catch (YuMeException e) {
				this.activity.finish();
			}
		} else {
			try {
				yuMeSDKInterface.YuMeSDK_SetParentView(this.activity.getFrameLayout());
				yuMeSDKInterface.YuMeSDK_ShowAd(YuMeAdBlockType.PREROLL);
				this.activity.showHiddenViews();
			} catch (YuMeException e) {
				// If reattaching or showing fails, the SDK is deinitialized and initialized again
				// from scratch. If DeInit throws YuMeException, initialization is attempted once
				// more directly, and the activity is closed if that attempt throws too.
				try {
					yuMeSDKInterface.YuMeSDK_DeInit();
					
					initYumeSDK();
				} catch (YuMeException e1) {
					try {
						initYumeSDK();
					} catch (YuMeException e2) {
						e1.printStackTrace();
						if (this.activity != null) {
							this.activity.finish();
						}
					}
				} catch (Exception e1) {
					// Any other exception during recovery closes the activity and reports a
					// failure.
					e1.printStackTrace();
					if (this.activity != null) {
						this.activity.finish();
					}
					baseConfig.getProviderListener().onProviderFailure();
				}
			}
		}
	}

	public void pause() {
		try {
			if (yuMeSDKInterface != null) {
				// StopAd is skipped before the SDK exists. Its errors are logged and not reported
				// to the listener.
				yuMeSDKInterface.YuMeSDK_StopAd();
			}
		} catch (YuMeException e) {
			Log.e(getClass().getName(), "There was an error calling StopAd on yume sdk2sdk2");
		}
	}

	@Override
	public void requestInterstitial() {
		// The attempt is counted before the activity starts, so it is reported even if the ad
		// never loads.
		baseConfig.getProviderListener().onProviderAttempt();
		Intent intent = new Intent(baseConfig.getContext(), YuMeActivity.class);
		
		Bundle bundle = new Bundle();
		// Only the controller id is passed, inside a bundle stored under the "payload" extra. The
		// rest of the configuration stays on this shared instance.
		bundle.putString("controllerId", baseConfig.getControllerId());

		intent.putExtra("payload", bundle);
		// No FLAG_ACTIVITY_NEW_TASK is set, so on Android this call expects the stored context to
		// be an Activity.
		baseConfig.getContext().startActivity(intent); 
	}

}
