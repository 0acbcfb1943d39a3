/*
 * Static helpers for byte arrays: lowercase hex encoding and decoding, copying, and in-place
 * reversal of a range.
 */
package com.lantalia.playready;

class Tools {
    final static char[] HEX_CHARS = new char[]{
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    /**
     * Convert bytes to hex string. The bytes are recognized as unsigned byte.
     */
    public static String bytesToHexString(byte[] bytes) {
        char[] chars = new char[2 * bytes.length];

        for (int i = 0; i < bytes.length; i++) {
            // Masking makes the byte unsigned, so 0xAB (-85 as a byte) indexes 'a' and 'b' rather
            // than a negative slot.
            int unsigned = 0xff & bytes[i];
            chars[i * 2] = HEX_CHARS[unsigned >>> 4];
            chars[i * 2 + 1] = HEX_CHARS[unsigned & 0x0f];
        }
        return new String(chars);
    }

    public static byte[] cloneByteArray(byte[] buf) {
        int len = buf.length;

        byte[] answer = new byte[len];
        System.arraycopy(buf, 0, answer, 0, len);

        return answer;
    }

    public static byte[] hexToBytes(String hexString) {
        // An odd-length string loses its last character, e.g. "abc" gives the single byte 0xab.
        // Because each pair is parsed in base 16, both upper and lower case are accepted.
        byte[] buf = new byte[hexString.length() / 2];

        for (int i = 0; i < buf.length; i++) {
            buf[i] = (byte) Integer.parseInt(hexString.substring(i * 2, i * 2 + 2), 16);
        }

        return buf;
    }

    public static void reverseByteArray(byte[] buf, int offset, int len) {
        // Swaps from both ends of [offset, offset+len) toward the middle; with offset 2 and len 4
        // it swaps 2 with 5 and 3 with 4.
        for (int i = offset, j = offset + len - 1; i < len / 2 + offset; ++i, --j) {
            byte tmp = buf[i];
            buf[i] = buf[j];
            buf[j] = tmp;
        }
    }

    /**
     * Reads the first 2*length hex characters of the string into buf starting at offset.
     */
    public static void hexToBytes(String hexString, byte[] buf, int offset, int length) {
        for (int i = 0; i < length; i++) {
            buf[i + offset] = (byte) Integer.parseInt(hexString.substring(i * 2, i * 2 + 2), 16);
        }
    }

}
