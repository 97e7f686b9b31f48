// Stand-in for Tencent Bugly's upgrade module (see Bugly): the settings that the app sets.
package com.tencent.bugly.beta;

public final class Beta {
    /** Layout of the upgrade tips dialog. */
    public static int tipsDialogLayoutId;
    /** Layout of the upgrade dialog. */
    public static int upgradeDialogLayoutId;

    private Beta() {
    }
}
