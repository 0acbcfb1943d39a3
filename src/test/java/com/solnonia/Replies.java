/*
 * Builds a main-looper Handler that keeps copies of the messages that pass a filter and hands it
 * to the start callback. It then pumps the Robolectric main looper until a match arrives and
 * returns the earliest one.
 */
package com.solnonia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

/** The first message (of a kind) that a screen's runnable, thread or model posts to its handler. */
final class Replies {

    private Replies() {
    }

    static Message first(Consumer<Handler> start) throws InterruptedException {
        return first(m -> true, start);
    }

    static Message first(Predicate<Message> kind, Consumer<Handler> start) throws InterruptedException {
        List<Message> messages = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (kind.test(msg)) {
                    // Copied because the looper recycles a Message after handleMessage returns,
                    // which clears its fields.
                    Message copy = new Message();
                    copy.copyFrom(msg);
                    messages.add(copy);
                }
            }
        };
        start.accept(handler);
        // Up to 500 rounds of idling plus 20 ms sleeps, about 10 s, lets background threads post;
        // with no match, get(0) throws IndexOutOfBoundsException.
        for (int i = 0; i < 500 && messages.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (messages.isEmpty()) {
                Thread.sleep(20);
            }
        }
        return messages.get(0);
    }
}
