/*
 * Stand-in for the Zendesk Support SDK (zendesk.support), with only the members the app calls.
 * Requests written in the stand-in RequestActivity are kept here in memory and never sent.
 */
package zendesk.support;

import java.util.ArrayList;
import java.util.List;

import zendesk.core.Zendesk;

public enum Support {
    INSTANCE;

    private boolean initialized;
    private final List<String> keptRequests = new ArrayList<>();

    public synchronized void init(Zendesk zendesk) {
        initialized = true;
    }

    public synchronized boolean isInitialized() {
        return initialized;
    }

    public synchronized void keepRequest(String request) {
        keptRequests.add(request);
    }

    public synchronized List<String> getKeptRequests() {
        return new ArrayList<>(keptRequests);
    }
}
