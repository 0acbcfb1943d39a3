/*
 * Runs a javax.crypto Cipher over a byte array in fixed-size chunks and joins the output of each
 * chunk; if any step throws, it logs the error and returns null.
 */
package com.solnonia.andromedo.core.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.security.Key;

import javax.crypto.Cipher;

public class MyEncryption {

	private static final String TAG = "MyEncryption";
	private static final int encryptWay = 1;
	public byte[] crypt(byte[] data, Key key, String cipherString, int way) {
		byte[] output = null;
		int blocksize = 0, start = 0;
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		try {
			int times = 0;
			Cipher cipher = Cipher.getInstance(cipherString);

			// A way of 1 means encrypt, and any other value means decrypt.
			if (way == encryptWay)
				cipher.init(Cipher.ENCRYPT_MODE, key);
			else
				cipher.init(Cipher.DECRYPT_MODE, key);

			int data_len = data.length;
			// With a 2048-bit RSA key, each plaintext chunk of up to 100 bytes encrypts to one
			// 256-byte block, so decryption reads 256 bytes at a time. For example, 250 bytes
			// encrypt as chunks of 100, 100 and 50, giving 768 output bytes.
			blocksize = (way == encryptWay) ? 100 : 256;

			while ( (data_len - start) > 0){
				if ((data_len - start) > blocksize)
					output = cipher.doFinal(data, start, blocksize);
				else
					output = cipher.doFinal(data, start, (data_len - start));

				byteOut.write(output, 0, output.length);

				times++;
				start = times * blocksize;
			}

			return byteOut.toByteArray();
		}catch(Exception e) {
			Log.e(TAG, Log.getStackTraceString(e));
		}
		return null;
	}
}
