/*
 * Persistence contract for TransactionMessage values from the io.github domain package: save, find
 * and remove them by id, and list retryable messages for a timestamp.
 */
package top.renralix.spring.transaction.message.message;

import io.github.renralix.spring.transaction.message.domain.message.TransactionMessage;

import java.io.Serializable;
import java.util.List;

public interface TransactionMessageRepository {
    
    List<TransactionMessage> queryAllRetryable(long timeStamp);
    
    void save(TransactionMessage message);
    
    void remove(Serializable id);
    
    TransactionMessage find(Serializable id);
    
}
