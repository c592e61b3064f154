/*
 * Contract for transactional message sending: send saves a message and runs an action, rolling
 * back on any Exception, checked ones included; sendSucceed and sendFailed report results by id,
 * and the queries return retryable messages.
 */
package top.renralix.spring.transaction.message.service;

import java.io.Serializable;
import java.util.List;

import org.springframework.transaction.annotation.Transactional;

import io.github.renralix.spring.transaction.message.domain.message.TransactionMessage;

public interface TransactionMessageService {
    
    List<TransactionMessage> queryRetryableMessages();
    
    List<TransactionMessage> queryRetryableMessages(long timeout);
    
    void sendSucceed(Serializable transactionMessageId);
    
    void sendFailed(Serializable transactionMessageId);
    
    @Transactional(rollbackFor = Exception.class)
    void send(TransactionMessage message, Runnable action);
    
}
