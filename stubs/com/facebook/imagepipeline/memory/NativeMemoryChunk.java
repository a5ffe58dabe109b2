/*
 * STAND-IN for Fresco 0.11's NativeMemoryChunk (served AAR com.facebook.fresco:imagepipeline), whose
 * memory lives in Android-only native code (libimagepipeline.so) that can't load in the Robolectric
 * host. This copy keeps the chunk's bytes in a Java array, with the members Fresco's pool, pooled
 * byte buffer and its output stream call. build/prepare.sh leaves the AAR's class out for it.
 */
package com.facebook.imagepipeline.memory;

import java.io.Closeable;

public class NativeMemoryChunk implements Closeable {
    private static long nextPointer = 1;
    private final byte[] bytes;
    private final long pointer;
    private boolean closed;

    public NativeMemoryChunk(int size) {
        if (size <= 0) throw new IllegalArgumentException("size " + size);
        bytes = new byte[size];
        synchronized (NativeMemoryChunk.class) {
            pointer = nextPointer;
            nextPointer += size;
        }
    }

    @Override
    public synchronized void close() {
        closed = true;
    }

    public synchronized boolean isClosed() {
        return closed;
    }

    public int getSize() {
        return bytes.length;
    }

    /** Copies up to count bytes of source (from sourceOffset) into this chunk at offset; returns how many. */
    public synchronized int write(int offset, byte[] source, int sourceOffset, int count) {
        int n = available(offset, count);
        System.arraycopy(source, sourceOffset, bytes, offset, n);
        return n;
    }

    /** Copies up to count bytes of this chunk at offset into target (at targetOffset); returns how many. */
    public synchronized int read(int offset, byte[] target, int targetOffset, int count) {
        int n = available(offset, count);
        System.arraycopy(bytes, offset, target, targetOffset, n);
        return n;
    }

    public synchronized byte read(int offset) {
        if (closed) throw new IllegalStateException("closed");
        return bytes[offset];
    }

    /** Copies count bytes of this chunk at offset into other at otherOffset. */
    public void copy(int offset, NativeMemoryChunk other, int otherOffset, int count) {
        if (other == this) throw new IllegalArgumentException("copy to itself");
        synchronized (this) {
            synchronized (other) {
                if (other.closed) throw new IllegalStateException("closed");
                System.arraycopy(bytes, offset, other.bytes, otherOffset, available(offset, count));
            }
        }
    }

    public long getNativePtr() {
        return pointer;
    }

    private int available(int offset, int count) {
        if (closed) throw new IllegalStateException("closed");
        if (offset < 0 || count < 0 || offset > bytes.length) throw new ArrayIndexOutOfBoundsException(offset);
        return Math.min(count, bytes.length - offset);
    }
}
