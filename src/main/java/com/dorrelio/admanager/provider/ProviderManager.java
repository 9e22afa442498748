package com.dorrelio.admanager.provider;

/**
 * Singleton of the ad manager. It holds the user's consent, which the ad providers read when they
 * start.
 */
public class ProviderManager {
    private boolean m_userConsent;

    private static ProviderManager m_instance;

    /**
     * Created lazily on first use and shared by all callers after that.
     */
    public static ProviderManager getInstance() {
        if (m_instance == null) {
            m_instance = new ProviderManager();
        }
        return m_instance;
    }

    public boolean getUserConsent() {
        return m_userConsent;
    }

    public void setUserConsent(boolean userConsent) {
        m_userConsent = userConsent;
    }
}
