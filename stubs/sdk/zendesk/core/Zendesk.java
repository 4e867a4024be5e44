/*
 * Stand-in for the Zendesk core SDK (zendesk.core), with only the members the app calls. It keeps
 * the identity it is given and reaches no server; the URL, app id and client id are not kept.
 */
package zendesk.core;

import android.content.Context;

public enum Zendesk {
    INSTANCE;

    private boolean initialized;
    private Identity identity;

    public synchronized void init(
            Context context,
            String zendeskUrl,
            String applicationId,
            String oauthClientId
    ) {
        initialized = true;
    }

    public synchronized boolean isInitialized() {
        return initialized;
    }

    public synchronized void setIdentity(Identity identity) {
        this.identity = identity;
    }

    /** Null until setIdentity is called. */
    public synchronized Identity getIdentity() {
        return identity;
    }
}
