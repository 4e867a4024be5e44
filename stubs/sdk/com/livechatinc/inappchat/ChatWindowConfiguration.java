/*
 * Stand-in for the LiveChat chat window SDK 2.x (com.livechatinc.inappchat): what a chat window
 * is set up with. Every value may be null.
 */
package com.livechatinc.inappchat;

import java.util.HashMap;
import java.util.Map;

public class ChatWindowConfiguration {
    private final String licenceNumber;
    private final String groupId;
    private final String visitorName;
    private final String visitorEmail;
    private final Map<String, String> customVariables;

    public ChatWindowConfiguration(
            String licenceNumber,
            String groupId,
            String visitorName,
            String visitorEmail,
            HashMap<String, String> customVariables
    ) {
        this.licenceNumber = licenceNumber;
        this.groupId = groupId;
        this.visitorName = visitorName;
        this.visitorEmail = visitorEmail;
        this.customVariables = customVariables == null ? null : new HashMap<>(customVariables);
    }

    public String getLicenceNumber() {
        return licenceNumber;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getVisitorName() {
        return visitorName;
    }

    public String getVisitorEmail() {
        return visitorEmail;
    }

    public Map<String, String> getCustomVariables() {
        return customVariables;
    }
}
