/*
 * Builds five lookup tables that turn a NotificationPayload.Type into a small case number with one
 * array read. Each table is an int array indexed by the constant's ordinal. All five are filled
 * once, in the static initializer, when the class is first loaded. Within each table the listed
 * constants get distinct numbers counting up from 1 in the order they are assigned, and every
 * constant left out keeps Java's default of 0. A lookup needs a non-null Type, since calling
 * ordinal() on null throws NullPointerException.
 */
package com.zalvaza.himabu.fcm;

// Ordinal lookup tables used to switch over NotificationPayload.Type values.
public final class NotificationTypeSwitchMap {
    /**
     * Sized by values().length so every Type constant has a slot, and an unlisted one reads 0
     * instead of throwing ArrayIndexOutOfBoundsException. This field initializer runs before the
     * static block below, which then fills the array.
     */
    public static final int[] TYPE_MAP = new int[NotificationPayload.Type.values().length];
    /**
     * These four have no initializer, so Java's definite-assignment rule for static finals makes
     * the static block assign each of them exactly once, which it does before filling it.
     */
    public static final int[] POST_TYPE_MAP;
    public static final int[] GROUP_TYPE_MAP;
    public static final int[] DETAILED_TYPE_MAP;
    public static final int[] CATEGORY_TYPE_MAP;

    static {
        // Example: FOLLOW reads 1 here. Any constant missing from these assignments reads 0, which
        // no listed constant uses, so 0 marks a Type this table does not map.
        TYPE_MAP[NotificationPayload.Type.FOLLOW.ordinal()] = 1;
        TYPE_MAP[NotificationPayload.Type.FOLLOW_REQUEST.ordinal()] = 2;
        TYPE_MAP[NotificationPayload.Type.FOLLOW_ACCEPTED.ordinal()] = 3;
        TYPE_MAP[NotificationPayload.Type.ACTIVITY.ordinal()] = 4;
        TYPE_MAP[NotificationPayload.Type.ACTIVITY_IMPORTANT.ordinal()] = 5;
        TYPE_MAP[NotificationPayload.Type.FOOTPRINT.ordinal()] = 6;
        TYPE_MAP[NotificationPayload.Type.HIMA_FOLLOWER.ordinal()] = 7;
        TYPE_MAP[NotificationPayload.Type.REVIEW.ordinal()] = 8;
        TYPE_MAP[NotificationPayload.Type.ID_CARD_CHECK.ordinal()] = 9;
        TYPE_MAP[NotificationPayload.Type.MESSAGE.ordinal()] = 10;
        TYPE_MAP[NotificationPayload.Type.CALL.ordinal()] = 11;
        TYPE_MAP[NotificationPayload.Type.MISSED_CALL.ordinal()] = 12;
        TYPE_MAP[NotificationPayload.Type.INVITE_CALL.ordinal()] = 13;
        TYPE_MAP[NotificationPayload.Type.WEBRTC_CALL.ordinal()] = 14;
        TYPE_MAP[NotificationPayload.Type.POST.ordinal()] = 15;
        TYPE_MAP[NotificationPayload.Type.REPLY.ordinal()] = 16;
        TYPE_MAP[NotificationPayload.Type.LIKE.ordinal()] = 17;
        TYPE_MAP[NotificationPayload.Type.REPOST.ordinal()] = 18;
        TYPE_MAP[NotificationPayload.Type.GROUP.ordinal()] = 19;
        TYPE_MAP[NotificationPayload.Type.GROUP_MEMBER.ordinal()] = 20;
        TYPE_MAP[NotificationPayload.Type.GROUP_INFO.ordinal()] = 21;
        TYPE_MAP[NotificationPayload.Type.GROUP_REQUEST.ordinal()] = 22;
        TYPE_MAP[NotificationPayload.Type.UNKNOWN.ordinal()] = 23;
        TYPE_MAP[NotificationPayload.Type.WAKEUP.ordinal()] = 24;
        TYPE_MAP[NotificationPayload.Type.TIMELINE.ordinal()] = 25;
        TYPE_MAP[NotificationPayload.Type.GROUP_LIST.ordinal()] = 26;
        TYPE_MAP[NotificationPayload.Type.DISCOVER.ordinal()] = 27;
        TYPE_MAP[NotificationPayload.Type.VIP.ordinal()] = 28;
        TYPE_MAP[NotificationPayload.Type.LOCAL_ACTION_DISCOVER.ordinal()] = 29;
        TYPE_MAP[NotificationPayload.Type.LOCAL_ACTION_FOLLOWING_TIMELINE.ordinal()] = 30;
        TYPE_MAP[NotificationPayload.Type.LOCAL_ACTION_GROUP.ordinal()] = 31;
        // Only four constants are mapped here. Every other Type, including LIKE and WAKEUP, reads
        // 0, so code reading this table must treat 0 as the fallback.
        POST_TYPE_MAP = new int[NotificationPayload.Type.values().length];
        POST_TYPE_MAP[NotificationPayload.Type.POST.ordinal()] = 1;
        POST_TYPE_MAP[NotificationPayload.Type.REPLY.ordinal()] = 2;
        POST_TYPE_MAP[NotificationPayload.Type.INVITE_CALL.ordinal()] = 3;
        POST_TYPE_MAP[NotificationPayload.Type.REPOST.ordinal()] = 4;
        // Only GROUP, GROUP_INFO and GROUP_REQUEST get numbers. GROUP_MEMBER and GROUP_LIST are
        // absent and read 0.
        GROUP_TYPE_MAP = new int[NotificationPayload.Type.values().length];
        GROUP_TYPE_MAP[NotificationPayload.Type.GROUP.ordinal()] = 1;
        GROUP_TYPE_MAP[NotificationPayload.Type.GROUP_INFO.ordinal()] = 2;
        GROUP_TYPE_MAP[NotificationPayload.Type.GROUP_REQUEST.ordinal()] = 3;
        // Numbers here follow this table's own assignment order, not enum order or TYPE_MAP:
        // REVIEW is 8 in TYPE_MAP but 1 here, so numbers from different tables cannot be compared.
        // Of the constants TYPE_MAP lists, only CALL, MISSED_CALL, WEBRTC_CALL and UNKNOWN are
        // left out here, so they read 0.
        DETAILED_TYPE_MAP = new int[NotificationPayload.Type.values().length];
        DETAILED_TYPE_MAP[NotificationPayload.Type.REVIEW.ordinal()] = 1;
        DETAILED_TYPE_MAP[NotificationPayload.Type.POST.ordinal()] = 2;
        DETAILED_TYPE_MAP[NotificationPayload.Type.REPLY.ordinal()] = 3;
        DETAILED_TYPE_MAP[NotificationPayload.Type.REPOST.ordinal()] = 4;
        DETAILED_TYPE_MAP[NotificationPayload.Type.LIKE.ordinal()] = 5;
        DETAILED_TYPE_MAP[NotificationPayload.Type.INVITE_CALL.ordinal()] = 6;
        DETAILED_TYPE_MAP[NotificationPayload.Type.GROUP.ordinal()] = 7;
        DETAILED_TYPE_MAP[NotificationPayload.Type.GROUP_MEMBER.ordinal()] = 8;
        DETAILED_TYPE_MAP[NotificationPayload.Type.GROUP_INFO.ordinal()] = 9;
        DETAILED_TYPE_MAP[NotificationPayload.Type.GROUP_REQUEST.ordinal()] = 10;
        DETAILED_TYPE_MAP[NotificationPayload.Type.MESSAGE.ordinal()] = 11;
        DETAILED_TYPE_MAP[NotificationPayload.Type.FOLLOW.ordinal()] = 12;
        DETAILED_TYPE_MAP[NotificationPayload.Type.FOLLOW_REQUEST.ordinal()] = 13;
        DETAILED_TYPE_MAP[NotificationPayload.Type.ACTIVITY.ordinal()] = 14;
        DETAILED_TYPE_MAP[NotificationPayload.Type.FOLLOW_ACCEPTED.ordinal()] = 15;
        DETAILED_TYPE_MAP[NotificationPayload.Type.ACTIVITY_IMPORTANT.ordinal()] = 16;
        DETAILED_TYPE_MAP[NotificationPayload.Type.FOOTPRINT.ordinal()] = 17;
        DETAILED_TYPE_MAP[NotificationPayload.Type.TIMELINE.ordinal()] = 18;
        DETAILED_TYPE_MAP[NotificationPayload.Type.DISCOVER.ordinal()] = 19;
        DETAILED_TYPE_MAP[NotificationPayload.Type.VIP.ordinal()] = 20;
        DETAILED_TYPE_MAP[NotificationPayload.Type.GROUP_LIST.ordinal()] = 21;
        DETAILED_TYPE_MAP[NotificationPayload.Type.LOCAL_ACTION_DISCOVER.ordinal()] = 22;
        DETAILED_TYPE_MAP[NotificationPayload.Type.LOCAL_ACTION_FOLLOWING_TIMELINE.ordinal()] = 23;
        DETAILED_TYPE_MAP[NotificationPayload.Type.WAKEUP.ordinal()] = 24;
        DETAILED_TYPE_MAP[NotificationPayload.Type.LOCAL_ACTION_GROUP.ordinal()] = 25;
        DETAILED_TYPE_MAP[NotificationPayload.Type.HIMA_FOLLOWER.ordinal()] = 26;
        DETAILED_TYPE_MAP[NotificationPayload.Type.ID_CARD_CHECK.ordinal()] = 27;
        // Nine constants are mapped. Related types such as REPLY, FOLLOW_REQUEST or GROUP_INFO are
        // not folded into POST, FOLLOW or GROUP and read 0 here.
        CATEGORY_TYPE_MAP = new int[NotificationPayload.Type.values().length];
        CATEGORY_TYPE_MAP[NotificationPayload.Type.REVIEW.ordinal()] = 1;
        CATEGORY_TYPE_MAP[NotificationPayload.Type.WAKEUP.ordinal()] = 2;
        CATEGORY_TYPE_MAP[NotificationPayload.Type.FOLLOW.ordinal()] = 3;
        CATEGORY_TYPE_MAP[NotificationPayload.Type.POST.ordinal()] = 4;
        CATEGORY_TYPE_MAP[NotificationPayload.Type.GROUP.ordinal()] = 5;
        CATEGORY_TYPE_MAP[NotificationPayload.Type.MESSAGE.ordinal()] = 6;
        CATEGORY_TYPE_MAP[NotificationPayload.Type.LOCAL_ACTION_DISCOVER.ordinal()] = 7;
        CATEGORY_TYPE_MAP[NotificationPayload.Type.LOCAL_ACTION_FOLLOWING_TIMELINE.ordinal()] = 8;
        CATEGORY_TYPE_MAP[NotificationPayload.Type.LOCAL_ACTION_GROUP.ordinal()] = 9;
    }
}
