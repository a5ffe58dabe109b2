/*
 * Encodes a string's bytes, in the platform default charset, as padded Base64 text with no line
 * breaks; encode is the entry point and encodeBytes turns each 3 input bytes into 4 characters.
 * The static block builds the alphabet and a reverse lookup table once, at class load.
 */
package com.valsaro.mizhe.net;

public final class Base64Encoder {

    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    private static final char[] ALPHABET;

    private static final byte[] DECODE_TABLE;
    static
    {
        ALPHABET = new char[64];
        int i = 0;
        for(char c = 'A'; c <= 'Z'; c++ )
            ALPHABET[i++] = c;

        for(char c = 'a'; c <= 'z'; c++ )
            ALPHABET[i++]= c;

        for(char c = '0'; c <= '9'; c++ )
            ALPHABET[i++]= c;

        ALPHABET[i++] = '+';
        ALPHABET[i++] = '/';
        // Reverse lookup: the index is an ASCII code and the value is that character's 6-bit
        // index, or -1 for characters outside the alphabet.
        DECODE_TABLE = new byte[128];
        for (i = 0; i < DECODE_TABLE.length; i++)
            DECODE_TABLE[i] = -1;

        for (i = 0; i < ALPHABET.length; i++)
            DECODE_TABLE[ ((byte) ALPHABET[i]) ] = ((byte) i);
    }

    public static String encode(String source){
        byte[] data = source.getBytes();
        int length = data.length;

        return new String(encodeBytes(data, length));
    }
    private static char[] encodeBytes(byte[] data, int length) {
        // 不含填充的有效字符数
        int dataLength = (length * 4 + 2) / 3;
        char[] out = new char[((length + 2) / 3) * 4];
        int end = length;
        int index = 0;
        int outIndex = 0;
        while (index < end) {
            int b0 = data[index++] & 0xFF;
            // Missing trailing bytes read as 0; the output positions they would fill are replaced
            // by '=' below.
            int b1 = index < end ? data[index++] & 0xFF : 0;
            int b2 = index < end ? data[index++] & 0xFF : 0;

            int o0 = b0 >>> 2;
            int o1 = ((b0 & 3) << 4) | (b1 >>> 4);
            int o2 = ((b1 & 0xF) << 2) | (b2 >>> 6);
            int o3 = b2 & 0x3F;

            out[(outIndex++)] = ALPHABET[o0];
            out[(outIndex++)] = ALPHABET[o1];
            out[outIndex] = outIndex < dataLength ? ALPHABET[o2] : '=';
            outIndex++;
            out[outIndex] = outIndex < dataLength ? ALPHABET[o3] : '=';
            outIndex++;
        }

        return out;
    }
}
