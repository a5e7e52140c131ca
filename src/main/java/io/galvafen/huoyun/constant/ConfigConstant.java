package io.galvafen.huoyun.constant;

import io.galvafen.huoyun.entity.URLs;
import io.galvafen.huoyun.util.AppConfig;
import io.galvafen.huoyun.util.common.StringUtils;

public class ConfigConstant {

    /**
     * Base address of every server call, ending in "/": the "url" setting saved by ChangeUrlActivity,
     * or URLs.REAL_HOST without it. Read once when this class is first used, which is after
     * BaseApplication has registered AppConfig, so a changed setting applies from the next start.
     */
    public static final String HOST = StringUtils.isEmpty(AppConfig.getString("url")) ? URLs.REAL_HOST
            : AppConfig.getString("url");
}
