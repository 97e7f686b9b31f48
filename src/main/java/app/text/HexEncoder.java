/*
 * Writes each byte as two lower-case hex digits, high nibble first.
 */
package app.text;

/**
 * Writes bytes as lower-case hex, two digits a byte.
 */
public final class HexEncoder {
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    private HexEncoder() {
    }

    public static String encode(byte[] bytes) {
        char[] hex = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask drops the sign bits that shifting a negative byte carries in: 0xA7 gives
            // 'a' then '7'.
            hex[2 * i] = DIGITS[(bytes[i] >> 4) & 0xf];
            hex[2 * i + 1] = DIGITS[bytes[i] & 0xf];
        }
        return new String(hex);
    }
}
