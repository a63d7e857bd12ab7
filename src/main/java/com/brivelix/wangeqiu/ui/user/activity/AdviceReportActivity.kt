/*
 * Collects a feedback form. Question types load from getQuestionList, and a tap on one travels as
 * a QuestionSelectEvent back to this same activity's subscriber, which stores the title and shows
 * it. Submit checks both fields, posts them as a form body, and closes the screen on success.
 */
package com.brivelix.wangeqiu.ui.user.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.click
import com.kotlin.basiclib.content
import com.kotlin.basiclib.utils.EventBusUtil
import com.kotlin.basiclib.utils.ToastUtil
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.api.ApiManager
import com.brivelix.wangeqiu.model.event.QuestionSelectEvent
import com.brivelix.wangeqiu.ui.user.adapter.QuestionAdapter
import kotlinx.android.synthetic.main.act_advicereport.*
import okhttp3.FormBody
import org.greenrobot.eventbus.Subscribe

/**
 * 意见反馈: pick a question type from getQuestionList, write the feedback, send it with postAdvice.
 */
class AdviceReportActivity : CommonBaseActivity() {

    val mAdapter by lazy { QuestionAdapter() }
    /**
     * Stays empty until a type is chosen, and submit refuses while it is empty.
     */
    private var mQuestion = ""

    override fun layoutId() = R.layout.act_advicereport

    /**
     * Default delivery runs on the posting thread; the post comes from the item click here, so the
     * views update on the main thread.
     */
    @Subscribe
    fun QuestionSelectEvent(event: QuestionSelectEvent) {
        mQuestion = event.bean.title
        tv_question.text = mQuestion
    }

    override fun initView() {
        // Registered before any item click can post; unregistered in onDestroy.
        EventBusUtil.register(this)
        fitScreen()
        setTitle("意见反馈")
        rv_list.layoutManager = LinearLayoutManager(this)
        rv_list.adapter = mAdapter
        mAdapter.setOnItemClickListener { _, _, position ->
            EventBusUtil.post(QuestionSelectEvent(mAdapter.data[position]))
        }
        tv_submit.click {
            if (mQuestion.isEmpty()) {
                ToastUtil.toast("请选择问题类型")
                return@click
            }
            if (et_content.content().isEmpty()) {
                ToastUtil.toast("请输入反馈内容")
                return@click
            }
            showLoadingDialog(false)
            // The form fields title and content carry the chosen type and the text as typed.
            val body = FormBody.Builder().add("title", mQuestion).add("content", et_content.content()).build()
            ApiManager.postAdvice(body) { code, msg, _ ->
                dissmissLoading()
                if (code == 200) {
                    ToastUtil.toast("提交成功")
                    finish()
                } else {
                    ToastUtil.toast(msg)
                }
            }
        }
    }

    override fun initData() {
        ApiManager.getQuestionList { code, _, bean ->
            if (code == 200 && bean != null) mAdapter.setNewData(bean.result)
        }
    }

    override fun onDestroy() {
        EventBusUtil.unregister(this)
        super.onDestroy()
    }
}
