package sg.zalnenex.service

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The exam-room API's Retrofit: JSON bodies, RxJava2 calls; each APIService call sends its ctl-token itself. */
class RetrofitFactory private constructor() {
    private val retrofit = Retrofit.Builder().baseUrl("http://kc.exam-room.example/api/")
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build()

    fun <T> create(service: Class<T>): T = retrofit.create(service)

    companion object {
        val instance by lazy { RetrofitFactory() }
    }
}
