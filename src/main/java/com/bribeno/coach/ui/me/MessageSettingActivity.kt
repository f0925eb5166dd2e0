/*
 * Shows the user's message reminder settings as a list and lets each row be switched on or off
 * with a tap. getData fetches the settings once in init and fills the list that the adapter
 * shares. A tap flips the row's switch field locally, redraws the list and posts the whole changed
 * bean. Both requests run on the io scheduler and deliver their results on the main thread through
 * CommonObserver.
 */
package com.bribeno.coach.ui.me

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bribeno.coach.R
import com.bribeno.coach.adapter.MessageSettingAdapter
import com.bribeno.coach.base.BaseActivity
import com.bribeno.coach.base.BaseRecycleAdapter
import com.bribeno.coach.base.BasicResponse
import com.bribeno.coach.bean.MessageSettingBean
import com.bribeno.coach.net.CommonObserver
import com.bribeno.coach.net.IdeaApi
import com.bribeno.coach.utils.DividerItemDecoration

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MessageSettingActivity : BaseActivity() {

    val list = ArrayList<MessageSettingBean>()

    override fun init(savedInstanceState: Bundle?) {
        setContentView("消息提醒设置", true)
        // The same RecyclerView is looked up three times here. Each call sets a different part:
        // the layout manager, the adapter and the divider.
        findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_list).adapter = getAdapter()
        findViewById<RecyclerView>(R.id.rv_list).addItemDecoration(DividerItemDecoration(this, RecyclerView.VERTICAL))
        getData()
    }

    fun getAdapter(): BaseRecycleAdapter<MessageSettingBean> {
        return MessageSettingAdapter(this, list).apply {
            // A switch of 0 becomes 1 and any other value becomes 0. The row redraws at once
            // without waiting for the post, and the local value stays flipped whatever the request
            // returns.
            setOnItemClickListener { _, _, data, _ ->
                data.switch = if (data.switch == 0) 1 else 0
                postSetting(data)
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Sends the full bean. onSuccess is empty, so a successful response changes nothing on screen.
     */
    private fun postSetting(settingBean: MessageSettingBean) {
        IdeaApi.getApiService().postMessageSetting(settingBean)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CommonObserver<BasicResponse<String>>(this, true) {
                override fun onSuccess(t: BasicResponse<String>) {
                }
            })
    }

    private fun getData() {
        IdeaApi.getApiService().messageSetting
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CommonObserver<BasicResponse<*>>(this, true) {
                override fun onSuccess(t: BasicResponse<*>) {
                    list.clear()
                    // This is an unchecked cast. A result that is not a Collection throws
                    // ClassCastException, and the element types are not checked here.
                    list.addAll(t.result as Collection<MessageSettingBean>)
                    findViewById<RecyclerView>(R.id.rv_list).adapter?.notifyDataSetChanged()
                    // The empty view is shown only when the server returned no settings.
                    findViewById<LinearLayout>(R.id.layout_nothing).visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
                }
            })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_message_setting
    }

}
