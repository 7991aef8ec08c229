/*
 * Stand-in for the sign-in service's profile screen: asks a signed-in user for the missing name,
 * saves it with the session's profile, and goes back through MainActivity's routing.
 */
package com.chat.login.ui

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.chat.base.config.ConfigHolder
import com.chat.login.R
import com.gardelia.rayway.MainActivity

class PerfectUserInfoActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_perfect_user_info_stand_in)
        findViewById<Button>(R.id.saveNameBtn).setOnClickListener {
            val name = findViewById<EditText>(R.id.perfectNameEt).text.toString().trim()
            if (name.isEmpty()) return@setOnClickListener
            val info = ConfigHolder.getInstance().getUserInfo()
            info.name = name
            ConfigHolder.getInstance().saveUserInfo(info)
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    }
}
