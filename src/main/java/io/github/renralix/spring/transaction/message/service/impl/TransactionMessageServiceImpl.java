/*
 * Records messages in a repository and defers each send action to Spring transaction
 * synchronization, then tracks outcomes: success removes the message, failure marks it FAILED, and
 * retry queries pass the repository a time cutoff. The repository, supplied at construction, is
 * the only state.
 */
package io.github.renralix.spring.transaction.message.service.impl;

import io.github.renralix.spring.transaction.message.domain.message.*;
import io.github.renralix.spring.transaction.message.infrastructure.util.TransactionCompletionCallback;
import io.github.renralix.spring.transaction.message.service.TransactionMessageService;

import java.io.Serializable;
import java.util.List;

import org.springframework.transaction.support.TransactionSynchronizationManager;

public class TransactionMessageServiceImpl implements TransactionMessageService,
        top.renralix.spring.transaction.message.service.TransactionMessageService {

    // milliseconds
    public static final long DEFAULT_TIMEOUT = 60_000L;

    private final TransactionMessageRepository repository;

    public TransactionMessageServiceImpl(TransactionMessageRepository repository) {
        this.repository = repository;
    }

    @Override
    public List<TransactionMessage> queryRetryableMessages() {
        return queryRetryableMessages(DEFAULT_TIMEOUT);
    }

    @Override
    public List<TransactionMessage> queryRetryableMessages(long timeout) {
        // The cutoff is now minus timeout; for example, at now 100000 with the 60000 default it is
        // 40000, and the repository decides how messages are matched against it.
        return repository.queryAllRetryable(System.currentTimeMillis() - timeout);
    }

    @Override
    public void sendSucceed(Serializable transactionMessageId) {
        repository.remove(transactionMessageId);
    }

    @Override
    public void sendFailed(Serializable transactionMessageId) {
        // Failure changes the status and saves the message back instead of removing it, so later
        // retry queries can still return it.
        TransactionMessage message = repository.find(transactionMessageId);
        message.setStatus(MessageStatus.FAILED);
        repository.save(message);
    }

    @Override
    public void send(TransactionMessage message, Runnable action) {
        // Saving comes before registration, so the message is stored even if the action never
        // runs; registration needs active transaction synchronization, or Spring throws
        // IllegalStateException.
        repository.save(message);
        TransactionSynchronizationManager.registerSynchronization(new TransactionCompletionCallback(action));
    }

}
