/*
 * The first getInstance builds the singleton from the application context, registers a
 * default-network callback and starts listen on its own thread. listen binds a free port,
 * publishes it under the lock only while the service is still started, announces the port and then
 * starts one serve thread for each phone it accepts. stop clears and closes the server socket,
 * which ends the accept loop; restart listens again, on a port that can differ. The listener list
 * is read from the accept, serve and network threads while callers add and remove listeners.
 */
package com.ixvinix.connection.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.util.Log;

import com.ixvinix.connection.listener.RemoteReceiverListener;
import com.ixvinix.util.AppUtils;
import com.solnonia.sdk.api.data.remote.RemoteCommand;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * This device's side of a remote-control session, the receiving end of RemoteService: it listens
 * on a free port, takes one line of JSON per command from the connected phone, hands each command
 * to the listeners and answers it with the same command (with the content id now played for a
 * progress query, type 1 action 6). Network changes are handed on too.
 */
public class SocketService {

    public static final int MESSAGE_COMMAND = 0;

    public static final int MESSAGE_STARTED = 1;

    private static SocketService instance;

    /**
     * The application context lives as long as the process, so the singleton keeps no screen
     * alive.
     */
    private final Context context;

    /**
     * Copy-on-write, so a notify loop on another thread keeps iterating a snapshot while listeners
     * are added or removed.
     */
    private final List<RemoteReceiverListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Written under the lock but read without it by getPort and the accept loop, hence volatile.
     */
    private volatile ServerSocket serverSocket;

    private boolean started;

    public static synchronized SocketService getInstance(Context context) {
        if (instance == null) {
            instance = new SocketService(context.getApplicationContext());
        }
        return instance;
    }

    private SocketService(Context context) {
        this.context = context;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            // The callbacks arrive on a system thread: onAvailable passes 1 and onLost passes 0 to
            // every listener.
            connectivityManager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    networkStateChanged(1);
                }

                @Override
                public void onLost(Network network) {
                    networkStateChanged(0);
                }
            });
        }
        // Listening starts in the constructor, so the first getInstance already opens a port.
        start();
    }

    /** A listener added while the service already listens is told so at once. */
    public void addListener(RemoteReceiverListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
            // For example, a listener added while the service listens on 40123 gets
            // MESSAGE_STARTED with 40123 at once and doesn't wait for a restart.
            if (getPort() != 0) {
                listener.onMessage(MESSAGE_STARTED, getPort());
            }
        }
    }

    public void removeListener(RemoteReceiverListener listener) {
        listeners.remove(listener);
    }

    /** The port listened on; 0 while stopped. */
    public int getPort() {
        ServerSocket s = serverSocket;
        return s == null ? 0 : s.getLocalPort();
    }

    public synchronized void restart() {
        // A restart makes every listener get MESSAGE_STARTED again with the newly bound port.
        stop();
        start();
    }

    public synchronized void stop() {
        started = false;
        ServerSocket s = serverSocket;
        // The field is cleared before the close, so the accept loop's check fails, and the close
        // makes a pending accept throw.
        serverSocket = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    private synchronized void start() {
        // Starting twice is ignored until stop resets the flag.
        if (started) {
            return;
        }
        started = true;
        new Thread(new Runnable() {
            public void run() {
                listen();
            }
        }).start();
    }

    private void listen() {
        ServerSocket s;
        try {
            // Port 0 lets the system choose any free port, which getPort reports afterwards.
            s = new ServerSocket(0);
        } catch (IOException e) {
            Log.w("SocketService", "listen failed", e);
            return;
        }
        synchronized (this) {
            // Either stop ran while the port was being bound, or another listen has already
            // published a socket, so this socket is closed and thrown away.
            if (!started || serverSocket != null) {
                try {
                    s.close();
                } catch (IOException ignored) {
                }
                return;
            }
            serverSocket = s;
        }
        // Listeners are told outside the lock, so a slow listener doesn't block stop or restart.
        notifyListeners(MESSAGE_STARTED, s.getLocalPort());
        while (serverSocket == s) {
            try {
                final Socket client = s.accept();
                // Each phone gets its own thread, so several connections are served at once.
                new Thread(new Runnable() {
                    public void run() {
                        serve(client);
                    }
                }).start();
            } catch (IOException e) {
                break;
            }
        }
    }

    private void serve(Socket client) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
            Writer writer = new OutputStreamWriter(client.getOutputStream(), StandardCharsets.UTF_8);
            String line;
            while ((line = reader.readLine()) != null) {
                // A line that doesn't parse still comes back as a type -1 command, and it is
                // echoed and handed on like any other.
                RemoteCommand command = RemoteService.decode(line);
                if (command.getType() == 1 && command.getAction() == 6) {
                    command.setContentId(AppUtils.getPreference(context, "currentPlayContentId"));
                }
                // The reply is written before the listeners are told, so a slow listener doesn't
                // delay the phone's echo.
                writer.write(RemoteService.encode(command) + "\n");
                writer.flush();
                notifyListeners(MESSAGE_COMMAND, command);
            }
        } catch (IOException e) {
            Log.w("SocketService", "read failed", e);
        } finally {
            try {
                // The client is closed whether its stream ended or a read or write failed.
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void notifyListeners(int messageType, Object obj) {
        for (RemoteReceiverListener listener : listeners) {
            listener.onMessage(messageType, obj);
        }
    }

    private void networkStateChanged(int code) {
        for (RemoteReceiverListener listener : listeners) {
            listener.onNetworkStateChanged(code);
        }
    }
}
