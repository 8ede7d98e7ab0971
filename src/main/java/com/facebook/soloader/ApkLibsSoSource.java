/*
 * Supplies native libraries from an APK by matching its zip entries against a pattern and
 * extracting them through ApkUnpacker, which makeUnpacker returns. getDepsBlock turns the APK's
 * canonical path and modification time, the app's version code and the native library directory
 * into a byte block. The unpacker copies this source's flags and reads the native library
 * directory when it is built.
 */
package com.facebook.soloader;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Parcel;

import java.io.File;
import java.io.IOException;

public final class ApkLibsSoSource extends ExtractFromZipSoSource {
    public final int apkFlags;

    public ApkLibsSoSource(Context context, File file, String name) {
        // The pattern takes only entries directly under lib/<dir>/ that end in .so.
        // "lib/arm64-v8a/libfoo.so" matches with groups "arm64-v8a" and "libfoo.so", while
        // "lib/arm64-v8a/sub/libfoo.so" does not, since [^/]+ cannot span a slash. The superclass
        // takes name before file, the reverse of this constructor.
        super(context, name, file, "^lib/([^/]+)/([^/]+\\.so)$");
        // apkFlags is always PREFER_ANDROID_LIBS_DIRECTORY, so getDepsBlock() always takes the branch
        // that records the native library directory.
        this.apkFlags = ApkSoSource.PREFER_ANDROID_LIBS_DIRECTORY;
    }

    @Override
    public final UnpackingSoSource.Unpacker makeUnpacker() throws IOException {
        return new ApkUnpacker(this);
    }

    /**
     * Builds the state bytes: format byte 2, the canonical path and mtime of the zip file, and the
     * app versionCode. A trailing marker follows: 0 when PREFER_ANDROID_LIBS_DIRECTORY is clear, 1
     * when nativeLibraryDir is null or missing, or 2 followed by its canonical path and mtime. A
     * change in any of these yields different bytes.
     */
    @Override
    public final byte[] getDepsBlock() throws IOException {
        Context context = this.mContext;
        File canonicalFile = mZipFileName.getCanonicalFile();
        // The Parcel comes from a shared pool. The finally block returns it on every path,
        // including the early returns and an IOException from getCanonicalFile, and each marshall
        // call copies the bytes out before that happens.
        Parcel obtain = Parcel.obtain();
        try {
            obtain.writeByte((byte) 2);
            obtain.writeString(canonicalFile.getPath());
            obtain.writeLong(canonicalFile.lastModified());
            PackageManager packageManager = context.getPackageManager();
            // Stays 0 when there is no package manager or the lookup fails.
            int versionCode = 0;
            if (packageManager != null) {
                try {
                    // Flag 0 asks for no extra package details; only versionCode is read.
                    versionCode = packageManager.getPackageInfo(context.getPackageName(), 0).versionCode;
                } catch (PackageManager.NameNotFoundException | RuntimeException unused) {
                    // the version code stays 0
                }
            }
            obtain.writeInt(versionCode);
            // this flag adds the native library directory to the written state
            if ((this.apkFlags & ApkSoSource.PREFER_ANDROID_LIBS_DIRECTORY) == 0) {
                obtain.writeByte((byte) 0);
                return obtain.marshall();
            }
            String str = context.getApplicationInfo().nativeLibraryDir;
            if (str == null) {
                obtain.writeByte((byte) 1);
                return obtain.marshall();
            }
            // Making the path canonical resolves symbolic links, so the recorded path is the real
            // directory.
            File canonicalFile2 = new File(str).getCanonicalFile();
            if (!canonicalFile2.exists()) {
                obtain.writeByte((byte) 1);
                return obtain.marshall();
            }
            obtain.writeByte((byte) 2);
            obtain.writeString(canonicalFile2.getPath());
            obtain.writeLong(canonicalFile2.lastModified());
            return obtain.marshall();
        } finally {
            obtain.recycle();
        }
    }

    public final class ApkUnpacker extends ExtractFromZipSoSource.ZipUnpacker {
        /**
         * Built from nativeLibraryDir when the unpacker is created, not when getDepsBlock runs.
         */
        public final File libDir = new File(ApkLibsSoSource.this.mContext.getApplicationInfo().nativeLibraryDir);
        public final int apkFlags = ApkLibsSoSource.this.apkFlags;

        public ApkUnpacker(ExtractFromZipSoSource source) throws IOException {
            super(source);
        }
    }
}
