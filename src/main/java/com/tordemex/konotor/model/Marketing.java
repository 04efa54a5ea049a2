/*
 * Holds one marketing campaign run as a mutable record: the campaign fields inherited from
 * MarketingCampaign plus the target app, segment, audience criteria, progress, picture and
 * thumbnail metadata, notification settings, recurrence state and deeplinks. There are three ways
 * to make one: the no-arg constructor, a copy constructor that lifts seven fields from a plain
 * MarketingCampaign, and the nested Builder that chains setters and then assigns fields directly
 * in build(). The three paths leave different defaults behind, most visibly in recurringId. No
 * setter or build step checks its values, and collections are stored by reference, not copied.
 */
package com.tordemex.konotor.model;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Marketing extends MarketingCampaign {

    /**
     * Two pairs of queue and job names, one for delayed runs and one for recurring runs. No code
     * in this class reads them; they exist so that other code can share the same names.
     */
    public static final String DELAYED_QUEUE_NAME = "marketingSchedule";
    public static final String DELAYED_JOB_NAME = "marketingScheduleJob";
    public static final String RECURRING_QUEUE_NAME = "marketingRecurring";
    public static final String RECURRING_JOB_NAME = "marketingRecurringJob";
    /**
     * A negative sentinel meant to be stored in progress. Nothing here sets it or tests for it, so
     * setProgress accepts it like any other int.
     */
    public static final int PROGRESS_SCHEDULED_CANCELLED = -2;
    /**
     * Key names for the entries of each map in deeplinkActions. Nothing here enforces them, so a
     * map may lack these keys or hold others.
     */
    public static final String DEEPLINK_ACTION_URL_KEY = "url";
	public static final String DEEPLINK_ACTION_LABEL_KEY = "label";

    private long marketingId;
    private int marketingType;
    private long appId;
	private String criteria;
	private int userCount;
	private int progress;
	private Timestamp created;
	private String createdTime;
	private long startedByUserId;
	/**
	 * Kept as an int flag, not a boolean. Any value is stored as given, and the builder default is
	 * 0.
	 */
	private int doNotSave;
	private String picMimeFormat;
    private String picName;
    private String picThumbName;
    private String picThumbMimeFormat;
    private String picUrl;
    private String picThumbUrl;
    private int picBytes;
    private int picThumbBytes;
    private int picHeight;
    private int picWidth;
    private int picThumbHeight;
    private int picThumbWidth;
    private String picCaption;
    private String securePicUrl;
    private String securePicThumbUrl;
    /**
     * Stored as an opaque string. The class never parses it.
     */
    private String notificationParams;
    private boolean recurringPaused;
    /**
     * The field initializer gives -1 to objects from the no-arg and copy constructors.
     * Builder.build() always overwrites it with the builder's own value, which starts at 0.
     */
    private long recurringId = -1;
    /**
     * Both construction paths agree here: this initializer and the builder field both start at -1.
     */
    private long notificationExpiresInSeconds = -1;
    private long segmentId;
    private String segmentName;
    /**
     * Starts as an empty HashSet. The setter and build() replace it with the caller's set itself,
     * so later changes to that set show up in this object.
     */
    private Set<Long> deeplinkIds = new HashSet<>();
	/**
	 * Only the setter changes this field. Builder has no matching field, so a built Marketing
	 * keeps this empty list.
	 */
	private List<Map<String,String>> deeplinkActions = new ArrayList<>();

	@Override
	public String toString() {
		return "Marketing{" + "marketingId=" + marketingId + ", marketingType=" + marketingType + ", appId=" + appId + ", criteria=\'" + criteria + '\'' + ", userCount=" + userCount + ", progress=" + progress + ", created=" + created + ", createdTime=\'" + createdTime + '\'' + ", startedByUserId=" + startedByUserId + ", doNotSave=" + doNotSave + ", picMimeFormat=\'" + picMimeFormat + '\'' + ", picName=\'" + picName + '\'' + ", picThumbName=\'" + picThumbName + '\'' + ", picThumbMimeFormat=\'" + picThumbMimeFormat + '\'' + ", picUrl=\'" + picUrl + '\'' + ", picThumbUrl=\'" + picThumbUrl + '\'' + ", picBytes=" + picBytes + ", picThumbBytes=" + picThumbBytes + ", picHeight=" + picHeight + ", picWidth=" + picWidth + ", picThumbHeight=" + picThumbHeight + ", picThumbWidth=" + picThumbWidth + ", picCaption=\'" + picCaption + '\'' + ", securePicUrl=\'" + securePicUrl + '\'' + ", securePicThumbUrl=\'" + securePicThumbUrl + '\'' + ", notificationParams=\'" + notificationParams + '\'' + ", recurringPaused=" + recurringPaused + ", recurringId=" + recurringId + ", notificationExpiresInSeconds=" + notificationExpiresInSeconds + ", segmentId=" + segmentId + ", segmentName=\'" + segmentName + '\'' + ", deeplinkIds=" + deeplinkIds + ", deeplinkActions=" + deeplinkActions + "} " + super.toString();
	}

    /**
     * Runs only the field initializers: recurringId and notificationExpiresInSeconds become -1,
     * the two deeplink collections become empty, and every other field keeps its Java default.
     */
    public Marketing() {}

    /**
     * Copies exactly seven inherited fields from the given campaign, reading them directly rather
     * than through getters. A null argument therefore throws NullPointerException. All fields
     * declared in Marketing keep the no-arg defaults, so recurringId stays -1.
     */
    public Marketing(final MarketingCampaign marketingCampaign) {
        this.title = marketingCampaign.title;
        this.message = marketingCampaign.message;
        this.executeAt = marketingCampaign.executeAt;
        this.recurringEndsAt = marketingCampaign.recurringEndsAt;
        this.recurringFrequencyInSeconds = marketingCampaign.recurringFrequencyInSeconds;
        this.description = marketingCampaign.description;
        this.picId = marketingCampaign.picId;
    }

    public String getSegmentName() {
        return segmentName;
    }

    public void setSegmentName(String segmentName) {
        this.segmentName = segmentName;
    }

    public long getSegmentId() {
        return segmentId;
    }

    public void setSegmentId(long segmentId) {
        this.segmentId = segmentId;
    }

    public long getNotificationExpiresInSeconds() {
        return notificationExpiresInSeconds;
    }

    public void setNotificationExpiresInSeconds(long notificationExpiresInSeconds) {
        this.notificationExpiresInSeconds = notificationExpiresInSeconds;
    }

    /**
     * Returns the live set, not a copy. Adding to it changes this object, and it also changes any
     * builder or other Marketing that shares the same instance.
     */
    public Set<Long> getDeeplinkIds() {
        return deeplinkIds;
    }

    /**
     * Stores the reference as given. Null is accepted, and toString would then print
     * deeplinkIds=null.
     */
    public void setDeeplinkIds(Set<Long> deeplinkIds) {
        this.deeplinkIds = deeplinkIds;
    }

    /**
     * Returns the live list. Callers may add maps keyed by DEEPLINK_ACTION_URL_KEY and
     * DEEPLINK_ACTION_LABEL_KEY directly.
     */
    public List<Map<String,String>> getDeeplinkActions() {
 		return deeplinkActions;
 	}

 	/**
 	 * Stores the reference with no copy or key check.
 	 */
 	public void setDeeplinkActions(List<Map<String,String>> deeplinkActions) {
 		this.deeplinkActions = deeplinkActions;
 	}

    public int getMarketingType() {
        return marketingType;
    }

    public void setMarketingType(int marketingType) {
        this.marketingType = marketingType;
    }

    public String getSecurePicUrl() {
        return securePicUrl;
    }

    public void setSecurePicUrl(String securePicUrl) {
        this.securePicUrl = securePicUrl;
    }

    public String getSecurePicThumbUrl() {
        return securePicThumbUrl;
    }

    public void setSecurePicThumbUrl(String securePicThumbUrl) {
        this.securePicThumbUrl = securePicThumbUrl;
    }

    public String getPicCaption() {
        return picCaption;
    }

    public void setPicCaption(String picCaption) {
        this.picCaption = picCaption;
    }

    public int getPicBytes() {
        return picBytes;
    }

    public void setPicBytes(int picBytes) {
        this.picBytes = picBytes;
    }

    public int getPicThumbBytes() {
        return picThumbBytes;
    }

    public void setPicThumbBytes(int picThumbBytes) {
        this.picThumbBytes = picThumbBytes;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPicThumbUrl() {
        return picThumbUrl;
    }

    public void setPicThumbUrl(String picThumbUrl) {
        this.picThumbUrl = picThumbUrl;
    }

    public String getPicThumbName() {
        return picThumbName;
    }

    public void setPicThumbName(String picThumbName) {
        this.picThumbName = picThumbName;
    }

    public String getPicThumbMimeFormat() {
        return picThumbMimeFormat;
    }

    public void setPicThumbMimeFormat(String picThumbMimeFormat) {
        this.picThumbMimeFormat = picThumbMimeFormat;
    }

    public int getPicHeight() {
        return picHeight;
    }

    public void setPicHeight(int picHeight) {
        this.picHeight = picHeight;
    }

    public int getPicWidth() {
        return picWidth;
    }

    public void setPicWidth(int picWidth) {
        this.picWidth = picWidth;
    }

    public int getPicThumbHeight() {
        return picThumbHeight;
    }

    public void setPicThumbHeight(int picThumbHeight) {
        this.picThumbHeight = picThumbHeight;
    }

    public int getPicThumbWidth() {
        return picThumbWidth;
    }

    public void setPicThumbWidth(int picThumbWidth) {
        this.picThumbWidth = picThumbWidth;
    }

    public String getPicMimeFormat() {
        return picMimeFormat;
    }

    public void setPicMimeFormat(String picMimeFormat) {
        this.picMimeFormat = picMimeFormat;
    }

    public String getPicName() {
        return picName;
    }

    public void setPicName(String picName) {
        this.picName = picName;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public Timestamp getCreated() {
		return created;
	}

	public void setCreated(Timestamp created) {
		this.created = created;
	}

	public long getMarketingId() {
		return marketingId;
	}

	public void setMarketingId(long marketingId) {
		this.marketingId = marketingId;
	}

	public long getAppId() {
		return appId;
	}

	public void setAppId(long appId) {
		this.appId = appId;
	}

	public String getCriteria() {
		return criteria;
	}

	public void setCriteria(String criteria) {
		this.criteria = criteria;
	}

	public int getUserCount() {
		return userCount;
	}

	public void setUserCount(int userCount) {
		this.userCount = userCount;
	}

	/**
	 * No range is enforced, so a negative value such as PROGRESS_SCHEDULED_CANCELLED can be
	 * stored.
	 */
	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public long getStartedByUserId() {
		return startedByUserId;
	}

	public void setStartedByUserId(long startedByUserId) {
		this.startedByUserId = startedByUserId;
	}

	public int getDoNotSave() {
		return doNotSave;
	}

	public void setDoNotSave(int doNotSave) {
		this.doNotSave = doNotSave;
	}

    public void setNotificationParams(final String notificationParams) {
        this.notificationParams = notificationParams;
    }

    public String getNotificationParams() {
        return this.notificationParams;
    }

    /**
     * The builder fills this flag through its recurringIsPaused method.
     */
    public boolean isRecurringPaused() {
        return recurringPaused;
    }

    public void setRecurringPaused(boolean recurringPaused) {
        this.recurringPaused = recurringPaused;
    }

    public long getRecurringId() {
        return recurringId;
    }

    public void setRecurringId(long recurringId) {
        this.recurringId = recurringId;
    }

    /**
     * A fluent builder: each setter stores one value and returns this so calls can be chained, and
     * build() assembles a new Marketing on every call. It covers most fields but not the picture
     * and thumbnail names, the MIME formats or deeplinkActions. Those therefore keep the no-arg
     * defaults in a built object.
     */
    public static class Builder {
        private Timestamp executeAt;
        private Timestamp recurringEndsAt;
        private int recurringFrequencyInSeconds;
        private boolean recurringIsPaused;
        /**
         * Starts at 0, not -1 as the Marketing field does. new Builder().title("A").build()
         * therefore yields recurringId 0, while new Marketing() yields -1.
         */
        private long recurringId;
        private long segmentId;
        private String segmentName;
        private long marketingId;
        /**
         * Starts at -1 and build() always copies it. A built Marketing carries picId -1 unless
         * picId(...) was called, whatever default MarketingCampaign itself gives.
         */
        private long picId = -1;
        private int marketingType;
        private long appId;
        private String title;
        private String criteria;
        private int userCount;
        private int progress;
        private String message;
        private Timestamp created;
        private String createdTime;
        private long startedByUserId;
        private int doNotSave;
        private String notificationParams;
        /**
         * Matches the Marketing default of -1, so this value is the same on every construction
         * path.
         */
        private long notificationExpiresInSeconds = -1;
        private String description;
        private String picUrl;
        private String picThumbUrl;
        private int picWidth;
        private int picHeight;
        private int picThumbWidth;
        private int picThumbHeight;
        private String securePicUrl;
        private String securePicThumbUrl;
        private String picCaption;
        private int picBytes;
        private int picThumbBytes;
        /**
         * One HashSet per builder. Every build() hands out this same instance, so two objects
         * built from one builder share one set.
         */
        private Set<Long> deeplinkIds = new HashSet<>();

        public Builder notificationExpiresInSeconds(final long notificationExpiresInSeconds) {
            this.notificationExpiresInSeconds = notificationExpiresInSeconds;
            return this;
        }

        public Builder segmentId(final long segmentId) {
            this.segmentId = segmentId;
            return this;
        }

        public Builder segmentName(final String segmentName) {
            this.segmentName = segmentName;
            return this;
        }

        public Builder marketingType(final int marketingType) {
            this.marketingType = marketingType;
            return this;
        }

        public Builder securePicUrl(final String securePicUrl) {
            this.securePicUrl = securePicUrl;
            return this;
        }

        public Builder securePicThumbUrl(final String securePicThumbUrl) {
            this.securePicThumbUrl = securePicThumbUrl;
            return this;
        }

        public Builder picCaption(final String picCaption) {
            this.picCaption = picCaption;
            return this;
        }

        public Builder picUrl(final String picUrl) {
            this.picUrl = picUrl;
            return this;
        }

        public Builder picThumbUrl(final String picThumbUrl) {
            this.picThumbUrl = picThumbUrl;
            return this;
        }

        public Builder picHeight(final int picHeight) {
            this.picHeight = picHeight;
            return this;
        }

        public Builder picWidth(final int picWidth) {
            this.picWidth = picWidth;
            return this;
        }

        public Builder picThumbHeight(final int picThumbHeight) {
            this.picThumbHeight = picThumbHeight;
            return this;
        }

        public Builder picThumbWidth(final int picThumbWidth) {
            this.picThumbWidth = picThumbWidth;
            return this;
        }

        public Builder picBytes(final int picBytes) {
            this.picBytes = picBytes;
            return this;
        }

        public Builder picThumbBytes(final int picThumbBytes) {
            this.picThumbBytes = picThumbBytes;
            return this;
        }

        public Builder marketingId(final long marketingId) {
            this.marketingId = marketingId;
            return this;
        }

        public Builder appId(final long appId) {
            this.appId = appId;
            return this;
        }

        public Builder title(final String title) {
            this.title = title;
            return this;
        }

        public Builder criteria(final String criteria) {
            this.criteria = criteria;
            return this;
        }

        public Builder userCount(final int userCount) {
            this.userCount = userCount;
            return this;
        }

        public Builder progress(final int progress) {
            this.progress = progress;
            return this;
        }

        public Builder message(final String message) {
            this.message = message;
            return this;
        }

        public Builder created(final Timestamp created) {
            this.created = created;
            return this;
        }

        public Builder createdTime(final String createdTime) {
            this.createdTime = createdTime;
            return this;
        }

        public Builder startedByUserId(final long startedByUserId) {
            this.startedByUserId = startedByUserId;
            return this;
        }

        public Builder doNotSave(final int doNotSave) {
            this.doNotSave = doNotSave;
            return this;
        }

        /**
         * Sets notificationParams and is the only builder entry point for that field.
         */
        public Builder notficationParams(final String notificationParams) {
            this.notificationParams = notificationParams;
            return this;
        }

        public Builder executeAt(final Timestamp executeAt) {
            this.executeAt = executeAt;
            return this;
        }

        public Builder recurringEndsAt(final Timestamp dateTime) {
            this.recurringEndsAt = dateTime;
            return this;
        }

        public Builder recurringFrequencyInSeconds(final int frequencyInSeconds) {
            this.recurringFrequencyInSeconds = frequencyInSeconds;
            return this;
        }

        /**
         * Feeds the recurringPaused field of the built object.
         */
        public Builder recurringIsPaused(final boolean isPaused) {
            this.recurringIsPaused = isPaused;
            return this;
        }

        public Builder recurringId(final long id) {
            this.recurringId = id;
            return this;
        }

        public Builder description(final String description) {
            this.description = description;
            return this;
        }

        public Builder picId(final long picId) {
            this.picId = picId;
            return this;
        }

        public Builder deeplinkIds(final Set<Long> deeplinkIds) {
            this.deeplinkIds = deeplinkIds;
            return this;
        }

        /**
         * Copies each builder field into a fresh Marketing by direct field access. This includes
         * the inherited campaign fields such as title, executeAt and picId, which nested-class
         * access to the enclosing class's inherited fields allows. Nothing is validated, and null
         * strings or timestamps pass through unchanged. Fields the builder lacks keep the no-arg
         * constructor's values.
         */
        public Marketing build() {
            final Marketing marketing = new Marketing();
            marketing.marketingId = this.marketingId;
            marketing.marketingType = this.marketingType;
            marketing.appId = this.appId;
            marketing.title = this.title;
            marketing.criteria = this.criteria;
            marketing.userCount = this.userCount;
            marketing.progress = this.progress;
            marketing.message = this.message;
            marketing.created = this.created;
            marketing.createdTime = this.createdTime;
            marketing.startedByUserId = this.startedByUserId;
            marketing.doNotSave = this.doNotSave;
            marketing.description = this.description;
            marketing.picUrl = this.picUrl;
            marketing.picThumbUrl = this.picThumbUrl;
            marketing.picHeight = this.picHeight;
            marketing.picWidth = this.picWidth;
            marketing.picThumbHeight = this.picThumbHeight;
            marketing.picThumbWidth = this.picThumbWidth;
            marketing.picBytes = this.picBytes;
            marketing.picThumbBytes = this.picThumbBytes;
            marketing.picCaption = this.picCaption;
            marketing.securePicUrl = this.securePicUrl;
            marketing.securePicThumbUrl = this.securePicThumbUrl;
            marketing.notificationParams = this.notificationParams;
            marketing.notificationExpiresInSeconds = this.notificationExpiresInSeconds;
            marketing.executeAt = this.executeAt;
            marketing.segmentId = this.segmentId;
            marketing.segmentName = this.segmentName;
            marketing.recurringPaused = this.recurringIsPaused;
            marketing.recurringFrequencyInSeconds = this.recurringFrequencyInSeconds;
            marketing.recurringEndsAt = this.recurringEndsAt;
            // Overrides the -1 that the no-arg constructor just set, so an unset builder produces
            // 0 here.
            marketing.recurringId = this.recurringId;
            marketing.picId = this.picId;
            // Assigns the builder's set itself, not a copy, so later deeplinkIds changes through
            // either object affect both.
            marketing.deeplinkIds = this.deeplinkIds;
            return marketing;
        }
    }
}
