/*
 * Wraps a native PlayReady decoding object so Java code can open protected content by file path or
 * by initial vector, then read, seek and size it like a stream. The constructor runs the native
 * init and setup, and every public call forwards to a private native method. The read overloads
 * end in one of two native reads, one for byte arrays and one for ByteBuffers. Finalization closes
 * the stream and then releases the native instance.
 */
package com.lantalia.playready;

import java.nio.ByteBuffer;

public class Decoder {

  private static final int TYPE_ATOMIC = 2;

  private static final int TYPE_ENVELOPE = 1;

  /**
   * Each constant carries the integer origin passed to the native seek: BEGIN 0, CURRENT 1, END 2.
   */
  public enum SeekMode {
    BEGIN(0), CURRENT(1), END(2);

    private final int value;

    private SeekMode(int value) {
      this.value = value;
    }

    public int value() {
      return this.value;
    }
  }

  // accessed by native methods
  private long mNativeInstance = 0;

  @SuppressWarnings ("unused")
  private int mType = 0;

  /**
   * A file counts as PlayReady content exactly when open succeeds, and the decoder is closed right
   * away. Only a DrmException maps to false, so other exceptions still reach the caller.
   */
  public static boolean isPlayReadyContent(String filepath) {
    try {
      Decoder dec = new Decoder();
      dec.open(filepath);
      dec.close();
      
      return true;
    } catch (DrmException e) {
      return false;
    }
  }

  private final static native void _native_init();

  public Decoder() {
    _native_init();
    _native_setup();
  }

  private native void _native_setup();

  private native void _native_release();

  private native void _openFile(String path) throws DrmException;

  private native int _read(byte[] buf, int offset, int length) throws DrmException;

  private native long _seek(long offset, int origin) throws DrmException;

  private native void _close();

  private native void _openIv(byte[] iv) throws DrmException;

  private native long _getSize() throws DrmException;
  
  private native void _changeIv(byte[] iv) throws DrmException;

  private native int _readByteBuffer(ByteBuffer buf, int offset, int length) throws DrmException;

  @Override
  public void finalize() {
    // Closing first lets the native close run while the native instance still exists.
    close();
    _native_release();
  }

  public void open(String filepath) throws DrmException {
    _openFile(filepath);
  }

  public int read() throws DrmException {
    byte[] buf = new byte[1];
    int r = read(buf, 0, 1);
    // A native read of zero bytes is reported as end of stream, -1, as InputStream.read() does.
    if (r == 0) {
      return -1;
    }
    // Masking returns the byte unsigned, so a stored byte of -1 comes back as 255.
    return buf[0] & 0xff;
  }

  public void open(byte[] iv) throws DrmException {
    _openIv(iv);
  }

  public void changeInitialVector(byte[] iv) throws DrmException {
    _changeIv(iv);
  }
  
  public int read(byte[] buf) throws DrmException {
    if (buf == null) {
      throw new NullPointerException("the parameter is null");
    }
    return read(buf, 0, buf.length);
  }

  public int read(byte[] buf, int offset, int length) throws DrmException {
    if (buf == null) {
      throw new NullPointerException("the parameter is null");
    }
    return _read(buf, offset, length);
  }

  public int read(ByteBuffer buf) throws DrmException {
    // Reads from the buffer's current position up to its limit; a buffer at position 10 with limit
    // 100 asks for 90 bytes.
    return read(buf, buf.position(), buf.remaining());
  }

  public int read(ByteBuffer buf, int offset, int length) throws DrmException {
    if (buf == null) {
      throw new NullPointerException("the parameter is null");
    }
    return _readByteBuffer(buf, offset, length);
  }

  public long seek(long offset, SeekMode mode) throws DrmException {
    return _seek(offset, mode.value());
  }

  public void close() {
    _close();
  }

  public long getSize() throws DrmException {
    return _getSize();
  }
}
