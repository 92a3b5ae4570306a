/*
 * Converts between bytes and standard base64 text, using '+' and '/' with '=' padding, through two
 * lookup tables built once in the static initializer. encode maps every 3 bytes to 4 characters
 * and pads a final 1- or 2-byte remainder. decode strips spaces, tabs, CR and LF in place and
 * requires a multiple of four characters. It decodes the full quartets, then treats the last
 * quartet separately to handle padding. A bad length, invalid characters or non-zero leftover bits
 * make decode return null.
 */
package com.bralerix.main.android.util.codec;

/**
 * Base64 conversion functions.
 */
public final class Base64 {

    private static final int ASCII_LIMIT = 128;
    private static final int ENCODE_TABLE_SIZE = 64;
    private static final int BITS_PER_BYTE = Byte.SIZE;
	/**
	 * 16 bits, the remainder left when the input length is 2 mod 3.
	 */
	private static final int BITS_PER_HALF_BYTE = BITS_PER_BYTE << 1;
	/**
	 * 24 bits: one group of three bytes, which becomes four characters.
	 */
	private static final int BITS_PER_GROUP = BITS_PER_BYTE * 4 - 8;
	private static final int NIBBLE_SIZE = 4;
	/**
	 * As an int, -128 has the 0x80 bit and all higher bits set, so b & SIGN_BIT_MASK is non-zero
	 * exactly when the byte is negative.
	 */
	private static final int SIGN_BIT_MASK = -128;

	/* aLookupTableASCIIToBase64 */
	private static byte[] decodeTable = new byte[ASCII_LIMIT];

	/* aLookupTableBase64ToASCII */
	private static char[] encodeTable = new char[ENCODE_TABLE_SIZE];
    private static char padChar = '=';

	static {
		/* 64 characters valid in base64 coding */
		for (int i = 0; i < ASCII_LIMIT; i++) {
			// -1 marks characters outside the alphabet, '=' included, which is what isBase64Char
			// tests for.
			decodeTable[i] = (byte) -1;
		}
		for (int i = 'Z'; i >= 'A'; i--) {
			decodeTable[i] = (byte) (i - 'A');
		}
		for (int i = 'z'; i >= 'a'; i--) {
			decodeTable[i] = (byte) (i - 'a' + 26);
		}
		for (int i = '9'; i >= '0'; i--) {
			decodeTable[i] = (byte) (i - '0' + 52);
		}
		decodeTable['+'] = 62;
		decodeTable['/'] = 63;

		// encodeTable inverts decodeTable: 0–25 map to 'A'–'Z', 26–51 to 'a'–'z', 52–61 to digits.
		for (int i = 0; i <= 25; i++) {
			encodeTable[i] = (char) ('A' + i);
		}
		for (int i = 26, j = 0; i <= 51; i++, j++) {
			encodeTable[i] = (char) ('a' + j);
		}
		for (int i = 52, j = 0; i <= 61; i++, j++) {
			encodeTable[i] = (char) ('0' + j);
		}
		encodeTable[62] = '+';
		encodeTable[63] = '/';
	}

	/**
	 * Decodes a BASE64 string.
	 *
	 * @param base64 bas64编码后的字符串
	 * @return 解码后的字节数组,如果传入参数为null返回null,去掉空白后为空返回空数组,对于解码失败的也返回null
	 */
	public static byte[] decode(String base64) {
		if (base64 == null)
			return null;

		char base64Chars[] = base64.toCharArray();
		// The array is compacted in place; after this only the first inputLength entries count.
		int inputLength = stripWhitespace(base64Chars);
		if (inputLength % 4 != 0)
			return null;

		int inputParsePos = 0;
		// This counts 4-character quartets, not output bytes; a whitespace-only input gives 0 and
		// an empty array.
		int outputLength = inputLength / 4;
		if (outputLength == 0)
			return new byte[0];

		// Sized for full quartets; a padded final quartet is copied into a shorter array below.
		byte decodedASCII[] = new byte[outputLength * 3];
		int outputPos = 0;
		// Covers all quartets but the last, which may carry padding. '=' fails isBase64Char here,
		// so padding mid-string returns null.
		for (int i = 0; i < outputLength - 1; i++) {
			char char1 = base64Chars[inputParsePos++];

			if (!isBase64Char(char1))
				return null;
			char char2 = base64Chars[inputParsePos++];
			if (!isBase64Char(char2))
				return null;

			char char3 = base64Chars[inputParsePos++];
			if (!isBase64Char(char3))
				return null;

			char char4 = base64Chars[inputParsePos++];
			if (!isBase64Char(char4))
				return null;
			byte byte1 = decodeTable[char1];
			byte byte2 = decodeTable[char2];
			byte byte3 = decodeTable[char3];
			byte byte4 = decodeTable[char4];
			// Packs four 6-bit values into three bytes. 'T','W','F','u' (19, 22, 5, 46) give
			// 19<<2|22>>4 = 77, (22&0xf)<<4|5>>2 = 97, and 5<<6|46 = 366, which the cast cuts to
			// 110.
			decodedASCII[outputPos++] = (byte) (byte1 << 2 | byte2 >> 4);
			decodedASCII[outputPos++] = (byte) ((byte2 & 0xf) << 4 | byte3 >> 2 & 0xf);
			decodedASCII[outputPos++] = (byte) (byte3 << 6 | byte4);
		}

        // The first two characters of the last quartet must be alphabet characters; otherwise
        // control falls through to return null.
        if (isBase64Char(base64Chars[inputParsePos]) &&
                isBase64Char(base64Chars[inputParsePos + 1]))
        {
            byte decodedByte1 = decodeTable[base64Chars[inputParsePos++]];
            byte decodedByte2 = decodeTable[base64Chars[inputParsePos++]];
            char char3 = base64Chars[inputParsePos++];
            char char4 = base64Chars[inputParsePos++];
			// With no padding, three more bytes fill the buffer exactly.
			if (isBase64Char(char3) && isBase64Char(char4)) {
				byte decodedByte3 = decodeTable[char3];
				byte decodedByte4 = decodeTable[char4];
				decodedASCII[outputPos++] = (byte) (decodedByte1 << 2 | decodedByte2 >> 4);
				decodedASCII[outputPos++] = (byte) ((decodedByte2 & 0xf) << 4 | decodedByte3 >> 2 & 0xf);
				decodedASCII[outputPos++] = (byte) (decodedByte3 << 6 | decodedByte4);
				return decodedASCII;
			}
            // "xx==" carries one byte; the low four bits of the second character are left over and
            // must be zero.
            if (isPadChar(char3) && isPadChar(char4)) {
            	if ((decodedByte2 & 0xf) != 0) {
            		return null;
				}
				// Keeps (quartets - 1)·3 + 1 bytes, dropping the two unused slots.
				byte finalBuffer[] = new byte[(outputLength - 1) * 3 + 1];
				System.arraycopy(decodedASCII, 0, finalBuffer, 0, outputPos);
				finalBuffer[outputPos] = (byte) (decodedByte1 << 2 | decodedByte2 >> 4);
				return finalBuffer;
            }
            // "xxx=" carries two bytes; the low two bits of the third character must be zero.
            if (!isPadChar(char3) && isPadChar(char4)) {
                byte decodedByte3 = decodeTable[char3];
                if ((decodedByte3 & 3) != 0)
                    return null;
                byte finalBuffer[] = new byte[(outputLength - 1) * 3 + 2];
				System.arraycopy(decodedASCII, 0, finalBuffer, 0, outputPos);
				finalBuffer[outputPos] = (byte) (decodedByte1 << 2 | decodedByte2 >> 4);
                finalBuffer[outputPos + 1] = (byte) ((decodedByte2 & 0xf) << 4 | decodedByte3 >> 2 & 0xf);
                return finalBuffer;
            }
		}
		// Reached for '=' followed by a non-pad character, or for invalid characters in the last
		// quartet.
		return null;
	}

	/**
	 * Encodes binary data into BASE64
	 * @param binaryData the bytes to encode
	 * @return
	 *   Returns <code>null</code> if the input data is null
	 *   Returns "" for empty binary data
	 */
	public static String encode(byte binaryData[]) {
		if (binaryData == null) {
			return null;
		}

		int lengthDataBits = binaryData.length*BITS_PER_BYTE;
        if (lengthDataBits == 0)
            return "";
		// The remainder is 0, 8 or 16 bits, meaning 0, 1 or 2 leftover bytes; any remainder adds
		// one padded quartet.
		int fewerThan24bits = lengthDataBits%BITS_PER_GROUP;
		int numberTriplets = lengthDataBits/BITS_PER_GROUP;
		int numberQuartet = fewerThan24bits!=0 ? numberTriplets+1:numberTriplets;
		char encodedData[] = new char[numberQuartet*4];
		byte k=0, l=0, b1=0,b2=0,b3=0;

		int encodedIndex = 0;
		int dataIndex = 0;

		for (int i = 0; i<numberTriplets; i++) {
            b1 = binaryData[dataIndex++];
            b2 = binaryData[dataIndex++];
            b3 = binaryData[dataIndex++];

            l = (byte)(b2 & 0x0f);
            k = (byte)(b1 & 0x03);

            // For a negative byte, >> sign-extends and the XOR clears the extended bits within the
            // low byte: b1 = -1 gives -1>>2 = -1, and ^0xc0 leaves 0x3F after the cast, so val1 =
            // 63.
            byte val1 = ( b1 & SIGN_BIT_MASK )==0 ? (byte)(b1>>2) : (byte)((b1)>>2^0xc0);
            byte val2 = ( b2 & SIGN_BIT_MASK )==0 ? (byte)(b2>>4) : (byte)((b2)>>4^0xf0);
            byte val3 = ( b3 & SIGN_BIT_MASK )==0 ? (byte)(b3>>6) : (byte)((b3)>>6^0xfc);

            encodedData[encodedIndex++] = encodeTable[val1];
            // k holds b1's low two bits and l holds b2's low four, shifted up to join the next
            // character's bits. "Man" (77, 97, 110) gives 19, 1<<4|6 = 22, 1<<2|1 = 5 and 46,
            // which encode as "TWFu".
            encodedData[encodedIndex++] = encodeTable[val2 | (k<<4)];
            encodedData[encodedIndex++] = encodeTable[(l <<2) | val3];
            encodedData[encodedIndex++] = encodeTable[b3 & 0x3f];
        }

        // One leftover byte gives two characters, then two '='.
        if (fewerThan24bits == BITS_PER_BYTE) {
            b1 = binaryData[dataIndex];
            k = (byte) ( b1 &0x03 );
            byte val1 = ( b1 & SIGN_BIT_MASK )==0 ? (byte)(b1>>2) : (byte)((b1)>>2^0xc0);
            encodedData[encodedIndex++] = encodeTable[val1];
            encodedData[encodedIndex++] = encodeTable[k<<4];
            encodedData[encodedIndex++] = padChar;
            encodedData[encodedIndex++] = padChar;
        } else if ( fewerThan24bits == BITS_PER_HALF_BYTE) {
            // Two leftover bytes give three characters, then one '='.
            b1 = binaryData[dataIndex];
            b2 = binaryData[dataIndex +1 ];
            l =  (byte)(b2 & 0x0f);
            k = (byte)( b1 &0x03 );

            byte val1 = ( b1 & SIGN_BIT_MASK )==0 ? (byte)(b1>>2) : (byte)((b1)>>2^0xc0);
            byte val2 = ( b2 & SIGN_BIT_MASK )==0 ? (byte)(b2>>4) : (byte)((b2)>>4^0xf0);

            encodedData[encodedIndex++] = encodeTable[val1];
            encodedData[encodedIndex++] = encodeTable[val2 | (k<<4)];
            encodedData[encodedIndex++] = encodeTable[l<<2];
            encodedData[encodedIndex++] = padChar;
        }


		return new String(encodedData);
	}

	/**
	 * Remove WhiteSpace from MIME containing encoded Base64 data.
	 *
	 * @param data
	 *            the char array of base64 data (with WS)
	 * @return the new length
	 */
	private static int stripWhitespace(char data[]) {
		if (data == null)
			return 0;

		// count is both the write position and the new length; entries past it keep their old
		// characters.
		int count = 0;
		int len = data.length;
		for (int i = 0; i < len; i++)
			if (!isWhitespace(data[i]))
				data[count++] = data[i];

		return count;
	}

    private static boolean isWhitespace(char octect) {
        return octect == ' ' || octect == '\r' || octect == '\n' || octect == '\t';
    }

	private static boolean isPadChar(char octect) {
		return octect == padChar;
	}

	private static boolean isBase64Char(char octect) {
		// The range check comes first, so a char at or above 128 never indexes the 128-entry
		// table.
		return octect < ASCII_LIMIT && decodeTable[octect] != -1;
	}

}
