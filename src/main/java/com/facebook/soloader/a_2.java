package com.facebook.soloader;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Parcel;

import java.io.File;
import java.io.IOException;

public final class a_2 extends ExtractFromZipSoSource {
    public final int j;

    public a_2(Context context, File file, String str) {
        super(context, str, file, "^lib/([^/]+)/([^/]+\\.so)$");
        // j is always 1 here, so h() always takes the branch that records the native library
        // directory.
        this.j = 1;
    }

    @Override
    public final UnpackingSoSource.Unpacker makeUnpacker() throws IOException {
        return new a_3(this);
    }

    /**
     * Builds the state bytes: format byte 2, the canonical path and mtime of h, and the app
     * versionCode. A trailing marker follows: 0 when flag bit 0 is clear, 1 when nativeLibraryDir
     * is null or missing, or 2 followed by its canonical path and mtime. A change in any of these
     * yields different bytes.
     */
    @Override
    public final byte[] getDepsBlock() throws IOException {
        Context context = this.mContext;
        File canonicalFile = mZipFileName.getCanonicalFile();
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
                    versionCode = packageManager.getPackageInfo(context.getPackageName(), 0).versionCode;
                } catch (PackageManager.NameNotFoundException | RuntimeException unused) {
                    // the version code stays 0
                }
            }
            obtain.writeInt(versionCode);
            int flags = this.j;
            // bit 0 adds the native library directory to the written state
            if ((flags & 1) == 0) {
                obtain.writeByte((byte) 0);
                return obtain.marshall();
            }
            String str = context.getApplicationInfo().nativeLibraryDir;
            if (str == null) {
                obtain.writeByte((byte) 1);
                return obtain.marshall();
            }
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

    public final class a_3 extends ExtractFromZipSoSource.ZipUnpacker {
        public final File m = new File(a_2.this.mContext.getApplicationInfo().nativeLibraryDir);
        public final int n = a_2.this.j;

        public a_3(ExtractFromZipSoSource source) throws IOException {
            super(source);
        }
    }
}
