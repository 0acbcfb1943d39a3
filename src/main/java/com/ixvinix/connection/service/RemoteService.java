/*
 * A call to connect stores the listener at once and queues open on the sender thread, and
 * sendCommand queues write behind it, so a command sent right after connect waits for that attempt
 * to end. open starts one reader thread per socket, and that thread turns each line into a
 * MESSAGE_REPLY. A failed connect, a failed write and the end of a stream all go through
 * disconnected, which reports onDisconnected. The socket field is shared by the caller's thread,
 * the sender thread and the reader threads. encode and decode are static, and SocketService uses
 * them for the device's end.
 */
package com.ixvinix.connection.service;

import android.util.Log;

import com.ixvinix.connection.listener.RemoteControlListener;
import com.solnonia.sdk.api.data.remote.RemoteCommand;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The phone's side of a remote-control session: one socket to the device's command port. Each
 * command and each reply is one line of JSON. Connecting and sending run in order on one
 * background thread; replies are read on another and handed to the listener.
 */
public class RemoteService {

    public static final int MESSAGE_REPLY = 0;

    /**
     * Milliseconds: a device that doesn't accept within 5 seconds makes open fail and report a
     * disconnect.
     */
    private static final int CONNECT_TIMEOUT = 5000;

    private static RemoteService instance;

    /**
     * A single thread runs tasks in the order they were submitted, so a command never overtakes
     * the connect queued before it; writer is only used on this thread.
     */
    private final ExecutorService sender = Executors.newSingleThreadExecutor();

    /**
     * Volatile because the reader thread and callers of isConnected read it off the sender thread.
     */
    private volatile Socket socket;

    private Writer writer;

    private volatile RemoteControlListener listener;

    public static synchronized RemoteService getInstance() {
        if (instance == null) {
            instance = new RemoteService();
        }
        return instance;
    }

    public void setListener(RemoteControlListener listener) {
        this.listener = listener;
    }

    public boolean isConnected() {
        // A local copy, so the null check and the state calls look at the same socket even if
        // another thread clears the field meanwhile.
        Socket s = socket;
        return s != null && s.isConnected() && !s.isClosed();
    }

    public void connect(final String host, final int port, RemoteControlListener listener) {
        this.listener = listener;
        sender.execute(new Runnable() {
            public void run() {
                open(host, port);
            }
        });
    }

    public void sendCommand(final RemoteCommand command) {
        sender.execute(new Runnable() {
            public void run() {
                write(command);
            }
        });
    }

    private void open(String host, int port) {
        if (isConnected()) {
            return;
        }
        try {
            final Socket s = new Socket();
            s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
            writer = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
            socket = s;
            // The reader gets s itself rather than the field, so it later closes and clears only
            // the socket it read from.
            new Thread(new Runnable() {
                public void run() {
                    read(s);
                }
            }).start();
        } catch (IOException e) {
            Log.w("RemoteService", "connect " + host + ":" + port + " failed", e);
            // null: there is nothing to close, only the listener to tell.
            disconnected(null);
        }
    }

    private void write(RemoteCommand command) {
        if (!isConnected()) {
            // A command with no open connection is dropped, and the listener hears onDisconnected
            // instead.
            disconnected(null);
            return;
        }
        try {
            writer.write(encode(command) + "\n");
            writer.flush();
        } catch (IOException e) {
            disconnected(socket);
        }
    }

    private void read(Socket s) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            String line;
            // readLine gives null at the end of the stream, when the device closes its side.
            while ((line = reader.readLine()) != null) {
                RemoteControlListener l = listener;
                if (l != null) {
                    l.onMessage(MESSAGE_REPLY, decode(line));
                }
            }
        } catch (IOException e) {
            Log.w("RemoteService", "read failed", e);
        }
        // Reached after the end of the stream and after a read error alike.
        disconnected(s);
    }

    /** Closes s when it is the open socket, and tells the listener. */
    private void disconnected(Socket s) {
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
            // The field is cleared only while it still holds s, so the late disconnect of an older
            // socket leaves a newer connection in place.
            if (socket == s) {
                socket = null;
            }
        }
        RemoteControlListener l = listener;
        if (l != null) {
            l.onDisconnected();
        }
    }

    public static String encode(RemoteCommand command) {
        JSONObject json = new JSONObject();
        try {
            // type and action are always written; putOpt skips a null value, so an unset
            // parameter, contentId or error leaves its key out.
            json.put("type", command.getType());
            json.put("action", command.getAction());
            json.putOpt("parameter", command.getParameter());
            json.putOpt("contentId", command.getContentId());
            json.putOpt("error", command.getError());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json.toString();
    }

    /** A line that is no command gives a command carrying the parse error. */
    public static RemoteCommand decode(String line) {
        RemoteCommand command = new RemoteCommand();
        try {
            JSONObject json = new JSONObject(line);
            // getInt throws when type or action is absent or not a number, so such a line lands in
            // the catch.
            command.setType(json.getInt("type"));
            command.setAction(json.getInt("action"));
            // A missing key gives null, which matches what encode leaves out.
            command.setParameter(json.optString("parameter", null));
            command.setContentId(json.optString("contentId", null));
            command.setError(json.optString("error", null));
        } catch (JSONException e) {
            // For example, the line "hello" is no JSON object, so the command gets type -1 and the
            // parser's message as its error.
            command.setType(-1);
            command.setError(e.getMessage());
        }
        return command;
    }
}
