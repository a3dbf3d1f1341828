package cn.norrovia.base.adv;

import cn.norrovia.base.ULModuleBase;

/** An ad module: starts one ad SDK and tells its ad objects whether it is ready. */
public abstract class ULAdvBase extends ULModuleBase {

    /** Registers the module's show events. */
    public abstract void addListener();

    /** Hands the SDK's init state to each ad object of this module. */
    public abstract void notifyInitState(boolean initState);
}
