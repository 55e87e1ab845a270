/*
 * States that FileDownloader moves an attachment through: def, transferring, then transferred or
 * fail.
 */
package com.qiyukf.nimlib.sdk.msg.constant;

public enum AttachStatusEnum {
    def, transferring, transferred, fail
}
