/*
 * Checks that a request sent without the session cookie comes back as a failed UserInfoModel with
 * error number user_not_login, and that one NotLoginEvent reaches EventBus. The test clears the
 * cookie and registers an Events subscriber. It then sends getUserInfo through ServiceFactory on
 * the io-to-main schedulers and polls until an answer is recorded.
 */
package com.pelnonor.pandastudent.login;

import android.app.Application;

import com.pelnonor.core.model.NotLoginEvent;
import com.pelnonor.core.util.UserDataPrefs;
import com.pelnonor.pandalibrary.base.RxSchedulers;
import com.pelnonor.pandastudent.NetworkSupport;
import com.pelnonor.pandastudent.ServiceFactory;
import com.pelnonor.pandastudent.StandInRunner;
import com.pelnonor.pandastudent.Waits;
import com.pelnonor.pandastudent.mine.api.UserApi;
import com.pelnonor.pandastudent.mine.model.UserInfoModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The session rule of the HTTP core: a request without the session cookie is answered user_not_login, and the
 * converter posts NotLoginEvent.
 */
@RunWith(StandInRunner.class)
public class SessionTest {

    /**
     * Filled by the Events subscriber. The size check expects exactly one entry, so a second
     * NotLoginEvent would fail the test.
     */
    private final List<Object> events = new ArrayList<>();
    /**
     * Filled by the success callback. Errors are only printed, so a failed request leaves this
     * empty and the wait decides the outcome.
     */
    private final List<UserInfoModel> answers = new ArrayList<>();

    public class Events {
        @Subscribe
        public void on(NotLoginEvent event) {
            events.add(event);
        }
    }

    @Test
    public void requestWithoutCookieGetsUserNotLoginAndPostsNotLoginEvent() {
        Application app = RuntimeEnvironment.getApplication();
        NetworkSupport.useCurrentApplication();
        // Removing the cookie before building the request is what makes it arrive without a
        // session.
        UserDataPrefs.removeCookie(app);
        Events subscriber = new Events();
        EventBus.getDefault().register(subscriber);
        try {
            ServiceFactory.createService(UserApi.class).getUserInfo()
                    .compose(RxSchedulers.ioMainTransformer())
                    .subscribe(answers::add, Throwable::printStackTrace);
            // The answer comes back through the io and main schedulers, so the test polls instead
            // of asserting at once.
            Waits.until(() -> !answers.isEmpty());
            assertFalse(answers.get(0).isSuccessful());
            assertEquals("user_not_login", answers.get(0).getErrors().get(0).getErrNo());
            // Checked after the answer has arrived, so an event posted while the response was
            // converted is already recorded.
            assertEquals(1, events.size());
        } finally {
            // Unregistering in finally keeps this subscriber out of later tests even when an
            // assertion fails.
            EventBus.getDefault().unregister(subscriber);
            NetworkSupport.useCurrentApplication();
        }
    }
}
