/*
 * Stand-in for the sign-in service's login screen (the real sign-in module and its server are not
 * part of this project). The user gives an id and a name; the screen stores the session where
 * ConfigHolder keeps it, gives the IM client its key, and goes back through MainActivity's routing.
 */
package com.chat.login.ui

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.chat.base.config.ConfigHolder
import com.chat.base.entity.UserInfoEntity
import com.chat.login.R
import com.gardelia.rayway.MainActivity
import com.lorvevan.wukongim.WKIM
import java.security.KeyPairGenerator
import java.util.Base64
import java.util.UUID

class WKLoginActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_login_stand_in)
        findViewById<Button>(R.id.loginBtn).setOnClickListener {
            val uid = findViewById<EditText>(R.id.loginUidEt).text.toString().trim()
            if (uid.isEmpty()) return@setOnClickListener
            val holder = ConfigHolder.getInstance()
            holder.setUid(uid)
            val token = UUID.randomUUID().toString()
            holder.setToken(token)
            // Another uid starts from an empty profile, not the previous user's PIN and switches.
            val info = holder.getUserInfo().takeIf { it.uid == uid } ?: UserInfoEntity()
            info.uid = uid
            info.name = findViewById<EditText>(R.id.loginNameEt).text.toString().trim()
            holder.saveUserInfo(info)
            val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.generateKeyPair()
            WKIM.getInstance().init(uid, token)
            WKIM.getInstance().cmdManager.rsaPublicKey = Base64.getEncoder().encodeToString(keys.public.encoded)
            startActivity(Intent(this, MainActivity::class.java).putExtra("from", intent.getIntExtra("from", 0)))
            finish()
        }
    }
}
