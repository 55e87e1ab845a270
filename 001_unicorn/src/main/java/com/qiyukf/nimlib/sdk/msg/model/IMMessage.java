/*
 * Holds an attachment under a random uuid made at construction, which other code uses as the
 * message's key. The attachment status is the one mutable part.
 */
package com.qiyukf.nimlib.sdk.msg.model;

import com.qiyukf.nimlib.sdk.msg.constant.AttachStatusEnum;

import java.io.Serializable;
import java.util.UUID;

/** A message, identified by its uuid, and the attachment that it carries. */
public class IMMessage implements Serializable {

    private final String uuid = UUID.randomUUID().toString();
    private final Serializable attachment;
    private AttachStatusEnum attachStatus = AttachStatusEnum.def;

    public IMMessage(Serializable attachment) {
        this.attachment = attachment;
    }

    public String getUuid() {
        return uuid;
    }

    public Serializable getAttachment() {
        return attachment;
    }

    public AttachStatusEnum getAttachStatus() {
        return attachStatus;
    }

    public void setAttachStatus(AttachStatusEnum attachStatus) {
        this.attachStatus = attachStatus;
    }

    /**
     * Compares by uuid only, so a deserialized copy still matches its source; null gives false.
     */
    public boolean isTheSame(IMMessage message) {
        return message != null && uuid.equals(message.uuid);
    }
}
