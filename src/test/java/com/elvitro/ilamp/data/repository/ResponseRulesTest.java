/*
 * Tests two rules of the repository layer. ResponseTransformers.handleResponse turns a parsed
 * response envelope into its data for status 10000 or 1, and into a ServiceException carrying the
 * status and message for any other status. UserRepository.checkRequestLimit throws an
 * AuthException for the data values "104" and "108". Each envelope is built from a JSON string
 * with Gson, the way the app's client would parse it.
 */
package com.elvitro.ilamp.data.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.elvitro.ilamp.data.remote.ResponseWrapper;
import com.elvitro.ilamp.exception.AuthException;
import com.elvitro.ilamp.exception.ServiceException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.elvitro.ilamp.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.observers.TestSubscriber;

/** The rules every repository call rests on: unwrapping the server's envelope, the SMS limit. */
@RunWith(RobolectricTestRunner.class)
public class ResponseRulesTest {

    @Before
    public void pointTheAppAtTheReplacement() {
        // The repositories build the app's API client once per run, from the settings as they are then.
        TestBackend.get();
    }

    private static ResponseWrapper<String> envelope(String json) {
        // The anonymous TypeToken subclass keeps the generic argument, so Gson fills data as a
        // String.
        return new Gson().fromJson(json, new TypeToken<ResponseWrapper<String>>() { }.getType());
    }

    /**
     * Subscribes a TestSubscriber and returns it at once; the checks made on it right after only
     * hold if the observable emits during subscribe.
     */
    private static TestSubscriber<Object> unwrap(String json) {
        TestSubscriber<Object> subscriber = new TestSubscriber<>();
        ResponseTransformers.handleResponse(envelope(json)).subscribe(subscriber);
        return subscriber;
    }

    @Test
    public void successCodesGiveTheDataAndOtherCodesAServiceException() {
        unwrap("{\"status\":10000,\"msg\":\"ok\",\"data\":\"a\"}").assertValue("a");
        unwrap("{\"status\":1,\"msg\":\"ok\",\"data\":\"b\"}").assertValue("b");

        // Any status other than the two success codes, here 21000, must end in an error with no
        // value.
        TestSubscriber<Object> failed = unwrap("{\"status\":21000,\"msg\":\"用户不存在\",\"data\":null}");
        failed.assertNoValues();
        // The first error event is cast, so an exception of another type fails the test with a
        // ClassCastException.
        ServiceException error = (ServiceException) failed.getOnErrorEvents().get(0);
        assertEquals(21000, error.getCode());
        assertEquals("用户不存在", error.getErrorMessage());
    }

    @Test
    public void smsDailyLimitCodesAreRefused() {
        for (String limit : new String[]{"104", "108"}) {
            try {
                UserRepository.checkRequestLimit(envelope("{\"status\":10000,\"data\":\"" + limit + "\"}"));
                // Reached only when checkRequestLimit returned normally for a limit value.
                fail("limit " + limit + " passed");
            } catch (AuthException expected) {
                assertTrue(expected.getMessage().contains("今日请求次数"));
            }
        }
        // Data "100" must pass without throwing; any exception here fails the test.
        UserRepository.checkRequestLimit(envelope("{\"status\":10000,\"data\":\"100\"}"));
    }
}
