/*
 * Registers a new student through the real login flow and the routed registration screen, against
 * StandInServer. ARouter's logger is replaced by a RouteLogger that records routes it could not
 * resolve. signInNewUser drives LoginActivity with a random number and the SMS code from
 * AuthEndpoints. It then clears started activities and lost routes, so later checks see only what
 * registration does. openFromRoute starts the screen through its route and builds it from the
 * intent that route produced. The tests cover validation, the stored user record and prefs, the
 * route to the main screen, and the overseas contact fields shown for a non-86 country code.
 */
package com.pelnonor.pandastudent.register;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pelnonor.core.util.UserDataPrefs;
import com.pelnonor.pandastudent.NetworkSupport;
import com.pelnonor.pandastudent.R;
import com.pelnonor.pandastudent.RouterSupport;
import com.pelnonor.pandastudent.StandInRunner;
import com.pelnonor.pandastudent.Waits;
import com.pelnonor.pandastudent.launch.RouteLogger;
import com.pelnonor.pandastudent.login.ui.LoginActivity;
import com.pelnonor.pandastudent.register.ui.RegisterActivity;
import com.pelnonor.standin.AuthEndpoints;
import com.sahooz.library.countrypicker.PickActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * New-student registration (route /register/activity) after a new phone number signed in on the login screen.
 */
@RunWith(StandInRunner.class)
public class RegisterActivityTest {

    private Application app;
    /**
     * Collects route paths that ARouter failed to resolve; used in failure messages and to accept
     * an unresolved main route.
     */
    private RouteLogger routes;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        RouterSupport.useCurrentApplication();
        NetworkSupport.useCurrentApplication();
        routes = new RouteLogger();
        // A new logger for each test keeps lost routes from one test out of the next.
        ARouter.setLogger(routes);
    }

    @After
    public void tearDown() {
        NetworkSupport.useCurrentApplication();
    }

    /**
     * Idling the main looper after the click runs posted work, such as toasts, dialogs and
     * activity starts, before the test checks it.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs a new number in on the login screen, as a new user would; a code other than 86 is picked first. */
    private String signInNewUser(String countryCode) {
        // Eight random zero-padded digits after 137 give an eleven-digit number, so each run
        // almost always signs in a number the server has not seen.
        String mobile = "137" + String.format("%08d", new Random().nextInt(100_000_000));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        if (!countryCode.equals("86")) {
            pickCountry(login, countryCode);
        }
        ((EditText) login.findViewById(R.id.et_login_phone_number)).setText(mobile);
        click(login.findViewById(R.id.tv_login_get_verification_code));
        // The code is sent asynchronously, so the test waits until the server has recorded one for
        // this country code and number.
        Waits.until(() -> AuthEndpoints.lastCode(countryCode, mobile) != null);
        ((EditText) login.findViewById(R.id.et_login_verification_code)).setText(AuthEndpoints.lastCode(countryCode, mobile));
        ((CheckBox) login.findViewById(R.id.ck_agree)).setChecked(true);
        click(login.findViewById(R.id.btn_login));
        // The login screen finishing marks the sign-in as complete.
        Waits.until(login::isFinishing);
        // Clearing here means openFromRoute's getNextStartedActivity sees only the route's start,
        // not what login launched.
        shadowOf(app).clearNextStartedActivities();
        routes.lost.clear();
        return mobile;
    }

    /** Picks the country with this code from the login screen's country list. */
    private static void pickCountry(LoginActivity login, String countryCode) {
        click(login.findViewById(R.id.tv_ccb));
        ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
        PickActivity pick = Robolectric.buildActivity(PickActivity.class, asked.intent).setup().get();
        // The picker's list is taken as the first child of the content view.
        ListView list = (ListView) ((ViewGroup) pick.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < list.getCount(); i++) {
            // A row matches when its text ends in a plus sign and the code, for example +44.
            if (String.valueOf(list.getItemAtPosition(i)).endsWith("+" + countryCode)) {
                list.performItemClick(null, i, i);
            }
        }
        // The picker's result intent is handed back to the login screen as the answer to its
        // request.
        shadowOf(login).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
    }

    private RegisterActivity openFromRoute() {
        RegisterActivity.start();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // A null intent means the route did not resolve; the message shows the lost routes.
        assertNotNull("no route for /register/activity: " + routes.lost, intent);
        return Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
    }

    @Test
    public void registersTheNewStudentAndAsksForTheMainRoute() {
        String mobile = signInNewUser("86");
        RegisterActivity register = openFromRoute();
        // +86: no overseas contact fields
        assertEquals(View.GONE, register.findViewById(R.id.ll_over_sea_layout).getVisibility());

        // empty name; back is blocked with the same message
        click(register.findViewById(R.id.tv_register));
        assertEquals(app.getString(R.string.register_no_name_text), ShadowToast.getTextOfLatestToast());
        // Reset so that the next assertion proves the back press raised the toast again.
        ShadowToast.reset();
        register.onBackPressed();
        assertEquals(app.getString(R.string.register_no_name_text), ShadowToast.getTextOfLatestToast());
        assertFalse(register.isFinishing());

        ((EditText) register.findViewById(R.id.et_register_student_name)).setText("小雨");
        click(register.findViewById(R.id.student_age));
        // The sixth age item is chosen; the server record below holds it as -8.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
        assertEquals("8岁", ((TextView) register.findViewById(R.id.student_age)).getText().toString());
        ((RadioButton) register.findViewById(R.id.rb_times_one)).setChecked(true);
        ((RadioButton) register.findViewById(R.id.rb_has_piano)).setChecked(true);
        ((RadioButton) register.findViewById(R.id.rb_used)).setChecked(true);

        click(register.findViewById(R.id.tv_register));
        // Captured right after the tap, so the check below proves the loading dialog was dismissed
        // once registration finished.
        Dialog spinner = ShadowDialog.getLatestDialog();
        Waits.until(register::isFinishing);
        assertFalse(spinner.isShowing());

        String user = AuthEndpoints.userByMobile(mobile);
        assertTrue(user, user.contains("\"name\":\"小雨\""));
        // The age is stored negated, so 8 becomes -8, and each checked radio button shows up as 1
        // in its field.
        assertTrue(user, user.contains("\"age\":-8"));
        assertTrue(user, user.contains("\"school_age\":1"));
        assertTrue(user, user.contains("\"has_piano\":1"));
        assertTrue(user, user.contains("\"has_used\":1"));
        // The record's user_id must match the id that sign-in saved in prefs.
        assertTrue(user, user.contains("\"user_id\":\"" + UserDataPrefs.get(app, "user_id", "") + "\""));
        assertEquals("小雨", UserDataPrefs.get(app, "name", ""));

        Intent started = shadowOf(app).getNextStartedActivity();
        // With no start recorded, the main route must appear among the lost routes, which shows
        // that registration asked for it even though it did not resolve in the test.
        if (started == null) {
            assertTrue(routes.lost.toString(), routes.lost.contains("/index/main/activity"));
        } else {
            assertTrue(started.getComponent().getClassName().endsWith("MainActivity"));
        }
    }

    @Test
    public void aPlus44SignInShowsTheOverseasContactFields() {
        signInNewUser("44");
        RegisterActivity register = openFromRoute();
        // The +44 country code picked at login makes the registration screen show the overseas
        // layout.
        assertEquals(View.VISIBLE, register.findViewById(R.id.ll_over_sea_layout).getVisibility());
    }
}
