/*
 * Wraps one non-null PushNotifier.NotificationType in a read-only property.
 */
package com.zalvaza.himabu.values

import com.zalvaza.himabu.fcm.PushNotifier

internal class NotificationTypeHolder(val type: PushNotifier.NotificationType)
