package com.unity3d.ads;

/**
 * Stand-in for the Unity Ads SDK's initialization listener: told whether initialize succeeded.
 */
public interface IUnityAdsInitializationListener {
    void onInitializationComplete();

    void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message);
}
