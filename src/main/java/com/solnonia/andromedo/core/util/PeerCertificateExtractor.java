/*
 * Turns an X.509 certificate stream into a pin of the form sha256/ followed by the base64 SHA-256
 * digest of the encoded public key, the format OkHttp's CertificatePinner accepts. Any failure
 * returns "", and the stream is always closed.
 */
package com.solnonia.andromedo.core.util;

import android.util.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public abstract class PeerCertificateExtractor {
	public static String getPublicKeyPin(InputStream certStream) {
		String peerCertificatePEM = "";
		try {
			CertificateFactory certificateFactory = CertificateFactory.getInstance("X509");
			X509Certificate peerCertificate = (X509Certificate) certificateFactory.generateCertificate(certStream);
			byte[] publicKeyInfo = peerCertificate.getPublicKey().getEncoded();
			MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
			// NO_WRAP keeps the base64 on one line, so the pin has no trailing newline.
			String publicKeyDigest = new String(Base64.encode(messageDigest.digest(publicKeyInfo), Base64.NO_WRAP));
			peerCertificatePEM = "sha256/" + publicKeyDigest;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (certStream != null) {
				try {
					certStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return peerCertificatePEM;
	}
}
