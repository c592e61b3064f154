/*
 * Holds one outgoing message's text together with an id that is assigned later, a status that can
 * be changed, and its creation time.
 */
package io.github.renralix.spring.transaction.message.domain.message;

import java.io.Serializable;

public class TransactionMessage {

    private Serializable id;

    private final String content;

    private MessageStatus status = MessageStatus.NORMAL;

    /**
     * Captured once at construction in epoch milliseconds; retry queries compare it against a
     * cutoff computed from the current time.
     */
    private final long timeStamp = System.currentTimeMillis();

    public TransactionMessage(String content) {
        this.content = content;
    }

    public Serializable getId() {
        return id;
    }

    public void setId(Serializable id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public MessageStatus getStatus() {
        return status;
    }

    public void setStatus(MessageStatus status) {
        this.status = status;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

}
