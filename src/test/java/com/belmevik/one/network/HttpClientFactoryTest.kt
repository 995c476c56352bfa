package com.belmevik.one.network

import com.belmevik.one.auth.Account
import com.belmevik.one.auth.AccountManager
import com.belmevik.one.network.httpclient.HttpClientFactory
import com.belmevik.one.network.httpclient.exception.HttpResponseException
import io.ktor.client.request.forms.submitForm
import io.ktor.client.request.get
import io.ktor.client.statement.bodyAsText
import io.ktor.http.parameters
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import stubs.login.LoginServerStub
import stubs.server.NoticeServer
import stubs.server.StubServers

/**
 * The notice library's Ktor client as HttpClientFactory builds it for an account: the session cookie
 * that the sign-in stand-in sets is kept in the account's cookie storage, reaches the account and is
 * sent on the next call; an error status fails the call with HttpResponseException; each account keeps
 * its own cookies.
 */
class HttpClientFactoryTest {
    @Test
    fun sessionCookieIsKeptForTheAccountAndSentAgain() = runBlocking {
        val server = StubServers.start()
        val account = Account(7L, 10, emptyList())
        AccountManager.registerAccount(account, setActive = true)
        val client = HttpClientFactory(appName = "OneCommon", appVersion = "0.0.1").create(account.uuid)

        client.submitForm("$server/login", parameters {
            append("id", LoginServerStub.TEST_ID)
            append("password", LoginServerStub.TEST_PASSWORD)
        })
        val refresh = client.get("$server/authapi/api/token/expiretime/refresh").bodyAsText()
        assertTrue(refresh, refresh.contains("\"returnCode\":\"00\""))
        assertTrue(account.currentSetCookie.any { it.name == "NEO_SES" })

        try {
            client.get("$server/authapi/nothing-here")
            fail("a 404 passed")
        } catch (e: HttpResponseException) {
            assertEquals("Response code: 404", e.message)
        }
    }

    @Test
    fun eachAccountSendsItsOwnSession() = runBlocking {
        val server = StubServers.start()
        val first = Account(12L, 3, listOf("NEO_SES=first; Domain=127.0.0.1; Path=/"))
        val second = Account(1L, 23, listOf("NEO_SES=second; Domain=127.0.0.1; Path=/"))
        AccountManager.registerAccount(first, setActive = true)
        AccountManager.registerAccount(second, setActive = false)

        HttpClientFactory(appName = "OneCommon", appVersion = "0.0.1").create(first.uuid)
            .get("$server/${NoticeServer.SERVICE}/api/before/getnotices").bodyAsText()
        assertEquals("NEO_SES=first", NoticeServer.lastCookie)
    }
}
