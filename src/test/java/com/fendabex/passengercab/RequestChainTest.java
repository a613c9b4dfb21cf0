/*
 * Sends SendSmsRequest through RequestLauncher to the backend replacement and records what its
 * callback receives: the parsed ProtocolResponse, the RequestResult and the thread it ran on. send
 * blocks in AccountTest.waitFor until the result field is set, so each test reads the fields after
 * a single reply.
 */
package com.fendabex.passengercab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.fendabex.net.Callback;
import com.fendabex.net.CallbackDispatcher;
import com.fendabex.net.RequestLauncher;
import com.fendabex.net.RequestResult;
import com.fendabex.net.ResultCode;
import com.fendabex.passengercab.net.bean.ProtocolResponse;
import com.fendabex.passengercab.net.request.SendSmsRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The request chain: a request built by the app reaches the backend replacement on a
 * worker thread and its reply comes back parsed on the main thread; an error envelope arrives as
 * its code and message.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestChainTest {

    private ProtocolResponse response;
    private RequestResult result;
    private Thread deliveredOn;

    private void send(String mobile) {
        RequestLauncher.launch(new SendSmsRequest(mobile, new Callback<ProtocolResponse>() {
            @Override
            public void onResult(CallbackDispatcher dispatcher, ProtocolResponse model, RequestResult requestResult) {
                response = model;
                result = requestResult;
                deliveredOn = Thread.currentThread();
            }
        }));
        AccountTest.waitFor("the reply", () -> result != null);
    }

    @Test
    public void replyComesBackOnTheMainThread() {
        send("13900139001");
        assertEquals(Looper.getMainLooper().getThread(), deliveredOn);
        assertEquals(ResultCode.SUCCESS, result.getResultCode());
        assertEquals(0, response.getCode());
        assertNotNull(TestApplication.backend.lastSmsCode("13900139001"));
    }

    @Test
    public void errorEnvelopeGivesItsCodeAndMessage() {
        // A three-digit number gets through the transport (SUCCESS), but the replacement answers
        // with envelope code 1 and a message about the number. The error lives in the envelope,
        // not in the ResultCode.
        send("139");
        assertEquals(ResultCode.SUCCESS, result.getResultCode());
        assertEquals(1, response.getCode());
        assertTrue(response.getMessage().contains("手机号"));
    }

    @Test
    public void unreachableServerGivesAFailedResult() {
        // a loopback port where nothing listens
        System.setProperty("ridehail.serverUrl", "http://127.0.0.1:1");
        try {
            send("13900139002");
        } finally {
            System.setProperty("ridehail.serverUrl", TestApplication.backend.url());
        }
        assertNotEquals(ResultCode.SUCCESS, result.getResultCode());
    }
}
