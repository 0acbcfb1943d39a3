/*
 * Sends one datagram and waits for a single reply on a reusable socket bound to an ephemeral port.
 * Replies are received into a 1024-byte buffer and trimmed to the received length, and close
 * releases the socket.
 */
package com.lantalia.playready;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.Arrays;

class UdpClient {
    private static final String TAG = "UdpClient";
    private static final int max_length = 1024;

    private DatagramSocket socket;

    public UdpClient() throws SocketException {
        socket = new DatagramSocket();
        // receive throws SocketTimeoutException if no reply arrives within 1000 ms.
        socket.setSoTimeout(1000);
    }

    public byte[] doTransaction(String host, int port, byte[] buf) throws IOException {
        final byte[] resultBuf = new byte[max_length];
        InetAddress address = InetAddress.getByName(host);
        DatagramPacket packet = new DatagramPacket(buf, buf.length, address, port);
        socket.send(packet);

        packet = new DatagramPacket(resultBuf, resultBuf.length);
        socket.receive(packet);

        // Copying up to packet.getLength() returns only the bytes received; a reply longer than
        // 1024 bytes is truncated.
        return Arrays.copyOf(resultBuf, packet.getLength());
    }

    public void close() {
        socket.close();
    }
}
