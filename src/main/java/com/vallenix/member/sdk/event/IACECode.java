/*
 * Result codes: 0, -1 and -2 are read from the returning intent, with -1 used when the extra is
 * absent, while the 3xx values are set by the SDK's own failure paths.
 */
package com.vallenix.member.sdk.event;

public interface IACECode {
    public static final int ERR_0_SUCCESS = 0;
    public static final int ERR_1_FAIL = -1;
    public static final int ERR_2_USER_CANCEL = -2;
    public static final int ERR_CODE_301_UNKNOWN_FAIL = 301;
    public static final int ERR_CODE_302_SERVICE_FAIL = 302;
    public static final int ERR_CODE_304_NOT_INSTALLED = 304;
    public static final int ERR_CODE_305_PARAMS_ERROR = 305;
}
