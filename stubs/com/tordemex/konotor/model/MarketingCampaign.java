// Stand-in for the Konotor chat SDK: messages stay on the device, the chat server is not rebuilt.
package com.tordemex.konotor.model;

import java.sql.Timestamp;

public class MarketingCampaign {

    protected String title;
    protected String message;
    protected String description;
    protected Timestamp executeAt;
    protected Timestamp recurringEndsAt;
    protected int recurringFrequencyInSeconds;
    protected long picId;

    @Override
    public String toString() {
        return "MarketingCampaign{title='" + title + "', message='" + message + "', description='" + description
                + "', executeAt=" + executeAt + ", recurringEndsAt=" + recurringEndsAt
                + ", recurringFrequencyInSeconds=" + recurringFrequencyInSeconds + ", picId=" + picId + "}";
    }
}
