/*
 * Sends requests through UserInfoManager and ApiRequestDispatcher to the stub server and checks
 * what comes back. A single Results object gathers every listener callback and every UserHolder
 * posted on the EventBus into one ordered list. It is registered on the bus before each test and
 * unregistered after it. Tests read results through await, which runs the main looper while it
 * waits. Since results accumulate, a test that dispatches twice awaits the running total, not the
 * count for its latest request.
 */
package com.valsaro.mizhe.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.minebex.netlibrary.ErrorTipException;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.data.UserHolder;
import com.valsaro.mizhe.model.MIUserInfo;
import com.valsaro.mizhe.model.net.request.StringRequest;
import com.valsaro.mizhe.user.UserInfoManager;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.stubserver.ApiServer;
import com.valsaro.stubserver.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The current request stack (net.BaseApiRequest over NetClient) against the API server stand-in:
 * signed gateway calls with the session, the gateway's error answers, and the stored answer
 * delivered when the server fails.
 */
@RunWith(RobolectricTestRunner.class)
public class NetClientStackTest {

    /** Collects what the app's listeners and bus deliver, in order. */
    @SuppressWarnings("rawtypes")
    public static final class Results implements RequestListener {
        /**
         * Successes and errors go into the same list in the order they arrive, so a test tells
         * them apart by type or by position.
         */
        final List<Object> got = new ArrayList<>();

        @Override
        public void onSuccess(Object data) {
            got.add(data);
        }

        /**
         * Completion adds nothing, so each request adds exactly one entry: its data or its error.
         */
        @Override
        public void onComplete() {
        }

        @Override
        public void onError(Exception e) {
            got.add(e);
        }

        /**
         * EventBus calls this on the main thread for each posted UserHolder, because the object is
         * registered on the bus and the method has this name.
         */
        public void onEventMainThread(UserHolder holder) {
            got.add(holder);
        }

        /** Runs the main looper until n results arrived (10 s at most). */
        List<Object> await(int n) throws InterruptedException {
            // Polls for at most 500 rounds of idling plus a 20 ms sleep, about 10 seconds, and
            // stops as soon as n entries are in.
            for (int i = 0; i < 500 && got.size() < n; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // One last idle runs anything posted after the loop's final check, so an extra
            // delivery shows up and fails the exact count below.
            shadowOf(Looper.getMainLooper()).idle();
            // Requires exactly n entries, so a surplus fails as surely as a shortfall: with n of
            // 3, three entries pass and four do not.
            assertEquals(String.valueOf(got), n, got.size());
            return got;
        }
    }

    private final Results results = new Results();

    @Before
    public void server() {
        ApiServer.ensureStarted();
        Store.reset();
        // Registers before the test sends anything, so no UserHolder posted during the test is
        // missed.
        EventBus.getDefault().register(results);
    }

    @After
    public void unregister() {
        // Without this, the default bus would keep earlier tests' Results objects, and they would
        // collect later tests' events.
        EventBus.getDefault().unregister(results);
    }

    @Test
    public void theSignedInUsersInfoIsLoadedWithTheSessionAndStored() throws Exception {
        // Store.newSession gives a session for user 1001; saving it under the preference key read
        // here lets requestUserInfo send it.
        String session = Store.newSession(1001);
        PreferenceUtils.putString(MizheApplication.getApp(), "mizhe_pref_session", session);

        UserInfoManager.getInstance().requestUserInfo();

        // The holder posted on the bus must have userType 1, and the stored info must be user 1001
        // with the nick the Store holds.
        UserHolder holder = (UserHolder) results.await(1).get(0);
        assertEquals(1, holder.userType);
        MIUserInfo stored = UserInfoManager.getInstance().getUserInfo();
        assertEquals(1001, stored.uid);
        assertEquals("演示用户", stored.nick);
    }

    @Test
    public void withoutASessionTheServerRefusesAndTheAppReportsTheFailure() throws Exception {
        // With an empty session the failure reaches the test as a posted holder with userType 0,
        // not as an error entry.
        PreferenceUtils.putString(MizheApplication.getApp(), "mizhe_pref_session", "");

        UserInfoManager.getInstance().requestUserInfo();

        assertEquals(0, ((UserHolder) results.await(1).get(0)).userType);
    }

    @Test
    public void gatewayCallsWithoutTheAppsSignAreRefusedAsApiErrors() throws Exception {
        // This request carries no timestamp and no sign, while the next one carries both with a
        // sign the server rejects; each must arrive as an ApiError with err_code 8.
        StringRequest unsigned = new StringRequest("http://api.shop.example/gateway/route?method=mizhe.app.active.add");
        unsigned.setRequestListener(results);
        ApiRequestDispatcher.dispatch(unsigned);
        StringRequest forged = new StringRequest(
                "http://api.shop.example/gateway/route?method=mizhe.app.active.add&timestamp=1&sign=0123456789ABCDEF0123456789ABCDEF");
        forged.setRequestListener(results);
        ApiRequestDispatcher.dispatch(forged);

        for (Object r : results.await(2)) {
            assertTrue(String.valueOf(r), r instanceof ApiError);
            assertEquals("8", ((ApiError) r).err_code);
        }
    }

    @Test
    public void theStoredAnswerIsDeliveredAfterTheErrorWhenTheServerFails() throws Exception {
        String url = "http://m.shop.example/brand/category.html";
        StringRequest first = new StringRequest(url);
        first.setRequestListener(results);
        ApiRequestDispatcher.dispatch(first);
        // The first fetch succeeds, and its body is kept for comparison with the stored answer
        // later.
        String answer = (String) results.await(1).get(0);
        assertTrue(answer, answer.contains("女装"));

        // Removing brand_cats from the Store makes the server fail the same URL on the second
        // request.
        Store.root().remove("brand_cats");
        StringRequest again = new StringRequest(url);
        again.setRequestListener(results);
        ApiRequestDispatcher.dispatch(again);

        // Three entries in all: the first answer, then the second request's ErrorTipException,
        // then the stored answer, which must equal the first one.
        List<Object> got = results.await(3);
        assertTrue(String.valueOf(got.get(1)), got.get(1) instanceof ErrorTipException);
        assertEquals(answer, got.get(2));
    }
}
