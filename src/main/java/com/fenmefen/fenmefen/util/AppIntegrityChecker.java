/*
 * Decides whether the running app looks tampered with. It checks three things: the first signing
 * certificate must match three expected digests, the installer must be listed in
 * AppConstants.CONFIG_LIST, and, when the matching AppConstants flags are true, no debug condition
 * or emulator may be detected. isTampered is the only public entry, and getSigners feeds both
 * certificate checks. Expected values and type names are read from StringTable.
 */
package com.fenmefen.fenmefen.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;
import android.os.Debug;
import android.provider.Settings;
import android.util.Log;

import com.fenmefen.fenmefen.AppConstants;
import com.fenmefen.fenmefen.UbiApp;

import app.strings.StringTable;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.security.auth.x500.X500Principal;

/**
 * Does runtime integrity checks for the app: signing certificate, installer, debugger and emulator.
 * The checker uses the context of {@link com.fenmefen.fenmefen.UbiApp}
 */
public class AppIntegrityChecker {

	// Tag für Debug-Ausgaben.
	private final static String tag = StringTable.getString(-3157745169439L);

	private final Context context;
	private final PackageManager packageManager;

	/**
	 * Creates a new instance.
	 */
	public AppIntegrityChecker() {
		// The UbiApp instance must exist before construction, because its package manager is read
		// right away.
		context = UbiApp.getInstance();
		packageManager = context.getPackageManager();
	}

	/**
	 * Berechnet den hexadezimalen Darstellung für die übergebenen Daten.
	 *
	 * @param bytes Array mit Byte-Daten.
	 * @return Liefert die Darstellung als Zeichenkette.
	 */
	private static String toColonHex(final byte[] bytes)
	{
		// Builds lowercase two-digit hex pairs joined by colons. For example, bytes 0x0A and 0xFF
		// give "0a:ff", and an empty array gives an empty string.
		final StringBuilder sb = new StringBuilder();

		for (final byte x : bytes)
		{
			if (sb.length() > 0) sb.append(':');
			// Integer.toHexString sign-extends negative bytes, so 0xFF yields "ffffffff" and the
			// default branch keeps only the last two digits. A single digit such as "a" is padded
			// to "0a".
			String temp = Integer.toHexString(x);
			final int n;
			switch (n = temp.length())
			{
				case 1:
				{
					sb.append('0');
					break;
				}
				case 2:
				{
					break;
				}
				default:
				{
					temp = temp.substring(n - 2, n);
				}
			}
			sb.append(temp);
		}
		return sb.toString();
	}

	private static final X500Principal trustedSubject = new X500Principal(StringTable.getString(-3226464646175L));

	/**
	 * From API 28 the signers come from SigningInfo; on older versions they come from the legacy
	 * signatures field. If the own package is not found, an empty array is returned, which both
	 * certificate checks treat as no match.
	 */
	@SuppressLint("PackageManagerGetSignatures")
	private Signature[] getSigners() {
		try {
			if (Build.VERSION.SDK_INT >= 28) {
				final PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
				final SigningInfo info = packageInfo.signingInfo;
				// The assumption is that there is only one signature!
				return info.getApkContentsSigners();
			} else {
				final PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
				return packageInfo.signatures;
			}
		} catch (PackageManager.NameNotFoundException ignored) {
		}
		return new Signature[0];
	}

	/**
	 * Compares digests of the first signing certificate with the expected fingerprints.
	 */
	private boolean hasValidSignature()
	{
		final CertificateFactory cf;
		try
		{
			// If the certificate factory is unavailable, the signature counts as invalid.
			cf = CertificateFactory.getInstance(StringTable.getString(-1624441844767L));
		}
		catch (CertificateException exc)
		{
			Log.w(StringTable.getString(-1650211648543L), StringTable.getString(-1718931125279L), exc);
			return false;
		}

		final Signature[] signatures = getSigners();
		if (signatures.length == 0)
			return false;

		final Signature signature = signatures[0];

		final byte[] signatureData;

		try
		{
			// The first signer is parsed and re-encoded, so the digests cover the certificate's
			// encoded form. A parse failure counts as invalid.
			final X509Certificate certificate = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(signature.toByteArray()));
			signatureData = certificate.getEncoded();
		}
		catch (CertificateException exc)
		{
			Log.w(StringTable.getString(-2002398966815L), StringTable.getString(-2071118443551L), exc);
			return false;
		}

		// All three digests must match. The last argument decides the outcome when an algorithm is
		// missing: the first and third checks then pass, and the second fails.
		if (!matchesDigest(StringTable.getString(-2187082560543L), signatureData, StringTable.getString(-2204262429727L), true))
			return false;

		if (!matchesDigest(StringTable.getString(-2410420859935L), signatureData, StringTable.getString(-2431895696415L), false))
			return false;

		if (!matchesDigest(StringTable.getString(-2689593734175L), signatureData, StringTable.getString(-2719658505247L), true))
			return false;

		return true;
	}

	/**
	 * Prüft ob ein Debugger attached ist, die App debuggable ist oder ein Zertifikat mit {@link #trustedSubject} signiert hat.
	 *
	 * @return Liefert true wenn eine der Bedingungen zutrifft. anderenfalls false.
	 */
	private boolean isDebuggerAttached() {
		final ApplicationInfo appInfo = context.getApplicationInfo();
		// True if any one of these holds: the app is debuggable, a debugger is connected or
		// awaited, or a signer has trustedSubject.
		return (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
				|| Debug.isDebuggerConnected()
				|| Debug.waitingForDebugger()
				|| hasTrustedSignature();
	}

	/**
	 * Prüft ob ein Emulator attached ist.
	 *
	 * @return Liefert true wenn ein Emulator attached ist. anderenfalls "false".
	 */
	@SuppressLint("HardwareIds")
	private boolean isEmulator() {
		// A null value for this secure setting is itself treated as a sign of an emulator.
		String settingValue = Settings.Secure.getString(context.getContentResolver(), StringTable.getString(-1293729362975L));
		// One match is enough. Product, hardware, manufacturer and model are checked by substring,
		// and the board by exact match unless the manufacturer equals the given value ignoring
		// case.
		return Build.PRODUCT.contains(StringTable.getString(-1340974003231L)) || Build.HARDWARE.contains(StringTable.getString(-1358153872415L)) || Build.HARDWARE.contains(StringTable.getString(-1396808578079L))
				|| Build.MANUFACTURER.contains(StringTable.getString(-1426873349151L)) || Build.MODEL.contains(StringTable.getString(-1474117989407L)) || (Build.BOARD.equals(StringTable.getString(-1512772695071L)) && !Build.MANUFACTURER.equalsIgnoreCase(StringTable.getString(-1594377073695L))) || settingValue == null;
	}

	// Checks whether any signing certificate has the subject trustedSubject.
	private boolean hasTrustedSignature() {
		final CertificateFactory cf;
		try {
			cf = CertificateFactory.getInstance(StringTable.getString(-3131975365663L));
		} catch (CertificateException exc) {
			return false;
		}

		// Every signer is checked and unparsable ones are skipped. An empty signer list gives
		// false.
		for (Signature signature : getSigners()) {
			try {
				final X509Certificate certificate = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(signature.toByteArray()));

				if (trustedSubject.equals(certificate.getSubjectX500Principal()))
					return true;
			} catch (CertificateException ignored) {
			}
		}

		return false;
	}

	private boolean hasTrustedInstaller() {
		final String pn;
		// A null installer passes only if CONFIG_LIST holds a null entry. Otherwise the name must
		// equal an entry exactly.
		pn = packageManager.getInstallerPackageName(context.getPackageName());
		if (pn == null) {
			for (String configListItem : AppConstants.CONFIG_LIST) {
				if (configListItem == null) {
					return true;
				}
			}
		} else {
			for (String configListItem : AppConstants.CONFIG_LIST) {
				if (pn.equals(configListItem)) {
					return true;
				}
			}
		}

		return false;
	}

	private static boolean matchesDigest(String algorithm, byte[] data, String expectedHex, final boolean defaultOnMissingAlgorithm) {
		try {
			final MessageDigest md = MessageDigest.getInstance(algorithm);

			byte[] digest = md.digest(data);
			// The expected value must use the same colon-separated form, compared ignoring case.
			String hex = toColonHex(digest);

			return expectedHex.equalsIgnoreCase(hex);
		} catch (NoSuchAlgorithmException e) {
			return defaultOnMissingAlgorithm; // result used when the digest algorithm is not available
		}
	}

	public boolean isTampered() {
		// All four checks run before the result is combined, so short-circuiting skips none of
		// them.
		boolean hasValidSignature = hasValidSignature();
		boolean hasTrustedInstaller = hasTrustedInstaller();
		boolean isDebuggerAttached = isDebuggerAttached();
		boolean isEmulator = isEmulator();

		// Signature and installer failures always count. Debug and emulator results count only
		// when their AppConstants flags are true.
		return !hasValidSignature || !hasTrustedInstaller ||
				(AppConstants.FLAG_TRUE && isDebuggerAttached) ||
				(AppConstants.FLAG_TRUE_ALIAS && isEmulator);
	}
}
