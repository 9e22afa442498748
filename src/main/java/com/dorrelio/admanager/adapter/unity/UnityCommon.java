/*
 * Shares one Unity Ads setup among several ad providers and relays SDK callbacks to them. Each
 * call to initializeWithCoreProvider adds a provider to a list, but only the first call with a
 * non-null game id initializes the SDK and registers this object as a Unity Ads listener. Its six
 * callback methods then pass each event to every registered provider, in the order they were
 * added. Consent reaches the SDK as a "gdpr.consent" metadata entry: at initialization if the
 * provider manager reports consent, and later through setUserConsent when the value changes.
 * getInstance lazily creates one shared instance.
 */
package com.dorrelio.admanager.adapter.unity;

import android.app.Activity;

import com.dorrelio.admanager.provider.ProviderManager;
import com.dorrelio.admanager.utils.Log;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;
import com.unity3d.ads.metadata.MetaData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UnityCommon implements IUnityAdsExtendedListener {
    /**
     * Appended on every initialize call, including calls made after the SDK is already set up; a
     * provider added twice receives each event twice.
     */
    private List<IUnityAdsExtendedListener> m_coreProviders;
    /**
     * Set before UnityAds.initialize runs, so even a failed initialization blocks any later
     * attempt and still lets setUserConsent write metadata.
     */
    private boolean m_initialized;
    /**
     * Tracks the consent value last written to the SDK metadata; it starts false.
     */
    private boolean m_hasUserConsent;

    private static UnityCommon m_instance;

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static UnityCommon getInstance() {
        if (m_instance == null) {
            m_instance = new UnityCommon();
        }
        return m_instance;
    }

    public UnityCommon() {
        m_coreProviders = new ArrayList<>();
    }

    /**
     * The provider is registered even when gameId is null or the SDK is already initialized, so it
     * receives relayed events once any call has started the SDK.
     */
    public void initializeWithCoreProvider(Activity activity, String gameId, IUnityAdsExtendedListener provider) {
        m_coreProviders.add(provider);

        if (!m_initialized && gameId != null) {
            try {
                m_initialized = true;
                // Consent metadata is committed before UnityAds.initialize so the SDK starts with
                // it; only true is written here, and without consent no metadata is sent and
                // m_hasUserConsent stays false.
                if (ProviderManager.getInstance().getUserConsent()) {
                    m_hasUserConsent = true;
                    Log.d(TAG, "set user consent: " + m_hasUserConsent);
                    MetaData gdprMetaData = new MetaData(activity);
                    gdprMetaData.set("gdpr.consent", true);
                    gdprMetaData.commit();
                }

                Log.d(TAG, "initialize");
                // Registering this object as a listener is what routes SDK events into the relay
                // methods below.
                UnityAds.addListener(this);
                // The application context is passed rather than the activity; completion and
                // failure are only logged, and neither one changes m_initialized.
                UnityAds.initialize(activity.getApplicationContext(), gameId, false, false, new IUnityAdsInitializationListener() {
                    @Override
                    public void onInitializationComplete() {
                        Log.d(TAG, "onInitializationComplete");
                    }

                    @Override
                    public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
                        if (message != null) {
                            Log.e(TAG, "onInitializationFailed: " + message);
                        }
                        else {
                            Log.e(TAG, "onInitializationFailed");
                        }
                    }
                });
            }
            catch (Throwable e) {
                Log.e(TAG, "error initializing: " + e.toString(), e);
            }
        }
    }

    @Override
    public void onUnityAdsReady(String placementId) {
        // Each relay walks the providers in the order they were added; an exception thrown by one
        // provider stops delivery to the providers after it.
        Iterator<IUnityAdsExtendedListener> iterator = m_coreProviders.iterator();
        IUnityAdsExtendedListener provider;
        while (iterator.hasNext()) {
            provider = iterator.next();
            provider.onUnityAdsReady(placementId);
        }
    }

    @Override
    public void onUnityAdsStart(String placementId) {
        Iterator<IUnityAdsExtendedListener> iterator = m_coreProviders.iterator();
        IUnityAdsExtendedListener provider;
        while (iterator.hasNext()) {
            provider = iterator.next();
            provider.onUnityAdsStart(placementId);
        }
    }

    @Override
    public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
        Iterator<IUnityAdsExtendedListener> iterator = m_coreProviders.iterator();
        IUnityAdsExtendedListener provider;
        while (iterator.hasNext()) {
            provider = iterator.next();
            provider.onUnityAdsFinish(placementId, finishState);
        }
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
        Iterator<IUnityAdsExtendedListener> iterator = m_coreProviders.iterator();
        IUnityAdsExtendedListener provider;
        while (iterator.hasNext()) {
            provider = iterator.next();
            provider.onUnityAdsError(error, message);
        }
    }

    @Override
    public void onUnityAdsClick(String placementId) {
        Iterator<IUnityAdsExtendedListener> iterator = m_coreProviders.iterator();
        IUnityAdsExtendedListener provider;
        while (iterator.hasNext()) {
            provider = iterator.next();
            provider.onUnityAdsClick(placementId);
        }
    }

    @Override
    public void onUnityAdsPlacementStateChanged(String placementId, UnityAds.PlacementState oldState, UnityAds.PlacementState newState) {
        // Old and new placement states are passed through unchanged to each provider.
        Iterator<IUnityAdsExtendedListener> iterator = m_coreProviders.iterator();
        IUnityAdsExtendedListener provider;
        while (iterator.hasNext()) {
            provider = iterator.next();
            provider.onUnityAdsPlacementStateChanged(placementId, oldState, newState);
        }
    }

    public void setUserConsent(Activity activity, boolean hasUserConsent) {
        try {
            // Nothing is written before initialization or when the value is unchanged. For
            // example, with consent true at init, setUserConsent(activity, true) does nothing,
            // while setUserConsent(activity, false) commits "gdpr.consent" = false. A value passed
            // before initialization is not kept.
            if (m_initialized && m_hasUserConsent != hasUserConsent) {
                m_hasUserConsent = hasUserConsent;

                Log.d(TAG, "set user consent: " + m_hasUserConsent);
                MetaData gdprMetaData = new MetaData(activity);
                gdprMetaData.set("gdpr.consent", m_hasUserConsent);
                gdprMetaData.commit();
            }
        }
        catch (Throwable e) {
            Log.e(TAG, "error in setUserConsent: " + e.toString(), e);
        }
    }

    /**
     * Log tag shared by every message from this class.
     */
    private static final String TAG = "unity";
}
