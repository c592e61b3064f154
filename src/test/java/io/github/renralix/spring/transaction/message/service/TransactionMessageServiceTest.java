/*
 * Runs the service in a Spring context with a JDBC transaction manager over in-memory H2 and a
 * map-backed repository keyed by message content. One test checks that a send action waits for
 * commit and is skipped on rollback; the other checks the retry cutoff and the success and failure
 * outcomes. JUnit builds a new instance per test, so each test gets a fresh context and
 * repository.
 */
package io.github.renralix.spring.transaction.message.service;

import static org.junit.jupiter.api.Assertions.*;

import io.github.renralix.spring.transaction.message.domain.message.*;
import io.github.renralix.spring.transaction.message.service.impl.TransactionMessageServiceImpl;

import java.io.Serializable;
import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.*;
import org.springframework.jdbc.datasource.*;
import org.springframework.transaction.annotation.EnableTransactionManagement;
import org.springframework.transaction.support.TransactionTemplate;

class TransactionMessageServiceTest {

    @Configuration
    @EnableTransactionManagement
    static class Config {
        @Bean
        DataSourceTransactionManager transactionManager() {
            return new DataSourceTransactionManager(new DriverManagerDataSource("jdbc:h2:mem:"));
        }

        @Bean
        TransactionMessageService messageService() {
            return new TransactionMessageServiceImpl(new Repository());
        }
    }

    /**
     * Uses the content as the id, so saving two messages with the same text keeps only the last
     * one, and the tests pass the text to sendSucceed and sendFailed.
     */
    static class Repository extends HashMap<Serializable, TransactionMessage> implements TransactionMessageRepository {
        public List<TransactionMessage> queryAllRetryable(long timeStamp) {
            // The comparison is strict, so a message stamped exactly at the cutoff is not
            // returned.
            return values().stream().filter(m -> m.getTimeStamp() < timeStamp).toList();
        }

        public void save(TransactionMessage message) {
            message.setId(message.getContent());
            put(message.getId(), message);
        }

        public void remove(Serializable id) {
            super.remove(id);
        }

        public TransactionMessage find(Serializable id) {
            return get(id);
        }
    }

    final AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(Config.class);
    final TransactionMessageService service = context.getBean(TransactionMessageService.class);

    @Test
    void sendRunsActionOnlyAfterCommit() {
        AtomicInteger sent = new AtomicInteger();
        TransactionTemplate transaction = new TransactionTemplate(context.getBean(DataSourceTransactionManager.class));
        transaction.executeWithoutResult(status -> {
            service.send(new TransactionMessage("a"), sent::incrementAndGet);
            // The callback is registered, but the transaction has not committed yet, so the action
            // has not run.
            assertEquals(0, sent.get());
        });
        assertEquals(1, sent.get());
        transaction.executeWithoutResult(status -> {
            service.send(new TransactionMessage("b"), sent::incrementAndGet);
            // Rollback-only makes the template roll back, so b's action is expected not to run.
            status.setRollbackOnly();
        });
        service.send(new TransactionMessage("c"), sent::incrementAndGet);
        assertEquals(2, sent.get());
    }

    @Test
    void retryPassSeesOldMessagesUntilSucceeded() throws InterruptedException {
        service.send(new TransactionMessage("a"), () -> { });
        service.send(new TransactionMessage("b"), () -> { });
        Thread.sleep(20);
        // With the 60000 ms default, messages about 20 ms old are newer than the cutoff, so
        // nothing is returned.
        assertEquals(List.of(), service.queryRetryableMessages());
        service.sendSucceed("a");
        // The service bean implements both TransactionMessageService interfaces, so this lookup
        // reaches the same instance and repository.
        context.getBean(top.renralix.spring.transaction.message.service.TransactionMessageService.class).sendFailed("b");
        // A 10 ms timeout puts the cutoff after both messages were created; a has been removed,
        // which leaves only b, now FAILED.
        List<TransactionMessage> left = service.queryRetryableMessages(10);
        assertEquals(MessageStatus.FAILED, left.get(0).getStatus());
        assertEquals(1, left.size());
        assertThrows(IllegalArgumentException.class, () -> MessageStatus.of("SENT"));
    }

}
