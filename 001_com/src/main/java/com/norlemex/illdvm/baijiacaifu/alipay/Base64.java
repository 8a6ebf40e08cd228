/*
 * Builds the standard Base64 alphabet tables once, at class load. encodeTable maps the 6-bit
 * values 0 to 63 to characters, and decodeTable maps ASCII codes back to those values.
 */
package com.norlemex.illdvm.baijiacaifu.alipay;

public final class Base64 {

    private static char[] encodeTable = new char[64];
    private static byte[] decodeTable = new byte[128];

    static {
        // Every code starts at -1, so characters outside the alphabet, including '=', decode as
        // -1. For example, decodeTable['c'] = 'c' - 'a' + 26 = 28.
        for (int i = 0; i < 128; i++)
            decodeTable[i] = (byte) -1;
        
        for (int i = (int) 'Z'; i >= (int) 'A'; i--)
            decodeTable[i] = (byte) (i - (int) 'A');
        
        for (int i = (int) 'z'; i >= (int) 'a'; i--)
            decodeTable[i] = (byte) (i - (int) 'a' + 26);
        
        for (int i = (int) '9'; i >= (int) '0'; i--)
            decodeTable[i] = (byte) (i - (int) '0' + 52);
        
        decodeTable[(int) '+'] = 62;
        decodeTable[(int) '/'] = 63;
        
        
        for (int i = 0; i <= 25; i++)
            encodeTable[i] = (char) ('A' + i);
        
        
        for (int i = 0, j = 26; i + j <= 51; i++)
            encodeTable[i + j] = (char) ('a' + i);
        
        
        for (int i = 0, j = 52; i + j <= 61; i++)
            encodeTable[i + j] = (char) ('0' + i);
        
        encodeTable[62] = '+';
        encodeTable[63] = '/';
    }
}
