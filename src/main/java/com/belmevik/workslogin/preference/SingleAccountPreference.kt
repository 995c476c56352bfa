/*
 * Keeps a few login settings in encrypted shared preferences: an account version, the most recent
 * login method, a country code and a migration flag. The master key and the preferences file are
 * both built lazily, so no keystore work happens until a value is first read or written. Each
 * getter falls back to a default when its key is absent.
 */
package com.belmevik.workslogin.preference

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.belmevik.workslogin.model.LoginType

class SingleAccountPreference(private val appContext: Context) {

    /**
     * Every accessor goes through a safe call here, so if this is null, reads give their defaults
     * and writes are skipped.
     */
    private val encryptedPreferences: SharedPreferences? by lazy {
        createEncryptedPreferences()
    }

    private val masterKey: MasterKey by lazy { createMasterKey() }

    fun setAccountVersion(version: Int) {
        encryptedPreferences?.edit {
            putInt(ACCOUNT_VERSION, version)
        }
    }

    /**
     * An unset key reads as LoginType.NONE.code, which is then mapped back through
     * LoginType.fromCode like any stored code.
     */
    var recentLoginMethod: LoginType
        get() = LoginType.fromCode(encryptedPreferences?.getString(recent_login_method, LoginType.NONE.code) ?: LoginType.NONE.code)
        set(value) {
            encryptedPreferences?.edit {
                putString(recent_login_method, value.code)
            }
        }

    var countryCode: String
        get() = encryptedPreferences?.getString(countryCodeKey, "") ?: ""
        set(value) {
            encryptedPreferences?.edit {
                putString(countryCodeKey, value)
            }
        }

    var alreadyMigratedAccounts: Boolean
        get() = encryptedPreferences?.getBoolean(ALREADY_MIGRATED_ACCOUNTS, false) ?: false
        set(value) {
            encryptedPreferences?.edit {
                putBoolean(ALREADY_MIGRATED_ACCOUNTS, value)
            }
        }

    /**
     * AES256_SIV encrypts key names deterministically, so the same name always finds its entry,
     * while AES256_GCM encrypts the values.
     */
    private fun createEncryptedPreferences(): SharedPreferences {
        return EncryptedSharedPreferences.create(
            appContext,
            encryptedPreferenceName,
            masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }

    private fun createMasterKey(): MasterKey {
        return MasterKey.Builder(appContext)
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .setRequestStrongBoxBacked(false)
            .build()
    }

    companion object {
        private const val ACCOUNT_VERSION = "account_version"
        private const val ALREADY_MIGRATED_ACCOUNTS = "already_migrated_accounts"
        const val recent_login_method = "recent_login_method"
        const val countryCodeKey = "country_code"

        private const val encryptedPreferenceName = "single_account_login_encrypted_preference"
    }
}
