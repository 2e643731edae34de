/*
 * Keeps at most one Link, a thread that opens the RFCOMM socket and then reads from it, while a
 * second thread per Link drains its command queue to the socket. The public calls are synchronized
 * on the BTSppLink and replace or clear link; a Link that ends on its own clears the field through
 * onLinkEnded. Every status and data event is posted to the main thread and handed to each
 * listener. A Link closes at most once and is never reused.
 */
package com.quavidex.spplib;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * One RFCOMM (SPP) link to one device: connects on a worker thread, reads on another, and writes
 * queued commands one by one with a pause of {@link #setCmdSendIntervalMS} between them.
 * Listeners are called on the main thread.
 */
@SuppressLint("MissingPermission")
public class BTSppLink {

    private static final String TAG = "BTSppLink";

    /**
     * Copy-on-write, so the main thread can walk the listeners while other threads add or remove
     * them.
     */
    private final List<SppStatusCallback> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Read by the writer thread after every write, so a change applies from the next pause; 0 or
     * less means no pause.
     */
    private volatile long cmdSendIntervalMS;
    private Link link;

    public void setCmdSendIntervalMS(long ms) {
        cmdSendIntervalMS = ms;
    }

    public void addSppStatusListener(SppStatusCallback listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void delSppStatusListener(SppStatusCallback listener) {
        listeners.remove(listener);
    }

    /**
     * Opens a link to the device on the given service UUID. A link already open or opening to the
     * same device is kept; one to another device is closed first.
     */
    public synchronized void connect(BluetoothDevice device, UUID uuid) {
        if (device == null) {
            post(l -> l.onError("device is null"));
            return;
        }
        if (link != null) {
            // A link to the same device is kept even while it is still connecting, and the UUID is
            // not compared, so a different UUID does not reconnect.
            if (link.device.equals(device)) return;
            link.close(true);
        }
        link = new Link(device, uuid);
        link.start();
    }

    public synchronized void disconnect() {
        if (link != null) {
            link.close(true);
            link = null;
        }
    }

    public synchronized void sendCommandData(byte[] data) {
        // Queued as a copy, so the caller may reuse its array; dropped when there is no link.
        // Commands queued while connecting are sent once the writer starts.
        if (link != null && data != null) link.queue.offer(data.clone());
    }

    public synchronized boolean isConnected(BluetoothDevice device) {
        return link != null && link.connected && link.device.equals(device);
    }

    public boolean getBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    private synchronized void onLinkEnded(Link ended) {
        // Only the current Link clears the field, so an old Link that is closing cannot erase a
        // newer one.
        if (link == ended) link = null;
    }

    private interface Call {
        void on(SppStatusCallback listener);
    }

    private void post(Call call) {
        mainHandler.post(() -> {
            // The list is read when the message runs, so a listener added after post still
            // receives the event.
            for (SppStatusCallback l : listeners) call.on(l);
        });
    }

    /** Socket plus its reader and writer threads; closed once, never reopened. */
    private class Link extends Thread {
        final BluetoothDevice device;
        final UUID uuid;
        final LinkedBlockingQueue<byte[]> queue = new LinkedBlockingQueue<>();
        volatile boolean connected;
        private volatile boolean closed;
        private BluetoothSocket socket;
        private volatile Thread writer;

        Link(BluetoothDevice device, UUID uuid) {
            super("spp-" + device.getAddress());
            this.device = device;
            this.uuid = uuid;
        }

        @Override
        public void run() {
            InputStream in;
            OutputStream out;
            try {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                if (adapter != null) adapter.cancelDiscovery();
                BluetoothSocket s = device.createRfcommSocketToServiceRecord(uuid);
                // Checked and stored under the Link's lock, as in close: if close ran first, the
                // socket is dropped here; otherwise close sees it and closes it, which makes a
                // blocked connect throw.
                synchronized (this) {
                    if (closed) return;
                    socket = s;
                }
                s.connect();
                in = s.getInputStream();
                out = s.getOutputStream();
            } catch (IOException | SecurityException e) {
                Log.w(TAG, "connect " + device.getAddress() + ": " + e);
                // A failure after close is the expected result of the aborted connect and posts
                // nothing; otherwise the Link closes itself and posts onError, not onConnectLost.
                if (!closed) {
                    close(false);
                    post(l -> l.onError("connect failed: " + e.getMessage()));
                }
                return;
            }
            // close may land between connect and here; the socket is then already closed and
            // nothing is posted.
            if (closed) return;
            connected = true;
            post(SppStatusCallback::onConnected);
            // Started only once connected, so queued commands wait for the open socket.
            writer = new Thread(() -> write(out), getName() + "-w");
            writer.start();
            // buf is reused, so each read is posted as a copy; reads keep no message boundaries,
            // so a 1500-byte reply may arrive as 1024 and 476 bytes.
            byte[] buf = new byte[1024];
            try {
                int n;
                while ((n = in.read(buf)) >= 0) {
                    if (n > 0) {
                        byte[] data = Arrays.copyOf(buf, n);
                        post(l -> l.onDataReceive(data));
                    }
                }
                lost("stream ended");
            } catch (IOException e) {
                lost(e.toString());
            }
        }

        private void write(OutputStream out) {
            try {
                // take blocks until a command comes, and the interrupt from close ends the loop.
                // With a 50 ms interval, three queued commands are written at least 100 ms apart
                // from first to last.
                while (!closed) {
                    byte[] data = queue.take();
                    out.write(data);
                    out.flush();
                    if (cmdSendIntervalMS > 0) Thread.sleep(cmdSendIntervalMS);
                }
            } catch (InterruptedException ignored) {
                // closed
            } catch (IOException e) {
                lost(e.toString());
            }
        }

        /** The link broke by itself (not through close). */
        private void lost(String why) {
            // Errors from a socket that close has already shut are expected and reported nowhere.
            if (closed) return;
            Log.i(TAG, "link lost " + device.getAddress() + ": " + why);
            close(false);
            post(SppStatusCallback::onConnectLost);
        }

        /** Closes the socket and threads; byCall: a disconnect asked for it. */
        void close(boolean byCall) {
            BluetoothSocket s;
            synchronized (this) {
                if (closed) return;
                closed = true;
                s = socket;
            }
            // onDisConnected is posted only for a disconnect of an open link; closing while
            // connecting posts nothing, and a lost link posts onConnectLost from lost instead.
            boolean wasConnected = connected;
            connected = false;
            onLinkEnded(this);
            if (writer != null) writer.interrupt();
            if (s != null) {
                try {
                    // Closing the socket also ends the blocked read in run, whose IOException then
                    // meets closed and is dropped.
                    s.close();
                } catch (IOException e) {
                    Log.w(TAG, "close: " + e);
                }
            }
            if (byCall && wasConnected) post(SppStatusCallback::onDisConnected);
        }
    }
}
