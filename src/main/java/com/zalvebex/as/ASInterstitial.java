package com.zalvebex.as;

import android.content.Context;
import android.os.Looper;
import android.widget.VideoView;

import com.zalvebex.as.controller.command.ExecutePlacementCommand;
import com.zalvebex.as.controller.listener.ExecutePlacementListener;

import java.util.ArrayList;

/**
 * An Interstitial ad will take up the entirety of the device's screen. 
 */
public class ASInterstitial implements Facade {

	/** A listener that gets called for each event during an ad's lifecycle. */
	private ASAdListener adListener;
	
	/** 
	 * The application's {@link android.content.Context}
	 */
	private Context context;
	
	/** The Placement ID to load the Ad for. */
	private String id;
	
	/** Keywords sent along with the ad request. */
	private ArrayList<String> keyWords;
	
	/** 
	 * A flag to indicate whether the ad is currently loading or not.
	 */
	private volatile boolean isLoading = false;
	
	/**
	 * Set by onVideoViewCreated. While it is null, pause and play do nothing.
	 */
	private VideoView videoView;
	
	/**
	 * Milliseconds, saved by pause and restored by play. It starts at 0.
	 */
	private int videoPosition;
	
	/** Whether ad requests are test requests. */
	private boolean isTesting = false;
	
	/** Default timeout when there is none specified by loadAd() */
	private final int DEFAULT_LOAD_AD_TIMEOUT_MILLIS = Integer.MAX_VALUE; 
	
	/** Instantiates a new ASInterstitial.
	 * @param applicationContext
	 * @param placementId
	 */
	public ASInterstitial(final Context applicationContext, final String placementId) {
		this.videoPosition = 0;
		this.context = applicationContext;
		this.id = placementId;
	}

    /** Instantiates a new ASInterstitial in either Testing or Production mode.
     * @param applicationContext
     * @param placementId
     * @param isTesting
     *   "true" for Testing,
     *   "false" for Production.
     */
    public ASInterstitial(final Context applicationContext,
                          final String placementId,
                          final boolean isTesting) {
        this.videoPosition = 0;
        this.context = applicationContext;
        this.id = placementId;
        this.isTesting = isTesting;
    }

	/**
	 * Receives placement events and forwards them to the ad listener.
	 */
	private ExecutePlacementListener executePlacementListener = 
			new ExecutePlacementListener() {
		
		@Override
		public void onPlacementClicked() {
			sendClientAdClickedEvent();
		}

		@Override
		public void onPlacementDismissed() {
			sendClientAdDismissedEvent();
		}

		@Override
		public void onPlacementError(String message) {
			// isLoading is cleared before the listener is called, so onAdFailed or onAdLoaded may
			// load the next ad.
			isLoading = false;
			sendClientAdFailedEvent(message);
		}

		@Override
		public void onPlacementLoaded() {
			isLoading = false;
			sendClientAdLoadedEvent();
		}

		@Override
		public void onPlacementShown() {
			sendClientAdShownEvent();
		}

		@Override
		public void onVideoViewCreated(VideoView videoView) {
			ASInterstitial.this.videoView = videoView;
		}
	};
	
    private void sendClientAdClickedEvent() {
		// Events reach the listener synchronously on whatever thread reports them. Unlike
		// ASAdView, nothing is posted to the UI thread, and the context is never cast to Activity.
		if (adListener != null) {
			adListener.onAdClicked();
		}
	}
	
    private void sendClientAdDismissedEvent() {
		if (adListener != null) {
			adListener.onAdDismissed();
		}
	}
	
    /**
     * @param message
     */
    private void sendClientAdFailedEvent(final String message) {
        if (adListener != null) {
            adListener.onAdFailed(message);
        }
	}
	
    private void sendClientAdLoadedEvent() {
		if (adListener != null) {
			adListener.onAdLoaded();
		}
	}
	
    private void sendClientAdShownEvent() {
		if (adListener != null) {
			adListener.onAdShown();
		}
	}
	
	
    /**
     * Same as loadAd(): while a load runs, it only reports a failure.
     */
    public void forceRefresh() {
        loadAd();
    }

    /* (non-Javadoc)
     * @see com.zalvebex.as.Facade#getType()
     */
    @Override
    public FacadeType getType() {
        return FacadeType.INTERSTITIAL;
    }

    /* (non-Javadoc)
     * @see com.zalvebex.as.Facade#isLoading()
     */
    @Override
	public boolean isLoading() {
		return isLoading;
	}

	/**
	 * There is nothing to tear down: there is no child view and no ViewLocator registration.
	 */
	@Override
	public void kill() {}

	/**
	 * Request to load an ad. See also {@link #loadAd(int)}.
	 * <br>
	 * Warning : Only one ad may be loaded at a time.  Method is asynchronous. 
	 */
	@Override
	public void loadAd() {
		// Integer.MAX_VALUE ms, about 24.8 days, acts as no timeout.
		loadAd(DEFAULT_LOAD_AD_TIMEOUT_MILLIS);
	}

    /**
     * Request to load an ad.
     * <br>
     * Warning : Only one ad may be loaded at a time.  Method is asynchronous. 
     */
    public synchronized void loadAd(final int timeoutInMillis) {

        // The failure is reported synchronously on the calling thread, and the running load is
        // left alone.
        if (isLoading) {
            sendClientAdFailedEvent("Already loading an ad!");
		} else {
			
			/** Set to loading so we don't load multiple ad if this method is invoked again. */
			isLoading = true;
			
			/** Create a child thread and execute load ad command. */
			new Thread(new Runnable() {
                @Override
				public void run() {
					// This gives the worker thread a message queue before the command runs, so
					// Handlers created during execute have a looper.
					Looper.prepare();
					
					// This class registers nothing with ViewLocator, so the view ID argument is
					// null.
					ExecutePlacementCommand executeCommand = 
							new ExecutePlacementCommand(
									context,
									getType(),
									id, 
									executePlacementListener,
									null,
									isTesting,
									timeoutInMillis,
									keyWords);
					
					executeCommand.execute();
					// This blocks, dispatching messages until this thread's looper is quit.
					Looper.loop();
				}
				
			}).start();
		}
		
	}
	
	@Override
	public void pause() {
		if(videoView != null) {
			videoPosition = videoView.getCurrentPosition();
			videoView.pause();
		}
	}
	
	@Override
	public void play() {
		if(videoView != null) {
			videoView.seekTo(videoPosition);
			videoView.start();
		}
	}

	@Override
	public void setAdListener(ASAdListener listener) {
		this.adListener = listener;
	}

	@Override
	public void setKeyWords(ArrayList<String> keyWords) {
		this.keyWords = keyWords;
	}
	
	/**
	 * Deprecated; does nothing.
	 */
	@Deprecated
	public void show() {}
	
}
