/*
 * One GET that returns a list of reader entries for a message, with readed, page and limit as
 * query parameters.
 */
package com.gardelia.rayway.msgread;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ReadReceiptService {
    @GET("messages/{message_id}/receipt")
    Observable<List<ReadUser>> getReadReceipts(@Path("message_id") String messageId,@Query("readed") int readed,
                @Query("page") int pageIndex, @Query("limit") int pageSize);
}
