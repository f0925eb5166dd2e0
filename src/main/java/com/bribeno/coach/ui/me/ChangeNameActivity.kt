/*
 * Edits a name and returns it to the caller: a non-blank entry is sent back trimmed as extra
 * "newName" with RESULT_OK, and the screen closes.
 */
package com.bribeno.coach.ui.me

import android.content.Intent
import android.os.Bundle
import com.bribeno.coach.R
import com.bribeno.coach.base.BaseActivity
import com.bribeno.coach.utils.ClearEditText
import com.bribeno.coach.utils.ToastUtils
import com.flyco.roundview.RoundTextView

class ChangeNameActivity : BaseActivity(){

    override fun getLayoutId()= R.layout.activity_change_name

    override fun init(savedInstanceState: Bundle?) {
        setContentView("姓名修改",true)
        findViewById<RoundTextView>(R.id.btn_save).setOnClickListener {
            // Trimming first means input of only spaces counts as empty and shows the toast,
            // leaving the screen open.
            if (findViewById<ClearEditText>(R.id.et_changeName).text?.trim()?.length!! > 0){
                val intent = Intent()
                intent.putExtra("newName",findViewById<ClearEditText>(R.id.et_changeName).text?.trim()?.toString())
                setResult(RESULT_OK,intent)
                finish()
            }else{
                ToastUtils.error("请输入姓名")
            }
        }
    }

}
