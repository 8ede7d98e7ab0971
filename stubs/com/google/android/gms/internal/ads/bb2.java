// Stand-in for Google Mobile Ads' internal class com.google.android.gms.internal.ads.bb2 (not served here): only the members the app's copies call.
package com.google.android.gms.internal.ads;

import java.util.Arrays;

/** An array-backed repeated field: j holds the items, k their count; l is the empty, fixed list. */
public final class bb2 extends v82 implements oa2 {
    public static final bb2 l = new bb2(new Object[0], 0, false);
    public Object[] j;
    public int k;

    public bb2(Object[] items, int size, boolean mutable) {
        super(mutable);
        this.j = items;
        this.k = size;
    }

    @Override
    public Object get(int index) {
        if (index < 0 || index >= k) {
            throw new IndexOutOfBoundsException();
        }
        return j[index];
    }

    @Override
    public int size() {
        return k;
    }

    @Override
    public void add(int index, Object item) {
        if (!i) {
            throw new UnsupportedOperationException();
        }
        if (index < 0 || index > k) {
            throw new IndexOutOfBoundsException();
        }
        if (k == j.length) {
            j = Arrays.copyOf(j, k * 3 / 2 + 1);
        }
        System.arraycopy(j, index, j, index + 1, k - index);
        j[index] = item;
        k++;
        modCount++;
    }
}
