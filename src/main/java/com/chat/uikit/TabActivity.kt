package com.chat.uikit

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.chat.base.config.ConfigHolder

/**
 * The main screen a signed-in user lands on.
 */
class TabActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_tab)
        findViewById<TextView>(R.id.tabTitleTv).text =
            getString(R.string.tab_welcome, ConfigHolder.getInstance().getUserInfo().name)
    }
}
