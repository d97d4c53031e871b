/*
 * A callback that receives a result as a boxed Boolean, so null can be passed.
 */
package com.veltavia.yoga.upgrade.callback;

public interface UpgradeResultListener {
    public void onUpgradeResult(Boolean result);
}
