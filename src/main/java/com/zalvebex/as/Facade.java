/*
 * Controls for one ad unit: load, pause and play, and kill, plus its listener, keywords and
 * whether a load is running.
 */
package com.zalvebex.as;

import java.util.ArrayList;

/**
 * What the developer drives on an ad: a banner view or an interstitial.
 */
public interface Facade {

	FacadeType getType();

	boolean isLoading();

	void kill();

	void loadAd();

	void pause();

	void play();

	void setAdListener(ASAdListener listener);

	void setKeyWords(ArrayList<String> keyWords);
}
