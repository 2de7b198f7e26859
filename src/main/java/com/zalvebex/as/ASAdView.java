package com.zalvebex.as;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.zalvebex.as.controller.command.ExecutePlacementCommand;
import com.zalvebex.as.controller.listener.ExecutePlacementListener;
import com.zalvebex.as.view.View;
import com.zalvebex.as.view.ViewLocator;

import java.util.ArrayList;
import java.util.UUID;

/**
 * A view that hosts an ad.
 */
public class ASAdView extends RelativeLayout implements Facade, View {
	
	/** 
	 * We keep track of each {@link com.zalvebex.as.ASAdView} with a string.
	 * This string is assigned here as well as used with the {@link com.zalvebex.as.view.ViewLocator}.
	 */
	private final String VIEW_ID = UUID.randomUUID().toString();
	
	/**
	 * 30000 ms is 30 seconds.
	 */
	private final int REFRESH_DELAY_MILLIS = 30000;
	
	/**
	 * Integer.MAX_VALUE milliseconds is about 24.8 days, which serves as no timeout.
	 */
	private final int DEFAULT_LOAD_AD_TIMEOUT_MILLIS = Integer.MAX_VALUE;
	
	/** A Listener that gets called for each event during an ad's lifecycle. */
	private ASAdListener adListener;
	
	/** The {@link android.content.Context} the placement command is given. */
	private Context context;
	
	/** The Placement ID to load the Ad for. */
	private String id;
	
	/** Keywords sent along with the ad request. */
	private ArrayList<String> keyWords;
	
	/** 
	 * A flag to indicate whether the ad is currently loading or not.
	 * While true, further load requests fail.
	 */
	private volatile boolean isLoading;
	
	/** The video view where the ad is shown. */
	private VideoView videoView;
	
	/** The playback position to resume the video from. */
	private int videoPosition;
	
	/** Handler intended for auto-refreshes. */
	private Handler refreshHandler;
	
	/** Flag showing whether ad requests are test requests. */
	private boolean isTesting;

	/**
	 * Constructor
	 * The application's {@link android.content.Context}
	 * 
	 * @param context 
	 */
	public ASAdView(final Context context) {
		super(context);
		// new Handler() binds to the calling thread's Looper, so this view must be built on a
		// thread that has one, such as the UI thread.
		refreshHandler = new Handler();
		isTesting = false;
		isLoading = false;
		videoPosition = 0;
		this.context = context;
		
		// Every constructor registers this view under VIEW_ID, and loadAd passes the same ID to
		// the placement command.
		ViewLocator.getInstance().registerView(VIEW_ID, this);
		
	}
	
	/**
	 * Constructor
	 * The application's {@link android.content.Context}
	 * @param context
	 * @param attrs
	 */
	public ASAdView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		refreshHandler = new Handler();
		isTesting = false;
		isLoading = false;
        videoPosition = 0;
		this.context = context;
        
        ViewLocator.getInstance().registerView(VIEW_ID, this);
		
	}
	
	/**
	 * Constructor
	 * 
	 * The application's {@link android.content.Context}
	 * @param context
	 * @param attrs
	 * @param placementId
	 */
	public ASAdView(final Context context, final AttributeSet attrs, final String placementId) {
		super(context, attrs);
		refreshHandler = new Handler();
		isTesting = false;
		isLoading = false;
        videoPosition = 0;
		this.context = context;
		this.id = placementId;
        
        ViewLocator.getInstance().registerView(VIEW_ID, this);
		
	}
	
	/**
	 * Constructor
	 * 
	 * The application's {@link android.content.Context}
	 * @param context
	 * @param placementId
	 */
	public ASAdView(final Context context, final String placementId) {
		super(context);
		refreshHandler = new Handler();
		isTesting = false;
		isLoading = false;
        videoPosition = 0;
		this.context = context;
		this.id = placementId;
        
        ViewLocator.getInstance().registerView(VIEW_ID, this);
		
	}
	
	/** A listener which listens to an various events during the ad's lifecycle. */
	private ExecutePlacementListener executePlacementListener = new ExecutePlacementListener() {

		@Override
		public void onPlacementClicked() {
			// Each client event is posted to the main looper, so listener methods run on the UI
			// thread whichever thread reports the placement event, and any context will do.
			sendClientAdClickedEvent();
		}

		@Override
		public void onPlacementDismissed() {
			sendClientAdDismissedEvent();
		}

		@Override
		public void onPlacementError(String message) {
			/** Since a failed means we are not loading anymore, we set the flag here. */
			isLoading = false;
			
			// The flag is cleared first, so calling loadAd from onAdFailed starts a new load.
			sendClientAdFailedEvent(message);
		}

		@Override
		public void onPlacementLoaded() {
			/** Since a loaded means we are no longer loading, we set the flag here. */
			isLoading = false;
			
			sendClientAdLoadedEvent();
		}

		@Override
		public void onPlacementShown() {
			sendClientAdShownEvent();
		}

		@Override
		public void onVideoViewCreated(VideoView videoView) {
			// Until this is called, pause and play do nothing.
			ASAdView.this.videoView = videoView;
			
		}
	};
	
	private void clearViews() {
		removeAllViews();
	}
	
	/**
	 * Will send the click event to the developer.
	 */
	private void sendClientAdClickedEvent() {
		
		new Handler(Looper.getMainLooper()).post(
				new Runnable() {
					@Override
					public void run() {
						// adListener is read when the runnable runs, so if it is null at that
						// moment the event is dropped.
						if (adListener != null) {
							adListener.onAdClicked();
						}
					}
				});
		
	}
	
	/**
	 * Will send the dismiss event to the developer.
	 */
	private void sendClientAdDismissedEvent() {
		
		new Handler(Looper.getMainLooper()).post(
				new Runnable() {
					@Override
					public void run() {
						if (adListener != null) {
							adListener.onAdDismissed();
						}
					}
				});
		
	}
	
	/**
	 * Will send the failed event to the developer.
	 */
	private void sendClientAdFailedEvent(final String message) {
		
		new Handler(Looper.getMainLooper()).post(
				new Runnable() {
					@Override
					public void run() {
						if (adListener != null) {
							adListener.onAdFailed(message);
						}
					}
				});

	}
	
	/**
	 * Will send the loaded event to the developer.
	 */
	private void sendClientAdLoadedEvent() {
	
		new Handler(Looper.getMainLooper()).post(
				new Runnable() {
					@Override
					public void run() {
						if (adListener != null) {
							adListener.onAdLoaded();
						}
					}
				});
		
	}
	
	/**
	 * Will send the shown event to the developer.
	 */
	private void sendClientAdShownEvent() {
		
		new Handler(Looper.getMainLooper()).post(
				new Runnable() {
					@Override
					public void run() {
						if (adListener != null) {
							adListener.onAdShown();
						}
					}
				});
		
	}
	
	@Override
	public FacadeType getType() {
		return FacadeType.ADVIEW;
	}

	/**
	 * Lets the developer know whether the ad is currently being loaded.
	 * 
	 * @return true if currently loading, false otherwise
	 */
	@Override
	public boolean isLoading() {
		return isLoading;
	}
	
	/** 
	 * Removes all child views.
	 */
	@Override
	public void kill() {
		// Only the child views are removed. The ViewLocator registration and any load in progress
		// are left as they are.
		clearViews();
	}

	/**
	 * Request an ad with no timeout constraint.
	 */
	@Override
	public void loadAd() {
		// Integer.MAX_VALUE ms, about 24.8 days, acts as no timeout.
		loadAd(DEFAULT_LOAD_AD_TIMEOUT_MILLIS);
	}
	
	/**
	 * Request an ad.
	 * @param timeoutInMillis
	 */
	public void loadAd(final int timeoutInMillis) {
		
		// A second call while loading only reports a failure. The load already running carries on,
		// and its events still arrive.
		if (isLoading) {
			sendClientAdFailedEvent("Already loading an ad!");
		} else {
			
			/** First clear view. */
			clearViews();
			
			/** Set to loading so we don't load multiple ad if this method is invoked again. */
			isLoading = true;

			// isLoading goes back to false only through onPlacementLoaded or onPlacementError.
			new Thread(
					new Runnable() {
						
						@Override
						public void run() {
							// Looper.prepare gives this worker thread a message queue, so Handlers
							// created during execute have a looper. It must come before the
							// command.
							Looper.prepare();
							
							// VIEW_ID is the key this view registered with ViewLocator, so the
							// command can find this view through it. Fields are read here on the
							// worker thread, not when loadAd was called.
							ExecutePlacementCommand executeCommand = 
									new ExecutePlacementCommand(
											context,
											getType(),
											id, 
											executePlacementListener,
											VIEW_ID,
											isTesting,
											timeoutInMillis,
											keyWords);

							executeCommand.execute();
							// Looper.loop blocks, dispatching this thread's messages until its
							// looper is quit, so the thread outlives execute.
							Looper.loop();
						}
						
					}).start();
			
		}
		
	}
	
	/**
	 * Request an ad (no timeout constraint).
	 * 
	 * @param applicationContext
	 * @param placementId
	 */
	public void loadAd(final Context applicationContext, final String placementId) {
		// This context replaces the constructor's one for the command.
		this.context = applicationContext;
		this.id = placementId;
		loadAd(DEFAULT_LOAD_AD_TIMEOUT_MILLIS);
	}
	
	/**
	 * Request an ad.
	 * @param applicationContext
	 * @param placementId
	 * @param timeoutInMillis
	 */
	public void loadAd(final Context applicationContext, final String placementId, final int timeoutInMillis) {
		this.context = applicationContext;
		this.id = placementId;
		loadAd(timeoutInMillis);
	}

	/** Pause the advertisement. Used for video advertisements. */
	@Override
	public void pause() {
		if(videoView != null) {
            // VideoView positions are in milliseconds, and play seeks back to this one.
            videoPosition = videoView.getCurrentPosition();
			videoView.pause();
		}
		
	}

	/** Play from a paused position. */
	@Override
	public void play() {
		if(videoView != null) {
            // videoPosition starts at 0, so calling play before any pause starts from the
            // beginning.
            videoView.seekTo(videoPosition);
			videoView.start();
		}
		
	}

	/** Set a listener that will be notified of events during the ad's lifecycle. */
	@Override
	public void setAdListener(final ASAdListener listener) {
		this.adListener = listener;
	}
	
	/** Sets the keywords sent along with ad requests. */
	@Override
	public void setKeyWords(ArrayList<String> keyWords) {
		// The list is kept by reference and is read when a load's command is built.
		this.keyWords = keyWords;
	}
	
	/**
	 * You can set whether this ad request is a test or not.
	 * 
	 * <b>Note: </b>
	 * You should <i>always</i> set this to false, unless you know what you are doing.
	 * 
	 * @param isTesting
	 */
	public void setTesting(boolean isTesting) {
		// This applies to loads started afterwards, since it is read when the command is built.
		this.isTesting = isTesting;
	}
	
}
