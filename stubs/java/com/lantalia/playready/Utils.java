// Stand-in for the vendor PlayReady SDK's Utils (not served by any registry): its Base16 (hex) coding.
package com.lantalia.playready;

public final class Utils {
    private Utils() {
    }

    public static final class Base16 {
        private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

        private Base16() {
        }

        public static String encode(byte[] data) {
            char[] text = new char[data.length * 2];
            for (int i = 0; i < data.length; i++) {
                text[2 * i] = DIGITS[(data[i] >> 4) & 0xf];
                text[2 * i + 1] = DIGITS[data[i] & 0xf];
            }
            return new String(text);
        }

        public static byte[] decode(String text) {
            byte[] data = new byte[text.length() / 2];
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
            }
            return data;
        }
    }
}
