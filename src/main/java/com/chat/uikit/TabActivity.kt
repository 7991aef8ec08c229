package com.chat.uikit

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.chat.base.config.ConfigHolder
import com.chat.uikit.chat.ChatViewFragment

/**
 * The main screen a signed-in user lands on. Given a channel (extras "channelId", "channelType"),
 * it shows that chat below the title.
 */
class TabActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_tab)
        findViewById<TextView>(R.id.tabTitleTv).text =
            getString(R.string.tab_welcome, ConfigHolder.getInstance().getUserInfo().name)
        val channelId = intent.getStringExtra("channelId")
        // Runs only on first creation, since after recreation the fragment manager restores the
        // chat itself. A missing channelType extra defaults to 1.
        if (savedInstanceState == null && !channelId.isNullOrEmpty()) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.tabContentLayout, ChatViewFragment.newInstance(channelId, intent.getByteExtra("channelType", 1)))
                .commit()
        }
    }

    /** Closes the chat shown here. */
    fun finishTab() {
        finish()
    }
}
