package com.unity3d.ads;

import android.content.Context;

import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Unity Ads SDK, an ad service that is not rebuilt here. It keeps the listeners
 * that its callbacks would go to and the game id it was initialized with, in plain statics that a
 * test can read; it shows no ads.
 */
public class UnityAds {
    public enum UnityAdsInitializationError { INVALID_ARGUMENT }

    public enum FinishState { SKIPPED }

    public enum UnityAdsError { NOT_INITIALIZED }

    public enum PlacementState { WAITING, READY }

    public static final List<IUnityAdsExtendedListener> m_listeners = new ArrayList<>();
    public static String m_gameId;

    public static void addListener(IUnityAdsExtendedListener listener) {
        m_listeners.add(listener);
    }

    public static void initialize(Context context, String gameId, boolean testMode, boolean enablePerPlacementLoad, IUnityAdsInitializationListener listener) {
        m_gameId = gameId;
        if (gameId == null || gameId.isEmpty()) {
            listener.onInitializationFailed(UnityAdsInitializationError.INVALID_ARGUMENT, "empty game id");
        }
        else {
            listener.onInitializationComplete();
        }
    }
}
