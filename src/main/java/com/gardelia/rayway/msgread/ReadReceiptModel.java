/*
 * Fetches one page of read-receipt users for a message through a lazily created shared instance.
 * The Retrofit call from ReadReceiptService goes through the inherited request. Success reaches
 * the listener as 200 with the list, and failure as the server's code and message with a null
 * list.
 */
package com.gardelia.rayway.msgread;

import com.chat.base.base.WKBaseModel;
import com.chat.base.net.HttpResponseListener;

import java.util.List;

/**
 * Message Read Receipt Model
 * 消息已读未读model
 */
public class ReadReceiptModel extends WKBaseModel {

    private ReadReceiptModel() {
    }

    public static ReadReceiptModel getInstance() {
        return ReadReceiptModelHolder.getInstance();
    }

    /**
     * The holder idiom lets class initialization build the single instance on first use without
     * explicit locking.
     */
    private static class ReadReceiptModelHolder {
        private static final ReadReceiptModel instance = new ReadReceiptModel();

        static ReadReceiptModel getInstance() {
            return instance;
        }
    }

    private ReadReceiptService getService() {
        return createService(ReadReceiptService.class);
    }

    /**
     * 消息已读回执
     * @param messageId 消息ID
     * @param readed 消息已读未读
     * @param pageIndex 页码
     * @param pageSize 页大小
     * @param pageListener 回调
     */
    public void getReadReceipts(String messageId, int readed, int pageIndex, int pageSize, ReadReceiptListener pageListener){
        // readed, pageIndex and pageSize are passed unchecked as the readed, page and limit query
        // parameters.
        request(getService().getReadReceipts(messageId, readed, pageIndex, pageSize), new HttpResponseListener<List<ReadUser>>() {

            @Override
            public void onSuccess(List<ReadUser> readers) {
                pageListener.onResult(200,"",readers);
            }

            @Override
            public void onFail(int code, String msg) {
                pageListener.onResult(code,msg,null);
            }
        });
    }

    public interface ReadReceiptListener {
        void onResult(int code, String msg, List<ReadUser> readUsers);
    }
}
