// Stand-in for Twilio Video's entry point (com.twilio:video-android 5.6.0, served, but its native library can't load on
// a JVM). connect() joins the room through Twilio's room service, which the stub server plays: the one server of this
// host, at the system property himabu.serverUrl. No audio or video flows.
package com.twilio.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public abstract class Video {
    public static synchronized Room connect(Context context, ConnectOptions options, Room.Listener listener) {
        Room room = new Room(options, new Handler(Looper.myLooper()), listener);
        room.connect();
        return room;
    }
}
