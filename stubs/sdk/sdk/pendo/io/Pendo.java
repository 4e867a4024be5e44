/*
 * Stand-in for the Pendo analytics SDK 2.x (sdk.pendo.io), with only the members the app calls.
 * It keeps the visitor and account ids it is given and sends nothing anywhere. The app key is
 * not kept.
 */
package sdk.pendo.io;

import android.content.Context;

import java.util.Map;

public final class Pendo {
    private static boolean initialized;
    private static String visitorId;
    private static String accountId;

    private Pendo() {
    }

    /** Null params start without visitor or account ids. */
    public static synchronized void initSDK(Context context, String appKey, PendoInitParams params) {
        initialized = true;
        visitorId = params == null ? null : params.getVisitorId();
        accountId = params == null ? null : params.getAccountId();
    }

    /** The visitor and account data maps are not kept. */
    public static synchronized void switchVisitor(
            String visitorId,
            String accountId,
            Map<String, Object> visitorData,
            Map<String, Object> accountData
    ) {
        Pendo.visitorId = visitorId;
        Pendo.accountId = accountId;
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    public static synchronized String getVisitorId() {
        return visitorId;
    }

    public static synchronized String getAccountId() {
        return accountId;
    }

    public static class PendoInitParams {
        private String visitorId;
        private String accountId;

        public void setVisitorId(String visitorId) {
            this.visitorId = visitorId;
        }

        public void setAccountId(String accountId) {
            this.accountId = accountId;
        }

        public String getVisitorId() {
            return visitorId;
        }

        public String getAccountId() {
            return accountId;
        }
    }
}
