package model

import com.chat.base.base.WKBaseModel
import com.chat.base.entity.GlobalSearch
import com.chat.base.entity.GlobalSearchReq
import com.chat.base.net.HttpResponseListener
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Global search through the server: friends, groups and messages of the signed-in user. The reply
 * comes on the main thread as (200, "", result) or (status, message, null).
 */
object GlobalViewModel : WKBaseModel() {

    interface GlobalSearchApi {
        /**
         * The path is relative to the base URL of the service that createService builds.
         */
        @POST("search/global")
        fun search(@Body req: GlobalSearchReq): Observable<GlobalSearch>
    }

    fun search(req: GlobalSearchReq, back: (code: Int, msg: String, resp: GlobalSearch?) -> Unit) {
        request(createService(GlobalSearchApi::class.java).search(req), object : HttpResponseListener<GlobalSearch> {
            // 200 is a fixed success code with an empty message, not the HTTP status.
            override fun onSuccess(result: GlobalSearch) = back(200, "", result)

            // resp is null only here, so callers should check code before using resp.
            override fun onFail(code: Int, msg: String) = back(code, msg, null)
        })
    }
}
