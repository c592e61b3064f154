/*
 * Contract for sending messages tied to a transaction: send saves a message and runs an action,
 * sendSucceed and sendFailed record the outcome by message id, and the two query methods return
 * messages due for retry. Send is transactional with rollback on any Exception, so a checked
 * exception rolls back as well as an unchecked one.
 */
package io.github.renralix.spring.transaction.message.service;

import io.github.renralix.spring.transaction.message.domain.message.TransactionMessage;

import java.io.Serializable;
import java.util.List;

import org.springframework.transaction.annotation.Transactional;

public interface TransactionMessageService {

    List<TransactionMessage> queryRetryableMessages();

    List<TransactionMessage> queryRetryableMessages(long timeout);

    void sendSucceed(Serializable transactionMessageId);

    void sendFailed(Serializable transactionMessageId);

    /**
     * save message and execute action callback
     *
     * @param message transaction message
     * @param action  action callback
     */
    @Transactional(rollbackFor = Exception.class)
    void send(TransactionMessage message, Runnable action);

}
