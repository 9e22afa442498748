/*
 * Checks that UnityCommon starts the Unity Ads SDK once for several providers and passes each SDK
 * callback on to every provider. It also checks that the user's GDPR consent is committed as SDK
 * metadata. Each provider is a recording proxy that appends "name method [args]" to m_calls.
 * UnityAds and MetaData keep their listeners, game id and commits in statics, which setUp clears.
 * Both tests set the consent on the ProviderManager singleton before the start; the first test
 * uses the shared instance and the second a new one.
 */
package com.dorrelio.admanager.adapter.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dorrelio.admanager.provider.ProviderManager;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;
import com.unity3d.ads.metadata.MetaData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityCommonTest {
    private Activity m_activity;
    /**
     * Every recorder appends to this one list, so its order shows both the order of callbacks and
     * the order of providers.
     */
    private final List<String> m_calls = new ArrayList<>();

    @Before
    public void setUp() {
        // The stand-in keeps its state in statics, which outlive a test.
        UnityAds.m_listeners.clear();
        UnityAds.m_gameId = null;
        MetaData.m_commits.clear();
        m_activity = Robolectric.buildActivity(Activity.class).create().get();
    }

    @Test
    public void startsOnceWithConsentAndPassesEveryCallbackToEachProviderInOrder() {
        ProviderManager.getInstance().setUserConsent(true);
        UnityCommon common = UnityCommon.getInstance();

        // A null game id does not start the SDK and adds no listener, yet this provider must still
        // receive the callbacks raised later.
        common.initializeWithCoreProvider(m_activity, null, recorder("first"));
        assertTrue(UnityAds.m_listeners.isEmpty());
        // Only the first call with a game id starts the SDK: "game2" is never used, and exactly
        // one listener is added.
        common.initializeWithCoreProvider(m_activity, "game1", recorder("second"));
        common.initializeWithCoreProvider(m_activity, "game2", recorder("third"));

        assertEquals("game1", UnityAds.m_gameId);
        assertEquals(Collections.singletonList(common), UnityAds.m_listeners);
        // The consent of true held by ProviderManager at the start is committed once, as the
        // "gdpr.consent" pair.
        assertEquals(Collections.singletonList(Collections.singletonMap("gdpr.consent", true)), MetaData.m_commits);

        // The single listener the SDK received is UnityCommon itself, so calling it here plays the
        // SDK's part.
        IUnityAdsExtendedListener sdkListener = UnityAds.m_listeners.get(0);
        sdkListener.onUnityAdsReady("video");
        sdkListener.onUnityAdsStart("video");
        sdkListener.onUnityAdsFinish("video", UnityAds.FinishState.SKIPPED);
        sdkListener.onUnityAdsError(UnityAds.UnityAdsError.NOT_INITIALIZED, "no init");
        sdkListener.onUnityAdsClick("video");
        sdkListener.onUnityAdsPlacementStateChanged("video", UnityAds.PlacementState.WAITING, UnityAds.PlacementState.READY);

        // Each callback must reach first, second and third, in the order they were registered,
        // before the next callback starts. For example, "first onUnityAdsReady [video]" is
        // followed by "second onUnityAdsReady [video]".
        List<String> expected = new ArrayList<>();
        for (String call : Arrays.asList("onUnityAdsReady [video]", "onUnityAdsStart [video]", "onUnityAdsFinish [video, SKIPPED]",
                "onUnityAdsError [NOT_INITIALIZED, no init]", "onUnityAdsClick [video]",
                "onUnityAdsPlacementStateChanged [video, WAITING, READY]")) {
            for (String provider : Arrays.asList("first", "second", "third")) {
                expected.add(provider + " " + call);
            }
        }
        assertEquals(expected, m_calls);
    }

    @Test
    public void commitsAConsentChangedAfterTheStartOnce() {
        ProviderManager.getInstance().setUserConsent(false);
        // A new instance, so that this test does not depend on whatever state the shared instance
        // holds.
        UnityCommon common = new UnityCommon();

        common.setUserConsent(m_activity, true);
        common.initializeWithCoreProvider(m_activity, "game1", recorder("only"));
        // Setting consent before the start, and then starting while ProviderManager holds false,
        // must commit nothing.
        assertTrue(MetaData.m_commits.isEmpty());

        // After the start, the first true commits and the repeated true adds nothing.
        common.setUserConsent(m_activity, true);
        common.setUserConsent(m_activity, true);
        assertEquals(Collections.singletonList(Collections.singletonMap("gdpr.consent", true)), MetaData.m_commits);
        // Switching to false adds a second commit, which holds false.
        common.setUserConsent(m_activity, false);
        assertEquals(Collections.singletonMap("gdpr.consent", false), MetaData.m_commits.get(1));
    }

    /** Writes each callback it gets, with its arguments, to the shared list of calls. */
    private IUnityAdsExtendedListener recorder(String name) {
        // One proxy handler implements every listener method, so each callback is recorded without
        // writing each method out. The handler's boolean result is ignored, since all the methods
        // return void.
        return (IUnityAdsExtendedListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { IUnityAdsExtendedListener.class },
                (proxy, method, args) -> m_calls.add(name + " " + method.getName() + " " + Arrays.toString(args)));
    }
}
