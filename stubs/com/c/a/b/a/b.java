// Stand-in for Universal Image Loader's FailReason under the short name that a shrinker gave it.
package com.c.a.b.a;

import com.nostra13.universalimageloader.core.assist.FailReason;

public final class b extends FailReason {

    public b(FailReason reason) {
        super(reason.getType(), reason.getCause());
    }
}
