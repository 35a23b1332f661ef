/*
 * Static tables that map each enum constant's ordinal to a small case number starting at 1, one
 * table each for Gender, SchoolType, LoginType and PushNotifier.NotificationType. A switch reads
 * table[constant.ordinal()] and branches on the number; for example Gender.FEMALE's slot holds 2.
 * Every table is sized by values().length, so a constant added later fits in the array but reads
 * 0, which matches none of the listed cases.
 */
package com.zalvaza.himabu.analytic;

import com.zalvaza.himabu.fcm.PushNotifier;
import com.zalvaza.himabu.values.LoginType;
import com.zalvaza.himabu.model.Gender;
import com.zalvaza.himabu.model.SchoolType;

// Ordinal lookup tables used by switches over these enums.
public final class EnumSwitchMaps {
    /**
     * Created in its declaration, unlike the other three, which are left unassigned here and
     * allocated inside the static block before their slots are filled.
     */
    public static final int[] $SwitchMap$com$zalvaza$himabu$model$Gender = new int[Gender.values().length];
    public static final int[] $SwitchMap$com$zalvaza$himabu$model$SchoolType;
    /**
     * Although the name has a login segment, this table indexes
     * com.zalvaza.himabu.values.LoginType.
     */
    public static final int[] $SwitchMap$com$zalvaza$himabu$login$LoginType;
    public static final int[] $SwitchMap$com$zalvaza$himabu$fcm$PushNotifier$NotificationType;

    static {
        // The case numbers follow the order written here, not the ordinals, so reordering an
        // enum's constants leaves every case number unchanged.
        $SwitchMap$com$zalvaza$himabu$model$Gender[Gender.MALE.ordinal()] = 1;
        $SwitchMap$com$zalvaza$himabu$model$Gender[Gender.FEMALE.ordinal()] = 2;
        $SwitchMap$com$zalvaza$himabu$model$Gender[Gender.NONE.ordinal()] = 3;
        $SwitchMap$com$zalvaza$himabu$model$SchoolType = new int[SchoolType.values().length];
        $SwitchMap$com$zalvaza$himabu$model$SchoolType[SchoolType.JUNIOR_HIGH_SCHOOL.ordinal()] = 1;
        $SwitchMap$com$zalvaza$himabu$model$SchoolType[SchoolType.HIGH_SCHOOL.ordinal()] = 2;
        $SwitchMap$com$zalvaza$himabu$model$SchoolType[SchoolType.COLLEGE.ordinal()] = 3;
        $SwitchMap$com$zalvaza$himabu$model$SchoolType[SchoolType.UNIVERSITY.ordinal()] = 4;
        $SwitchMap$com$zalvaza$himabu$model$SchoolType[SchoolType.JUNIOR_COLLEGE.ordinal()] = 5;
        $SwitchMap$com$zalvaza$himabu$model$SchoolType[SchoolType.TECHNICAL_COLLEGE.ordinal()] = 6;
        $SwitchMap$com$zalvaza$himabu$model$SchoolType[SchoolType.FAILED_ENTRANCE_EXAM.ordinal()] = 7;
        $SwitchMap$com$zalvaza$himabu$model$SchoolType[SchoolType.NEET.ordinal()] = 8;
        $SwitchMap$com$zalvaza$himabu$login$LoginType = new int[LoginType.values().length];
        $SwitchMap$com$zalvaza$himabu$login$LoginType[LoginType.EMAIL.ordinal()] = 1;
        $SwitchMap$com$zalvaza$himabu$login$LoginType[LoginType.TWITTER.ordinal()] = 2;
        $SwitchMap$com$zalvaza$himabu$login$LoginType[LoginType.LINE.ordinal()] = 3;
        $SwitchMap$com$zalvaza$himabu$login$LoginType[LoginType.UUID.ordinal()] = 4;
        // LIKE, FOLLOW, REPLY and REVIEW take 1 to 4; any NotificationType constant not listed
        // keeps 0.
        $SwitchMap$com$zalvaza$himabu$fcm$PushNotifier$NotificationType = new int[PushNotifier.NotificationType.values().length];
        $SwitchMap$com$zalvaza$himabu$fcm$PushNotifier$NotificationType[PushNotifier.NotificationType.LIKE.ordinal()] = 1;
        $SwitchMap$com$zalvaza$himabu$fcm$PushNotifier$NotificationType[PushNotifier.NotificationType.FOLLOW.ordinal()] = 2;
        $SwitchMap$com$zalvaza$himabu$fcm$PushNotifier$NotificationType[PushNotifier.NotificationType.REPLY.ordinal()] = 3;
        $SwitchMap$com$zalvaza$himabu$fcm$PushNotifier$NotificationType[PushNotifier.NotificationType.REVIEW.ordinal()] = 4;
    }
}
